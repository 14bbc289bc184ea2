package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * Common head of the server's answers: ret_code 1 is success, ret_msg its message
 * (often the id of what was made), error the failure text, code a detail code and
 * remote_version the user's remote-list version.
 */
public class BaseTResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int ret_code;

    @Expose
    private String ret_msg;

    @Expose
    private String error;

    @Expose
    private int code;

    @Expose
    private String remote_version;

    public int getRet_code() {
        return ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getRemote_version() {
        return remote_version;
    }

    @Override
    public String toString() {
        return "BaseTResult [ret_code=" + ret_code + ", ret_msg=" + ret_msg + ", error=" + error + ", code=" + code + ", remote_version=" + remote_version + "]";
    }
}
