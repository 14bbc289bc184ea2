/*
 * Runs on its own thread to fetch the server's remote-control definitions for the saved city and
 * the given provider. The first result, if it has keys, is written over the local remote control
 * for the stored device id through RemoteControlUtil. An empty city or provider, a failed request
 * or an empty result ends the thread without changing anything.
 */
package com.norvelor.live.utils;

import android.content.Context;

import com.common.Utility;
import com.norvelor.live.http.RemoteControlService;
import com.norvelor.live.http.impl.RemoteControlServiceImpl;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class DownLoadDataThread extends Thread {
    private final String TAG = "DownLoadDataThread";

    private String mProvider;

    private Context mContext;

    public DownLoadDataThread(String provider, Context ctx) {
        this.mProvider = provider;
        this.mContext = ctx;
    }


    @Override
    public void run() {
        // The city id is turned into a string by concatenating it with "", so any value getCityID
        // returns becomes text.
        String cityId = YKanDataUtils.getCityID(mContext) + "";
        String deviceId = YKanDataUtils.getdeviceId(mContext);
        RemoteControlService remoteControlService = new RemoteControlServiceImpl(mContext);
        if (Utility.isEmpty(
                cityId) || Utility.isEmpty(
                mProvider)) {
            return;
        }
        List<RemoteControl> data = null;
        // A service error is logged and the thread ends quietly, so the caller gets no signal that
        // it failed.
        try {
            data = remoteControlService.getRemoteControlByAreaIdProvider(cityId, mProvider);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
            return;
        }
        if (Utility.isEmpty(data)) {
            return;
        }

        // Only the first returned remote control is used, and any others are ignored.
        RemoteControl rc = data.get(0);

        if (!Utility.isEmpty(
                rc) && !Utility.isEmpty(
                rc.getKeys())) {
            RemoteControlUtil.updateLocalRCByServerRC(deviceId, rc, mContext);
        }

    }
}
