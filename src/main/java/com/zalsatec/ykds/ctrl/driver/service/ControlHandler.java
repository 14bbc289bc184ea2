/*
 * Turns Messages from the learning thread and other senders into calls on the registered
 * HandlerServer. For codes 0 and 1002 it also stores the learned code in the static CtrlContants
 * fields and sets zip to 2. setHandlerServer must be called before any message arrives, since
 * every handled code calls it.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.os.Handler;
import android.os.Message;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.sys.utils.Logger;

public class ControlHandler extends Handler {

    public static final int ANGDA_GETED_MESSAGE = 0;
    public static final int ANGDA_TIME_OUT = 255;

    private HandlerServer handlerServer;

    public void setHandlerServer(HandlerServer handlerServer) {
        this.handlerServer = handlerServer;
    }

    public interface HandlerServer {
        void showContent(int what, Object obj);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("wave", "ControlHandler:msg.what" + msg.what);
        // Codes not listed are ignored, and 255 and 1003 both reach the listener as
        // ANGDA_TIME_OUT.
        switch (msg.what) {
            case ANGDA_GETED_MESSAGE:
                // msg.obj must be a byte array here; the listener gets null and reads the
                // converted string from CtrlContants.dataByte.
                byte[] data0 = (byte[]) msg.obj;
                String cut = Utility.byte2Str(data0);
                CtrlContants.dataByte = cut;
                CtrlContants.zip = 2;
                handlerServer.showContent(ANGDA_GETED_MESSAGE, null);

                break;
            case 1:
                handlerServer.showContent(1, null);
                break;
            case 2:
                byte[] data = (byte[]) msg.obj;
                handlerServer.showContent(2, data);
                break;
            case 5:
                handlerServer.showContent(5, null);
                break;
            case ANGDA_TIME_OUT:
            case 1003:
                handlerServer.showContent(ANGDA_TIME_OUT, null);
                break;
            case 1002:
                // Here msg.obj must already be a String, which is stored as-is and also passed on.
                CtrlContants.dataByte = (String) msg.obj;
                CtrlContants.zip = 2;
                handlerServer.showContent(1002, msg.obj);
                break;
        }
    }
}
