/*
 * Applies a connection-status broadcast to the two audio drivers' static flags and then has
 * HeadsetPlugReceiver.resetDevice re-announce the current device's plug state. The status values
 * are the CON_TYPE_STATUS codes from ReceiverContants, which HeadsetPlugReceiver.sendConStatus
 * sends.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;

public class ChangeConnBroadcastReceiver extends BroadcastReceiver {


    public ChangeConnBroadcastReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        // A missing extra reads as 0, which is handled like AUDIOALLFALSE, so both drivers are
        // cleared. Codes that are not listed change nothing.
        int stype=  intent.getIntExtra(ReceiverContants.CON_TYPE_STATUS,0);

        switch (stype){
            case ReceiverContants.AUDIOALLFALSE:
                DriverAudio.CONN_STATUS=false;
                DriverAudioTwo.CONN_STATUS=false;
                // A null type makes resetDevice report status 0 for an audio device that is saved.
                HeadsetPlugReceiver.resetDevice(context,null);
                break;
            case ReceiverContants.AUDIOTRUE:
                DriverAudio.CONN_STATUS = true;
                HeadsetPlugReceiver.resetDevice(context,"audio");
                break;
            case ReceiverContants.AUDIOTWOTRUE:
                DriverAudioTwo.CONN_STATUS = true;
                HeadsetPlugReceiver.resetDevice(context,"audiotwo");
                break;
        }
    }
}
