package com.zalsatec.ykds.ctrl.model.emuns;

import com.google.gson.annotations.Expose;
import com.zalsatec.ykds.ctrl.model.BaseTResult;

/**
 * One-key match answer that asks for one more key: next_cmp_key is the key to press next and rid
 * the best candidate so far.
 */
public class OneKeyMatchKey extends BaseTResult {

    @Expose
    private String rid;

    @Expose
    private String next_cmp_key;

    public String getRid() {
        return rid;
    }

    public String getNext_cmp_key() {
        return next_cmp_key;
    }

    @Override
    public String toString() {
        return "OneKeyMatchKey [rid=" + rid + ", next_cmp_key=" + next_cmp_key + "]";
    }
}
