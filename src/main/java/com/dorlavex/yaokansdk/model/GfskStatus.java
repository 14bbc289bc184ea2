package com.dorlavex.yaokansdk.model;

/**
 * A GFSK switch's status report: which switch (mac and channel number) and its power.
 */
public class GfskStatus {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mac;
        private String num_no;
        private int power;

        public String getMac() {
            return mac;
        }

        public String getNum_no() {
            return num_no;
        }

        public int getPower() {
            return power;
        }
    }
}
