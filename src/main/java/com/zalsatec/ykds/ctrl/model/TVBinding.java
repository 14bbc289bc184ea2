/*
 * LitePal-persisted record linking a remote device to one key: its type, key name, value and key
 * code, plus the owning user id and a server id. LitePal builds instances through the no-argument
 * constructor when reading rows, and the full constructor fills every field except id.
 */
package com.zalsatec.ykds.ctrl.model;

import org.litepal.crud.DataSupport;

public class TVBinding extends DataSupport {
    /**
     * Stays 0 until set; LitePal treats a field named id as the row's primary key.
     */
    private int id;
    private String rcd_type; 
    private String rcd_key_name; 
    private String rcd_value;
    private String rcd_key; 
    private String rc_device_id;
    
	private String uid;
	
	private String server_id;
    
    public String getServer_id() {
    	return server_id;
    }
    
    public void setServer_id(String server_id) {
    	this.server_id = server_id;
    }
    
    public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public TVBinding() {
		
	}
	
    /**
     * The arguments put server_id before uid, the reverse of the field order, and because both are
     * Strings a swapped call still compiles.
     */
    public TVBinding(String rcd_type, String rcd_key_name,  String rcd_value,  String rcd_key,  String rc_device_id, String server_id, String uid) {
        this.rcd_type = rcd_type;
        this.rcd_key_name = rcd_key_name;
        this.rcd_value = rcd_value;
        this.rcd_key = rcd_key;
        this.rc_device_id = rc_device_id;
        
        this.uid = uid;
        this.server_id = server_id;
    }
    

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    public String getRcd_type() {
        return rcd_type;
    }

    public void setRcd_type(String rcd_type) {
        this.rcd_type = rcd_type;
    }

    public String getRcd_key_name() {
        return rcd_key_name;
    }

    public void setRcd_key_name(String rcd_key_name) {
        this.rcd_key_name = rcd_key_name;
    }


    public String getRcd_value() {
        return rcd_value;
    }

    public void setRcd_value(String rcd_value) {
        this.rcd_value = rcd_value;
    }

    public String getRcd_key() {
        return rcd_key;
    }

    public void setRcd_key(String rcd_key) {
        this.rcd_key = rcd_key;
    }

    public String getRc_device_id() {
        return rc_device_id;
    }

    public void setRc_device_id(String rc_device_id) {
        this.rc_device_id = rc_device_id;
    }
}
