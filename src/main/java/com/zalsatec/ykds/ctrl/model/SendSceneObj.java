/*
 * Holds one entry of a scene to be sent: a position, a key, a display name, an on/off flag and a
 * remote id, tied either to a SceneItem or to a RemoteControl, depending on which constructor
 * builds it. Nothing checks the inputs, and callers read the values back through the accessors.
 */
package com.zalsatec.ykds.ctrl.model;

public class SendSceneObj {
	
	private int pos;
	private RemoteControl control;
	
	/**
	 * Package-private, unlike the other fields, so classes in this package can read it directly;
	 * it stays null when a RemoteControl constructor builds the object.
	 */
	SceneItem sceneItem; 
	private String key;
	private String name;
	
	private boolean isOpen;
	
	/**
	 * Only the seven-argument constructor or setSP changes this from false.
	 */
	private boolean isSP = false;
	
	private String rc_id = "";
	
	/**
	 * Leaves control null and isSP false.
	 */
	public SendSceneObj(String rc_id, int pos, SceneItem sceneItem, String key, String name, boolean isOpen) {
		this.pos = pos;
		this.sceneItem = sceneItem;
		this.key = key;
		this.name = name;
		this.isOpen = isOpen;
		this.rc_id = rc_id;
	}
	
	public SendSceneObj(String rc_id, int pos, RemoteControl control, String key, String name, boolean isOpen) {
		this.pos = pos;
		this.control = control;
		this.key = key;
		this.name = name;
		this.isOpen = isOpen;
		this.rc_id = rc_id;
	}

	public SendSceneObj(String rc_id, int pos, RemoteControl control, String key, String name, boolean isOpen, boolean isSP) {
		this.control = control;
		this.key = key;
		this.name = name;
		this.pos = pos; 
		this.isOpen = isOpen;
		this.isSP = isSP;
		this.rc_id = rc_id;
	}
	
	public boolean isSP() {
		return isSP;
	}

	public void setSP(boolean isSP) {
		this.isSP = isSP;
	}

	public String getRc_id() {
		return rc_id;
	}

	public void setRc_id(String rc_id) {
		this.rc_id = rc_id;
	}
	
	public SceneItem getSceneItem() {
		return sceneItem;
	}

	public void setSceneItem(SceneItem sceneItem) {
		this.sceneItem = sceneItem;
	}
	
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public RemoteControl getControl() {
		return control;
	}
	
	public void setControl(RemoteControl control) {
		this.control = control;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	
}
