/*
 * Drives a BLE peripheral by writing newline-terminated ASCII commands to one GATT characteristic
 * through the easyble connection. For a device named YK5, codes are instead converted by YKTools
 * and handed to YkBle. setDevice and setmCharacteristic supply the target, and write drops
 * commands until the connection is ready. Batches from the List overload are queued on a Handler
 * with fixed spacing, and isSending rejects new batches until the last item runs. When
 * YKBleManager reports that a scan is needed, learning start and stop begin a scan and report 1003
 * to the study callback instead of writing.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.Utility;
import com.snail.easyble.callback.CharacteristicWriteCallback;
import com.snail.easyble.core.Ble;
import com.snail.easyble.core.Connection;
import com.snail.easyble.core.Device;
import com.snail.easyble.core.Request;
import com.calvirio.crypt.AdvCompressCrypt;
import com.dorlavex.yk.YKTools;
import com.dorlavex.ykble.utils.YkBle;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;
import java.util.UUID;

public class DriverBlueTooth extends Devices {
    public static final String TAG = "BlueTooth";

    private static DriverBlueTooth driverBlueTooth = null;
    private Context mContext;
    private Device bleDevice;
    private BluetoothGattCharacteristic mCharacteristic;

    /**
     * Learn, stop-learn and test commands are two ASCII digits plus a newline, the same framing
     * the code commands use.
     */
    private static final String CMD_LEARN = "03" + "\n";
    private static final String CMD_STOP_LEARN = "04" + "\n";
    private static final String CMD_TEST_CODE = "05" + "\n";

    public DriverBlueTooth(Context context){
        this();
        this.mContext = context;
        boolean bCanUse = bCanUse();
        Logger.i(TAG, "canUse : "+ bCanUse);
    }

    public void setmCharacteristic(BluetoothGattCharacteristic characteristic) {

        mCharacteristic = characteristic;

    }

    public BluetoothGattCharacteristic getmCharacteristic() {
        return mCharacteristic;
    }

    private  DriverBlueTooth(){

    }

    /**
     * Returns the shared instance, created with the first Context; the public constructor can
     * still make separate instances.
     */
    public static DriverBlueTooth instanceDriverBlueTooth(Context context) {
        if (driverBlueTooth==null) {
            driverBlueTooth = new DriverBlueTooth(context);
        }
        return driverBlueTooth;
    }

    /**
     * Failures are ignored; a successful write only logs the written bytes as text.
     */
    CharacteristicWriteCallback testCallback = new CharacteristicWriteCallback() {

        @Override
        public void onRequestFailed(Device device, String requestId, Request.RequestType requestType, int failType, byte[] value) {

        }

        @Override
        public void onCharacteristicWrite(Device device, String requestId, UUID serviceUuid, UUID characteristicUuid, byte[] value) {
            Logger.e(TAG, "onWriteSuccess! time = " + new String(value));


        }
    };

    /**
     * Commands are dropped with no error or log unless a characteristic is set and isBleConnect
     * passes. The request id is an empty string.
     */
    public void write(byte[] command) {
        if (mCharacteristic != null) {
            if (isBleConnect(bleDevice)) {
                Ble.Companion.getInstance()
                        .getConnection(bleDevice)
                        .writeCharacteristic("",
                                mCharacteristic.getService()
                                        .getUuid(),
                                mCharacteristic.getUuid(),
                                command,
                                testCallback);

            }
        }
    }

    public void test() {
        String testCmd = DriverBlueTooth.CMD_TEST_CODE;
        write(testCmd.getBytes());
    }

    public void setDevice(Device device) {
        bleDevice = device;

    }

    public Device getDevice() {
        return bleDevice;
    }

    /**
     * Every call forces status and connStatus to 1, including the call made by the public
     * constructor.
     */
    @Override
    public boolean bCanUse() {
        setStatus(1);
        setConnStatus(1);
        return true;
    }

    @Override
    public boolean close() {
        return false;
    }

    @Override
    public boolean sendCMD(byte[] bCMD) {
        return false;
    }

    /**
     * True while a batch from sendCMD(List, int) is queued; cleared by handler when the FINISH_TAG
     * message runs.
     */
    private boolean isSending = false;

    private int FINISH_TAG = 99;

    @Override
    public void sendCMD(List<RemoteControlData> mlist, int times) {

        Logger.e(TAG, "VV:" + times);

        // A call during a batch, or with a null or empty list, does nothing. Example: three items
        // with times 500 are posted at 0, 500 and 1000 ms, and only the third carries arg2 = 99.
        if (!isSending &&mlist != null && mlist.size() > 0) {
            isSending = true;
            //阻塞由time控制
            Long time = Long.valueOf(times);
            int count = 0;
            for (RemoteControlData d : mlist) {
                Message m = handler.obtainMessage();
                m.obj = d;
                if (mlist.size() - 1 == count) {
                    m.arg2 = FINISH_TAG;

                }
                handler.sendMessageDelayed(m, count * time);
                count++;

            }
        }


    }

    /**
     * Counts as connected only when a Connection exists and its state equals 5; a null device or a
     * missing connection counts as disconnected.
     */
    public boolean isBleConnect(Device device) {
        if (device != null) {
            Connection connection = Ble.Companion.getInstance().getConnection(device);

            if (connection == null) {
                return false;
            } else if (connection.getConnctionState() != 5) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }

    }

    @Override
    public boolean sendCMD(final RemoteControlData rcd) {
        if (bleDevice == null) {
            return false;
        }
        sendRcdCmd(bleDevice, rcd);

        return false;

    }

    private void sendRcdCmd(Device device, RemoteControlData rcd) {
        Logger.d(TAG, "sendRcdCmd");
        connStatus = 1;

        // An empty code, a null device or an unset characteristic drops the command. The YK5
        // branch writes through YkBle but is still gated on the characteristic.
        if (rcd != null && !TextUtils.isEmpty(rcd.getRcdValue()) && device != null) {
            if (mCharacteristic != null) {
                String name = device.getName();
                // YK3 devices take the AES-encrypted code framed as 01<codes>\n, or as 02<codes>\n
                // when either the current or the default algorithm type is 2.
                if ("YK3".equals(name)) {
                    String codes = AES.BLEEncrypt(rcd.getRcdValue());
                    String command = "01" + codes + "\n";
                    int algori = rcd.getAlgorithmType();
                    int defaultAlgori = rcd.getDefaultAlgorithmType();

                    if (algori == 2 || defaultAlgori == 2) {

                        command = "02" + codes + "\n";

                    }

                    write(command.getBytes());
                } else {

                    sendYK5(device, rcd.getRcdValue(), rcd.getAlgorithmType());
                }
            }
        }
    }

    private void sendYK5(Device device, String code, int algori) {

        YKTools tools = new YKTools();

        String last = code;
        // Codes already containing ",38000" are used as is. Others have their first "1" replaced
        // by "2" for algorithm 2 and are then run through decode2.
        if (!last.contains(",38000")) {

            if (algori == 2) {
                last = last.replaceFirst("1", "2");
            }

            last = tools.decode2(last);
        }
        Logger.e("Co.TAGsend2", last);

        // substring(8) drops an 8-character prefix, so "1,38000,100,200" leaves "100,200" and
        // codes {100, 200}. A non-numeric piece makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(last) && last.contains("38000")) {
            String v = last.substring(8);
            String[] sc = v.split(",");
            int[] codes = new int[sc.length];
            int i = 0;
            for (String c : sc) {
                codes[i++] = Integer.valueOf(c);
            }
            YkBle.instanceYkBle().writeCode(device, tools.getBCode(codes));
        }
    }


    @Override
    public boolean sendCMD(String command) {
        // Looper.prepare throws if the calling thread already has a Looper, so this can run at
        // most once per thread and never on the main thread.
        Looper.prepare();
        Logger.d(TAG, "sendCMD");
        final Device device = bleDevice;
        // YK5 devices always use algorithm type 1 here; every other device goes through
        // sendStringCmd and write.
        if (device != null && "YK5".equals(device.getName())) {
            sendYK5(bleDevice, command, 1);
        } else {
            sendStringCmd(command);
        }

        return false;
    }


    @Override
    public boolean startLearn(String sFromDevice, String sRemoteModel) {
        // Otherwise isStudy is cleared, a scan starts, code 1003 is reported, and false is
        // returned.
        if (!YKBleManager.instanceBleManager().isNeedScan()) {
            Logger.e(TAG,"ble  ->  startLearn！");
            write(DriverBlueTooth.CMD_LEARN.getBytes());
            YKBleManager.isStudy = true;
            return true;
        } else {
            Logger.e(TAG,"ble  ->  startLearn error！");
            YKBleManager.isStudy = false;
            YKBleManager.instanceBleManager().startBleScan();
            if (YKBleManager.instanceBleManager().getStudyCallBack() != null) {
                YKBleManager.instanceBleManager().getStudyCallBack().onStudy(1003, null);
            }
        }

        return false;
    }

    @Override
    public int learnStop() {
        YKBleManager.isStudy = false;
        // isStudy is cleared in both branches, and the result is always 0.
        if (!YKBleManager.instanceBleManager().isNeedScan()) {
            write(DriverBlueTooth.CMD_STOP_LEARN.getBytes());
        } else {
            YKBleManager.instanceBleManager().startBleScan();
            if (YKBleManager.instanceBleManager().getStudyCallBack() != null) {
                YKBleManager.instanceBleManager().getStudyCallBack().onStudy(1003, null);
            }
        }

        return 0;
    }

    @Override
    public void setStatus(int nStatus) {
        status = nStatus;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setConnStatus(int nStatus) {
        connStatus = nStatus;
    }

    @Override
    public int getConnStatus() {
        // Returns the instance field, which bCanUse and each send set to 1, unlike the audio
        // drivers' static flag.
        return connStatus;
    }

    @Override
    public void reqConnDevice(Handler handler) {

    }

    @Override
    public void setHandler(Handler handler) {
    }

    private void sendStringCmd(String command) {
        connStatus = 1;
        // The command is encoded by AdvCompressCrypt, passed through str2Byte and b2s, then framed
        // as 01<text>==\n.
        String st = new AdvCompressCrypt().encode(command);
        byte[] data = Utility.str2Byte(st);

        String st2 = Utility.b2s(data);

        String v = "01" +  st2 + "==\n";
        write(v.getBytes());
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the driver. Each message sends one item, and the message tagged FINISH_TAG
     * re-enables batches.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.obj != null && msg.obj instanceof RemoteControlData) {
                    sendCMD((RemoteControlData) msg.obj);
                    if (msg.arg2 == FINISH_TAG) {
                        isSending = false;
                    }
                }

            }
        }
    };



}
