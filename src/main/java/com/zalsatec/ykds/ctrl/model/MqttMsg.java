/*
 * Builds a message from cmd, messageId, uid and optionally did and mac, and turns it into JSON
 * with getSting; the three constructors differ only in how many of the trailing fields they set.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.Gson;

public class MqttMsg {

	private String cmd;
	
	private String messageId;
	
	private String uid;
	
	private String did;
	
	private String mac;

	public MqttMsg(String cmd, String messageId, String uid, String did, String mac) {
		super();
		this.cmd = cmd;
		this.messageId = messageId;
		this.uid = uid;
		this.did = did;
		this.mac = mac;
	}
	
	public MqttMsg(String cmd, String messageId, String uid, String did) {
		super();
		this.cmd = cmd;
		this.messageId = messageId;
		this.uid = uid;
		this.did = did;
	}
	
	public MqttMsg(String cmd, String messageId, String uid) {
		super();
		this.cmd = cmd;
		this.messageId = messageId;
		this.uid = uid;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Every setter except setMessageId returns this, so calls can be chained, e.g. new MqttMsg(c,
	 * id, u).setDid(d).setMac(m).
	 */
	public MqttMsg setMac(String mac) {
		this.mac = mac;
		return this;
	}

	public String getDid() {
		return did;
	}

	public MqttMsg setDid(String did) {
		this.did = did;
		return this;
	}

	public String getUid() {
		return uid;
	}

	public MqttMsg setUid(String uid) {
		this.uid = uid;
		return this;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getCmd() {
		return cmd;
	}

	public MqttMsg setCmd(String cmd) {
		this.cmd = cmd;
		return this;
	}
	
	public String getSting(){
		// Uses a default Gson, which skips null fields, so a message built with the three-argument
		// constructor gives JSON with only the cmd, messageId and uid keys.
		return new Gson().toJson(this);
	}
}
