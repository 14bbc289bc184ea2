/*
 * Plain holder pairing a device id with a key id and a flag marking a stop-IR command.
 */
package com.norvelor.live.quickset;

public class IRCommand {
    public int DeviceId = 0;
    public int KeyId = 0;
    public boolean IsStopIR = false;
    public boolean IsKeyId = false;

    public IRCommand(int devId, int keyId, boolean isStopIR) {
        DeviceId = devId;
        KeyId = keyId;
        IsStopIR = isStopIR;
    }
}
