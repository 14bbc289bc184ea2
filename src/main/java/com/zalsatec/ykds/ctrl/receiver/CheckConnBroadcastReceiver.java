/*
 * Updates a connection indicator image when a connect-state broadcast arrives. For the Wi-Fi state
 * action, the indicator shows whether the configured device is online, checked through the Wi-Fi
 * config manager by MAC or through the WAN manager by device id, depending on Contants.VE. Any
 * other action is handled as a headset-plug status: the Wi-Fi driver flag is cleared, the system
 * volume is set from stored values, and the saved connect type decides the indicator.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.Contants;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;

public class CheckConnBroadcastReceiver extends BroadcastReceiver {

    ImageView mIv;

    DeviceDriverManager mDriverManager;


    public CheckConnBroadcastReceiver(ImageView iv) {
        this.mIv = iv;
        mDriverManager = DeviceDriverManager.instanceDriverManager();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.e("CheckConnBroadcastReceiver", "action:" + action);
        if (action.equals("com.pelvilix.live.wifi_connect_state")) {

            Logger.e("CheckConnBroadcastReceiver", "connStatus:" + intent.getIntExtra("connStatus", 0));

            // For these three device types, online state is looked up by MAC. A missing MAC or
            // manager leaves the indicator dark.
            if (Contants.VE == Contants.DEVICE_TYPE_APPLE_V1 || Contants.VE == Contants.DEVICE_TYPE_APPLE_V2 || Contants.VE == Contants.DEVICE_TYPE_SUPER_SWITCH) {
                if (!TextUtils.isEmpty(Contants.MAC) && WifiConfigManager.instanceWifiConfigManager() != null) {
                    boolean isOnline = WifiConfigManager.instanceWifiConfigManager().isMacDeviceOnline(Contants.MAC);
                    mIv.setImageResource(isOnline ? R.drawable.yk_ctrl_green_indicator : R.drawable.yk_ctrl_indicatordark);
                } else {
                    mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
                }
            } else if (Contants.VE == Contants.DEVICE_TYPE_YK_APPLE_V1) {
                if (WANManager.instanceWANManager() != null && !TextUtils.isEmpty(Contants.DID)) {
                    YkDevice device = WANManager.instanceWANManager().getWanDevices(Contants.DID);
                    if (device != null && device.isOnline()) {
                        mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
                    } else {
                        mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
                    }
                } else {
                    mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
                }
            }

        } else {
            // Every non-Wi-Fi action is treated as a headset or audio event, and it first marks
            // the Wi-Fi driver as disconnected.
            DriverWifi.CONN_STATUS = false;

            CtrlDataUtils utils = new CtrlDataUtils(context, "ykan_ctrl");

            int headsetNum = intent.getIntExtra("headset_plug_status", 0);
            // A positive headset_plug_status means a dongle is plugged in. The volume is set to
            // the stored strength, and the connect type is saved as "audio" if the first audio
            // driver is connected, otherwise "audiotwo".
            if (headsetNum > 0) {
                AudioUtil.setSystemVolume(context, utils.getStrength());

                if (DriverAudio.CONN_STATUS) {
                    YKanDataUtils.setKeyValue(context, "device_connect_type", "audio");
                } else {
                    YKanDataUtils.setKeyValue(context, "device_connect_type", "audiotwo");
                }

                mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
            } else {
                // When the dongle is unplugged, the volume goes back to the stored audio level.
                // The indicator stays green if the saved connect type is "wifi" or "ykwifi".
                AudioUtil.setSystemVolume(context, utils.getAudio());
                if ("wifi".equals(YKanDataUtils.getKeyStrValue(context, "device_connect_type")) ||
                        "ykwifi".equals(YKanDataUtils.getKeyStrValue(context, "device_connect_type"))) {
                    mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
                } else {
                    // Otherwise, a built-in IR emitter that is not a UEI device counts as
                    // connected, and its model is saved as the connect type.
                    if (mDriverManager.isHaveIR() && !mDriverManager.isUEIDevice()) {
                        mIv.setImageResource(R.drawable.yk_ctrl_green_indicator);
                        YKanDataUtils.setKeyValue(context, "device_connect_type", mDriverManager.getDeviceModel());
                    } else {
                        mIv.setImageResource(R.drawable.yk_ctrl_indicatordark);
                    }
                }
            }
        }
    }
}
