package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Replacement for the time picker's result callback. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
