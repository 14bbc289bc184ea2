/*
 * Holds an array of LocalNetJListRQ entries in field q, stored as the reference passed in.
 */
package com.zalsatec.ykds.ctrl.model;

public class LocalNetJListR {

	private LocalNetJListRQ[] q;

	public LocalNetJListRQ[] getQ() {
		return q;
	}

	public void setQ(LocalNetJListRQ[] q) {
		this.q = q;
	}
}
