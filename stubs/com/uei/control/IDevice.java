package com.uei.control;

/** Stand-in for a QuickSet device record. */
public interface IDevice {
    int getId();

    String getBrand();

    Device.DeviceTypes getType();
}
