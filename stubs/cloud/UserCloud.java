/*
 * Stand-in for the user's part of the app cloud (l4.php m=live4, YkanCtrlImpl): the user's remotes
 * and their sync, the import of a remote by the code of its shared link, air-conditioner timers,
 * scenes, the hubs bound to the account, the push client id and the app's info (its hubs' message
 * server). What a user stores is kept under the uid for the run; a call with an unknown uid, or
 * about a record the user does not have, is refused.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hub.Broker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCloud implements Area {

    /** What one user stored. */
    private static class User {
        final List<JsonObject> remotes = new ArrayList<>();
        final List<JsonObject> timers = new ArrayList<>();
        final List<JsonObject> scenes = new ArrayList<>();
        final List<JsonObject> authCodes = new ArrayList<>();
        int version;
        String cid;
    }

    private static final List<String> CALLS = Arrays.asList("user_remote_sync", "user_remotes", "user_remote_del",
            "user_remote_rank", "user_remote_version", "add_timer", "edit_timer", "get_timer", "sync_scene",
            "scene_remotes", "user_devices_add", "user_devices_del", "user_devices_edit", "device_auth",
            "auth_code_edit", "bind_cid", "qr_remote", "init");

    /** The fields of user_remote_sync kept with a remote as they come, and those that are numbers. */
    private static final String[] TEXTS = {"rc_name", "ir_device_id", "rc_command_type", "provider", "sub_type", "did"};
    private static final String[] NUMBERS = {"ir_device_type", "zone"};

    private final Map<String, User> users = new HashMap<>();
    private int lastId = 1000;

    @Override
    public Call.Reply answer(Call call) throws Exception {
        String c = call.param("c");
        if (!"live4".equals(call.param("m")) || !CALLS.contains(c)) {
            return null;
        }
        if (c.equals("init")) { // the app's info: the address of its hubs' message server (hub.Broker)
            JsonObject info = new JsonObject();
            info.addProperty("host", "127.0.0.1");
            info.addProperty("port", "" + Broker.PORT);
            return Call.Reply.ok(info.toString());
        }
        String uid = Accounts.uidOf(call.param("uid"));
        if (uid == null) {
            return refuse("unknown user");
        }
        User user = users.computeIfAbsent(uid, k -> new User());
        switch (c) {
            case "user_remote_sync":
                return syncRemote(call, user);
            case "user_remotes":
                return remotes(call, uid, user);
            case "user_remote_del": {
                JsonObject rc = find(user.remotes, "device_id", call.param("device_id"));
                if (rc == null) {
                    return refuse("no such remote");
                }
                user.remotes.remove(rc);
                user.version++;
                return done("");
            }
            case "user_remote_rank":
                for (JsonElement e : new JsonParser().parse(new String(Base64.getMimeDecoder().decode(call.param("rank")),
                        StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject rc = find(user.remotes, "device_id", text(e.getAsJsonObject(), "device_id"));
                    if (rc != null) {
                        rc.add("order_no", e.getAsJsonObject().get("order_no"));
                    }
                }
                user.version++;
                return done("");
            case "user_remote_version": {
                JsonObject answer = result(1, "");
                answer.addProperty("remote_version", "" + user.version);
                return Call.Reply.ok(answer.toString());
            }
            case "add_timer": {
                if (find(user.remotes, "device_id", call.param("device_id")) == null) {
                    return refuse("no such remote");
                }
                JsonObject timer = new JsonObject();
                timer.addProperty("id", nextId());
                timer.addProperty("device_id", call.param("device_id"));
                timer.addProperty("type", call.param("type"));
                timer.addProperty("state", "1");
                user.timers.add(setTimer(timer, call));
                return timerAnswer(timer);
            }
            case "edit_timer": {
                JsonObject timer = find(user.timers, "id", call.param("sid"));
                if (timer == null) {
                    return refuse("no such timer");
                }
                timer.addProperty("state", call.param("state"));
                return timerAnswer(setTimer(timer, call));
            }
            case "get_timer": {
                JsonArray data = new JsonArray();
                for (JsonObject timer : user.timers) {
                    if (call.param("device_id").equals(text(timer, "device_id"))) {
                        data.add(timer);
                    }
                }
                JsonObject answer = result(1, "");
                answer.add("data", data);
                return Call.Reply.ok(answer.toString());
            }
            case "qr_remote":
                return importRemote(new JsonParser().parse(call.param("code")).getAsJsonObject(), user);
            case "sync_scene":
                return syncScene(call, user);
            case "scene_remotes": {
                JsonArray data = new JsonArray();
                for (JsonObject rc : user.remotes) {
                    JsonObject item = new JsonObject();
                    item.add("device_id", rc.get("device_id"));
                    item.add("mac", rc.get("ir_device_id"));
                    data.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 1);
                answer.add("data", data);
                return Call.Reply.ok(answer.toString());
            }
            case "user_devices_add":
                for (JsonElement e : new JsonParser().parse(call.param("devices")).getAsJsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject hub = new JsonObject();
                    hub.addProperty("did", text(d, "did"));
                    hub.addProperty("mac", text(d, "mac"));
                    hub.addProperty("model", text(d, "device_model"));
                    hub.addProperty("name", text(d, "name"));
                    hub.addProperty("func_type", text(d, "func_type"));
                    Accounts.devices(uid).remove(find(Accounts.devices(uid), "mac", text(hub, "mac")));
                    Accounts.devices(uid).add(hub);
                }
                return done("");
            case "user_devices_del":
                return Accounts.devices(uid).remove(find(Accounts.devices(uid), "mac", call.param("mac")))
                        ? done("") : refuse("no such hub");
            case "user_devices_edit": {
                JsonObject hub = find(Accounts.devices(uid), "mac", call.param("mac"));
                if (hub == null) {
                    return refuse("no such hub");
                }
                hub.addProperty("name", call.param("name"));
                return done("");
            }
            case "device_auth": {
                if (find(Accounts.devices(uid), "mac", call.param("mac")) == null) {
                    return refuse("no such hub");
                }
                JsonObject code = new JsonObject();
                code.addProperty("auth_code", nextId());
                code.addProperty("mac", call.param("mac"));
                code.addProperty("remark", call.param("remark"));
                code.addProperty("status", "1");
                user.authCodes.add(code);
                JsonObject answer = result(1, "");
                answer.add("data", code.get("auth_code"));
                return Call.Reply.ok(answer.toString());
            }
            case "auth_code_edit": {
                JsonObject code = find(user.authCodes, "auth_code", call.param("auth_code"));
                if (code == null) {
                    return refuse("no such code");
                }
                code.addProperty("status", call.param("status"));
                code.addProperty("remark", call.param("remark"));
                return done("");
            }
            default: // bind_cid
                user.cid = call.param("cid");
                return done("");
        }
    }

    /** Adds a remote (device_id "0") or updates one of the user's; the answer carries its cloud id. */
    private Call.Reply syncRemote(Call call, User user) {
        String id = call.param("device_id");
        JsonObject rc = find(user.remotes, "device_id", id);
        if (rc == null && !id.isEmpty() && !"0".equals(id)) {
            return refuse("no such remote");
        }
        if (rc == null) {
            rc = new JsonObject();
            rc.addProperty("device_id", nextId());
            rc.addProperty("order_no", user.remotes.size());
            rc.addProperty("is_share", 0);
            user.remotes.add(rc);
        }
        for (String field : TEXTS) {
            rc.addProperty(field, call.param(field));
        }
        for (String field : NUMBERS) {
            rc.addProperty(field, Integer.parseInt(call.param(field)));
        }
        // a library remote is named by its rid; a learned one (command type 2, 3) by its study id
        if ("1".equals(call.param("rc_command_type"))) {
            rc.addProperty("rid", call.param("rc_id"));
            rc.addProperty("remote_control_id", 0);
        } else {
            rc.addProperty("rid", "");
            rc.addProperty("remote_control_id", Integer.parseInt(call.param("rc_id")));
        }
        user.version++;
        return done(text(rc, "device_id"));
    }

    /**
     * The user's remotes (those on the hub of the given mac, when one is given), each with the
     * library's record of it: its name, type, brand and, with_keys=1, its keys.
     */
    private Call.Reply remotes(Call call, String uid, User user) throws Exception {
        JsonArray list = new JsonArray();
        for (JsonObject rc : user.remotes) {
            if (!call.param("mac").isEmpty() && !call.param("mac").equals(text(rc, "ir_device_id"))) {
                continue;
            }
            String rid = text(rc, "rid").isEmpty() ? text(rc, "remote_control_id") : text(rc, "rid");
            JsonObject out = library(rid);
            if (!"1".equals(call.param("with_keys"))) {
                out.remove("rc_command");
            }
            for (Map.Entry<String, JsonElement> field : rc.entrySet()) {
                out.add(field.getKey(), field.getValue());
            }
            out.addProperty("uid", uid);
            out.addProperty("shared_link", "https://127.0.0.1:" + Integer.getInteger("cloud.https.port", 47443)
                    + "/share?deviceId=" + text(rc, "device_id"));
            list.add(out);
        }
        return Call.Reply.ok(list.toString());
    }

    /**
     * The import of a remote by the code of its shared link (deviceId=<its cloud id>): a copy of it
     * joins the user's remotes, on the hub of the code's mac; the answer names its type and rid.
     */
    private Call.Reply importRemote(JsonObject code, User user) throws Exception {
        JsonObject source = null;
        for (User owner : users.values()) {
            source = source != null ? source : find(owner.remotes, "device_id", text(code, "device_id"));
        }
        if (source == null) { // the app shows the error of a refusal with a code
            JsonObject answer = result(0, "unknown code");
            answer.addProperty("error", "unknown code");
            answer.addProperty("code", 1);
            return Call.Reply.ok(answer.toString());
        }
        JsonObject rc = source.deepCopy();
        rc.addProperty("device_id", nextId());
        rc.addProperty("order_no", user.remotes.size());
        rc.addProperty("ir_device_id", text(code, "mac"));
        rc.addProperty("ir_device_type", Integer.parseInt(text(code, "ir_device_type")));
        rc.addProperty("did", text(code, "did"));
        user.remotes.add(rc);
        user.version++;
        String rid = text(rc, "rid").isEmpty() ? text(rc, "remote_control_id") : text(rc, "rid");
        JsonObject item = new JsonObject();
        item.addProperty("rid", rid);
        JsonObject data = new JsonObject();
        String tid = text(library(rid), "be_rc_type");
        data.addProperty("tid", tid.isEmpty() ? text(code, "tid") : tid);
        data.add("rids", new JsonArray());
        data.getAsJsonArray("rids").add(item);
        JsonObject answer = result(1, "");
        answer.add("data", data);
        return Call.Reply.ok(answer.toString());
    }

    /** The library's record of a remote (remote_details; a learned one as it was uploaded), or an empty one when it has none. */
    private static JsonObject library(String rid) throws Exception {
        JsonObject learned = Library.learned(rid);
        if (learned != null) {
            return learned;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("m", "live4");
        fields.put("c", "remote_details");
        fields.put("rid", rid);
        fields.put("index", "1");
        Call.Reply reply = CloudServer.dispatch(new Call("/mob2012/l4.php", fields));
        if (reply == null || reply.status != 200) {
            return new JsonObject();
        }
        JsonElement remote = new JsonParser().parse(new String(reply.body, StandardCharsets.UTF_8));
        return remote.isJsonObject() ? remote.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject setTimer(JsonObject timer, Call call) {
        timer.addProperty("runtime", call.param("time"));
        timer.addProperty("lifetime", call.param("during"));
        timer.addProperty("repeat_day", call.param("repeat_day"));
        return timer;
    }

    private static Call.Reply timerAnswer(JsonObject timer) {
        JsonObject answer = result(1, "");
        answer.add("data", timer.get("id"));
        return Call.Reply.ok(answer.toString());
    }

    /** Adds a scene (scene_id "0") or updates one of the user's; the answer carries its id. */
    private Call.Reply syncScene(Call call, User user) {
        String id = call.param("scene_id");
        JsonObject scene = find(user.scenes, "scene_id", id);
        if (scene == null && !id.isEmpty() && !"0".equals(id)) {
            return refuse("no such scene");
        }
        if (scene == null) {
            scene = new JsonObject();
            scene.addProperty("scene_id", nextId());
            user.scenes.add(scene);
        }
        for (String field : new String[]{"name", "scene_type", "position", "button_id", "receive_mode", "ir_device_id"}) {
            scene.addProperty(field, call.param(field));
        }
        scene.add("items", new JsonParser().parse(call.param("items")));
        return done(text(scene, "scene_id"));
    }

    private String nextId() {
        return "" + ++lastId;
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) {
            if (text(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret_code", code);
        answer.addProperty("ret_msg", msg);
        return answer;
    }

    private static Call.Reply done(String msg) {
        return Call.Reply.ok(result(1, msg).toString());
    }

    /** A refusal as BaseTResult reads it: ret_code 0, the reason in ret_msg and error. */
    private static Call.Reply refuse(String reason) {
        JsonObject answer = result(0, reason);
        answer.addProperty("error", reason);
        return Call.Reply.ok(answer.toString());
    }
}
