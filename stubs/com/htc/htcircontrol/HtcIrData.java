package com.htc.htcircontrol;

import java.io.Serializable;

/** Stand-in for an IR code learned by the HTC IR service (repeat count, carrier frequency, pulse frame). */
public class HtcIrData implements Serializable {
    private final int repeatCount;
    private final int frequency;
    private final int[] frame;

    public HtcIrData(int repeatCount, int frequency, int[] frame) {
        this.repeatCount = repeatCount;
        this.frequency = frequency;
        this.frame = frame;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getFrame() {
        return frame;
    }
}
