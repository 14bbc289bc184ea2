/*
 * Static helpers shared by the remote-control screens: they choose which stored key code a power
 * or on/off press should send, register a newly chosen remote, parse scanned QR text, and build
 * toasts, loading dialogs, unit conversions and navigation intents. For a press,
 * getRemoteControlData or getAirData picks a key name from the remote's type, UI variant and
 * isOpen flag, passes it through getKey, and looks it up in a ControlData map. getKey flips each
 * remote's radix flag on every call, so consecutive presses alternate between the plain key and
 * its "_r" variant, and every press must go through it to keep that alternation. Dialog builders
 * that take an Activity build on its parent activity when it has one.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.umeng.analytics.MobclickAgent;
import com.zalsatec.ykds.ctrl.api.IYkanCtrl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.DlgObj;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.CurtainRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FootbathRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.HangerRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MultimediaRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceAdjusterDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceNormalDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceRadioDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SpDeviceSceneDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SwitchRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.WaterHeaterRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.act.WebViewActivity;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.sys.SysActivityManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UiUtility {
	private static String TAG = "UiUtility";
	/**
	 * Class-wide tick counter, only ever incremented by the timers started in
	 * createTimeLoadingDialog, so all such dialogs share and continue one running number.
	 */
	static int count = 0;
	
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath
	 *            原文件路径+文件名
	 * @param newPath
	 *            复制后路径+文件名
	 */
	public static void copyFile(String oldPath, String newPath) {
		// Failures are not reported to the caller: a missing source file or an I/O error is only
		// logged and the method returns normally.
		BufferedInputStream mInputBuffer = null;
		BufferedOutputStream mOutputBuffer = null;
		FileInputStream mFileInStr = null;
		FileOutputStream mFileOutStr = null;
		try {
			mInputBuffer = new BufferedInputStream(
					mFileInStr = new FileInputStream(oldPath));
			// The copy is gated on available() > 0, so an empty source creates no destination file
			// and leaves any existing destination untouched.
			if (mFileInStr.available() > 0) {
				mOutputBuffer = new BufferedOutputStream(
						mFileOutStr = new FileOutputStream(newPath));
				// Copies in 1 KB chunks; read returns -1 at end of stream, and size may be less
				// than the buffer length on the last chunk.
				byte[] buffer = new byte[1024];
				int size = 0;
				while ((size = mInputBuffer.read(buffer)) != -1) {
					mOutputBuffer.write(buffer, 0, size);
				}
				mOutputBuffer.flush();
			}
		} catch (FileNotFoundException ex) {
			Logger.i(TAG, "exp:" + ex.getMessage());
		} catch (IOException ex) {
			Logger.i(TAG, "exp:" + ex.getMessage());
		} finally {
			// Each close is guarded because any of the four streams can still be null when opening
			// failed part way through.
			try {
				if (!Utility.isEmpty(mInputBuffer)) {
					mInputBuffer.close();
				}
				if (!Utility.isEmpty(mOutputBuffer)) {
					mOutputBuffer.close();
				}
				if (!Utility.isEmpty(mFileOutStr)) {
					mFileOutStr.close();
				}
				if (!Utility.isEmpty(mFileInStr)) {
					mFileInStr.close();
				}
			} catch (IOException ex) {
				Logger.i(TAG, "exp:" + ex.getMessage());
			}
		}
	}
	
	/**
	 * Vibration pattern for playVibrate; Android reads it as alternating wait and buzz durations
	 * in milliseconds: wait 300, buzz 200, wait 300, buzz 10.
	 */
	private static long[] pattern = new long[] { 300, 200, 300, 10 };

	/**
	 * True only for the four type codes "21" to "24"; null or empty gives false. The int overload
	 * at the end of the class accepts a wider set of types.
	 */
	public static boolean isRF(String type) {
		if (TextUtils.isEmpty(type))
			return false;
		return type.equals("21") || type.equals("22") || type.equals("23") || type.equals("24");
	}

	/**
	 * Parses an "a=1&b=2" style string into a map. A field that does not split into exactly two
	 * parts is dropped, so "a", "a=" and "a=b=c" are skipped, and a repeated key keeps its last
	 * value. Null or empty input gives an empty map, never null.
	 */
	public static HashMap<String, String> splitRcCode(String rcCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(rcCode)) {
			String[] paramFields = rcCode.split("&");
			for (String tm : paramFields) {
				String[] paramPairs = tm.split("=");
				if(paramPairs != null && paramPairs.length==2){
					params.put(paramPairs[0], paramPairs[1]);
				}
			}
		}
		return params;
	}

	/**
	 * Builds the command for a power toggle of an air remote. Saved state from the "air_condition"
	 * cache is used when present; otherwise a fresh Air is created with its switch taken from
	 * isOpen. Returns null when no matching key data exists.
	 */
	public static RemoteControlData getAirData(Context context, RemoteControl remoteControl, boolean isOpen) {
		CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(context, "air_condition");
		Air air = ctrlDataUtils.getAirConditionData(remoteControl.getRcId());
		if (Utility.isEmpty(air)) {
			air = new Air(context, remoteControl);
			if (isOpen) {
				air.setAirSwitch(1);
			} else {
				air.setAirSwitch(0);
			}
		}
		RemoteControlData rcd = null;
		ControlData rContrlData = new ControlData(context);
		rContrlData.initData(remoteControl);
		// Versioned remotes go through an AirEvent; version 1 or lower looks up the literal "on"
		// or "off" key chosen by AirStandardPower, which also flips the in-memory switch.
		if (remoteControl.getVersion() > 1) {
			AirEvent airV2 = getAirEvent(remoteControl, rContrlData);
			// The event computes the next power value from the current state, so the state must be
			// set before asking for the Power category.
			airV2.setCurrStatus(air);
			rcd = airV2.getNextValueByCatogery(AirConCatogery.Power);
			// Vibration happens only on this versioned path in this method.
			UiUtility.playVibrate(context);
		} else {
			String pressKey = UiUtility.AirStandardPower(air);
			rcd = rContrlData.getData().get(pressKey);
		}

		// The remote's zip value is copied onto the returned data as its default algorithm type.
		if (rcd != null) {
			rcd.setDefaultAlgorithmType(remoteControl.getZip());
		}
		return rcd;
	}

	/**
	 * Completes a newly chosen remote: sets its names, source, connection type and send interval,
	 * inserts it, syncs it, then downloads its key data and, outside the business build, its model
	 * parameters.
	 */
	public static void seRemoteControltParmsAndInsertSQL(Context context, BusinessRemoteControl mbiz, IYkanCtrl mInterface, RemoteControl remoteControl,
			Map<String, String> zusMap){
		remoteControl.setRcNameCH(remoteControl.getRcName());
		// zusMap is keyed by the codeset as a string. With no name there, or a name equal to the
		// Chinese name, the display name becomes the Chinese name plus the model text, e.g. "X"
		// and "M1" give "XM1".
		String zipName = zusMap.get(remoteControl.getCodeset() + "");
		String cn_en = remoteControl.getRcNameCH() + RemoteControlUtil.getModel(remoteControl);
		if (Utility.isEmpty(zipName) || zipName.equals(remoteControl.getRcNameCH())) {
			remoteControl.setRcName(cn_en);
		} else {
			remoteControl.setRcName(zipName);
		}

		// Every remote added here is marked source "Y" on the "audio" connection, and its send
		// interval comes from the driver manager for that same connection type.
		remoteControl.setSource("Y");
		remoteControl.setConnType("audio");
		remoteControl.setIntervalTime(DeviceDriverManager.instanceDriverManager().getIntervalTimeByConnectType("audio"));

		remoteControl.setDeviceAddr("");
		// The UI variant number is stored in the English-name field as text.
		remoteControl.setRcNameEN(remoteControl.getUi() + "");
		// Later steps use the returned remote rather than the argument, so the id assigned on
		// insert is what the download and the model lookup see.
		RemoteControl rc = mbiz.insertRemoteControl(context, remoteControl, "", true);
		CalvirioDeviceData.sycDevice(context, rc);
		String rcId = rc.getRcId();
		// Key data is downloaded only when an id was assigned and the version is not 2.
		if (!Utility.isEmpty(rcId) && rc.getVersion() != 2) {
			RemoteControlUtil.downLoadRemoteControlData(rc, rcId, context);
		}
		if (!Utility.isBusinessVersion(context)) {
			String enterId = ShowModelUtils.getenterid(rc);
			String appId = YkanSDKManager.getInstance().getAppParams().getAppId();
			HashMap<String, List<ModelParams>> orgModelParams = mInterface.getModelParams(appId, enterId);
			// Model parameters are stored only when the fetch returned a non-empty result.
			if (!Utility.isEmpty(orgModelParams)) {
				ShowModelUtils.setModelParams(context, enterId,
						ShowModelUtils.getStandardModel(context, ShowModelUtils.getModelParams(enterId, orgModelParams)));
			}
		}
	}

	/**
	 * Toggles power by sending a fixed command whose fifth argument is 1 when the switch was on
	 * and 0 when it was off, then inverts the in-memory switch; nothing here saves the new state.
	 */
	public static void sendBLAirCmd(Context context, RemoteControl remoteControl, Air air){
		SendCommandOfAirCondition airSendCmd = new SendCommandOfAirCondition(context);
		airSendCmd.setAirConditionarray(remoteControl);
		UiUtility.playVibrate(context);

		if (air.getAirSwitch() == 1) {
			airSendCmd.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			air.setAirSwitch(0);
		} else {
			airSendCmd.sendTesCommand(25, 0, 0, 0, 0, 0, 0);
			air.setAirSwitch(1);
		}
	}

	public static Map<String, String> getQRCodes(String url) {
		// Only scan text containing this host path yields codes; anything else gives an empty map.
		String urlString = "dorlavex.com/irs/";
		return getCodes(url, urlString);
	}
	public static boolean getOpenWifiConfigQRCodes(String url){
		// Case-sensitive suffix test, unlike getCodes, which lowercases first.
		String urlString = "/ykc";
		return url.endsWith(urlString);
	}

	/**
	 * Lowercases the whole scan before matching, so the target must itself be lowercase to match
	 * and all returned keys and values come back lowercase.
	 */
	public static Map<String, String> getCodes(String scanResult, String targetStr) {
		String result = scanResult.toLowerCase();
		if (Utility.isEmpty(result)) {
			return new HashMap<String, String>();
		}
		if (result.contains(targetStr)) {
			return splitResult(result, targetStr);
		} else {
			return new HashMap<String, String>();
		}
	}

	/**
	 * Callers reach this through getCodes only after the target text has been found in the result.
	 */
	public static Map<String, String> splitResult(String result, String targetStr) {
		// Uses the first "irs" in the already lowercased text, and the +4 skips "irs/". Segments
		// after it pair up as key/value; an odd trailing key gets "". For example,
		// "dorlavex.com/irs/a/1/b" gives {a=1, b=""}.
		int startPos = result.indexOf("irs");
		String IrsStr = result.substring(startPos + 4);
		String[] split = IrsStr.split("/");
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < split.length; i = i + 2) {
			if ((i + 1) < split.length) {
				map.put(split[i], split[i + 1]);
			} else {
				map.put(split[i], "");
			}
		}
		return map;
	}

	/**
	 * Chooses the key name for a power or on/off press from the remote's numeric type, its UI
	 * variant and isOpen, then looks it up in the map of the already initialized rContrlData.
	 * Returns null when the map has no entry for the chosen key.
	 */
	public static RemoteControlData getRemoteControlData(Context context, RemoteControl remoteControl, DeviceDriverManager driverManager,
			ControlData rContrlData, boolean isOpen) {
		StringBuffer mStringBuffer = new StringBuffer();
		CtrlDataUtils ctrlDataUtils = new CtrlDataUtils(context.getApplicationContext(), "air_condition");

		boolean connectStandCode = driverManager.isStandCode(remoteControl.getConnType());
		RemoteControlData rcd = new RemoteControlData();
		// The type field must hold a decimal integer; parseInt throws NumberFormatException
		// otherwise.
		int type = Integer.parseInt(remoteControl.getRcSBType());

		String pressKey = "";
		// Types with a single toggle key ignore isOpen and send the same key both ways; types with
		// separate keys pick by isOpen.
		switch (type) {
		case 6:
		case 41:
		case 42:
			pressKey = FannerRemoteControlDataKey.POWER.getKey();
			break;
		case 19:
			pressKey = Contants.ONE_KEY;
			break;
		case 25:
			pressKey = isOpen ? SpDeviceRadioDataKey.ON.getKey() : SpDeviceRadioDataKey.OFF.getKey();
			break;
		case 7:
			pressKey = isOpen ? AirConditionRemoteControlDataKey.ON.getKey() : AirConditionRemoteControlDataKey.OFF.getKey();
			break;
		case 100:
			pressKey = isOpen ? AirConditionRemoteControlDataKey.ON.getKey() : AirConditionRemoteControlDataKey.OFF.getKey();
			break;
		case 44:
		case 40:
			pressKey = WaterHeaterRemoteControlDataKey.POWER.getKey();
			break;
		case 1:
		case 4:
		case 11:
			pressKey = STBRemoteControlDataKey.POWER.getKey();
			break;
		case 2:
			pressKey = TVRemoteControlDataKey.POWER.getKey();
			break;
		case 3:
		case 13:
			pressKey = DVDRemoteControlDataKey.POWER.getKey();
			break;
		case 8:
			// Type 8 splits by UI variant: variant 6 sends K25 to open and K0 to close, the others
			// use the light power and power-off keys.
			int ui = remoteControl.getUi();
			if (ui == 6) {
				pressKey = isOpen ? SpDeviceAdjusterDataKey.K25.getKey() : SpDeviceAdjusterDataKey.K0.getKey();
			} else {
				pressKey = isOpen ? LightRemoteControlDataKey.POWER.getKey() : LightRemoteControlDataKey.POWEROFF.getKey();
			}
			break;
		case 5:
		case 14:
			pressKey = ProjectorRemoteControlDataKey.POWER.getKey();
			break;
		case 15:
			pressKey = AirPurifierRemoteControlDataKey.POWER.getKey();
			break;
		case 10:
			pressKey = BoxRemoteControlDataKey.POWER.getKey();
			break;
		case 16:
			pressKey = FootbathRemoteControlDataKey.POWER.getKey();
			break;
		case 17:
			pressKey = MultimediaRemoteControlDataKey.NEXT.getKey();
			break;
		case 12:
			pressKey = SweeperRemoteControlDataKey.POWER.getKey();
			break;
		case 18:
			// Type 18 returns a fixed hand-built entry at once, so getKey is skipped, the radix
			// flag is not flipped and no map lookup happens.
			rcd.setPro("PRO_SCENE_LIGHT");
			rcd.setRcdValue("@");
			rcd.setRcdKey("@AppleLight");
			rcd.setRcdKeyName("小夜灯");
			rcd.setRcdId(0);
			return rcd;
		case 34:
			pressKey = SpDeviceSceneDataKey.SCENE.getKey();
			break;

		case 38:
			pressKey = JackRFDataKey.LIGHT.getKey();
			break;

		case 21:
			int uiRF = remoteControl.getUi();
			switch (uiRF) {
			case 10:
			case 11:
				// UI 10 and 11 map open to ON1 and close to ON2.
				pressKey = isOpen ? SwitchRFDataKey.ON1.getKey() : SwitchRFDataKey.ON2.getKey();
				break;
			case 12:
				pressKey = SwitchRFDataKey.POWER.getKey();
				break;
			case 13:
			case 14:
			case 15:
				pressKey = isOpen ? SpDeviceNormalDataKey.ON.getKey() : SpDeviceNormalDataKey.OFF.getKey();
				break;
			case 0:
			case 9:
			case 20:
				pressKey = isOpen ? JackRFDataKey.ON.getKey() : JackRFDataKey.OFF.getKey();
				break;
			default:
				// Unlisted variants send the single key unless Utility.isLingPu accepts the
				// Chinese name, in which case on and off keys are used.
				pressKey = Contants.ONE_KEY;
				if (Utility.isLingPu(remoteControl.getRcNameCH())) {
					pressKey = isOpen ? JackRFDataKey.ON.getKey() : JackRFDataKey.OFF.getKey();
				}
			}
			break;
		case 22:
			int ui1 = remoteControl.getUi();
			switch (ui1) {
			case 9:
			case 10:
			case 0:
			case 20:
				pressKey = isOpen ? JackRFDataKey.ON.getKey() : JackRFDataKey.OFF.getKey();
				break;
			default:
				pressKey = Contants.ONE_KEY;
			}
			break;
		case 23:
			int ui2 = remoteControl.getUi();
			switch (ui2) {
			case 9:
			case 10:
			case 0:
			case 20:
				pressKey = isOpen ? CurtainRFDataKey.OPEN.getKey() : CurtainRFDataKey.CLOSE.getKey();
				break;
			default:
				if (remoteControl.getUi() == 10) {
					pressKey = isOpen ? CurtainRFDataKey.OPEN1.getKey() : CurtainRFDataKey.CLOSE1.getKey();
				} else if (remoteControl.getUi() == 11) {
					pressKey = isOpen ? CurtainRFDataKey.OPEN.getKey() : CurtainRFDataKey.CLOSE.getKey();
				} else {
					pressKey = Contants.ONE_KEY;
				}
			}
			break;
		case 24:
			int ui3 = remoteControl.getUi();
			switch (ui3) {
			case 9:
			case 10:
			case 0:
			case 20:
				pressKey = isOpen ? HangerRFDataKey.RISE.getKey() : HangerRFDataKey.DROP.getKey();
				break;
			default:
				pressKey = Contants.ONE_KEY;
			}
			break;
		case 28:
			if (isOpen) {
				pressKey = SpDeviceRadioDataKey.ON.getKey();
			} else {
				pressKey = SpDeviceRadioDataKey.OFF.getKey();
			}
			break;
		default:
			// Any type not listed falls back to the literal key names "on" and "off".
			if (isOpen) {
				pressKey = "on";
			} else {
				pressKey = "off";
			}
			break;
		}
		// getKey may append "_r" and flips the remote's radix flag, so two calls in a row for the
		// same remote look up different keys; the single key is exempt.
		pressKey = getKey(remoteControl, pressKey);
		HashMap<String, RemoteControlData> map = (HashMap) rContrlData.getData();
		rcd = map.get(pressKey);
		// The retag is applied to the entry held in the shared map, so it persists for later
		// lookups of that key.
		if (rcd != null && SpDeviceParseUtils.isSpDevice(type, remoteControl.getUi())) {
			rcd.setPro("PRO_SP_DEVICE");
		}
		// For type 7 the stored entry's key name is overwritten with an open or close label on
		// every call.
		if (7 == type && rcd != null) {
			rcd.setRcdKeyName(isOpen ? "空调开" : "空调关");
		}
		return rcd;
	}

	/**
	 * Version 2 reuses the remote's own keys object as the command; version 3 re-initializes
	 * rContrlData and wraps its map; version 1 and any other value give null.
	 */
	private static AirEvent getAirEvent(RemoteControl remoteControl, ControlData rContrlData) {
		AirEvent airV2 = null;
		switch (remoteControl.getVersion()) {
		case 1:
			break;
		case 2:
			airV2 = (RcCommand) remoteControl.getKeys();
			break;
		case 3:
			rContrlData.initData(remoteControl);
			HashMap<String, RemoteControlData> map = (HashMap) rContrlData.getData();
			airV2 = new AirV3Command(map);
			break;
		}
		return airV2;
	}

	/**
	 * Reads and flips the switch in one step: a switch of 1 yields "off" and sets 0, any other
	 * value yields "on" and sets 1, so the caller's Air object changes as a side effect.
	 */
	public static String AirStandardPower(Air air) {
		String pressKey = "";
		if (air.getAirSwitch() == 1) {
			// 关
			pressKey = "off";
			air.setAirSwitch(0);
		} else {
			pressKey = "on";
			air.setAirSwitch(1);
		}
		return pressKey;
	}

	// 获取同一个按钮的不同key
	public static String getKey(RemoteControl rc, String pressKey) {
		// Alternates per remote: with radix false the key is returned unchanged and radix becomes
		// true; the next call returns key + "_r" and resets it. E.g. "power", then "power_r", then
		// "power" again. The single key returns before the flag is touched.
		boolean keySuffix = rc.isRadix();
		if (pressKey.equals(Contants.ONE_KEY)) {
			return Contants.ONE_KEY;
		}
		if (keySuffix) {
			pressKey += "_r";
			rc.setRadix(false);
		} else {
			rc.setRadix(true);
		}
		return pressKey;
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param string
	 */
	public static void showToast(Context context, String string) {
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(final Activity context, final String content) {
		// Posts the toast to the UI thread, so this overload may be called from a background
		// thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param strResId
	 */
	public static void showToast(Context context, int strResId) {
		// Any failure, such as an unknown resource id, is swallowed and no toast appears.
		try {
			Toast.makeText(context, context.getResources().getString(strResId), Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {

		}
	}

	public static void showToast(final Activity context, final int strResId) {
		// When Utility.isFastDoubleClick(2000) returns true nothing is shown at all.
		if (Utility.isFastDoubleClick(2000)) {

		} else {
			try {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, context.getResources().getString(strResId), Toast.LENGTH_SHORT).show();
					}
				});
			} catch (Exception ex) {
				
			}
		}

	}

	/**
	 * 关闭整个程序
	 * 
	 * @param context
	 */
	public static void exitApplication(Context context) {
		// Runs before the try, so the -1 init state is recorded even if a later shutdown step
		// throws.
		YKanDataUtils.updateInit(context, -1);
		try {
			// Order: close the driver, restore the system volume from the saved audio setting,
			// clear both activity stacks, then send the user to the home screen before the process
			// ends.
			DeviceDriverManager.instanceDriverManager().close();
			CtrlDataUtils commRCData = new CtrlDataUtils(context, "ykan_ctrl");
			AudioUtil.setExitSystemVolume(context, commRCData.getAudio());

			SysActivityManager.getScreenManager().popAllActivity();
			SysActivityManager.getScreenManager().popAllCtrActivity();

			MobclickAgent.onKillProcess(context);
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			// Normal path exits with status 0; any exception in the steps above exits with status
			// 1 instead.
			System.exit(0);
			System.gc();
		} catch (Exception e) {
			Logger.e("System.exit(1)aaaa");
			System.exit(1);
			System.gc();
		}

	}

	/**
	 * Removes at most one trailing comma, e.g. "a,b," gives "a,b" and "a,," gives "a,".
	 */
	public static String subString(StringBuffer changeName) {
		String name = changeName.toString();
		if (name.endsWith(",")) {
			return name.substring(0, name.length() - 1);
		}
		return name;
	}

	/*
	 * 
	 * 
	 * 
	 * 界面效果部分
	 * 
	 * 
	 */

	public static void showCustToast(Context context, String contentStr) {
		// Uses the application context. The default toast view is restyled after the first show,
		// which relies on that view being a LinearLayout holding the system message TextView.
		Toast toast = Toast.makeText(context.getApplicationContext(), contentStr, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView v = (TextView) toastView.findViewById(android.R.id.message);
		v.setTextColor(Color.BLACK);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		toast.show();
	}
	public static void showCustToast(Context context, int contentStr) {
		// Same styling as the string overload, taking a string resource id.
		Toast toast = Toast.makeText(context.getApplicationContext(), contentStr, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView v = (TextView) toastView.findViewById(android.R.id.message);
		v.setTextColor(Color.BLACK);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		toast.show();
	}

	public static void showBlackToast(Context context, String contentStr) {
		// Long duration with the black background drawable and white 14 dip text.
		Toast toast = Toast.makeText(context.getApplicationContext(), contentStr, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_black_toast_window"));
		TextView v = (TextView) toastView.findViewById(android.R.id.message);
		v.setTextColor(Color.WHITE);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		toast.show();

	}

	public static void showCustWhiteToast(Context context, String contentStr) {
		// Same look as showCustToast with the same background and black text.
		Toast toast = Toast.makeText(context.getApplicationContext(), contentStr, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView v = (TextView) toastView.findViewById(android.R.id.message);
		v.setTextColor(Color.BLACK);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		toast.show();
	}
	public static void showCustWhiteToast(Context context, int contentStr) {
		// Resource-id form of the white toast, styled the same way.
		Toast toast = Toast.makeText(context.getApplicationContext(), contentStr, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		LinearLayout toastView = (LinearLayout) toast.getView();
		toastView.setBackgroundResource(ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_bg_toast_window"));
		TextView v = (TextView) toastView.findViewById(android.R.id.message);
		v.setTextColor(Color.BLACK);
		v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		toast.show();
	}

	/**
	 * Colors each tab label: the current tab gets tab_indicator_textview, all others
	 * tab_indicator_textview_default. Each tab view must be a RelativeLayout whose second child is
	 * the label; the loop stops at the first tab without one.
	 */
	public static void updateTabStyle(Context context, TabHost tabHost) {
		TabWidget tabw = tabHost.getTabWidget();
		if (Utility.isEmpty(tabHost)) {
			return;
		}
		for (int i = 0; i < tabw.getChildCount(); i++) {
			RelativeLayout iview = (RelativeLayout) tabw.getChildAt(i);
			TextView tv = (TextView) iview.getChildAt(1);
			if (Utility.isEmpty(tv)) {
				return;
			}
			if (tabHost.getCurrentTab() == i) {
				tv.setTextColor(context.getResources().getColor(ResourceManager.getIdByName(context, ResourceManager.color, "tab_indicator_textview")));
			} else {
				tv.setTextColor(context.getResources().getColor(ResourceManager.getIdByName(context, ResourceManager.color, "tab_indicator_textview_default")));
			}
		}
	}

	/**
	 * Each yk_ctrl_type entry is "<prefix>,<name>"; the first entry that starts with the type
	 * supplies the text after the comma, otherwise the built-in default label is returned. Because
	 * matching is by prefix, array order decides which entry wins.
	 */
	public static String getTypeName(Context context, String type) {
		String[] typeArray = context.getResources().getStringArray(R.array.yk_ctrl_type);
		List<String> asList = Arrays.asList(typeArray);
		String typeResult = "电视机";
		for (int j = 0; j < asList.size(); j++) {
			if (asList.get(j).startsWith(type)) {
				typeResult = asList.get(j).split(",")[1];
				break;
			}
		}
		// "-1" is checked after the search and overrides any match with "add_ir".
		if (type.equals("-1")) {
			typeResult = "add_ir";
		}
		if ("100".endsWith(type)) {
			typeResult = "air";
		}
		return typeResult;
	}

	/**
	 * Same lookup as getTypeName, then specific type and UI pairs override the result. The else-if
	 * chain is ordered so the type 8 checks for UI 5 and 6 run before the general type 8 result
	 * "light".
	 */
	public static String getTypeNameSP(Context context, String type, int ui) {
		String[] typeArray = context.getResources().getStringArray(R.array.yk_ctrl_type);
		List<String> asList = Arrays.asList(typeArray);
		String typeResult = "电视机";
		for (int j = 0; j < asList.size(); j++) {
			if (asList.get(j).startsWith(type)) {
				typeResult = asList.get(j).split(",")[1];
				break;
			}
		}
		if (type.equals("-1")) {
			typeResult = "add_ir";
		}
		if ("100".endsWith(type)) {
			typeResult = "air";
		}
		// From here the type must parse as an integer, or Integer.valueOf throws.
		if (Integer.valueOf(type) == 8 && ui == 5) {
			typeResult = "night_light_sp";
		} else if (Integer.valueOf(type) == 8 && ui == 6) {
			typeResult = "adjuster_sp";
		} else if (Integer.valueOf(type) == 21 && ui == 13) {
			typeResult = "light_sp";
		} else if (Integer.valueOf(type) == 21 && ui == 14) {
			typeResult = "inductor_sp";
		} else if (Integer.valueOf(type) == 21 && ui == 15) {
			typeResult = "camera_h_sp";
		} else if (Integer.valueOf(type) == 23 && ui == 11) {
			typeResult = "curtain_sp";
		} else if (Integer.valueOf(type) == 8) {
			typeResult = "light";
		}
		return typeResult;

	}

	/**
	 * Returns "" when the telephony service, the permission or the number is missing; otherwise
	 * removes every "+86" occurrence from the number.
	 */
	public static String getTelphone(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (Utility.isEmpty(tm)) {
			return "";
		}
		String phone = "";
		try {
			phone = tm.getLine1Number();
		} catch (Exception e) {

		}
		if (Utility.isEmpty(phone)) {
			return "";
		}
		return phone.replace("+86", "");
	}

	/**
	 * Always the platform default typeface; setTypeface applies whatever this returns.
	 */
	public static Typeface getTypeface(Context context) {
		return Typeface.DEFAULT;
	}

	public static Typeface getTypefaceByAppId(Context context) {
		return Typeface.DEFAULT;
	}

	/**
	 * Walks the view tree depth-first and applies getTypeface to every TextView, which includes
	 * subclasses such as buttons and edit fields.
	 */
	public static void setTypeface(Context context, ViewGroup view) {
		if (!(view instanceof ViewGroup)) {
			return;
		}
		int count = view.getChildCount();
		for (int i = 0; i < count; i++) {
			View vi = view.getChildAt(i);
			if (vi instanceof TextView) {
				((TextView) vi).setTypeface(getTypeface(context));
			}
			if (vi instanceof ViewGroup) {
				setTypeface(context, (ViewGroup) vi);
			}
		}
	}

	/** dip转为 px */
	public static int dip2px(Context context, float dipValue) {
		// Adding 0.5 before truncating rounds to nearest for positive input, e.g. 3 dip at density
		// 1.5 gives (int)(4.5 + 0.5) = 5.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/** px转为 dip */
	public static int px2dip(Context context, float pxValue) {
		// Same rounding in reverse, e.g. 5 px at density 1.5 gives (int)(3.33 + 0.5) = 3.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getWidth(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 获取当前APP的版本号 **/

	public static int getVersion(Context context) {
		// Returns 0 when the package lookup fails; otherwise the integer versionCode, not the
		// display version name.
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
		return packageInfo.versionCode;
	}

	public static void forwardWebViewAct(Activity activity, String type, String detailUrl) {
		// Opens the in-app web view in a new task, passing type as the header flag and the URL as
		// extras.
		Intent i = new Intent(activity, WebViewActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(WebViewActivity.HIDE_HEADER, type);
		i.putExtra(WebViewActivity.URL_PARAM, detailUrl);
		activity.startActivity(i);
	}

	public static void forwardTaoBao(Activity activity, String type, String url) {
		if (!Utility.isEmpty(url)) {
			if (istaobao(url) && Utility.isAppInstalled(activity, "com.taobao.taobao")) {
				// A failure to start the app view is swallowed, so nothing opens in that case.
				try {
					Logger.e("Taobao", "have taobao");
					String schemasUrl = url.split("://")[0];
					url = url.replace(schemasUrl, "taobao");
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

				} catch (Exception e) {

				}
			} else {
				forwardWebViewAct(activity, type, url);
			}
		} else {
			Toast.makeText(activity, R.string.url_is_empty, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True when the host, the text between "://" and the next "/", contains "taobao" ignoring
	 * case; input without "://" gives false.
	 */
	public static boolean istaobao(String url) {
		if (!Utility.isEmpty(url)) {
			String[] schemasUrl = url.split("://");
			if (Utility.isEmpty(schemasUrl) || schemasUrl.length < 2)
				return false;
			String[] domain = schemasUrl[1].split("/");
			return domain[0].toLowerCase(Locale.getDefault()).contains("taobao");
		}
		return false;

	}

	public static Dialog createLoadingDialog(Context context, String msg) {
		// Default loading dialog: cancelable, using the normal layout.
		return createLoadingDialog(context, msg, true, false);
	}
	/**
	 * Builds the same loading dialog as createLoadingDialog and at once starts a timer that, every
	 * second, increments the shared count and shows it as "c:<count>" while the activity is not
	 * finishing. The timer runs from creation, not from show, and is cancelled only on dismiss.
	 */
	public static Dialog createTimeLoadingDialog(final Activity context, String msg, boolean cancelAble, boolean flag) {
		if (context == null) {
			return null;
		}

		final View v = LayoutInflater.from(context)
				.inflate(flag ? R.layout.yk_ctrl_progress_dialog_reverse : R.layout.yk_ctrl_progress_dialog, null);// 得到加载view
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		final TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		ProgressBar progressBar = v.findViewById(R.id.img);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.yk_ctrl_progress_bar_cust_circle);
		// A tinting failure is ignored and the progress bar keeps the drawable from its layout.
		try {
			DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(R.color.tint_color));
			progressBar.setIndeterminateDrawable(drawable);
		} catch (Exception e) {
		}
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(cancelAble);

		// Only the inner dialog_view is used as the content, not the inflated root.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		
		
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				count++;
				Logger.e("e" + count);
				if (!context.isFinishing()) {
					if (tipTextView != null) {
						// The timer runs on its own thread, so the text update is posted to the UI
						// thread.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tipTextView.setText("c:" + count);
							}
						});
						
					}
				}
			}
		}, 0, 1000);
		
		// Cancelling here is what stops the timer thread; a dialog that is never dismissed keeps
		// it ticking.
		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (timer != null) {
					timer.cancel();
				}
			}
		});
		return loadingDialog;
	}
	
	/**
	 * An activity with a parent gets the dialog built on the parent; otherwise the activity or
	 * plain context is used. Returns null only when the context is null.
	 */
	public static Dialog createLoadingDialog(Context cont, String msg, boolean cancelAble, boolean flag) {
		Context context = null;
		if (cont instanceof Activity) {
			context = (Activity) cont;
			context = ((Activity) context).getParent();
			if (!Utility.isEmpty(context)) {

			} else {
				context = (Activity) cont;
			}
		} else {
			context = cont;
		}
		if (context == null) {
			return null;
		}

		final View v = LayoutInflater.from(context)
				.inflate(flag ? R.layout.yk_ctrl_progress_dialog_reverse : R.layout.yk_ctrl_progress_dialog, null);// 得到加载view
		final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		ProgressBar progressBar = v.findViewById(R.id.img);
		Drawable drawable = context.getResources().getDrawable(
				R.drawable.yk_ctrl_progress_bar_cust_circle);
		try {
			DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(R.color.tint_color));
			progressBar.setIndeterminateDrawable(drawable);
		} catch (Exception e) {
		}
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(cancelAble);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * Returns the dialog together with its message TextView so callers can change the text while
	 * it is shown. Picks the parent activity the same way as createLoadingDialog.
	 */
	public static DlgObj createSceneDialog(Context cont, boolean cancelAble, String msg) {
		Context context = null;
		if (cont instanceof Activity) {
			context = (Activity) cont;
			context = ((Activity) context).getParent();
			if (!Utility.isEmpty(context)) {

			} else {
				context = (Activity) cont;
			}
		} else {
			context = cont;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.yk_ctrl_progress_scene_dialog, null);
		ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.img);
		progressBar.setIndeterminateTintList(context.getResources().getColorStateList(R.color.progress_dialog_color));
		LinearLayout dialog_view = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
		TextView umTextView = (TextView) view.findViewById(R.id.um_tv);
		umTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(cancelAble);
		loadingDialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return new DlgObj(loadingDialog, umTextView);
	}

	/**
	 * Always cancelable; layout, ids, animation and style are looked up by name through
	 * ResourceManager instead of R.
	 */
	public static Dialog createWhiteBackGroundLoadingDialog(Context cont, String msg) {
		Context context = null;
		if (cont instanceof Activity) {
			context = (Activity) cont;
			context = ((Activity) context).getParent();
			if (!Utility.isEmpty(context)) {

			} else {
				context = (Activity) cont;
			}
		} else {
			context = cont;
		}
		View v = LayoutInflater.from(context)
				.inflate(ResourceManager.getIdByName(context, ResourceManager.layout, "dialog_white_background"), null);// 得到加载view

		// When Contants.IS_MR is set the whole view is rotated 180 degrees.
		if (Contants.IS_MR) {
			v.setRotation(180);
		}
		LinearLayout layout = (LinearLayout) v.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "dialog_view"));// 加载布局
		TextView tipTextView = (TextView) v.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tipTextView"));// 提示文字
		tipTextView.setText(msg);// 设置加载信息
		ImageView spaceshipImage = (ImageView) v.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "img"));
		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				ResourceManager.getIdByName(context, ResourceManager.anim, "yk_ctrl_loading_animation"));
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		Dialog loadingDialog = new Dialog(context, ResourceManager.getIdByName(context, ResourceManager.style, "loading_dialog"));// 创建自定义样式dialog
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}

	/**
	 * Always cancelable; uses the view from the context directly with no parent lookup, and
	 * animates the image with the loading animation.
	 */
	public static Dialog createLoadingDialogForDevice(Context context, String msg) {

		View v = LayoutInflater.from(context)
				.inflate(ResourceManager.getIdByName(context, ResourceManager.layout, "yk_ctrl_progress_dialog_for_device"), null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "dialog_view"));// 加载布局
		ImageView spaceshipImage = (ImageView) v.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "img"));
		TextView tipTextView = (TextView) v.findViewById(ResourceManager.getIdByName(context, ResourceManager.id, "tipTextView"));// 提示文字

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
				ResourceManager.getIdByName(context, ResourceManager.anim, "yk_ctrl_loading_animation"));
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, ResourceManager.getIdByName(context, ResourceManager.style, "loading_dialog"));// 创建自定义样式dialog
		loadingDialog.setCancelable(true);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}

	/**
	 * Starts the activity whose class name is the home_page string inside this package, e.g.
	 * "Main" becomes "<package>.Main", then finishes the caller.
	 */
	public static void forwardAct(Activity act) {
		String homePageStr = act.getString(ResourceManager.getIdByName(act, ResourceManager.string, "home_page"));
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(act.getPackageName(), act.getPackageName() + "." + homePageStr));
		act.startActivity(intent);
		act.finish();
		System.gc();
	}

	/**
	 * 转换为屏幕像素
	 */
	public static int dpToPx(Context context, int dp) {
		// Unlike dip2px, scales by the horizontal physical dpi over 160, so the result follows the
		// measured screen density; e.g. xdpi 320 and 10 dp gives 20.
		return Math.round((float) dp * getPixelScaleFactor(context));
	}

	/**
	 * 转换为统一像素
	 */
	public static int pxToDp(Context context, int px) {
		// Inverse of dpToPx with the same factor; Math.round rounds halves up.
		return Math.round((float) px / getPixelScaleFactor(context));
	}

	/**
	 * 获取当前像素缩放因子
	 */
	private static float getPixelScaleFactor(Context context) {
		return context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
	}

	/**
	 * Does nothing for a null context or when YkanSDKManager.isShakeSendCode() is false; otherwise
	 * plays pattern once, since a repeat index of -1 means no repeat.
	 */
	public static void playVibrate(Context context) {
		if (context == null) {
			return;
		}
		if (!YkanSDKManager.isShakeSendCode()) {
			return;
		}
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * Accepts 21 to 25 plus 38, 41 and 42, a wider set than the String overload above.
	 */
	public static boolean isRF(int type) {
		return type == 21 || type == 22 || type == 23 || type == 24 || type == 25
				|| type == 38 || type == 41 || type == 42;
	}
}
