/*
 * Builds a lookup from a string key, made of a numeric prefix, an underscore and a remote-control
 * key code, to a drawable resource id. The constructor fills the map once. The getter returns the
 * live map and the setter replaces it.
 */
package com.norvelor.live.ctrl.entities;

import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.norvelor.live.utils.Log;

import java.util.HashMap;

public class ResHashMap {
	/**
	 * Keys match by string equality, so callers must build the same "prefix_" plus getKey() form.
	 * Keys that were never added return null from get.
	 */
	HashMap<String, Integer> mResMap = new HashMap<String, Integer>();

	public ResHashMap() {
		super();
		add();
		// Logs the constant itself joined to the prefix, not its getKey() value.
		Log.e("ResHashMap", "1_" + STBRemoteControlDataKey.UP);
	}

	private void add() {
		// The same volume-add key is registered under three prefixes with one drawable. A later
		// put with the same key would overwrite the earlier one.
		mResMap.put("1_" + STBRemoteControlDataKey.VOLUME_ADD.getKey(),
				R.drawable.match_vol_add);

		mResMap.put("4_" + STBRemoteControlDataKey.VOLUME_ADD.getKey(),
				R.drawable.match_vol_add);

		mResMap.put("11_" + STBRemoteControlDataKey.VOLUME_ADD.getKey(),
				R.drawable.match_vol_add);

		mResMap.put("3_" + DVDRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_greenstyle);

		mResMap.put("13_" + DVDRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_greenstyle);

		mResMap.put("10_" + BoxRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_greenstyle);

		mResMap.put("6_" + FannerRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_powerstyle);

		mResMap.put("2_" + TVRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_greenstyle);

		mResMap.put("5_" + ProjectorRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_greenstyle);

		mResMap.put("8_" + LightRemoteControlDataKey.POWER.getKey(),
				R.drawable.match_greenstyle);

	}

	public HashMap<String, Integer> getmResMap() {
		return mResMap;
	}

	/**
	 * Replaces the whole map, so callers still holding the map from getmResMap keep the old one.
	 */
	public void setmResMap(HashMap<String, Integer> mResMap) {
		this.mResMap = mResMap;
	}

}
