/*
 * Tracks the USB infrared device connection and reports it to the app through the
 * "com.zalsatec.ykds.headset_plug" broadcast. On a permission result or the app's own insert
 * action, it builds an ETUSB for the device, publishes it in the shared static Contants.mTg and
 * opens it. On detach it closes and clears that shared object. The status extra is 1 after a
 * successful open and 0 after a denied permission or a detach, so listeners learn the connection
 * state from these broadcasts.
 */
package com.zalsatec.ykds.ctrl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.common.Contants;
import com.zalsatec.ykds.sys.utils.Logger;

import et.song.jni.usb.ETUSB;

public class USBBroadcastReceiver extends BroadcastReceiver {
    private String TAG="USBBroadCastReceiver";
    private ETUSB mTg = null;
    /**
     * Reused broadcast intent that carries type "usb"; its status extra is overwritten before each
     * send, so the value put last is the one that goes out.
     */
    private Intent intentPlay=null;
    public  USBBroadcastReceiver(){
        intentPlay = new Intent("com.zalsatec.ykds.headset_plug");
        intentPlay.putExtra("headset_plug_type","usb");
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.e(TAG, "BroadcastReceiver action:"+action);
        // Permission results carry the device and a granted flag; a denial clears the shared
        // handle so code reading Contants.mTg sees no device.
        if("com.android.hardware.USB_PERMISSION".equals(action)){
            UsbDevice usbDevice = (UsbDevice)intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)){
                mTg = new ETUSB(context, usbDevice);
                Contants.mTg=mTg;
                openUSB(context);
            }else{
                Contants.mTg=null;
                intentPlay.putExtra("headset_plug_status",0);
                context.sendBroadcast(intentPlay);
            }
        }else if("intent_action_usb_inserted".equals(action)){
            Logger.e(TAG, "系统usb插入");
            // The insert action carries no device, so ETUSB looks one up itself from the context.
            UsbDevice usbDevice = ETUSB.getDevice(context);
            mTg = new ETUSB(context, usbDevice);
            Contants.mTg=mTg;
            openUSB(context);
        }else if("android.hardware.usb.action.USB_DEVICE_DETACHED".equals(action)){
            Logger.e(TAG, "系统usb拔出");
            if(Contants.mTg!=null){
                // Close failures are only logged, so the handle is still cleared and the status 0
                // broadcast still goes out.
                try{
                    Contants.mTg.close();
                }catch (Exception e){
                    Logger.e(TAG, "关闭失败"+e.getMessage());
                }
            }
            Contants.mTg=null;
            resetDevice(context);
            // A fresh intent is built here, so this broadcast has the status extra but not the
            // headset_plug_type extra.
            Intent intent1=new Intent("com.zalsatec.ykds.headset_plug");
            intent1.putExtra("headset_plug_status",0);
            context.sendBroadcast(intent1);
        }
    }

    private void openUSB(Context context){
        resetDevice(context);
        // Contants.mTg may have been cleared by another path, so it is refilled with this
        // receiver's handle before opening.
        if(Contants.mTg==null){
            Contants.mTg=mTg;
        }
        if(Contants.mTg != null){
            Logger.i(TAG, "USB object is instance successed ");
                try {
                    int fd = Contants.mTg.open();
                    Logger.i(TAG, " USB is open :"+fd);
                    // 检测usb 是否打开
                    if(fd >= 0){
                        intentPlay.putExtra("headset_plug_status",1);
                        context.sendBroadcast(intentPlay);
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "exception:"+e.getMessage());
                }
        }else{
            Logger.i(TAG, "mTg is null");
        }
    }

    private void resetDevice(Context context){

    }

}
