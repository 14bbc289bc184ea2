package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * App identity sent with the activation request.
 */
public class AppConfig {

    @Expose
    private String appUid;

    @Expose
    private String channel;

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "AppConfig [appUid=" + appUid + ", channel=" + channel + "]";
    }
}
