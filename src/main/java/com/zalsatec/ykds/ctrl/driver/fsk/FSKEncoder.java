package com.zalsatec.ykds.ctrl.driver.fsk;

import android.media.AudioFormat;

/**
 * Turns an infrared pulse train into audio for the audio-jack IR dongle. The train is lengths in
 * samples, "on" and "off" in turn starting with "on". During "on" a 19 kHz tone is played, in
 * antiphase on the two channels of a stereo signal, so the dongle's two LEDs flash on alternate
 * half-waves (a 38 kHz IR carrier); "off" is silence. Each appendData produces one buffer for the
 * callback.
 */
public class FSKEncoder {

    public interface FSKEncoderCallback {
        /**
         * @param bytes  the samples for 8-bit output (unsigned), else null
         * @param shorts the samples for 16-bit output, else null
         */
        void encoded(byte[] bytes, short[] shorts);
    }

    private static final double TONE_HZ = 19000.0;
    /** Samples moved from each "off" to the "on" before it when correcting. */
    private static final int CORRECTION = 2;

    private final FSKConfig config;
    private final FSKEncoderCallback callback;
    private boolean correct;
    private volatile boolean stopped;

    public FSKEncoder(FSKConfig config, FSKEncoderCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    /**
     * Lengthens every "on" by a few samples, taken from the "off" after it, to make up for the
     * dongle's slow LED start. Only safe when all pulses are long enough.
     */
    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    /**
     * Forgets the settings of the previous train (the correction).
     */
    public void clearData() {
        correct = false;
        stopped = false;
    }

    public void stop() {
        stopped = true;
    }

    public void appendData(int[] pulses) {
        if (stopped || pulses == null || pulses.length == 0) {
            return;
        }
        int total = 0;
        for (int p : pulses) {
            total += Math.max(0, p);
        }
        int channels = config.channels;
        double[] wave = new double[total];
        int pos = 0;
        for (int i = 0; i < pulses.length; i++) {
            int len = Math.max(0, pulses[i]);
            if (correct) {
                len += (i % 2 == 0) ? CORRECTION : -CORRECTION;
                len = Math.max(0, Math.min(len, total - pos));
            }
            boolean on = i % 2 == 0;
            for (int s = 0; s < len && pos < total; s++, pos++) {
                wave[pos] = on ? Math.sin(2 * Math.PI * TONE_HZ * pos / config.sampleRate) : 0;
            }
        }
        if (config.pcmFormat == AudioFormat.ENCODING_PCM_8BIT) {
            byte[] bytes = new byte[total * channels];
            for (int i = 0; i < total; i++) {
                bytes[i * channels] = (byte) (128 + Math.round(wave[i] * 127));
                if (channels == 2) {
                    bytes[i * 2 + 1] = (byte) (128 - Math.round(wave[i] * 127));
                }
            }
            callback.encoded(bytes, null);
        } else {
            short[] shorts = new short[total * channels];
            for (int i = 0; i < total; i++) {
                shorts[i * channels] = (short) Math.round(wave[i] * Short.MAX_VALUE);
                if (channels == 2) {
                    shorts[i * 2 + 1] = (short) -Math.round(wave[i] * Short.MAX_VALUE);
                }
            }
            callback.encoded(null, shorts);
        }
    }
}
