package com.dorlavex.yaokansdk.model;

import java.util.List;

/**
 * The RF receive modes (protocols) a hub can use, as cached under "rf_pro".
 */
public class ReceiveModeResult {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String show_name;
        private String code;
        private String data;
        private boolean check;

        public String getShow_name() {
            return show_name;
        }

        public String getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
