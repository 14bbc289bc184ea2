/*
 * Reports BLE scan results as a list of easyble Device objects, and reports connection state with
 * an error code. The four constants, 0 to 3, name those error codes.
 */
package com.zalsatec.ykds.ctrl.iclass;

import com.snail.easyble.core.Device;

import java.util.List;

public interface ScanBleCallBack {

    public static final int SCAN_SUCCESS = 0x00;//扫描成功
    public static final int SCAN_FAIL_ZERO = 0x01;//数量为0个
    public static final int SCAN_FAIL_DISCONNECT = 0x02;//断开
    public static final int SCAN_FAIL_CONNECT = 0x03;//连接

    void onScanFinish(List<Device> devices);

    void onConnectStatus(boolean connect, int errCode);
}
