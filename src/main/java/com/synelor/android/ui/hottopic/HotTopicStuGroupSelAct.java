/*
 * Lets the user pick one target group and returns it to the screen that opened this one. The group
 * list comes from one AsyncTask call that fetches the user's classes. The list is a fixed
 * all-platform entry with id "-1", followed by the created and then the joined classes, with
 * duplicate ids dropped. Selection lives in each item's boolSelect flag, and a click clears the
 * flag on all other items. The title bar's back button returns the first selected item as a
 * serializable extra with RESULT_OK, or RESULT_CANCELED if nothing is selected.
 */
package com.synelor.android.ui.hottopic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.MyClassListInfoDTO;
import com.synelor.android.dto.MyClassListListDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.home.homework.StuGroupItemDTO;
import com.synelor.android.ui.home.homework.StuGroupResultDTO;

import java.util.ArrayList;

public class HotTopicStuGroupSelAct extends BasicLoadedAct implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private User mUser;

	private ListView mListView;
	private ListAdapter mListAdapter;
	private LayoutInflater mInflater;

	private GetMyClassDataTask mGetMyClassDataTask;

	private MyClassListInfoDTO mClassInfoDto;

	/**
	 * The same list object is handed to the adapter, so selection flags set through the adapter
	 * also change it.
	 */
	private ArrayList<StuGroupItemDTO> dataList;

	/**
	 * The context must be an Activity because of the cast; the result arrives with request code
	 * 100.
	 */
	public static void actionStuGroupSelAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, HotTopicStuGroupSelAct.class);
		((Activity) context).startActivityForResult(intent, 100);
	}

	@Override
	protected void onCreate() {
		mUser = LoginPreference.getInstance(this).getCurrentUser();

		setContentView(R.layout.hot_topic_stu_group_sel_act);

		// titlebar
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		// 获取组件对象
		this.mListView = (ListView) this.findViewById(R.id.list_refresh);
		this.mListView.setOnItemClickListener(this);

		mListAdapter = new ListAdapter(HotTopicStuGroupSelAct.this);
		this.mListView.setAdapter(mListAdapter);

		getMyClassData();
	}

	private void getMyClassData() {
		mGetMyClassDataTask = (GetMyClassDataTask) new GetMyClassDataTask().execute();
	}

	private void initClassNameData() {
		int i;
		// The list is reused and cleared, so a repeated load rebuilds it instead of appending to
		// it.
		if (dataList == null) {
			dataList = new ArrayList<StuGroupItemDTO>();
		} else {
			dataList.clear();
		}

		ArrayList<MyClassListListDTO> createClassList = mClassInfoDto.getCreateClass();
		ArrayList<MyClassListListDTO> joinClassList = mClassInfoDto.getJoinClass();

		int createSize = createClassList.size();

		int joinSize = joinClassList.size();

		// The fixed first entry. backWithData treats index 0 as "all users", so it must stay
		// first.
		StuGroupItemDTO dataDic_0 = new StuGroupItemDTO();

		dataDic_0.setClassName("全平台用户");
		dataDic_0.setClassId("-1");
		dataDic_0.setOpen(false);
		dataDic_0.setBoolSelect(false);
		dataDic_0.setInitData(true);

		dataList.add(dataDic_0);

		for (i = 0; i < createSize; i++) {
			String className = createClassList.get(i).getName();
			String classId = createClassList.get(i).getId();

			StuGroupItemDTO dataDic = new StuGroupItemDTO();
			dataDic.setClassName(className);
			dataDic.setClassId(classId);
			dataDic.setOpen(false);
			dataDic.setBoolSelect(false);
			dataDic.setInitData(false);
			// setGroupList skips any id already present. For example, a class that appears in both
			// lists keeps only its created-class entry, and a class with id "-1" would be hidden
			// by the fixed entry.
			setGroupList(dataDic);
		}
		for (i = 0; i < joinSize; i++) {
			String className = joinClassList.get(i).getName();
			String classId = joinClassList.get(i).getId();

			StuGroupItemDTO dataDic = new StuGroupItemDTO();
			dataDic.setClassName(className);
			dataDic.setClassId(classId);
			dataDic.setOpen(false);
			dataDic.setBoolSelect(false);
			dataDic.setInitData(false);
			setGroupList(dataDic);
		}

		mListAdapter.setList(dataList);
	}

	private void setGroupList(StuGroupItemDTO dataDic) {
		boolean isHave = false;
		String currClassId = dataDic.getClassId();
		// A linear scan over the list built so far, so each new class is compared against every
		// earlier entry.
		for (int i = 0; i < dataList.size(); i++) {
			String classId = dataList.get(i).getClassId();
			if (currClassId.equals(classId)) {
				isHave = true;
				break;
			}
		}

		if (isHave == false) {
			dataList.add(dataDic);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
			backWithData();
			break;
		default:
			break;
		}
	}

	private void backWithData() {
		boolean isHaveSelect = false;
		int selectIndex = 0;

		// Finds the first selected index. onItemClick keeps at most one flag set, so this is the
		// user's choice.
		ArrayList<StuGroupItemDTO> list = mListAdapter.getList();
		for (int i = 0; i < list.size(); i++) {
			boolean isSelect = list.get(i).isBoolSelect();
			if (isSelect == true) {
				isHaveSelect = true;
				selectIndex = i;
				break;
			}
		}

		if (isHaveSelect == true) {
			StuGroupResultDTO dataDic = new StuGroupResultDTO();

			dataDic.setClassId(list.get(selectIndex).getClassId());
			dataDic.setClassName(list.get(selectIndex).getClassName());
			// Index 0 is always the fixed entry, so choosing it sets whetherAll instead of relying
			// on the "-1" id.
			if (selectIndex == 0) {
				dataDic.setWhetherAll(true);
			} else {
				dataDic.setWhetherAll(false);
			}

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The caller reads the chosen group from the "RESULT_MSG" extra.
			bundle.putSerializable("RESULT_MSG", dataDic);

			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);

			finish();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	public class ListViewItem {
		public TextView textView;
	}

	public class ListAdapter extends BaseAdapter {

		private ArrayList<StuGroupItemDTO> msgList = new ArrayList<StuGroupItemDTO>();

		private Context mContext;

		public ListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int ret = 0;
			if (msgList != null) {
				ret = msgList.size();
			}
			return ret;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		/**
		 * Notifies a change rather than an invalidation; initClassNameData passes the same list
		 * object each time.
		 */
		public void setList(ArrayList<StuGroupItemDTO> data) {
			msgList = data;
			notifyDataSetChanged();
		}

		public void addList(ArrayList<StuGroupItemDTO> data) {
			if (msgList != null) {
				msgList.addAll(data);
				notifyDataSetChanged();
			} else {
				setList(data);
			}
		}

		public ArrayList<StuGroupItemDTO> getList() {
			return msgList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem holderView; // 元素显示布局声明

			if (convertView == null) {
				// 获取元素显示布局
				convertView = mInflater.inflate(R.layout.stu_group_sel_group_list_item, null);

				// 初始化元素显示布局
				holderView = new ListViewItem();
				holderView.textView = (TextView) convertView.findViewById(R.id.textView);

				// 将holderView保存到view中
				convertView.setTag(holderView);
			} else {
				// 从convertView中获取holderView
				holderView = (ListViewItem) convertView.getTag();
			}
			holderView.textView.setText(msgList.get(position).getClassName());

			boolean isSelect = msgList.get(position).isBoolSelect();
			// Both branches are needed because a recycled row may still show the previous item's
			// selected state.
			if (isSelect == true) {
				holderView.textView.setSelected(true);
			} else {
				holderView.textView.setSelected(false);
			}
			return convertView;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		ArrayList<StuGroupItemDTO> list = mListAdapter.getList();
		// Sets the clicked item's flag and clears every other one, giving single selection across
		// the whole list.
		for (int i = 0; i < list.size(); i++) {
			StuGroupItemDTO nGroupObj = list.get(i);
			if (i != position) {
				nGroupObj.setBoolSelect(false);
			} else {
				nGroupObj.setBoolSelect(true);
			}
		}
		mListAdapter.notifyDataSetChanged();
	}

	private MyAlertDialog alert = new MyAlertDialog(this);

	/**
	 * 异步获取班级列表
	 * 
	 */
	private class GetMyClassDataTask extends AsyncTask<String, Void, MyClassListInfoDTO> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike the paged topic list, this screen loads once, so the loading state is always
			// shown.
			mHandler.progress(BasicLoadedAct.State.LOADING);
		}

		@Override
		protected MyClassListInfoDTO doInBackground(String... params) {
			MyClassListInfoDTO obj = null;
			try {
				// Uses mUser without a null check, so this screen expects a logged-in user.
				obj = getAppContext().getApiManager().myClassList(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}

			return obj;
		}

		@Override
		protected void onPostExecute(MyClassListInfoDTO result) {
			mHandler.progress(State.LOADED);

			if (result != null) {
				// The result is stored before initClassNameData, which reads the created and
				// joined lists from it.
				mClassInfoDto = result;
				initClassNameData();
			} else {
				alert.alertWithExceptionType("", msg,type, true);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		cancelAsyncTask(mGetMyClassDataTask);
	}
}
