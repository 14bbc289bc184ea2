package com.uei.control;

/** Stand-in for a QuickSet IR key function. */
public class IRFunction {
    public int Id;
    public String Name;
}
