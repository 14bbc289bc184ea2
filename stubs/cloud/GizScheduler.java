/*
 * Stand-in for the Gizwits cloud's device scheduler (TaskSchedulerUtils.GIZ_URL): the timers the app
 * sets on a device, kept per device and listed back. POST /app/devices/<did>/scheduler adds one and
 * answers its id; PUT and DELETE .../scheduler/<id> change or remove it (404 for an id it does not
 * keep); GET .../scheduler lists the device's timers.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GizScheduler implements Area {

    private static final Pattern PATH = Pattern.compile("/app/devices/([^/]+)/scheduler(?:/([^/]+))?");

    /** Did -> its timers by id. */
    private final Map<String, Map<String, JsonObject>> timers = new HashMap<>();

    @Override
    public Call.Reply answer(Call call) {
        Matcher m = PATH.matcher(call.path);
        if (!m.matches()) {
            return null;
        }
        Map<String, JsonObject> device = timers.computeIfAbsent(m.group(1), did -> new LinkedHashMap<>());
        String id = m.group(2);
        if (id == null) {
            if ("POST".equals(call.method)) {
                id = UUID.randomUUID().toString().replace("-", "");
                device.put(id, timer(id, call));
                return Call.Reply.ok("{\"id\":\"" + id + "\"}");
            }
            if ("GET".equals(call.method)) {
                JsonArray list = new JsonArray();
                device.values().forEach(list::add);
                return Call.Reply.ok(list.toString());
            }
            return null;
        }
        if (!"PUT".equals(call.method) && !"DELETE".equals(call.method)) {
            return null;
        }
        if (!device.containsKey(id)) {
            return Call.Reply.status(404, "{\"error_code\":9014,\"error_message\":\"scheduler not found\"}");
        }
        if ("PUT".equals(call.method)) {
            device.put(id, timer(id, call));
        } else {
            device.remove(id);
        }
        return Call.Reply.ok("{\"id\":\"" + id + "\"}");
    }

    private static JsonObject timer(String id, Call call) {
        JsonObject timer = JsonParser.parseString(call.text()).getAsJsonObject();
        timer.addProperty("id", id);
        return timer;
    }
}
