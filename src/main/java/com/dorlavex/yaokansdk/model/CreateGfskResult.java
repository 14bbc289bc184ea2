package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Reply of "rfosmV2": the type id and the rids of the remotes created for a GFSK device.
 */
public class CreateGfskResult {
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
