/*
 * Binds the Quickset setup and control services using the package, baud rate and serial port that
 * Utility.initParams supplies, and exposes them through one shared static instance. getSingleton
 * creates that instance on first use and binds both services at once. The setup connection fetches
 * a session and registers a readiness callback, which marks the services ready and then
 * unregisters itself. The static accessors read the instance's fields, so getSingleton must run
 * before any of them. Disconnecting the setup service clears the ready flag and notifies the
 * optional listener, and unbindServices or exit tears down both bindings.
 */
package com.norvelor.live.quickset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.norvelor.live.utils.Utility;
import com.uei.control.IControl;
import com.uei.control.ISetup;
import com.uei.control.ISetupReadyCallback;

public class UEIQuicksetAppManager {
   public static final String UEICONTROLPACKAGEBASENAME = "com.uei.quicksetsdk";
    public static final String UEICONTROLSERVICENAME = "com.uei.control.Service";
    public static final String LOGTAG = "QuicksetSampleApplication";

    /**
     * These are defaults only; bindServices overwrites all three from the params array before
     * binding.
     */
    public static String UEICONTROLPACKAGE = "com.uei.quicksetsdk.generic";
    public static String SerialPortName = "/dev/ttyHSL1";
    public static int BaudRate = 230400;

    // Passed to the setup service as the "Maxim" extra
    public static boolean IsMaxq616Blaster = true;

    public interface OnServiceDisconnectedListener {
        void serviceDisconnected();
    }

    /**
     * Static, so it outlives any one instance; the readiness callback sets it, and a setup
     * disconnect or unbindServices clears it.
     */
    private static boolean _QSServicesReady = false;
    private IControl _control;
    private ISetup _setup;
    private long _session = 0;
    private OnServiceDisconnectedListener _serviceDisconnectedListener = null;
    private static UEIQuicksetAppManager _singleton = null;
    /**
     * Timestamp taken in bindServices, used only to log how long readiness took.
     */
    private long _tickServicesReady = 0;

    public static boolean isQSServicesReady() {
        return _QSServicesReady;
    }

    /**
     * Uses the singleton's setup, so it only works after onServiceConnected has assigned _setup;
     * any failure, including a null setup, is logged and swallowed.
     */
    public static void registerServiceReadyCallback() {
        try {
            _singleton._setup.registerSetupReadyCallback(_singleton._servicesReadyCallback);
        } catch (Exception ex) {
            Log.d(LOGTAG, ex.toString());
        }
    }

    private Context ctx;

    /**
     * Only this connection resets readiness and notifies the listener; a control disconnect does
     * neither.
     */
    private ServiceConnection _setupServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOGTAG, "ISetup disconnected");
            _QSServicesReady = false;
            _setup = null;
            if (_singleton._serviceDisconnectedListener != null) {
                _singleton._serviceDisconnectedListener.serviceDisconnected();

            }
        }

        public void onServiceConnected(ComponentName className,
                                       IBinder setupService) {
            Log.d(LOGTAG, "Connect ISetup service: " + _session);
            try {
                // Wraps the binder, then reads the session and registers for readiness; if
                // getSession throws, the callback is never registered.
                _setup = new ISetup(setupService);
                _session = _setup.getSession();
                registerServiceReadyCallback();
            } catch (Exception ex) {
                Log.d(LOGTAG, ex.toString());
            }
        }
    };


    private ServiceConnection _controlServiceConnection = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            Log.d(LOGTAG, "IControl disconnected");
            _control = null;
        }

        public void onServiceConnected(ComponentName className,
                                       IBinder controlService) {
            Log.d(LOGTAG, "Connect IControl service");
            _control = new IControl(controlService);
        }
    };

    /**
     * Fires once, since it unregisters itself after setting the ready flag; for example, a tick of
     * 1000 ms and a callback at 1500 ms logs an init time of 500.
     */
    private ISetupReadyCallback _servicesReadyCallback = new ISetupReadyCallback.Stub() {
        @Override
        public void QSSetupIsReady(int statusCode) {
            try {
                Log.d(LOGTAG, "QS SDK Services callback: StatusCode = "
                        + statusCode);
                _QSServicesReady = true;
                Log.d(LOGTAG, "QS SDK Services init time = "
                        + (System.currentTimeMillis() - _tickServicesReady));
                Log.d(LOGTAG, "Unregistering ISetupReadyCallback...");
                _setup.unregisterSetupReadyCallback(_servicesReadyCallback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Only the first call creates the instance and binds; the context passed on later calls is
     * ignored.
     */
    public static UEIQuicksetAppManager getSingleton(Context ctx) {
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
        return renewSession();
    }

    /**
     * Refreshes the cached session while the setup service is connected; with no setup or on a
     * RemoteException it returns the last cached value, which is 0 before any connection.
     */
    public static long renewSession() {
        if (_singleton._setup != null) {
            try {
                _singleton._session = _singleton._setup.getSession();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return _singleton._session;
    }

    public static void registerServiceDisconnectedListener(
            OnServiceDisconnectedListener serviceDisconnectedListener) {
        if (_singleton != null)
            _singleton._serviceDisconnectedListener = serviceDisconnectedListener;
    }

    public static void removeServiceDisconnectedListener() {
        if (_singleton != null)
            _singleton._serviceDisconnectedListener = null;
    }

    public void onCreate() {
        _singleton = this;
        Log.d(LOGTAG, "QuicksetSampleApplication onCreate....");

        bindServices();
    }

    @SuppressWarnings({"deprecation"})
    public void onTerminate() {
        Log.d(LOGTAG, "QuicksetSampleApplication onTerminate");
        unbindServices();
    }

    /**
     * Unbinds, then ends the whole process with status 0.
     */
    public static void exit() {
        _singleton.unbindServices();
        System.exit(0);
    }

    public void bindServices() {
        String model = Build.MODEL;
        model = model.toUpperCase();
        // Indexes 3, 4 and 5 hold the package, baud rate and serial port; a non-numeric baud rate
        // throws NumberFormatException before anything is bound.
        String[] param = Utility.initParams(ctx);
        UEICONTROLPACKAGE = param[3];
        BaudRate = Integer.parseInt(param[4]);
        SerialPortName = param[5];

        Log.d(LOGTAG, "QuicksetSampleApplication bindServices...");
        Log.i("wave", "QuicksetSampleApplication package:" + UEICONTROLPACKAGE + " baundRate:"
                + BaudRate + " serialPort:" + SerialPortName);

        _tickServicesReady = System.currentTimeMillis();

        {
            // Both intents target the same service class and differ only in their action string.
            Intent setupIntent = new Intent("com.uei.control.ISetup");
            setupIntent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);
            // The port, baud rate and blaster flag are sent only with the setup bind.
            setupIntent.putExtra("Port", SerialPortName);
            setupIntent.putExtra("Baudrate", BaudRate);
            setupIntent.putExtra("Maxim", IsMaxq616Blaster);
            ctx.bindService(setupIntent, _setupServiceConnection, Context.BIND_AUTO_CREATE);
        }

        {
            Intent controlIntent = new Intent("com.uei.control.IControl");
            controlIntent.setClassName(UEICONTROLPACKAGE, UEICONTROLSERVICENAME);
            ctx.bindService(controlIntent, _controlServiceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Control is unbound first, so an exception there skips the setup unbind; the fields and the
     * ready flag are cleared either way.
     */
    public void unbindServices() {
        Log.d(LOGTAG, "QuicksetSampleApplication unbindServices...");
        try {
            ctx.unbindService(_controlServiceConnection);
            ctx.unbindService(_setupServiceConnection);
        } catch (Exception ex) {
            Log.e(LOGTAG, ex.toString());
        }
        _setup = null;
        _control = null;
        _QSServicesReady = false;
    }

}
