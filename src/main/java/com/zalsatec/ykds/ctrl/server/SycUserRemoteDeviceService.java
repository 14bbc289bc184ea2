/*
 * Sends one remote control's details, passed as a serialized SycUserDeviceModel under "syc_model",
 * to the server as a "c" sync request for the logged-in user. Its rc id is first added to the
 * shared Contants.uploadSet. On ret_code 1, the returned cloud id and the command type are saved
 * on the local row found by local_id. That remote's order number and share flag are then sent as a
 * one-entry rank list.
 */
package com.zalsatec.ykds.ctrl.server;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.common.Contants;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SycUserDeviceModel;
import com.zalsatec.ykds.sys.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class SycUserRemoteDeviceService extends IntentService {
    private static final String TAG = "KOL:Sa1";
    public static final String NAME = "syc_model";
    public static final String ACTION = "action";
    public SycUserRemoteDeviceService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Map<String, Object> PelvilixOauth = DataUtils.getPelvilixOauth(this);
        String uid = (String) PelvilixOauth.get(UserInfo.UID);
        if(!TextUtils.isEmpty(uid)){
            SycUserDeviceModel sycUserDeviceModel = (SycUserDeviceModel) intent.getSerializableExtra(NAME);
            YkanCtrlImpl business = new YkanCtrlImpl(this);
            // The stored uid replaces any uid the model carried before the request is built.
            sycUserDeviceModel.setUid(uid);
            Logger.e(TAG, sycUserDeviceModel.toString());
            // Recorded in the shared set before the request, whether or not the upload succeeds.
            Contants.uploadSet.add(sycUserDeviceModel.getRc_id());
            BaseTResult baseTResult = business.synUserRemoteDevice("c"
                    ,sycUserDeviceModel.getDevice_id(),uid,sycUserDeviceModel.getRc_id()
                    ,sycUserDeviceModel.getRc_name(),sycUserDeviceModel.getIr_device_id()
                    ,sycUserDeviceModel.getRc_command_type(),sycUserDeviceModel.getIr_device_type(),sycUserDeviceModel.getZone()
                    ,sycUserDeviceModel.getProvider(),sycUserDeviceModel.getSub_type(),sycUserDeviceModel.getDeviceId());
            if(baseTResult!=null){
                Logger.e(TAG, baseTResult.toString());
                int ret_code = baseTResult.getRet_code();
                if(ret_code==1) {
                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(this);
                    String local_id = sycUserDeviceModel.getLocal_id();
                    // The local row is looked up by local_id, not rc_id; if no row exists, no
                    // cloud id is saved and no rank is sent.
                    RemoteControl remoteControl = businessRemoteControl.getRemoteControl(local_id);
                    if(remoteControl!=null){
                        remoteControl.setCloud_id(baseTResult.getRet_msg());//返回成功后，返回device_id
                        String rc_command_type = sycUserDeviceModel.getRc_command_type();
                        remoteControl.setRc_command_type(rc_command_type);
                        businessRemoteControl.updateRemoteControlByID(remoteControl);
                        //同步排序
                        try {
                            // The rank payload is a JSON array holding one object with device_id,
                            // order_no and is_share, which is then Base64 encoded.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            String device_id2 = remoteControl.getCloud_id();
                            jsonObject.put("device_id", device_id2);
                            jsonObject.put("order_no", remoteControl.getOrder_no());
                            jsonObject.put("is_share", remoteControl.getIs_share());
                            jsonArray.put(jsonObject);
                            // Base64.DEFAULT inserts line breaks, so both CRLF and LF are stripped
                            // to send the encoding as one line.
                            String rank=new String(Base64.encode(jsonArray.toString().getBytes() ,Base64.DEFAULT),"UTF-8").replace("\r\n","").replace("\n","");
                            // Any JSON or encoding exception is ignored, so a failed rank upload
                            // leaves the already saved cloud id in place.
                            business.userRemoteDeviceRank(rank, uid);
                        }catch (Exception e){
                        }
                    }
                }
            }
        }
    }

}
