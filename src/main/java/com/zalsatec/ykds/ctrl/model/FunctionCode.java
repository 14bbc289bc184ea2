package com.zalsatec.ykds.ctrl.model;

import com.zalsatec.ykds.ctrl.osm.OSMResult;

/**
 * A key tested while matching: its index, its label (the key name) and the matching state that
 * names the key.
 */
public class FunctionCode {

    private int id;

    private String label;

    private OSMResult osmResult;

    public FunctionCode(int id, String label) {
        this.id = id;
        this.label = label;
        osmResult = new OSMResult();
        osmResult.setKey(label);
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public OSMResult getOsmResult() {
        return osmResult;
    }
}
