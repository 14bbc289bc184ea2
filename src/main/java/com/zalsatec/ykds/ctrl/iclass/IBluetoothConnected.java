package com.zalsatec.ykds.ctrl.iclass;

import com.norvelor.live.http.BluetoothControlConnectManage;

/**
 * Connection states of the Bluetooth remote, reported by BluetoothControlHandler; the same
 * callbacks as BluetoothControlConnectManage.
 */
public interface IBluetoothConnected extends BluetoothControlConnectManage {
}
