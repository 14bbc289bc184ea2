/*
 * Device record that is both stored through DataSupport and mapped to JSON through Gson's exposed
 * fields. Besides the accessors, it classifies itself by model name: isVoiceDevice checks for four
 * names, and transToProduce turns this device into a Produce whose numeric type depends on its
 * name and online state. Equality and hashing use did, name, mac and alias only.
 */
package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.model.Produce;

import java.io.Serializable;
import java.util.Objects;

import org.litepal.crud.DataSupport;

public class YkDevice extends DataSupport implements Serializable {

    /**
     * Fixed so that serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -9049950601012018920L;

    /**
     * UI selection flag, not exposed to JSON.
     */
    private boolean isSelected=false;
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Expose
    @SerializedName("did")
    private String did = "";
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("model")
    private String model = "";
    @Expose
    @SerializedName("mac")
    private String mac = "";
    @Expose
    @SerializedName("alias")
    private String alias = "";
    private int id;
    @Expose
    @SerializedName("version")
    private String version="";      //版本号

    public YkDevice(){}

    public YkDevice(String mac){
        this.mac = mac;
    }

    public YkDevice(String did, String name, String model, String mac) {
        this.did = did;
        this.name = name;
        this.model = model;
        this.mac = mac;
    }

    public int getId() {
        return id;
    }

    /**
     * Logs every save, and synchronized makes concurrent saves on the same instance run one at a
     * time.
     */
    @Override
    public synchronized boolean save() {
        Logger.e("YkDevice,save");
        return super.save();
    }

    /**
     * Exact, case-sensitive match on four names; any other spelling returns false.
     */
    public boolean isVoiceDevice(){
        return "YKK-1013".equals(getName())||"YKK-1013-RF".equals(getName())||"YKK-1014-RF".equals(getName())||"YKK-1014".equals(getName());
    }

    /**
     * Each name group maps to an online/offline pair: "YKK-1013-RF" gives 102 online and 53
     * offline. Any name not listed, including null, gives 103 or 54. The Produce keeps a reference
     * to this same device.
     */
    public Produce transToProduce() {
        Produce produce = new Produce();
        produce.setAddress(getMac());
        produce.setDid(getDid());
        produce.setsType(getName());
        if ("YKK-DS16A".equals(getName()) || "YKK-DS10A".equals(getName())||"YKK-DS16A-RF".equals(getName()) || "YKK-DS10A-RF".equals(getName())) {
            produce.setType(isOnline() ? 100 : 52);
        } else if ("YKK-1011-SW".equals(getName())) {
            produce.setType(isOnline() ? 96 : 49);
        } else if("YKK-1013".equals(getName())||"YKK-1013-RF".equals(getName())){
            produce.setType(isOnline() ? 102 : 53);
        }else if("YKK-1014".equals(getName())||"YKK-1014-RF".equals(getName())){
            produce.setType(isOnline() ? 106 : 57);
        } else if ("YKK-1005".equals(getName())  ) {
            produce.setType(isOnline() ? 104 : 55);
        } else if ("YKK-1006".equals(getName())) {
            produce.setType(isOnline() ? 105 : 56);
        }else{
            produce.setType(isOnline() ? 103 : 54);
        }
        produce.setDevice(this);
        return produce;
    }

    /**
     * id, model, version, rf and the online, LAN and selection flags do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YkDevice ykDevice = (YkDevice) o;
        return Objects.equals(did, ykDevice.did) &&
                Objects.equals(name, ykDevice.name) &&
                Objects.equals(mac, ykDevice.mac) &&
                Objects.equals(alias, ykDevice.alias);
    }

    @Override
    public int hashCode() {

        return Objects.hash(did, name, mac, alias);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Not exposed, so it does not take part in the Gson mapping.
     */
    private String uid;

    @Expose
    @SerializedName("rf")
    private String rf = "0";

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isLan() {
        return isLan;
    }

    public void setLan(boolean lan) {
        isLan = lan;
    }

    /**
     * Both flags default to false and are only changed through their setters.
     */
    private boolean isLan;

    private boolean isOnline;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "YkDevice{" +
                "id=" + id +
                ", isSelected='" + isSelected + '\'' +
                ", did='" + did + '\'' +
                ", name='" + name + '\'' +
                ", model='" + model + '\'' +
                ", mac='" + mac + '\'' +
                ", alias='" + alias + '\'' +
                ", version='" + version + '\'' +
                ", isOnline=" + isOnline +
                ", isLan=" + isLan +
                ", rf='" + rf + '\'' +
                '}';
    }
}
