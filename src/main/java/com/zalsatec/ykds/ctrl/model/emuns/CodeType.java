package com.zalsatec.ykds.ctrl.model.emuns;

/**
 * Kind of code a driver learns and sends: infrared, 433 MHz RF, the hardware-framed RF of the
 * big hub, or another RF protocol carried in rf_body.
 */
public enum CodeType {
    CODE_IR,
    CODE_433,
    CODE_HW,
    CODE_OTHER
}
