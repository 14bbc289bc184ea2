package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * A hub found on the network: its mac and status (1 online).
 */
public class CmdResultData {

    @Expose
    private String mac;

    @Expose
    private int status;

    public String getMac() {
        return mac;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "CmdResultData [mac=" + mac + ", status=" + status + "]";
    }
}
