/*
 * Stores this app's settings, flags and login data so they survive a restart. Most of it lives in
 * Android SharedPreferences, split over several named stores such as LIVE, FIRST, PELVILIX_SERVER,
 * SIAN_SERVER, QQ_SERVER and AIR_CONDITION; Hawk, private files in the app's files directory and a
 * CtrlDataUtils store hold the rest. Setters open a store, put values through an Editor and
 * commit(); getters pass a default that is returned when the key is absent. The account record in
 * PELVILIX_SERVER is the hub: the SIAN_SERVER and QQ_SERVER entries are keyed by the uid read from
 * it, so they belong to whichever account was stored last, and userLogout clears all three stores.
 * Some values are transformed on the way in and reversed on the way out: MD5Tools.encrypt/decrypt,
 * AES.BLEEncrypt, and JSON through JsonUtil or Gson.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.air.Air;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ProgramWeiboList;
import com.norvelor.live.entities.QQWeiboKey;
import com.norvelor.live.entities.SinaWeiboKey;
import com.norvelor.live.entities.SystemInit;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.entities.WeiboKey;
import com.zalsatec.ykds.sys.utils.DeleteFileUtil;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.dorlavex.yaokansdk.model.ReceiveModeResult;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.model.GizInfo;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * @说明: 工具类:第一进入，程序销毁到重启保存本地数据
 */
public class DataUtils {

	private static String TAG = "DataUtils";

	
	/*声音配置*/
	public static String AUDIO="Audio";
	
	/*音频开关*/
	public static String STRENGTH="strength";
	
	/**
	 * The key constants are public and non-final, so any code can reassign them, and data written
	 * under the old string is then no longer found by the getters here.
	 */
	public static String SENDCMD_REPEAT_TIME="sendcmd_repeat_time";
	
	public static String SENCEND = "sencend";
	
	/*空调配置*/
	public static String AIR_CONDITION = "air_condition";
	/*第一次运行*/
	public static String FIRST = "first";
	/*业务认证返回码*/
	public static String BUSINESS_AUTHCODE = "business_authcode";
	
	public static String DEVICE_NAME = "device_name";
	
	//设备连接类型
	public static String DEVICE_CONNECT_TYPE = "device_connect_type";

	//设备的mac地址
	public static String DEVICE_ID = "device_id";
	
	//保存连接设备的地址
	public static String CONN_DEVICEADDR = "conn_device_addr";

	//红外库的矢量图编号
	public static String DEVICE_CODE = "device_code";

	//厂商名称编号
	public static String PROVIDER_ID = "provider_id";
	
	//配置版本
	public static String VERSION_CODE= "version_code";
	
	//驱动更新url
	public static String DRIVER_CONFIGURL= "driver_configurl";
	
	//驱动更新 编码md5
	private static String URL_MD5 = "URLMD";

	
	//手机号码
	public static String MOBILE_NUM = "mobile_num";
	
	//新浪微博登录信息
	public static String SIAN_SERVER = "sian_server";
	
	//qq登录信息
	public static String QQ_SERVER = "qq_server";
	// 登录信息
	public static String PELVILIX_SERVER = "pelvilix_server";

	// 开机引导
	public static String PELVILIX_START = "pelvilix_guide";
	
	//频道模式
	public static String TV_COOPERATE = "tv_cooperate";

	//是定位 还是手动切换
	public static String COME_FROM = "come_from";
	
	//区域加载值
	public static String AREA_START = "IS_AREA_START";
	
	//整个APP只存在一个简单存储集合
	public static String LIVE = "live";
	
	//红色按钮类型存储
	public static String CONTROL_RED = "control_red";
	
	//编辑跳转到首页
	public static String LIVE_EDIT_TO_HOME = "edit_forward";

	//驱动更新 APP 启动 请求
	public static String START_ACTIVITY = "start_activity";

    public static String SERVICE_GPS = "servicre_gps";

    //动态切换首页布局
	public static String PELVILIX_TABNAME = "pelvilix_tabname";

	/**
	 * Read and written only by saveDoorBall and getDoorBall in the LIVE store; the getter falls
	 * back to 1.
	 */
	public static String DOOR_BALL = "DOOR_BALL";
	
	public static String HD_PRIORITY = "hd_priority";

	//wifi设备的网关
    public static String WIFI_DEVICE ="wifiDevice";

	//保存浏览过的设备
	public static String STB_USED_DEVICEID = "stb_used_deviceid";
	
	//是浏览模式还是广播模式
	public static String WIFI_CONFIG_MODE = "WIFI_CONFIG_MODE";
	
	
	// 启动下载图片的 URL JSON_STRING
    public static String STARTING_IMAGE_JSON = "starting_image_json";

    /**
     * 获取射频接收模式，未缓存时写入默认配置
     *
     * @return
     */
    public static ReceiveModeResult getReceiveMode() {
        // Hawk keeps its own storage, separate from the SharedPreferences stores used by the rest
        // of this class; TextUtils.isEmpty treats both a missing (null) value and "" as empty.
        String json = Hawk.get("rf_pro");
        if (TextUtils.isEmpty(json)) {
            // The built-in default is a JSON object whose "total" is 4 and whose "result" array
            // has four entries, each with show_name, code and data fields; nothing here reads or
            // changes the data strings.
            json = "{\"total\":4,\"result\":[{\"show_name\":\"遥控大师\",\"code\":\"05\",\"data\":\"0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F\"},{\"show_name\":\"易佰珑\",\"code\":\"03\",\"data\":\"0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F\"},{\"show_name\":\"叶绿体\",\"code\":\"04\",\"data\":\"0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F\"},{\"show_name\":\"领普\",\"code\":\"06\",\"data\":\"0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F\"}]}";
            // Writing the default back means later calls read it from Hawk, and any other value
            // stored under "rf_pro" replaces it.
            Hawk.put("rf_pro", json);
        }
        // The JSON is parsed again on every call, so each caller gets its own ReceiveModeResult; a
        // stored string that is not valid JSON makes Gson throw.
        return new Gson().fromJson(json, ReceiveModeResult.class);
    }

	// 广播 保存是广播模式还是浏览模式
	public static void saveBroadCast(boolean checked, Context mContext) {
		// A null context stores nothing.
		if (mContext == null) {
			return;
		}
		SharedPreferences spf = mContext
				.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putBoolean(WIFI_CONFIG_MODE, checked);
		// commit() writes synchronously on the calling thread and returns whether the write
		// succeeded; that result is ignored here and in the other setters.
		editor.commit();
	}

	
	public static boolean getBroadCast(Context mContext) {
		if (mContext == null) {
			// A null context yields true, the same value returned when the key has never been
			// saved.
			return true;
		}
		return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getBoolean(WIFI_CONFIG_MODE, true);
	}
	
	// 保存手机号
	public static void saveMobileNum(String mobileNum, Context mContext) {
		// There is no null check here, unlike saveBroadCast, so mContext must not be null.
		SharedPreferences spf = mContext.getSharedPreferences(LIVE,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putString(DataUtils.MOBILE_NUM, mobileNum);
		editor.commit();
	}

	public static String getMobileNum(Context mContext) {
		// Returns "" when no number has been saved.
		return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE)
				.getString(MOBILE_NUM, "");
	}

	// 保存门球数据
	public static void saveDoorBall(int power, Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(LIVE,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putInt(DOOR_BALL, power);
		editor.commit();
	}

	public static int getDoorBall(Context mContext) {
		// Returns 1 when nothing is stored.
		return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE)
				.getInt(DOOR_BALL, 1);
	}

	// 保存服务时间
	public static void saveSviceTime(long time, Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(LIVE,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// The literal "sevice_time" must stay identical in getSviceTime, which reads the same key.
		editor.putLong("sevice_time", time);
		editor.commit();
	}
	public static long getSviceTime(Context mContext) {
		// -1 marks that no time has been saved yet.
		return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE)
				.getLong("sevice_time", -1);
	}

	// 保存蓝牙名称
	public static void saveBleName(String packageName, String bleName,
			Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(LIVE,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// packageName itself becomes the key in the shared LIVE store. A package name that equals
		// another LIVE key, such as "homePage", would overwrite that value.
		editor.putString(packageName, bleName);
		editor.commit();
	}

	public static String getBleName(Context mContext, String packageName) {
		// An empty or null name returns "" without reading the store.
		if (TextUtils.isEmpty(packageName)) {
			return "";
		}
		return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE)
				.getString(packageName, "");
	}

	/**
	 * 保存首页页面
	 * 
	 * @param mContext
	 */
	public static void stroeHomePage(int position, Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(LIVE,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putInt("homePage", position);
		// Saving a home page position also raises the remote_control_change flag in the same
		// store.
		editor.commit();
		//对首页状态进行更改
		storeRemoteControlChange(mContext, true);
	}

	public static int getHomePage(Context mContext) {
		// 2013 is returned when no position has been stored.
		return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getInt(
				"homePage", 2013);
	}

	
	/**
	 * 编辑遥控完成标记
	 * @param mContext
	 */
	public static void editToHome(int tag, Context mContext) {
		// This flag lives in its own LIVE_EDIT_TO_HOME store, so the LIVE setKeyValue helpers
		// cannot reach it.
		SharedPreferences spf = mContext.getSharedPreferences(LIVE_EDIT_TO_HOME, Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putInt("edit_to_home", tag);
		editor.commit();
	}

	public static int getEditToHome(Context mContext) {
		return mContext.getSharedPreferences(LIVE_EDIT_TO_HOME, Context.MODE_PRIVATE).getInt(
				"edit_to_home", 0);
	}
	
	/**
	 * 
	 * @param control_type
	 * @param mContext
	 */
	public static void controlToRed(int control_type, Context mContext) {
		// Writes "homeTag" in the CONTROL_RED store; this class has no method that reads it back.
		SharedPreferences spf = mContext.getSharedPreferences(CONTROL_RED,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putInt("homeTag", control_type);
		editor.commit();
	}

	/**
	 * @param mContext
	 */
	public static void unbindingSinaUserInfo(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(SIAN_SERVER,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// clear() removes every entry in the store, covering the tokens saved under any uid, not
		// only the current account's.
		editor.clear();
		editor.commit();
	}

	/**
	 * @param mContext
	 */
	public static void unbindingQQUserInfo(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(QQ_SERVER,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Reports whether the stored token of the chosen kind is still usable. That needs a non-empty
	 * expiry, token and uid, and a time since login shorter than the expiry. type must be "sina"
	 * or "qq", because any other value leaves weibo null and the get below throws.
	 */
	public static boolean isExpiresIn(Context context, String type) {
		String uId = "";
		String token = "";
		String expires_in = "";

		HashMap<String, Object> weibo = null;
		if ("sina".equals(type)) {
			weibo = getSinaOauth(context);
		} else if ("qq".equals(type)) {
			weibo = getQQOauth(context);
		}

		uId = (String) weibo.get(WeiboKey.U_ID);
		token = (String) weibo.get(WeiboKey.ACCESS_TOKEN);
		expires_in = (String) weibo.get(WeiboKey.EXPIRES_IN);
		// Appending "" turns either a stored login time or the Integer 0 of the empty case into
		// text for parseLong; a login time that is not a plain number throws
		// NumberFormatException.
		long weiboTime = Long.parseLong(weibo.get(WeiboKey.LOGIN_TIME) + "");

		if (!Utility.isEmpty(expires_in)) {
			long expires = Long.parseLong(expires_in);
			long now = System.currentTimeMillis(); // 获取当前时间
			// Elapsed milliseconds become seconds, and expires_in is compared in seconds. Example:
			// a login 3,600,000 ms ago gives now = 3600, which is below an expires_in of "7200",
			// so the token counts as valid.
			now = (now - weiboTime) / 1000;
			if (!Utility.isEmpty(token) && !Utility.isEmpty(uId)
					&& now < expires) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the user fields into the account store and stamps CURRENT_DATE with the save time. A
	 * null user returns before anything is written or committed.
	 */
	private static void commonServerOauth(Editor editor, UserInfo user) {
		if (user == null) {
			return;
		}
		// getG_a and getG_b are stored as given, whereas commonGiz writes the same GIZ_A/GIZ_B
		// keys after passing them through AES.BLEEncrypt.
		editor.putString(UserInfo.UID, user.getUid());
		editor.putString(UserInfo.USER_NAME, user.getUserName());
		editor.putString(UserInfo.USER_FACENAME, user.getNickname());
		editor.putString(UserInfo.USER_ICO, user.getFace());
		editor.putString(UserInfo.USER_PASSWORD, user.getPassword());
		editor.putString(UserInfo.COOKIE_AUTH, user.getCookId());
		editor.putString(UserInfo.GIZ_A, user.getG_a());
		editor.putString(UserInfo.GIZ_B, user.getG_b());
		editor.putLong(UserInfo.CURRENT_DATE, System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * A null gizInfo returns without a commit, so the store is left unchanged.
	 */
	private static void commonGiz(Editor editor, GizInfo gizInfo) {
		if (gizInfo == null) {
			return;
		}
		editor.putString(UserInfo.GIZ_A, AES.BLEEncrypt(gizInfo.getUsername()));
		editor.putString(UserInfo.GIZ_B, AES.BLEEncrypt(gizInfo.getPassword()));
		editor.commit();
	}

	/**
	 * 更新用户的昵称
	 * 
	 * @param mContext
	 * @param faceName
	 */
	public static void updateFaceName(Context mContext, String faceName) {
		// Only the nickname key changes; the other account fields keep their values.
		SharedPreferences spf = mContext.getSharedPreferences(PELVILIX_SERVER,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putString(UserInfo.USER_FACENAME, faceName);
		editor.commit();
	}

	public static void storeSinaOauthByWeibo(SinaWeiboKey sinaWeiboKey,
			Context context) {
		SharedPreferences spf = context.getSharedPreferences(SIAN_SERVER,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// The entry is keyed by the current account uid, which is "" when no account is stored.
		String uid = (String) getPelvilixOauth(context).get(UserInfo.UID);
		try {
			// An empty key object stores "", which getSinaOauth reads as having no token.
			if (!Utility.isEmpty(sinaWeiboKey)) {
				editor.putString(uid, JsonUtil.toJson(sinaWeiboKey));
			} else {
				editor.putString(uid, "");
			}
		} catch (JSONException e) {
			// If JSON conversion fails, nothing has been put, so the commit below writes no
			// change.
			Logger.i(TAG, e.getMessage() + "");
		}
		editor.commit();
	}

	/**
	 * Builds a key object from the Bundle. uId gets the app account uid, while the Bundle's U_ID
	 * goes to mWeiboUserId. isExpiresIn later parses the login time as a number and subtracts it
	 * from System.currentTimeMillis().
	 */
	public static void storeSinaOauth(Bundle values, Context context) {
		String token = values.getString(WeiboKey.ACCESS_TOKEN);
		String expires_in = values.getString(WeiboKey.EXPIRES_IN);
		String uId = values.getString(WeiboKey.U_ID);
		SinaWeiboKey sinaWeiboKey = new SinaWeiboKey();
		sinaWeiboKey.setuId((String) getPelvilixOauth(context).get(UserInfo.UID));
		sinaWeiboKey.setmWeiboUserId(uId);
		sinaWeiboKey.setToken(token);
		sinaWeiboKey.setExpires(expires_in);
		sinaWeiboKey.setLoginTime(DateTools.getCurrentTime());
		storeSinaOauthByWeibo(sinaWeiboKey, context);
	}

	public static void storeQQauthByWeibo(QQWeiboKey qqWeiboKey, Context context) {
		SharedPreferences spf = context.getSharedPreferences(QQ_SERVER,Context.MODE_PRIVATE);
		Editor editor = spf.edit();

		String uid = (String) getPelvilixOauth(context).get(UserInfo.UID);
		try {
			if (!Utility.isEmpty(qqWeiboKey)) {
				editor.putString(uid, JsonUtil.toJson(qqWeiboKey));
			} else {
				editor.putString(uid, "");
			}
			// Here the commit sits inside the try, so a JSON failure skips the commit entirely.
			editor.commit();
		} catch (JSONException e) {
			Logger.i(TAG, e.getMessage() + "");
		}
	}

	/**
	 * Maps the OAuthV2 openid, token and expiry onto a QQWeiboKey owned by the current account
	 * uid, stamps the login time, and stores it.
	 */
	public static void storeQQauth(OAuthV2 oAuth, Context context) {
		String openid = oAuth.getOpenid();
		String access_token = oAuth.getAccessToken();
		String expires_in = oAuth.getExpiresIn();
		QQWeiboKey qqWeiboKey = new QQWeiboKey();
		qqWeiboKey.setuId((String) getPelvilixOauth(context).get(UserInfo.UID));
		qqWeiboKey.setOpenId(openid);
		qqWeiboKey.setToken(access_token);
		qqWeiboKey.setExpires(expires_in);
		qqWeiboKey.setLoginTime(DateTools.getCurrentTime());
		storeQQauthByWeibo(qqWeiboKey, context);
	}

	/**
	 * 存储在 整个App 只存储一份的位置
	 * 
	 * @param mContext
	 * @param userInfo
	 */
	public static void pelvilixOauth(UserInfo userInfo, Context mContext,
			boolean isAutoRefresh) {
		//退出清除设备--添加设备
		Utility.clearYkDevice();
		if(userInfo!=null){
			Logger.e(TAG, userInfo.toString());
		}
		// The uid is passed to LitePalUtils only when it is non-empty; a null user or a blank uid
		// leaves the previous value in place.
		if (userInfo != null && (!TextUtils.isEmpty(userInfo.getUid()))) {
			LitePalUtils.setUid(userInfo.getUid());
		}

		// The login flag is set even when userInfo is null, in which case commonServerOauth below
		// writes nothing.
		Contants.isLogin = true;
		SharedPreferences spf = mContext.getSharedPreferences(PELVILIX_SERVER,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// The account is committed before the device and push steps, so getPelvilixOauth already
		// returns the new uid when this method returns. Before this, Utility.clearYkDevice() runs
		// on every call.
		commonServerOauth(editor, userInfo);
		
		// 去获取 端控的列表
		if (isAutoRefresh) {
			// With isAutoRefresh true the device list is loaded immediately; either way the
			// following YKanDataUtils call flags the list for update.
			Utility.loadDeviceList(mContext, true);
		}
		
		//表示需要更新端控
		YKanDataUtils.saveCtrlListUpdate(mContext, true);
		// An empty push client id skips binding it to the account.
		final String cid = Utility.getPushCid(mContext);
		if(!TextUtils.isEmpty(cid)){
			new YkanCtrlImpl(mContext).bindGTCid(cid);
		}
		// Push is turned on unless Utility.isGoogle returns true for this context.
		if(!Utility.isGoogle(mContext)){
			PushManager.getInstance().turnOnPush(mContext);
		}
	}

	/**
	 * The credentials go into PELVILIX_SERVER, so unbindingPelvilixOauth and userLogout erase them
	 * along with the account.
	 */
	public static void saveGizInfo(GizInfo gizInfo, Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(PELVILIX_SERVER,Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		commonGiz(editor, gizInfo);
	}

	/**
	 * Returns a map that holds all nine account keys, with "" for missing strings and a Long 0 for
	 * a missing CURRENT_DATE.
	 */
	private static HashMap<String, Object> getCommonServerOauth(
			SharedPreferences spf) {
		HashMap<String, Object> value = new HashMap<String, Object>();

		String uid = spf.getString(UserInfo.UID, "");
		String userName = spf.getString(UserInfo.USER_NAME, "");
		String userPassword = spf.getString(UserInfo.USER_PASSWORD, "");
		String userFace = spf.getString(UserInfo.USER_FACENAME, "");
		String userIco = spf.getString(UserInfo.USER_ICO, "");
		String cookie_authid = spf.getString(UserInfo.COOKIE_AUTH, "");

		String gisA = spf.getString(UserInfo.GIZ_A, "");
		String gisB = spf.getString(UserInfo.GIZ_B, "");
		long currentDate = spf.getLong(UserInfo.CURRENT_DATE, 0);

		value.put(UserInfo.UID, uid);
		value.put(UserInfo.USER_NAME, userName);
		value.put(UserInfo.USER_PASSWORD, userPassword);
		value.put(UserInfo.USER_FACENAME, userFace);
		value.put(UserInfo.USER_ICO, userIco);
		value.put(UserInfo.COOKIE_AUTH, cookie_authid);

		value.put(UserInfo.GIZ_A, gisA);
		value.put(UserInfo.GIZ_B, gisB);
		value.put(UserInfo.CURRENT_DATE, currentDate);

		return value;
	}

	public static HashMap<String, Object> getSinaOauth(Context context) {
		HashMap<String, Object> value = new HashMap<String, Object>();
		SharedPreferences spf = context.getSharedPreferences(SIAN_SERVER,
				Context.MODE_PRIVATE);

		// The lookup uses the current account uid, so after switching accounts the other account's
		// token is not visible.
		String uid = (String) getPelvilixOauth(context).get(UserInfo.UID);
		String json = spf.getString(uid, "");
		SinaWeiboKey sinaWeiboKey = null;
		// Utility.isEmpty decides whether an entry exists; parsing happens only in that case.
		if (!Utility.isEmpty(json)) {
			sinaWeiboKey = (SinaWeiboKey) JsonUtil.parseObjecta(json,
					SinaWeiboKey.class);

			// U_ID carries the app account uid saved through setuId, while SINA_USER carries the
			// separate user id that came with the token.
			value.put(WeiboKey.U_ID, sinaWeiboKey.getuId());
			value.put(WeiboKey.ACCESS_TOKEN, sinaWeiboKey.getToken());
			value.put(WeiboKey.EXPIRES_IN, sinaWeiboKey.getExpires());
			value.put(SinaWeiboKey.SINA_USER, sinaWeiboKey.getmWeiboUserId());
			value.put(WeiboKey.LOGIN_TIME, sinaWeiboKey.getLoginTime());
		} else {
			value.put(WeiboKey.U_ID, "");
			value.put(WeiboKey.ACCESS_TOKEN, "");
			value.put(WeiboKey.EXPIRES_IN, "");
			value.put(SinaWeiboKey.SINA_USER, "");
			// LOGIN_TIME is boxed as Integer 0 here, which isExpiresIn still parses through its
			// string concatenation.
			value.put(WeiboKey.LOGIN_TIME, 0);
		}
		return value;
	}

	public static HashMap<String, Object> getQQOauth(Context context) {
		HashMap<String, Object> value = new HashMap<String, Object>();
		SharedPreferences spf = context.getSharedPreferences(QQ_SERVER,
				Context.MODE_PRIVATE);
		// Same uid-keyed lookup as getSinaOauth, with OPEN_ID in place of SINA_USER.
		String uid = (String) getPelvilixOauth(context).get(UserInfo.UID);
		String json = spf.getString(uid, "");
		QQWeiboKey qqWeiboKey = null;
		if (!Utility.isEmpty(json)) {
			qqWeiboKey = (QQWeiboKey) JsonUtil.parseObjecta(json,
					QQWeiboKey.class);
			value.put(WeiboKey.U_ID, qqWeiboKey.getuId());
			value.put(QQWeiboKey.OPEN_ID, qqWeiboKey.getOpenId());
			value.put(WeiboKey.ACCESS_TOKEN, qqWeiboKey.getToken());
			value.put(WeiboKey.EXPIRES_IN, qqWeiboKey.getExpires());
			value.put(WeiboKey.LOGIN_TIME, qqWeiboKey.getLoginTime());
		} else {
			value.put(WeiboKey.U_ID, "");
			value.put(QQWeiboKey.OPEN_ID, "");
			value.put(WeiboKey.ACCESS_TOKEN, "");
			value.put(WeiboKey.EXPIRES_IN, "");
			value.put(WeiboKey.LOGIN_TIME, 0);
		}
		return value;
	}

	public static HashMap<String, Object> getPelvilixOauth(Context mContext) {
		// A null context gives an empty map, so get(UserInfo.UID) yields null instead of "".
		if (mContext == null) {
			return new HashMap<String, Object>();
		}
		SharedPreferences spf = mContext.getSharedPreferences(PELVILIX_SERVER,
				Context.MODE_PRIVATE);
		return getCommonServerOauth(spf);
	}

	/**
	 * First run is marked done by storing false; isFirst returns true until this has run.
	 */
	public static void fisrt(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putBoolean("first", false);
		editor.commit();
	}

	public static boolean isFirst(Context context) {
		return context.getSharedPreferences(FIRST, Context.MODE_PRIVATE)
				.getBoolean("first", true);
	}
	
	public static boolean isYkLight(Context context, String yk){
		if(TextUtils.isEmpty(yk)){
			return false;
		}
		// The key is "yk_light_" plus yk in upper case, so "ab12" and "AB12" share one flag. An
		// empty or null yk returns false, while a non-empty yk that was never stored returns true.
		return context.getSharedPreferences(FIRST, Context.MODE_PRIVATE)
				.getBoolean("yk_light_"+yk.toUpperCase(), true);
	}
	
	public static void setYkLight(Context context, String yk, boolean bool){
		SharedPreferences spf = context.getSharedPreferences(FIRST, Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// No empty check here: a null yk throws on toUpperCase.
		editor.putBoolean("yk_light_"+yk.toUpperCase(), bool);
		editor.commit();
	}

	/**
	 * This flag is only ever set to true here; nothing in this class clears it or the rest of the
	 * FIRST store.
	 */
	public static void setSpDevice(Context context){
		SharedPreferences spf = context.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putBoolean("sp_device", true);
		editor.commit();
	}
	
	public static boolean isSpDevice(Context context){
		return context.getSharedPreferences(FIRST, Context.MODE_PRIVATE)
				.getBoolean("sp_device", false);
	}
	
	/**
	 * 
	 * 退出登录
	 */
	public static void userLogout(Context context) {
		// The two social stores are wiped whole rather than per uid, so the order of the three
		// clears does not matter.
		unbindingPelvilixOauth(context);
		unbindingSinaUserInfo(context);
		unbindingQQUserInfo(context);
		// The in-memory loginSuccess entry is reset after the stores are cleared.
		ContextData.instanceContextData(context).addBusinessData("loginSuccess", false);
	}
	
	/**
	 * 解绑定
	 * 
	 * @param mContext
	 */
	public static void unbindingPelvilixOauth(Context mContext) {
		SharedPreferences spf = mContext.getSharedPreferences(PELVILIX_SERVER,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 
	 * @param context
	 */
	public static void locationGPS(String city, String province, int cityId,
			int provinceId, Context context) {
		// City and province are written twice: once as the current values and once under the _init
		// keys.
		SharedPreferences spf = context.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putString("city", city);
		editor.putString("province", province);
		editor.putString("city_init", city);
		editor.putString("province_init", province);
		editor.putInt("cityId", cityId);
		editor.putInt("provinceId", provinceId);
		editor.commit();
	}

	public static int getItemHeight(Context context) {
		return context.getSharedPreferences(FIRST, Context.MODE_PRIVATE)
				.getInt("height", 0);
	}

	public static void setItemHeight(Context context, int height) {
		SharedPreferences spf = context.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putInt("height", height);
		editor.commit();
	}

	/**
	 * 获取用户的城市
	 * 
	 * @return
	 */
	public static Area findArea(Context mContext) {
		// The map must contain Integer values for "cityId" and "provinceId"; a missing one unboxes
		// as null and throws NullPointerException.
		HashMap<String, Object> hashMap = YKanDataUtils
				.getLocationCity(mContext);
		String province = (String) hashMap.get("city");
		// The Area is built from cityId, the "city" name and provinceId, in that order; the local
		// names do not match the keys.
		int provinceId = (Integer) hashMap.get("cityId");
		int provinceTypeId = (Integer) hashMap.get("provinceId");
		return new Area(provinceId, province, provinceTypeId);
	}

	//区域不需要重新加载  只有在自动定位和手动定位时需要进入区域设置
	public static void areaStart(boolean isStart, Context context) {
		// This flag lives in its own AREA_START store.
		SharedPreferences spf = context.getSharedPreferences(AREA_START,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putBoolean("area_start", isStart);
		editor.commit();
	}
	
	public static void storeRemoteControlChange(Context context, boolean status){
		SharedPreferences spf = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putBoolean("remote_control_change", status);
		editor.commit();
	}
	
	public static void storeTencentSearchCondition(Context context, ProgramWeiboList tencent) {
		SharedPreferences spf = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// A null or empty list result resets all three paging keys to "", which clears the saved
		// search position.
		if(!Utility.isEmpty(tencent)){
			editor.putString("tencent_pageInfo", tencent.getPageInfo());
			editor.putString("tencent_pagetime", tencent.getPageTime());
			editor.putString("tencent_lastid", tencent.getLastId());
		}else{
			editor.putString("tencent_pageInfo", "");
			editor.putString("tencent_pagetime", "");
			editor.putString("tencent_lastid", "");
		}
		editor.commit();
	}
	
	
	/**
	 * 
	 * @param mContext
	 * @param tag
	 * @param mType
	 * 0 表示 正在播放中的标记
	 * 1 表示 频道编辑中的标记
	 */
	public static void saveTag(Context mContext, int tag, int mType) {
		
		SharedPreferences spf = mContext.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// mType 0 writes now_play_tag and 1 writes class_tag; any other value commits without
		// changing anything.
		if(mType == 0){
			editor.putInt("now_play_tag", tag);
		}else if(mType == 1){
			editor.putInt("class_tag", tag);
		}
		editor.commit();
	}
	
	/**
	 * 新闻，互动，频道发生了改变
	 * @param mContext
	 * @param menuTag
	 */
	public static void saveTag(Context mContext, String isChannel, int mType, int menuTag) {

		SharedPreferences spf = mContext.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		// The key is the base name followed by the type, for example "channel" with mType 1 gives
		// "channel1"; getTag(Context, String, int) builds the same key.
		isChannel+=mType;

		Logger.e("@@@", "set is tag:"+isChannel + " menuTag:"+menuTag);
		editor.putInt(isChannel, menuTag);
		editor.commit();
	}
	
	/**
	 * 新闻，互动，频道发生了改变
	 * @param mContext
	 * @param isChannel
	 * @param mType
	 */
	public static int getTag(Context mContext, String isChannel, int mType) {
		SharedPreferences spf = mContext.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		String tagKey = isChannel + mType;
		
		Logger.e(TAG, "get is tag:"+tagKey);
		// 默认值按未拼接类型的名称决定
		int defaultType;
		// The default depends on the base name alone: "channel" gives 2, "hot" gives 0 and
		// anything else gives 1. Example: getTag(ctx, "hot", 3) reads "hot3" and returns 0 if it
		// is absent. A null isChannel throws here.
		if(isChannel.equals("channel")){
			defaultType=2;
		}else if(isChannel.equals("hot")){
			defaultType=0;
		}else{
			defaultType=1;
		}
		return spf.getInt(tagKey, defaultType);
	}
	
	/**
	 * 
	 * @param mContext
	 * @param mType
	 * 0 表示 正在播放中的标记
	 * 1 表示 频道编辑中的标记
	 * @return
	 */
	public static int getTag(Context mContext, int mType) {
		SharedPreferences spf = mContext.getSharedPreferences(FIRST,
				Context.MODE_PRIVATE);
		// now_play_tag defaults to 2 and class_tag to 0; any other mType returns 0 without reading
		// the store.
		if(mType == 0){
			return spf.getInt("now_play_tag", 2);
		}else if(mType == 1){
			return spf.getInt("class_tag", 0);
		}
		return 0;
	}

	
	public static void guideUser(Context mContext, int tag) {
		SharedPreferences spf = mContext.getSharedPreferences(PELVILIX_START,
				Context.MODE_PRIVATE);
		Editor editor = spf.edit();
		editor.putInt("start_guide", tag);
		editor.commit();
	}

	public static int getGuideUser(Context mContext) {
		return mContext.getSharedPreferences(PELVILIX_START,
				Context.MODE_PRIVATE).getInt("start_guide", 0);
	}
	
	public static String getUrlMd5(Context mContext){
		SharedPreferences spf = mContext.getSharedPreferences(URL_MD5, Context.MODE_PRIVATE);
		// The default is run through MD5Tools.encrypt, so stored and default values both pass the
		// same decrypt step; until setUrlMd5 stores a domain, the result comes from
		// RequestUrl.DOMAIN.
		return MD5Tools.decrypt(spf.getString("url_md", MD5Tools.encrypt(RequestUrl.DOMAIN)));
	}

	public static void setMeun(Context mContext, List<TagInfo> mTagInfos, String defaultShowImageTitle) {
		// A null or empty list writes nothing, so the earlier entry under that title stays.
		if (!Utility.isEmpty(mTagInfos)) {
			SharedPreferences spf = mContext.getSharedPreferences("live_infos",
					Context.MODE_PRIVATE);
			Editor editor = spf.edit();
			// The list is serialized as List<TagInfo> JSON, encoded with MD5Tools.encrypt and
			// stored under the title as key; getMeun reverses both steps.
			editor.putString(defaultShowImageTitle,MD5Tools.encrypt(JsonUtil.parseToObjecta(mTagInfos, 
							new TypeToken<List<TagInfo>>(){}.getType())));
			editor.commit();
		}
	}

	public static List<TagInfo> getMeun(Context mContext, String defaultShowImageTitle) {
		SharedPreferences spf = mContext.getSharedPreferences("live_infos",
				Context.MODE_PRIVATE);
		// Returns null when the decoded text is empty, including when nothing was stored under the
		// title.
		String liveInfo = MD5Tools.decrypt(spf.getString(defaultShowImageTitle, ""));
		if (!Utility.isEmpty(liveInfo)) {
			Type tagType = new TypeToken<List<TagInfo>>(){}.getType();
			return (List<TagInfo>) JsonUtil.parseObjecta(liveInfo, tagType);
		}
		return null;
	}
	
	//保存频道对比选项
	public static void setTVOptionFiles(Context mContext,String pkgName,String content) {
		try {
			// MODE_PRIVATE replaces any existing file of that name in the app's files directory.
			// pkgName must be a plain file name, because openFileOutput rejects names that contain
			// a path separator.
			OutputStream out = mContext.openFileOutput(pkgName, Context.MODE_PRIVATE);
			OutputStreamWriter outStream = new OutputStreamWriter(out);
			BufferedWriter bufferWriter = new BufferedWriter(outStream);
			// A null content throws here; the catch below reports it and nothing is returned to
			// the caller.
			bufferWriter.write(content, 0, content.length());
			bufferWriter.flush();
			bufferWriter.close();
			outStream.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//获取频道对比
	public static String getTVOptionFiles(Context mContext,String pkgName){
		try {
			StringBuffer fileStr = new StringBuffer();
			// A missing file throws FileNotFoundException, which is caught, and the method returns
			// null.
			InputStream inputStream = mContext.openFileInput(pkgName);
			InputStreamReader inputStream2 = new InputStreamReader(inputStream);
			BufferedReader bufferReader = new BufferedReader(inputStream2);
			String str = "";
			// readLine drops line terminators, so text written with several lines comes back
			// joined without newlines.
			while ((str = bufferReader.readLine()) != null) {
				fileStr.append(str);
			}
			bufferReader.close();
			inputStream2.close();
			inputStream.close();
			return fileStr.toString();
		} catch (Exception e) {
		}
		return null;
	}
	
	public static void deleteFile(Context mContext, String fileNmae){
		String path = mContext.getFilesDir().getAbsolutePath();
		// Appends a separator only when the directory path lacks one, so the name is joined to it
		// exactly once.
		path = Utility.isEmpty(path) || path.endsWith(File.separator) ? path
				: path + File.separator;
		DeleteFileUtil.deleteFile(path + fileNmae);
	}

    public static void setSystemAbort(String sysCode, Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("app_abort", sysCode);
        editor.commit();
    }

    public static String getSystemAbort(Context mContext) {
        return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getString("app_abort", "");
    }

    public static String getCallBackUrl(Context mContext) {
    	return mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getString("callback_url", "");
    }

    public static void setCallBackUrl(Context mContext, String callback_url){
    	SharedPreferences sp = mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString("callback_url", callback_url);
        editor.commit();
    }

    public static void setFTPUser(SystemInit.User user, Context context) {
        try {
            String userJson = JsonUtil.toJson(user);
            SharedPreferences sp = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString("ftp_user", userJson);
            editor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateInit(Context mContext, long time) {
        SharedPreferences sp = mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Any non-negative time is replaced with the current time in milliseconds; only a negative
        // value is stored as passed.
        if (time >= 0) {
            time = System.currentTimeMillis();
        }

        editor.putLong("invoke_init_time", time);
        editor.commit();
    }

    public static boolean canUpdateinit(Context mContext) {
        Logger.i(TAG, "canUpdateinit " + System.currentTimeMillis());
        // The last stamp is 0 if none exists, so the very first call returns true.
        long time = mContext.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getLong("invoke_init_time", 0);
        long total = System.currentTimeMillis();
        // The stamp is renewed on every call, including calls that return false.
        updateInit(mContext, 0);
        // Returns true when more than 600,000 ms (10 minutes) have passed since the previous call.
        // Example: calls 6 minutes apart, then another 6 minutes later, both return false, because
        // each call resets the timer.
        return (total - time > 10 * 60 * 1000);
    }

    public static void saveSystemLanmuId(String code, Context context) {
    	 SharedPreferences sp = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
         Editor editor = sp.edit();
         editor.putString("lanmuId", code);
         editor.commit();
	}

     /**
      * All setKeyValue overloads write to the LIVE store. Reading a key with a getter of a
      * different type than it was saved with makes SharedPreferences throw ClassCastException.
      */
     public static void setKeyValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

     public static void setKeyValue(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

     public static void setKeyValue(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
	public static void setKeyValue(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Returns "" for a missing key; getKeyIntValue returns 0 unless a default is given.
     */
    public static String getKeyStrValue(Context context, String key){
    	return context.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static int getKeyIntValue(Context context, String key){
        return context.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static int getKeyIntValue(Context context, String key, int defValue){
        return context.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /** Key of the device type chosen for a new remote. */
    public static String DEVICE_TYPE = "device_type";

    /**
     * Logs in without loading the device list right away.
     */
    public static void pelvilixOauth(UserInfo userInfo, Context mContext) {
        pelvilixOauth(userInfo, mContext, false);
    }

    /** Whether a key press vibrates: the program's setting of the "ykan_ctrl" store. */
    public static boolean shake_prompt(Context context) {
        return new CtrlDataUtils(context, "ykan_ctrl").getKeyBoolValue(CtrlDataUtils.CTRL_SHAKE_PROMPT, true);
    }

    public static void storeShake_prompt(Context context, boolean shake) {
        // The store name "ykan_ctrl" must match the one shake_prompt reads.
        new CtrlDataUtils(context, "ykan_ctrl").setKeyValue(CtrlDataUtils.CTRL_SHAKE_PROMPT, shake);
    }

    /** Chooses the server domain getUrlMd5 gives back. */
    public static void setUrlMd5(Context mContext, String domain) {
        // The domain is stored encoded with MD5Tools.encrypt, and getUrlMd5 decodes it when
        // reading.
        SharedPreferences spf = mContext.getSharedPreferences(URL_MD5, Context.MODE_PRIVATE);
        Editor editor = spf.edit();
        editor.putString("url_md", MD5Tools.encrypt(domain));
        editor.commit();
    }

    /** The upload account setFTPUser kept, or null. */
    public static SystemInit.User getFTPUser(Context context) {
        String json = context.getSharedPreferences(LIVE, Context.MODE_PRIVATE).getString("ftp_user", "");
        if (Utility.isEmpty(json)) {
            return null;
        }
        // The JSON is whatever setFTPUser stored with JsonUtil.toJson.
        return JsonUtil.parseObjecta(json, SystemInit.User.class);
    }

    /** The air conditioner state kept for a remote, or null. */
    public static Air getAirConditionData(Context context, int rcId) {
        // Each remote has its own key, for example rcId 12 reads "air_12" in the AIR_CONDITION
        // store.
        String json = context.getSharedPreferences(AIR_CONDITION, Context.MODE_PRIVATE).getString("air_" + rcId, "");
        if (Utility.isEmpty(json)) {
            return null;
        }
        return JsonUtil.parseObjecta(json, Air.class);
    }

    public static void saveAirConditionData(Context context, int rcId, Air air) {
        Editor editor = context.getSharedPreferences(AIR_CONDITION, Context.MODE_PRIVATE).edit();
        // Overwrites any earlier state saved for the same rcId.
        editor.putString("air_" + rcId, JsonUtil.parseToObjecta(air, Air.class));
        editor.commit();
    }

}
