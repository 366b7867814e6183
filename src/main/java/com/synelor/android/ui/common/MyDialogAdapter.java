package com.synelor.android.ui.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;

/**
 * A list adapter that renders an array of strings as rows with at most one highlighted row. The
 * row at selectedPosition gets selected and pressed text and the pressed background; every other
 * row is cleared to a transparent background. setSelectedPosition only records the index, so the
 * list has to be refreshed before the highlight moves.
 */
public class MyDialogAdapter extends BaseAdapter {
	private Activity mactivity;
	private LayoutInflater inflater;
	private String [] arrayList = null;
	private LinearLayout viewLayout = null;
	private TextView buttonText = null;
	/**
	 * -1 matches no position, so no row is highlighted until this is set.
	 */
	private int selectedPosition = -1;

	public MyDialogAdapter(Activity activity, String[] itemListView) {
		this.mactivity = activity;
		arrayList = itemListView;
		inflater = (LayoutInflater)mactivity.getSystemService("layout_inflater");
	}
	

	@Override
	public int getCount() {
		// The array must not be null, because it is read here without a check.
		return arrayList.length;
	}

	@Override
	public Object getItem(int position) {
		return arrayList[position];
	}

	@Override
	public long getItemId(int id) {
		return id;
	}
	
	public void setSelectedPosition(int pos){
		this.selectedPosition = pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewLayoutHolder holderView; 
		if (convertView == null) { 
			convertView =inflater.inflate(R.layout.dia_list_item, null); 
			holderView = new ViewLayoutHolder(); 
			holderView.viewLayout=(LinearLayout)convertView.findViewById(R.id.view_lineaylay);
			holderView.textView = (TextView)convertView.findViewById(R.id.TextViewButton);
			convertView.setTag(holderView); 
		}else { 
			holderView = (ViewLayoutHolder) convertView.getTag(); 
		}		
		// These fields only point at the row being bound at this moment.
		viewLayout=holderView.viewLayout;
		buttonText = holderView.textView;
		// Both branches set the state in full, because recycled rows keep their previous look.
		if(selectedPosition==position){
			buttonText.setSelected(true);
			buttonText.setPressed(true);
			viewLayout.setBackgroundResource(R.drawable.parent_list_item_press);
		}else{
			buttonText.setSelected(false);
			buttonText.setPressed(false);
			viewLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		buttonText.setText(this.arrayList[position]);
		return convertView;
	}
}
