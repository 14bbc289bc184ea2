package com.espressif.iot.esptouch;

import android.content.Context;

import com.esptouch.IEsptouchListener;
import com.esptouch.IEsptouchResult;
import com.esptouch.IEsptouchTask;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for EspTouch device provisioning: the Wi-Fi is handed to the devices that wait in
 * smart-config mode within the phone's reach ({@link #WAITING}); each one that takes it answers
 * with its MAC. With none waiting, a run ends at once with one unsuccessful result (cancelled if
 * the task was interrupted).
 */
public class EsptouchTask implements IEsptouchTask {

    /** A device that waits in smart-config mode (its button put it there). */
    public interface Device {
        /** Takes the Wi-Fi handed to it and joins it; answers its MAC, e.g. "18fe34a1b2c3". */
        String join(String ssid, String password);
    }

    /** The devices waiting within the phone's reach; one that joins a Wi-Fi leaves the list. */
    public static final List<Device> WAITING = new CopyOnWriteArrayList<>();

    private final String ssid;
    private final String password;
    private volatile boolean interrupted;
    private IEsptouchListener listener;
    private boolean broadcast = true;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        ssid = apSsid;
        password = apPassword;
    }

    public EsptouchTask(byte[] apSsid, byte[] apBssid, byte[] apPassword, Context context) {
        this(new String(apSsid, StandardCharsets.UTF_8), null, new String(apPassword, StandardCharsets.UTF_8), context);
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
        for (Device device : WAITING) {
            if (interrupted || results.size() == expectTaskResultCount) {
                break;
            }
            WAITING.remove(device);
            Result joined = new Result(true, false, device.join(ssid, password));
            results.add(joined);
            if (listener != null) {
                listener.onEsptouchResultAdded(joined);
            }
        }
        if (results.isEmpty()) {
            results.add(new Result(false, interrupted, null));
        }
        return results;
    }

    @Override
    public void interrupt() {
        interrupted = true;
    }

    private static final class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final String bssid;

        Result(boolean suc, boolean cancelled, String bssid) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.bssid = bssid;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String getBssid() {
            return bssid;
        }

        /** The devices' Wi-Fi is this machine. */
        @Override
        public InetAddress getInetAddress() {
            return suc ? InetAddress.getLoopbackAddress() : null;
        }
    }
}
