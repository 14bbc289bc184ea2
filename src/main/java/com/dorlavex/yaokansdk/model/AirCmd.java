package com.dorlavex.yaokansdk.model;

/**
 * The command set of an air-conditioner remote (type 7), kept as the rc_command JSON in
 * RemoteCtrl; no caller reads its fields yet.
 */
public class AirCmd {
}
