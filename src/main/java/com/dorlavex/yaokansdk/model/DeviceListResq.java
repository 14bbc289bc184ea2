package com.dorlavex.yaokansdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The device list handed to the web page (JsApi.getDeviceList).
 */
public class DeviceListResq {
    private List<YkDevice> list = new ArrayList<>();

    public List<YkDevice> getList() {
        return list;
    }
}
