package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A brand of a device type: its id (bid), name, the name shown in lists, whether it is a
 * common brand and the letter it is sorted under.
 */
public class Results implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int id;

    @Expose
    private int bid;

    @Expose
    private String name;

    @Expose
    private String showName;

    @Expose
    private int common;

    @Expose
    private String sortLetters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getCommon() {
        return common;
    }

    public void setCommon(int common) {
        this.common = common;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public String toString() {
        return "Results [id=" + id + ", bid=" + bid + ", name=" + name + ", showName=" + showName + ", common=" + common + ", sortLetters=" + sortLetters + "]";
    }
}
