/*
 * Routes key presses and learning requests from a remote-control screen to the device driver
 * picked by the remote's connection type. Key data is looked up by key name in the ControlUtil's
 * data map, then sent through a driver-specific path: Wi-Fi 433, RF or other codes, a Calvirio
 * cloud command for YK drivers, or the generic sendCMD. Missing key data is reported by a toast
 * posted through the internal Handler. Learning updates the prompt, icon and finish button of the
 * hosting context, which must implement ICtrlActivitySupport.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverBlueTooth;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.ui.act.StudyActivity;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class SendCommand {
    private ControlUtil mControlUtil;
    private Devices devices;
    /**
     * Flips on every call that reaches the generic send path of sendNormalCommand; on calls where
     * it was true, "_r" is appended to the key name before logging.
     */
    private boolean isRadix = false;
    private String TAG = SendCommand.class.getSimpleName();

    public SendCommand(ControlUtil controlUtil) {
        mControlUtil = controlUtil;
        // The driver is fetched from the driver manager singleton by the remote's connection type;
        // setDevices can replace it later.
        devices = DeviceDriverManager.instanceDriverManager().getDevices(controlUtil.getControl().getConnType());
    }

    public void setDevices(Devices devices) {
        this.devices = devices;
    }

    public void sendStudyCommand(String name, Devices devices) {
        // The key name is recorded in the keys data before learning starts, in every branch.
        mControlUtil.getKeysData().setKey(name);
        boolean isYK = devices instanceof DriverYK;
        if (isYK) {
            DriverYK mDriverYK = (DriverYK) devices;
            // A YK driver with a study code publishes that code to the "down/" + did topic instead
            // of calling startLearn.
            if (!TextUtils.isEmpty(mDriverYK.getStudyCode())) {
                WANManager.instanceWANManager().publishMessage("down/" + mDriverYK.getDid(), mDriverYK.getStudyCode());
            } else {
                devices.startLearn("", "");
            }
        } else {
            devices.startLearn("", "");
        }
        // Wi-Fi and YK learning share one prompt, icon and finish label; every other driver gets
        // the infrared prompt.
        if (devices instanceof DriverWifi || isYK) {
            //wifi学习时提示文字和红外有些许差别
            ((ICtrlActivitySupport) mControlUtil.getContext()).getpromptTv().setText(R.string.device_learning);
            View iv_studyctrl = ((ICtrlActivitySupport) mControlUtil.getContext()).getView(R.id.ivb2);
            if (iv_studyctrl != null) {
                ImageView ivb2 = (ImageView) iv_studyctrl;
                ivb2.setImageResource(R.mipmap.study_ctrl);
                ivb2.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            View finishBtn = ((ICtrlActivitySupport) mControlUtil.getContext()).getView(R.id.finish_btn);
            if (finishBtn != null) {
                ((Button) finishBtn).setText(R.string.over);
            }
            // showContent(-100, "") is only sent when the context's handler is a
            // BluetoothControlHandler with a server attached.
            if (((ICtrlActivitySupport) mControlUtil.getContext()).getHandler() != null && ((ICtrlActivitySupport) mControlUtil.getContext()).getHandler() instanceof BluetoothControlHandler) {
                BluetoothControlHandler bluetoothControlHandler = (BluetoothControlHandler) ((ICtrlActivitySupport) mControlUtil.getContext()).getHandler();
                ControlHandler.HandlerServer ivStudyCtrlServer = bluetoothControlHandler.getHandlerServer();
                if (ivStudyCtrlServer != null) {
                    ivStudyCtrlServer.showContent(-100, "");
                }
            }
        } else {
            //红外学习的提示文字
            ((ICtrlActivitySupport) mControlUtil.getContext()).getpromptTv().setText(R.string.prompt_learn);
        }
        StudyActivity.isCanBack = false;
    }

    public void sendStopLearn(Devices devices) {
        if (devices != null) {
            devices.learnStop();
        }
    }

    /**
     * Copies every byte but the last and puts the 8-bit sum of those bytes in the last slot, e.g.
     * {0x01,0x02,0x03,0x00} becomes {0x01,0x02,0x03,0x06}. An empty array throws
     * ArrayIndexOutOfBoundsException at the final store.
     */
    public byte[] changeCmd(byte[] send) {
        byte cmdnum = (byte) 0x00;
        byte checksum = (byte) 0x00;
        for (int i = 0; i < send.length - 1; i++) {
            // Byte addition wraps modulo 256, so 0xF0 + 0x20 leaves 0x10.
            cmdnum += send[i];
        }
        checksum = (byte) (cmdnum & 0xff);
        byte[] newsend = new byte[send.length];
        for (int i = 0; i < send.length - 1; i++) {
            newsend[i] = send[i];
        }
        newsend[send.length - 1] = checksum;
        return newsend;
    }

    public void sendAirNormalCommand(String key, RemoteControl rc) {
        if (devices == null)
            return;
        Logger.e("sendAirNormalCommand", "key:" + key);
        RemoteControlData data = mControlUtil.getControlData().getData().get(key);
        if (Utility.isEmpty(data) || Utility.isEmpty(data.getRcdValue())) {
            // Message 1 means the driver is in study mode, message 2 means it is not. Removing any
            // pending copy first keeps repeated presses to one queued toast.
            if (devices.getDriverParams().isStudy()) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
            return;
        }
        Logger.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + data);
        UiUtility.playVibrate(mControlUtil.getContext());
        // YK drivers take the full routing of sendNormalCommand; the others get the remote's zip
        // as algorithm type and are sent directly.
        if (devices instanceof DriverYK) {
            sendNormalCommand(key, rc);
        } else {
            data.setDefaultAlgorithmType(mControlUtil.getControl().getZip());
            devices.sendCMD(data);
        }
    }

    public void sendNormalCommand(String name, RemoteControl rc) {
        if (devices == null)
            return;
        RemoteControlData data = mControlUtil.getControlData().getData().get(name);
        // The code type is set on the driver before any branch, so the generic sendCMD also sees
        // it.
        devices.setCodeType(mControlUtil.getCodeType());
        if (devices instanceof DriverWifi) {//wifi
            if (Utility.isEmpty(data)) {
                return;
            }
            // Remotes with bid 3168 always send their data as 433, whatever their RF flag or code
            // type.
            if (mControlUtil.getControl() != null && mControlUtil.getControl().getBid() == 3168) {
                UiUtility.playVibrate(mControlUtil.getContext());
                ((DriverWifi) devices).send433(mControlUtil.getControlData().getData().get(name).getRcdValue());//固定发送433的数据
                return;
            }
            // rf的内容就走射频发送的通道
            if (rc.isRf()) {
                UiUtility.playVibrate(mControlUtil.getContext());
                ((DriverWifi) devices).send(rc.getBid(), data.getRcdValue(), rc.getZip());
                return;
            }
            // Only CODE_433 and CODE_OTHER return here; other code types continue to the generic
            // send path.
            switch (mControlUtil.getCodeType()) {
                case CODE_433:
                    UiUtility.playVibrate(mControlUtil.getContext());
                    ((DriverWifi) devices).send433(data.getRcdValue());
                    return;
                case CODE_OTHER:
                    UiUtility.playVibrate(mControlUtil.getContext());
                    ((DriverWifi) devices).sendYlt(data.getRcdValue());
                    return;
                default:
            }
        } else if (devices instanceof DriverYK) {//yk
            // This if has no braces, so the else below pairs with it. With no rc, no DID or no
            // server id (a two-way device's remote: its keys are the frames made for its path),
            // only CODE_433 is sent here; other code types fall through to the generic send path.
            if (rc == null || TextUtils.isEmpty(Contants.DID) || TextUtils.isEmpty(rc.getServerId()))
                switch (mControlUtil.getCodeType()) {
                    case CODE_433:
                        UiUtility.playVibrate(mControlUtil.getContext());
                        devices.sendCMD(data);
                        return;
                    default:
                }
            else {
                // The SB type is parsed with Integer.valueOf, so a non-numeric value throws
                // NumberFormatException; the RF flag is passed as "1" or "0".
                Calvirio.instance().sendCmd(rc, Contants.DID,
                        rc.getServerId(), name, Integer.valueOf(rc.getRcSBType()), rc.getStudy_id(), rc.isRf() ? "1" : "0");
                UiUtility.playVibrate(mControlUtil.getContext());
                return;
            }
        }
        // Data was already read by the unsuffixed name, so the suffix changes only the logged name
        // and the fallback lookup below.
        if (isRadix) {
            name += "_r";
        }
        isRadix = !isRadix;
        Logger.d(TAG, "key:" + name);
        if (!isRadix) {
            // The fallback runs only on calls that used the suffix, and looks the key up again
            // without "_r".
            if (Utility.isEmpty(data) || Utility.isEmpty(data.getRcdValue())) {
                data = mControlUtil.getControlData().getData().get(name.replace("_r", ""));
            }
        }
        // Returning here sends nothing and shows no toast, but isRadix has already flipped.
        if (Utility.isEmpty(data)) {
            return;
        }
        Logger.d(TAG, "从数据库读取键值为" + name + "的数据是：" + data);
        UiUtility.playVibrate(mControlUtil.getContext());
        data.setDefaultAlgorithmType(mControlUtil.getControl().getZip());
        // A Bluetooth driver is pointed at the BLE device that is current at this moment before
        // each send.
        if (devices instanceof DriverBlueTooth) {
            ((DriverBlueTooth) devices).setDevice(YKBleManager.instanceBleManager().getCurBle());
        }
        devices.sendCMD(data);
    }

    public void sendTestCommand(String name) {
        UiUtility.playVibrate(mControlUtil.getContext());
        RemoteControlData data = mControlUtil.getControlData().getData().get(name);
        // The data entry for the name must exist; a missing entry throws NullPointerException
        // here. An empty value asks the user to relearn the key.
        if (!Utility.isEmpty(data.getRcdValue())) {
            data.setDefaultAlgorithmType(mControlUtil.getControl().getZip());
            devices.sendCMD(data);
        } else {
            UiUtility.showCustWhiteToast(mControlUtil.getContext(), R.string.key_no_data_relearn);
        }
    }

    /**
     * A Handler built with no arguments binds to the Looper of the constructing thread, so
     * SendCommand must be created on a thread that has one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The toast is skipped whenever Utility.isFastDoubleClick(2000) reports true.
                    if (!Utility.isFastDoubleClick(2000)) {
                        // The message text is resolved by resource name at runtime through
                        // ResourceManager rather than by a generated id.
                        UiUtility.showBlackToast(mControlUtil.getContext(), mControlUtil
                                .getContext().getString(ResourceManager.getIdByName(mControlUtil
                                        .getContext(),
                                ResourceManager.string,
                                "key_nodata_study")));
                    }
                    break;
                case 2:
                    if (!Utility.isFastDoubleClick(2000)) {// 2秒过滤
                        UiUtility.showBlackToast(mControlUtil.getContext(), mControlUtil
                                .getContext().getString(ResourceManager.getIdByName(mControlUtil
                                        .getContext(),
                                ResourceManager.string,
                                "key_nodata")));
                    }
                    break;
            }
        }
    };

    /**
     * Bytes are written without zero padding and each one is followed by a comma, e.g. {0x0A,
     * (byte)0xFF} gives "0xa,0xff,". The & 0xff stops sign extension, which would turn -1 into
     * "ffffffff".
     */
    public String getHexStringData(byte[] data) {
        if (Utility.isEmpty(data)) {
            return "";
        }
        String str = "";
        for (byte datum : data) {
            str += "0x" + Integer.toHexString(datum & 0xff) + ",";
        }
        return str;
    }
}
