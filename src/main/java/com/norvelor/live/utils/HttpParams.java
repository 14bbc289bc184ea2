/*
 * Static, mutable request fields that start as empty strings and are shared across the whole
 * process.
 */
package com.norvelor.live.utils;

public class HttpParams {

    public static String version = "";
    public static String channel = "";
    public static String app = "";
    public static String bApp = "";
    public static String imei = "";
    public static String city = "";
}
