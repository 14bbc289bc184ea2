package com.uei.control;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the QuickSet control service's air-con state callback (AIDL-style); with no QuickSet service it is never called. */
public interface IACStateChangedCallback extends IInterface {

    void statesChanged(int deviceId, AirConState[] states, AirConWidgetStatus[] widgetsStatus) throws RemoteException;

    abstract class Stub extends Binder implements IACStateChangedCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
