/*
 * Models one controllable product as a numeric type code plus an address, did, name, sType and an
 * untyped device handle. The TYPE_ constants are the codes, with separate online and offline codes
 * for many products. The three is...Device methods classify a Produce by testing its type against
 * fixed sets of those codes. The device field holds whatever SDK object backs the product, and
 * getWifiDevice and getYkDevice return it as a GizWifiDevice or YkDevice only when it is an
 * instance of that class.
 */
package com.zalsatec.ykds.ctrl.model;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.dorlavex.yaokansdk.model.YkDevice;

import java.util.Objects;

public class Produce {

    /**
     * Online and offline forms of a product are separate constants, and nothing in this class
     * derives one from the other: for example TYPE_SP is 95 and TYPE_SP_OFFLINE is 48. A new code
     * must therefore be added to each classification method by hand.
     */
    public static final int TYPE_SP = 95;
    public static final int TYPE_APPLE_2 = 98;
    public static final int TYPE_APPLE = 97;
    public static final int TYPE_YK_SP = 96;
    public static final int TYPE_CTRL_3 = 67;
    public static final int TYPE_CTRL_2 = 68;
    public static final int TYPE_CTRL_1 = 69;
    public static final int TYPE_IR = 70;
    /**
     * 大遥控器
     */
    public static final int TYPE_BIG_YK = 0x66;
    public static final int TYPE_YK = 0x67;
    public static final int TYPE_YK_AC = 0x64;
    /**
     * 遥控器
     */
    public static final int TYPE_YK_REMOTE = 0x65;
    public static final int TYPE_YK_AC_REMOTE = 99;

    public static final int TYPE_YK_1005 = 0x68;
    public static final int TYPE_YK_1006 = 0x69;

    public static final int TYPE_YK_1014 = 0x6A;

    public static final int TYPE_YK_SP_OFFLINE = 49;
    public static final int TYPE_SP_OFFLINE = 48;
    public static final int TYPE_APPLE_2_OFFLINE = 51;
    public static final int TYPE_APPLE_OFFLINE = 50;
    public static final int TYPE_YK_1005_OFFLINE = 55;
    public static final int TYPE_YK_1006_OFFLINE = 56;
    public static final int TYPE_YK_1014_OFFLINE = 57;

    /**
     * 大遥控器
     */
    public static final int TYPE_BIG_YK_OFFLINE = 0x35;
    public static final int TYPE_YK_AC_OFFLINE = 0x34;
    public static final int TYPE_YK_REMOTE_OFFLINE = 0x36;


    /**
     * Each S_ string is the decimal text of the TYPE_ code with the same suffix, for example
     * S_CTRL_1 "69" and TYPE_CTRL_1 = 69.
     */
    public static final String S_CTRL_1 = "69";
    public static final String S_CTRL_2 = "68";
    public static final String S_CTRL_3 = "67";
    public static final String S_IR = "70";
    /**
     * address and did start as empty strings, while name starts null.
     */
    String address = "";
    String did = "";
    String name;
    int type;
    String sType = "";

    /**
     * Held as Object so either SDK device type fits; read it back through getWifiDevice or
     * getYkDevice, which return null when the class does not match.
     */
    Object device;


    /**
     * The first argument is stored in address, not in name, so name stays null after this
     * constructor.
     */
    public Produce(String name, int type) {
        this.address = name;
        this.type = type;
    }

    public Produce(int type) {
        this.type = type;
    }

    public Produce() {

    }

    /**
     * True for six codes, the online and offline forms of TYPE_SP, TYPE_APPLE and TYPE_APPLE_2,
     * and each of these also passes isAppleDevice.
     */
    public boolean isGizDevice() {
        return type == TYPE_APPLE_2 || type == TYPE_APPLE || type == TYPE_SP
                || type == TYPE_APPLE_2_OFFLINE || type == TYPE_APPLE_OFFLINE
                || type == TYPE_SP_OFFLINE;
    }


    /**
     * Returns false for TYPE_YK_SP, TYPE_YK_SP_OFFLINE, TYPE_CTRL_1 to TYPE_CTRL_3 and TYPE_IR,
     * since none of them is listed.
     */
    public boolean isAppleDevice() {
        return type == TYPE_YK_1006 || type == TYPE_YK_1006_OFFLINE
                || type == TYPE_YK_1014 || type == TYPE_YK_1014_OFFLINE
                || type == TYPE_YK_1005 || type == TYPE_YK_1005_OFFLINE
                || type == TYPE_BIG_YK_OFFLINE
                || type == TYPE_BIG_YK
                || type == TYPE_YK
                || type == TYPE_YK_REMOTE
                || type == TYPE_YK_AC
                || type == TYPE_YK_AC_REMOTE
                || type == TYPE_APPLE_2
                || type == TYPE_APPLE
                || type == TYPE_SP
                || type == TYPE_YK_REMOTE_OFFLINE
                || type == TYPE_YK_AC_OFFLINE
                || type == TYPE_APPLE_2_OFFLINE
                || type == TYPE_APPLE_OFFLINE
                || type == TYPE_SP_OFFLINE;
    }

    /**
     * Checks only five offline codes. For example, TYPE_BIG_YK_OFFLINE (0x35) passes isAppleDevice
     * but returns false here, as do the 1005, 1006, 1014 and YK_SP offline codes.
     */
    public boolean isAppleOfflineDevice() {
        return type == TYPE_YK_REMOTE_OFFLINE
                || type == TYPE_YK_AC_OFFLINE
                || type == TYPE_APPLE_2_OFFLINE
                || type == TYPE_APPLE_OFFLINE
                || type == TYPE_SP_OFFLINE;
    }


    /**
     * Two Produce objects with the same address are equal whatever their type, did or device, and
     * two with null addresses are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Produce produce = (Produce) o;
        return Objects.equals(address, produce.address);
    }

    /**
     * instanceof is false for null, so a missing device and a device of another class both give
     * null.
     */
    public GizWifiDevice getWifiDevice() {
        if (getDevice() != null && getDevice() instanceof GizWifiDevice)
            return (GizWifiDevice) getDevice();
        return null;
    }

    public YkDevice getYkDevice() {
        if (getDevice() != null && getDevice() instanceof YkDevice)
            return (YkDevice) getDevice();
        return null;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public Object getDevice() {
        return device;
    }

    public void setDevice(Object device) {
        this.device = device;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
