package com.norvelor.live.enums;

import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys the main panel of a set-top box or TV remote already shows; the other keys of a
 * remote go to its expand list.
 */
public class ExpandKeyList {
	private final List<String> mSTBList = new ArrayList<String>();
	private final List<String> mTVList = new ArrayList<String>();

	public ExpandKeyList(int deviceType) {
		switch (deviceType) {
		case 1:
		case 4:
		case 11:
			for (STBRemoteControlDataKey key : new STBRemoteControlDataKey[] { STBRemoteControlDataKey.POWER,
					STBRemoteControlDataKey.TVPOWER, STBRemoteControlDataKey.BOOT, STBRemoteControlDataKey.MUTE,
					STBRemoteControlDataKey.MENU, STBRemoteControlDataKey.BACK, STBRemoteControlDataKey.OK,
					STBRemoteControlDataKey.UP, STBRemoteControlDataKey.DOWN, STBRemoteControlDataKey.LEFT,
					STBRemoteControlDataKey.RIGHT, STBRemoteControlDataKey.VOLUME_ADD,
					STBRemoteControlDataKey.VOLUME_SUB, STBRemoteControlDataKey.ZERO, STBRemoteControlDataKey.ONE,
					STBRemoteControlDataKey.TWO, STBRemoteControlDataKey.THREE, STBRemoteControlDataKey.FOUR,
					STBRemoteControlDataKey.FIVE, STBRemoteControlDataKey.SIX, STBRemoteControlDataKey.SEVEN,
					STBRemoteControlDataKey.EIGHT, STBRemoteControlDataKey.NINE }) {
				mSTBList.add(key.getKey());
			}
			break;
		case 2:
			for (TVRemoteControlDataKey key : new TVRemoteControlDataKey[] { TVRemoteControlDataKey.POWER,
					TVRemoteControlDataKey.SIGNAL, TVRemoteControlDataKey.MUTE, TVRemoteControlDataKey.BACK,
					TVRemoteControlDataKey.DIGIT, TVRemoteControlDataKey.CHANNEL_ADD,
					TVRemoteControlDataKey.CHANNEL_SUB, TVRemoteControlDataKey.VOLUME_ADD,
					TVRemoteControlDataKey.VOLUME_SUB, TVRemoteControlDataKey.ZERO, TVRemoteControlDataKey.ONE,
					TVRemoteControlDataKey.TWO, TVRemoteControlDataKey.THREE, TVRemoteControlDataKey.FOUR,
					TVRemoteControlDataKey.FIVE, TVRemoteControlDataKey.SIX, TVRemoteControlDataKey.SEVEN,
					TVRemoteControlDataKey.EIGHT, TVRemoteControlDataKey.NINE }) {
				mTVList.add(key.getKey());
			}
			break;
		default:
			break;
		}
	}

	public List<String> getmSTBList() {
		return mSTBList;
	}

	public List<String> getmTVList() {
		return mTVList;
	}
}
