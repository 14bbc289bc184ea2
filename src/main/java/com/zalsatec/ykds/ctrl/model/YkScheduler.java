package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * The power-off timer of a remote on the server: timer id (sid), remote, type ("1" open,
 * "2" close), state, start time, duration and repeat days.
 */
public class YkScheduler extends DataSupport implements java.io.Serializable {

    private int id;

    private String sid;

    private String device_id;

    private String rc_id;

    private String type;

    private String state;

    private String time;

    private String during;

    private String repeat_day;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuring() {
        return during;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public String getRepeat_day() {
        return repeat_day;
    }

    public void setRepeat_day(String repeat_day) {
        this.repeat_day = repeat_day;
    }

    @Override
    public String toString() {
        return "YkScheduler [id=" + id + ", sid=" + sid + ", device_id=" + device_id + ", rc_id=" + rc_id + ", type=" + type + ", state=" + state + ", time=" + time + ", during=" + during + ", repeat_day=" + repeat_day + "]";
    }
}
