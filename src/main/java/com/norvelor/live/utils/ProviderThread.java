/*
 * Fetches operators on a background thread and reports to the handler. A successful fetch sends
 * what 10 with the result in obj and the area id in arg1; a YkanException sends an empty message
 * 11. When Contants.IS_PROVIDER_2 is set, YkanCtrlImpl is queried by city name if one was given
 * and otherwise by area id; when it is not set, ChannelInfoBusinessManageImpl is queried by area
 * id.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.Contants;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

public class ProviderThread extends Thread {
	private static final String TAG = "ProviderThread";
	private Handler mHandler;
	private Context mContext;
	private int areaId;
	public static final int ADD_CLASS_PROVIDER_SUCESS = 10;
	public static final int ADD_CLASS_PROVIDER_ERROR = 11;
	
	public static final int ADD_CLASS_PROVIDER_SUCESS_MUCH = 12;
	
	/**
	 * Set only by the third constructor, which leaves areaId at 0, so arg1 is then 0.
	 */
	String city;
	
	public ProviderThread(Context mContext, Handler mHandler) {
		this.areaId = YKanDataUtils.getCityID(mContext);
		this.mHandler = mHandler;
		this.mContext = mContext;
		
		Logger.e(TAG, "areaId：" + areaId);
	}
	
	public ProviderThread(Context mContext, Handler mHandler, int areaId) {
		this.areaId = areaId;
		this.mHandler = mHandler;
		this.mContext = mContext;
	}

	public ProviderThread(Context mContext, Handler mHandler, String city) {
		this.city = city;
		this.mHandler = mHandler;
		this.mContext = mContext;
	}

	@Override
	public void run() {
		try {
			// Obtaining the message from mHandler makes sendMessage deliver it to that handler.
			Message msg = mHandler.obtainMessage();
			if(Contants.IS_PROVIDER_2) {
				YkanCtrlImpl impl = new YkanCtrlImpl(mContext);
				if(TextUtils.isEmpty(city)) {
					// Converts the int to a string, for example 310 becomes "310".
					msg.obj = impl.getProvidersByAreaId(areaId+"");
				}else {
					msg.obj = impl.getProvidersByAreaName(city);
				}
				msg.what = ADD_CLASS_PROVIDER_SUCESS;
				msg.arg1 = areaId;
			}else {
				msg.obj = new ChannelInfoBusinessManageImpl(mContext).requestChannelInfoByIdOperators(areaId);
				msg.what = ADD_CLASS_PROVIDER_SUCESS;
				msg.arg1 = areaId;
			}
			mHandler.sendMessage(msg);
		} catch (YkanException e) {
			mHandler.sendEmptyMessage(ADD_CLASS_PROVIDER_ERROR);
		}
		// Thread.run only calls a Runnable given to the constructor; none is given here, so this
		// call does nothing.
		super.run();
	}
}
