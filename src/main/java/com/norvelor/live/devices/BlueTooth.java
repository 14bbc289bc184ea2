/*
 * Sends byte commands to an infrared unit through the shared BluetoothControlService singleton,
 * and turns learned data into a string for the rest of the app. String commands are converted to
 * bytes and written only while the service reports connected; otherwise a toast is shown.
 * startLearn writes a fixed pick command. processingData takes raw learned bytes, runs them
 * through DisposeLearnData and stores the outcome in Contants.dataByte.
 */
package com.norvelor.live.devices;

import android.content.Context;
import android.os.Handler;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.services.business.DisposeLearnData;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

public class BlueTooth extends Devices
{
    private static final String TAG = "BlueTooth";
    private Context mContext;
    private BluetoothHandler bthandler;
    public BlueTooth(Context ct, Handler mHandler) {
        mContext = ct;
        // The handler must be a BluetoothHandler; when its target is set, that target becomes the
        // service's handler, so service events reach the caller.
        bthandler = (BluetoothHandler) mHandler;
        if(!Utility.isEmpty(bthandler.getHd())){
            BluetoothControlService.getInstance().setmHandler(bthandler.getHd());
        }
        boolean canUse = bCanUse();
        Log.i(TAG, "canUse : " + canUse);
    }

    public String getDeviceName() {
        return "bluetool";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        writeBluetooth(mContext,aCMD);
        // The result is false in every case, including after a successful write.
        return false;
    }

    @Override
    public boolean sendCMD(String sCMD) {
        Log.i(TAG, "sendCMD:" + sCMD);
        this.sendCMD(Utility.str2Byte(sCMD));
        return false;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        // rc_id and _key are ignored; learning starts by writing the three-byte pick command.
        writeBluetooth(mContext,pickCommand());
        return false;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    /**
     * Always reports usable and sets both status values to 1; the real connection check is
     * getConnStatus, which asks the service.
     */
    @Override
    public boolean bCanUse() {
        setStatus(1);
        setConnStatus(1);

        return true;
    }

    @Override
    public boolean close() {
        if (getConnStatus() == 1) BluetoothControlService.getInstance().stop();
        setConnStatus(0);
        return false;
    }

    /***
     * pickCommand :
     *
     * @Description :拾取命令
     * @return byte[]
     */
    public static byte[] pickCommand() {
        String[] data = new String[]{"0x30", "0x10"};
        byte learnFixedOne = Integer.valueOf(data[0].substring(2),  16).byteValue();
        byte learnFixedTwo = Integer.valueOf(data[1].substring(2),16).byteValue();
        byte [] dataByte = new byte[3];
        // The checksum is the low byte of the sum: 0x30 + 0x10 = 0x40, so the command is 0x30,
        // 0x10, 0x40.
        byte pickCommandChecksum = (byte) ((learnFixedOne + learnFixedTwo) & 0xFF);
        dataByte[0] = learnFixedOne;
        dataByte[1] = learnFixedTwo;
        dataByte[2] = pickCommandChecksum;
        Log.e("pickCommandChecksum", pickCommandChecksum + "");

        return dataByte;
    }

    /**
     * writeBluetooth :
     *
     * @Description :发送数据到红外设备
     * @param mContext
     * @param command
     */
    public void writeBluetooth(Context mContext, byte[] command) {


        if(getConnStatus()==0){
            UiUtility.showToast(mContext, R.string.bluetooth_no_connectioned);
        }else{
            BluetoothControlService.getInstance().write(command);
        }


    }
    /**
     * processingData :
     *
     * @Description :将设备传过来的学习波段数据处理后发送的控制端
     * @param pickData
     */
    public static void processingData(byte[] pickData) {
        // pickData must hold at least 110 bytes; each byte is masked with 0xff so values run from
        // 0 to 255 instead of going negative.
        int[] readData = new int[110];
        int readDataLength = readData.length;
        String readDataText = "";
        String sendDataText = "";

        for (int i = 0; i < readDataLength; i++) {

            readData[i] = pickData[i] & 0xff;
            readDataText += readData[i] + ",";
        }
        Log.e("learn data", "处理前的数据: " + readDataText);
        DisposeLearnData disposeLearnData = new DisposeLearnData();
        int[] sendData = disposeLearnData.GetDataMain(readData, readData.length);

        int sum = 0;
        // A zero sum over entries 10 to 14 of the processed data counts as no usable capture and
        // clears Contants.dataByte.
        for (int i = 10; i < 15; i++) {
            sum += sendData[i];
        }
        if (sum == 0) {
            Contants.dataByte = null;
        } else {
            // Reads 112 entries, so GetDataMain must return at least that many.
            for (int i = 0; i < 112; i++) {
                sendDataText += sendData[i] + ",";
            }
            Log.e("learn data", "处理后的数据: " + sendDataText);
            Contants.dataByte = Utility.byte2Str( Utility.intToByteArray(sendData));
        }


    }

    @Override
    public void setHandler(Handler handler) {
        // Updates both this handler's forwarding target and the service's handler; the service is
        // updated only when the new handler is not empty.
        bthandler.setHd(handler);
        if(!Utility.isEmpty(handler)){
            BluetoothControlService.getInstance().setmHandler(handler);
        }

    }
    public void setStatus(int _status){
        status = _status;
    }
    public int getStatus(){
        return status;
    }
    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }
    @Override
    public int getConnStatus() {
        int mConnectionState = BluetoothControlService.getInstance().getState();
        // state 3 means connected
        return mConnectionState == 3 ? 1 : 0;
    }

    @Override
    public void reqConnDevice(Handler mBluetoothControlHandler) {
        BluetoothControlService.getInstance().setmHandler(mBluetoothControlHandler);
        if(BluetoothControlService.getInstance()!=null){

        }
    }


}
