package com.zalsatec.ykds.ctrl.model.air;

/**
 * The current state of an air conditioner, one AirKey per setting, and the key of the command
 * that state sends (keyValue).
 */
public class AirStatus {

	private AirKey power;

	private AirKey mode;

	private AirKey speed;

	private AirKey temp;

	private AirKey windUp;

	private AirKey windLeft;

	private AirKey sleep;

	private String keyValue;

	public AirKey getPower() {
		return power;
	}

	public void setPower(AirKey power) {
		this.power = power;
	}

	public AirKey getMode() {
		return mode;
	}

	public void setMode(AirKey mode) {
		this.mode = mode;
	}

	public AirKey getSpeed() {
		return speed;
	}

	public void setSpeed(AirKey speed) {
		this.speed = speed;
	}

	public AirKey getTemp() {
		return temp;
	}

	public void setTemp(AirKey temp) {
		this.temp = temp;
	}

	public AirKey getWindUp() {
		return windUp;
	}

	public void setWindUp(AirKey windUp) {
		this.windUp = windUp;
	}

	public AirKey getWindLeft() {
		return windLeft;
	}

	public void setWindLeft(AirKey windLeft) {
		this.windLeft = windLeft;
	}

	public void setSleep(AirKey sleep) {
		this.sleep = sleep;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}

	@Override
	public String toString() {
		return "AirStatus [power=" + power + ", mode=" + mode + ", speed=" + speed + ", temp=" + temp
				+ ", windUp=" + windUp + ", windLeft=" + windLeft + ", sleep=" + sleep + ", keyValue="
				+ keyValue + "]";
	}
}
