package com.zalsatec.ykds.ctrl.model.emuns.key;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One command of a match candidate's rc_command map: the code to send for that key name.
 */
public class KeyCode implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("src")
    private String srcCode;

    public String getSrcCode() {
        return srcCode;
    }

    @Override
    public String toString() {
        return "KeyCode [srcCode=" + srcCode + "]";
    }
}
