package com.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.app.ActivityCompat;

import com.calvirio.crypt.CryptUtils;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.norvelor.live.R;
import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.update.UpdateAPK;
import com.norvelor.live.utils.DataUtils;
import com.orhanobut.hawk.Hawk;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.dorlavex.yaokansdk.model.ReceiveModeResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.UserDeviceList;
import com.zalsatec.ykds.ctrl.model.UserDeviceListResult;
import com.zalsatec.ykds.ctrl.ui.act.ConnTypeActivity;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.db.SQLiteHelper;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The program's static helpers. The general ones it shares with the older screens are inherited
 * from com.norvelor.live.utils.Utility; the ones below are the program's own.
 */
public class Utility extends com.norvelor.live.utils.Utility {

	private static final String TAG = "Utility";

	/** Request code of the location permission request. */
	public static final int GPSCode = 1001;

	protected Utility() {
	}

	// ---- build flavour, read from the app's resources ----

	public static boolean isGoogle(Context ctx) {
		return "google".equals(ctx.getString(R.string.app_channel));
	}

	public static boolean isInterVersion(Context ctx) {
		return "inter".equals(ctx.getString(R.string.app_version));
	}

	public static boolean isMaster(Context ctx) {
		return "master".equals(ctx.getString(R.string.app_version));
	}

	public static boolean isSp(Context ctx) {
		return "sp".equals(ctx.getString(R.string.app_version));
	}

	public static boolean isUEICtrlVersion(Context ctx) {
		return isUEI(ctx);
	}

	/** A business build counts as authorised once a business code has been stored. */
	public static boolean isAuthBus(Context ctx) {
		return !isEmpty(DataUtils.getKeyStrValue(ctx, DataUtils.BUSINESS_AUTHCODE));
	}

	public static String getContantsName(Context ctx) {
		return getAppVersion(ctx);
	}

	/**
	 * The home screen's update check: the app cloud's newest version (UpdateAPK), shown by
	 * UpdateDialogActivity, whose stored answer Main8Activity shows again when offline.
	 */
	public static void updtateVersion(Activity activity) {
		UpdateAPK.getInstance(activity).checkUpdate();
	}

	public static int getVersionCode(Context ctx) {
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getUserAgent(String sign) {
		return "Android YK; " + Contants.getAppLanguage() + ";" + Contants.APP_UID + ";" + Contants.APP_VERSION
				+ ";" + sign + ";" + (System.currentTimeMillis() / 1000L);
	}

	/** Applies the stored server host to the request URLs. */
	public static void getDomainInfo(Context ctx) {
		RequestUrl.initBaseUrl(ctx.getApplicationContext());
	}

	// ---- user ----

	public static String getUid(Context ctx) {
		Object uid = DataUtils.getPelvilixOauth(ctx).get(UserInfo.UID);
		return uid == null ? "" : uid.toString();
	}

	public static boolean isLogin(Context ctx) {
		return !TextUtils.isEmpty(getUid(ctx));
	}

	/** The push client id: the one received in this run, else the one stored at the last login. */
	public static String getPushCid(Context ctx) {
		if (!TextUtils.isEmpty(Contants.clientid)) {
			return Contants.clientid;
		}
		String cid = Hawk.get(Contants.S_PUSH_CID, "");
		return cid == null ? "" : cid;
	}

	// ---- time ----

	/** Now, in seconds. */
	public static long getCurTime() {
		return System.currentTimeMillis() / 1000L;
	}

	/** The time in seconds that lies the given minutes from now, as the timer models keep it. */
	public static String getCurTime(int minutes) {
		return String.valueOf(getCurTime() + minutes * 60L);
	}

	// ---- remote controls ----

	/** The user's remotes that are not deleted, in the order the user gave them. */
	public static List<RemoteControl> getAllRemoteControl(Context ctx) {
		List<RemoteControl> list = new BusinessRemoteControl(ctx).getRemoteControlList(" order by order_no");
		return list == null ? new ArrayList<RemoteControl>() : list;
	}

	/** The room the remote stands in, put before its name; empty when it has none. */
	public static String getRoom(Context ctx, RemoteControl rc) {
		if (rc == null || rc.getRoom_id() == 0 || rc.getRoom_id() == 1000) {
			return "";
		}
		String room = rc.getRoom_name();
		if (TextUtils.isEmpty(room) || room.equals(rc.getRcName())) {
			return "";
		}
		return room;
	}

	public static String getBrandName(RemoteControl rc) {
		if (rc == null) {
			return "";
		}
		String name = rc.getRcNameCH();
		if (!Contants.isZh(null) && !TextUtils.isEmpty(rc.getRcNameEN())) {
			name = rc.getRcNameEN();
		}
		return name == null ? "" : name;
	}

	/** The type's resource name, e.g. the tail of the icon name "yk_ctrl_d_" + name. */
	public static String getTypeENName(Context ctx, String type) {
		return UiUtility.getTypeName(ctx, type);
	}

	/** The type's name in the user's language; empty when the app has no text for it. */
	public static String getTypeCHName(Context ctx, String type) {
		int id = ResourceManager.getIdByName(ctx, ResourceManager.string, getTypeENName(ctx, type));
		return id == 0 ? "" : ctx.getString(id);
	}

	/** Air conditioners show their control screen under a coloured top bar. */
	public static boolean isTopColor(RemoteControl rc) {
		return rc != null && ("7".equals(rc.getRcSBType()) || "100".equals(rc.getRcSBType()));
	}

	public static boolean is433Device(String type) {
		return isNumeric(type) && UiUtility.isRF(Integer.parseInt(type));
	}

	public static boolean isLingPu(String brandName) {
		return brandName != null && brandName.contains("领普");
	}

	/** The name of an RF receive mode by its code, from the receive-mode list. */
	public static String getRfModeName(String code) {
		ReceiveModeResult modes = DataUtils.getReceiveMode();
		if (code != null && modes != null && modes.getResult() != null) {
			for (ReceiveModeResult.ResultBean bean : modes.getResult()) {
				if (code.equals(bean.getCode())) {
					return bean.getShow_name();
				}
			}
		}
		return "";
	}

	/** The hub type that sends a remote's codes, by its connection type. */
	public static int getIrDeviceType(String connType) {
		if ("audio".equals(connType)) {
			return Contants.DEVICE_TYPE_CTRL1;
		} else if ("audiotwo".equals(connType)) {
			return Contants.DEVICE_TYPE_CTRL2;
		} else if ("wifi".equals(connType)) {
			return Contants.DEVICE_TYPE_APPLE_V1;
		} else if ("ykwifi".equals(connType)) {
			return Contants.DEVICE_TYPE_YK_APPLE_V1;
		} else if (connType != null && connType.startsWith("bt")) {
			return Contants.DEVICE_TYPE_BLUE;
		}
		return Contants.DEVICE_TYPE_IR_INNER;
	}

	/** Hub versions served by the Gizwits cloud. */
	public static boolean isGizVersion(int version) {
		return version == Contants.DEVICE_TYPE_APPLE_V1 || version == Contants.DEVICE_TYPE_APPLE_V2
				|| version == Contants.DEVICE_TYPE_SUPER_SWITCH || version == Contants.DEVICE_TYPE_ZHEJIANG_V1
				|| version == Contants.DEVICE_TYPE_ZHEJIANG_V2;
	}

	/** Hub versions served by the app's own cloud. */
	public static boolean isYkVersion(int version) {
		return version == Contants.DEVICE_TYPE_YK_APPLE_V1 || version == Contants.DEVICE_TYPE_YK_AIR
				|| version == Contants.DEVICE_TYPE_YK_SW || version == Contants.DEVICE_TYPE_YK_OTHER;
	}

	public static boolean haveVoiceVersion(String mac) {
		if (TextUtils.isEmpty(mac)) {
			return false;
		}
		String v = Hawk.get(Contants.VOICE_VERSION + mac.toUpperCase(), "");
		return !TextUtils.isEmpty(v);
	}

	/** After the learned keys of a remote made by hand are uploaded, the user may name and share it. */
	public static boolean isJumpToShare(RemoteControl rc, boolean isDiy, Activity act) {
		return isDiy && rc != null && Contants.isZh(act);
	}

	/** Removes the remotes (and their keys) that belong to the hub with this mac. */
	public static void deleteRemoteByMac(Context ctx, String mac) {
		BusinessRemoteControl brc = new BusinessRemoteControl(ctx);
		BusinessRemoteControlData brcd = new BusinessRemoteControlData(ctx);
		List<RemoteControl> list = brc.getListByMac(mac);
		if (list != null) {
			for (RemoteControl rc : list) {
				brcd.deleteRemoteControlDataByDeviceId(rc.getRcId());
			}
		}
		brc.deleteByMac(mac);
	}

	/** Creates the app's tables (on first open of the database). */
	public static void createDBTableSQLite(Context ctx) {
		SQLiteHelper.getInstance(ctx).getWritableDatabase();
	}

	// ---- hubs ----

	public static void clearYkDevice() {
		DataSupport.deleteAll(YkDevice.class);
	}

	/**
	 * Loads the user's hubs into the SDK. With fromServer the list is first fetched again and stored
	 * in place of the local one; a server list without entries keeps the local one.
	 */
	public static void loadDeviceList(final Context context, final boolean fromServer) {
		final Context ctx = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (fromServer && isLogin(ctx)) {
						YkanCtrlImpl ykanCtrl = new YkanCtrlImpl(ctx);
						UserDeviceList userDeviceList = ykanCtrl.userDevices();
						if (userDeviceList != null && userDeviceList.getTotal() > 0) {
							DataSupport.deleteAll(YkDevice.class);
							for (UserDeviceListResult r : userDeviceList.getResult()) {
								if (TextUtils.isEmpty(r.getDid()) || TextUtils.isEmpty(r.getMac())) {
									continue;
								}
								YkDevice ykDevice = new YkDevice();
								ykDevice.setRf("3".equals(r.getFunc_type()) || "2".equals(r.getFunc_type()) ? "1" : "0");
								if (!TextUtils.isEmpty(r.getModel())) {
									ykDevice.setName(r.getModel());
								} else {
									ykDevice.setName("3".equals(r.getFunc_type()) ? "YKK-1011-RF" : "YKK-1011");
								}
								ykDevice.setDid(r.getDid());
								ykDevice.setAlias(r.getName());
								ykDevice.setMac(r.getMac());
								Calvirio.instance().inputYkDeviceToDB(ykDevice, false);
							}
						}
					}
					Calvirio.instance().loadDevices();
				} catch (Exception e) {
					Logger.e(TAG, "loadDeviceList: " + e.getMessage());
				}
			}
		}).start();
	}

	/** Starts the Gizwits SDK (and so the Wi-Fi hub manager). */
	public static void initGiz(Context ctx) {
		initGiz(ctx, null);
	}

	public static void initGiz(Context context, WifiConfigManager.OnGizStartListener listener) {
		Context ctx = context.getApplicationContext();
		Contants.IS_GIZ = true;
		WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager(ctx);
		if (listener != null) {
			manager.setOnGizStartListener(listener);
		}
		if (WifiConfigManager.IS_GIZ_START) {
			if (listener != null) {
				listener.onGizStartSuccess();
			}
			return;
		}
		GosDeploy deploy = GosDeploy.instanceGosDeploy(ctx);
		GizWifiSDK.sharedInstance().startWithAppID(ctx, deploy.setAppID(), deploy.getAppSecret(),
				deploy.getProductKeys(), null, false);
	}

	/** Opens the screen where the user picks how the phone reaches the appliances. */
	public static void startToConnTypeActivity(Context ctx) {
		Intent intent = new Intent(ctx, ConnTypeActivity.class);
		intent.putExtra("isAppRunning", !isAppIsInBackground(ctx));
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	// ---- start-up ----

	/**
	 * Reads the server's start-up data: the clock difference, the start column, the upload account
	 * and the area's shop.
	 */
	public static void sysnInitData(Context context) {
		Context ctx = context.getApplicationContext();
		ChannelInfoBusinessManage manage = new ChannelInfoBusinessManageImpl(ctx);
		SystemInit systemInit = manage.requestSystemInit();
		if (systemInit == null) {
			return;
		}
		long serverTime = DateTools.getDayTimeByString(systemInit.getServiceTime());
		DateTools.initTimeDiff(serverTime - System.currentTimeMillis());
		DataUtils.saveSviceTime(DateTools.getCurrentTime(), ctx);
		DataUtils.saveSystemLanmuId(systemInit.getLanmuId(), ctx);
		DataUtils.setFTPUser(systemInit.getFtpUser(), ctx);
		DataUtils.setKeyValue(ctx, "app_status", systemInit.getStatus());
		Shop shop = systemInit.getShop();
		DataUtils.setKeyValue(ctx, Shop.BAPP_URL, shop == null ? "" : shop.getShopUrl());
		DataUtils.setKeyValue(ctx, Shop.BAPP, shop == null ? "" : shop.getAppId());
		DataUtils.setKeyValue(ctx, Shop.BAPP_LOGO, shop == null ? "" : shop.getShopLogo());
		DataUtils.setKeyValue(ctx, Shop.BAPP_NAME, shop == null ? "" : shop.getAppName());
	}

	// ---- help ----

	/** With isUrl the help page at target opens in the app; otherwise a QQ chat with target. */
	public static void openQQClient(Activity act, String target, boolean isUrl) {
		if (isUrl) {
			UiUtility.forwardWebViewAct(act, act.getString(R.string.help), target);
		} else {
			openQQClient(act, target);
		}
	}

	// ---- device and system ----

	public static boolean isNumeric(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** Location permission granted and a location provider switched on. */
	public static boolean GPSIsOpen(Context ctx) {
		if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
	}

	/** Asks for storage access when it is not granted yet. */
	public static void sdcPermissionsPermissions(Activity act) {
		if (ActivityCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(act, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE }, 8);
		}
	}

	public static boolean is5GWifi(Context ctx) {
		WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return false;
		}
		WifiInfo info = wm.getConnectionInfo();
		return info != null && info.getFrequency() > 4900 && info.getFrequency() < 5900;
	}

	public static boolean hasNotchScreen(Activity act) {
		if (Build.VERSION.SDK_INT < 28 || act.getWindow() == null) {
			return false;
		}
		View decor = act.getWindow().getDecorView();
		WindowInsets insets = decor.getRootWindowInsets();
		return insets != null && insets.getDisplayCutout() != null;
	}

	public static boolean isAppIsInBackground(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo p : processes) {
			if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && p.pkgList != null) {
				for (String pkg : p.pkgList) {
					if (pkg.equals(ctx.getPackageName())) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public static void copyTo(Context ctx, String text) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			cm.setPrimaryClip(ClipData.newPlainText("text", text));
		}
	}

	/** Writes the log into pelvilix/log on external storage; returns the file's path, or "" on failure. */
	public static String saveCatchInfo2File(String info) {
		if (TextUtils.isEmpty(info)) {
			return "";
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "pelvilix" + File.separator + "log");
		if (!dir.exists() && !dir.mkdirs()) {
			return "";
		}
		File file = new File(dir, "error_" + System.currentTimeMillis() + ".log");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(info.getBytes("UTF-8"));
			return file.getAbsolutePath();
		} catch (IOException e) {
			Logger.e(TAG, "saveCatchInfo2File: " + e.getMessage());
			return "";
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// ---- codes ----

	/** Hex digits to bytes, two digits a byte. */
	public static byte[] string2Byte(String hex) {
		return CryptUtils.string2Byte(hex);
	}

	/** Bytes to upper-case hex digits. */
	public static String bytesToHexString(byte[] src) {
		return CryptUtils.bytesToHexString(src);
	}

	public static String b2s(byte[] src) {
		String s = bytesToHexString(src);
		return s == null ? "" : s;
	}

	/**
	 * The channels a two-way RF switch reports: each set bit of the forward digit names a channel
	 * (bit 0 is channel "01"), the same bit of the action digit its state. Returns "channel,state"
	 * entries joined by "@", e.g. forward "5" and action "1" give "01,1@03,0".
	 */
	public static String HexStringToBinary(String forward, String action) {
		int f = Integer.parseInt(forward, 16);
		int a = Integer.parseInt(action, 16);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			if ((f & (1 << i)) != 0) {
				if (sb.length() > 0) {
					sb.append('@');
				}
				sb.append(String.format("%02X", i + 1)).append(',').append((a & (1 << i)) != 0 ? "1" : "0");
			}
		}
		return sb.toString();
	}
}
