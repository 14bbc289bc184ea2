/*
 * Response wrapper whose JSON "result" field Gson reads into a list of HeadImg, alongside the
 * fields InterfaceResult carries.
 */
package com.norvelor.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norvelor.live.entities.InterfaceResult;

import java.util.List;

public class HeadResult extends InterfaceResult {
    @Expose
    @SerializedName("result")
    private List<HeadImg> headImg;

    public List<HeadImg> getHeadImg() {
        return headImg;
    }

    public void setHeadImg(List<HeadImg> headImg) {
        this.headImg = headImg;
    }
}
