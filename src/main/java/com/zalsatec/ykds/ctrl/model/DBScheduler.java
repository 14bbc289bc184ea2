package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * A timer task on a Wi-Fi module: task id, module did, its key (remote id + key name),
 * repeat and time as sent and as shown, and whether it is on.
 */
public class DBScheduler extends DataSupport {

    private int id;

    private String taskId;

    private String did;

    private String key;

    private String realRepeat;

    private String realTime;

    private String showRepeat;

    private String showTime;

    private boolean isOpen;

    public int getId() {
        return id;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRealRepeat(String realRepeat) {
        this.realRepeat = realRepeat;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public void setShowRepeat(String showRepeat) {
        this.showRepeat = showRepeat;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    @Override
    public String toString() {
        return "DBScheduler [id=" + id + ", taskId=" + taskId + ", did=" + did + ", key=" + key + ", realRepeat=" + realRepeat + ", realTime=" + realTime + ", showRepeat=" + showRepeat + ", showTime=" + showTime + ", isOpen=" + isOpen + "]";
    }
}
