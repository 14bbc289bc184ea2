package com.uei.control;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a QuickSet IR device record with its key functions. */
public class Device implements IDevice {
    public enum DeviceTypes {
        IRDevice, AirConDevice
    }

    public int Id;
    public String Brand;
    public List<IRFunction> KeyFunctions = new ArrayList<>();

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public String getBrand() {
        return Brand;
    }

    @Override
    public DeviceTypes getType() {
        return DeviceTypes.IRDevice;
    }
}
