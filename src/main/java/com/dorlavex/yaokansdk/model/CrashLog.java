package com.dorlavex.yaokansdk.model;

import org.litepal.crud.DataSupport;

/**
 * One entry of the SDK's error log, stored with LitePal (see DBUtils.saveCrashLog).
 */
public class CrashLog extends DataSupport {
    private int id;
    private String tag;
    private String msg;
    private long time;

    public CrashLog() {
    }

    public CrashLog(String tag, String msg, long time) {
        this.tag = tag;
        this.msg = msg;
        this.time = time;
    }
}
