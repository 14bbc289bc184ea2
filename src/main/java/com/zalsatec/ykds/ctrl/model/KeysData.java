package com.zalsatec.ykds.ctrl.model;

/**
 * The key being learned.
 */
public class KeysData {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "KeysData [key=" + key + "]";
    }
}
