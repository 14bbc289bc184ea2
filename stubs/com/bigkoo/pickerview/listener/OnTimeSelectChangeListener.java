package com.bigkoo.pickerview.listener;

import java.util.Date;

/** Replacement for the time picker's callback on every wheel change. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
