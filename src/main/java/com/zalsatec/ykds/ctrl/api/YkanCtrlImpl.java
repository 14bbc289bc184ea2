package com.zalsatec.ykds.ctrl.api;

import android.content.Context;

public class YkanCtrlImpl {
    public YkanCtrlImpl(Context ctx) {}
}
