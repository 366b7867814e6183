/*
 * Feeds an expandable list from a list of groups held by reference: group rows come from its
 * elements, child rows from each element's classArray. Every row view is refilled from the data
 * when asked for, so changed flags show after notifyDataSetChanged or setData.
 */
package com.synelor.android.ui.home.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.synelor.android.R;

/**
 * StuGroupSelAct's list: one group per class (StuGroupItemDTO), its children the "all" row and
 * the students (StuGroupArrDTO). A row shows selected when its boolSelect is set.
 */
public class StuGroupAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private ArrayList<StuGroupItemDTO> mData;

    public StuGroupAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list and redraws; null shows an empty list.
     */
    public void setData(ArrayList<StuGroupItemDTO> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose classArray is null shows no children, but getChild still expects a list
        // there.
        ArrayList<StuGroupArrDTO> children = mData.get(groupPosition).getClassArray();
        return children == null ? 0 : children.size();
    }

    @Override
    public StuGroupItemDTO getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public StuGroupArrDTO getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getClassArray().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id names only a row's current
        // place.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled views are reused; text and selected state are set on every call, so a reused
        // view never keeps another row's state.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stu_group_sel_group_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        StuGroupItemDTO group = getGroup(groupPosition);
        textView.setText(group.getClassName());
        textView.setSelected(group.isBoolSelect());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.stu_group_sel_child_list_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textView);
        StuGroupArrDTO child = getChild(groupPosition, childPosition);
        textView.setText(child.getStudentName());
        textView.setSelected(child.isBoolSelect());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }
}
