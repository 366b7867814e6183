/*
 * Runs the screen where a signed-in user builds a new class: stage, region, school, entry year,
 * class number, class name and duty. Region ids come from local province, city and district tables
 * through DBManager and are picked on three linked wheels in a bottom popup. Schools, duties and
 * the duplicate-class check are fetched off the main thread by AsyncTasks, whose results open
 * CommListPop lists. Every list choice comes back through onCommListPopClick, keyed by the number
 * passed to showResultListDialog. Submitting checks that each field is filled, asks for
 * confirmation, checks the class does not already exist, then opens MyClassAddQuesstionAct.
 */
package com.synelor.android.ui.home.myclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.db.DBManager;
import com.synelor.android.dto.ClassAreaDTO;
import com.synelor.android.dto.ClassCityDTO;
import com.synelor.android.dto.ClassProvinceDTO;
import com.synelor.android.dto.ExistsClassMsgDTO;
import com.synelor.android.dto.List8SchoolCatalogInfoDTO;
import com.synelor.android.dto.List8SchoolCatalogMsgDTO;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own listener for taps, wheel moves and list-popup picks, so those callbacks switch
 * on the view id, the wheel instance or the typeId.
 */
public class MyClassCreateAct extends BasicLoadedAct 
			implements OnClickListener,OnWheelChangedListener,com.synelor.android.ui.common.CommListPop.CommListPopClickListener{
	
	/**
	 * Tapping a row layout opens its picker; the TextView beside it shows the choice, and an empty
	 * text counts as "not chosen" in every check below.
	 */
	private RelativeLayout mStageLayout,mProvinceLayout,mSchoolLayout,
						   mYearLayout,mClassLayout,mDutyLayout,mCityLayout,
						   mAreaLayout;
	private TextView mDutyTxt,mStageTxt,mProvinceTxt,mCityTxt,mAreaTxt,mSchoolTxt,
					 mYearTxt,mClassTxt;
	private Button mSubmitBtn;
	private EditText mClassNameEdit;
	
	/**
	 * Loaded again in onResume; its id and session id go with every server request.
	 */
	private User mUser;
	private GetSchoolCatalogTask mGetSchoolCatalogTask;
	private GetSchoolListTask mGetSchoolListTask;
	private ExitsClassTask mExitsClassTask;
	
	/**
	 * Lists kept from the last server response so a picked row index can be mapped back to an id
	 * in onCommListPopClick.
	 */
	private ArrayList<List8SchoolCatalogInfoDTO> mDutyList;
	private ArrayList<SchoolListInfoDTO> mSchoolList;
	
	/**
	 * Ids sent to the server as strings; mDutyId starts at "-1", the same id given to the fixed
	 * first duty entry, and mStageId starts at "0", the index of the first stage.
	 */
	private String mDutyId="-1",mStageId="0",mProvinceId,mCityId,mAreaId,mSchoolId;
	/**
	 * Copies of the region ids taken when the region popup opens, put back by its dismiss listener
	 * unless confirm overwrites them afterwards.
	 */
	private String mShownProvinceId,mShownCityId,mShownAreaId;
	private String[] stageName = {"小学","初中","高中"};
	
	/**
	 * Built once in initPCAPopupWindow and reused on each tap of the region row; the wheels keep
	 * their positions between openings.
	 */
	private PopupWindow pcaPopupWindow;
	WheelView mProvinceWheel,mCityWheel,mAreaWheel;
	private ArrayList<ClassProvinceDTO> mProvinceList;
	private ArrayList<ClassCityDTO> mCityList;
	private ArrayList<ClassAreaDTO> mAreaList;
	
	private DBManager dbHelper;
		
	/**
	 * Created with the activity itself as its context; shows every validation and error message on
	 * this screen.
	 */
	private MyAlertDialog alert = new MyAlertDialog(MyClassCreateAct.this);
	/**
	 * Casts the context to Activity, so it must be called with an Activity; starts this screen
	 * with request code 1.
	 */
	public static void actionMyClassCreateAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MyClassCreateAct.class);
		((Activity) context).startActivityForResult(intent, 1);
	}

	/**
	 * Binds each row to this click handler, limits the class-name field, then builds the region
	 * popup, which reads the local database straight away.
	 */
	protected void onCreate() {
		
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		
		MyClassCreateAct.this.setContentView(R.layout.myclass_create_act);
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		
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
		
		mYearLayout = (RelativeLayout)findViewById(R.id.yearLayout);
		mYearLayout.setOnClickListener(this);
		mYearTxt = (TextView)findViewById(R.id.yearTxt);
		
		mClassLayout = (RelativeLayout)findViewById(R.id.classLayout);
		mClassLayout.setOnClickListener(this);
		mClassTxt = (TextView)findViewById(R.id.classTxt);
		
		mClassNameEdit = (EditText)findViewById(R.id.classNameEdit);
		
		mDutyLayout = (RelativeLayout)findViewById(R.id.dutyLayout);
		mDutyLayout.setOnClickListener(this);
		mDutyTxt = (TextView)findViewById(R.id.dutyTxt);
		
		mSubmitBtn = (Button)findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(this);
		// Empty watcher handed to ByteLimitWatcher, which forwards every callback to it after
		// applying the length limit.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		};
		// Caps the class name at 30 UTF-8 bytes, about 10 CJK characters at 3 bytes each or 30
		// ASCII letters.
		ByteLimitWatcher byteLinitWatcher = new ByteLimitWatcher(mClassNameEdit, textWatcher, 30);
		mClassNameEdit.addTextChangedListener(byteLinitWatcher);
		
		dbHelper = new DBManager(this);
		
		initPCAPopupWindow();
}

	/**
	 * Changes the alpha of this activity's window: 0.3 while the region popup is shown, back to 1
	 * when it is dismissed.
	 */
	public void backgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; 
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Builds the region popup: cancel simply dismisses, confirm reads the three wheel positions
	 * into the label text and the three ids.
	 */
	private void initPCAPopupWindow() {
		pcaPopupWindow = new PopupWindow(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	    View mMenuView = inflater.inflate(R.layout.myclass_pca_pop, null); 
	    Button btn_cancel = (Button) mMenuView.findViewById(R.id.cancelBtn); 
	    btn_cancel.setOnClickListener(new View.OnClickListener() { 
	        public void onClick(View v) { 
	        	pcaPopupWindow.dismiss();
	        } 
	    }); 
	    Button btn_ok = (Button) mMenuView.findViewById(R.id.confirmBtn); 
	    btn_ok.setOnClickListener(new View.OnClickListener() { 
	        public void onClick(View v) {
	        	pcaPopupWindow.dismiss();
	        	// Reads wheel positions after dismiss, so the dismiss listener has already put
	        	// back the shown ids and these assignments win.
	        	int provinceIndex = mProvinceWheel.getCurrentItem();
	        	int cityIndex = mCityWheel.getCurrentItem();
	        	int areaIndex = mAreaWheel.getCurrentItem();
	        	String finalStr = mProvinceList.get(provinceIndex).getName() + "  " 
	        					+ mCityList.get(cityIndex).getName() + "  "
	        					+ mAreaList.get(areaIndex).getName();
	        	mProvinceTxt.setText(finalStr);
	        	mProvinceId = mProvinceList.get(provinceIndex).getId()+"";
	        	mCityId = mCityList.get(cityIndex).getId()+"";
	        	mAreaId = mAreaList.get(areaIndex).getId()+"";
	        } 
	    });
	    
	    pcaPopupWindow.setContentView(mMenuView); 
		pcaPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT); 
		pcaPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
	    pcaPopupWindow.setFocusable(true); 
	    pcaPopupWindow.setAnimationStyle(R.style.myclass_pca_pop_style); 
	    // A colour with zero alpha, so the background drawable is fully transparent.
	    ColorDrawable dw = new ColorDrawable(0xffffff);
	    pcaPopupWindow.setBackgroundDrawable(dw); 
	    pcaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				backgroundAlpha(1f);
				// Confirm copies the wheels' ids after dismissing; every other close keeps the ids
				// held when the popup was opened.
				mProvinceId = mShownProvinceId;
				mCityId = mShownCityId;
				mAreaId = mShownAreaId;
	        }
		});
	    
	    mProvinceWheel = (WheelView) mMenuView.findViewById(R.id.provinceWheel);
	    mCityWheel = (WheelView) mMenuView.findViewById(R.id.cityWheel);
	    mAreaWheel = (WheelView) mMenuView.findViewById(R.id.areaWheel);

		mProvinceWheel.addChangingListener(this);
		mCityWheel.addChangingListener(this);
		mAreaWheel.addChangingListener(this);

		mProvinceWheel.setVisibleItems(7);
		mCityWheel.setVisibleItems(7);
		mAreaWheel.setVisibleItems(7);
		
		// Order matters: the city query uses mProvinceId and the area query uses mCityId, so each
		// id is set from the first row before the next level loads; an empty table at any level
		// fails on get(0).
		updateProvince();
	    mProvinceId = mProvinceList.get(0).getId()+"";
	    updateCity();
	    mCityId = mCityList.get(0).getId()+"";
	    updateArea();
	    mAreaId = mAreaList.get(0).getId()+"";
	}
	/**
	 * Reloads every province from the database and puts their names on the wheel in list order, so
	 * wheel index i matches mProvinceList index i.
	 */
	private void updateProvince(){
		mProvinceList = getProvinceList();
		int provinceSize = mProvinceList.size();
		String[] provinceNameArray = new String[provinceSize];
		for(int i=0;i<provinceSize;i++){
			provinceNameArray[i] = mProvinceList.get(i).getName();
		}
		mProvinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, provinceNameArray));
	}
	/**
	 * Loads the cities of mProvinceId, so mProvinceId must be set first; the wheel is moved back
	 * to the first city.
	 */
	private void updateCity() {
		mCityList = getCityList(mProvinceId);
		int citySize = mCityList.size();
		String[] cityNameArray = new String[citySize];
		for(int i=0;i<citySize;i++){
			cityNameArray[i] = mCityList.get(i).getName();
		}
		mCityWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, cityNameArray));
		mCityWheel.setCurrentItem(0, true);
	}

	/**
	 * Loads the districts of mCityId, so mCityId must be set first; the wheel is moved back to the
	 * first district.
	 */
	private void updateArea(){
		mAreaList = getAreaList(mCityId);
		int areaSize = mAreaList.size();
		String[] areaNameArray = new String[areaSize];
		for (int i = 0; i < areaSize; i++) {
			areaNameArray[i] = mAreaList.get(i).getName();
		}
		mAreaWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, areaNameArray));
		mAreaWheel.setCurrentItem(0, true);
	}

	
	/**
	 * Reads the current user again in case it changed while another screen was on top.
	 */
	protected void onResume() {
		super.onResume();
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}

	



	@Override
	public void onClick(View v) {
		// Each picker branch closes the keyboard first and passes a number to showResultListDialog
		// that onCommListPopClick uses to tell which field was picked.
		switch (v.getId()) {
		case R.id.title_img_left:
			finish();
			break;
		case R.id.stageLayout:{
			hideKeyboard();
			showResultListDialog("选择阶段", stageName, 0);
			break;
		}
		// Snapshots the current ids before showing, so closing the popup without confirm leaves
		// the region unchanged.
		case R.id.provinceLayout:
			hideKeyboard();
			backgroundAlpha(0.3f);
			mShownProvinceId = mProvinceId;
			mShownCityId = mCityId;
			mShownAreaId = mAreaId;
			pcaPopupWindow.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM, 0, 0);
			break;
		case R.id.cityLayout:{
			// The city and district rows require the level above to be chosen; they query the
			// database again with the stored parent id each time.
			if(mProvinceTxt.getText().toString().equals("")){
				alert.alert("", "请先选择省份", false);
				break;
			}
			mCityList = getCityList(mProvinceId);
			int citySize = mCityList.size();
			String[] cityNameArray = new String[citySize];
			for(int i=0;i<citySize;i++){
				cityNameArray[i] = mCityList.get(i).getName();
			}
			showResultListDialog("选择地市",cityNameArray, 1);
			break;
		}
		case R.id.areaLayout:{
			if(mCityTxt.getText().toString().equals("")){
				alert.alert("", "请先选择地市", false);
				break;
			}
			mAreaList = getAreaList(mCityId);
			int areaSize = mAreaList.size();
			String[] areaNameArray = new String[areaSize];
			for(int i=0;i<areaSize;i++){
				areaNameArray[i] = mAreaList.get(i).getName();
			}
			showResultListDialog("选择区县",areaNameArray, 2);
			break;
		}
		case R.id.schoolLayout:{
			hideKeyboard();
			if(mStageTxt.getText().toString().equals("")){
				alert.alert("", "请先选择阶段", false);
				break;
			}
			if(mProvinceTxt.getText().toString().equals("")){
				alert.alert("", "请先选择地区", false);
				break;
			}
			// A city without a district is refused, because the school query sends mAreaId.
			if(!mCityTxt.getText().toString().equals("") && mAreaTxt.getText().toString().equals("")){
				alert.alert("", "请先选择区县", false);
				break;
			}
			getSchoolList();
			break;
		}
		case R.id.yearLayout:{
			hideKeyboard();
			// Lists 11 entry years counting down; before August the latest is last year, so in
			// month 3 of year Y the list runs from Y-1 to Y-11.
			Calendar cal=Calendar.getInstance();
			int year =cal.get(Calendar.YEAR); 
			int month = cal.get(Calendar.MONTH)+1;
			if(month<8)year--;
			int pageRows = 11;
			String[] yearNameArray = new String[pageRows];
			for(int i=0;i<yearNameArray.length;i++){
				yearNameArray[i] = (year-i)+"";
			}
			showResultListDialog("选择入学年份",yearNameArray, 4);
			break;
		}
		case R.id.classLayout:{
			hideKeyboard();
			// Fifty class numbers, zero-padded below 10: "01" to "09", then "10" to "50".
			String[] classNameArray = new String[50];
			for(int i=0;i<classNameArray.length;i++){
				String zeroStr = "";
				if(i<9)zeroStr = "0";
				classNameArray[i] = zeroStr+(i+1);
			}
			showResultListDialog("选择班级",classNameArray, 5);
			break;
		}
		// Duties depend on the stage, so a stage must be picked before the duty list is fetched.
		case R.id.dutyLayout:{
			hideKeyboard();
			if(mStageTxt.getText().toString().equals("")){
				alert.alert("", "请先选择阶段", false);
				break;
			}
			getSchoolCatalogList();
			break;
		}
		case R.id.submitBtn:{
			hideKeyboard();
			// Checks the fields top to bottom and shows the prompt for the first empty one; only
			// when all are filled does the confirm dialog open.
			if(mStageTxt.getText().toString().equals("")){
				alert.alert("", "请选择阶段", false);
			}else if(mProvinceTxt.getText().toString().equals("")){
				alert.alert("", "请选择地区", false);
			}else if(mSchoolTxt.getText().toString().equals("")){
				alert.alert("", "请选择学校", false);
			}else if(mYearTxt.getText().toString().equals("")){
				alert.alert("", "请选择入学年份", false);
			}else if(mClassTxt.getText().toString().equals("")){
				alert.alert("", "请选择班级", false);
			}else if(mClassNameEdit.getText().toString().equals("")){
				alert.alert("", "请输入班级名称", false);
			}else if(mDutyTxt.getText().toString().equals("")){
				alert.alert("", "请选择职务", false);
			}else{
				showConfirmDialog();
			}
			break;
		}
		}
	}
	
	/**
	 * Opens the database, reads every district row for the city, then closes the cursor and the
	 * database; no rows gives an empty list.
	 */
	public ArrayList<ClassAreaDTO> getAreaList(String cityId){  
		ArrayList<ClassAreaDTO> list = new ArrayList<ClassAreaDTO>();  
		dbHelper.openDataBase();
		// The id is joined into the SQL text as it stands, so it must be a numeric id string.
		String sql = "select * from dic_district_county where city_id = "+cityId;  
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);  
		c.moveToFirst();   
		// Stops once the cursor steps past the last row; with zero rows moveToFirst leaves
		// position 0, equal to the count, so the body never runs.
		while(c.getPosition() != c.getCount()){  
			ClassAreaDTO obj = new ClassAreaDTO();  
			obj = getAreaByCursor(c);  
			list.add(obj);  
			c.moveToNext();  
		}  
		c.close();  
		dbHelper.closeDatabase();
		return list;  
	}
	/**
	 * Maps columns by position: 0 is the id, 1 the name, 2 the parent city id.
	 */
	private ClassAreaDTO getAreaByCursor(Cursor c) {
		ClassAreaDTO obj = new ClassAreaDTO();  
		obj.setId(c.getLong(0));  
		obj.setName(c.getString(1));  
		obj.setCity_id(c.getLong(2));  
		return obj;
	}

	/**
	 * Same open, read and close pattern as getAreaList, filtered by province id.
	 */
	public ArrayList<ClassCityDTO> getCityList(String provinceId){  
		ArrayList<ClassCityDTO> list = new ArrayList<ClassCityDTO>();  
		dbHelper.openDataBase(); 
		String sql = "select * from dic_city where province_id = "+provinceId;  
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);  
		c.moveToFirst();   
		while(c.getPosition() != c.getCount()){  
			ClassCityDTO obj = new ClassCityDTO();  
			obj = getCityByCursor(c);  
			list.add(obj);  
			c.moveToNext();  
		}  
		c.close();  
		dbHelper.closeDatabase();
		return list;  
	}
	/**
	 * Column 0 is the id, 1 the name, 2 the parent province id.
	 */
	private ClassCityDTO getCityByCursor(Cursor c) {
		ClassCityDTO obj = new ClassCityDTO();  
		obj.setId(c.getLong(0));  
		obj.setName(c.getString(1));  
		obj.setProvince_id(c.getLong(2));  
		return obj;
	}

	/**
	 * Reads the whole province table with no filter.
	 */
	public ArrayList<ClassProvinceDTO> getProvinceList(){  
		ArrayList<ClassProvinceDTO> list = new ArrayList<ClassProvinceDTO>();  
		dbHelper.openDataBase();
		String sql = "select * from dic_province";  
		Cursor c = dbHelper.getSQLiteDatabase().rawQuery(sql, null);  
		c.moveToFirst();   
		while(c.getPosition() != c.getCount()){  
			ClassProvinceDTO obj = new ClassProvinceDTO();  
			obj = getProvinceByCursor(c);  
			list.add(obj);  
			c.moveToNext();  
		}  
		c.close();  
		dbHelper.closeDatabase();
		return list;  
	}
	/**
	 * Column 0 is the id, 1 the name, 2 the parent country id.
	 */
	private ClassProvinceDTO getProvinceByCursor(Cursor c) {
		ClassProvinceDTO obj = new ClassProvinceDTO();  
		obj.setId(c.getLong(0));  
		obj.setName(c.getString(1));  
		obj.setCountry_id(c.getLong(2));  
		return obj;
	}

	/**
	 * Keeps the task so onDestroy can cancel it.
	 */
	private void getSchoolCatalogList() {
		mGetSchoolCatalogTask = (GetSchoolCatalogTask) new GetSchoolCatalogTask().execute();
	}
	private void getSchoolList() {
		mGetSchoolListTask = (GetSchoolListTask) new GetSchoolListTask().execute();
	}
	
	/**
	 * Opens a CommListPop with the given names; the status numbers used by callers match the
	 * typeId branches in onCommListPopClick.
	 */
	private void showResultListDialog(String title, String[] contentName, int status) {
		CommListPop listPop = new CommListPop(this,status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.showPopupWindow();
	}
	/**
	 * Summarises the chosen stage, school, class name and duty; confirm dismisses and starts the
	 * duplicate check, cancel just closes.
	 */
	private void showConfirmDialog() {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		alert.setCancelable(false);
		alert.show();
		alert.getWindow().setContentView(R.layout.alert_create_class_confirm);
		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		Window alertWindow = alert.getWindow();
		WindowManager.LayoutParams alertParams = alertWindow.getAttributes();
		// Sizes the dialog to 90 percent of screenWidth, e.g. 1080 pixels gives 972.
		alertParams.width = screenWidth * 9 / 10;
		alertWindow.setAttributes(alertParams);

		TextView titleTxt = (TextView) alert.getWindow().findViewById(
				R.id.tx_alert_title);
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("确认班级信息");
		
		TextView stageTxt = (TextView) alert.getWindow().findViewById(
				R.id.alertStageTxt);
		TextView schoolTxt = (TextView) alert.getWindow().findViewById(
				R.id.alertSchoolTxt);
		TextView classNameTxt = (TextView) alert.getWindow().findViewById(
				R.id.alertClassNameTxt);
		TextView dutyTxt = (TextView) alert.getWindow().findViewById(
				R.id.alertDutyTxt);
		
		stageTxt.setText("阶段："+mStageTxt.getText().toString());
		schoolTxt.setText("学校："+mSchoolTxt.getText().toString());
		classNameTxt.setText("班级名称："+mClassNameEdit.getText().toString());
		dutyTxt.setText("职务："+mDutyTxt.getText().toString());

		TextView cancel_btn = (TextView) alert.getWindow().findViewById(
				R.id.tx_alert_btn_cancel);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		TextView suer_btn = (TextView) alert.getWindow().findViewById(
				R.id.tx_alert_btn_ok);
		suer_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				isExitsClass();
			}
		});

		// Returns true for every key, so back cannot close the dialog; together with
		// setCancelable(false) only the two buttons close it.
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return true;
			}
		});
	}
	private void isExitsClass() {
		mExitsClassTask = (ExitsClassTask) new ExitsClassTask().execute();
	}
	/**
	 * Cancels all three server tasks so none of their results reach this screen after it is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mGetSchoolCatalogTask);
		cancelAsyncTask(mGetSchoolListTask);
		cancelAsyncTask(mExitsClassTask);
	}

	/**
	 * Keeps the lower wheels consistent with the one that moved: a province change reloads cities
	 * and districts, a city change reloads districts.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvinceWheel) {
			int provinceIndex = mProvinceWheel.getCurrentItem();
       	    mProvinceId = mProvinceList.get(provinceIndex).getId()+"";
       	    updateCity();
       	    // A new province shows its first city, so mCityId is set from row 0 before updateArea
       	    // queries by it.
       	    mCityId = mCityList.get(0).getId()+"";
       	    updateArea();
		} else if (wheel == mCityWheel) {
			int cityIndex = mCityWheel.getCurrentItem();
       	    mCityId = mCityList.get(cityIndex).getId()+"";
       	    updateArea();
		} else if (wheel == mAreaWheel) {
			int areaIndex = mAreaWheel.getCurrentItem();
       	    mAreaId = mAreaList.get(areaIndex).getId()+"";
		}
		
	}

	
	/**
	 * Applies a pick from whichever list was open; the row index maps to the list fetched for that
	 * picker.
	 */
	@Override
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		if(typeId == 0){
			mStageTxt.setText(data);
			// Stage ids are the row index, so the three stages give "0", "1" and "2".
			mStageId = itemPosition+"";
			// A new stage clears the school and duty, because both lists are fetched per stage.
			mSchoolTxt.setText("");
			mDutyTxt.setText("");
		}else if(typeId == 1){
			mCityTxt.setText(data);
			mCityId = mCityList.get(itemPosition).getId()+"";
			mAreaTxt.setText("");
			mSchoolTxt.setText("");
		}else if(typeId == 2){
			mAreaTxt.setText(data);
			mAreaId = mAreaList.get(itemPosition).getId()+"";
			mSchoolTxt.setText("");
		}else if(typeId == 3){
			mSchoolTxt.setText(data);
			mSchoolId = mSchoolList.get(itemPosition).getId();
		}else if(typeId == 4){
			mYearTxt.setText(data);
			// Once year and class are both set, the class name is filled from them, e.g. year Y
			// and class "03" give Y, a suffix, "03" and another suffix.
			if(!mYearTxt.getText().toString().equals("") &&
					!mClassTxt.getText().toString().equals("")){
				mClassNameEdit.setText(mYearTxt.getText().toString()+"级"+
						mClassTxt.getText().toString()+"班");
			}
		}else if(typeId == 5){
			mClassTxt.setText(data);
			if(!mYearTxt.getText().toString().equals("") &&
					!mClassTxt.getText().toString().equals("")){
				mClassNameEdit.setText(mYearTxt.getText().toString()+"级"+
						mClassTxt.getText().toString()+"班");
			}
		}else if(typeId == 6){
			// Row 0 is the fixed entry added in GetSchoolCatalogTask and shows its name alone;
			// other duties get a suffix appended.
			String teacherStr = "老师";
			if(itemPosition==0)teacherStr = "";
			mDutyTxt.setText(data+teacherStr);
			mDutyId = mDutyList.get(itemPosition).getId();
		}
	}
	
	/** 检查班级是否已存在任务 */
	private class ExitsClassTask extends AsyncTask<String, Void, ExistsClassMsgDTO> {
		// Read on the main thread when the task is created.
		private final String year = mYearTxt.getText().toString();
		/**
		 * Year and class number are read from the TextViews when the task is created, so later
		 * edits do not change what is sent.
		 */
		private final String classNum = mClassTxt.getText().toString();

		/**
		 * Set on failure in the background thread and read in onPostExecute when the result is
		 * null.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected ExistsClassMsgDTO doInBackground(String... params) {
			ExistsClassMsgDTO msgDto = null;
			try {
				msgDto = getAppContext().getApiManager().existsClass(
						mSchoolId,year,classNum, mUser.getId(),mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return msgDto;
		}

		@Override
		protected void onPostExecute(ExistsClassMsgDTO result) {

			mHandler.progress(State.LOADED);
			if (result != null) {
				boolean info = result.getInfo();
				// A false info means no such class exists yet, so the flow moves on with every
				// collected id and the trimmed class name.
				if(!info){
					MyClassAddQuesstionAct.actionMyClassAddQuesstionAct(MyClassCreateAct.this,
							mStageId,mSchoolId,year,classNum,mDutyId,mClassNameEdit.getText().toString().trim());
				}else{
					alert.alert("", "班级已存在", false);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
		
	}
	
	/** 获得职务列表任务 */
	private class GetSchoolCatalogTask extends AsyncTask<String, Void, List8SchoolCatalogMsgDTO> {

		/**
		 * Hold the failure message and type from MessagingException for onPostExecute.
		 */
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected List8SchoolCatalogMsgDTO doInBackground(String... params) {
			List8SchoolCatalogMsgDTO msgDto = null;
			try {
				msgDto = getAppContext().getApiManager().list8SchoolCatalog(
						mUser.getId(),mUser.getSessionId(),mStageId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return msgDto;
		}

		@Override
		protected void onPostExecute(List8SchoolCatalogMsgDTO result) {

			mHandler.progress(State.LOADED);
			if (result != null) {
				mDutyList = result.getInfo();
				if(mDutyList != null){
					// Puts a fixed entry with id "-1" at index 0, so duty row indexes are one
					// above the server list.
					List8SchoolCatalogInfoDTO banzhurenDto = new List8SchoolCatalogInfoDTO();
					banzhurenDto.setId("-1");
					banzhurenDto.setName("班主任");
					mDutyList.add(0,banzhurenDto);
					int size = mDutyList.size();
					String[] dutyNameArray = new String[size];
					for(int i=0;i<size;i++){
						dutyNameArray[i] = mDutyList.get(i).getName();
					}
					showResultListDialog("选择职务", dutyNameArray, 6);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
		
	}
	
	/** 学校列表任务 */
	private class GetSchoolListTask extends AsyncTask<String, Void, SchoolListMsgDTO> {

		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}

		@Override
		protected SchoolListMsgDTO doInBackground(String... params) {
			SchoolListMsgDTO msgDto = null;
			try {
				msgDto = getAppContext().getApiManager().schoolList(
						mUser.getId(), mUser.getSessionId(), mStageId, mAreaId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return msgDto;
		}

		@Override
		protected void onPostExecute(SchoolListMsgDTO result) {

			mHandler.progress(State.LOADED);
			if (result != null) {
				// A null school list shows nothing and leaves the loading state cleared.
				mSchoolList = result.getInfo();
				if(mSchoolList != null){
					int size = mSchoolList.size();
					String[] schoolNameArray = new String[size];
					for(int i=0;i<size;i++){
						schoolNameArray[i] = mSchoolList.get(i).getName();
					}
					showResultListDialog("选择学校", schoolNameArray,3);
				}
			} else {
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen when an activity started with request code 0 returns RESULT_OK.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}
	
	/**
	 * Hides the soft keyboard using the window token of the view that has focus.
	 */
	private void hideKeyboard(){
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/** Cuts newly entered text so the UTF-8 length of the whole text stays within byteLength. */
	public class ByteLimitWatcher implements TextWatcher {
		/**
		 * Callbacks are passed on to this watcher after the limit is applied.
		 */
		private TextWatcher watcher;
		private int byteLength;
		private EditText editText;
		public ByteLimitWatcher(EditText editText, TextWatcher watcher,
				int byteLength) {
			this.editText = editText;
			this.watcher = watcher;
			// A limit of zero or below is stored as 0, which turns the check off.
			this.byteLength = byteLength <= 0 ? 0 : byteLength;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (watcher != null) {
				watcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Only insertions are checked; deleting text gives count 0 and is left alone.
			if (s != null) {
				if (count > 0) {
					try {					
						if (byteLength > 0) {
							// Starts by keeping all count inserted characters and drops one at a
							// time from the end until the text fits or none are left.
							int cnt = count;
							String tmp;
							int cnt1;
							while (true) {
								// Keeps the text before the insert plus cnt inserted characters
								// plus everything after the insert.
								tmp = s.toString().substring(0,
										start + cnt)
										+ s.toString().substring(start + count);
								byte[] bytes = tmp.getBytes("utf-8");
								if (bytes.length <= byteLength) {
									cnt1 = cnt;
									break;
								}
								// With byteLength 30, 28 bytes held and "abcd" added at the end,
								// cnt 4 gives 32 bytes and cnt 3 gives 31, so the loop ends at cnt
								// 2 with 30 bytes.
								cnt1 = cnt - 1;
								if (cnt <= 0) {
									break;
								}
								cnt = cnt1;
							}
							// Setting the text fires this watcher again, but then nothing is cut,
							// tmp equals s and no further setText happens.
							if (!tmp.equals(s.toString())) {
								editText.setText(tmp);
								// Puts the cursor just after the last inserted character kept.
								editText.setSelection(start + cnt1);
							}
						}	
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			if (watcher != null) {
				watcher.onTextChanged(s, start, before, count);
			}

			return;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (watcher != null) {
				watcher.afterTextChanged(s);
			}
		}
	}
}
