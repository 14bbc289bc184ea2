/*
 * Holds the fields of one remote-control record, with one getter and one setter per field and no
 * logic or validation between them. Every field starts unset: the strings are null and produceType
 * is 0 until a setter runs.
 */
package com.zalsatec.ykds.ctrl.model;

public class QrRcCode {

    private String mac;
    private String did;
    /**
     * An int, while ir_device_type below is kept as a String here, unlike the int field of the
     * same name in SceneItem.
     */
    private int produceType;
    private String tid;
    private String device_id;
    private String bid;
    private String protocol;
    private String num;
    private String ir_device_id;
    private String ir_device_type;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getProduceType() {
        return produceType;
    }

    public void setProduceType(int produceType) {
        this.produceType = produceType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIr_device_id() {
        return ir_device_id;
    }

    public void setIr_device_id(String ir_device_id) {
        this.ir_device_id = ir_device_id;
    }

    public String getIr_device_type() {
        return ir_device_type;
    }

    public void setIr_device_type(String ir_device_type) {
        this.ir_device_type = ir_device_type;
    }
}
