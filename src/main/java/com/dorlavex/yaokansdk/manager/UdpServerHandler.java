/*
 * Handles one UDP datagram per call, decoding its payload and either forwarding device hardware
 * info to Calvirio or registering a LAN device with LANManager. Raw text containing devicePin or
 * mac is dropped before decoding; after decoding, only text containing both mac and ip is used,
 * and the presence of signal picks the hardware-info path.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.LanDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yk.YKTools;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * 接收服务端的信息
 *
 */
public class UdpServerHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    /**
     * 接收服务端发送过来的消息
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) throws Exception {

        // Works on a copy and releases it here; the original packet is released by
        // SimpleChannelInboundHandler after this method returns.
        ByteBuf buf = packet.copy().content();
        byte[] req = new byte[buf.readableBytes()];
        buf.readBytes(req);
        buf.release();
        String body = new String(req, "UTF-8");
        if (!TextUtils.isEmpty(body) && (body.contains("devicePin") || body.contains("mac"))) {
            return;
        }
        // Decoded with YKTools using 5, the same value NettyTcpClient passes when encoding, and
        // trimmed before the substring checks.
        String r = new YKTools().decode(5, body).trim();
        if (!TextUtils.isEmpty(r) && r.contains("mac") && r.contains("ip")) {
            if (r.contains("signal")) {
                HardInfo hardInfo = new Gson().fromJson(r, HardInfo.class);
                // The parsed HardInfo is serialized again, so only the fields HardInfo declares
                // reach onBBC.
                Calvirio.instance().onBBC(MsgType.DeviceInfo, new YkMessage(0, new Gson().toJson(hardInfo)), null);
            } else {
                LanDevice lanDevice = new Gson().fromJson(r, LanDevice.class);
                if (lanDevice != null) {
                    lanDevice.setLan(true);
                    // A device that has a devicePin, or lacks any of mac, ip, port or type, is
                    // logged and skipped.
                    if (!TextUtils.isEmpty(lanDevice.getDevicePin()) || TextUtils.isEmpty(lanDevice.getMac()) ||
                            TextUtils.isEmpty(lanDevice.getIp()) || TextUtils.isEmpty(lanDevice.getPort()) ||
                            TextUtils.isEmpty(lanDevice.getType())) {
                        Logger.e(LanService.TAG + "Return:", lanDevice.toString());
                        return;
                    }
                }
                lanDevice.setI(CtrlContants.INDEX);
                if (null != LANManager.instanceLANManager()) {
                    // Only these eight type strings are added; any other type is just logged.
                    if ("YKK_1.0".equals(lanDevice.getType()) || "YKK-1011".equals(lanDevice.getType()) || "YKK-1013".equals(lanDevice.getType())
                            || "YKK-1013-RF".equals(lanDevice.getType()) || "YKK-DS16A".equals(lanDevice.getType()) || "YKK-DS10A".equals(lanDevice.getType()) || "YKK-1011-RF".equals(lanDevice.getType()) || "YKK-1011-SW".equals(lanDevice.getType())) {

                        LANManager.instanceLANManager().addDevices(lanDevice);
                    }
                    Logger.e(LanService.TAG + " R:", lanDevice.toString() + "  B:" + r);
                }

            }
        }
    }


}
