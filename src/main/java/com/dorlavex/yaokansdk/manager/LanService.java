/*
 * Discovers devices on the local network from an Android Service. Each start command posts a
 * message, and the handler spawns a thread that closes any existing JmDNS instance. When a Wi-Fi
 * address is known, that thread starts mDNS browsing for _yklink._tcp.local. through getMDNS. It
 * then broadcasts QUERY_CODE over UDP to the subnet on PORT. Devices parsed from mDNS TXT records
 * go to LANManager.addDevices. The mJmDNS field is shared by the handler thread, the getMDNS
 * thread and the JmDNS callbacks, and each of them may close it and set it to null.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.dorlavex.yaokansdk.model.LanDevice;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yaokansdk.utils.Utility;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOption;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Timer;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class LanService extends Service {
    public static final String TAG = LanService.class.getName();
    /**
     * This system property can override the broadcast target. The value is used only when the
     * device's own address is empty or doesn't split into four parts.
     */
    public static final String SEND_ADDRESS = System.getProperty("com.dorlavex.yaokansdk.manager.LanService.SEND_ADDRESS", "255.255.255.255");//发送广播地址

    public static final String QUERY_CODE = "ykkapp";
    public static final int PORT = 2525;//发送udp广播
    String lastIp = "";

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Initializes LANManager with the application; the discovery callbacks later call the
        // no-argument instanceLANManager().
        LANManager.instanceLANManager(getApplication());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command triggers a new discovery round through the handler below, which does
        // its network work on a fresh thread rather than on the looper thread.
        handler.sendEmptyMessage(0);
        return super.onStartCommand(intent, flags, startId);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The previous JmDNS instance is closed and cleared first. The getMDNS call
                    // below then finds mJmDNS null and builds a new one, unless another thread
                    // sets it in the meantime.
                    if (mJmDNS != null) {
                        try {
                            mJmDNS.unregisterAllServices();
                            mJmDNS.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            mJmDNS = null;
                        }
                    }
                    // An empty address skips mDNS browsing and leaves the broadcast on
                    // SEND_ADDRESS.
                    String v = Utility.getIPAddress(LanService.this);
                    Logger.e("getNDMS:" + v);
                    if (!TextUtils.isEmpty(v)) {
                        // getMDNS runs on its own thread, and this thread goes on to the UDP
                        // broadcast without waiting for it.
                        getMDNS();
                    }
                    if (lastIp.equals(v)) {

                    }
                    if (!TextUtils.isEmpty(v)) {
                        lastIp = v;
                    } else {
                        lastIp = "";
                    }
                    String address = SEND_ADDRESS;
                    if (!TextUtils.isEmpty(v)) {
                        try {
                            String sr = v.replace('.', '/');
                            String[] ips = sr.split("/");
                            if (ips.length == 4) {
                                address = ips[0] + "." + ips[1] + "." + ips[2] + ".255";
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Resets the shared CtrlContants.INDEX counter to 0 whenever it has gone past
                    // 99.
                    if (CtrlContants.INDEX > 99) {
                        CtrlContants.INDEX = 0;
                    }
                    NioEventLoopGroup group = null;
                    try {
                        group = new NioEventLoopGroup();
                        Bootstrap b = new Bootstrap();
                        b.group(group).option(ChannelOption.SO_BROADCAST, true)
                                .channel(NioDatagramChannel.class)
                                .handler(new CLientHandler());
                        Channel ch = b
                                .bind(9090).sync().channel();
                        // Sends QUERY_CODE as UTF-8 text to the chosen address on PORT and blocks
                        // until the write completes.
                        ch.writeAndFlush(
                                new DatagramPacket(Unpooled.copiedBuffer(QUERY_CODE, CharsetUtil.UTF_8),
                                        new InetSocketAddress(address, PORT))).sync();
                        // closeFuture() only returns the future and does not wait. The finally
                        // block therefore shuts the group down right after the send, and replies
                        // arriving later are not read.
                        ch.closeFuture();
                    } catch (Exception e) {
                        Logger.e(TAG + "!!Exception!", e.toString());
                    } finally {
                        if (group != null) {
                            group.shutdownGracefully();
                        }
                    }

                }
            }).start();
        }
    };

    /**
     * Logs each received UDP datagram as UTF-8 text; it neither parses nor registers devices.
     */
    public static class CLientHandler extends SimpleChannelInboundHandler<DatagramPacket> {
        @Override
        protected void channelRead0(ChannelHandlerContext channelHandlerContext, DatagramPacket packet) {
            String response = packet.content().toString(CharsetUtil.UTF_8);
            Logger.e(TAG + "???", response);
        }

    }

    JmDNS mJmDNS;
    Timer timer;

    /**
     * 获取mdns
     */
    private void getMDNS() {
        // All work runs on a new thread. With no instance, it creates JmDNS and starts browsing;
        // otherwise it reads the services already known through list().
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mJmDNS == null) {
                        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                        WifiInfo wifiinfo = manager.getConnectionInfo();
                        //获取该wifi的ip地址
                        int ipAddress = wifiinfo.getIpAddress();
                        // WifiInfo.getIpAddress() packs the first octet into the lowest byte, so
                        // 0x0A01A8C0 unpacks low byte first into 192.168.1.10.
                        byte[] hostname = new byte[]{(byte) (0xff & ipAddress), (byte) (ipAddress >> 8 & 0xff),
                                (byte) (ipAddress >> 16 & 0xff), (byte) (ipAddress >> 24 & 0xff)};
                        // Binds JmDNS to the Wi-Fi address so that queries use that interface.
                        mJmDNS = JmDNS.create(InetAddress.getByAddress(hostname));
                        mJmDNS.addServiceListener("_yklink._tcp.local.", new ServiceListener() {
                            @Override
                            public void serviceAdded(ServiceEvent event) {
                                // Asks JmDNS to resolve the new service; the result comes back
                                // through serviceResolved.
                                mJmDNS.getServiceInfo(event.getType(), event.getName());
                                Log.d("e1e", "serviceAdded");
                            }

                            // 当服务不再可用时被调用
                            @Override
                            public void serviceRemoved(ServiceEvent event) {
                                Log.d("e1e", "serviceRemoved");
                            }

                            // 当有一个服务地址被找到时被调用
                            @Override
                            public void serviceResolved(ServiceEvent event) {
                                // Callbacks run later on a JmDNS thread, outside the surrounding
                                // try. TXT data is a series of entries, each a length byte
                                // followed by that many bytes: [7,'d','i','d','=','a','b','c']
                                // reads "did=abc" and advances pos by 8.
                                byte[] bytes = event.getInfo().getTextBytes();
                                LanDevice device = new LanDevice();
                                if (bytes.length > 0) {
                                    int pos = 0;
                                    while (pos < bytes.length) {
                                        int size = bytes[pos] & 0xff;
                                        // This String constructor throws if a length byte runs
                                        // past the end of the array. The text is decoded with the
                                        // platform default charset.
                                        String temp = new String(bytes, pos + 1, size);
                                        pos = pos + size + 1;
                                        // Only entries that split into exactly two parts are used,
                                        // so "did=" or a value containing '=' is skipped. Unknown
                                        // keys are ignored.
                                        String values[] = temp.split("=");
                                        if (values.length == 2) {
                                            switch (values[0]) {
                                                case "did":
                                                    // A did of "success" ends the callback at once,
                                                    // before any device is added and before the JmDNS
                                                    // instance below is closed.
                                                    if ("success".equals(values[1])) {
                                                        return;
                                                    } else {
                                                        device.setDid(values[1]);
                                                    }
                                                    break;
                                                case "uid":
                                                    device.setUid(values[1]);
                                                    break;
                                                case "mac":
                                                    device.setMac(values[1]);
                                                    break;
                                                case "type":
                                                    device.setType(values[1]);
                                                    break;
                                            }
                                        }
                                    }
                                    // Devices without a mac are dropped. A device with a did is
                                    // added as it is, without ip or port, and the callback returns
                                    // with JmDNS left open.
                                    if (!TextUtils.isEmpty(device.getMac())) {
                                        Logger.e("e1e1", device.toString());
                                        if (!TextUtils.isEmpty(device.getDid())) {
                                            LANManager.instanceLANManager().addDevices(device);
                                            return;
                                        }
                                        ServiceInfo info = event.getInfo();
                                        if (info != null) {
                                            // A device that has a mac but no did is added only if
                                            // the service has an IPv4 address and its type is in
                                            // the list. It then gets the first IPv4 address and
                                            // port "8266".
                                            Inet4Address[] address = info.getInet4Addresses();
                                            if (address != null && address.length > 0) {
                                                String ip = address[0].getHostAddress();
                                                String type = device.getType();
                                                device.setIp(ip);
                                                device.setPort("8266");
                                                if ("YKK_1.0".equals(type) || "YKK-1011".equals(type) ||
                                                        "YKK-1013".equals(type) || "YKK-1013-RF".equals(type) ||
                                                        "YKK-DS16A".equals(type) || "YKK-DS10A".equals(type) || "YKK-DS16A-RF".equals(type) || "YKK-DS10A-RF".equals(type)
                                                        || "YKK-1011-RF".equals(type) || "YKK-1011-SW".equals(type) || "YKK-1005".equals(type)
                                                        || "YKK-1006".equals(type) || "YKK-1007".equals(type) || "YKK-1008".equals(type) || "YKK-1009".equals(type)) {
                                                    LANManager.instanceLANManager().addDevices(device);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reached only when no return above has fired. Closing and
                                // clearing the instance here makes the next round create a new
                                // one.
                                if (mJmDNS != null) {
                                    try {
                                        mJmDNS.unregisterAllServices();
                                        mJmDNS.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } finally {
                                        mJmDNS = null;
                                    }
                                }

                            }
                        });
                    } else {
                        // list() gathers the services currently known for this type, and each one
                        // is parsed the same way as in serviceResolved.
                        ServiceInfo[] infos = mJmDNS.list("_yklink._tcp.local.");
                        if (infos != null && infos.length > 0) {
                            for (ServiceInfo info : infos) {
                                byte[] bytes = info.getTextBytes();
                                LanDevice device = new LanDevice();
                                if (bytes.length > 0) {
                                    int pos = 0;
                                    while (pos < bytes.length) {
                                        int size = bytes[pos] & 0xff;
                                        String temp = new String(bytes, pos + 1, size);
                                        pos = pos + size + 1;
                                        String values[] = temp.split("=");
                                        if (values.length == 2) {
                                            switch (values[0]) {
                                                case "did":
                                                    if ("success".equals(values[1])) {
                                                        // This return leaves run() entirely, so the services
                                                        // after this one in infos are not examined.
                                                        return;
                                                    } else {
                                                        device.setDid(values[1]);
                                                    }
                                                    break;
                                                case "uid":
                                                    device.setUid(values[1]);
                                                    break;
                                                case "mac":
                                                    device.setMac(values[1]);
                                                    break;
                                                case "type":
                                                    device.setType(values[1]);
                                                    break;
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(device.getMac())) {
                                        Logger.e("e1e2", device.toString());
                                        if (!TextUtils.isEmpty(device.getDid())) {
                                            // Here too, the first device with a did ends the whole
                                            // loop and skips the remaining infos.
                                            LANManager.instanceLANManager().addDevices(device);
                                            return;
                                        }
                                        if (info != null) {
                                            Inet4Address[] address = info.getInet4Addresses();
                                            if (address != null && address.length > 0) {
                                                String ip = address[0].getHostAddress();
                                                String type = device.getType();
                                                device.setIp(ip);
                                                device.setPort("8266");
                                                if ("YKK_1.0".equals(type) || "YKK-1011".equals(type) ||
                                                        "YKK-1013".equals(type) || "YKK-1013-RF".equals(type)
                                                        || "YKK-DS16A".equals(type) || "YKK-DS10A".equals(type)
                                                        || "YKK-1011-RF".equals(type) || "YKK-1011-SW".equals(type) || "YKK-1005".equals(type)
                                                        || "YKK-1006".equals(type) | "YKK-1007".equals(type) | "YKK-1008".equals(type) | "YKK-1009".equals(type)) {
                                                    LANManager.instanceLANManager().addDevices(device);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception o) {
                    // Only exceptions raised while creating JmDNS, adding the listener or reading
                    // list() land here; they are printed and the round ends.
                    o.printStackTrace();
                }
            }
        }).start(); //启动线程
    }
}
