package com.zalsatec.ykds.ctrl.model;

/**
 * A row of the key table: id, key id and the key value.
 */
public class KeyMapValue {

    private int id;

    private int keyId;

    private String keyValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    @Override
    public String toString() {
        return "KeyMapValue [id=" + id + ", keyId=" + keyId + ", keyValue=" + keyValue + "]";
    }
}
