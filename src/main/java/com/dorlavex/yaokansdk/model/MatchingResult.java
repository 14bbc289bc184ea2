package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * The remotes to try for a device type and brand, in matching order.
 */
public class MatchingResult {
    @Expose
    private int total;
    @Expose
    private MatchingData[] result;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MatchingData[] getResult() {
        return result;
    }

    public void setResult(MatchingData[] result) {
        this.result = result;
    }
}
