/*
 * Translates remote-control key strings into the strings of a parallel CH key enum, with one
 * lookup table per device family. The constructor hands a device type code to a switch that fills
 * just one of eight HashMap fields, and every other field stays null. Each builder pairs the
 * getKey() string of a constant in a key enum with the getKey() string of the same-named constant
 * in its CH enum, so a lookup goes from one string to the other. Callers read the table through
 * the getter for that family, and that getter must match the code they passed, because the other
 * getters return null.
 */
package com.norvelor.live.enums;

import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import java.util.HashMap;

/**
 * An instance serves the one device type chosen at construction, unless a caller later runs one of
 * the public builders. The tables are plain HashMaps with no synchronization, so writing to a
 * returned map while other threads read it needs outside locking.
 */
public class RemoteControlKeyMap {
	/**
	 * Set for device codes 1, 4 and 11. Its getter is getRemoteControlDataKeyEnumsMap, which does
	 * not follow the naming of the other getters.
	 */
	private HashMap<String, String> mSTBRemoteControlDataKeyMap;
	/**
	 * Filled only for device code 2. It stays null for every other code.
	 */
	private HashMap<String, String> mTVemoteControlDataKeyMap;
	/**
	 * Filled for device codes 3 and 13, which share one case group in the switch.
	 */
	private HashMap<String, String> mDVDRemoteControlDataKey;
	/**
	 * Filled only for device code 5. It stays null for every other code.
	 */
	private HashMap<String, String> mProjectorRemoteControlDataKey;
	/**
	 * Filled only for device code 6. It stays null for every other code.
	 */
	private HashMap<String, String> mFannerRemoteControlDataKey;
	/**
	 * Filled for device code 10, or whenever a caller invokes the public
	 * initBoxemoteControlDataKeyMap directly.
	 */
	private HashMap<String, String> mBoxRemoteControlDataKey;
	/**
	 * Filled for device code 7, or whenever a caller invokes the public
	 * initAirConditionControlDataKeyMap directly.
	 */
	private HashMap<String, String> mAirConditionRemoteControlDataKey;
	/**
	 * Filled for device code 8, or whenever a caller invokes the public initLightControlDataKeyMap
	 * directly.
	 */
	private HashMap<String, String> mLightRemoteControlDataKey;
	/**
	 * The table is built eagerly, so the getters need no lazy checks. For example, new
	 * RemoteControlKeyMap(4) runs the STB builder's 51 puts, after which
	 * getTVemoteControlDataKeyMap() still returns null. A code such as 9 leaves all eight fields
	 * null.
	 */
	public RemoteControlKeyMap(int deviceType){
		initRemoteControlDataKeyEnumsMap(deviceType);
	}
	
	/**
	 * Creates a new map and makes twelve put calls. The keys and values are whatever strings the
	 * two fan enums return from getKey(). If two key constants returned the same string, only the
	 * later pair would remain, because put replaces the earlier value.
	 */
	private void initFannerRemoteControlDataKey(){
		mFannerRemoteControlDataKey = new HashMap<String, String>();
		// To support another fan key, add a constant to both enums and one put here. A key string
		// without a put makes get() return null.
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.FANSPEED.getKey(), FannerRemoteControlDataKeyCH.FANSPEED.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.OSCILLATION.getKey(), FannerRemoteControlDataKeyCH.OSCILLATION.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.MODE.getKey(), FannerRemoteControlDataKeyCH.MODE.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.TIMER.getKey(), FannerRemoteControlDataKeyCH.TIMER.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.LAMP.getKey(), FannerRemoteControlDataKeyCH.LAMP.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.ANION.getKey(), FannerRemoteControlDataKeyCH.ANION.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.MUTE.getKey(), FannerRemoteControlDataKeyCH.MUTE.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.POWER.getKey(), FannerRemoteControlDataKeyCH.POWER.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.COOL.getKey(), FannerRemoteControlDataKeyCH.COOL.getKey());
		// POWER and POWEROFF are separate entries, so each one resolves to its own CH string
		// rather than sharing one.
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.POWEROFF.getKey(), FannerRemoteControlDataKeyCH.POWEROFF.getKey());
		// The step-up and step-down speed keys are entries of their own, beside the plain FANSPEED
		// entry. A caller sending a step string therefore gets the step's CH string, not the one
		// for FANSPEED.
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.FANSPEED_ADD.getKey(), FannerRemoteControlDataKeyCH.FANSPEED_ADD.getKey());
		mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.FANSPEED_SUB.getKey(), FannerRemoteControlDataKeyCH.FANSPEED_SUB.getKey());
	}
	/**
	 * Builds the projector table from 26 put calls. Each put pairs a key-enum constant with the
	 * same-named CH constant, and the field is replaced with a new map on every call.
	 */
	private void initProjectorRemoteControlDataKey(){
		mProjectorRemoteControlDataKey = new HashMap<String, String>();
		// The OK and four direction keys come first. The TV, DVD, STB and box builders use the
		// same group, each through its own enum pair, so the strings come from different enums.
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.OK.getKey(), ProjectorRemoteControlDataKeyCH.OK.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.UP.getKey(), ProjectorRemoteControlDataKeyCH.UP.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.DOWN.getKey(), ProjectorRemoteControlDataKeyCH.DOWN.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.LEFT.getKey(), ProjectorRemoteControlDataKeyCH.LEFT.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.RIGHT.getKey(), ProjectorRemoteControlDataKeyCH.RIGHT.getKey());
		// Focus, volume, picture and keystone each have separate add and sub entries. Supporting
		// one direction without the other means that get() returns null for the missing one.
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.FOCUS_ADD.getKey(), ProjectorRemoteControlDataKeyCH.FOCUS_ADD.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.FOCUS_SUB.getKey(), ProjectorRemoteControlDataKeyCH.FOCUS_SUB.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VOL_ADD.getKey(), ProjectorRemoteControlDataKeyCH.VOL_ADD.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VOL_SUB.getKey(), ProjectorRemoteControlDataKeyCH.VOL_SUB.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.POWER.getKey(), ProjectorRemoteControlDataKeyCH.POWER.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.POWEROFF.getKey(), ProjectorRemoteControlDataKeyCH.POWEROFF.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.COMPUTER.getKey(), ProjectorRemoteControlDataKeyCH.COMPUTER.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VIDEO.getKey(), ProjectorRemoteControlDataKeyCH.VIDEO.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.SIGNAL.getKey(), ProjectorRemoteControlDataKeyCH.SIGNAL.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PIC_ADD.getKey(), ProjectorRemoteControlDataKeyCH.PIC_ADD.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PIC_SUB.getKey(), ProjectorRemoteControlDataKeyCH.PIC_SUB.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.MENU.getKey(), ProjectorRemoteControlDataKeyCH.MENU.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.EXIT.getKey(), ProjectorRemoteControlDataKeyCH.EXIT.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.MUTE.getKey(), ProjectorRemoteControlDataKeyCH.MUTE.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.AUTO.getKey(), ProjectorRemoteControlDataKeyCH.AUTO.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PAUSE.getKey(), ProjectorRemoteControlDataKeyCH.PAUSE.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.LIGHTNESS.getKey(), ProjectorRemoteControlDataKeyCH.LIGHTNESS.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PRE.getKey(), ProjectorRemoteControlDataKeyCH.PRE.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.NEXT.getKey(), ProjectorRemoteControlDataKeyCH.NEXT.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.KEYSTONE_ADD.getKey(), ProjectorRemoteControlDataKeyCH.KEYSTONE_ADD.getKey());
		mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.KEYSTONE_SUB.getKey(), ProjectorRemoteControlDataKeyCH.KEYSTONE_SUB.getKey());
	}
	/**
	 * Builds the DVD table from 32 put calls. These cover the direction keys, transport keys, two
	 * volume steps and the ten digits, each paired with the same-named constant of the DVD CH
	 * enum.
	 */
	private void initDVDemoteControlDataKeyMap(){
		mDVDRemoteControlDataKey = new HashMap<String, String>();
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.OK.getKey(), DVDRemoteControlDataKeyCH.OK.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.UP.getKey(), DVDRemoteControlDataKeyCH.UP.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.DOWN.getKey(), DVDRemoteControlDataKeyCH.DOWN.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.LEFT.getKey(), DVDRemoteControlDataKeyCH.LEFT.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.RIGHT.getKey(), DVDRemoteControlDataKeyCH.RIGHT.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MENU.getKey(), DVDRemoteControlDataKeyCH.MENU.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MUTE.getKey(), DVDRemoteControlDataKeyCH.MUTE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.POWER.getKey(), DVDRemoteControlDataKeyCH.POWER.getKey());
		// REW, PLAY, FF, PRE, STOP, NEXT and PAUSE are separate entries. Their order here has no
		// effect on the map, since a HashMap keeps no insertion order.
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.REW.getKey(), DVDRemoteControlDataKeyCH.REW.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PLAY.getKey(), DVDRemoteControlDataKeyCH.PLAY.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FF.getKey(), DVDRemoteControlDataKeyCH.FF.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PRE.getKey(), DVDRemoteControlDataKeyCH.PRE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.STOP.getKey(), DVDRemoteControlDataKeyCH.STOP.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.NEXT.getKey(), DVDRemoteControlDataKeyCH.NEXT.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MODE.getKey(), DVDRemoteControlDataKeyCH.MODE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PAUSE.getKey(), DVDRemoteControlDataKeyCH.PAUSE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TITLE.getKey(), DVDRemoteControlDataKeyCH.TITLE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SWICTH.getKey(), DVDRemoteControlDataKeyCH.SWICTH.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.BACK.getKey(), DVDRemoteControlDataKeyCH.BACK.getKey());
		// TVPOWER and POWER are distinct entries, so a DVD lookup tells the two power keys apart.
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TVPOWER.getKey(), DVDRemoteControlDataKeyCH.TVPOWER.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.VOLUME_ADD.getKey(), DVDRemoteControlDataKeyCH.VOLUME_ADD.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.VOLUME_SUB.getKey(), DVDRemoteControlDataKeyCH.VOLUME_SUB.getKey());
		// Each digit is its own entry, ZERO through NINE, which makes ten puts. A number with
		// several digits has to be looked up one digit at a time.
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.ZERO.getKey(), DVDRemoteControlDataKeyCH.ZERO.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.ONE.getKey(), DVDRemoteControlDataKeyCH.ONE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TWO.getKey(), DVDRemoteControlDataKeyCH.TWO.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.THREE.getKey(), DVDRemoteControlDataKeyCH.THREE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FOUR.getKey(), DVDRemoteControlDataKeyCH.FOUR.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FIVE.getKey(), DVDRemoteControlDataKeyCH.FIVE.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SIX.getKey(), DVDRemoteControlDataKeyCH.SIX.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SEVEN.getKey(), DVDRemoteControlDataKeyCH.SEVEN.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.EIGHT.getKey(), DVDRemoteControlDataKeyCH.EIGHT.getKey());
		mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.NINE.getKey(), DVDRemoteControlDataKeyCH.NINE.getKey());
	}
	/**
	 * Builds the TV table from 54 put calls that name 50 distinct constants. The extra calls
	 * repeat NICAM twice, and SLEEP and INFO once each. The resulting map has 50 entries if the
	 * key strings are distinct.
	 */
	private void initTVemoteControlDataKeyMap(){
		mTVemoteControlDataKeyMap = new HashMap<String, String>();
		// The digit keys go in first. A HashMap does not keep this order, so iterating over the
		// returned map yields entries in hash order.
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ZERO.getKey(), TVRemoteControlDataKeyCH.ZERO.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ONE.getKey(), TVRemoteControlDataKeyCH.ONE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TWO.getKey(), TVRemoteControlDataKeyCH.TWO.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.THREE.getKey(), TVRemoteControlDataKeyCH.THREE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FOUR.getKey(), TVRemoteControlDataKeyCH.FOUR.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FIVE.getKey(), TVRemoteControlDataKeyCH.FIVE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SIX.getKey(), TVRemoteControlDataKeyCH.SIX.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SEVEN.getKey(), TVRemoteControlDataKeyCH.SEVEN.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.EIGHT.getKey(), TVRemoteControlDataKeyCH.EIGHT.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NINE.getKey(), TVRemoteControlDataKeyCH.NINE.getKey());
		// Channel and volume steps are entered as add and sub pairs, each with its own entry.
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHANNEL_ADD.getKey(), TVRemoteControlDataKeyCH.CHANNEL_ADD.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHANNEL_SUB.getKey(), TVRemoteControlDataKeyCH.CHANNEL_SUB.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.VOLUME_ADD.getKey(), TVRemoteControlDataKeyCH.VOLUME_ADD.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.VOLUME_SUB.getKey(), TVRemoteControlDataKeyCH.VOLUME_SUB.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.OK.getKey(), TVRemoteControlDataKeyCH.OK.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.UP.getKey(), TVRemoteControlDataKeyCH.UP.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DOWN.getKey(), TVRemoteControlDataKeyCH.DOWN.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.LEFT.getKey(), TVRemoteControlDataKeyCH.LEFT.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.RIGHT.getKey(), TVRemoteControlDataKeyCH.RIGHT.getKey());

		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.MENU.getKey(), TVRemoteControlDataKeyCH.MENU.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.MUTE.getKey(), TVRemoteControlDataKeyCH.MUTE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.POWER.getKey(), TVRemoteControlDataKeyCH.POWER.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DIGIT.getKey(), TVRemoteControlDataKeyCH.DIGIT.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SIGNAL.getKey(), TVRemoteControlDataKeyCH.SIGNAL.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BACK.getKey(), TVRemoteControlDataKeyCH.BACK.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.EXIT.getKey(), TVRemoteControlDataKeyCH.EXIT.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.REW.getKey(), TVRemoteControlDataKeyCH.REW.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.PLAY.getKey(), TVRemoteControlDataKeyCH.PLAY.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FF.getKey(), TVRemoteControlDataKeyCH.FF.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.PRE.getKey(), TVRemoteControlDataKeyCH.PRE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.STOP.getKey(), TVRemoteControlDataKeyCH.STOP.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NEXT.getKey(), TVRemoteControlDataKeyCH.NEXT.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.PAUSE.getKey(), TVRemoteControlDataKeyCH.PAUSE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHILDLOCK.getKey(), TVRemoteControlDataKeyCH.CHILDLOCK.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BROWSE.getKey(), TVRemoteControlDataKeyCH.BROWSE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TVSYS.getKey(), TVRemoteControlDataKeyCH.TVSYS.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TVSWAP.getKey(), TVRemoteControlDataKeyCH.TVSWAP.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TIMER.getKey(), TVRemoteControlDataKeyCH.TIMER.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SOUND.getKey(), TVRemoteControlDataKeyCH.SOUND.getKey());
		// NICAM first appears here. The later calls for the same constant store the identical
		// value again, so the map keeps one NICAM entry.
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NICAM.getKey(), TVRemoteControlDataKeyCH.NICAM.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SPIN.getKey(), TVRemoteControlDataKeyCH.SPIN.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.AUDIOMODEL.getKey(), TVRemoteControlDataKeyCH.AUDIOMODEL.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SLEEP.getKey(), TVRemoteControlDataKeyCH.SLEEP.getKey());

		// put on a key that is already present replaces its value with the same string, so this
		// NICAM call and the INFO call after it do not change the entry count. INFO is new at this
		// point.
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NICAM.getKey(), TVRemoteControlDataKeyCH.NICAM.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.INFO.getKey(), TVRemoteControlDataKeyCH.INFO.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ZOOM.getKey(), TVRemoteControlDataKeyCH.ZOOM.getKey());

		// SLEEP, NICAM and INFO are all present already, so these three calls leave the map
		// exactly as it was.
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SLEEP.getKey(), TVRemoteControlDataKeyCH.SLEEP.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NICAM.getKey(), TVRemoteControlDataKeyCH.NICAM.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.INFO.getKey(), TVRemoteControlDataKeyCH.INFO.getKey());

		// These five entries are new keys, which brings the distinct total to 50.
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.IMAGEMODEL.getKey(), TVRemoteControlDataKeyCH.IMAGEMODEL.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FAVOURITE.getKey(), TVRemoteControlDataKeyCH.FAVOURITE.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SCREENSHOT.getKey(), TVRemoteControlDataKeyCH.SCREENSHOT.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DEL.getKey(), TVRemoteControlDataKeyCH.DEL.getKey());
		mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BOOT.getKey(), TVRemoteControlDataKeyCH.BOOT.getKey());

	}
	
	/**
	 * Builds the STB table from 51 put calls. It is reached for device codes 1, 4 and 11 through
	 * the fall-through case group, so those three codes get identical tables.
	 */
	private void initSTBemoteControlDataKeyMap(){
		mSTBRemoteControlDataKeyMap = new HashMap<String, String>();
		// The ten digits come first, then the five direction keys. Every value comes from the
		// same-named constant in the STB CH enum.
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.ZERO.getKey(), STBRemoteControlDataKeyCH.ZERO.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.ONE.getKey(), STBRemoteControlDataKeyCH.ONE.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.TWO.getKey(), STBRemoteControlDataKeyCH.TWO.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.THREE.getKey(),
				STBRemoteControlDataKeyCH.THREE.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FOUR.getKey(),
				STBRemoteControlDataKeyCH.FOUR.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FIVE.getKey(),
				STBRemoteControlDataKeyCH.FIVE.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.SIX.getKey(), STBRemoteControlDataKeyCH.SIX.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SEVEN.getKey(),
				STBRemoteControlDataKeyCH.SEVEN.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EIGHT.getKey(),
				STBRemoteControlDataKeyCH.EIGHT.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.NINE.getKey(),
				STBRemoteControlDataKeyCH.NINE.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.OK.getKey(), STBRemoteControlDataKeyCH.OK.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.UP.getKey(), STBRemoteControlDataKeyCH.UP.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.DOWN.getKey(),
				STBRemoteControlDataKeyCH.DOWN.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LEFT.getKey(),
				STBRemoteControlDataKeyCH.LEFT.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RIGHT.getKey(),
				STBRemoteControlDataKeyCH.RIGHT.getKey());

		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.MENU.getKey(),
				STBRemoteControlDataKeyCH.MENU.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.MUTE.getKey(),
				STBRemoteControlDataKeyCH.MUTE.getKey());
		// TVPOWER and POWER are separate entries here too, as in the DVD and box tables.
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TVPOWER.getKey(),
				STBRemoteControlDataKeyCH.TVPOWER.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.POWER.getKey(),
				STBRemoteControlDataKeyCH.POWER.getKey());
		mSTBRemoteControlDataKeyMap.put(
				STBRemoteControlDataKey.CHANNEL_ADD.getKey(), STBRemoteControlDataKeyCH.CHANNEL_ADD.getKey());
		mSTBRemoteControlDataKeyMap.put(
				STBRemoteControlDataKey.CHANNEL_SUB.getKey(), STBRemoteControlDataKeyCH.CHANNEL_SUB.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.VOLUME_ADD.getKey(),
						STBRemoteControlDataKeyCH.VOLUME_ADD.getKey());
		mSTBRemoteControlDataKeyMap.put(
				STBRemoteControlDataKey.VOLUME_SUB.getKey(), STBRemoteControlDataKeyCH.VOLUME_SUB.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.BOOT.getKey(), STBRemoteControlDataKeyCH.BOOT.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BACK.getKey(),
				STBRemoteControlDataKeyCH.BACK.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SIGNAL.getKey(),
				STBRemoteControlDataKeyCH.SIGNAL.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EXIT.getKey(),
				STBRemoteControlDataKeyCH.EXIT.getKey());

		// GUIDE and EPG are kept as two separate keys even though both are programme-guide style
		// buttons. Each one maps to its own CH string.
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.GUIDE.getKey(),
				STBRemoteControlDataKeyCH.GUIDE.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EPG.getKey(),
				STBRemoteControlDataKeyCH.EPG.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SERVICE.getKey(),
				STBRemoteControlDataKeyCH.SERVICE.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TRACK.getKey(),
				STBRemoteControlDataKeyCH.TRACK.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.INFO.getKey(),
				STBRemoteControlDataKeyCH.INFO.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.VOD.getKey(),
				STBRemoteControlDataKeyCH.VOD.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.PRE.getKey(), STBRemoteControlDataKeyCH.PRE.getKey());
		mSTBRemoteControlDataKeyMap
				.put(STBRemoteControlDataKey.NEXT.getKey(), STBRemoteControlDataKeyCH.NEXT.getKey());

		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FAVOURITE.getKey(),
				STBRemoteControlDataKeyCH.FAVOURITE.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.INTERACTIVE.getKey(),
				STBRemoteControlDataKeyCH.INTERACTIVE.getKey());
		// The four colour keys each get their own entry, in the order red, green, yellow, blue.
		// This order does not carry into the map.
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RED.getKey(),
				STBRemoteControlDataKeyCH.RED.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.GREEN.getKey(),
				STBRemoteControlDataKeyCH.GREEN.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.YELLOW.getKey(),
				STBRemoteControlDataKeyCH.YELLOW.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BLUE.getKey(),
				STBRemoteControlDataKeyCH.BLUE.getKey());

		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.INPUTMETHOD.getKey(),
				STBRemoteControlDataKeyCH.INPUTMETHOD.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LOOPPLAY.getKey(),
				STBRemoteControlDataKeyCH.LOOPPLAY.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RECALL.getKey(),
				STBRemoteControlDataKeyCH.RECALL.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LIVE.getKey(),
				STBRemoteControlDataKeyCH.LIVE.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SET.getKey(),
				STBRemoteControlDataKeyCH.SET.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LOCATION.getKey(),
				STBRemoteControlDataKeyCH.LOCATION.getKey());
		// F1 to F4 also occur in the box and air-condition tables, through their own enums. The
		// tables are separate objects, so the same constant names never collide across families.
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F1.getKey(),
				STBRemoteControlDataKeyCH.F1.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F2.getKey(),
				STBRemoteControlDataKeyCH.F2.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F3.getKey(),
				STBRemoteControlDataKeyCH.F3.getKey());
		mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.F4.getKey(),
				STBRemoteControlDataKeyCH.F4.getKey());

	
	}
	
	/**
	 * Unlike the STB, TV, DVD, projector and fan builders, this one is public. A caller can
	 * therefore build the box table on an instance made for another code. Each call replaces the
	 * field with a new 18-entry map, and a map handed out earlier keeps its old contents.
	 */
	public void initBoxemoteControlDataKeyMap(){
		mBoxRemoteControlDataKey = new HashMap<String, String>();
		mBoxRemoteControlDataKey
				.put(BoxRemoteControlDataKey.OK.getKey(), BoxRemoteControlDataKeyCH.OK.getKey());
		mBoxRemoteControlDataKey
				.put(BoxRemoteControlDataKey.UP.getKey(), BoxRemoteControlDataKeyCH.UP.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.DOWN.getKey(),
				BoxRemoteControlDataKeyCH.DOWN.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.LEFT.getKey(),
				BoxRemoteControlDataKeyCH.LEFT.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.RIGHT.getKey(),
				BoxRemoteControlDataKeyCH.RIGHT.getKey());

		// TVPOWER and POWER are distinct entries here as well, matching the STB table's pair.
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.MENU.getKey(),
				BoxRemoteControlDataKeyCH.MENU.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.TVPOWER.getKey(),
				BoxRemoteControlDataKeyCH.TVPOWER.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.POWER.getKey(),
				BoxRemoteControlDataKeyCH.POWER.getKey());

		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.VOLUME_ADD.getKey(),
				BoxRemoteControlDataKeyCH.VOLUME_ADD.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.VOLUME_SUB.getKey(),
				BoxRemoteControlDataKeyCH.VOLUME_SUB.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.BOOT.getKey(),
				BoxRemoteControlDataKeyCH.BOOT.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.BACK.getKey(),
				BoxRemoteControlDataKeyCH.BACK.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.SIGNAL.getKey(),
				BoxRemoteControlDataKeyCH.SIGNAL.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.EXIT.getKey(),
				BoxRemoteControlDataKeyCH.EXIT.getKey());

		// F1 to F4 end the table. A caller that looks up any other STB-only key, such as EPG, gets
		// null from this map.
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F1.getKey(),
				BoxRemoteControlDataKeyCH.F1.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F2.getKey(),
				BoxRemoteControlDataKeyCH.F2.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F3.getKey(),
				BoxRemoteControlDataKeyCH.F3.getKey());
		mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.F4.getKey(),
				BoxRemoteControlDataKeyCH.F4.getKey());
	}
	
	/**
	 * Public, like the box builder. Each call replaces the field with a new map of eleven puts:
	 * AIRCON and F1 to F4, then six mode, temperature, speed and swing entries.
	 */
	public void initAirConditionControlDataKeyMap(){
		mAirConditionRemoteControlDataKey = new HashMap<String, String>();
		
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.AIRCON.getKey(), AirConditionRemoteControlDataKeyCH.AIRCON.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F1.getKey(), AirConditionRemoteControlDataKeyCH.F1.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F2.getKey(), AirConditionRemoteControlDataKeyCH.F2.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F3.getKey(), AirConditionRemoteControlDataKeyCH.F3.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F4.getKey(), AirConditionRemoteControlDataKeyCH.F4.getKey());

		// The temperature keys are stored as an up and down pair with no absolute value. A caller
		// asks for a step, and no particular setting is stored here.
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.MODE.getKey(), AirConditionRemoteControlDataKeyCH.MODE.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.T_UP.getKey(), AirConditionRemoteControlDataKeyCH.T_UP.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.T_DOWN.getKey(), AirConditionRemoteControlDataKeyCH.T_DOWN.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.SPEED.getKey(), AirConditionRemoteControlDataKeyCH.SPEED.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.SWING_SWTICH.getKey(), AirConditionRemoteControlDataKeyCH.SWING_SWTICH.getKey());
		mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.SWING_DIRECTION.getKey(), AirConditionRemoteControlDataKeyCH.SWING_DIRECTION.getKey());
	}
	
	/**
	 * Public as well. It makes the smallest table, with just the two power entries, so a lookup of
	 * any other light key returns null.
	 */
	public void initLightControlDataKeyMap(){
		mLightRemoteControlDataKey = new HashMap<String, String>();
		
		mLightRemoteControlDataKey.put(LightRemoteControlDataKey.POWER.getKey(), LightRemoteControlDataKeyCH.POWER.getKey());
		mLightRemoteControlDataKey.put(LightRemoteControlDataKey.POWEROFF.getKey(), LightRemoteControlDataKeyCH.POWEROFF.getKey());
	}
	
	// Builds only the key map that belongs to the given device type code
	private void initRemoteControlDataKeyEnumsMap(int deviceType) {
		// The fall-through groups share builders: 1, 4 and 11 share the STB builder, and 3 and 13
		// share the DVD builder. Codes 9 and 12, zero, negatives and anything above 13 reach
		// default.
		switch (deviceType) {
		case 1:
		case 4:
		case 11:
			initSTBemoteControlDataKeyMap();
			break;
		case 2:
			initTVemoteControlDataKeyMap();
			break;
		case 3:
		case 13:
			initDVDemoteControlDataKeyMap();
			break;
		case 5:
			initProjectorRemoteControlDataKey();
			break;
		case 6:
			initFannerRemoteControlDataKey();
			break;
		case 7:
			initAirConditionControlDataKeyMap();
			break;
		case 8:
			initLightControlDataKeyMap();
			break;
		case 10:
			initBoxemoteControlDataKeyMap();
			break;
		// No table is created, so every getter returns null. Callers that pass such a code must
		// check for null before calling get() or iterating.
		default:
			break;
		}
	}
	/**
	 * Returns the live field, not a copy, so entries a caller adds or removes are seen through
	 * this instance. It returns null unless the code was 1, 4 or 11.
	 */
	public HashMap<String, String> getRemoteControlDataKeyEnumsMap() {
		return mSTBRemoteControlDataKeyMap;
	}

	/**
	 * Returns the live TV map when the code was 2, and null for any other code.
	 */
	public HashMap<String, String> getTVemoteControlDataKeyMap() {
		return mTVemoteControlDataKeyMap;
	}

	/**
	 * Returns the live DVD map when the code was 3 or 13, and null otherwise.
	 */
	public HashMap<String, String> getDVDRemoteControlDataKey() {
		return mDVDRemoteControlDataKey;
	}

	/**
	 * Returns the live projector map when the code was 5, and null otherwise.
	 */
	public HashMap<String, String> getProjectorRemoteControlDataKey() {
		return mProjectorRemoteControlDataKey;
	}
	
	/**
	 * Returns the live fan map when the code was 6, and null otherwise.
	 */
	public HashMap<String, String> getFannerRemoteControlDataKey() {
		return mFannerRemoteControlDataKey;
	}
	
	/**
	 * Returns the live box map when the code was 10 or the public builder has run. After a later
	 * rebuild, it returns the new map.
	 */
	public HashMap<String, String> getBoxRemoteControlDataKey() {
		return mBoxRemoteControlDataKey;
	}
	/**
	 * Returns the live air-condition map when the code was 7 or its public builder has run, and
	 * null otherwise.
	 */
	public HashMap<String, String> getAirConditionRemoteControlDataKey() {
		return mAirConditionRemoteControlDataKey;
	}
	/**
	 * Returns the live light map when the code was 8 or its public builder has run. Get() on it
	 * returns null for any key other than the two power strings.
	 */
	public HashMap<String, String> getLightRemoteControlDataKey() {
		return mLightRemoteControlDataKey;
	}
	
}
