package com.dorlavex.yaokansdk.sk;

import android.text.TextUtils;

import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.sys.utils.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Handles the TCP link to a hub on its own hotspot (soft-AP provisioning): each line the hub sends
 * goes to the listener and, as the hub's registration reply, to the SDK (WiFiStatus code 2). When
 * the link is idle the heartbeat text, if any, is sent.
 */
public class NettyClientHandler extends SimpleChannelInboundHandler<String> {
    private static final String TAG = NettyClientHandler.class.getName();
    private final NettyClientListener listener;
    private final int index;
    private final String host;
    private final String heartBeat;

    public NettyClientHandler(NettyClientListener listener, int index, String host, String heartBeat) {
        this.listener = listener;
        this.index = index;
        this.host = host;
        this.heartBeat = heartBeat;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
        Logger.e(TAG, "receive: " + msg);
        if (listener != null) {
            listener.onMessageResponseClient(msg, index, host);
        }
        Calvirio.instance().onBBC(MsgType.WiFiStatus, new YkMessage(2, msg), null);
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            if (!TextUtils.isEmpty(heartBeat)) {
                ctx.writeAndFlush(heartBeat + System.getProperty("line.separator"));
            }
        } else {
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        Logger.e(TAG, "exception: " + cause);
        ctx.close();
    }
}
