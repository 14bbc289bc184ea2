/*
 * Holds one remote-control record: its JSON-mapped fields, a key table in rcCommand and a small
 * side JSON string in json that carries rid and isBig. The two static parseJson methods build an
 * instance from JSON by calling the setters, some of which drop empty or "0" values. They convert
 * rc_command into either a RcCommand or a map of Key by name. The JSONObject variant also picks a
 * connection type from ir_device_type, writes the shared static CtrlDataUtils.WIFI_VERSION_VALUE,
 * and may mark the record as SP after a LitePalUtils lookup. Several getters derive or adjust
 * values on read, and RcCompare orders lists by order_no.
 */
package com.zalsatec.ykds.ctrl.model;

import android.text.TextUtils;

import com.common.Contants;
import com.common.Utility;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Equality is based on device_id alone, and toString serializes the whole object with Gson, so
 * adding fields changes both the JSON text and the fallback string.
 */
public class RemoteControl extends BaseTResult implements Serializable {


    public RemoteControl() {

    }

    /**
     * Log tag used when parsing rc_command or the outer JSON fails.
     */
    private static String TAG = RemoteControl.class.getSimpleName();
    private static final long serialVersionUID = 1000L;
    private boolean isRadix = false;
    private int id;
    /**
     * Serialized as "name"; it starts as "" so readers get an empty string rather than null until
     * parseJson or setRcName fills it.
     */
    @Expose
    @SerializedName("name")
    private String rcName = "";
    private String rcId;
    /**************************    中文名称   */
    private String rcNameCH;
    /**************************    英文名称   */
    private String rcNameEN;
    @Expose
    @SerializedName("group_id1")
    private int group_id1;
    private Integer rcUserID;
    private Integer rcRemoteId;
    private Integer rcType;
    /**
     * Serialized as "rid". setServerId ignores empty and "0" values, while setServerId2 overwrites
     * it with anything, null included.
     */
    @Expose
    @SerializedName("rid")
    private String serverId;
    /**
     * Holds a small serialized JsObj built by appendJson. getRid reads it back, so the two must
     * agree on JsObj's field layout.
     */
    private String json;
    @Expose
    @SerializedName("be_rmodel")
    private String rcSBModel;

    public String getModel_no() {
        return model_no;
    }

    public void setModel_no(String model_no) {
        this.model_no = model_no;
    }

    @Expose
    @SerializedName("model_no")
    private String model_no = "";


    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Expose
    @SerializedName("infos")
    private String infos = "";
    private String source = "Y";//来源 Y:CALVIRIO U:UEI
    private String connType = "";
    private String deviceAddr = "";
    //按键数据：HashMap<String, Key> 或 RcCommand
    private Object rcCommand = new Object();

    public String getInfos() {
        return infos;
    }

    public void setInfos(String infos) {
        this.infos = infos;
    }

    /**
     * Returns "" when json is empty, the literal "null", unparsable to an object, or has no rid.
     * When the stored rid is the literal text "null", it falls back to serverId and then to
     * study_id. Example: json {"rid":"null"}, serverId "88" gives "88".
     */
    public String getRid() {
        String rid = "";

        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return rid;
        }
        Gson gson = new Gson();
        JsObj jsObj = gson.fromJson(json, JsObj.class);

        // A rid of "" stops here with "". A rid of "null" is not empty to TextUtils, so it reaches
        // the fallback below.
        if (jsObj == null || TextUtils.isEmpty(jsObj.getRid())) {
            return rid;
        }
        rid = jsObj.getRid();
        // Only the literal "null" can reach this branch, because empty rids already returned
        // above.
        if (TextUtils.isEmpty(rid) || "null".equals(rid)) {
            if (!TextUtils.isEmpty(getServerId())) {
                rid = getServerId();
            } else if (!TextUtils.isEmpty(getStudy_id())) {
                rid = getStudy_id();
            }
        }
        return rid;
    }


    //已绑定大Apple
    public boolean isBindBigApple() {

        // True only when deviceAddr is set, the WAN manager instance exists, and the device found
        // under that MAC has one of the two exact names below.
        boolean isBind = false;

        if (!TextUtils.isEmpty(getDeviceAddr())){
            // The instance is fetched again on the next line, so the null check only guards that
            // it existed at this moment.
            if (WANManager.instanceWANManager() != null) {
                YkDevice ykDevice = WANManager.instanceWANManager().getWanDevicesByMac(getDeviceAddr());
                // The name comparison is exact and case-sensitive; any other device name, or no
                // device for the MAC, leaves the result false.
                if(ykDevice !=null&& ("YKK-1013".equals(ykDevice.getName()) || "YKK-1013-RF".equals(ykDevice.getName())) ){
                    isBind = true;
                }
            }
        }

        return isBind;
    }

    public static final String REMOTE_CONTROL = "remote_control";
    /**
     * Separator between key and value in the strings that appendJson accepts, e.g. "rid###123".
     * String.split treats it as a regex, which is harmless here because '#' is not special.
     */
    public static final String SPLIT_TAG = "###";
    public static final String REMOTE_CONTROL_ID = "rcId";
    public static String SOURCE_UEI = "U";

    /**
     * Returns the key name constant "rcId", not any instance's rcId value.
     */
    public static String getRemoteControlId() {
        return REMOTE_CONTROL_ID;
    }

    /**
     * Classifies by the numeric value of rcSBType. Codes 21–25 and 38, 41, 42, 45, 46 return true;
     * any other number, or a non-numeric type, returns false.
     */
    public boolean isRf() {
        boolean isRf = false;
        // getRcSBType never returns empty (it substitutes "0"), so in practice the numeric check
        // is what protects Integer.valueOf from a NumberFormatException.
        if (TextUtils.isEmpty(getRcSBType()) || !Utility.isNumeric(getRcSBType()))
            return isRf;
        switch (Integer.valueOf(getRcSBType())) {
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                isRf = true;
                break;
            case 38:
            case 41:
            case 42:
            case 45:
            case 46:
                isRf = true;
                break;
        }
        return isRf;
    }

    /**
     * Stores rid into the json side object, replacing any earlier rid while keeping isBig.
     */
    public void appendRid(String rid) {
        appendJson("rid" + SPLIT_TAG + rid);

    }

    /**
     * Sets isBig to "1" in the json side object, keeping any existing rid.
     */
    public void appendBig() {
        appendJson("isBig" + SPLIT_TAG + "1");
    }

    /**
     * Takes "name###value", parses the current json into a JsObj (or starts a fresh one), sets
     * that one field and re-serializes the whole object back into json.
     */
    public void appendJson(String value) {

        String[] split = value.split(SPLIT_TAG);
        // Input must split into exactly two parts, or nothing changes. Example: "rid###" splits to
        // ["rid"] because split drops trailing empty strings, so an empty value is silently
        // ignored; "a###b###c" gives three parts and is also ignored.
        if (split == null || split.length != 2) {
            return;
        }
        JsObj jsObj = null;
        // The literal "null" is treated like an empty json, so a fresh JsObj is used instead of
        // parsing it.
        if (!TextUtils.isEmpty(json) && !"null".equals(json)) {
            jsObj = new Gson().fromJson(json, JsObj.class);
            if (jsObj != null) {
                setJsValue(split, jsObj);
            } else {
                jsObj = new JsObj();
                setJsValue(split, jsObj);
            }
        } else {
            jsObj = new JsObj();
            setJsValue(split, jsObj);
        }
        // json is rewritten even when the key was not recognised, so an unknown key still
        // normalises the stored text to Gson's output.
        json = new Gson().toJson(jsObj);
    }


    /**
     * Only "rid" and "isBig" are mapped; any other key leaves jsObj unchanged.
     */
    private void setJsValue(String[] split, JsObj jsObj) {
        switch (split[0]) {
            case "rid":
                jsObj.setRid(split[1]);
                break;
            case "isBig":
                jsObj.setIsBig(split[1]);
                break;

        }
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    @Expose
    @SerializedName("did")
    private String did = "";
    @Expose
    @SerializedName("rf_body")
    private String rf_body = "";

    public String getRf_body() {
        return rf_body;
    }

    public void setRf_body(String rf_body) {
        this.rf_body = rf_body;
    }

    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    @Expose
    @SerializedName("is_share")
    private int is_share = 0;

    /**
     * ver is a separate plain field from version ("v" in JSON); getV/setV never touch version.
     */
    public int getV() {
        return ver;
    }

    public void setV(int ver) {
        this.ver = ver;
    }

    private int ver;

    public String getRf() {
        return rf;
    }

    public void setRf(String rf) {
        this.rf = rf;
    }

    /**
     * 是否是射频设备 0：不是 1：是
     */
    private String rf = "0";

    public int getGroup_id1() {
        return group_id1;
    }

    public void setGroup_id1(int group_id1) {
        this.group_id1 = group_id1;
    }

    /**
     * Set to true only by parseJson(JSONObject, boolean) when a matching SpDevice is found;
     * otherwise it stays false.
     */
    public boolean isSP() {
        return isSP;
    }

    public void setSP(boolean SP) {
        isSP = SP;
    }

    private boolean isSP;


    public String getSub_type() {
        return sub_type;
    }

    public void setSub_type(String sub_type) {
        this.sub_type = sub_type;
    }

    @Expose
    @SerializedName("sub_type")
    private String sub_type = "";

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    private boolean isOnline;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    private String roomName = "";

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    private boolean isOpen;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    private boolean isSelect;


    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    @Expose
    @SerializedName("bid")
    private int bid;


    public String getRemote_control_id() {
        return remote_control_id;
    }

    public void setRemote_control_id(String remote_control_id) {
        this.remote_control_id = remote_control_id;
    }

    @Expose
    @SerializedName("remote_control_id")

    private String remote_control_id;


    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    @Expose
    @SerializedName("device_id")
    private String device_id = "";

    @Expose
    @SerializedName("uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }


    @Expose
    @SerializedName("ir_device_id")
    private String ir_device_id;

    public String getIr_device_id() {
        return ir_device_id;
    }

    public void setIr_device_id(String ir_device_id) {
        this.ir_device_id = ir_device_id;
    }

    /**
     * Derives the command type from wifi_version and study_id instead of returning the stored
     * value directly. It reads the raw field, not getWifi_version, so the ykwifi clamp does not
     * apply here.
     */
    public String getRc_command_type() {
        // Example: wifi_version equal to DEVICE_TYPE_YK_APPLE_V1 with study_id "42" returns "3";
        // the same with study_id "0" or "" falls through to the checks below.
        if ((wifi_version == Contants.DEVICE_TYPE_YK_APPLE_V1 || wifi_version == Contants.DEVICE_TYPE_YK_SW) && !TextUtils.isEmpty(study_id) && !"0".equals(study_id)) {

            return "3";
        } else {
            // For the air device type, "1" always wins over whatever rc_command_type holds.
            if (wifi_version == Contants.DEVICE_TYPE_YK_AIR) {
                return "1";
            }
            return rc_command_type;
        }
    }

    /**
     * Returns the stored value without the wifi_version and study_id overrides applied by
     * getRc_command_type.
     */
    public String getOriRc_command_type() {

        return rc_command_type;
    }

    public void setRc_command_type(String rc_command_type) {
        this.rc_command_type = rc_command_type;
    }

    /**
     * Defaults to "1", so a record that never had the type set still reports "1" through both
     * getters.
     */
    @Expose
    @SerializedName("rc_command_type")
    private String rc_command_type = "1";


    public String getStudy_id() {
        return study_id;
    }

    public void setStudy_id(String study_id) {
        this.study_id = study_id;
    }

    @Expose
    @SerializedName("study_id")
    private String study_id = "";

    public int getOrder_no() {
        return order_no;
    }

    public void setOrder_no(int order_no) {
        this.order_no = order_no;
    }

    @Expose
    @SerializedName("order_no")
    private int order_no = 0;

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    private int delete;

    public boolean isAirFistIsOpen() {
        return airFistIsOpen;
    }

    public void setAirFistIsOpen(boolean airFistIsOpen) {
        this.airFistIsOpen = airFistIsOpen;
    }

    /**
     * Public, so it can also be changed without the setter; it is a runtime flag and has no JSON
     * annotation.
     */
    public boolean airFistIsOpen = false;

    public int getUi() {
        return ui;
    }

    public void setUi(int ui) {
        this.ui = ui;
    }

    @Expose
    @SerializedName("ui")
    private int ui = 0;


    public String getOne() {
        return one;
    }

    public void setOne(String one) {
        this.one = one;
    }

    @Expose
    @SerializedName("_o")
    private String one;
    public String getZero() {
        return zero;
    }

    public void setZero(String zero) {
        this.zero = zero;
    }
    @Expose
    @SerializedName("_z")
    private String zero;


    @Expose
    @SerializedName("encode")
    private int encode;

    public int getEncode() {
        return encode;
    }

    public void setEncode(int encode) {
        this.encode = encode;
    }

    @Expose
    @SerializedName("provider")
    private String provider;

    public String getProvider() {
        return provider;
    }

    /**
     * Empty input keeps the previous provider, and "0" is stored as "", so callers cannot use this
     * setter to clear the field to null.
     */
    public void setProvider(String provider) {
        if (TextUtils.isEmpty(provider))
            return;
        if (provider.equals("0"))
            this.provider = "";
        else
            this.provider = provider;
    }

    /**************************    间隔时间  */
    private int intervalTime;

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public Integer getRcUserID() {
        return this.rcUserID;
    }

    public void setRcUserID(Integer rcUserID) {
        this.rcUserID = rcUserID;
    }

    public Integer getRcRemoteId() {
        return this.rcRemoteId;
    }

    public void setRcRemoteId(Integer rcRemoteId) {
        this.rcRemoteId = rcRemoteId;
    }

    public Integer getRcType() {
        return this.rcType;
    }

    public void setRcType(Integer rcType) {
        this.rcType = rcType;
    }

    public String getRcId() {
        return this.rcId;
    }

    /**
     * Empty ids are ignored, so parseJson can call this only when an SpDevice was found without
     * wiping an existing rcId.
     */
    public void setRcId(String rcId) {
        if (TextUtils.isEmpty(rcId))
            return;
        this.rcId = rcId;
    }

    public String getRcName() {
        return this.rcName;
    }

    public void setRcName(String rcName) {
        this.rcName = rcName;
    }

    public String getRcNameCH() {
        return this.rcNameCH;
    }

    public void setRcNameCH(String rcNameCH) {
        this.rcNameCH = rcNameCH;
    }

    public String getRcNameEN() {
        return this.rcNameEN;
    }

    public void setRcNameEN(String rcNameEN) {
        this.rcNameEN = rcNameEN;
    }

    /**
     * Serialized as "be_rc_type"; read it through getRcSBType, which maps empty to "0".
     */
    @Expose
    @SerializedName("be_rc_type")
    private String rcSBType = "";
    @Expose
    @SerializedName("rmodel")
    private String rcModel;
    /**************************    描述  */
    @Expose
    @SerializedName("rdesc")
    private String rcDescription;

    private String rcSBName;

    public String getRcSBName() {
        return this.rcSBName;
    }

    public void setRcSBName(String rcSBName) {
        this.rcSBName = rcSBName;
    }

    /**
     * Returns "0" for null or "", so isRf, hasIvStatus and the SP check always receive a non-empty
     * string.
     */
    public String getRcSBType() {
        if (TextUtils.isEmpty(rcSBType))
            return "0";
        return this.rcSBType;
    }

    public void setRcSBType(String rcSBType) {
        this.rcSBType = rcSBType;
    }

    public String getRcSBModel() {
        return this.rcSBModel;
    }

    public void setRcSBModel(String rcSBModel) {
        this.rcSBModel = rcSBModel;
    }

    public String getRcModel() {
        return this.rcModel;
    }

    public void setRcModel(String rcModel) {
        this.rcModel = rcModel;
    }

    public String getRcDescription() {
        return this.rcDescription;
    }

    public void setRcDescription(String rcDescription) {
        this.rcDescription = rcDescription;
    }

    /**
     * Reads the same rcCommand field as getRcCommand; callers must check whether it is a HashMap
     * or a RcCommand before casting.
     */
    public Object getKeys() {
        return rcCommand;
    }

    public void setKeys(Object rcCommand) {
        this.rcCommand = rcCommand;
    }

    /**************************    云端ID   */
    public String getServerId() {
        return this.serverId;
    }

    /**
     * Values that are empty or "0" leave serverId as it was, so a missing "rid" during parsing
     * does not overwrite an earlier id.
     */
    public void setServerId(String serverId) {
        if (TextUtils.isEmpty(serverId) || "0".equals(serverId))
            return;
        this.serverId = serverId;
    }
    /**
     * Unlike setServerId, this stores any value, including "", "0" and null.
     */
    public void setServerId2(String serverId) {
       this.serverId = serverId;
    }

    public String getSource() {
        return this.source;
    }


    public void setSource(String source) {
        this.source = source;
    }

    /**************************    连接类型:              */
    public String getConnType() {
        return this.connType;
    }

    public void setConnType(String connType) {
        this.connType = connType;
    }

    /**************************    设备地址               */
    public String getDeviceAddr() {
        return this.deviceAddr;
    }

    /**
     * Empty addresses are ignored, so a missing ir_device_id keeps the default "".
     */
    public void setDeviceAddr(String deviceAddr) {
        if (TextUtils.isEmpty(deviceAddr))
            return;
        this.deviceAddr = deviceAddr;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRadix() {
        return isRadix;
    }

    public void setRadix(boolean radix) {
        isRadix = radix;
    }


    @Expose
    @SerializedName("codeset")
    private int codeset;

    public int getCodeset() {
        return codeset;
    }


    public void setCodeset(int codeset) {
        this.codeset = codeset;
    }

    @Expose
    @SerializedName("shared_link")
    private String sharedLink;

    public String getSharedLink() {
        return this.sharedLink;
    }

    public void setSharedLink(String sharedLink) {
        this.sharedLink = sharedLink;
    }

    @Expose
    @SerializedName("zip")
    private int zip;
    public int getZip() {
        return this.zip;
    }
    public void setZip(int zip) {
        this.zip = zip;
    }
    @Expose
    @SerializedName("v")
    private int version;

    /**
     * Reading a stored 5 rewrites the field to 3 before returning, so after the first call the
     * object itself holds 3. getKeyValue reads the field directly and may still see 5 if this
     * getter was never called.
     */
    public int getVersion() {
        if (version == 5)
            version = 3;
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }


    /**
     * Looks a key up only when rcCommand is a HashMap; for a RcCommand or the initial plain
     * Object, it returns null.
     */
    public Key getKey(String keyName) {
        if (!Utility.isEmpty(this.rcCommand))
            if (this.rcCommand instanceof HashMap) {
                return ((HashMap<String, Key>) this.rcCommand).get(keyName);
            }
        return null;
    }

    /**
     * For version 2, rcCommand is cast to RcCommand and its template is returned whatever keyName
     * is. For other versions, it returns the named key's src, or "" when the key is missing.
     */
    public String getKeyValue(String keyName) {
        String value = "";
        if (!Utility.isEmpty(this.rcCommand)) {
            // Uses the raw version field, so this cast relies on parseJson having stored a
            // RcCommand whenever v was 2.
            if (version == 2) {
                value = ((RcCommand) rcCommand).getTpl();
            } else {
                Key key = getKey(keyName);
                if (!Utility.isEmpty(key))
                    value = key.getSrc();

            }
        }
        return value;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;

        if (getClass() != obj.getClass())
            return false;
        RemoteControl other = (RemoteControl) obj;
        // Two records compare equal only when both have the same non-empty device_id. A record
        // with an empty device_id equals only itself through the reference check above.
        if (TextUtils.isEmpty(other.getDevice_id()) || TextUtils.isEmpty(getDevice_id()))
            return false;
        return other.getDevice_id().equals(getDevice_id());

    }

    /**
     * Builds a record from a JSON string with the basic fields and rc_command. It does not set
     * connection type, uid, device ids, study_id or the SP lookup that the JSONObject overload
     * handles.
     */
    public static RemoteControl parseJson(String json) {
        RemoteControl remoteControl = new RemoteControl();

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }

        // version is kept in a local so the rc_command branch below uses the raw "v", not
        // getVersion's 5-to-3 mapping.
        int version = JsonUtil.getKeyIntValue(jObj, "v");
        remoteControl.setVersion(version);
        remoteControl.setServerId(JsonUtil.getKeyStringValue(jObj, "rid"));
        remoteControl.setCodeset(JsonUtil.getKeyIntValue(jObj, "codeset"));
        remoteControl.setRcName(JsonUtil.getKeyStringValue(jObj, "name"));


        remoteControl.setRcModel(JsonUtil.getKeyStringValue(jObj, "rmodel"));
        remoteControl.setRcSBType(JsonUtil.getKeyStringValue(jObj, "be_rc_type"));
        remoteControl.setBid(JsonUtil.getKeyIntValue(jObj, "bid"));

        remoteControl.setRcSBModel(JsonUtil.getKeyStringValue(jObj, "be_rmodel"));
        remoteControl.setRcDescription(JsonUtil.getKeyStringValue(jObj, "rmodel"));
        remoteControl.setSharedLink(JsonUtil.getKeyStringValue(jObj, "shared_link"));
        remoteControl.setZip(JsonUtil.getKeyIntValue(jObj, "zip"));


        remoteControl.setEncode(JsonUtil.getKeyIntValue(jObj, "encode"));
        remoteControl.setUi(JsonUtil.getKeyIntValue(jObj, "ui"));
        remoteControl.setOne(JsonUtil.getKeyStringValue(jObj, "_o"));
        remoteControl.setZero(JsonUtil.getKeyStringValue(jObj, "_z"));
        try {
            // A missing rc_command throws a JSONException, which skips setting keys and group_id1
            // and leaves the record partly filled.
            Object rcCommandObj = jObj.get("rc_command");
            Object object = null;
            // Version 2 commands become a RcCommand; every other version is read as a map from key
            // name to Key.
            if (version == 2) {
                object = JsonUtil.parseObjecta(rcCommandObj.toString(), RcCommand.class);
            } else {
                Type typeToken = new TypeToken<HashMap<String, Key>>() {
                }.getType();
                object = JsonUtil.parseObjecta(rcCommandObj.toString(), typeToken);
            }

            remoteControl.setKeys(object);

            remoteControl.setGroup_id1(JsonUtil.getKeyIntValue(jObj, "group_id1"));
        } catch (JSONException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }


        return remoteControl;
    }

    /**
     * Builds a fuller record than the string overload: it also fills ids, room and connection
     * type, converts rc_command, and, unless the type is "7" with isLocal set, may mark the record
     * as SP. Both rid and study_id can be copied into the json side object through appendRid.
     */
    public static RemoteControl parseJson(JSONObject jObj, boolean isLocal) {


        RemoteControl remoteControl = new RemoteControl();

        int version = JsonUtil.getKeyIntValue(jObj, "v");
        remoteControl.setVersion(version);
        // setServerId drops "" and "0", so the following check only appends a real rid.
        remoteControl.setServerId(JsonUtil.getKeyStringValue(jObj, "rid"));
        if (!TextUtils.isEmpty(remoteControl.getServerId())) {
            remoteControl.appendRid(remoteControl.getServerId());
        }
        remoteControl.setCodeset(JsonUtil.getKeyIntValue(jObj, "codeset"));
        remoteControl.setRcName(JsonUtil.getKeyStringValue(jObj, "name"));
        // The same "name" value fills both rcName and rcNameCH.
        remoteControl.setRcNameCH(JsonUtil.getKeyStringValue(jObj, "name"));


        remoteControl.setRcModel(JsonUtil.getKeyStringValue(jObj, "rmodel"));
        remoteControl.setRcSBType(JsonUtil.getKeyStringValue(jObj, "be_rc_type"));

        remoteControl.setRcSBModel(JsonUtil.getKeyStringValue(jObj, "be_rmodel"));
        remoteControl.setRcDescription(JsonUtil.getKeyStringValue(jObj, "rmodel"));
        remoteControl.setSharedLink(JsonUtil.getKeyStringValue(jObj, "shared_link"));
        remoteControl.setZip(JsonUtil.getKeyIntValue(jObj, "zip"));


        remoteControl.setEncode(JsonUtil.getKeyIntValue(jObj, "encode"));
        remoteControl.setUi(JsonUtil.getKeyIntValue(jObj, "ui"));
        remoteControl.setOne(JsonUtil.getKeyStringValue(jObj, "_o"));
        remoteControl.setZero(JsonUtil.getKeyStringValue(jObj, "_z"));

        // Kept outside the try so the switch below can read it, and so it stays 0 if the block
        // fails before it is read.
        int wifi_version = 0;
        // Any exception in this block is swallowed, leaving every later field in it at its
        // default. rc_command is still parsed in the next block.
        try {
            remoteControl.setUid(JsonUtil.getKeyStringValue(jObj, "uid"));

            remoteControl.setIr_device_id(JsonUtil.getKeyStringValue(jObj, "ir_device_id"));
            // ir_device_id doubles as the device address, which isBindBigApple and the SP lookup
            // later use.
            remoteControl.setDeviceAddr(JsonUtil.getKeyStringValue(jObj, "ir_device_id"));
            remoteControl.setRc_command_type(JsonUtil.getKeyStringValue(jObj, "rc_command_type"));
            remoteControl.setDevice_id(JsonUtil.getKeyStringValue(jObj, "device_id"));


            // This overwrites the rmodel value set earlier, so rc_name wins for rcModel.
            remoteControl.setRcModel(JsonUtil.getKeyStringValue(jObj, "rc_name"));
            // The int is turned into text. The same conversion feeds study_id below, so both hold
            // the same string.
            remoteControl.setRemote_control_id("" + JsonUtil.getKeyIntValue(jObj, "remote_control_id"));
            remoteControl.setBid(JsonUtil.getKeyIntValue(jObj, "bid"));
            remoteControl.setOrder_no(JsonUtil.getKeyIntValue(jObj, "order_no"));
            remoteControl.setRcNameEN("" + JsonUtil.getKeyIntValue(jObj, "ui"));
            // Passing through setProvider means a "0" provider is stored as "" and an empty one
            // leaves provider null.
            remoteControl.setProvider(JsonUtil.getKeyStringValue(jObj, "provider"));
            remoteControl.setRoom_name(JsonUtil.getKeyStringValue(jObj, "rc_name"));
            remoteControl.setRoomName(JsonUtil.getKeyStringValue(jObj, "rc_name"));
            // setCloud_id also copies the value into device_id, which the line above already set
            // from the same key.
            remoteControl.setCloud_id(JsonUtil.getKeyStringValue(jObj, "device_id"));
            remoteControl.setStudy_id("" + JsonUtil.getKeyIntValue(jObj, "remote_control_id"));
            // study_id becomes the rid in json only when no server rid was found. Example: rid "0"
            // is dropped, remote_control_id 57 gives study_id "57", and json gets rid "57".
            if (TextUtils.isEmpty(remoteControl.getServerId()) && !TextUtils.isEmpty(remoteControl.getStudy_id())) {
                remoteControl.appendRid(remoteControl.getStudy_id());
            }
            // The raw type is stored unchanged; getWifi_version later clamps it when connType is
            // "ykwifi".
            wifi_version = JsonUtil.getKeyIntValue(jObj, "ir_device_type");
            remoteControl.setSub_type(JsonUtil.getKeyStringValue(jObj, "sub_type"));
            remoteControl.setRoom_id(JsonUtil.getKeyIntValue(jObj, "zone"));
            remoteControl.setIs_share(JsonUtil.getKeyIntValue(jObj, "is_share"));
            remoteControl.setDid(JsonUtil.getKeyStringValue(jObj, "did"));
            remoteControl.setRf_body(JsonUtil.getKeyStringValue(jObj, "rf_body"));
            remoteControl.setModel_no(JsonUtil.getKeyStringValue(jObj, "model_no"));
            remoteControl.setInfos(JsonUtil.getKeyStringValue(jObj, "infos"));
            remoteControl.setWifi_version(wifi_version);
            // Maps the device type to connType. Types 3, 5 and 11–14 also set the shared static
            // CtrlDataUtils.WIFI_VERSION_VALUE, which every parse overwrites. Type -1 leaves
            // connType at "", and unlisted values fall to "wifi".
            switch (wifi_version) {
                case -1:
                    // 未知类型，不设置连接类型
                    break;
                case 3:
                    remoteControl.setConnType("wifi");
                    CtrlDataUtils.WIFI_VERSION_VALUE = 3;
                    break;
                case 5:
                    CtrlDataUtils.WIFI_VERSION_VALUE = 5;
                    remoteControl.setConnType("wifi");
                    break;
                case 4:
                    remoteControl.setConnType("btfour");
                    break;
                // All four types share connType "ykwifi" and a global value of 6, so
                // getWifi_version keeps the specific type by returning the stored 11–14.
                case 11:
                case 12:
                case 13:
                case 14:
                    CtrlDataUtils.WIFI_VERSION_VALUE = 6;
                    remoteControl.setConnType("ykwifi");
                    break;
                case 1:
                    remoteControl.setConnType("audio");
                    break;

                case 2:
                    remoteControl.setConnType("audiotwo");
                    break;
                case 0:
                    //标准版本
                    remoteControl.setConnType("osstandard");
                    break;
                default:
                    remoteControl.setConnType("wifi");
                    break;
            }
        } catch (Exception e) {
        }


        // A missing rc_command throws here, so the keys keep their default and the SP lookup is
        // skipped.
        try {
            Object rcCommandObj = jObj.get("rc_command");

            // Starts as the raw JSON value, so a non-version-2 command that is neither an object
            // nor an array is stored unparsed.
            Object object = rcCommandObj;
            if (version == 2) {
                object = JsonUtil.parseObjecta(rcCommandObj.toString(), RcCommand.class);
            } else {
                Type typeToken = new TypeToken<HashMap<String, Key>>() {
                }.getType();
                String command = rcCommandObj.toString();
                // The command text's first character picks the shape: "{" is read straight into a
                // name-to-Key map, and "[" is read as a list and re-keyed by name.
                if (command.startsWith("{")) {
                    object = JsonUtil.parseObjecta(rcCommandObj.toString(), typeToken);
                } else if (command.startsWith("[")) {
                    typeToken = new TypeToken<List<Key>>() {
                    }.getType();
                    List<Key> objectList = (List<Key>) JsonUtil.parseObjecta(rcCommandObj.toString(), typeToken);
                    HashMap<String, Key> keyHashMap = new HashMap<>();
                    if (objectList != null) {
                        // Keys with an empty kn are dropped, and a repeated kn keeps the later
                        // entry. Example: two keys named "power" leave only the second one in the
                        // map.
                        for (Key key : objectList) {
                            if (!TextUtils.isEmpty(key.getKn())) {
                                keyHashMap.put(key.getKn(), key);
                            }
                        }
                        object = keyHashMap;
                    }
                }
            }

            remoteControl.setKeys(object);

            // Local records of type "7" skip the SP lookup entirely.
            if ("7".equals(remoteControl.getRcSBType()) && isLocal) {
                return remoteControl;
            }
            // The SP check only runs when SpDeviceParseUtils accepts the type and ui combination
            // and rcCommand ended up as a HashMap.
            if (SpDeviceParseUtils.isSpDevice(remoteControl.getRcSBType(), remoteControl.getUi())) {
                if (remoteControl.getKeys() != null && remoteControl.getKeys() instanceof HashMap) {
                    HashMap<String, Key> keyHashMap = (HashMap<String, Key>) remoteControl.getKeys();
                    Collection<Key> values = keyHashMap.values();
                    if (values != null && values.size() > 0) {

                        // Takes the first value in HashMap iteration order, which is not the order
                        // of the source JSON.
                        Object firstElemnet = values.toArray()[0];
                        Key firstKey = (Key) firstElemnet;
                        String src = firstKey.getSrc();
                        if (!TextUtils.isEmpty(src)) {
                            Logger.e("sp:", src);
                            // src needs at least 15 characters even though only indexes 10–13 are
                            // read. Example: "0123456789ABCDEF" gives flag "AB" and key "CD".
                            if (src.length() >= 15) {
                                String flag = src.substring(10, 12);
                                String key = src.substring(12, 14);

                                // A match by sub_type, device address, flag and key marks the
                                // record as SP and replaces rcId with the SpDevice's device_id.
                                SpDevice spDevice = LitePalUtils.hasSpDeviceT(remoteControl.getSub_type(), remoteControl.getDeviceAddr(), flag, key);
                                if (spDevice != null) {
                                    remoteControl.setSP(true);
                                    remoteControl.setRcId(spDevice.getDevice_id());
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }


        return remoteControl;
    }


    public boolean hasIvStatus() {
        // getRcSBType never returns empty, so this check always passes. A non-numeric type would
        // make Integer.valueOf throw, because there is no isNumeric guard here as there is in
        // isRf.
        if (!TextUtils.isEmpty(getRcSBType())) {
            int type = Integer.valueOf(getRcSBType());
            if (type == 21 || type == 22
                    || type == 23 || type == 24
                    || type == 25 || type == 8
                    || type == 7
                    || type == 49) {
                return true;
            }
        }

        return false;
    }


    @Override
    public String toString() {


        String json = "";
        try {
            // Default Gson settings ignore @Expose, so all non-static, non-transient fields are
            // written under their @SerializedName or field names.
            json = new Gson().toJson(this);
        } catch (Exception e) {
            // Used only when Gson throws; it lists the fields by hand, so any new field must also
            // be added here to appear in this fallback.
            json = "RemoteControl{" +
                    "isRadix=" + isRadix +
                    ", id=" + id +
                    ", infos='" + infos + '\'' +
                    ", rcId='" + rcId + '\'' +
                    ", serverId='" + serverId + '\'' +

                    ", rcName='" + rcName + '\'' +
                    ", rcNameCH='" + rcNameCH + '\'' +
                    ", rcNameEN='" + rcNameEN + '\'' +
                    ", rcSBName='" + rcSBName + '\'' +
                    ", rcSBType='" + rcSBType + '\'' +
                    ", model_no='" + model_no + '\'' +
                    ", rcModel='" + rcModel + '\'' +
                    ", rcSBModel='" + rcSBModel + '\'' +
                    ", rcDescription='" + rcDescription + '\'' +
                    ", group_id1=" + group_id1 +
                    ", rcUserID=" + rcUserID +
                    ", rcRemoteId=" + rcRemoteId +
                    ", json='" + this.json + '\'' +
                    ", rcType=" + rcType +
                    ", source='" + source + '\'' +
                    ", connType='" + connType + '\'' +
                    ", deviceAddr='" + deviceAddr + '\'' +
                    ", intervalTime=" + intervalTime +
                    ", provider='" + provider + '\'' +
                    ", codeset=" + codeset +
                    ", sharedLink='" + sharedLink + '\'' +
                    ", zip=" + zip +
                    ", version=" + version +
                    ", encode=" + encode +
                    ", ui=" + ui +
                    ", one='" + one + '\'' +
                    ", zero='" + zero + '\'' +
                    ", delete=" + delete +
                    ", cloud_id='" + cloud_id + '\'' +
                    ", rc_command_type='" + rc_command_type + '\'' +
                    ", study_id='" + study_id + '\'' +
                    ", room_name='" + room_name + '\'' +
                    ", is_switch='" + is_switch + '\'' +
                    ", wifi_version=" + wifi_version +
                    ", position=" + position +
                    ", room_id=" + room_id +
                    ", uid='" + uid + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", ir_device_id='" + ir_device_id + '\'' +
                    ", remote_control_id='" + remote_control_id + '\'' +
                    ", bid=" + bid +
                    ", sub_type='" + sub_type + '\'' +
                    ", order_no=" + order_no +
                    ", is_share=" + is_share +
                    ", did='" + did + '\'' +
                    ", rf_body='" + rf_body + '\'' +
                    ", isSelect=" + isSelect +
                    ", isOpen=" + isOpen +
                    ", roomName='" + roomName + '\'' +
                    ", isOnline=" + isOnline +
                    ", isSP=" + isSP +
                    ", rf='" + rf + '\'' +
                    ", airFistIsOpen=" + airFistIsOpen +
                    ", rcCommand=" + rcCommand +
                    '}';
        }
        return json;
    }

    public String getCloud_id() {
        return cloud_id;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;

        // Setting cloud_id also overwrites device_id, which equals() compares. A null cloud_id
        // therefore sets device_id to null.
        setDevice_id(cloud_id);
    }

    /**
     * Serialized as "rc_name"; parseJson fills both this and roomName from that same key.
     */
    @Expose
    @SerializedName("rc_name")
    private String room_name;

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getIs_switch() {
        return is_switch;
    }

    public void setIs_switch(String is_switch) {
        this.is_switch = is_switch;
    }

    private String cloud_id;

    private String is_switch = "0";


    /**
     * When connType is "ykwifi", values below 11 are reported as 11. Example: stored 0 returns 11,
     * stored 13 returns 13. Other connection types return the stored value unchanged.
     */
    public int getWifi_version() {
        if ("ykwifi".equals(getConnType())) {
            if (wifi_version >= 11)
                return wifi_version;
            else
                return 11;
        }
        return wifi_version;
    }

    public void setWifi_version(int wifi_version) {
        this.wifi_version = wifi_version;
    }

    private int wifi_version = 0;


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Expose
    @SerializedName("position")
    private int position = 0;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    @Expose
    @SerializedName("room_id")
    private int room_id = 0;


    /**
     * Same field as getKeys and setKeys; the two accessor pairs are interchangeable.
     */
    public Object getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(Object rcCommand) {
        this.rcCommand = rcCommand;
    }


    /**
     * Sorts by ascending order_no. Among records with equal order_no, those with a non-empty
     * cloud_id come first. Example: order_no 2 against 5 gives -3, so 2 sorts first.
     */
    public static class RcCompare implements Comparator<RemoteControl> {
        // 在compare方法中定义对象比较规则
        @Override
        public int compare(RemoteControl RemoteControl1, RemoteControl RemoteControl2) {
            // A null on either side returns 1, regardless of which argument is null.
            if (RemoteControl1 == null || RemoteControl2 == null) {
                return 1;
            }
            if (RemoteControl1.getOrder_no() != RemoteControl2.getOrder_no()) {
                return RemoteControl1.getOrder_no() - RemoteControl2.getOrder_no();
            } else {
                // Records where both or neither have a cloud_id compare as 0, so their relative
                // order is left to the sort algorithm.
                if (!TextUtils.isEmpty(RemoteControl1.getCloud_id()) && TextUtils.isEmpty(RemoteControl2.getCloud_id())) {
                    return -1;
                } else if (TextUtils.isEmpty(RemoteControl1.getCloud_id()) && !TextUtils.isEmpty(RemoteControl2.getCloud_id())) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }


    }
}
