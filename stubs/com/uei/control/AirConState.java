package com.uei.control;

/** Stand-in for one QuickSet air-con state value. */
public class AirConState {
    public int Id;
    public boolean Enabled;
    public int Value;
}
