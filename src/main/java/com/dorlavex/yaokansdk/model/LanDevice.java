/*
 * Holds what is known about a device found on the local network: mac, address, port, pin, version,
 * id and radio flag. transToDevice copies part of this into a YkDevice for the rest of the app.
 * Two setters normalize their input as it arrives: setMac strips colons and setType raises the rf
 * flag. getMac also upper-cases the stored mac the first time it reads it. Equality and hashing
 * use only the stored mac.
 */
package com.dorlavex.yaokansdk.model;

import android.text.TextUtils;

import java.util.Objects;

public class LanDevice {
    private String mac = "";
    private String uid;
    private String type = "";
    private String ip = "";
    private String port = "";
    private String devicePin = "";
    private String version;
    private boolean isLan = true;
    private String did;
    private boolean isBind;
    //1是射频版
    private String rf = "0";
    private String outsideflash = "";
    private String key_adc = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Marks the result online and on the LAN and uses the type string as its name. model is forced
     * to empty, and uid, pin, ip, port and bind state are not carried over.
     */
    public YkDevice transToDevice() {
        YkDevice ykDevice = new YkDevice();
        ykDevice.setOnline(true);
        ykDevice.setMac(getMac());
        ykDevice.setDid(getDid());
        ykDevice.setVersion(getVersion());
        ykDevice.setName(type);
        ykDevice.setLan(true);
        ykDevice.setModel("");
        ykDevice.setRf(getRf());
        return ykDevice;
    }


    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getOutsideflash() {
        return outsideflash;
    }

    public void setOutsideflash(String outsideflash) {
        this.outsideflash = outsideflash;
    }

    public String getKey_adc() {
        return key_adc;
    }

    public void setKey_adc(String key_adc) {
        this.key_adc = key_adc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getDevicePin() {
        return devicePin;
    }

    public void setDevicePin(String devicePin) {
        this.devicePin = devicePin;
    }

    //标识使用
    private int i;

    /**
     * i is a plain tag value, kept only as a marker and shown in toString.
     */
    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    /**
     * Rewrites the field itself, not only the returned copy: "ab:cd" becomes "ABCD" and stays
     * stored that way. An empty or null mac is returned unchanged.
     */
    public String getMac() {
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.replaceAll(":", "");
            mac = mac.toUpperCase();
        }
        return mac;
    }

    /**
     * Only removes colons; letter case is kept until getMac runs. Null or empty input is stored as
     * given.
     */
    public void setMac(String mac) {
        if (!TextUtils.isEmpty(mac))
            this.mac = mac.replaceAll(":", "");
        else
            this.mac = mac;
    }

    public String getType() {
        return type;
    }

    /**
     * The substring test is case-sensitive, so "XX-RF" sets rf to "1" but "xx-rf" leaves it alone.
     */
    public void setType(String type) {
        this.type = type;
        if (!TextUtils.isEmpty(type) && type.contains("RF")) {
            setRf("1");
        }
    }

    public String getIp() {
        return ip;
    }

    /**
     * Concatenates even when empty, so with no ip and no port the result is ":" alone.
     */
    public String getIpAndPort() {
        return ip + ":"+port;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw field, which is upper-cased only after getMac has run. Two devices set
        // with "ab" and "AB" therefore compare unequal until then.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LanDevice lanDevice = (LanDevice) o;
        return Objects.equals(mac, lanDevice.mac);
    }

    @Override
    public int hashCode() {

        // Hashes the same single field equals compares, so the two stay consistent.
        return Objects.hash(mac);
    }

    @Override
    public String toString() {
        return "LanDevice{" +
                "mac='" + mac + '\'' +
                ", uid='" + uid + '\'' +
                ", type='" + type + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", devicePin='" + devicePin + '\'' +
                ", isLan=" + isLan +
                ", did='" + did + '\'' +
                ", isBind=" + isBind +
                ", version='" + version + '\'' +
                ", rf='" + rf + '\'' +
                ", outsideflash='" + outsideflash + '\'' +
                ", key_adc='" + key_adc + '\'' +
                ", i=" + i +
                '}';
    }
}
