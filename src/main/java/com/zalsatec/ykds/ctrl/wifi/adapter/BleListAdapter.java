/*
 * Declares an adapter class that has no fields or methods.
 */
package com.zalsatec.ykds.ctrl.wifi.adapter;

public class BleListAdapter {
}
