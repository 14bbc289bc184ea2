/*
 * Loads the channel list on a worker thread and reports progress to the caller's Handler by
 * message code. The list comes from the server when an area id is stored and the network is up,
 * otherwise from local data. Message 2 is always sent first. After a successful restore it sends
 * 4, broadcasts the channel-init action and sends 3 with the editable channel list. A failed
 * restore sends 5, and an empty list sends 6.
 */
package com.norvelor.live.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据下载
 * 
 * @type DownloadChannelData
 */
public class DownloadChannelData extends Thread {

	private String TAG = DownloadChannelData.class.getSimpleName();

	private Context ctx;
	private Handler handler;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;

	public DownloadChannelData(Context ctx, Handler handler) {
		this.ctx = ctx;
		this.handler = handler;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(ctx);
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(2);
		Logger.i(TAG, "开始下载频道数据");
		List<ChannelInfo> channelList = new ArrayList<ChannelInfo>();
		if (YKanDataUtils.isExistAreaId(ctx)) {
			Logger.i(TAG, "从远程服务端下载");
			if (Utility.isNetworkAvailable(ctx)) {
				try {
					channelList = mChannelInfoBusinessManage
							.requestByAreaIdChannelInfo("");
				} catch (YkanException e) {
					Logger.i(TAG, "下载失败");
				}
			} else {
				// Without network 2 is followed by 5.
				UiUtility.showToast(ctx, R.string.network_error);
				handler.sendEmptyMessage(5);// 下载失败
				return;
			}
		} else {
			Logger.i(TAG, "从本地下载");
			try {
				channelList = mChannelInfoBusinessManage.getLocalChannelData();
			} catch (Exception e) {
				Logger.e(TAG, "" + e.getMessage());
				handler.sendEmptyMessage(5);//下载失败
			}

		}

		if (!Utility.isEmpty(channelList)) {
			Logger.i(TAG, "频道数据下载完成开始还原数据");
			boolean isSuccess = mChannelInfoBusinessManage
					.restoreChannelData(channelList);
			if (isSuccess) {
				handler.sendEmptyMessage(4);// 下载完成
				// 发送更新通知
				Intent intent = new Intent("com.pelvilix.live.channel.init");
				ctx.sendBroadcast(intent);
				// Message 3 follows 4 and the broadcast, and carries the result of
				// findEditChannleAll in obj.
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = mChannelInfoBusinessManage.findEditChannleAll();
				handler.sendMessage(msg);
				
			} else {
				handler.sendEmptyMessage(5);// 下载失败
			}
		}else {
			Logger.i(TAG, "频道数据下载完成但无数据");
			handler.sendEmptyMessage(6);// 下载完成但无数据
		}
	}
}
