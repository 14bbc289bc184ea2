package com.dorlavex.yaokansdk.model;

import com.zalsatec.ykds.ctrl.model.AllDeviceType;

/**
 * The device types of the IR cloud ("types"): a total and the list of types.
 */
public class DeviceTypeResult extends AllDeviceType {
}
