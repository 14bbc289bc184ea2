package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Extra info of a remote: the terminal id of a smart bed.
 */
public class Infos {

    @Expose
    private String terminalId;

    public String getTerminalId() {
        return terminalId;
    }

    @Override
    public String toString() {
        return "Infos [terminalId=" + terminalId + "]";
    }
}
