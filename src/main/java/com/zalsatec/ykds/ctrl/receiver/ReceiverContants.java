/*
 * Shared broadcast action names, intent extra keys and status codes used by the connection
 * receivers.
 */
package com.zalsatec.ykds.ctrl.receiver;

public class ReceiverContants {

    public static final String CONNECT_TYPE="connect_type";

    public final static String CON_TYPE = "com.zalsatec.ykds.con_type";

    public final static String CON_TYPE_STATUS = "com.zalsatec.ykds.con_type_status";

    /**
     * The three CON_TYPE_STATUS values that ChangeConnBroadcastReceiver acts on: 0 clears both
     * audio drivers, 1 marks the first audio driver connected, and 2 marks the second.
     */
    public final static int AUDIOALLFALSE = 0x00;

    public final static int AUDIOTRUE = 0x01;

    public final static int AUDIOTWOTRUE = 0x02;

    public final static String HEADSET_PLUG = "com.zalsatec.ykds.headset_plug";

    /**
     * Values sent under this key include HEADSET_PLUG_AUDIO.
     */
    public final static String HEADSET_PLUG_TYPE = "headset_plug_type";

    public final static String HEADSET_PLUG_AUDIO = "audio";

    public final static String HEADSET_PLUG_BLUETOOTH = "bluetooth";

    public final static String HEADSET_PLUG_USB = "usb";

    public final static String HEADSET_PLUG_STATUS = "headset_plug_status";

    public final static String BLE_DISCONNECTED = "ble_disconnected";

    public static boolean IS_HEAD = false;

    public static final String RC_BIND = "rc_bind";

}
