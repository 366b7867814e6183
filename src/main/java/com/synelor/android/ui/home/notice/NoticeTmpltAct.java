/*
 * Lets the user pick or edit a notice text template and returns it to the caller through the
 * activity result. The caller passes the template list as a Serializable extra. The first entry is
 * preloaded into the edit box and marked selected, and tapping a row marks it and copies its text
 * into the edit box. The confirm button on the title bar returns the edited text under the "tmplt"
 * key with RESULT_OK.
 */
package com.synelor.android.ui.home.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.NoticeTmpltContextInfoDTO;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.TitleBar;

import java.util.ArrayList;

public class NoticeTmpltAct extends BasicLoadedAct implements View.OnClickListener, AdapterView.OnItemClickListener{

	private static String DATA_LIST = "DATA_LIST";
	private LayoutInflater mInflater;
	
	private EditText mContentEdit;
	private ListView mListView;
	private ListAdapter mListAdapter;
	/**
	 * Position of the row drawn as selected. It starts at 0 to match the first template preloaded
	 * into the edit box.
	 */
	private int mSelectItem = 0;
	private ArrayList<NoticeTmpltContextInfoDTO> mDataList;//列表内容
	/**
	 * context must be an Activity because of the cast for startActivityForResult. The requestCode
	 * comes back to that activity with the result.
	 */
	public static void actionNoticeTmpltAct(Context context, int requestCode, ArrayList<NoticeTmpltContextInfoDTO> dataList){
		Intent intent = new Intent();
		intent.setClass(context, NoticeTmpltAct.class);
		intent.putExtra(DATA_LIST, dataList);
		((Activity)context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate() {
		// Unchecked cast of the Serializable extra, which is null when the extra is absent. In
		// that case the edit box stays empty and the adapter shows no rows.
		mDataList = (ArrayList<NoticeTmpltContextInfoDTO>) getIntent().getSerializableExtra(DATA_LIST);
		setContentView(R.layout.notice_tmplt_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setRightTxt("确定");
		mTitleBar.setOnClickListener(this);
		mContentEdit = (EditText) findViewById(R.id.contentEdit);
		
		if(mDataList != null && mDataList.size() > 0)
			mContentEdit.setText(mDataList.get(0).getContext());
		
		mListView = (ListView) findViewById(R.id.list_refresh);
		mListView.setOnItemClickListener(this);
		mListAdapter = new ListAdapter(this);
		mListView.setAdapter(mListAdapter);
		mListAdapter.setList(mDataList);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		// Returns whatever is in the edit box, so edits made after choosing a row are kept.
		case R.id.title_txt_right:
			Bundle bundle = new Bundle();
			bundle.putString("tmplt", mContentEdit.getText().toString());
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			setResult(Activity.RESULT_OK, mIntent);
			finish();
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// notifyDataSetChanged redraws the visible rows, so getView moves the selected state to
		// the tapped position.
		mSelectItem = position;
		mListAdapter.notifyDataSetChanged();
		TextView txtView = (TextView) view.findViewById(R.id.txtView);
		// The text is read from the tapped row's view and trimmed, not taken from the DTO.
		mContentEdit.setText(txtView.getText().toString().trim());
	
	}
	
	public class ListAdapter extends BaseAdapter{

		private Context mContext;
		private ArrayList<NoticeTmpltContextInfoDTO> msgList = new ArrayList<NoticeTmpltContextInfoDTO>();
		
		public ListAdapter(Context context){
			mContext = context;
			// Assigns the activity's mInflater field, which getView uses to inflate rows.
			mInflater = LayoutInflater.from(mContext);
		}
		@Override
		public int getCount() {
			int count = 0;
			// A null list gives 0 rows.
			if (msgList != null) 
				count = msgList.size();
			return count;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}
		
		public void setList(ArrayList<NoticeTmpltContextInfoDTO> list) {
			// Keeps the given reference rather than a copy, and invalidates the data so the
			// ListView redraws.
			msgList = list;
			this.notifyDataSetInvalidated();
		}
		
		public void addList(ArrayList<NoticeTmpltContextInfoDTO> list) {
			// Appends into the current list. When that list is null, the new list becomes the
			// adapter's list through setList.
			if (msgList != null) {
				msgList.addAll(list);
				this.notifyDataSetChanged();
			} else {
				setList(list);
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView;
			// Reuses recycled rows through the holder stored in the tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.notice_tmplt_list_item,null);
				holderView = new ListViewItem();
				holderView.mImgView = (ImageView) convertView.findViewById(R.id.imgView);
				holderView.mTxtView = (TextView) convertView.findViewById(R.id.txtView);
				convertView.setTag(holderView);
			} else {
				holderView = (ListViewItem) convertView.getTag();
			}
		
			// The selected state is set on every bind, because a recycled row may still carry the
			// previous row's state.
			if (position == mSelectItem) {
				holderView.mImgView.setSelected(true);
			} else {
				holderView.mImgView.setSelected(false);
			}
			holderView.mTxtView.setText(msgList.get(position).getContext());
			return convertView;
		}
		
	}
	
	/**
	 * Holds one row's views and is stored as that row's tag.
	 */
	public class ListViewItem{
		public ImageView mImgView;
		public TextView mTxtView;
	}
}
