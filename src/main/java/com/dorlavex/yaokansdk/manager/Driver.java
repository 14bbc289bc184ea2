/*
 * Builds command strings for one remote-control device and hands them to send. Registration goes
 * to the LAN manager with the device's mac, and every other message goes to the WAN manager on the
 * topic down/ followed by the device id. Simple commands are fixed four-digit codes. Payload
 * commands put a two-digit head before a body, which is usually Gson JSON run through
 * YKTools.encode with mode 5. The static getQueryCode builds an encoded key string without needing
 * an instance.
 */
package com.dorlavex.yaokansdk.manager;

import com.google.gson.Gson;
import com.dorlavex.yaokansdk.model.HardDeleteRc;
import com.dorlavex.yaokansdk.model.HardDownloadRc;
import com.dorlavex.yaokansdk.model.HardRcStatus;
import com.dorlavex.yaokansdk.model.HardSendCode;
import com.dorlavex.yk.YKTools;

class Driver {

    /**
     * Device id; send appends it to down/ to form the publish topic for every message that is not
     * a registration.
     */
    private String did;

    /////////////////util client/////////////
    public static final String YK_PRO = "0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F";
    public static final String YBL_PRO = "0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F";
    public static final String YLT_PRO ="0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F";
    /////////////////util end/////////////////

    public static String getQueryCode(int keyId,String data,String type) {
        // The prefix is 08 when type is 23 and 07 otherwise; a null type throws
        // NullPointerException at the equals call.
        String head ="07";
        if(type.equals("23")){
            head = "08";
        }else{
            head = "07";
        }
        String key = "0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F";
        // The start position grows by 6 for each key and is appended in decimal: keyId 1 gives 13,
        // keyId 3 gives 25.
        int startPos = (keyId-1)*6 + 13;
        // For keyId 3 the appended part reads 25FFFE010300, then data, then 0401.
        key = key + startPos + "FFFE010" + keyId + "00" + data + "0401";
        YKTools tools = new YKTools();
        key = tools.encode(5,key);
        // CR and LF characters are removed from the encoded text before the prefix is added, so
        // the returned code is a single line.
        key = key.replaceAll("\r","");
        key = key.replaceAll("\n","");
        return head + key;
    }

    /**
     * Only this constructor sets mac, which register needs because registration is sent to that
     * address over the LAN.
     */
    public Driver(String mac,String did) {
        this.mac = mac;
        this.did = did;
    }

    /**
     * Leaves mac null, so instances built this way suit only messages that go to the WAN manager.
     */
    public Driver(String did) {
        this.did = did;
    }

    private String mac;

    ///////////////////HEAD/////////////////////////////////
    private static String head = "07";
    /**
     * Two-digit heads that prefix payload commands; send checks for 50 to choose the LAN path.
     */
    private static String HEAD_REGISTER = "50";//注册
    private static String HEAD_DOWNLOAD_RC = "51";//下载红外码
    private static String HEAD_SEND_CODE = "52";//发送红外码
    private static String HEAD_READ_RC_STATUS = "53";//查询红外码状态
    private static String HEAD_DELETE_RC = "54";//删除红外码
    //////////////////////////////////////////////////////////

    ////////////////////CMD///////////////////////////////////////
    static final String CHECK_VERSION = "2101";//检查版本
    static final String OTA_UPDATE = "2102";//固件升级
    static final String END_STUDY_CODE_IR = "1100";//结束学习红外
    static final String END_STUDY_CODE_433 = "1200";//结束学习433
    static final String INIT = "2003";//初始化
    static final String LIGHT_CLOSE = "1900";//关灯
    static final String LIGHT_OPEN = "1901";//开灯
    public static final String LIGHT_TEST = "1902";//呼吸灯
    static final String STUDY_CODE_IR = "1101";//学习红外
    static final String STUDY_CODE_433 = "1201";//学习433
    static final String DEVICE_INFO = "2301";//设备信息
    static final String DEVICE_POWER = "2701";//电量信息
    static final String VOICE_INFO = "4301";//语音库信息
    static final String VOICE_OTA_UPDATE ="4302";//更新语音库

    //////////////////////////////////////////////////////////


    public void checkVersion() {
        send(CHECK_VERSION);
    }

    public void update() {
        send(OTA_UPDATE);
    }

    public void updateVoice() {
        send(VOICE_OTA_UPDATE);
    }


    public void init() {
        send(INIT);
    }

    public void study() {
        send(STUDY_CODE_IR);
    }

    public void stopStudy() {
        send(END_STUDY_CODE_IR);
    }

    public void register() {
        // The credentials are joined as a query-style string, encoded with YKTools mode 5 and
        // prefixed with 50, which makes send use the LAN.
        String value = "appId=" + Calvirio.APP_ID + "&appSecret=" + Calvirio.APP_SECRET;
        YKTools tools = new YKTools();
        value = tools.encode(5, value);
        send(HEAD_REGISTER+value);
    }

    public void downCtrl(String uri){
        YKTools tools = new YKTools();
        uri = tools.encode(5, uri);
        send(HEAD_DOWNLOAD_RC+uri);
    }

    public void light(boolean open) {
        send(open ? LIGHT_OPEN : LIGHT_CLOSE);
    }

    public void lightTest(){
        send(LIGHT_TEST);
    }

    // Registration goes over the LAN, everything else over MQTT
    void send(String message) {
        // The match is on the prefix, so any message whose text begins with 50 goes to the LAN
        // manager.
        if (message.startsWith("50")) {
            LANManager.instanceLANManager().send(mac, message);
        } else {
            WANManager.instanceWANManager().publishMessage("down/" + did, message);
        }
    }

    public void deviceInfo(){
        send(DEVICE_INFO);
    }

    public void devicePower(){
        send(DEVICE_POWER);
    }

    public void downloadRc(String id,String down){
        String result  = new Gson().toJson(new HardDownloadRc(id,down));
        YKTools tools = new YKTools();
        result = tools.encode(5, result);
        send(HEAD_DOWNLOAD_RC+result);
    }

    public void sendCode(String id,int ext){
        // ext goes into the JSON as its decimal string; the JSON is then encoded and prefixed with
        // 52.
        String result = new Gson().toJson(new HardSendCode(id, ext + ""));
        YKTools tools = new YKTools();
        result = tools.encode(5, result);
        send(HEAD_SEND_CODE+result);
    }

    public void readRcStatus(String id,int type){
        String result = new Gson().toJson(new HardRcStatus(id, type));
        send(HEAD_READ_RC_STATUS+result);
    }

    public void deleteRc(String id){
        // Passes the fixed value 01 with the id, then encodes the JSON under head 54.
        String result = new Gson().toJson(new HardDeleteRc(id, "01"));
        YKTools tools = new YKTools();
        result = tools.encode(5, result);
        send(HEAD_DELETE_RC+result);
    }

    public void voiceInfo(){
        send(VOICE_INFO);
    }

    public void setVoice(String data){
        // Raw heads 44 and 46 have the caller's data appended without encoding, and both go over
        // the WAN path.
        send("44"+data);
    }

    public void setKeepAlive(String type){
        send("46"+type);
    }
}
