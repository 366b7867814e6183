/*
 * Popup with wheel pickers for year, month, day, morning or afternoon, hour and minute, used to
 * choose a delayed send time. getDataPick captures the current time, builds the wheel adapters and
 * preselects a moment 20 minutes ahead. A shared scroll listener rebuilds the day wheel whenever
 * any listening wheel settles, so its length matches the chosen month. On OK, isDateLegal rechecks
 * the 20-minute rule against the captured time before the OnDelayGetData callback receives a
 * "yyyy-MM-dd HH:mm:00" string; Clear sends null instead. The file also holds two standalone date
 * helpers, one computing whole years since a date and one mapping a month and day to a zodiac
 * sign.
 */
package com.synelor.android.ui.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.synelor.android.R;
import com.synelor.android.ui.common.MyAlertDialog;
import com.synelor.android.ui.common.wheel.ArrayWheelAdapter;
import com.synelor.android.ui.common.wheel.NumericWheelAdapter;
import com.synelor.android.ui.common.wheel.OnWheelScrollListener;
import com.synelor.android.ui.common.wheel.WheelView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MessageDelaySendPop extends PopupWindow implements View.OnClickListener {

    private View popView;
    private Context mContext;
    private TextView mOkTxt;
    private TextView mCancelTxt;
    private TextView mClearTxt;
    /**
     * Called from onClick for both Clear and OK without a null check, so setOnDelayData must be
     * called before the popup is shown.
     */
    private OnDelayGetData mOnDelayGetData;
    private String mDelayStr;
    private MyAlertDialog alert;

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView morning_afternoon;
    private WheelView hour;
    private WheelView minute;

    /**
     * Snapshot of the current time taken by getDataPick; isDateLegal measures the 20-minute rule
     * from this snapshot, not from the moment OK is pressed.
     */
    private int curYear; //当前年
    private int curMonth; //当前月
    private int curDate; //当前日
    private int currHour;
    private int currMinute;

    public void setOnDelayData(OnDelayGetData onDelayData) {
        this.mOnDelayGetData = onDelayData;
    }

    public MessageDelaySendPop(Context context) {
        super(context);

        mContext=context;
        // The cast requires the popup to be built with an Activity context; any other Context type
        // throws ClassCastException here.
        alert=new MyAlertDialog((Activity)mContext);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popView = inflater.inflate(R.layout.message_delay_send_pop, null);

        mOkTxt=(TextView)popView.findViewById(R.id.okTxt);
        mCancelTxt=(TextView)popView.findViewById(R.id.cancelTxt);
        mClearTxt=(TextView)popView.findViewById(R.id.clearTxt);

        mOkTxt.setOnClickListener(this);
        mCancelTxt.setOnClickListener(this);
        mClearTxt.setOnClickListener(this);

        setContentView(popView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0x4C000000);
        setBackgroundDrawable(dw);

        // Runs once at construction; getNewDateTime repeats it to refresh the snapshot and
        // preselection before the popup is shown again.
        getDataPick();
    }

    public void getNewDateTime() {
        getDataPick();
    }

    // Choose Time
    private void getDataPick() {
        Calendar c = Calendar.getInstance();

        // The year wheel runs from 1950 to next year, so wheel index plus 1950 gives the year
        // everywhere else in the class.
        int norYear = c.get(Calendar.YEAR)+1;
        this.curYear=c.get(Calendar.YEAR); // 当前年
        this.curMonth=c.get(Calendar.MONTH) + 1;// 当前月
        this.curDate=c.get(Calendar.DATE); // 当前日
        this.currHour=c.get(Calendar.HOUR_OF_DAY);
        this.currMinute=c.get(Calendar.MINUTE);

        year = (WheelView) popView.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(mContext, 1950, norYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(true);// 可以循环滚动
        year.addScrollingListener(scrollListener);

        month = (WheelView) popView.findViewById(R.id.month);
        // Month indices 0 to 11 map to months 1 to 12, hence the +1 when the index is read back.
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(mContext, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);

        // 日
        day = (WheelView) popView.findViewById(R.id.day);
        // The day wheel gets its length from the current month and has no scroll listener of its
        // own; scrollListener resizes it after other wheels move.
        initDay(curYear, curMonth);
        day.setCyclic(true);

        // 上下午
        morning_afternoon = (WheelView) popView.findViewById(R.id.time);
        String[] times = new String[]{"上午","下午"};
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<String>(mContext, times);
        morning_afternoon.setViewAdapter(arrayWheelAdapter);
        morning_afternoon.setCyclic(false);
        morning_afternoon.addScrollingListener(scrollListener);
        // 时
        hour = (WheelView) popView.findViewById(R.id.min);
        // Hour values start at 0, so the wheel index is the hour of day itself; the minute wheel
        // below works the same way.
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(mContext, 0, 23, "%02d");
        numericWheelAdapter3.setLabel("时");
        hour.setViewAdapter(numericWheelAdapter3);
        hour.setCyclic(true);
        hour.addScrollingListener(scrollListener);

        // 分
        minute = (WheelView) popView.findViewById(R.id.sec);
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(mContext, 0, 59, "%02d");
        numericWheelAdapter4.setLabel("分");
        minute.setViewAdapter(numericWheelAdapter4);
        minute.setCyclic(true);
        minute.addScrollingListener(scrollListener);

        year.setVisibleItems(7);// 设置显示行数
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        morning_afternoon.setVisibleItems(7);
        hour.setVisibleItems(7);
        minute.setVisibleItems(7);

        // Preselects 20 minutes after now, carrying overflow into the hour, day, month and year in
        // turn. Example: January 31 at 23:50 gives minute 70, so minute 10 and hour 24, so hour 0
        // and day index 31; January has 31 days, so day index 0 and month index 1, which is
        // February 1 at 00:10.
        int initMinute = currMinute+20;
        int initHour = currHour;
        int initDate = curDate-1;
        int initMonth = curMonth-1;
        int initYear = curYear-1950;
        if(initMinute>=60){
            initMinute-=60;
            initHour++;
            if(initHour>=24){
                initHour-=24;
                initDate++;
                // Get Month Totle Day
                int totalDate = getDay(initYear+1950,initMonth+1);
                if((initDate+1)>totalDate){
                    initDate-=totalDate;
                    initMonth++;
                    if((initMonth+1)>12){
                        initMonth-=12;
                        initYear++;
                    }
                }
            }
        }

        // 初始化时间
        year.setCurrentItem(initYear);
        month.setCurrentItem(initMonth);
        day.setCurrentItem(initDate);
        hour.setCurrentItem(initHour);
        minute.setCurrentItem(initMinute);
        int date = year.getCurrentItem()+1950;//年
    }

    // 某年某月的天数
    private int getDay(int selectYear, int selectMonth) {
        boolean isLeapYear = false;
        // Counts a year as leap when it is divisible by 4, which only changes the February result.
        switch (selectYear%4){
            case 0:
                isLeapYear = true;
                break;
            default:
                isLeapYear = false;
                break;
        }
        // Months 1, 3, 5, 7, 8, 10 and 12 return 31, February 28 or 29, and every other value,
        // including out-of-range ones, falls to the default 30.
        int days = 31;
        switch (selectMonth) {
            case 1:
                days = 31;
                break;
            case 2:
                if (isLeapYear) {
                    days = 29;
                }
                else{
                    days = 28;
                }
                break;
            case 3:
                days = 31;
                break;
            case 5:
                days = 31;
                break;
            case 7:
                days =  31;
                break;
            case 8:
                days = 31;
                break;
            case 10:
                days = 31;
                break;
            case 12:
                days = 31;
                break;
            default:
                days = 30;
                break;

        }
        return days;
    }

    // 设置天数
    private void initDay(int arg1, int arg2) {
        // Replaces the whole day adapter with one running from 1 to the month's length.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(mContext, 1, getDay(arg1, arg2), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Returns whole years from a "yyyy-MM-dd" date up to today as a string, or "0" when the input
     * is empty, lies in the future or fails to parse.
     */
    public static final String calculateDatePoor(String birty) {

        SimpleDateFormat sdf = null;
        String age = "0";
        try {
            if (TextUtils.isEmpty(birty)) {
                return "0";
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date birdth = sdf.parse(birty);
                // Formatting and reparsing today drops the time of day, so both dates are midnight
                // and the day difference is exact.
                Date now = sdf.parse(sdf.format(new Date()));
                if ((birdth.getTime() > now.getTime())) {
                    return "0";
                }
                // Counts both end days, so a date 730 days ago gives 731.
                long day = (now.getTime() - birdth.getTime()) / (24 * 60 * 60 * 1000) + 1;
                DecimalFormat dF = new DecimalFormat("0.00");
                // The ratio is rounded to two decimals before being truncated to an int, so 731 /
                // 365 gives "2.00" and age 2, while 729 / 365 also rounds up to "2.00" and gives
                // 2.
                String year = dF.format(day / 365.0f) + "";
                if (!TextUtils.isEmpty(year)) {
                    Double d = new Double(year);
                    age = String.valueOf(d.intValue());
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * 根据用户生日计算星座
     *
     */
    public String getAstro(int month, int day) {
        // The table has 13 entries with the first sign repeated at the end, so index month or
        // month - 1 always falls within range for months 1 to 12.
        String[] astro = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] arr = new int[]{20, 19, 21, 21,     21,     22,     23,  23, 23, 23, 22, 22};// 两个星座分割日
        int index = month;
        // 所查询日期在分割日之前，索引 - 1
        if (day < arr[month - 1]) {
            index = index - 1;
        }
        // 返回索引指向的星座string
        return astro[index];
    }

    /**
     * Attached to the year, month, morning or afternoon, hour and minute wheels, but not to the
     * day wheel.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Recomputes the day count from the year and month wheels whenever any listening wheel
            // settles, so switching to February shortens the day wheel.
            int n_year = year.getCurrentItem() + 1950;
            int n_month = month.getCurrentItem() + 1;
            initDay(n_year, n_month);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clearTxt:
                // Clear reports null to the listener, which distinguishes it from a chosen time;
                // Cancel reports nothing.
                mOnDelayGetData.onDataCallBack(null);
                dismiss();
                break;
            case R.id.cancelTxt:
                dismiss();
                break;
            case R.id.okTxt:
                // Turns wheel indices back into calendar values using the same offsets as
                // getDataPick; the morning or afternoon wheel is not read.
                int selectYear = year.getCurrentItem()+1950;//year
                int selectMonth = month.getCurrentItem()+1;//month
                int selectDay = day.getCurrentItem()+1;//day
                int selectHour = hour.getCurrentItem();
                int selectMinute = minute.getCurrentItem();
                boolean isLegal = isDateLegal(selectYear,selectMonth,selectDay,selectHour,selectMinute);
                if(isLegal){
                    // Pads month, day, hour and minute to two digits and fixes seconds at 00, so
                    // month index 2 and minute 5 become "03" and "05".
                    mDelayStr = year.getCurrentItem() + 1950 + "-"
                            + ((month.getCurrentItem() + 1)<10?("0"+(month.getCurrentItem() + 1)):(month.getCurrentItem() + 1)) + "-" + ((day.getCurrentItem() + 1)<10?("0"+(day.getCurrentItem() + 1)):(day.getCurrentItem() + 1)) + " "
                            + (hour.getCurrentItem()<10?("0"+hour.getCurrentItem()):hour.getCurrentItem())+ ":"
                            + (minute.getCurrentItem()<10?("0"+minute.getCurrentItem()):minute.getCurrentItem())+ ":"
                            +"00";

                    if (mDelayStr != null && !mDelayStr.equals("")) {
                        mOnDelayGetData.onDataCallBack(mDelayStr);
                    }
                    dismiss();
                }else{
                    // The popup stays open when the chosen time is too early, so the user can
                    // adjust it.
                    alert.alert("","时间必须大于当前时间20分钟",false);
                }
                break;
        }
    }

    /**
     * Returns true when the selection is at least 20 minutes after the snapshot from getDataPick;
     * exactly 20 minutes counts as valid.
     */
    private boolean isDateLegal(int year, int month, int date, int hour, int minute){
        Date currDate = toDate(curYear,curMonth,curDate,currHour,currMinute);
        Date selectDate = toDate(year,month,date,hour,minute);
        Date legalDate = new Date(currDate.getTime()+20*60*1000);

        if(selectDate.after(legalDate)||selectDate.equals(legalDate)){
            return true;
        }else{
            return false;
        }
    }

    private static Date toDate(int year, int month, int date, int hour, int minute){
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds first, so two values built with the same fields
        // compare equal and the boundary case in isDateLegal succeeds.
        c.clear();
        c.set(year, month - 1, date, hour, minute);
        return c.getTime();
    }

    /**
     * Receives either the formatted "yyyy-MM-dd HH:mm:00" time or null after Clear.
     */
    public interface OnDelayGetData{
        public void onDataCallBack(String delayDateStr);
    }
}
