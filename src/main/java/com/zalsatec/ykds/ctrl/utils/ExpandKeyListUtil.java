package com.zalsatec.ykds.ctrl.utils;

import com.zalsatec.ykds.ctrl.model.emuns.key.AirMiniDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.CurtainRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.HangerRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.LiangbaRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.WaterHeaterRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys that the main panel of each device type already shows as its own buttons; a
 * remote's other keys go to its expand list. Only the list of the type given to the constructor
 * is filled; the others stay empty.
 */
public class ExpandKeyListUtil {

    private final List<String> mLightList = new ArrayList<>();
    private final List<String> mAirPurifierList = new ArrayList<>();
    private final List<String> mSTBList = new ArrayList<>();
    private final List<String> mTVList = new ArrayList<>();
    private final List<String> mDVDList = new ArrayList<>();
    private final List<String> mFanList = new ArrayList<>();
    private final List<String> mProList = new ArrayList<>();
    private final List<String> airMiniList = new ArrayList<>();
    private final List<String> mBoxList = new ArrayList<>();
    private final List<String> mSweperList = new ArrayList<>();
    private final List<String> mAudioList = new ArrayList<>();
    private final List<String> mWaterHeaterList = new ArrayList<>();
    private final List<String> mLiangbaList = new ArrayList<>();
    private final List<String> mRfList = new ArrayList<>();

    public ExpandKeyListUtil(int deviceType) {
        switch (deviceType) {
            case 8:
                mLightList.add(YKLightRemoteControlDataKey.POWER.getKey());
                mLightList.add(YKLightRemoteControlDataKey.POWEROFF.getKey());
                break;
            case 15:
                mAirPurifierList.add(AirPurifierRemoteControlDataKey.POWER.getKey());
                mAirPurifierList.add(AirPurifierRemoteControlDataKey.FANSPEED.getKey());
                mAirPurifierList.add(AirPurifierRemoteControlDataKey.SLEEP.getKey());
                mAirPurifierList.add(AirPurifierRemoteControlDataKey.STERILIZE.getKey());
                mAirPurifierList.add(AirPurifierRemoteControlDataKey.TIMER.getKey());
                break;
            case 1:
            case 4:
            case 11:
                mSTBList.add(STBRemoteControlDataKey.POWER.getKey());
                mSTBList.add(STBRemoteControlDataKey.TVPOWER.getKey());
                mSTBList.add(STBRemoteControlDataKey.BOOT.getKey());
                mSTBList.add(STBRemoteControlDataKey.SIGNAL.getKey());
                mSTBList.add(STBRemoteControlDataKey.MUTE.getKey());
                mSTBList.add(STBRemoteControlDataKey.MENU.getKey());
                mSTBList.add(STBRemoteControlDataKey.BACK.getKey());
                mSTBList.add(STBRemoteControlDataKey.EXIT.getKey());
                mSTBList.add(STBRemoteControlDataKey.SET.getKey());
                mSTBList.add(STBRemoteControlDataKey.OK.getKey());
                mSTBList.add(STBRemoteControlDataKey.UP.getKey());
                mSTBList.add(STBRemoteControlDataKey.DOWN.getKey());
                mSTBList.add(STBRemoteControlDataKey.LEFT.getKey());
                mSTBList.add(STBRemoteControlDataKey.RIGHT.getKey());
                mSTBList.add(STBRemoteControlDataKey.VOLUME_ADD.getKey());
                mSTBList.add(STBRemoteControlDataKey.VOLUME_SUB.getKey());
                mSTBList.add(STBRemoteControlDataKey.CHANNEL_ADD.getKey());
                mSTBList.add(STBRemoteControlDataKey.CHANNEL_SUB.getKey());
                mSTBList.add(STBRemoteControlDataKey.PLAY.getKey());
                mSTBList.add(STBRemoteControlDataKey.FF.getKey());
                mSTBList.add(STBRemoteControlDataKey.REW.getKey());
                mSTBList.add(STBRemoteControlDataKey.STAR.getKey());
                mSTBList.add(STBRemoteControlDataKey.POUND.getKey());
                mSTBList.add(STBRemoteControlDataKey.ZERO.getKey());
                mSTBList.add(STBRemoteControlDataKey.ONE.getKey());
                mSTBList.add(STBRemoteControlDataKey.TWO.getKey());
                mSTBList.add(STBRemoteControlDataKey.THREE.getKey());
                mSTBList.add(STBRemoteControlDataKey.FOUR.getKey());
                mSTBList.add(STBRemoteControlDataKey.FIVE.getKey());
                mSTBList.add(STBRemoteControlDataKey.SIX.getKey());
                mSTBList.add(STBRemoteControlDataKey.SEVEN.getKey());
                mSTBList.add(STBRemoteControlDataKey.EIGHT.getKey());
                mSTBList.add(STBRemoteControlDataKey.NINE.getKey());
                break;
            case 2:
                mTVList.add(TVRemoteControlDataKey.POWER.getKey());
                mTVList.add(TVRemoteControlDataKey.BOOT.getKey());
                mTVList.add(TVRemoteControlDataKey.SIGNAL.getKey());
                mTVList.add(TVRemoteControlDataKey.MUTE.getKey());
                mTVList.add(TVRemoteControlDataKey.MENU.getKey());
                mTVList.add(TVRemoteControlDataKey.BACK.getKey());
                mTVList.add(TVRemoteControlDataKey.EXIT.getKey());
                mTVList.add(TVRemoteControlDataKey.INFO.getKey());
                mTVList.add(TVRemoteControlDataKey.DIGIT.getKey());
                mTVList.add(TVRemoteControlDataKey.OK.getKey());
                mTVList.add(TVRemoteControlDataKey.UP.getKey());
                mTVList.add(TVRemoteControlDataKey.DOWN.getKey());
                mTVList.add(TVRemoteControlDataKey.LEFT.getKey());
                mTVList.add(TVRemoteControlDataKey.RIGHT.getKey());
                mTVList.add(TVRemoteControlDataKey.VOLUME_ADD.getKey());
                mTVList.add(TVRemoteControlDataKey.VOLUME_SUB.getKey());
                mTVList.add(TVRemoteControlDataKey.CHANNEL_ADD.getKey());
                mTVList.add(TVRemoteControlDataKey.CHANNEL_SUB.getKey());
                mTVList.add(TVRemoteControlDataKey.ZERO.getKey());
                mTVList.add(TVRemoteControlDataKey.ONE.getKey());
                mTVList.add(TVRemoteControlDataKey.TWO.getKey());
                mTVList.add(TVRemoteControlDataKey.THREE.getKey());
                mTVList.add(TVRemoteControlDataKey.FOUR.getKey());
                mTVList.add(TVRemoteControlDataKey.FIVE.getKey());
                mTVList.add(TVRemoteControlDataKey.SIX.getKey());
                mTVList.add(TVRemoteControlDataKey.SEVEN.getKey());
                mTVList.add(TVRemoteControlDataKey.EIGHT.getKey());
                mTVList.add(TVRemoteControlDataKey.NINE.getKey());
                break;
            case 3:
                mDVDList.add(DVDRemoteControlDataKey.POWER.getKey());
                mDVDList.add(DVDRemoteControlDataKey.TVPOWER.getKey());
                mDVDList.add(DVDRemoteControlDataKey.BOOT.getKey());
                mDVDList.add(DVDRemoteControlDataKey.SIGNAL.getKey());
                mDVDList.add(DVDRemoteControlDataKey.SWICTH.getKey());
                mDVDList.add(DVDRemoteControlDataKey.MUTE.getKey());
                mDVDList.add(DVDRemoteControlDataKey.MENU.getKey());
                mDVDList.add(DVDRemoteControlDataKey.BACK.getKey());
                mDVDList.add(DVDRemoteControlDataKey.OK.getKey());
                mDVDList.add(DVDRemoteControlDataKey.UP.getKey());
                mDVDList.add(DVDRemoteControlDataKey.DOWN.getKey());
                mDVDList.add(DVDRemoteControlDataKey.LEFT.getKey());
                mDVDList.add(DVDRemoteControlDataKey.RIGHT.getKey());
                mDVDList.add(DVDRemoteControlDataKey.VOLUME_ADD.getKey());
                mDVDList.add(DVDRemoteControlDataKey.VOLUME_SUB.getKey());
                mDVDList.add(DVDRemoteControlDataKey.PLAY.getKey());
                mDVDList.add(DVDRemoteControlDataKey.PAUSE.getKey());
                mDVDList.add(DVDRemoteControlDataKey.STOP.getKey());
                mDVDList.add(DVDRemoteControlDataKey.FF.getKey());
                mDVDList.add(DVDRemoteControlDataKey.REW.getKey());
                mDVDList.add(DVDRemoteControlDataKey.PRE.getKey());
                mDVDList.add(DVDRemoteControlDataKey.NEXT.getKey());
                break;
            case 6:
            case 42:
                mFanList.add(FannerRemoteControlDataKey.POWER.getKey());
                mFanList.add(FannerRemoteControlDataKey.POWEROFF.getKey());
                mFanList.add(FannerRemoteControlDataKey.FANSPEED.getKey());
                mFanList.add(FannerRemoteControlDataKey.MODE.getKey());
                mFanList.add(FannerRemoteControlDataKey.MUTE.getKey());
                mFanList.add(FannerRemoteControlDataKey.OSCILLATION.getKey());
                mFanList.add(FannerRemoteControlDataKey.TIMER.getKey());
                break;
            case 5:
                mProList.add(ProjectorRemoteControlDataKey.POWER.getKey());
                mProList.add(ProjectorRemoteControlDataKey.POWEROFF.getKey());
                mProList.add(ProjectorRemoteControlDataKey.BOOT.getKey());
                mProList.add(ProjectorRemoteControlDataKey.SIGNAL.getKey());
                mProList.add(ProjectorRemoteControlDataKey.MUTE.getKey());
                mProList.add(ProjectorRemoteControlDataKey.MENU.getKey());
                mProList.add(ProjectorRemoteControlDataKey.EXIT.getKey());
                mProList.add(ProjectorRemoteControlDataKey.OK.getKey());
                mProList.add(ProjectorRemoteControlDataKey.UP.getKey());
                mProList.add(ProjectorRemoteControlDataKey.DOWN.getKey());
                mProList.add(ProjectorRemoteControlDataKey.LEFT.getKey());
                mProList.add(ProjectorRemoteControlDataKey.RIGHT.getKey());
                mProList.add(ProjectorRemoteControlDataKey.VOL_ADD.getKey());
                mProList.add(ProjectorRemoteControlDataKey.VOL_SUB.getKey());
                mProList.add(ProjectorRemoteControlDataKey.FOCUS_ADD.getKey());
                mProList.add(ProjectorRemoteControlDataKey.FOCUS_SUB.getKey());
                mProList.add(ProjectorRemoteControlDataKey.LIGHTNESS.getKey());
                break;
            case 44:
                airMiniList.add(AirMiniDataKey.POWER.getKey());
                airMiniList.add(AirMiniDataKey.MODE.getKey());
                airMiniList.add(AirMiniDataKey.FANSPEED.getKey());
                airMiniList.add(AirMiniDataKey.TEMP_UP.getKey());
                airMiniList.add(AirMiniDataKey.TEMP_DOWN.getKey());
                airMiniList.add(AirMiniDataKey.LRWIND.getKey());
                airMiniList.add(AirMiniDataKey.UDWIND.getKey());
                break;
            case 10:
                mBoxList.add(BoxRemoteControlDataKey.POWER.getKey());
                mBoxList.add(BoxRemoteControlDataKey.TVPOWER.getKey());
                mBoxList.add(BoxRemoteControlDataKey.BOOT.getKey());
                mBoxList.add(BoxRemoteControlDataKey.SIGNAL.getKey());
                mBoxList.add(BoxRemoteControlDataKey.MUTE.getKey());
                mBoxList.add(BoxRemoteControlDataKey.MENU.getKey());
                mBoxList.add(BoxRemoteControlDataKey.BACK.getKey());
                mBoxList.add(BoxRemoteControlDataKey.OK.getKey());
                mBoxList.add(BoxRemoteControlDataKey.UP.getKey());
                mBoxList.add(BoxRemoteControlDataKey.DOWN.getKey());
                mBoxList.add(BoxRemoteControlDataKey.LEFT.getKey());
                mBoxList.add(BoxRemoteControlDataKey.RIGHT.getKey());
                mBoxList.add(BoxRemoteControlDataKey.VOLUME_ADD.getKey());
                mBoxList.add(BoxRemoteControlDataKey.VOLUME_SUB.getKey());
                break;
            case 12:
                mSweperList.add(SweeperRemoteControlDataKey.POWER.getKey());
                mSweperList.add(SweeperRemoteControlDataKey.CHARGE.getKey());
                mSweperList.add(SweeperRemoteControlDataKey.PAUSE.getKey());
                mSweperList.add(SweeperRemoteControlDataKey.UP.getKey());
                mSweperList.add(SweeperRemoteControlDataKey.DOWN.getKey());
                mSweperList.add(SweeperRemoteControlDataKey.LEFT.getKey());
                mSweperList.add(SweeperRemoteControlDataKey.RIGHT.getKey());
                break;
            case 13:
                mAudioList.add(DVDRemoteControlDataKey.POWER.getKey());
                mAudioList.add(DVDRemoteControlDataKey.SIGNAL.getKey());
                mAudioList.add(DVDRemoteControlDataKey.SWICTH.getKey());
                mAudioList.add(DVDRemoteControlDataKey.MUTE.getKey());
                mAudioList.add(DVDRemoteControlDataKey.MENU.getKey());
                mAudioList.add(DVDRemoteControlDataKey.BACK.getKey());
                mAudioList.add(DVDRemoteControlDataKey.OK.getKey());
                mAudioList.add(DVDRemoteControlDataKey.UP.getKey());
                mAudioList.add(DVDRemoteControlDataKey.DOWN.getKey());
                mAudioList.add(DVDRemoteControlDataKey.LEFT.getKey());
                mAudioList.add(DVDRemoteControlDataKey.RIGHT.getKey());
                mAudioList.add(DVDRemoteControlDataKey.VOLUME_ADD.getKey());
                mAudioList.add(DVDRemoteControlDataKey.VOLUME_SUB.getKey());
                mAudioList.add(DVDRemoteControlDataKey.PLAY.getKey());
                mAudioList.add(DVDRemoteControlDataKey.PAUSE.getKey());
                mAudioList.add(DVDRemoteControlDataKey.STOP.getKey());
                mAudioList.add(DVDRemoteControlDataKey.FF.getKey());
                mAudioList.add(DVDRemoteControlDataKey.PRE.getKey());
                break;
            case 40:
                mWaterHeaterList.add(WaterHeaterRemoteControlDataKey.POWER.getKey());
                mWaterHeaterList.add(WaterHeaterRemoteControlDataKey.TEMP_UP.getKey());
                mWaterHeaterList.add(WaterHeaterRemoteControlDataKey.TEMP_DOWN.getKey());
                break;
            case 41:
                mLiangbaList.add(LiangbaRFDataKey.POWER.getKey());
                mLiangbaList.add(LiangbaRFDataKey.LIGHT.getKey());
                mLiangbaList.add(LiangbaRFDataKey.HIGH.getKey());
                mLiangbaList.add(LiangbaRFDataKey.MID.getKey());
                mLiangbaList.add(LiangbaRFDataKey.LOW.getKey());
                mLiangbaList.add(LiangbaRFDataKey.PTWIND.getKey());
                mLiangbaList.add(LiangbaRFDataKey.SWING.getKey());
                mLiangbaList.add(LiangbaRFDataKey.TIME_UP.getKey());
                mLiangbaList.add(LiangbaRFDataKey.TIME_DN.getKey());
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 38:
                mRfList.add(CurtainRFDataKey.OPEN.getKey());
                mRfList.add(CurtainRFDataKey.CLOSE.getKey());
                mRfList.add(CurtainRFDataKey.PAUSE.getKey());
                mRfList.add(HangerRFDataKey.RISE.getKey());
                mRfList.add(HangerRFDataKey.DROP.getKey());
                mRfList.add(HangerRFDataKey.STOP.getKey());
                mRfList.add(HangerRFDataKey.LIGHT.getKey());
                mRfList.add(JackRFDataKey.POWER.getKey());
                mRfList.add(JackRFDataKey.ON.getKey());
                mRfList.add(JackRFDataKey.OFF.getKey());
                mRfList.add(JackRFDataKey.RESET_GFSK.getKey());
                break;
            default:
                break;
        }
    }

    public List<String> getmLightList() {
        return mLightList;
    }

    public List<String> getmAirPurifierList() {
        return mAirPurifierList;
    }

    public List<String> getmSTBList() {
        return mSTBList;
    }

    public List<String> getmTVList() {
        return mTVList;
    }

    public List<String> getmDVDList() {
        return mDVDList;
    }

    public List<String> getmFanList() {
        return mFanList;
    }

    public List<String> getmProList() {
        return mProList;
    }

    public List<String> getAirMiniList() {
        return airMiniList;
    }

    public List<String> getmBoxList() {
        return mBoxList;
    }

    public List<String> getmSweperList() {
        return mSweperList;
    }

    public List<String> getmAudioList() {
        return mAudioList;
    }

    public List<String> getmWaterHeaterList() {
        return mWaterHeaterList;
    }

    public List<String> getmLiangbaList() {
        return mLiangbaList;
    }

    public List<String> getmRfList() {
        return mRfList;
    }
}
