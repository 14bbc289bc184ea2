package com.uei.control;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the QuickSet control service's device-list callback (AIDL-style); with no QuickSet service it is never called. */
public interface IControlCallback extends IInterface {

    void devicesChanged() throws RemoteException;

    abstract class Stub extends Binder implements IControlCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
