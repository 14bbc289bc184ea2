/*
 * Builds air-conditioner command frames and writes them to the Bluetooth remote through
 * ServeForRemoteControl. A template frame, stored under the AIRCON key of AirConditionControlByte,
 * is loaded by the two-argument constructor or by setAirConditionarray and kept in
 * airConditionarray; without it the builders show a toast or do nothing. Each builder overwrites
 * bytes 4 to 10 of that same array with the temperature and with entries picked from
 * AirConditionControlByte tables, adds a byte-sum checksum, logs the frame in hex and hands it to
 * one of the two byte senders. Because the template is changed in place, each call starts from
 * what the previous call left.
 */
package com.norvelor.live.services.bluetooth;

import android.content.Context;

import com.norvelor.live.entities.AirConditionControlByte;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

/**
 * 发送空调控制命令的类
 */
public class SendCommandOfAirCondition {
    //空调控制命令的数据
    private byte[] airConditionarray;
    //当前遥控器的信息的对象
    private RemoteControl currRc;
    //控制数据的对象
    private ControlData mControlData;
    //控制中每个空调按钮的数值的意义
    private AirConditionControlByte mAirConditionControlByte;
    //上下文
    private Context mContext;

    /**
     * 方法功能 : 默认构造一个对象.
     *
     * @param context
     */
    public SendCommandOfAirCondition(Context context) {
        //初始化上下文
        mContext = context;

        //初始化控制中每个空调按钮的数值的意义
        mAirConditionControlByte = new AirConditionControlByte();
    }

    /**
     * 方法功能 : 默认构造一个对象.
     *
     * @param context
     */
    public SendCommandOfAirCondition(Context context, ControlUtil mControlUtil) {
        // 初始化上下文
        mContext = context;

        // 初始化控制中每个按键的数值的意义
        mAirConditionControlByte = new AirConditionControlByte();
        Log.i("wave", "SendCommandOfAirCondition start");
        //初始化遥控器信息和控制列表信息
        currRc = mControlUtil.getControl();
        // currRc and mControlData both come from the same ControlUtil, so setAirConditionarray
        // later compares new remotes against this one.
        mControlData = mControlUtil.getControlData();
        Log.i("wave", "SendCommandOfAirCondition end");
        // The template is read from the remote's own data map, not from mControlData; when the
        // remote, its map or the AIRCON entry is empty, airConditionarray stays null and later
        // builders take their no-data branch.
        if (!Utility.isEmpty(currRc) && !Utility.isEmpty(currRc.getRcDatas())) {
            //设置空调控制命令
            String temp = currRc.getRcDatas().get(mAirConditionControlByte.getAIRCON());
            if (!Utility.isEmpty(temp)) {
                airConditionarray = Utility.str2Byte(temp);
            }

        }

    }

    /**
     * 方法功能 : 获取airConditionarray.
     */
    public byte[] getAirConditionarray() {
        // Returns the field itself, not a copy, so changes made by the caller reach the next frame
        // built here.
        return airConditionarray;
    }

    /**
     * 方法功能 : 设置airConditionarray.
     *
     * @param airConditionarray
     */
    public void setAirConditionarray(byte[] airConditionarray) {
        // Stores the caller's array itself; later builders write into it.
        this.airConditionarray = airConditionarray;
    }

    /**
     * 方法功能 : 设置空调空调数据.
     */
    public void setAirConditionarray(RemoteControl rc) {

        // When Utility.isEmpty(rc) is true, nothing changes and the current template is kept.
        if (!Utility.isEmpty(rc)) {

            // With an id, a remote that differs from currRc by equals reinitialises mControlData
            // and becomes currRc, and the AIRCON string is read from mControlData; without an id
            // it is read from the remote's own map and currRc is kept.
            String temp = null;

            //设置遥控器
            if (!Utility.isEmpty(rc.getRcId())) {
                // 判断一下新获取的遥控器是否和之前在这个类中保存的遥控器相同
                if (!rc.equals(currRc)) {
                    // 如果不是同一台遥控器，则需要重新初始化控制数据
                    mControlData.initData(rc);
                    // 重置新的遥控器数据到内存中
                    currRc = rc;
                }
                // 从控制数据对象中读取当前按钮命令
                temp = mControlData.getData().get(mAirConditionControlByte.getAIRCON());
            } else {
                // 从遥控器对象中读取当前按钮命令
                temp = rc.getRcDatas().get(mAirConditionControlByte.getAIRCON());
            }
            // An empty AIRCON entry keeps the previous template instead of clearing it.
            if (!Utility.isEmpty(temp)) {
                airConditionarray = Utility.str2Byte(temp);
            }
        }
    }


    /**
     * 功能方法 : 发送空调命令.
     */
    public void sendNormalByteOfAirCondition(byte[] byteValue) {
        //震动反馈
        PhoneUtil.playVibrate(mContext);
        // The vibration has already played even when there is nothing to send; the empty-case
        // toast offers long-press learning only when ServeForRemoteControl.isStudyByDevice is
        // true.
        if (null != byteValue && byteValue.length > 0) {
            ServeForRemoteControl.write(mContext, Utility.byte2Str(byteValue));
        } else {
            if (ServeForRemoteControl.isStudyByDevice(mContext)) {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
            } else {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据,请点击“设置”进行编辑");
            }
        }

    }

    /**
     * 功能方法 : 测试发送按钮指令
     *
     * @param byteValue
     */

    public void sendTestByteOfAirCondition(byte[] byteValue) {

        // Same checks and toasts as sendNormalByteOfAirCondition, without the vibration.
        if (null != byteValue && byteValue.length > 0) {
            ServeForRemoteControl.write(mContext, Utility.byte2Str(byteValue));
        } else {
            if (ServeForRemoteControl.isStudyByDevice(mContext)) {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据，可长按按键4秒以上进行学习，或点击“设置”进行匹配。");
            } else {
                UiUtility.showCustWhiteToast(mContext, "该按键没有数据,请点击“设置”进行编辑");
            }
        }
    }


    //以十六进制打印命令数据
    public void systemData(byte[] array) {
        String string = " ";
        // Bytes are masked to 0–255 and printed unpadded after spaces, e.g. {0x0A, (byte) 0xFF}
        // logs "  a ff".
        for (int i = 0; i < array.length; i++) {
            string += " " + Integer.toHexString(array[i] & 0xff);
        }
        Log.e("发送的命令:", string);
    }


    /*******************************************************************/


    // [发送指令] 温度变化
    public void sendTesCommandFromAirConditionOfStudy(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        if (!Utility.isEmpty(airConditionarray)) {
            // The frame keeps the template's length: the checksum below is summed over every byte
            // before the last and replaces the last byte instead of being appended.
            byte[] newCmd = new byte[airConditionarray.length];
            Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
            // Byte 1 is forced to 1 only in this builder; the others leave byte 1 as the template
            // has it.
            airConditionarray[1] = 1;
            // Each table index is taken modulo the table length, so a non-negative counter cycles
            // through the table: with 4 entries, 6 selects entry 2.
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            // byteValue keeps the low 8 bits of the temperature, e.g. 26 becomes 0x1A.
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            byte tmp = 0x00;
            for (int j = 0; j < airConditionarray.length - 1; j++) {
                tmp += airConditionarray[j];
            }

            tmp = (byte) (tmp & 0xff);
            // The whole template is copied, then its last slot is overwritten with the checksum.
            for (int i = 0; i < airConditionarray.length; i++) {
                newCmd[i] = airConditionarray[i];
            }
            newCmd[airConditionarray.length - 1] = tmp;
            systemData(newCmd);
            sendTestByteOfAirCondition(newCmd);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }
    }

    // [发送指令] 温度变化
    public void sendTesCommand(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        if (!Utility.isEmpty(airConditionarray)) {
            // One byte longer than the template: the checksum covers every template byte, its last
            // included, and is appended, so a 12-byte template gives a 13-byte frame.
            byte[] newCmd = new byte[airConditionarray.length + 1];
            Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            byte tmp = 0x00;
            for (int j = 0; j < airConditionarray.length; j++) {
                tmp += airConditionarray[j];
            }

            tmp = (byte) (tmp & 0xff);
            for (int i = 0; i < airConditionarray.length; i++) {
                newCmd[i] = airConditionarray[i];
            }
            newCmd[airConditionarray.length] = tmp;
            systemData(newCmd);
            // Built as a full frame but sent through the test path, so no vibration is played by
            // this method.
            sendTestByteOfAirCondition(newCmd);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }
    }

    // [发送指令] 温度变化
    public void sendTesCommandFromAirCondition(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        //震动反馈
        PhoneUtil.playVibrate(mContext);
        // Vibrates before the data check, then builds and appends the checksum just as
        // sendTesCommand does and sends through the test path, which adds no second vibration.
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] newCmd = new byte[airConditionarray.length + 1];
            Log.e("num:", "temperature：" + temperature + "openorcloseNum：" + openorcloseNum);
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            byte tmp = 0x00;
            for (int j = 0; j < airConditionarray.length; j++) {
                tmp += airConditionarray[j];
            }

            tmp = (byte) (tmp & 0xff);
            for (int i = 0; i < airConditionarray.length; i++) {
                newCmd[i] = airConditionarray[i];
            }
            newCmd[airConditionarray.length] = tmp;
            systemData(newCmd);
            sendTestByteOfAirCondition(newCmd);
        } else {
            UiUtility.showToast(mContext, "没有数据");
        }
    }

    // [发送指令] 温度变化
    public void sendNormalCommandFromAirCondition(int temperature, int airQuantityNum, int notautoWindDirectionNum, int autoWindDirectionNum, int openorcloseNum, int ChangekeyNum, int modeNum) {
        // With no template this method returns without any toast, unlike the other builders.
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] newCmd = new byte[airConditionarray.length + 1];
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openorcloseNum % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(temperature).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[ChangekeyNum % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum % mAirConditionControlByte.getMode().length];

            // Summed as an int over signed bytes and masked to the low 8 bits, which gives the
            // same checksum as byte arithmetic: 0x7F + 0x02 gives 0x81 either way.
            int tmp = 0x00;
            for (int j = 0; j < airConditionarray.length; j++) {
                tmp += airConditionarray[j];
            }

            tmp = (tmp & 0xff);
            for (int i = 0; i < airConditionarray.length; i++) {
                newCmd[i] = airConditionarray[i];
            }
            newCmd[airConditionarray.length] = Integer.valueOf(tmp).byteValue();
            systemData(newCmd);
            // Sent through sendNormalByteOfAirCondition, so this is the builder path that plays
            // the vibration after building.
            sendNormalByteOfAirCondition(newCmd);
        }
    }


    /**
     * Returns the instance whose tables and AIRCON key this object uses; each constructor creates
     * its own.
     */
    public AirConditionControlByte getAirConditionControlByte() {
        return mAirConditionControlByte;
    }
}
