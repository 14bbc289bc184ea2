/*
 * Builds and sends air-conditioner infrared frames. A stored byte frame is taken from the current
 * remote's saved data, and selected positions are overwritten with codes picked from the tables in
 * AirConditionControlByte. A checksum byte is then added, and the result is handed as a string to
 * the driver chosen by the remote's connection type. The frame array is edited in place and kept
 * between calls, so each send starts from the bytes left by the previous one. getAirStatus turns
 * an Air state into labelled keys using the same tables.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirKey;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv1.AirConditionControlByte;
import com.zalsatec.ykds.ctrl.model.airv1.AirMode;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class SendCommandOfAirCondition {
    private Context mContext;
    private DeviceDriverManager driverManager;
    /**
     * Template frame, filled by the constructor or setAirConditionarray before any send; the send
     * methods write positions 4 to 10, so it must hold at least 11 bytes for them to work.
     */
    private byte[] airConditionarray;
    /**
     * Remote whose connection type picks the driver for every send; it must be non-null before a
     * send reaches the driver lookup.
     */
    private RemoteControl currRc;
    /**
     * Loaded with the current remote's saved key data; setAirConditionarray reloads it when a
     * different remote is passed.
     */
    private ControlData mControlData;
    /**
     * Source of the byte codes and label maps indexed by the caller's counters.
     */
    private AirConditionControlByte mAirConditionControlByte;
    /**
     * Stored from the constructor flag.
     */
    private boolean standard;

    /**
     * Sets up only the code tables and driver manager; the remote and frame must be supplied
     * later, through setAirConditionarray, before sending.
     */
    public SendCommandOfAirCondition(Context context) {
        this.mContext = context;
        mAirConditionControlByte = new AirConditionControlByte(mContext);
        driverManager = DeviceDriverManager.instanceDriverManager();
    }

    /**
     * Ties the sender to the remote held by the given ControlUtil. For version 1 remotes, it seeds
     * the frame from the first stored data entry. For other versions, the frame stays null until
     * setAirConditionarray fills it.
     */
    public SendCommandOfAirCondition(Context context, ControlUtil controlUtil, boolean isStandard) {
        this(context);
        Logger.i("wave", "SendCommandOfAirCondition start");
        this.currRc = controlUtil.getControl();
        this.mControlData = controlUtil.getControlData();
        // A fresh ControlData replaces the one just read from controlUtil, so data for currRc is
        // loaded here rather than shared.
        mControlData = new ControlData(mContext);
        mControlData.initData(currRc);
        Logger.i("wave", "SendCommandOfAirCondition end");
        // A missing or empty first entry leaves the frame null, which the send methods treat as no
        // data.
        if (currRc.getVersion() == 1) {
            String tempCmd = "";
            if (mControlData.getRcDatas() != null && mControlData.getRcDatas().size() > 0) {
                RemoteControlData data = mControlData.getRcDatas().get(0);
                tempCmd = data.getRcdValue();
                Logger.i("wave", "tempCmd:" + tempCmd);
                if (!Utility.isEmpty(tempCmd))
                    airConditionarray = Utility.str2Byte(tempCmd);
            }
        }
        this.standard = isStandard;
    }

    public byte[] getAirConditionarray() {
        return airConditionarray;
    }

    public void setAirConditionarray(byte[] airConditionarray) {
        this.airConditionarray = airConditionarray;
    }

    /**
     * Looks up the aircon command string for a remote. A remote with an id takes it from its
     * loaded ControlData; one without an id takes it from its own key values. An empty result
     * keeps the previous frame unchanged.
     */
    public void setAirConditionarray(RemoteControl control) {
        if (!Utility.isEmpty(control)) {
            String tempCmd = "";
            if (!Utility.isEmpty(control.getRcId())) {
                // Reloading only when the remote differs avoids rebuilding ControlData on repeated
                // calls with the same remote.
                if (!control.equals(currRc)) {
                    this.mControlData.initData(control);
                    currRc = control;
                }
                RemoteControlData rcData =
                        mControlData.getData().get(mAirConditionControlByte.getAIRCON());
                if (!Utility.isEmpty(rcData))
                    tempCmd = rcData.getRcdValue();
            } else {
                tempCmd = control.getKeyValue(mAirConditionControlByte.getAIRCON());
            }
            if (!Utility.isEmpty(tempCmd))
                airConditionarray = Utility.str2Byte(tempCmd);
        }
    }

    /**
     * Vibrates, then sends. With no bytes, it shows a toast instead: a long-click learning hint if
     * the device can learn, otherwise a no-data message.
     */
    public void sendNormalByteOfAirCondition(byte[] sendByte) {
        UiUtility.playVibrate(mContext);
        if (sendByte != null && sendByte.length > 0) {
            // A connection type with no registered driver drops the send silently.
            Devices drv = driverManager.getDevices(currRc.getConnType());
            if (drv != null) drv.sendCMD(Utility.byte2Str(sendByte));
        } else { // 控制数据为空
            if (driverManager.isStudyByDevice(currRc.getConnType()))
                UiUtility.showCustWhiteToast(mContext, R.string.no_data_long_click_learn);
            else UiUtility.showCustWhiteToast(mContext, R.string.key_no_data);
        }
    }

    /**
     * Same as sendNormalByteOfAirCondition but without vibration, so callers that vibrate
     * themselves don't vibrate twice.
     */
    public void sendTestByteOfAirCondition(byte[] sendByte) {
        if (sendByte != null && sendByte.length > 0) {
            Devices drv = driverManager.getDevices(currRc.getConnType());
            if (drv != null) drv.sendCMD(Utility.byte2Str(sendByte));
        } else { // 控制数据为空
            if (driverManager.isStudyByDevice(currRc.getConnType()))
                UiUtility.showCustWhiteToast(mContext, R.string.no_data_long_click_learn);
            else UiUtility.showCustWhiteToast(mContext, R.string.key_no_data);
        }
    }


    // 以十六进制输出要发送的命令
    public void systemData(byte[] sendByte) {
        String dataString = " ";
        for (int i = 0; i < sendByte.length; i++) {
            // Bytes are masked to unsigned and printed without padding, so 0x05 logs as "5" and
            // 0xA0 as "a0".
            dataString += " " + Integer.toHexString(sendByte[i] & 0xff);
        }
        Logger.e("发送的命令:", dataString);
    }


    /**
     * Unlike the other builders, this keeps the frame length and puts the checksum into the
     * frame's own last byte instead of appending one.
     */
    public void sendTesCommandFromAirConditionOfStudy(int hotNum, int airQuantityNum,
                                                      int notautoWindDirectionNum, int autoWindDirectionNum, int openOrcloseNum, int changeKeyNum,
                                                      int modeNum) {
        if (!Utility.isEmpty(airConditionarray)) {
            // The copy has the same length as the frame, so the last frame byte is overwritten in
            // the copy only.
            byte[] b = new byte[airConditionarray.length];
            Logger.e("num:", "temperature：" + hotNum + "openorcloseNum：" + openOrcloseNum);
            // Position 1 is forced to 1 here and stays 1 in the shared frame for later sends.
            airConditionarray[1] = 1;
            // Each counter is reduced modulo its table length, so it may grow without bound. For
            // example, with a table of 2, counts 0, 1, 2, 3 pick entries 0, 1, 0, 1. The counters
            // must not be negative, since Java's remainder would then be negative and the index
            // would throw.
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openOrcloseNum
                    % mAirConditionControlByte.getOPenOrClose().length];
            // Only the low 8 bits of the temperature survive; 26 stays 26, while 300 becomes 44.
            airConditionarray[4] = new Integer(hotNum).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum
                    % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum
                    % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum
                    % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[changeKeyNum
                    % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum
                    % mAirConditionControlByte.getMode().length];
            // 校验和写入最后一个字节
            byte s = 0;
            // Sums every byte except the last, since the last is about to be replaced by the sum.
            // The byte addition wraps modulo 256.
            for (int i = 0; i < airConditionarray.length - 1; i++) {
                s += airConditionarray[i];
            }
            // On a byte this mask changes nothing; the wrap already happened in the loop.
            s = (byte) (s & 0xff);
            for (int j = 0; j < airConditionarray.length; j++) {
                b[j] = airConditionarray[j];
            }
            b[airConditionarray.length - 1] = s;
            systemData(b);
            sendTestByteOfAirCondition(b);
        } else
            UiUtility.showToast(mContext, R.string.no_data);
    }


    /**
     * Builds the full frame, appends a checksum of all its bytes as one extra byte, and sends
     * through the test path without vibration.
     */
    public void sendTesCommand(int hotNum, int airQuantityNum, int notautoWindDirectionNum,
                               int autoWindDirectionNum, int openOrcloseNum, int changeKeyNum,
                               int modeNum) {
        if (!Utility.isEmpty(airConditionarray)) {
            // One byte longer than the frame, to hold the appended checksum.
            byte[] b = new byte[airConditionarray.length + 1];
            Logger.e("num:", "temperature：" + hotNum + "openorcloseNum：" + openOrcloseNum);
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openOrcloseNum
                    % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(hotNum).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum
                    % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum
                    % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum
                    % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[changeKeyNum
                    % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum
                    % mAirConditionControlByte.getMode().length];
            byte s = 0;
            // Signed bytes summed into a byte give the same low 8 bits as an unsigned sum. For
            // example, 0x80 + 0x90 wraps to 0x10.
            for (int i = 0; i < airConditionarray.length; i++) {
                s += airConditionarray[i];
            }
            s = (byte) (s & 0xff);
            for (int j = 0; j < airConditionarray.length; j++) {
                b[j] = airConditionarray[j];
            }
            b[airConditionarray.length] = s;
            systemData(b);
            sendTestByteOfAirCondition(b);
        } else {
            // The empty-data message is found by resource name at run time instead of through R.
            UiUtility.showToast(mContext, ResourceManager.getIdByName(mContext, ResourceManager.string,
                    "app_data_empty"));
        }
    }

    /**
     * Same frame and checksum as sendTesCommand, but it vibrates first and shows R.string.no_data
     * when no frame is loaded.
     */
    public void sendTesCommandFromAirCondition(int hotNum, int airQuantityNum,
                                               int notautoWindDirectionNum, int autoWindDirectionNum, int openOrcloseNum, int changeKeyNum,
                                               int modeNum) {
        UiUtility.playVibrate(mContext);
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] b = new byte[airConditionarray.length + 1];
            Logger.e("num:", "temperature：" + hotNum + "openorcloseNum：" + openOrcloseNum);
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openOrcloseNum
                    % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(hotNum).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum
                    % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum
                    % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum
                    % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[changeKeyNum
                    % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum
                    % mAirConditionControlByte.getMode().length];
            byte s = 0;
            for (int i = 0; i < airConditionarray.length; i++) {
                s += airConditionarray[i];
            }
            s = (byte) (s & 0xff);
            for (int j = 0; j < airConditionarray.length; j++) {
                b[j] = airConditionarray[j];
            }
            b[airConditionarray.length] = s;
            systemData(b);
            sendTestByteOfAirCondition(b);
        } else {
            UiUtility.showToast(mContext, R.string.no_data);
        }

    }

    // 点击空调的发送命令的方法：先获取之前的空调控制数据，然后改变新的控制数据，然后进行发送
    public void sendNormalCommandFromAirCondition(int hotNum, int airQuantityNum,
                                                  int notautoWindDirectionNum, int autoWindDirectionNum, int openOrcloseNum,
                                                  int changeKeyNum, int modeNum) {
        // When no frame is loaded, nothing is sent and no message is shown. This is unlike the
        // test variants.
        if (!Utility.isEmpty(airConditionarray)) {
            byte[] b = new byte[airConditionarray.length + 1];
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[openOrcloseNum
                    % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(hotNum).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[airQuantityNum
                    % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[notautoWindDirectionNum
                    % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[autoWindDirectionNum
                    % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[changeKeyNum
                    % mAirConditionControlByte.getChangeKey().length];
            airConditionarray[10] = mAirConditionControlByte.getMode()[modeNum
                    % mAirConditionControlByte.getMode().length];
            // The sum is kept in an int and masked afterwards. For example, bytes 0x80 (-128) and
            // 0x90 (-112) sum to -240, and -240 & 0xff gives 0x10, the same as an unsigned sum.
            int s = 0;
            for (int i = 0; i < airConditionarray.length; i++) {
                s += airConditionarray[i];
            }
            s = s & 0xff;
            for (int j = 0; j < airConditionarray.length; j++) {
                b[j] = airConditionarray[j];
            }
            // byteValue keeps the low 8 bits of the masked sum.
            b[airConditionarray.length] = new Integer(s).byteValue();
            systemData(b);
            sendNormalByteOfAirCondition(b);

        }

    }


    /**
     * Reads the power state and the current mode's settings from an Air object, instead of taking
     * separate counters. The mode entry is picked as currMode modulo the mode array length.
     */
    public void sendNormalCommandFromAirCondition(int changeKeyNum, Air mAir) {
        AirMode mAirMode = mAir.getAirMode()[mAir.getCurrMode() % mAir.getAirModeArryLength()];
        // The length check guarantees position 10 exists before writing. An empty or short frame
        // sends nothing.
        if (!Utility.isEmpty(airConditionarray) && airConditionarray.length > 10) {
            byte[] b = new byte[airConditionarray.length + 1];
            airConditionarray[8] = mAirConditionControlByte.getOPenOrClose()[mAir.getAirSwitch()
                    % mAirConditionControlByte.getOPenOrClose().length];
            airConditionarray[4] = new Integer(mAirMode.getTemperature()).byteValue();
            airConditionarray[5] = mAirConditionControlByte.getAirQuantity()[mAirMode
                    .getAirQuantityNum() % mAirConditionControlByte.getAirQuantity().length];
            airConditionarray[6] = mAirConditionControlByte.getNotautoWindDirection()[mAirMode
                    .getNotautoWindDirectionNum()
                    % mAirConditionControlByte.getNotautoWindDirection().length];
            airConditionarray[7] = mAirConditionControlByte.getAutoWindDirection()[mAirMode
                    .getAutoWindDirectionNum() % mAirConditionControlByte.getAutoWindDirection().length];
            airConditionarray[9] = mAirConditionControlByte.getChangeKey()[changeKeyNum
                    % mAirConditionControlByte.getChangeKey().length];
            // The mode counter is reduced twice: first into the Air's mode array, then into the
            // mode code table. With 5 Air modes, a currMode of 7 gives 2, which then indexes the
            // code table modulo its length.
            airConditionarray[10] = mAirConditionControlByte.getMode()[(mAir.getCurrMode() % mAir
                    .getAirModeArryLength()) % mAirConditionControlByte.getMode().length];
            int s = 0;
            for (int i = 0; i < airConditionarray.length; i++) {
                s += airConditionarray[i];
            }
            s = s & 0xff;
            for (int j = 0; j < airConditionarray.length; j++) {
                b[j] = airConditionarray[j];
            }
            b[airConditionarray.length] = new Integer(s).byteValue();
            systemData(b);
            sendNormalByteOfAirCondition(b);
        }

    }

    public AirConditionControlByte getAirConditionControlByte() {
        return mAirConditionControlByte;
    }

    /********
     *
     * return true:打开  , false:关闭
     */
    public boolean isAirOpenStatus(Air air) {
        // Only parity counts: odd switch counts mean open and even counts mean closed. For
        // example, 3 is open and 4 is closed.
        int airSwitch = air.getAirSwitch() % 2;
        boolean isAirOpen = true;
        if (airSwitch == 0)
            isAirOpen = false;
        else
            isAirOpen = true;
        return isAirOpen;
    }

    /**
     * Each AirKey keeps the raw counter from Air, while its label is looked up with the counter
     * reduced modulo the matching table length. The labels for power and temperature are simply
     * the numbers as text.
     */
    public AirStatus getAirStatus(Air air, boolean isHtcCmd) {

        AirStatus mAirstatus = new AirStatus();
        // Unlike AirKey's other fields, power stores the reduced value, not the raw switch count.
        int airSwitch = air.getAirSwitch() % getAirConditionControlByte().getOPenOrClose().length;
        String modeKey = "";
        // The map used with isHtcCmd is keyed by the unreduced currMode. The other map is keyed by
        // currMode modulo the mode table length.
        if (isHtcCmd) {
            modeKey =
                    getAirConditionControlByte().getModehtcMap().get(air.getCurrMode());
        } else {
            modeKey =
                    getAirConditionControlByte().getModeMap().get(air.getCurrMode() % getAirConditionControlByte().getMode().length);
        }

        AirMode mAirMode = air.getCurrAirMode();
        String airSpeedKey = getAirConditionControlByte().getAirQuantityMap().get(
                mAirMode.getAirQuantityNum() % getAirConditionControlByte().getAirQuantity().length);
        String tempKey = "" + mAirMode.getTemperature();
        String autoWindDirectionKey = getAirConditionControlByte()
                .getAutoWindDirectionMap().get(
                        mAirMode.getAutoWindDirectionNum() % getAirConditionControlByte().getAutoWindDirection().length);
        String notautoWindDirectionKey = getAirConditionControlByte()
                .getNotautoWindDirectionMap().get(
                        mAirMode.getNotautoWindDirectionNum() % getAirConditionControlByte().getNotautoWindDirection().length);

        mAirstatus.setPower(new AirKey(airSwitch,  "" + airSwitch));

        mAirstatus.setMode(new AirKey(air.getCurrMode(), modeKey));

        mAirstatus.setSpeed(new AirKey(mAirMode.getAirQuantityNum(), airSpeedKey));

        mAirstatus.setTemp(new AirKey(mAirMode.getTemperature(), tempKey));

        mAirstatus.setWindUp(new AirKey(mAirMode.getNotautoWindDirectionNum(), notautoWindDirectionKey));

        mAirstatus.setWindLeft(new AirKey(mAirMode.getAutoWindDirectionNum(), autoWindDirectionKey));
        return mAirstatus;
    }


    /**
     * Standard remotes always count as having data. Others need a non-empty frame.
     */
    public boolean isData(boolean isStandard) {
        return isStandard ? true
                : (!Utility.isEmpty(getAirConditionarray()));
    }
}
