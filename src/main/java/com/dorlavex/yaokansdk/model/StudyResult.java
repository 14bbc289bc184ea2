package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;

/**
 * Reply of an uploaded (or edited) learned remote: the id the cloud keeps it under.
 */
public class StudyResult {
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
