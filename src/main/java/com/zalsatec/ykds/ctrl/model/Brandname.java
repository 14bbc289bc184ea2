package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The brands of a device type.
 */
public class Brandname {

    @Expose
    private int total;

    @Expose
    @SerializedName("result")
    private List<Results> results;

    public List<Results> getResults() {
        return results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "Brandname [total=" + total + ", results=" + results + "]";
    }
}
