/*
 * Helpers for device schedules: they convert between epoch values, "HH:mm" strings and minutes of
 * the day, shift times and weekday sets by eight hours for display, and build Chinese weekday
 * labels. A schedule is kept in three places: as JSON in the private "set" SharedPreferences under
 * rcName_key, as DBScheduler rows in LitePal matched by their key column, and on the remote
 * scheduler API. On the API it is created, updated and deleted by device id and task id, using the
 * app id and the Token stored in the same preferences. getAttrsCMD supplies the command attributes
 * a schedule sends, by looking up a remote-control key and encoding it through DriverWifi.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.GosDeploy;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.entities.LocalScheduler;
import com.norvelor.live.utils.HttpServerUtil;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.model.DBScheduler;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SchedulerMode;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.sys.utils.DateTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TaskSchedulerUtils {

    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    public static final long SCHEDULER_DURING = 30 * 60 * 1000;

    public static final int SCHEDULER_ACTION_OPEN =1;
    public static final int SCHEDULER_ACTION_CLOSE =0;

    /**
     * Base URL of the scheduler endpoints. The host comes from the system property named here and
     * falls back to the default host when that property is unset; callers append the device id and
     * "/scheduler".
     */
    public final static String GIZ_URL = "https://" + System.getProperty("com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils.DOMAIN", "api.gizwits.com") + "/app/devices/";

    /**
     * Weekday tokens matched by substring in repeat strings. Index i here lines up with
     * ALL_DAY_CH[i], and getRepeat relies on that order, with Sunday last so that (i + 1) % 7
     * wraps Sunday to Monday.
     */
    public static String[] ALL_DAY = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};

    public static String[] ALL_DAY_CH = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Separator that getRepeat writes after every shifted day token, including the last one.
     */
    public static final String SPLIT = ",";

    /**
     * Moves the current instant back by the zone and daylight offsets, then adds
     * DateTools.clientServerTimeDiff. For example, at a +8 hour zone without DST it subtracts
     * 28,800,000 ms. The sign and size of the added difference are owned by DateTools.
     */
    public static long getUTCTime() {
        /** 取得本地时间 */
        Calendar cal = Calendar.getInstance();
        /** 取得时间偏移量 */
        int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
        /** 取得夏令时差 */
        int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
        /** 从本地时间里扣除这些差量，即可以取得UTC时间 */
        cal.add(java.util.Calendar.MILLISECOND, -(zoneOffset + dstOffset));
        /** 取得的时间就是UTC标准时间 */

        return cal.getTimeInMillis() +DateTools.clientServerTimeDiff;
    }

    /**
     * Parses the same "yyyy-MM-dd@HH:mm" pattern that dateFormat writes, in the default time zone.
     * On a parse failure the exception is swallowed and null is returned, so callers must check
     * for null.
     */
    public static Date stringToDate(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd@HH:mm");
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
        }
        return date;
    }

    /**
     * Splits a timestamp into a date part and an "HH:mm" part, formatted in the default time zone.
     * Values up to 9,999,999,999 are taken as seconds and scaled to milliseconds, so 10-digit
     * second stamps and 13-digit millisecond stamps are both accepted. A millisecond value within
     * the first 9,999,999,999 ms (about 115 days) after the epoch is scaled as well.
     */
    public static String[] dateFormat(long timesmap) {
        if (timesmap <= 9999999999L) {
            timesmap = timesmap * 1000;
        }
        long lt = new Long(timesmap * 1l);
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd@HH:mm");
        String str = simpleDateFormat.format(date);
        // The "@" in the pattern is only a separator, so index 0 is "yyyy-MM-dd" and index 1 is
        // "HH:mm".
        return str.split("@");
    }

    /**
     * Uses the same seconds-or-milliseconds rule as dateFormat, but returns only the "yyyy-MM-dd"
     * part.
     */
    public static String getDate(long timesmap) {
        if (timesmap <= 9999999999L) {
            timesmap = timesmap * 1000;
        }
        long lt = new Long(timesmap * 1l);
        Date date = new Date(lt);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Minutes since local midnight, taken from the "HH:mm" half of dateFormat; for example, 13:45
     * gives 13 × 60 + 45 = 825.
     */
    public static int getCurrentMin() {
        Calendar calendar = Calendar.getInstance();
        String current = dateFormat(calendar.getTimeInMillis())[1];
        return getSchedulerHour(current) * 60 + getSchedulerMin(current);
    }

    /**
     * Stores the schedule as Gson JSON under rcName + "_" + key; getScheduler reads the same key
     * and clearScheduler blanks it. commit() writes synchronously, so the value is on disk when
     * this returns.
     */
    public static LocalScheduler saveScheduler(Context context, String rcName, String key, String taskId, long taskDate, String taskTime) {
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        LocalScheduler scheduler = new LocalScheduler(taskId, taskDate, taskTime);
        editor.putString(rcName + "_" + key, new Gson().toJson(scheduler)).commit();
        return scheduler;
    }

    /**
     * Adds eight hours to an "H:mm" string with wrap-around: "17:30" gives 25 ≥ 24, so "1:30", and
     * "02:05" gives "10:05". The hour loses any leading zero, while minutes are copied as written.
     * Anything without exactly one colon yields "", and a non-numeric hour throws
     * NumberFormatException.
     */
    public static String getShowTime(String time) {
        if (time.split(":").length != 2) {
            return "";
        }
        if (Integer.valueOf(time.split(":")[0]) + 8 >= 24) {
            return (Integer.valueOf(time.split(":")[0]) + 8 - 24) + ":" + time.split(":")[1];
        } else {
            return (Integer.valueOf(time.split(":")[0]) + 8) + ":" + time.split(":")[1];
        }
    }

    public static String getSchedulerDate(int actionMin) {
        // Below 8 hours (in minutes of day), the date is taken from 24 hours earlier. This is the
        // same 8 used as the hour shift in getShowTime and getRepeat.
        if (actionMin < 8 * 60) {
            return  TaskSchedulerUtils.getDate(Calendar.getInstance().getTimeInMillis() - 1000 * 60 * 60 * 24);
        } else {
            return  TaskSchedulerUtils.getDate(Calendar.getInstance().getTimeInMillis());
        }
    }

    /**
     * Zero-pads both fields to two digits, so (7, 5) gives "07:05" and (0, 30) gives "00:30";
     * values of 10 or more are appended unchanged.
     */
    public static String getModeTime(int h, int m) {
        StringBuilder sb = new StringBuilder();
        sb.append((h < 10) ? ((h == 0) ? "00" : ("0" + h)) : h);
        sb.append(":");
        sb.append((m < 10) ? ((m == 0) ? "00" : ("0" + m)) : m);
        return sb.toString();
    }

    /**
     * Both parsers expect "H:mm". A non-numeric field throws NumberFormatException, and a string
     * without a colon makes getSchedulerMin throw ArrayIndexOutOfBoundsException.
     */
    public static int getSchedulerHour(String time) {
        return Integer.valueOf(time.split(":")[0]);
    }

    public static int getSchedulerMin(String time) {
        return Integer.valueOf(time.split(":")[1]);
    }

    /**
     * Upserts by key: if any row already has this key, the first such row is overwritten column by
     * column; otherwise the new object is saved. In the update branch the returned DBScheduler is
     * never saved itself, so it does not carry the stored row's id; re-read with getSchedulerByKey
     * when the id is needed.
     */
    public static DBScheduler saveSchedulerToDB(String key, String taskId, String did, String realRepeat, String realTime, String showRepeat, String showTime) {
        List<DBScheduler> list = DataSupport.where("key = ?", key).find(DBScheduler.class);
        DBScheduler scheduler = new DBScheduler();
        scheduler.setRealRepeat(realRepeat);
        scheduler.setRealTime(realTime);
        scheduler.setShowRepeat(showRepeat);
        scheduler.setShowTime(showTime);
        scheduler.setTaskId(taskId);
        scheduler.setDid(did);
        scheduler.setKey(key);

        if (list != null && list.size() > 0) {
            ContentValues values = new ContentValues();
            values.put("realRepeat", realRepeat);
            values.put("realTime", realTime);
            values.put("showRepeat", showRepeat);
            values.put("showTime", showTime);
            values.put("taskId", taskId);
            values.put("did", did);
            values.put("key", key);
            DataSupport.update(DBScheduler.class, values, list.get(0).getId());
        } else {
            scheduler.save();
        }
        return scheduler;
    }

    /**
     * Deletes by primary id and returns the number of rows LitePal removed, which is 0 when the id
     * matches nothing.
     */
    public static int deleteSchedulerFromDB(DBScheduler scheduler) {
        return DataSupport.delete(DBScheduler.class, scheduler.getId());
    }

    /**
     * Changes only the isOpen flag and taskId of the row with this scheduler's id; other columns
     * stay as stored.
     */
    public static void updateToDB(DBScheduler dbScheduler, boolean b, String taskId) {
        ContentValues values = new ContentValues();
        values.put("isOpen", b);
        values.put("taskId", taskId);
        DataSupport.update(DBScheduler.class, values, dbScheduler.getId());
    }

    public static void deleteFromDB(DBScheduler dbScheduler) {
        DataSupport.delete(DBScheduler.class, dbScheduler.getId());
    }

    public static List<DBScheduler> getSchedulerList(String key) {
        return DataSupport.where("key = ?", key).find(DBScheduler.class);
    }

    /**
     * Returns the first row for the key, or null when none exists; saveSchedulerToDB updates this
     * same first row.
     */
    public static DBScheduler getSchedulerByKey(String key) {
        List<DBScheduler> list = DataSupport.where("key = ?", key).find(DBScheduler.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Builds the display label for a repeat set. When the stored time plus eight hours reaches 24,
     * every day moves to the next one, matching the hour wrap in getShowTime. For example, repeat
     * "mon,wed" with time "20:00" gives 28 ≥ 24, so repeat becomes "tue,thu,"; the label is built
     * as "周二、四、" and the trailing "、" is cut, giving "周二、四". All seven days give "每天", and no
     * matching day leaves only "周", which the final cut turns into "".
     */
    public static String getRepeat(String repeat, String time) {
        if (Integer.valueOf(time.split(":")[0]) + 8 >= 24) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < ALL_DAY.length; i++) {
                if (repeat.contains(ALL_DAY[i])) {
                    buffer.append(ALL_DAY[(i + 1) % 7]);
                    buffer.append(SPLIT);
                }
            }
            repeat = buffer.toString();
        }
        StringBuffer sb = new StringBuffer("周");
        // 判断是否每天
        boolean isEveryday = true;
        for (int i = 0; i < ALL_DAY.length; i++) {
            if (!repeat.contains(ALL_DAY[i])) {
                isEveryday = false;
            } else {
                sb.append(ALL_DAY_CH[i]);
                sb.append("、");
            }
        }
        if (isEveryday) {
            return "每天";
        }
        return sb.toString().substring(0, sb.toString().length() - 1);

    }

    /**
     * 清除定时
     */
    public static void clearScheduler(Context context, String rcName, String key) {
        // Writes an empty string rather than removing the key; getScheduler treats "" as no
        // schedule.
        SharedPreferences prefs = getSharedPreferences(context);
        String schedulerKey = rcName + "_" + key;
        prefs.edit().putString(schedulerKey, "").commit();
    }

    /**
     * 获取定时
     */
    public static LocalScheduler getScheduler(Context context, String rcName, String key) {
        SharedPreferences prefs = getSharedPreferences(context);
        String schedulerKey = rcName + "_" + key;
        String json = prefs.getString(schedulerKey, "");
        LocalScheduler scheduler = null;
        // Empty or missing JSON yields null, so callers must handle a cleared or never-saved
        // schedule.
        if (!TextUtils.isEmpty(json)) {
            scheduler = new Gson().fromJson(json, LocalScheduler.class);
        }
        return scheduler;
    }

    /**
     * Every preference read and write in this class goes to the private "set" file, so schedule
     * entries share it with the Token read by getToken.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("set", Context.MODE_PRIVATE);
    }

    /**
     * Returns "" when no token has been stored; the scheduler requests still send that value.
     */
    public static String getToken(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString("Token", "");
    }

    public static String getAPPID(Context mActivity) {
        return GosDeploy.instanceGosDeploy(mActivity).setAppID();
    }

    /**
     * Replaces schedule taskId on device did with the Gson JSON of mode, and returns the response
     * string from HttpServerUtil.
     */
    public static String doPutScheduler(Context mActivity, String did, String taskId, SchedulerMode mode) {
        String url = TaskSchedulerUtils.GIZ_URL + did + "/scheduler/" + taskId;
        return HttpServerUtil.doPut(url, TaskSchedulerUtils.getAPPID(mActivity), TaskSchedulerUtils.getToken(mActivity), new Gson().toJson(mode));
    }

    /**
     * Creates a schedule by posting the JSON of mode to the device's scheduler collection URL, and
     * returns the response string unparsed.
     */
    public static String createScheduler(Context mActivity, String did, SchedulerMode mode) {
        String url = TaskSchedulerUtils.GIZ_URL + did + "/scheduler";
        return HttpServerUtil.postMethodGizOpenApi(url, new Gson().toJson(mode), TaskSchedulerUtils.getAPPID(mActivity), TaskSchedulerUtils.getToken(mActivity));
    }

    /**
     * Deletes schedule taskId on device did and returns the int result that
     * HttpServerUtil.doDelete gives.
     */
    public static int doDeleteScheduler(Context mActivity, String did, String taskId) {
        String url = TaskSchedulerUtils.GIZ_URL + did + "/scheduler/" + taskId;
        return HttpServerUtil.doDelete(url, TaskSchedulerUtils.getAPPID(mActivity), TaskSchedulerUtils.getToken(mActivity));
    }

    /**
     * Loads the remote control by id through BusinessRemoteControl and delegates to the overload
     * below.
     */
    public static String getAttrsCMD(Context context, String rcId, String key) {
        return getAttrsCMD(context, new BusinessRemoteControl(context).getRemoteControl(rcId), key);
    }

    /**
     * Looks up the command data for key and encodes it with DriverWifi.getAttrs. Returns "" when
     * the control or key is empty, or when no data is found for the key.
     */
    public static String getAttrsCMD(Context context, RemoteControl control, String key) {
        String attrs = "";
        if (!Utility.isEmpty(control) && !Utility.isEmpty(key)) {
            ControlData controlData = new ControlData(context);
            controlData.initData(control);
            RemoteControlData rcData = null;
            // 类型7按遥控器版本取键值
            if (7 == Utility.CInt(control.getRcSBType(), 0)) {
                // Version 1 reads the key straight from the data map that initData built, as the
                // other device types do.
                if (control.getVersion() == 1) {
                    rcData = controlData.getData().get(key);
                } else {
                    AirEvent airEvent;
                    if (control.getVersion() == 2) {
                        // Version 2 keeps its commands in the control's keys object, which must be
                        // an RcCommand for this cast to succeed.
                        airEvent = (RcCommand) control.getKeys();
                    } else {
                        // Any other version wraps the initData map in an AirV3Command, which
                        // resolves the key.
                        HashMap<String, RemoteControlData> dataMap = (HashMap) controlData.getData();
                        airEvent = new AirV3Command(dataMap);
                    }
                    if (!Utility.isEmpty(airEvent)) {
                        rcData = airEvent.getRcData(key);
                    }
                }
            } else {
                rcData = controlData.getData().get(key);
            }
            if (!Utility.isEmpty(rcData)) {
                // The algorithm type comes from the control's getZip value and is set on the data
                // before it is encoded.
                rcData.setDefaultAlgorithmType(control.getZip());
                attrs = DriverWifi.getAttrs(rcData);
            }
        }
        return attrs;
    }

    /**
     * Pads 0–9 to two digits, so 7 gives "07". Negative numbers and values of 10 or more are
     * returned as plain digits, so -3 gives "-3".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * 格式化时间
     *
     * @param mss 剩余的时间 毫秒为单位
     */
    public static String reSetTime(long mss) {
        // Sub-second remainders are dropped, so anything under 1,000 ms gives "00:00".
        mss = mss / 1000;
        if (mss <= 0) {
            return "00:00";
        }
        String hh = "", mm = "";
        // This first value is a count of minutes. Below 60 the result is "00:mm": 90,000 ms → 90 s
        // → 1 → "00:01". From 60 up it is "hh:mm": 3,700,000 ms → 3,700 s → 1 hour, with 61 % 60 =
        // 1 minute → "01:01". More than 99 hours returns the fixed string "11:59:".
        int hours = (int) (mss / 60);
        if (hours < 60) {
            int min = hours % 60;
            mm = unitFormat(0) + ":" + unitFormat(min);
        } else {
            hours = (int) (mss / 60 / 60);
            if (hours > 99) {// 60乘以60为60为最大为99*60*60+59*60
                return "11:59:";
            }
            int min = (int) mss / 60 % 60;
            hh = unitFormat(hours);
            mm = unitFormat(min);
            mm = hh + ":" + mm;
        }
        return mm;
    }

    /**
     * 格式化倒计时
     *
     * @param mss 剩余的时间 毫秒为单位
     */
    public static String getCdTime(Context context, long mss) {
        // Splits the time the same way as reSetTime, but builds localized text. Under 60 minutes
        // it is the minute count plus R.string.min2, so 90 s gives "1" plus min2. Otherwise it is
        // hours plus R.string.hours2 and two-digit minutes. Either text is placed into
        // R.string.timer_close_at, and anything under one second returns "".
        mss = mss / 1000;
        if (mss <= 0) {
            return "";
        }
        String mm = "", s = "";
        int hours = (int) (mss / 60);
        if (hours < 60) {
            int min = hours % 60;
            s = min + context.getString(R.string.min2);
            mm = String.format(context.getString(R.string.timer_close_at), s);
        } else {
            hours = (int) (mss / 60 / 60);
            if (hours > 99) {// 60乘以60为60为最大为99*60*60+59*60
                return "11:59:";
            }
            int min = (int) mss / 60 % 60;
            s = hours + context.getString(R.string.hours2) + unitFormat(min) + context.getString(R.string.min2);
            mm = String.format(context.getString(R.string.timer_close_at), s);
        }
        return mm;
    }

}
