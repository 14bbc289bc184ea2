/*
 * Persists the app's settings and small pieces of state in Android SharedPreferences, and reads
 * and writes plain text files in the app's private files directory. The data is split across
 * several named preference files. LIVE and FIRST hold most keys, and smaller files hold the guide,
 * tab, edit, red-control, area and service-GPS values. Most methods are setter/getter pairs with a
 * fixed key and a fixed default, and every setter commits synchronously. Some setters touch shared
 * state: the device-id and home-page setters also raise the remote_control_change flag, and
 * provider rewrites the city id that isExistAreaId checks. The generic setKeyValue/getKey*Value
 * overloads all use the LIVE file, so a key must be read with the same type it was written with,
 * or SharedPreferences throws ClassCastException.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.utils.DeleteFileUtil;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class YKanDataUtils {
	/**
	 * Used as the log tag in getTag and canUpdateinit; the control-list methods log under their
	 * own literal tag instead.
	 */
	private static String TAG = "DataUtils";
	public static String VERSION_CODE="version_code";
	/**
	 * Name of the main preference file, which the device ids, remote version, page data, callback
	 * URL, init timestamp and every generic key/value overload share.
	 */
	public static String LIVE="live";
	public static String CONTROL_RED="control_red";
	public static String REMOTE_VERSION = "remote_version";

	/**
	 * Names a second preference file and is also the boolean key inside it that fisrt and isFirst
	 * use; location, provider, tag and height values live in this file too.
	 */
	public static String FIRST="first";

	public static String  PELVILIX_START = "pelvilix_guide";
	public static String PELVILIX_TABNAME ="pelvilix_tabname";


	public static  String LIVE_EDIT_TO_HOME = "edit_forward";
	public static  String SENDCMD_REPEAT_TIME = "sendcmd_repeat_time";//发送红外码重复次数

	public static  String DEVICE_ID = "device_id";
	public static  String STARTING_IMAGE_JSON = "starting_image_json";
	public static  String START_ACTIVITY = "start_activity";
	public static  String TV_COOPERATE = "tv_cooperate";

	public static  String IS_NEED_SYC="is_need_syc";//遥控器传是否需要更新同步服务器
	/**
	 * Goes through the boolean setKeyValue overload, so the flag lands in LIVE under IS_NEED_SYC;
	 * isNeedCtrlUpdate reads it back with default false, so a never-saved flag means no update is
	 * needed.
	 */
	public static void saveCtrlListUpdate(Context context,boolean isUpdate){
		Logger.e("UUPPDD","isUpdate!!!!"+isUpdate);
		setKeyValue(context,IS_NEED_SYC,isUpdate);
	}
	public static boolean isNeedCtrlUpdate(Context context){
		return getKeyBoolValue(context,IS_NEED_SYC);
	}

	public static void saveRemoteVersion(String version,Context context){
        // A null context is ignored here, and getRemoteVersion returns "" on null, which is the
        // same value it returns when nothing was saved.
        if(context==null){
            return;
        }
        // Mode 0 is Context.MODE_PRIVATE, the mode every preference file in this class is opened
        // with.
        SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(REMOTE_VERSION, version);
		Logger.e("UUPPDD", "save:"+version);
		editor.commit();
    }
    public static String getRemoteVersion(Context context){
        if(context==null){
            return "";
        }
        SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
        return preferences.getString(REMOTE_VERSION, "");
    }

	/**
	 * Stored under the key "sevice_time"; the getter returns -1 when nothing was saved, so an
	 * unset time can be told apart from a saved 0. Unlike saveRemoteVersion, there is no null
	 * check on the context.
	 */
	public static void saveSviceTime(long time,Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("sevice_time",time);
		editor.commit();
	}
	public static long getSviceTime(Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return preferences.getLong("sevice_time", -1);
	}

	/**
	 * 保存
	 * @param deviceID
	 * @param context
	 */
	public static void stroeDefalutDeviceId(String deviceID,Context context) {
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putString("defalutDeviceID", deviceID);
		editor.commit();
		// After the id is committed, the remote_control_change flag is raised so
		// getRemoteControlChange reports true, and then RemoteControlUtil.resetDeviceId is called
		// with the new value already on disk.
		storeRemoteControlChange(context,true);
		RemoteControlUtil.resetDeviceId(context);
	}

	public static String getDefalutDeviceId(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return preferences.getString("defalutDeviceID", "");
	}

	/**
	 * 保存
	 * @param deviceID
	 * @param context
	 */
	public static void stroedeviceId(String deviceID,Context context) {
		// Unlike stroeDefalutDeviceId, a null context is skipped silently. The id goes under
		// "deviceID", a different key from "defalutDeviceID", so the two ids are kept apart.
		if(context!=null){
			SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("deviceID", deviceID);
			editor.commit();
			storeRemoteControlChange(context,true);
			RemoteControlUtil.resetDeviceId(context);
		}
	}

	public static String getdeviceId(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return preferences.getString("deviceID", "");
	}

	/**
	 * 保存
	 * @param homePage
	 * @param context
	 */
	public static void stroeHomePage(int homePage,Context context) {
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt("homePage", homePage);
		editor.commit();
		// A home page change also raises the remote-control change flag, but unlike the device-id
		// setters it does not call resetDeviceId.
		storeRemoteControlChange(context,true);
	}

	public static int getHomePage(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		// Returns 2013 when no home page has been stored.
		return preferences.getInt("homePage", 2013);
	}

	/**
	 * The caller picks the key inside LIVE; getPostionData returns 0 for a missing key, so a
	 * stored 0 and an absent key look the same.
	 */
	public static void storePostionData(String key,int position,Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt(key, position);
		editor.commit();
	}

	public static int getPostionData(String key,Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return preferences.getInt(key,0);
	}
	public static  void editToHome(int flag,Context context){
		// Uses its own preference file named by LIVE_EDIT_TO_HOME, not LIVE; getEditToHome reads
		// the same file with default 0.
		SharedPreferences preferences=context.getSharedPreferences(LIVE_EDIT_TO_HOME,0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("edit_to_home",flag);
		editor.commit();

	}

	public static int getEditToHome(Context context){
		SharedPreferences prefError =context.getSharedPreferences(LIVE_EDIT_TO_HOME,0);
		return prefError.getInt("edit_to_home",0);

	}
	public static void controlToRed(int flag,Context context){
		// Writes "homeTag" into the separate CONTROL_RED preference file.
		SharedPreferences preferences=context.getSharedPreferences(CONTROL_RED,0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("homeTag",flag);
		editor.commit();

	}
	/**记录已不是第一次进入
	 * @param context
	 */
	public static void fisrt(Context context){
		// Clears the flag that isFirst reads with default true, so isFirst returns true until this
		// has been called once.
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("first", false);
		editor.commit();
	}
	/**是否第一次进入
	 * @param context
	 * @return
	 */
	public static boolean  isFirst(Context context){
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		return preferences.getBoolean("first",true);
	}
	/**
	 * 定位的城市
	 * @param city
	 * @param province
	 * @param context
	 */
	public static void  locationGPS(String city,String province,int id,int provinceId,Context context){
		// City and province are written twice, as the working values and as the *_init copies.
		// Within FIRST only this method writes those four keys, while cityId can later be
		// overwritten by storeCityID or provider.
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("city", city);
		editor.putString("province", province);
		editor.putString("city_init", city);
		editor.putString("province_init", province);
		editor.putInt("cityId", id);
		editor.putInt("provinceId", provinceId);
		editor.commit();

	}
	/**
	 * Missing strings come back as "" and missing ids as -1. cityId is read through getCityID so
	 * it shares that default.
	 */
	public static HashMap<String,Object> getLocationCity(Context context){
		HashMap<String,Object> map = new HashMap<String, Object>();
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		map.put("city", preferences.getString("city",""));
		map.put("province", preferences.getString("province",""));
		map.put("city_init", preferences.getString("city_init",""));
		map.put("province_init", preferences.getString("province_init",""));
		int id=getCityID(context);
		map.put("cityId",id);
		map.put("provinceId",preferences.getInt("provinceId",-1));
		return  map;
	}


	public static int getCityID(Context context){
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		return preferences.getInt("cityId", -1);
	}
	public static void storeCityID(Context context,int id){
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt("cityId",id);
		editor.commit();
	}

	/**
	 * A null context writes nothing. In both branches the provider fields are committed before
	 * storeCityID runs, so the city id is a second, separate commit.
	 */
	public static void provider(Context context,Operators operators){
		if(context!=null){
			SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
			SharedPreferences.Editor editor=preferences.edit();
			// Non-empty operator: each field is stored separately, and the whole object is also
			// stored as JSON produced by JsonUtil with a Gson TypeToken for Operators.
			if (!Utility.isEmpty(operators)) {
				editor.putString("provider",operators.getName());
				editor.putInt("bid",operators.getBid());
				editor.putInt("v",operators.getV());
				editor.putString(PROVIDER_ID,operators.getId());
				editor.putString("provider_areaid",operators.getAreaId());
				editor.putString("provider_localName",operators.getLocalName());
				editor.putString("provider_obj", JsonUtil.parseToObjecta(operators, new TypeToken<Operators>() {
				}.getType()));
				editor.commit();
				// The area id string becomes the city id; a null or non-numeric area id makes
				// Integer.parseInt throw NumberFormatException after the provider fields are
				// already committed.
				storeCityID(context, Integer.parseInt(operators.getAreaId()));

			}else{
				// Empty operator: every provider key is reset to "" or 0 and the city id to 0, so
				// isExistAreaId then returns false.
				editor.putString("provider","");
				editor.putInt("bid",0);
				editor.putInt("v",0);
				editor.putString(PROVIDER_ID,"");
				editor.putString("provider_areaid","");
				editor.putString("provider_localName","");
				editor.putString("provider_obj","");
				editor.commit();
				storeCityID(context, 0);
			}

		}
	}
	public static String getProviderLocalName(Context context){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		return preferences.getString("provider_localName", "");
	}
	public static String getProviderAreaId(Context context){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		// Defaults to "0", the same area as the city id 0 written when the provider is cleared.
		return preferences.getString("provider_areaid", "0");
	}
	public static String getProvider(Context context){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		return preferences.getString("provider", "");
	}
	public static String getProviderObj(Context context){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		return preferences.getString("provider_obj", "");
	}
	public static void setProviderID(Context context,String id){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(PROVIDER_ID,id);
		edit.commit();
	}
	public static String getProviderID(Context context){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		return preferences.getString(PROVIDER_ID,"");
	}
	public static int getItemHeight(Context context){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		return preferences.getInt("height", 0);
	}
	public static void setItemHeight(Context context,int height){
		SharedPreferences preferences = context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("height", height);
		edit.commit();
	}
	/**
	 * Writes to the SERVICE_GPS file, storing the city argument under "detailaddr"; getServiceGPS
	 * returns "" for each missing entry.
	 */
	public static void serviceGPS(String city,String province,String gps,Context context){
		SharedPreferences preferences=context.getSharedPreferences(SERVICE_GPS, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("gps", gps);
		editor.putString("province", province);
		editor.putString("detailaddr", city);
		editor.commit();

	}
	public static HashMap<String,String> getServiceGPS(Context context){
		SharedPreferences preferences=context.getSharedPreferences(SERVICE_GPS, 0);
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("gps",preferences.getString("gps",""));
		map.put("province",preferences.getString("province",""));
		map.put("detailaddr",preferences.getString("detailaddr",""));
		return map;
	}
	/**
	 * Declared after the methods that use it; static fields are set when the class is initialised,
	 * before any static method runs, so the order does not matter.
	 */
	public static  String SERVICE_GPS="servicre_gps";

	public static  String AREA_START="IS_AREA_START";

	public static void areaStart(boolean flag,Context context){
		SharedPreferences preferences=context.getSharedPreferences(AREA_START, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("area_start", flag);
		editor.commit();

	}
	public static boolean getAreaStart(Context context){
		SharedPreferences preferences=context.getSharedPreferences(AREA_START, 0);
		return  preferences.getBoolean("area_start",false);
	}
	/**
	 * 从Home键返回时，是否取新的遥控器
	 * @param context
	 * @return
	 */
	public static boolean getRemoteControlChange(Context context){
		// Defaults to false. Within this class it is set to true by the device-id and home-page
		// setters and is only cleared by an explicit storeRemoteControlChange(context, false).
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return  preferences.getBoolean("remote_control_change",false);
	}
	public static void storeRemoteControlChange(Context context,boolean flag){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("remote_control_change", flag);
		editor.commit();
	}
	/**
	 * The three tencent_* values are saved independently, each with its own commit, and each
	 * getter returns "" when its value is absent.
	 */
	public static void storePageInfo(Context context,String pageInfo){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tencent_pageInfo", pageInfo);
		editor.commit();
	}

	public static void storePageTime(Context context,String pageTime){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tencent_pagetime", pageTime);
		editor.commit();
	}
	public static void storeLastId(Context context,String lastId){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tencent_lastid", lastId);
		editor.commit();
	}
	public static String  getPageInfo(Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return  preferences.getString("tencent_pageInfo","");
	}
	public static String getPageTime(Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return  preferences.getString("tencent_pagetime","");
	}
	public static String  getLastId(Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		return  preferences.getString("tencent_lastid","");
	}

	public static  String SENCEND="sencend";
	public static  String COME_FROM="come_from";
	/**
	 * The key is column concatenated with position, for example column "channel" and position 3
	 * give key "channel3"; getTag builds the same key to read it back.
	 */
	public static void saveTag(Context context,String column,int position,int value){
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(column + position,value);
		editor.commit();
	}
	public static  String  HD_PRIORITY="hd_priority";
	/**
	 * Stored under "tv_option" in FIRST; getPotion returns 0 when nothing was saved.
	 */
	public static void savePotion(Context context,int priority){
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("tv_option",priority);
		editor.commit();
	}
	public static int  getPotion(Context context){
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		return preferences.getInt("tv_option",0);
	}

	/**
	 * The default depends on the column. For example, getTag(ctx, "hot", 5) with nothing saved
	 * reads key "hot5" and returns 0, "channel" columns default to 2, and any other column
	 * defaults to 1. A null column becomes "null5" in the key and then throws NullPointerException
	 * at equals.
	 */
	public static int getTag(Context context,String column,int position) {
		SharedPreferences preferences=context.getSharedPreferences(FIRST, 0);
		String column_number=column + position;
		Logger.e(TAG, "get is tag:"+column_number);
		if(column.equals("channel")){
			return preferences.getInt(column_number,2);
		}else if(column.equals("hot")){
			return preferences.getInt(column_number,0);
		}
		return preferences.getInt(column_number,1);
	}
  public static  String  PELVILIX_SERVER="pelvilix_server";


	/**
	 * Kept in the PELVILIX_START file under "start_guide", default 0.
	 */
	public static void  guideUser(Context context,int guide){
		SharedPreferences preferences=context.getSharedPreferences(PELVILIX_START,0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("start_guide",guide);
		editor.commit();
	}

	public static int getGuideUser(Context context){
		SharedPreferences preferences=context.getSharedPreferences(PELVILIX_START,0);
		return preferences.getInt("start_guide",0);
	}

	/**
	 * Kept in the PELVILIX_TABNAME file under "tabName", default 0.
	 */
	public static void storeTabName(Context context,int position){
		SharedPreferences preferences=context.getSharedPreferences(PELVILIX_TABNAME,0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("tabName",position);
		editor.commit();
	}

	public static int getTabName(Context context){
		SharedPreferences preferences=context.getSharedPreferences(PELVILIX_TABNAME,0);
		return preferences.getInt("tabName",0);
	}
	public static  String PROVIDER_ID = "provider_id";

	public static  String BUSINESS_AUTHCODE="business_authcode";


	/**
	 * openFileOutput in MODE_PRIVATE replaces any existing file of that name. Any exception,
	 * including a null str, is printed and swallowed, so the caller cannot tell whether the write
	 * happened.
	 */
	public static void setTVOptionFiles(Context context,String fileName ,String str){
		OutputStream outputStream = null;
		try {
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			OutputStreamWriter wirter = new OutputStreamWriter(outputStream);
			BufferedWriter buffer = new BufferedWriter(wirter);
			buffer.write(str, 0, str.length());
			buffer.flush();
			buffer.close();
			wirter.close();
			outputStream.close();
		}catch (Exception e){
			e.printStackTrace();

		}
	}

	/**
	 * Lines are joined without separators, so a file holding "a", a newline and "b" reads back as
	 * "ab". An empty file gives "", and any exception, including a missing file, gives null.
	 */
	public static String getTVOptionFiles(Context context,String fileName ){
		InputStream inputStream = null;
		try {
			StringBuffer buffer =  new StringBuffer();
			inputStream = context.openFileInput(fileName);
			InputStreamReader read =  new InputStreamReader(inputStream);
			BufferedReader buf =  new BufferedReader(read);
			String line = null;
			while ((line = buf.readLine()) != null) {
				buffer.append(line);
			}
			buf.close();
			read.close();
			inputStream.close();
			return  buffer.toString();
		}catch (Exception e){
			return  null;
		}
	}

	public static void deleteFiles(Context context) {
        // Passes the absolute path of the private files directory, where setTVOptionFiles writes
        // its files, to DeleteFileUtil.deleteDirectoryFile.
        DeleteFileUtil.deleteDirectoryFile(context.getFilesDir().getAbsolutePath());
	}

	public static void deleteFile(Context context,String name){
        String filePath = context.getFilesDir().getAbsolutePath();
        // Appends a separator only when the path lacks one, so "…/files" plus name "x" becomes
        // "…/files/x".
        if(!Utility.isEmpty(filePath) && !filePath.endsWith(File.separator)){
            filePath += File.separator;
        }
        DeleteFileUtil.deleteFile(filePath+name);
    }

	public static void setSystemAbort(String info,Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("app_abort", info);
		edit.commit();
	}

	public static String getSystemAbort(Context context){
		return context.getSharedPreferences(LIVE, 0).getString("app_abort", "");
	}

	public static boolean isExistAreaId(Context context){
		int areaId = getCityID(context);
		// Only a positive id other than Integer.MAX_VALUE counts. The never-saved default -1 and
		// the 0 written when the provider is cleared both return false.
		if(areaId > 0 && areaId != Integer.MAX_VALUE){
			return true;
		}else{
			return false;
		}
	}

	public static void setNetWorkShow(boolean show,Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean("network_show", show);
		edit.commit();
	}


	public static boolean getNetWorkShow(Context context){
		return  context.getSharedPreferences(LIVE, 0).getBoolean("network_show",false);
	}


	public static String getCallBackUrl(Context context){
		SharedPreferences preferences = context.getSharedPreferences(LIVE, 0);
		return preferences.getString("callback_url","");
	}
	public static void setCallBackUrl(Context context,String callbackurl){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("callback_url",callbackurl);
		editor.commit();
	}

	public static void updateInit(Context context,long noTime){
		SharedPreferences preferences= context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		// a non-negative value stands for "now"
		if (noTime >= 0){
			noTime = System.currentTimeMillis();
		}
		edit.putLong("invoke_init_time", noTime);
		edit.commit();
	}

	public static boolean canUpdateinit(Context context){

		Logger.i(TAG,"canUpdateinit " + System.currentTimeMillis());
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		// Defaults to 0, so the very first call sees a huge gap and returns true.
		long oldInvokeTime = preferences.getLong("invoke_init_time",0);
		long currentTimeMillis = System.currentTimeMillis();
		// The timestamp is refreshed before the comparison and regardless of its outcome. Calls
		// every five minutes therefore keep moving the window and never return true. The threshold
		// is 600000 ms, which is ten minutes.
		updateInit(context,0);
		if (currentTimeMillis - oldInvokeTime > 600000L){
			return true;
		}
		return false;
	}

	/**
	 *
	 * @param lanmuId 专题id  删除专题字段传 0
	 */
	public  static void saveSystemLanmuId(String lanmuId,Context context){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("lanmuId",lanmuId);
		edit.commit();
	}

	public  static String getSystemLanmuId(Context context){
		// Defaults to "0", the same value the javadoc says callers pass to remove the topic.
		return context.getSharedPreferences(LIVE, 0).getString("lanmuId", "0");
	}

	public static void setKeyValue(Context context,String key,String value){
		// An empty or null value for "conn_device_addr" is dropped, so the previously stored
		// address stays; empty values for any other key are written normally.
		if ("conn_device_addr".equals(key) && TextUtils.isEmpty(value)){//当检测到新的连接设备地址为空,则直接忽略
			return;
		}
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * The boolean, int and long overloads write to LIVE with no key filtering.
	 */
	public static void setKeyValue(Context context,String key,boolean value){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	public static void setKeyValue(Context context,String key,int value){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	public static void setKeyValue(Context context,String key,long value){
		SharedPreferences preferences=context.getSharedPreferences(LIVE, 0);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	public  static String getKeyStrValue(Context context,String key){
		// A null context or empty key returns "" instead of throwing. The other getKey*Value
		// methods have no such check, so a null context there throws NullPointerException.
		if(context==null || TextUtils.isEmpty(key)){
			return "";
		}
		return context.getSharedPreferences(LIVE, 0).getString(key, "");
	}

	public  static int getKeyIntValue(Context context,String key){
		return context.getSharedPreferences(LIVE, 0).getInt(key, 0);
	}
	/**
	 * Same as the two-argument form but lets the caller choose the default instead of 0.
	 */
	public  static int getKeyIntValue(Context context,String key,int defValue){
		return context.getSharedPreferences(LIVE, 0).getInt(key, defValue);
	}
	public  static boolean getKeyBoolValue(Context context,String key){
		return context.getSharedPreferences(LIVE, 0).getBoolean(key, false);
	}
	/**
	 * Same as the two-argument form but lets the caller choose the default instead of false.
	 */
	public  static boolean getKeyBoolValue(Context context,String key,boolean dfvalue){
		return context.getSharedPreferences(LIVE, 0).getBoolean(key, dfvalue);
	}
	public  static long getKeyLongValue(Context context,String key){
		// Returns 0 when the key is missing, so an absent value and a stored 0 cannot be told
		// apart.
		return context.getSharedPreferences(LIVE, 0).getLong(key, 0);
	}

}
