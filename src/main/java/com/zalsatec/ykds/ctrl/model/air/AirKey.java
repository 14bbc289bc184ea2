package com.zalsatec.ykds.ctrl.model.air;

/**
 * One setting of an air conditioner's state: its position in the list of values and the value
 * (key name, e.g. "r" or "26").
 */
public class AirKey {

	private int index;

	private String name;

	public AirKey(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "AirKey [index=" + index + ", name=" + name + "]";
	}
}
