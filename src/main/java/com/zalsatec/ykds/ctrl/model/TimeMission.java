package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * The timers of a remote.
 */
public class TimeMission extends BaseTResult {

    @Expose
    private TimeMissionData[] data;

    public TimeMissionData[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "TimeMission [data=" + data + "]";
    }
}
