/*
 * Turns a comma-separated code string into sample-length pulses and plays them through an
 * FSKPlayer on a background thread, behind a lazily created shared instance. sendCMD rewrites the
 * string with YKTools.d and, when a Context exists, sets the system volume from the stored
 * ykan_ctrl strength. It then starts a HelloThread that converts and transmits the code. close
 * stops the shared player, while learning and byte sends do nothing.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Handler;

import com.common.Utility;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.fsk.FSKPlayer;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.sys.utils.Logger;

public class DriverAudioTwo extends Devices {
    private static String TAG = DriverAudioTwo.class.getSimpleName();
    private static DriverAudioTwo driverAudio = null;
    private Context mContext;
    public static boolean CONN_STATUS = false;

    /**
     * One player shared by every send thread and by close.
     */
    private FSKPlayer fskPlayer = new FSKPlayer();


    private  DriverAudioTwo(Context context){
        this();
        this.mContext = context;
    }
    private DriverAudioTwo(){
        boolean bResultIsOK = bCanUse();
        Logger.i(TAG, "canUse : "+ bResultIsOK);
    }

    /**
     * Only the first call's Context is stored; later calls return the existing instance.
     */
    public static DriverAudioTwo instanceDriverAudioTwo(Context context) {
        if (driverAudio == null) {
            driverAudio = new DriverAudioTwo(context);
        }
        return driverAudio;
    }

    public static DriverAudioTwo instanceDriverAudioTwo() {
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
        fskPlayer.stop();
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
            int[] code = Utility.String2Int(cmd);
            int[] code_fsk;
            // The output drops the input's first two values and adds a leading 260 slot. For an
            // odd input length, one extra trailing slot stays 0 until the minimum check below
            // raises it to 400.
            if (code.length%2 == 0){
                code_fsk = new int[code.length -1 ];
            }else{
                code_fsk = new int[code.length ];
            }

            code_fsk[0] = 260;

            // 按载波频率换算为44100采样率下的长度
            for (int i = 0,j=1; i < code.length-2;) {
                int fre = code[1];
                code_fsk[j++] = Math.round(code[2+i]*44100.0F/fre); i++;
            }
            if(code_fsk[code_fsk.length - 1] < 400){
                code_fsk[code_fsk.length - 1] = 400;  //最后一个脉冲长度至少为400
            }

            fskPlayer.transmit(code_fsk);
        }
    }

    @Override
    public boolean sendCMD(String sCMD) {
        // The result of YKTools.d replaces sCMD, so both the logs and the thread see that form.
        sCMD = YKTools.d(sCMD);
        Logger.i(TAG, "sendCMD start");
        Logger.i(TAG, "sCMD:" + sCMD);
        if(Utility.isEmpty(mContext)){
            Logger.i(TAG, "mContext is null");
        }else{
            // The volume is set on the caller's thread before playback starts; with no Context the
            // command still plays at whatever volume is current.
            AudioUtil.setSystemVolume(mContext, new CtrlDataUtils(mContext,"ykan_ctrl").getStrength());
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
        // Reads the static CONN_STATUS; the connStatus value set by setConnStatus is not
        // consulted.
        return (CONN_STATUS ? 1:0);
    }

    /**
     * Same parser as DriverAudio's: a comma split, each piece parsed as a short, and failures give
     * 0. HelloThread uses Utility.String2Int rather than this method.
     */
    public static short[] String2Int(String init) {
        String[] tempStr = init.split(",");
        short[] mdata = new short[tempStr.length];
        for (int index = 0; index < tempStr.length; index++) {
            mdata[index] = CInt(tempStr[index], (short) 0);
        }
        return mdata;
    }

    /**
     * Returns defaultValue when temp is not a valid short, for example "70000" or "x".
     */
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
