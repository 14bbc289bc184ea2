/*
 * Ties one remote control record to its key table: the constructors load a RemoteControl, either
 * directly or by key through BusinessRemoteControl, and feed it to a ControlData. createRemoteCtrl
 * instead builds a new remote from a network code result and inserts it. It then writes one
 * RemoteControlData per returned key through LitePalUtils and BusinessRemoteControlData. The
 * remaining members hold the caller's current code type, RF body, resource id and text.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.content.Context;

import com.common.Contants;
import com.common.Utility;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.KeysData;
import com.zalsatec.ykds.ctrl.model.LocalNetJListR;
import com.zalsatec.ykds.ctrl.model.LocalNetJListRQ;
import com.zalsatec.ykds.ctrl.model.NetRfCode;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;

import java.util.ArrayList;
import java.util.List;

public class ControlUtil {

    private Context mContext;
    /**
     * 设备名称，设备类型，信号名称
     */
    private ControlData mControlData;
    private String deviceId;

    private RemoteControl control;
    private int resid;
    private String resText;
    private KeysData keysData;
    private BusinessRemoteControl remoteControl;
    private BusinessRemoteControlData controlData;

    public BusinessRemoteControl getRemoteControl() {
        return remoteControl;
    }

    public ControlUtil(Context context) {
        this.mContext = context;
        mControlData = new ControlData(mContext);
        keysData = new KeysData();
        remoteControl = new BusinessRemoteControl(mContext);
        controlData = new BusinessRemoteControlData(mContext);
    }

    /**
     * deviceId and the key table are set only when the given remote passes Utility.isEmpty;
     * otherwise both stay unset.
     */
    public ControlUtil(Context context, RemoteControl remoteCtrl) {
        this(context);
        this.control = remoteCtrl;
        if (!Utility.isEmpty(this.control)) {
            this.deviceId = this.control.getRcId();
            this.mControlData.initData(this.control);
        }
    }

    /**
     * Looks the remote up by key; deviceId is not filled on this path, so getDeviceId returns null
     * unless it is set later.
     */
    public ControlUtil(Context context, String key) {
        this(context);
        if (!Utility.isEmpty(key)) {
            this.control = remoteControl.getRemoteControl(key);
            if (!Utility.isEmpty(this.control)) {
                this.control.getRcId();
                this.mControlData.initData(this.control);
            }
        }
    }

    /**
     * The remote is inserted first because each key row needs the rc id of the object returned by
     * insertRemoteControl.
     */
    public RemoteControl createRemoteCtrl(NetRfCode rfCode,
                                          LocalNetJListR localNetJListR, String algorithmName, String one, String filter,int num) {
        RemoteControl rmCtrl = new RemoteControl();
        rmCtrl.setRcSBType(rfCode.getType());
        rmCtrl.setUi(rfCode.getUi());
        rmCtrl.setBid(rfCode.getBrand());
        rmCtrl.setDeviceAddr(Contants.MAC);
        rmCtrl.setConnType("ykwifi");
        // A num of 0 leaves the brand name alone, while a num of 2 appends "2" to it.
        rmCtrl.setRcNameCH(rfCode.getBrandName() + (num == 0 ? "" : String.valueOf(num)));
        rmCtrl.setRcName(CtrlContants.getTypeName(Integer.valueOf(rfCode.getType()), mContext));
        RemoteControl inserted = getRemoteControl().insertRemoteControl(mContext, rmCtrl, "", true);
        List<RemoteControlData> recdata = new ArrayList<>();
        for (LocalNetJListRQ rq : localNetJListR.getQ()) {
            RemoteControlData rcd = new RemoteControlData();
            rcd.setRcDeviceId(inserted.getRcId());
            rcd.setRcdKey(rq.getK());
            rcd.setRcdType("3");
            rcd.setFilter(filter);
            // Integer division halves the character count of one plus the key's value, dropping
            // any odd character, so 52 characters give 26.
            int len = (one + rq.getV()).length() / 2;
            String lenHex = Integer.toHexString(len);
            // 十六进制长度字符串按16进制解析回数值
            Integer numHex = Integer.valueOf(lenHex.toUpperCase(), 16);
            // The stored value is algorithmName, then that decimal length, then one, then the
            // key's value.
            rcd.setRcdValue(algorithmName + numHex + one + rq.getV());
            rcd.setRcdKeyName(rq.getK());
            rcd.setAlgorithmType(2);
            // Each key is written through LitePalUtils with the current time in milliseconds and
            // its built value, before the whole list is handed to initRemoteControlDataByDeviceId.
            LitePalUtils.createStudyKey(inserted.getRcId(), rq.getK(), System.currentTimeMillis());
            LitePalUtils.saveKeyValue(inserted.getRcId(), rq.getK(), rcd.getRcdValue());
            recdata.add(rcd);
        }
        controlData.initRemoteControlDataByDeviceId(inserted.getRcId(), recdata);
        return rmCtrl;
    }


    /**
     * New instances start as CODE_IR with an empty RF body until the setters change them.
     */
    CodeType codeType = CodeType.CODE_IR;

    public CodeType getCodeType() {
        return codeType;
    }

    String rf_body = "";

    public String getRf_body() {
        return rf_body;
    }

    public void setRfBody(String rf_body) {
        this.rf_body = rf_body;
    }

    public void setCodeType(CodeType codeType) {
        this.codeType = codeType;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public RemoteControl getControl() {
        return control;
    }

    public void setControl(RemoteControl control) {
        this.control = control;
    }

    public KeysData getKeysData() {
        return keysData;
    }

    public void setKeysData(KeysData keysData) {
        this.keysData = keysData;
    }

    public ControlData getControlData() {
        return mControlData;
    }

    /**
     * Re-initialises the existing ControlData in place, so holders of getControlData see the new
     * key table.
     */
    public void setControlData(RemoteControl control) {
        this.mControlData.initData(control);
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public String getResText() {
        return resText;
    }

    public void setResText(String resText) {
        this.resText = resText;
    }
}
