package com.zalsatec.ykds.ctrl.driver.embed;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own infrared emitter, which Robolectric (4.18.1) does not publish as the consumer_ir
 * service: a phone with an emitter, that records what it is told to send (the driver StandardSource,
 * "osstandard", sends through it). A test class names it in its @Config; the driver keeps the emitter
 * it found for the process, and TestDb.reset drops it between tests.
 */
@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    /** One transmission: the carrier frequency in Hz and the on/off pattern in microseconds. */
    public static class Sent {
        public final int carrier;
        public final int[] pattern;

        Sent(int carrier, int[] pattern) {
            this.carrier = carrier;
            this.pattern = pattern;
        }
    }

    /** What every emitter of the test sent, oldest first (the driver keeps one for the process). */
    public static final List<Sent> SENT = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        SENT.add(new Sent(carrierFrequency, pattern.clone()));
    }

    /** The last transmission, or null. */
    public static Sent last() {
        return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
    }
}
