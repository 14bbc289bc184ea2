package com.uei.control;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the QuickSet control service client. The QuickSet device service is not present
 * here, so every call fails with a RemoteException, as a call to a gone service does.
 */
public class IControl {
    private final IBinder binder;

    public IControl(IBinder binder) {
        this.binder = binder;
    }

    private static RemoteException absent() {
        return new RemoteException("QuickSet service not present");
    }

    public Device[] getDevices() throws RemoteException {
        throw absent();
    }

    public AirConDevice[] getAirConDevices() throws RemoteException {
        throw absent();
    }

    public int activeAirConDevice(int deviceId, IACStateChangedCallback callback) throws RemoteException {
        throw absent();
    }

    public int sendIR(IRAction action) throws RemoteException {
        throw absent();
    }

    public int stopIR() throws RemoteException {
        throw absent();
    }

    public void registerCallback(IControlCallback callback) throws RemoteException {
        throw absent();
    }
}
