/*
 * Looks up brands and candidate remote-control code sets from a remote service, sends test IR
 * commands, and saves the chosen set as a local device record. A setup flow calls getDeviceBrands,
 * then getDeviceResults for the picked brand. getDeviceResults fills the shared brc list and
 * resets groupIndex, and insertOrUpdateDevice and getCurrDeviceName both read the brc entry at
 * groupIndex, so they need it to have run first. Air conditioners (type 7) are tested by their own
 * path in both sendTestIRData overloads. initDevice separately seeds a default set-top box record
 * for an area and provider.
 */
package com.norvelor.live.controls.service;

import android.content.Context;
import android.os.Handler;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.devices.DeviceCtrl;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.norvelor.live.entities.BrandnameRemoteControl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.norvelor.live.http.RemoteControlService;
import com.norvelor.live.http.impl.RemoteControlServiceImpl;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.SendCommandOfAirCondition;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControlData;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.Utility;
import com.uei.control.SetupMapResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CalvirioDeviceData extends AbstractDeviceData {

	private RemoteControlService remoteControlService = null;
	private BusinessRemoteControl mBusinessRemoteControl = null;
	private SendCommandOfAirCondition mSendCommandOfAirCondition;
	/**
	 * Label of the operator-default entry; the constructor replaces it with the provider name plus
	 * the same suffix.
	 */
	private String defaultdevice = "运营商默认设备";
	/**
	 * Last argument of the brand and code-set list queries; initDevice passes "0" instead.
	 */
	private String filter = "2";

	private String TAG = CalvirioDeviceData.class.getSimpleName();

	public CalvirioDeviceData(Context ctx) {
		super(ctx);
		this.defaultdevice = YKanDataUtils.getProvider(ctx) + "默认设备";
		remoteControlService = new RemoteControlServiceImpl(ctx);
		mSendCommandOfAirCondition = new SendCommandOfAirCondition(ctx);
		mBusinessRemoteControl = new BusinessRemoteControl(ctx);
	}

	@Override
	public List<String> getDeviceTypes() {
		return Arrays.asList(ctx.getResources().getStringArray(R.array.device_type));
	}

	@Override
	public Brandname getDeviceBrands(int typeindex) {
		// The type index goes to the service as a string.
		Brandname brandname = remoteControlService.getBrandnameList(typeindex + "");
		if (!Utility.isEmpty(brandname.getResults())) {
			int size = brandname.getResults().size();
			List<Results> topTen = new ArrayList<Results>();
			// For type 1 a synthetic default entry is made with name "@" plus the label and marked
			// common, so it ends up first.
			if (typeindex == 1) {// 运营商默认设备排在最前
				Results results = new Results();
				results.setName("@" + defaultdevice);
				results.setShowName("@" + defaultdevice);
				results.setCommon(1);
				results.setSortLetters("@");
				topTen.add(results);
			}
			for (int i = 0; i < size; i++) {
				// Only entries whose common flag is 1 are pulled into the head list, keeping their
				// service order.
				if (brandname.getResults().get(i).getCommon() == 1) {// 1为常用
					topTen.add(brandname.getResults().get(i));
				}
			}
			if (!Utility.isEmpty(topTen)) {
				int topTenSize = topTen.size();
				// Each head entry gets "@" prefixed to its show name and "@" as its sort letter,
				// then is removed from the main list so it appears once. The synthetic entry is
				// not in that list, so removing it does nothing. Its show name ends as "@@" plus
				// the label, while its name keeps the single "@" that getDeviceResults compares.
				for (int j = 0; j < topTenSize; j++) {
					if (!Utility.isEmpty(topTen.get(j))) {
						topTen.get(j).setShowName("@" + topTen.get(j).getShowName());
						topTen.get(j).setSortLetters("@");
						brandname.getResults().remove(topTen.get(j));
					}
				}
			}
			// The remaining entries go through filledData and are sorted by pinyinComparator, then
			// the head list is inserted at index 0.
			brandname.setResults(filledData(brandname.getResults()));
			// 根据a-z进行排序源数据
			Collections.sort(brandname.getResults(), pinyinComparator);
			brandname.getResults().addAll(0, topTen);
		}
		// The result is kept in the shared brandName field even when the service returned no
		// entries.
		brandName = brandname;
		Log.e(TAG," results: "+brandName.getResults());
		groupIndex = 0;
		return brandname;
	}

	@Override
	public BrandnameRemoteControl getDeviceResults(int deviceType, Object brandName) {
		brc = new BrandnameRemoteControl();
		String areaId = YKanDataUtils.getCityID(ctx) + "";
		String _tempName = ((Results) brandName).getName();
		// The synthetic default entry is matched by name. It is queried by area, provider id, type
		// and the fixed default label, and the total is set from the list size.
		if (("@" + defaultdevice).equals(_tempName)) {
			String provider = YKanDataUtils.getProviderID(ctx);
			String deDevice = "运营商默认设备";
			List<RemoteControl> remoteControls = remoteControlService
					.getListRemoteControlByAreaIdProviderTypeDefault(areaId, provider, deviceType + "", deDevice,
							filter);
			brc.setTotal(remoteControls.size());
			brc.setResults(remoteControls);
		} else {
			brc = remoteControlService.getListRemoteControlByAreaIdFnameType(areaId, _tempName, deviceType + "", filter);
		}
		// Reset so the first candidate in brc is the current one.
		groupIndex = 0;
		return brc;

	}

	@Override
	public void sendTestIRData(int typeId, Object rc, int position) {
		// Types with no case in getKeyOfType yield an empty key; that lookup finds no stored
		// value, so nothing is written.
		String key = getKeyOfType(typeId);
		RemoteControl remoteControl = (RemoteControl) rc;
		// With a non-standard IR controller, the air conditioner code set is loaded and a test
		// command is built from fixed settings. With a standard controller, the stored "on" value
		// is sent raw.
		if (typeId == 7) {
			boolean isHTCIR = DeviceCtrl.getType() == DeviceCtrl.TYPE_STANDARD;
			if (!isHTCIR) {
				mSendCommandOfAirCondition.setAirConditionarray(remoteControl);
				mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			} else {
				key = "on";
				String byteValue = remoteControl.getRcDatas().get(key);
				if (!Utility.isEmpty(byteValue)) {
					ServeForRemoteControl.write(ctx, byteValue);
				}
			}
		} else {
			String byteValue = remoteControl.getRcDatas().get(key);
			if (!Utility.isEmpty(byteValue)) {
				ServeForRemoteControl.write(ctx, byteValue);
			}
		}
	}

	/**
	 * Set-top box types 1, 4 and 11 test with volume-up; the other listed types test with power.
	 * Type 7 and every unlisted type return "".
	 */
	private String getKeyOfType(int type) {
		String key = "";
		switch (type) {
		case 1:// 机顶盒
		case 4:
		case 11:
			key = STBRemoteControlDataKey.VOLUME_ADD.getKey();
			break;
		case 2:// 电视机
			key = TVRemoteControlDataKey.POWER.getKey();
			break;
		case 3:// DVD
		case 13:
			key = DVDRemoteControlDataKey.POWER.getKey();
			break;
		case 5:// 投影仪
			key = ProjectorRemoteControlDataKey.POWER.getKey();
			break;
		case 6:// 风扇
			key = FannerRemoteControlDataKey.POWER.getKey();
			break;
		case 8:// 灯光
			key = LightRemoteControlDataKey.POWER.getKey();
			break;
		case 10:// 盒子
			key = BoxRemoteControlDataKey.POWER.getKey();
			break;
		}
		return key;

	}

	@Override
	public void sendTestIRData(int deviceType, Object rc, String key) {
		RemoteControl mRemoteControl = (RemoteControl) rc;
		// Vibrates before every send, including the air conditioner path.
		PhoneUtil.playVibrate(ctx);
		if (deviceType == 7) {
			boolean isHTCIR = DeviceCtrl.getType() == DeviceCtrl.TYPE_STANDARD;
			if (!isHTCIR) {
				mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
				mSendCommandOfAirCondition.sendTesCommand(25, 0, 0, 0, 1, 0, 0);
			} else {
				String byteValue = mRemoteControl.getRcDatas().get("on");
				if (!Utility.isEmpty(byteValue)) {
					ServeForRemoteControl.write(ctx, byteValue);
				}
			}
		} else {
			String tempKey = key;
			// When radixMinus is set, the key + "_r" variant is tried and the plain key is used if
			// that variant has no value. Because the flag flips after each non-air-conditioner
			// send, repeated presses of "power" alternate between "power" and "power_r".
			if (radixMinus) {
				tempKey = key + "_r";
				String value = mRemoteControl.getRcDatas().get(tempKey);
				if (Utility.isEmpty(value)) {
					tempKey = key;
				}
			}
			radixMinus = !radixMinus;
			ServeForRemoteControl.sendCommand(ctx, mRemoteControl, tempKey);
		}
	}

	@Override
	public int getCurrentType() {
		return TYPE_CALVIRIO;
	}

	@Override
	public void insertOrUpdateDevice(String typeId, int codesetIndex, String brandName, String localID, String serverId,
			Handler handler) {
		// The server id comes from the current brc entry, so getDeviceResults must have filled
		// brc.
		String serverId1 = brc.getResults().get(groupIndex).getServerId();
		// An empty localID means a new record; otherwise the stored record is loaded and
		// overwritten.
		RemoteControl _rc = Utility.isEmpty(localID) ? new RemoteControl() : mBusinessRemoteControl
				.getRemoteControl(localID);
		RemoteControl remoteControl = remoteControlService.getListRemoteControlById(serverId1);
		// If the server lookup is empty, message 13 is sent and nothing is saved.
		if (Utility.isEmpty(remoteControl)) {
			handler.sendEmptyMessage(13);
			return;
		}
		_rc.setServerId(remoteControl.getServerId());

		// A device name the user has stored takes priority over the server's name.
		String name = DataUtils.getKeyStrValue(ctx, DataUtils.DEVICE_NAME);
		if (Utility.isEmpty(name)) {
			name =  remoteControl.getRcName();
		}
		_rc.setRcName(name);
		// Here brandName is compared against the label without the "@" prefix.
		if (defaultdevice.equals(brandName)) {
			_rc.setRcNameCH(defaultdevice);
		} else {
			_rc.setRcNameCH(remoteControl.getRcNameCH());
		}
		_rc.setRcSBType(typeId);
		_rc.setSource("Y");

		String connectType = DataUtils.getKeyStrValue(ctx, DataUtils.DEVICE_CONNECT_TYPE);
		_rc.setConnType(connectType);
		_rc.setIntervalTime(ServeForRemoteControl.getIntervalTimeByConnectType(ctx, connectType));
		_rc.setDeviceAddr(DataUtils.getKeyStrValue(ctx, DataUtils.CONN_DEVICEADDR));
		// Insert returns the saved record, which carries the new local id used below; update keeps
		// _rc as is.
		if (Utility.isEmpty(localID)) {
			_rc = mBusinessRemoteControl.insertRemoteControl(_rc, "", true);
		} else {
			mBusinessRemoteControl.updateRemoteControlByID(_rc);
		}
		YKanDataUtils.stroedeviceId(_rc.getRcId(), ctx);
		RemoteControlUtil.stroedUsedSTBDeviceID(ctx, typeId, _rc.getRcId());
		String localRemoteControlId = _rc.getRcId();
		// Code data is downloaded only once a local id exists.
		if (!Utility.isEmpty(localRemoteControlId)) {
			RemoteControlUtil.downLoadRemoteControlData(remoteControl, localRemoteControlId, ctx);
		}
	}

	@Override
	public SetupMapResult moveToNextTest() {
		return null;
	}

	@Override
	public String getCurrDeviceName() {
		return brc.getResults().get(groupIndex).getRcName();

	}

	@Override
	public boolean isOSMMode(int typeIndex) {
		return false;
	}

	@Override
	public void testLearnedCMD() {
	}

	@Override
	public SetupMapResult getDataByYes(boolean yes, RemoteControl rc) {
		return null;
	}

	@Override
	public void testSaveData(String key, String deviceId) {
		// Starts from the shared captured bytes held in Contants.dataByte.
		String value = Contants.dataByte;
		// For the AIRCON key, the hex value loses its last byte and byte 1 is set to 1. For
		// example, 5 bytes become 4 with the second set to 1. An empty value would give a negative
		// array size.
		if (AirConditionRemoteControlDataKey.AIRCON.getKey().equals(key)) {
			byte[] tempValue = Utility.str2Byte(value);
			byte[] endvalue = new byte[tempValue.length - 1];
			for (int i = 0; i < endvalue.length; i++) {
				if (i != 1) {
					endvalue[i] = tempValue[i];
				} else {
					endvalue[i] = 1;
				}
			}
			value = Utility.byte2Str(endvalue);
		}
		BusinessRemoteControlData mBusinessRemoteControlData = new BusinessRemoteControlData(ctx);
		RemoteControlData tempremoteControlData = mBusinessRemoteControlData
				.getRemoteControlDataByDeviceIdAndKey(deviceId, key);
		// An existing record for this device and key is updated; otherwise a new one is inserted.
		// A log line is written only on success.
		if (!Utility.isEmpty(tempremoteControlData)) {
			tempremoteControlData.setRcdValue(value);
			if (mBusinessRemoteControlData.updateRemoteControlDataByID(tempremoteControlData))
				Log.e("updateremoteControlData:", "key" + key + "deviceId" + deviceId);
		} else {
			RemoteControlData tempremoteControlData1 = new RemoteControlData();
			tempremoteControlData1.setRcdType(Utility.getDeviceType(ctx));
			tempremoteControlData1.setRcdValue(value);
			tempremoteControlData1.setRcdKey(key);
			tempremoteControlData1.setRcDeviceId(deviceId);
			if (mBusinessRemoteControlData.insertRemoteControlData(tempremoteControlData1))
				Log.e("insertremoteControlData:", "key" + key + "deviceId" + deviceId);
		}
	}

	@Override
	public RemoteControl initDevice(String areaId, String provider) {
		List<RemoteControl> listRemoteControl;
		try {
			// Always asks for a type "1" default with filter "0"; any exception is logged and null
			// returned.
			listRemoteControl = remoteControlService.getListRemoteControlByAreaIdProviderTypeDefault(areaId, provider,
					"1", "1", "0");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}

		RemoteControl localRC = null;
		// An empty server list returns null without touching local records.
		if (!Utility.isEmpty(listRemoteControl)) {
			RemoteControl serverRC = listRemoteControl.get(0);
			// Records seeded here carry areaId + provider as their description, so a repeat call
			// for the same pair only restores the stored device id and downloads nothing.
			localRC = mBusinessRemoteControl.getRemoteByDesc(areaId + provider);
			if (!Utility.isEmpty(localRC)) {
				YKanDataUtils.stroedeviceId(localRC.getRcId(), ctx);
			} else {

				// With no match, a record with a fixed name is reused if present; otherwise a new
				// one is created. Both take the server id, a name falling back to the provider,
				// and the default label.
				localRC = mBusinessRemoteControl.getRemoteByName("客厅电视机顶盒");
				if (Utility.isEmpty(localRC)) {
					localRC = new RemoteControl();
					localRC.setServerId(serverRC.getServerId());
					localRC.setRcName(Utility.isEmpty(serverRC.getRcName().toString()) ? provider : serverRC.getRcName()
							.toString());
					localRC.setRcNameCH(defaultdevice);
					localRC.setRcSBType("1");
					localRC.setSource(RemoteControl.SOURCE_CALVIRIO);
					localRC.setRcDescription(areaId + provider);
					localRC = mBusinessRemoteControl.initDefaultRemoteControl(localRC,true);
				} else {
					localRC.setServerId(serverRC.getServerId());
					localRC.setRcName(Utility.isEmpty(serverRC.getRcName().toString()) ? provider : serverRC.getRcName()
							.toString());
					localRC.setRcNameCH(defaultdevice);
					localRC.setRcSBType("1");
					localRC.setSource(RemoteControl.SOURCE_CALVIRIO);
					localRC.setRcDescription(areaId + provider);
					mBusinessRemoteControl.updateRemoteControlByID(localRC);
					YKanDataUtils.stroedeviceId(localRC.getRcId(), ctx);
				}
				// Both the created and the reused record get their code data downloaded from the
				// first server entry.
				RemoteControlUtil.downLoadRemoteControlData(serverRC, localRC.getRcId(), ctx);
			}
		}
		return localRC;
	}
}
