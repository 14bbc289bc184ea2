/*
 * Sends string commands through YKTools.transmit on a background thread, behind a lazily created
 * shared instance. The Context-taking factory must run first, because the no-argument one only
 * returns an existing instance and every transmit uses the stored Context. Each send starts its
 * own thread, which may first transmit the fixed activeCode, pause 100 ms, and then transmit the
 * command.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Handler;

import com.common.Utility;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.sys.utils.Logger;

public class DriverAudio extends Devices {
    private static String TAG = DriverAudio.class.getSimpleName();
    private static DriverAudio driverAudio = null;
    private Context mContext;
    public static boolean CONN_STATUS = false;

    // 活动码
    private String activeCode ="1,38000,1,1";
    /**
     * Interval in milliseconds passed to Utility.isFastDoubleClick; activeCode is sent only when
     * that call returns false.
     */
    private int heartTime = 5000;

    private DriverAudio(Context context){
        // this() runs bCanUse and logs before mContext is assigned.
        this();
        this.mContext = context;
    }
    private DriverAudio(){
        boolean bResultIsOK = bCanUse();
        Logger.i(TAG, "canUse : "+ bResultIsOK);
    }

    /**
     * Only the first call's Context is stored; later calls return the same instance and ignore
     * their argument.
     */
    public static DriverAudio instanceDriverAudio(Context context) {
        if (driverAudio == null) {
            driverAudio = new DriverAudio(context);
        }
        return driverAudio;
    }

    public static DriverAudio instanceDriverAudio() {
        if (driverAudio != null) {
            return driverAudio;
        } else {
            Logger.e(TAG, "Driver is null");
            return null;
        }
    }

    @Override
    public boolean bCanUse() {
        return true;
    }

    @Override
    public boolean close() {
        return  false;
    }

    @Override
    public boolean sendCMD(byte[] bCMD) {
        return false;
    }

    class HelloThread extends Thread {
        private String cmd = "";

        public HelloThread(String cmd) {
            this.cmd = cmd;
        }

        public void run() {
            // When the check returns true, only cmd is transmitted, with no preceding activeCode
            // and no pause.
            if (!Utility.isFastDoubleClick(heartTime)) {
                YKTools.transmit(activeCode,mContext);
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            YKTools.transmit(cmd,mContext);
        }
    }

    @Override
    public boolean sendCMD(String sCMD) {
        Logger.i(TAG, "sendCMD start");
        Logger.i(TAG, "sCMD:" + sCMD);
        // The null check only logs: the thread starts either way, and true is returned without
        // waiting for the transmit.
        if(Utility.isEmpty(mContext)){
            Logger.i(TAG, "mContext is null");
        }else{
            Logger.i(TAG, "mContext is not null");
        }
        HelloThread helloThread = new HelloThread(sCMD);
        helloThread.start();
        return true;
    }

    @Override
    public boolean startLearn(String sFromDevice, String sRemoteModel) {
        return false;
    }
    @Override
    public int learnStop() {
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
        // Reads the static CONN_STATUS, so the connStatus stored by setConnStatus does not affect
        // the result.
        return (CONN_STATUS ? 1:0);
    }

    /**
     * Splits on commas and parses each piece with CInt, so unparseable or out-of-range pieces
     * become 0. For example, "1,abc,40000" gives {1, 0, 0}, because 40000 exceeds Short.MAX_VALUE.
     */
    public static short[] String2Int(String init) {
        String[] tempStr = init.split(",");
        short[] mdata = new short[tempStr.length];
        for (int index = 0; index < tempStr.length; index++) {
            mdata[index] = CInt(tempStr[index], (short) 0);
        }
        return mdata;
    }

    public static short CInt(String temp, short defaultValue) {
        try {
            defaultValue = Short.parseShort(temp);
        } catch (NumberFormatException e) {
        }
        return defaultValue;
    }

    public void reqConnDevice(Handler handler) {

    }
    public void setHandler(Handler handler) {
    }


}
