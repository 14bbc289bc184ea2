package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * A timer on the server: its id, type ("1" opens), state, run time, how long it lasts
 * (lifetime) and the days it repeats on.
 */
public class TimeMissionData {

    @Expose
    private String id;

    @Expose
    private String type;

    @Expose
    private String state;

    @Expose
    private String runtime;

    @Expose
    private String lifetime;

    @Expose
    private String repeat_day;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getState() {
        return state;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getLifetime() {
        return lifetime;
    }

    public String getRepeat_day() {
        return repeat_day;
    }

    @Override
    public String toString() {
        return "TimeMissionData [id=" + id + ", type=" + type + ", state=" + state + ", runtime=" + runtime + ", lifetime=" + lifetime + ", repeat_day=" + repeat_day + "]";
    }
}
