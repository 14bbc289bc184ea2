/*
 * Air conditioner state model serialized by Gson, holding one AirMode per mode plus switch, speed,
 * wind and temperature values. The constructor sizes the mode array. For a remote whose connection
 * type DeviceDriverManager reports as standard code, the size is 2 plus one for each stored key
 * row equal to "aa", "ad" or "aw". Otherwise the size is fixed at 5. getCurrMode wraps the stored
 * mode index into that size, and getCurrAirMode uses the wrapped value to pick the active AirMode.
 */
package com.zalsatec.ykds.ctrl.model;

import android.content.Context;

import com.common.Utility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.model.airv1.AirMode;

import java.util.Arrays;
import java.util.List;

public class Air {
    @Expose
    @SerializedName("airSwitch")
    private int airSwitch=0;
    @Expose
    @SerializedName("currMode")
    private int currMode=0;
    @Expose
    @SerializedName("airMode")
    private AirMode[] airMode;
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("speed")
    private int speed;
    @Expose
    @SerializedName("windu")
    private int windu;
    @Expose
    @SerializedName("windl")
    private int windl;
    @Expose
    @SerializedName("temp")
    private int temp;
    @Expose
    @SerializedName("isStandard")
    private boolean isStandard=false;
    @Expose
    @SerializedName("airModeArryLength")
    private int airModeArryLength=5;
    private Context ctx;

    public Air(Context ctx,RemoteControl remoteControl) {
        super();
        this.ctx=ctx;
        // A null or empty remoteControl leaves isStandard false, which selects the fixed five-mode
        // branch.
        if(!Utility.isEmpty(remoteControl)){
            isStandard=DeviceDriverManager.instanceDriverManager().isStandCode(remoteControl.getConnType());
        }
        if(isStandard){
            // Example: a remote with key rows "aa" and "aw" gives 2 + 2 = 4 modes, and each slot
            // receives its own default AirMode.
            airModeArryLength=getmodelLength(this.ctx,remoteControl);
            Logger.e("airModeArryLength"," "+airModeArryLength);
            airMode=new AirMode[airModeArryLength];
            for(int i=0;i<airModeArryLength;i++){
                AirMode air = new AirMode();
                airMode[i]=air;
            }
        }else{  // 非标时 空调的模式
            AirMode airMode1 = new AirMode();
            AirMode airMode11 = new AirMode();
            AirMode airMode2 = new AirMode();
            AirMode airMode22 = new AirMode();
            AirMode airMode3 = new AirMode();
            airMode=new AirMode[]{airMode1,airMode11,airMode2,airMode22,airMode3};
        }
    }

    /**
     * 空调模式个数
     */
    public int getAirModeArryLength() {
        return airModeArryLength;
    }

    /**
     * Setting this does not resize airMode; keep it equal to airMode.length, or getCurrAirMode can
     * index past the end of the array.
     */
    public void setAirModeArryLength(int airModeArryLength) {
        this.airModeArryLength = airModeArryLength;
    }

    public int getAirSwitch() {
        return airSwitch;
    }

    public void setAirSwitch(int airSwitch) {
        this.airSwitch = airSwitch;
    }

    public int getCurrMode() {
        // The modulo keeps the index below the mode count: currMode 7 with 5 modes gives 2. A
        // negative currMode yields a negative remainder, which getCurrAirMode would then use as an
        // array index.
        return currMode % getAirModeArryLength();
    }

    public void setCurrMode(int currMode) {
        this.currMode = currMode ;
    }

    public AirMode[] getAirMode() {
        return airMode;
    }

    public AirMode getCurrAirMode() {
        return airMode[getCurrMode()];
    }

    public void setAirMode(AirMode[] airMode) {
        this.airMode = airMode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getWindu() {
        return windu;
    }

    public void setWindu(int windu) {
        this.windu = windu;
    }

    public int getWindl() {
        return windl;
    }

    public void setWindl(int windl) {
        this.windl = windl;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    @Override
    public String toString() {
        return "Air [airSwitch=" + airSwitch + ", currMode=" + currMode + ", airMode=" + Arrays.toString(airMode) + ", airModeArryLength=" + airModeArryLength + "]";
    }

    /**
     * Every matching row counts separately, so two rows keyed "aa" add 2, and a remote with no
     * matching rows keeps the base of 2.
     */
    private int getmodelLength(Context ctx, RemoteControl remoteControl) {
        int len=2;
        String [] key={"aa","ad","aw"};
        if(!Utility.isEmpty(remoteControl)){
            BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(ctx);
             List<RemoteControlData> list=businessRemoteControlData.getListRemoteControlDataByDeviceId(remoteControl);
            int l=list.size();
            for(int i=0;i<l;i++){
                RemoteControlData no=list.get(i);
                String name=no.getRcdKey();
                for(int j=0;j<3;j++){
                    if(name.equals(key[j])){
                        len++;
                    }
                }
            }
        }
        return len;
    }
}
