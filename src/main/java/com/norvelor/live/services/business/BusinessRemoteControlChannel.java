/*
 * Business layer for rows linking a device to a channel and its control value, stored through
 * SQLiteDALRemoteControlChannel. Methods build SQL condition fragments by concatenation, escaping
 * string values with escapeQuotes. The fragments go to the DAL for insert, delete, update and
 * lookup. Single-row getters return null unless exactly one row matches.
 */
package com.norvelor.live.services.business;

import com.zalsatec.ykds.sys.business.BusinessBase;
import android.content.Context;

import com.norvelor.live.dal.SQLiteDALRemoteControlChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.RemoteControlChannel;

import java.util.List;

/**
 * 遥控器设置业务逻辑实现
 */
public class BusinessRemoteControlChannel extends BusinessBase {
	private SQLiteDALRemoteControlChannel mSqLiteDALRemoteControl;
	
	public BusinessRemoteControlChannel(Context pContext) {
		super(pContext);
		mSqLiteDALRemoteControl = new SQLiteDALRemoteControlChannel(pContext);
	}
	
	/**
	 * 新增遥控器信息
	 * @param pInfo
	 * @return
	 */
	public boolean insertRemoteControlChannel(RemoteControlChannel pInfo) {
		return mSqLiteDALRemoteControl.insertRemoteControlChannel(pInfo);
	}

	/**
	 * 新增遥控器信息 并查询新增信息
	 * @param pInfo
	 * @return
	 */
	public RemoteControlChannel insertRemoteControlChannel(RemoteControlChannel pInfo, String tag) {
		// The tag argument is ignored; the DAL overload is selected by passing an empty string,
		// and its RemoteControlChannel result is returned unchanged.
		return mSqLiteDALRemoteControl.insertRemoteControlChannel(pInfo,"");
	}
	
	/**
	 * 根据ID删除相关遥控器
	 * @param pID
	 * @return
	 */
	public boolean deleteRemoteControlChannelByID(int pID) {
		String _condition = " AND id = " + pID;
		return mSqLiteDALRemoteControl.deleteRemoteControlChannel(_condition);
	}

	public boolean updateRemoteControlChannelByID(RemoteControlChannel pRemoteControl) {
		// This condition has no leading " AND ", unlike the fragments passed to the delete and
		// lookup methods.
		String _condition = " id" + " = "+ pRemoteControl.getId();
		return mSqLiteDALRemoteControl.updateRemoteControlChannel(_condition, pRemoteControl);
	}

	public boolean updateRemoteControlChannelByID(ChannelInfo cInfo, String device_id) {
		if(cInfo == null)
			return false;

		// The row is found by device and channel id; the new RemoteControlChannel carries the
		// channel's current control value.
		String _condition = " device_id" + " = '"+ escapeQuotes(device_id)+"' and channel_id = "+cInfo.getId();
		RemoteControlChannel mRemoteControlChannel = new RemoteControlChannel(device_id,cInfo.getId(),cInfo.getControl());
		return mSqLiteDALRemoteControl.updateRemoteControlChannel(_condition, mRemoteControlChannel);
	}
	
	/**
	 * 获取单条遥控器信息
	 * @return
	 */
	public RemoteControlChannel getRemoteControlChannel(int pID) {
		List<RemoteControlChannel> _List = mSqLiteDALRemoteControl.getListRemoteControlChannel(" and id" + " = " + pID);
		// Returns null both when no row matches and when more than one row matches.
		return _List.size() == 1 ? _List.get(0) : null;
	}
	
	/**
	 * 获取单条遥控器信息 
	 * @return
	 */
	public RemoteControlChannel getRemoteControlChannel(int cId,String dId) {
		List<RemoteControlChannel> _List = mSqLiteDALRemoteControl.getListRemoteControlChannel(" and device_id = '" + escapeQuotes(dId) +"' and channel_id=" + cId);
		return _List.size() == 1 ? _List.get(0) : null;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeQuotes(String pValue) {
		// Doubling each single quote keeps the value inside the quoted SQL literal: a'b becomes
		// a''b. Null passes through as null.
		return pValue == null ? null : pValue.replace("'", "''");
	}
}
