/*
 * Stores and looks up per-device remote-control key records through SQLiteDALRemoteControlData by
 * building SQL condition strings and passing them to the DAL. insertRemoteControlData inserts a
 * record or updates the stored one, and both initRemoteControlDataByDeviceId overloads feed each
 * list item through it. Queries scope rows by device_id and a type code. The type comes from
 * Utility.getDeviceType or, for a RemoteControl with a connection type, from the ctrl_driver
 * string array. String values pass through quote before they go into a condition.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.Context;
import android.database.DatabaseUtils;

import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALRemoteControlData;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.entities.RemoteControlData;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class BusinessRemoteControlData extends BusinessBase
{
	/**
	 * Data-access object created in the constructor; every read and write in this class goes
	 * through it.
	 */
	private SQLiteDALRemoteControlData mSqLiteDALRemoteControl;

	public BusinessRemoteControlData(Context pContext)
	{
		super(pContext);
		this.mSqLiteDALRemoteControl = new SQLiteDALRemoteControlData(pContext);
	}

	/**
	 * 判断底层是否已经存在，不存在则插入，存在则获取底层数据id，行更新。
	 */
	public boolean insertRemoteControlData(RemoteControlData pInfo)
	{
		boolean _result = false;
		// The lookup returns a record only when exactly one row matches device id, key and current
		// device type, so with zero or several matches the record is inserted as a new row.
		RemoteControlData remoteControlData = getRemoteControlDataByDeviceIdAndKey(pInfo.getRcDeviceId(), pInfo.getRcdKey());
		if (Utility.isEmpty(remoteControlData))
		{
			// New rows are stamped with the current device type, so later lookups, which filter on
			// that type, find them again.
			pInfo.setRcdType(Utility.getDeviceType(mContext));
			_result = this.mSqLiteDALRemoteControl.insertRemoteControlData(pInfo);
		}
		else
		{
			// Copying the stored row's id onto the incoming record makes
			// updateRemoteControlDataByID rewrite that row instead of adding a second one for the
			// same device and key.
			pInfo.setRcdId(remoteControlData.getRcdId());
			_result = updateRemoteControlDataByID(pInfo);
		}

		return _result;
	}

	/**
	 * 初始化所有的用户遥控数据记录
	 * 
	 * @param pRemoteControl
	 * @param pListControlData
	 */
	public void initRemoteControlDataByDeviceId(RemoteControl pRemoteControl, List<RemoteControlData> pListControlData)
	{
		if ((!Utility.isEmpty(pRemoteControl)) && (!Utility.isEmpty(pListControlData)) && (pListControlData.size() > 0))
		{
			RemoteControlData _remoteControlData;

			try
			{
				// Each item's device id is overwritten before the upsert, so the caller's objects
				// change in place. An exception ends the loop and is only logged, so items after
				// the failing one are not written.
				for (int i = 0; i < pListControlData.size(); i++)
				{
					_remoteControlData = pListControlData.get(i);
					_remoteControlData.setRcDeviceId(pRemoteControl.getRcId());
					insertRemoteControlData(_remoteControlData);
				}
			}
			catch (Exception e)
			{
				Log.i("BusinessRemoteControlData", e.getMessage() + "");
			}
		}

	}

	/**
	 * 初始化所有的用户遥控数据记录
	 * 
	 * @param pRemoteControlId
	 * @param pListControlData
	 */
	public void initRemoteControlDataByDeviceId(String pRemoteControlId, List<RemoteControlData> pListControlData)
	{

		if ((!Utility.isEmpty(pRemoteControlId)) && (!Utility.isEmpty(pListControlData)) && (pListControlData.size() > 0))
		{
			RemoteControlData _remoteControlData;
			try
			{
				for (int i = 0; i < pListControlData.size(); i++)
				{
					_remoteControlData = pListControlData.get(i);
					_remoteControlData.setRcDeviceId(pRemoteControlId);
					insertRemoteControlData(_remoteControlData);
				}
			}
			catch (Exception e)
			{
				Log.i("BusinessRemoteControlData", e.getMessage() + "");
			}
		}
	}

	public boolean deleteRemoteControlDataByRcID(int pRcID)
	{
		// Delete conditions begin with AND, while those passed to the DAL's get and update calls
		// do not; keep that form for new delete filters.
		String _condition = " AND id = " + pRcID;

		return this.mSqLiteDALRemoteControl.deleteRemoteControlData(_condition);
	}

	/**
	 * 修改
	 * 
	 * @param pRemoteControlData
	 * @return
	 */
	public boolean updateRemoteControlDataByID(RemoteControlData pRemoteControlData)
	{
		// The int id is concatenated unquoted, so id 7 gives " id = 7".
		String _condition = " id = " + pRemoteControlData.getRcdId();

		return this.mSqLiteDALRemoteControl.updateRemoteControlData(_condition, pRemoteControlData);
	}

	public List<RemoteControlData> getRemoteControlData(String pCondition)
	{
		return this.mSqLiteDALRemoteControl.getRemoteControlData(pCondition);
	}

	 
	public RemoteControlData getRemoteControlDataById(int pRcID)
	{
		RemoteControlData _rd = null;
		String _condition = " id = " + pRcID;
		List<RemoteControlData> _List = this.mSqLiteDALRemoteControl.getRemoteControlData(_condition);
		// Null unless exactly one row has this id.
		if (_List.size() == 1)
		{
			_rd = _List.get(0);
		}
		return _rd;
	}

	public List<RemoteControlData> getListRemoteControlDataByDeviceId(RemoteControl rc)
	{
		List<RemoteControlData> _List = null;
		String pDeviceId = rc.getRcId();
		String type = "";
		String connType = rc.getConnType();
		//遥控器数据查询的时候按遥控器的数据查询
		if (!Utility.isEmpty(connType))
		{
			String[] ctrl_driver = this.mContext.getResources().getStringArray(R.array.ctrl_driver);

			for (String str : ctrl_driver)
			{
				// Each ctrl_driver entry is comma-separated: its second field is compared with the
				// connection type, and its fourth becomes the type filter. If no entry matches,
				// type stays empty and only rows with an empty type are returned.
				String[] fields = str.split(",");
				if (fields[1].equals(connType))
				{
					type = fields[3];
					break;
				}
			}
		}
		else
		{
			type = Utility.getDeviceType(mContext);
		}

		// With an empty device id no query runs and null is returned, not an empty list.
		if (!Utility.isEmpty(pDeviceId))
		{

			String _condition = " device_id = " + quote(pDeviceId) + " and type=" + quote(type);
			_List = this.mSqLiteDALRemoteControl.getRemoteControlData(_condition);

		}
		return _List;
	}
	
	public List<RemoteControlData> getListRCDataValueNotNullByDeviceId(RemoteControl rc)
	{
		List<RemoteControlData> _List = null;
		String pDeviceId = rc.getRcId();
		String type = "";
		String connType = rc.getConnType();
		//遥控器数据查询的时候按遥控器的数据查询
		if (!Utility.isEmpty(connType))
		{
			String[] ctrl_driver = this.mContext.getResources().getStringArray(R.array.ctrl_driver);

			for (String str : ctrl_driver)
			{
				String[] fields = str.split(",");
				if (fields[1].equals(connType))
				{
					type = fields[3];
					break;
				}
			}
		}
		else
		{
			type = Utility.getDeviceType(mContext);
		}

		if (!Utility.isEmpty(pDeviceId))
		{

				// Rows with an empty c_value_new are skipped, and the rest come back ordered by id
				// ascending.
				String _condition = " device_id = " + quote(pDeviceId) + "and type=" + quote(type) + " and c_value_new  <>''  order by id asc ";
				_List = this.mSqLiteDALRemoteControl.getRemoteControlData(_condition);
			 

			 
		}
		return _List;
	}

	public boolean updateRemoteControlDataByDeviceId(String pDeviceId, RemoteControlData pRemoteControlData)
	{

		// Matches every row of the device for the current device type, not a single key.
		String _condition = " device_id =" + quote(pDeviceId) + " and type=" + quote(Utility.getDeviceType(mContext));

		return this.mSqLiteDALRemoteControl.updateRemoteControlData(_condition, pRemoteControlData);
	}

	public boolean updateRCDataByDeviceIdUpload(String pDeviceId)
	{

		String _condition = " device_id =" + quote(pDeviceId) + " and type=" + quote(Utility.getDeviceType(mContext));

		// Applies the value set from the DAL's createParmsUpdateUpload to all of the device's rows
		// of the current type.
		return this.mSqLiteDALRemoteControl.updateRemoteControlData(_condition, this.mSqLiteDALRemoteControl.createParmsUpdateUpload());
	}

	public boolean deleteRemoteControlDataByDeviceId(String pDeviceId)
	{
		String _condition = " and device_id = " + quote(pDeviceId) + " and type=" + quote(Utility.getDeviceType(mContext));

		return this.mSqLiteDALRemoteControl.deleteRemoteControlData(_condition);

	}

	public RemoteControlData getRemoteControlDataByDeviceIdAndKey(String pDeviceId, String key)
	{
		RemoteControlData data = null;

		String _condition = " device_id = " + quote(pDeviceId) + " and c_key=" + quote(key) + " and type=" + quote(Utility.getDeviceType(mContext));

		List<RemoteControlData> _listControlDatas = this.mSqLiteDALRemoteControl.getRemoteControlData(_condition);

		if ((!Utility.isEmpty(_listControlDatas)) && (_listControlDatas.size() == 1))
		{
			data = _listControlDatas.get(0);
		}
		return data;
	}

	public RemoteControlData getRemoteControlDataByDeviceIdAndKey(RemoteControl rc, String key)
	{
		RemoteControlData data = null;
		if (!Utility.isEmpty(rc))
		{
			String connType = rc.getConnType();
			String[] ctrlDriver = this.mContext.getResources().getStringArray(R.array.ctrl_driver);
			// Without a connection type the current device type is used. With one, codeType starts
			// empty and takes the fourth field of the first entry that contains the connection
			// type anywhere in its text.
			String codeType = Utility.isEmpty(connType) ? Utility.getDeviceType(mContext) : "";
			for (String str : ctrlDriver)
			{
				if (!Utility.isEmpty(connType) && str.contains(connType))
				{

					codeType = str.split(",")[3];
					break;
				}
			}

			String _condition = " device_id = " + quote(rc.getRcId()) + " and c_key=" + quote(key) + " and type=" + quote(codeType);

			List<RemoteControlData> _listControlDatas = this.mSqLiteDALRemoteControl.getRemoteControlData(_condition);

			if ((!Utility.isEmpty(_listControlDatas)) && (_listControlDatas.size() == 1))
			{
				data = _listControlDatas.get(0);
			}

		}

		return data;
	}

	private static String quote(String value)
	{
		// String.valueOf turns null into the text null. sqlEscapeString wraps the value in single
		// quotes and doubles inner quotes, so it's becomes 'it''s'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
