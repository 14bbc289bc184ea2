package com.dorlavex.yaokansdk.model;

/**
 * A hub's reply to setting the key keep-alive time ("voice_time"); listeners use only its arrival.
 */
public class SetKeepAliveResult {
}
