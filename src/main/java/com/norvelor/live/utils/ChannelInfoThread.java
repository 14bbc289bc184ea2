/*
 * Downloads the full channel list on a worker thread when none is stored for area -1, saves it,
 * logs how long the request and the save took, and always ends by sending message 104 to the
 * caller's handler.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.os.Handler;

import com.common.Utility;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 获取频道信息 线程
 */
public class ChannelInfoThread extends Thread {

    private Context mContext;
    private Handler mHandler;
    private static final String TAG = "ChannelInfoThread";

    public ChannelInfoThread(Context context, String areaID,
                             Handler handler) {
        this.mHandler = handler;
        this.mContext = context;
    }

    public ChannelInfoThread(Context context, String areaID, int type,
                             Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void run() {
        try {
            ChannelInfoBusinessManage channelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
                    mContext);
            // Skips the network entirely when channels are already stored.
            if (!channelInfoBusinessManage.isChannelInfosByAreaId(-1)) {
                // The two timing logs measure the request and then the save, in milliseconds.
                long cur = System.currentTimeMillis();
                List<ChannelInfo> channelInfos = channelInfoBusinessManage
                        .requestByAreaIdChannelInfo("");
                long cur1 = System.currentTimeMillis();
                Logger.e(TAG, "request two-start:" + (cur1 - cur));
                if (!Utility.isEmpty(channelInfos)) {
                    channelInfoBusinessManage.updateOrSvae(channelInfos);
                }
                Logger.e(TAG, "cur three-two:" + (System.currentTimeMillis() - cur1));
            }

        } catch (YkanException e) {
            // A failed request is only logged; 104 is still sent below.
            Logger.e(TAG, e.getMessage());
        }
        mHandler.sendEmptyMessage(104);
    }

}
