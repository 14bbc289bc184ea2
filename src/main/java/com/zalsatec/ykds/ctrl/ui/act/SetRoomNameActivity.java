/*
 * Lets the user choose a room and a name for the RemoteControl passed in the intent, then saves
 * that choice. onCreate shows a timed progress dialog and loads the device's place list on a
 * background thread. It then calls initView on the UI thread, which builds the room grid,
 * preselects a room from the control's room id and fetches name aliases in the background to
 * enable a dropdown. setName runs from the finish button, the top-left button and back. It reloads
 * the stored control, applies the room and, for "ykwifi" controls, publishes it to the WAN device.
 * In create mode it saves and syncs; otherwise it hands the name back through
 * Contants.SET_NAME_RESULT.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.norvelor.live.adapter.CommonAdapter;
import com.norvelor.live.adapter.ViewHolder;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.Alias;
import com.dorlavex.yaokansdk.model.AliasListResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AliPList;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Room;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.model.WhereBean;
import com.zalsatec.ykds.ctrl.ui.widget.TypeListDialog;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SetRoomNameActivity extends RotationActivity {
    /**
     * Values for the RE_NAME_TYPE intent extra; initView compares the extra with
     * RE_NAME_TYPE_CREATE to set isCreate.
     */
    public static final int RE_NAME_TYPE_CREATE = 1;
    public static final int RE_NAME_TYPE_UPDATE = 2;
    public static final String RE_NAME_TYPE = "RE_NAME_TYPE";
    CommonAdapter<Room> adapter1;
    NoScrollGridView gv1;
    List<Room> rooms1;
    /**
     * Room whose type becomes the control's room id on save; set by the initial preselection in
     * initView or setRoomPos, and by grid clicks.
     */
    Room curRoom;
    Button btnFinish;
    TextView tvName;
    ImageView ivDown;
    boolean isCreate = true;
    /**
     * Aliases appended by the background fetch in initView. A tap on the name opens a list only
     * when this is non-empty, and setName falls back to the first entry's id when no alias was
     * chosen.
     */
    List<Alias> strings = new ArrayList<>();
    boolean isFirstSelected = true;
    RemoteControl remoteControl;
    /**
     * Places returned by getPlaceList; initView turns each entry into one Room in rooms1.
     */
    List<AliPList> aliPlace;
    /**
     * Current name; it starts as the stored rcName and is matched against alias names to find
     * mAlias.
     */
    private String name = "";
    private int position = 0;
    ProgressDialogUtils dialogUtil;
    /**
     * Alias whose name equals the current name, or the one last picked from the dropdown; its id
     * goes into the WAN message.
     */
    private Alias mAlias;

    YkanCtrlImpl ykanCtrl;

    YkanIRInterfaceImpl ykanIRInterface;

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_room_name);
        if (Contants.IS_MR) hideNavigationBar(this, findViewById(R.id.rl_room_name));
        remoteControl = (RemoteControl) getIntent().getSerializableExtra(Contants.SHOW_NAME);
        dialogUtil = new ProgressDialogUtils(this);
        ykanCtrl = new YkanCtrlImpl(this);
        ykanIRInterface = new YkanIRInterfaceImpl();
        init();

        // The timeout listener closes the screen with a timeout toast if the place list has not
        // arrived, unless the activity is already finishing.
        dialogUtil.showDlg(10 , new ProgressDialogUtils.OnShowTimeoutListener() {
            @Override
            public void onTimeOut() {
                if (isFinishing()) return;
                dialogUtil.dismissDlg();
                toast(R.string.request_timeout);
                finish();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread because it is a remote request; a null or empty place
                // list closes the activity instead of showing an empty grid.
                BaseR<List<AliPList>> base = ykanIRInterface.getPlaceList(remoteControl.getDeviceAddr());
                if (base == null || base.getData() == null || base.getData().size() == 0) {
                    finish();
                    return;
                }
                // Stored before posting initView, which reads aliPlace to fill the grid.
                aliPlace = base.getData();
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posted to the UI thread because dismissing the dialog and initView
                            // both touch views.
                            dialogUtil.dismissDlg();
                            initView();
                        }
                    });
                }catch (Exception e){
                    Logger.e(e.getMessage());
                    finish();
                }
            }
        }).start();
    }


    /**
     * Binds the views and attaches the adapter to the still-empty rooms1. onCreate calls it before
     * the load starts, so the adapter exists when initView later fills the list and calls
     * notifyDataSetChanged.
     */
    private void init() {
        gv1 = (NoScrollGridView) findViewById(R.id.gv_room1);
        tvName = (TextView) findViewById(R.id.tv);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        rooms1 = new ArrayList<>();
        adapter1 = new CommonAdapter<Room>(this, rooms1, R.layout.item_room) {
            @Override
            public void convert(ViewHolder holder, Room room, int position) {
                // The selected room gets the highlighted background; every other room gets the
                // normal button background.
                if (room.isSelected()) {
                    holder.getView(R.id.item_ll_bg).setBackgroundResource(R.drawable.shape_scene_click);
                } else {
                    holder.getView(R.id.item_ll_bg).setBackgroundResource(R.drawable.main_ctrl_btn);
                }
                holder.setText(R.id.item_tv_room, room.getName());
                try {
                    // If loading the image from the room URL throws, the room's bundled image
                    // resource is used instead.
                    holder.setImageURl(R.id.item_iv_room, room.getUrl());
                } catch (Exception e) {
                    holder.setImageResource(R.id.item_iv_room, room.getImgResources());
                }
            }
        };
        gv1.setAdapter(adapter1);
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every room before selecting the tapped one keeps exactly one room
                // highlighted.
                resetAllRoom();
                rooms1.get(position).setSelected(true);
                adapter1.notifyDataSetChanged();
                curRoom = rooms1.get(position);

            }
        });

    }

    private long time;
    /**
     * Runs on the UI thread once aliPlace is loaded; it wires the buttons, fills the grid and
     * starts the alias fetch.
     */
    private void initView() {
        // A missing extra counts as create mode, because the default here is RE_NAME_TYPE_CREATE.
        isCreate = getIntent().getIntExtra(RE_NAME_TYPE, RE_NAME_TYPE_CREATE) == RE_NAME_TYPE_CREATE;
        if (remoteControl == null) finish();
        btnFinish = findViewById(R.id.finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is refused with a toast asking the user to wait while this control's
                // server id is in the upload set; the top-left button below skips this check.
                if (remoteControl != null && Contants.uploadSet.contains(remoteControl.getServerId())){
                    toast("正在上传遥控器数据，请稍后再提交");
                    return;
                }
                setName();
            }
        });
        findViewById(R.id.top_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setName();
            }
        });
        rooms1.clear();
        if (aliPlace == null || aliPlace.size() == 0) finish();
        for (AliPList ap : aliPlace) {
            rooms1.add(new Room(ap.getId(),ap.getName(), ap.getIcon(), ap.getDownloadId()));
        }
        // A room id of 0 or 1000 selects the first room, and any other id is matched by room type.
        // For example, id 5 selects the room whose type is 5, or the first room if none matches.
        if (remoteControl == null || remoteControl.getRoom_id() == 0) {
            if (rooms1.size() == 0) finish();
            rooms1.get(0).setSelected(true);
            curRoom = rooms1.get(0);
        } else if (remoteControl.getRoom_id() != 1000) {
            setRoomPos(remoteControl.getRoom_id());
        } else if (remoteControl.getRoom_id() == 1000) {
            rooms1.get(0).setSelected(true);
            curRoom = rooms1.get(0);
        }
        adapter1.notifyDataSetChanged();
        // In create mode the displayed text is replaced by the device type's localized name when
        // one exists, and setName later reads the name from tvName. This check defaults to 0, so
        // unlike isCreate a missing extra does not count as create here.
        name = remoteControl.getRcName();
        tvName.setText(name);
        if (remoteControl != null && getIntent() != null && getIntent().getIntExtra(RE_NAME_TYPE, 0) == RE_NAME_TYPE_CREATE) {
            String cloudName = Utility.getTypeCHName(this, remoteControl.getRcSBType());
            if (!TextUtils.isEmpty(cloudName)) {
                tvName.setText(cloudName);
            }
        }
        if (remoteControl != null)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The device type string is parsed as an Integer for the request; a parse
                        // or network exception is logged and closes the activity.
                        BaseR<AliasListResult> aliasResult = ykanIRInterface.aliasListV2(Integer.valueOf(remoteControl.getRcSBType()), remoteControl.getDeviceAddr());
                        if (aliasResult != null) {
                            AliasListResult aliasListResult = aliasResult.getData();
                            if (aliasListResult != null && aliasListResult.getValue() != null && aliasListResult.getValue().size() > 0) {
                                int index = 0;
                                for (Alias scenes : aliasListResult.getValue()) {
                                    String name = scenes.getName();
                                    strings.add(scenes);
                                    // The field is qualified with SetRoomNameActivity.this because
                                    // the local variable name shadows it; a match records both the
                                    // alias and its index.
                                    if (!TextUtils.isEmpty(name) && name.equals(SetRoomNameActivity.this.name)) {
                                        position = index;
                                        mAlias = scenes;
                                    }
                                    index++;
                                }
                                if (strings.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The dropdown arrow is shown only after at least one
                                            // alias has been collected, and it is set on the UI
                                            // thread.
                                            ivDown.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                            }
                        }
                    }catch (Exception e){
                        Logger.e("error aliasList:",e.getMessage());
                        finish();
                    }
                }
            }).start();
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (strings.size() == 0) return;
                // Opens the alias list anchored at tv_room, passing the current name. A selection
                // updates name, mAlias and the displayed text together.
                DialogUtil.showTypeList(findViewById(R.id.tv_room), SetRoomNameActivity.this, strings, new TypeListDialog.OnStringSelectedListener() {
                    @Override
                    public void onSelected(Alias s) {
                        name = s.getName();
                        mAlias = s;
                        tvName.setText(name);
                    }
                },name);
            }
        });
    }

    /**
     * Selects the first room whose type equals i; if none matches and the list is not empty, the
     * first room is selected instead.
     */
    private void setRoomPos(int i) {
        boolean flag = false;
        for (Room r : rooms1) {

            if (r.getType() == i) {
                r.setSelected(true);
                curRoom = r;
                flag = true;
                break;
            }
        }
        if (!flag && rooms1.size() > 0) {
            rooms1.get(0).setSelected(true);
            curRoom = rooms1.get(0);
        }
    }

    private void setName() {
        // The name is taken from the displayed text, so a chosen alias or the type name set in
        // create mode is what gets saved.
        name = tvName.getText().toString();
        if (!TextUtils.isEmpty(name) && remoteControl != null) {
            if (!TextUtils.isEmpty(remoteControl.getRcId())) {
                // Replaces the intent's copy with the stored record for that rcId before changes
                // are applied. If no record exists, every stored id is logged and the method
                // returns without closing, so back does not leave the screen.
                RemoteControl stored = new BusinessRemoteControl(this).getRemoteControl(remoteControl.getRcId());
                if (stored == null) {
                    Logger.e("remoteControl = null 2:"+remoteControl.getRcId());
                    List<RemoteControl> controls = new BusinessRemoteControl(this).getRemoteControlList(null);
                    for (RemoteControl remoteControl:controls) Logger.e("remoteControl = null 23:"+remoteControl.getRcId());
                    return;
                }else {
                    remoteControl = stored;
                }
            }
            boolean hasChangeRoom = false;
            if (remoteControl != null && curRoom != null) {
                // Stored id 1000 and chosen type 0 count as the same room. For example, stored
                // 1000 and type 0 give false, while stored 3 and type 7 give true.
                hasChangeRoom = remoteControl.getRoom_id() != curRoom.getType();
                if (remoteControl.getRoom_id() == 1000 && curRoom.getType() == 0)
                    hasChangeRoom = false;
                remoteControl.setRoom_name(curRoom.getName());
                // Room type 0 is stored as 1000, matching the 1000 case handled in initView.
                remoteControl.setRoom_id(curRoom.getType() == 0 ? 1000 : curRoom.getType());
                // The room is applied to the object before the create-mode save and is also
                // published globally through Contants.ROOM_ID and ROOM_NAME.
                Contants.ROOM_ID = remoteControl.getRoom_id();
                Contants.ROOM_NAME = remoteControl.getRoom_name();
                if("ykwifi".equals(remoteControl.getConnType())){
                    // The device is looked up by the control's device address. If it is found, a
                    // WhereBean with the server id, device type, alias id and the room's download
                    // id is sent to "down/" plus the device did, with the JSON prefixed by "58".
                    YkDevice ykDevice = WANManager.instanceWANManager().getWanDevicesByMac(remoteControl.getDeviceAddr());
                    if(ykDevice != null){
                        WhereBean whereBean = new WhereBean();
                        whereBean.setRid(remoteControl.getServerId());
                        whereBean.setDevice_type(remoteControl.getRcSBType());
                        if (mAlias != null || !strings.isEmpty())
                            whereBean.setName(mAlias != null?mAlias.getId():strings.get(0).getId());
                        whereBean.setRoom(curRoom.getDownloadId());
                        WANManager.instanceWANManager().publishMessage("down/" + ykDevice.getDid(),"58" + new Gson().toJson(whereBean));
                    }
                }
            }
            if (isCreate) {
                if (remoteControl == null) return;
                dialogUtil.showDlg();
                // Saving runs off the UI thread: it sets the name and room alias, updates the
                // database record, syncs the control, then writes the new name into the matching
                // upload model if there is one.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        remoteControl.setRcName(name);
                        //遥控器区域别名
                        remoteControl.setRcSBName(curRoom.getName());
                        new BusinessRemoteControl(SetRoomNameActivity.this).updateRemoteControlByID(remoteControl);
                        final boolean b = CalvirioDeviceData.sycCtrlDevice(SetRoomNameActivity.this, remoteControl);
                        UpLoadModel u = LitePalUtils.getUploadModel(remoteControl);
                        if (u != null){
                            u.setModel(name);
                            u.update(u.getId());
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a successful sync the screen closes. On failure it also
                                // closes when the user is not logged in; otherwise a create-failed
                                // dialog appears that closes the screen when dismissed.
                                if (b) {
                                    finish();
                                } else {
                                    if (!Utility.isLogin(SetRoomNameActivity.this)) {
                                        finish();
                                        return;
                                    }
                                    dialogUtil.dismissDlg();
                                    DialogUtil.createDefDlg(SetRoomNameActivity.this, "", getString(R.string.create_failed), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }, false);
                                }
                            }
                        });
                    }
                }).start();
            } else {
                // Update mode saves nothing here; the name, with the update tag appended when the
                // room changed, is passed back through the shared Contants.SET_NAME_RESULT.
                Contants.SET_NAME_RESULT = name;
                if (hasChangeRoom)
                    Contants.SET_NAME_RESULT += Contants.SET_NAME_UPDATE_TAG;
                finish();
            }
        }else {
            Logger.e("remoteControl = null");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving this screen also closes any open SettingActivity tracked by AppManager.
        AppManager.getAppManager().finishActivity(SettingActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back goes through setName instead of the default behaviour, so leaving always saves or
        // returns the result first.
        setName();
    }

    private void resetAllRoom() {
        for (Room r : rooms1) {
            r.setSelected(false);
        }
    }
}
