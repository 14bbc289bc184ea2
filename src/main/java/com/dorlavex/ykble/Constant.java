/*
 * Shared constants: a mutable static string, a disconnect event key, and four learning-state
 * codes, 1000 to 1003.
 */
package com.dorlavex.ykble;

public class Constant {
    public static String dataByte;

    public static final String BLE_DISCONNECTED = "ble_disconnected";
    /******************************************* 学习状态常量 *************************************************/
    public static final int LEARN_START = 1000;
    public static final int LEARN_STOP = 1001;
    public static final int LEARN_SUCCESS = 1002;
    public static final int LEARN_FAIL = 1003;
}
