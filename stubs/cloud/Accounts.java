/*
 * Stand-in for the app cloud's accounts (see CloudServer): l4.php m=live4 (YkanCtrlImpl: e-mail and
 * phone accounts, picture and SMS codes, passwords, the profile, the Gizwits account, the user's hubs,
 * the app's newest version) and the TV guide's log-in and registration (l4.php m=live, login/register).
 * Passwords are kept as the MD5 the app sends. No SMS or e-mail leaves: what would be sent (and the
 * picture code drawn) is kept per phone or e-mail, and GET /stand-in/outbox?to=<phone or e-mail>
 * shows it. The newest version comes from the settings cloud.app.version_code, cloud.app.version and
 * cloud.app.force_update.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Accounts implements Area {

    /** One account: its name (e-mail or phone) and what the cloud keeps for it. */
    private static class Account {
        String uid;
        String name;
        String pwd = "";
        String cookie;
        String gizPassword;
        JsonObject profile = new JsonObject();
    }

    private static final Map<String, Account> BY_NAME = new HashMap<>();
    private static final Map<String, Account> BY_UID = new HashMap<>();
    private static final Map<String, Account> BY_COOKIE = new HashMap<>();
    private static final Map<String, List<JsonObject>> DEVICES = new HashMap<>();
    private static final Map<String, JsonObject> OUTBOX = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PICTURE_CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    /** The account's uid for a uid or a cookie_auth that the app sends; null when unknown. */
    static String uidOf(String uidOrCookieAuth) {
        Account a = BY_UID.get(uidOrCookieAuth);
        if (a == null) {
            a = BY_COOKIE.get(uidOrCookieAuth);
        }
        return a == null ? null : a.uid;
    }

    /** The account's hubs and devices, as user_devices answers them; other areas add to it. */
    static List<JsonObject> devices(String uid) {
        return DEVICES.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    @Override
    public Call.Reply answer(Call call) throws Exception {
        if (call.path.equals("/stand-in/outbox")) {
            JsonObject sent = OUTBOX.get(call.param("to"));
            return sent == null ? Call.Reply.status(404, "") : Call.Reply.ok(sent.toString());
        }
        if (!call.path.endsWith("/l4.php")) {
            return null;
        }
        String m = call.param("m");
        if (m.equals("live")) {
            return tvGuide(call);
        }
        if (!m.equals("live4")) {
            return null;
        }
        String phone = call.param("phone");
        switch (call.param("c")) {
            case "email_register":
                return register(call.param("email"), call.param("nickname"), call.param("pwd"));
            case "email_login":
                return logIn(call.param("email"), call.param("pwd"));
            case "login_v2":
                return logIn(phone, call.param("pwd"));
            case "recognition_code":
                return pictureCode(phone);
            case "send_code":
                return sendCode(phone, call.param("img_code"));
            case "login":
                return smsLogIn(phone, call.param("code"));
            case "update_pwd": {
                Account a = BY_COOKIE.get(call.param("auth"));
                if (a == null || !a.name.equals(phone)) {
                    return refused("Please log in again");
                }
                return newPassword(a, call.param("pwd"));
            }
            case "reset_pwd":
                if (!takeCode(phone, call.param("code"))) {
                    return refused("Wrong or expired code");
                }
                return BY_NAME.containsKey(phone) ? newPassword(BY_NAME.get(phone), call.param("pwd"))
                        : refused("No account with this phone number");
            case "email_reset_pwd":
                return resetByMail(call.param("email"));
            case "user_info": {
                Account a = BY_COOKIE.get(call.param("uid"));
                return a == null ? Call.Reply.status(403, "Please log in again") : Call.Reply.ok(a.profile.toString());
            }
            case "update_userinfo":
                return saveProfile(BY_COOKIE.get(call.param("uid")), call.param("user_info"));
            case "giz_info":
                return gizAccount(BY_UID.get(call.param("uid")));
            case "user_devices": {
                List<JsonObject> list = devices(uidOf(call.param("uid")));
                JsonObject page = new JsonObject();
                page.addProperty("total", list.size());
                page.add("result", new Gson().toJsonTree(list));
                return Call.Reply.ok(page.toString());
            }
            case "app_version":
                return newestVersion(Integer.parseInt(call.param("version_code")));
            default:
                return null;
        }
    }

    private static Call.Reply register(String name, String nickname, String pwd) {
        if (BY_NAME.containsKey(name)) {
            return refused("This account is already registered");
        }
        Account a = create(name);
        a.pwd = pwd;
        a.profile.addProperty("nickname", nickname);
        a.profile.addProperty("email", name);
        return done("Registered: you can log in now");
    }

    private static Account create(String name) {
        Account a = new Account();
        a.uid = String.valueOf(1000 + BY_UID.size());
        a.name = name;
        a.cookie = random(16);
        BY_NAME.put(name, a);
        BY_UID.put(a.uid, a);
        BY_COOKIE.put(a.cookie, a);
        return a;
    }

    private static Call.Reply logIn(String name, String pwd) {
        Account a = BY_NAME.get(name);
        if (a == null || a.pwd.isEmpty() || !a.pwd.equalsIgnoreCase(pwd)) {
            return refused("Wrong account or password");
        }
        return Call.Reply.ok(userInfo(a).toString());
    }

    private static JsonObject userInfo(Account a) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", a.uid);
        user.addProperty("cookie_auth", a.cookie);
        user.addProperty("userName", a.name);
        user.addProperty("nickname", a.profile.has("nickname") ? a.profile.get("nickname").getAsString() : a.name);
        user.addProperty("setPsw", a.pwd.isEmpty() ? 0 : 1);
        return user;
    }

    private static Call.Reply pictureCode(String phone) throws Exception {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(PICTURE_CHARS.charAt(RANDOM.nextInt(PICTURE_CHARS.length())));
        }
        outbox(phone).addProperty("picture", code.toString());
        byte[] sealed = appCipher(Cipher.ENCRYPT_MODE).doFinal(Arrays.copyOf(code.toString().getBytes(StandardCharsets.UTF_8), 16));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        answer.addProperty("data", Base64.getEncoder().encodeToString(sealed));
        return Call.Reply.ok(answer.toString());
    }

    /** AES/CBC with zero padding under the app's key and IV, as its AES.aesEncrypt2 and aesDecrypt2 use it. */
    static Cipher appCipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("YOUR_AES_IV_16BY".getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static Call.Reply sendCode(String phone, String pictureCode) {
        JsonObject sent = OUTBOX.get(phone);
        if (sent == null || !sent.has("picture") || !sent.remove("picture").getAsString().equalsIgnoreCase(pictureCode)) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ret_code", 0);
            answer.addProperty("ret_msg", "Wrong picture code: please take a new one");
            answer.addProperty("code", 10142);
            return Call.Reply.ok(answer.toString());
        }
        sent.addProperty("sms", String.valueOf(100000 + RANDOM.nextInt(900000)));
        return done("");
    }

    /** Whether the code is the one last sent to the phone; the right code serves once, a wrong one is only refused. */
    private static boolean takeCode(String phone, String code) {
        JsonObject sent = OUTBOX.get(phone);
        return sent != null && sent.has("sms") && !code.isEmpty() && sent.get("sms").getAsString().equals(code)
                && sent.remove("sms") != null;
    }

    private static Call.Reply smsLogIn(String phone, String code) {
        if (!takeCode(phone, code)) {
            return refused("Wrong or expired code");
        }
        Account a = BY_NAME.get(phone);
        if (a == null) {
            a = create(phone);
            a.profile.addProperty("phone", phone);
        }
        return Call.Reply.ok(userInfo(a).toString());
    }

    private static Call.Reply newPassword(Account a, String pwd) {
        a.pwd = pwd;
        return done("Password saved");
    }

    private static Call.Reply resetByMail(String email) {
        Account a = BY_NAME.get(email);
        if (a == null) {
            return refused("No account with this e-mail");
        }
        String password = random(4);
        a.pwd = md5(password);
        outbox(email).addProperty("password", password);
        return done("A new password was sent to " + email);
    }

    private static Call.Reply saveProfile(Account a, String userInfo) {
        if (a == null) {
            return Call.Reply.status(403, "Please log in again");
        }
        JsonObject changed = JsonParser.parseString(userInfo).getAsJsonObject();
        for (String field : changed.keySet()) {
            a.profile.add(field, changed.get(field));
        }
        return done("Saved");
    }

    private static Call.Reply gizAccount(Account a) {
        if (a == null) {
            return refused("Unknown user");
        }
        if (a.gizPassword == null) {
            a.gizPassword = random(8);
        }
        JsonObject giz = new JsonObject();
        giz.addProperty("username", "u" + a.uid);
        giz.addProperty("password", a.gizPassword);
        return Call.Reply.ok(giz.toString());
    }

    private static Call.Reply newestVersion(int versionCode) {
        int newest = Integer.getInteger("cloud.app.version_code", 0);
        JsonObject info = new JsonObject();
        if (newest > versionCode) {
            String version = System.getProperty("cloud.app.version", "");
            info.addProperty("code", newest);
            info.addProperty("version", version);
            info.addProperty("desc", "Version " + version);
            info.addProperty("force_update", Integer.getInteger("cloud.app.force_update", 0));
            info.addProperty("url", "https://127.0.0.1:" + Integer.getInteger("cloud.https.port", 47443) + "/app-" + version + ".apk");
        }
        return Call.Reply.ok(info.toString());
    }

    /** The TV guide's account calls (GET, user and pwd in the query; a refusal is an HTTP error). */
    private static Call.Reply tvGuide(Call call) {
        String user = call.param("user");
        switch (call.param("c")) {
            case "login": {
                Account a = BY_NAME.get(user);
                if (a == null || !a.pwd.equalsIgnoreCase(call.param("pwd"))) {
                    return Call.Reply.status(400, error("Wrong account or password"));
                }
                return Call.Reply.ok(userInfo(a).toString());
            }
            case "register": {
                if (BY_NAME.containsKey(user)) {
                    return Call.Reply.status(400, error("This account is already registered"));
                }
                Account a = create(user);
                // the app sends this one password as typed; its log-in sends the MD5
                a.pwd = md5(call.param("pwd"));
                return Call.Reply.ok(userInfo(a).toString());
            }
            default:
                return null;
        }
    }

    private static JsonObject outbox(String to) {
        return OUTBOX.computeIfAbsent(to, k -> new JsonObject());
    }

    private static Call.Reply done(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret_code", 1);
        answer.addProperty("ret_msg", message);
        return Call.Reply.ok(answer.toString());
    }

    private static Call.Reply refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret_code", 0);
        answer.addProperty("error", message);
        return Call.Reply.ok(answer.toString());
    }

    private static String error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer.toString();
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return String.format("%0" + bytes * 2 + "x", new BigInteger(1, b));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
