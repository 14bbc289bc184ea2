package com.zalsatec.ykds.ctrl.model;

import com.google.gson.Gson;

/**
 * Binds a learned RF code (data) to a hub: to a scene (id) or as a door bell of a kind (id). The
 * hub answers with a message of the same type.
 */
public class BindRF {

    private static final String HEAD = "56";

    private String type;

    private String data;

    private String id;

    public BindRF(String data, String id) {
        this.data = data;
        this.id = id;
    }

    /** Binds the code to the scene. */
    public String getString() {
        type = "switch";
        return HEAD + new Gson().toJson(this);
    }

    /** Binds the code as a door bell. */
    public String getDoorBallString() {
        type = "door";
        return HEAD + new Gson().toJson(this);
    }
}
