package com.dorlavex.yaokansdk.model;

import com.google.gson.Gson;

/**
 * The massage bed state shown on screen and cached as JSON per remote.
 */
public class BedStatus {
    private boolean head_sock;
    private boolean foot_sock;
    private boolean light;
    private int mode;
    private int time;

    public boolean isHead_sock() {
        return head_sock;
    }

    public void setHead_sock(boolean head_sock) {
        this.head_sock = head_sock;
    }

    public boolean isFoot_sock() {
        return foot_sock;
    }

    public void setFoot_sock(boolean foot_sock) {
        this.foot_sock = foot_sock;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getJson() {
        return new Gson().toJson(this);
    }
}
