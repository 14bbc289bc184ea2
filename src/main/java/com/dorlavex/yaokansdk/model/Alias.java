package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * One voice alias: its id and the name shown.
 */
public class Alias {
    @Expose
    private String id;
    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
