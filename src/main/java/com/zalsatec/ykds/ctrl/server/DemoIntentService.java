/*
 * Receives push SDK callbacks. A client id is kept globally and bound to the user's account, and a
 * transparent message carrying a JSON DataChanged record triggers refreshes of local data.
 * Messages are dropped while the app is in the background or when the payload is empty. The
 * changed_type decides what is refreshed: 1 and 5 re-check the remote control version, 2 reloads
 * devices, 3 only signals a scene change, and 4 does both the version check and the device reload.
 * Changes are announced through Calvirio.instance().onBBC with the matching MsgType.
 */
package com.zalsatec.ykds.ctrl.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.Contants;
import com.common.NetConfigActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.DataChanged;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */
public class DemoIntentService extends GTIntentService {

    public DemoIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // The payload bytes are decoded with the platform default charset before JSON parsing.
        String json = new String(msg.getPayload());
        Log.e("GTIntentService", "onReceiveClientId -> onReceiveMessageData = " + json);
        boolean appIsInBackground = Utility.isAppIsInBackground(context);
        if(appIsInBackground){
            Log.e("GTIntentService", "onReceiveClientId -> return");
            return;
        }
        if(TextUtils.isEmpty(json)){
            return;
        }
        context=getApplicationContext();
        Gson gson=new Gson();
        DataChanged dataChanged = gson.fromJson(json, DataChanged.class);
        YkanCtrlImpl business = new YkanCtrlImpl(context);
        if(dataChanged!=null){
            int changed_type = dataChanged.getChanged_type();
            switch (changed_type){
                case 1:
                case 5:
                    // Only a non-null server version that differs from the saved one is stored,
                    // marks the control list for update and sends RcChanged. For example, saved
                    // "3" and server "4" saves "4" and signals, while server "3" does nothing.
                    BaseTResult baseTResult = business.userRemoteVersion();
                    String remoteVersion = baseTResult == null ? null : baseTResult.getRemote_version();
                    if(remoteVersion != null && !remoteVersion.equals(YKanDataUtils.getRemoteVersion(context))){
                        YKanDataUtils.saveRemoteVersion(baseTResult.getRemote_version(),context);
                        YKanDataUtils.saveCtrlListUpdate(context,true);
                        Logger.e(baseTResult.toString());
                        Calvirio.instance().onBBC(MsgType.RcChanged,null,null);
                    }
                    break;
                case 2:
                    // While NetConfigActivity.model is non-empty, network configuration is in
                    // progress and the message is ignored, so no DeviceChanged event is sent.
                    String model = NetConfigActivity.model;
                    if(!TextUtils.isEmpty(model)){//配网不处理
                        return;
                    }
                    // The device list is reloaded here only when DeviceListActivity is not
                    // running; the DeviceChanged event is sent either way.
                    if(!DeviceListActivity.isRunning){
                        Utility.loadDeviceList(context,true);
                    }
                    Calvirio.instance().onBBC(MsgType.DeviceChanged,null,null);
                    break;
                case 3:
                    Calvirio.instance().onBBC(MsgType.SceneChanged,null,null);
                    break;
                case 4:
                    // Combines the type 1 version check with the type 2 device reload; the early
                    // return below skips only the device part, because the version step has
                    // already run.
                    BaseTResult baseTResult1 = business.userRemoteVersion();
                    String remoteVersion1=baseTResult1 == null ? null : baseTResult1.getRemote_version();
                    if(remoteVersion1 != null && !remoteVersion1.equals(YKanDataUtils.getRemoteVersion(context))){
                        YKanDataUtils.saveRemoteVersion(baseTResult1.getRemote_version(),context);
                        YKanDataUtils.saveCtrlListUpdate(context,true);
                        Logger.e(baseTResult1.toString());
                        Calvirio.instance().onBBC(MsgType.RcChanged,null,null);
                    }
                    String model2 = NetConfigActivity.model;
                    if(!TextUtils.isEmpty(model2)){//配网不处理
                        return;
                    }
                    if(!DeviceListActivity.isRunning){
                        Utility.loadDeviceList(context,true);
                    }
                    Calvirio.instance().onBBC(MsgType.DeviceChanged,null,null);
                    break;
            }
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
        // Kept globally even when no user is logged in; it is saved with Hawk and bound to the
        // account only when a user is logged in.
        Contants.clientid=clientid;
        boolean login = Utility.isLogin(context);
        if(login){
            Hawk.put("pushCid",clientid);
            YkanCtrlImpl business = new YkanCtrlImpl(context);
            business.bindGTCid(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }
}
