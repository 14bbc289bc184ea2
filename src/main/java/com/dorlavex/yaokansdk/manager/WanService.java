/*
 * Keeps a WAN connection alive from an Android Service: onCreate connects WANManager unless
 * Calvirio's URL equals the literal checked there, in which case the service stops itself. Each
 * onStartCommand schedules a check that first runs after 60 seconds and then every 300 seconds,
 * posting to a Handler that reconnects when WANManager reports no connection.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zalsatec.ykds.sys.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class WanService extends Service {

    public static final String TAG = WanService.class.getName();
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e(TAG, "onCreate");
        // Must exist before onStartCommand, which schedules on it.
        timer = new Timer();
        if ("ssl://:0".equals(Calvirio.instance().getMUrl())){
            stopSelf();
        }else{
            WANManager.instanceWANManager(getApplication()).connect();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null!=timer)
            timer.cancel();
    }

    Timer timer;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e(TAG, "onStartCommand");
        // Each call adds another repeating task to the same timer; onDestroy cancels all of them.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task only posts a message, so the connection check runs on the handler's
                // thread rather than the timer thread.
                handler.sendEmptyMessage(0);

            }
        }, 60000, 300 * 1000);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (!WANManager.instanceWANManager(WanService.this.getApplication()).isConnect()) {
                    WANManager.instanceWANManager(WanService.this.getApplication()).connect();
                }
            } catch (Exception e) {
                // Errors are only logged, so one failed reconnect does not stop later checks.
                Logger.e(TAG, e.toString());
            }
        }
    };

}
