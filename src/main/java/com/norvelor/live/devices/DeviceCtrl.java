/*
 * Picks the single Devices transport the app uses to send and learn commands, and holds it with a
 * type code in static fields. The first getInstance call probes the phone: an HTCONE model first,
 * then an Audio connection, ANDA, a UEI check, the HUAWEI, SAMSUNG and XIAOMI model lists, a USB
 * unit, and finally BlueTooth. Later getInstance calls only rebind the caller's handler. The
 * three-argument resetDevice swaps the transport by a connection key, and the two-argument one
 * reruns the probe.
 */
package com.norvelor.live.devices;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import com.norvelor.live.Contants;
import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import et.song.jni.usb.ETUSB;

import java.util.Locale;

/**
 * 设备控制类定义
 * */
public class DeviceCtrl
{
    /**
     * Static, so it survives a rebuilt DeviceCtrl; a constructor or resetDevice pass that matches
     * no branch leaves the previous device in place.
     */
    private static Devices mDevice;
    private static DeviceCtrl mDeviceCtrl;
    private static String TAG = "DeviceCtrl";
    /**
     * Type code of the current device; it starts at 1, the value of TYPE_BLUETOOTH, until a branch
     * sets it.
     */
    private static int type = 1;
    public static int TYPE_BLUETOOTH = 1;
    public static int TYPE_STANDARD = 3;
    public static int TYPE_HUAWEI = 4;
    public static int TYPE_UEI = 5;
    public static DeviceCtrl getInstance(Context _ct, Handler hd){
        if (mDeviceCtrl==null){
            mDeviceCtrl = new DeviceCtrl(_ct, hd, null);
            // Contants.DEVICE_TYPE is written only here, right after the first construction, so
            // later type changes made by resetDevice(Context, Handler, String) are not copied into
            // it.
            Contants.DEVICE_TYPE = type+"";
        } else if (mDeviceCtrl.getDevice() != null) {
            // Each later call sends the current device's messages to the new handler; the device
            // itself is not probed again.
            mDeviceCtrl.getDevice().setHandler(hd);
        }

        return mDeviceCtrl;
    }
    public static int getType(){
        return type;
    }

    public void resetDevice(Context _ct, Handler hd, String connType) {
        // A missing key or "other" falls back to the Bluetooth transport.
        if (Utility.isEmpty(connType)||connType.equals("other")){
            connType = "bttwo";
        }
        // Each test asks whether the literal contains connType, so any substring matches and the
        // first branch wins; for example, "u" selects audio, not usb.
        if ("htc".contains(connType)) {
            // A device of the same class is kept as is, and its handler is not replaced here.
            if (!(getDevice() instanceof HTCONE)) {
                HTCONEHandler mHandler = new HTCONEHandler(hd);
                Devices mDevice = new HTCONE(_ct, mHandler);
                Log.e(TAG, " it is htc");
                this.mDevice = mDevice;
                type = TYPE_STANDARD;
            }
        } else if ("audio".contains(connType)) {
            if (!(getDevice() instanceof Audio)) {
                AudioHandler mHandler = new AudioHandler(hd);
                Devices mDevice = new Audio(_ct, mHandler);
                Log.e(TAG, " it is audio");
                this.mDevice = mDevice;
                type = TYPE_STANDARD;
                setSystemVolume(_ct);
            }
        } else if("uei".contains(connType)){
            if (!(getDevice() instanceof UEI)) {
                UEIHandler mHandler = new UEIHandler(hd);
                Devices mDevice = new UEI(_ct, mHandler);
                Log.e(TAG, " it is uei");
                this.mDevice = mDevice;
                type =TYPE_UEI;
            }
        } else if ("samsung".contains(connType)){
            if (!(getDevice() instanceof SAMSUNG)) {
                SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
                Devices mDevice = new SAMSUNG(_ct, mHandler);
                Log.e(TAG, " it is samsung");
                this.mDevice = mDevice;
                type = TYPE_STANDARD;
            }

        } else if ("mifour".contains(connType)) {
            if (!(getDevice() instanceof XIAOMI)) {
                XIAOMIHandler mHandler = new XIAOMIHandler(hd);
                Devices mDevice = new XIAOMI(_ct, mHandler);
                Log.e(TAG, " it is xiaomi");
                this.mDevice = mDevice;
                type = TYPE_STANDARD;
            }
        } else if("usb".contains(connType)) {
            if (!(getDevice() instanceof USB)) {
                int cuurentVersion = Utility.getAndroidOSVersion();
                // Below Android 3.1 (HONEYCOMB_MR1) nothing changes and the old device stays.
                if (cuurentVersion >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    Log.e(TAG, " it is usb");
                    USBHandler hdUSB = new USBHandler(hd);
                    mDevice = new USB(_ct,hdUSB);
                    type = TYPE_BLUETOOTH;
                }
            }
        }
        else if ("bttwo".contains(connType)){
            if (!(getDevice() instanceof BlueTooth)){
                BluetoothHandler blueHandler = new BluetoothHandler(hd);
                BlueTooth blueTooth = new BlueTooth(_ct, blueHandler);
                Log.e(TAG, " it is blueTooth");
                type = TYPE_BLUETOOTH;
                mDevice = blueTooth;
            }
        } else {
            // Any other key replaces the device only when the model matches huaweiIrDevice; unlike
            // the other branches, this one does not check the current class.
            String model = android.os.Build.MODEL; // 手机型号
            if (this.huaweiIrDevice(model)) {
                HUAWEIHandler mHandler = new HUAWEIHandler(hd);
                Devices mDevice = new HUAWEI(_ct, mHandler);
                Log.e(TAG, " it is huawei");
                this.mDevice = mDevice;
                type = TYPE_HUAWEI;
            }
        }
    }
    /**
     * The database argument is not used.
     */
    private DeviceCtrl(Context _ct, Handler hd, SQLiteDatabase _db)
    {
        // The model is uppercased once, so the list helpers compare it against their uppercase
        // entries.
        String model = android.os.Build.MODEL.toUpperCase(); // 手机型号
        Log.e(TAG, "机型:" + model);
        if (this.hTCIrDevice(model)){
            HTCONEHandler mHandler = new HTCONEHandler(hd);
            Devices mDevice = new HTCONE(_ct, mHandler);
            Log.e(TAG, " it is htc");
            this.mDevice = mDevice;
            type = TYPE_STANDARD;
        } else {
            AudioHandler audioHandler = new AudioHandler(hd);
            Devices audio = new Audio(_ct, audioHandler);
            // Audio counts as connected only when its static CONN_STATUS flag is already true at
            // this point.
            if (audio.getConnStatus() > 0) {
                Log.e(TAG, " it is audio");
                this.mDevice = audio;
                type = TYPE_STANDARD;
                setSystemVolume(_ct);
            } else {
                ANDAHandler aHandler = new ANDAHandler(hd);
                Devices aDevice = new ANDA(_ct, aHandler);
                if (aDevice.getConnStatus() > 0) {
                    Log.e(TAG, " it is anda");
                    this.mDevice = aDevice;
                    type = TYPE_BLUETOOTH;
                }
                else if(Utility.isUEIDevice(_ct)){
                    UEIHandler mHandler = new UEIHandler(hd);
                    Devices uei = new UEI(_ct, mHandler);
                    // If UEI reports unusable, no later check runs and mDevice keeps its previous
                    // value, which is null on the first construction.
                    if (uei.bCanUse()){
                        this.mDevice = uei;
                        type = TYPE_UEI;
                    }
                }
                else {
                    //判断华为定制设备
                    if (huaweiIrDevice(model))
                    {
                        HUAWEIHandler mHandler = new HUAWEIHandler(hd);
                        Devices mDevice = new HUAWEI(_ct, mHandler);
                        // Each vendor branch returns as soon as its device reports a connection;
                        // otherwise the next list is tried.
                        if (mDevice.getConnStatus() > 0) {
                            Log.e(TAG, " it is huawei");
                            this.mDevice = mDevice;
                            type = TYPE_HUAWEI;
                            return;
                        }
                    }
                    if (samsungIrDevice(model)) {
                        SAMSUNGHandler mHandler = new SAMSUNGHandler(hd);
                        Devices mDevice = new SAMSUNG(_ct, mHandler);
                        if (mDevice.getConnStatus() > 0) {
                            Log.e(TAG, " it is samsung");
                            this.mDevice = mDevice;
                            type = TYPE_STANDARD;
                            return;
                        }
                    }
                    if (xiaomiIrDevice(model)) {
                        XIAOMIHandler mHandler = new XIAOMIHandler(hd);
                        Devices mDevice = new XIAOMI(_ct, mHandler);
                        if (mDevice.getConnStatus() > 0) {
                            Log.e(TAG, " it is xiaomi");
                            this.mDevice = mDevice;
                            type = TYPE_STANDARD;
                            return;
                        }
                    }
                    int cuurentVersion = Utility.getAndroidOSVersion();
                    // A USB unit needs Android 3.1 or later and a device found by ETUSB; it is
                    // taken without checking its connection.
                    if (cuurentVersion >= Build.VERSION_CODES.HONEYCOMB_MR1 && ETUSB.getDevice(_ct)!= null) {
                        Log.e(TAG, " it is usb");
                        USBHandler hdUSB = new USBHandler(hd);
                        mDevice = new USB(_ct,hdUSB);
                        mDevice.bCanUse();
                        type = TYPE_BLUETOOTH;

                    }else{
                        BluetoothHandler blueHandler = new BluetoothHandler(hd);
                        BlueTooth blueTooth = new BlueTooth(_ct, blueHandler);
                        // BlueTooth's constructor calls bCanUse, which sets status to 1, so this
                        // branch always selects Bluetooth.
                        if (blueTooth.getStatus() > 0){
                            Log.e(TAG, " it is blueTooth");
                            type = TYPE_BLUETOOTH;
                            mDevice = blueTooth;
                        }
                    }
                }
            }
        }
    }
    public boolean bCanUse(){
        return mDevice != null ? mDevice.bCanUse() : false;
    }
    public Devices getDevice(){
        return mDevice;
    }
    /**
     * Drops the singleton and reruns the full probe through getInstance; the static mDevice is
     * replaced only where a branch matches.
     */
    public void resetDevice(Context context, Handler hd){
        mDeviceCtrl = null;
        mDeviceCtrl = getInstance(context, hd);
    }
    /**
     * Matches either a model prefix found anywhere in the string or an exact full name; callers
     * pass an uppercased model.
     */
    public boolean samsungIrDevice(String model) {
        return model.indexOf("GT-I915")>-1 || model.indexOf("GT-I919")>-1 ||model.indexOf("GT-I920")>-1
                ||model.indexOf("GT-I925")>-1 || model.indexOf("GT-I95")>-1 || model.indexOf("SM-N900")>-1
                ||model.indexOf("SCH-I95")>-1 ||model.indexOf("SM-G900")>-1 || model.indexOf("SM-N910")>-1
                ||model.indexOf("SM-N915")>-1 ||model.equals("SC-04D") || model.equals("SCH-I515")
                ||model.equals("N9000") || model.equals("GT-P3113") || model.equals("GT-P5113")
                ||model.equals("SM-G900F") || model.equals("SM-G9098") || model.equals("SC-01G")
                ||model.equals("SCL24") || model.equals("N9002");
    }
    public boolean hTCIrDevice(String model) {
        return model.indexOf("HTC 8")>-1 || model.indexOf("HTL22")>-1 ||model.indexOf("HTC J ONE")>-1
                ||model.indexOf("HTC_PN07")>-1 || model.indexOf("HTC ONE M")>-1 || model.indexOf("HTC ONE_M")>-1
                ||model.indexOf("HTC ONE D")>-1 ||model.indexOf("HTC ONE 8")>-1 || model.equals("HTC ONE")
                ||model.equals("HTC M8") || model.equals("HTC M8T") || model.equals("HTC M8D")
                ||model.equals("HTC M8W") || model.equals("HTC 901S") || model.equals("HTC 901E")
                ||model.equals("HTC 9088") || model.equals("HTC 919D") || model.equals("HTC 9060")
                ||model.equals("HTC 909D");
    }
    public boolean xiaomiIrDevice(String model) {
        String ucase = model.toUpperCase(Locale.CHINA); // 不用英文环境下大小写敏感的问题
        return ucase.contains("MI 4") || ucase.contains("REDMI NOTE 2");
    }
    public boolean ueiOppoDevice(String model){
        // Because contains runs on the joined list, a model that is part of any entry also
        // matches; for example, "R83" matches through "R831S".
        String oppoModel = "1107,R831S,R830S,1105,3005,3007,R2017,R2010,3000,1100";
        return oppoModel.contains(model.toUpperCase());
    }
    public boolean huaweiIrDevice(String model){
        return model.indexOf("HUAWEI HN3")>-1 ;
    }
    public boolean ueiHuaweiDevice(String model){
        // The model argument is ignored; the result comes from Utility.isHSLDevice.
        return Utility.isHSLDevice();
    }

    public boolean ueiLgDevice(String model){
        return model.equals("LG-D802");
    }
    public boolean ueiOtherDevice(Context ctx){
        String model = android.os.Build.MODEL.toUpperCase(); // 手机型号
        String ueiModel = "DOOV L1M,COOLPAD SK1-01,LA6-L";
        // Same substring rule as ueiOppoDevice; a listed model counts only when the UEI control
        // package is installed, and getSingleton runs before that check.
        if(ueiModel.toUpperCase().contains(model)){
            UEIQuicksetAppManager.getSingleton(ctx);
            if(Utility.isAppInstalled(ctx,UEIQuicksetAppManager.UEICONTROLPACKAGE)){
                return true;
            }
        }
        return false;
    }
    public boolean isStudyByDevice(){
        String model = android.os.Build.MODEL.toUpperCase();
        // && binds before ||, so this is true for any non-standard type, or for a standard type
        // when the model is on neither list and the device is not Audio; an HTCONE device gives
        // true and an Audio device gives false.
        return !samsungIrDevice(model) && !xiaomiIrDevice(model) && !(mDevice instanceof Audio) || type != TYPE_STANDARD;
    }
    /**
     * Returns a short key for the known lists, checked in this order, and otherwise the uppercased
     * model. resetDevice(Context, Handler, String) recognises "samsung", "htc", "mifour" and
     * "uei", while "hsix", "oppo" and "lg" reach its final branch.
     */
    public String getDeviceModel(Context ctx){
        String model = android.os.Build.MODEL.toUpperCase();
        if(this.samsungIrDevice(model)){
            model = "samsung";
        }else if(this.hTCIrDevice(model)){
            model = "htc";
        }else if(this.xiaomiIrDevice(model)){
            model = "mifour";    
        }else if(this.ueiHuaweiDevice(model)){
            model = "hsix";
        }else if(this.ueiOppoDevice(model)){
            model = "oppo";
        }else if(this.ueiLgDevice(model)){
            model = "lg";
        } else if(this.ueiOtherDevice(ctx)){
                model = "uei";
        }
        return model;
    }
    public int getCodeByModel(){
        String model = android.os.Build.MODEL.toUpperCase();
        // Only HTCONE models map to TYPE_STANDARD; the HUAWEI list and the oppo entries get their
        // own codes, and every other model, SAMSUNG and XIAOMI ones included, gets TYPE_BLUETOOTH.
        return samsungIrDevice(model) ? TYPE_BLUETOOTH :
                hTCIrDevice(model) ? TYPE_STANDARD :
                        xiaomiIrDevice(model) ? TYPE_BLUETOOTH :
                              huaweiIrDevice(model) ? TYPE_HUAWEI :
                              ueiOppoDevice(model) ? TYPE_UEI :
                                      TYPE_BLUETOOTH;
    }
    /**
     * Same rule as Audio.setSystemVolume: the music stream goes to its maximum, two steps lower
     * for one model, with no UI flags.
     */
    public void setSystemVolume(Context ctx){
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);

        String brand = android.os.Build.MODEL; //判断安装设备为机型或者品牌
        int iVol = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        Log.d("brand", brand);
        if (brand.equals("NX503A")) {
            iVol = iVol - 2;
        }
        am.setStreamVolume(AudioManager.STREAM_MUSIC, iVol, 0);
    }

}
