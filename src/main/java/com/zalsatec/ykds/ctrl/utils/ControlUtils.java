/*
 * Maps a RemoteControl to the Fragment that shows its control screen. The device type from
 * getRcSBType() picks the branch. Some types then narrow the choice by getUi(), getBid() or
 * getConnType(). The result is a new fragment built around the same RemoteControl, or null when
 * nothing matches, so callers must handle a null return.
 */
package com.zalsatec.ykds.ctrl.utils;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.SpSceneFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.AdjusterCtrlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.AirConditionControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.AirMiniFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.AirPurifierControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.AirYkConditionControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.AudioControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.BoxControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.CameraControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.ControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.CurtainRF1Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.CurtainRF2Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.CurtainZhFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.DVDControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.DoorballControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.FanLightFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.FannerControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.FootbathControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.HangerRF1Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.HangerRF2Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.JackRF1Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.LiangBaFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.LightV1ControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.MpeBedControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.MpeChairControlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.MultimediaControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.NightLightControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.NormalRFFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.ProjectorControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.STBControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.SpAdjusterCtrlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpCameraFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpCurtainFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpInductorFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpJackFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpLightCtrlFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpNightLightFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SpRadioFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SweeperControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.SwitchLpFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SwitchRF1Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SwitchRF2Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SwitchRF3Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SwitchYKFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.SwitchYltFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.TVControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.WaterHeaterControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.YK433Fragment;
import com.zalsatec.ykds.ctrl.ui.fragment.YKSocketFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.YblRfFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.YkPowerStripFragment;

/**
 * Holds one static factory method and no state, so it can be called from anywhere without creating
 * an instance.
 */
public class ControlUtils {

    /**
     * Every branch passes recl unchanged to the chosen fragment's constructor. No branch copies or
     * checks it, so a null recl fails at the first getter call.
     */
    public static Fragment getControlFragment(RemoteControl recl){
        // Stays null for any type code without a case (for example 9, 20 or 50), for type 25 with
        // a non-zero, non-20 UI, and for RF types whose UI above 8 has no inner case. In those
        // cases null is returned.
        ControlFragment controlFragment=null;
        // The type string goes through Utility.CInt with 0 as the second argument. Because no case
        // 0 exists, a result of 0 also ends in a null return.
        switch (Utility.CInt(recl.getRcSBType(),0)){
            case 2:
                controlFragment=new TVControlFrament(recl);
                break;
            case 3:
                controlFragment=new DVDControlFrament(recl);
                break;
            case 5:
                controlFragment=new ProjectorControlFrament(recl);
                break;
            case 7:
                // The constant is written first, so a null connection type goes to the else branch
                // and gets the ordinary air-conditioner screen.
                if ("ykwifi".equals(recl.getConnType())){
                    controlFragment=new AirYkConditionControlFrament(recl);
                }else {
                    controlFragment=new AirConditionControlFrament(recl);
                }
                break;
            // Type 100 always uses the ordinary air-conditioner screen, whatever the connection
            // type.
            case 100:
                controlFragment=new AirConditionControlFrament(recl);
                break;
            case 6:
            case 42:
                controlFragment=new FannerControlFrament(recl);
                break;
            case 1:
            case 4:
            case 11:
                controlFragment=new STBControlFrament(recl);
                break;
            case 15:
                controlFragment=new AirPurifierControlFrament(recl);
                break;
            case 40:
                controlFragment=new WaterHeaterControlFrament(recl);
                break;
            case 12:
                controlFragment=new SweeperControlFrament(recl);
                break;
            case 14:
                controlFragment=new CameraControlFrament(recl);
                break;
            case 16:
                controlFragment=new FootbathControlFrament(recl);
                break;
            case 13:
                controlFragment=new AudioControlFrament(recl);
                break;
            case 17:
                controlFragment=new MultimediaControlFrament(recl);
                break;
            case 18:
                controlFragment=new NightLightControlFrament(recl);
                break;
            // For lights, UI 1 and any UI other than 5 or 6 give the same V1 screen. For example,
            // UI 0, 3 and 7 all end in the final else.
            case 8:
                if (recl.getUi()==1){
                    controlFragment=new LightV1ControlFrament(recl);
                }else if (recl.getUi()==5){
                    controlFragment=new SpNightLightFragment(recl);
                }else if (recl.getUi()==6){
                    controlFragment=new SpAdjusterCtrlFragment(recl);
                }else {
                    controlFragment=new LightV1ControlFrament(recl);
                }
                break;
            case 19:
                controlFragment=new YK433Fragment(recl);
                break;
            case 21:
                // The UI values 0 and 20 are checked before the bid checks. A device with bid 3145
                // and UI 0 therefore gets NormalRFFragment, not SwitchLpFragment.
                if (recl.getUi()==20 || recl.getUi()==0){
                    controlFragment=new NormalRFFragment(recl);
                }else if (recl.getBid() == 3145){
                    controlFragment=new SwitchLpFragment(recl);
                }else if (recl.getBid() == 3175){
                    controlFragment=new YblRfFragment(recl);
                }else {
                    // Any UI of 8 or less that is not 0 also lands here, negative values included.
                    // For example, UI 5 or -1 opens YK433Fragment.
                    if (recl.getUi()<=8){
                        controlFragment=new YK433Fragment(recl);
                    }else{
                        // The inner switch has no default, so UI 17 or higher keeps
                        // controlFragment null.
                        switch (recl.getUi()){
                            case 9:
                                controlFragment=new SwitchRF1Fragment(recl);
                                break;
                            case 10:
                                controlFragment=new SwitchRF2Fragment(recl);
                                break;
                            case 11:
                                controlFragment=new SwitchRF3Fragment(recl);
                                break;
                            case 12:
                                controlFragment=new SwitchYltFragment(recl);
                                break;
                            case 13:
                                controlFragment=new SpLightCtrlFragment(recl);
                                break;
                            case 14:
                                controlFragment=new SpInductorFragment(recl);
                                break;
                            case 15:
                                controlFragment=new SpCameraFragment(recl);
                                break;
                            case 16:
                                controlFragment=new SwitchYKFragment(recl);
                                break;
                        }
                    }
                }
                break;
            case 22:
                // Type 22 follows the same UI ladder as type 21 (0/20, then 1–8, then 9 and up)
                // but has no bid checks. UI 13 or higher falls through to null.
                if (recl.getUi()==20 || recl.getUi()==0){
                    controlFragment=new NormalRFFragment(recl);
                }else{
                    if (recl.getUi()<=8){
                        controlFragment=new YK433Fragment(recl);
                    }else {
                        switch (recl.getUi()){
                            case 9:
                                controlFragment=new JackRF1Fragment(recl);
                                break;
                            case 10:
                                controlFragment=new SpJackFragment(recl);
                                break;
                            case 11:
                                controlFragment=new YKSocketFragment(recl);
                                break;
                            case 12:
                                controlFragment=new YkPowerStripFragment(recl);
                                break;
                        }
                    }
                }
                break;
            case 23:
                // Same ladder for type 23. Only UI 9 to 12 map to dedicated screens, and anything
                // above 12 returns null.
                if (recl.getUi()==20 || recl.getUi()==0){
                    controlFragment=new NormalRFFragment(recl);
                }else{
                    if (recl.getUi()<=8){
                        controlFragment=new YK433Fragment(recl);
                    }else{
                        switch (recl.getUi()){
                            case 9:
                                controlFragment=new CurtainRF1Fragment(recl);
                                break;
                            case 10:
                                controlFragment=new CurtainRF2Fragment(recl);
                                break;
                            case 11:
                                controlFragment=new SpCurtainFragment(recl);
                                break;
                            case 12:
                                controlFragment=new CurtainZhFragment(recl);
                                break;
                        }
                    }
                }
                break;
            case 24:
                // Same ladder for type 24. Only UI 9 and 10 have dedicated screens, so UI 11 or
                // higher returns null.
                if (recl.getUi()==20 || recl.getUi()==0){
                    controlFragment=new NormalRFFragment(recl);
                }else{
                    if (recl.getUi()<=8){
                        controlFragment=new YK433Fragment(recl);
                    }else {
                        switch (recl.getUi()){
                            case 9:
                                controlFragment=new HangerRF1Fragment(recl);
                                break;
                            case 10:
                                controlFragment=new HangerRF2Fragment(recl);
                                break;
                        }
                    }
                }
                break;
            case 25:
                // Type 25 has no YK433 or dedicated branch. Any UI other than 0 or 20 returns
                // null.
                if (recl.getUi()==20 || recl.getUi()==0){
                    controlFragment=new NormalRFFragment(recl);
                }
                break;
            case 10:
                controlFragment = new BoxControlFrament(recl);
                break;
            case 45:
                controlFragment = new MpeBedControlFragment(recl);
                break;
            case 46:
                controlFragment = new MpeChairControlFragment(recl);
                break;
            case 44:
                controlFragment = new AirMiniFragment(recl);
                break;
            case 41:
                controlFragment = new LiangBaFragment(recl);
                break;
            case 43:
                controlFragment = new DoorballControlFrament(recl);
                break;
            case 49:
                controlFragment=new AdjusterCtrlFragment(recl);
                break;
            case 38:
                controlFragment=new FanLightFragment(recl);
                break;
            case 28:
                controlFragment = new SpRadioFragment(recl);
                break;
            case 34:
                controlFragment=new SpSceneFragment(recl);
                break;
        }
        // Returned as the Fragment supertype. The caller gets null whenever no branch above
        // assigned a value.
        return controlFragment;
    }
}
