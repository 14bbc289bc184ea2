package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The voice aliases (room names) offered for a device type.
 */
public class AliasListResult {
    @Expose
    private List<Alias> value;

    public List<Alias> getValue() {
        return value;
    }
}
