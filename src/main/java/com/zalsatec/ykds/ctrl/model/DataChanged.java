package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Push telling the user's data changed: 1/5 remotes, 2 devices, 3 scenes, 4 remotes and devices.
 */
public class DataChanged {

    @Expose
    private int changed_type;

    public int getChanged_type() {
        return changed_type;
    }

    @Override
    public String toString() {
        return "DataChanged [changed_type=" + changed_type + "]";
    }
}
