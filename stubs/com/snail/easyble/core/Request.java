package com.snail.easyble.core;

/** Stand-in for an easyble GATT request; only its kinds are used. */
public class Request {
    public enum RequestType {
        CHANGE_MTU, WRITE_CHARACTERISTIC, SET_NOTIFICATION
    }
}
