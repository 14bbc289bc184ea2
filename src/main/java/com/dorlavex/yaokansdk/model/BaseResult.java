package com.dorlavex.yaokansdk.model;

/**
 * A failed request, in the shape of the cloud's reply envelope (errorCode -1).
 */
public class BaseResult {
    private int errorCode = -1;
    private String message;

    public BaseResult(String message) {
        this.message = message;
    }
}
