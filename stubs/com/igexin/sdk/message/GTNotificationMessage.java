package com.igexin.sdk.message;

/** Stand-in for a Getui notification message; the app reads nothing from it. */
public class GTNotificationMessage {
}
