/*
 * Shows one week as a title range plus seven day-of-month labels, starting at the current week and
 * changeable through two chained pop-up lists. setupViews builds the year list and fills in the
 * current week. Tapping the date bar opens the year list. Picking a year builds that year's week
 * list and opens it, and picking a week redraws the labels through setWeekInfo. Both picks come
 * back through onCommListPopClick, told apart by the status value given to showResultListDialog,
 * and all date math goes through one WeekUtils instance whose date strings are split on "-" into
 * year, month and day.
 */
package com.synelor.android.ui.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.ui.common.CommListPop;
import com.synelor.android.util.StringUtil;
import com.synelor.android.util.WeekUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class KTCQFragment extends Fragment implements View.OnClickListener,CommListPop.CommListPopClickListener{
	
	 private Context mContext;
	 private View mContentView;
	 
	 private  WeekUtils mWeekUtils;

	 private LinearLayout mSelDateLayout;
	private TextView mSelDateTxt;
	private TextView mDateTxt01;
	private TextView mDateTxt02;
	private TextView mDateTxt03;
	private TextView mDateTxt04;
	private TextView mDateTxt05;
	private TextView mDateTxt06;
	private TextView mDateTxt07;
	
	/**
	 * Index into yearValueArr of the last chosen year. The week pick reads it, so a year pick must
	 * set it first; its default of 0 is the newest year.
	 */
	private int mSelectYearIndex;
	private int mSelectWeekIndex;
	
	private String[] yearStrArr;
	private String[] yearValueArr;
	private String[] weekStrArr;
	private String[] weekValuekArr;
	
	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity().getApplicationContext();
		mWeekUtils = new WeekUtils();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once and then reused whenever the fragment's view is
		// recreated, so the week last shown stays on screen.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_ktcq,
					null);
			setupViews(mContentView);
		}
		// A reused view may still be attached to the previous container. It is detached here
		// because a view that already has a parent cannot be added to another.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		
		return mContentView;
	}

	

	private void setupViews(View mainView) {
		
		mSelDateLayout = (LinearLayout) mainView.findViewById(R.id.selDateLayout);
		mSelDateLayout.setOnClickListener(this);
		mSelDateTxt = (TextView) mainView.findViewById(R.id.selDateTxt);
		
		mDateTxt01 = (TextView) mainView.findViewById(R.id.dateTxt01);
		mDateTxt02 = (TextView) mainView.findViewById(R.id.dateTxt02);
		mDateTxt03 = (TextView) mainView.findViewById(R.id.dateTxt03);
		mDateTxt04 = (TextView) mainView.findViewById(R.id.dateTxt04);
		mDateTxt05 = (TextView) mainView.findViewById(R.id.dateTxt05);
		mDateTxt06 = (TextView) mainView.findViewById(R.id.dateTxt06);
		mDateTxt07 = (TextView) mainView.findViewById(R.id.dateTxt07);
		
		
		Date date = new Date();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String dateStr = sdf.format(date);
		int currentYear = Integer.parseInt(dateStr.split("-")[0]);
		int currentMonth = Integer.parseInt(dateStr.split("-")[1]);
		int currentDay = Integer.parseInt(dateStr.split("-")[2]);
		int currentWeekNo = mWeekUtils.getCurrentWeekNo(date);
		String currentFirstDayOfWeek = mWeekUtils.getStartDayOfWeekNo(currentYear, currentWeekNo);
		String currentEndDayOfWeek = mWeekUtils.getEndDayOfWeekNo(currentYear, currentWeekNo);
		
		// One entry per year from the current year down to 2000, newest first. For example, a
		// current year of 2000 + 5 gives 6 entries, with index 0 the current year and index 5 the
		// year 2000.
		yearStrArr = new String[currentYear - 2000 + 1];
		yearValueArr = new String[currentYear - 2000 + 1];
		for (int i = 0; i< yearStrArr.length; i++) {
			yearStrArr[i] = (currentYear - i) + "年";
			yearValueArr[i] = (currentYear - i) + "";
		}
		
		// setWeekInfo takes a zero-based week index and adds 1 itself, hence the -1 on the
		// one-based week number.
		setWeekInfo(currentYear,currentWeekNo - 1);
		
	}
	/**
	 * weekNo is zero-based to match list positions, so position 0 is asked of WeekUtils as week 1.
	 * Each of the seven labels is the day part of the start day or of the date getAfterDay returns
	 * for offsets 1 through 6.
	 */
	private void setWeekInfo(int year,int weekNo) {
		String firstDayOfWeek = mWeekUtils.getStartDayOfWeekNo(year, weekNo + 1);
		String endDayOfWeek = mWeekUtils.getEndDayOfWeekNo(year, weekNo + 1);
		
		int firstYear = Integer.parseInt(firstDayOfWeek.split("-")[0]);
		int firstMonth = Integer.parseInt(firstDayOfWeek.split("-")[1]);
		int firstDay = Integer.parseInt(firstDayOfWeek.split("-")[2]);
		/**
		 * set title text
		 */
		mSelDateTxt.setText(firstDayOfWeek.split("-")[0] + "年" + firstDayOfWeek.split("-")[1] + "月" + firstDayOfWeek.split("-")[2] + "日" + "-" 
				+ endDayOfWeek.split("-")[0] + "年" + endDayOfWeek.split("-")[1] + "月" + endDayOfWeek.split("-")[2] + "日");
		
		mDateTxt01.setText(firstDay + "日");
		mDateTxt02.setText(mWeekUtils.getAfterDay(firstYear, firstMonth, firstDay, 1).split("-")[2] + "日");
		mDateTxt03.setText(mWeekUtils.getAfterDay(firstYear, firstMonth, firstDay, 2).split("-")[2] + "日");
		mDateTxt04.setText(mWeekUtils.getAfterDay(firstYear, firstMonth, firstDay, 3).split("-")[2] + "日");
		mDateTxt05.setText(mWeekUtils.getAfterDay(firstYear, firstMonth, firstDay, 4).split("-")[2] + "日");
		mDateTxt06.setText(mWeekUtils.getAfterDay(firstYear, firstMonth, firstDay, 5).split("-")[2] + "日");
		mDateTxt07.setText(mWeekUtils.getAfterDay(firstYear, firstMonth, firstDay, 6).split("-")[2] + "日");
	}
	
	
	

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.selDateLayout:
			// Status 0 marks this as the year list, and onCommListPopClick checks for it as typeId
			// 0.
			showResultListDialog("选择年份", yearStrArr, 0);
		break;

		default:
			break;
		}
	}
	
	
	
	private void showResultListDialog(String title, String[] contentName, int status) {
		CommListPop listPop = new CommListPop(getActivity(),status);
		listPop.setOnListPopClickListener(this);
		listPop.setListPopDataList(contentName);
		listPop.setCommListTitle(title);
		listPop.showPopupWindow();
	}
	
	
	/**
	 * itemPosition indexes the list last shown: yearValueArr when typeId is 0, and the chosen
	 * year's week list when typeId is 1.
	 */
	public void onCommListPopClick(int itemPosition, int typeId, String data) {
		Log.e("caget", "itemPosition = " + itemPosition + "  typeId = " + typeId + "  data = " + data);
		if (typeId == 0) {//year selected
			mSelectYearIndex = itemPosition;
			
			int selectYear = Integer.parseInt(yearValueArr[itemPosition]);
			// The week arrays are rebuilt on each year pick and sized to that year's week count,
			// with position i holding week i + 1.
			int totalWeeks = mWeekUtils.getMaxWeekNumOfYear(selectYear);
			Log.e("caget", "totalWeeks = " + totalWeeks);
			weekStrArr = new String[totalWeeks];
			weekValuekArr = new String[totalWeeks];
			for (int i= 0;i < totalWeeks;i++) {

				String start = mWeekUtils.getStartDayOfWeekNo(selectYear, i + 1);
				String end = mWeekUtils.getEndDayOfWeekNo(selectYear, i + 1);
				
				// Each entry is the week ordinal written by StringUtil.toChinese, followed by that
				// week's start and end dates.
				weekStrArr[i] = "第" + StringUtil.toChinese((i+1) + "") + "周  " + start.split("-")[0] + "年" + start.split("-")[1] + "月" + start.split("-")[2] + "日"
				+ "-" + end.split("-")[0] + "年" + end.split("-")[1] + "月" + end.split("-")[2] + "日";
				weekValuekArr[i] = start.split("-")[0] + "年" + start.split("-")[1] + "月" + start.split("-")[2] + "日" + "-" 
				+ end.split("-")[0] + "年" + end.split("-")[1] + "月" + end.split("-")[2] + "日";
				
			}
			showResultListDialog("选择周数", weekStrArr, 1);
			
		}else if (typeId == 1) {//week selected
			mSelectWeekIndex = itemPosition;
			int year = Integer.parseInt(yearValueArr[mSelectYearIndex]);
			// The position is passed unchanged as the zero-based index; setWeekInfo adds the 1.
			int weekNo = itemPosition;
			
			setWeekInfo(year, weekNo);
		}
		
	}
	
}
