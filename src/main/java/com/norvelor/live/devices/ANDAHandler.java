/*
 * Relays every message it receives, as a fresh copy, to a wrapped target Handler and logs it
 * first; the target comes from the Handler constructor or from setHd.
 */
package com.norvelor.live.devices;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norvelor.live.utils.Log;

public class ANDAHandler extends Handler
{

    private String TAG = "ANDAHandler";
    Handler hd;
    public String g_rc_id = "";
    public String g_key = "";
    public boolean isStarted = false;

    public  ANDAHandler(Handler _hd)
    {
        hd = _hd;
    }

    /**
     * This constructor leaves hd unset, so setHd must run before any message arrives.
     */
    public ANDAHandler(Looper L)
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
        // Message.obtain(msg) makes a copy because the Looper recycles msg once handleMessage
        // returns.
        hd.sendMessage(Message.obtain(msg));
    }

    /**
     * Builds a comma list of repeat, then frequency, then the frames; for example, repeat 2,
     * frequency 5 and frames {7, 8} give "2,5,7,8".
     */
    private String FormatKey(int repeat, int frequency, int[] _frames)
    {
        int iLen = _frames.length;
        int frames[] = new int[iLen + 2];
        System.arraycopy(_frames, 0, frames, 2, iLen);
        frames[0] = repeat;
        frames[1] = frequency;
        return int2Str(frames);
    }

    /**
     * Only the first element goes in without a leading comma, and an empty array yields an empty
     * string.
     */
    private String int2Str(int _a[]){
        String s = "";
        for (int i=0;i<_a.length;i++)
        {
            if (s.equals("")) {
                s += _a[i];
            } else {
                s += "," + _a[i];
            }
        }
        return s;
    }
}
