/*
 * Lets the user pick one of their remote-controlled devices and one of its keys, and stores that
 * choice as a SceneItem tied to the scene id passed in the intent. initView builds the grid and
 * loads the device list on a worker thread. It matches the cloud scene-device list against local
 * records by cloud id, re-syncs local records per MAC when some entries cannot be matched, and
 * falls back to local Wi-Fi devices when the cloud answer is unusable. A grid tap stores the
 * device in curCtrl and opens a key dialog chosen by device type. The choice reaches one of the
 * saveKey overloads or showOther, and each builds and saves a SceneItem. After a save the activity
 * sets RESULT_CODE; saveKey finishes even when no usable key data was found.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.model.RcCmd;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlData;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SceneDevices;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.model.emuns.key.CurtainRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.RemoteDialog;
import com.zalsatec.ykds.ctrl.ui.widget.SelectKeyDialog;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SceneRemoteActivity extends RotationActivity implements View.OnClickListener {
    /**
     * Result code handed to setResult only after a SceneItem has been saved; closing by back or
     * the top-left button sets no result here.
     */
    public final static int RESULT_CODE = 0x79;
    /**
     * Scene id copied into each saved SceneItem; initView replaces the empty default with the
     * SCENE_ID extra, which getStringExtra returns as null when the intent lacks it.
     */
    private String uuid = "";
    GridView rvRemote;
    /**
     * Backing list of the grid adapter; it is filled on the loader thread and read by position
     * when an item is tapped.
     */
    List<RemoteControl> remoteList;
    CommonAdapter<RemoteControl> adapter;

    /**
     * Device of the last grid tap; every save path and showOther read it, including from worker
     * threads started after the tap.
     */
    RemoteControl curCtrl;

    ProgressDialogUtils dialogUtils;

    /**
     * Used only by showOther to load the full key map of curCtrl; the saveKey overloads make their
     * own ControlData.
     */
    ControlData mControlData;

    /**
     * Sentinel RcCmd value: picking an entry whose value equals it opens the full key list through
     * showOther instead of saving.
     */
    final String MORE_TAG = "%more";

    /**
     * Air-conditioner state for curCtrl, set by initAirConditionData and changed by saveKey before
     * it asks for a power command.
     */
    Air mAir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_remote);
        // On builds flagged IS_MR the navigation bar is hidden over the yk_content view.
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        initView();
    }

    private void initView() {
        mControlData = new ControlData(this);
        hideGreenPoint();
        uuid = getIntent().getStringExtra("SCENE_ID");
        rvRemote = (GridView) findViewById(R.id.scene_dg);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        findViewById(R.id.top_left).setOnClickListener(this);
        remoteList = new ArrayList<>();
        adapter = new CommonAdapter<RemoteControl>(SceneRemoteActivity.this, remoteList, R.layout.item_remote2) {

            @Override
            public void convert(ViewHolder holder, RemoteControl item, int position) {
                RemoteControl remoteControl = remoteList.get(position);
                if (remoteControl != null) {
                    // Integer.valueOf throws for a non-numeric type string; the empty catch
                    // swallows that and any other binding error, leaving the row with whatever was
                    // set before the failure.
                    try {
                        if (remoteControl.isSelect()) {
                            holder.setBgResource(R.id.item_ll_bg, R.drawable.shape_scene_edit_deep);
                        } else {
                            holder.setBgResource(R.id.item_ll_bg, R.drawable.shape_scene);
                        }
                        holder.setText(R.id.item_tv_brand, remoteControl.getRcNameCH());
                        holder.setText(R.id.item_tv_name, Utility.getRoom(mContext, remoteControl) + remoteControl.getRcName());
                        // The default icon suffix comes from the device type; the chain below
                        // overrides it for specific type and ui pairs, e.g. type 21 with ui 16
                        // gives yk_ctrl_d_jack_sp.
                        String typeName = UiUtility.getTypeName(SceneRemoteActivity.this, remoteControl.getRcSBType());
                        /**
                         * 夜光灯
                         */
                        if (Integer.valueOf(remoteControl.getRcSBType()) == 8 && remoteControl.getUi() == 5) {
                            typeName = "night_light_sp";
                        } else if (Integer.valueOf(remoteControl.getRcSBType()) == 8 && remoteControl.getUi() == 6) {
                            typeName = "adjuster_sp";
                        } else if (Integer.valueOf(remoteControl.getRcSBType()) == 21 && remoteControl.getUi() == 13) {
                            typeName = "light_sp";
                        } else if (Integer.valueOf(remoteControl.getRcSBType()) == 21 && remoteControl.getUi() == 14) {
                            typeName = "inductor_sp";
                        } else if (Integer.valueOf(remoteControl.getRcSBType()) == 21 && remoteControl.getUi() == 15) {
                            typeName = "camera_h_sp";
                        } else if (Integer.valueOf(remoteControl.getRcSBType()) == 21 && remoteControl.getUi() == 16) {
                            typeName = "jack_sp";
                        } else if (Integer.valueOf(remoteControl.getRcSBType()) == 23 && remoteControl.getUi() == 11) {
                            typeName = "curtain_sp";
                        }
                        // The icon resource is resolved by name at run time from the yk_ctrl_d_
                        // prefix plus typeName.
                        holder.setImageResource(R.id.item_scene_iv_brand, ResourceManager.getIdByName(mContext, ResourceManager.drawable, "yk_ctrl_d_" + typeName));
                    } catch (Exception e) {
                    }
                }
            }
        };
        rvRemote.setAdapter(adapter);
        dialogUtils = new ProgressDialogUtils(this);
        // The progress dialog stays up until the loader thread posts the refresh below.
        dialogUtils.showDlg();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // This is a network call, so the whole load runs off the UI thread; only code 1
                // with non-null data counts as success, and anything else falls back to
                // addLocalRc.
                SceneDevices sceneRemoteDevices = ykanCtrl.sceneRemoteDevices();
                List<RemoteControl> rcList = new ArrayList<>();
                if (sceneRemoteDevices != null && sceneRemoteDevices.getCode() == 1 && sceneRemoteDevices.getData() != null) {
                    BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(SceneRemoteActivity.this);
                    Set<String> saveMacs = new HashSet<>();
                    for (SceneDevices.DataBean m : sceneRemoteDevices.getData()) {
                        // Cloud entries are matched to local records by cloud id; an unmatched
                        // entry with a MAC marks that MAC for re-sync, and one without a MAC is
                        // dropped. Type 43 devices are never listed.
                        RemoteControl remoteControl = businessRemoteControl.getRemoteControlByCloudID(m.getDevice_id());
                        if (remoteControl == null && !TextUtils.isEmpty(m.getMac())) {
                            saveMacs.add(m.getMac());
                            continue;
                        }
                        if (remoteControl != null && !String.valueOf(43).equals(remoteControl.getRcSBType())) {
                            rcList.add(remoteControl);
                        }
                    }
                    // When any MAC needs re-sync, the partial list is discarded and rebuilt after
                    // refreshing local data.
                    if (saveMacs.size() > 0) {
                        BusinessRemoteControl businessRemoteControlMac = new BusinessRemoteControl(SceneRemoteActivity.this);
                        BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(SceneRemoteActivity.this);
                        rcList.clear();
                        for (String s : saveMacs) {
                            // For each MAC whose cloud device list is non-empty, local controls of
                            // that MAC and their key data are deleted, then the cloud copies are
                            // saved; a MAC with a null or empty answer keeps its local records
                            // untouched.
                            List<RemoteControl> getRcByMac = ykanCtrl.getUserRemoteDevice(s, Utility.getUid(SceneRemoteActivity.this));
                            if (getRcByMac == null || getRcByMac.size() <= 0) continue;
                            List<RemoteControl> ctrls = businessRemoteControlMac.getListByMac(s);
                            for (RemoteControl rc : ctrls) {
                                businessRemoteControlData.deleteRemoteControlDataByDeviceId(rc.getRcId());
                            }
                            businessRemoteControlMac.deleteByMac(s);
                            for (RemoteControl rc : getRcByMac) {
                                RemoteControlUtil.saveCtrlDataToDB(SceneRemoteActivity.this, rc);
                            }
                        }
                        // The scene list is fetched again and matched against the refreshed
                        // records; if this second call fails, rcList is dropped and the local
                        // Wi-Fi list is used instead.
                        SceneDevices sceneRemoteDevices2 = ykanCtrl.sceneRemoteDevices();
                        if (sceneRemoteDevices2 != null && sceneRemoteDevices2.getCode() == 1 && sceneRemoteDevices2.getData() != null) {
                            for (SceneDevices.DataBean m : sceneRemoteDevices2.getData()) {
                                RemoteControl remoteControl = businessRemoteControl.getRemoteControlByCloudID(m.getDevice_id());
                                if (remoteControl != null && !String.valueOf(43).equals(remoteControl.getRcSBType())) {
                                    rcList.add(remoteControl);
                                }
                            }
                            remoteList.addAll(rcList);
                        } else {
                            addLocalRc();
                        }
                    } else {
                        remoteList.addAll(rcList);
                    }
                } else {
                    addLocalRc();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter refresh and the dialog dismiss must run on the UI thread,
                        // hence runOnUiThread.
                        adapter.notifyDataSetChanged();
                        dialogUtils.dismissDlg();
                    }
                });
            }
        }).start();
        rvRemote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                curCtrl = remoteList.get(position);
                // Types 100 and 7 get a two-choice open/close dialog; type 18 skips the dialog and
                // saves a close command at once.
                if (curCtrl.getRcSBType().equals("100") || curCtrl.getRcSBType().equals("7")) {
                    dismiss();
                    DialogUtil.showKeySelectDlg(SceneRemoteActivity.this, new SelectKeyDialog.OnListSelectedListener() {
                        @Override
                        public void onSelect(int index) {
                            switch (index) {
                                case 0:
                                    saveKey(true);
                                    break;
                                case 1:
                                    //取反 关闭
                                    saveKey(false);
                                    break;
                            }
                        }
                    }, false);
                } else if (curCtrl.getRcSBType().equals("18")) {
                    dismiss();
                    saveKey(false);
                } else if (curCtrl.getRcSBType().equals("23")) {//窗帘
                    DialogUtil.showKeySelectDlg(SceneRemoteActivity.this, new SelectKeyDialog.OnListSelectedListener() {
                        @Override
                        public void onSelect(int index) {
                            switch (index) {
                                case 0:
                                    saveKey(CurtainRFDataKey.OPEN.getKey(), getString(R.string.open_curtain), true);
                                    break;
                                case 1:
                                    //取反 关闭
                                    saveKey(CurtainRFDataKey.CLOSE.getKey(), getString(R.string.close_curtain), false);
                                    break;
                                case 2:
                                    saveKey(CurtainRFDataKey.PAUSE.getKey(), getString(R.string.stop_curtain), false);
                                    break;
                            }
                        }
                    }, 23);
                } else if ("45".equals(curCtrl.getRcSBType()) || "46".equals(curCtrl.getRcSBType())) {
                    // The dialog is given this list and onSelect indexes into the same list, so
                    // the index must point at an entry present when the callback runs.
                    List<RcCmd> list = new ArrayList<>();
                    DialogUtil.showKeySelectDlg(SceneRemoteActivity.this, new SelectKeyDialog.OnListSelectedListener() {
                        @Override
                        public void onSelect(int index) {
                            RcCmd cmd = list.get(index);
                            if (MORE_TAG.equals(cmd.getValue())) {
                                // Posting with zero delay runs showOther after the current dialog
                                // callback returns; isFinishing skips it if the activity closed in
                                // between.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            showOther();
                                        }
                                    }
                                }, 0);
                            } else {
                                saveKey(cmd.getValue(), cmd.getName(), false);
                            }
                        }
                    }, list);
                } else {
                    // Other types get open, close and a third entry that opens the full key list;
                    // hasIvStatus is passed on to the dialog.
                    DialogUtil.showKeySelectDlg(SceneRemoteActivity.this, new SelectKeyDialog.OnListSelectedListener() {
                        @Override
                        public void onSelect(int index) {
                            switch (index) {
                                case 0:
                                    saveKey(true);
                                    break;
                                case 1:
                                    //取反 关闭
                                    saveKey(false);
                                    break;
                                case 2://其它
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFinishing()) {
                                                showOther();
                                            }
                                        }
                                    }, 0);
                                    break;
                            }
                        }
                    }, true, curCtrl.hasIvStatus());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes without setting a result, like the top-left button.
        finish();
    }

    /**
     * Runs on the thread of the Handler that posted it, after a key dialog; it loads every key of
     * curCtrl, shows them in a list dialog, and saves the chosen one.
     */
    private void showOther() {

        dialogUtils.showDlg();
        mControlData.initData(curCtrl);
        if (mControlData.getData() != null && mControlData.getData().size() > 0) {
            List<RemoteControlData> remoteControlDataList = new ArrayList<>();
            for (Map.Entry<String, RemoteControlData> entry : mControlData.getData().entrySet()) {
                RemoteControlData currentData = entry.getValue();
                // Keys whose name contains _r are skipped.
                if (!TextUtils.isEmpty(currentData.getRcdKey()) && currentData.getRcdKey().contains("_r")) {
                    continue;
                }
                remoteControlDataList.add(currentData);
                Logger.e(currentData.toString());
            }
            // One probe object is reused for four removals by changing its key name; each remove
            // drops the first entry that RemoteControlData.equals reports equal to the probe, and
            // does nothing when none matches.
            RemoteControlData tmp = new RemoteControlData(JackRFDataKey.BIND_GFSK.getKey());
            remoteControlDataList.remove(tmp);
            tmp.setRcdKeyName(JackRFDataKey.RESET_GFSK.getKey());
            remoteControlDataList.remove(tmp);

            tmp.setRcdKeyName("色温");
            remoteControlDataList.remove(tmp);
            tmp.setRcdKeyName("亮度");
            remoteControlDataList.remove(tmp);

            // Sorted by ascending position, so the list dialog shows keys in their stored order.
            Collections.sort(remoteControlDataList, new Comparator<RemoteControlData>() {
                @Override
                public int compare(RemoteControlData o1, RemoteControlData o2) {
                    return o1.getPosition() - o2.getPosition();
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.showRemoteListDlg(SceneRemoteActivity.this, remoteControlDataList, new RemoteDialog.OnRemoteSelectedListener() {
                        @Override
                        public void onSelected(RemoteControlData data) {
                            // A null pick, or one without a key, saves nothing but still finishes
                            // the activity.
                            SceneItem item = new SceneItem();
                            if (data != null && !TextUtils.isEmpty(data.getRcdKey())) {
                                item.setRc_id(curCtrl.getRcId());
                                item.setMac(curCtrl.getDeviceAddr());
                                item.setZip(data.getAlgorithmType());
                                item.setUuid(SceneRemoteActivity.this.uuid);
                                // The label is room plus device name plus the key's display name,
                                // falling back to its raw key when that name is empty.
                                item.setName(Utility.getRoom(SceneRemoteActivity.this, curCtrl) + curCtrl.getRcName() + " " + (TextUtils.isEmpty(data.getRcdKeyName()) ? data.getRcdKey() : data.getRcdKeyName()));
                                item.setValue(data.getRcdValue());
                                item.setEncode(data.getAlgorithmType());
                                item.setBe_rc_type(Integer.valueOf(curCtrl.getRcSBType()));
                                item.setIr_device_type(curCtrl.getWifi_version());
                                item.setUi(curCtrl.getUi());
                                item.setDevice_id(curCtrl.getCloud_id());
                                item.setKey_en(data.getRcdKey());
                                item.setServer_id(curCtrl.getServerId());
                                item.setRc_command_type(curCtrl.getRc_command_type());
                                item.setKey(TextUtils.isEmpty(data.getRcdKeyName()) ? data.getRcdKey() : data.getRcdKeyName());
                                // Keys picked from the full list are always saved with is_open 0.
                                item.setIs_open("0");
                                if (UiUtility.isRF(curCtrl.getRcSBType()) && (curCtrl.getUi() == 12 || Utility.isLingPu(curCtrl.getRcNameCH()))) {
                                    item.setIs_open("0");
                                }
                                Logger.e(item.toString());
                                item.save();
                                setResult(RESULT_CODE, new Intent(SceneRemoteActivity.this, SceneActivity.class));
                            }
                            finish();
                        }
                    });
                }
            });

        }
        // Hides the progress dialog whether or not any key data was found; with none, no list is
        // shown and the activity stays open.
        dismiss();
    }

    /**
     * Can be called from any thread because the dismissal is posted to the UI thread.
     */
    void dismiss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogUtils.dismissDlg();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
        }
    }

    /**
     * Fallback list: only devices whose connType is wifi or ykwifi, excluding types 18 and 43; it
     * appends to remoteList without clearing it.
     */
    private void addLocalRc() {
        List<RemoteControl> rcList = getAllRemoteControl(SceneRemoteActivity.this);
        for (RemoteControl rc : rcList) {
            if ("wifi".equals(rc.getConnType()) || "ykwifi".equals(rc.getConnType())) {
                if (!(18 == Integer.valueOf(rc.getRcSBType()) || String.valueOf(43).equals(rc.getRcSBType()))) {
                    remoteList.add(rc);
                }
            }
        }
    }

    /**
     * @param isOpen 直接发关/开指令
     */
    private void saveKey(final boolean isOpen) {
        // The command lookup and the database save run on a worker thread, and finish is called
        // whether or not a command was found.
        dialogUtils.showDlg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ControlData controlData = new ControlData(SceneRemoteActivity.this);
                DeviceDriverManager deviceDriverManager = DeviceDriverManager.instanceDriverManager(SceneRemoteActivity.this);
                controlData.initData(curCtrl);
                SceneItem item = new SceneItem();
                RemoteControlData data = null;

                // Air conditioners with version above 1 derive the command from state: the current
                // status is set to the opposite of the target, e.g. isOpen true sets switch 0, and
                // the next Power value from that status is stored; other devices use
                // UiUtility.getRemoteControlData.
                if (curCtrl.getRcSBType().equals("7") && curCtrl.getVersion() > 1) {
                    initAirConditionData();
                    AirEvent event = getAirEvent(controlData, curCtrl);
                    mAir.setAirSwitch(!isOpen ? 1 : 0);
                    event.setCurrStatus(mAir);
                    data = event.getNextValueByCatogery(AirConCatogery.Power);
                } else {
                    data = UiUtility.getRemoteControlData(SceneRemoteActivity.this, curCtrl, deviceDriverManager, controlData, isOpen);
                }

                if (data != null && !TextUtils.isEmpty(data.getRcdKey())) {
                    item.setRc_id(curCtrl.getRcId());
                    item.setMac(curCtrl.getDeviceAddr());
                    item.setZip(data.getAlgorithmType());
                    item.setUuid(SceneRemoteActivity.this.uuid);
                    // The name and key carry the 开 or 关 label that matches isOpen.
                    item.setName(Utility.getRoom(SceneRemoteActivity.this, curCtrl) + curCtrl.getRcName() + (isOpen ? " 开" : " 关"));
                    item.setValue(data.getRcdValue());
                    item.setBid(curCtrl.getBid());
                    item.setEncode(data.getAlgorithmType());
                    item.setBe_rc_type(Integer.valueOf(curCtrl.getRcSBType()));
                    item.setIr_device_type(curCtrl.getWifi_version());
                    item.setUi(curCtrl.getUi());
                    item.setDevice_id(curCtrl.getCloud_id());
                    item.setKey_en(data.getRcdKey());
                    item.setServer_id(curCtrl.getServerId());
                    item.setRc_command_type(curCtrl.getRc_command_type());
                    item.setKey(isOpen ? "开" : "关");
                    item.setIs_open(isOpen ? "1" : "0");
                    // RF devices with ui 12, or whose Chinese name isLingPu accepts, are always
                    // stored with is_open 0, even for an open command.
                    if (UiUtility.isRF(curCtrl.getRcSBType()) && (curCtrl.getUi() == 12 || Utility.isLingPu(curCtrl.getRcNameCH()))) {
                        item.setIs_open("0");
                    }
                    Logger.e(item.toString());
                    item.save();
                    setResult(RESULT_CODE, new Intent(SceneRemoteActivity.this, SceneActivity.class));
                }
                // Runs even when no command was found, so the user returns to the caller with no
                // result set.
                finish();
            }
        }).start();
    }

    /**
     * Looks the key up directly by control id and key name, e.g. CurtainRFDataKey.OPEN for a
     * curtain, and saves it under the given display name; unlike the boolean overload it applies
     * no RF override to is_open.
     */
    private void saveKey(String key, final String name, final boolean isOpen) {
        dialogUtils.showDlg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ControlData controlData = new ControlData(SceneRemoteActivity.this);
                BusinessRemoteControlData businessRemoteControlData = new BusinessRemoteControlData(SceneRemoteActivity.this);
                DeviceDriverManager.instanceDriverManager(SceneRemoteActivity.this);
                controlData.initData(curCtrl);
                SceneItem item = new SceneItem();
                RemoteControlData data = null;
                data = businessRemoteControlData.getRemoteControlDataByIdAndKey(curCtrl.getRcId(), key);
                if (data != null && !TextUtils.isEmpty(data.getRcdKey())) {
                    item.setRc_id(curCtrl.getRcId());
                    item.setMac(curCtrl.getDeviceAddr());
                    item.setZip(data.getAlgorithmType());
                    item.setUuid(SceneRemoteActivity.this.uuid);
                    item.setName(Utility.getRoom(SceneRemoteActivity.this, curCtrl) + curCtrl.getRcName() + " " + name);
                    item.setValue(data.getRcdValue());
                    item.setBid(curCtrl.getBid());
                    item.setEncode(data.getAlgorithmType());
                    item.setBe_rc_type(Integer.valueOf(curCtrl.getRcSBType()));
                    item.setIr_device_type(curCtrl.getWifi_version());
                    item.setUi(curCtrl.getUi());
                    item.setDevice_id(curCtrl.getCloud_id());
                    item.setKey_en(data.getRcdKey());
                    item.setServer_id(curCtrl.getServerId());
                    item.setRc_command_type(curCtrl.getRc_command_type());
                    item.setKey(name);
                    item.setIs_open(isOpen ? "1" : "0");
                    Logger.e(item.toString());
                    item.save();
                    setResult(RESULT_CODE, new Intent(SceneRemoteActivity.this, SceneActivity.class));
                }
                // As in the other overload, the activity closes whether or not the key was found.
                finish();
            }
        }).start();
    }

    /**
     * 初始化空调数据
     */
    private void initAirConditionData() {
        // Cached state is read from the air_condition store by control id; when absent, a fresh
        // Air starts on or off according to isAirFistIsOpen.
        mAir = new CtrlDataUtils(this, "air_condition").getAirConditionData(curCtrl.getRcId());
        if (Utility.isEmpty(mAir)) {
            mAir = new Air(this, curCtrl);
            if (curCtrl.isAirFistIsOpen()) {//默认开机状态
                mAir.setAirSwitch(1);
            } else {
                mAir.setAirSwitch(0);
            }
        }
    }

    private AirEvent getAirEvent(ControlData controlData, RemoteControl remoteControl) {
        AirEvent airEvent = null;
        // Version 2 uses the control's keys object cast to RcCommand, version 3 wraps the full key
        // map in an AirV3Command, and any other version returns null.
        switch (remoteControl.getVersion()) {
            case 2:
                airEvent = (RcCommand) remoteControl.getKeys();
                break;
            case 3:
                controlData.initData(remoteControl);
                HashMap<String, RemoteControlData> datas = (HashMap<String, RemoteControlData>) controlData.getData();
                airEvent = new AirV3Command(datas);
                break;
        }
        return airEvent;
    }


    private String createName(String name) {
        return curCtrl.getRcName() + " " + name;

    }
}
