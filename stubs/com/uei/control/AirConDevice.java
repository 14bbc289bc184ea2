package com.uei.control;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a QuickSet air-conditioner record with its functions. */
public class AirConDevice implements IDevice {
    public int Id;
    public String Brand;
    public List<AirConFunction> AirConFunctions = new ArrayList<>();

    @Override
    public int getId() {
        return Id;
    }

    @Override
    public String getBrand() {
        return Brand;
    }

    @Override
    public Device.DeviceTypes getType() {
        return Device.DeviceTypes.AirConDevice;
    }

    public AirConFunction getFunctionById(int id) {
        for (AirConFunction f : AirConFunctions) {
            if (f.Id == id) {
                return f;
            }
        }
        return null;
    }
}
