/*
 * Static date helpers that format, parse and subtract times, mostly in the yyyy-MM-dd HH:mm:ss
 * pattern. Each call builds its own SimpleDateFormat. The app's "now" is the device clock plus
 * clientServerTimeDiff, set through initTimeDiff. getCurrentTime, getFormatCurrentTimeToDate,
 * createTime and dateDay(String) use that adjusted clock. getRelativeDate and the paths that call
 * new Date() use the raw device clock. Parse failures are caught and turned into 0, null or ""
 * instead of being thrown.
 */
package com.norvelor.live.utils;

import android.content.Context;

import com.norvelor.live.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTools {

	/**
	 * Milliseconds added to System.currentTimeMillis; stays 0 until initTimeDiff is called.
	 */
	public static long clientServerTimeDiff = 0;

	/**
	 * These patterns are public and not final, so reassigning one changes every method that reads
	 * it.
	 */
	public static String APPLICATION_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String APPLICATION_CREATEDATE_FORMAT = "yyyyMMddHHmmss";

	public static String APPLICATION_DATE_NOTTIME_FORMAT = "yyyy-MM-dd";
	public static String APPLICATION_DATE = "yyyyMMdd";

	public static String WEIBO_DATE_FORMAT = "MM.dd HH:mm";

	public static String getFormatCurrentTimeString() {
		return getFormatDateTime(getFormatCurrentTimeToDate(),
				APPLICATION_DATE_FORMAT);
	}

	/**
	 * get the day of the month
	 */
	public static int getDayOfMonthDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	public static int getMonthOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based, so January returns 0.
		return calendar.get(Calendar.MONTH);
	}

	/**
	 * get the fommat date time
	 * 
	 */
	public static String getFormatDateTime(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * get the day of the week
	 */

	public static int getDayOfWeek(String year, String month, String day) {
		// Subtracts one because GregorianCalendar months are zero-based: month "3" becomes 2,
		// which is March.
		return new GregorianCalendar(new Integer(year), new Integer(
				month) - 1, new Integer(day)).get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Expects year, month, day order. If both separators are present, "-" wins. A separator at
	 * index 0 is ignored. With no separator, temp stays null and temp[0] throws
	 * NullPointerException.
	 */
	public static int getDayOfWeek(String date) {
		String[] temp = null;
		if (date.indexOf("/") > 0)
			temp = date.split("/");
		if (date.indexOf("-") > 0)
			temp = date.split("-");

		return getDayOfWeek(temp[0], temp[1], temp[2]);
	}

	/*
	 * 计算一段时间
	 */
	public static Date getDateAdd(Date date, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// A negative amount moves back in time, and month and year boundaries roll over.
		cal.add(Calendar.DATE, amount);
		return cal.getTime();
	}

	public static String getFormatDateAdd(Date date, int amount, String format) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, amount);
		return getFormatDateTime(cal.getTime(), format);
	}

	/**
	 * Returns start minus end in whole seconds, truncated; 10:00:30 minus 10:00:00 gives 30.
	 * Returns 0 if either string fails to parse.
	 */
	public static long getDiff(String startTime, String endTime) {
		long diff = 0;
		SimpleDateFormat ft = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		Date startDate;
		try {
			startDate = ft.parse(startTime);
			Date endDate = ft.parse(endTime);
			diff = startDate.getTime() - endDate.getTime();
			diff = diff / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}

	public static Date getDateByString(String timeFormat) {

		Date date = null;
		try {
			SimpleDateFormat ft = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
			date = ft.parse(timeFormat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * An empty timeSrc uses the device's now, which gives "0秒前". Returns null on a parse failure.
	 */
	public static String getDateByString(String timeSrc, String timeFormat) {

		String relativeDate = null;
		try {
			SimpleDateFormat ft = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
			Date date = new Date();
			if (!Utility.isEmpty(timeSrc))
				date = ft.parse(timeSrc);

			relativeDate = getRelativeDate(date, timeFormat);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return relativeDate;
	}

	// 格式化日期
	public static String dateFormatNormal(Date date) {
		if (date == null)
			return null;
		else {
			SimpleDateFormat originalSdf = new SimpleDateFormat(
					APPLICATION_DATE_FORMAT);
			return originalSdf.format(date);
		}
	}

	// 格式化日期
	public static String dateFormatNotTime(Date date) {
		if (date == null)
			return null;
		else {
			SimpleDateFormat originalSdf = new SimpleDateFormat(
					APPLICATION_DATE_NOTTIME_FORMAT);
			return originalSdf.format(date);
		}
	}

	// 格式化日期
	public static String dateFormat(Date date) {
		if (date == null)
			return null;
		else {
			SimpleDateFormat originalSdf = new SimpleDateFormat(APPLICATION_DATE);
			return originalSdf.format(date);
		}
	}

	// 计算时间的间隔
	public static long dateDay(String startTime, String endTime) {
		// Returns end minus start in seconds, even though the variable is named min: 10:00:00 to
		// 10:01:30 gives 90. An empty or "0" argument is replaced by an all-zero timestamp before
		// parsing. A parse failure returns 0.
		if (Utility.isEmpty(startTime) || "0".equals(startTime)) {
			startTime = "0000-00-00 00:00:00";
		}
		if (Utility.isEmpty(endTime) || "0".equals(endTime)) {
			endTime = "0000-00-00 00:00:00";
		}
		SimpleDateFormat sd = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		long ns = 1000;
		long diff = 0;
		long min = 0;
		long start = 0;
		long end = 0;
		try {
			start = sd.parse(startTime).getTime();
			end = sd.parse(endTime).getTime();
			diff = end - start;
			min = diff / ns;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return min;
	}

	public static long strDayToTime(String startTime) {
		SimpleDateFormat sd = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		long ret = 0;
		try {
			ret = sd.parse(startTime).getTime();
		} catch (ParseException e) {
			Log.i("wave", "error:" + e.getMessage());
		}

		return ret;
	}

	/**
	 * The end is the offset-adjusted now. An empty start uses the raw device clock, so the result
	 * is roughly the offset in seconds; an offset of 5000 ms gives 5.
	 */
	public static long dateDay(String startTime) {
		if (Utility.isEmpty(startTime)) {
			final String datetime = dateFormatNormal(new Date());
			startTime = datetime;
			return dateDay(startTime, dateFormatNormal(getFormatCurrentTimeToDate()));
		}
		
		return dateDay(startTime, dateFormatNormal(getFormatCurrentTimeToDate()));
	}

	public static String formatNorDate(String dateStr) {
		if (Utility.isEmpty(dateStr) || "0".equals(dateStr))
			return "";
		// The length check only prints the value; parsing still goes ahead.
		if (dateStr.length() != 19)
			System.out.println(dateStr);
		SimpleDateFormat originalSdf = new SimpleDateFormat(
				APPLICATION_DATE_FORMAT);
		SimpleDateFormat normalSdf = new SimpleDateFormat("HH:mm");
		String s = "";
		try {
			Date date = originalSdf.parse(dateStr);
			s = normalSdf.format(date);
		} catch (ParseException e) {
			Log.i("formatNorDate", e.getMessage());
			s = "";
		}
		return s;
	}

	/**
	 * 将给定字符串的时间字符串换成long型
	 * 
	 * @param dateTime
	 * @return
	 */
	public static long getDayTimeByString(String dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		long time = 0;
		try {
			// A failure returns 0, the same value as the epoch, so callers cannot tell the two
			// apart.
			time = sdf.parse(dateTime).getTime();
		} catch (ParseException e) {
			Log.i("wave", "exception :getDayTimeByString:" + dateTime);
		}
		return time;
	}

	public static String getRelativeDate(Date date, String timeFormat) {
		Date now = new Date();
		String ret = "";
		String prefix = "";
		String sec = "秒";
		String min = "分";
		String hour = "小时";
		String day = "天";
		String suffix = "前";
		// 计算时间差（单位为秒）
		long diff = (now.getTime() - date.getTime()) / 1000;
		// A future date counts as 0 seconds ago.
		if (diff < 0)
			diff = 0;
		if (diff < 60) {
			ret = prefix + diff + sec + suffix;
		} else if ((diff /= 60) < 60) {
			ret = prefix + diff + min + suffix;
		} else if ((diff /= 60) < 24) {
			ret = prefix + diff + hour + suffix;
		} else if ((diff /= 24) < 20) {
			ret = prefix + diff + day + suffix;
		} else {
			ret = getFormatDateTime(date, timeFormat);
		}
		return ret;
	}

	public static int proressValue(String currTime, int duration) {
		final int PROGRESS_MAX = 100;
		long progressCurTime = dateDay(currTime);
		// Elapsed seconds since currTime times 100, divided by duration, so duration must be in
		// seconds for a 0 to 100 result. For 300 s elapsed and a duration of 1200, the result is
		// 25. The value is not clamped, and a duration of 0 gives 0.
		return duration != 0 ? (int) (PROGRESS_MAX * progressCurTime / duration)
				: 0;
	}

	public static long getCurrentTime() {
		return System.currentTimeMillis() + clientServerTimeDiff;
	}

	public static Date getFormatCurrentTimeToDate() {
		return new Date(getCurrentTime());
	}

	public static void initTimeDiff(long time) {
		clientServerTimeDiff = time;
	}
	
	public static String getDateFormatString(String dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
		String timeStr = null;
		try {
			timeStr = sdfTime.format(sdf.parse(dateTime));
		} catch (ParseException e) {

		}
		return timeStr;
	}
	public static String createTime() {
		DateFormat dateFormat = new SimpleDateFormat(
				APPLICATION_CREATEDATE_FORMAT);
		// DateFormat.format(Object) accepts the long as a Number of milliseconds.
		return dateFormat.format(getCurrentTime());
	}

	public static String format(String time, Context ctx) {
		String ret;
		if (Utility.isEmpty(time)) {
			ret = "";
		} else {
			// Strings shorter than 11 characters are taken as seconds and get "000" appended to
			// become milliseconds. Non-digit input throws NumberFormatException.
			long longtime = Long.parseLong(time.length() < 11 ? time + "000"
					: time);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(longtime);

			DateFormat dateFormat = new SimpleDateFormat(WEIBO_DATE_FORMAT);
			String date = dateFormat.format(calendar.getTime());

			// DAY_OF_WEEK runs from 1 to 7, so Sunday maps to index 0. The resource array must
			// hold seven entries starting with Sunday.
			int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

			if (weekIndex < 0) {
				weekIndex = 6;
			}
			String[] week = ctx.getResources().getStringArray(
					R.array.program_list_week);
			ret = date + "  " + week[weekIndex];
		}
		return ret;
	}
	public static String formatHHMM(String time, Context ctx) {
		String ret;
		if (Utility.isEmpty(time)) {
			ret = "";
		} else {
			long longtime = Long.parseLong(time.length() < 11 ? time + "000"
					: time);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(longtime);

			DateFormat dateFormat = new SimpleDateFormat("HH:mm");
			ret = dateFormat.format(calendar.getTime());
		}
		return ret;
	}
}
