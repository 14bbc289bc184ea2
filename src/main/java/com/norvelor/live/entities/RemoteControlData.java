/*
 * Holds one key entry of a remote as a plain bean with no JSON mapping: its row id, the remote it
 * belongs to, the key, the key name, a value and a type. It can be built empty and filled by
 * setters, or through the five-argument constructor, which leaves rcdKeyName null. equals and
 * hashCode cover all six fields, so two entries match only when every field, rcdKeyName included,
 * is equal or null on both sides.
 */
package com.norvelor.live.entities;

/**
 * 本地红外按键库
 */
public class RemoteControlData {
    /**
     * 本地数据库ID
     */
    private Integer rcdId;
    /**
     * 遥控器关联值
     */
    private String rcDeviceId;
    /**
     * 按键
     */
    private String rcdKey;
    /**
     * 按键名称
     */
    private String rcdKeyName;
    /**
     * 值
     */
    private String rcdValue;
    /**
     * A free-form string; nothing here restricts its values.
     */
    private String rcdType;

    public RemoteControlData() {
        super();
    }

    /**
     * The parameter order (rcdId, rcdKey, rcdValue, rcdType, rcDeviceId) differs from the field
     * declaration order, and the last four are all Strings. Swapped arguments therefore compile
     * without error, so callers must follow this order.
     */
    public RemoteControlData(Integer rcdId, String rcdKey, String rcdValue, String rcdType, String rcDeviceId) {
        super();
        this.rcdId = rcdId;
        this.rcdKey = rcdKey;
        this.rcdValue = rcdValue;
        this.rcdType = rcdType;
        this.rcDeviceId = rcDeviceId;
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

    /**
     * Uses the same 31-based fold over the six fields that equals checks, with 0 for null. Because
     * rcdId takes part, two entries with the same key and value but different ids hash and compare
     * as different.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((rcDeviceId == null) ? 0 : rcDeviceId.hashCode());
        result = prime * result + ((rcdId == null) ? 0 : rcdId.hashCode());
        result = prime * result + ((rcdKey == null) ? 0 : rcdKey.hashCode());
        result = prime * result + ((rcdKeyName == null) ? 0 : rcdKeyName.hashCode());
        result = prime * result + ((rcdType == null) ? 0 : rcdType.hashCode());
        result = prime * result + ((rcdValue == null) ? 0 : rcdValue.hashCode());
        return result;
    }

    /**
     * Requires an exact class match. Each field then passes if both sides are null or the equals
     * of the non-null side holds.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RemoteControlData other = (RemoteControlData) obj;
        if (rcDeviceId == null) {
            if (other.rcDeviceId != null)
                return false;
        } else if (!rcDeviceId.equals(other.rcDeviceId))
            return false;
        if (rcdId == null) {
            if (other.rcdId != null)
                return false;
        } else if (!rcdId.equals(other.rcdId))
            return false;
        if (rcdKey == null) {
            if (other.rcdKey != null)
                return false;
        } else if (!rcdKey.equals(other.rcdKey))
            return false;
        if (rcdKeyName == null) {
            if (other.rcdKeyName != null)
                return false;
        } else if (!rcdKeyName.equals(other.rcdKeyName))
            return false;
        if (rcdType == null) {
            if (other.rcdType != null)
                return false;
        } else if (!rcdType.equals(other.rcdType))
            return false;
        if (rcdValue == null) {
            if (other.rcdValue != null)
                return false;
        } else if (!rcdValue.equals(other.rcdValue))
            return false;
        return true;
    }

    /**
     * Lists every field and prints null for unset ones, such as rcdKeyName after the five-argument
     * constructor.
     */
    @Override
    public String toString() {
        return "RemoteControlData [rcdId=" + rcdId + ", rcdKey=" + rcdKey + ", rcdKeyName=" + rcdKeyName + ", rcdValue=" + rcdValue + ", rcdType=" + rcdType + ", rcDeviceId=" + rcDeviceId + "]";
    }

}
