package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * The prompt sounds of one-key matching, played as system tones: 1 when matching starts (press a
 * key on the original remote), 2 when a key was recognised, 3 when nothing matched. init must run
 * once first; before it, play does nothing.
 */
public class SoundPlayUtils {

    private static final int DURATION_MS = 200;
    private static ToneGenerator toneGenerator;

    public static void init(Context context) {
        if (toneGenerator == null) {
            try {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            } catch (RuntimeException e) {
                // The audio system can refuse a tone generator; matching then runs silently.
                Logger.e("SoundPlayUtils", "init " + e.getMessage());
            }
        }
    }

    public static void play(int soundId) {
        if (toneGenerator == null) {
            return;
        }
        switch (soundId) {
            case 1:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_PROMPT, DURATION_MS);
                break;
            case 2:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK, DURATION_MS);
                break;
            case 3:
                toneGenerator.startTone(ToneGenerator.TONE_PROP_NACK, DURATION_MS);
                break;
        }
    }
}
