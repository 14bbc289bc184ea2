package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * The WeChat authorization of the user: its code, remark and status ("1" on).
 */
public class WxAuthResult {

    public static class DataBean {

        @Expose
        private String auth_code;

        @Expose
        private String remark;

        @Expose
        private String status;

        public String getAuth_code() {
            return auth_code;
        }

        public void setAuth_code(String auth_code) {
            this.auth_code = auth_code;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "DataBean [auth_code=" + auth_code + ", remark=" + remark + ", status=" + status + "]";
        }
    }
}
