package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Hub message about learning (type learn); message "timeout" ends a learning run.
 */
public class LearnResult {

    @Expose
    private String message;

    @Expose
    private String mac;

    public String getMessage() {
        return message;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "LearnResult [message=" + message + ", mac=" + mac + "]";
    }
}
