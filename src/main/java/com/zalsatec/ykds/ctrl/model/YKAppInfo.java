package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import org.litepal.crud.DataSupport;

/**
 * App state kept in the database: user id, message server host and port, whether the user
 * skipped an update (is_jump), when the hub mac was set, the version code skipped and the
 * hub config.
 */
public class YKAppInfo extends DataSupport {

    @Expose
    private int id;

    @Expose
    private String uid;

    @Expose
    private String host;

    @Expose
    private String port;

    @Expose
    private String is_jump;

    @Expose
    private String mac_time;

    @Expose
    private int version_code;

    @Expose
    private String config;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIs_jump() {
        return is_jump;
    }

    public void setIs_jump(String is_jump) {
        this.is_jump = is_jump;
    }

    public String getMac_time() {
        return mac_time;
    }

    public void setMac_time(String mac_time) {
        this.mac_time = mac_time;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    @Override
    public String toString() {
        return "YKAppInfo [id=" + id + ", uid=" + uid + ", host=" + host + ", port=" + port + ", is_jump=" + is_jump + ", mac_time=" + mac_time + ", version_code=" + version_code + ", config=" + config + "]";
    }
}
