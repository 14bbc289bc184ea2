package com.zalsatec.ykds.ctrl.driver.embed;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Driver of the phone's own infrared emitter ("osstandard"), through Android's ConsumerIrManager.
 * A code is the decoded text "frame,frequency,pulse,pulse,..." (pulses in microseconds, on and
 * off in turn). The emitter cannot learn codes.
 */
public class StandardSource extends Devices {

    private static final String TAG = StandardSource.class.getSimpleName();
    private static StandardSource standardSource;

    private final ConsumerIrManager irManager;
    private Handler handler;

    private StandardSource(Context context) {
        irManager = (ConsumerIrManager) context.getApplicationContext().getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    public static synchronized StandardSource instanceStandardSource(Context context) {
        if (standardSource == null) {
            standardSource = new StandardSource(context);
        }
        return standardSource;
    }

    /**
     * Whether the phone has an infrared emitter.
     */
    @Override
    public boolean bCanUse() {
        return irManager != null && irManager.hasIrEmitter();
    }

    @Override
    public boolean sendCMD(String hexCode) {
        if (!bCanUse() || hexCode == null) {
            return false;
        }
        String[] parts = hexCode.split(",");
        if (parts.length < 4) {
            Logger.e(TAG, "not a code: " + hexCode);
            return false;
        }
        try {
            int frequency = Integer.parseInt(parts[1].trim());
            int[] pattern = new int[parts.length - 2];
            for (int i = 2; i < parts.length; i++) {
                pattern[i - 2] = Integer.parseInt(parts[i].trim());
            }
            irManager.transmit(frequency, pattern);
            return true;
        } catch (RuntimeException e) {
            Logger.e(TAG, "transmit failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean sendCMD(byte[] bytes) {
        return false;
    }

    @Override
    public boolean startLearn(String rcKey, String rcName) {
        return false;
    }

    @Override
    public int learnStop() {
        return 0;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int stats) {
        this.status = stats;
    }

    /**
     * The emitter is part of the phone, so it is connected whenever it exists.
     */
    @Override
    public void reqConnDevice(Handler recHandle) {
        connStatus = bCanUse() ? 1 : 0;
    }

    @Override
    public boolean close() {
        return true;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
    public void setHandler(Handler hd) {
        this.handler = hd;
    }

    @Override
    public void setConnStatus(int state) {
        this.connStatus = state;
    }
}
