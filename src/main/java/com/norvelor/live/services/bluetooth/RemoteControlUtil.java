/*
 * Static helpers for remote controls. They store learned or downloaded key codes per remote in the
 * local database, send digit keys over the connected link, upload stored key data to the server,
 * pick which set-top remote is in use, and show disconnect dialogs and connection messages. Key
 * codes go from a remote's rcDatas map into RemoteControlData rows in downLoadRemoteControlData.
 * They come back out through sendValueData lookups, which sendNumber uses, or through
 * syncRemoteControlData, which sends them as JSON. The static deviceData field is shared state
 * that saveData and testStudy replace through initDeviceData before they use it.
 */
package com.norvelor.live.services.bluetooth;

import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.HomeActivity;
import com.norvelor.live.controls.service.AbstractDeviceData;
import com.norvelor.live.controls.service.UEIDeviceData;
import com.norvelor.live.controls.service.CalvirioDeviceData;
import com.norvelor.live.ctrl.view.AdvancedSetting;
import com.norvelor.live.devices.ANDA;
import com.norvelor.live.devices.BlueTooth;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.devices.Devices;
import com.norvelor.live.devices.HTCONE;
import com.norvelor.live.devices.HUAWEI;
import com.norvelor.live.devices.SAMSUNG;
import com.norvelor.live.devices.UEI;
import com.norvelor.live.devices.USB;
import com.norvelor.live.devices.XIAOMI;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.norvelor.live.enums.RemoteControlKeyMap;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.http.RemoteControlService;
import com.norvelor.live.http.impl.RemoteControlServiceImpl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.JsonUtil;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 遥控器工具类，主要是保存红外学习到的数据
 */
public class RemoteControlUtil {
	/**
	 * Set only by resetDeviceId; sendNumber and showConnMessage declare a local deviceId that
	 * shadows this field, so they never read it.
	 */
	public static String deviceId = "";

	private static String TAG = "RemoteControlUtil";

	/**
	 * Holds whichever backend the latest initDeviceData call built; it stays null until saveData
	 * or testStudy runs, and each of those replaces it.
	 */
	private static AbstractDeviceData deviceData = null;

	/**
	 * Logs the outgoing command and returns it unchanged, so it can wrap a value inline, as
	 * testStudy does.
	 */
	public static String TestCommand(String string) {
		Log.e("发送时的数据:", string);
		return string;
	}

	/**
	 * @param context
	 * @param mRemoteControlDataKey
	 * @param rc
	 */
	public static void saveData(Context context, String mRemoteControlDataKey,
			RemoteControl rc) {

		// Only conn type "uei" selects the UEI backend; anything else, null included, uses Calvirio.
		initDeviceData(context, "uei".equals(rc.getConnType()));

		// Runs on the instance created just above, so a backend picked by an earlier call is never
		// reused here; the key is saved against the remote's rcId.
		deviceData.testSaveData(mRemoteControlDataKey, rc.getRcId());

	}

	/**
	 * Upserts a key's display name keyed by the pair (rcDeviceId, rdKey). An existing row only has
	 * its name changed and keeps its type and value. Otherwise a new row is inserted with type,
	 * key, name and device id. Both branches log only when the business call reports success, so a
	 * failed write passes silently.
	 */
	public static void saveKeyName(Context context, String rdType,
			String rdKey, String rdKeyName, String rcDeviceId) {
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
				context);
		// 如果之前没有保存过此对象数据，则插入
		RemoteControlData tempremoteControlData = mBusinessRemoteControlData
				.getRemoteControlDataByDeviceIdAndKey(rcDeviceId, rdKey);
		if (!Utility.isEmpty(tempremoteControlData)) {
			tempremoteControlData.setRcdKeyName(rdKeyName);
			if (mBusinessRemoteControlData
					.updateRemoteControlDataByID(tempremoteControlData)) {
				Log.e("updateremoteControlData:", "key" + rdKey + "deviceId:"
						+ rcDeviceId + "keyName:" + rdKeyName);
			}
		} else {
			// No rcdValue is set on this new row, only the identifying fields and the name.
			RemoteControlData tempremoteControlData1 = new RemoteControlData();
			tempremoteControlData1.setRcdType(rdType);
			tempremoteControlData1.setRcdKeyName(rdKeyName);
			tempremoteControlData1.setRcdKey(rdKey);
			tempremoteControlData1.setRcDeviceId(rcDeviceId);
			if (mBusinessRemoteControlData
					.insertRemoteControlData(tempremoteControlData1)) {
				Log.e("insertremoteControlData:", "key:" + rdKey
						+ "deviceId:" + rcDeviceId + "keyName:" + rdKeyName);
			}

		}
	}

	/**
	 * 发送单个按键数据
	 * 
	 * @param rc
	 * @param mRemoteControlDataKey
	 */
	public static String sendValueData(Context context, RemoteControl rc,
			String mRemoteControlDataKey) {
		// Looks up the stored code for one key of the given remote; the result is the row's value,
		// or null when there is no row or the row has no value.
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
				context);
		RemoteControlData rcd = mBusinessRemoteControlData
				.getRemoteControlDataByDeviceIdAndKey(rc,
						mRemoteControlDataKey);
		String rcdValue = null;
		if (rcd != null && rcd.getRcdValue() != null) {
			rcdValue = rcd.getRcdValue();
		}
		return rcdValue;
	}

	/**
	 * 按数字发数据
	 * 
	 * @param mContext
	 * @param control
	 * @param handler
	 */
	public static synchronized boolean isSendNumber(Context mContext,
			int control, Handler handler) {
		// True only when a device is connected and the digits were handed to sendNumber, even if
		// none of them had a stored code. Otherwise it broadcasts HomeActivity.CONN_DEVICE so a
		// receiver can prompt for a connection, and returns false.
		boolean flag = false;
		// 判断是否有连接蓝牙设备
		if (ServeForRemoteControl.isConnedDevice(mContext)) {
			sendNumber(mContext, control, handler);
			flag = true;
		} else {
			// 通知连接设备
			Intent intent = new Intent(HomeActivity.CONN_DEVICE);
			mContext.sendBroadcast(intent);
		}
		return flag;
	}
	
	
	/**
	 * 按数字发数据
	 * 
	 * @param mContext
	 * @param control
	 * @param handler
	 */
	public static synchronized void sendNumber(Context mContext, final int control,
			Handler handler) {
		// Sends each decimal digit of control as its own key to the in-use set-top remote stored
		// under STB_USED_DEVICEID. When no id is stored, nothing happens. For example, control 125
		// sends keys "1", "2" and "5" in that order, with a pause after each digit that had a
		// code.
		BusinessRemoteControl mBusinessRemoteControl;
		RemoteControl remoteControl;

		String deviceId = DataUtils.getKeyStrValue(mContext,
				DataUtils.STB_USED_DEVICEID);

		if (!Utility.isEmpty(deviceId)) {
			mBusinessRemoteControl = new BusinessRemoteControl(mContext);

			remoteControl = mBusinessRemoteControl.getRemoteControl(deviceId);

			// Only remote types 1, 2, 4 and 11 send anything; every other value, including the
			// fallback 0, reaches the empty default branch.
			int type = Utility.CInt(remoteControl.getRcSBType(), 0);
			Log.e("sendNumber", "deviceId:" + deviceId + "type:" + type);
			// A positive per-remote interval is used as is; 0 or a negative value falls back to
			// AdvancedSetting.DEFAULT_VALUE.
			int sleepValue = remoteControl.getIntervalTime();
			int sleep = 0;
			if (sleepValue > 0) {
				sleep = sleepValue;
			} else {
				sleep = AdvancedSetting.DEFAULT_VALUE;
			}

			String cd;
			switch (type) {
			case 1:
			case 2:
			case 4:
			case 11:
				PhoneUtil.playVibrate(mContext);
				String num = String.valueOf(control);
				char[] n = num.toCharArray();
				for (char element : n) {
					String cn = String.valueOf(element);
					// For UEI remotes the device's custom object is reset to this remote id before
					// every digit's lookup.
					if ("uei".equals(remoteControl.getConnType())) {
						DeviceCtrl.getInstance(mContext, handler)
								.getDevice().setCustObj(deviceId);
					}
					// A digit without a stored code is skipped: nothing is written, no message is
					// sent and there is no pause.
					cd = sendValueData(mContext, remoteControl, cn);
					if (cd != null) {
						ServeForRemoteControl.write(mContext, cd);
						if (!Utility.isEmpty(handler)) {
							// what = 1 with arg1 set to the digit lets the handler show which
							// digit just went out.
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = Integer.parseInt(cn);
							handler.sendMessage(msg);
						}
						Log.e("sendNumber", "key:" + cn);
						// The sleep runs on the calling thread while the class lock is held, so
						// three digits at 500 ms block the caller and other synchronized callers
						// for about 1.5 s.
						try {
							Thread.sleep(sleep);
							Log.e("sendNumber", "time:" + sleep);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * @Description: 保存获取的遥控器配置信息,并且保存 rcDatas map中的数据到数据库中
	 * @param remoteControl
	 * @param remoteControlId
	 * @param mContext
	 */
	public static void downLoadRemoteControlData(RemoteControl remoteControl,
			String remoteControlId, Context mContext) {

		// Without a remote or a target id there is nothing to store, so it returns without
		// touching the database.
		if (Utility.isEmpty(remoteControl) || Utility.isEmpty(remoteControlId)) {
			return;
		}
		BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(
				mContext);

		HashMap<String, String> remoteControlRcDatasMap = (HashMap<String, String>) remoteControl
				.getRcDatas();

		if (!Utility.isEmpty(remoteControlRcDatasMap)) {

			List<RemoteControlData> listRemoteDatas = new ArrayList<RemoteControlData>();
			String deviceCodeType = Utility.getDeviceType(mContext);
			// Light remotes (type "8") store only keys listed in LightRemoteControlDataKey, in
			// enum order, and skip empty values; other entries in the map are dropped. All other
			// types store every map entry, including empty values, and take the key name from
			// getKeys().
			if (("" + remoteControl.getRcSBType()).equals("8")) {

				LightRemoteControlDataKey[] data = LightRemoteControlDataKey
						.values();

				for (int i = 0; i < data.length; i++) {
					String value = remoteControlRcDatasMap.get(data[i].getKey());
					if (!Utility.isEmpty(value)) {

						RemoteControlData rcd = new RemoteControlData();
						rcd.setRcDeviceId(remoteControlId);
						rcd.setRcdKey(data[i].getKey());
						rcd.setRcdType(deviceCodeType);
						rcd.setRcdValue(value);
						listRemoteDatas.add(rcd);
					}
				}
			} else {
				Iterator<Map.Entry<String, String>> iterator = remoteControlRcDatasMap
						.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					String key = entry.getKey();
					String value = entry.getValue();
					RemoteControlData rcd = new RemoteControlData();
					rcd.setRcDeviceId(remoteControlId);
					rcd.setRcdKey(key);
					rcd.setRcdType(deviceCodeType);
					rcd.setRcdValue(value);
					rcd.setRcdKeyName(remoteControl.getKeys().get(key));
					listRemoteDatas.add(rcd);

					Log.e("key:value", "key:" + key + "value:" + value);
				}
			}

			// The list is passed in a single call keyed by remoteControlId; for a light remote it
			// can be empty when no listed key had a value.
			businessRemoteControlData.initRemoteControlDataByDeviceId(
					remoteControlId, listRemoteDatas);

		}

	}

	/**
	 * @Description: 更新本地遥控器设备
	 * @param localRC
	 * @param serverRC
	 * @param mContext
	 */
	public static void updateLocalRCByServerRC(RemoteControl localRC,
			RemoteControl serverRC, Context mContext) {
		if (Utility.isEmpty(localRC)) {
			Log.e(TAG,
					" updateLocalRCByServerRC:本地遥控设备为空！ ");
			return;
		}
		if (Utility.isEmpty(serverRC)) {
			Log.e(TAG,
					" updateLocalRCByServerRC:远程遥控设备为空！ ");
			return;
		}

		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
				mContext);
		// The server id and both names are copied onto the local object. Only a local record with
		// a non-empty rcId is persisted and gets the server's key data downloaded under that local
		// id; otherwise the changes stay in memory.
		localRC.setServerId(serverRC.getServerId());
		localRC.setRcName("" + serverRC.getRcName().toString());
		localRC.setRcNameCH("" + serverRC.getRcNameCH().toString());
		if (!Utility.isEmpty(localRC.getRcId())) {
			mBusinessRemoteControl.updateRemoteControlByID(localRC);
			// 获取遥控器配置信息
			downLoadRemoteControlData(serverRC, localRC.getRcId(), mContext);

		}
	}

	/**
	 * @Description: 通过本地遥控器设备id 更新设备
	 * @param localRcID
	 * @param serverRC
	 * @param mContext
	 */
	public static void updateLocalRCByServerRC(String localRcID,
			RemoteControl serverRC, Context mContext) {

		BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
				mContext);
		// A missing local record reaches the other overload as empty, which logs and returns.
		RemoteControl localControl = mBusinessRemoteControl
				.getRemoteControl(localRcID);
		updateLocalRCByServerRC(localControl, serverRC, mContext);
	}

	/**
	 * @Description: 同步指令
	 * @param mActivity
	 * @param deviceId
	 * @param mRemoteControl
	 * @throws JSONException
	 */
	public static void syncRemoteControlData(Activity mActivity,
			String deviceId, RemoteControl mRemoteControl)
			throws JSONException {

		// deviceId only gates the upload; the rows themselves are read by mRemoteControl. An empty
		// id shows the device_is_save toast instead.
		if (!Utility.isEmpty(deviceId)) {

			BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
					mActivity);
			List<RemoteControlData> controlData = mBusinessRemoteControlData
					.getListRCDataValueNotNullByDeviceId(mRemoteControl);
			// Only rows with a non-empty value are sent; when two rows share a key, the later one
			// overwrites the earlier in this map.
			Map<String, String> rcDatas = new HashMap<String, String>();
			Log.i("wave", "controlData:" + controlData.size());
			for (int i = 0; i < controlData.size(); i++) {
				RemoteControlData _controlData = controlData.get(i);

				if (!Utility.isEmpty(_controlData)
						&& !Utility.isEmpty(_controlData.getRcdValue())) {
					rcDatas.put(_controlData.getRcdKey(),
							_controlData.getRcdValue());
				}
			}
			String rcCommand = JsonUtil.toJson(rcDatas);
			// The upload is authorised with the cookie_auth entry from the stored OAuth data.
			String cookId = (String) DataUtils.getPelvilixOauth(mActivity).get(
					"cookie_auth");
			RemoteControlService controlService = new RemoteControlServiceImpl(
					mActivity);
			Log.i("wave", "rcCommand:" + rcCommand + "rcCommand size:"
					+ rcDatas.size());

			// The result is reported as a success or failure toast; a YkanException is swallowed,
			// so no toast appears in that case.
			try {
				if (controlService.updateRemoteControl(cookId, mRemoteControl,
						rcCommand)) {
					UiUtility.showToast(mActivity, R.string.app_sync_success);
				} else {
					UiUtility.showToast(mActivity, R.string.app_sync_failed);
				}
			} catch (YkanException e) {
			}
		} else {
			UiUtility.showToast(mActivity, R.string.device_is_save);
		}

	}

	/**
	 * @Description: 上传控制
	 * @param mActivity
	 * @param deviceId
	 * @param mRemoteControl
	 */
	public static void uploading(final Activity mActivity,
			final String deviceId, final RemoteControl mRemoteControl) {

		// The dialog is built before the check but shown only when local key data exists. The rows
		// read here decide only whether to upload; syncRemoteControlData reads them again on the
		// worker thread.
		final Dialog mDialog = UiUtility.createLoadingDialogForDevice(mActivity,
				"正在加载...");

		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(
				mActivity);

		List<RemoteControlData> controlData = mBusinessRemoteControlData
				.getListRCDataValueNotNullByDeviceId(mRemoteControl);
		if (!Utility.isEmpty(controlData)) {
			mDialog.show();
			new Thread() {
				@Override
				public void run() {
					try {
						syncRemoteControlData(mActivity, deviceId,
								mRemoteControl);
					} catch (JSONException e) {
						UiUtility.showToast(mActivity,
								R.string.error_json_resolving);
					}
					// Dismissed after the sync returns normally or after a JSON error, and called
					// from the worker thread.
					mDialog.dismiss();
				};
			}.start();
		} else {
			UiUtility.showToast(mActivity, R.string.cmd_is_empty);
		}

	}

	/**
	 * @Description: 将byte转换为hex字符串
	 * @param byteValue
	 * @return
	 */
	public static String getHexStringData(byte[] byteValue) {
		// Each byte is masked with 0xFF to read it as unsigned, written without zero padding, and
		// followed by a comma. For example, {0x0A, (byte) 0xFF} gives "0xa,0xff,". A null or empty
		// array gives "".
		String string = "";
		if (!Utility.isEmpty(byteValue)) {
			for (byte element : byteValue) {
				string += "0x" + Integer.toHexString(element & 0xFF) + ",";
			}
		}
		return string;
	}

	/**
	 * @Description:根据类型传来的数据 找出中文
	 * @param typeOfInt
	 *            类型
	 * @param key
	 *            按键
	 * @return
	 */
	public static String getKeyCH(int typeOfInt, String key) {
		// Picks the key-name map by remote type, with grouped cases sharing a map (1, 4 and 11; 3
		// and 13). Types with no case, such as 9 or 12, return "".
		RemoteControlKeyMap mKeyEnumsMap = new RemoteControlKeyMap(typeOfInt);
		String keyCH = "";
		switch (typeOfInt) {
		case 1:
		case 4:
		case 11:
			keyCH = mKeyEnumsMap.getRemoteControlDataKeyEnumsMap().get(key);
			break;
		case 2:
			keyCH = mKeyEnumsMap.getTVemoteControlDataKeyMap().get(key);
			break;
		case 3:
		case 13:
			keyCH = mKeyEnumsMap.getDVDRemoteControlDataKey().get(key);
			break;
		case 5:
			keyCH = mKeyEnumsMap.getProjectorRemoteControlDataKey().get(key);
			break;
		case 6:
			keyCH = mKeyEnumsMap.getFannerRemoteControlDataKey().get(key);
			break;
		case 7:
			keyCH = mKeyEnumsMap.getAirConditionRemoteControlDataKey()
					.get(key);
			break;
		case 8:
			keyCH = mKeyEnumsMap.getLightRemoteControlDataKey().get(key);
			break;
		case 10:
			keyCH = mKeyEnumsMap.getBoxRemoteControlDataKey().get(key);
			break;
		default:
			break;
		}
		return keyCH;
	}

	public static void resetDeviceId(Context paramContext) {

		// Refreshes the public deviceId field from YKanDataUtils.
		deviceId = YKanDataUtils.getdeviceId(paramContext);
	}

	/**
	 * @Description: 测试学习到的指令
	 * @param mContext
	 * @param rcSBType
	 * @param mSendCommandOfAirCondition
	 * @param useUEI
	 */
	public static void testStudy(Context mContext, int rcSBType,
			SendCommandOfAirCondition mSendCommandOfAirCondition, boolean useUEI) {
		// Always replaces deviceData first. On the non-UEI path, type 7 loads the
		// Contants.dataByte bytes into the air-condition sender and fires them with fixed
		// arguments, while other types write the same string directly. The UEI path delegates to
		// the backend's testLearnedCMD.
		initDeviceData(mContext, useUEI);

		if (!useUEI) {
			// 7 为空调
			if (rcSBType == 7) {
				mSendCommandOfAirCondition
						.setAirConditionarray(Utility.str2Byte(TestCommand(Contants.dataByte)));
				mSendCommandOfAirCondition.sendTesCommandFromAirConditionOfStudy(
						25, 0, 0, 0, 1, 0, 0);
			} else {
				ServeForRemoteControl.write(mContext, TestCommand(Contants.dataByte));
			}
		} else {
			deviceData.testLearnedCMD();
		}
	}

	/**
	 * @param ctx
	 * @param useUEI
	 */
	private static void initDeviceData(Context ctx, boolean useUEI) {
		// A new instance is built on every call and the previous one is dropped, so state is never
		// carried over between calls.
		if (useUEI) {
			deviceData = new UEIDeviceData(ctx);
		} else {
			deviceData = new CalvirioDeviceData(ctx);
		}
	}

	/**
	 * 保存使用中的设备id
	 * 
	 * @param ctx
	 * @param typeId
	 *            主控类型id
	 * @param deviceId
	 *            遥控器id
	 */
	public static void stroedUsedSTBDeviceID(Context ctx, String typeId,
			String deviceId) {

		// When no in-use remote is saved, only types 1, 2, 4 and 11 become the in-use one. When
		// one is saved, only types 1, 4 and 11 replace it, and only when the saved remote's type
		// is "2". For example, a saved "2" with new "4" is replaced, while a saved "1" with new
		// "4" is kept. This branch needs a numeric typeId because of parseInt.
		String stbUsedDeviceId = DataUtils.getKeyStrValue(ctx,
				DataUtils.STB_USED_DEVICEID);
		// 如果没有保存使用中的主控信息，把新的主控保存为使用中的主控
		if (Utility.isEmpty(stbUsedDeviceId)) {
			if (typeId.equals(String.valueOf(1))
					|| typeId.equals(String
							.valueOf(4))
					|| typeId.equals(String
							.valueOf(11))
					|| typeId.equals(String.valueOf(2))) {
				UiUtility.setUsedSTBDeviceID(ctx, deviceId);
			}
		} else {
			// 如果已经保存了使用中的主控信息
			BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(
					ctx);

			String LocalType = mBusinessRemoteControl.getDeviceType(stbUsedDeviceId);
			// 如果已经保存了主控，则需要判断传递进来的遥控器的类型，如果传递进来的主控类型优先级高于已保存的主控类型，则更改使用中的主控
			switch (Integer.parseInt(typeId)) {
			case 1:
			case 4:
			case 11:
				if (LocalType
						.equals("2")) {
					UiUtility.setUsedSTBDeviceID(ctx, deviceId);
				}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 判断是否入库设备
	 * 
	 * @param ctx
	 * @return boolean
	 */
	public static boolean deviceNumber(Context ctx) {
		// True when getRemoteControlList(null) returns nothing or an empty list, meaning no remote
		// is stored; false otherwise.
		boolean flag = false;
		BusinessRemoteControl mRemote = new BusinessRemoteControl(ctx);
		List<RemoteControl> remoteControls = mRemote
				.getRemoteControlList(null);
		if (Utility.isEmpty(remoteControls)) {
			flag = true;
		} else if (remoteControls.size() == 0) {
			flag = true;
		}
		return flag;

	}

	/**
	 * 停止蓝牙服务
	 * 
	 * @param mcContext
	 * @param mImageView
	 * @param imgresid
	 */
	public static void stopBluetooth(final Context mcContext,
			final ImageView mImageView, final int imgresid) {
		// Asks for confirmation first. Yes stops the Bluetooth service, resets the image if one
		// was given and broadcasts updateIndicatorLight so listeners refresh their indicator. No
		// only closes the dialog.
		new AlertDialog.Builder(mcContext)
				.setMessage(R.string.disconnect)
				.setPositiveButton(R.string.app_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								BluetoothControlService.getInstance().stop();
								if (!Utility.isEmpty(mImageView)) {
									mImageView.setImageResource(imgresid);
								}
								Intent intent = new Intent(
										"com.norvelor.live.controlframent.updateIndicatorLight");
								intent.putExtra("update", "updateed");
								mcContext.sendBroadcast(intent);
							}
						})
				.setNegativeButton(R.string.app_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create().show();
	}

	/**
	 * 停止蓝牙服务
	 * 
	 * @param mcContext
	 * @param mbButton
	 * @param imgresid
	 */
	public static void stopBluetooth(final Context mcContext,
			final Button mbButton, final int imgresid) {
		// Same flow as the ImageView overload, but it resets the button's background, clears its
		// text and sends no broadcast.
		new AlertDialog.Builder(mcContext)
				.setMessage(R.string.disconnect)
				.setPositiveButton(R.string.app_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								BluetoothControlService.getInstance().stop();

								if (!Utility.isEmpty(mbButton)) {
									mbButton.setBackgroundResource(imgresid);
									mbButton.setText("");
								}
							}
						})
				.setNegativeButton(R.string.app_no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create().show();
	}

	/**
	 * 判断是否 使用红外
	 * 
	 * @param mContext
	 * @return 0代表非遥控器 1 代表红外,2代表USB,3代表蓝牙
	 */
	public static int isIRIndevice(Context mContext) {
		// Classifies the current device by its runtime class. A null device fails every instanceof
		// test and yields 0.
		int connType = 0;
		final Devices mDevices = DeviceCtrl.getInstance(mContext,
				null).getDevice();
		if (mDevices instanceof ANDA || mDevices instanceof HUAWEI
				|| mDevices instanceof SAMSUNG || mDevices instanceof HTCONE
				|| mDevices instanceof UEI || mDevices instanceof XIAOMI) {
			connType = 1;
		} else if (mDevices instanceof USB) {
			connType = 2;
		} else if (mDevices instanceof BlueTooth) {
			connType = 3;
		} else {
			connType = 0;
		}

		return connType;
	}

	/**
	 * @Description: 返回连接类型的中文
	 * @param connType
	 * @return
	 */
	public static String getStrByConnType(String connType) {
		// Maps a connection type to its display label. Null or any type not listed yields the
		// built-in label "内置", and "wifi" is returned unchanged.
		return "audio".equals(connType) ? "音频" :
				// 音频
				"usb".equals(connType) ? "USB" :
				// USB
				"bttwo".equals(connType) ? "蓝牙" :
				// 蓝牙
				"wifi".equals(connType) ? "wifi" :
				// wifi
				"other".equals(connType) ? "无" : "内置";

	}

	/**
	 * @param mContext
	 * @param rc
	 *            不传遥控器参数时，默认取本地使用中的主控设备的连接类型
	 */
	public static void showConnMessage(Context mContext, RemoteControl rc) {
		// With no rc given, it falls back to the in-use set-top remote. mContext must be an
		// Activity because of the cast. Only "audio" and "bttwo" get their own messages, and every
		// other type shows bt_not_enabled. Nothing is shown when no remote is found.
		if (Utility.isEmpty(rc)) {
			BusinessRemoteControl remoteControl = new BusinessRemoteControl(
					mContext);
			String deviceId = DataUtils.getKeyStrValue(mContext,
					DataUtils.STB_USED_DEVICEID);

			rc = remoteControl.getRemoteControl(deviceId);
		}
		if (!Utility.isEmpty(rc)) {
			String connType = rc.getConnType();
			if ("audio".equals(connType)) {// 音频
				UiUtility.showToast((Activity) mContext,
						R.string.device_audio_noconn);
			} else if ("bttwo".equals(connType)) {// 蓝牙
				UiUtility.showToast((Activity) mContext,
						R.string.device_bttwo_noconn);
			} else {
				UiUtility.showToast((Activity) mContext,
						R.string.bt_not_enabled);
			}
		}
	}

}
