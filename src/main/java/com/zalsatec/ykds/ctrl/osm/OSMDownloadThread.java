/*
 * Runs one remote-control data download off the main thread and reports to a Handler with two
 * messages. The first is DOWNLOAD_START; the second carries the request type on success, or a null
 * or exception code otherwise. The first constructor serves brand-list, model-parameter and
 * device-save requests from an OSMCtrlRequestParams. The other three always request a single
 * remote control, identified by a RemoteControl, a server id, or a server id plus a set-top-box
 * flag.
 */
package com.zalsatec.ykds.ctrl.osm;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.Contants;
import com.common.Utility;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌及子类消息下载使用
 */
public class OSMDownloadThread  extends Thread {

    private Context ctx;
    private Handler mHandler;

    private OSMCtrlRequestParams reqParams ;

    /**
     * Only the first constructor creates this. The brand-list and device-save branches that use it
     * can only be reached with that constructor's params, because the other constructors fix
     * downType to DOWNLOAD_CTRL.
     */
    private CalvirioDeviceData deviceData;

    private YkanCtrlImpl ykanCtrl;

    private RemoteControl control;

    private String rid;

    private boolean isStb;

    public OSMDownloadThread(Context ctx , Handler mHandler , OSMCtrlRequestParams reqParams){
        this.ctx = ctx;
        this.mHandler = mHandler;
        this.reqParams = reqParams;

        ykanCtrl = new YkanCtrlImpl(ctx);

        deviceData = new CalvirioDeviceData(ctx);
    }

    public OSMDownloadThread(Context ctx , Handler mHandler , RemoteControl control){
        this.ctx = ctx;
        this.mHandler = mHandler;
        this.control = control;
        ykanCtrl = new YkanCtrlImpl(ctx);
        reqParams = new OSMCtrlRequestParams();
        reqParams.downType = OSMCtrlRequestParams.DOWNLOAD_CTRL;
    }

    public OSMDownloadThread(Context ctx , Handler mHandler , String rid){
        this.ctx = ctx;
        this.mHandler = mHandler;
        ykanCtrl = new YkanCtrlImpl(ctx);
        this.rid = rid;
        reqParams = new OSMCtrlRequestParams();
        reqParams.downType = OSMCtrlRequestParams.DOWNLOAD_CTRL;
    }

    public OSMDownloadThread(Context ctx , Handler mHandler , String rid, boolean isStb){
        this.ctx = ctx;
        this.mHandler = mHandler;
        ykanCtrl = new YkanCtrlImpl(ctx);
        this.rid = rid;
        reqParams = new OSMCtrlRequestParams();
        reqParams.downType = OSMCtrlRequestParams.DOWNLOAD_CTRL;
        this.isStb = isStb;
    }

    @Override
    public void run() {
        Message message = mHandler.obtainMessage();
        message.what = OSMCtrlRequestParams.DOWNLOAD_START;
        message.arg1 = OSMCtrlRequestParams.DOWNLOAD_START;
        mHandler.sendMessage(message);//通知开始

        //下载参数信息
        dowmload(reqParams.downType);
    }

    /**
     * arg1 keeps the requested type even when what is overwritten with a null or exception code,
     * so the handler can tell which request came back empty or failed. Any exception in the
     * branches, including a null field being dereferenced, becomes DOWNLOAD_EXCEPTION instead of
     * ending the thread. A type with no case is sent back unchanged and with no obj.
     */
    private void dowmload(int transactionType) {
            Message message = mHandler.obtainMessage();
            message.what = transactionType;
            message.arg1 = transactionType;

            String sRid = "";
            try {
                switch (transactionType) {
                    case OSMCtrlRequestParams.DOWNLOAD_FNAME:
                        BrandnameRemoteControl brandnameRemoteControl = null;
                        // Type 1 with IS_PROVIDER_2 set queries ykanCtrl by brand id. Every other
                        // case goes through deviceData with the type and the brand result.
                        if(reqParams.typeId == 1 && Contants.IS_PROVIDER_2){
                            brandnameRemoteControl = ykanCtrl.getDeviceResults(reqParams.brandResult.getBid() + "");
                        }else{
                            brandnameRemoteControl = deviceData.getOSMDeviceResults(reqParams.typeId,reqParams.brandResult);
                        }

                        // A missing response and a response with empty results both count as
                        // DOWNLOAD_NULL.
                        if (Utility.isEmpty(brandnameRemoteControl) || Utility.isEmpty(brandnameRemoteControl.getResults())) {
                            message.what = OSMCtrlRequestParams.DOWNLOAD_NULL;
                        } else {
                            message.obj = brandnameRemoteControl;
                        }
                        break;
                    case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:
                        HashMap<String, List<ModelParams>> modelParams =
                                new YkanCtrlImpl(ctx).getModelParams(YkanSDKManager.getInstance().getAppParams().getAppId(), reqParams.enterId);
                        if (Utility.isEmpty(modelParams)) {
                            message.what = OSMCtrlRequestParams.DOWNLOAD_NULL;
                        } else {
                            message.obj = modelParams;
                        }
                        break;
                    case OSMCtrlRequestParams.DOWNLOAD_DETAILS:
                        RemoteControl brandnameRemoteControl1 = deviceData.insertOrUpdateDevice(ctx, reqParams.typeId + "", reqParams.osmResult, reqParams.brandResult.getName(), mHandler);
                        if (Utility.isEmpty(brandnameRemoteControl1)) {
                            message.what = OSMCtrlRequestParams.DOWNLOAD_NULL;
                        } else {
                            message.obj = brandnameRemoteControl1;
                        }
                        break;
                    case OSMCtrlRequestParams.DOWNLOAD_CTRL:
                        // The given control's server id is used unless a non-empty rid was
                        // supplied, in which case rid wins. With neither, the lookup runs with an
                        // empty id.
                        if(null!=control){
                            sRid = control.getServerId();
                        }
                        if(!TextUtils.isEmpty(rid)){
                            sRid = rid;
                        }

                        RemoteControl remoteControl = null;
                        // The set-top-box lookup runs when the control's rcSBType is "1", or when
                        // the STB flag is set and an id is present. Otherwise the plain
                        // remote-control lookup runs.
                        if(null!= control && "1".equals(control.getRcSBType())){
                            remoteControl = ykanCtrl.getStbRemoteControl(sRid, 1);
                        }else if(isStb && !TextUtils.isEmpty(sRid)) {
                            remoteControl = ykanCtrl.getStbRemoteControl(sRid, 1);
                        }else {
                            remoteControl = ykanCtrl.getRemoteControl(sRid, 1);
                        }

                        if (Utility.isEmpty(remoteControl)) {
                            // An empty control gets its own code, DOWNLOAD_CTRL_NULL, rather than
                            // DOWNLOAD_NULL.
                            message.what = OSMCtrlRequestParams.DOWNLOAD_CTRL_NULL;
                        } else {
                            message.obj = remoteControl;
                        }
                        break;
                }
            } catch (Exception e) {
                message.what = OSMCtrlRequestParams.DOWNLOAD_EXCEPTION;
            }
            mHandler.sendMessage(message);
    }
}
