package com.snail.easyble.annotation;

/** Stand-in for easyble's callback thread choice. */
public enum RunOn {
    MAIN
}
