/*
 * Wraps one Date and answers calendar questions about it, formatting with yyyy-MM-dd to decide
 * whether it falls on the current day. The no-argument constructor marks the object as today
 * without checking, while the Date constructor starts false and lets isToday() compare lazily.
 */
package com.norvelor.live.entities;

import com.zalsatec.ykds.sys.utils.DateTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Day {
    private Date dayDate;
    private Calendar calendar;
    private boolean isToday = false;
    private String DATE_FORMAT = "yyyy-MM-dd";
    private SimpleDateFormat simpleDateFormat;

    public Day() {
        dayDate = new Date();
        isToday = true;
        simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        calendar = Calendar.getInstance();
    }

    public Day(Date dayDate) {
        this.dayDate = dayDate;
        simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
        calendar = Calendar.getInstance();
    }

    /**
     * Compares only the date strings, so the time of day plays no part. Once the flag is true it
     * is cached and never cleared for the life of the object.
     */
    public boolean isToday() {
        if (!isToday) {
            String currentTime = simpleDateFormat.format(new Date(DateTools
                    .getCurrentTime()));
            if (currentTime.equals(this.format(DATE_FORMAT)))
                isToday = true;
        }
        return isToday;
    }

    public String format(String formatSymbol) {
        return new SimpleDateFormat(formatSymbol).format(dayDate);
    }

    public Date getDayDate() {
        return dayDate;
    }

    public int getDayOfMonth() {
        calendar.setTime(dayDate);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getDayMonthOfYear() {
        calendar.setTime(dayDate);
        // Calendar.MONTH is zero-based, so a day in March returns 2.
        return calendar.get(Calendar.MONTH);
    }

}
