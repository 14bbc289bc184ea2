package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * The remotes of a device type and brand ("remotes").
 */
public class RcMatchResult {
    @Expose
    private int total;
    @Expose
    private RcMatch[] result;

    public int getTotal() {
        return total;
    }

    public RcMatch[] getResult() {
        return result;
    }
}
