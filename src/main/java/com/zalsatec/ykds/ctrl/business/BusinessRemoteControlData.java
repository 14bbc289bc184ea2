/*
 * Wraps SQLiteDALRemoteControlData for the key/value rows stored under each remote. Each query
 * hands getRemoteControlData a WHERE clause with no leading " and ", built from quoted values.
 * Rows carry a type code from DeviceDriverManager: either the current device type or a code
 * derived from a remote's conn type, and lookups filter on it. insertRemoteControlData inserts or
 * updates a single row keyed by device id, key and current device type.
 * initRemoteControlDataByDeviceId bulk-inserts a list inside one DAL transaction.
 */
package com.zalsatec.ykds.ctrl.business;

import android.content.Context;
import android.database.DatabaseUtils;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.db.SQLiteDALRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.sys.business.BusinessBase;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 功能：遥控器属性相关操作
 * **/
public class BusinessRemoteControlData extends BusinessBase {

	private SQLiteDALRemoteControlData mSqLiteDALRemoteControl;

	public BusinessRemoteControlData(Context context) {
		super(context);
		mSqLiteDALRemoteControl = new SQLiteDALRemoteControlData(context);
	}

	private static String quote(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 插入遥控器属性，已存在时更新
	 *
	 * @param rc
	 * @return
	 */
	public boolean insertRemoteControlData(RemoteControlData rc) {

		boolean l = false;
		// The existence check uses the current driver's device type, so a row with the same key
		// stored under another type is not found and a new row is inserted. Two matching rows also
		// give null here and lead to one more insert. On a match, that row's id is copied onto rc
		// so the update targets it, and rc's own type is left as given.
		RemoteControlData existing = getRemoteControlDataByDeviceIdAndKey(rc.getRcDeviceId(), rc.getRcdKey());
		if (Utility.isEmpty(existing)) {
			rc.setRcdType(DeviceDriverManager.instanceDriverManager().getDeviceType());
			l = mSqLiteDALRemoteControl.insertRemoteControlData(rc);
		} else {
			rc.setRcdId(existing.getRcdId());

			l = updateRemoteControlDataByID(rc);
		}
		return l;
	}

	/**
	 * An empty device id or an empty list returns without touching the database.
	 */
	public void initRemoteControlDataByDeviceId(String deviceId, List<RemoteControlData> list) {
		if (Utility.isEmpty(deviceId)) {
			return;
		}
		if (Utility.isEmpty(list)) {
			return;
		}
		if (list.size() <= 0) {
			return;
		}
		try {
			// All inserts share one transaction. endTransaction in the finally block commits only
			// when setTransactionSuccessful was reached, so an exception on any item rolls back
			// the whole list and is only logged. Each item is modified in place with the device id
			// and current type, and this path makes no existence check of its own.
			mSqLiteDALRemoteControl.beginTransaction();
			String deviceType = DeviceDriverManager.instanceDriverManager().getDeviceType();
			for (int i = 0; i < list.size(); i++) {
				RemoteControlData data = list.get(i);
				data.setRcDeviceId(deviceId);
				data.setRcdType(deviceType);
				mSqLiteDALRemoteControl.insertRemoteControlData(data);
			}
			mSqLiteDALRemoteControl.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.i(BusinessRemoteControlData.class.getSimpleName(), e.getMessage() + "");
		} finally {
			mSqLiteDALRemoteControl.endTransaction();
		}

	}

	/**
	 * 更新指定id的遥控器属性
	 *
	 * @param rc
	 * @return
	 */
	public boolean updateRemoteControlDataByID(RemoteControlData rc) {
		// The row id is concatenated without quotes, so it is compared as a number.
		String k = " id = " + rc.getRcdId();
		return mSqLiteDALRemoteControl.updateRemoteControlData(k, rc);
	}

	/**
	 * 获取该遥控器下的所有属性值
	 *
	 * @return
	 */
	public List<RemoteControlData> getRemoteControlData(String w) {

		// w is the whole WHERE clause and is passed through unchanged.
		return mSqLiteDALRemoteControl.getRemoteControlData(w);
	}

	/**
	 * 获取该遥控器下的所有属性值
	 *
	 * @param _id
	 * @return 根据制定id查询全部数据
	 */
	public List<RemoteControlData> getRemoteControlDataById(String _id) {
		return mSqLiteDALRemoteControl.getRemoteControlData(" device_id = " + quote(_id));
	}

	public List<RemoteControlData> getRemoteControlDataByCode(String rcCode, String filter) {
		// Matches both c_value_new and filter; the single-argument overload below compares its
		// argument with the filter column only.
		return mSqLiteDALRemoteControl.getRemoteControlData(" c_value_new = " + quote(rcCode) + " and filter=" + quote(filter));
	}


	public List<RemoteControlData> getRemoteControlDataByCode(String rcCode) {
		return mSqLiteDALRemoteControl.getRemoteControlData(" filter=" + quote(rcCode));
	}


	/**
	 * 获取该遥控器下的所有属性值
	 *
	 * @return
	 */
	public List<RemoteControlData> getListRemoteControlDataByDeviceId(RemoteControl rc) {
		List<RemoteControlData> list = null;
		String _id = rc.getRcId();
		// The type filter uses the driver code mapped from rc's conn type, not the current device
		// type. An empty rc id returns null rather than an empty list.
		String driverCode = DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(rc.getConnType());
		if (!Utility.isEmpty(_id)) {
			list = mSqLiteDALRemoteControl.getRemoteControlData(" device_id = " + quote(_id) + " and type=" + quote(driverCode));
		}
		return list;
	}

	public List<RemoteControlData> getListRemoteControlDataByDeviceId(String _id, String driverCode) {
		List<RemoteControlData> list = null;
		if (!Utility.isEmpty(_id)) {
			list = mSqLiteDALRemoteControl.getRemoteControlData(" device_id = " + quote(_id) + " and type=" + quote(driverCode));
		}
		return list;
	}

	public void deleteKeyDateByTime(RemoteControl rc, long time) {
		String _id = rc.getRcId();
		mSqLiteDALRemoteControl.deleteKeyDateByTime(_id, time);
	}


	/**
	 * 只返回c_value_new数据不为空字符串的数据
	 *
	 * @return
	 */
	public List<RemoteControlData> getListRCDataValueNotNullByDeviceId(RemoteControl rc) {
		List<RemoteControlData> list = null;
		String _id = rc.getRcId();
		String driverCode = DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(rc.getConnType());
		if (!Utility.isEmpty(_id)) {
			// Under SQL comparison rules, c_value_new <> '' also drops rows where the value is
			// NULL; the rows come back in ascending id.
			list = mSqLiteDALRemoteControl.getRemoteControlData(" device_id = " + quote(_id) + " and type=" + quote(driverCode)
					+ " and c_value_new " + " <>''  order by id asc ");
		}
		return list;
	}

	/**
	 * 删除遥控器_id,即遥控器所属的设备
	 *
	 * @param _id
	 * @return
	 */
	public boolean deleteRemoteControlDataByDeviceId(String _id) {
		return mSqLiteDALRemoteControl.deleteCtrl(_id);
	}

	public boolean deleteAll() {
		return mSqLiteDALRemoteControl.deleteAll();
	}

	/**
	 * 获取制定属性代码的RC对象
	 *
	 * @param _id
	 * @param rcKey
	 * @return 返回 RemoteControlData
	 */
	public RemoteControlData getRemoteControlDataByDeviceIdAndKey(String _id, String rcKey) {
		String k = " c_key=" + quote(rcKey) + " and type=" + quote(DeviceDriverManager.instanceDriverManager().getDeviceType()) + " and device_id = " + quote(_id);
		List<RemoteControlData> list = mSqLiteDALRemoteControl.getRemoteControlData(k);
		// Zero matches and more than one match both return null.
		if (Utility.isEmpty(list) || list.size() != 1) {// 返回结果异常
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取制定属性代码的RC对象
	 *
	 * @param _id
	 * @param rcKey
	 * @return 返回 RemoteControlData
	 */
	public RemoteControlData getRemoteControlDataByIdAndKey(String _id, String rcKey) {
		// With no type filter, the same key stored under two types counts as a duplicate and
		// yields null.
		String k = " c_key=" + quote(rcKey) + " and device_id = " + quote(_id);
		List<RemoteControlData> list = mSqLiteDALRemoteControl.getRemoteControlData(k);
		if (Utility.isEmpty(list) || list.size() != 1) {// 返回结果异常
			return null;
		}
		return list.get(0);
	}

	/**
	 * 获取制定属性代码的RC对象
	 *
	 * @param rc
	 * @param rcKey
	 * @return 返回 RemoteControlData
	 */
	public RemoteControlData getRemoteControlDataByDeviceIdAndKey(RemoteControl rc, String rcKey) {
		if (Utility.isEmpty(rc))
			return null;
		// This overload derives the type from rc's conn type, while the String overload uses the
		// current driver's device type.
		String driverCode = DeviceDriverManager.instanceDriverManager().getDriverCodeByDriverType(rc.getConnType());
		String k = " device_id = " + quote(rc.getRcId()) + " and c_key=" + quote(rcKey) + " and type=" + quote(driverCode);
		List<RemoteControlData> list = mSqLiteDALRemoteControl.getRemoteControlData(k);
		if (Utility.isEmpty(list) || list.size() != 1) {// 返回结果异常
			return null;
		}
		return list.get(0);
	}
}
