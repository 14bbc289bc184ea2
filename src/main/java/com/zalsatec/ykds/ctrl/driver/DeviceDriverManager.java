/*
 * Picks and builds the remote-control driver for this phone and for each saved remote. One
 * process-wide instance loads the allowed driver entries from DriverParamsUtil and maps driver
 * type keys to class names. When the phone has infrared, it also builds the primary driver at
 * startup. Callers resolve a remote's connection type to a Devices object through getDevices,
 * which creates the class by reflection and attaches the matching DriverParams. The first entry of
 * the loaded list acts as the phone's own driver throughout. sendCommand ties this together: it
 * looks up a key's stored data, chooses the driver and sends.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.DriverParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.RepeatTime;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.utils.DriverParamsUtil;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DeviceDriverManager {
	private static String TAG = DeviceDriverManager.class.getSimpleName();

	/** 唯一实例，单例模式 */
	private static volatile DeviceDriverManager deviceDriverManager = null;
	/**
	 * Loads the driver entries at construction and is handed out unchanged by getParamsUtil.
	 */
	private DriverParamsUtil paramsUtil;

	// 上下文父类对象
	private Context ctx = null;

	/**
	 * Driver entries allowed on this phone, in the order DriverParamsUtil returns them. Index 0 is
	 * read as the phone's primary driver by isHaveIR, getDeviceModel, isUEIDevice and others.
	 * Index 1 is read when the primary entry has model fields or is ykan.
	 */
	private List<DriverParams> canSelectedDR = new ArrayList<DriverParams>();

	/**
	 * Driver type key to fully qualified class name, read only by getDevices and isHasDevices.
	 * "other", "bttwo" and "btfour" all resolve to the same Bluetooth class. The two embed entries
	 * are plain strings, so those classes are only checked when loaded by reflection.
	 */
	private HashMap<String,String> driverType = new HashMap<String,String>();

	/**
	 * 私有构造函数
	 * 
	 * @param context
	 */
	private DeviceDriverManager(Context context) {
		this.ctx = context;
		paramsUtil = new DriverParamsUtil(this.ctx);
		// The order here matters: loaderEmbedDriver goes through getDevices, which needs both the
		// entry list and the class map already filled.
		canSelectedDR = paramsUtil.initDriverParams();
		initDriverClass();
		loaderEmbedDriver();
	}

	/**
	 * Double-checked locking on a volatile field. The context is used only by the call that
	 * creates the instance; later calls return the same object whatever context they pass.
	 */
	public static DeviceDriverManager instanceDriverManager(Context context) {
		if (deviceDriverManager == null) {
			synchronized (DeviceDriverManager.class) {
				if (deviceDriverManager == null) {
					deviceDriverManager = new DeviceDriverManager(context);
				}
			}
		}
		return deviceDriverManager;
	}

	/**
	 * 获取实例对象
	 *
	 * @return
	 */
	public static DeviceDriverManager instanceDriverManager() {
		// Returns null and logs until the Context overload has run once.
		if (deviceDriverManager != null) {
			return deviceDriverManager;
		}
		Logger.e(TAG," DeviceDriverManager 没有初始化");
		return null;
	}

	private void initDriverClass(){
		driverType.put("audio",DriverAudio.class.getName());
		driverType.put("other",DriverBlueTooth.class.getName());
		driverType.put("bttwo",DriverBlueTooth.class.getName());
		driverType.put("btfour",DriverBlueTooth.class.getName());
		driverType.put("ykan","com.zalsatec.ykds.ctrl.driver.embed.YkanDriver");
		driverType.put("osstandard","com.zalsatec.ykds.ctrl.driver.embed.StandardSource")	;
		driverType.put("audiotwo",DriverAudioTwo.class.getName());
		driverType.put("wifi",DriverWifi.class.getName());
		driverType.put("ykwifi",DriverYK.class.getName());
	}

	/**
	 *根据配置文件中获取驱动类
	 * @param key 类型
	 * @return
     */
	public DriverParams getDriverParams(String key){
		// The loop keeps the last entry whose type equals key, since it never breaks. With no
		// match it falls back to the first entry, so null comes back only for an empty list. For
		// example, a list of [ykan, audio] with key "wifi" yields the ykan entry.
		if(Utility.isEmpty(canSelectedDR))return null;
		DriverParams param = null;
		for(int i = 0;i < canSelectedDR.size();i ++){
			if(canSelectedDR.get(i).getDriverType().equals(key)){
				param = canSelectedDR.get(i);
			}
		}
		if(Utility.isEmpty(param)){
			param = canSelectedDR.get(0);
		}
		return param;
	}
	public String getDriverCode(String key){
		DriverParams param = getDriverParams(key);
		if(Utility.isEmpty(param)){
			// Reached only when the entry list is empty, because getDriverParams otherwise falls
			// back to the first entry.
			return "3";
		}else{
			return param.getDriverCode();
		}
	}

	/**
	 *
	 * @return 当前的是不是标准版
     */
	public boolean isStandCode(String key){
		DriverParams param = getDriverParams(key);
		if(Utility.isEmpty(param)){
			return false;
		}else{
			// True when the matched entry, or the first entry if none matched, has driver code
			// "3".
			if(param.getDriverCode().equals("3")){
				return true;
			}
		}
		return false;
	}

	/***
	 * 判断是不是带红外：如果红外模块不为空，说明有红外
	 * @return
	 */
	public boolean isHaveIR(){
		// Only the first entry decides. An "audio" first entry never counts as infrared; otherwise
		// either model field being non-empty is enough.
		DriverParams driverParams = canSelectedDR.get(0);
		if(driverParams.getDriverType().equals("audio")){
			return false;
		}
		return !(Utility.isEmpty(driverParams.getModelContain())&&Utility.isEmpty(driverParams.getModelEquals()));
	}

	/***
	 * 根据驱动类型获取驱动编码
	 * @return
	 */
	public String getDriverCodeByDriverType(String key){
		String code;
		// An empty key returns the stored device code. Otherwise the start value is "3", or the
		// stored code when the list is empty, and it is replaced by the code of the first entry
		// whose type matches.
		if(Utility.isEmpty(key)){
			return getDeviceType();
		}
		code = Utility.isEmpty(canSelectedDR) ? getDeviceType() : "3";
		for(int i = 0;i < canSelectedDR.size();i ++){
			if(canSelectedDR.get(i).getDriverType().equals(key)){
				code = canSelectedDR.get(i).getDriverCode();
				break;
			}
		}
		// When the first entry is of type "uei", the result becomes "5" whatever key was asked
		// for.
		if((canSelectedDR.get(0).getDriverType()).equals("uei")){
			code = "5";
		}
		return code;
	}
	/***
	 * 是不是UEI设备
	 * @return
	 */
	public boolean isUEIDevice(){
		if(isUEIDevice(canSelectedDR.get(0).getDriverType())){
			return true;
		}
		return false;
	}

	public boolean isUEIDevice(String key) {
		// Both conditions must hold: the key is one of the listed types or contains "uei", and the
		// control package named by UEIQuicksetAppManager is installed.
		if(key.equals("oppo") || key.equals("lg")||key.equals("hsix")||key.contains("uei")){
			UEIQuicksetAppManager.getSingleton(ctx);
			if(Utility.isAppInstalled(ctx, UEIQuicksetAppManager.UEICONTROLPACKAGE)){
				return true;
			}
		}
		return false;
	}

	/***
	 * 是不是UEI设备
	 * @return
	 */
	public boolean isUEI(){
		if(isUEI(canSelectedDR.get(0).getDriverType())){
			return true;
		}
		return false;
	}

	public boolean isUEI(String key) {
		// Same check as isUEIDevice, but keys containing "ykan" are also accepted.
		if(key.equals("oppo") || key.equals("lg")||key.equals("hsix")||key.contains("uei")||key.contains("ykan")){
			UEIQuicksetAppManager.getSingleton(ctx);
			if(Utility.isAppInstalled(ctx, UEIQuicksetAppManager.UEICONTROLPACKAGE)){
				return true;
			}
		}
		return false;
	}
	public DriverParams getDriverUEI(){
		DriverParams paramsSelected = canSelectedDR.get(0);
		// A ykan primary entry is passed over in favour of the second entry. The chosen entry is
		// returned only when its driver code is "5".
		if("ykan".equals(paramsSelected.getDriverType())){
			paramsSelected = canSelectedDR.get(1);
		}
		if("5".equals(paramsSelected.getDriverCode())) {
			return paramsSelected;
		}else {
			return null;
		}
	}
	/***
	 * 获取走什么驱动资源
	 * @return
	 */
	public List<DriverParams> getCanselectedDR(){
		return canSelectedDR;
	}
	public String getDeviceType(){
		// Reads the persisted "device_code" value, defaulting to "3" when it is empty.
		String res =  YKanDataUtils.getKeyStrValue(ctx,"device_code");
		return "" + (Utility.isEmpty(res) ? "3":res);
	}


	/***
	 * 是否存在该类型对应的驱动类
	 * @param key
	 * @return
	 */
	public boolean isHasDevices(String key){
		 // True when key has an entry in the class map, e.g. "wifi" but not "uei".
		 String hasDrvs =  driverType.get(key);
		 return !Utility.isEmpty(hasDrvs);
	}

	/***
	 * 根据类型通过反射获取驱动实例
	 * @param key 驱动类型
	 * @return
	 */
	public Devices getDevices(String key){
		// Empty keys and "other" are served by the "bttwo" driver.
		if(Utility.isEmpty(key) || key.equals("other")){//兼容一下
			key = "bttwo";
		}
		String clsName = driverType.get(key);
		Object obj = null;
		try {
			// Each driver class must expose a public static factory named instance plus its simple
			// name, taking a Context. For example, key "wifi" calls
			// DriverWifi.instanceDriverWifi(ctx); the null receiver works only because the method
			// is static. An unknown key gives a null class name, so Class.forName throws, the
			// error is logged and null is returned.
			Class<?> claz = Class.forName(clsName);
			Method in = claz.getMethod("instance"+claz.getSimpleName(),Context.class);
			obj = in.invoke(null,ctx);
		}catch(Exception e){
			try {
				Logger.e(TAG,"error:"+e.getMessage());
			} catch (Exception e1) {
			}
		}
		//设置驱动对象
		if(obj != null){
			// The attached params come from getDriverParams, so a key without its own entry gets
			// the first entry's params.
			DriverParams params =  getDriverParams(key);
			((Devices)obj).setDriverParams(params);
		}
		return (Devices)obj;
	}

	public static boolean isApple2(String num){
		// True only when num equals this one fixed identifier.
		if(!TextUtils.isEmpty(num) && num.equals("a1141ae731ea4d74ad625e43906e5da4")){
			return true;
		}
		return false;
	}

	/**
	 * 获得当前设备型号
	 * @return
	 */
	public String getDeviceModel(){
		if(Utility.isEmpty(canSelectedDR))return Build.MODEL.toUpperCase(Locale.getDefault());
		// Returns the upper-cased Build.MODEL when the first entry has neither model field.
		// Otherwise it returns the first entry's driver type, which callers then use as a driver
		// key.
		if(!Utility.isEmpty(canSelectedDR) && (Utility.isEmpty(canSelectedDR.get(0).getModelContain()) && Utility.isEmpty(canSelectedDR.get(0).getModelEquals())))
			return Build.MODEL.toUpperCase(Locale.getDefault());
		else{
			String driverType = canSelectedDR.get(0).getDriverType();
			Logger.e(TAG,"driverType:" + driverType);
			return  driverType;
		}
	}

	/**
	 * 获得当前设备型号，带红外时返回第二个驱动的类型
	 * @return
     */
	public String getDeviceModel2(){
		if(Utility.isEmpty(canSelectedDR))return Build.MODEL.toUpperCase(Locale.getDefault());
		if(!Utility.isEmpty(canSelectedDR) && (Utility.isEmpty(canSelectedDR.get(0).getModelContain()) && Utility.isEmpty(canSelectedDR.get(0).getModelEquals())))
			return Build.MODEL.toUpperCase(Locale.getDefault());
		else{
			// Uses the second entry's type under the same condition, so it needs at least two
			// entries whenever the first has a model field.
			String driverType = canSelectedDR.get(1).getDriverType();
			Logger.e(TAG,"driverType:" + driverType);
			return  driverType;
		}
	}

	/**
	 * 根据设备状态，显示遥控器名称
     */
	public String getShowName(RemoteControl rc){
		if(Utility.isEmpty(rc))return "";
		String rcName = "";
		// Non-numeric types become 0 through CInt and, like any unlisted value, yield an empty
		// name. -1 gives just the app name. Every other listed type gives its string resource, a
		// hyphen and the remote's own name, e.g. the "tv" string plus "-" plus the name for type
		// 2.
		switch (Utility.CInt(rc.getRcSBType(), 0)) {
			case -1:
				rcName = ctx.getResources().getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"app_name"));
				break;
			case 1:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"stb")) + "-" + rc.getRcName();
				break;
			case 2:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"tv")) + "-" + rc.getRcName();
				break;
			case 3:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"dvd")) + "-" + rc.getRcName();
				break;
			case 4:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"iptv")) + "-" + rc.getRcName();
				break;
			case 5:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"projector")) + "-" + rc.getRcName();
				break;
			case 11://卫视
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"satv")) + "-" + rc.getRcName();
				break;
			case 13:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"type_audio")) + "-" + rc.getRcName();
				break;
			case 6:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"fan")) + "-" + rc.getRcName();
				break;
			case 7:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"air")) + "-" + rc.getRcName();
				break;
			case 8:
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"light")) + "-" + rc.getRcName();
				break;
			case 10://电视盒子
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"internet_box")) + "-" + rc.getRcName();
				break;
			case 15://空气净化器
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"air_purifier")) + "-" + rc.getRcName();
				break;
			case 12://扫地机器人
				rcName = ctx.getString(ResourceManager.getIdByName(ctx,ResourceManager.string,"sweeper")) + "-" + rc.getRcName();
				break;
		}
		return rcName;
	}

	/**
	 * 根据驱动方式获取当前连接类型固定间隔时间
	 * @param connType
     * @return
     */
	public int getIntervalTimeByConnectType(String connType){
		// Connection types in this list share the ARM repeat interval. "bttwo" and any unlisted
		// type use the Bluetooth interval, and only "audio" uses the audio one.
		if("samsung".equals(connType)||
				"htc".equals(connType)||
				"mifour".equals(connType)||
				"hsix".equals(connType)||
				"oppo".equals(connType)||
				"lg".equals(connType)||
				"uei".equals(connType)||
				"uei_letv".equals(connType)||
				"gioneef303".equals(connType)||
				"osstandard".equals(connType)||
				"above".equals(connType)||
				"ykan".equals(connType)
				){
			return RepeatTime.ARM.getTime();
		}else if(connType.equals("bttwo")){//蓝牙
			return RepeatTime.BLUETOOTH.getTime();
		}else if(connType.equals("audio")){//音频
			return RepeatTime.AUDIO.getTime();
		}else{
			return RepeatTime.BLUETOOTH.getTime();//默认
		}
	}

	/**
	 * 是不是音量设置
	 * @param sbType
	 * @param rcKey
	 * @return
     */
	public boolean isVol(int sbType,String rcKey){
		// The device type must be 1, 2, 4, 5, 10 or 11, and the key must be volume up, volume
		// down, right or left. For example, type 7 with VOLUME_ADD returns false.
		if((sbType == 1 ||
				sbType == 2 ||
				sbType == 4 ||
				sbType == 5 ||
				sbType == 10 ||
				sbType == 11)
				&& (rcKey.equals(STBRemoteControlDataKey.VOLUME_ADD.getKey()) ||
				rcKey.equals(STBRemoteControlDataKey.VOLUME_SUB.getKey()) ||
				rcKey.equals(STBRemoteControlDataKey.RIGHT.getKey()) ||
				rcKey.equals(STBRemoteControlDataKey.LEFT.getKey()))
		){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 根据遥控i器连接类型来决定驱动是不是支持学习
	 * @param connType
	 * @return
     */
	public boolean isStudyByDevice(String connType){
		// Because getDriverParams falls back to the first entry, an unknown connection type
		// reports the first entry's learning flag. False comes back only on an empty list or a
		// false flag.
		DriverParams params = getDriverParams(connType);
		if(!Utility.isEmpty(params)){
			return params.isStudy();
		}
		return false;
	}


	/**
	 * 获得行为数据发送指令,并实现震动
	 * @param ctx
	 * @param rc
	 * @param rcKey
     */
	public void sendCommand(Context ctx,RemoteControl rc, final String rcKey){
		// Checks run in order: the remote, its key set, the key's entry, then the stored value.
		// Each failure shows the same empty-data toast.
		if(Utility.isEmpty(rc) || Utility.isEmpty(rc.getKeys()) || Utility.isEmpty(rc.getKey(rcKey))){
			UiUtility.showToast(ctx,ctx.getResources().getString(R.string.this_remote_data_is_empty));
			return;
		}
		String rcDataStr = rc.getKeyValue(rcKey);
		// The driver is resolved before the value check. A null driver ends the call without a
		// toast or vibration.
		Devices drv = getDevices(rc.getConnType());
		if (Utility.isEmpty(rcDataStr)) {
			UiUtility.showToast(ctx,ctx.getResources().getString(R.string.this_remote_data_is_empty));
			return;
		}
		if (drv == null) {
			return;
		}
		UiUtility.playVibrate(ctx);
		RemoteControlData rcData = RemoteControlUtil.getRCDataByKeyAndValue(rcKey, rcDataStr);
		// The remote's zip value becomes the fallback algorithm, which Devices.decodeCode uses
		// when the data carries no algorithm type above zero.
		rcData.setDefaultAlgorithmType(rc.getZip());
		drv.sendCMD(rcData);
	}

	public DriverParamsUtil getParamsUtil(){
		return paramsUtil;
	}

	private void loaderEmbedDriver() {
		//声卡不需要验证
		if(isHaveIR()){
			// Only a phone with infrared preloads its primary driver here. The returned instance
			// is discarded, so the call serves only to run the driver's factory at startup.
			String key = canSelectedDR.get(0).getDriverType();
			getDevices(key);
		}
	}

	public void close() {
	}

	/**
	 * 获取当前要传给红外的设备管理
	 * @return
	 */
	public Devices getCurrDeviceDriver(String addr) {
		Devices device = null;
		// This overload always uses the wifi driver. A blank addr falls back to the persisted
		// "conn_device_addr" value, which is handed to the driver through setCustObj.
		device = getDevices("wifi");

		String deviceAddr = addr;
		if(Utility.isEmpty(addr)){
			deviceAddr = YKanDataUtils.getKeyStrValue(ctx, "conn_device_addr");
		}
		if (!Utility.isEmpty(deviceAddr) && device != null) {
			device.setCustObj(deviceAddr);//GIZ多设备处理
		}

		return device;
	}

	/**
	 * 获取当前要传给红外的设备管理
	 * @return
	 */
	public Devices getCurrDeviceDriver(RemoteControl mRemoteControl) {
		Devices device = null;
		Logger.e(TAG, "mRemoteControl:" + mRemoteControl);
		// No remote, or no connection type, means the wifi driver with no address set.
		if(mRemoteControl == null || TextUtils.isEmpty(mRemoteControl.getConnType())) {
			device = getDevices("wifi");
		}else{
			String devicesType = mRemoteControl.getConnType();
			// ykwifi returns its driver directly and skips the address step.
			if("ykwifi".equals(devicesType)){
				device =  DriverYK.instanceDriverYK(ctx);
				return device;
			}
			// Types whose driver code is "3", other than wifi, btfour and the two audio types, are
			// rerouted by priority. The order is a connected audiotwo driver, then a connected
			// audio driver, then the phone's own infrared driver when it has one and is not a UEI
			// device; otherwise the type stays. Because getDriverCode falls back to the first
			// entry, an unknown type is rerouted when the first entry's code is "3".
			if("3".equals(getDriverCode(devicesType)) && !"wifi".equals(devicesType)
					&& !"btfour".equals(devicesType) && !"audio".equals(devicesType) && !"audiotwo".equals(devicesType)
					){
				if(DriverAudioTwo.CONN_STATUS){
					devicesType = "audiotwo";
				}else if(DriverAudio.CONN_STATUS){
					devicesType = "audio";
				}else if(isHaveIR() && !DeviceDriverManager.instanceDriverManager(ctx).isUEIDevice()){
					// isHaveIR being true means the first entry has a model field, so
					// getDeviceModel returns that entry's driver type rather than Build.MODEL.
					devicesType = DeviceDriverManager.instanceDriverManager(ctx).getDeviceModel();
				}
			}
			device = getDevices(devicesType);

			String deviceAddr = mRemoteControl.getDeviceAddr();
			// Only wifi remotes fall back to the persisted address when their own is empty.
			if("wifi".equals(devicesType) && Utility.isEmpty(deviceAddr)){
				deviceAddr = YKanDataUtils.getKeyStrValue(ctx, "conn_device_addr");
			}
			if (!Utility.isEmpty(deviceAddr) && device != null) {
				device.setCustObj(deviceAddr);//GIZ多设备处理
			}
			// If reflection failed for btfour, the Bluetooth driver is built directly.
			if(device == null && "btfour".equals(devicesType)){
				device = DriverBlueTooth.instanceDriverBlueTooth(ctx);
			}
		}

		return device;
	}

	public String getCurrConnType(RemoteControl remoteControl){
		String connType = remoteControl.getConnType();
		// Unlike getCurrDeviceDriver, every type with code "3" is rerouted, including wifi and the
		// audio types. When no audio driver is connected and no usable infrared driver exists, the
		// result is an empty string.
		if("3".equals(getDriverCode(connType))){
			if(DriverAudioTwo.CONN_STATUS){
				connType = "audiotwo";
			}else if(DriverAudio.CONN_STATUS){
				connType = "audio";
			}else if(isHaveIR() && !isUEIDevice()){
				connType = getDeviceModel();
			}else{
				connType = "";
			}
		}
		return connType;
	}

	/**
	 * 支持wifi驱动
	 * @return
	 */
	public boolean isWifiDriver(){
		// True when the wifi config manager lists at least one usable Gizwits device.
		List<GizWifiDevice> giz_wifiSet = WifiConfigManager.instanceWifiConfigManager().getCanUseGizWifiDevice();
		if(giz_wifiSet.size()>0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * wifi驱动是否连接上
	 * @param remoteControl
	 * @return
	 */
	public boolean isWifiDriverConnected(RemoteControl remoteControl){

		// Only wifi remotes can count as connected, and the remote's address must be known to the
		// manager.
		if (!"wifi".equals(remoteControl.getConnType())) {
			return false;
		}
		String deviceAddr = remoteControl.getDeviceAddr();
		if (WifiConfigManager.instanceWifiConfigManager()!=null && WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(deviceAddr) != null) {
			return true;
		}else{
			return false;
		}
	}

	public GizWifiDevice getGizWifiDevice(RemoteControl remoteControl){
		// Returns null when the manager is missing or has no device for the remote's address.
		if(WifiConfigManager.instanceWifiConfigManager()!=null){
			GizWifiDevice gizwifi = WifiConfigManager.instanceWifiConfigManager().getGizWifiDevice(remoteControl.getDeviceAddr());
			if(gizwifi!=null){
				return gizwifi;
			}
		}
		return null;
	}

}
