/*
 * Builds a query request body whose cmd defaults to query_status and whose data list gathers
 * device ids. The ids can come from one device, one id string, a device list, or a device list
 * plus extra id strings. Every constructor skips null or empty ids, so data can end up empty but
 * never holds a blank entry.
 */
package com.dorlavex.yaokansdk.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DidList {
    private String cmd="query_status";
    private List<String> data=new ArrayList<>();
    /**
     * A null device throws a NullPointerException here, because getDid is called before any check.
     */
    public DidList(YkDevice device){
        if(!TextUtils.isEmpty( device.getDid())){
            data.add(device.getDid());
        }
    }

    public DidList(String did){
        if(!TextUtils.isEmpty( did)){
            data.add(did);
        }
    }

    public DidList(List<YkDevice> devices){
        for (YkDevice device : devices) {
            if (!TextUtils.isEmpty(device.getDid())) {
                data.add(device.getDid());
            }
        }

    }

    /**
     * Device ids are added first, then the extra ids, each in list order; duplicates are kept, and
     * a null list throws when iterated.
     */
    public DidList(List<YkDevice> devices,List<String> didArr){
        for (YkDevice device : devices) {
            if (!TextUtils.isEmpty(device.getDid())) {
                data.add(device.getDid());
            }
        }
        for (String did:didArr) {
            if (!TextUtils.isEmpty(did)) {
                data.add(did);
            }
        }
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
