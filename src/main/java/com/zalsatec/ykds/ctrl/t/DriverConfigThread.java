/*
 * Downloads driver configuration text from a URL on a background thread and stores it through
 * DriverParamsUtil. It then records that URL in DataUtils under DRIVER_CONFIGURL, and only logs
 * any errors.
 */
package com.zalsatec.ykds.ctrl.t;

import android.content.Context;

import com.common.Utility;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.HttpUtil;
import com.zalsatec.ykds.ctrl.utils.DriverParamsUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 异步方式下载驱动配置并保存到本地
 */
public class DriverConfigThread extends Thread {

    private static final String TAG = DriverConfigThread.class.getName();
    private Context context;
    private String configUrl;

    public DriverConfigThread(Context context, String configUrl) {
        this.context = context;
        this.configUrl = configUrl;
    }

    public void run() {

        try {
            String str = HttpUtil.getdriverconfigStr(configUrl);
            // An empty response ends the run before writing, so neither the stored config nor the
            // stored URL changes.
            if (Utility.isEmpty(str)) {
                return;
            }
            DriverParamsUtil driverParamsUtil = new DriverParamsUtil(context);
            driverParamsUtil.writeToDriverconfig(str);
            // The URL is recorded only after the write, so a write that throws leaves the
            // previously stored URL in place.
            DataUtils.setKeyValue(context, DataUtils.DRIVER_CONFIGURL, configUrl);
        } catch (YkanException e) {
            Logger.e(TAG, e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
