package com.zalsatec.ykds.ctrl.model;

import com.google.gson.annotations.SerializedName;

/**
 * A timer task of a Wi-Fi module's cloud: date and time it runs, repeat ("none" runs once), the
 * command it writes (attrs) and a remark naming the remote and key.
 */
public class SchedulerMode {

    private String date;

    private String time;

    private String repeat;

    private Attrs attrs;

    private String remark;

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setAttrs(Attrs attrs) {
        this.attrs = attrs;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The data point written to the module: the encoded command. */
    public static class Attrs {

        @SerializedName("cmd_key")
        private String cmdKey;

        public Attrs(String cmdKey) {
            this.cmdKey = cmdKey;
        }

        @Override
        public String toString() {
            return "Attrs [cmd_key=" + cmdKey + "]";
        }
    }

    @Override
    public String toString() {
        return "SchedulerMode [date=" + date + ", time=" + time + ", repeat=" + repeat + ", attrs=" + attrs
                + ", remark=" + remark + "]";
    }
}
