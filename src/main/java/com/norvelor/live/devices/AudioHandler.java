/*
 * Forwards a copy of each received message to a wrapped Handler, logging it first under the same
 * tag as ANDAHandler; when no target is set, the message is only logged.
 */
package com.norvelor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvelor.live.utils.Log;

public class AudioHandler extends Handler
{

    private String TAG = "ANDAHandler";
    Handler hd;
    public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;

    public AudioHandler(Handler _hd)
    {
        hd = _hd;
    }

    public AudioHandler(Looper L)
    {
        super(L);
    }

    private void LogInfo(String s)
    {
        Log.e(TAG, s);
    }

    public Handler getHd() {
        return hd;
    }

    public void setHd(Handler hd) {
        this.hd = hd;
    }

    @Override
    public void handleMessage(Message msg) {
        LogInfo(msg.toString());
        // hd stays null after the Looper constructor until setHd runs.
        if (hd != null) {
            hd.sendMessage(Message.obtain(msg));
        }
    }
}
