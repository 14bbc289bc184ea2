/*
 * Forwards a copy of each received message to the public target hd, which must be set;
 * Message.obtain makes the copy because the original is recycled after dispatch.
 */
package com.norvelor.live.devices;

import android.os.Handler;
import android.os.Message;

public class BluetoothHandler extends Handler
{
    public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;
    private String TAG = "BluetoothReadHandler";
    public Handler hd;
    public BluetoothHandler(Handler _hd){
        hd = _hd;
    }
    public Handler getHd() {
        return hd;
    }

    public void setHd(Handler hd) {
        this.hd = hd;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        hd.sendMessage(Message.obtain(msg));
    }

}
