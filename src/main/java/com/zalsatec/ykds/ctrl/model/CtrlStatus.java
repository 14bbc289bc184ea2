package com.zalsatec.ykds.ctrl.model;

/**
 * A remote stored in a hub: its rid and device type.
 */
public class CtrlStatus {

    private String rid;

    private int type;

    public CtrlStatus(String rid, int type) {
        this.rid = rid;
        this.type = type;
    }

    public String getRid() {
        return rid;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof CtrlStatus))
            return false;
        CtrlStatus other = (CtrlStatus) obj;
        return type == other.type && (rid == null ? other.rid == null : rid.equals(other.rid));
    }

    @Override
    public int hashCode() {
        return 31 * type + (rid == null ? 0 : rid.hashCode());
    }
}
