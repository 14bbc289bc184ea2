package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Remotes found from a QR code: the device type (tid) and their rids. mac and did name the hub they
 * are downloaded to and position the rid being downloaded.
 */
public class QrRcResult extends BaseTResult {

    @Expose
    private DataBean data;

    private transient String mac;

    private transient String did;

    private transient int position;

    public DataBean getData() {
        return data;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public static class DataBean {

        @Expose
        private int tid;

        @Expose
        private List<RidsBean> rids;

        public int getTid() {
            return tid;
        }

        public List<RidsBean> getRids() {
            return rids;
        }

        public static class RidsBean {

            @Expose
            private String rid;

            public String getRid() {
                return rid;
            }
        }
    }
}
