/*
 * Lets the user pick one device from the WAN device list and bind the scene passed in the intent
 * to a numbered button on that device. Control runs from confirm, through an optional device-info
 * request, to toBind. toBind checks the locally stored scenes for a conflicting binding, and bind
 * then publishes a download message to the device on a worker thread. The device's BigBindKey
 * reply arrives through the SDK listener registered in onCreate. Code "01" starts uploadId, which
 * syncs the scene items to the server and, on success, updates the local Scene row and returns a
 * result intent. The flags isInfo and isBinding decide which SDK replies are acted on, so replies
 * outside the matching step are ignored.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.BigBindResult;
import com.zalsatec.ykds.ctrl.model.DownloadToBig;
import com.zalsatec.ykds.ctrl.model.OtherScene;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.UploadSceneItem;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * 类描述：选择设备并将场景绑定到设备按键
 */
public class DeviceListOpeActivity extends RotationFragmentActivity implements View.OnClickListener, CalvirioSDKListener {

    GridView gv;
    CommonAdapter<YkDevice> adapter;
    private Scene mScene;
    /**
     * Backing list shared with the adapter; selectDevice refills it in place so the adapter keeps
     * the same instance.
     */
    List<YkDevice> list = new ArrayList<>();
    /**
     * Currently selected device; null until selectDevice runs with a valid position, and confirm
     * does nothing while it is null.
     */
    YkDevice mYkDevice;
    /**
     * 绑定的场景按钮id
     */
    int beanId = 1;
    /**
     * Set by toBind just before publishing; onReceiveMsg acts on BigBindKey replies only while it
     * is true and isNeedDel is false.
     */
    boolean isBinding = false;
    /**
     * When true, uploadId sends button 0 and clears button_id locally instead of binding; toBind
     * resets it to false.
     */
    boolean isUnbind = false;
    /**
     * Set when confirm sends a device-info request and cleared by the first DeviceInfo reply,
     * which then continues with toBind.
     */
    boolean isInfo = false;
    boolean isNeedDel = false;
    ProgressDialogUtils dialogUtils;
    /**
     * Slot reported back as "sid": normally beanId, or 5 when bind redirects the download to slot
     * "06".
     */
    int downloadType;
    /**
     * The slot string actually sent to the device, read back from DownloadToBig after bind adjusts
     * it; returned as "real".
     */
    String realDownload;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so onReceiveMsg gets device-info and bind
        // replies while the activity lives.
        Calvirio.instance().addSdkListener(this);
        setContentView(R.layout.activity_device_list_ope);
        if(Contants.IS_MR){
            hideNavigationBar(this,findViewById(R.id.yk_content));
        }
        dialogUtils = new ProgressDialogUtils(this);
        // initView must run before getData, because getData notifies and selects through the
        // adapter that initView creates.
        initView();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calvirio.instance().removeSdkListener(this);
    }

    private void initView() {
        gv = (GridView) findViewById(R.id.device_list);
        adapter = new CommonAdapter<YkDevice>(DeviceListOpeActivity.this, list, R.layout.item_gv_device) {
            @Override
            public void convert(ViewHolder holder, YkDevice item, final int position) {
                // The test button makes the device in this row run a light test, then vibrates as
                // feedback.
                holder.setOnclickListener(R.id.v_test, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DriverYK  driverYK = DriverYK.instanceDriverYK(DeviceListOpeActivity.this);
                        driverYK.setCustObj(item.getMac());
                        driverYK.setDid(item.getDid());
                        driverYK.lightTest();
                        UiUtility.playVibrate(mContext);
                    }
                });
                holder.setVisibility(R.id.tv_test, View.VISIBLE);
                holder.setVisibility(R.id.v_test, View.VISIBLE);
                holder.setVisibility(R.id.tv_address, View.VISIBLE);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                TextView tv_icon = holder.getView(R.id.tv_icon);
                tv_icon.setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_address, item.getMac());
                holder.setText(R.id.tv_name, Contants.getDeviceName(DeviceListOpeActivity.this,item,false));
                // Online devices get one status glyph and a fully opaque icon; offline devices get
                // another glyph and an icon at one-third opacity.
                if (item.isOnline()) {
                    setTypeface(tv_icon, "\ue754");
                    iv_icon.setAlpha(1.0f);
                } else {
                    setTypeface(tv_icon, "\ue70a");
                    iv_icon.setAlpha(0.33f);
                }
                //判断显示图标
                switch(item.getName()){
                    // Each model name and its RF variant share one icon; names that are not listed
                    // leave the icon view as it was.
                    case "YKK-1013-RF":
                    case "YKK-1013":
                        holder.setImageResource(R.id.iv_icon, R.drawable.big_apple);
                        break;
                    case "YKK-1014" :
                    case "YKK-1014-RF":
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_yk_1014);
                        break;
                    case "YKK-1011-RF" :
                    case "YKK-1011" :
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_apple);
                        break;
                    case "YKK-DS10A" :
                    case "YKK_AC" :
                    case "YKK-DS16A" :
                    case "YKK-DS10A-RF":
                    case "YKK-DS16A-RF":
                        holder.setImageResource(R.id.iv_icon, R.drawable.icon_yk_ac);
                        break;
                    default:
                        break;
                }
                // Tapping the selection circle makes this row the only selected device.
                holder.setOnclickListener(R.id.sl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDevice(position);
                    }
                });
                View sl_circle = holder.getView(R.id.sl);
                if (item.isSelected()) {
                    sl_circle.setBackgroundResource(R.drawable.shape_device_select);
                } else {
                    sl_circle.setBackgroundResource(R.drawable.shape_device_unselect);
                }
            }
        };
        gv.setAdapter(adapter);
    }

    /**
     * Clears every device's selected flag, sets it only at position, and records that device in
     * mYkDevice; for example, position 2 in a four-item list leaves items 0, 1 and 3 unselected. A
     * position outside the list selects nothing and keeps the previous mYkDevice.
     */
    private void selectDevice(int position) {
        List<YkDevice> list = new ArrayList<>();
        int i = 0;
        for (YkDevice device : this.list) {
            device.setSelected(false);
            if (i == position) {
                device.setSelected(true);
                mYkDevice = device;
            }
            i++;
            list.add(device);
        }
        // Refilling the same list object, rather than swapping in the copy, keeps the adapter
        // bound to the list it was built with.
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void getData() {
        // Reads the target button (default 1), the scene to bind and an optional device-type
        // filter from the intent.
        beanId = getIntent().getIntExtra("bid", 1);
        mScene = (Scene) getIntent().getSerializableExtra("scene");
        type = getIntent().getStringExtra("type");
        int select = 0;
        List<YkDevice> wanList = WANManager.instanceWANManager().getWanDevices();
        if (wanList != null && wanList.size() > 0) {
            // With a type filter, only online devices whose name is in the type's model set are
            // listed; only "YKK-1013" defines a set, so any other type leaves the list empty.
            if (!TextUtils.isEmpty(type)) {
                Set<String> devicetypes = new HashSet<>();
                switch (type) {
                    case "YKK-1013":
                        devicetypes.add("YKK-1013");
                        devicetypes.add("YKK-1013-RF");
                        devicetypes.add("YKK-1014-RF");
                        devicetypes.add("YKK-1014");
                        break;
                }
                // i counts only the devices that were added, so select is an index into the
                // filtered list; it points to the device whose MAC exactly equals the scene's
                // ir_device_id, compared case-sensitively.
                int i = 0;
                for (YkDevice dev : wanList) {
                    if (devicetypes.contains(dev.getName())) {
                        if (dev.isOnline()) {
                            list.add(dev);
                            if (!TextUtils.isEmpty(dev.getMac()) && dev.getMac().equals(mScene.getIr_device_id())) {
                                select = i;
                            }
                            i++;
                        }
                    }
                }
            } else {
                // Without a filter every WAN device is listed, offline ones included, and select
                // stays 0.
                list.addAll(wanList);
            }
        }
        // A non-empty list always gets one device preselected; with an empty list mYkDevice stays
        // null.
        if (list.size() > 0) {
            adapter.notifyDataSetChanged();
            selectDevice(select);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.confirm:
                if (mYkDevice == null) {
                    break;
                }
                // If no voice version is known for this MAC, the device is queried first. The
                // DeviceInfo reply in onReceiveMsg then calls toBind, and the 10-second dialog
                // reports a failure if no reply arrives.
                if (!Utility.haveVoiceVersion(mYkDevice.getMac())) {
                    Calvirio.instance().deviceInfo(mYkDevice.getMac(), mYkDevice.getDid());
                    isInfo = true;
                    dialogUtils.showDlg(10, new ProgressDialogUtils.OnShowTimeoutListener() {
                        @Override
                        public void onTimeOut() {
                            if (!isFinishing()) {
                                // The timeout callback moves to the UI thread before closing the
                                // dialog and showing the toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialogUtils.dismissDlg();
                                        toast(R.string.hard_info_request_fail);
                                    }
                                });
                            }
                        }
                    });
                } else {
                    toBind();
                }
                break;
        }
    }

    /**
     * Checks the local scenes for a conflict before binding, meaning another scene on the same
     * device whose scene_type + 1 equals beanId; only buttons 1 to 4 can conflict. For example,
     * beanId 2 conflicts with a type-1 scene on the same MAC, while beanId 5 never conflicts.
     */
    private void toBind() {
        List<Scene> scenes = LitePalUtils.getScenes();
        // Removing the current scene keeps it from being counted against itself when an equal
        // entry is stored.
        scenes.remove(mScene);
        boolean isBind = false;
        Set<Integer> type = new HashSet<>();
        for (Scene bean : scenes) {
            if (mYkDevice.getMac().equalsIgnoreCase(bean.getIr_device_id()) && beanId == bean.getScene_type() + 1) {
                if (beanId < 5) {
                    isBind = true;
                }
            }
            // Collects the distinct scene types already on this MAC (compared case-insensitively),
            // whatever their button, for the CLOUD_ID extra.
            if (mYkDevice.getMac().equalsIgnoreCase(bean.getIr_device_id())) {
                type.add(bean.getScene_type());
            }
        }
        // Copies the set into an int array; the order follows HashSet iteration and is not sorted.
        int[] arr = new int[type.size()];
        int idx = 0;
        for (Integer id : type) {
            arr[idx] = id;
            idx++;
        }
        // On a conflict the user is told to pick another scene, and OK returns result code 77 with
        // the MAC and the occupied types.
        if (isBind) {
            DialogUtil.createDefDlg(DeviceListOpeActivity.this, "", "该场景已绑定，请选择其他场景", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(DeviceListOpeActivity.this, SceneActivity.class);
                    intent.putExtra("CLOUD_ID", arr);
                    intent.putExtra("mac", mYkDevice.getMac());
                    setResult(77, intent);
                    finish();
                }
            }, false);
            return;
        }
        // The flags are set before publishing so that the BigBindKey reply is accepted when it
        // arrives.
        isUnbind = false;
        isBinding = true;
        // If no successful reply finishes the flow within 30 seconds, a bind-failure dialog closes
        // the activity on OK.
        dialogUtils.showDlg(30, new ProgressDialogUtils.OnShowTimeoutListener() {
            @Override
            public void onTimeOut() {
                if (!isFinishing()) {
                    dialogUtils.dismissDlg();
                    DialogUtil.createDefDlg(DeviceListOpeActivity.this, "", getString(R.string.bind_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);
                }
            }
        });
        bind();
    }

    /**
     * 绑定
     */
    private void bind() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The hub's voice model is stored under "VoiceVersion" plus its upper-case MAC.
                // This runs on a worker thread, not the UI thread.
                OtherScene otherScene = ykanCtrl.customSceneNames(Hawk.get("VoiceVersion" + mYkDevice.getMac().toUpperCase(), ""));
                // The payload carries the scene id, the button as "0" plus beanId (beanId 3 gives
                // "03") and the device MAC.
                DownloadToBig ids = new DownloadToBig(mScene.getScene_id() + "", "0" + beanId, mYkDevice.getMac());
                downloadType = beanId;
                //只有绑定在现有按钮之外才检测自定义场景，且判断只有0个
                if (mScene.getScene_type() > 5 && beanId > 4) {
                    // Example: a scene of type 6 on button 5, with no custom scene names on the
                    // device, is sent to slot "06" and reported as downloadType 5; otherwise the
                    // slot stays "0" + beanId.
                    if (otherScene.getData().size() == 0) {
                        ids.setS("06");
                        downloadType = 5;
                    }
                }
                // realDownload keeps the slot after any redirection, for the result intent.
                realDownload = ids.getS();
                // The message goes to the "down/" topic keyed by the device's did, with the JSON
                // prefixed by "59".
                WANManager.instanceWANManager().publishMessage("down/" + mYkDevice.getDid(), "59" + new Gson().toJson(ids));
            }
        }).start();
    }

    /**
     * 设备信息及大电绑定消息
     *
     * @param msgType
     * @param msg
     */
    @Override
    public void onReceiveMsg(MsgType msgType, final YkMessage msg) {
        // Replies that arrive after finish has started are ignored.
        if (!isFinishing()) {
            switch (msgType) {
                case DeviceInfo:
                    // isInfo makes sure only a reply to this activity's own request leads to
                    // toBind, and only once.
                    if (isInfo) {
                        isInfo = false;
                        toBind();
                    }
                    break;
                case BigBindKey:
                    // Only replies during an active bind count; the SDK data is logged and cast to
                    // BigBindResult before use.
                    if (isBinding && !isNeedDel) {
                        Logger.e(msg.getData().toString());
                        final BigBindResult result = (BigBindResult) msg.getData();
                        if (result != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Code "01" means the device accepted the binding, and
                                    // uploadId then runs on a new thread and posts its own UI work
                                    // back; any other code shows the bind-failure dialog.
                                    if ("01".equals(result.getCode())) {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                uploadId();
                                            }
                                        }).start();
                                    } else {
                                        DialogUtil.createDefDlg(DeviceListOpeActivity.this, "", getString(R.string.bind_fail));
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a JSON array from the scene's stored items and syncs the scene to the server with the
     * chosen button and device MAC. On success it saves the binding locally and returns it to the
     * caller.
     */
    private void uploadId() {
        List<SceneItem> items = LitePalUtils.getSceneItems(mScene.getUuid());
        StringBuffer sb = new StringBuffer("[");
        Gson gson = new Gson();
        for (SceneItem item : items) {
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
            sb.append(gson.toJson(us)).append(",");
        }
        // The loop leaves a trailing comma, which the replace removes: two items give "[{a},{b},]"
        // and then "[{a},{b}]", and no items give "[]".
        String itemStr = sb.append("]").toString().replaceAll(",]", "]");
        final BaseTResult baseTResult = new YkanCtrlImpl(this).syncScene(mScene.getScene_id() + "",
                Utility.getUid(this),
                mScene.getAll_name(),
                itemStr,
                mScene.getScene_type() + "",
                mScene.getPosition(),
                isUnbind ? 0 : beanId,//解绑时传0
                mScene.getReceive_mode(),
                mYkDevice.getMac());
        // A null result posts nothing, so the progress dialog stays until its timeout.
        if (baseTResult != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (baseTResult.getRet_code() == 1) {
                        DialogUtil.createDefDlg(DeviceListOpeActivity.this, "", isUnbind ? getString(R.string.unbind_suc) : getString(R.string.bind_suc), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The local Scene row, matched by uuid, gets button 0 on unbind,
                                // or the button and device MAC on bind.
                                if (isUnbind) {
                                    ContentValues values = new ContentValues();
                                    values.put("button_id", 0);
                                    DataSupport.updateAll(Scene.class, values, "uuid=?", mScene.getUuid());
                                } else {
                                    ContentValues values = new ContentValues();
                                    values.put("button_id", beanId);
                                    values.put("ir_device_id", mYkDevice.getMac());
                                    DataSupport.updateAll(Scene.class, values, "uuid=?", mScene.getUuid());
                                }
                                // The result carries the button, MAC, reported slot, actual slot
                                // and the scene types still on this MAC, rebuilt after the update
                                // as in toBind, with result code 0x79.
                                Intent intent = new Intent(DeviceListOpeActivity.this, SceneActivity.class);
                                intent.putExtra("id", isUnbind ? 0 : beanId);
                                intent.putExtra("mac", mYkDevice.getMac());
                                intent.putExtra("sid", downloadType);
                                intent.putExtra("real", realDownload);
                                List<Scene> scenes = LitePalUtils.getScenes();
                                scenes.remove(mScene);
                                Set<Integer> type = new HashSet<>();
                                for (Scene bean : scenes) {
                                    if (mYkDevice.getMac().equalsIgnoreCase(bean.getIr_device_id())) {
                                        type.add(bean.getScene_type());
                                    }
                                }
                                int[] arr = new int[type.size()];
                                int idx = 0;
                                for (Integer id : type) {
                                    arr[idx] = id;
                                    idx++;
                                }
                                intent.putExtra("CLOUD_ID", arr);
                                setResult(0x79, intent);

                                finish();
                            }
                        }, false);
                    } else {
                        // On a server error the message is shown and the progress dialog closed,
                        // leaving the activity open for another attempt.
                        DialogUtil.createDefDlg(DeviceListOpeActivity.this, baseTResult.getError());
                        dialogUtils.dismissDlg();
                    }
                }
            });
        }
    }
}
