package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import java.io.Serializable;

/**
 * A room of the room list: id, name, icon and the id the hub stores it under.
 */
public class AliPList implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    private int id;

    @Expose
    private String name;

    @Expose
    private String icon;

    @Expose
    private int downloadId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getDownloadId() {
        return downloadId;
    }

    @Override
    public String toString() {
        return "AliPList [id=" + id + ", name=" + name + ", icon=" + icon + ", downloadId=" + downloadId + "]";
    }
}
