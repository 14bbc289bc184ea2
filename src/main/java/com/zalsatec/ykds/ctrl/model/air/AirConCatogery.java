package com.zalsatec.ykds.ctrl.model.air;

/**
 * The settings of an air conditioner that its buttons step through.
 */
public enum AirConCatogery {
	Power,
	Mode,
	Speed,
	Temp,
	WindUp,
	WindLeft,
	Sleep
}
