/*
 * Keeps one line-based TCP connection to a device at a configurable host and fixed port, and sends
 * it a registration line built from the SoftApConfig and Calvirio's host and port. connect() runs
 * connectServer on its own thread, which stays blocked until the channel closes; the Netty connect
 * listener stores the channel, sets isConnect and sends the first registration. A Timer started in
 * the constructor resends the registration every 3 seconds while connected, and stops once a
 * String message comes back or a disconnect is reported. Every event reaches innerListener first,
 * which drives that timer, and then any listener given to setListener.
 */
package com.dorlavex.yaokansdk.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.SoftApConfig;
import com.dorlavex.yaokansdk.model.SoftApRegister;
import com.dorlavex.yaokansdk.sk.NettyClientHandler;
import com.dorlavex.yaokansdk.sk.NettyClientListener;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yk.YKTools;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.CharsetUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Netty TCP客户端连接
 *
 */
public class NettyTcpClient {
    private static final String TAG = NettyTcpClient.class.getName();

    /**
     * 是否正在连接
     */
    private boolean isConnecting = false;

    /**
     * 是否已连接
     */
    private boolean isConnect = false;

    /* 和服务器连接的通道 */
    private Channel channel;
    /**
     * Created anew for each connection attempt in connectServer, and shut down both in its finally
     * block and by disconnect().
     */
    private EventLoopGroup group;
    /**
     * The listener handed to NettyClientHandler and called by connectServer; it is either
     * innerListener itself or the wrapper built in setListener, which calls innerListener first.
     */
    private NettyClientListener listener;
    /**
     * Watches replies and status changes to control the registration timer, and setListener's
     * wrapper keeps calling it so that control is never lost.
     */
    private NettyClientListener innerListener;
    private SoftApConfig config;
    /**
     * Read once when the object is built, so the system property must be set before construction
     * to change the target host.
     */
    private String host = System.getProperty("com.dorlavex.yaokansdk.manager.NettyTcpClient.HOST", "192.168.4.1");
    private int tcp_port = 8266;
    /**
     * Set by innerListener on the first String message and read on the timer thread to choose
     * between resending and cancelling.
     */
    boolean isReceiveMsg = false;
    Timer timer = new Timer();

    public NettyTcpClient(SoftApConfig config) {
        this.config = config;
        this.innerListener = new NettyClientListener() {
            @Override
            public void onMessageResponseClient(Object msg, int statusCode, String socketAddress) {
                // Any String message counts as the device's reply, whatever its content.
                if (null != msg && msg instanceof String) {
                    isReceiveMsg = true;
                }
            }

            @Override
            public void onClientStatusConnectChanged(int statusCode, int code, String socketAddress) {
                Log.e("TCP):", "statusCode:" + statusCode);
                // Status 0 is what connectServer's finally block reports after a close or a failed
                // connect, so the resend timer also stops when the link is lost.
                if (statusCode == 0 && timer != null) {
                    timer.cancel();
                }

            }
        };
        this.listener = innerListener;

        // The first run is immediate, then every 3000 ms, and ticks before a connection exists do
        // nothing. Example: connected at 0 s with no reply, the registration goes out on connect
        // and again at 3 s, 6 s and so on until a String arrives; the next tick after that cancels
        // the timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isConnect && !isReceiveMsg) {
                    sendMsgToServer(getRegisterCode());
                } else if (isReceiveMsg) {
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        }, 0, 3000);

    }

    /**
     * 连接服务器
     */
    public void connect() {
        Logger.e("连接TCP");
        // 正在连接，返回
        if (isConnecting) return;

        // Both the Netty connect and the wait on closeFuture block, so they run on a separate
        // thread instead of the caller's.
        new Thread("client-Netty") {
            @Override
            public void run() {
                super.run();
                connectServer();
            }
        }.start();

    }

    public String getRegisterCode() {
        String sendRegistContent = "";
        // Returns an empty string when Calvirio.HOST is empty. The payload is "42" followed by the
        // JSON encoded with YKTools.
        if (!TextUtils.isEmpty(Calvirio.HOST)) {
            // HOST, PORT turned into a string, and the ssid, psw, did and uid from config are
            // packed into one SoftApRegister and serialized with Gson.
            SoftApRegister mss = new SoftApRegister(Calvirio.HOST, "" + Calvirio.PORT, config.getSsid(), config.getPsw(), config.getDid(), config.getUid());
            String jsonMsg = new Gson().toJson(mss);
            Logger.e("getRegisterCode:" + jsonMsg);
            sendRegistContent = "42" + new YKTools().encode(5, jsonMsg);
        }
        // An empty result still reaches sendMsgToServer(String), which then writes only a line
        // separator.
        return sendRegistContent;
    }

    private void connectServer() {
        // The lock is held for the whole life of the connection, so a second call waits here until
        // the first channel closes, then starts a fresh attempt because finally has cleared
        // isConnect.
        synchronized (this) {
            if (!isConnect) {
                ChannelFuture channelFuture = null;
                try {
                    isConnecting = true;
                    // A new group is needed per attempt because the previous one is shut down in
                    // finally.
                    group = new NioEventLoopGroup();

                    // The connect attempt gives up after 5000 ms; keep-alive and no-delay are set
                    // on the socket.
                    Bootstrap bootstrap = new Bootstrap()
                            .group(group)
                            .option(ChannelOption.TCP_NODELAY, true)
                            .option(ChannelOption.SO_KEEPALIVE, true)
                            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                            .channel(NioSocketChannel.class)
                            .handler(new ChannelInitializer<SocketChannel>() {
                                @Override
                                public void initChannel(SocketChannel ch) {
                                    // 心跳
                                    ch.pipeline().addLast("ping", new IdleStateHandler(0, 0,
                                            5, TimeUnit.SECONDS));// 5秒测试一次心跳
                                    // Outbound Strings are encoded as UTF-8; inbound bytes are
                                    // split into lines of at most 1024 bytes with the newline
                                    // removed, decoded to String, then handed to
                                    // NettyClientHandler.
                                    ch.pipeline().addLast(new StringEncoder(CharsetUtil.UTF_8));
                                    /**
                                     * 解决TCP 粘包、拆包的问题
                                     */
                                    ch.pipeline().addLast(new LineBasedFrameDecoder(1024));
                                    ch.pipeline().addLast(new StringDecoder(CharsetUtil.UTF_8));

                                    // 客户端的逻辑
                                    ch.pipeline().addLast(new NettyClientHandler(listener, 1, host, ""));
                                }
                            });
                    // sync() blocks until the connect attempt ends and rethrows its failure, so a
                    // refused or timed-out connect goes straight to catch and then finally.
                    channelFuture = bootstrap.connect(host, tcp_port).addListener(new ChannelFutureListener() {
                        @Override
                        public void operationComplete(ChannelFuture future) {
                            if (future.isSuccess()) {
                                Logger.e(TAG, "连接成功");
                                // Status 1 reports a successful connect; innerListener ignores it.
                                if (null != listener)
                                    listener.onClientStatusConnectChanged(1, 1, host);
                                // isConnect and channel must be set before the registration is
                                // sent, because sendMsgToServer writes nothing unless both are
                                // present.
                                isConnect = true;
                                channel = future.channel();
                                sendMsgToServer(getRegisterCode());

                            } else {
                                isConnect = false;
                            }
                            // Cleared on both outcomes so that connect() can start another
                            // attempt.
                            isConnecting = false;
                        }
                    }).sync();
                    // Wait until the connection is closed.
                    channelFuture.channel().closeFuture().sync();
                    Logger.e(TAG, " 断开连接");
                } catch (Exception e) {
                    // cleanup is done once in finally
                } finally {
                    // Runs after a normal close and after any exception; status 0 is reported in
                    // both cases, which also stops the resend timer through innerListener.
                    isConnect = false;
                    listener.onClientStatusConnectChanged(0, 1, host);
                    // The channel is still open here only when an exception, such as an
                    // interrupted wait on closeFuture, skipped the normal close.
                    if (null != channelFuture && null != channelFuture.channel() && channelFuture.channel().isOpen()) {
                        channelFuture.channel().close();
                    }

                    if (group != null) group.shutdownGracefully();

                }
            }
        }
    }

    public void disconnect() {
        Logger.e(TAG, "disconnect");
        // Shutting down the group closes its channel, which ends the wait on closeFuture in
        // connectServer so its finally block reports status 0.
        if (null != group) group.shutdownGracefully();

    }


    public boolean sendMsgToServer(String data, ChannelFutureListener listener) {
        // Returns whether a write was started, not whether it succeeded; the outcome goes to the
        // given listener, and no line separator is appended.
        boolean flag = channel != null && isConnect;
        if (flag) {
            ChannelFuture channelFuture = channel.writeAndFlush(data).addListener(listener);
            if (channelFuture.isSuccess()) {
                Logger.d(TAG, "@Write auth successful");
            } else {
                Logger.d(TAG, "@Write auth error");
            }
        }
        return flag;
    }

    public boolean sendMsgToServer(String data) {
        Logger.d(TAG, data);
        boolean flag = channel != null && isConnect;
        if (flag) {
            // Appends the platform line separator and blocks until the write completes, so the
            // returned value is the real write result.
            ChannelFuture channelFuture = channel.writeAndFlush(data + System.getProperty("line.separator")).awaitUninterruptibly();
            return channelFuture.isSuccess();
        }
        return false;
    }

    public boolean sendMsgToServer(byte[] data, ChannelFutureListener listener) {
        boolean flag = channel != null && isConnect;
        if (flag) {
            // Copies the bytes into a new unpooled buffer, which passes through the StringEncoder
            // unchanged because it is not a String.
            ByteBuf buf = Unpooled.copiedBuffer(data);
            channel.writeAndFlush(buf).addListener(listener);
        }
        return flag;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    public void setConnectStatus(boolean status) {
        // Overrides the flag that gates every send method and connectServer's isConnect check,
        // without opening or closing the channel.
        this.isConnect = status;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setListener(final NettyClientListener listener) {
        // Wraps rather than replaces: innerListener runs first so the resend timer keeps working,
        // then the given listener; passing null leaves only innerListener active.
        this.listener = new NettyClientListener() {
            @Override
            public void onMessageResponseClient(Object msg, int statusCode, String socketAddress) {
                innerListener.onMessageResponseClient(msg, statusCode, socketAddress);
                if (null != listener)
                    listener.onMessageResponseClient(msg, statusCode, socketAddress);
            }

            @Override
            public void onClientStatusConnectChanged(int statusCode, int code, String socketAddress) {
                innerListener.onClientStatusConnectChanged(statusCode, code, socketAddress);
                if (null != listener)
                    listener.onClientStatusConnectChanged(statusCode, code, socketAddress);
            }
        };
    }

}
