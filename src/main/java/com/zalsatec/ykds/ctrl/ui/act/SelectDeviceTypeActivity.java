/*
 * Shows a screen for picking a device type, with one grid for infrared types and one for RF types,
 * and sends each pick to the next screen. DeviceTypeThread checks the network, fetches all types
 * through mYkanCtrlImpl and posts one of three codes to mHandler. On the main thread, the handler
 * sorts the types into arrayDeviceType and arrayRfDeviceType, adds locally built entries, orders
 * both lists by position and binds the adapters. A tap goes through itemClick, which writes static
 * Contants fields and stored keys before it routes by type id. For id 43, the reply to the
 * deviceInfo request it sends arrives later in onReceiveMsg.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.IrControlMainActivity;
import com.common.Main8Activity;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.adapter.SelectDeviceTypeAdapter;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.AllDeviceType;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择设备类型
 */
public class SelectDeviceTypeActivity extends RotationActivity implements ReDownloadDialog.ReDownloadDialogCallBack, CalvirioSDKListener {

    /**
     * Sets the connection indicator light; registered in initView and unregistered in onDestroy.
     */
    private CheckConnBroadcastReceiver mConnBroadcastReceiver;
    private ImageView ivIndicatorLight;
    /**
     * Backs the infrared grid; the handler fills it, stores it as JSON, and itemClick passes it
     * whole to the DIY screen.
     */
    private List<DeviceType> arrayDeviceType;
    /**
     * Backs the RF grid, which is made visible only when the caller passed isRf on a wifi
     * connection.
     */
    private List<DeviceType> arrayRfDeviceType;
    private SelectDeviceTypeAdapter mDeviceTypeAdapter;
    private SelectDeviceTypeAdapter mDeviceRfTypeAdapter;
    private GridView gvDeviceType;
    private GridView gvRfDeviceType;
    private Button helpBtn;
    /**
     * Loading dialog; initView calls sendMessage(1) before the fetch starts, and every handler
     * branch calls sendMessage(-1) when loading ends.
     */
    private ProgressDialogUtils mDialog;
    private ReDownloadDialog mReDownloadDialog;

    private YkanCtrlImpl mYkanCtrlImpl;
    /**
     * Current fetch thread; recallBack replaces it with a new instance, because a Thread can be
     * started only once.
     */
    private DeviceTypeThread mDeviceTypeThread;

    // 常量--------------------------------------------------
    private final int DOWNLOAD_ALL_FNAME = 1;
    /**
     * Posted both when the fetched data is empty and when fetching throws, so both cases offer a
     * reload.
     */
    private final int FNAME_EMPTY = 2;
    private final int NETNOTWORK = 3;

    /**
     * A Handler built with no Looper argument binds to the thread that creates it; this field is
     * set up as the activity is constructed, so handleMessage runs on the main thread even though
     * DeviceTypeThread posts to it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DOWNLOAD_ALL_FNAME:
                    mDialog.sendMessage(-1);
                    AllDeviceType mAllDeviceType = (AllDeviceType) msg.obj;
                    // Not empty here, because DeviceTypeThread posts this code only after checking
                    // both the result and its type list.
                    List<DeviceType> types = mAllDeviceType.getAllType();

                    // Entries with rf 0 go to the infrared list, except id 1, which is kept only
                    // when Contants.isZh is true; entries with rf 1 go to the RF list, and any
                    // other rf value is dropped. Example: {id 1, rf 0} is skipped when isZh is
                    // false, and {id 7, rf 0} is always added.
                    for (DeviceType type : types) {
                        if (type.getRf() == 0) {
                            if (type.getId() == 1) {
                                if (Contants.isZh(SelectDeviceTypeActivity.this))
                                    arrayDeviceType.add(type);
                            } else
                                arrayDeviceType.add(type);
                        } else if (type.getRf() == 1) {
                            arrayRfDeviceType.add(type);
                        }
                    }

                    boolean isRf = false;
                    // The stored connection type decides which local entries are added below.
                    String KeyStrValue = YKanDataUtils.getKeyStrValue(SelectDeviceTypeActivity.this, "device_connect_type");
                    // On wifi or ykwifi, the night light entry (id 18) is added only if no night
                    // light remote exists yet, the DIY entry (id 99) is always added, and the isRf
                    // extra turns on the RF section.
                    if (KeyStrValue.equals("wifi") || KeyStrValue.equals("ykwifi")) {
                        if (!RemoteControlUtil.hasNightLightRemoteControl(SelectDeviceTypeActivity.this))
                            arrayDeviceType.add(getNinghtDeviceType());
                        if (getIntent() != null && getIntent().getBooleanExtra("isRf", false))
                            isRf = true;
                        arrayDeviceType.add(getDIYDeviceType());
                    }
                    // The RF grid and its tv_rf label are made visible only in this branch; the
                    // door bell entry (id 43) joins the RF list only when Contants.M_DRIVER_TYPE
                    // is 6.
                    if (isRf) {
                        gvRfDeviceType.setVisibility(View.VISIBLE);
                        if (Contants.M_DRIVER_TYPE == 6) {
                            arrayRfDeviceType.add(getDoorBall());
                        }
                        findViewById(R.id.tv_rf).setVisibility(View.VISIBLE);
                    }

                    // btfour is the other connection type that gets the DIY entry; it cannot match
                    // together with wifi or ykwifi, so DIY is added at most once.
                    if (KeyStrValue.equals("btfour")) {
                        arrayDeviceType.add(getDIYDeviceType());
                    }

                    // Saved before the super device entry (id -2) is appended, so the stored copy
                    // never holds it, while the list passed to the DIY screen can.
                    YKanDataUtils.setKeyValue(SelectDeviceTypeActivity.this, "arrayDeviceTypeString", JsonUtil.parseToObjecta(arrayDeviceType, new TypeToken<List<DeviceType>>() {
                    }.getType()));

                    if (getIntent() != null) {
                        if ("sp".equals(getIntent().getAction())) {
                            arrayDeviceType.add(getSpType());
                        }

                    }

                    // Orders by getPositon ascending, and a null on either side counts as equal.
                    // Collections.sort is stable, so equal positions keep insertion order.
                    // Example: positions 3, 1, 3 become 1, 3, 3, with the two 3s in their original
                    // order.
                    Collections.sort(arrayDeviceType, new Comparator<DeviceType>() {
                        @Override
                        public int compare(DeviceType lhs,
                                           DeviceType rhs) {
                            if (lhs != null && rhs != null)
                                return lhs.getPositon() - rhs.getPositon();
                            else
                                return 0;
                        }
                    });

                    Collections.sort(arrayRfDeviceType, new Comparator<DeviceType>() {
                        @Override
                        public int compare(DeviceType lhs,
                                           DeviceType rhs) {
                            if (lhs != null && rhs != null)
                                return lhs.getPositon() - rhs.getPositon();
                            else
                                return 0;
                        }
                    });

                    // Fresh adapters are built over the finished lists, so the grids show the
                    // sorted result.
                    mDeviceTypeAdapter = new SelectDeviceTypeAdapter(SelectDeviceTypeActivity.this, arrayDeviceType);
                    gvDeviceType.setAdapter(mDeviceTypeAdapter);
                    mDeviceRfTypeAdapter = new SelectDeviceTypeAdapter(SelectDeviceTypeActivity.this, arrayRfDeviceType);
                    gvRfDeviceType.setAdapter(mDeviceRfTypeAdapter);
                    // Moving focus to tv_top after binding means neither grid holds the initial
                    // focus.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.tv_top).setFocusable(true);
                            findViewById(R.id.tv_top).setFocusableInTouchMode(true);
                            findViewById(R.id.tv_top).requestFocus();
                        }
                    });
                    // Logs the raw fetch result for debugging.
                    Logger.e("SelectDeviceTypeActivity", " mAllDeviceType:" + mAllDeviceType);
                    break;

                // The reload dialog is shown, and the loading dialog closed, only while the
                // activity is not finishing, so no dialog opens on a closing window.
                case FNAME_EMPTY:

                    if (!isFinishing()) {
                        mDialog.sendMessage(-1);
                        mReDownloadDialog.show();
                    }

                    break;
                // No network: the loading dialog closes and a toast is shown, but no retry is
                // offered.
                case NETNOTWORK:
                    mDialog.sendMessage(-1);
                    Toast.makeText(SelectDeviceTypeActivity.this, R.string.newwork_is_ok, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yk_ctrl_act_select_device_type);
        // On Contants.IS_MR builds, the navigation bar is hidden over the root layout.
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.rl_device_type));
        }

        {
            // Registers for SDK messages so that onReceiveMsg gets the deviceInfo reply; onDestroy
            // removes the listener.
            Calvirio.instance().addSdkListener(this);
        }
        // Pushed onto the control-activity stack so that later popAllCtrActivity calls close this
        // screen along with the others.
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        // The lists must exist before initView starts the fetch thread, since the handler appends
        // into them.
        this.arrayDeviceType = new ArrayList<DeviceType>();
        this.arrayRfDeviceType = new ArrayList<DeviceType>();

        initView();
        setListener();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public void onReceiveMsg(final MsgType msgType, final YkMessage ykMessage) {
        // Messages are dropped once finishing starts or while isTop is false, so only the visible
        // screen reacts to a deviceInfo reply.
        if (isFinishing() || !isTop) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (msgType) {
                    case DeviceInfo:
                        // runOnUiThread put this on the main thread, so the matching, upload and
                        // database work is moved onto a new thread.
                        new Thread(new Runnable() {
                            public void run() {
                                HardInfo data = (HardInfo) ykMessage.getData();
                                int bid = 0;
                                data.getName();
                                // Maps the hardware name to a brand id: "03" gives 4031, "04"
                                // gives 4030, "05" gives 4068 and "06" gives 4032. Any other name
                                // leaves bid at 0 and takes the else branch.
                                switch (data.getName()) {
                                    case "03":
                                        bid = 4031;
                                        break;
                                    case "04":
                                        bid = 4030;
                                        break;
                                    case "05":
                                        bid = 4068;
                                        break;
                                    case "06":
                                        bid = 4032;
                                        break;

                                }
                                if (bid != 0) {

                                    // Fetches the remote matched for type 43 and the chosen bid;
                                    // its rcId seeds the door bell remote created next.
                                    RemoteControl remote = new YkanIRInterfaceImpl().getRemoteMatched(SelectDeviceTypeActivity.this, Contants.MAC, 43, bid);

                                    Results results = new Results();
                                    results.setBid(bid);
                                    results.setName(Utility.getRfModeName(data.getName()));

                                    RemoteControl resultRC = RemoteControlUtil.createDoorBallRemoteControl(SelectDeviceTypeActivity.this, results, remote.getRcId());
                                    // Uploads the remote with an empty JSON object as data: "{}"
                                    // encodes to "e30=" plus the trailing line break that
                                    // Base64.DEFAULT adds, and replaceAll strips that break.
                                    BaseR<StudyResult> mChampionshipRemote = new YkanIRInterfaceImpl().uploadLearnRemote(resultRC.getDeviceAddr(), resultRC, Base64.encodeToString("{}".getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "");
                                    // Only after a successful upload is the returned id copied
                                    // into both serverId and study_id, sub_type set to "2", the
                                    // local record updated and the device synced.
                                    if (mChampionshipRemote != null && mChampionshipRemote.getData() != null) {
                                        resultRC.setServerId(mChampionshipRemote.getData().getId());
                                        resultRC.setStudy_id(mChampionshipRemote.getData().getId());
                                        resultRC.setSub_type(String.valueOf(2));

                                        // 本地数据更新完成，再更新服务器
                                        BusinessRemoteControl busRC = new BusinessRemoteControl(SelectDeviceTypeActivity.this);
                                        busRC.updateRemoteControlByID(resultRC);

                                        CalvirioDeviceData.sycCtrlDevice(SelectDeviceTypeActivity.this, resultRC);
                                    }

                                    // Dialogs must be touched on the main thread, so the dismiss
                                    // is posted back.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            mDialog.dismissDlg();
                                        }
                                    });

                                    // The control screen opens even when the upload failed; in
                                    // that case channelName is simply not set.
                                    Intent intent = new Intent(SelectDeviceTypeActivity.this, IrControlMainActivity.class);
                                    intent.putExtra("rcId", resultRC.getRcId());
                                    intent.putExtra("15020720838925", true);
                                    if (mChampionshipRemote != null && mChampionshipRemote.getData() != null) {
                                        intent.putExtra("channelName", mChampionshipRemote.getData().getId());
                                    }
                                    // The whole control-activity stack, this screen included, is
                                    // closed before the control screen starts.
                                    SysActivityManager.getScreenManager().popAllCtrActivity();
                                    startActivity(intent);

                                } else {
                                    // Unknown hardware name: the dialog closes and a prompt is
                                    // shown whose button opens ReceiveModeActivity with the
                                    // device's did.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            mDialog.dismissDlg();
                                            DialogUtil.createDefDlg(SelectDeviceTypeActivity.this, "", getString(R.string.do_not_find_receive_mode), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(SelectDeviceTypeActivity.this, ReceiveModeActivity.class);
                                                    intent.putExtra("name", "");
                                                    intent.putExtra("did", WANManager.instanceWANManager().getDid(Contants.MAC));
                                                    startActivity(intent);
                                                }
                                            }, false);
                                        }
                                    });
                                }
                            }
                        }).start();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * These builders create local entries whose ids match the branches in itemClick: 18 for night
     * light, 99 for DIY, -2 for super device, 43 for door bell and 19 for the TwoWay433Activity
     * screen.
     */
    private DeviceType getNinghtDeviceType() {
        DeviceType type = new DeviceType();
        type.setId(18);
        type.setTypename(getResources().getString(R.string.type_night_light));
        return type;
    }

    private DeviceType getDIYDeviceType() {
        DeviceType type = new DeviceType();
        type.setId(99);
        type.setTypename(getResources().getString(R.string.type_diy));
        return type;
    }

    private DeviceType getSpType() {
        DeviceType type = new DeviceType();
        type.setId(-2);
        type.setTypename(getResources().getString(R.string.super_devices));
        return type;
    }

    private DeviceType getDoorBall() {
        DeviceType type = new DeviceType();
        type.setId(43);
        type.setTypename(getResources().getString(R.string.door_ball));
        return type;
    }


    private DeviceType getTwo() {
        DeviceType type = new DeviceType();
        type.setId(19);
        type.setTypename(getResources().getString(R.string.two));
        return type;
    }


    /**
     * Binds views, registers the connection receiver, shows the loading dialog and starts the
     * fetch, then broadcasts a wifi state with connStatus 1 and checked true on the same action
     * the receiver was just registered for.
     */
    private void initView() {
        arrayRfDeviceType = new ArrayList<>();
        this.ivIndicatorLight = (ImageView) findViewById(R.id.iv_indicatorLight);
        RemoteControlUtil.setConnState(this, ivIndicatorLight);
        ((TextView) findViewById(R.id.top_center)).setText(R.string.selected_type);
        this.gvDeviceType = (GridView) findViewById(R.id.gv_device_type);
        this.gvRfDeviceType = (GridView) findViewById(R.id.gv_rf_device_type);
        this.helpBtn = ((Button) findViewById(R.id.top_right));
        if (Utility.isBusinessVersion(this)) {
            this.helpBtn.setVisibility(View.GONE);
        }
        this.mConnBroadcastReceiver = new CheckConnBroadcastReceiver(this.ivIndicatorLight);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zalsatec.ykds.headset_plug");
        intentFilter.addAction("com.pelvilix.live.wifi_connect_state");
        registerReceiver(this.mConnBroadcastReceiver, intentFilter);
        this.mDialog = new ProgressDialogUtils(this,
                getString(R.string.data_loading));
        // Shown before the thread starts, so that the sendMessage(-1) in the handler always has an
        // open dialog to close.
        this.mDialog.sendMessage(1);
        this.mReDownloadDialog = new ReDownloadDialog(this);
        this.mReDownloadDialog.setBackDialog(this);

        this.mYkanCtrlImpl = new YkanCtrlImpl(this);

        this.mDeviceTypeThread = new DeviceTypeThread();
        this.mDeviceTypeThread.start();

        Intent mIntent = new Intent("com.pelvilix.live.wifi_connect_state");
        mIntent.putExtra("connStatus", 1);
        mIntent.putExtra("checked", true);
        sendBroadcast(mIntent);
    }

    /**
     * The two grid listeners differ only in the isRF flag they pass to itemClick.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(view, false);
        }
    };

    AdapterView.OnItemClickListener rfOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemClick(view, true);
        }
    };

    /**
     * Reads the tags the adapter set on each cell: the id string on tv_device_type_id, a Boolean
     * enabled flag on tv_device_type_name, and an optional String on ver that becomes
     * Contants.curTName. Contants.IS_IR, TID and the stored keys are written before the enabled
     * check, so a tap on a disabled type still overwrites them.
     */
    private void itemClick(View view, boolean isRF) {
        Contants.IS_IR = !isRF;
        TextView tvDeviceTypeId = (TextView) view
                .findViewById(R.id.tv_device_type_id);
        TextView tvDeviceTypeName = (TextView) view
                .findViewById(R.id.tv_device_type_name);
        View ver = view.findViewById(R.id.ver);
        if (ver != null) {
            if (ver.getTag() != null && ver.getTag() instanceof String) {
                Contants.curTName = (String) ver.getTag();
            }
        }
        String deviceTypeId = (String) tvDeviceTypeId.getTag();

        // The id tag must be a numeric string, including negatives such as "-2", or
        // Integer.valueOf throws.
        Contants.TID = Integer.valueOf(deviceTypeId);
        YKanDataUtils.setKeyValue(this, "device_type", deviceTypeId);
        YKanDataUtils.setKeyValue(this, "device_type_name", tvDeviceTypeName.getText().toString());
        // 是否可用，不可用则弹出对相应
        boolean enable = ((Boolean) tvDeviceTypeName.getTag()).booleanValue();
        if (enable) {
            // Routes by id: 18, 43, -2, 19, 99 and 1 each have their own screen or action, and
            // every other id goes to SelectFnameActivity.
            if (deviceTypeId.equals("18")) {
                // The night light remote is created on the spot, with no further choices, so the
                // stack and this screen close before its control screen opens.
                RemoteControl mNightLightRC = RemoteControlUtil
                        .createNightLightRemoteControl(this);
                SysActivityManager.getScreenManager().popAllCtrActivity();
                finish();
                Intent mIntent = new Intent(SelectDeviceTypeActivity.this,
                        IrControlMainActivity.class);
                mIntent.putExtra("rcId", mNightLightRC.getRcId());
                startActivity(mIntent);
            } else if (deviceTypeId.equals(43 + "")) {
                // Shows the dialog with a timeout of 30 that dismisses it if no reply comes, then
                // asks the SDK for device info; the reply continues in onReceiveMsg.
                mDialog.showDlg(30, new ProgressDialogUtils.OnShowTimeoutListener() {
                    @Override
                    public void onTimeOut() {
                        if (!isFinishing())
                            mDialog.dismissDlg();
                    }
                });
                Calvirio.instance().deviceInfo(Contants.MAC, WANManager.instanceWANManager().getDid(Contants.MAC));
            } else if (deviceTypeId.equals(-2 + "")) {
                // For the super device, Main8Activity.isAddSp is set and the control stack is
                // closed, so whichever screen is left handles the addition.
                SysActivityManager.getScreenManager().popAllCtrActivity();
                Main8Activity.isAddSp = true;
                finish();
            } else if (deviceTypeId.equals(19 + "")) {
                Intent mIntent = new Intent(SelectDeviceTypeActivity.this,
                        TwoWay433Activity.class);
                mIntent.putExtra("address", "");
                startActivity(mIntent);
            } else if (deviceTypeId.equals("99")) { // DIY
                // Sends the current infrared list as JSON, including any super device entry,
                // together with the caller's btfour flag.
                Intent intent = new Intent();
                intent.putExtra("btfour", this.getIntent().getBooleanExtra("btfour", false));
                intent.setClass(SelectDeviceTypeActivity.this,
                        DIYDeviceTypeActivity.class);
                intent.putExtra("arrayDeviceType", JsonUtil.parseToObjecta(arrayDeviceType, new TypeToken<List<DeviceType>>() {
                }.getType()));
                startActivity(intent);
            } else if ("1".equals((deviceTypeId))) {
                // Clears the saved provider before provider selection starts, so the next screen
                // begins with none chosen.
                YKanDataUtils.provider(this, null);
                Intent intent = new Intent(SelectDeviceTypeActivity.this,
                        SelectProvider2Activity.class);
                intent.putExtra("btfour", this.getIntent().getBooleanExtra("btfour", false));
                intent.putExtra("driverType", this.getIntent().getIntExtra("driverType", -1));
                intent.putExtra("TOPTAB", "gps");
                intent.putExtra("isCreate", true);
                intent.putExtra("isBig", this.getIntent().getBooleanExtra("isBig", false));
                DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, this);
                startActivity(intent);
            } else {
                // Any other enabled type goes to SelectFnameActivity, which receives the type id,
                // whether the tap came from the RF grid, and the caller's btfour, driverType and
                // isBig extras.
                Intent mIntent = new Intent();
                mIntent.setClass(SelectDeviceTypeActivity.this,
                        SelectFnameActivity.class);
                mIntent.putExtra("btfour", this.getIntent().getBooleanExtra("btfour", false));
                mIntent.putExtra("driverType", this.getIntent().getIntExtra("driverType", -1));
                mIntent.putExtra("device_type", deviceTypeId);
                mIntent.putExtra("isRf", isRF);
                mIntent.putExtra("isBig",this.getIntent().getBooleanExtra("isBig",false));
                startActivity(mIntent);
            }
        } else {
            // A type whose enabled tag is false only shows a "coming soon" toast.
            Toast.makeText(this, R.string.open_soon_and_coming_soon,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void setListener() {
        // Both grids share itemClick, and only the help button gets a click listener here.
        this.helpBtn.setOnClickListener(new ButtonOnClickListener());
        this.gvDeviceType.setOnItemClickListener(onItemClickListener);
        this.gvRfDeviceType.setOnItemClickListener(rfOnItemClickListener);
    }

    /**
     * Only the top_right help button is handled; it opens the device-type help page in a web view.
     */
    class ButtonOnClickListener implements View.OnClickListener {
        ButtonOnClickListener() {
        }

        public void onClick(View view) {
            if (view.getId() == R.id.top_right) {
                UiUtility.forwardWebViewAct(SelectDeviceTypeActivity.this, getString(R.string.help),
                        HelpRequestUrl.HELP_DEVICETYPE);
            }
        }
    }


    /**
     * Behaves the same as pressing back.
     */
    public void clickLeft(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Utility.onResume and Utility.onPause are called in matching pairs at resume and pause.
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration from initView and the SDK listener from onCreate,
        // before the parent's teardown.
        unregisterReceiver(mConnBroadcastReceiver);
        Calvirio.instance().removeSdkListener(this);
        super.onDestroy();
    }

    /**
     * 获取全部设备类型
     */
    class DeviceTypeThread extends Thread {
        /**
         * Runs off the main thread and reports back only through mHandler codes, so it never
         * touches views directly.
         */
        @Override
        public void run() {
            super.run();
            boolean isNetworkAvailable = Utility
                    .isNetworkAvailable(SelectDeviceTypeActivity.this);
            // NETNOTWORK hides the loading dialog and shows a toast.
            if (!isNetworkAvailable) {
                SelectDeviceTypeActivity.this
                        .mHandler
                        .sendEmptyMessage(NETNOTWORK);
                return;
            }
            // Any exception during the fetch is treated the same as an empty result.
            try {
                AllDeviceType mAllDeviceType = SelectDeviceTypeActivity.this
                        .mYkanCtrlImpl
                        .getAllDeviceType();

                // Requires both a non-empty result and a non-empty type list before posting the
                // data; otherwise FNAME_EMPTY is sent.
                if (!(Utility.isEmpty(mAllDeviceType))
                        && !(Utility.isEmpty(mAllDeviceType
                        .getAllType()))) {
                    Message msg = SelectDeviceTypeActivity.this
                            .mHandler
                            .obtainMessage();
                    msg.what = DOWNLOAD_ALL_FNAME;
                    msg.obj = mAllDeviceType;
                    SelectDeviceTypeActivity.this
                            .mHandler
                            .sendMessage(msg);
                } else {
                    SelectDeviceTypeActivity.this
                            .mHandler
                            .sendEmptyMessage(FNAME_EMPTY);
                }
            } catch (Exception e) {
                SelectDeviceTypeActivity.this
                        .mHandler
                        .sendEmptyMessage(FNAME_EMPTY);
            }
        }

    }

    @Override
    public void recallBack() {
        // Called from the reload dialog; it starts a new DeviceTypeThread that repeats the same
        // fetch and posting flow.
        mHandler.removeCallbacks(mDeviceTypeThread);
        this.mDeviceTypeThread = new DeviceTypeThread();
        this.mDeviceTypeThread.start();
    }

}
