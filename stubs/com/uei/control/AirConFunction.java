package com.uei.control;

/** Stand-in for a QuickSet air-con function (WidgetType 1 = key, 2 = state display). */
public class AirConFunction {
    public int Id;
    public String Name;
    public int WidgetType;
    public int FunctionType;
}
