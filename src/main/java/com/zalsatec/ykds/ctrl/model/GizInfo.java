package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;

/**
 * Account of the user at the cloud of the Wi-Fi modules.
 */
public class GizInfo {

    @Expose
    private String username;

    @Expose
    private String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "GizInfo [username=" + username + ", password=" + password + "]";
    }
}
