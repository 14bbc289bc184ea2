package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The remotes of a brand, as candidates for matching.
 */
public class BrandnameRemoteControl {

    @Expose
    private int total;

    @Expose
    @SerializedName("result")
    private List<RemoteControl> results;

    public List<RemoteControl> getResults() {
        return results;
    }

    public void setResults(List<RemoteControl> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "BrandnameRemoteControl [total=" + total + ", results=" + results + "]";
    }
}
