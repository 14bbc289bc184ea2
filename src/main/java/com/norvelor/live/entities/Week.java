package com.norvelor.live.entities;

import java.util.Calendar;
import java.util.Date;

/**
 * The seven days (Monday to Sunday) of the week that holds a given date.
 */
public class Week {
	private final Day[] days = new Day[7];

	public Week(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, 1 - getDayOfWeek(date));
		for (int i = 0; i < days.length; i++) {
			days[i] = new Day(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Day of the week of a date, Monday = 1 ... Sunday = 7.
	 */
	public int getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	public Day getMonday() {
		return days[0];
	}

	public Day getTuesday() {
		return days[1];
	}

	public Day getWednesday() {
		return days[2];
	}

	public Day getThursday() {
		return days[3];
	}

	public Day getFriday() {
		return days[4];
	}

	public Day getSaturday() {
		return days[5];
	}

	public Day getSunday() {
		return days[6];
	}
}
