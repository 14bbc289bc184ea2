package com.dorlavex.yaokansdk.model;

/**
 * One RF model of a device type and brand ("rfModels"); no caller reads its fields yet.
 */
public class RfModels {
}
