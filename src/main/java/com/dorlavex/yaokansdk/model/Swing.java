package com.dorlavex.yaokansdk.model;

/**
 * Direction of an air conditioner's swing: horizontal or vertical.
 */
public enum Swing {
    Hor, Ver
}
