package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * One entry of the "remotes" list.
 */
public class RcMatch {
    @Expose
    private String rc_id;
    @Expose
    private String order_no;

    public String getRc_id() {
        return rc_id;
    }

    public String getOrder_no() {
        return order_no;
    }
}
