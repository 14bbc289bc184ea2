/*
 * Binds to the Quickset setup and control services in a configurable package and exposes them
 * through static accessors backed by one shared instance. The first getSingleton call creates that
 * instance, which binds both services using the serial port, baud rate and blaster flag read from
 * the driver parameters. When the setup service connects, the instance stores a session and
 * registers a ready callback; that callback sets the ready flag and then unregisters itself.
 * Disconnects clear the held interfaces, and a setup disconnect also notifies the registered
 * listener. The static accessors dereference _singleton, so getSingleton must run before any of
 * them.
 */
package com.zalsatec.ykds.ctrl.driver.quickset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.Utility;
import com.uei.control.IControl;
import com.uei.control.ISetup;
import com.uei.control.ISetupReadyCallback;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.model.DriverParams;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.HashMap;

public class UEIQuicksetAppManager {
    public static final String LOGTAG = "QuicksetSampleApplication";
    public static final String UEICONTROLPACKAGEBASENAME = "com.uei.quicksetsdk";
    public static final String UEICONTROLSERVICENAME = "com.uei.control.Service";
    /**
     * These defaults stay in effect unless bindServices finds driver parameters that replace them.
     */
    public static boolean IsMaxq616Blaster = true;
    public static String UEICONTROLPACKAGE = "com.uei.quicksetsdk.generic";
    public static int BaudRate = 230400;
    public static String SerialPortName = "/dev/ttyHSL1";


    private Context ctx;
    private IControl _control;
    private ISetup _setup;
    /**
     * Cached session, refreshed on setup connect and on every getSession or renewSession call.
     */
    private long _session = 0;
    private static UEIQuicksetAppManager _singleton;
    /**
     * Static ready flag; the ready callback sets it, and a setup disconnect or unbindServices
     * clears it.
     */
    private static boolean _QSServicesReady = false;

    private OnServiceDisconnectedListener _serviceDisconnectedListener = null;

    public static boolean isQSServicesReady() {
        return _QSServicesReady;
    }

    public static void registerServiceReadyCallback() {
        try {
            // Uses the shared instance's _setup, so it only works once onServiceConnected has
            // assigned it; failures are only logged.
            _singleton._setup.registerSetupReadyCallback(_singleton._servicesReadyCallback);
        } catch (Exception ex) {
            Logger.d(LOGTAG, ex.toString());
        }
    }

    public static UEIQuicksetAppManager getSingleton(Context ctx) {
        // Only the first caller's context is kept; contexts passed in later calls are ignored.
        if (_singleton == null) {
            _singleton = new UEIQuicksetAppManager();
            _singleton.ctx = ctx;
            _singleton.onCreate();
        }
        return _singleton;

    }

    public static IControl getControl() {
        return _singleton._control;
    }

    public static ISetup getSetup() {
        return _singleton._setup;
    }

    public static long getSession() {
        // Always asks the service for a fresh session instead of returning the cached one.
        return UEIQuicksetAppManager.renewSession();
    }

    public static long renewSession() {
        // When setup is not bound, the last cached session is returned, 0 if none was ever
        // fetched.
        if (_singleton._setup != null) {
            try {
                _singleton._session = _singleton._setup.getSession();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return _singleton._session;
    }

    public static void registerServiceDisconnectedListener(OnServiceDisconnectedListener listener) {
        if (_singleton != null) {
            _singleton._serviceDisconnectedListener = listener;
        }
    }

    public static void removeServiceDisconnectedListener() {
        if (_singleton != null) {
            _singleton._serviceDisconnectedListener = null;
        }
    }

    public interface OnServiceDisconnectedListener {
        void serviceDisconnected();
    }

    public void onCreate() {
        // Also reassigns _singleton, so calling onCreate on another instance makes that one the
        // shared instance.
        _singleton = this;
        Logger.d(LOGTAG, "QuicksetSampleApplication onCreate....");
        bindServices();

    }

    public void onTerminate() {
        Logger.d(LOGTAG, "QuicksetSampleApplication onTerminate");
        unbindServices();
    }

    public static void exit(){
        _singleton.unbindServices();
        // Unbinds first, then terminates the whole process with status 0.
        System.runFinalization();
        System.exit(0);
    }

    public void bindServices() {
        DriverParams driverUEI = DeviceDriverManager.instanceDriverManager().getDriverUEI();
        // With empty driver parameters, the static defaults for package, rate and port are used.
        if (!Utility.isEmpty(driverUEI)) {
            HashMap<String, String> specialParam = driverUEI.getSpecialParam();
            UEICONTROLPACKAGE = specialParam.get("package");
            // The rate parameter must be a decimal integer, otherwise parseInt throws and the bind
            // does not happen.
            BaudRate = Integer.parseInt(specialParam.get("rate"));
            SerialPortName = specialParam.get("port");

            // Models containing X600 on a device reporting that system feature switch to 115200
            // baud on /dev/ttyMT3.
            if (driverUEI.getModelContain().contains("X600")){
                PackageManager packageManager = ctx.getPackageManager();
                if (packageManager != null) {
                    boolean hasSystemFeature = packageManager.hasSystemFeature("com.letv.leui.deskclock.support_power_off_alarm_mtk");
                    if (hasSystemFeature) {
                        BaudRate = 115200;
                        SerialPortName = "/dev/ttyMT3";
                    }
                }

            }
        }
        Logger.d(LOGTAG, "QuicksetSampleApplication bindServices...");
        Logger.i("wave", "QuicksetSampleApplication package:" + UEICONTROLPACKAGE + " " +
                "baundRate:" + BaudRate + " serialPort:" + SerialPortName);

        // Start time that the ready callback subtracts to log how long initialization took.
        _tickServicesReady = System.currentTimeMillis();

        Intent i = new Intent("com.uei.control.ISetup");
        i.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);

        // Port, baud rate and blaster flag reach the service only through the setup binding's
        // extras.
        i.putExtra("Port", SerialPortName);
        i.putExtra("Baudrate", BaudRate);
        i.putExtra("Maxim", IsMaxq616Blaster);

        // BIND_AUTO_CREATE starts the service if needed; the interfaces are set later in the
        // connection callbacks, not here.
        ctx.bindService(i, _setupServiceConnection, Context.BIND_AUTO_CREATE);

        Intent is = new Intent("com.uei.control.IControl");
        is.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);
        ctx.bindService(is, _controlServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unbindServices() {
        Logger.d(LOGTAG, "QuicksetSampleApplication unbindServices...");
        try {
            ctx.unbindService(_controlServiceConnection);
            ctx.unbindService(_setupServiceConnection);
        } catch (Exception ex) {
            Logger.e(LOGTAG, ex.toString());
        }

        // The references and ready flag are cleared even when unbindService threw.
        _setup = null;
        _control = null;

        _QSServicesReady = false;

    }

    private long _tickServicesReady = 0;

    private ServiceConnection _setupServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName comp) {
            Logger.d(LOGTAG, "ISetup disconnected");
            // Clears the ready flag before notifying, so the listener sees the services as not
            // ready.
            _QSServicesReady = false;
            _setup = null;

            if (_singleton._serviceDisconnectedListener != null) {
                _singleton._serviceDisconnectedListener.serviceDisconnected();
            }
        }

        public void onServiceConnected(ComponentName comp, IBinder binder) {
            Logger.d(LOGTAG, "Connect ISetup service: " + _session);
            try {
                _setup = new ISetup(binder);
                // A session is fetched as soon as the binder arrives, before the ready callback
                // has fired.
                _session = _setup.getSession();
                // Registration must come after _setup is assigned, because
                // registerServiceReadyCallback reads it through the shared instance.
                registerServiceReadyCallback();

            } catch (Exception ex) {
                Logger.d(LOGTAG, ex.toString());
            }
        }
    };


    private ServiceConnection _controlServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName comp) {
            Logger.d(LOGTAG, "IControl disconnected");
            _control = null;
        }

        public void onServiceConnected(ComponentName comp, IBinder binder) {
            Logger.d(LOGTAG, "Connect IControl service");
            _control = new IControl(binder);
        }
    };

    private ISetupReadyCallback _servicesReadyCallback = new ISetupReadyCallback.Stub() {
        public void QSSetupIsReady(int statusCode) {

            try {
                Logger.d(LOGTAG, "QS SDK Services callback: StatusCode = " + statusCode);
                _QSServicesReady = true;
                // Elapsed time since bindServices started the binds.
                long ms = System.currentTimeMillis() - _tickServicesReady;

                Logger.d(LOGTAG, "QS SDK Services init time = " + ms);
                Logger.d(LOGTAG, "Unregistering ISetupReadyCallback...");
                // The callback removes itself, so readiness is reported once per registration.
                _setup.unregisterSetupReadyCallback(_servicesReadyCallback);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
