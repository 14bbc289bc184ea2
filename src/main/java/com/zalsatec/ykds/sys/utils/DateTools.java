/*
 * Date helpers built on SimpleDateFormat and Calendar in the default time zone, centred on the
 * pattern "yyyy-MM-dd HH:mm:ss". A shared millisecond offset, set by initTimeDiff, shifts the
 * app's notion of "now" in getCurrentTime and everything that calls it. Most parsers swallow
 * ParseException and return a fallback of 0, "", or null depending on the method.
 */
package com.zalsatec.ykds.sys.utils;

import android.content.Context;

import com.common.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTools {
	/**
	 * 应用客户端统一的时间格式，如果需要更改整个系统的时间格式，该属性全部被使用的位置均会跟着更改
	 */
	public static String APPLICATION_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String APPLICATION_CREATEDATE_FORMAT = "yyyyMMddHHmmss";

	public static String WEIBO_DATE_FORMAT = "MM.dd HH:mm";

	/**
	 * 不带时间的 日期格式
	 */
	public static String APPLICATION_DATE_NOTTIME_FORMAT = "yyyy-MM-dd";

	public static String APPLICATION_DATE = "yyyyMMdd";

	/**
	 * Milliseconds added to the device clock. For example, 5000 makes getCurrentTime run 5 s
	 * ahead.
	 */
	public static long clientServerTimeDiff = 0;

	/**
	 * 得到当前时间，默认的格式
	 * 
	 * @return
	 */
	public static String getFormatCurrentTimeString() {
		return getFormatDateTime(getFormatCurrentTimeToDate(),
				APPLICATION_DATE_FORMAT);
	}

	/**
	 * 返回当月中的某一天
	 * 
	 * @param date
	 * @return 1~（28，29，30，31）
	 */
	public static int getDayOfMonthDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回本周中的某一天
	 * 
	 * @param date
	 * @return 1~7依次代表周日到周六
	 */
	public static int getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 返回当年中的某月
	 * 
	 * @param date
	 * @return 0~11依次代表一月到十二月
	 */
	public static int getMonthOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MONTH);
	}

	/**
	 * 得到给定时间按规定格式输出
	 * 
	 * @param date
	 * @param formatter
	 *            要转换的格式
	 * @return
	 */
	public static String getFormatDateTime(Date date, String formatter) {
		// A new formatter is made per call, so no formatter instance is shared between threads.
		SimpleDateFormat formatter1 = new SimpleDateFormat(formatter);
		return formatter1.format(date);
	}

	/**
	 * 按照年、月、日得到对应的周次
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return
	 */
	public static int getDayOfWeek(String year, String month, String day) {
		// The month is taken as 1-based and converted to Calendar's 0-based month, so
		// ("2020","3","1") means March 1. Non-numeric parts throw NumberFormatException.
		GregorianCalendar c = new GregorianCalendar(new Integer(year),
				new Integer(month) - 1, new Integer(day));
		return c.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 按照年、月、日得到对应的周次
	 * 
	 * @param date
	 *            YYYY-MM-DD或者YYYY/MM/DD
	 * @return
	 */
	public static int getDayOfWeek(String date) {
		String[] s = null;
		// "-" is checked after "/", so it wins if both are present. For example, "2020-03-01"
		// splits to ["2020","03","01"]. A separator at index 0 does not count, and with neither
		// one, s stays null and s[0] throws NullPointerException.
		if (date.indexOf("/") > 0) {
			s = date.split("/");
		}
		if (date.indexOf("-") > 0) {
			s = date.split("-");
		}
		return getDayOfWeek(s[0], s[1], s[2]);
	}

	/**
	 * 得到以给定时间为起点date+days以后的时间值
	 * 
	 * @param date
	 * @param days
	 * @return
	 */
	public static Date getDateAdd(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	/**
	 * 得到以给定时间为起点date+days以后的时间值
	 * 
	 * @param date
	 * @param days
	 * @return
	 */
	public static String getFormatDateAdd(Date date, int days,
			String formatter) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, days);
		return getFormatDateTime(cal.getTime(), formatter);
	}

	/**
	 * 计算两个时间差，返回的是的秒
	 * 
	 * @return 秒
	 */
	public static long getDiff(String date1, String date2) {
		// The result is date1 minus date2. "2020-01-01 00:01:30" minus "2020-01-01 00:00:00" gives
		// 90, and a negative gap gives a negative value.
		SimpleDateFormat format = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		Date d1;
		Date d2;
		try {
			d1 = format.parse(date1);
			d2 = format.parse(date2);
			// 毫秒ms
			long diff = d1.getTime() - d2.getTime();
			// Integer division drops leftover milliseconds toward zero.
			return diff / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
	/**
	 * 字符串转时间究
	 * @return 
	 */
	public static Date getDateByString(String date) {
		try {
			return new SimpleDateFormat(APPLICATION_DATE_FORMAT,Locale.CHINA).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 字符串转为时间格式
	 *
	 * @return
	 */
	public static String getDateByString(String dateStr,String formatter) {
		// An empty dateStr means now, which gives "0秒前". The formatter argument only matters once
		// the gap reaches 20 days, and a parse failure returns null.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					APPLICATION_DATE_FORMAT);
			Date now = new Date();
			Date uiDate = !Utility.isEmpty(dateStr) ? sdf.parse(dateStr) : now;
			return getRelativeDate(uiDate,formatter);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取标准格式中的日期
	 *
	 * @param date
	 * @return
	 */
	public static String dateFormatNormal(Date date) {
		return date == null ? null : new SimpleDateFormat(APPLICATION_DATE_FORMAT).format(date);
	}

	/**
	 * 获取不带时间的日期
	 * @param date
	 * @return
	 */
	public static String dateFormatNotTime(Date date) {
		return date == null ? null : new SimpleDateFormat(APPLICATION_DATE_NOTTIME_FORMAT).format(date);
	}

	public static String dateFormat(Date date) {
		return date == null ? null : new SimpleDateFormat(APPLICATION_DATE).format(date);
	}

	/**
	 * 计算两个时间差 返回秒数
	 *
	 * @return
	 */
	public static long dateDay(String beginDateStr, String endDateStr) {
		// Empty or "0" inputs are replaced by the placeholder "0000-00-00 00:00:00" before
		// parsing. The result is end minus begin in seconds, and 0 is returned on a parse failure.
		if (Utility.isEmpty(beginDateStr) || "0".equals(beginDateStr)) {
			beginDateStr = "0000-00-00 00:00:00";
		}
		if (Utility.isEmpty(endDateStr) || "0".equals(endDateStr)) {
			endDateStr = "0000-00-00 00:00:00";
		}
		SimpleDateFormat format = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		long day = 0;
		try {
			long beginTime = format.parse(beginDateStr).getTime();
			long endTime = format.parse(endDateStr).getTime();
			day = (endTime - beginTime) / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/**
	 * 日期转为long
	 *
	 * @return
	 */
	public static long strDayToTime(String beginDateStr) {

		SimpleDateFormat format = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		long time = 0;
		try {
			time = format.parse(beginDateStr).getTime();

			return time;
		} catch (ParseException e) {

		}

		return time;
	}

	/**
	 * Gives the seconds from beginDate to the corrected now. With an empty beginDate it compares
	 * raw now with corrected now, yielding about clientServerTimeDiff/1000; for example, 5000 ms
	 * gives 5.
	 */
	public static long dateDay(String beginDate) {
		return Utility.isEmpty(beginDate) ? dateDay(
				dateFormatNormal(new Date()),
				dateFormatNormal(getFormatCurrentTimeToDate()))
				: dateDay(beginDate, dateFormatNormal(getFormatCurrentTimeToDate()));
	}

	/**
	 * 日期转换为标准日期格式
	 *
	 * @param date
	 * @return
	 */
	public static String formatNorDate(String date) {
		// Returns only the clock part: "2020-03-01 08:05:00" becomes "08:05". Empty input, "0" or
		// an unparsable value gives "". A length other than 19 only prints the value.
		if (!Utility.isEmpty(date) && !"0".equals(date)) {

			if (date.length() != 19) {
				System.out.println(date);
			}

			SimpleDateFormat format = new SimpleDateFormat(
					APPLICATION_DATE_FORMAT);
			SimpleDateFormat formatDay = new SimpleDateFormat("HH:mm");
			try {
				Date day = format.parse(date);
				return formatDay.format(day);
			} catch (ParseException e) {
				Logger.i("formatNorDate", e.getMessage());
			}
		}
		return "";
	}

	/**
	 * 获取时间戳
	 *
	 * @param hour
	 * @return
	 */
	public static long getDayTimeByString(String hour) {

		SimpleDateFormat format = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		long time = 0;
		try {
			time = format.parse(hour).getTime();
		} catch (ParseException e) {
			Logger.i("wave", "exception :getDayTimeByString:" + hour);
		}

		return time;
	}

	/**
	 * 获取日期的相对值， 主要用于微博等模块显示发布信息的时间，时间间隔不小于20天的，按给定格式显示时间。 时间间隔小于20天的，
	 * 显示X天、X小时、X分或X秒以前
	 *
	 *            时间值
	 *            formatter 格式
	 *
	 * @return
	 */
	public static String getRelativeDate(Date date,String formatter) {
		// Future dates are clamped to 0 s. For example, 7200 s is at least 60, so it becomes 120
		// min, which is at least 60, so it becomes 2 h and returns "2小时前". Gaps of 20 days or more
		// are formatted with the formatter instead.
		long now = new Date().getTime();
		long gitTime = now - date.getTime();
		long gitseconds = gitTime / 1000;
		if (gitseconds < 0) {
			gitseconds = 0;
		}
		if (gitseconds < 60) {
			return gitseconds + "秒前";
		}

		long gitMins = gitseconds / 60;
		if (gitMins < 60) {

			return gitMins + "分前";
		}

		long gitHour = gitMins / 60;

		if (gitHour < 24) {

			return gitHour + "小时前";
		}

		long gitDay = gitHour / 24;

		if (gitDay < 20) {
			return gitDay + "天前";
		}

		return getFormatDateTime(date,formatter);

	}

	/**
	 * Gives elapsed seconds since offset as a percentage of total: 30 s elapsed with total 120
	 * gives 25. The result is not clamped to 0..100, and total 0 returns 0.
	 */
	public static int proressValue(String offset, int total) {
		long offRes = dateDay(offset);
		if (total == 0)
			return 0;
		return (int) (offRes * 100 / total);
	}

	/**
	 * 获取与标准系统时间成程后的系统时间
	 * 
	 * @return
	 */
	public static long getCurrentTime() {
		// Every "now" in this class goes through here, so initTimeDiff shifts all of them.
		return System.currentTimeMillis() + clientServerTimeDiff;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static Date getFormatCurrentTimeToDate() {
		return new Date(getCurrentTime());
	}

	/**
	 * 初始化系统时间与标准时间的误差时间
	 * 
	 * @param time
	 */
	public static void initTimeDiff(long time) {
		clientServerTimeDiff = time;
	}

	public static String getDateFormatString(String date) {
		SimpleDateFormat format = new SimpleDateFormat(APPLICATION_DATE_FORMAT);
		SimpleDateFormat formatDay = new SimpleDateFormat("HH:mm");
		try {
			Date day = format.parse(date);
			return formatDay.format(day);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String createTime() {
		SimpleDateFormat format = new SimpleDateFormat(
				APPLICATION_CREATEDATE_FORMAT);
		// format accepts the long directly because DateFormat treats a Number as epoch
		// milliseconds.
		return format.format(DateTools.getCurrentTime());
	}

	/**
	 * 日期格式化
	 *
	 * @param date
	 * @return
	 */
	public static String format(String date, Context context) {

		if (Utility.isEmpty(date)) {
			return "";
		}

		// Values shorter than 11 characters are taken as seconds and turned into milliseconds by
		// appending "000", so a 10-digit value gains three zeros. Non-digit input throws
		// NumberFormatException.
		int tendTime = 11;
		if (date.length() < tendTime) {
			date += "000";
		}
		long millionsTime = Long.parseLong(date);

		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(millionsTime);

		SimpleDateFormat formatDay = new SimpleDateFormat(WEIBO_DATE_FORMAT);

		String month_date = formatDay.format(ca.getTime());

		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so this yields index 0 for Sunday through 6
		// for Saturday. The string array therefore needs at least seven entries in that order.
		int week = ca.get(Calendar.DAY_OF_WEEK) - 1;
		String[] day = context.getResources().getStringArray(
				ResourceManager.getIdByName(context, ResourceManager.array,
						"yk_ctrl_program_list_week"));

		if (week < 0)
			week = 6;

		return month_date + "  " + day[week];
	}

	/**
	 * 日期格式化
	 *
	 * @param date
	 * @return
	 */
	public static String formatHHMM(String date, Context context) {

		if (Utility.isEmpty(date)) {
			return "";
		}

		int tendTime = 11;
		if (date.length() < tendTime) {
			date += "000";
		}
		long millionsTime = Long.parseLong(date);

		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(millionsTime);

		SimpleDateFormat formatDay = new SimpleDateFormat("HH:mm");

		return formatDay.format(ca.getTime());
	}
}
