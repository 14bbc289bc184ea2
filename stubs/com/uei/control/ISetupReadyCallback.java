package com.uei.control;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the QuickSet setup service's ready callback (AIDL-style); with no QuickSet service it is never called. */
public interface ISetupReadyCallback extends IInterface {

    void QSSetupIsReady(int statusCode) throws RemoteException;

    abstract class Stub extends Binder implements ISetupReadyCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
