/*
 * Fragment that shows a date range, which starts as the first day of the current month through
 * today. Tapping the range layout opens a start-date picker. Choosing a start date builds and
 * opens an end-date picker about 100 ms later, bounded from that start to the current time.
 * Choosing the end date rewrites the range label. The content view is inflated once and reused
 * across onCreateView calls.
 */
package com.synelor.android.ui.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synelor.android.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DLXFragment extends Fragment implements View.OnClickListener {
	private Context mContext;
	private View mContentView;
	private LinearLayout mSelDateLayout;
	
	private CustomDatePicker startDatePicker,endDatePicker;
	private TextView mSelDateTxt;

	/**
	 * Both dates are "yyyy-MM-dd" strings; the label is built by splitting them on "-".
	 */
	private String mStartDate,mEndDate;
	/**
	 * Set to true when the end picker opens and to false when a tap restarts the selection.
	 */
	private boolean isSelectEndDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context outlives the hosting activity.
		mContext = getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once, so the chosen dates and the label survive later view
		// recreation.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.fragment_dlx, null);
			setupViews(mContentView);
		}
		// A view can have only one parent, so the cached view is detached from its old parent
		// before it is returned again.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}

	private void setupViews(View mainView) {
		//时间日期选择
		initStartDatePicker();
		mSelDateLayout = (LinearLayout) mainView.findViewById(R.id.selDateLayout);
		mSelDateLayout.setOnClickListener(this);
		mSelDateTxt = (TextView) mainView.findViewById(R.id.selDateTxt);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	    String now = sdf.format(new Date());
		// Keeps today's year and month and replaces the day with "01", so the default range runs
		// from the start of the month to today.
		mStartDate = now.split("-")[0] + "-" + now.split("-")[1] + "-" + "01";	
		mEndDate = now;
		String [] startArr = mStartDate.split("-");
		String [] endArr = mEndDate.split("-");
		mSelDateTxt.setText(startArr[0] + "年" + startArr[1] + "月" + startArr[2] + "日" + "-" + endArr[0] + "年" + endArr[1] + "月" + endArr[2] + "日");
	}
	
	private void initStartDatePicker() {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	    String now = sdf.format(new Date());
	    // Bounded from a fixed earliest string to the current minute. The callback receives "date
	    // time", and only the date part is kept.
	    startDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
	        @Override
	        public void handle(final String time) {
	        	Log.e("caget", "handle = " + time.split(" ")[0]);
	        	mStartDate = time.split(" ")[0];
	        	// Creates a Handler on the thread running the callback and runs the end-picker
	        	// setup 100 ms later.
	        	new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						//选择完起始时间后，立即选择终止时间
			        	initEndDatePicker(time);
						isSelectEndDate = true;
			        	endDatePicker.show(mStartDate);
					}
				}, 100);
	        }
	    }, "1970-01-01 00:00", now);
	    Log.e("caget", "initStartDatePicker start = " + "1970-01-01 00:00" + "    end = " + now);
	    startDatePicker.showSpecificTime(false);
	    startDatePicker.setIsLoop(false); //不允许循环滚动
	    startDatePicker.setDateDialogTitle("选择开始时间");
	}

	private void initEndDatePicker(String start) {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	    String now = sdf.format(new Date());
	    endDatePicker = new CustomDatePicker(getActivity(), new CustomDatePicker.ResultHandler() {
	        @Override
	        public void handle(String time) {
	        	Log.e("caget", "end handle = " + time.split(" ")[0]);
	        	// The label changes only here; picking a start date alone leaves the old range
	        	// shown.
	        	mEndDate = time.split(" ")[0];
	        	String [] startArr = mStartDate.split("-");
				String [] endArr = mEndDate.split("-");
				mSelDateTxt.setText(startArr[0] + "年" + startArr[1] + "月" + startArr[2] + "日" + "-" + endArr[0] + "年" + endArr[1] + "月" + endArr[2] + "日");
	        }
	    }, start, now);
	    Log.e("caget", "initEndDatePicker start = " + start + "    end = " + now);
	    endDatePicker.showSpecificTime(false);
	    endDatePicker.setIsLoop(false); //不允许循环滚动
	    endDatePicker.setDateDialogTitle("选择结束时间");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selDateLayout://选择时间日期
			isSelectEndDate = false;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		    String now = sdf.format(new Date());
			// Restarts the selection with the start picker opened at today's date.
			startDatePicker.show(now);
			break;
		default:
			break;
		}
	}
}
