/*
 * Wraps SQLiteDALRemoteControl with the business rules for stored remote controls. Most queries
 * build a SQL WHERE fragment that starts with " and ", escape each value through quote, and pass
 * it to the DAL's getRemoteControl. Inserts take their position and order number from the current
 * count of non-deleted rows and stamp the logged-in user id. Several writes raise the shared
 * Contants.isNeedRefresh flag. Deleting by remote id can first publish a delete message to a
 * gateway through WANManager before the local row is removed.
 */
package com.zalsatec.ykds.ctrl.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.db.SQLiteDALRemoteControl;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.business.BusinessBase;

import java.util.List;

/**
 * 功能：遥控器操作类相关操作
 * **/
public class BusinessRemoteControl extends BusinessBase {

	public final static String TAG = BusinessRemoteControl.class.getSimpleName();

	private SQLiteDALRemoteControl mSqLiteDALRemoteControl;

	private Context context;

	public BusinessRemoteControl(Context context) {
		super(context);
		this.context = context;
		mSqLiteDALRemoteControl = new SQLiteDALRemoteControl(context);
	}

	/**
	 * String.valueOf turns a null value into the text "null" before escaping, so a null id is
	 * compared with that literal string and never with SQL NULL; the result is wrapped in single
	 * quotes with any inner quotes doubled.
	 */
	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}


	public boolean insertRemoteControl(RemoteControl rc) {
		return mSqLiteDALRemoteControl.insertRemoteControl(rc);
	}

	/**
	 * 删除遥控器信息
	 *
	 * @return
	 */
	public boolean delete(String _id) {
		return mSqLiteDALRemoteControl.deleteCtrl(_id);
	}

	public boolean deleteByMac(String dmac) {
		return mSqLiteDALRemoteControl.deleteCtrlByMac(dmac);
	}

	public boolean deleteShareCtrl() {
		return mSqLiteDALRemoteControl.deleteShareCtrl();
	}

	public boolean deleteAll() {
		return mSqLiteDALRemoteControl.deleteAll();
	}

	/**
	 * 插入遥控器
	 *
	 * @param context  -上下文
	 * @param rc       -设备属性
	 * @return
	 */
	public RemoteControl insertRemoteControl(Context context, RemoteControl rc, String een_code, boolean isShare) {
		// Each call to getRemoteListSize runs a fresh query that counts only rows with del = 0,
		// and it runs three times here. For example, with 4 stored remotes, LIST_SIZE, position
		// and order_no all become 5.
		Contants.LIST_SIZE = getRemoteListSize() + 1;
		Logger.e("插入遥控器对象数据:" + Contants.LIST_SIZE);
		Contants.isNeedRefresh = true;
		rc.setPosition(getRemoteListSize() + 1);

		if (rc.getPosition() > 0) {
			rc.setOrder_no(getRemoteListSize() + 1);
		}
		// A zero Contants.VE leaves the wifi_version already on rc untouched.
		if (Contants.VE != 0) {
			rc.setWifi_version(Contants.VE);
		}

		// The uid from the stored auth data is written only when it is non-empty, so an insert
		// with no logged-in user keeps whatever uid rc already carried.
		String uid = (String) DataUtils.getPelvilixOauth(context).get(UserInfo.UID);
		if (!TextUtils.isEmpty(uid)) {
			rc.setUid(uid);
		}
		return mSqLiteDALRemoteControl.insertRemoteControl(rc, "", isShare);
	}

	/**
	 * 删除本地设备，网关型号支持时同时通知网关删除该遥控器
	 *
	 * @param rc
	 * @param _id
	 * @return
	 */
	public boolean deleteRemoteControlByRcID(RemoteControl rc, String _id) {
		// The gateway is notified only when rc has both a rid and a device address, the WAN
		// manager exists, the address maps to a did, and the device name is one of the three
		// listed models. In every other case only the local row is deleted. Any exception from the
		// publish or from the delete is swallowed and leaves the result false, so a failed publish
		// also skips the local delete.
		boolean r = false;
		try {
			if (rc != null && !TextUtils.isEmpty(rc.getRid())
					&& !TextUtils.isEmpty(rc.getDeviceAddr())) {

				if (WANManager.instanceWANManager() != null) {
					String did = WANManager.instanceWANManager().getDid(
							rc.getDeviceAddr());
					if (!TextUtils.isEmpty(did)) {
						YkDevice device = WANManager.instanceWANManager().getWanDevices(did);
						if (device != null) {
							if ("YKK-1014".equals(device.getName()) || "YKK-1013".equals(device.getName()) || "YKK-1013-RF".equals(device.getName())) {
								// The message carries the remote's rid and code "01", and its
								// getDelCode output is published on the topic "down/" + did.
								BigAppleTreaty protocol = new BigAppleTreaty();
								protocol.setRid(rc.getRid());
								protocol.setCode("01");
								WANManager.instanceWANManager().publishMessage("down/" + did, protocol.getDelCode());
							}
						}
					}
				}
			}
			r = delete(_id);
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * 删除遥控器信息
	 *
	 * @return
	 */
	public boolean deleteRemoteControlByRcID(String _id) {
		boolean r = false;
		try {
			r = delete(_id);
		} catch (Exception e) {
		}
		return r;
	}


	public boolean updateRemoteControlByID(RemoteControl rc) {
		boolean l = false;
		Contants.isNeedRefresh = true;
		try {
			// Rows are matched on device_id against rc.getRcId(). Any exception is logged and
			// reported as false, and the refresh flag stays set even when the update fails.
			String _id = " device_id = " + quote(rc.getRcId());
			l = mSqLiteDALRemoteControl.updateRemoteControl(_id, rc);
		} catch (Exception e) {
			Logger.e("updateRemoteControlByID e", e.getMessage());
			return false;
		}
		Logger.e("updateRemoteControlByID r", "" + l);
		return l;
	}

	public boolean updateRemoteControlByID2(RemoteControl rc) {
		boolean l = false;
		Contants.isNeedRefresh = true;
		try {
			String _id = " device_id = " + quote(rc.getRcId());
			// Only cloud_did and rc_command_type are written, so every other stored column keeps
			// its value.
			ContentValues values = new ContentValues();
			values.put("cloud_did", rc.getCloud_id());
			values.put("rc_command_type", rc.getRc_command_type());

			l = mSqLiteDALRemoteControl.updateRemoteControl(_id, values);
		} catch (Exception e) {
			Logger.e("updateRemoteControlByID2 e", e.getMessage());
			return false;
		}
		Logger.e("updateRemoteControlByID2 r", "" + l);
		return l;
	}

	public boolean checkColumnExists(String columnName) {
		return mSqLiteDALRemoteControl.checkColumnExists(columnName);
	}

	/**
	 * 获取未删除的设备，可附加查询条件
	 *
	 * @return
	 */
	public List<RemoteControl> getRemoteControlList(String _id) {
		// The argument is a raw SQL fragment, not an id, and is appended after the del filter
		// exactly as given. It must be a complete clause such as " and conn_type = 'x'".
		String k = " and del = 0 ";
		if (!Utility.isEmpty(_id)) {
			k += _id;
		}
		return mSqLiteDALRemoteControl.getRemoteControl(k);
	}

	/**
	 * 获取遥控器列表长度
	 *
	 * @return
	 */
	public int getRemoteListSize() {
		List<RemoteControl> list = getRemoteControlList(null);
		if (null == list || list.size() == 0) {
			return 0;
		}
		return list.size();
	}

	/**
	 * 获取指定分类下的遥控器列表
	 *
	 * @param ckind
	 */
	public List<RemoteControl> getListByDeviceType(String ckind) {
		// These lookups add no del = 0 filter, unlike getRemoteControlList, so they can return
		// rows marked as deleted.
		String k = "";
		k += " and conn_type = " + quote(ckind);
		return mSqLiteDALRemoteControl.getRemoteControl(k);
	}

	/**
	 * 获取指定服务端设备id下的所有设备
	 *
	 * @param taomaoDeviceID
	 * @return
	 */
	public List<RemoteControl> getListByServerId(String taomaoDeviceID) {
		String k = "";
		k += " and server_deviceid = " + quote(taomaoDeviceID);
		return mSqLiteDALRemoteControl.getRemoteControl(k);
	}

	public List<RemoteControl> getListByMac(String mac) {
		String k = "";
		k += " and device_addr = " + quote(mac);
		return mSqLiteDALRemoteControl.getRemoteControl(k);
	}

	public List<RemoteControl> getShareCtrl() {
		return mSqLiteDALRemoteControl.getRemoteControl(" and is_share = 1");
	}

	public List<RemoteControl> getListByServerIdAndMac(String taomaoDeviceID, String mac) {
		String k = "";
		k += " and server_deviceid = " + quote(taomaoDeviceID) + "  and device_addr = " + quote(mac);
		return mSqLiteDALRemoteControl.getRemoteControl(k);
	}

	/**
	 * 获取指定_id的设备
	 *
	 * @return
	 */
	public RemoteControl getRemoteControl(String _id) {
		String k = " and device_id = " + quote(_id);
		List<RemoteControl> l = mSqLiteDALRemoteControl.getRemoteControl(k);
		// Zero rows and several rows sharing one device_id both give null, so a duplicated id
		// looks the same as a missing one.
		if (l.size() == 1) {
			return l.get(0);
		}
		return null;
	}

	/**
	 * 根据云端id获取该设备
	 *
	 * @return
	 */
	public RemoteControl getRemoteControlByCloudID(String did) {
		String k = " and cloud_did = " + quote(did);
		List<RemoteControl> l = mSqLiteDALRemoteControl.getRemoteControl(k);
		if (l.size() == 1) {
			return l.get(0);
		}
		return null;
	}

	/**
	 * True when at least one non-deleted row matches both the address and the device type.
	 */
	public boolean hasNightLightRemoteControl(String deviceType, String deviceAddr) {
		boolean isExists = false;
		String where = "";

		where += "  and del = 0 ";
		where += " and device_addr = " + quote(deviceAddr);
		where += " and device_type = " + quote(deviceType);
		List<RemoteControl> hasNightLightBeanList = mSqLiteDALRemoteControl.getRemoteControl(where);
		if (!Utility.isEmpty(hasNightLightBeanList)) {
			isExists = true;
		}
		return isExists;
	}
}
