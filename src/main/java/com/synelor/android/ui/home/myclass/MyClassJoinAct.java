/*
 * Lets a signed-in user find a class to join, either by typing a class code or by narrowing down
 * stage, region, school and class. Province, city and district rows come from a local database
 * through DBManager. The province row opens a popup with three linked wheels, while the city and
 * district rows open list popups over the same tables. Schools and classes are fetched through the
 * API manager in AsyncTasks, and each result opens a CommListPop whose pick lands in
 * onCommListPopClick and updates the shared id fields. The Next button sends the chosen class id
 * or the typed code to GetClassDetail and opens MyClassJoinDetailAct with the reply.
 */
package com.synelor.android.ui.home.myclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.dto.ClassAreaDTO;
import com.synelor.android.dto.ClassCityDTO;
import com.synelor.android.dto.ClassListInfoDTO;
import com.synelor.android.dto.ClassListMsgDTO;
import com.synelor.android.dto.ClassProvinceDTO;
import com.synelor.android.dto.MyClassDetailInfoDTO;
import com.synelor.android.dto.SchoolListInfoDTO;
import com.synelor.android.dto.SchoolListMsgDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.ui.common.wheel.ArrayWheelAdapter;
import com.synelor.android.ui.common.wheel.OnWheelChangedListener;
import com.synelor.android.ui.common.wheel.WheelView;

import java.util.ArrayList;

/**
 * 加入学校 班级 申请
 */
public class MyClassJoinAct extends BasicLoadedAct implements View.OnClickListener, OnWheelChangedListener,CommListPop.CommListPopClickListener {
	
	private DBManager dbHelper;
	private User mUser;
	private EditText mCodeEdit;
	private Button mNextBtn;
	private TextView mStageTxt;
	private TextView mProvinceTxt;
	private TextView mCityTxt;
	private TextView mAreaTxt;
	private TextView mSchoolTxt;
	private TextView mClassTxt;
	private PopupWindow pcaPopupWindow;
	
	private RelativeLayout mStageLayout;
	private RelativeLayout mProvinceLayout;
	private RelativeLayout mCityLayout;
	private RelativeLayout mAreaLayout;
	private RelativeLayout mSchoolLayout;
	private RelativeLayout mClassLayout;
	
	private WheelView mProvinceWheel;
	private WheelView mCityWheel;
	private WheelView mAreaWheel;
	
	/**
	 * Index of the chosen entry in stageName as a string, sent as the stage parameter of the
	 * school list request. It is "0" until a stage is picked; choosing the third entry makes it
	 * "2".
	 */
	private String mStageId = "0";
	private String mProvinceId;
	private String mCityId;
	private String mAreaId;
	private String mSchoolId;
	private String mClassId;
	/**
	 * Snapshot of the province, city and district ids taken when the wheel popup opens. The
	 * popup's dismiss listener copies them back, so scrolling the wheels without confirming leaves
	 * the earlier ids in place.
	 */
	private String mOpenProvinceId;
	private String mOpenCityId;
	private String mOpenAreaId;
	
	private ArrayList<ClassProvinceDTO> mProvinceList;
	private ArrayList<ClassAreaDTO> mAreaList;
	private ArrayList<ClassCityDTO> mCityList;
	private ArrayList<SchoolListInfoDTO> mSchoolList;
	private ArrayList<ClassListInfoDTO> mClassList;
	
	private String[] stageName = {"小学","初中","高中"};
	
	private GetSchoolListTask mGetSchoolListTask;
	private GetClassListTask mGetClassListTask;
	private GetClassDetail mGetClassDetail;
	
	private MyAlertDialog alert = new MyAlertDialog(this);
	
	/**
	 * Starts this screen with a plain explicit intent that carries no extras, so all state begins
	 * from onCreate.
	 */
	public static void actionMyClassJoinAct(Context context) {
    	Intent truIntent = new Intent();
    	truIntent.setClass(context, MyClassJoinAct.class);
    	context.startActivity(truIntent);
    }
	
	@Override
	protected void onCreate() {
		// The user's id and session id are read by all three AsyncTasks in their API calls.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.myclass_join_act);
		dbHelper = new DBManager(this);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
		mNextBtn = (Button)findViewById(R.id.nextBtn);
		mNextBtn.setOnClickListener(this);
		
		mCodeEdit = (EditText)findViewById(R.id.codeEdit);
		
		mStageLayout = (RelativeLayout)findViewById(R.id.stageLayout);
		mStageLayout.setOnClickListener(this);
		mStageTxt = (TextView)findViewById(R.id.stageTxt);
		
		mProvinceLayout = (RelativeLayout)findViewById(R.id.provinceLayout);
		mProvinceLayout.setOnClickListener(this);
		mProvinceTxt = (TextView)findViewById(R.id.provinceTxt);
		
		mCityLayout = (RelativeLayout)findViewById(R.id.cityLayout);
		mCityLayout.setOnClickListener(this);
		mCityTxt = (TextView)findViewById(R.id.cityTxt);
		
		mAreaLayout = (RelativeLayout)findViewById(R.id.areaLayout);
		mAreaLayout.setOnClickListener(this);
		mAreaTxt = (TextView)findViewById(R.id.areaTxt);
		
		mSchoolLayout = (RelativeLayout)findViewById(R.id.schoolLayout);
		mSchoolLayout.setOnClickListener(this);
		mSchoolTxt = (TextView)findViewById(R.id.schoolTxt);
		
		mClassLayout = (RelativeLayout)findViewById(R.id.classLayout);
		mClassLayout.setOnClickListener(this);
		mClassTxt = (TextView)findViewById(R.id.classTxt);
		
		// Called last because it fills the wheels from the database, which needs dbHelper created
		// above.
		initPCAPopupWindow();
	}
	
	/**
	 * 背景变暗
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window: 0.3 dims it while the region popup
		// shows, and the dismiss listener sets it back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	
	/**
	 * 初始化省、市、区三级联动的对话框
	 */
	private void initPCAPopupWindow(){
		pcaPopupWindow = new PopupWindow(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.myclass_pca_pop, null);
		
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.cancelBtn);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pcaPopupWindow.dismiss();
			}
		});
		
		Button btn_ok = (Button) mMenuView.findViewById(R.id.confirmBtn);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss() runs first so the dismiss listener's restore of the saved ids comes
				// before the wheel values written below, which are then the ones left in place.
				pcaPopupWindow.dismiss();
				int provinceIndex = mProvinceWheel.getCurrentItem();
				int cityIndex = mCityWheel.getCurrentItem();
				int areaIndex = mAreaWheel.getCurrentItem();
				
				// Builds the label from the three wheel positions, with the names joined by two
				// spaces. Only the province row is filled; the city and district rows are left as
				// they were.
				String finalStr = mProvinceList.get(provinceIndex).getName()+"  "+mCityList.get(cityIndex).getName()+"  "+mAreaList.get(areaIndex).getName();
				mProvinceTxt.setText(finalStr);
				
				// The ids are copied from the wheels only on confirm. Cancel and back restore the
				// ids held when the popup was opened.
				mProvinceId = mProvinceList.get(provinceIndex).getId() + "";
				mCityId = mCityList.get(cityIndex).getId() + "";
				mAreaId = mAreaList.get(areaIndex).getId() + "";
			}
		});

		pcaPopupWindow.setContentView(mMenuView);
		pcaPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pcaPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pcaPopupWindow.setFocusable(true);
		pcaPopupWindow.setAnimationStyle(R.style.myclass_pca_pop_style);
		// 0xffffff as an ARGB int has a zero alpha byte, so the popup background is fully
		// transparent.
		ColorDrawable dw = new ColorDrawable(0xffffff);
		pcaPopupWindow.setBackgroundDrawable(dw);
		pcaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
				mProvinceId = mOpenProvinceId;
				mCityId = mOpenCityId;
				mAreaId = mOpenAreaId;
			}
		});
		
		mProvinceWheel = (WheelView)mMenuView.findViewById(R.id.provinceWheel);
		mCityWheel = (WheelView)mMenuView.findViewById(R.id.cityWheel);
		mAreaWheel = (WheelView)mMenuView.findViewById(R.id.areaWheel);
		
		// All three wheels report to this activity's onChanged, which tells them apart by
		// reference.
		mProvinceWheel.addChangingListener(this);
        mCityWheel.addChangingListener(this);
        mAreaWheel.addChangingListener(this);
        
        mProvinceWheel.setVisibleItems(7);
        mCityWheel.setVisibleItems(7);
        mAreaWheel.setVisibleItems(7);
        
        // Order matters: updateCity reads mProvinceId and updateArea reads mCityId, so each id is
        // set from the first row of its list before the next level loads. Each query must return
        // at least one row here, or get(0) throws IndexOutOfBoundsException.
        updateProvince();
        mProvinceId = mProvinceList.get(0).getId()+"";
        
        updateCity();
        mCityId = mCityList.get(0).getId()+"";
        
        updateArea();
        mAreaId = mAreaList.get(0).getId()+"";
	}
	
	/**
	 * 更新省
	 */
	private void updateProvince(){
		// Re-queries dic_province and builds the names in query order, so wheel index i maps to
		// mProvinceList.get(i).
		mProvinceList = getProvinceList();
		int provinceSize = mProvinceList.size();
		String[] provinceNameArray = new String[provinceSize];
		for (int i = 0; i < provinceSize; i++) {
			provinceNameArray[i] = mProvinceList.get(i).getName();
		}
		mProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNameArray));
	}
	
	/**
	 * 更新市
	 */
	private void updateCity(){
		// Loads cities for mProvinceId, so that field must already hold the chosen province. The
		// wheel is then reset to the first city.
		mCityList = getCityList(mProvinceId);
		int citySize = mCityList.size();
		String[] cityNameArray = new String[citySize];
		for (int i = 0; i < citySize; i++) {
			cityNameArray[i] = mCityList.get(i).getName();
		}
		mCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cityNameArray));
		mCityWheel.setCurrentItem(0, true);
	}
	
	/**
	 * 更新区
	 */
	private void updateArea(){
		// Loads districts of mCityId and resets the wheel to the first one; mAreaId is not written
		// here.
		mAreaList = getAreaList(mCityId);
		int areaSize = mAreaList.size();
		String[] areaNameArray = new String[areaSize];
		for (int i = 0; i < areaSize; i++) {
			areaNameArray[i] = mAreaList.get(i).getName();
		}
		mAreaWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, areaNameArray));
		mAreaWheel.setCurrentItem(0, true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.classLayout:
				// A school must be chosen first because GetClassListTask sends mSchoolId. The
				// check reads the displayed text, which onCommListPopClick clears whenever the
				// stage, city or district changes.
				if(mSchoolTxt.getText().toString().equals("")){
					alert.alert("", "请先选择学校",false);
					return;
				}
				getClassList();
				break;
			case R.id.schoolLayout:
				if(mStageTxt.getText().toString().equals("")){
					alert.alert("", "请先选择阶段",false);
					return;
				}
				if(mProvinceTxt.getText().toString().equals("")){
					alert.alert("", "请先选择地区",false);
					return;
				}
				// The district is required only once a city has been picked from the city list.
				// With no city text, the mAreaId last set by the region wheels is sent instead.
				if(!mCityTxt.getText().toString().equals("") && mAreaTxt.getText().toString().equals("")){
					alert.alert("", "请先选择区县",false);
					return;
				}
				getSchoolList();
				break;
			case R.id.provinceLayout:
				backgroundAlpha(0.3f);
				// Save the ids before showing the popup so that cancelling or tapping outside can
				// put them back.
				mOpenProvinceId = mProvinceId;
				mOpenCityId = mCityId;
				mOpenAreaId = mAreaId;
				// Anchored to the view with id main and shown at the bottom edge of the window.
				pcaPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.stageLayout:
				// The last argument is the list type, and onCommListPopClick branches on the same
				// numbers: 0 stage, 1 city, 2 district, 3 school, 4 class.
				showResultListDialog("选择阶段",stageName,0);
				break;
			case R.id.cityLayout:
				if(mProvinceTxt.getText().toString().equals("")){
					alert.alert("", "请先选择省份",false);
					return;
				}
				// Re-reads the cities of mProvinceId so mCityList matches the names shown, and the
				// itemPosition later seen in onCommListPopClick indexes the same rows.
				mCityList = getCityList(mProvinceId);
				int citySize = mCityList.size();
				String[] cityNameArray = new String[citySize];
				for (int i = 0; i < citySize; i++) {
					cityNameArray[i] = mCityList.get(i).getName();
				}
				showResultListDialog("选择地市",cityNameArray,1);
				break;
			case R.id.areaLayout:
				if(mCityTxt.getText().toString().equals("")){
					alert.alert("", "请先选择地市",false);
					return;
				}
				mAreaList = getAreaList(mCityId);
				int areaSize = mAreaList.size();
				String[] areaNameArray = new String[areaSize];
				for (int i = 0; i < areaSize; i++) {
					areaNameArray[i] = mAreaList.get(i).getName();
				}
				showResultListDialog("选择区县",areaNameArray,2);
				break;
			case R.id.title_img_left:
				finish();
				break;
			case R.id.nextBtn:
				// Either a typed code or a chosen class is enough. A non-empty code gives status
				// "1"; an empty code with a class name shown gives status "0", and the lookup then
				// relies on mClassId.
				String code = mCodeEdit.getText().toString();
				if(code.equals("")){
					if(mClassTxt.getText().toString().equals("")){
						alert.alert("", "请输入班级编码或者选择班级",false);
						return;
					}
				}
				String status = "0";
				if(!code.equals("")){
					status = "1";
				}
				getClassDetail(status);
				break;
		}
	}
	
	/**
	 * 获取省
	 */
	public ArrayList<ClassProvinceDTO> getProvinceList(){
		ArrayList<ClassProvinceDTO> list = new ArrayList<ClassProvinceDTO>();
		dbHelper.openDataBase();
		// select * ties getProvinceByCursor to the table's column order: id first, name second,
		// country id third.
		String sql = "select * from dic_province";
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);
		c.moveToFirst();
		// Stops when the position reaches the row count. On an empty cursor moveToFirst leaves the
		// position at 0, equal to the count, so the loop is skipped and an empty list is returned.
		while (c.getPosition() != c.getCount()) {
			ClassProvinceDTO obj = new ClassProvinceDTO();
			obj = getProvinceByCursor(c);
			list.add(obj);
			c.moveToNext();
		}
		c.close();
		// The database is opened and closed around each query, so these lookups can run again on
		// every click and wheel change.
		dbHelper.closeDatabase();
		return list;
	}
	
	private ClassProvinceDTO getProvinceByCursor(Cursor c) {
		ClassProvinceDTO obj = new ClassProvinceDTO();
		obj.setId(c.getLong(0));
		obj.setName(c.getString(1));
		obj.setCountry_id(c.getLong(2));
		return obj;
	}
	
	/**
	 * 获取市
	 */
	public ArrayList<ClassCityDTO> getCityList(String provinceId){
		ArrayList<ClassCityDTO> list = new ArrayList<ClassCityDTO>();
		dbHelper.openDataBase();
		// The province id is appended as an unquoted number, so it must be the numeric string
		// built from getId() elsewhere in this class.
		String sql = "select * from dic_city where province_id = "+provinceId;
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);
		c.moveToFirst();
		while (c.getPosition() != c.getCount()) {
			ClassCityDTO obj = new ClassCityDTO();
			obj = getCityByCursor(c);
			list.add(obj);
			c.moveToNext();
		}
		c.close();
		dbHelper.closeDatabase();
		return list;
	}
	
	private ClassCityDTO getCityByCursor(Cursor c) {
		ClassCityDTO obj = new ClassCityDTO();
		obj.setId(c.getLong(0));
		obj.setName(c.getString(1));
		obj.setProvince_id(c.getLong(2));
		return obj;
	}
	
	/**
	 * 获取区
	 */
	public ArrayList<ClassAreaDTO> getAreaList(String cityId){
		ArrayList<ClassAreaDTO> list = new ArrayList<ClassAreaDTO>();
		dbHelper.openDataBase();
		String sql = "select * from dic_district_county where city_id = "+cityId;
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);
		c.moveToFirst();
		while (c.getPosition() != c.getCount()) {
			ClassAreaDTO obj = new ClassAreaDTO();
			obj = getAreaByCursor(c);
			list.add(obj);
			c.moveToNext();
		}
		c.close();
		dbHelper.closeDatabase();
		return list;
	}
	
	private ClassAreaDTO getAreaByCursor(Cursor c) {
		ClassAreaDTO obj = new ClassAreaDTO();
		obj.setId(c.getLong(0));
		obj.setName(c.getString(1));
		obj.setCity_id(c.getLong(2));
		return obj;
	}
	
	private void getSchoolList(){
		// The returned task is kept so onDestroy can pass it to cancelAsyncTask.
		mGetSchoolListTask = (GetSchoolListTask) new GetSchoolListTask().execute();
	}
	
	private void getClassList(){
		mGetClassListTask = (GetClassListTask) new GetClassListTask().execute();
	}
	
	/**
	 * 学校列表
	 */
	private class GetSchoolListTask extends AsyncTask<String, Void, SchoolListMsgDTO>{
		
		/**
		 * msg and type are filled only when the API call throws. onPostExecute shows them when the
		 * result is null, so a null reply with no exception shows an empty message with type 0.
		 */
		private String msg = "";
		private int type;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected SchoolListMsgDTO doInBackground(String... arg0) {
			SchoolListMsgDTO schoolListMsgDTO = null;
			try {
				// Runs on a background thread and reads mStageId and mAreaId as they are at that
				// moment.
				schoolListMsgDTO = getAppContext().getApiManager().schoolList(mUser.getId(), mUser.getSessionId(), mStageId,mAreaId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return schoolListMsgDTO;
		}
		
		@Override
		protected void onPostExecute(SchoolListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null ) {
                mSchoolList = result.getInfo();
                // If the reply has no info list, the loading state is cleared and nothing else is
                // shown.
                if(mSchoolList!=null){
                	int size = mSchoolList.size();
					String[] schoolNameArray = new String[size];
					for (int i = 0; i < size; i++) {
						schoolNameArray[i] = mSchoolList.get(i).getName();
					}
					showResultListDialog("选择学校",schoolNameArray,3);
				}
            } else {
            	alert.alertWithExceptionType("", msg, type,true);
            }
		}
		
	}
	
	/**
	 * 班级列表
	 */
	private class GetClassListTask extends AsyncTask<String, Void, ClassListMsgDTO>{
		
		private String msg = "";
		private int type;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected ClassListMsgDTO doInBackground(String... arg0) {
			ClassListMsgDTO classListMsgDTO = null;
			try {
				// Sends the mSchoolId set by the last school pick.
				classListMsgDTO = getAppContext().getApiManager().classList(mUser.getId(), mUser.getSessionId(), mSchoolId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return classListMsgDTO;
		}
		
		@Override
		protected void onPostExecute(ClassListMsgDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null ) {
                mClassList = result.getInfo();
                if(mClassList!=null){
                	int size = mClassList.size();
					String[] classNameArray = new String[size];
					for (int i = 0; i < size; i++) {
						classNameArray[i] = mClassList.get(i).getName();
					}
					showResultListDialog("选择班级",classNameArray,4);
				}
            } else {
            	alert.alertWithExceptionType("", msg, type,true);
            }
		}
	}
	
	/**
	 * 显示列表弹框
	 */
	private void showResultListDialog(String title, String[] contentName,int status) {
		CommListPop listPop = new CommListPop(this,status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}
	
	private void getClassDetail(String status){
		// The status string becomes arg0[0] in doInBackground.
		mGetClassDetail = (GetClassDetail) new GetClassDetail().execute(status);
	}
	
	/**
	 * 获取班级信息
	 */
	private class GetClassDetail extends AsyncTask<String, Void, MyClassDetailInfoDTO>{
		// Read on the main thread when the task is created.
		private final String code = mCodeEdit.getText().toString();
		
		private String msg = "";
		private int type;
		private int status;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		
		@Override
		protected MyClassDetailInfoDTO doInBackground(String... arg0) {
			// "0" means look up by mClassId and "1" by the typed code, but the class id and the
			// code are sent in both cases.
			status = Integer.valueOf(arg0[0]);
			MyClassDetailInfoDTO myClassDetailInfoDTO = null;
			try {
				myClassDetailInfoDTO = getAppContext().getApiManager().getClassDetail(mUser.getId(), mUser.getSessionId(), mClassId,status,code);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return myClassDetailInfoDTO;
		}
		
		@Override
		protected void onPostExecute(MyClassDetailInfoDTO result) {
			mHandler.progress(State.LOADED);
			if (result != null ) {
				// Opens the detail screen with the reply; this screen does not finish here and
				// stays underneath.
				MyClassJoinDetailAct.actionMyClassJoinDetailAct(MyClassJoinAct.this, result);
            } else {
            	alert.alertWithExceptionType("", msg, type,true);
            }
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A field is still null if its task was never started. All three are passed to
		// cancelAsyncTask after the base onDestroy has run.
		cancelAsyncTask(mGetClassDetail);
		cancelAsyncTask(mGetClassListTask);
		cancelAsyncTask(mGetSchoolListTask);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes this screen when an activity started with request code 1 returns RESULT_OK.
		if(requestCode ==1 && resultCode == Activity.RESULT_OK){
			finish();
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change reloads cities, points mCityId at the first city and then reloads
		// districts for it, while a city change reloads only districts. mAreaId is written here
		// only in the district branch.
		if (wheel == mProvinceWheel) {
			int provinceIndex = mProvinceWheel.getCurrentItem();
			mProvinceId = mProvinceList.get(provinceIndex).getId() + "";
			updateCity();
			mCityId = mCityList.get(0).getId()+"";
			updateArea();
        }else if(wheel == mCityWheel){
        	int cityIndex = mCityWheel.getCurrentItem();
        	mCityId = mCityList.get(cityIndex).getId()+"";
        	updateArea();
        }else if(wheel == mAreaWheel){
        	int areaIndex = mAreaWheel.getCurrentItem();
        	mAreaId = mAreaList.get(areaIndex).getId()+"";
        }
	}
	
	/**
	 * 弹框选择的内容
	 */
	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		// itemPosition indexes the array the popup was built from, so mCityList, mAreaList,
		// mSchoolList and mClassList must still be the lists loaded for that popup.
		if(typeId==0){
			mStageTxt.setText(data);
			// The stage id is the row index itself.
			mStageId = itemPosition+"";
			// Clearing the school text forces a new school pick after any stage, city or district
			// change, since the school list depends on those filters.
			mSchoolTxt.setText("");
		}else if(typeId==1){
			mCityTxt.setText(data);
			mCityId = mCityList.get(itemPosition).getId()+"";
			mAreaTxt.setText("");
			mSchoolTxt.setText("");
		}else if(typeId==2){
			mAreaTxt.setText(data);
			mAreaId = mAreaList.get(itemPosition).getId()+"";
			mSchoolTxt.setText("");
		}else if(typeId==3){
			mSchoolTxt.setText(data);
			// Assigned without string concatenation, so the school and class DTOs' getId() already
			// yields a String.
			mSchoolId = mSchoolList.get(itemPosition).getId();
		}else if(typeId==4){
			mClassTxt.setText(data);
			mClassId = mClassList.get(itemPosition).getId();
		}
		
		// Any list pick clears the code field, so Next then looks up by the selected class instead
		// of a typed code.
		mCodeEdit.setText("");
	}
}
