/*
 * Single-method listener taking a variable number of String arguments for an air click.
 */
package com.zalsatec.ykds.ctrl.iclass;

public interface OnAirClickListener {
    void onAirClick(String... args);
}
