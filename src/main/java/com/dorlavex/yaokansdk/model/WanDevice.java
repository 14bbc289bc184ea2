/*
 * Parcelable record for a device known through the wide-area side: id, did, mac, status and a type
 * string. transToDevice turns it into a YkDevice whose display name is chosen by type. Only id,
 * did, mac and status cross a Parcel, so type returns to "0" after unparceling.
 */
package com.dorlavex.yaokansdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WanDevice implements Parcelable {
    public static final String TAG = WanDevice.class.getName();
    /**
     * Parcelable creator that rebuilds instances through the Parcel constructor.
     */
    public static final Creator<WanDevice> CREATOR = new Creator<WanDevice>() {
        @Override
        public WanDevice createFromParcel(Parcel in) {
            return new WanDevice(in);
        }

        @Override
        public WanDevice[] newArray(int size) {
            return new WanDevice[size];
        }
    };
    private String id;
    private String did;
    private String mac;
    private int status;
    private String type = "0";//0是小苹果1空调伴侣

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other scrambles the fields.
     */
    protected WanDevice(Parcel in) {
        id = in.readString();
        did = in.readString();
        mac = in.readString();
        status = in.readInt();
    }

    public WanDevice() {
    }

    /**
     * Copies only mac and did. A type of "1" selects the second name, and "0" or any other value
     * falls back to the first. A null type throws inside the switch.
     */
    public YkDevice transToDevice() {
        YkDevice ykDevice = new YkDevice();
        ykDevice.setMac(getMac());
        ykDevice.setDid(getDid());
        switch (getType()) {
            case "0":
                ykDevice.setName("示例小苹果");
                break;
            case "1":
                ykDevice.setName("示例空调伴侣");
                break;
            default:
                ykDevice.setName("示例小苹果");
        }
        return ykDevice;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "WanDevice{" +
                "id='" + id + '\'' +
                ", did='" + did + '\'' +
                ", mac='" + mac + '\'' +
                ", status=" + status +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(did);
        dest.writeString(mac);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
