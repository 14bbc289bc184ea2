package com.dorlavex.yaokansdk.model;

/**
 * A failed HTTP request as written to the crash log.
 */
public class HttpError {
    private String url;
    private String error;

    public HttpError(String url, String error) {
        this.url = url;
        this.error = error;
    }
}
