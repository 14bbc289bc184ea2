package com.dorlavex.yaokansdk.model;

/**
 * A hub's reply to setting its volume ("set_volume"); listeners use only its arrival.
 */
public class SetVoiceResult {
}
