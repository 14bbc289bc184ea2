package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Answer of activating the app: the access token.
 */
public class CalviRioToken extends BaseTResult {

    @Expose
    private String token;

    @Override
    public String toString() {
        return "CalviRioToken [token=" + token + "]";
    }
}
