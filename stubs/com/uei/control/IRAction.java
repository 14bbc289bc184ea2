package com.uei.control;

/** Stand-in for a QuickSet IR send request. */
public class IRAction {
    public int DeviceId;
    public int FunctionId;
    public int Duration;

    public IRAction(int deviceId, int functionId, int duration) {
        this.DeviceId = deviceId;
        this.FunctionId = functionId;
        this.Duration = duration;
    }
}
