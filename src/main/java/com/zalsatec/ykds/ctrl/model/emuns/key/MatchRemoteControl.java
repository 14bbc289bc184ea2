package com.zalsatec.ykds.ctrl.model.emuns.key;

import com.google.gson.annotations.Expose;
import com.zalsatec.ykds.ctrl.model.BaseTResult;

import java.util.HashMap;

/**
 * A remote found by matching: its server rid, brand name, models, the algorithm (zip) of its codes
 * and its commands by key name. check is the user's pick in the candidate list.
 */
public class MatchRemoteControl extends BaseTResult {

    @Expose
    private String rid;

    @Expose
    private String name;

    @Expose
    private String rmodel;

    @Expose
    private String be_rmodel;

    @Expose
    private int zip;

    @Expose
    private HashMap<String, KeyCode> rc_command;

    private transient boolean check;

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getRmodel() {
        return rmodel;
    }

    public String getBeRmodel() {
        return be_rmodel;
    }

    public int getZip() {
        return zip;
    }

    public HashMap<String, KeyCode> getRcCommand() {
        return rc_command;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        return "MatchRemoteControl [rid=" + rid + ", name=" + name + ", rmodel=" + rmodel
                + ", be_rmodel=" + be_rmodel + ", zip=" + zip + ", rc_command=" + rc_command + "]";
    }
}
