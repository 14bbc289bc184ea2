package com.dorlavex.yaokansdk.model;

import com.google.gson.annotations.Expose;
import com.zalsatec.ykds.ctrl.model.Operators;

/**
 * The TV operators of one area ("operators").
 */
public class OperatorResult {
    @Expose
    private Operators[] result;

    public Operators[] getResult() {
        return result;
    }
}
