package com.igexin.push.util;

/** Stand-in for a Getui SDK helper the project's tasks call after storing values; no push SDK, nothing to do. */
public class f {
    public static void a() {
    }
}
