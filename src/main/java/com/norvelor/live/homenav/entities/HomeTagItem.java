/*
 * Holds one home tag, filled both by Gson from a server response and by the DAO from a database
 * row, and it supports Java serialization. The JSON names differ from the field names: the
 * server's id lands in serverId, tagItemNew in tagValue, tagSort in orderId, display in selected
 * and dateline in datetime. The local row key id carries no Gson annotation and is set from the
 * database instead. Equality depends on id alone.
 */
package com.norvelor.live.homenav.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 首页标签实体
 */
public class HomeTagItem implements Serializable {

    /**
     * A fixed value, so serialized items stay readable after the class changes.
     */
    private static final long serialVersionUID = -6465237897027410019L;
    @Expose
    @SerializedName("id")
    public Integer serverId;
    @Expose
    @SerializedName("newsType")
    private String newsType;
    @Expose
    @SerializedName("funMenu")
    private String funMenu;


    public String getLanmuName() {
        return lanmuName;
    }

    public void setLanmuName(String lanmuName) {
        this.lanmuName = lanmuName;
    }

    @Expose
    @SerializedName("lanmuName")
    private String lanmuName;
    public Integer id;
    @Expose
    @SerializedName("tagName")
    public String tagName;
    @Expose
    @SerializedName("tagType")
    public Integer tagType;
    @Expose
    @SerializedName("tagItemNew")
    public String tagValue;
    @Expose
    @SerializedName("tagImg")
    public String tagImg;
    @Expose
    @SerializedName("tagSort")
    public Integer orderId;
    @Expose
    @SerializedName("display")
    public Integer selected;
    @Expose
    @SerializedName("dateline")
    private String datetime;

    /**
     * No-argument constructor used by findModel, which then fills every field through setters.
     */
    public HomeTagItem() {

    }

    /**
     * Sets only the local fields; serverId, newsType and funMenu stay null.
     */
    public HomeTagItem(Integer id, String tagName, Integer tagType,
                       String tagValue, String tagImg, Integer orderId,
                       Integer selected, String datetime, String lanmuName) {
        super();
        this.id = id;
        this.tagName = tagName;
        this.tagType = tagType;
        this.tagValue = tagValue;
        this.tagImg = tagImg;
        this.orderId = orderId;
        this.selected = selected;
        this.datetime = datetime;
        this.lanmuName = lanmuName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * A missing tagType reads as 0, the value a stored row without a type reads back as.
     */
    public int getTagType() {
        return tagType == null ? 0 : tagType;
    }

    /**
     * Paired with the Integer overload further down: this one cannot store null and the Integer
     * one can, and getTagType turns a stored null back into 0.
     */
    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getTagImg() {
        return tagImg;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getSelected() {
        return selected;
    }

    public void setSelected(Integer selected) {
        this.selected = selected;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public String getFunMenu() {
        return funMenu;
    }

    public void setFunMenu(String funMenu) {
        this.funMenu = funMenu;
    }

    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }

    public Integer getServerId() {
        return serverId;
    }

    public void setServerId(Integer serverId) {
        this.serverId = serverId;
    }

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their local ids are equal, whatever their other fields hold.
        if (o instanceof HomeTagItem) {
            HomeTagItem item = (HomeTagItem) o;
            if (item.id.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // serverId is left out of this text.
        return "HomeTagItem [id=" + id + ", tagName=" + tagName + ", tagType="
                + tagType + ", tagValue=" + tagValue + ", tagImg=" + tagImg
                + ", orderId=" + orderId + ", selected=" + selected
                + ", datetime=" + datetime + ", newsType=" + newsType
                + ", funMenu=" + funMenu + ", lanmuName=" + lanmuName + "]";
    }


}
