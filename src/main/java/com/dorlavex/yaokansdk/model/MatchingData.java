package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One remote of a matching list: its rid and its place in the matching order.
 */
public class MatchingData {
    @Expose
    private String rid;
    @Expose
    @SerializedName("order_no")
    private String orderNo;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
