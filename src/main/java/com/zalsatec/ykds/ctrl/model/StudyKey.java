package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * A key learned for a remote and when.
 */
public class StudyKey extends DataSupport {

    private int id;

    private String device_id;

    private String key;

    private long s_time;

    public int getId() {
        return id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getS_time() {
        return s_time;
    }

    public void setS_time(long s_time) {
        this.s_time = s_time;
    }

    @Override
    public String toString() {
        return "StudyKey [id=" + id + ", device_id=" + device_id + ", key=" + key + ", s_time=" + s_time + "]";
    }
}
