/*
 * Holds a default volume together with two model strings, read and written through Gson; equals
 * and hashCode use all three fields and treat a null string as equal only to null.
 */
package com.norvelor.live.entities;

import com.google.gson.annotations.Expose;

public class VolParams {
	@Expose
	private int defaultVol;
	@Expose
	private String modelContain;
	@Expose
	private String modelEquals;
	public int getDefaultVol() {
		return defaultVol;
	}
	public void setDefaultVol(int defaultVol) {
		this.defaultVol = defaultVol;
	}
	public String getModelContain() {
		return modelContain;
	}
	public void setModelContain(String modelContain) {
		this.modelContain = modelContain;
	}
	public String getModelEquals() {
		return modelEquals;
	}
	public void setModelEquals(String modelEquals) {
		this.modelEquals = modelEquals;
	}
	@Override
	public String toString() {
		return "VolParams [defaultVol=" + defaultVol + ", modelContain="
				+ modelContain + ", modelEquals=" + modelEquals + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + defaultVol;
		result = prime * result
				+ ((modelContain == null) ? 0 : modelContain.hashCode());
		result = prime * result
				+ ((modelEquals != null ? modelEquals.hashCode() : 0));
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
		VolParams other = (VolParams) obj;
		if (defaultVol != other.defaultVol)
			return false;
		if (modelContain == null) {
			if (other.modelContain != null)
				return false;
		} else if (!modelContain.equals(other.modelContain))
			return false;
		if (modelEquals == null) {
			if (other.modelEquals != null)
				return false;
		} else if (!modelEquals.equals(other.modelEquals))
			return false;
		return true;
	}
}
