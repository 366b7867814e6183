/*
 * Shows a weekly timetable for the user's default class as a grid with seven day columns and one
 * row per lesson slot, and lets the user move between weeks and change the default class. On
 * create, a saved default class id goes straight to GetCourseList; without one, GetClazzList with
 * status 0 takes the first class from the server, saves it as the default, then loads the courses.
 * Tapping the title opens a class chooser, whose list is fetched once with status 1 and cached in
 * mCommonClassList. Picking a class saves it locally, tells the server through
 * SetDefaultClazzTask, and then reloads the week. GetCourseList reads the shared mWeekNum and
 * mClassId, stores the slot counts and start date, and initCourseData turns the server items into
 * the full cell list for GridAdapter.
 */
package com.synelor.android.ui.home.courselist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.dto.ClazzList8ZtwDTO;
import com.synelor.android.dto.ClazzListMsg8ZtwDTO;
import com.synelor.android.dto.CourseList8ZtwDTO;
import com.synelor.android.dto.CourseListMsg8ZtwDTO;
import com.synelor.android.error.MessagingException;
import com.synelor.android.model.User;
import com.synelor.android.preference.DefaultClassPreference;
import com.synelor.android.preference.LoginPreference;
import com.synelor.android.ui.basic.BasicLoadedAct;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.MyDialogAdapter;
import com.synelor.android.ui.common.TitleBar;
import com.synelor.android.util.ScreenUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 课程表
 */
public class CourseListAct extends BasicLoadedAct implements View.OnClickListener{

	private LayoutInflater mInflater;
	private User mUser;
	/**
	 * Reports the text and type of a MessagingException caught by any of the background tasks.
	 */
	private MyAlertDialog alert = new MyAlertDialog(this);
	private TextView mDateTxt;
	private Button mPreWeekBtn, mNextWeekBtn;
	private RelativeLayout mMorningTxtLayout, mAfternoonTxtLayout, mNightTxtLayout;
	private GridView mGridView;
	private GridAdapter mGridAdapter;
	/**
	 * mStartDate holds only the "yyyy-MM-dd" part of the loaded week's start time; GetCourseList
	 * sets it and initCourseData reads it.
	 */
	private String mClassId, mStartDate;
	/**
	 * Week offset sent with each course request: 0 on open, then moved by one per button press
	 * with no bound in either direction.
	 */
	private int mWeekNum = 0;
	/**
	 * Slot counts of the last loaded week; their sum is the number of grid rows and the divisor
	 * for the cell height in getView.
	 */
	private int morningCount, afternoonCount, nightCount;
	private ArrayList<CourseList8ZtwDTO> mDataList;
	private GetClazzList mGetClazzList;
	
	/**
	 * Starts the screen with no extras; the class and week come from preferences and the server.
	 */
	public static void actionCourseListAct(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, CourseListAct.class);
		context.startActivity(intent);
	}
	
	public CourseListAct() {
		mDataList = new ArrayList<CourseList8ZtwDTO>();
	}
	
	@Override
	protected void onCreate() {
		mInflater = LayoutInflater.from(this);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		setContentView(R.layout.courselist_act);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);

		mDateTxt = (TextView) findViewById(R.id.dateTxt);
		mPreWeekBtn = (Button) findViewById(R.id.preWeekBtn);
		mPreWeekBtn.setOnClickListener(this);
		mNextWeekBtn = (Button) findViewById(R.id.nextWeekBtn);
		mNextWeekBtn.setOnClickListener(this);
		mMorningTxtLayout = (RelativeLayout) findViewById(R.id.morningTxtLayout);
		mAfternoonTxtLayout = (RelativeLayout) findViewById(R.id.afternoonTxtLayout);
		mNightTxtLayout = (RelativeLayout) findViewById(R.id.nightTxtLayout);
		mGridView = (GridView) findViewById(R.id.gridView);
		mGridView.setColumnWidth(ScreenUtil.getScalePxValue(87));
		mGridAdapter = new GridAdapter(this);
		mGridView.setAdapter(mGridAdapter);
		// Every cell tap starts AddRemark; the tapped position is not passed on.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addRemark();
			}
		});
		
		mClassId = DefaultClassPreference.getInstance(this).getDefaultClassId();
		// With no saved default, status 0 makes GetClazzList choose and save the first class
		// automatically.
		if(mClassId == null) {
			getClazzList(0);
		} else {
			String mDefaultClassName = DefaultClassPreference.getInstance(this).getDefaultClassName();
			int mDefaultClassCount = DefaultClassPreference.getInstance(this).getDefaultClassCount();
			//当默认班级数>1时，让标题显示下拉指示箭头
			mTitleBar.setNewTitle(mDefaultClassName, mDefaultClassCount > 1);
			getCourseList();
		}
	}

	/**
	 * Runs one of two flows chosen by params[0]: "0" selects the first class automatically, and
	 * any other value fills the chooser; on failure the background thread stores msg and type,
	 * which onPostExecute then shows.
	 */
	private class GetClazzList extends AsyncTask<String, Void, ClazzListMsg8ZtwDTO> {
		private String msg = "";
		private int mStatus, type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected ClazzListMsg8ZtwDTO doInBackground(String... params) {
			mStatus = Integer.valueOf(params[0]);
			ClazzListMsg8ZtwDTO clazzList = null;
			try {
				clazzList = getAppContext().getApiManager().getClazzList(mUser.getId(), mUser.getSessionId());
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return clazzList;
		}
		
		@Override
		protected void onPostExecute(ClazzListMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			if(result != null) {
				ArrayList<ClazzList8ZtwDTO> list = result.getInfo();
				if(mStatus == 0) {
					String mAlisa = "";
					// An empty list leaves mClassId null, so nothing is saved, the title stays
					// unchanged and no course list is requested.
					if(list.size() > 0) {
						mClassId = list.get(0).getId() + "";
						mAlisa = list.get(0).getName();
					} else {
						mClassId = null;
					}
					if(mClassId != null) {
						//保存默认班级ID
						DefaultClassPreference.getInstance(CourseListAct.this).updateDefaultClassId(mClassId);
						DefaultClassPreference.getInstance(CourseListAct.this).updateDefaultClassName(mAlisa);
						// The count is stored so later launches know whether the title needs the
						// dropdown arrow.
						DefaultClassPreference.getInstance(CourseListAct.this).updateDefaultClassCount(list.size());
						mTitleBar.setNewTitle(mAlisa, list.size() > 1);
						getCourseList();
					}
				} else {
					// The cache is filled only once; when it already exists this path shows no
					// dialog, because onClick builds the chooser straight from the cache.
					if (mCommonClassList == null) {
						mCommonClassList = new ArrayList<ClazzList8ZtwDTO>();
						mCommonClassList.addAll(list);
						int commonClassListSize = mCommonClassList.size();
						String[] contentName = new String[commonClassListSize];
						String name = "";
						for (int i = 0; i < commonClassListSize; i++) {
							// Each entry reads "school-class" and keeps the index of
							// mCommonClassList, so a chooser position maps back to the same class.
							name = mCommonClassList.get(i).getSchoolName()
									+ "-" + mCommonClassList.get(i).getName();
							contentName[i] = name;
						}
						
						showResultListDialog("选择默认班级", contentName);	//显示list
					}
				}
			} else {
				//获取信息失败
				alert.alertWithExceptionType("", msg, type, true);
			}
		}
	}
	
	private void getClazzList(int status) {
		// The int is passed as a string because the task takes String parameters and parses it
		// back.
		mGetClazzList = (GetClazzList) new GetClazzList().execute(status + "");
	}
	
	private ArrayList<ClazzList8ZtwDTO> mCommonClassList;
	/**
	 * The title also serves as the action key: a list pick acts only when it equals the chooser
	 * literal that both callers pass.
	 */
	private void showResultListDialog(final String title, String[] contentName) {
		final AlertDialog alert = new AlertDialog.Builder(this).create();
		View view = getLayoutInflater().inflate(R.layout.alert_select_list, null);
		alert.setView(view);  
		alert.show();  
		//把alert_select_list.xml文件写到alert中  
		alert.setCancelable(false);  
		// The layout is set on the window after show(), and the size is applied afterwards, so it
		// overrides the default dialog size.
		alert.getWindow().setContentView(R.layout.alert_select_list);  
		alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//给窗体重新设置宽与高  
		Window alertWindow = alert.getWindow();
		// The products are computed before dividing, so a 1920x1080 screen gives a height of
		// 3840/3=1280 and a width of 9720/10=972.
		WindowManager.LayoutParams alertParams = alertWindow.getAttributes();
		//设置高为屏幕的2/3
		alertParams.height = this.screenHeight * 2/3;
		//设置宽度为屏幕的9/10
		alertParams.width = this.screenWidth * 9/10;
		alertWindow.setAttributes(alertParams);
		
		TextView mTitleTxt = (TextView) alert.getWindow().findViewById(R.id.txt_title);
		mTitleTxt.setText(title);
		
		TextView mCancelBtn = (TextView) alert.getWindow().findViewById(R.id.btn_cancel);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alert.dismiss();  
			}
		});
		
		ListView mListView = (ListView) alert.getWindow().findViewById(R.id.parent_area_list);
		MyDialogAdapter adapter = new MyDialogAdapter(this, contentName);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				alert.dismiss();
				if(title.equals("选择默认班级")) {
					// Unlike the status 0 path, this path does not update the saved class count,
					// though the title arrow follows the cached list size.
					mClassId = mCommonClassList.get(position).getId() + "";
					String mDefaultClassName = mCommonClassList.get(position).getName();
					//保存默认班级ID
					DefaultClassPreference.getInstance(CourseListAct.this).updateDefaultClassId(mClassId);
					DefaultClassPreference.getInstance(CourseListAct.this).updateDefaultClassName(mDefaultClassName);
					mTitleBar.setNewTitle(mDefaultClassName, mCommonClassList.size() > 1);
					// The timetable is reloaded only after the server confirms the new default; on
					// failure only an alert appears.
					setDefaultClazzTask();
				}
			}
		});
	}
	
	private SetDefaultClazzTask mSetDefaultClazzTask;
	private void setDefaultClazzTask() {
		mSetDefaultClazzTask = (SetDefaultClazzTask) new SetDefaultClazzTask().execute();
	}
	
	/**
	 * Returns 1 when the server call returns normally and -1 when it throws a MessagingException;
	 * no other value occurs.
	 */
	private class SetDefaultClazzTask extends AsyncTask<String, Void, Integer> {
		private String msg = "";
		private int type;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected Integer doInBackground(String... params) {
			try {
				getAppContext().getApiManager().setDefaultClazz(mUser.getId(), mUser.getSessionId(), mClassId + "");
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return -1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if(result == 1) {
				getCourseList();
			} else {
				//获取信息失败
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads the current user again on each resume, so tasks started later use that user's id
		// and session.
		mUser = LoginPreference.getInstance(this).getCurrentUser();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.preWeekBtn:
			// Each press moves one week and reloads; GetCourseList blocks these buttons while a
			// request is running.
			mWeekNum = mWeekNum - 1;
			getCourseList();
			break;
		case R.id.nextWeekBtn:
			mWeekNum = mWeekNum + 1;
			getCourseList();
			break;
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_text:
			//title文字
			if (mCommonClassList == null) {
				getClazzList(1);
			} else {
				int commonClassListSize = mCommonClassList.size();
				String[] contentName = new String[commonClassListSize];
				String name = "";
				for (int i = 0; i < commonClassListSize; i++) {
					name = mCommonClassList.get(i).getSchoolName()
							+ "-" + mCommonClassList.get(i).getName();
					contentName[i] = name;
				}
				
				showResultListDialog("选择默认班级", contentName);	//显示list
			}
			break;
		default:
			break;
		}
	}
	
	private GetCourseList mGetCourseList;
	private void getCourseList() {
		mGetCourseList = (GetCourseList) new GetCourseList().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels all four tasks, so none can run its UI callback after the screen is gone.
		cancelAsyncTask(mAddRemark);
		cancelAsyncTask(mGetCourseList);
		cancelAsyncTask(mGetClazzList);
		cancelAsyncTask(mSetDefaultClazzTask);
	}

	private class GetCourseList extends AsyncTask<String, Void, CourseListMsg8ZtwDTO> {
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The week buttons stay unclickable until onPostExecute, on both success and failure,
			// so week changes cannot overlap.
			mPreWeekBtn.setClickable(false);
			mNextWeekBtn.setClickable(false);
			mHandler.progress(State.LOADING);
		}
		@Override
		protected CourseListMsg8ZtwDTO doInBackground(String... params) {
			CourseListMsg8ZtwDTO courseList = null;
			try {
				courseList = getAppContext().getApiManager().getCourseList(mUser.getId(), mUser.getSessionId(), mWeekNum + "", mClassId);
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return courseList;
		}
		
		@Override
		protected void onPostExecute(CourseListMsg8ZtwDTO result) {
			mHandler.progress(State.LOADED);
			if(result != null) {
				// The start time is split at its first space; the date part is used for the label,
				// the cells and mStartDate.
				String startDate = result.getInfo().getStartTime();
				String[] arr = startDate.split(" ");
				mStartDate = arr[0];
				String[] startArr = arr[0].split("-");
				// The week ends six days after the start, giving a label of the form
				// "M月D日-M月D日(第N周)".
				String[] endArr = nextDate(arr[0], 6).split("-");
				// The full string is passed here; SimpleDateFormat.parse reads the leading
				// yyyy-MM-dd and ignores any time after it.
				int weekNum = getWeekOfYear(startDate);
				String date = startArr[1] + "月" + startArr[2] + "日" + "-" + endArr[1] + "月" + endArr[2] + "日" + "(第" + weekNum + "周)";
				mDateTxt.setText(date);
				
				morningCount = result.getInfo().getMax_morning();
				afternoonCount = result.getInfo().getMax_afternoon();
				nightCount = result.getInfo().getMax_night();
				
				// The weights set each period label's height in proportion to its slot count;
				// counts 4, 4 and 2 give 40%, 40% and 20%.
				LinearLayout.LayoutParams morningLp = (LinearLayout.LayoutParams) mMorningTxtLayout.getLayoutParams();
				morningLp.weight = morningCount;
				mMorningTxtLayout.setLayoutParams(morningLp);
				LinearLayout.LayoutParams afternoonLp = (LinearLayout.LayoutParams) mAfternoonTxtLayout.getLayoutParams();
				afternoonLp.weight = afternoonCount;
				mAfternoonTxtLayout.setLayoutParams(afternoonLp);
				LinearLayout.LayoutParams nightLp = (LinearLayout.LayoutParams) mNightTxtLayout.getLayoutParams();
				nightLp.weight = nightCount;
				mNightTxtLayout.setLayoutParams(nightLp);
				
				ArrayList<CourseList8ZtwDTO> list = result.getInfo().getList();
				// Must run after the counts and mStartDate above are set, because initCourseData
				// reads both.
				mDataList = initCourseData(list);
				mGridAdapter.setList(mDataList);
			} else {
				//刷新失败
				mDateTxt.setText("");
				alert.alertWithExceptionType("", msg, type, false);
			}
			
			mPreWeekBtn.setClickable(true);
			mNextWeekBtn.setClickable(true);
		}
	}
	
	/**
	 * Builds one cell for each day and slot (seven days times the total slot count), filling gaps
	 * with blank cells. It first lists the cells day by day, then reorders them slot by slot for
	 * the seven-column grid.
	 */
	private ArrayList<CourseList8ZtwDTO> initCourseData(ArrayList<CourseList8ZtwDTO> list) {
		ArrayList<CourseList8ZtwDTO> allList = new ArrayList<CourseList8ZtwDTO>();
		int maxClassNumber = morningCount + afternoonCount + nightCount;
		int dataSize = list.size();
		int newSize = maxClassNumber * 7;
		/**
		 * 给所有数据赋值（以前给定值的，为之前值，没给定的值，初始化为空）
		 */
		for (int i = 0; i < newSize; i++) {
			//当前格子距离开始日期相差的天数
			int currentDayDis = i/maxClassNumber;
			String currentDate = nextDate(mStartDate, currentDayDis);
			String currentPeriod = "Morning";
			int currentSeq = i%maxClassNumber + 1;
			if (currentSeq > morningCount) {
				if (currentSeq > morningCount && 
						currentSeq <= morningCount + afternoonCount) {
					currentPeriod = "Afternoon";
					currentSeq = currentSeq - morningCount;
				} else {
					currentPeriod = "Night";
					currentSeq = currentSeq - morningCount - afternoonCount;
				}
			}
			CourseList8ZtwDTO allDto = new CourseList8ZtwDTO();
			CourseList8ZtwDTO dto = null;
			boolean have = false;
			// A linear scan in which the first item matching date, slot and period wins, so any
			// later duplicates are ignored.
			for (int j = 0; j < dataSize; j++) {
				CourseList8ZtwDTO dataDto = list.get(j);
				// Only the date part of the item's date is compared, matching the format nextDate
				// produces.
				String dataDate = dataDto.getDate().split(" ")[0];
				int dataSeq = dataDto.getSeq();
				String period = dataDto.getPeriod();
				
				if (currentDate.equals(dataDate) && currentSeq == dataSeq && 
						currentPeriod.equals(period)) {
					dto = dataDto;
					have = true;
					break;
				} 
			}
			if (have) {
				allDto.setId(dto.getId());
				allDto.setPeriod(dto.getPeriod());
				allDto.setSeq(dto.getSeq());
				allDto.setDate(dto.getDate());
				allDto.setCourse(dto.getCourse());
				allDto.setRemark(dto.getRemark());
			} else {
				// An id of -1 marks a blank cell that the server did not supply.
				allDto.setId(-1);
				allDto.setPeriod(currentPeriod);
				allDto.setSeq(currentSeq);
				allDto.setDate(currentDate);
				allDto.setCourse("");
				allDto.setRemark("");
			}
			allList.add(allDto);
		}
		
		//按节次逐行重排，每行依次为7天
		ArrayList<CourseList8ZtwDTO> newList = new ArrayList<CourseList8ZtwDTO>();
		for (int i = 0; i < maxClassNumber; i++) {
			for (int j = 0; j < 7; j++) {
				// Output position i*7+j takes day j of slot i; with a total of 10, row 1 and
				// column 2 read allList[1+20]=allList[21].
				int index = i + j * maxClassNumber;
				CourseList8ZtwDTO dto = allList.get(index);
				newList.add(dto);
			}
		}
		return newList;
	}
	
	/**
	 * 获得指定日期的后几天的日期
	 */
	public static String nextDate(String time, int num) {
		Date date = null;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd").parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, num);
		String fist = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
		return fist;
	}
	
	/**
	 * 判断传入的日期是第几周
	 * @param str
	 * @return
	 */
    private int getWeekOfYear(String str) { 
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
    	Date date = null;
    	try {
			date = sdf.parse(str);
			} catch (ParseException e) {
				e.printStackTrace();
			}
        Calendar calendar = Calendar.getInstance(); 
        // Monday starts the week; the minimal number of days in the first week still comes from
        // the default locale's Calendar.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date); 
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        return week;
    }
    
    /**
     * Holds the cell list in row-major order; setList replaces the whole list at once.
     */
    public class GridAdapter extends BaseAdapter {
    	private ArrayList<CourseList8ZtwDTO> list;
    	private Context mContext;
    	
    	public GridAdapter(Context context) {
    		super();
    		list = new ArrayList<CourseList8ZtwDTO>();
			mContext = context;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setList(ArrayList<CourseList8ZtwDTO> list) {
			this.list = list;
			// Invalidation makes the grid rebuild all of its views for the new week.
			notifyDataSetInvalidated();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses the holder kept in the tag of a recycled view, so findViewById runs only when
			// a view is first inflated.
			GridViewItem holderView = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.courselist_grid_item, null);
				holderView = new GridViewItem();
				
				holderView.mCourseNameTxt = (TextView) convertView.findViewById(R.id.nameTxt);
				convertView.setTag(holderView);
			} else {
				holderView = (GridViewItem) convertView.getTag();
			}
			String courstName = list.get(position).getCourse();
			holderView.mCourseNameTxt.setText(courstName);
			// Each cell is the grid height divided by the total slot count, so the rows fill the
			// grid; 900px with 10 slots gives 90px. The divisor is nonzero here because the list
			// has items only when that total is positive.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mGridView.getHeight()/(morningCount + afternoonCount + nightCount));
			convertView.setLayoutParams(param);
			return convertView;
		}
    }
    
    /**
     * View holder stored as the tag of each grid cell.
     */
    public class GridViewItem {
    	public TextView mCourseNameTxt;
    }
    
    private AddRemark mAddRemark;
	private void addRemark() {
		mAddRemark = (AddRemark) new AddRemark().execute();
	}
	
	/**
	 * Returns 1 when the server call succeeds and -1 on a MessagingException; only a failure shows
	 * anything, and the grid is not reloaded.
	 */
	private class AddRemark extends AsyncTask<String, Void, Integer> {
		private String msg = "";
		private int type;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mHandler.progress(State.LOADING);
		}
		@Override
		protected Integer doInBackground(String... params) {
			try { 
				getAppContext().getApiManager().addRemark(mUser.getId(), mUser.getSessionId(), 1, "ceccccccccc");
				return 1;
			} catch (MessagingException e) {
				msg = e.getMessage();
				type = e.getExceptionType();
			}
			return -1;
		}
  
		@Override
		protected void onPostExecute(Integer result) {
			mHandler.progress(State.LOADED);
			if(result != 1) {
				//获取信息失败
				alert.alertWithExceptionType("", msg, type, false);
			}
		}
	}
}
