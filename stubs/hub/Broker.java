/*
 * Stand-in for the hubs' MQTT cloud: a moquette broker on 127.0.0.1, TLS only, on the port of the
 * setting hub.mqtt.port, with the clouds' certificate for 127.0.0.1 (stubs/cloud/cloud.p12). The IR-code
 * cloud's init answer (cloud.HubCloud) hands this address to the app; the hub stand-in (Hub) takes what
 * the app publishes through it and publishes its answers into it.
 */
package hub;

import cloud.CloudServer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Properties;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.handler.ssl.SslProvider;

public class Broker {

    public static final int PORT = Integer.getInteger("hub.mqtt.port", 47883);

    private static Server server;

    static void start() throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "disabled");
        config.setProperty("ssl_port", String.valueOf(PORT));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(new MemoryConfig(config), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "hub";
            }

            @Override
            public void onPublish(InterceptPublishMessage msg) {
                Hub.take(msg.getTopicName(), msg.getPayload().toString(StandardCharsets.UTF_8));
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }
        }), () -> {
            try {
                return SslContextBuilder.forServer(CloudServer.keys()).sslProvider(SslProvider.JDK).build();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, null, null);
    }

    /** Cuts the phones' links (the app's client ids start with "phone"), as a network they leave would. */
    static void dropPhones() {
        for (ClientDescriptor client : server.listConnectedClients()) {
            if (client.getClientID().startsWith("phone")) {
                server.disconnectClient(client.getClientID());
            }
        }
    }

    /** Publishes for the hub (QoS 1: the broker keeps a retained message of that level for a phone that subscribes later). */
    static void publish(String topic, String text, boolean retained) {
        server.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(retained)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8)).build(), "hub");
    }
}
