package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * A row of the RF code table: connect (c), protocol (p) and brand (b) of a code, its x value
 * and the entries (r) it has.
 */
public class LocalNetJList {

    @Expose
    private int c;

    @Expose
    private String p;

    @Expose
    private int b;

    @Expose
    private String x;

    @Expose
    private LocalNetJListR[] r;

    public int getC() {
        return c;
    }

    public String getP() {
        return p;
    }

    public int getB() {
        return b;
    }

    public String getX() {
        return x;
    }

    public LocalNetJListR[] getR() {
        return r;
    }

    @Override
    public String toString() {
        return "LocalNetJList [c=" + c + ", p=" + p + ", b=" + b + ", x=" + x + ", r=" + r + "]";
    }
}
