/*
 * Serves the given fragment list to a ViewPager: page n is the list's fragment at n, and the count
 * is the size of the stored list itself, read on each call.
 */
package com.synelor.android.ui.talk;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of IMMainAct's pager: the given fragments, in their order.
 */
public class IMFragmentAdapter extends FragmentPagerAdapter {

	private final ArrayList<Fragment> mFragments;

	public IMFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
