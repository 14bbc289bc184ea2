package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * A key of an RF code table entry: key name (k) and code (v).
 */
public class LocalNetJListRQ {

    @Expose
    private String k;

    @Expose
    private String v;

    public String getK() {
        return k;
    }

    public String getV() {
        return v;
    }

    @Override
    public String toString() {
        return "LocalNetJListRQ [k=" + k + ", v=" + v + "]";
    }
}
