package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

/**
 * A learned key waiting to be uploaded: the remote, the key name and its code.
 */
public class UploadKey extends DataSupport {

    private int id;

    private String device_id;

    private String key;

    private String value;

    public UploadKey() {
    }

    public UploadKey(String device_id, String key, String value) {
        this.device_id = device_id;
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UploadKey [id=" + id + ", device_id=" + device_id + ", key=" + key + ", value=" + value + "]";
    }
}
