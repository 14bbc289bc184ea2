package com.igexin.push.core;

/** Stand-in for the Getui SDK's runtime state read by the project's com.igexin.push.core.c tasks; empty without a push SDK. */
public class f {
    public static long r;
    public static String s = "";
    public static String x = "";
    public static String z = "";
}
