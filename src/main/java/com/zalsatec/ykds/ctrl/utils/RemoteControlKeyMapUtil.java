/*
 * Builds lookup tables that pair each key string of a device remote, taken from a key enum's
 * getKey(), with the string that the same-named constant of the matching ...CH enum returns. An
 * instance built with an int type code fills only the one table that the switch in
 * initRemoteControlDataKeyEnumsMap picks for that code, and every other device table stays null.
 * An instance built with a Context fills only the match-test table, which maps "<type>_<key>"
 * strings to drawable resource IDs looked up by name. The public init methods can be called later
 * to add or rebuild tables on the same instance. Every getter returns the live HashMap field, so
 * callers read and change the same objects this instance holds.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirConditionRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirMiniDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirMiniDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.CameraRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.CameraRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.LiangbaRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LiangbaRFDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LightRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.WaterHeaterRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.WaterHeaterRemoteControlDataKeyCH;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.HashMap;

/**
 * Holds one HashMap field per device family, plus the match-test map. Every device field starts
 * null and becomes non-null only when its init method runs, either from the switch during
 * construction or through a later direct call to a public init method. As a result, every getter
 * except getmMatchTestKeyMap can return null, and a caller has to know which getter belongs to the
 * type code it passed in. Nothing is static, so two instances never share tables.
 */
public class RemoteControlKeyMapUtil {

    // 机顶盒遥控器按键
    private HashMap<String, String> mSTBRemoteControlDataKeyMap;
    // 电视遥控器按键（电视）
    private HashMap<String, String> mTVemoteControlDataKeyMap;
    // DVD遥控器按键
    private HashMap<String, String> mDVDRemoteControlDataKey;
    // 投影仪遥控器按键
    private HashMap<String, String> mProjectorRemoteControlDataKey;
    // 电风扇遥控器按键
    private HashMap<String, String> mFannerRemoteControlDataKey;
    // 网络机顶盒
    private HashMap<String, String> mBoxRemoteControlDataKey;
    // 音响
    private HashMap<String, String> mAudioRemoteControlDataKey;
    // 空调遥控器按键
    private HashMap<String, String> mAirConditionRemoteControlDataKey;
    // 灯光控制
    private HashMap<String, String> mLightRemoteControlDataKey;
    // 扫地机器人
    private HashMap<String, String> mSweeperRemoteControlDataKey;
    // 空气净化器
    private HashMap<String, String> mAirPurifierRemoteControlDataKeyMap;
    // 摄像头
    private HashMap<String, String> mCameraRemoteControlDataKeyMap;
    // 热水器
    private HashMap<String, String> mWaterHeaterRemoteControlDataKeyMap;
    // RF遥控器按键
    private HashMap<String, String> mRfRemoteControlDataKeyMap;
    // 亮霸RF遥控器按键
    private HashMap<String, String> mLbRemoteControlDataKeyMap;



    // 遥控器匹配测试按键图标
    private HashMap<String, Integer> mMatchTestKeyMap = new HashMap<>();

    // AirMini遥控器按键
    private HashMap<String, String> mAirMiniRemoteControlDataKeyMap;

    /**
     * Fills at most one device table, the one the switch chooses for this type code. For example,
     * new RemoteControlKeyMapUtil(4) fills only the STB table, so getRemoteControlDataKeyEnumsMap
     * returns a map and getTVemoteControlDataKeyMap returns null. A code the switch does not list
     * leaves every device table null.
     */
    public RemoteControlKeyMapUtil(int type) {
        // No icons are loaded on this path, so mMatchTestKeyMap stays the empty map created at its
        // declaration and getmMatchTestKeyMap returns an empty map, not null.
        initRemoteControlDataKeyEnumsMap(type);
    }

    /**
     * Builds only the match-test icon table. The Context is used during this call to resolve
     * drawable names through ResourceManager and is not stored in any field, so the instance keeps
     * no reference to it after construction.
     */
    public RemoteControlKeyMapUtil(Context context) {
        // After this constructor every device key table is still null. The only way to give such
        // an instance a device table is to call one of the public init methods, for example
        // initBoxRemoteControlDataKeyMap; the private STB, TV, DVD, audio, projector and fan
        // builders are reachable only through the int constructor.
        initMatchTestKeyMap(context);
    }

    /**
     * Reached only from the switch for type codes 6 and 42, so both codes get the same table. It
     * enters twelve constant pairs, each key from FannerRemoteControlDataKey paired with the
     * same-named FannerRemoteControlDataKeyCH string. If two constants returned equal key strings,
     * the later put would replace the earlier value and the map would hold fewer than twelve
     * entries.
     */
    private void initFannerRemoteControlDataKey(){
        // Each builder starts from a new HashMap assigned to its field instead of clearing the old
        // one. Running a builder again therefore leaves any reference a caller got earlier from
        // the getter pointing at the previous map object.
        mFannerRemoteControlDataKey = new HashMap<String, String>();
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.FANSPEED.getKey(),
                FannerRemoteControlDataKeyCH.FANSPEED.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.OSCILLATION.getKey(),
                FannerRemoteControlDataKeyCH.OSCILLATION.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.MODE.getKey(),
                FannerRemoteControlDataKeyCH.MODE.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.TIMER.getKey(),
                FannerRemoteControlDataKeyCH.TIMER.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.LAMP.getKey(),
                FannerRemoteControlDataKeyCH.LAMP.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.ANION.getKey(),
                FannerRemoteControlDataKeyCH.ANION.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.MUTE.getKey(),
                FannerRemoteControlDataKeyCH.MUTE.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.POWER.getKey(),
                FannerRemoteControlDataKeyCH.POWER.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.COOL.getKey(),
                FannerRemoteControlDataKeyCH.COOL.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.POWEROFF.getKey(),
                FannerRemoteControlDataKeyCH.POWEROFF.getKey());
        // FANSPEED_ADD and FANSPEED_SUB are separate constants from FANSPEED, so each gets its own
        // entry and its own CH string, and a lookup with one of these key strings never returns
        // the FANSPEED value.
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.FANSPEED_ADD.getKey(),
                FannerRemoteControlDataKeyCH.FANSPEED_ADD.getKey());
        mFannerRemoteControlDataKey.put(FannerRemoteControlDataKey.FANSPEED_SUB.getKey(),
                FannerRemoteControlDataKeyCH.FANSPEED_SUB.getKey());

    }

    /**
     * Reached only from type code 5. It enters twenty-two ProjectorRemoteControlDataKey constants,
     * each paired with the same-named ProjectorRemoteControlDataKeyCH string: the navigation keys,
     * paired add/subtract keys for focus, volume and keystone, power, boot and playback keys.
     */
    private void initProjectorRemoteControlDataKey() {
        mProjectorRemoteControlDataKey = new HashMap<String, String>();

        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.OK.getKey(),
                ProjectorRemoteControlDataKeyCH.OK.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.UP.getKey(),
                ProjectorRemoteControlDataKeyCH.UP.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.DOWN.getKey(),
                ProjectorRemoteControlDataKeyCH.DOWN.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.LEFT.getKey(),
                ProjectorRemoteControlDataKeyCH.LEFT.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.RIGHT.getKey(),
                ProjectorRemoteControlDataKeyCH.RIGHT.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.FOCUS_ADD.getKey(),
                ProjectorRemoteControlDataKeyCH.FOCUS_ADD.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.FOCUS_SUB.getKey(),
                ProjectorRemoteControlDataKeyCH.FOCUS_SUB.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VOL_ADD.getKey(),
                ProjectorRemoteControlDataKeyCH.VOL_ADD.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.VOL_SUB.getKey(),
                ProjectorRemoteControlDataKeyCH.VOL_SUB.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.POWER.getKey(),
                ProjectorRemoteControlDataKeyCH.POWER.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.POWEROFF.getKey(),
                ProjectorRemoteControlDataKeyCH.POWEROFF.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.SIGNAL.getKey(),
                ProjectorRemoteControlDataKeyCH.SIGNAL.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.MENU.getKey(),
                ProjectorRemoteControlDataKeyCH.MENU.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.EXIT.getKey(),
                ProjectorRemoteControlDataKeyCH.EXIT.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.MUTE.getKey(),
                ProjectorRemoteControlDataKeyCH.MUTE.getKey());

        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PAUSE.getKey(),
                ProjectorRemoteControlDataKeyCH.PAUSE.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.LIGHTNESS.getKey(),
                ProjectorRemoteControlDataKeyCH.LIGHTNESS.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.PRE.getKey(),
                ProjectorRemoteControlDataKeyCH.PRE.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.NEXT.getKey(),
                ProjectorRemoteControlDataKeyCH.NEXT.getKey());

        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.KEYSTONE_ADD.getKey(),
                ProjectorRemoteControlDataKeyCH.KEYSTONE_ADD.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.KEYSTONE_SUB.getKey(),
                ProjectorRemoteControlDataKeyCH.KEYSTONE_SUB.getKey());
        mProjectorRemoteControlDataKey.put(ProjectorRemoteControlDataKey.BOOT.getKey(),
                ProjectorRemoteControlDataKeyCH.BOOT.getKey());
    }

    /**
     * Reached only from type code 3. The first twenty-two entries, OK through VOLUME_SUB, take
     * their value from DVDRemoteControlDataKeyCH, the same pattern as the other tables. The
     * entries after them, from ZERO to BOOT, are handled differently, as noted below.
     */
    private void initDVDRemoteControlDataKeyMap() {
        mDVDRemoteControlDataKey = new HashMap<String, String>();

        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.OK.getKey(),
                DVDRemoteControlDataKeyCH.OK.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.UP.getKey(),
                DVDRemoteControlDataKeyCH.UP.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.DOWN.getKey(),
                DVDRemoteControlDataKeyCH.DOWN.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.LEFT.getKey(),
                DVDRemoteControlDataKeyCH.LEFT.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.RIGHT.getKey(),
                DVDRemoteControlDataKeyCH.RIGHT.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MENU.getKey(),
                DVDRemoteControlDataKeyCH.MENU.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MUTE.getKey(),
                DVDRemoteControlDataKeyCH.MUTE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.POWER.getKey(),
                DVDRemoteControlDataKeyCH.POWER.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.REW.getKey(),
                DVDRemoteControlDataKeyCH.REW.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PLAY.getKey(),
                DVDRemoteControlDataKeyCH.PLAY.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FF.getKey(),
                DVDRemoteControlDataKeyCH.FF.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PRE.getKey(),
                DVDRemoteControlDataKeyCH.PRE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.STOP.getKey(),
                DVDRemoteControlDataKeyCH.STOP.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.NEXT.getKey(),
                DVDRemoteControlDataKeyCH.NEXT.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.MODE.getKey(),
                DVDRemoteControlDataKeyCH.MODE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.PAUSE.getKey(),
                DVDRemoteControlDataKeyCH.PAUSE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TITLE.getKey(),
                DVDRemoteControlDataKeyCH.TITLE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SWICTH.getKey(),
                DVDRemoteControlDataKeyCH.SWICTH.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.BACK.getKey(),
                DVDRemoteControlDataKeyCH.BACK.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TVPOWER.getKey(),
                DVDRemoteControlDataKeyCH.TVPOWER.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.VOLUME_ADD.getKey(),
                DVDRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.VOLUME_SUB.getKey(),
                DVDRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        // From here down to BOOT, both the key and the value come from the same
        // DVDRemoteControlDataKey constant, so each of these entries stores its key string as its
        // own value. If ZERO.getKey() returned a string s, the entry is s mapped to s.
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.ZERO.getKey(),
                DVDRemoteControlDataKey.ZERO.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.ONE.getKey(),
                DVDRemoteControlDataKey.ONE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.TWO.getKey(),
                DVDRemoteControlDataKey.TWO.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.THREE.getKey(),
                DVDRemoteControlDataKey.THREE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FOUR.getKey(),
                DVDRemoteControlDataKey.FOUR.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.FIVE.getKey(),
                DVDRemoteControlDataKey.FIVE.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SIX.getKey(),
                DVDRemoteControlDataKey.SIX.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SEVEN.getKey(),
                DVDRemoteControlDataKey.SEVEN.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.EIGHT.getKey(),
                DVDRemoteControlDataKey.EIGHT.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.NINE.getKey(),
                DVDRemoteControlDataKey.NINE.getKey());
        // SIGNAL follows the same pattern as the digits, so the DVD table's SIGNAL value is the
        // key string itself.
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.SIGNAL.getKey(),
                DVDRemoteControlDataKey.SIGNAL.getKey());
        mDVDRemoteControlDataKey.put(DVDRemoteControlDataKey.BOOT.getKey(),
                DVDRemoteControlDataKey.BOOT.getKey());


    }

    /**
     * Reached only from type code 13. There is no separate audio key enum: every entry reuses
     * DVDRemoteControlDataKey and DVDRemoteControlDataKeyCH constants, seventeen in all. Every key
     * string in this table is therefore also a key in the DVD table. REW, NEXT, MODE, PAUSE,
     * TITLE, TVPOWER, the digits and BOOT are not entered.
     */
    private void initAudioRemoteControlDataKeyMap() {
        mAudioRemoteControlDataKey = new HashMap<String, String>();

        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.OK.getKey(),
                DVDRemoteControlDataKeyCH.OK.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.UP.getKey(),
                DVDRemoteControlDataKeyCH.UP.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.DOWN.getKey(),
                DVDRemoteControlDataKeyCH.DOWN.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.LEFT.getKey(),
                DVDRemoteControlDataKeyCH.LEFT.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.RIGHT.getKey(),
                DVDRemoteControlDataKeyCH.RIGHT.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.MENU.getKey(),
                DVDRemoteControlDataKeyCH.MENU.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.MUTE.getKey(),
                DVDRemoteControlDataKeyCH.MUTE.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.POWER.getKey(),
                DVDRemoteControlDataKeyCH.POWER.getKey());
        // Here SIGNAL takes its value from DVDRemoteControlDataKeyCH, while the DVD table stores
        // the key string itself for SIGNAL. The audio and DVD tables can therefore return
        // different values for the same SIGNAL key.
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.SIGNAL.getKey(),
                DVDRemoteControlDataKeyCH.SIGNAL.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.PLAY.getKey(),
                DVDRemoteControlDataKeyCH.PLAY.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.FF.getKey(),
                DVDRemoteControlDataKeyCH.FF.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.PRE.getKey(),
                DVDRemoteControlDataKeyCH.PRE.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.STOP.getKey(),
                DVDRemoteControlDataKeyCH.STOP.getKey());

        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.SWICTH.getKey(),
                DVDRemoteControlDataKeyCH.SWICTH.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.BACK.getKey(),
                DVDRemoteControlDataKeyCH.BACK.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.VOLUME_ADD.getKey(),
                DVDRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mAudioRemoteControlDataKey.put(DVDRemoteControlDataKey.VOLUME_SUB.getKey(),
                DVDRemoteControlDataKeyCH.VOLUME_SUB.getKey());

    }

    /**
     * Reached only from type code 2. Some constants are put more than once: NICAM three times,
     * SLEEP twice and INFO three times. Every repeat uses the same key and the same value, so
     * HashMap keeps one entry for each, and the final map is the same as it would be with a single
     * put per constant.
     */
    private void initTVRemoteControlDataKeyMap() {
        mTVemoteControlDataKeyMap = new HashMap<String, String>();

        // Unlike the DVD table, the TV digit keys ZERO through NINE map to
        // TVRemoteControlDataKeyCH strings, not to their own key strings.
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ZERO.getKey(),
                TVRemoteControlDataKeyCH.ZERO.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ONE.getKey(),
                TVRemoteControlDataKeyCH.ONE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TWO.getKey(),
                TVRemoteControlDataKeyCH.TWO.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.THREE.getKey(),
                TVRemoteControlDataKeyCH.THREE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FOUR.getKey(),
                TVRemoteControlDataKeyCH.FOUR.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FIVE.getKey(),
                TVRemoteControlDataKeyCH.FIVE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SIX.getKey(),
                TVRemoteControlDataKeyCH.SIX.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SEVEN.getKey(),
                TVRemoteControlDataKeyCH.SEVEN.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.EIGHT.getKey(),
                TVRemoteControlDataKeyCH.EIGHT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NINE.getKey(),
                TVRemoteControlDataKeyCH.NINE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHANNEL_ADD.getKey(),
                TVRemoteControlDataKeyCH.CHANNEL_ADD.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHANNEL_SUB.getKey(),
                TVRemoteControlDataKeyCH.CHANNEL_SUB.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.VOLUME_ADD.getKey(),
                TVRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.VOLUME_SUB.getKey(),
                TVRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.OK.getKey(),
                TVRemoteControlDataKeyCH.OK.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.UP.getKey(),
                TVRemoteControlDataKeyCH.UP.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DOWN.getKey(),
                TVRemoteControlDataKeyCH.DOWN.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.LEFT.getKey(),
                TVRemoteControlDataKeyCH.LEFT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.RIGHT.getKey(),
                TVRemoteControlDataKeyCH.RIGHT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.MENU.getKey(),
                TVRemoteControlDataKeyCH.MENU.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.MUTE.getKey(),
                TVRemoteControlDataKeyCH.MUTE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.POWER.getKey(),
                TVRemoteControlDataKeyCH.POWER.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DIGIT.getKey(),
                TVRemoteControlDataKeyCH.DIGIT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SIGNAL.getKey(),
                TVRemoteControlDataKeyCH.SIGNAL.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BACK.getKey(),
                TVRemoteControlDataKeyCH.BACK.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.EXIT.getKey(),
                TVRemoteControlDataKeyCH.EXIT.getKey());

        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.REW.getKey(),
                TVRemoteControlDataKeyCH.REW.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.PLAY.getKey(),
                TVRemoteControlDataKeyCH.PLAY.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FF.getKey(),
                TVRemoteControlDataKeyCH.FF.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.PRE.getKey(),
                TVRemoteControlDataKeyCH.PRE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.STOP.getKey(),
                TVRemoteControlDataKeyCH.STOP.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NEXT.getKey(),
                TVRemoteControlDataKeyCH.NEXT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.PAUSE.getKey(),
                TVRemoteControlDataKeyCH.PAUSE.getKey());

        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.CHILDLOCK.getKey(),
                TVRemoteControlDataKeyCH.CHILDLOCK.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BROWSE.getKey(),
                TVRemoteControlDataKeyCH.BROWSE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TVSYS.getKey(),
                TVRemoteControlDataKeyCH.TVSYS.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TVSWAP.getKey(),
                TVRemoteControlDataKeyCH.TVSWAP.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.TIMER.getKey(),
                TVRemoteControlDataKeyCH.TIMER.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SOUND.getKey(),
                TVRemoteControlDataKeyCH.SOUND.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NICAM.getKey(),
                TVRemoteControlDataKeyCH.NICAM.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SPIN.getKey(),
                TVRemoteControlDataKeyCH.SPIN.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.AUDIOMODEL.getKey(),
                TVRemoteControlDataKeyCH.AUDIOMODEL.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SLEEP.getKey(),
                TVRemoteControlDataKeyCH.SLEEP.getKey());
        // This NICAM put, and the SLEEP, NICAM and INFO puts a few lines below, repeat earlier
        // entries. HashMap.put overwrites the stored value with an identical string, so neither
        // the size nor the contents of the map change, and removing one copy of a repeated put
        // would leave the result the same.
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NICAM.getKey(),
                TVRemoteControlDataKeyCH.NICAM.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.INFO.getKey(),
                TVRemoteControlDataKeyCH.INFO.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.ZOOM.getKey(),
                TVRemoteControlDataKeyCH.ZOOM.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SLEEP.getKey(),
                TVRemoteControlDataKeyCH.SLEEP.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.NICAM.getKey(),
                TVRemoteControlDataKeyCH.NICAM.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.INFO.getKey(),
                TVRemoteControlDataKeyCH.INFO.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.IMAGEMODEL.getKey(),
                TVRemoteControlDataKeyCH.IMAGEMODEL.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.FAVOURITE.getKey(),
                TVRemoteControlDataKeyCH.FAVOURITE.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.SCREENSHOT.getKey(),
                TVRemoteControlDataKeyCH.SCREENSHOT.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.DEL.getKey(),
                TVRemoteControlDataKeyCH.DEL.getKey());
        mTVemoteControlDataKeyMap.put(TVRemoteControlDataKey.BOOT.getKey(),
                TVRemoteControlDataKeyCH.BOOT.getKey());

    }

    /**
     * Shared by type codes 1, 4 and 11, which the switch all send here, so those three codes
     * produce identical tables. The result is read through getRemoteControlDataKeyEnumsMap.
     * Besides digits, navigation, channel and volume keys, it enters guide and service keys, the
     * four colour keys RED, GREEN, YELLOW and BLUE, playback keys, and STAR and POUND.
     */
    private void initSTBRemoteControlDataKeyMap() {
        mSTBRemoteControlDataKeyMap = new HashMap<String, String>();

        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.ZERO.getKey(),
                STBRemoteControlDataKeyCH.ZERO.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.ONE.getKey(),
                STBRemoteControlDataKeyCH.ONE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TWO.getKey(),
                STBRemoteControlDataKeyCH.TWO.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.THREE.getKey(),
                STBRemoteControlDataKeyCH.THREE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FOUR.getKey(),
                STBRemoteControlDataKeyCH.FOUR.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FIVE.getKey(),
                STBRemoteControlDataKeyCH.FIVE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SIX.getKey(),
                STBRemoteControlDataKeyCH.SIX.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SEVEN.getKey(),
                STBRemoteControlDataKeyCH.SEVEN.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EIGHT.getKey(),
                STBRemoteControlDataKeyCH.EIGHT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.NINE.getKey(),
                STBRemoteControlDataKeyCH.NINE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.OK.getKey(),
                STBRemoteControlDataKeyCH.OK.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.UP.getKey(),
                STBRemoteControlDataKeyCH.UP.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.DOWN.getKey(),
                STBRemoteControlDataKeyCH.DOWN.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LEFT.getKey(),
                STBRemoteControlDataKeyCH.LEFT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RIGHT.getKey(),
                STBRemoteControlDataKeyCH.RIGHT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.MENU.getKey(),
                STBRemoteControlDataKeyCH.MENU.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.MUTE.getKey(),
                STBRemoteControlDataKeyCH.MUTE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TVPOWER.getKey(),
                STBRemoteControlDataKeyCH.TVPOWER.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.POWER.getKey(),
                STBRemoteControlDataKeyCH.POWER.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.CHANNEL_ADD.getKey(),
                STBRemoteControlDataKeyCH.CHANNEL_ADD.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.CHANNEL_SUB.getKey(),
                STBRemoteControlDataKeyCH.CHANNEL_SUB.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.VOLUME_ADD.getKey(),
                STBRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.VOLUME_SUB.getKey(),
                STBRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BOOT.getKey(),
                STBRemoteControlDataKeyCH.BOOT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BACK.getKey(),
                STBRemoteControlDataKeyCH.BACK.getKey());
        mSTBRemoteControlDataKeyMap
                .put(STBRemoteControlDataKey.SIGNAL.getKey(),
                        STBRemoteControlDataKeyCH.SIGNAL.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EXIT.getKey(),
                STBRemoteControlDataKeyCH.EXIT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.GUIDE.getKey(),
                STBRemoteControlDataKeyCH.GUIDE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.EPG.getKey(),
                STBRemoteControlDataKeyCH.EPG.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SERVICE.getKey(),
                STBRemoteControlDataKeyCH.SERVICE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.TRACK.getKey(),
                STBRemoteControlDataKeyCH.TRACK.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.INFO.getKey(),
                STBRemoteControlDataKeyCH.INFO.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.VOD.getKey(),
                STBRemoteControlDataKeyCH.VOD.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.PRE.getKey(),
                STBRemoteControlDataKeyCH.PRE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.NEXT.getKey(),
                STBRemoteControlDataKeyCH.NEXT.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FAVOURITE.getKey(),
                STBRemoteControlDataKeyCH.FAVOURITE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.INTERACTIVE.getKey(),
                STBRemoteControlDataKeyCH.INTERACTIVE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RED.getKey(),
                STBRemoteControlDataKeyCH.RED.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.GREEN.getKey(),
                STBRemoteControlDataKeyCH.GREEN.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.YELLOW.getKey(),
                STBRemoteControlDataKeyCH.YELLOW.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.BLUE.getKey(),
                STBRemoteControlDataKeyCH.BLUE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.INPUTMETHOD.getKey(),
                STBRemoteControlDataKeyCH.INPUTMETHOD.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LOOPPLAY.getKey(),
                STBRemoteControlDataKeyCH.LOOPPLAY.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.RECALL.getKey(),
                STBRemoteControlDataKeyCH.RECALL.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LIVE.getKey(),
                STBRemoteControlDataKeyCH.LIVE.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.SET.getKey(),
                STBRemoteControlDataKeyCH.SET.getKey());

        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.LOCATION.getKey(),
                STBRemoteControlDataKeyCH.LOCATION.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.PLAY.getKey(),
                STBRemoteControlDataKeyCH.PLAY.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.FF.getKey(),
                STBRemoteControlDataKeyCH.FF.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.REW.getKey(),
                STBRemoteControlDataKeyCH.REW.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.STAR.getKey(),
                STBRemoteControlDataKeyCH.STAR.getKey());
        mSTBRemoteControlDataKeyMap.put(STBRemoteControlDataKey.POUND.getKey(),
                STBRemoteControlDataKeyCH.POUND.getKey());

    }

    /**
     * 初始化盒子遥控器
     */
    public void initBoxRemoteControlDataKeyMap() {
        // Public, so any instance can call it directly, and the switch also calls it for type code
        // 10. It replaces mBoxRemoteControlDataKey with a new map built from fifteen
        // BoxRemoteControlDataKey constants and their BoxRemoteControlDataKeyCH strings, which
        // makes this method the way to add a box table to an instance built with a Context.
        mBoxRemoteControlDataKey = new HashMap<String, String>();

        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.OK.getKey(),
                BoxRemoteControlDataKeyCH.OK.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.UP.getKey(),
                BoxRemoteControlDataKeyCH.UP.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.DOWN.getKey(),
                BoxRemoteControlDataKeyCH.DOWN.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.LEFT.getKey(),
                BoxRemoteControlDataKeyCH.LEFT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.RIGHT.getKey(),
                BoxRemoteControlDataKeyCH.RIGHT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.MENU.getKey(),
                BoxRemoteControlDataKeyCH.MENU.getKey());

        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.TVPOWER.getKey(),
                BoxRemoteControlDataKeyCH.TVPOWER.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.POWER.getKey(),
                BoxRemoteControlDataKeyCH.POWER.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.VOLUME_ADD.getKey(),
                BoxRemoteControlDataKeyCH.VOLUME_ADD.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.VOLUME_SUB.getKey(),
                BoxRemoteControlDataKeyCH.VOLUME_SUB.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.BOOT.getKey(),
                BoxRemoteControlDataKeyCH.BOOT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.BACK.getKey(),
                BoxRemoteControlDataKeyCH.BACK.getKey());
        mBoxRemoteControlDataKey
                .put(BoxRemoteControlDataKey.SIGNAL.getKey(),
                        BoxRemoteControlDataKeyCH.SIGNAL.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.EXIT.getKey(),
                BoxRemoteControlDataKeyCH.EXIT.getKey());
        mBoxRemoteControlDataKey.put(BoxRemoteControlDataKey.MUTE.getKey(),
                BoxRemoteControlDataKeyCH.MUTE.getKey());

    }

    /**
     * 空调
     */
    public void initAirConditionControlDataKeyMap() {
        // Called from the switch for type code 7, and callable directly because it is public. It
        // enters thirteen pairs: separate ON and OFF keys, AIRCON, F1 to F4, MODE, paired
        // temperature up and down keys, SPEED, and the two swing keys. The match-test table has no
        // entry starting with "7_", so no test icon exists for this type.
        mAirConditionRemoteControlDataKey = new HashMap<String, String>();

        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.ON.getKey(),
                AirConditionRemoteControlDataKeyCH.ON.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.OFF.getKey(),
                AirConditionRemoteControlDataKeyCH.OFF.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.AIRCON.getKey(),
                AirConditionRemoteControlDataKeyCH.AIRCON.getKey());

        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F1.getKey(),
                AirConditionRemoteControlDataKeyCH.F1.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F2.getKey(),
                AirConditionRemoteControlDataKeyCH.F2.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F3.getKey(),
                AirConditionRemoteControlDataKeyCH.F3.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.F4.getKey(),
                AirConditionRemoteControlDataKeyCH.F4.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.MODE.getKey(),
                AirConditionRemoteControlDataKeyCH.MODE.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.T_UP.getKey(),
                AirConditionRemoteControlDataKeyCH.T_UP.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.T_DOWN.getKey(),
                AirConditionRemoteControlDataKeyCH.T_DOWN.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.SPEED.getKey(),
                AirConditionRemoteControlDataKeyCH.SPEED.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.SWING_SWTICH.getKey(),
                AirConditionRemoteControlDataKeyCH.SWING_SWTICH.getKey());
        mAirConditionRemoteControlDataKey.put(AirConditionRemoteControlDataKey.SWING_DIRECTION.getKey(),
                AirConditionRemoteControlDataKeyCH.SWING_DIRECTION.getKey());

    }

    /**
     * 灯光控制
     */
    public void initLightControlDataKeyMap() {
        // Reached from type code 8 or called directly. The table holds only two pairs, POWER and
        // POWEROFF. Only POWER has a match-test icon, under the "8_" prefix.
        mLightRemoteControlDataKey = new HashMap<String, String>();

        mLightRemoteControlDataKey.put(LightRemoteControlDataKey.POWER.getKey(),
                LightRemoteControlDataKeyCH.POWER.getKey());
        mLightRemoteControlDataKey.put(LightRemoteControlDataKey.POWEROFF.getKey(),
                LightRemoteControlDataKeyCH.POWEROFF.getKey());

    }

    /**
     * 扫地机器人控制
     */
    public void initSweeperControlDataKeyMap() {
        // Reached from type code 12 or called directly. It enters seven pairs: POWER, PAUSE, the
        // four direction keys and CHARGE. POWER and PAUSE are also the two sweeper keys that have
        // "12_" entries in the match-test table.
        mSweeperRemoteControlDataKey = new HashMap<String, String>();

        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.POWER.getKey(),
                SweeperRemoteControlDataKeyCH.POWER.getKey());
        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.PAUSE.getKey(),
                SweeperRemoteControlDataKeyCH.PAUSE.getKey());
        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.LEFT.getKey(),
                SweeperRemoteControlDataKeyCH.LEFT.getKey());
        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.RIGHT.getKey(),
                SweeperRemoteControlDataKeyCH.RIGHT.getKey());
        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.UP.getKey(),
                SweeperRemoteControlDataKeyCH.UP.getKey());
        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.DOWN.getKey(),
                SweeperRemoteControlDataKeyCH.DOWN.getKey());
        mSweeperRemoteControlDataKey.put(SweeperRemoteControlDataKey.CHARGE.getKey(),
                SweeperRemoteControlDataKeyCH.CHARGE.getKey());

    }

    /**
     * 空气净化器控制
     */
    public void initAirPurifierRemoteControlDataKeyMap() {
        // Reached from type code 15 or called directly. It enters eight
        // AirPurifierRemoteControlDataKey constants with their CH strings. Only POWER has a
        // match-test icon, under "15_".
        mAirPurifierRemoteControlDataKeyMap = new HashMap<String, String>();

        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.POWER.getKey(),
                AirPurifierRemoteControlDataKeyCH.POWER.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.ATOMIZE.getKey(),
                AirPurifierRemoteControlDataKeyCH.ATOMIZE.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.FANSPEED.getKey(),
                AirPurifierRemoteControlDataKeyCH.FANSPEED.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.HUMIDIFY.getKey(),
                AirPurifierRemoteControlDataKeyCH.HUMIDIFY.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.LOCK.getKey(),
                AirPurifierRemoteControlDataKeyCH.LOCK.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.SLEEP.getKey(),
                AirPurifierRemoteControlDataKeyCH.SLEEP.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.STERILIZE.getKey(),
                AirPurifierRemoteControlDataKeyCH.STERILIZE.getKey());
        mAirPurifierRemoteControlDataKeyMap.put(AirPurifierRemoteControlDataKey.TIMER.getKey(),
                AirPurifierRemoteControlDataKeyCH.TIMER.getKey());

    }

    /**
     * 摄像头控制
     */
    public void initCameraRemoteControlDataKeyMap() {
        // Reached from type code 14 or called directly. The table has a single entry, POWER. The
        // match-test entry for "14_" is built from DVDRemoteControlDataKey.POWER, so a lookup
        // composed from this camera constant finds that icon only when the two getKey() strings
        // are equal.
        mCameraRemoteControlDataKeyMap = new HashMap<String, String>();
        mCameraRemoteControlDataKeyMap.put(CameraRemoteControlDataKey.POWER.getKey(),
                CameraRemoteControlDataKeyCH.POWER.getKey());
    }

    /**
     * 热水器控制
     */
    public void initWaterHeaterRemoteControlDataKeyMap() {
        // Reached from type code 40 or called directly. It enters three pairs: POWER and the
        // temperature up and down keys. POWER is matched by the "40_" match-test entry built from
        // the same WaterHeaterRemoteControlDataKey constant.
        mWaterHeaterRemoteControlDataKeyMap = new HashMap<String, String>();
        mWaterHeaterRemoteControlDataKeyMap.put(WaterHeaterRemoteControlDataKey.POWER.getKey(),
                WaterHeaterRemoteControlDataKeyCH.POWER.getKey());
        mWaterHeaterRemoteControlDataKeyMap.put(WaterHeaterRemoteControlDataKey.TEMP_UP.getKey(),
                WaterHeaterRemoteControlDataKeyCH.TEMP_UP.getKey());
        mWaterHeaterRemoteControlDataKeyMap.put(WaterHeaterRemoteControlDataKey.TEMP_DOWN.getKey(),
                WaterHeaterRemoteControlDataKeyCH.TEMP_DOWN.getKey());

    }

    /**
     * Shared by type codes 21 to 25 and 38, and public for direct calls. It enters thirteen
     * JackRFDataKey constants, covering on, off and stop, three speed levels, several lighting
     * keys and a reset key. None of these codes has a match-test icon.
     */
    public void initRfRemoteControlDataKeyMap() {
        mRfRemoteControlDataKeyMap = new HashMap<String, String>();
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.POWER.getKey(),
                JackRFDataKeyCH.POWER.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.ON.getKey(),
                JackRFDataKeyCH.ON.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.OFF.getKey(),
                JackRFDataKeyCH.OFF.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.STOP.getKey(),
                JackRFDataKeyCH.STOP.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.LOW.getKey(),
                JackRFDataKeyCH.LOW.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.MID.getKey(),
                JackRFDataKeyCH.MID.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.HIGH.getKey(),
                JackRFDataKeyCH.HIGH.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.LIGHT.getKey(),
                JackRFDataKeyCH.LIGHT.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.WARMLGIHT.getKey(),
                JackRFDataKeyCH.WARMLGIHT.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.LIGHTEN.getKey(),
                JackRFDataKeyCH.LIGHTEN.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.COOLLIGHT.getKey(),
                JackRFDataKeyCH.COOLLIGHT.getKey());
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.DIMMING.getKey(),
                JackRFDataKeyCH.DIMMING.getKey());
        // The value comes from JackRFDataKey, not JackRFDataKeyCH, so this entry stores the
        // RESET_GFSK key string as its own value, unlike the twelve entries above it.
        mRfRemoteControlDataKeyMap.put(JackRFDataKey.RESET_GFSK.getKey(),
                JackRFDataKey.RESET_GFSK.getKey());

    }
    /**
     * Reached from type code 41 or called directly. It enters nine LiangbaRFDataKey constants with
     * their LiangbaRFDataKeyCH strings: power, light, swing, three speed levels, PTWIND and a pair
     * of timer up and down keys.
     */
    public void initLbRemoteControlDataKeyMap() {
        mLbRemoteControlDataKeyMap = new HashMap<String, String>();
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.POWER.getKey(),
                LiangbaRFDataKeyCH.POWER.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.LIGHT.getKey(),
                LiangbaRFDataKeyCH.LIGHT.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.SWING.getKey(),
                LiangbaRFDataKeyCH.SWING.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.LOW.getKey(),
                LiangbaRFDataKeyCH.LOW.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.MID.getKey(),
                LiangbaRFDataKeyCH.MID.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.HIGH.getKey(),
                LiangbaRFDataKeyCH.HIGH.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.PTWIND.getKey(),
                LiangbaRFDataKeyCH.PTWIND.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.TIME_UP.getKey(),
                LiangbaRFDataKeyCH.TIME_UP.getKey());
        mLbRemoteControlDataKeyMap.put(LiangbaRFDataKey.TIME_DN.getKey(),
                LiangbaRFDataKeyCH.TIME_DN.getKey());
    }

    /**
     * Reached from type code 44 or called directly. It enters seven AirMiniDataKey constants:
     * power, temperature up and down, mode, fan speed and the two wind-direction keys LRWIND and
     * UDWIND, each paired with its AirMiniDataKeyCH string.
     */
    public void initAirMiniRemoteControlDataKeyMap(){
        mAirMiniRemoteControlDataKeyMap = new HashMap<String, String>();
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.POWER.getKey(),
                AirMiniDataKeyCH.POWER.getKey());
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.TEMP_UP.getKey(),
                AirMiniDataKeyCH.TEMP_UP.getKey());
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.TEMP_DOWN.getKey(),
                AirMiniDataKeyCH.TEMP_DOWN.getKey());
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.MODE.getKey(),
                AirMiniDataKeyCH.MODE.getKey());
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.FANSPEED.getKey(),
                AirMiniDataKeyCH.FANSPEED.getKey());
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.LRWIND.getKey(),
                AirMiniDataKeyCH.LRWIND.getKey());
        mAirMiniRemoteControlDataKeyMap.put(AirMiniDataKey.UDWIND.getKey(),
                AirMiniDataKeyCH.UDWIND.getKey());

    }

    /**
     * 根据设备类型初始化对应的按键map
     *
     * @param type 设备类型
     */
    private void initRemoteControlDataKeyEnumsMap(int type) {
        // Runs one builder at most. Several codes share a builder, either through empty case
        // labels that fall through (1 and 4, 6 and 42, 21 to 25 and 38) or through a separate case
        // that calls the same builder (11 to the STB builder). The order of the cases does not
        // affect which one matches.
        switch (type) {
            // Cases 1 and 4 fall through to the same call. The break after each call matters:
            // without it, a type of 1 would also run initTVRemoteControlDataKeyMap and leave a
            // second table filled on the instance.
            case 1:
            case 4:
                initSTBRemoteControlDataKeyMap();
                break;
            case 2:
                initTVRemoteControlDataKeyMap();
                break;
            case 3:
                initDVDRemoteControlDataKeyMap();
                break;
            // Code 13 is listed beside the DVD case, and its builder reads the same DVD enum
            // constants, but it fills the separate mAudioRemoteControlDataKey field, which
            // getAudioRemoteControlDataKey returns.
            case 13:
                initAudioRemoteControlDataKeyMap();
                break;
            case 5:
                initProjectorRemoteControlDataKey();
                break;
            // Codes 6 and 42 both fill mFannerRemoteControlDataKey. In the match-test table,
            // though, only "6_" has an icon entry.
            case 6:
            case 42:
                initFannerRemoteControlDataKey();
                break;
            case 7:
                initAirConditionControlDataKeyMap();
                break;
            case 8:
                initLightControlDataKeyMap();
                break;
            case 10:
                initBoxRemoteControlDataKeyMap();
                break;
            // Code 11 reaches the same STB builder as 1 and 4 through its own case, so all three
            // codes produce identical tables that are read through
            // getRemoteControlDataKeyEnumsMap.
            case 11:
                initSTBRemoteControlDataKeyMap();
                break;
            case 12:
                initSweeperControlDataKeyMap();
                break;
            case 14:
                initCameraRemoteControlDataKeyMap();
                break;
            case 15:
                initAirPurifierRemoteControlDataKeyMap();
                break;
            case 40:
                initWaterHeaterRemoteControlDataKeyMap();
                break;
            // Six codes share the RF table. For example, a type of 23 falls through the empty
            // labels to initRfRemoteControlDataKeyMap, and afterwards
            // getmRfRemoteControlDataKeyMap is the only device getter that returns a non-null map
            // on that instance.
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 38:
                initRfRemoteControlDataKeyMap();
                break;
            case 41:
                initLbRemoteControlDataKeyMap();
                break;
            case 44:
                initAirMiniRemoteControlDataKeyMap();
                break;
            // Any code without a case, such as 9, 43, 0 or a negative value, builds nothing. The
            // instance is still created normally, but every device getter on it returns null.
            default:
                break;
        }

    }

    /**
     * Each key is the type code written as decimal text, an underscore, then a key string. For
     * example, type 1 with the STB VOLUME_ADD constant gives "1_" followed by that constant's
     * getKey() value. The stored value is the int that ResourceManager.getIdByName returns for the
     * named drawable in this Context. Only the listed combinations exist: codes 7, 21 to 25, 38,
     * 41, 42 and 44 have no entries, so HashMap.get returns null for them.
     */
    private void initMatchTestKeyMap(Context context) {
        // Type 1 gets three icons, for volume up, channel up and OK. Types 4 and 11 below get only
        // the volume-up icon, even though all three codes share the same STB key table.
        mMatchTestKeyMap.put("1_" + STBRemoteControlDataKey.VOLUME_ADD.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_vol_add"));
        mMatchTestKeyMap.put("1_" + STBRemoteControlDataKey.CHANNEL_ADD.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_ship_type_up"));
        mMatchTestKeyMap.put("1_" + STBRemoteControlDataKey.OK.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_okstyle"));
        // The "4_" and "11_" keys reuse the STB VOLUME_ADD key string and the same drawable name
        // as "1_". Only the prefix differs, so the three entries are distinct and do not overwrite
        // each other.
        mMatchTestKeyMap.put("4_" + STBRemoteControlDataKey.VOLUME_ADD.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_vol_add"));
        mMatchTestKeyMap.put("11_" + STBRemoteControlDataKey.VOLUME_ADD.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_vol_add"));

        // Types 3 and 13 both build their key from DVDRemoteControlDataKey.POWER and resolve the
        // same drawable name. Their prefixes differ, so they occupy two entries.
        mMatchTestKeyMap.put("3_" + DVDRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        mMatchTestKeyMap.put("13_" + DVDRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        // The box entry uses BoxRemoteControlDataKey.POWER, the constant whose key string
        // initBoxRemoteControlDataKeyMap also enters. A lookup of "10_" plus that string therefore
        // lines up with a key in the box table.
        mMatchTestKeyMap.put("10_" + BoxRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        // The fan entry resolves a different drawable name from the power entries of the other
        // types. There is no "42_" entry, even though code 42 shares the fan key table.
        mMatchTestKeyMap.put("6_" + FannerRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_powerstyle"));

        mMatchTestKeyMap.put("2_" + TVRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        mMatchTestKeyMap.put("5_" + ProjectorRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        mMatchTestKeyMap.put("8_" + LightRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        // Type 12 has two entries, POWER and PAUSE. The entries stay separate only as long as the
        // two constants return different key strings; if the strings were equal, the second put
        // would replace the first, with the same resource name.
        mMatchTestKeyMap.put("12_" + SweeperRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));
        mMatchTestKeyMap.put("12_" + SweeperRemoteControlDataKey.PAUSE.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        mMatchTestKeyMap.put("15_" + AirPurifierRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        // This type-14 entry is keyed with DVDRemoteControlDataKey.POWER, not with a camera
        // constant, so the composite string is "14_" followed by the DVD POWER key string.
        mMatchTestKeyMap.put("14_" + DVDRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));

        // The water heater entry uses the same WaterHeaterRemoteControlDataKey.POWER constant that
        // initWaterHeaterRemoteControlDataKeyMap enters, so its key string matches a key in that
        // table.
        mMatchTestKeyMap.put("40_" + WaterHeaterRemoteControlDataKey.POWER.getKey(),
                ResourceManager.getIdByName(context, ResourceManager.drawable, "yk_ctrl_match_greenstyle"));
    }

    /**
     * 获取机顶盒遥控器DataKey,key按键
     *
     * @return
     */
    public HashMap<String, String> getRemoteControlDataKeyEnumsMap() {
        // Despite its generic name, this returns the STB table, which is filled for type codes 1,
        // 4 and 11. It is null on any instance where initSTBRemoteControlDataKeyMap did not run.
        // Because the field itself is returned, a caller's put or remove changes this instance's
        // table.
        return mSTBRemoteControlDataKeyMap;

    }

    /**
     * 获取TV遥控器DataKey,key按键
     *
     * @return
     */
    public HashMap<String, String> getTVemoteControlDataKeyMap() {
        // Returns the TV table, which is non-null only when the instance was built with type code
        // 2. Callers get the field itself, with the repeated NICAM, SLEEP and INFO puts already
        // collapsed into single entries.
        return mTVemoteControlDataKeyMap;

    }

    /**
     * 获取DVD遥控器DataKey,key按键
     *
     * @return
     */
    public HashMap<String, String> getDVDRemoteControlDataKey() {
        // Non-null only for type code 3. In this table the digit, SIGNAL and BOOT keys map to
        // their own key strings.
        return mDVDRemoteControlDataKey;
    }


    /**
     * 获取投影仪遥控器DataKey,key按键
     *
     * @return
     */
    public HashMap<String, String> getProjectorRemoteControlDataKey() {
        // Non-null only for type code 5, because the projector builder is private and the switch
        // is its only caller.
        return mProjectorRemoteControlDataKey;
    }

    /**
     * Returns the fan table built for type code 6 or 42. It is null otherwise, because the fan
     * builder is private.
     */
    public HashMap<String, String> getFannerRemoteControlDataKey() {
        return mFannerRemoteControlDataKey;
    }

    /**
     * 获取遥控器BOX-Key
     *
     * @return
     */
    public HashMap<String, String> getBoxRemoteControlDataKey() {
        // Non-null after type code 10 or after a direct call to initBoxRemoteControlDataKeyMap. A
        // later call to that method assigns a new map, so a reference obtained here earlier keeps
        // the old object.
        return mBoxRemoteControlDataKey;
    }

    /**
     * 获取音响-Key
     *
     * @return
     */
    public HashMap<String, String> getAudioRemoteControlDataKey() {
        // Non-null only for type code 13. The keys are DVD key strings, so they can be looked up
        // with DVDRemoteControlDataKey constants.
        return mAudioRemoteControlDataKey;
    }

    /**
     * 获取空调遥控器-Key
     *
     * @return
     */
    public HashMap<String, String> getAirConditionRemoteControlDataKey() {
        // Non-null after type code 7 or a direct call to initAirConditionControlDataKeyMap. It is
        // null on an instance built with a Context until that call.
        return mAirConditionRemoteControlDataKey;
    }

    /**
     * 获取 灯光控制-Key
     *
     * @return
     */
    public HashMap<String, String> getLightRemoteControlDataKey() {
        // Non-null after type code 8 or a direct call to initLightControlDataKeyMap. It then holds
        // only the POWER and POWEROFF entries.
        return mLightRemoteControlDataKey;
    }

    /**
     * 获取 扫地机器人-Key
     *
     * @return
     */
    public HashMap<String, String> getmSweeperRemoteControlDataKey() {
        // Non-null after type code 12 or a direct call to initSweeperControlDataKeyMap. Callers
        // share the returned map with this instance.
        return mSweeperRemoteControlDataKey;
    }

    /**
     * 匹配测试按键图标
     */
    public HashMap<String, Integer> getmMatchTestKeyMap() {
        // The only getter that never returns null, because the field is allocated at its
        // declaration. It is empty on instances built with a type code and filled on instances
        // built with a Context.
        return mMatchTestKeyMap;
    }

    /**
     * 获取 空气净化器-Key
     */
    public HashMap<String, String> getmAirPurifierRemoteControlDataKeyMap() {
        // Non-null after type code 15 or a direct call to initAirPurifierRemoteControlDataKeyMap.
        return mAirPurifierRemoteControlDataKeyMap;
    }

    /**
     * 获取 摄像头-Key
     */
    public HashMap<String, String> getmCameraRemoteControlDataKeyMap() {
        // Non-null after type code 14 or a direct call to initCameraRemoteControlDataKeyMap. It
        // then holds a single POWER entry.
        return mCameraRemoteControlDataKeyMap;
    }

    /**
     * 获取 热水器-Key
     */
    public HashMap<String, String> getmWaterHeaterRemoteControlDataKeyMap() {
        // Non-null after type code 40 or a direct call to initWaterHeaterRemoteControlDataKeyMap.
        return mWaterHeaterRemoteControlDataKeyMap;
    }

    /**
     * 获取 RF产品-Key
     */
    public HashMap<String, String> getmRfRemoteControlDataKeyMap() {
        // Non-null after any of type codes 21 to 25 or 38, or after a direct call to
        // initRfRemoteControlDataKeyMap. All those codes share one table layout.
        return mRfRemoteControlDataKeyMap;
    }

    /**
     * 获取 亮霸-Key
     */
    public HashMap<String, String> getmLbRemoteControlDataKeyMap() {
        // Non-null after type code 41 or a direct call to initLbRemoteControlDataKeyMap.
        return mLbRemoteControlDataKeyMap;
    }

    /**
     * Returns the AirMini table, which is non-null after type code 44 or a direct call to
     * initAirMiniRemoteControlDataKeyMap. As with the other getters, the field itself is returned,
     * not a copy.
     */
    public HashMap<String, String> getmAirMiniRemoteControlDataKeyMap(){
        return mAirMiniRemoteControlDataKeyMap;
    }

}
