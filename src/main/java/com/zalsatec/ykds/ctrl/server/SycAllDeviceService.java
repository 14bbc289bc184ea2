/*
 * Uploads every local remote control that has a local rc id and a server id but no cloud id yet,
 * for a logged-in user. onHandleIntent loads the full list and starts one SycDeviceT thread per
 * unsynced remote. Each thread sends a "b" sync request and, on ret_code 1, stores the returned
 * cloud id back in the local row. The threads run in parallel and are not joined, so
 * onHandleIntent returns before the uploads finish.
 */
package com.zalsatec.ykds.ctrl.server;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.Utility;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;
import java.util.Map;

public class SycAllDeviceService extends IntentService {
    private static final String TAG = SycAllDeviceService.class.getName();
    /**
     * Set at the start of each onHandleIntent and read by SycDeviceT when it saves a synced
     * remote.
     */
    BusinessRemoteControl businessRemoteControl;

    public SycAllDeviceService() {
        super(TAG);

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        businessRemoteControl = new BusinessRemoteControl(this);
        Map<String, Object> pelvilixOauth = DataUtils.getPelvilixOauth(this);
        String uid = (String) pelvilixOauth.get(UserInfo.UID);
        if (!TextUtils.isEmpty(uid)) {//表示是登录用户
            BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(getBaseContext());
            List<RemoteControl> remoteControlList = businessRemoteControl.getRemoteControlList(null);
            for (RemoteControl remoteControl : remoteControlList) {
                String rcId = remoteControl.getRcId();
                String serverId = remoteControl.getServerId();
                if (!TextUtils.isEmpty(rcId) && !TextUtils.isEmpty(serverId)) {
                    String cloud_id = remoteControl.getCloud_id();
                    // An empty cloud id means the server has not stored this remote yet, so only
                    // these remotes get a sync thread.
                    if (TextUtils.isEmpty(cloud_id)) {//表示还没有与服务器同步
                        new SycDeviceT(getBaseContext(), uid, remoteControl).start();
                    }
                }
            }
        }
    }

    /**
     * Worker thread that builds the sync fields for one remote from its local row and posts them.
     */
    class SycDeviceT extends Thread {
        RemoteControl remoteControl;
        String uid;
        Context context;

        public SycDeviceT(Context context, String uid, RemoteControl remoteControl) {
            this.remoteControl = remoteControl;
            this.uid = uid;
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            String rc_name = remoteControl.getRcName();//rc_name,
            String deviceAddr = remoteControl.getDeviceAddr();//ir_device_id,
            String rc_id = remoteControl.getServerId();//rc_id
            // Command type "1" sends the server id as rc_id; a learned remote with a study id
            // sends that id instead, with type "2".
            String rc_command_type = "1";
            if (remoteControl != null && !TextUtils.isEmpty(remoteControl.getStudy_id())) {//自定学习按键
                rc_id = remoteControl.getStudy_id();
                rc_command_type = "2";
            }
            //ir_device_type,
            int ir_device_type = 0;
            String connType = remoteControl.getConnType();
            int deviceType = Utility.getIrDeviceType(connType);
            int wifi_version = remoteControl.getWifi_version();
            // The device type comes from the connection type unless a non-zero wifi_version is
            // set, which takes priority. For example, a connType that maps to 1 with wifi_version
            // 3 gives 3, and with wifi_version 0 it stays 1.
            int i = deviceType;
            if (wifi_version != 0) {
                i = wifi_version;
            }
            ir_device_type = i;
            int zone = 0;
            // Room id 1000 is sent as zone 0; any other room id is sent unchanged.
            if (remoteControl != null && remoteControl.getRoom_id() != 1000) {
                zone = remoteControl.getRoom_id();
            }
            YkanCtrlImpl business = new YkanCtrlImpl(context);
            BaseTResult baseTResult = business.synUserRemoteDevice("b", "0", uid, rc_id, rc_name, deviceAddr
                    , rc_command_type, ir_device_type, zone, remoteControl.getProvider(), remoteControl.getSub_type());
            if (baseTResult != null) {
                Logger.e(SycAllDeviceService.TAG, baseTResult.toString() + "--------" + remoteControl.toString());
                int ret_code = baseTResult.getRet_code();
                if (ret_code == 1) {
                    if (remoteControl != null) {
                        // On ret_code 1 the server returns the new cloud device id in ret_msg. It
                        // is saved together with the remote's name as room name and its address as
                        // ir device id.
                        remoteControl.setCloud_id(baseTResult.getRet_msg());//返回成功后，返回device_id
                        remoteControl.setRoomName(rc_name);
                        remoteControl.setRoom_name(rc_name);
                        remoteControl.setIr_device_id(deviceAddr);
                        businessRemoteControl.updateRemoteControlByID(remoteControl);
                    }
                }
            }

        }
    }
}
