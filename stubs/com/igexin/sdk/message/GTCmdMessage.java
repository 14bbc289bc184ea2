package com.igexin.sdk.message;

/** Stand-in for a Getui command result message; the app reads nothing from it. */
public class GTCmdMessage {
}
