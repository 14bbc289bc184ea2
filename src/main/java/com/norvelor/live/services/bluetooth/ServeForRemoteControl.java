/*
 * Static helpers that route UI code to the remote-control hardware through DeviceCtrl. Each method
 * re-fetches DeviceCtrl.getInstance with the application context and stores the result in the
 * shared static deviceCtrl field, then queries or drives the device it returns. Most calls pass a
 * null handler; sendPickCommand and write pass the ControlActivity's handler when the context is
 * one. sendCommand checks a remote's stored key data before writing one command string.
 * initImageViewControl resets the device for the saved remote's connection type and then shows the
 * connection state.
 */
package com.norvelor.live.services.bluetooth;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import com.norvelor.live.R;
import com.norvelor.live.activity.ControlActivity;
import com.norvelor.live.devices.BlueTooth;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.RepeatTime;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

public class ServeForRemoteControl {

    /**
     * Overwritten by nearly every method below, so it holds whatever instance the most recent call
     * fetched.
     */
    public static DeviceCtrl deviceCtrl = null;

    public static boolean isUsedDevice(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        // Only a status of exactly 1 counts as in use; every other value yields false.
        boolean flag = deviceCtrl.getDevice().getStatus() == 1;
        Log.i("wave", "isUsedDevice: flag"+flag);
        return flag;
    }

    public static boolean isConnedDevice(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        // Connected means getConnStatus() returns 1; any other value is reported as not connected.
        boolean flag = deviceCtrl.getDevice().getConnStatus() == 1;
        Log.i("wave", "isConnedDevice: flag"+flag);
        return flag;
    }

    public static void requestConnDevice(Context mContext, Handler handler) {
        // The connection request goes out only for a device in use; isUsedDevice has already
        // refreshed deviceCtrl before the re-fetch below.
        if (isUsedDevice(mContext)) {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
            deviceCtrl.getDevice().reqConnDevice(handler);
        }
    }

    public static boolean isBlueTooth(Context mContext) {
        boolean flag = false;
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        if (deviceCtrl.getDevice() instanceof BlueTooth) {
            flag = true;
        }
        return flag;
    }

    public static void sendPickCommand(Context mContext) {
        if (mContext instanceof ControlActivity) {
            // Passing the activity's handler lets results of the learn request reach the screen
            // that started it.
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), ((ControlActivity) mContext).getHandler());
        } else {
            // Outside ControlActivity a fresh ControlHandler is supplied instead of null, unlike
            // write and the other helpers.
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), new ControlHandler());
        }
        deviceCtrl.getDevice().startLearn("", "");
    }

    public static void write(Context mContext, String cmd) {
        if (mContext instanceof ControlActivity) {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), ((ControlActivity) mContext).getHandler());
        } else {
            deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        }
        deviceCtrl.getDevice().sendCMD(cmd);
    }

    public static void close(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        deviceCtrl.getDevice().close();
    }

    public static void sendCommand(Context context, RemoteControl remoteControl, String key) {
        // Three checks run in order: no record, no key-data map, then no entry for this key; each
        // shows a toast and sends nothing.
        if (Utility.isEmpty(remoteControl)) {
            String text = "此遥控器没有数据";
            UiUtility.showToast(context, text);
            return;
        }
        if (Utility.isEmpty(remoteControl.getRcDatas())) {
            String type = remoteControl.getRcSBType();
            // The remote's type string is turned into a number with 0 as the second argument, so
            // getKeyCH can name the missing key in the message.
            int typeOfInt = Utility.CInt(type, 0);
            String keyCH = RemoteControlUtil.getKeyCH(typeOfInt, key);
            String text = String.format(context.getResources().getString(R.string.no_remocontrol_command), keyCH);
            UiUtility.showToast(context, text);
            return;
        }

        // The map value stored under the key is the command string handed unchanged to write.
        String byteValue = remoteControl.getRcDatas().get(key);
        if (Utility.isEmpty(byteValue)) {
            String text = "此遥控器没有数据";
            UiUtility.showToast(context, text);
        } else {
            // Vibration happens only on the branch that actually sends a command.
            PhoneUtil.playVibrate(context);
            write(context, byteValue);
        }
    }

    public static boolean isStudyByDevice(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        return deviceCtrl.isStudyByDevice();
    }

    public static boolean hTCIrDevice(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        // The model name is upper-cased before the vendor check, so the comparison uses that form
        // of Build.MODEL.
        String model = Build.MODEL.toUpperCase();
        return deviceCtrl.hTCIrDevice(model);
    }

    public static DeviceCtrl getDeviceCtrl(Context ctx) {
        // Fetches only while the field is still null; after any other helper has run, the stored
        // instance is returned as is.
        if(deviceCtrl == null){
            deviceCtrl = DeviceCtrl.getInstance(ctx.getApplicationContext(), null);
        }
        return deviceCtrl;
    }

    public static boolean isByoIR(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        String model = Build.MODEL.toUpperCase();
        // True as soon as any vendor IR check matches; the last check takes the context rather
        // than the model string.
        return deviceCtrl.samsungIrDevice(model) ||
                deviceCtrl.hTCIrDevice(model) ||
                deviceCtrl.xiaomiIrDevice(model) ||
                deviceCtrl.ueiHuaweiDevice(model) ||
                deviceCtrl.ueiOppoDevice(model) ||
                deviceCtrl.ueiLgDevice(model) || deviceCtrl.ueiOtherDevice(mContext);
    }

    public static String getDeviceModel(Context mContext) {
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        return deviceCtrl.getDeviceModel(mContext);
    }

    public static void initImageViewControl(Context context, Button imageView, Handler handler) {
        String deviceId = DataUtils.getKeyStrValue(context, DataUtils.STB_USED_DEVICEID);
        // Without a saved device id there is no remote to load, so the error icon is shown and the
        // label is cleared.
        if (Utility.isEmpty(deviceId)) {
            imageView.setBackgroundResource(R.drawable.control_connect_error);
            imageView.setText("");
            return;
        }

        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(context);
        RemoteControl rc = businessRemoteControl.getRemoteControl(deviceId);
        if (rc == null || Utility.isEmpty(rc.getConnType())) {
            imageView.setText("");
            imageView.setBackgroundResource(R.drawable.control_connect_error);
            return;
        }
        String connType = rc.getConnType();

        // The device is reset for the saved connection type before the status check, so
        // isConnedDevice reports on the device that type selects.
        getDeviceCtrl(context).resetDevice(context,handler,connType);
        boolean flag = isConnedDevice(context);
        if (flag == true) {
            imageView.setBackgroundResource(R.drawable.control_connect_succes);
        } else {
            imageView.setBackgroundResource(R.drawable.control_connect_error);
        }
    }

    /**
     * 根据连接方式获取重复发送时间
     */
    public static int getIntervalTimeByConnectType(Context mContext, String connectType) {
        int reTime;
        deviceCtrl = DeviceCtrl.getInstance(mContext.getApplicationContext(), null);
        // connectType goes through the same vendor checks isByoIR applies to the phone model;
        // ueiOtherDevice ignores connectType, so when it is true the ARM time is returned for any
        // type.
        if (deviceCtrl.samsungIrDevice(connectType) || deviceCtrl.hTCIrDevice(connectType)
                || deviceCtrl.xiaomiIrDevice(connectType) || deviceCtrl.ueiHuaweiDevice(connectType)
                || deviceCtrl.ueiOppoDevice(connectType) || deviceCtrl.ueiLgDevice(connectType) || deviceCtrl.ueiOtherDevice(mContext)) {
            return RepeatTime.ARM.getTime();
        } else if (connectType.equals("bttwo")) {
            reTime = RepeatTime.BLUETOOTH.getTime();
        } else if (connectType.equals("audio")) {
            reTime = RepeatTime.AUDIO.getTime();
        } else {
            reTime = RepeatTime.BLUETOOTH.getTime();
        }
        return reTime;
    }
}
