package com.zalsatec.ykds.ctrl.model.emuns;

import com.google.gson.annotations.Expose;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;

import java.util.List;

/**
 * One-key match answer with a list of candidate remotes (rs); sm is 1 when the first candidate is
 * the single match.
 */
public class MatchRemoteControlResult extends BaseTResult {

    @Expose
    private int sm;

    @Expose
    private List<MatchRemoteControl> rs;

    public int getSm() {
        return sm;
    }

    public List<MatchRemoteControl> getRs() {
        return rs;
    }

    @Override
    public String toString() {
        return "MatchRemoteControlResult [sm=" + sm + ", rs=" + rs + "]";
    }
}
