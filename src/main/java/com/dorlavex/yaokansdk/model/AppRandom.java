package com.dorlavex.yaokansdk.model;

import org.litepal.crud.DataSupport;

/**
 * A random RF code already handed out, stored so that it is not handed out twice.
 */
public class AppRandom extends DataSupport {
    private int id;
    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
