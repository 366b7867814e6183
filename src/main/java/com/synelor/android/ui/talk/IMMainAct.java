/*
 * Chat screen with two pages, conversations and contacts. The user switches between them only
 * through a two-item segment control above a pager that has swiping turned off. Each tab position
 * maps directly to the same pager position.
 */
package com.synelor.android.ui.talk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.synelor.android.R;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyViewPager;
import com.synelor.android.ui.common.SegmentView;
import com.tencent.qcloud.timchat.ui.ContactFragment;
import com.tencent.qcloud.timchat.ui.ConversationFragment;

import java.util.ArrayList;

/**
 * 即时通讯
 *
 */
public class IMMainAct extends BasicLoadedAct {
    private MyViewPager mViewPager;
    private ArrayList<Fragment> fragments;

    public static void actionIMMainAct(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, IMMainAct.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate() {

        setContentView(R.layout.im_main_act);
        SegmentView rGroup = (SegmentView) findViewById(R.id.rg);
        rGroup.setOrientation(0);
        rGroup.setTabs(new String[]{"对话", "联系人"});
        // The first tab is checked before the listener is attached, so this selection does not
        // touch mViewPager, which is only assigned below.
        rGroup.check(0);
        rGroup.setOnItemCheckedListener(new SegmentView.OnItemCheckedListener() {
            @Override
            public void onCheck(RadioButton btn, int position, String name) {
                mViewPager.setCurrentItem(position);
            }
        });
        //实例化控件
        mViewPager = (MyViewPager) findViewById(R.id.myViewPager);
        // With swiping off, the segment control is the only way to change page, which keeps it in
        // step with the pager.
        mViewPager.setScrollble(false);
        fragments = new ArrayList<>();
        Fragment fragment01 = new ConversationFragment();
        Fragment fragment02 = new ContactFragment();
        // Order matters: index 0 is conversations and index 1 is contacts, matching the tab names
        // and the positions passed by onCheck.
        fragments.add(fragment01);
        fragments.add(fragment02);

        mViewPager.setAdapter(new IMFragmentAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
    }

}
