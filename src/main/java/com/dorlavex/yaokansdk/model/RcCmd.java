package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import org.litepal.crud.DataSupport;

/**
 * One key of a remote stored with LitePal: its name, the command value sent for it (the key of
 * the cloud's rc_command map), its standard key number and the rid of its remote.
 */
public class RcCmd extends DataSupport {
    private String rid;
    @Expose
    private String name;
    private String value;
    @Expose
    private int stand_key;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStand_key() {
        return stand_key;
    }
}
