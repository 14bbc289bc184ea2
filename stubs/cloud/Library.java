/*
 * Stand-in for the app cloud's remote library (see CloudServer): l4.php m=live4 as YkanCtrlImpl asks
 * it when a remote is added: the device types, the brands of a type, a brand's remotes (a page of them,
 * one of them with its keys, the group of a step match), one-key matching of a learned code, the
 * provinces and cities with their TV operators (asked by the area's id or name; the TV guide's table
 * too) and the operators' set-top-box remotes, and the tab
 * modules of an entry; and the learned remotes that the app uploads to it (upload_controller,
 * upload_auth_osm), each kept under a new id that a later upload with that id replaces. The library is
 * library.json beside this file; its codes are kept there as IR timings ("frame,frequency,pulse,...")
 * and served in the zip 2 form that the app's own encoder (com.calvirio.crypt.OrdyCompressCrypt, plain
 * Java) packs.
 */
package cloud;

import com.calvirio.crypt.OrdyCompressCrypt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

public class Library implements Area {

    /** The zip (code form) of every code served: 2, OrdyCompressCrypt. */
    static final int ZIP = 2;

    private static JsonObject data;
    /** The learned remotes uploaded, by the id they were given. */
    private static final Map<String, JsonObject> UPLOADED = new HashMap<>();

    /** library.json, read once. */
    static synchronized JsonObject data() throws Exception {
        if (data == null) {
            try (Reader in = new InputStreamReader(Files.newInputStream(CloudServer.data("library.json").toPath()),
                    StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(in).getAsJsonObject();
            }
        }
        return data;
    }

    /** An IR timing of the library in the zip 2 form the app decodes. */
    static String zip2(String timing) {
        return new OrdyCompressCrypt().encode(timing);
    }

    /** The library's remotes of a device type and brand (any type for tid 0). */
    static List<JsonObject> remotes(int tid, int bid) throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("remotes")) {
            JsonObject r = e.getAsJsonObject();
            if ((tid == 0 || r.get("tid").getAsInt() == tid) && r.get("bid").getAsInt() == bid) {
                list.add(r);
            }
        }
        return list;
    }

    static JsonObject remote(String rid) throws Exception {
        for (JsonElement e : data().getAsJsonArray("remotes")) {
            if (e.getAsJsonObject().get("rid").getAsString().equals(rid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A learned remote as it was uploaded (its type, brand and ui) with its keys, each code as the
     * app had it before its AES.aesEncrypt2; null for an id the library did not give.
     */
    static JsonObject learned(String id) throws Exception {
        JsonObject uploaded = UPLOADED.get(id);
        if (uploaded == null) {
            return null;
        }
        JsonObject keys = new JsonObject();
        JsonObject served = new JsonObject();
        for (Map.Entry<String, JsonElement> k : JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                uploaded.get("rc_command").getAsString()), StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            JsonObject key = new JsonObject();
            key.addProperty("kn", k.getKey());
            key.addProperty("src", new String(Accounts.appCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(
                    k.getValue().getAsJsonObject().get("src").getAsString())), StandardCharsets.UTF_8).replace("\0", ""));
            keys.add(k.getKey(), key);
            served.add("zip", k.getValue().getAsJsonObject().get("encode"));
        }
        served.addProperty("rid", id);
        for (String field : new String[]{"be_rc_type", "bid", "ui"}) {
            served.add(field, uploaded.get(field));
        }
        served.add("rc_command", keys);
        return served;
    }

    @Override
    public Call.Reply answer(Call call) throws Exception {
        if (!call.path.endsWith("/l4.php") || !call.param("m").equals("live4")) {
            return null;
        }
        switch (call.param("c")) {
            case "device_types":
                return list("result", data().getAsJsonArray("types"));
            case "brands":
                return list("result", where(data().getAsJsonArray("brands"), "tid", call.param("tid")));
            case "brand_remotes":
            case "provider_remotes":
                return brandRemotes(call);
            case "remote_details":
            case "stb_remote_details": {
                JsonObject r = remote(call.param("rid"));
                return r == null ? Call.Reply.status(404, "") : Call.Reply.ok(served(r).toString());
            }
            case "match2":
                return match2(call);
            case "one_key_match":
                return oneKeyMatch(call);
            case "areas":
                return Call.Reply.ok(where(data().getAsJsonArray("areas"), "parent_id", call.param("aid")).toString());
            case "providers":
                return Call.Reply.ok(providers(call.param("area_id"), call.param("area_name")).toString());
            case "modules": {
                JsonObject answer = new JsonObject();
                JsonElement modules = data().getAsJsonObject("modules").get(call.param("enter_id"));
                answer.add(call.param("enter_id"), modules == null ? new JsonArray() : modules);
                return Call.Reply.ok(answer.toString());
            }
            case "upload_controller":
            case "upload_auth_osm":
                return upload(call);
            default:
                return null;
        }
    }

    /**
     * A learned remote with its keys (rc_command) and pictures, filed under its brand (bid): kept
     * under a new id, or under the id it was given before (remote_control_id); the id is answered in
     * ret_msg. One without keys or brand is refused.
     */
    private Call.Reply upload(Call call) {
        JsonObject answer = new JsonObject();
        if (call.param("rc_command").isEmpty() || call.param("bid").matches("0?")) {
            answer.addProperty("ret_code", 0);
            answer.addProperty("error", "a learned remote needs its keys and its brand");
            return Call.Reply.ok(answer.toString());
        }
        String id = call.param("remote_control_id");
        if (!UPLOADED.containsKey(id)) {
            id = String.valueOf(700001 + UPLOADED.size());
        }
        JsonObject remote = new JsonObject();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            remote.addProperty(p.getKey(), p.getValue());
        }
        remote.addProperty("pictures", call.files.size());
        UPLOADED.put(id, remote);
        answer.addProperty("ret_code", 1);
        answer.addProperty("ret_msg", id);
        return Call.Reply.ok(answer.toString());
    }

    /** A brand's remotes of a type (an operator's set-top-box remotes without tid), page pn of ps. */
    private Call.Reply brandRemotes(Call call) throws Exception {
        int tid = call.param("tid").isEmpty() ? 1 : Integer.parseInt(call.param("tid"));
        List<JsonObject> all = remotes(tid, Integer.parseInt(call.param("bid")));
        int size = call.param("ps").isEmpty() ? all.size() : Integer.parseInt(call.param("ps"));
        int from = call.param("pn").isEmpty() ? 0 : Integer.parseInt(call.param("pn")) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            page.add(served(all.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.add("results", page);
        return Call.Reply.ok(answer.toString());
    }

    /** The remotes of the group the step match ended on (tid, bid, gid). */
    private Call.Reply match2(Call call) throws Exception {
        JsonArray result = new JsonArray();
        for (JsonObject r : remotes(Integer.parseInt(call.param("tid")), Integer.parseInt(call.param("bid")))) {
            if (r.get("group").getAsString().equals(call.param("gid"))) {
                JsonObject m = new JsonObject();
                m.addProperty("rid", r.get("rid").getAsString());
                m.addProperty("order_no", String.valueOf(result.size() + 1));
                result.add(m);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", result.size());
        answer.add("result", result);
        return Call.Reply.ok(answer.toString());
    }

    /**
     * One step of one-key matching: the brand's remotes whose key cmp_key has the learned code src.
     * One left: that remote; several: the next key to press, where they differ; none: code 10001.
     */
    private Call.Reply oneKeyMatch(Call call) throws Exception {
        String key = call.param("cmp_key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : remotes(Integer.parseInt(call.param("tid")), Integer.parseInt(call.param("bid")))) {
            JsonElement timing = r.getAsJsonObject("keys").get(key);
            if (call.param("zip").equals(String.valueOf(ZIP)) && timing != null
                    && zip2(timing.getAsString()).equalsIgnoreCase(call.param("src"))) {
                found.add(r);
            }
        }
        JsonObject answer;
        if (found.size() == 1) {
            answer = served(found.get(0));
        } else {
            answer = new JsonObject();
            String next = found.isEmpty() ? null : nextKey(found, key);
            if (next == null) {
                answer.addProperty("code", 10001);
            } else {
                answer.addProperty("rid", found.get(0).get("rid").getAsString());
                answer.addProperty("next_cmp_key", next);
            }
        }
        return Call.Reply.ok(answer.toString());
    }

    /** A key other than asked whose codes tell the candidates apart; null when none does. */
    private static String nextKey(List<JsonObject> found, String asked) {
        for (Map.Entry<String, JsonElement> k : found.get(0).getAsJsonObject("keys").entrySet()) {
            for (JsonObject other : found) {
                JsonElement code = other.getAsJsonObject("keys").get(k.getKey());
                if (!k.getKey().equals(asked) && (code == null || !code.equals(k.getValue()))) {
                    return k.getKey();
                }
            }
        }
        return null;
    }

    /** A library remote as the app reads it (RemoteControl.parseJson): its keys in the zip 2 form. */
    static JsonObject served(JsonObject r) {
        JsonObject keys = new JsonObject();
        for (Map.Entry<String, JsonElement> k : r.getAsJsonObject("keys").entrySet()) {
            JsonObject key = new JsonObject();
            key.addProperty("kn", k.getKey());
            key.addProperty("src", zip2(k.getValue().getAsString()));
            key.addProperty("zip", ZIP);
            keys.add(k.getKey(), key);
        }
        JsonObject served = new JsonObject();
        served.addProperty("rid", r.get("rid").getAsString());
        served.addProperty("name", r.get("name").getAsString());
        served.addProperty("rmodel", r.get("rmodel").getAsString());
        served.addProperty("be_rc_type", r.get("tid").getAsString());
        served.addProperty("bid", r.get("bid").getAsInt());
        served.addProperty("group_id1", r.get("group").getAsInt());
        served.addProperty("zip", ZIP);
        served.addProperty("v", 1);
        served.add("rc_command", keys);
        return served;
    }

    /**
     * The operators of an area asked by its id or by its name, each with its area's name; the one table
     * of areas and operators, which the TV guide (TvGuide) serves too.
     */
    static JsonArray providers(String areaId, String areaName) throws Exception {
        JsonArray found = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("operators")) {
            JsonObject operator = e.getAsJsonObject().deepCopy();
            String area = operator.get("areaId").getAsString();
            String name = where(data().getAsJsonArray("areas"), "id", area).get(0).getAsJsonObject().get("name").getAsString();
            if (area.equals(areaId) || name.equals(areaName)) {
                operator.addProperty("areaName", name);
                found.add(operator);
            }
        }
        return found;
    }

    /** The entries of a list whose field has the value. */
    static JsonArray where(JsonArray all, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    /** {"total": n, "<name>": [...]}. */
    private static Call.Reply list(String name, JsonArray items) {
        JsonObject answer = new JsonObject();
        answer.addProperty("total", items.size());
        answer.add(name, items);
        return Call.Reply.ok(answer.toString());
    }
}
