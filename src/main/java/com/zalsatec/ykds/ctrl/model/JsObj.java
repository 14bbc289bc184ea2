package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Extra flags of a remote kept in its json column: the rid and whether it is on a big hub.
 */
public class JsObj {

    @Expose
    private String rid;

    @Expose
    private String isBig;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setIsBig(String isBig) {
        this.isBig = isBig;
    }

    @Override
    public String toString() {
        return "JsObj [rid=" + rid + ", isBig=" + isBig + "]";
    }
}
