package com.dorlavex.yaokansdk.model;

/**
 * A hub's firmware download report: "start", "sucess", "fail" or "progress:<value>".
 */
public class DownloadResult {
    private String download;

    public String getDownload() {
        return download;
    }
}
