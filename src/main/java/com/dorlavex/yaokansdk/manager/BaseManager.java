/*
 * Dispatches messages from LAN and WAN device links and turns them into broadcasts through
 * Calvirio.instance().onBBC. parseMsg first normalises the body and drops repeats, then picks one
 * branch by substring tests on the raw JSON; bodies without braces are decoded with YKTools before
 * being tested. Learning replies are reshaped and handed to the one-shot studyCallBack, then
 * uploaded for the pending remoteCtrl and key pair. TDQ and CL replies are decrypted and matched
 * against stored control data, and the match is reported to twoWayListener. The notify overloads
 * turn online and offline events into config results and online or offline broadcasts.
 */
package com.dorlavex.yaokansdk.manager;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Contants;
import com.common.Utility;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.C;
import com.dorlavex.yaokansdk.callback.DeviceCallBack;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.model.AppleStudyResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.CtrlSynStatus;
import com.dorlavex.yaokansdk.model.DownloadResult;
import com.dorlavex.yaokansdk.model.GfskStatus;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.LanDevice;
import com.dorlavex.yaokansdk.model.ProgressResult;
import com.dorlavex.yaokansdk.model.SetKeepAliveResult;
import com.dorlavex.yaokansdk.model.SetVoiceResult;
import com.dorlavex.yaokansdk.model.SmartConfigResult;
import com.dorlavex.yaokansdk.model.SoftApConfigResult;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.model.UpdateKeyMsg;
import com.dorlavex.yaokansdk.model.VoiceVersionResult;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.iclass.BleStudyCallBack;
import com.zalsatec.ykds.ctrl.iclass.ReceiveTwoWayListener;
import com.zalsatec.ykds.ctrl.model.AirPower;
import com.zalsatec.ykds.ctrl.model.AirPowerResult;
import com.zalsatec.ykds.ctrl.model.AllSwitchResult;
import com.zalsatec.ykds.ctrl.model.AppleRegister;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.BigAppleCtrlList;
import com.zalsatec.ykds.ctrl.model.BigBindResult;
import com.zalsatec.ykds.ctrl.model.BigKeys;
import com.zalsatec.ykds.ctrl.model.BindRFResult;
import com.zalsatec.ykds.ctrl.model.CheckVersionResult;
import com.zalsatec.ykds.ctrl.model.DeviceResult;
import com.zalsatec.ykds.ctrl.model.LearnResult;
import com.zalsatec.ykds.ctrl.model.ReceiveData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SetRFResult;
import com.zalsatec.ykds.ctrl.ui.act.BindRfActivity;
import com.zalsatec.ykds.ctrl.utils.AES;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description 管理类基类 用于处理所有的通用通讯协议以及方法
 */
public class BaseManager {
    /**
     * Holds callbacks registered with this manager; no method in this class reads or adds to it.
     */
    List<DeviceCallBack> callBacks = new ArrayList<DeviceCallBack>();
    /**
     * Passed as the listener for CtrlStatus and BindRfStudy broadcasts; other broadcasts pass
     * null.
     */
    CalvirioSDKListener sdkListener;
    ReceiveTwoWayListener twoWayListener;
    /**
     * Shared Gson used for most parsing in parseMsg; some branches create their own Gson instead.
     */
    Gson gson = new Gson();
    /**
     * Context used for the remote-version request, the YKanDataUtils storage calls and
     * WANManager.instanceWANManager(ctx).
     */
    Application ctx ;
    /**
     * Key name of the button being learned; it pairs with remoteCtrl, and both are reset after
     * each upload attempt in parseMsg.
     */
    String key;
    /**
     * Remote the learned code is uploaded for; a null value makes a learning reply end with error
     * -4, and bid 3168 changes the 315/433 learn type.
     */
    RemoteControl remoteCtrl;
    BleStudyCallBack studyCallBack;
    /**
     * Performs the learned-code upload via uploadLearnRemote.
     */
    YkanIRInterfaceImpl irInterface = new YkanIRInterfaceImpl();
    /**
     * Looks up a RemoteControl by the rcDeviceId found in controlData; parseCL and parseTDQ both
     * need control and controlData to be non-null.
     */
    BusinessRemoteControl control;
    BusinessRemoteControlData controlData;

    /**
     * Must be set to a non-empty value, along with setRemoteCtrl, before the device sends its
     * learning reply; otherwise the reply ends in a StudyError.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setRemoteCtrl(RemoteControl remoteCtrl) {
        this.remoteCtrl = remoteCtrl;
    }

    /**
     * The callback fires once for the next IR/433/315/OTHER learning reply and is then cleared, so
     * it must be set again for each learn.
     */
    public void setStudyCallBack(BleStudyCallBack callBack){
        studyCallBack = callBack;
    }

    /**
     * Normalises and deduplicates one device message, then passes it to the first branch whose
     * substring test matches, so branch order decides the outcome. did is the device id; a
     * 16-character id is mapped to a MAC through WANManager. name is the sender's class name and
     * is also used as the log tag prefix. Empty body or did returns silently.
     */
    public void parseMsg(String did,String name,String body){
        String msg = name + "_" + did;
        try {
            if (TextUtils.isEmpty(body)) return ;
            if (TextUtils.isEmpty(did)) return ;
            String mac = did;
            //当did为16位时 获取对应mac
            if(did.length() == 16 && WANManager.instanceWANManager()!=null ){
                mac = WANManager.instanceWANManager().getMac(did);
            }

            // Removing CR, LF and spaces lets the contains() tests below match compact JSON such
            // as "type":"IR" whatever spacing the device used.
            String comStr = body.replaceAll("\r","").replaceAll("\n","").replaceAll(" ","");
            // LAN traffic that does not mention "zhuce" stops here after the register check, so
            // only LAN messages containing "zhuce" reach the dispatch below.
            if("com.dorlavex.yaokansdk.manager.LANManager".equals(name)
                    && !comStr.contains("zhuce")){
                if(comStr.contains("\"type\":\"register\"")){
                    // A register reply gives the LAN manager the device's MAC-to-did pairing.
                    AppleRegister br = gson.fromJson(comStr,AppleRegister.class);
                    if(br !=null&& LANManager.instanceLANManager() !=null){
                        LANManager.instanceLANManager().receiveDid(br.getMac(),br.getDid());
                    }
                }
                Logger.e(msg,"return :" + comStr);
                return;
            }else if("com.dorlavex.yaokansdk.manager.LANManager".equals(name) && comStr.contains("zhucedataok")){
                // After resetting the LAN manager the message falls through and is handled like
                // any other.
                LANManager.instanceLANManager().reset();
            }
            long now = System.currentTimeMillis();
            //300毫秒内重复的返回不做处理
            if(C.lastString.equals(comStr) && now - C.lastTime < 300){
                C.lastTime = now;
                Logger.e(msg,"return :" + comStr);
                return;
            }
            Logger.e(msg,comStr);
            C.lastTime = now;
            C.lastString = comStr;
            // Air-conditioner power state is stored through DBUtils before it is broadcast as
            // AcPower.
            if(comStr.contains("data\":{\"power")){
                AirPowerResult r =  gson.fromJson(comStr,AirPowerResult.class);
                AirPower p = r.getData();
                p.setMac(p.getMac());
                DBUtils.saveAirPower(p);
                Calvirio.instance().onBBC(MsgType.AcPower,new YkMessage(0 , "" , p),null);
            }else if(comStr.contains("{") && comStr.contains("get_id")){
                BigKeys br =  gson.fromJson(comStr,BigKeys.class);
                Calvirio.instance().onBBC(MsgType.BigKeys,new YkMessage(0 , new Gson().toJson(br) , br),null);
            }else if(comStr.contains("\"type\":\"otaversion\"")){
                // One otaversion reply is parsed twice, as a voice version and as a firmware check
                // result, and produces two broadcasts.
                VoiceVersionResult br =  gson.fromJson(comStr,VoiceVersionResult.class);
                Calvirio.instance().onBBC(MsgType.voiceVersion,new YkMessage(0 , new Gson().toJson(br) , br),null);
                CheckVersionResult cr =  gson.fromJson(comStr,CheckVersionResult.class);
                Calvirio.instance().onBBC(MsgType.otaVersion,new YkMessage(0 , new Gson().toJson(cr) , cr),null);
            }else if(comStr.contains("\"type\":\"ir_mode\"")){
                BindRFResult br =  gson.fromJson(comStr,BindRFResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.BindRFResult, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("data_changed")){
                //数据变化通知不做处理
            }else if(comStr.contains("rc_changed")){
                // A synchronous request fetches the user's remote version; RcChanged fires only
                // when the version differs from the stored one. The new version is saved and the
                // control-list update flag is set.
                BaseTResult br =  new YkanCtrlImpl(ctx).userRemoteVersion();
                if(br != null && br.getRemote_version() != null && !br.getRemote_version().equals(YKanDataUtils.getRemoteVersion(ctx))){
                    YKanDataUtils.saveRemoteVersion(br.getRemote_version(),ctx);
                    YKanDataUtils.saveCtrlListUpdate(ctx,true);
                    Logger.e(br.toString());
                    Calvirio.instance().onBBC(MsgType.RcChanged,null,null);
                }
            }else if(comStr.contains("\"type\":\"door\"")){
                // The door, switch, all_switch, all_switch_id, downloadrid, delrid and readrid
                // branches parse the matching result type, stamp it with the resolved mac and
                // broadcast it only when parsing gives a non-null object.
                BigBindResult br =  gson.fromJson(comStr,BigBindResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.BindDoorBall, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"switch\"")){
                BigBindResult br =  gson.fromJson(comStr,BigBindResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.BigBindKey, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"all_switch\"")){
                SetRFResult br =  gson.fromJson(comStr,SetRFResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.SetRFResult, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"all_switch_id\"")){
                AllSwitchResult br =  gson.fromJson(comStr,AllSwitchResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.AllSwitchId, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"downloadrid\"")){
                DeviceResult br =  gson.fromJson(comStr,DeviceResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.DownloadCode, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"delrid\"")){
                DeviceResult br =  gson.fromJson(comStr,DeviceResult.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.DelAppleCtrl, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"readrid\"")){
                BigAppleCtrlList br =  gson.fromJson(comStr,BigAppleCtrlList.class);
                if(br!=null) {
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.AppleCtrlList, new YkMessage(0, new Gson().toJson(br), br), null);
                }
            }else if(comStr.contains("\"type\":\"voice_time\"")){
                SetKeepAliveResult br =  gson.fromJson(comStr,SetKeepAliveResult.class);
                Calvirio.instance().onBBC(MsgType.SetKeepAliveResult,new YkMessage(0 , comStr , br),null);
            }else if(comStr.contains("\"type\":\"set_volume\"")){
                SetVoiceResult br =  gson.fromJson(comStr,SetVoiceResult.class);
                Calvirio.instance().onBBC(MsgType.setVoiceResult,new YkMessage(0 , comStr , br),null);
            }else if(comStr.contains("\"type\":\"report_status\"")){
                CtrlSynStatus br =  gson.fromJson(comStr,CtrlSynStatus.class);
                Calvirio.instance().onBBC(MsgType.CtrlStatus,new YkMessage(0 , comStr , br), sdkListener);
            }else if(comStr.contains("\"type\":\"TDQ\"")){
                //解析通断器
                AppleStudyResult as = new Gson().fromJson(comStr,AppleStudyResult.class);
                // The data field is Base64 text holding AES-encrypted bytes; aesDecrypt3 turns
                // them back into the hex string that parseTDQ expects.
                String r = as.getData();
                byte[] d = Base64.decode(r,Base64.DEFAULT);
                as.setData(AES.aesDecrypt3(d));
                parseTDQ(name,as.getData());
            }else if(comStr.contains("\"type\":\"CL\"")){
                //解析窗帘
                AppleStudyResult as = new Gson().fromJson(comStr,AppleStudyResult.class);
                String r = as.getData();
                byte[] d = Base64.decode(r,Base64.DEFAULT);
                as.setData(AES.aesDecrypt3(d));
                parseCL(name,as.getData());
            }else if(comStr.contains("\"type\":\"GFSK\"")){
                //解析GFSK数据
                AppleStudyResult as = new Gson().fromJson(comStr,AppleStudyResult.class);
                String r = as.getData();
                byte[] d = Base64.decode(r,Base64.DEFAULT);
                as.setData(AES.aesDecrypt3(d));
                Logger.e(as.toString());

            }else if(comStr.contains("{") && comStr.contains("zhuce data ok")){
                sdkListener = null;
            }else if( (comStr.contains("\"type\":\"IR\"")
                    ||comStr.contains("\"type\":\"433\"")
                    ||comStr.contains("\"type\":\"315\"")
                    ||comStr.contains("\"type\":\"OTHER\"")) && comStr.contains("}")){
                // Learning reply. After this branch, d holds the decoded code and zip holds the
                // two-hex-digit encoding. learnType becomes "10" for OTHER, the zip for IR and the
                // original prefix for 315/433, unless bid 3168 replaces it.
                AppleStudyResult as = new Gson().fromJson(comStr,AppleStudyResult.class);
                if(as == null || TextUtils.isEmpty(as.getData())) {
                    // Error codes used in this branch: −1 empty reply, −2 empty decode, −3 empty
                    // key, −4 no remote, −5 exception during upload, −6 upload returned no data.
                    Calvirio.instance().onBBC(MsgType.StudyError,new YkMessage(-1,"study result is null"),null);
                    return;
                }
                String r = as.getData();
                String d = null;
                String zip = "02";
                String learnType;

                if("OTHER".equals(as.getType())){
                    YKTools yt = new YKTools();
                    d = yt.decode(5,r);
                    d= d.trim();
                    //去掉末尾的0
                    for(int i = d.length();i > 0;i--){
                        if(d.charAt(i - 1) != '0'){
                            d = d.substring(0,i);
                            break;
                        }
                    }
                    if (d.length() % 2 == 1){
                        d = d + "0";
                    }
                    String by = "";
                    // With the "0600" prefix, the prefix is dropped and the rest is counted in
                    // bytes. For example, 20 hex characters give 10 bytes, which becomes "A" and
                    // is padded to "0A". That length byte goes between the fixed header and the
                    // payload, and a leading "00" is added.
                    if(d.startsWith("0600")){
                        by = d.substring(4);
                        int len = by.length() / 2;

                        // The length is only padded to two digits, never cut, so a payload of 256
                        // bytes or more produces three or more hex digits here.
                        String bl = Integer.toHexString(len).toUpperCase();
                        if(bl.length() == 1) {
                            bl = "0" + bl;
                        }
                        String head = "66EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F";
                        by = "00" + head + bl + by;
                    }else{
                        by=d;
                        // Without the prefix the whole string is the payload and is wrapped the
                        // same way, with a different fixed header.
                        int datalen = by.length() / 2;

                        String bl = Integer.toHexString(datalen).toUpperCase();
                        if(bl.length() == 1) {
                            bl = "0" + bl;
                        }
                        String head = "66EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F";
                        by = "00" + head + bl + by;
                    }
                    d = by;

                    // While BindRfActivity is binding this same mac, the wrapped code goes to
                    // BindRfStudy and the method returns, so studyCallBack and the upload are both
                    // skipped.
                    if(BindRfActivity.isBindRf&&mac.equals(BindRfActivity.mac)){
                        if("OTHER".equals(as.getType())){
                            as.setData(by);
                        }
                        Calvirio.instance().onBBC(MsgType.BindRfStudy, new YkMessage(0, comStr, as), sdkListener);
                        return;
                    }

                    learnType = "10";
                }else{
                    // For IR, 315 and 433 the first two characters of data are a type byte, and
                    // the rest is decoded separately below.
                    String hand = as.getData().substring(0, 2);
                    if("315".equals(as.getType())||"433".equals(as.getType())){
                        //03、05对应编码01，04、06对应编码02
                        if ("03".equals(hand) || "05".equals(hand)) {
                            zip = "01";
                        } else if ("04".equals(hand) || "06".equals(hand)) {
                            zip = "02";
                        }else{
                            zip = hand;
                        }
                        //bid为3168时使用固定的学习类型
                        if (remoteCtrl!=null && remoteCtrl.getBid() == 3168) {
                            if ("01".equals(zip)) {
                                hand = "1608";
                            } else {
                                hand = "1708";
                            }
                        }
                    }else{
                        zip = hand;
                        hand = "";
                    }
                    // Example: a 433 reply starting "05" gives zip "01" and learnType "05", or
                    // "1608" when bid is 3168. An IR reply starting "0A" gives zip "0A" and
                    // learnType "0A".
                    learnType = "IR".equals(as.getType()) ? zip : hand;
                    r = as.getData().substring(2);
                    YKTools yt = new YKTools();
                    d = yt.decode(5,r);
                }

                //回调学习结果
                if(studyCallBack!=null){
                    ReceiveData rd = new ReceiveData();
                    rd.setZip(zip);
                    rd.setData(d.trim());
                    rd.setVersion(11);
                    if("OTHER".equals(as.getType())){
                        // OTHER payloads get "22" prepended. 315/433 payloads have their first
                        // byte (two hex characters) replaced or dropped according to the prefix.
                        rd.setData("22"+rd.getData());
                    }else if("433".equals(as.getType())||"315".equals(as.getType())){
                        String p = "";
                        String pre = as.getData().substring(0, 2);
                        if ("03".equals(pre)) {
                            p = "18"+rd.getData().substring(2);
                        } else if ("04".equals(pre)) {
                            p = "18"+rd.getData().substring(2);
                        } else if ("05".equals(pre)) {
                            p = "19"+rd.getData().substring(2);
                        } else if ("06".equals(pre)) {
                            p = "19"+rd.getData().substring(2);
                        }else{
                            p = rd.getData().substring(2);
                        }
                        rd.setData(p);
                    }
                    // zip is two hex digits, read as ReceiveData.getZip reads them ("0A" is 10).
                    CtrlContants.zip = Integer.valueOf(zip, 16);
                    CtrlContants.dataByte = rd.getData();
                    studyCallBack.onStudy(1002,rd);
                    // Clearing the callback makes it one-shot, so a second learning reply does not
                    // reach the same caller.
                    studyCallBack = null;
                }
                if(!TextUtils.isEmpty(d)) {
                    d = d.trim();

                    //判断是否在学习等待状态
                    if (remoteCtrl != null&&!TextUtils.isEmpty(key)) {
                        try {
                            JSONObject kData = new JSONObject();
                            kData.put("key", key);
                            // The uploaded JSON has the form {key: {key, encode, src}}, where
                            // encode is the hex zip as an integer ("02" gives 2) and src is d
                            // re-encoded with YKTools mode 6.
                            kData.put("encode", Integer.parseInt(zip, 16));
                            kData.put("src", new YKTools().encode(6, d));
                            JSONObject io = new JSONObject();
                            io.put(key, kData);
                            // A 16-character mac means no mapping was found earlier; the WAN
                            // device list is tried again so the upload uses a real MAC when one is
                            // known.
                            if(mac.length() == 16){
                                YkDevice wd = WANManager.instanceWANManager().getWanDevices(mac);
                                if(wd!=null&& !TextUtils.isEmpty(wd.getMac()))
                                    mac = wd.getMac();
                            }
                            BaseR<StudyResult> resData = irInterface.uploadLearnRemote(mac,
                                    remoteCtrl, Base64.encodeToString(io.toString().getBytes(),Base64.DEFAULT).replaceAll("\n",""),learnType);
                            if (resData != null && resData.getData()!=null) {
                                remoteCtrl.setServerId(resData.getData().getId());
                                remoteCtrl.setStudy_id(resData.getData().getId());

                                // After a successful upload, the server id is stored on the remote
                                // and a cache/update message carrying the id and key goes out over
                                // WAN.
                                WANManager.instanceWANManager().publishMessage("cache/update",new Gson().toJson(new UpdateKeyMsg(resData.getData().getId(),key)));
                                Calvirio.instance().onBBC(MsgType.StudySuccess,new YkMessage(0, "study success" , remoteCtrl),null);
                            } else {
                                Calvirio.instance().onBBC(MsgType.StudyError, new YkMessage(-6,"upload fail"), null);
                            }
                        } catch (Exception e) {
                            Logger.e(e.getMessage());
                            DBUtils.saveCrashLog("Study",e.getMessage());
                            Calvirio.instance().onBBC(MsgType.StudyError,new YkMessage(-5,e.getMessage()),null);
                        }finally {
                            // The finally block clears the pending remote and key even after an
                            // error, so every learning attempt needs setKey and setRemoteCtrl
                            // again.
                            remoteCtrl = null;
                            key = "";
                        }
                    }else{
                        if (remoteCtrl == null) {
                            Calvirio.instance().onBBC(MsgType.StudyError, new YkMessage(-4,"RemoteCtrl is null"), null);
                        }else if(TextUtils.isEmpty(key)){
                            Calvirio.instance().onBBC(MsgType.StudyError, new YkMessage(-3,"key is empty"), null);
                        }
                    }
                }else{
                    Calvirio.instance().onBBC(MsgType.StudyError,new YkMessage(-2,"decode error"),null);
                }
            }else if(comStr.contains("{") && comStr.contains("download")){
                DownloadResult r = new Gson().fromJson(comStr,DownloadResult.class);
                if(r == null  || TextUtils.isEmpty(r.getDownload())) return;
                // The download status is tested in order: start, success, fail, then progress;
                // start and fail both report "0%".
                if(r.getDownload().contains("start")){
                    Calvirio.instance().onBBC(MsgType.UpdateStart,new YkMessage(0, "download start", new ProgressResult(mac,"0%")),null);
                }else if(r.getDownload().contains("sucess")){
                    Calvirio.instance().onBBC(MsgType.UpdateSuc,new YkMessage(0, "download suc", new ProgressResult(mac,"100%")),null);
                }else if(r.getDownload().contains("fail")){
                    Calvirio.instance().onBBC(MsgType.UpdateFail,new YkMessage(0, "download fail", new ProgressResult(mac,"0%")),null);
                }else if(r.getDownload().contains("progress")){
                    String progress = r.getDownload();
                    if(TextUtils.isEmpty(progress)) return;
                    // Only a value with exactly one colon is reported; for example "progress:45"
                    // reports "45".
                    String[] a = progress.split(":");
                    if(a!= null && a.length == 2){
                        Calvirio.instance().onBBC(MsgType.UpdateProgress,new YkMessage(0, "download progress", new ProgressResult(mac,a[1])),null);
                    }
                }
            }else if(comStr.contains("\"type\":\"53\"") || comStr.contains("{")){
                //其他JSON数据不处理
            }else{
                YKTools yt = new YKTools();
                // Bodies without braces are decoded with YKTools mode 5, and the result is tested
                // for its own JSON markers.
                body = yt.decode(5,comStr);
                body = body.trim();
                Logger.e("body:"+body);
                if(TextUtils.isEmpty(body)) return;
                if(body.contains("\"type\":\"3\"")){
                    GfskStatus br =  gson.fromJson(body,GfskStatus.class);
                    Calvirio.instance().onBBC(MsgType.GfskStatus,new YkMessage(0 , "" , br),null);
                }else if(body.contains("mac") && body.contains("ip")){//设备信息
                    // Device info is used only when it carries a signal field. It stores
                    // receiveMode and VoiceVersion in Hawk under the upper-case MAC, and
                    // VoiceVersion falls back to the QY key when no voice model is given.
                    if(body.contains("signal")){
                        HardInfo h = new Gson().fromJson(body,HardInfo.class);
                        Hawk.put("receiveMode"+h.getMac().toUpperCase(),h.getName());
                        //存储语音版本
                        if(TextUtils.isEmpty(h.getVoiceModel())) {
                            Hawk.put("VoiceVersion" + h.getMac().toUpperCase(), DriverYK.VoiceVersion.QY.getKey());
                        }else{
                            Hawk.put("VoiceVersion" + h.getMac().toUpperCase(), h.getVoiceModel());
                        }
                        Logger.e(body);
                        Calvirio.instance().onBBC(MsgType.DeviceInfo,new YkMessage(0 , new Gson().toJson(h), h),null);
                    }
                }else if(body.contains("type\":\"learn")){
                    LearnResult br =  gson.fromJson(body,LearnResult.class);
                    br.setMac(mac);
                    Calvirio.instance().onBBC(MsgType.LearnResult,new YkMessage(0 , comStr , br),null);
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Handles a decrypted curtain report of exactly 52 hex characters with one of two fixed
     * prefixes; every other length or prefix is ignored. The 12-character mac at positions 22–33
     * is built into a control code and encrypted, and stored control data is searched for it with
     * "tw". The first hit's remote goes to twoWayListener with isOpen true whenever the action
     * byte is not "00".
     */
    private void parseCL(String name, String data) {
        if(data.length() == 52 && (data.startsWith("FF55010101")
                || data.startsWith("FF55010100"))){
            String mac = data.substring(22,34);
            String action = data.substring(48,50);
            boolean isOpen = !"00".equals(action);

            String ctrlCode = "0701"+mac+"FFAA0400110112";
            String ddata = "CRYPT@"+ AES.BLEEncrypt(ctrlCode);
            List<RemoteControlData > rcds = controlData.getRemoteControlDataByCode(ddata,"tw");
            if(rcds==null||rcds.size() == 0) return;
            String rcdid = rcds.get(0).getRcDeviceId();
            if(TextUtils.isEmpty(rcdid)) return;
            RemoteControl remoteControl = control.getRemoteControl(rcdid);
            if(remoteControl==null) return;
            if(twoWayListener !=null){
                twoWayListener.onReceive(remoteControl,isOpen,name);
            }
            Logger.e(name,mac+"_"+action);
        }
    }


    /**
     * Handles a decrypted on/off switch report of 26, 38, 50 or 62 hex characters. It must start
     * with FFFE and have "05" just before the last two characters. count = (length − 14) / 12
     * gives 1, 2, 3 or 4 six-byte MAC groups, starting at position 10.
     */
    private void parseTDQ(String name, String data) {
        if((data.length() == 26 || data.length() == 38 || data.length() == 50 || data.length() == 62) && data.startsWith("FFFE")
                && "05".equals(data.substring(data.length()-4,data.length()-2))){
            int len = data.length() - 14;
            int count = len / 12;
            if(count <= 0) return;
            if(data.length() == 38){
                Logger.e("CNM","!!");
            }

            data = data.toUpperCase();
            String header = data.substring(0,8) + "00";
            // For length 26, count is 1: mac is characters 10–21 and header2 is "13". For 50,
            // count is 3: mac is characters 10–45 and header2 is "25", since (3−1)×6+13 = 25.
            String mac = data.substring(10,count * 12 + 10);

            String header2 = (count - 1) * 6 + 13 + "";
            txbyteLoop:
            ;
            // txbyte is the 12 characters ending at count×12+10, which is the last MAC group;
            // zhuanfaData and action are the two characters that follow the "05" byte.
            String txbyte = data.substring(count * 12 - 2 , count * 12 + 10);
            String zhuanfaData = data.substring(count * 12 + 12,count * 12 + 13);
            String action = data.substring(count * 12 + 13,count * 12 + 14);
            String bin = Utility.HexStringToBinary(zhuanfaData, action);
            // In matching mode the MAC groups are reported as a comma-separated string with a null
            // remote, and the method returns before any lookup. For example, length 50 leaves 36
            // characters, which gives three 12-character groups "a,b,c".
            if(Contants.IS_MATCHING){
                String rd = data.substring(10);
                rd = rd.substring(0,rd.length() - 4);
                int txcount= rd.length() % 12 == 0?rd.length() / 12 : 0;
                String binary = "";
                List<String> list = new ArrayList<>();
                if(txcount > 0){
                    for(int i = 0 ; i < txcount ; i++){
                        list.add(rd.substring(i * 12,(i+1) * 12));
                        binary += list.get(i) +(txcount - i == 1?"":",");
                    }
                }
                if(twoWayListener!=null){
                    ReceiveData rd2 = new ReceiveData(1,binary);
                    twoWayListener.onReceive(null,true,rd2);
                }
                return;
            }
            if(TextUtils.isEmpty(bin)) return;

            // Each "@"-separated entry from HexStringToBinary is read as "rcid,flag". Flag "1"
            // means open, and an empty rcid skips the entry.
            String[] al = bin.split("@");
            for(String sa : al){
                String[] sd = sa.split(",");

                String rcid = sd[0];
                boolean isOpen = "1".equals(sd[1]);

                if(TextUtils.isEmpty(rcid)) continue;

                // The lookup code is a fixed prefix, then header2, header, all MAC groups, the
                // rcid and "00". It is encrypted the same way stored codes are so it can be
                // matched against controlData.
                String ctrdcode = "070066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F"
                        + header2 + header + mac + rcid + "00";

                Logger.e(name,mac+"_"+ctrdcode+"_"+zhuanfaData+action);

                String ddata = "CRYPT@"+ AES.BLEEncrypt(ctrdcode);
                List<RemoteControlData > rcds = controlData.getRemoteControlDataByCode(ddata,txbyte);
                if(rcds==null||rcds.size() == 0) continue;
                String rcdid = rcds.get(0).getRcDeviceId();
                if(TextUtils.isEmpty(rcdid)) continue;
                RemoteControl remoteControl = control.getRemoteControl(rcdid);
                if(remoteControl==null) continue;
                if(twoWayListener !=null){
                    twoWayListener.onReceive(remoteControl,isOpen,name);
                }
            }
        }
    }


    public void setTwoWayListener(ReceiveTwoWayListener twoWayListener) {
        this.twoWayListener = twoWayListener;
    }

    public void setSdkListener(CalvirioSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    /**
     * Only the offline case has an effect. A LAN drop is ignored while WANManager still lists the
     * device under the same did, so a device still reachable over WAN is not reported offline.
     */
    public void notify(LanDevice ld,boolean isOnline){
        YkDevice d = ld.transToDevice();
        if(!isOnline){
            if(WANManager.instanceWANManager(ctx).getWanDevices(ld.getDid()) != null) return; //局域网离线时外网还在线则不认为是下线
            Calvirio.instance().onBBC(MsgType.DeviceOffline, new YkMessage(0, "", d),null);
        }

    }

    /**
     * Reports online or offline for a device. When a device comes online with the MAC currently
     * being configured, it first finishes that configuration. In soft-AP mode a different did
     * returns early, and then no DeviceOnline broadcast is sent either. Otherwise smart config is
     * stopped and its result is sent. In both cases the config MAC is cleared so the result fires
     * only once.
     */
    public void notify(YkDevice d,boolean isOnline){
        if(isOnline){
            if (isOnline && Calvirio.instance() != null
                    && !TextUtils.isEmpty(Calvirio.instance().getConfigMac())
                    && Calvirio.instance().getConfigMac().equals(d.getMac())) {
                if(Calvirio.instance().isApConfig){
                    if(!d.getDid().equals(Calvirio.instance().getConfigDid())) return;
                    SoftApConfigResult  re = new SoftApConfigResult();
                    re.setResult(true);
                    re.setDid(Calvirio.instance().getConfigDid());
                    re.setMac(d.getMac());
                    re.setD_type(Calvirio.instance().getSoftApConfig().getD_type());
                    re.setMsg("");
                    Calvirio.instance().onBBC(MsgType.SoftApConfigResult,new YkMessage(0,"",re),null);
                    Calvirio.instance().stopSoftApConfig();
                }else{
                    Calvirio.instance().stopSmartConfig();
                    SmartConfigResult scr = new SmartConfigResult();
                    scr.setErrcode(0);
                    scr.setMac(d.getMac());
                    scr.setDid(d.getDid());
                    scr.setResult(true);
                    Calvirio.instance().onBBC(MsgType.SmartConfigResult,new YkMessage(0,new Gson().toJson(scr), scr), null);
                }
                Calvirio.instance().setConfigMac("","");
            }
        }
        Calvirio.instance().onBBC(isOnline?MsgType.DeviceOnline:MsgType.DeviceOffline,new YkMessage(0, "", d),null);
    }

    /**
     * Returns true only when the LAN manager exists and knows a device with this did.
     */
    protected boolean isLanDevice(String did){
        if(LANManager.instanceLANManager() == null) return false;
        LanDevice ld = LANManager.instanceLANManager().LanDevice(did);
        return (ld != null);
    }
}
