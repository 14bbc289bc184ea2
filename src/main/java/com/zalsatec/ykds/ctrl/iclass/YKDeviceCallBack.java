package com.zalsatec.ykds.ctrl.iclass;

import com.zalsatec.ykds.ctrl.model.YKDevice;

/**
 * 用途：设备监听 设备实时状态变化
 */

public interface YKDeviceCallBack {
    /**
     * @param ykDevice 设备数据实体
     * @param status   当前设备的在线状态 false 离线 true 在线
     */
    void onDeviceStatusChange(YKDevice ykDevice, boolean status);
}
