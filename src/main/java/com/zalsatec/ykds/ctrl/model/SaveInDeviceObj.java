/*
 * Bundles a SceneItem with a target device, a room, a position, a byte type and a size. Depending
 * on the constructor, the device is given either as a GizWifiDevice or as its did string. The
 * other one stays null unless its setter is called later.
 */
package com.zalsatec.ykds.ctrl.model;

import com.gizwits.gizwifisdk.api.GizWifiDevice;

public class SaveInDeviceObj {
    private GizWifiDevice device;
    private int room, position;
    private String did;
    /**
     * A byte holds only -128 to 127, so an int cast into it wraps.
     */
    private byte type;
    private int size;
    private SceneItem sceneItem;

    /**
     * Leaves did null.
     */
    public SaveInDeviceObj(GizWifiDevice device, int room, int position, byte type, int size, SceneItem sceneItem) {
        this.device = device;
        this.room = room;
        this.position = position;
        this.type = type;
        this.size = size;
        this.sceneItem = sceneItem;
    }

    /**
     * Leaves device null, so getDevice returns null for objects built this way.
     */
    public SaveInDeviceObj(String did, int room, int position, byte type, int size, SceneItem sceneItem) {
        this.did = did;
        this.room = room;
        this.position = position;
        this.type = type;
        this.size = size;
        this.sceneItem = sceneItem;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public GizWifiDevice getDevice() {
        return device;
    }

    public void setDevice(GizWifiDevice device) {
        this.device = device;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public SceneItem getSceneItem() {
        return sceneItem;
    }

    public void setSceneItem(SceneItem sceneItem) {
        this.sceneItem = sceneItem;
    }
}
