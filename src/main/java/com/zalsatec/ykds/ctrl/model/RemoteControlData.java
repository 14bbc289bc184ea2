/*
 * Holds one remote-control key entry: its rcdId, rcdKey, rcdKeyName, value and type, the device id
 * and mac it belongs to, and per-key settings such as mode, algorithm types and a map of codes.
 * The three constructors fill different subsets of these fields. The five-argument one sets the
 * record fields, and the one-argument one sets only the key name. Equality and hashing use
 * rcdKeyName alone, so in sets and maps an entry behaves as its key name.
 */
package com.zalsatec.ykds.ctrl.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RemoteControlData {

    private int position;
    private String filter;
    private int key_id;

    public static final String PRO_DEFAULT = "PRO_DEFAULT";
    public static final String PRO_SCENE_LIGHT = "PRO_SCENE_LIGHT";
    public static final String PRO_SCENE_RF = "PRO_SCENE_RF";
    public static final String PRO_SP_DEVICE = "PRO_SP_DEVICE";
    public static final String APPLE_LIGHT = "@AppleLight";
    public static final String SP_TAG = "@sp_device@";

    /**
     * Defaults to the string "1", not to null.
     */
    private String mode = "1";

    private String mac;
    private RemoteControl rid;

    /**
     * An instance that was never set reports -1 here and 0 from getDefaultAlgorithmType.
     */
    private int algorithmType = -1;

    private int defaultAlgorithmType = 0;

    /**
     * Starts as an empty HashMap. getCodeHashMap returns this same map, so changes made through it
     * change this object, and setCodeHashMap replaces the reference, keeping null if null is
     * passed.
     */
    private Map<String, String> codeHashMap = new HashMap<>();

    private Integer rcdId;

    private String rcdKey;
    private String rcdValue;
    private String rcdType;
    private String pro;
    private String rcDeviceId;

    private String rcdKeyName;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Declared below its accessors and defaults to 0.
     */
    private int index;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public int getKey_id() {
        return key_id;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }


    public RemoteControlData() {

    }

    /**
     * Leaves rcdKeyName null, so by equals every object built this way is equal to any other whose
     * rcdKeyName is also null.
     */
    public RemoteControlData(Integer rcdId, String rcdKey, String rcdValue, String rcdType, String rcDeviceId) {
        this.rcdId = rcdId;
        this.rcdKey = rcdKey;
        this.rcdValue = rcdValue;
        this.rcdType = rcdType;
        this.rcDeviceId = rcDeviceId;
    }

    /**
     * Sets only rcdKeyName, which is all that equals and hashCode read, so this form is enough for
     * lookups in hash-based collections.
     */
    public RemoteControlData(String rcdKeyName) {
        this.rcdKeyName = rcdKeyName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public RemoteControl getRid() {
        return rid;
    }

    public void setRid(RemoteControl rid) {
        this.rid = rid;
    }

    public Integer getRcdId() {
        return rcdId;
    }

    public void setRcdId(Integer rcdId) {
        this.rcdId = rcdId;
    }

    public String getRcdKey() {
        return rcdKey;
    }

    public void setRcdKey(String rcdKey) {
        this.rcdKey = rcdKey;
    }

    public String getRcdValue() {
        return rcdValue;
    }

    public void setRcdValue(String rcdValue) {
        this.rcdValue = rcdValue;
    }

    public String getRcdType() {
        return rcdType;
    }

    public void setRcdType(String rcdType) {
        this.rcdType = rcdType;
    }

    public String getRcDeviceId() {
        return rcDeviceId;
    }

    public void setRcDeviceId(String rcDeviceId) {
        this.rcDeviceId = rcDeviceId;
    }

    public String getRcdKeyName() {
        return rcdKeyName;
    }


    public void setRcdKeyName(String rcdKeyName) {
        this.rcdKeyName = rcdKeyName;
    }


    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    /**
     * Only rcdKeyName is compared. For example, two entries with the same name but different
     * rcdValue or position are equal, and a HashSet keeps only the first of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoteControlData that = (RemoteControlData) o;
        return Objects.equals(rcdKeyName, that.rcdKeyName);
    }

    /**
     * Hashes the same single field that equals compares, so hash-based collections agree with
     * equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(rcdKeyName);
    }

    public Map<String, String> getCodeHashMap() {
        return codeHashMap;
    }

    public void setCodeHashMap(Map<String, String> codeHashMap) {
        this.codeHashMap = codeHashMap;
    }

    public int getAlgorithmType() {
        return algorithmType;
    }

    public void setAlgorithmType(int algorithmType) {
        this.algorithmType = algorithmType;
    }

    public int getDefaultAlgorithmType() {
        return defaultAlgorithmType;
    }

    public void setDefaultAlgorithmType(int defaultAlgorithmType) {
        this.defaultAlgorithmType = defaultAlgorithmType;
    }

    /**
     * Prints only rcdKey, rcdKeyName, rcdValue and position.
     */
    @Override
    public String toString() {
        return "RemoteControlData{"
                + "rcdKey='" + rcdKey + '\''
                + ", rcdKeyName='" + rcdKeyName + '\''
                + ", rcdValue='" + rcdValue + '\''
                + ", position=" + position
                + '}';
    }
}
