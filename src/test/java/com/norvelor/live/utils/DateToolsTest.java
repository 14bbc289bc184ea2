package com.norvelor.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;

/** The date rules of the TV guide (program times, progress bars, weibo times). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateToolsTest {

    @Test
    public void programTimesAndSpans() {
        assertEquals("20:05", DateTools.formatNorDate("2024-03-01 20:05:00"));
        assertEquals("", DateTools.formatNorDate("0"));
        assertEquals("", DateTools.formatNorDate("20:05"));
        // end minus start, in seconds; getDiff is start minus end
        assertEquals(90, DateTools.dateDay("2024-03-01 10:00:00", "2024-03-01 10:01:30"));
        assertEquals(-3600, DateTools.getDiff("2024-03-01 09:00:00", "2024-03-01 10:00:00"));
        assertEquals(0, DateTools.getDiff("bad", "2024-03-01 10:00:00"));
        assertNull(DateTools.getDateByString("2024-03-01"));
    }

    @Test
    public void weekdaysAndDayShifts() {
        // 2024-03-01 was a Friday (Calendar.FRIDAY = 6), whichever separator is used
        assertEquals(Calendar.FRIDAY, DateTools.getDayOfWeek("2024-03-01"));
        assertEquals(Calendar.FRIDAY, DateTools.getDayOfWeek("2024/3/1"));
        Date d = DateTools.getDateByString("2024-02-28 12:00:00");
        assertEquals("2024-03-01", DateTools.getFormatDateAdd(d, 2, DateTools.APPLICATION_DATE_NOTTIME_FORMAT));
        assertEquals(Calendar.FEBRUARY, DateTools.getMonthOfDate(d));
    }

    @Test
    public void progressOfTheProgramOnNow() {
        DateTools.initTimeDiff(0);
        String started = DateTools.dateFormatNormal(new Date(System.currentTimeMillis() - 900_000));
        int p = DateTools.proressValue(started, 1800);
        assertTrue("was " + p, p >= 49 && p <= 51);
        assertEquals(0, DateTools.proressValue(started, 0));
    }

    @Test
    public void relativeAndWeiboTimes() {
        long now = System.currentTimeMillis();
        assertEquals("5分前", DateTools.getRelativeDate(new Date(now - 5 * 60_000 - 500), "MM-dd"));
        assertEquals("3天前", DateTools.getRelativeDate(new Date(now - 3 * 86_400_000L - 1000), "MM-dd"));
        Date old = new Date(now - 40 * 86_400_000L);
        assertEquals(DateTools.getFormatDateTime(old, "MM-dd"), DateTools.getRelativeDate(old, "MM-dd"));
        // epoch seconds (10 digits) and millis give the same text, ending in the weekday
        String secs = DateTools.format("1709294700", RuntimeEnvironment.getApplication());
        assertEquals(secs, DateTools.format("1709294700000", RuntimeEnvironment.getApplication()));
        String[] week = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(com.norvelor.live.R.array.program_list_week);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(1709294700000L);
        assertTrue(secs, secs.endsWith(week[c.get(Calendar.DAY_OF_WEEK) - 1]));
        assertEquals("", DateTools.format("", RuntimeEnvironment.getApplication()));
    }
}
