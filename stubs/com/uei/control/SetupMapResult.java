package com.uei.control;

/** Stand-in for a QuickSet setup-map step: the function to test next and the map status. */
public class SetupMapResult {
    public int FunctionId;
    public String FunctionLabel;
    public int Status;
}
