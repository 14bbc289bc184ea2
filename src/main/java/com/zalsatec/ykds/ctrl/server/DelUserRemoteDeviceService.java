/*
 * Deletes one locally stored remote control, named by the id in the "syc_model" extra, and also
 * removes it from the user's cloud list when it was synced there. Nothing happens unless the
 * stored auth data holds a non-empty uid. A remote with a cloud id is deleted locally only after
 * the server answers ret_code 1. A remote without a cloud id, or one not found locally, is deleted
 * locally right away.
 */
package com.zalsatec.ykds.ctrl.server;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.Map;

public class DelUserRemoteDeviceService extends IntentService {
    private static final String TAG = DelUserRemoteDeviceService.class.getName();
    public static final String NAME = "syc_model";
    public DelUserRemoteDeviceService(){
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Map<String, Object> PelvilixOauth = DataUtils.getPelvilixOauth(this);
        String uid = (String) PelvilixOauth.get(UserInfo.UID);
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(this);
        if(!TextUtils.isEmpty(uid)){
            String rcId=intent.getStringExtra(NAME);
            YkanCtrlImpl business = new YkanCtrlImpl(this);
            RemoteControl remoteControl = businessRemoteControl.getRemoteControl(rcId);
            // Without a cloud id there is nothing on the server to remove, so the local row can go
            // immediately.
            if(remoteControl!=null && !TextUtils.isEmpty(remoteControl.getCloud_id())){
                BaseTResult baseTResult = business.delUserRemoteDevice(remoteControl
                        .getCloud_id(), uid,remoteControl.getIs_share());
                if(baseTResult!=null){
                    Logger.e(TAG, baseTResult.toString());
                    int retCode=baseTResult.getRet_code();
                    // Any other code, or a null result, leaves the local row in place so it still
                    // matches the server's copy.
                    if(retCode==1){
                        LitePalUtils.deleteData(rcId);
                    }
                }
            }else{
                LitePalUtils.deleteData(rcId);
            }
        }
    }
}
