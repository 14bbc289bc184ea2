package com.zalsatec.ykds.ctrl.model;

import com.google.gson.Gson;

/**
 * Command of a smart socket: power "on" or "off".
 */
public class SocketCode {

    private String power;

    public void setSwitch(boolean on) {
        power = on ? "on" : "off";
    }

    /**
     * JSON of the command, such as {"power":"on"}.
     */
    public String getCode() {
        return new Gson().toJson(this);
    }
}
