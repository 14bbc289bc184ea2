package com.uei.control;

/** Stand-in for the enabled flag of one QuickSet air-con widget. */
public class AirConWidgetStatus {
    public int Id;
    public boolean Enabled;
}
