package com.uei.control;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the QuickSet IR-learning callback (AIDL-style); with no QuickSet service it is never called. */
public interface ILearnIRStatusCallback extends IInterface {

    void learnIRReady(int code) throws RemoteException;

    void learnIRCompleted(int code) throws RemoteException;

    abstract class Stub extends Binder implements ILearnIRStatusCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
