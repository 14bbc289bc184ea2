/*
 * Plain serializable record of an area and a provider: area name and area_id, prov_id, provider,
 * local_type and an int cooperate that is 0 when never set.
 */
package com.zalsatec.ykds.ctrl.model;

import java.io.Serializable;

public class MProvider implements Serializable{
	/**
	 * Keeping this value fixed lets Java serialization read back instances written earlier, after
	 * compatible field changes; changing it makes those instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1104606684534140489L;

	private String area_name;

	private String prov_id;

	private String provider;

	private int cooperate;

	private String local_type;
	
	private String area_id;

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getProv_id() {
		return prov_id;
	}

	public void setProv_id(String prov_id) {
		this.prov_id = prov_id;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public int getCooperate() {
		return cooperate;
	}

	public void setCooperate(int cooperate) {
		this.cooperate = cooperate;
	}

	public String getLocal_type() {
		return local_type;
	}

	public void setLocal_type(String local_type) {
		this.local_type = local_type;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

}
