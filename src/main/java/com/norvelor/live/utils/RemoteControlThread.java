/*
 * Background thread that carries a Handler, an area id and an operator, taken either from values
 * stored through YKanDataUtils or from the caller; run() checks for a network and logs when none
 * is available.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.os.Handler;

import com.common.Utility;
import com.zalsatec.ykds.sys.utils.Logger;

public class RemoteControlThread extends Thread {
	private static final String TAG = "RemoteControlThread";
	private Handler mHandler;
	private Context mContext;
	private String areaId;
	private String provider = "";
	private String deviceTypeOfInt = "1";
	private String defaultValue = "1";

	public RemoteControlThread(Context context, Handler mHandler) {
		super();
		this.mHandler = mHandler;
		this.mContext = context;

		// The stored city id becomes the area id string, e.g. 110 gives "110".
		areaId  = "" + YKanDataUtils.getCityID(mContext);
		provider =YKanDataUtils.getProvider(mContext);
	}

	public RemoteControlThread(Context mContext, String provider, String areaId,
			Handler mHandler) {
		super();
		this.mContext = mContext;
		this.provider = provider;
		this.areaId = areaId;
		this.mHandler = mHandler;

	}

	@Override
	public void run() {
		if (!Utility.isNetworkAvailable(mContext)) {
			Logger.e(TAG, "没有网络，下载失败");
		}

	}
}
