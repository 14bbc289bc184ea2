package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

/**
 * A code the hub learned or received: the code (data), its algorithm as the two hex digits the
 * hub sent (zip) and the protocol version.
 */
public class ReceiveData {

    private int version;

    private String zip;

    private String data;

    public ReceiveData() {
    }

    public ReceiveData(int version, String data) {
        this.version = version;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getZip() {
        return TextUtils.isEmpty(zip) ? 0 : Integer.parseInt(zip, 16);
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "ReceiveData [version=" + version + ", zip=" + zip + ", data=" + data + "]";
    }
}
