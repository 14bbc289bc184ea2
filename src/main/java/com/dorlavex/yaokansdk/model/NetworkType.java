package com.dorlavex.yaokansdk.model;

/**
 * The kind of network the phone is connected through.
 */
public enum NetworkType {
    WIFI, MOBILE, OTHER
}
