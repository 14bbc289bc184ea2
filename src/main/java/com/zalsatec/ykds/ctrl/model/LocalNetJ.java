/*
 * Holds an array of LocalNetJList entries, and the setter stores the array reference it receives.
 */
package com.zalsatec.ykds.ctrl.model;

public class LocalNetJ {

	private LocalNetJList[] list;

	public LocalNetJList[] getList() {
		return list;
	}

	public void setList(LocalNetJList[] list) {
		this.list = list;
	}
	
}
