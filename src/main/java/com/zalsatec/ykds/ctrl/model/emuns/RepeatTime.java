package com.zalsatec.ykds.ctrl.model.emuns;

/**
 * Pause in milliseconds between repeated sends (e.g. the digits of a channel number), by the kind
 * of emitter.
 */
public enum RepeatTime {
    ARM(900),
    BLUETOOTH(1200),
    AUDIO(1500);

    private final int time;

    RepeatTime(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
