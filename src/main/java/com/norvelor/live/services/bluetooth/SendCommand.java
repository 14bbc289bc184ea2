/*
 * Turns a button key into a command string and writes it to the Bluetooth remote through
 * ServeForRemoteControl, reading stored strings from the ControlUtil's control data map. A key
 * lookup either sends the stored string with a vibration or, when nothing is stored, posts a
 * message to the handler, whose toast says whether the key can be learned on the device.
 * sendNormalCommand keeps one flag, isRadix, across calls, so the key it looks up alternates
 * between the plain key and the key with "_r" appended. Byte helpers flip one bit of a frame and
 * rewrite its trailing checksum.
 */
package com.norvelor.live.services.bluetooth;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

/**
 * 发送蓝牙命令
 */
public class SendCommand {

    private ControlUtil mControlUtil;
    /**
     * Flipped on every sendNormalCommand call; when it is true on entry, that call looks up key +
     * "_r".
     */
    private boolean isRadix = false;//下次发送是否使用"_r"键值
    /**
     * A Handler built with no Looper argument binds to the thread that creates this object;
     * message 1 is for a device that can learn keys, 2 for one that cannot, and each shows its
     * toast only when Utility.isFastDoubleClick(2000) returns false.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!Utility.isFastDoubleClick(2000)) {
                        UiUtility.showBlackToast(mControlUtil.getContext(), "该按键没有遥控数据，可长按按键4秒以上进行学习。");
                    }
                    break;
                case 2:
                    if (!Utility.isFastDoubleClick(2000)) {
                        UiUtility.showBlackToast(mControlUtil.getContext(), "该按键没有遥控数据");
                    }
                    break;
            }
        }
    };

    /**
     * Context, control data and the learned-key fields all come from this shared ControlUtil.
     */
    public SendCommand(ControlUtil controlUtil) {
        this.mControlUtil = controlUtil;
    }

    //发送学习命令
    public void sendStudyCommand(String keys, int resIds, String resIdString, BluetoothControlDialog mBluetoothControlDialog) {
        // The key, resource id and text are stored on the shared ControlUtil before the prompt
        // dialog and pick command, so whatever handles the learned data can see which button it is
        // for.
        mControlUtil.getKeysData().setKey(keys);
        mControlUtil.setResid(resIds);
        mControlUtil.setResText(resIdString);
        mBluetoothControlDialog.createPromptDialog();
        ServeForRemoteControl.sendPickCommand(mControlUtil.getContext());
    }

    //获取发送特色按钮指令数据
    public String custom_send_command_data(String value) {
        // Only frames whose byte 1 is zero change: for byte 2 of 0x04, 0x0A or 0x21 one bit of
        // byte 5 is toggled (0x04 with byte 5 = 0x01 gives 0x21) and the checksum is rebuilt; any
        // other frame returns the same string.
        byte[] cmd = Utility.str2Byte(value);
        if (cmd[1] == 0) {
            if (cmd[2] == 0x04) {
                cmd[5] = (byte) (cmd[5] ^ 0x20);
            } else if (cmd[2] == 0x0A) {
                cmd[5] = (byte) (cmd[5] ^ 0x08);
            } else if (cmd[2] == 0x21) {
                cmd[5] = (byte) (cmd[5] ^ 0x10);
            }
            value = Utility.byte2Str(changeCmd(cmd));
        }
        return value;
    }

    //重新计算校验和
    public byte[] changeCmd(byte[] cmd) {
        // Sums every byte but the last in byte arithmetic, so the total wraps mod 256 (0xF0 + 0x20
        // gives 0x10), and returns a copy whose last byte is that sum; the input array is not
        // written.
        byte tmp = 0x00;
        byte[] newcmd = new byte[cmd.length];
        for (int i = 0; i < cmd.length - 1; i++) {
            tmp += cmd[i];
        }
        tmp = (byte) (tmp & 0xff);

        for (int j = 0; j < cmd.length - 1; j++) {
            newcmd[j] = cmd[j];
        }
        newcmd[cmd.length - 1] = tmp;
        return newcmd;
    }

    /**
     * 功能方法 : 发送命令（空调专用）.
     */

    public void sendAirNormalCommand(String key) {
        Log.e("key", "key:" + key);

        // Same lookup and no-data handling as sendNormalCommand, but with the key used as given
        // and no "_r" alternation.
        String byteValue = mControlUtil.getControlData().getData().get(key);
        if (!Utility.isEmpty(byteValue)) {
            Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + byteValue);
            //震动反馈
            PhoneUtil.playVibrate(mControlUtil.getContext());
            ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
        } else {
            if (ServeForRemoteControl.isStudyByDevice(mControlUtil.getContext())) {
                // Removing any pending message of this kind first leaves at most one such toast
                // request queued.
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        }
    }


    /**
     * 功能方法 : 发送命令.
     */

    public void sendNormalCommand(String key) {
        // Trace for key "power": the first call looks up "power" and sets isRadix true; the second
        // looks up "power_r" and sets it false; the third starts over.
        if (isRadix) {
            key = key + "_r";
        }
        isRadix = !isRadix;

        Log.e("key", "key:" + key);

        String byteValue = mControlUtil.getControlData().getData().get(key);
        // isRadix being false here means this call used the "_r" key; if that has no data, the key
        // with every "_r" removed is tried instead.
        if (!isRadix && Utility.isEmpty(byteValue)) {
            String nonradixkey=key.replace("_r","");
            byteValue = mControlUtil.getControlData().getData().get(nonradixkey);
        }
        if (!Utility.isEmpty(byteValue)) {
            Log.e("正常发送命令", "从数据库读取键值为" + key + "的数据是：" + byteValue);
            //震动反馈
            PhoneUtil.playVibrate(mControlUtil.getContext());
            ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
        } else {
            if (ServeForRemoteControl.isStudyByDevice(mControlUtil.getContext())) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                handler.removeMessages(2);
                handler.sendEmptyMessage(2);
            }
        }
    }


    /**
     * 功能方法 : 测试发送按钮指令.
     *
     * @param key
     */
    public void sendTestCommand(String key) {
        // Vibrates before the lookup, so feedback is given even when the key has no data; the
        // empty case shows its toast directly rather than through the handler.
        PhoneUtil.playVibrate(mControlUtil.getContext());
        String byteValue = mControlUtil.getControlData().getData().get(key);
        if (!Utility.isEmpty(byteValue)) {
            ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
        } else {
            UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请重新学习");
        }
    }


    public String getHexStringData(byte[] byteValue) {
        String string = "";
        if (!Utility.isEmpty(byteValue)) {
            // Each byte is masked to 0–255 and printed without padding, with a trailing comma,
            // e.g. {0x0A, (byte) 0xFF} gives "0xa,0xff,".
            for (byte aByteValue : byteValue)
                string += "0x" + Integer.toHexString(aByteValue & 0xFF) + ",";
        }
        return string;
    }

    public void sendKeyValue(String byteValue) {
        // Writes the given command string as it is, with no key lookup.
        if (!Utility.isEmpty(byteValue)) {
            //震动反馈
            PhoneUtil.playVibrate(mControlUtil.getContext());
            ServeForRemoteControl.write(mControlUtil.getContext(), byteValue);
        } else {
            UiUtility.showCustWhiteToast(mControlUtil.getContext(), "该按键没有数据,请重新学习");
        }
    }
}
