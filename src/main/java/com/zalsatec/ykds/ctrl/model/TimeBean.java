package com.zalsatec.ykds.ctrl.model;

/**
 * A choice of the timer screen: a duration in minutes (time) or the days it repeats on (repeat),
 * with its label and whether it is picked.
 */
public class TimeBean {

    private String name;

    private boolean selected;

    private long time;

    private String repeat;

    public TimeBean(String name, boolean selected, long time) {
        this.name = name;
        this.selected = selected;
        this.time = time;
    }

    public TimeBean(String name, boolean selected, String repeat) {
        this.name = name;
        this.selected = selected;
        this.repeat = repeat;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }
}
