package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of "produceMac": the mac made for a GFSK device and the RF codes that pair it.
 */
public class GfskMacResult {
    @Expose
    private String mac;
    @Expose
    private List<RfCodesBean> rfCodes;

    public String getMac() {
        return mac;
    }

    public List<RfCodesBean> getRfCodes() {
        return rfCodes;
    }

    public static class RfCodesBean {
        @Expose
        private String funCode;
        @Expose
        private String rfCode;

        public String getFunCode() {
            return funCode;
        }

        public String getRfCode() {
            return rfCode;
        }
    }
}
