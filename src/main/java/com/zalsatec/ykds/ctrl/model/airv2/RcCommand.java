/*
 * Holds one air conditioner's remote-control code table, read from JSON, and turns button presses
 * into a full code string. Each setting category keeps a key list, built lazily by initKeys from
 * its map, and a cursor index into that list. Stepping methods move one cursor, then patch the
 * current entry of every category into the shared template string. The result is returned as
 * RemoteControlData. The cursors and the template persist between calls, so each result builds on
 * the state left by earlier calls.
 */
package com.zalsatec.ykds.ctrl.model.airv2;

import com.common.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RcCommand implements Serializable, AirEvent{


	private static final long serialVersionUID = 3L;
	
	/**
	 * Comma-separated base code. It is read only while template is still empty; after that the
	 * patched template is used instead.
	 */
	@Expose
	@SerializedName("tpl")
	private String tpl;

	/**
	 * Each category map has an outer key that is a name from the matching AirConstants array. Its
	 * inner map goes from a comma position in the template, written as a decimal string, to the
	 * value placed at that position.
	 */
	@Expose
	@SerializedName("power")
	private HashMap<String, HashMap<String, String>> power;
	@Expose
	@SerializedName("tem")
	private HashMap<String, HashMap<String, String>> temp;
	@Expose
	@SerializedName("mode")
	private HashMap<String, HashMap<String, String>> mode;
	@Expose
	@SerializedName("speed")
	private HashMap<String, HashMap<String, String>> speed;
	@Expose
	@SerializedName("windu")
	private HashMap<String, HashMap<String, String>> windup;
	@Expose
	@SerializedName("windl")
	private HashMap<String, HashMap<String, String>> windLeft;


	
	/**
	 * Names from each AirConstants array whose entry in the matching map is non-empty, kept in
	 * array order; the index fields below point into these lists.
	 */
	private List<String> keyPower = new ArrayList<>();
	private List<String> keySpeed = new ArrayList<>();
	private List<String> keyTemp = new ArrayList<>();
	private List<String> keyMode = new ArrayList<>();
	private List<String> keyWindUp = new ArrayList<>();
	private List<String> keyWindLeft = new ArrayList<>();
	
	
	
	/**
	 * Cursor per category; it must stay below the size of its key list, because get(index) is
	 * called on that list without a bounds check.
	 */
	private int indexPower = 0;
	private int indexSpeed = 0;
	private int indexTemp = 0;
	private int indexMode = 0;
	private int indexWindup = 0;
	private int indexWindLeft = 0;
	

	
	/**
	 * Working code string; every getTempTemplate call overwrites it with a newly patched copy.
	 */
	private String template = "";
	
	

	public String getTpl() {
		return tpl;
	}

	public void setTpl(String tpl) {
		this.tpl = tpl;
	}

	
	public HashMap<String, HashMap<String, String>> getPower() {
		return power;
	}

	public void setPower(HashMap<String, HashMap<String, String>> power) {
		this.power = power;
	}

	public HashMap<String, HashMap<String, String>> getTemp() {
		return temp;
	}

	public void setTemp(HashMap<String, HashMap<String, String>> temp) {
		this.temp = temp;
	}


	public HashMap<String, HashMap<String, String>> getMode() {
		return mode;
	}

	public void setMode(HashMap<String, HashMap<String, String>> mode) {
		this.mode = mode;
	}

	public HashMap<String, HashMap<String, String>> getSpeed() {
		return speed;
	}

	public void setSpeed(HashMap<String, HashMap<String, String>> speed) {
		this.speed = speed;
	}
	
	

	public HashMap<String, HashMap<String, String>> getWindup() {
		return windup;
	}

	public void setWindup(HashMap<String, HashMap<String, String>> windup) {
		this.windup = windup;
	}

	public HashMap<String, HashMap<String, String>> getWindLeft() {
		return windLeft;
	}

	public void setWindLeft(HashMap<String, HashMap<String, String>> windLeft) {
		this.windLeft = windLeft;
	}
	
	

	/**
	 * Builds every key list, but only while keyPower is empty. When the power map is empty,
	 * keyPower stays empty and the lists are rebuilt on each call.
	 */
	public void initKeys() {
		
		if(Utility.isEmpty(keyPower)){
			if(!Utility.isEmpty(getPower()))
	    		initKey(keyPower, getPower(), AirConstants.POWER);
			else
				keyPower.clear();
			
			if(!Utility.isEmpty(getMode()))
				initKey(keyMode, getMode(), AirConstants.MODE);
			else
				keyMode.clear();
			
			initKey(keySpeed, getSpeed(), AirConstants.SPEED);
			initKey(keyTemp, getTemp(), AirConstants.TEMP);
			
			initKey(keyWindUp, getWindup(), AirConstants.WINDU);
			initKey(keyWindLeft, getWindLeft(), AirConstants.WINDL);
		}
		
	}
	
	
	
	/**
	 * Clears list, then appends each name in arrs whose map entry is non-empty. The list is left
	 * empty when map is empty.
	 */
	private void initKey( List<String> list, 
			HashMap<String, HashMap<String, String>> map, String[] arrs) {
		if(Utility.isEmpty(map)){
			list.clear();
			return;
		}
		list.clear();
		for(int i = 0; i < arrs.length; i++)
			if(!Utility.isEmpty(map.get(arrs[i])))
				list.add(arrs[i]);
	}
	
	/**
	 * Returns the position-to-value patch for the key at index, or null when keys is empty; index
	 * must be within keys.
	 */
	private HashMap<String, String> getCurrIndex(AirConCatogery catogery, 
			int index, List<String> keys, HashMap<String, HashMap<String, String>> map) {
		
		
		if(Utility.isEmpty(keys)){
			return null;
		}
		return map.get(keys.get(index));
	}
	
	
	
	
	/**
	 * Splits the current template (or tpl on first use) at commas and overwrites each position
	 * named by a map key, then rejoins. Example: tpl "a,b,c" with {"1":"x"} gives [a,x,c];
	 * Arrays.toString makes "[a, x, c]"; stripping brackets and spaces leaves "a,x,c". All spaces
	 * are removed, including any inside values. A key must parse as an int below the part count,
	 * or parseInt or the array store throws.
	 */
	private void getTempTemplate(AirConCatogery catogery, HashMap<String, String> map) {
		
		if(Utility.isEmpty(map))
			return;
		
		String[] tpls;
		if(Utility.isEmpty(this.template))
			tpls = getTpl().split(",");
		else
			tpls = this.template.split(",");
		
		for (String key : map.keySet()) {
			HashMap<String, String> tmpMap = map;
			String value = tmpMap.get(key);
			int idx = Integer.parseInt(key);
			tpls[idx] = value;
		}
		
		this.template = Arrays.toString(tpls)
				.replace("[", "")
				.replace("]", "")
				.replaceAll(" ", "");
	}
	
	/**
	 * Moves the cursor one step and stores it in the category's index field. With size 4, Power at
	 * 3 going up wraps to 0, while Temp stays clamped at 3. Going down from 0 gives 3 for Power
	 * and 0 for Temp. Returns -1 when keys is empty.
	 */
	private int getNextIndex(AirConCatogery catogery, int currIndex, List<String> keys, boolean inc) {
		if(inc)
			currIndex = currIndex + 1;
		else
			currIndex = currIndex - 1;
		
		int size = keys.size();
		if(size == 0)return -1;
		
		if((currIndex) > size - 1)
		{
			if(AirConCatogery.Temp == catogery)
				currIndex = size - 1;
			else
				currIndex = 0;
		}
		
		if(currIndex < 0)
		{
			if(AirConCatogery.Temp == catogery)
				currIndex = 0;
			else
				currIndex = size-1;
		}
		
		
		switch (catogery) {
		case Power:
			indexPower = currIndex;
			break;
		case Speed:
			indexSpeed = currIndex;
			break;
		case Mode:
			indexMode = currIndex;
			// A mode change also resets the temperature cursor: mode index 1 sets it to 6, mode
			// index 0 sets it to 10, and any other mode leaves it as it was.
			if(indexMode == 1)
				indexTemp = 6;
			else if(indexMode == 0)
				indexTemp = 10;
			break;
		case Temp:
			indexTemp = currIndex;
			break;
		case WindUp:
			indexWindup = currIndex;
			break;
		case WindLeft:
			indexWindLeft = currIndex;
			break;
		default:
			break;
		}
		
		return currIndex;
	}
	
	
	/**
	 * Returns the key name, not its map value, at index; an empty list gives "".
	 */
	private String getCurrIndexKey(int index, List<String> keys) {
		if(Utility.isEmpty(keys))
			return "";
		return keys.get(index);
	}
	
	@Override
	public String getCurrValue(AirConCatogery catogery) {
		initKeys();
		String value= null;
		switch (catogery) {
		case Power:
			value = getCurrIndexKey(indexPower,keyPower);
			break;
		case Speed:
			value = getCurrIndexKey(indexSpeed,keySpeed);
			break;
		case Mode:
			value = getCurrIndexKey(indexMode,keyMode);
			break;
		case Temp:
			value = getCurrIndexKey(indexTemp,keyTemp);
			break;
		case WindUp:
			value = getCurrIndexKey(indexWindup,keyWindUp);
			break;
		case WindLeft:
			value = getCurrIndexKey(indexWindLeft,keyWindLeft);
			break;

		default:
			break;
		}
		
		return value;
	}
	
	
	/**
	 * Counts entries in the raw map, which can exceed the key list length, since initKey skips
	 * empty entries and names absent from AirConstants. Returns -1 for an empty or null map.
	 */
	public int getCatogerySize(AirConCatogery catogery) {
		HashMap<String, HashMap<String, String>> map = null;
		
		switch (catogery) {
		case Power:
			map = getPower();
			break;
		case Speed:
			map = getSpeed();
			break;
		case Mode:
			map = getMode();
			break;
		case Temp:
			map = getTemp();
			break;
		case WindUp:
			map = getWindup();
			break;
		case WindLeft:
			map = getWindLeft();
			break;

		default:
			break;
		}
		
		if(!Utility.isEmpty(map)){
			return map.size();
		}
		
		
		return -1;
	}
	
	
	


	@Override
	public String toString() {
		return "RcCommand [tpl=" + tpl + ", power=" + power + ", temp=" + temp + ", mode=" + mode + ", speed=" + speed
				+ ", windup=" + windup + ", windLeft=" + windLeft + ", keyPower=" + keyPower + ", keySpeed="
				+ keySpeed + ", keyTemp=" + keyTemp + ", keyMode=" + keyMode + ", keyWindUp=" + keyWindUp
				+ ", keyWindLeft=" + keyWindLeft + ", indexPower=" + indexPower + ", indexSpeed=" + indexSpeed
				+ ", indexTemp=" + indexTemp + ", indexMode=" + indexMode + ", indexWindup=" + indexWindup
				+ ", indexWindLeft=" + indexWindLeft + ", template=" + template + "]";
	}

	@Override
	public AirStatus getCurrStatus() {
		AirStatus airStatus = new AirStatus();
		
		AirKey power = new AirKey(indexPower,getCurrValue(AirConCatogery.Power));
		airStatus.setPower(power);
		
		AirKey mode = new AirKey(indexMode,getCurrValue(AirConCatogery.Mode));
		airStatus.setMode(mode);
		
		AirKey speed = new AirKey(indexSpeed,getCurrValue(AirConCatogery.Speed));
		airStatus.setSpeed(speed);
		
		AirKey temp = new AirKey(indexTemp,getCurrValue(AirConCatogery.Temp));
		airStatus.setTemp(temp);
		
		AirKey windu = new AirKey(indexWindup,getCurrValue(AirConCatogery.WindUp));
		airStatus.setWindUp(windu);
		
		AirKey windl = new AirKey(indexWindLeft,getCurrValue(AirConCatogery.WindLeft));
		airStatus.setWindLeft(windl);
		
		return airStatus;
	}


	

	@Override
	public void setCurrStatus(Air air) {
		this.indexPower = air.getAirSwitch();
		this.indexMode = air.getCurrMode();
		this.indexSpeed = air.getSpeed();
		this.indexWindLeft = air.getWindl();
		this.indexWindup = air.getWindu();
		
		this.indexTemp = air.getTemp();
	}

	@Override
	public RemoteControlData getNextValueByCatogery(AirConCatogery catogery) {
		initKeys();
		
		int idx = 0;
		
		switch (catogery) {
		case Power:
			idx = getNextIndex(catogery, indexPower, keyPower, true);
			break;
		case Speed:
			idx = getNextIndex(catogery, indexSpeed, keySpeed, true);
			break;
		case Mode:
			idx = getNextIndex(catogery, indexMode, keyMode, true);
			break;
		case Temp:
			idx = getNextIndex(catogery, indexTemp, keyTemp, true);
			break;
		case WindUp:
			idx = getNextIndex(catogery, indexWindup, keyWindUp, true);
			break;
		case WindLeft:
			idx = getNextIndex(catogery, indexWindLeft, keyWindLeft, true);
			break;

		default:
			break;
		}
		
		
		if(idx < 0)
			return null;
		
		getTempTemplate(AirConCatogery.Power,
				getCurrIndex(AirConCatogery.Power, indexPower, keyPower, getPower()));
		getTempTemplate(AirConCatogery.Mode,
				getCurrIndex(AirConCatogery.Mode, indexMode, keyMode, getMode()));
		getTempTemplate(AirConCatogery.Speed,
				getCurrIndex(AirConCatogery.Speed, indexSpeed, keySpeed, getSpeed()));
		getTempTemplate(AirConCatogery.Temp,
				getCurrIndex(AirConCatogery.Temp, indexTemp, keyTemp, getTemp()));
		getTempTemplate(AirConCatogery.WindUp,
				getCurrIndex(AirConCatogery.WindUp, indexWindup, keyWindUp, getWindup()));
		getTempTemplate(AirConCatogery.WindLeft,
				getCurrIndex(AirConCatogery.WindLeft, indexWindLeft, keyWindLeft,  getWindLeft()));
	
		RemoteControlData rcData = new RemoteControlData();
		rcData.setAlgorithmType(0);
		rcData.setRcdValue(template);
		
		return rcData;
		
		
	}

	/**
	 * Same as getNextValueByCatogery but steps the cursor backward; Temp clamps at 0 instead of
	 * wrapping.
	 */
	@Override
	public RemoteControlData getForwardValueByCatogery(
			AirConCatogery catogery) {
		
		initKeys();
		
		int idx = 0;
		
		switch (catogery) {
		case Power:
			idx = getNextIndex(catogery, indexPower, keyPower, false);
			break;
		case Speed:
			idx = getNextIndex(catogery, indexSpeed, keySpeed, false);
			break;
		case Mode:
			idx = getNextIndex(catogery, indexMode, keyMode, false);
			break;
		case Temp:
			idx = getNextIndex(catogery, indexTemp, keyTemp, false);
			break;
		case WindUp:
			idx = getNextIndex(catogery, indexWindup, keyWindUp, false);
			break;
		case WindLeft:
			idx = getNextIndex(catogery, indexWindLeft, keyWindLeft, false);
			break;

		default:
			break;
		}
		
		
		if(idx < 0)
			return null;
		
		getTempTemplate(AirConCatogery.Power,
				getCurrIndex(AirConCatogery.Power, indexPower, keyPower, getPower()));
		getTempTemplate(AirConCatogery.Mode,
				getCurrIndex(AirConCatogery.Mode, indexMode, keyMode, getMode()));
		getTempTemplate(AirConCatogery.Speed,
				getCurrIndex(AirConCatogery.Speed, indexSpeed, keySpeed, getSpeed()));
		getTempTemplate(AirConCatogery.Temp,
				getCurrIndex(AirConCatogery.Temp, indexTemp, keyTemp, getTemp()));
		getTempTemplate(AirConCatogery.WindUp,
				getCurrIndex(AirConCatogery.WindUp, indexWindup, keyWindUp, getWindup()));
		getTempTemplate(AirConCatogery.WindLeft,
				getCurrIndex(AirConCatogery.WindLeft, indexWindLeft, keyWindLeft, getWindLeft()));
	
		RemoteControlData rcData = new RemoteControlData();
		rcData.setAlgorithmType(0);
		rcData.setRcdValue(template);
		
		return rcData;
		
	}

	@Override
	public RemoteControlData getRcData(String cmd) {
		
		initKeys();
		
		RemoteControlData rcData = new RemoteControlData();
		if(cmd.equals("on")){
			getTempTemplate(AirConCatogery.Power,
				getCurrIndex(AirConCatogery.Power, 1, keyPower, getPower()));
			rcData.setAlgorithmType(0);
			rcData.setRcdValue(template);
		}else if(cmd.equals("off")){
			getTempTemplate(AirConCatogery.Power,
					getCurrIndex(AirConCatogery.Power, 0, keyPower, getPower()));
			rcData.setAlgorithmType(0);
			rcData.setRcdValue(template);
		}
		
		
		
		return rcData;
	}
	
	
}
