/*
 * Binds a Scene from the "scene" extra to one entry of the static SceneActivity.dataBeans list and
 * uploads the scene's items. The user picks one entry, and the bind button sends a request to the
 * device resolved from the scene's ir_device_id. When the SDK then reports BigBindKey, uploadId
 * builds a JSON array of the scene's stored items and calls syncScene. On success it writes the
 * chosen id into the local Scene row and returns it to the caller with result code 126. The
 * dataBean field carries the choice from the bind click to the message handler.
 */
package com.zalsatec.ykds.ctrl.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.DownloadToBig;
import com.zalsatec.ykds.ctrl.model.OtherScene;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.UploadSceneItem;
import com.zalsatec.ykds.ctrl.ui.act.SceneActivity;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BindOtherSceneActivity extends RotationActivity implements CalvirioSDKListener {

    ListView lv;
    CommonAdapter<OtherScene.DataBean> adapter;
    /**
     * Its scene id, uuid, ir_device_id and button fields feed both the bind request and the
     * upload.
     */
    Scene scene ;
    ProgressDialogUtils dialogUtil;

    String did ;
    /**
     * Set only by the bind click; uploadId and the success handler read its id and name, and a
     * BigBindKey that arrives before any bind is ignored.
     */
    OtherScene.DataBean dataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_other_scene);
        Calvirio.instance().addSdkListener(this);
        dialogUtil = new ProgressDialogUtils(this);
        scene = (Scene) getIntent().getSerializableExtra("scene");
        lv = (ListView) findViewById(R.id.lv_device);
        // The adapter shares SceneActivity's static list, so the select flags set here stay on
        // those beans after this screen closes.
        adapter = new CommonAdapter<OtherScene.DataBean>(this, SceneActivity.dataBeans, R.layout.item_type_list) {
            @Override
            public void convert(ViewHolder holder, OtherScene.DataBean bean, int position) {
                holder.setText(R.id.item_name, bean.getName());
                ImageView iv = (ImageView) holder.getView(R.id.iv);
                if (bean.isSelect()){
                    iv.setBackgroundResource(R.drawable.item_t_select);
                }else {
                    iv.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every flag is cleared and set again only where the id matches the clicked
                // bean's, so a single entry ends up selected unless ids repeat.
                for (OtherScene.DataBean s : SceneActivity.dataBeans){
                    s.setSelect(false);
                    if (SceneActivity.dataBeans.get(position).getId() == s.getId()){
                        s.setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SceneActivity.dataBeans != null) {
                    // Only the first selected bean is used; if no bean is selected, the click does
                    // nothing.
                    for (OtherScene.DataBean s : SceneActivity.dataBeans) {
                        if (s.isSelect()) {
                            dataBean = s;
                            did = WANManager.instanceWANManager().getDid(scene.getIr_device_id());
                            // With no did known for the scene's ir_device_id, nothing is sent and
                            // no dialog opens, though dataBean is already set.
                            if (!TextUtils.isEmpty(did)){
                                DownloadToBig bb = new DownloadToBig(scene.getScene_id(), s.getId());
                                // The payload is "59" followed by the JSON of DownloadToBig(scene
                                // id, chosen id); the upload continues only when the BigBindKey
                                // reply reaches onReceiveMsg.
                                WANManager.instanceWANManager().publishDown(did, "59"+new Gson().toJson(bb));
                                dialogUtil.showDlg();
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calvirio.instance().removeSdkListener(this);
    }

    @Override
    public void onReceiveMsg(MsgType msgType, YkMessage ykMessage) {
        if (msgType == MsgType.BigBindKey){
            // A BigBindKey message starts the upload once a scene type was chosen, unless the screen is already closing.
            if (!isFinishing() && dataBean != null) uploadId();
        }
    }

    private void uploadId() {
        // Items come from the local database by the scene's uuid and are mapped field by field
        // onto UploadSceneItem.
        List<SceneItem> itemList = LitePalUtils.getSceneItems(scene.getUuid());
        StringBuffer buffer = new StringBuffer("[");
        Gson gson = new Gson();
        for (SceneItem item : itemList){
            UploadSceneItem us = new UploadSceneItem();
            us.setRc_name(item.getName());
            us.setCmd_name(item.getKey());
            us.setCmd_code(item.getValue());
            us.setUi(item.getUi());
            us.setBid(item.getBid());
            us.setEncode(item.getEncode());
            us.setV(item.getV());
            us.setBe_rc_type(item.getBe_rc_type());
            us.setIr_device_id(item.getMac());
            us.setIr_device_type(item.getIr_device_type());
            us.setDevice_id(item.getDevice_id());
            us.setKey(item.getKey_en());
            us.setRid(item.getServer_id());
            us.setRc_command_type(item.getRc_command_type());
            buffer.append(gson.toJson(us));
            buffer.append(",");
        }
        // Each item is appended with a trailing comma, so two items give "[a,b,]", which becomes
        // "[a,b]"; no items give "[]".
        String json = buffer.append("]").toString().replaceAll(",]", "]");
        // The result is read right after the call, so syncScene returns the server's answer
        // directly; dialog work is posted through runOnUiThread because this method runs on
        // whichever thread delivered the SDK message.
        final BaseTResult baseTResult = new YkanCtrlImpl(this).syncScene(""+scene.getScene_id(), Utility.getUid(this), dataBean.getName(), json, ""+dataBean.getId(),
                scene.getPosition(), scene.getButton_id(), scene.getReceive_mode(), scene.getIr_device_id());
        // A null result reports a network error and closes the progress dialog.
        if (baseTResult == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.createDefDlg(BindOtherSceneActivity.this, getString(R.string.network_error));
                    dialogUtil.dismissDlg();
                }
            });
        }
        if (baseTResult != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A ret_code of 1 means success; any other value shows the server's error text
                    // and closes the progress dialog.
                    if (baseTResult.getRet_code() == 1) {
                        DialogUtil.createDefDlg(BindOtherSceneActivity.this, "", getString(R.string.bind_suc), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ContentValues values = new ContentValues();
                                values.put("scene_type", dataBean.getId());
                                // Saves the chosen id as scene_type on every local Scene row with
                                // this uuid before the result goes back.
                                DataSupport.updateAll(Scene.class, values, "uuid=?", scene.getUuid());
                                Intent intent = new Intent(BindOtherSceneActivity.this, SceneActivity.class);
                                intent.putExtra("scene_type", dataBean.getId());
                                intent.putExtra("scene_type_name", dataBean.getName());
                                // Result code 126 carries the chosen id and name back to the
                                // caller.
                                BindOtherSceneActivity.this.setResult(126, intent);
                                finish();
                            }
                        }, false);
                    } else {
                        DialogUtil.createDefDlg(BindOtherSceneActivity.this, baseTResult.getError());
                        dialogUtil.dismissDlg();
                    }
                }
            });
        }
    }
}
