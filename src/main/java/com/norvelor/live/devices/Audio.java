/*
 * Implements the Devices contract over audio output. sendCMD raises the music stream to its
 * maximum, then passes the command string and context to wavir.transmit on a new thread.
 * Connection state comes only from the static CONN_STATUS flag, which bCanUse copies into both
 * status and connStatus. Learning, byte commands and close are not supported and report false or
 * 0.
 */
package com.norvelor.live.devices;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.norvelor.live.utils.Utility;
import com.calvirio.devices.wavir;

public class Audio extends Devices
{

    private String TAG = "Audio";
    private AudioHandler audioHandler;
    private Context mContext;
    public Audio(Handler _hd){
        // The handler must be an AudioHandler or the cast throws; setHandler later retargets it
        // through setHd.
        audioHandler = (AudioHandler)_hd;
        boolean canUse = bCanUse();
        android.util.Log.i(TAG,"canUse : "+canUse);
    }
    public Audio(Context ct, Handler _hd){
        this(_hd);
        mContext = ct;
    }

    @Override
    public String getDeviceName() {
        return "audio";
    }

    @Override
    public boolean sendCMD(byte[] aCMD) {
        return false;
    }

    @Override
    public boolean sendCMD(final String sCMD) {
        android.util.Log.i(TAG, "sendCMD start");
        if (Utility.isEmpty(mContext)) {
            android.util.Log.i(TAG, "mContext is null");
        } else {
            setSystemVolume(mContext);
            android.util.Log.i(TAG, "mContext is not null");
        }
        // Sending runs off the caller's thread, so the true returned below means only that the
        // thread was started, not that sending finished.
        new Thread() {
            public void run() {
                wavir.transmit(sCMD, mContext);
            }

        }.start();
        return true;
    }

    @Override
    public boolean startLearn(String rc_id, String _key) {
        return false;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    @Override
    public boolean bCanUse() {
        setConnStatus(CONN_STATUS ? 1 : 0);
        setStatus(CONN_STATUS == false ? 0 : 1);
        return CONN_STATUS;
    }

    @Override
    public boolean close() {
        return false;
    }

    @Override
    public void setHandler(Handler handler) {
        audioHandler.setHd(handler);
    }

    public void setStatus(int _status){
        status = _status;
    }
    public int getStatus(){
        return status;
    }
    /**
     * Static, so every Audio instance shares it; it starts false and nothing in this class sets
     * it.
     */
    public static boolean CONN_STATUS = false;//耳机状态连接
    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        // Reads CONN_STATUS directly, so the connStatus field written by setConnStatus has no
        // effect on the result.
        return CONN_STATUS ? 1 : 0;
    }
    @Override
    public void reqConnDevice(Handler handler) {

    }
    /**
     * Sets the music stream to its maximum, two steps lower for one model string, with flags 0 so
     * no volume UI is shown.
     */
    public void setSystemVolume(Context ctx) {
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        String brand = Build.MODEL; //判断安装设备为机型或者品牌
        int iVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        android.util.Log.d("brand", brand);
        if (brand.equals("NX503A")) {
            iVol = iVol - 2;
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, iVol, 0);
    }
}
