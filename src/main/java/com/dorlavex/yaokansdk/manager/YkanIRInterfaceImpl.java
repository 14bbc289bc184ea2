/*
 * Wraps a remote-control cloud HTTP API: each public method builds "key=value" parameter strings,
 * sends them through one shared HttpUtil to a URL made from a configurable domain, and turns the
 * JSON reply into a typed BaseR via Gson TypeTokens. Almost every method catches failures the same
 * way: it logs the exception and returns a new BaseR with error code -2 and a message made of the
 * endpoint name followed directly by the exception text. The methods are independent, and no call
 * order is needed, except that getMatchingResult(tid, bid, gid) reuses getRemoteMatched(tid, bid)
 * for type 7. getRemoteMatched(Context, mac, tid, bid) goes further than the rest: it turns the
 * reply into a RemoteControl, saves it and its keys through the local database helpers, and reads
 * global state from Contants and Hawk.
 */
package com.dorlavex.yaokansdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.CodeFactory;
import com.common.Contants;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.dorlavex.yaokansdk.model.AliasListResult;
import com.dorlavex.yaokansdk.model.AreaResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.BrandResult;
import com.dorlavex.yaokansdk.model.CreateGfskResult;
import com.dorlavex.yaokansdk.model.DeviceTypeResult;
import com.dorlavex.yaokansdk.model.DidResult;
import com.dorlavex.yaokansdk.model.GfskMacResult;
import com.dorlavex.yaokansdk.model.InitR;
import com.dorlavex.yaokansdk.model.MatchingData;
import com.dorlavex.yaokansdk.model.MatchingResult;
import com.dorlavex.yaokansdk.model.OperatorResult;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.dorlavex.yaokansdk.model.RcMatch;
import com.dorlavex.yaokansdk.model.RcMatchResult;
import com.dorlavex.yaokansdk.model.RemoteCtrl;
import com.dorlavex.yaokansdk.model.RfModels;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.model.AliPList;
import com.zalsatec.ykds.ctrl.model.KeyValue;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YkanIRInterfaceImpl {


    private static final String NOT_SET_LISTENER = "you have not didSet YKanHttpListener!";

    /**
     * Path segments appended to the v1 or v3 prefix. Each is also passed to HttpUtil as the
     * request name and used as the prefix of error messages, so changing a value changes both the
     * URL and the error text.
     */
    private static final String GET_INIT = "init";
    private static final String GET_TYPES = "types";
    private static final String GET_BRANDS = "brands";
    private static final String GET_OPERATORS = "operators";
    private static final String UPLOAD_LEARN_REMOTE = "uploadLearnRemote";
    private static final String EDIT_LEARN_REMOTE = "editLearnRemote";
    private static final String GET_AREA = "areas";
    private static final String REQUEST_MATCHING = "match1";
    private static final String GET_MATCHING_RESULT = "match2";
    private static final String GET_REMOTES = "remotes";
    private static final String GET_RF_MODEL = "rfModels";
    private static final String PRODUCE_MAC = "produceMac";
    private static final String GET_RF_OSM_V2 = "rfosmV2";
    private static final String GET_RF_MATCH = "rfMatch";
    private static final String GET_DID = "did";
    private static final String GET_REMOTE_CMDS = "remoteCmds";
    private static final String ALIAS_LIST_V2 = "aliasListV2";
    private static final String VOICE_COMMANDS = "voiceCommands";
    private static final String ALIAS_LIST = "aliasList";
    private static final String PLACE_LIST = "placeList";

    // Hawk key prefix for the voice version, followed by the model
    private static final String KEY_HAWK_VOICE_VERSION = "VoiceVersion";

    /**
     * Log tag for every Log.e in the catch blocks.
     */
    private final String TAG = "YKk";

    /**
     * The host can be overridden through a JVM system property. It is read once per instance, when
     * the field initialisers run, so setting the property later has no effect on an instance that
     * already exists.
     */
    private final String domain = System.getProperty("com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl.DOMAIN", "ir-cloud.example");

    /**
     * Base for every getPostUrl(path) call. It is built from domain at construction, so both
     * prefixes share the same host.
     */
    private  String url_prefix = "https://"+domain+"/api/v1/";


    /**
     * Base for the two-argument getPostUrl. It is only reached from aliasListV2.
     */
    private  String url_prefix3 = "https://"+domain+"/api/v3/";

    /**
     * Shared by all requests of this instance. The constructor assigns it, so it is never null
     * inside the methods.
     */
    private HttpUtil httpUtil;


    public YkanIRInterfaceImpl() {

        httpUtil = new HttpUtil();
    }


    /**
     * Plain concatenation with no separator handling. For example, "types" gives the v1 prefix
     * followed by "types", ending in "/api/v1/types".
     */
    private String getPostUrl(String path) {
        return url_prefix + path;
    }

    /**
     * The version argument is not read: any value returns the v3 prefix plus path, so ALIAS_LIST
     * with 3 ends in "/api/v3/aliasList".
     */
    private String getPostUrl(String path,int version) {
        return url_prefix3 + path;
    }
    /**
     * 初始化接口，
     *
     * @return
     */
    public BaseR<InitR> init(String appId) {
        // Stays null only until one of the two assignments below. The caller gets either the
        // parsed reply or a -2 error object, never null from this method.
        BaseR<InitR> t = null;

        //请求接口数据
        String s = httpUtil.postMethod(getPostUrl(GET_INIT), new ArrayList<String>() {
            {
                add("appId=" + appId);
            }
        }, GET_INIT);
        try {
            // The anonymous TypeToken subclass keeps the full generic type BaseR<InitR>, so
            // JsonUtil can fill the data field with the right class.
            Type type = new TypeToken<BaseR<InitR>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            // The error message is GET_INIT with the exception text appended directly, for example
            // "init" plus the parser's message.
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_INIT + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;
    }


    public BaseR<DeviceTypeResult> getDeviceType() {
        BaseR<DeviceTypeResult> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_TYPES), null, GET_TYPES);
        try {
            Type type = new TypeToken<BaseR<DeviceTypeResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_TYPES + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;
    }


    /**
     * Fetches the brand list for one device type id. tid is sent as the only query parameter.
     */
    public BaseR<BrandResult> getBrandsByType(final int tid) {
        BaseR<BrandResult> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_BRANDS), new ArrayList<String>() {
            {
                add("tid=" + tid);

            }
        }, GET_BRANDS);

        try {
            Type type = new TypeToken<BaseR<BrandResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_BRANDS + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;

    }

    /**
     * 根据地区Id获取运营商
     *
     * @param areaId
     * @return
     */
    public BaseR<OperatorResult> getProvidersByAreaId(final String areaId) {
        BaseR<OperatorResult> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_OPERATORS), new ArrayList<String>() {
            {
                add("areaId=" + areaId);

            }
        }, GET_OPERATORS);

        try {
            Type type = new TypeToken<BaseR<OperatorResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_OPERATORS + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;

    }


    /**
     * Creates or edits a learned remote on the server. The choice depends only on
     * remoteControl.getStudy_id(): "" or "0" selects uploadLearnRemote, and any other value
     * selects editLearnRemote. A null study id fails both equals checks, so it takes the edit
     * branch.
     */
    public BaseR<StudyResult> uploadLearnRemote(String mac, RemoteControl remoteControl,
                                         String rcCommand, String funCode) {
        BaseR<StudyResult> t = null;


        // Returns early with code -2 before any request, because every parameter below is read
        // from remoteControl.
        if (remoteControl == null) {
            t = new BaseR<>();
            t.setMessage("遥控器为空");
            t.setErrorCode(-2);
            return t;
        }


        String url = "";
        // The final name is needed because the anonymous list initialiser and the catch block both
        // use it. It also makes the error message name the endpoint actually called.
        final String name;
        if ("".equals(remoteControl.getStudy_id()) || "0".equals(remoteControl.getStudy_id())) {
            name = UPLOAD_LEARN_REMOTE;
            url = getPostUrl(UPLOAD_LEARN_REMOTE);
        } else {
            name = EDIT_LEARN_REMOTE;
            url = getPostUrl(EDIT_LEARN_REMOTE);
        }

        //请求接口数据
        String s = httpUtil.postMethod(url, new ArrayList<String>() {
            {

                // The same study-id test as above, repeated inside the initialiser so the
                // parameter set matches the chosen URL. Upload sends nine fields; edit sends only
                // rc_command, rid, ui and fun_code.
                if ("".equals(remoteControl.getStudy_id()) || "0".equals(remoteControl.getStudy_id())) {
                    add("bid=" + remoteControl.getBid());
                    // This line runs only when the study id is "" or "0". "" is empty and maps to
                    // "0", and "0" is kept as is, so id is always sent as "0".
                    add("id=" + (!TextUtils.isEmpty(remoteControl.getStudy_id()) ? remoteControl.getStudy_id() : "0"));
                    add("mac=" + mac);
                    add("model=" + remoteControl.getRcModel());
                    add("rc_command=" + rcCommand);
                    add("rid=" + remoteControl.getServerId());
                    // tid comes from getRcSBType(), the string form of the type, not from
                    // getRcType().
                    add("tid=" + remoteControl.getRcSBType());
                    add("ui=" + remoteControl.getUi());
                    add("fun_code=" + funCode);

                } else {
                    add("rc_command=" + rcCommand);
                    add("rid=" + remoteControl.getServerId());
                    add("ui=" + remoteControl.getUi());
                    add("fun_code=" + funCode);

                }
            }
        }, name);
        try {
            Type type = new TypeToken<BaseR<StudyResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(name + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;

    }


    /**
     * 世界级联接口,
     *
     * @param areaId
     * @return
     */
    public BaseR<AreaResult> getAreas(final int areaId) {
        BaseR<AreaResult> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_AREA), new ArrayList<String>() {
            {
                add("areaId=" + areaId);

            }
        }, GET_AREA);
        try {
            Type type = new TypeToken<BaseR<AreaResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_AREA + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;


    }


    /**
     * Two-argument overload that calls match1 with tid and bid. The three-argument overload below
     * calls match2 and adds gid.
     */
    public BaseR<MatchingResult> getMatchingResult(final int tid, final int bid) {
        BaseR<MatchingResult> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(REQUEST_MATCHING), new ArrayList<String>() {
            {
                add("tid=" + tid);
                add("bid=" + bid);

            }
        }, REQUEST_MATCHING);

        try {
            Type type = new TypeToken<BaseR<MatchingResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(REQUEST_MATCHING + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;

    }


    /**
     * For type 7 it builds the result locally from the remotes list instead of calling match2. For
     * any other tid it queries match2 with tid, bid and gid. This is the only method here that can
     * return null: it does so for type 7 when getRemoteMatched gives a null reply, null data or a
     * total of 0 or less.
     */
    public BaseR<MatchingResult> getMatchingResult(final int tid, final int bid, final int gid) {
        BaseR<MatchingResult> t = null;


        try {
            if (tid==7){
                BaseR<RcMatchResult> rcMatchResultBaseR = getRemoteMatched(tid,bid);
                if (rcMatchResultBaseR!=null&&rcMatchResultBaseR.getData()!=null&&rcMatchResultBaseR.getData().getTotal()>0){
                    t = new BaseR<MatchingResult>();
                    MatchingResult matchingResult = new MatchingResult();
                    matchingResult.setTotal(rcMatchResultBaseR.getData().getTotal());
                    // The array is sized from the server's total, and the loop fills it in the
                    // order of getResult().
                    MatchingData [ ] result = new MatchingData [matchingResult.getTotal()];
                    int ii = 0;
                    RcMatch [] rcMatches = rcMatchResultBaseR.getData().getResult();
                    for (RcMatch rcMatch:rcMatches
                         ) {
                        MatchingData matchingData = new MatchingData();
                        // Maps each RcMatch to MatchingData by copying rc_id into rid and order_no
                        // into orderNo. No other fields are carried over.
                        matchingData.setRid(rcMatch.getRc_id());
                        matchingData.setOrderNo(rcMatch.getOrder_no());
                        result[ii] = matchingData;
                        ii ++;

                    }
                    matchingResult.setResult(result);
                    t.setData(matchingResult);

                    return t;
                }
                // no remotes found for this type and brand
                return null;
            }



            //请求接口数据
            String s = httpUtil.getMethod(getPostUrl(GET_MATCHING_RESULT), new ArrayList<String>() {
                {
                    add("tid=" + tid);
                    add("bid=" + bid);
                    add("gid=" + gid);

                }
            }, GET_MATCHING_RESULT);


            Type type = new TypeToken<BaseR<MatchingResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage("getMatchingResult" + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;


    }



    /**
     * 根据类型和品牌获取遥控器列表，
     *
     * @param tid
     * @param bid
     * @return
     */
    public BaseR<RcMatchResult> getRemoteMatched(final int tid,final int bid) {
        BaseR<RcMatchResult> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_REMOTES), new ArrayList<String>() {
            {
                add("bid=" + bid);
                add("tid=" + tid);

            }
        }, GET_REMOTES);

        try {
            Type type = new TypeToken<BaseR<RcMatchResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_REMOTES + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;

    }

    /**
     * The reply data is a JSON array, so the TypeToken is BaseR<List<RfModels>>.
     */
    public BaseR<List<RfModels>> getModels(final int tid,final int bid) {
        BaseR<List<RfModels>> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_RF_MODEL), new ArrayList<String>() {
            {
                add("bid=" + bid);
                add("tid=" + tid);

            }
        }, GET_RF_MODEL);

        try {
            Type type = new TypeToken<BaseR<List<RfModels>>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_RF_MODEL + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;

    }



    /**
     * 请求 produceMac 接口
     * @param mac
     * @param tid
     * @param num
     * @return
     */
    public BaseR<GfskMacResult> getProduceMac(final String mac,final int tid,final int num) {
        BaseR<GfskMacResult> t = null;


        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(PRODUCE_MAC), new ArrayList<String>() {
            {
                add("mac=" + mac);
                add("tid=" + tid);
                add("num=" + num);

            }
        }, PRODUCE_MAC);

        try {
            Type type = new TypeToken<BaseR<GfskMacResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(PRODUCE_MAC + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;

    }


    /**
     * POSTs to rfosmV2. The rcNO argument goes out under the key "num", and deviceId is
     * concatenated as is.
     */
    public BaseR<CreateGfskResult> rfOsmV2(final String mac,
                                    final int tid,
                                    final int bid,
                                    final int rcNO,
                                    final String deviceId) {
        BaseR<CreateGfskResult> t = null;


        String url = "";
        url = getPostUrl(GET_RF_OSM_V2);

        //请求接口数据
        String s = httpUtil.postMethod(url, new ArrayList<String>() {
            {


                add("mac=" + mac);
                add("tid=" + tid);
                add("bid=" + bid);
                add("num=" + rcNO);
                add("deviceId=" + deviceId);

            }
        }, GET_RF_OSM_V2);
        try {
            Type type = new TypeToken<BaseR<CreateGfskResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_RF_OSM_V2 + e.getMessage());
            t.setErrorCode(-2);
        }


        return t;

    }
    /**
     * Fetches an RF match for mac, tid and bid and turns it into a local RemoteControl. It inserts
     * that record and one data row per returned command, and saves an upload record. It always
     * returns a RemoteControl: after any exception, or when the reply data is null, this is the
     * object filled up to that point, which may have no fields set.
     */
    public RemoteControl getRemoteMatched(Context mContext,final String mac,
                                   final int tid,
                                   final int bid) {
        BaseR<RemoteCtrl> t = null;

        BusinessRemoteControl businessRemoteControl =
                new BusinessRemoteControl(mContext);
        // Created before the request, so the catch block and a null reply both return this object
        // rather than null.
        RemoteControl remoteControl = new RemoteControl();
        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_RF_MATCH), new ArrayList<String>() {
            {
                add("mac=" + mac);
                add("bid=" + bid);
                add("tid=" + tid);

            }
        }, GET_RF_MATCH);

        try {
            Type type = new TypeToken<BaseR<RemoteCtrl>>() {
            }.getType();

            // Parsing runs in two stages. Gson fills the typed fields, then RemoteCtrl.parseJs
            // gets the raw JSONObject for the rest. If the raw parse fails, js stays null and is
            // still passed to parseJs.
            t = JsonUtil.parseObjecta(s, type);
            JSONObject js = null;
            try {
                js = new JSONObject(s);
            } catch (JSONException e) {
                com.zalsatec.ykds.sys.utils.Logger.e("json error:"+e.getMessage());
            }
            t.setData(RemoteCtrl.parseJs(t.getData(), js));

            RemoteCtrl remoteCtrl = t.getData();
            if (remoteCtrl != null ){
                remoteControl.setRf_body(remoteCtrl.getRf_body());
                remoteControl.setServerId(remoteCtrl.getRid());
                // The names come from the global Contants.curBName and curTName, so they must be
                // set before this call. The model is their concatenation.
                remoteControl.setRcNameCH(Contants.curBName);
                remoteControl.setRcName(Contants.curTName);
                remoteControl.setRcModel(Contants.curBName + Contants.curTName);
                remoteControl.setRcSBModel(Contants.curBName + Contants.curTName);
                remoteControl.setSource("Y");
                remoteControl.setZip(2);
                remoteControl.setRadix(false);
                remoteControl.setRc_command_type("2");
                remoteControl.setUi(20);
                remoteControl.setDeviceAddr(mac);
                remoteControl.setBid(bid);
                remoteControl.setRcType(tid);
                // Type 23 marks the remote as a switch and continues. Type 43 copies rid into rcId
                // and returns at once, so nothing is inserted into the database and no command
                // rows are built.
                if (tid == 23) {
                    remoteControl.setIs_switch("1");
                } else if (tid == 43) {
                    remoteControl.setRcId(remoteCtrl.getRid());
                    return remoteControl;
                }
                remoteControl.setRcSBType(tid + "");
                // The connection type is "ykwifi" only when Contants.VE equals
                // DEVICE_TYPE_YK_APPLE_V1 or DEVICE_TYPE_YK_SW, and "wifi" otherwise. The ykwifi
                // case then raises rc_command_type from "2" to "3".
                remoteControl.setConnType(
                        !(Contants.VE==Contants.DEVICE_TYPE_YK_APPLE_V1||Contants.VE==Contants.DEVICE_TYPE_YK_SW) ? "wifi" : "ykwifi");
                if ("ykwifi".equals(remoteControl.getConnType())) {
                    remoteControl.setRc_command_type("3");
                }
                remoteControl.setWifi_version(Contants.VE);
                // The command rows below use the rcId of the returned savedControl, not of
                // remoteControl, so this insert must come before the loop.
                RemoteControl savedControl = businessRemoteControl.insertRemoteControl(mContext, remoteControl, "", true);
                if (remoteCtrl.getRcCmd() != null) {
                    List<RemoteControlData> list = new ArrayList<>();
                    BusinessRemoteControlData businessRemoteControlData =
                            new BusinessRemoteControlData(mContext);
                    // One RemoteControlData is built for each RcCmd. The command value becomes
                    // rcdKey, and its name becomes rcdKeyName further down.
                    for (RcCmd rcCmd : remoteCtrl.getRcCmd()) {
                        RemoteControlData remoteControlData = new RemoteControlData();
                        remoteControlData.setRcDeviceId(savedControl.getRcId());
                        remoteControlData.setRcdKey(rcCmd.getValue());
                        remoteControlData.setRcdType("3");
                        // For DEVICE_TYPE_YK_APPLE_V1 the value is left empty, and the LitePal
                        // study key and key value below are not written.
                        if (Contants.VE==Contants.DEVICE_TYPE_YK_APPLE_V1){
                            remoteControlData.setRcdValue("");
                        }else {
                            // CodeFactory is picked in this order: type "21" with ui 12, then a
                            // non-empty rf_body, then the brand id.
                            if ("21".equals(remoteControl.getRcSBType()) && remoteControl.getUi() == 12) {
                                remoteControlData.setRcdValue(CodeFactory.getYltCode());
                            } else if (!TextUtils.isEmpty(remoteControl.getRf_body())) {

                                // Only this one literal rf_body selects getYBLCode(). Any other
                                // non-empty body falls to getYltCode().
                                switch (remoteControl.getRf_body()) {
                                    case "0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F":
                                        remoteControlData.setRcdValue(CodeFactory.getYBLCode());
                                        break;
                                    default:
                                        remoteControlData.setRcdValue(CodeFactory.getYltCode());
                                        break;
                                }
                            } else {
                                //旧逻辑。
                                switch (remoteControl.getBid()) {
                                    case CodeFactory.YLT_BID:
                                        remoteControlData.setRcdValue(CodeFactory.getYltCode());
                                        break;
                                    case 3162:
                                    case CodeFactory.HW_BID:
                                        remoteControlData.setRcdValue(CodeFactory.getHwCode());
                                        break;
                                    case CodeFactory.YBL_BID:
                                        remoteControlData.setRcdValue(CodeFactory.getYBLCode());
                                        break;
                                    case 4020:
                                    case 4024:
                                        remoteControlData.setRcdValue(CodeFactory.getHwCode());
                                        break;
                                    default:
                                        remoteControlData.setRcdValue(CodeFactory.getEncode433());
                                        break;
                                }
                            }
                            // Creates the study-key entry stamped with the current time, then
                            // stores the chosen value under the same rcId and key. These two calls
                            // run only outside the APPLE_V1 branch.
                            LitePalUtils.createStudyKey(savedControl.getRcId(), remoteControlData.getRcdKey(), System.currentTimeMillis());
                            //保存，
                            LitePalUtils.saveKeyValue(savedControl.getRcId(), remoteControlData.getRcdKey(), remoteControlData.getRcdValue());
                        }

                        remoteControlData.setRcdKeyName(rcCmd.getName());
                        remoteControlData.setAlgorithmType(2);
                        list.add(remoteControlData);
                    }

                    // Hands over all rows at once, after the loop, keyed by the saved control's
                    // rcId.
                    businessRemoteControlData.initRemoteControlDataByDeviceId(savedControl.getRcId(), list);

                    UpLoadModel upLoadModel = LitePalUtils.getUploadModel(savedControl);

                    upLoadModel.setBid(bid);

                    // An id of 0 means the upload model has no stored row yet, so it is saved. Any
                    // other id updates the existing row.
                    if (upLoadModel.getId() != 0) {
                        upLoadModel.update(upLoadModel.getId());
                    }else {
                        upLoadModel.save();
                    }
                }
            }



        } catch (Exception e) {
            // Unlike the other methods, a failure here is only logged: the caller cannot tell it
            // from a success except by which fields are unset.
            Log.e(TAG, e.getMessage());
            return remoteControl;
        }
        return remoteControl;

    }

    /**
     * 获取DID
     * @return
     */
    public BaseR<DidResult> getDid() {
        BaseR<DidResult> t = null;

        //请求接口数据，
        String s = httpUtil.getMethod(getPostUrl(GET_DID), new ArrayList<String>(), GET_DID);

        try {
            Type type = new TypeToken<BaseR<DidResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_DID + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;
    }

    /**
     * 遥控器详细键值接口
     *
     * @param rcId
     * @param tid
     * @return
     */
    public BaseR<RemoteCtrl> remoteInfo(final String rcId, final int tid) {
        BaseR<RemoteCtrl> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(GET_REMOTE_CMDS), new ArrayList<String>() {
            {
                add("rid=" + rcId);
                add("tid=" + tid);

            }
        }, GET_REMOTE_CMDS);

        try {
            Type type = new TypeToken<BaseR<RemoteCtrl>>() {
            }.getType();

            t = JsonUtil.parseObjecta(s, type);
            JSONObject js = null;
            try {
                js = new JSONObject(s);
            } catch (JSONException e) {
                Logger.e("json error:"+e.getMessage());
            }
            t.setData(RemoteCtrl.parseJs(t.getData(), js));

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(GET_REMOTE_CMDS + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;

    }

    /**
     * 获取别名列表
     *
     * @return
     */
    public BaseR<HashMap<String, KeyValue>> aliasList(final int tid,String model) {
        BaseR<HashMap<String, KeyValue>> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(ALIAS_LIST_V2), new ArrayList<String>() {
            {
                add("tid=" + tid);

                // The voice model is read from Hawk under "VoiceVersion" plus model, so model "M1"
                // reads key "VoiceVersionM1". If nothing is stored there, the key of
                // DriverYK.VoiceVersion.QY is sent.
                add("voiceModel=" +
                        Hawk.get(KEY_HAWK_VOICE_VERSION+model,
                        DriverYK.VoiceVersion.QY.getKey()));

            }
        }, ALIAS_LIST_V2);

        try {
            Type type = new TypeToken<BaseR<KeyValue>>() {
            }.getType();
            BaseR<KeyValue> keyValueBaseR = JsonUtil.parseObjecta(s, type);
            HashMap<String,KeyValue> hashMap = new HashMap<>();
            hashMap.put(keyValueBaseR.getData().getKey(), keyValueBaseR.getData());
            t = new BaseR<>();
            t.setData(hashMap);

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(ALIAS_LIST_V2 + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;


    }


    /**
     * Unlike aliasList and getPlaceList, this sends the model argument directly as voiceModel,
     * with no Hawk lookup. tid is a String here.
     */
    public BaseR<List<String>> getVoiceOrderList(String currentTid, String model) {
        BaseR<List<String>> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(VOICE_COMMANDS), new ArrayList<String>() {
            {
                add("tid=" + currentTid);

                add("voiceModel=" + model
                        );

            }
        }, VOICE_COMMANDS);

        try {
            Type type = new TypeToken<BaseR<List<String>>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(VOICE_COMMANDS + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;


    }


    /**
     * 获取别名列表
     *
     * @return
     */
    public BaseR<AliasListResult> aliasListV2(final int tid,String model) {
        BaseR<AliasListResult> t = null;
        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(ALIAS_LIST,3), new ArrayList<String>() {
            {
                add("tid=" + tid);

                add("voiceModel=" +
                        Hawk.get(KEY_HAWK_VOICE_VERSION+model,
                                DriverYK.VoiceVersion.QY.getKey()));

            }
        }, ALIAS_LIST);

        try {
            Type type = new TypeToken<BaseR<AliasListResult>>() {
            }.getType();
            t = JsonUtil.parseObjecta(s, type);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            t = new BaseR<>();
            t.setMessage(ALIAS_LIST + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;


    }



    /**
     * 获取位置列表
     * @return
     */
    public BaseR<List<AliPList>> getPlaceList(String model) {
        BaseR<List<AliPList>> t = null;

        //请求接口数据
        String s = httpUtil.getMethod(getPostUrl(PLACE_LIST), new ArrayList<String>() {
            {
                // Uses the same Hawk key as aliasList, but the default is an empty string rather
                // than the QY key, so an unset model sends "voiceModel=" with no value.
                add("voiceModel=" + Hawk.get(KEY_HAWK_VOICE_VERSION+model,""));
            }
        }, PLACE_LIST);

        try {
            Type type = new TypeToken<BaseR<List<AliPList>>>() {
            }.getType();
            // The reply data is a JSON array of AliPList, parsed through a List TypeToken. As
            // elsewhere, failures come back as -2 with a "placeList" message prefix.
            t = JsonUtil.parseObjecta(s, type);


        } catch (Exception e) {
            Log.e(TAG, e.getMessage());

            t = new BaseR<>();
            t.setMessage(PLACE_LIST + e.getMessage());
            t.setErrorCode(-2);
        }

        return t;


    }


}
