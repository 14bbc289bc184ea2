/*
 * Synchronises channel data on a worker thread according to the mode passed as ybId.
 * EDIT_TO_ADD_RUN refreshes the locally stored custom channels from the server; EDIT_TO_ADD_AREA
 * optionally deletes one provider's channels, fetches area channels when none are stored and
 * reloads application data. Every mode, including unknown ones, finishes by sending message 2 to
 * the caller's handler.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.PelvilixApplication;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 * 同步数据
 */
public class ChannelEditThread extends Thread implements Runnable {

    private Activity mContext;
    private ChannelInfoBusinessManageImpl mChannelInfoBusinessManage;
    private Handler mHandler;
    private int editHome;

    /**
     * Empty by default, which skips the delete step; only the four-argument constructor sets it.
     */
    private String provider = "";

    public ChannelEditThread(Activity context, int ybId, Handler handler) {
        init(context, handler);
        editHome = ybId;
    }

    public ChannelEditThread(Activity context, int ybId, Handler handler,
                             String provider) {
        init(context, handler);
        editHome = ybId;
        this.provider = provider;
    }

    private void init(Activity context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(context);
    }

    @Override
    public void run() {
        switch (editHome) {
            case Contants.EDIT_TO_ADD_RUN:

                customChannel();

                break;
            case Contants.EDIT_TO_ADD_AREA:

                // Any failure in the area switch is only logged; message 2 is still sent.
                try {
                    if (!TextUtils.isEmpty(provider)) {
                        mChannelInfoBusinessManage.deleteByProvider(provider);
                    }
                    changeArea();
                    PelvilixApplication app = (PelvilixApplication) mContext
                            .getApplication();
                    app.sysnInitData();
                } catch (Exception e) {
                    Logger.e("wave", "error:" + e.getMessage());
                }

                break;
        }
        // Sent whatever the mode or outcome, so the caller can always close its waiting state.
        mHandler.sendEmptyMessage(2);
        super.run();
    }

    /**
     * 定制频道获取最新的编辑频道
     */
    private void customChannel() {
        try {
            // Refreshes channel data first, then reads the local channels for area 1 to build the
            // id list.
            ScmUtility.updateChannelData(mContext);
            // 频道id串
            StringBuffer ids = new StringBuffer();
            // id为0为定制提供使用
            List<ChannelInfo> channelInfos = mChannelInfoBusinessManage
                    .getChannelInfosByAreaId(1, 0);
            // Builds a comma list, e.g. ids 3, 8 and 15 give "3,8,15," which is trimmed to
            // "3,8,15".
            for (ChannelInfo channelInfo : channelInfos) {
                ids.append(channelInfo.getId() + ",");
            }

            String data = ids.toString();
            if (data.endsWith(",")) {
                // 去掉最后一个,
                data = data.substring(0, data.length() - 1);
            }
            // With no local channels no request is made.
            if (!Utility.isEmpty(channelInfos)) {
                List<ChannelInfo> chanInfos = mChannelInfoBusinessManage
                        .requestChannelInfoById(data);
                if (!Utility.isEmpty(chanInfos)) {

                    // Saves or updates the channels returned for those ids.
                    mChannelInfoBusinessManage.updateOrSvae(chanInfos);
                }
            }
        } catch (YkanException e) {
        }
    }

    private void changeArea() {
        try {
            // Fetches and saves area channels only when none are stored yet for area 0.
            if (!mChannelInfoBusinessManage.isChannelInfosByAreaId(0)) {// 0表示地域切换
                List<ChannelInfo> channelInfos = mChannelInfoBusinessManage
                        .requestByAreaIdChannelInfo("");
                if (!Utility.isEmpty(channelInfos)) {
                    mChannelInfoBusinessManage.updateOrSvae(channelInfos);
                }
            }
        } catch (YkanException e) {
            Log.e("EEE", e.toString());
        }
    }
}
