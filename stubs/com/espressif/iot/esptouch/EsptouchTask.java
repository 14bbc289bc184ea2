package com.espressif.iot.esptouch;

import android.content.Context;

import com.esptouch.IEsptouchListener;
import com.esptouch.IEsptouchResult;
import com.esptouch.IEsptouchTask;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EspTouch device provisioning: no radio broadcast is sent and no device answers, so
 * a run ends at once with one unsuccessful result (cancelled if the task was interrupted).
 */
public class EsptouchTask implements IEsptouchTask {
    private volatile boolean interrupted;
    private IEsptouchListener listener;
    private boolean broadcast = true;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
    }

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        results.add(new NoDevice(interrupted));
        return results;
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }

    private static final class NoDevice implements IEsptouchResult {
        private final boolean cancelled;

        NoDevice(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isSuc() {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String getBssid() {
            return null;
        }

        @Override
        public InetAddress getInetAddress() {
            return null;
        }
    }
}
