/*
 * Holds image data read by Gson: tag, image URL, link and picture URL. It also has an imgId with
 * no Gson annotations, so a Gson built to honor only @Expose never reads or writes it. equals and
 * hashCode rest on imgUrl alone.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("img_tag")
    @Expose
    private Integer imgTag;
    @SerializedName("img_src")
    @Expose
    private String imgUrl;
    @SerializedName("link")
    @Expose
    private String link;
    private Integer imgId;
    
    @SerializedName("pic_url")
    @Expose
    private String picUrl;   

    public Integer getImgId() {
        return imgId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setImgId(Integer imgId) {
        this.imgId = imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Integer getImgTag() {
        return imgTag;
    }

    public void setImgTag(Integer imgTag) {
        this.imgTag = imgTag;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
    
    /**
     * Uses instanceof rather than getClass, so a subclass with the same imgUrl counts as equal.
     * Tag, link, picUrl and imgId are ignored, so two Images that differ only in tag collapse to
     * one entry in a HashSet.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null)
            return false;
        if (object instanceof Image) {
            String otherUrl = ((Image) object).imgUrl;
            if (otherUrl == null ? this.imgUrl == null : otherUrl.equals(this.imgUrl))
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return imgUrl == null ? 0 : imgUrl.hashCode();
    }

    @Override
    public String toString() {
        return "Image [imgId=" + imgId + ", imgUrl=" + imgUrl + ", imgTag="
                + imgTag + " picUrl:"+picUrl+"]";
    }

}
