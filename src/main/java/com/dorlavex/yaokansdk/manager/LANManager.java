package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.text.TextUtils;

import com.common.Utility;
import com.dorlavex.yaokansdk.callback.DeviceCallBack;
import com.dorlavex.yaokansdk.model.LanDevice;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.utils.TcpClient;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hubs on the local network: the ones LanService and UdpServerHandler find, and a TCP link
 * (TcpClient) to each hub being provisioned by SmartConfig. A linked hub is told the MQTT server
 * and the user (registration); when it answers with its did it is stored and handed to the WAN
 * side, whose online report then completes the provisioning.
 */
public class LANManager extends BaseManager {
    public static final String TAG = LANManager.class.getName();

    private volatile static LANManager lanManager = null;

    /** Hubs found on the LAN, by mac. */
    private final Map<String, LanDevice> devices = new ConcurrentHashMap<>();
    /** TCP links to hubs, by mac. */
    private final Map<String, TcpClient> clients = new ConcurrentHashMap<>();
    /** Macs of hubs being provisioned by SmartConfig. */
    private final Set<String> scMacs = Collections.synchronizedSet(new HashSet<String>());

    private LANManager(Application application) {
        ctx = application;
        controlData = new BusinessRemoteControlData(ctx);
        control = new BusinessRemoteControl(ctx);
    }

    /**
     * Returns null until the Application overload has run once.
     */
    public static LANManager instanceLANManager() {
        return lanManager;
    }

    public static LANManager instanceLANManager(Application application) {
        if (lanManager == null) {
            synchronized (LANManager.class) {
                if (lanManager == null) {
                    lanManager = new LANManager(application);
                }
            }
        }
        return lanManager;
    }

    private static String key(String mac) {
        return mac == null ? "" : mac.replaceAll(":", "").toUpperCase();
    }

    /**
     * Records a hub found on the LAN; a hub being provisioned is linked at once.
     */
    public void addDevices(LanDevice device) {
        if (device == null || TextUtils.isEmpty(device.getMac())) return;
        LanDevice old = devices.get(key(device.getMac()));
        if (old != null && TextUtils.isEmpty(device.getDid())) {
            device.setDid(old.getDid());
        }
        devices.put(key(device.getMac()), device);
        if (scMacs.contains(key(device.getMac()))) {
            link(device);
        }
    }

    /**
     * The LAN hub with this mac (or did), or null.
     */
    public LanDevice LanDevice(String id) {
        if (TextUtils.isEmpty(id)) return null;
        LanDevice device = devices.get(key(id));
        if (device != null) return device;
        for (LanDevice d : devices.values()) {
            if (id.equals(d.getDid())) return d;
        }
        return null;
    }

    public void putSc(String mac) {
        if (TextUtils.isEmpty(mac)) return;
        scMacs.add(key(mac));
        LanDevice device = devices.get(key(mac));
        if (device != null) {
            link(device);
        }
    }

    public void removeSc(String mac) {
        scMacs.remove(key(mac));
    }

    private TcpClient link(LanDevice device) {
        TcpClient client = clients.get(key(device.getMac()));
        if (client != null && client.isConnect()) return client;
        if (client != null) client.disconnect();
        int port;
        try {
            port = Integer.parseInt(device.getPort());
        } catch (NumberFormatException e) {
            Logger.e(TAG, "no port: " + device);
            return null;
        }
        client = new TcpClient(device.getIp(), port, device.getI(), device.getMac(), Utility.getUid(ctx), device.getType());
        clients.put(key(device.getMac()), client);
        client.connect();
        return client;
    }

    /**
     * Sends a message to a LAN hub over its TCP link (made first if there is none).
     */
    public void send(String mac, String message) {
        LanDevice device = devices.get(key(mac));
        TcpClient client = clients.get(key(mac));
        if (client == null && device != null) {
            client = link(device);
        }
        if (client == null) {
            Logger.e(TAG, "send: no LAN hub " + mac);
            return;
        }
        client.sendStrCmds(message, 0);
    }

    /**
     * A linked hub has registered and answers with its did: it is stored, handed to the WAN side
     * and awaited online as the result of the provisioning.
     */
    public void receiveDid(String mac, String did) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(did)) return;
        LanDevice device = devices.get(key(mac));
        if (device == null) {
            device = new LanDevice();
            device.setMac(mac);
            devices.put(key(device.getMac()), device);
        }
        device.setDid(did);
        YkDevice ykDevice = device.transToDevice();
        Calvirio.instance().inputYkDeviceToDB(ykDevice, false);
        Calvirio.instance().setConfigMac(device.getMac(), did);
        if (WANManager.instanceWANManager() != null) {
            WANManager.instanceWANManager().putDevice(did, ykDevice);
            WANManager.instanceWANManager().subDid(did);
        }
    }

    public void disConnect(String mac) {
        TcpClient client = clients.remove(key(mac));
        if (client != null) {
            client.disconnect();
        }
    }

    /**
     * Ends all provisioning: forgets the macs and closes the TCP links. Found hubs are kept.
     */
    public void reset() {
        scMacs.clear();
        List<TcpClient> list = new ArrayList<>(clients.values());
        clients.clear();
        for (TcpClient client : list) {
            client.disconnect();
        }
    }

    public void setCallBack(DeviceCallBack back) {
        if (back != null && !callBacks.contains(back)) {
            callBacks.add(back);
        }
    }
}
