package com.zalsatec.ykds.ctrl.osm;

import com.zalsatec.ykds.ctrl.model.Key;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

/**
 * State of one-by-one matching: the candidate being shown (control, its server id rId), the key
 * name and code on test, the step (-1 once the group is done), how many candidates remain and
 * whether the key set has "_r" feedback keys (reverse).
 */
public class OSMResult {

    private RemoteControl control;

    private String rId;

    private String key;

    private Key code;

    private int indexStep;

    private int count;

    private boolean reverse;

    public RemoteControl getControl() {
        return control;
    }

    public void setControl(RemoteControl control) {
        this.control = control;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Key getCode() {
        return code;
    }

    public void setCode(Key code) {
        this.code = code;
    }

    public int getIndexStep() {
        return indexStep;
    }

    public void setIndexStep(int indexStep) {
        this.indexStep = indexStep;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public String toString() {
        return "OSMResult [rId=" + rId + ", key=" + key + ", code=" + code + ", indexStep=" + indexStep
                + ", count=" + count + ", reverse=" + reverse + "]";
    }
}
