/*
 * Gson model for a response holding a total count and a list of DeviceType entries, which map from
 * the "total" and "result" keys onto totail and allType. equals and hashCode both use exactly
 * these two fields, so two objects with the same count and equal lists compare equal and hash
 * alike, whatever BaseTResult holds.
 */
package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllDeviceType extends BaseTResult {
	
	@SerializedName("total")
	@Expose
	private int totail;
	
	public int getTotail() {
        return totail;
    }

    public void setTotail(int totail) {
        this.totail = totail;
    }

    public List<DeviceType> getAllType() {
        return allType;
    }

    public void setAllType(List<DeviceType> allType) {
        this.allType = allType;
    }

    @SerializedName("result")
    @Expose
    private List<DeviceType> allType;


	/**
	 * Combines allType (0 when null) and totail with the multiplier 31, using the same fields as
	 * equals so equal objects give equal hashes.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((allType == null) ? 0 : allType.hashCode());
		result = prime * result + totail;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AllDeviceType other = (AllDeviceType) obj;
		if (allType == null) {
			if (other.allType != null)
				return false;
		} else if (!allType.equals(other.allType))
			return false;
		if (totail != other.totail)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "AllDeviceType [totail=" + totail + ", allType=" + allType + "]";
	}
	
	

}
