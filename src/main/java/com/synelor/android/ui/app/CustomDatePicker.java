package com.synelor.android.ui.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.ui.common.wheel.NumericWheelAdapter;
import com.synelor.android.ui.common.wheel.OnWheelChangedListener;
import com.synelor.android.ui.common.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date and time picker shown as a dialog over the bottom of the screen: wheels for year, month,
 * day, hour and minute, limited to the range from the start to the end time given to the
 * constructor ("yyyy-MM-dd HH:mm"). Select hands the picked time to the ResultHandler in that same
 * form; cancel closes the dialog.
 */
public class CustomDatePicker {

	public interface ResultHandler {
		/** time: "yyyy-MM-dd HH:mm". */
		void handle(String time);
	}

	private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
	private static final String FORMAT_DATE = "yyyy-MM-dd";

	private final Context mContext;
	private final ResultHandler mHandler;
	/** The range as {year, month (1-12), day, hour, minute}; null when a bound could not be read. */
	private final int[] mStart;
	private final int[] mEnd;
	private final int[] mSelected = new int[5];

	private final Dialog mDialog;
	private final TextView mTitleTxt;
	private final WheelView[] mWheels;
	private final String[] mLabels = { "年", "月", "日", "", "" };
	private final TextView mHourTxt;
	private final TextView mMinuteTxt;

	private boolean mShowTime = true;
	private boolean mLoop = true;
	/** Set while the wheels are being rebuilt, so their change listeners ignore it. */
	private boolean mUpdating;

	public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
		mContext = context;
		mHandler = handler;
		mStart = parse(startDate);
		mEnd = parse(endDate);

		mDialog = new Dialog(context, R.style.time_dialog);
		mDialog.setCancelable(false);
		mDialog.setContentView(R.layout.custom_date_picker);
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		mTitleTxt = (TextView) mDialog.findViewById(R.id.tv_title);
		mHourTxt = (TextView) mDialog.findViewById(R.id.hour_text);
		mMinuteTxt = (TextView) mDialog.findViewById(R.id.minute_text);
		mWheels = new WheelView[] { (WheelView) mDialog.findViewById(R.id.year_pv),
				(WheelView) mDialog.findViewById(R.id.month_pv), (WheelView) mDialog.findViewById(R.id.day_pv),
				(WheelView) mDialog.findViewById(R.id.hour_pv), (WheelView) mDialog.findViewById(R.id.minute_pv) };
		for (int i = 0; i < mWheels.length; i++) {
			final int field = i;
			mWheels[i].addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					if (!mUpdating) {
						mSelected[field] = min(field) + newValue;
						refresh();
					}
				}
			});
		}

		mDialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				mHandler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", mSelected[0], mSelected[1],
						mSelected[2], mSelected[3], mSelected[4]));
			}
		});
	}

	/** Whether the hour and minute wheels show; without them the time keeps the shown one's. */
	public void showSpecificTime(boolean show) {
		mShowTime = show;
		int visibility = show ? View.VISIBLE : View.GONE;
		mWheels[3].setVisibility(visibility);
		mWheels[4].setVisibility(visibility);
		mHourTxt.setVisibility(visibility);
		mMinuteTxt.setVisibility(visibility);
	}

	/** Whether the wheels wrap around at their ends. */
	public void setIsLoop(boolean isLoop) {
		mLoop = isLoop;
		for (WheelView wheel : mWheels) {
			wheel.setCyclic(isLoop);
		}
	}

	public void setDateDialogTitle(String title) {
		mTitleTxt.setText(title);
	}

	/**
	 * Opens the dialog on time ("yyyy-MM-dd HH:mm", or "yyyy-MM-dd" for midnight), moved into the
	 * range. Nothing opens when the range could not be read or ends before it starts.
	 */
	public void show(String time) {
		if (mStart == null || mEnd == null || compare(mStart, mEnd, 5) > 0) {
			return;
		}
		int[] shown = parse(time);
		System.arraycopy(shown != null ? shown : mStart, 0, mSelected, 0, 5);
		refresh();
		mDialog.show();
	}

	/** Keeps the selection inside the range and rebuilds every wheel for it. */
	private void refresh() {
		mUpdating = true;
		for (int field = 0; field < 5; field++) {
			int min = min(field);
			int max = max(field);
			mSelected[field] = Math.max(min, Math.min(max, mSelected[field]));
			NumericWheelAdapter adapter = new NumericWheelAdapter(mContext, min, max, field == 0 ? null : "%02d");
			adapter.setLabel(mLabels[field]);
			mWheels[field].setViewAdapter(adapter);
			mWheels[field].setCyclic(mLoop);
			mWheels[field].setCurrentItem(mSelected[field] - min);
		}
		mUpdating = false;
	}

	/** The lowest value of a field: the start's while the fields before it equal the start's. */
	private int min(int field) {
		if (compare(mSelected, mStart, field) == 0) {
			return mStart[field];
		}
		return field == 1 || field == 2 ? 1 : 0;
	}

	/** The highest value of a field: the end's while the fields before it equal the end's. */
	private int max(int field) {
		if (compare(mSelected, mEnd, field) == 0) {
			return mEnd[field];
		}
		switch (field) {
		case 1:
			return 12;
		case 2:
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.set(mSelected[0], mSelected[1] - 1, 1);
			return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		case 3:
			return 23;
		case 4:
			return 59;
		default:
			return mEnd[0];
		}
	}

	/** Compares the first count fields of a and b. */
	private static int compare(int[] a, int[] b, int count) {
		for (int i = 0; i < count; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return 0;
	}

	/** {year, month, day, hour, minute} of "yyyy-MM-dd HH:mm" or "yyyy-MM-dd", or null. */
	private static int[] parse(String text) {
		if (text == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		try {
			String format = text.trim().length() > FORMAT_DATE.length() ? FORMAT_TIME : FORMAT_DATE;
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
			sdf.setLenient(false);
			cal.setTime(sdf.parse(text.trim()));
		} catch (ParseException e) {
			return null;
		}
		return new int[] { cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE) };
	}
}
