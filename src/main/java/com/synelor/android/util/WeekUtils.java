package com.synelor.android.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 周次计算
 * <p>
 * Weeks run Monday to Sunday. Week 1 of a year is the week holding 1 January, and weeks are
 * counted on through the week holding 31 December, so every day of a year lies in one of its
 * weeks and the weeks at the two ends may reach into the neighbouring years. Dates are returned
 * as "year-month-day" without zero padding, e.g. "2024-1-1".
 */
public class WeekUtils {

	private static final int FIRST_DAY_OF_WEEK = Calendar.MONDAY;

	/**
	 * The date that is after days past year-month-day, month counted from 1. For example
	 * (2024, 2, 28, 2) gives "2024-3-1".
	 */
	public String getAfterDay(int year, int month, int day, int after) {
		Calendar cal = newCalendar();
		cal.set(year, month - 1, day);
		cal.add(Calendar.DATE, after);
		return format(cal);
	}

	/**
	 * Week number of date within its own calendar year, counted as in the class comment. For
	 * example 31 December 2024, a Tuesday, gives 53, not 1.
	 */
	public int getCurrentWeekNo(Date date) {
		Calendar cal = newCalendar();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		return (cal.get(Calendar.DAY_OF_YEAR) - 1 + getOffset(year)) / 7 + 1;
	}

	/**
	 * First day (Monday) of week weekNo of year; for week 1 this may fall in the year before.
	 */
	public String getStartDayOfWeekNo(int year, int weekNo) {
		return format(getStartOfWeek(year, weekNo));
	}

	/**
	 * Last day (Sunday) of week weekNo of year; for the last week this may fall in the year after.
	 */
	public String getEndDayOfWeekNo(int year, int weekNo) {
		Calendar cal = getStartOfWeek(year, weekNo);
		cal.add(Calendar.DATE, 6);
		return format(cal);
	}

	/**
	 * Number of weeks of year, that is the week number of 31 December: 53, or 54 in a leap year
	 * starting on a Sunday.
	 */
	public int getMaxWeekNumOfYear(int year) {
		Calendar cal = newCalendar();
		cal.set(year, Calendar.DECEMBER, 31);
		return getCurrentWeekNo(cal.getTime());
	}

	// Days from the start of week 1 to 1 January, 0 to 6.
	private int getOffset(int year) {
		Calendar cal = newCalendar();
		cal.set(year, Calendar.JANUARY, 1);
		return (cal.get(Calendar.DAY_OF_WEEK) - FIRST_DAY_OF_WEEK + 7) % 7;
	}

	private Calendar getStartOfWeek(int year, int weekNo) {
		Calendar cal = newCalendar();
		cal.set(year, Calendar.JANUARY, 1);
		cal.add(Calendar.DATE, (weekNo - 1) * 7 - getOffset(year));
		return cal;
	}

	// Gregorian whatever the locale, set to noon so that daylight-saving changes never move a date.
	private Calendar newCalendar() {
		Calendar cal = new GregorianCalendar();
		cal.clear();
		cal.set(Calendar.HOUR_OF_DAY, 12);
		return cal;
	}

	private String format(Calendar cal) {
		return cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH);
	}
}
