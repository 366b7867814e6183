/*
 * Row of equally weighted radio-button tabs inside a RadioGroup, built at construction from a
 * styled tab count that defaults to 3. Each button's id is its index, so the group's checked id is
 * passed straight to OnTabChangeListener as the tab index. Tab 0 is checked during construction,
 * before any listener can be set, so that first selection is never reported.
 */
package com.synelor.android.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synelor.android.R;
import com.synelor.android.util.StringUtil;

public class TabBar extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mTabContainer;

    private int mTabCount = 3;

    private OnTabChangeListener mOnTabChangeListener;

    private RadioButton[] mTabChildren;

    // 防止重复点击
    private int mCurrentIndex = -1;

    public static interface OnTabChangeListener {
        public void onTabChange(int index);
    }

    public TabBar(Context context, AttributeSet attrs){
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_tab_view, this);

        // Attribute index 0 of tab_view is the tab count; the array is recycled straight after
        // reading.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.tab_view);
        mTabCount = attributeArray.getInteger(0, mTabCount);
        attributeArray.recycle();

        if(mTabCount < 0){
            throw new RuntimeException("Oh, what want you do! the tab count must > 0");
        }

        mTabContainer = (RadioGroup) findViewById(R.id.tabContainer);
        mTabContainer.setOnCheckedChangeListener(this);

        mTabChildren = new RadioButton[mTabCount];

        // 添加子标签
        for (int i = 0; i < mTabCount; i++) {
            mTabChildren[i] = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.widget_tab_view_child, null);
            // Placeholder titles until setTabTitle replaces them.
            mTabChildren[i].setText("item" + i);
            // Id equals index, which lets onCheckedChanged and setCurrentTab treat ids as indices.
            mTabChildren[i].setId(i);
            // Weight 1 for every tab splits the width evenly.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            mTabChildren[i].setLayoutParams(params);
            mTabContainer.addView(mTabChildren[i]);
        }

        setCurrentTab(0);
    }

    /**
     * index must lie from 0 to tab count minus 1; title is a string resource id.
     */
    public void setTabTitle(int index, int title) {
        mTabChildren[index].setText(title);
    }

    public void setTabTitle(int index, String title) {
        mTabChildren[index].setText(title);
    }

    public void setTabTitle(int index, int id, String value) {
        // Formats the resource id through StringUtil with value as the only argument.
        setTabTitle(index, StringUtil.format(getContext(), id, new String[]{value}));
    }

    public void setTabTitle(int index, int id, int value) {
        setTabTitle(index, StringUtil.format(getContext(), id, new String[]{value + ""}));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A repeated report of the current id is swallowed; the index is updated even when no
        // listener is set.
        if (mOnTabChangeListener != null && mCurrentIndex != checkedId) {
            mOnTabChangeListener.onTabChange(checkedId);
        }
        mCurrentIndex = checkedId;
    }

    public void setCurrentTab(int index){
        // Goes through the group, so onCheckedChanged runs and the listener is told.
        mTabContainer.check(index);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.mOnTabChangeListener = listener;
    }
}
