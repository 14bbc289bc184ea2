/*
 * Drives a remote-control device over the WAN link. Most commands end up as a string that
 * send(String) publishes through WANManager to the topic "down/" + did. Remote-control items that
 * carry a rid go through the Calvirio SDK instead. Raw codes are framed by send(int, String),
 * which picks a head from the code's prefix, codeType and algorithmType and AES-encrypts the body.
 * An internal Handler spreads batches over time, and isSending rejects new batches until the last
 * queued item has run. setDid also writes the global Contants.DID, which the SDK path reads, so
 * setMacAndDid or setCustObj must supply an id before anything can be sent.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.Contants;
import com.google.gson.Gson;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.AppRegister;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

public class DriverYK extends Devices {

    private Context mContext;

    private String did;
    private String address;
    private String mac = "";
    private boolean is433 = false;
    private boolean isLan = true;

    /**
     * Set when a batch is queued and cleared only when the message tagged with FINISH_TAG is
     * handled, so the two batch sendCMD overloads drop any call made while a batch is still
     * pending.
     */
    private boolean isSending = false;
    /**
     * Stored in Message.arg2 of the last queued item only, so the handler knows when to clear
     * isSending.
     */
    private int FINISH_TAG = 99;

    /**
     * Returns true for an empty or null version and for any exact, case-sensitive match against a
     * VoiceVersion key such as "qyv1". Every other string, for example "qyv2", counts as not old.
     */
    public static boolean isOldVersion(String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        VoiceVersion[] versions = VoiceVersion.values();
        for (VoiceVersion voiceVersion : versions) {
            if (voiceVersion.getKey().equals(version)) {
                return true;
            }
        }
        return false;
    }

    private DriverYK() {
    }

    public String getStudyCode() {
        return studyCode;
    }

    public void setStudyCode(String studyCode) {
        this.studyCode = studyCode;
    }

    String studyCode;

    RemoteControl control;

    public void setControl(RemoteControl control) {
        this.control = control;
    }

    private static DriverYK driverYK;

    public DriverYK setLan(boolean lan) {
        isLan = lan;
        return this;
    }

    /**
     * Builds a query frame. YK_PRO, a length-like number, the decimal bit and rcNum are
     * concatenated, the result is AES-encrypted with CR and LF stripped, and a two-character head
     * is prefixed: "08" for type "23" and "07" for any other type. The log line shows the head
     * plus the unencrypted text.
     */
    public static String getQueryCode(int bit, String rcNum, String type) {
        String head;
        switch (type) {
            case "23":
                head = "08";
                break;
            default:
                head = "07";
                break;
        }

        // Grows by 6 per bit above 1; for example bit 1 gives 13 and bit 3 gives (3-1)*6+13 = 31,
        // inserted as decimal text.
        int num = (bit - 1) * 6 + 13;
        String s = YK_PRO + num + "FFFE010" + bit + "00" + rcNum + "0401";
        String code = head + AES.aesEncrypt3(s).replaceAll("\r", "").replaceAll("\n", "");
        Logger.e("getQueryCode", head + s);

        return code;
    }

    public void set433(boolean is433) {
        this.is433 = is433;
    }

    public DriverYK(Context mContext) {
        this();
        this.mContext = mContext;
    }

    /**
     * Does nothing unless both arguments are non-empty, so a half-filled pair never overwrites the
     * stored ids. The connection status is refreshed from WANManager only when its instance
     * exists.
     */
    public void setMacAndDid(String mac, String did) {
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(did)) {
            this.mac = mac;
            this.did = did;
            setDid(did);
            if (WANManager.instanceWANManager() != null) {
                setConnStatus(WANManager.instanceWANManager().isDidOnline(did) ? 1 : 0);
            }
        }
    }

    /**
     * Runs queued batch items one at a time through the single-item sendCMD. The tagged last item
     * clears isSending after it has been sent.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.obj != null) {
                    if (msg.obj instanceof RemoteControlData) {
                        sendCMD((RemoteControlData) msg.obj);
                        if (msg.arg2 == FINISH_TAG)
                            isSending = false;
                    }
                }
            }
        }
    };

    /**
     * Schedules each item mis milliseconds after the previous one. A null or empty list returns
     * without setting isSending.
     */
    @Override
    public void sendCMD(RemoteControl control, List<RemoteControlData> datas,
                        int mis) {
        if (isSending)
            return;
        if ((datas != null) && (datas.size() > 0)) {
            int index = 0;
            isSending = true;
            for (RemoteControlData remoteControlData : datas) {
                Message mes = handler.obtainMessage();
                // Attaching the control gives each item a rid whenever control is non-null, so the
                // single-item sendCMD routes it through the Calvirio SDK rather than the raw-code
                // path.
                remoteControlData.setRid(control);
                mes.obj = remoteControlData;

                if (datas.size() - 1 == index)
                    mes.arg2 = FINISH_TAG;

                // Index 0 goes out at once; with mis = 300 and three items the delays are 0, 300
                // and 600 ms, and only the third carries FINISH_TAG.
                long delayMills = (long) mis * index++;

                handler.sendMessageDelayed(mes, delayMills);

            }
        }
    }

    /**
     * Same scheduling as the overload above, but items keep whatever rid they already had.
     */
    @Override
    public void sendCMD(final List<RemoteControlData> mDatas, int mis) {
        if (isSending)
            return;
        if ((mDatas != null) && (mDatas.size() > 0)) {
            int index = 0;
            isSending = true;
            for (RemoteControlData remoteControlData : mDatas) {
                Message mes = handler.obtainMessage();
                mes.obj = remoteControlData;

                if (mDatas.size() - 1 == index)
                    mes.arg2 = FINISH_TAG;

                long delayMills = (long) mis * index++;

                handler.sendMessageDelayed(mes, delayMills);

            }
        }
    }

    @Override
    public boolean sendCMD(byte[] cmd) {
        return false;
    }

    /**
     * Items with a rid go through the Calvirio SDK using the global Contants.DID rather than
     * this.did. getRcSBType must parse as an integer, or Integer.valueOf throws. Items without a
     * rid fall back to their raw value; an empty value returns false.
     */
    @Override
    public boolean sendCMD(RemoteControlData remoteControlData) {
        if ((remoteControlData != null)
                && (remoteControlData.getRid() != null)) {
            Calvirio.instance().sendCmd(Contants.DID,
                    remoteControlData.getRid().getServerId(),
                    remoteControlData.getRcdKey(),
                    Integer.valueOf(remoteControlData.getRid().getRcSBType()));
            return true;
        } else {
            if (remoteControlData != null) {
                Logger.e("DriverYK", remoteControlData.getRcdValue());
                int algorithmType = remoteControlData.getAlgorithmType();
                String rcdValue_ = remoteControlData.getRcdValue();
                if (TextUtils.isEmpty(rcdValue_))
                    return false;

                // The result of send is not used, so any non-empty raw value makes this method
                // return true.
                if (send(algorithmType, rcdValue_)) ;
                return true;
            }
        }
        return false;
    }

    /**
     * Frames a raw code by its first two characters, encrypts the body with AES.aesEncrypt3 and
     * removes newlines from the cipher text. The return value is true only on the algorithmType 1
     * fallback path.
     */
    public boolean send(int algorithmType, String rcdValue_) {
        String check;
        String head;
        if (rcdValue_.startsWith("18") || rcdValue_.startsWith("19")) {
            // For "18"/"19" codes the head depends on codeType. A 433 code with algorithmType 1
            // gets "03" or "05", any other 433 code gets "04" or "06", and CODE_HW always gets
            // "1708".
            if (codeType == CodeType.CODE_433) {
                if (algorithmType == 1) {
                    head = rcdValue_.startsWith("18") ? "03" : "05";
                } else
                    head = rcdValue_.startsWith("18") ? "04" : "06";
            } else if (codeType == CodeType.CODE_HW) {
                head = "1708";
            } else {
                head = null;
            }

            // The two-character prefix is replaced with "01", so "18ABCD" is encrypted as
            // "01ABCD".
            check = "01" + rcdValue_.substring(2);
        } else if (rcdValue_.startsWith("07")) {
            check = rcdValue_.substring(2);
            // "07"-prefixed codes lose the prefix and get the static head "07" back outside the
            // encrypted part.
            head = DriverYK.head;
        } else if (rcdValue_.startsWith("22")) {
            check = rcdValue_.substring(2);
            head = "10";
        } else {
            // Codes with no recognised prefix are encrypted whole. algorithmType 1 sends them with
            // head "01"; any other type uses head "02".
            if (algorithmType == 1) {
                send("01" + AES.aesEncrypt3(rcdValue_).replaceAll("\n", ""));
                return true;
            }
            check = rcdValue_;
            head = "02";
        }
        send(head + AES.aesEncrypt3(check).replaceAll("\n", ""));
        return false;
    }

    /**
     * Switching on codeType throws NullPointerException if it has not been set. CODE_433 and
     * CODE_HW share the 433 study code, and the method reports true whatever was sent.
     */
    @Override
    public boolean startLearn(String category, String brand) {
        switch (codeType) {
            case CODE_433:
            case CODE_HW:
                send(STUDY_CODE_433);
                break;
            case CODE_IR:
                send(STUDY_CODE_IR);
                break;
            case CODE_OTHER:
                // CODE_OTHER needs rf_body; without it nothing is sent. The trailing "01" here and
                // "00" in learnStop start and stop learning.
                if (!TextUtils.isEmpty(rf_body)) {
                    send("15" + new YKTools().encode(5, rf_body + "01"));
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Mirrors startLearn with the matching stop codes and always returns 0.
     */
    @Override
    public int learnStop() {
        switch (codeType) {
            case CODE_433:
            case CODE_HW:
                send(END_STUDY_CODE_433);
                break;
            case CODE_IR:
                send(END_STUDY_CODE_IR);
                break;
            case CODE_OTHER:
                if (!TextUtils.isEmpty(rf_body)) {
                    send("15" + new YKTools().encode(5, rf_body + "00"));
                }
                break;
            default:
        }
        return 0;
    }

    /**
     * Passes the string through unframed and unencrypted, and reports false even when it was
     * published.
     */
    @Override
    public boolean sendCMD(String data) {
        send(data);
        return false;
    }

    @Override
    public void setStatus(int status) {

    }

    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public void setHandler(Handler handler) {

    }

    @Override
    public void reqConnDevice(Handler handler) {

    }

    @Override
    public void setConnStatus(int connStatus) {
        this.connStatus = connStatus;
    }

    @Override
    public int getConnStatus() {
        return connStatus;
    }

    @Override
    public boolean close() {
        return false;
    }

    @Override
    public boolean bCanUse() {
        return false;
    }

    public void checkVersion() {
        send(CHECK_VERSION);
    }

    public void update() {
        send(OTA_UPDATE);
    }

    public void init() {
        send(INIT);
    }

    public void info() {
        send(DEVICE_INFO);
    }

    /**
     * Sends the same literals as LIGHT_OPEN and LIGHT_CLOSE, unframed.
     */
    public void light(boolean open) {
        send(open ? "1901" : "1900");
    }

    public void mic(boolean open) {
        send(open ? "4701" : "4700");
    }

    public void lightTest() {
        send("1902");
    }

    public String getMac() {
        return mac;
    }

    public String getDid() {
        return did;
    }

    /**
     * An empty or null did clears only this instance's field; the global Contants.DID keeps its
     * previous value, and the SDK path in sendCMD keeps using it.
     */
    public DriverYK setDid(String did) {
        this.did = did;
        if (!TextUtils.isEmpty(did)) {
            Contants.DID = did;
        }
        return this;
    }

    /**
     * Reused by send(int, String) as the head for "07"-prefixed codes.
     */
    private static String head = "07";
    private static String zhCurEnd = "18FFAA010100AAAAAAAAAAAA";
    private static String switchEnd = "13FFFE010100AAAAAAAAAAAA";
    private static String HEAD_REGISTER = "50";
    public static final String YLT_PRO = "0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F";
    public static final String YBL_PRO = "0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F";
    public static final String YK_PRO = "0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F";

    static final String CHECK_VERSION = "2101";// 4
    static final String OTA_UPDATE = "2102";// 4
    static final String INIT = "2003";// 4
    public static final String DEVICE_INFO = "2301";// 4
    static final String LIGHT_OPEN = "1901";// 4
    static final String LIGHT_CLOSE = "1900";// 4
    static final String MIC_OPEN = "4701";// 4
    static final String MIC_CLOSE = "4700";// 4
    public static final String LIGHT_TEST = "1902";
    static final String STUDY_CODE_433 = "1201";
    static final String STUDY_CODE_IR = "1101";
    static final String END_STUDY_CODE_433 = "1200";
    static final String END_STUDY_CODE_IR = "1100";

    /**
     * Ignores its argument and only allows chained calls.
     */
    public DriverYK setIpAndPort(String ip) {
        return this;
    }

    /**
     * Serialises the host and port from LitePalUtils' app info to JSON, encodes it with YKTools
     * mode 5 and sends it behind HEAD_REGISTER "50".
     */
    public void register() {
        AppRegister ar = new AppRegister(LitePalUtils.getAppInfo().getHost(),
                LitePalUtils.getAppInfo().getPort());
        Gson gson = new Gson();
        String json = gson.toJson(ar);
        YKTools yk = new YKTools();
        String yktest = yk.encode(5, json);
        send(HEAD_REGISTER + yktest);
    }

    /**
     * Silently drops data while did is empty. With did "abc" the message goes to topic "down/abc".
     */
    public void send(String data) {
        if (TextUtils.isEmpty(did))
            return;
        WANManager.instanceWANManager().publishMessage("down/" + did, data);
    }

    public void send433(String code) {

    }

    /**
     * Only a String argument is used; it becomes the mac. An empty mac, a missing WANManager or a
     * mac with no known did sets status 0.
     */
    @Override
    public void setCustObj(Object obj) {
        if ((obj != null) && (obj instanceof String)) {
            mac = (String) obj;

            if (TextUtils.isEmpty(mac))
                setConnStatus(0);
            else {
                if (WANManager.instanceWANManager() != null) {
                    String did = WANManager.instanceWANManager().getDid(mac);
                    setDid(did);
                    Logger.e("m:" + mac + "  d_:" + getDid());
                    if (!TextUtils.isEmpty(did)) {
                        // 网络设备调用
                        YkDevice doubleGt = WANManager.instanceWANManager()
                                .getWanDevices(did);
                        // A device object that reports itself online wins. Otherwise status falls
                        // to 0 and is raised back to 1 only if WANManager still lists the did as
                        // online.
                        if (doubleGt != null && doubleGt.isOnline()) {
                            setConnStatus(1);
                        } else {
                            setConnStatus(0);

                            if (WANManager.instanceWANManager().isDidOnline(did))
                                setConnStatus(1);
                        }
                    } else setConnStatus(0);
                } else setConnStatus(0);
            }

        }
    }

    /**
     * Creates the shared instance lazily from the first context passed. Later calls return that
     * instance and ignore their context. The public constructor can still create separate
     * instances.
     */
    public static DriverYK instanceDriverYK(Context context) {
        if (driverYK == null)
            driverYK = new DriverYK(context);
        return driverYK;
    }

    public enum VoiceVersion {
        QY("qyv1"),
        TJ("tjv1"),
        QY_("qy_v1"),
        TJ_("tj_v1");

        private String key;

        VoiceVersion(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        /**
         * Changing a key alters the shared enum constant, so isOldVersion matches the new value
         * from then on, everywhere.
         */
        public void setKey(String key) {
            this.key = key;
        }
    }

}
