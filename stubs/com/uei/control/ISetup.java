package com.uei.control;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the QuickSet setup service client. The QuickSet device service is not present here,
 * so every call fails the way a call to a gone service does: with a RemoteException.
 */
public class ISetup {
    private final IBinder binder;

    public ISetup(IBinder binder) {
        this.binder = binder;
    }

    private static RemoteException absent() {
        return new RemoteException("QuickSet service not present");
    }

    public long getSession() throws RemoteException {
        throw absent();
    }

    public int validateSession(long session) throws RemoteException {
        throw absent();
    }

    public boolean activateQuicksetService(String authKey) throws RemoteException {
        throw absent();
    }

    public int selectRegion(int region) throws RemoteException {
        throw absent();
    }

    public int getLastResultcode() throws RemoteException {
        throw absent();
    }

    public void registerSetupReadyCallback(ISetupReadyCallback callback) throws RemoteException {
        throw absent();
    }

    public void unregisterSetupReadyCallback(ISetupReadyCallback callback) throws RemoteException {
        throw absent();
    }

    public void registerLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException {
        throw absent();
    }

    public void unregisterLearnIRStatusCallback(ILearnIRStatusCallback callback) throws RemoteException {
        throw absent();
    }

    public String[] getDeviceTypes(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public String[] getDeviceCategories(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public String[] getBrands(long session, String authKey, int deviceTypeIndex) throws RemoteException {
        throw absent();
    }

    public String[] searchAirConBrands(long session, String authKey, String search) throws RemoteException {
        throw absent();
    }

    public byte[] getBrandXMLFile(long session, String authKey, String language) throws RemoteException {
        throw absent();
    }

    public int getCodesetCountByBrand(long session, String authKey, int brandIndex) throws RemoteException {
        throw absent();
    }

    public String[] testCodeset(long session, String authKey, int codesetIndex) throws RemoteException {
        throw absent();
    }

    public int testFunctionStartIR(long session, String authKey, int functionIndex) throws RemoteException {
        throw absent();
    }

    public int testFunctionByKeyIdStartIR(long session, String authKey, int keyId) throws RemoteException {
        throw absent();
    }

    public int testFunctionStopIR(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public int startIRLearning(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public int testLearnedFunctionStartIR(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public int addLearnedIRFunction(long session, String authKey, int deviceId, String functionLabel) throws RemoteException {
        throw absent();
    }

    public int editIRFunctionWithLearnedData(long session, String authKey, int deviceId, int functionId) throws RemoteException {
        throw absent();
    }

    public boolean isSetupMapAvailable(long session, String authKey, int brandIndex) throws RemoteException {
        throw absent();
    }

    public SetupMapResult createSetupMap(long session, String authKey, int brandIndex, int maxMatchTests, int maxTotalTests) throws RemoteException {
        throw absent();
    }

    public SetupMapResult reportTestResult(long session, String authKey, boolean worked) throws RemoteException {
        throw absent();
    }

    public SetupMapResult moveToNextTest(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public Device addCurrentSetupMapDevice(long session, String authKey) throws RemoteException {
        throw absent();
    }

    public Device addDevice(long session, String authKey, int codesetIndex) throws RemoteException {
        throw absent();
    }

    public AirConDevice addAirConDeviceByIndex(long session, String authKey, String name, int codesetIndex) throws RemoteException {
        throw absent();
    }

    public int removeDevice(long session, String authKey, int deviceId) throws RemoteException {
        throw absent();
    }
}
