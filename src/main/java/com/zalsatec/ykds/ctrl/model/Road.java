package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * A path of the RF relay tree at a level.
 */
public class Road extends DataSupport {

    private int id;

    private int level;

    private String path;

    public String getPath() {
        return path;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "Road [id=" + id + ", level=" + level + ", path=" + path + "]";
    }
}
