/*
 * Stores one action within a scene as a LitePal DataSupport entity. It holds what the action
 * targets (rc_id, device_id, mac, ir_device_type and related numbers), a key and its value, and
 * flags such as is_open and zip. Only the value has logic: setValue encrypts it through
 * SQLiteDALBase on the way in and getValue decrypts it on the way out, so the field holds the
 * encrypted form. Defaults are set for v (1), bid (0), is_open ("1") and mac (""), and the other
 * fields start null or 0.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

import com.zalsatec.ykds.sys.db.SQLiteDALBase;

import org.litepal.crud.DataSupport;

public class SceneItem extends DataSupport {

    private int id;


    public String getRc_command_type() {
        return rc_command_type;
    }

    public void setRc_command_type(String rc_command_type) {
        this.rc_command_type = rc_command_type;
    }

    private String rc_command_type;

    private String key_en;

    private String server_id;

    public String getKey_en() {
        return key_en;
    }

    public void setKey_en(String key_en) {
        this.key_en = key_en;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    private String uuid;


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    private String device_id;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * An int here, while QrRcCode keeps a field of the same name as a String.
     */
    private int ir_device_type;

    public int getIr_device_type() {
        return ir_device_type;
    }

    public void setIr_device_type(int ir_device_type) {
        this.ir_device_type = ir_device_type;
    }

    private int be_rc_type;

    public int getBe_rc_type() {
        return be_rc_type;
    }

    public void setBe_rc_type(int be_rc_type) {
        this.be_rc_type = be_rc_type;
    }


    private int encode;

    public int getEncode() {
        return encode;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }


    private int ui;

    public int getUi() {
        return ui;
    }

    public void setUi(int ui) {
        this.ui = ui;
    }


    /**
     * Starts at 1, unlike the other int fields, which start at 0.
     */
    private int v = 1;

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }



    private int bid = 0;



    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    private String name;

    private int scene_id;


    /**
     * Kept as a String with default "1", not as a boolean.
     */
    private String is_open = "1";

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    /**
     * Empty string rather than null, so toString and callers see "" until a mac is set.
     */
    private String mac = "";

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getScene_id() {
        return scene_id;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String rc_id;

    public String getRc_id() {
        return rc_id;
    }

    public void setRc_id(String rc_id) {
        this.rc_id = rc_id;
    }

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Holds the encrypted form written by setValue, and stays null until a non-empty value is set.
     */
    private String value;

    public String getValue() {
        // Null and empty values come back unchanged. Anything else goes through
        // SQLiteDALBase.decrypt, and the result is returned while the stored field keeps the form
        // that setValue produced.
        if (!TextUtils.isEmpty(value)) {
            return SQLiteDALBase.decrypt(value);
        }
        return value;
    }

    // only plain, non-empty values are stored, and they are stored encrypted
    public void setValue(String value) {
        // A null or empty argument, or one starting with "CRYPT@", leaves the field as it was. So
        // setValue("") cannot clear an earlier value, and a CRYPT@ string is dropped rather than
        // stored.
        if (!TextUtils.isEmpty(value) && !value.startsWith("CRYPT@")) {
            this.value = SQLiteDALBase.encrypt(value);
        }
    }

    private int zip;

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    /**
     * Prints the stored value field directly, so the output shows the encrypted form, not what
     * getValue returns.
     */
    @Override
    public String toString() {
        return "SceneItem{" +
                "id=" + id +
                ", uuid='" + uuid + '\'' +
                ", name='" + name + '\'' +
                ", rc_id='" + rc_id + '\'' +
                ", key='" + key + '\'' +
                ", key_en='" + key_en + '\'' +
                ", value='" + value + '\'' +
                ", zip=" + zip +
                ", scene_id=" + scene_id +
                ", mac='" + mac + '\'' +
                ", is_open='" + is_open + '\'' +
                ", v=" + v +
                ", bid=" + bid +
                ", ui=" + ui +
                ", encode=" + encode +
                ", be_rc_type=" + be_rc_type +
                ", ir_device_type=" + ir_device_type +
                ", device_id='" + device_id + '\'' +
                ", server_id='" + server_id + '\'' +
                ", rc_command_type='" + rc_command_type + '\'' +
                '}';
    }
}
