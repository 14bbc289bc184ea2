package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a Gizwits cloud/LAN device. The stand-in SDK never discovers one, so instances only
 * exist if code builds them; requests to the device (write, subscribe, hardware info) are not answered.
 */
public class GizWifiDevice implements Parcelable {
    private String did = "";
    private String macAddress = "";
    private String productKey = "";
    private String productName = "";
    private String alias = "";
    private String ipAddress = "";
    private boolean lan;
    private boolean bind;
    private boolean subscribed;
    private GizWifiDeviceNetStatus netStatus = GizWifiDeviceNetStatus.GizDeviceOffline;
    private GizWifiDeviceListener listener;

    public String getDid() {
        return did;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getProductName() {
        return productName;
    }

    public String getAlias() {
        return alias;
    }


    public String getIPAddress() {
        return ipAddress;
    }

    public boolean isLAN() {
        return lan;
    }

    public boolean isBind() {
        return bind;
    }


    public boolean isSubscribed() {
        return subscribed;
    }

    public GizWifiDeviceNetStatus getNetStatus() {
        return netStatus;
    }

    public void setListener(GizWifiDeviceListener listener) {
        this.listener = listener;
    }

    public GizWifiDeviceListener getListener() {
        return listener;
    }

    public void setSubscribe(boolean subscribed) {
    }

    public void setSubscribe(String productSecret, boolean subscribed) {
    }

    public void setCustomInfo(String remark, String alias) {
    }

    public void write(ConcurrentHashMap<String, Object> data, int sn) {
    }

    public void getHardwareInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(macAddress);
        dest.writeString(productKey);
        dest.writeString(productName);
        dest.writeString(alias);
        dest.writeString(ipAddress);
        dest.writeInt(lan ? 1 : 0);
        dest.writeInt(bind ? 1 : 0);
        dest.writeInt(subscribed ? 1 : 0);
        dest.writeInt(netStatus.ordinal());
    }

    public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
        @Override
        public GizWifiDevice createFromParcel(Parcel in) {
            GizWifiDevice d = new GizWifiDevice();
            d.did = in.readString();
            d.macAddress = in.readString();
            d.productKey = in.readString();
            d.productName = in.readString();
            d.alias = in.readString();
            d.ipAddress = in.readString();
            d.lan = in.readInt() == 1;
            d.bind = in.readInt() == 1;
            d.subscribed = in.readInt() == 1;
            d.netStatus = GizWifiDeviceNetStatus.values()[in.readInt()];
            return d;
        }

        @Override
        public GizWifiDevice[] newArray(int size) {
            return new GizWifiDevice[size];
        }
    };
}
