/*
 * Stand-in for the IR-code cloud (see CloudServer): /api/v1/<name> and /api/v3/aliasList as
 * YkanIRInterfaceImpl asks them on the screens that add a remote: the rooms and the names a remote
 * may take, the RF remote of a hub's type and brand, new hub ids (did), and the learned remotes that
 * the app uploads: each is kept, gets an id, and an edit under that id replaces its keys. Every
 * answer is {"errorCode":0,"message":"","data":...}; a refusal has a non-zero errorCode and no data.
 * The rooms, names and remotes come from library.json (see Library). The IR cloud's init is another
 * area's.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IrCloud implements Area {

    /** The learned remotes uploaded, by the id they were given. */
    private static final Map<String, JsonObject> LEARNED = new HashMap<>();
    private static int dids;

    @Override
    public Call.Reply answer(Call call) throws Exception {
        if (call.path.equals("/api/v3/aliasList")) {
            return aliasList(call);
        }
        if (!call.path.startsWith("/api/v1/")) {
            return null;
        }
        switch (call.path.substring("/api/v1/".length())) {
            case "placeList":
                return ok(rooms());
            case "rfMatch":
                return rfMatch(call);
            case "uploadLearnRemote":
                return uploadLearnRemote(call);
            case "editLearnRemote":
                return editLearnRemote(call);
            case "did": {
                JsonObject did = new JsonObject();
                did.addProperty("did", String.format("ffff%012x", ++dids));
                return ok(did);
            }
            default:
                return null;
        }
    }

    /** The rooms a remote can be placed in (AliPList). */
    private static JsonArray rooms() throws Exception {
        JsonArray rooms = new JsonArray();
        for (JsonElement e : Library.data().getAsJsonArray("rooms")) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            room.addProperty("icon", "");
            rooms.add(room);
        }
        return rooms;
    }

    /** The names a remote of type tid may be given: {"value": [{"id", "name"}]}. */
    private static Call.Reply aliasList(Call call) throws Exception {
        JsonArray value = new JsonArray();
        JsonElement names = Library.data().getAsJsonObject("aliases").get(call.param("tid"));
        for (int i = 0; names != null && i < names.getAsJsonArray().size(); i++) {
            JsonObject alias = new JsonObject();
            alias.addProperty("id", String.valueOf(i + 1));
            alias.addProperty("name", names.getAsJsonArray().get(i).getAsString());
            value.add(alias);
        }
        JsonObject result = new JsonObject();
        result.add("value", value);
        return ok(result);
    }

    /** The RF remote of type tid and brand bid for the hub mac (RemoteCtrl): its keys by name. */
    private static Call.Reply rfMatch(Call call) throws Exception {
        List<JsonObject> found = Library.remotes(Integer.parseInt(call.param("tid")), Integer.parseInt(call.param("bid")));
        if (found.isEmpty() || call.param("mac").isEmpty()) {
            return refused("no remote of this type and brand");
        }
        JsonObject r = found.get(0);
        JsonObject keys = new JsonObject();
        int stand = 0;
        for (String kn : r.getAsJsonObject("keys").keySet()) {
            JsonObject key = new JsonObject();
            key.addProperty("name", kn);
            key.addProperty("stand_key", ++stand);
            keys.add(kn, key);
        }
        JsonObject ctrl = new JsonObject();
        ctrl.addProperty("rid", r.get("rid").getAsString());
        ctrl.addProperty("name", r.get("name").getAsString());
        ctrl.addProperty("rmodel", r.get("rmodel").getAsString());
        ctrl.addProperty("be_rc_type", r.get("tid").getAsInt());
        ctrl.addProperty("bid", r.get("bid").getAsInt());
        ctrl.add("rc_command", keys);
        return ok(ctrl);
    }

    /** A learned remote uploaded for the first time: kept with its fields, answered with its new id. */
    private static Call.Reply uploadLearnRemote(Call call) {
        if (call.param("mac").isEmpty() || call.param("tid").isEmpty()) {
            return refused("mac and tid are needed");
        }
        String id = String.valueOf(900001 + LEARNED.size());
        JsonObject remote = new JsonObject();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            remote.addProperty(p.getKey(), p.getValue());
        }
        LEARNED.put(id, remote);
        return studyResult(id);
    }

    /** An edit of a learned remote by its id (rid): its keys, ui and function replace the kept ones. */
    private static Call.Reply editLearnRemote(Call call) {
        JsonObject remote = LEARNED.get(call.param("rid"));
        if (remote == null) {
            return refused("no learned remote " + call.param("rid"));
        }
        for (String field : new String[]{"rc_command", "ui", "fun_code"}) {
            remote.addProperty(field, call.param(field));
        }
        return studyResult(call.param("rid"));
    }

    private static Call.Reply studyResult(String id) {
        JsonObject result = new JsonObject();
        result.addProperty("id", id);
        return ok(result);
    }

    private static Call.Reply ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.addProperty("message", "");
        answer.add("data", data);
        return Call.Reply.ok(answer.toString());
    }

    private static Call.Reply refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 1);
        answer.addProperty("message", message);
        return Call.Reply.ok(answer.toString());
    }
}
