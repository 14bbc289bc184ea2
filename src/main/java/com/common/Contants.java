/*
 * Holds the app's shared constants and mutable global state: feature switches, Handler message and
 * request codes, Intent extra keys, device-type codes, device model strings, and a few helpers for
 * language and device names. isZh sets APP_LANGUAGE from the locale, and getAppLanguage reads it,
 * so getAppLanguage returns the default "zh-cn" until isZh has run. getDeviceName first tries the
 * device's own alias, then the alias stored in the LitePal table for the same MAC. If neither is
 * found, it falls back to getNameByModel, which maps a model string to a localized resource name.
 */
package com.common;

import android.content.Context;
import android.text.TextUtils;

import com.norvelor.live.R;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.model.emuns.MatchRemoteControlResult;

import et.song.tg.face.ITg;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * Every member is static, so the class is used as a global namespace and every reader and writer
 * of the non-final fields shares the same value.
 */
public class Contants {
    /**
     * Starts as null and is only replaced by assignment from other code, so readers must check for
     * null before using it.
     */
    public static MatchRemoteControlResult result = null;
    public static boolean IS_MR;
    public static boolean IS_REVERSE;
    public static final String ACTION_SHORTCUT = "android.intent.action.CREATE_SHORTCUT";
    public static final String ACTION_SYNC_RC = "android.intent.action.SYNC_RC";

    public static String clientid;
    public static final String STRING_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    /**
     * Because it is a HashSet, adding a string that is already present leaves the set unchanged.
     * It is not synchronized, so any access from more than one thread needs outside coordination.
     */
    public static Set<String> uploadSet = new HashSet<>();
    public static boolean isBusiness = false;
    public static boolean isSortByName = false;
    public static int TID = 0;


    /**
     * Feature switches declared static final with constant values are compile-time constants.
     * Changing one takes effect only after a rebuild, unlike the non-final flags further down.
     */
    public static final boolean IS_FACTORY_VERSION = false;
    public static final boolean IS_CTRL_BG = false;
    public static final boolean IS_SP_Device = false;
    public static final boolean IS_NEED_UID = true;
    //开关/////////////////////////////////////////////////////////////////////////
    public static final boolean IS_SP = false;

    public static final boolean IS_MQTT = false;

    public static final boolean IS_UDP = false;

    /**
     * Unlike the final switches above, this flag can be reassigned while the app runs.
     */
    public static boolean IS_DUBUG = true;
    public static final String TAOBAO_PK_NAME = "com.taobao.taobao";
    /**
     * appId and appSecret start with the same text as SDK_APP_ID and SDK_APP_SECRET below. Because
     * they are not final, they can be reassigned at runtime while the final copies stay fixed.
     */
    public static String appId = "YOUR_SDK_APP_ID";
    public static String appSecret = "YOUR_SDK_APP_SECRET";
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_TAG = "YOUR_APP_ID";
    public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
    public static final String SDK_APP_SECRET = "YOUR_SDK_APP_SECRET";
    public static final String SecretKey = "YOUR_SECRET_KEY";
    public static boolean IS_PROVIDER_2 = true;//新旧Provider处理

    public static boolean IS_MATCHING = false;//是否处于匹配中

    public static boolean IS_EDIT_MODE = false;

    //是否处于学习模式
    public static boolean IS_STUDY = false;
    public static boolean IS_IR = true;
    public static boolean IS_GIZ = false;
    public static String lastString = "";
    public static int M_DRIVER_TYPE = 0;
    public static int POSITION = 0;
    public static String MAC = "";
    public static String DID = "";
    public static String MESSAGE_ID = "";

    public static final int IMAGE_TAG_HORIZONTAL = 0;
    public static final int IMAGE_TAG_VERTICAL = 1;
    /**
     * The learning codes sit in the 1000 range, with PROCESS2 at 1005 between them. Their values
     * are distinct, so a Handler can switch on them without collisions.
     */
    public static final int LEARN_START = 1000;
    public static final int LEARN_STOP = 1001;
    public static final int LEARN_SUCCESS = 1002;
    public static final int LEARN_FAIL = 1003;
    public static final int LEARN_DEVICE_LEARNING = 1006;
    public static final int SHOW = 1;
    public static final int PROCESS2 = 1005;

    /**
     * The generic message codes run from 1 to 6. They overlap with other small codes in this
     * class, such as SHOW and MESSAGE_STATE_CHANGE, so they are only distinguishable within a
     * single Handler.
     */
    public static final int HANDLER_MSG_WHAT_ONE = 1;
    public static final int HANDLER_MSG_WHAT_TWO = 2;
    public static final int HANDLER_MSG_WHAT_THREE = 3;
    public static final int HANDLER_MSG_WHAT_FOUR = 4;
    public static final int HANDLER_MSG_WHAT_FIVE = 5;
    public static final int HANDLER_MSG_WHAT_SEX = 6;

    /**
     * Several constants share a value: NOSQL, HOME_UPDATE, GETED_MESSAGE and CONNECT_FAILED are
     * all 0, and NOCUSTOM and NOSHOW are both -1. Mixing them in one switch would make their case
     * labels identical.
     */
    public static final int NOSQL = 0;
    public static final int HOME_UPDATE = 0;
    public static final int CUSTOM = 1;
    public static final int DELETE = 2;
    public static final int EDIT_TO_HOME_RUN = 1102;
    /**
     * 0x0FF is 255 in decimal.
     */
    public static final int TIME_OUT = 0x0FF;
    public static final int EDIT_TO_ADD_RUN = 1108;
    public static final int EDIT_TO_ADD_AREA = 1109;
    public static final int NOCUSTOM = -1;
    public static final int NOSHOW = -1;
    public static final int SHOW_C = 2;
    public static final int EDIT_SORT = 1110;
    public static final String TOAST = "toast";
    public static long lastTime;

    public static final int GETED_MESSAGE = 0;
    public static final int CONNECT_FAILED = 0;
    public static final int CONNECT_SUCCESSED = 1;
    public static final int BELONG_TO_ACTIVITY = 1;
    public static final int FLAG_FROM_VOD = 1;
    public static final String FLAG = "flag";

    public static final int SWITCH_ON = 2013;
    public static final int SWITCH_OFF = 2014;
    public static final int SWITCH_EXCEPTION = 2015;
    public static final int SWITCH_SUCCESS = 2016;

    /**
     * Message types sent from the BluetoothRcService Handler
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * These Handler codes are 1, 2, 4 and 5. They must not be confused with the Intent request
     * codes, where REQUEST_ENABLE_BT is also 2.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    public static final int CCTV = 1103;
    public static final int STARTV = 1104;
    public static final int NATIVEPLACE = 1105;
    public static final int RESTS = 1106;
    public static final int HIGH_DEFINITION = 1107;

    /**
     * 10000 sits next to DATA_EMPTY_CODE, which is 10001. Keep new codes in this range distinct
     * from both.
     */
    public static final int DOWNLOAD_REMOTECONTROL = 10000;//从服务器下载红外数据
    public static final int DOWNLOAD_REMOTECONTROL_DATA = 106;

    /**
     * Intent request codes
     */
    public static final int REQUEST_ENABLE_BT = 2;
    public static final int OPEN_CAPTURE = 8;//红外匹配打开摄像头

    /**
     * The device-type codes defined here are 0 to 8, 11 to 13, and later 14 and 15. No constant in
     * this class uses 9 or 10.
     */
    public static final int DEVICE_TYPE_IR_INNER = 0;
    public static final int DEVICE_TYPE_CTRL1 = 1;
    public static final int DEVICE_TYPE_CTRL2 = 2;
    public static final int DEVICE_TYPE_APPLE_V1 = 3;
    public static final int DEVICE_TYPE_BLUE = 4;
    public static final int DEVICE_TYPE_APPLE_V2 = 5;
    public static final int DEVICE_TYPE_SUPER_SWITCH = 6;
    public static final int DEVICE_TYPE_ZHEJIANG_V1 = 7;
    public static final int DEVICE_TYPE_ZHEJIANG_V2 = 8;

    //新万能遥控器
    public static final int DEVICE_TYPE_YK_SW = 13;//YKK-1011-SW
    public static final int DEVICE_TYPE_YK_APPLE_V1 = 11;//YKK-1011-RF    小苹果
    public static final int DEVICE_TYPE_YK_AIR = 12;//YKK-1011-G      空调伴侶

    //新万能遥控器 包括YK3和YKK 1011 G/W和1011-RF
    public static final String BLE_3 = "YK3";
    public static final String BLE_5 = "YK5";
    public static final String SP_PK = "YOUR_SP_PRODUCT_KEY";
    public static final String APPLE_V1 = "YOUR_APPLE_V1_PRODUCT_KEY";
    public static final String APPLE_V2 = "YOUR_APPLE_V2_PRODUCT_KEY";

    /**
     * Several of these strings equal the S_YKK constants further down. APPLE_SN matches S_YKK1011,
     * APPLE6_SN matches S_YKK_1011_SW, and APPLE11_SN matches S_YKK1011_RF, so a change to one
     * should be mirrored in the other.
     */
    public static final String APPLE3_SN = "YKK-1011-G";//3代
    public static final String APPLE5_SN = "YKK-1011-RF-G";//5代
    public static final String APPLE6_SN = "YKK-1011-SW";//6代：超级apple
    public static final String APPLE11_SN = "YKK-1011-RF";//小苹果
    public static final String APPLE_SN = "YKK-1011";//标准版苹果

    public static String curTName = "";
    public static String curBName = "";
    public static long CHECK_SP_TIME = 0;

    public static final int DEVICE_TYPE_YK_OTHER = 14;
    public static final int DEVICE_TYPE_BLE5 = 15;

    public static final String FORM_CHANNEL_HOME = "isChannelHome";
    public static final String VERSION = "version";
    public static final int DATA_EMPTY_CODE = 10001;
    public static final String CHANNEL_ID = "channelId";
    public static final String CHANNEL_ICON = "channelIcon";
    public static final String CHANEEL_NAME = "channelName";
    public static final String CHANEEL_REMOTE_CONTROL_NUMBER = "channelRemoteControlNumber";
    public static final String CHANEEL_PROGRAM_ID = "channelProgramId";
    public static final String CHANEEL_PROGRAM_EPG_ID = "channelProgramEPGId";
    public static final int CHANNEL_HONE_DATA_CURRENT_ITEM = 104;
    public static final String USER_INFO_USER_COOKID = "userCookId";
    public static final String CHANNEL_PROGRAM_NAME = "channelProgramName";
    public static final String CHANNEL_PROGRAM_TIME = "channelProgramTime";

    public static final String PLAY_HOT_KEY = "TAGINFO";
    public static final String CID = "cid";
    public static final String BARCODE_CONTENT = "barcodeContent";

    public static final String EVENT_USB_INSERT = "intent_action_usb_inserted";
    public static final String SP_DEVICE = "SP_DEVICE";
    public static final String SWITCH_TABHOST = "com.pelvilix.live.switchtabhost";
    public static final String PF_PRO = "rf_pro";
    public static final String TEMP_IMAGES_LOCATION = "/sdcard/pelvilix/images/";

    public static final String S_COLOR_TEMP = "colortemp";
    public static final String S_LIGHTNESS = "lightness";
    public static final String S_PUSH_CID = "pushCid";
    public static final String S_RECEIVE_MODE = "receiveMode";

    public static boolean isLogin = false;

    /**
     * getNameByModel uses these same texts as literal case labels rather than referring to the
     * constants. Editing a value here does not change the matching in that switch, so the two must
     * be kept in step by hand.
     */
    public static final String S_YKK1 = "YKK_1.0";
    public static final String S_YKK1005 = "YKK-1005";
    public static final String S_YKK1006 = "YKK-1006";
    public static final String S_YKK1007 = "YKK-1007";
    public static final String S_YKK1008 = "YKK-1008";
    public static final String S_YKK1009 = "YKK-1009";
    public static final String S_YKK1011 = "YKK-1011";
    public static final String S_YKK_1011_SW = "YKK-1011-SW";
    public static final String S_YKK1013 = "YKK-1013";
    /**
     * S_YKK1014 holds "YKK-1014-RF" and S_YKK1014_RF holds "YKK-1014". getNameByModel gives both
     * texts the same display name.
     */
    public static final String S_YKK1014 = "YKK-1014-RF";
    public static final String S_YKK_AC_10 = "YKK-DS10A";
    public static final String S_YKK_AC_16 = "YKK-DS16A";
    public static final String S_YKK1013_RF = "YKK-1013-RF";
    public static final String S_YKK1014_RF = "YKK-1014";
    public static final String S_YKK1011_RF = "YKK-1011-RF";
    public static final String S_YKK_AC = "YKK_AC";
    public static final String S_YKK_AC_10_RF = "YKK-DS10A-RF";
    public static final String S_YKK_AC_16_RF = "YKK-DS16A-RF";

    public static String ONE_KEY = "key1";


    public static boolean isNeedRefresh = true;
    public static boolean isRet = false;
    public static boolean isNeedRefreshRemoteStatus = false;
    public static boolean isCanRipple = true;
    public static boolean isHome = false;
    public static boolean isMove = false;
    public static int LIST_SIZE = 0;
    public static int VE = 0;
    public static String DRIVER_TYPE = "";

    public static int ROOM_ID = 1;
    public static String ROOM_NAME = "";

    public static ITg mTg;

    public static String CAPTURE_RESULT = "";

    public static int CAPTURE_RESULT_TYPE = -1;
    //-1：无效状态，0.KEYCX，1.MAC
    public static String SET_NAME_RESULT = "";//设备匹配确认界面---翻译后的备注名字，数据返回时的标志
    /**
     * A fixed marker string. Other code can compare a stored name against it or search for it
     * inside a stored name.
     */
    public static String SET_NAME_UPDATE_TAG = "&update(!)";//设备未完成添加但可能做过备注

    public static final String LOGIN_TYPE = "login_type";//0新浪，1微信，2QQ，3qqClient
    // values have to be globally unique
    public static final String BROADCAST_UPDATE_PROGRAM_INTERACT
            = "pelvilix.update.interact";
    public static final String BROADCAST_UPDATE_PROGRAM_DETAILS
            = "pelvilix.update.details";
    public static final String BROADCAST_UPDATE_WEIBO
            = "pelvilix.update.weibo";

    public static final String LOGIN_PAGE_FROM_USER_DETAILS
            = "loginPageFromUserDetails";
    public static final String LOGIN_PAGE_FROM_PROGRAM_DETAILS
            = "loginPageFromProgramComment";
    public static final String LOGIN_PAGE_FROM_PROGRAM_INTERACT
            = "loginPageFromInteract";
    public static final String LOGIN_SUCCESS = "loginSuccess";
    public static final String LOGIN_PAGE_FROM = "loginPageFrom";

    public static final String LOGIN_FORWARD_HOME_PAGE = "loginFromHome";
    public static final String LOGIN_PAGE_FROM_HOMEPAGE = "loginPageFromHomePage";
    public static final String LOGIN_PAGE_FROM_BARCODE = "loginPageFromBarcode";

    public static String WEIBO_CONSUMER_KEY = "YOUR_WEIBO_CONSUMER_KEY";
    public static String WEIBO_CONSUMER_SECRET = "YOUR_WEIBO_CONSUMER_SECRET";
    public static String VERSION_2_PK = "YOUR_APPLE_V2_PRODUCT_KEY";
    public static String ZHE_JIANG_PK = "YOUR_ZHE_JIANG_PRODUCT_KEY";
    public static String ZHE_JIANG_PRO_PK = "YOUR_ZHE_JIANG_PRO_PRODUCT_KEY";
    public static String TENCENT_OAUTH_CONSUME_KEY = "YOUR_TENCENT_OAUTH_CONSUMER_KEY";
    public static String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID";
    public static String TENCENT_OAUTH_CONSUMER_SECRET = "YOUR_TENCENT_OAUTH_CONSUMER_SECRET";

    public static final int DLG_TITLE_TEXT_SIZE = 18;
    public static final int NOR_TEXT_SIZE = 14;
    public static int itemHigt = 0;
    public static final int APP_CALVIRIO_VERSION = 0;
    public static final int APP_SZTV_VERSION = 20;
    public static final int APP_LANMU_VERSION = 30;
    public static final int APP_CTR_VERSION = 40;

    public static final String PROGRAM_LANMU_ID = "programLanmuId";

    public static final String PROGRAM_DEFAULT_TAB = "tab";
    public static String SHOW_NAME = "";

    public static boolean isEmbedYoumeny = false;
    public static String nameKey = "";
    public static final String APP_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * This must stay an int, as its own comment requires.
     */
    public static int APP_VERSION = 0;//必须是整数
    public static String APP_RELEASE_VERSION = "false";//控制是否显示控制台
    public static final String URL = "adLink";
    public static String APP_UID = "";
    public static int APP_DATABASE_VERSION = 1;
    public static final String YK_VERSION = "yk_version";
    public static boolean IS_CONFIG = false;


    public static String SUB_PROVIDE = "480";
    public static int SUB_AREAID = 212;

    public static int LANMU_ID = 895;
    public static int MENULIMIT = -1;
    public static int NCTVLIMIT = 1;

    public static final String IS_SWITCH_DEVICE = "is_switch_device";

    public static final String TYPE_SINA = "sina";
    public static final String TYPE_WX = "wx";
    public static final String TYPE_QQ = "qq";
    public static final String TYPE_QQC = "qqc";

    public static final String VOICE_VERSION = "VoiceVersion";
    public static String DEVICE_TYPE = "deviceType";
    public static final String TVO_PROGRAM_EP_ID = "tvoProgramepid";
    public static final String TVO_EPG_IMG = "tvo_epg_img";
    public static final String TVO_EPG_NAME = "tvo_epg_name";
    public static final String TV_OPTION_KEY = "TV_OPTION";

    public static boolean YOUMENG_UPDATE_PROMPT = true;
    public static String APP_LANGUAGE = "zh-cn";
    public static String EN = "en";
    /**
     * A single comma-separated string, so callers must split it on commas to get the individual
     * entries.
     */
    public static String COLUMN_TEMPLATE = "gztv,nbtv,fjtv,sztv,hbzy";
    public static int SELECT_DURATION = 3600;
    public static String REFRESH_DATA = "REFRESH_DATA";

    /**
     * Maps any value ending in "zh" to "zh-cn" and returns everything else unchanged. For example,
     * "zh" becomes "zh-cn", while "zh-tw" and "en" are returned as they are. Before isZh runs, the
     * field already holds "zh-cn".
     */
    public static String getAppLanguage() {
        if (APP_LANGUAGE.endsWith("zh")) {
            return "zh-cn";
        }
        return APP_LANGUAGE;
    }

    /**
     * Updates APP_LANGUAGE from the system locale and reports whether it is Chinese.
     */
    public static boolean isZh(Context context) {
        // getLanguage returns the default locale's language code, such as "zh" or "en". Any code
        // not containing "zh" is collapsed to "en", so languages other than Chinese all end up as
        // "en".
        APP_LANGUAGE = Locale.getDefault().getLanguage();
        if (!APP_LANGUAGE.contains("zh")) {
            APP_LANGUAGE = EN;
        }
        // This check reads the country from the context's configuration, not the language, and it
        // runs after the English fallback. As a result, an English locale with country "TW" still
        // becomes "zh-tw" and the method returns true. A null context skips the check.
        if (context != null && "TW".equals(context.getResources().getConfiguration().locale.getCountry())) {
            APP_LANGUAGE = "zh-tw";
        }
        // After the steps above, APP_LANGUAGE is "zh", "zh-tw" or "en", so this returns true for
        // the first two.
        return APP_LANGUAGE.contains("zh");
    }

    /**
     * Checks only the country, not the language, so a locale such as en_CN returns true. The
     * context is dereferenced without a null check, so it must not be null.
     */
    public static boolean isSimpleZh(Context context) {
        return "CN".equals(context.getResources().getConfiguration().locale.getCountry());
    }

    /**
     * Returns the display name for a device model; rf is "1" for RF-capable variants.
     */
    public static String getNameByModel(Context context, String model, String rf) {
        // Switching on a null model throws a NullPointerException. An unknown model yields an
        // empty string, not null. Comparing rf with "1".equals means a null or other rf value is
        // treated as the non-RF variant.
        String name;
        switch (model) {
            // "YKK_1.0" is the only little-apple model whose name depends on rf. "1" selects the
            // little_apple11 name, and any other value selects little_apple.
            case "YKK_1.0":
                name = "1".equals(rf) ? context.getString(R.string.little_apple11)
                        : context.getString(R.string.little_apple);
                break;
            case "YKK-1011":
                name = context.getString(R.string.little_apple);
                break;
            case "YKK-1013":
                name = context.getString(R.string.big_apple);
                break;
            case "YKK-1005":
                name = context.getString(R.string.yk_1005_socket);
                break;
            case "YKK-1006":
                name = context.getString(R.string.yk_1006_strip);
                break;
            case "YKK-1013-RF":
                name = context.getString(R.string.big_apple_rf);
                break;
            // Two model texts fall through to one case, so "YKK-1014-RF" and "YKK-1014" show the
            // same name.
            case "YKK-1014-RF":
            case "YKK-1014":
                name = context.getString(R.string.big_apple_switch_rf);
                break;
            case "YKK-1011-SW":
                name = context.getString(R.string.cjyk);
                break;
            case "YKK-1011-RF":
                name = context.getString(R.string.little_apple11);
                break;
            // "YKK_AC" shares the 10A branch. Both pick the RF or non-RF 10A name from rf, while
            // the explicit "-RF" models below always use the RF name whatever rf holds.
            case "YKK_AC":
            case "YKK-DS10A":
                name = "1".equals(rf) ? context.getString(R.string.ac_partner10_rf)
                        : context.getString(R.string.ac_partner10);
                break;
            case "YKK-DS16A":
                name = "1".equals(rf) ? context.getString(R.string.ac_partner16_rf)
                        : context.getString(R.string.ac_partner16);
                break;
            case "YKK-DS10A-RF":
                name = context.getString(R.string.ac_partner10_rf);
                break;
            case "YKK-DS16A-RF":
                name = context.getString(R.string.ac_partner16_rf);
                break;
            // Returning an empty string lets callers display or compare the result without a null
            // check.
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * Returns the device alias (own or stored under the same MAC), falling back to the model name.
     * With modelNameOnly set, the alias is ignored.
     */
    public static String getDeviceName(Context context, YkDevice device, boolean modelNameOnly) {
        // The stored-alias lookup runs only when modelNameOnly is false, the YkDevice table has at
        // least one row, and the device has a non-empty MAC. DataSupport.count is evaluated before
        // the null and MAC checks, so a count query runs even when device is null.
        if (!modelNameOnly && DataSupport.count(YkDevice.class) != 0 && device != null && !TextUtils.isEmpty(device.getMac())) {
            if (!TextUtils.isEmpty(device.getAlias())) {
                return device.getAlias();
            }
            // Takes the first stored row with the same MAC. This lets a device object built
            // without an alias still show the alias the user saved earlier. For example, if the
            // device's alias is empty, its MAC is "AA", and the stored alias is "Bedroom", the
            // method returns "Bedroom".
            YkDevice savedDevice = DataSupport.where("mac = ?", device.getMac()).findFirst(YkDevice.class);
            if (savedDevice != null && !TextUtils.isEmpty(savedDevice.getAlias())) {
                return savedDevice.getAlias();
            }
        }
        // The code reaches this point when the alias lookup was skipped or found nothing. A null
        // device ends with an empty string.
        String nameByModel;
        if (device != null) {
            // With modelNameOnly set, both the device's own alias and any stored alias are
            // ignored, and only the model name is returned.
            if (modelNameOnly) {
                return getNameByModel(context, device.getName(), device.getRf());
            }
            // This catches a device that has an alias but no MAC, or arrives while the table is
            // empty. Its own alias still takes priority over the model name here.
            if (!TextUtils.isEmpty(device.getAlias())) {
                return device.getAlias();
            }
            // The final fallback. For example, a device named "YKK-1013" with no alias anywhere
            // gets the big_apple string, and an unknown model name gets an empty string.
            nameByModel = getNameByModel(context, device.getName(), device.getRf());
        } else {
            nameByModel = "";
        }
        return nameByModel;
    }
}
