/*
 * Fetches the connection-type set from the server on its own thread, serializes it to JSON and
 * writes it to local config through AllConTypeUtil. Each failure is only logged, so the thread
 * ends quietly.
 */
package com.zalsatec.ykds.ctrl.t;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 异步方式下载：
 * 从服务端获取连接类型并写入本地配置
 */
public class AllConTypeThread extends Thread {

    private static final String TAG = AllConTypeThread.class.getName();
    private Context ctx;

    public AllConTypeThread(Context context) {
        this.ctx = context;
    }

    public void run() {

        try {
            AllConTypeUtil allConTypeUtil = new AllConTypeUtil(ctx);

            YkanCtrlImpl ykanCtrlImpl = new YkanCtrlImpl(ctx);
            AllConType mServerAllConType = ykanCtrlImpl.getAllConnect();
            Logger.e(TAG, "mServerAllConType:" + mServerAllConType);

            // The local copy is read only for logging. The server value is written no matter what
            // the local one holds.
            AllConType mLocalAllConType = allConTypeUtil.initAllConType();
            Logger.e(TAG, "mLocalAllConType:" + mLocalAllConType);

            Logger.e(TAG, "从服务端更新");
            // The anonymous TypeToken passes the full AllConType type to JsonUtil for
            // serialization.
            String allString = JsonUtil.parseToObjecta(mServerAllConType, new TypeToken<AllConType>() {
            }.getType());

            allConTypeUtil.writeToAllConTypefig(allString);

        } catch (YkanException e) {
            Logger.e(TAG, "AllConTypeThread e:" + e.getMessage());
        } catch (Exception e) {
            Logger.e(TAG, "AllConTypeThread e:" + e.getMessage());
        }

    }

}
