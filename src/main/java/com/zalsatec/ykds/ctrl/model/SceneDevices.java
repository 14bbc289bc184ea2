package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The remotes that scenes can use, by their cloud device id and the hub they are on; code 1 is
 * success.
 */
public class SceneDevices {

    @Expose
    private int code;

    @Expose
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        @Expose
        private String device_id;

        @Expose
        private String mac;

        public String getDevice_id() {
            return device_id;
        }

        public String getMac() {
            return mac;
        }

        @Override
        public String toString() {
            return "DataBean [device_id=" + device_id + ", mac=" + mac + "]";
        }
    }

    @Override
    public String toString() {
        return "SceneDevices [code=" + code + ", data=" + data + "]";
    }
}
