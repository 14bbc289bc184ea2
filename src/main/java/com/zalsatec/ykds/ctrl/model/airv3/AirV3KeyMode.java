package com.zalsatec.ykds.ctrl.model.airv3;

/**
 * Which settings the code-table keys of one mode carry (mode, speed, temp, swing up/down (u),
 * swing left/right (l), sleep); a setting a mode lacks cannot be changed in it.
 */
public class AirV3KeyMode {

    private boolean mode;

    private boolean speed;

    private boolean temp;

    private boolean u;

    private boolean l;

    private boolean sleep;

    public AirV3KeyMode(boolean mode, boolean speed, boolean temp, boolean u, boolean l, boolean sleep) {
        this.mode = mode;
        this.speed = speed;
        this.temp = temp;
        this.u = u;
        this.l = l;
        this.sleep = sleep;
    }

    public boolean isMode() {
        return mode;
    }

    public boolean isSpeed() {
        return speed;
    }

    public boolean isTemp() {
        return temp;
    }

    public boolean isU() {
        return u;
    }

    public void setU(boolean u) {
        this.u = u;
    }

    public boolean isL() {
        return l;
    }

    public void setL(boolean l) {
        this.l = l;
    }

    public boolean isSleep() {
        return sleep;
    }

    @Override
    public String toString() {
        return "AirV3KeyMode [mode=" + mode + ", speed=" + speed + ", temp=" + temp + ", u=" + u + ", l=" + l
                + ", sleep=" + sleep + "]";
    }
}
