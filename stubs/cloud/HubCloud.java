/*
 * Stand-in for the IR-code cloud's start call (/api/v1/init, YkanIRInterfaceImpl.init, read by
 * Calvirio.reInit): it hands an app that names itself the address of the hubs' MQTT cloud on this
 * machine (hub.Broker), which the app then reaches as "ssl://host:port". Stand-in-only paths: /hub
 * tells the tests the hub's mac and did (as its label and its cloud would); /hub/ir?code= is an
 * original remote's key pressed at the hub.
 */
package cloud;

import com.google.gson.JsonObject;

import hub.Broker;
import hub.Hub;

public class HubCloud implements Area {

    @Override
    public Call.Reply answer(Call call) {
        if (call.path.equals("/hub")) {
            return Call.Reply.ok(Hub.identity());
        }
        if (call.path.equals("/hub/ir")) {
            JsonObject taken = new JsonObject();
            taken.addProperty("learned", Hub.signal(call.param("code")));
            return Call.Reply.ok(taken.toString());
        }
        if (!call.path.endsWith("/api/v1/init")) {
            return null;
        }
        JsonObject reply = new JsonObject();
        if (call.param("appId").isEmpty()) {
            reply.addProperty("errorCode", 1);
            reply.addProperty("message", "appId");
            return Call.Reply.ok(reply.toString());
        }
        JsonObject data = new JsonObject();
        data.addProperty("host", "127.0.0.1");
        data.addProperty("port", Broker.PORT);
        reply.addProperty("errorCode", 0);
        reply.addProperty("message", "");
        reply.add("data", data);
        return Call.Reply.ok(reply.toString());
    }
}
