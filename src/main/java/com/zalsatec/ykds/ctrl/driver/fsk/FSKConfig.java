package com.zalsatec.ykds.ctrl.driver.fsk;

import android.media.AudioFormat;

import java.io.IOException;

/**
 * Audio format of the signal for the audio-jack IR dongle.
 */
public class FSKConfig {

    public final int sampleRate;
    /** AudioFormat.ENCODING_PCM_8BIT or ENCODING_PCM_16BIT */
    public final int pcmFormat;
    /** 1 mono, 2 stereo */
    public final int channels;
    /** Dongle settings passed along by the player; the encoder itself needs neither. */
    public final int modemMode;
    public final int threshold;

    /**
     * @throws IOException for a format the encoder cannot produce
     */
    public FSKConfig(int sampleRate, int pcmFormat, int channels, int modemMode, int threshold) throws IOException {
        if (sampleRate <= 0) {
            throw new IOException("bad sample rate " + sampleRate);
        }
        if (pcmFormat != AudioFormat.ENCODING_PCM_8BIT && pcmFormat != AudioFormat.ENCODING_PCM_16BIT) {
            throw new IOException("bad PCM format " + pcmFormat);
        }
        if (channels != 1 && channels != 2) {
            throw new IOException("bad channel count " + channels);
        }
        this.sampleRate = sampleRate;
        this.pcmFormat = pcmFormat;
        this.channels = channels;
        this.modemMode = modemMode;
        this.threshold = threshold;
    }
}
