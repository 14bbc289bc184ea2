/*
 * Response wrapper whose JSON "result" array Gson reads into a list of HomeTagItem, alongside the
 * fields InterfaceResult carries.
 */
package com.norvelor.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.entities.InterfaceResult;

import java.util.List;

public class TagResult extends InterfaceResult {

    @Expose
    @SerializedName("result")
    private List<HomeTagItem> homeItem;

    public List<HomeTagItem> getHomeItem() {
        return homeItem;
    }

    public void setHomeItem(List<HomeTagItem> homeItem) {
        this.homeItem = homeItem;
    }
}
