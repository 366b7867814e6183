/*
 * Shows two guide pages in a ViewPager, backed by views inflated once in onCreate and kept in a
 * list the adapter reads. The button on the last page stores the current version code through
 * GuidePreference, opens the main tabs on tab 0 and closes this screen.
 */
package com.synelor.android.ui.main;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synelor.android.R;
import com.synelor.android.preference.GuidePreference;
import com.synelor.android.ui.basic.BasicAct;
import com.synelor.android.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: shown once per version; its last page's button saves the version code and opens the
 * main tabs.
 */
public class GuideAct extends BasicAct implements View.OnClickListener {

	private ViewPager mViewPager;
	private List<View> mPages = new ArrayList<View>();

	public static void actionGuideAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, GuideAct.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate() {
		setContentView(R.layout.guide_act);
		LayoutInflater inflater = getLayoutInflater();
		// Inflated without a parent: the adapter attaches each page to the pager when it is needed
		// and detaches it again in destroyItem.
		mPages.add(inflater.inflate(R.layout.guide_page_01, null));
		View lastPage = inflater.inflate(R.layout.guide_page_02, null);
		lastPage.findViewById(R.id.startBtn).setOnClickListener(this);
		mPages.add(lastPage);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter is set only after both pages are in the list, since getCount and
		// instantiateItem read it.
		mViewPager.setAdapter(new GuidePagerAdapter());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.startBtn) {
			GuidePreference.getInstance(this).updateSavedVersionCode(AndroidUtil.getVersionCode(this));
			MainTabActivity.actionMainTabActivity(this, 0);
			finish();
		}
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's view is its own key object, so identity decides the match.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mPages.get(position));
			return mPages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
