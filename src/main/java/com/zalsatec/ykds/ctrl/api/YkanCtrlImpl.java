package com.zalsatec.ykds.ctrl.api;

import android.content.Context;
import android.text.TextUtils;

import com.common.RequestUrl;
import com.common.Utility;
import com.dorlavex.yaokansdk.manager.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.Image;
import com.norvelor.live.entities.UserEntryBackCode;
import com.norvelor.live.entities.UserEntryInfo;
import com.norvelor.live.entities.UserInfo;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.ctrl.model.AirResult;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.AllDeviceType;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.CalviRioToken;
import com.zalsatec.ykds.ctrl.model.EnterParams;
import com.zalsatec.ykds.ctrl.model.GizInfo;
import com.zalsatec.ykds.ctrl.model.Matching2Result;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.OtherScene;
import com.zalsatec.ykds.ctrl.model.QrRcCode;
import com.zalsatec.ykds.ctrl.model.QrRcResult;
import com.zalsatec.ykds.ctrl.model.RecognitionResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SceneDevices;
import com.zalsatec.ykds.ctrl.model.TimeMission;
import com.zalsatec.ykds.ctrl.model.UpdateInfo;
import com.zalsatec.ykds.ctrl.model.UploadBean;
import com.zalsatec.ykds.ctrl.model.UserDeviceList;
import com.zalsatec.ykds.ctrl.model.YKAppInfo;
import com.zalsatec.ykds.ctrl.model.YkResult;
import com.zalsatec.ykds.ctrl.model.emuns.MatchRemoteControlResult;
import com.zalsatec.ykds.ctrl.model.emuns.OneKeyMatchKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.ctrl.utils.Encrypt;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.MD5Encrypt;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the remote-control cloud: user accounts, the user's hubs and remotes, scenes, timers,
 * the remote library (brands, remotes, one-key matching), ads, app modules and updates.
 * <p>
 * Every call is a form POST to one endpoint, {@code m=live4&c=<call>} plus the call's fields; the
 * request is signed like the app's other server requests (the MD5 of the field values and the
 * timestamp, sent in the User-Agent). Answers are JSON. The endpoint is l4.php on {@link #DOMAIN}, a
 * setting whose default is the app server's domain.
 * <p>
 * Failures: the IYkanCtrl calls, userInfo and updateUserInfo throw YkanException; every other call
 * returns null (false for updateRemoteControl) when the server cannot be reached or answers with
 * something unreadable.
 */
public class YkanCtrlImpl implements IYkanCtrl {

    private static final String TAG = YkanCtrlImpl.class.getSimpleName();

    public static final String DOMAIN = System.getProperty("com.zalsatec.ykds.ctrl.api.YkanCtrlImpl.DOMAIN", RequestUrl.DOMAIN);

    private static final String MODULE = "live4";
    private static final MediaType IMAGE = MediaType.parse("image/*");

    private final Context ctx;
    private final AnnotationJsonParser parser = new AnnotationJsonParser();

    public YkanCtrlImpl(Context context) {
        this.ctx = context;
    }

    private static String baseUrl() {
        return "https://" + DOMAIN + "/mob2012/l4.php";
    }

    // ---- transport ----

    /**
     * Posts a call. fields holds name, value pairs; a null value is sent as "". The answer has code
     * -1 when the server could not be reached.
     */
    private HttpBaseData post(String call, String... fields) {
        FormBody.Builder body = new FormBody.Builder();
        body.add("m", MODULE);
        body.add("c", call);
        StringBuilder signed = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            String value = fields[i + 1] == null ? "" : fields[i + 1];
            body.add(fields[i], value);
            signed.append(value);
        }
        return execute(call, body.build(), signed, false);
    }

    /**
     * Posts an upload: the fields of the bean and the pictures (pic1, pic2, ...). The upload
     * endpoint answers gzip-compressed and AES-encrypted (scheme 2).
     */
    private HttpBaseData upload(String call, UploadBean bean, List<File> files) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        body.addFormDataPart("m", MODULE);
        body.addFormDataPart("c", call);
        StringBuilder signed = new StringBuilder();
        String[] fields = {
                "f", bean.getF(),
                "be_rc_type", bean.getBe_rc_type(),
                "remote_control_id", bean.getRemote_control_id(),
                "ir_device_type", bean.getIr_device_type(),
                "ir_device_id", bean.getIr_device_id(),
                "rc_id", bean.getRc_id(),
                "bid", bean.getBid() + "",
                "rc_model", bean.getRc_model(),
                "be_rc_model", bean.getBe_rc_model(),
                "rc_name", bean.getRc_name(),
                "rc_command", bean.getRc_command(),
                "ui", bean.getUi() + "",
                "auth_code", bean.getAuth_code(),
                "brand", bean.getBrand()};
        for (int i = 0; i < fields.length; i += 2) {
            String value = fields[i + 1] == null ? "" : fields[i + 1];
            body.addFormDataPart(fields[i], value);
            signed.append(value);
        }
        if (files != null) {
            int n = 1;
            for (File file : files) {
                if (file != null && file.exists()) {
                    body.addFormDataPart("pic" + n, file.getName(), RequestBody.create(IMAGE, file));
                    n++;
                }
            }
        }
        return execute(call, body.build(), signed, true);
    }

    private HttpBaseData execute(String call, RequestBody body, StringBuilder signed, boolean encrypted) {
        HttpBaseData data = new HttpBaseData();
        String timestamp = "" + (System.currentTimeMillis() / 1000L);
        String sign = Encrypt.encryptSpecial(signed.append(timestamp).toString());
        Request.Builder builder = HttpClient.getBuilder(baseUrl(), timestamp, sign);
        if (encrypted) {
            // Asked for explicitly, so the body stays compressed and the header tells it.
            builder.addHeader("Accept-Encoding", "gzip");
        }
        Response response = null;
        try {
            response = HttpClient.getClient().newCall(builder.post(body).build()).execute();
            data.setCode(response.code());
            String text;
            if (encrypted && response.header("Content-Encoding", "").contains("gzip")) {
                text = AES.aesDecrypt2(HttpClient.unzip(response.body().bytes()));
                text = text == null ? "" : text.trim();
            } else {
                text = HttpClient.getOkString(response);
            }
            if (response.code() == 200) {
                data.setData(text);
            } else {
                data.setError(text);
            }
        } catch (Exception e) {
            Logger.e(TAG, call + " failed: " + e.getMessage());
            data.setCode(-1);
            data.setError(e.getMessage());
        } finally {
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }
        return data;
    }

    /**
     * The answer as an object of the given type, or null when the call failed or the answer is
     * empty or unreadable.
     */
    private <T> T parse(HttpBaseData data, Type type) {
        if (data.getCode() != 200 || TextUtils.isEmpty(data.getData())) {
            return null;
        }
        try {
            return parser.parseObjecta(data.getData(), type);
        } catch (Exception e) {
            Logger.e(TAG, "unreadable answer: " + e.getMessage());
            return null;
        }
    }

    /**
     * As parse, but a failure throws YkanException (for the calls whose callers expect that).
     */
    private <T> T parseOrThrow(String call, HttpBaseData data, Type type) throws YkanException {
        if (data.getCode() != 200 || TextUtils.isEmpty(data.getData())) {
            throw new YkanException(TAG, call, data);
        }
        T result = parse(data, type);
        if (result == null) {
            throw new YkanException(TAG, call + ": unreadable answer", data);
        }
        return result;
    }

    /**
     * A library remote (with its keys), read by RemoteControl.parseJson; null on failure.
     */
    private RemoteControl parseRemote(HttpBaseData data) {
        if (data.getCode() != 200 || TextUtils.isEmpty(data.getData())) {
            return null;
        }
        try {
            new JSONObject(data.getData());
        } catch (JSONException e) {
            Logger.e(TAG, "unreadable remote: " + e.getMessage());
            return null;
        }
        return RemoteControl.parseJson(data.getData());
    }

    /**
     * A page of library remotes, {"total": n, "results": [remote, ...]}; null on failure.
     */
    private BrandnameRemoteControl parseRemotes(HttpBaseData data) {
        if (data.getCode() != 200 || TextUtils.isEmpty(data.getData())) {
            return null;
        }
        try {
            JSONObject page = new JSONObject(data.getData());
            List<RemoteControl> list = new ArrayList<>();
            JSONArray results = page.optJSONArray("results");
            for (int i = 0; results != null && i < results.length(); i++) {
                list.add(RemoteControl.parseJson(results.getJSONObject(i).toString()));
            }
            BrandnameRemoteControl remotes = new BrandnameRemoteControl();
            remotes.setResults(list);
            remotes.setTotal(page.optInt("total", list.size()));
            return remotes;
        } catch (JSONException e) {
            Logger.e(TAG, "unreadable remotes: " + e.getMessage());
            return null;
        }
    }

    /**
     * The user's remotes, a JSON array of the user's remote records; null on failure.
     */
    private List<RemoteControl> parseUserRemotes(HttpBaseData data) {
        if (data.getCode() != 200 || TextUtils.isEmpty(data.getData())) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data.getData());
            List<RemoteControl> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(RemoteControl.parseJson(array.getJSONObject(i), false));
            }
            return list;
        } catch (JSONException e) {
            Logger.e(TAG, "unreadable user remotes: " + e.getMessage());
            return null;
        }
    }

    private static <T> T orThrow(String call, HttpBaseData data, T result) throws YkanException {
        if (result == null) {
            throw new YkanException(TAG, call, data);
        }
        return result;
    }

    private String uid() {
        return Utility.getUid(ctx);
    }

    private String appId() {
        return Utility.getAPPId(ctx);
    }

    private static String md5(String password) {
        return password == null ? "" : MD5Encrypt.encryptStr(password);
    }

    // ---- IYkanCtrl ----

    @Override
    public CalviRioToken getCalviRioToken(AppParams appParams, boolean isActivate) throws YkanException {
        return parseOrThrow("token", post("token",
                "app_id", appParams.getAppId(),
                "android_pn", appParams.getAndroidPn(),
                "android_sign", appParams.getAndroidSign(),
                "is_activate", isActivate ? "1" : "0"), CalviRioToken.class);
    }

    @Override
    public Brandname getBrandname(String devicecode) throws YkanException {
        return parseOrThrow("brands", post("brands", "tid", devicecode), Brandname.class);
    }

    @Override
    public RemoteControl getRemoteControl(String brandcode, int index) throws YkanException {
        HttpBaseData data = post("remote_details", "rid", brandcode, "index", index + "");
        return orThrow("remote_details", data, parseRemote(data));
    }

    @Override
    public AllDeviceType getAllDeviceType() throws YkanException {
        return parseOrThrow("device_types", post("device_types", "app_id", appId()), AllDeviceType.class);
    }

    @Override
    public AllConType getAllConnect() throws YkanException {
        return parseOrThrow("connect_types", post("connect_types", "app_id", appId()), AllConType.class);
    }

    /**
     * @param token the ad positions asked for, e.g. "1,2,3"
     * @return the ads by position
     */
    @Override
    public HashMap<String, List<Ads>> getAds(String token) throws YkanException {
        return parseOrThrow("ads", post("ads", "app_id", appId(), "position", token),
                new TypeToken<HashMap<String, List<Ads>>>() {
                }.getType());
    }

    @Override
    public BrandnameRemoteControl getBrandnameRemoteControl(int devicetype, String onlyid, int index, int offset)
            throws YkanException {
        HttpBaseData data = post("brand_remotes", "tid", devicetype + "", "bid", onlyid, "pn", index + "",
                "ps", offset + "");
        return orThrow("brand_remotes", data, parseRemotes(data));
    }

    @Override
    public BrandnameRemoteControl getBrandnameOSMRemoteControl(int devicetype, String onlyid, int index, int offset)
            throws YkanException {
        HttpBaseData data = post("brand_osm_remotes", "tid", devicetype + "", "bid", onlyid, "pn", index + "",
                "ps", offset + "");
        return orThrow("brand_osm_remotes", data, parseRemotes(data));
    }

    /**
     * Uploads a remote's keys to the library.
     *
     * @param keyname the keys, as JSON of key name to code
     * @return whether the server took them
     */
    @Override
    public boolean updateRemoteControl(String brandcode, RemoteControl remoteControl, String keyname)
            throws YkanException {
        BaseTResult result = parseOrThrow("update_remote", post("update_remote",
                "bid", brandcode,
                "rid", remoteControl.getServerId(),
                "tid", remoteControl.getRcSBType(),
                "uid", uid(),
                "rc_command", keyname), BaseTResult.class);
        return result.getRet_code() == 1;
    }

    @Override
    public List<EnterParams> getEnterParams(String devicecode, String deviceType) throws YkanException {
        return parseOrThrow("enters", post("enters", "app_id", devicecode, "tid", deviceType),
                new TypeToken<List<EnterParams>>() {
                }.getType());
    }

    /**
     * @return the modules by entry id
     */
    @Override
    public HashMap<String, List<ModelParams>> getModelParams(String devicecode, String deviceType)
            throws YkanException {
        return parseOrThrow("modules", post("modules", "app_id", devicecode, "enter_id", deviceType),
                new TypeToken<HashMap<String, List<ModelParams>>>() {
                }.getType());
    }

    /**
     * @return the server's init text, or null when it cannot be had
     */
    @Override
    public String getSystemInit() {
        HttpBaseData data = post("system_init", "app_id", appId());
        return data.getCode() == 200 ? data.getData() : null;
    }

    // ---- app ----

    /**
     * Fetches the address of the hubs' message broker for this app and stores it (see
     * LitePalUtils.isInitAppId).
     */
    public void init() {
        YKAppInfo info = parse(post("init", "app_id", appId()), YKAppInfo.class);
        if (info != null) {
            LitePalUtils.saveMqttAddr(info.getHost(), info.getPort());
        }
    }

    /**
     * @return the RF protocols by brand, as the server's JSON text
     */
    public String rfProtocolBrand() {
        HttpBaseData data = post("rf_protocol_brand", "app_id", appId());
        return data.getCode() == 200 ? data.getData() : null;
    }

    public UpdateInfo getVersionInfo(String versionCode, String deviceId) {
        return parse(post("app_version", "app_id", appId(), "version_code", versionCode, "device_id", deviceId),
                UpdateInfo.class);
    }

    /**
     * @param size         number of pictures
     * @param terminalType the kind of screen
     */
    public List<Image> getStartingImages(String size, String terminalType) {
        return parse(post("home_pic", "app_id", appId(), "ps", size, "ctype", terminalType),
                new TypeToken<List<Image>>() {
                }.getType());
    }

    /**
     * @param areaId the parent area, -1 for the provinces
     */
    public List<Area> getAreas(int areaId) {
        return parse(post("areas", "aid", areaId + ""), new TypeToken<List<Area>>() {
        }.getType());
    }

    public ArrayList<Operators> getProvidersByAreaId(String areaId) {
        return parse(post("providers", "area_id", areaId), new TypeToken<ArrayList<Operators>>() {
        }.getType());
    }

    public ArrayList<Operators> getProvidersByAreaName(String areaName) {
        return parse(post("providers", "area_name", areaName), new TypeToken<ArrayList<Operators>>() {
        }.getType());
    }

    /**
     * The set-top-box remotes of a TV provider.
     */
    public BrandnameRemoteControl getDeviceResults(String bid) {
        return parseRemotes(post("provider_remotes", "bid", bid));
    }

    public RemoteControl getStbRemoteControl(String rid, int index) {
        return parseRemote(post("stb_remote_details", "rid", rid, "index", index + ""));
    }

    public Matching2Result Matching2(String tid, int bid, int groupId) {
        return parse(post("match2", "tid", tid, "bid", bid + "", "gid", groupId + ""), Matching2Result.class);
    }

    /**
     * One step of one-key matching: the learned code of the key cmpKey is compared with the library.
     *
     * @return a MatchRemoteControlResult (candidates), a MatchRemoteControl (one remote) or an
     * OneKeyMatchKey (the next key to press; code 10001 when nothing matches); null on failure
     */
    public BaseTResult oneKeyMatch(String dataByte, String tid, String bid, String cmpKey, int zip) {
        HttpBaseData data = post("one_key_match", "src", dataByte, "tid", tid, "bid", bid, "cmp_key", cmpKey,
                "zip", zip + "");
        if (data.getCode() != 200 || TextUtils.isEmpty(data.getData())) {
            return null;
        }
        Class<? extends BaseTResult> type;
        try {
            JsonObject json = new JsonParser().parse(data.getData()).getAsJsonObject();
            if (json.has("rs")) {
                type = MatchRemoteControlResult.class;
            } else if (json.has("rc_command")) {
                type = MatchRemoteControl.class;
            } else {
                type = OneKeyMatchKey.class;
            }
        } catch (Exception e) {
            Logger.e(TAG, "one_key_match: " + e.getMessage());
            return null;
        }
        return parse(data, type);
    }

    // ---- account ----

    public RecognitionResult getRecognitionCode(String phone) {
        return parse(post("recognition_code", "phone", phone), RecognitionResult.class);
    }

    /**
     * Asks for a text-message code.
     *
     * @param imgCode the picture code the user typed
     */
    public BaseTResult getMac(String phone, String areaCode, String imgCode) {
        return parse(post("send_code", "phone", phone, "area_code", areaCode, "img_code", imgCode, "app_id", appId()),
                BaseTResult.class);
    }

    /**
     * Login with a text-message code.
     */
    public UserInfo login(String phone, String areaCode, String code) {
        return parse(post("login", "phone", phone, "area_code", areaCode, "code", code, "app_id", appId()),
                UserInfo.class);
    }

    /**
     * Login with a password.
     */
    public UserInfo loginV2(String phone, String areaCode, String password, String appId) {
        return parse(post("login_v2", "phone", phone, "area_code", areaCode, "pwd", md5(password), "app_id", appId),
                UserInfo.class);
    }

    public UserInfo emailLogin(String email, String password) {
        return parse(post("email_login", "email", email, "pwd", md5(password), "app_id", appId()), UserInfo.class);
    }

    public BaseTResult emailRegister(String email, String nickname, String password) {
        return parse(post("email_register", "email", email, "nickname", nickname, "pwd", md5(password),
                "app_id", appId()), BaseTResult.class);
    }

    public BaseTResult emailResetPwd(String email) {
        return parse(post("email_reset_pwd", "email", email, "app_id", appId()), BaseTResult.class);
    }

    /**
     * Sets a new password with a text-message code.
     */
    public BaseTResult resetPsw(String phone, String password, String areaCode, String appId, String code) {
        return parse(post("reset_pwd", "phone", phone, "pwd", md5(password), "area_code", areaCode, "app_id", appId,
                "code", code), BaseTResult.class);
    }

    /**
     * Sets the password of a user logged in by code.
     *
     * @param auth the login's auth token
     */
    public BaseTResult updatePwdWithAuth(String phone, String password, String areaCode, String appId, String auth) {
        return parse(post("update_pwd", "phone", phone, "pwd", md5(password), "area_code", areaCode, "app_id", appId,
                "auth", auth), BaseTResult.class);
    }

    /**
     * The user's Gizwits account (for the Wi-Fi hubs).
     */
    public GizInfo getZigInfo(String uid) {
        return parse(post("giz_info", "uid", uid), GizInfo.class);
    }

    public UserEntryInfo userInfo(String uid, String appId) throws YkanException {
        return parseOrThrow("user_info", post("user_info", "uid", uid, "app_id", appId), UserEntryInfo.class);
    }

    public UserEntryBackCode updateUserInfo(String cookieId, String appId, UserEntryInfo userInfo)
            throws YkanException {
        return parseOrThrow("update_userinfo", post("update_userinfo", "uid", cookieId, "app_id", appId,
                "user_info", new Gson().toJson(userInfo)), UserEntryBackCode.class);
    }

    /**
     * Binds the phone's push client id to the user.
     */
    public BaseTResult bindGTCid(String cid) {
        return parse(post("bind_cid", "uid", uid(), "cid", cid), BaseTResult.class);
    }

    // ---- the user's hubs ----

    public UserDeviceList userDevices() {
        return parse(post("user_devices", "uid", uid()), UserDeviceList.class);
    }

    /**
     * @param devices JSON array of the hubs to add
     */
    public BaseTResult userDevicesAdd(String devices) {
        return parse(post("user_devices_add", "uid", uid(), "devices", devices), BaseTResult.class);
    }

    public BaseTResult userDevicesDel(String mac) {
        return parse(post("user_devices_del", "uid", uid(), "mac", mac), BaseTResult.class);
    }

    public BaseTResult userDevicesEdit(String mac, String name) {
        return parse(post("user_devices_edit", "uid", uid(), "mac", mac, "name", name), BaseTResult.class);
    }

    /**
     * Lets (or stops letting) an authorisation code control a hub.
     */
    public BaseTResult authCodeEdit(String authCode, boolean status, String remark) {
        return parse(post("auth_code_edit", "uid", uid(), "auth_code", authCode, "status", status ? "1" : "0",
                "remark", remark), BaseTResult.class);
    }

    /**
     * Makes an authorisation code for a hub.
     */
    public YkResult deviceAuth(String mac, String remark) {
        return parse(post("device_auth", "uid", uid(), "mac", mac, "remark", remark), YkResult.class);
    }

    // ---- the user's remotes ----

    /**
     * Adds ("b", "d") or updates ("c") one of the user's remotes in the cloud.
     *
     * @param deviceId the remote's cloud id, "0" for a new one
     * @param rcId     the library id of the remote (or of its learned keys)
     */
    public BaseTResult synUserRemoteDevice(String action, String deviceId, String uid, String rcId, String rcName,
                                           String irDeviceId, String rcCommandType, int irDeviceType, int zone,
                                           String provider, String subType) {
        return synUserRemoteDevice(action, deviceId, uid, rcId, rcName, irDeviceId, rcCommandType, irDeviceType, zone,
                provider, subType, "");
    }

    /**
     * @param hubId the hub the remote is sent through
     */
    public BaseTResult synUserRemoteDevice(String action, String deviceId, String uid, String rcId, String rcName,
                                           String irDeviceId, String rcCommandType, int irDeviceType, int zone,
                                           String provider, String subType, String hubId) {
        return parse(post("user_remote_sync", "action", action, "device_id", deviceId, "uid", uid, "rc_id", rcId,
                "rc_name", rcName, "ir_device_id", irDeviceId, "rc_command_type", rcCommandType,
                "ir_device_type", irDeviceType + "", "zone", zone + "", "provider", provider, "sub_type", subType,
                "did", hubId), BaseTResult.class);
    }

    public BaseTResult delUserRemoteDevice(String deviceId, String uid, int isShare) {
        return parse(post("user_remote_del", "device_id", deviceId, "uid", uid, "is_share", isShare + ""),
                BaseTResult.class);
    }

    /**
     * @param rank Base64 of the JSON array of device_id, order_no and is_share
     */
    public BaseTResult userRemoteDeviceRank(String rank, String uid) {
        return parse(post("user_remote_rank", "rank", rank, "uid", uid), BaseTResult.class);
    }

    /**
     * @return the version of the user's remote list (remote_version)
     */
    public BaseTResult userRemoteVersion() {
        return parse(post("user_remote_version", "uid", uid()), BaseTResult.class);
    }

    /**
     * @param withKeys whether the remotes come with their keys
     */
    public List<RemoteControl> getUserRemoteDeviceList(String uid, boolean withKeys) {
        return parseUserRemotes(post("user_remotes", "uid", uid, "with_keys", withKeys ? "1" : "0"));
    }

    /**
     * The user's remotes (with keys) that are sent through the hub with this mac.
     */
    public List<RemoteControl> getUserRemoteDevice(String mac, String uid) {
        return parseUserRemotes(post("user_remotes", "uid", uid, "mac", mac, "with_keys", "1"));
    }

    /**
     * The remotes a scanned QR code stands for.
     */
    public QrRcResult qrRemoteDevice(QrRcCode code) {
        return parse(post("qr_remote", "uid", uid(), "code", new Gson().toJson(code)), QrRcResult.class);
    }

    /**
     * Uploads a learned remote with its pictures.
     *
     * @return ret_msg holds the new library id on success
     */
    public BaseTResult uploadController(UploadBean bean, List<File> files) {
        return parse(upload(bean.getC(), bean, files), BaseTResult.class);
    }

    /**
     * Uploads a learned remote with an authorisation code.
     */
    public BaseTResult uploadAuthOsm(UploadBean bean, List<File> files) {
        return parse(upload("upload_auth_osm", bean, files), BaseTResult.class);
    }

    // ---- scenes ----

    /**
     * Adds or updates a scene.
     *
     * @param items JSON array of the scene's keys
     * @return ret_msg holds the scene id on success
     */
    public BaseTResult syncScene(String sceneId, String uid, String name, String items, String sceneType,
                                 int position, int buttonId, String receiveMode, String irDeviceId) {
        return parse(post("sync_scene", "scene_id", sceneId, "uid", uid, "name", name, "items", items,
                "scene_type", sceneType, "position", position + "", "button_id", buttonId + "",
                "receive_mode", receiveMode, "ir_device_id", irDeviceId), BaseTResult.class);
    }

    /**
     * The user's remotes that scenes can use.
     */
    public SceneDevices sceneRemoteDevices() {
        return parse(post("scene_remotes", "uid", uid()), SceneDevices.class);
    }

    /**
     * The scene names a hub's voice model knows.
     */
    public OtherScene customSceneNames(String voiceModel) {
        return parse(post("custom_scene_names", "uid", uid(), "model", voiceModel), OtherScene.class);
    }

    // ---- timers ----

    public AirResult addTimer(String deviceId, String type, String time, String during, String repeatDay) {
        return parse(post("add_timer", "uid", uid(), "device_id", deviceId, "type", type, "time", time,
                "during", during, "repeat_day", repeatDay), AirResult.class);
    }

    /**
     * @param state "1" on, "0" off
     */
    public AirResult editTimer(String sid, String state, String time, String during, String repeatDay) {
        return parse(post("edit_timer", "uid", uid(), "sid", sid, "state", state, "time", time,
                "during", during, "repeat_day", repeatDay), AirResult.class);
    }

    public TimeMission getTimer(String deviceId) {
        return parse(post("get_timer", "uid", uid(), "device_id", deviceId), TimeMission.class);
    }
}
