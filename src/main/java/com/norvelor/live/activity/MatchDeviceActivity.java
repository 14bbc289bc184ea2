/*
 * Guides the user through matching a remote-control codeset for a brand. onCreate reads the stored
 * device code, connection type and type id, picks UEI or Calvirio device data, and starts a
 * DataThread that loads the brand's codesets in the background. Worker threads report through
 * mHandler, which rebuilds the one-row test list, shows the scheme label or shows errors. The
 * user's yes/no answers in click step through the function codes of the current group
 * (deviceData.groupIndex) or move to the next group. When the codes run out, a rename dialog
 * opens, and its callback starts a second DataThread that stores the device and opens
 * ControlActivity. Holding a test key with Calvirio data runs AutoMatchDataThread, which sends
 * each following group's test code until upTouch sets matchStoped.
 */
package com.norvelor.live.activity;

import com.common.HelpRequestUrl;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.controls.service.AbstractDeviceData;
import com.norvelor.live.controls.service.UEIDeviceData;
import com.norvelor.live.controls.service.CalvirioDeviceData;
import com.norvelor.live.ctrl.adapter.CtrTestAdapter;
import com.zalsatec.ykds.ctrl.model.FunctionCode;
import com.norvelor.live.ctrl.view.ReNameDialog;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.BrandnameRemoteControl;
import com.norvelor.live.entities.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.PhoneUtil;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.uei.control.SetupMapResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 自动匹配界面
 */
public class MatchDeviceActivity extends Activity implements CtrTestAdapter.Callback, View.OnClickListener,
        ReNameDialog.CallBackDialog {
    private String TAG = MatchDeviceActivity.class.getName();

    /**
     * Preference key for the match prompt: match_btn stores 1 here when the checkbox is ticked,
     * and upTouch only shows matchPrompt while the stored value is below 1.
     */
    public static String CHECK_PROMPT = "check_prompt";
    private TextView tvDeviceName, tvFname;
    private LinearLayout testMain;                    // 测试布局
    private TextView top_center;
    /**
     * forward and next step to the previous or next group with wrap-around; setViewData hides both
     * for UEI data.
     */
    private Button forward, next, helpBtn, matchBtn;                // next为下一个
    private ProgressDialogUtils mDialog;                // 进度对话框
    /**
     * Compared with "" + DeviceCtrl.TYPE_UEI in getData and setViewData to choose between the UEI
     * and Calvirio paths.
     */
    private String deviceCode;
    private CtrTestAdapter mCtrTestAdapter;
    private AutoMatchDataThread mAutoMatchDataThread;
    private DataThread mDataThread;
    /**
     * Every function code of the displayed group, built by setRemoteControl; in the non-OSM
     * layouts a code's id equals its array position, which click and getNextCodeIndex rely on.
     */
    private FunctionCode[] fCodes;                    // 功能码
    private AbstractDeviceData deviceData;
    /**
     * Replaced in getData by the stored DEVICE_TYPE. It selects the type name and is passed to
     * every deviceData call; value 7 makes setRemoteControl test only a single Power code.
     */
    private int typeId = 2;                // 设备类型id
    /**
     * Backing list of mCtrTestAdapter; after each update it holds the single code under test, or
     * nothing after setupMapFailed.
     */
    private List<FunctionCode> listMap;
    /**
     * Resource-name suffix used by setViewData to look up R.string.<type> and R.drawable.d_<type>;
     * it stays "tv" when getTypeName finds no matching entry.
     */
    private String type = "tv";
    /**
     * The value "other" shows selectPrompt; it is also passed to DeviceCtrl.resetDevice.
     */
    private String connType;
    private Button feedback;
    private String serverDeciceId;

    /**
     * Message codes shared by DataThread, setText and mHandler; each result of a download also
     * dismisses mDialog in the handler.
     */
    private final int DOWNLOAD_RC_OF_FNAME = 1;
    private final int RC_OF_FNAME_EMPTY = 2;
    private final int DOWNLOAD_DETAILS_RC = 3;
    private final int DETAILS_RC_EMPTY = 4;
    private final int SHOW = 5;
    private final int NETNOTWORK = 6;
    private String fnameAndType;

    /**
     * Read from the "brandResult" intent extra. Its show name, with "@" removed, feeds the title
     * and the default device name.
     */
    private Results brandResult = null;
    /**
     * Set by setText from the current group's rcName; openReNameDialog prefers it over the brand
     * name when it is non-empty.
     */
    private String mRemoteControlName = "";

    /**
     * selectPrompt appears for the "other" connection type, matchPrompt after a long press crosses
     * more than two groups, and ueiPrompt after a UEI match fails.
     */
    private LinearLayout selectPrompt, matchPrompt, ueiPrompt;
    private Button selectBtn, deleteBtn, deleteUeiBtn, againMatchBtn;
    private CheckBox ckHide;

    /**
     * Written by downTouch and upTouch on the main thread and by AutoMatchDataThread at its end;
     * the worker checks it before each group step.
     */
    private boolean matchStoped = false;

    /**
     * Milliseconds that sendCommandForMatchTest sleeps after each test send, so auto matching
     * moves at most one group per interval.
     */
    private int matchTimeInterval = 2000;


    /**
     * Takes the first entry of R.array.type whose text begins with the decimal typeId and keeps
     * the text after its first comma. For example, typeId 2 and an entry "2,xyz" set type to
     * "xyz"; with no match type is left unchanged.
     */
    private void getTypeName() {
        List<String> arrayDeviceType = Arrays.asList(getResources().getStringArray(R.array.type));
        for (int i = 0; i < arrayDeviceType.size(); i++) {
            if (arrayDeviceType.get(i).startsWith(String.valueOf(typeId))) {
                type = arrayDeviceType.get(i).split(",")[1];
                break;
            }
        }

    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there even
     * when worker threads send the messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD_RC_OF_FNAME:
                    // Reads deviceData.brc rather than the object returned by getDeviceResults,
                    // and shows the group at the current groupIndex.
                    mDialog.sendMessage(-1);
                    setText();
                    setRemoteControl(deviceData.brc.getResults().get(deviceData.groupIndex));
                    break;
                case RC_OF_FNAME_EMPTY:
                case DETAILS_RC_EMPTY:
                    mDialog.sendMessage(-1);
                    Toast.makeText(MatchDeviceActivity.this, "数据下载失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_DETAILS_RC:
                    mDialog.sendMessage(-1);
                    // Closes the activities pushed with pushCtrActivity, this one included, before
                    // opening ControlActivity with CLEAR_TOP.
                    PelvilixActivityManager.getScreenManager().popAllCtrActivity();
                    Intent intent = new Intent(MatchDeviceActivity.this, ControlActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    break;
                case SHOW://匹配遥控器布局
                    fnameAndType = (String) msg.obj;
                    tvFname.setText(fnameAndType);
                    break;
                case NETNOTWORK:
                    mDialog.sendMessage(-1);
                    Toast.makeText(MatchDeviceActivity.this, "没有网络", Toast.LENGTH_SHORT).show();
                    break;
                // Codes not listed here, such as the 14 sent by moveToNextKeyTest, fall through
                // with no effect.
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getData must run before initView, because initView reads connType; initView must run
        // before setViewData and setListener, which use the views.
        super.onCreate(savedInstanceState);
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "进入匹配遥控器界面");
        setContentView(R.layout.act_auto_device);
        //将当前Activity放入ScreenManager中
        PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
        getData();
        initView();
        setViewData();
        setListener();
    }


    private void initView() {
        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvFname = (TextView) findViewById(R.id.tv_fname);
        testMain = (LinearLayout) findViewById(R.id.test_mainlayout);
        top_center = (TextView) findViewById(R.id.top_center);
        forward = (Button) findViewById(R.id.forward_btn);
        next = (Button) findViewById(R.id.next_btn);
        helpBtn = (Button) findViewById(R.id.top_right);
        mDialog = new ProgressDialogUtils(this, getString(R.string.data_loading));
        feedback = (Button) findViewById(R.id.feedback);
        // Feedback stays hidden until setupMapFailed shows it for Calvirio data; changeGroupIndex
        // and click hide it again.
        feedback.setVisibility(View.GONE);
        selectPrompt = (LinearLayout) findViewById(R.id.select_prompt);
        matchPrompt = (LinearLayout) findViewById(R.id.match_prompt);
        ueiPrompt = (LinearLayout) findViewById(R.id.uei_prompt);
        // Only the "other" connection type offers the link to SelectDriverActivity.
        if (connType.equals("other")) {
            selectPrompt.setVisibility(View.VISIBLE);
        } else {
            selectPrompt.setVisibility(View.GONE);
        }

        // matchPrompt and ueiPrompt start hidden; upTouch and setupMapFailed reveal them later.
        matchPrompt.setVisibility(View.GONE);
        ueiPrompt.setVisibility(View.GONE);
        selectBtn = (Button) findViewById(R.id.select_btn);
        deleteBtn = (Button) findViewById(R.id.delete_btn);
        matchBtn = (Button) findViewById(R.id.match_btn);
        ckHide = (CheckBox) findViewById(R.id.ck_hide);
        deleteUeiBtn = (Button) findViewById(R.id.delete_uei_btn);
        againMatchBtn = (Button) findViewById(R.id.again_match_btn);
    }

    private void getData() {
        deviceCode = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CODE);
        connType = DataUtils.getKeyStrValue(this, DataUtils.DEVICE_CONNECT_TYPE);
        // The stored type must be a decimal integer, because parseInt throws otherwise and
        // onCreate fails.
        typeId = Integer.parseInt(DataUtils.getKeyStrValue(this, DataUtils.DEVICE_TYPE));
        // Any device code other than TYPE_UEI uses Calvirio data.
        if (deviceCode.equals("" + DeviceCtrl.TYPE_UEI)) {
            deviceData = new UEIDeviceData(this);
        } else {
            deviceData = new CalvirioDeviceData(this);
        }
        getTypeName();
        // brandResult must be set before setViewData, because both the download and the title use
        // it.
        getFnameExtra();
    }

    private void getFnameExtra() {
        brandResult = (Results) getIntent().getSerializableExtra("brandResult");
    }

    private void setViewData() {
        //当为UEI时禁用前一组和下一组按钮
        if (deviceCode.equals("" + DeviceCtrl.TYPE_UEI)) {
            forward.setVisibility(View.GONE);
            next.setVisibility(View.GONE);
        } else {
            next.setVisibility(View.VISIBLE);
            forward.setVisibility(View.VISIBLE);
        }
        // Resets the device link for the current connection type before any test code is sent.
        DeviceCtrl.getInstance(getApplicationContext(), mHandler).resetDevice(getApplicationContext(), mHandler, connType);
        int titleId = R.string.create_new_remote_control_device;
        top_center.setText(titleId);
        // The dialog is opened before the download thread starts; the handler dismisses it when
        // the thread reports its result.
        mDialog.sendMessage(1);
        mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
        mDataThread.start();
        // Reflection turns type into resource ids, for example "tv" into R.drawable.d_tv and
        // R.string.tv. A missing field throws, is logged, and leaves the device title unset. The
        // download started above runs regardless.
        try {
            Class<R.string> rString = R.string.class;
            Class<R.drawable> rDrawable = R.drawable.class;
            Field drawableField = rDrawable.getField("d_" + type);
            Field strField = rString.getField(type);
            // Display text is the brand show name without "@", two spaces, then the localized type
            // name.
            String deviceTypeAndFname = brandResult.getShowName().replace("@", "") + "  " + getResources().getString(strField.getInt(null));
            tvDeviceName.setText(deviceTypeAndFname);
            tvDeviceName.setCompoundDrawablesWithIntrinsicBounds(0, drawableField.getInt(null), 0, 0);
        } catch (Exception e) {
            Log.e(TAG, "error:" + e.getMessage());
        }

    }

    private void setListener() {
        forward.setOnClickListener(this);
        next.setOnClickListener(this);
        helpBtn.setOnClickListener(this);
        feedback.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        matchBtn.setOnClickListener(this);
        deleteUeiBtn.setOnClickListener(this);
        againMatchBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setText() {
        RemoteControl currFromServerRC = null;
        // The guard covers an empty result list; get(groupIndex) also requires groupIndex to be
        // within the list.
        if (!Utility.isEmpty(deviceData.brc.getResults())) {
            currFromServerRC = deviceData.brc.getResults().get(deviceData.groupIndex);
        }
        String name = "";
        if (!Utility.isEmpty(currFromServerRC) && !Utility.isEmpty(currFromServerRC.getRcName())) {
            Log.e(TAG, "RcName:" + currFromServerRC.getRcName());
            // Strips "@" and turns line breaks into spaces, so "A@B\nC" becomes "AB C".
            name = currFromServerRC.getRcName().replace("@", "").replace("\n", " ");
            Log.e(TAG, "name:" + name);
        }
        int size = deviceData.brc.getResults().size();
        // Calvirio labels read "第g/n套遥控方案" plus the name, where g is groupIndex + 1 (0 for an
        // empty list), so group index 2 of 5 shows 3/5. UEI labels use the counter index instead.
        if (deviceData instanceof CalvirioDeviceData) {
            fnameAndType = "第" + (size > 0 ? (deviceData.groupIndex + 1) : 0) + "/" + size + "套遥控方案" + "\n" + name;
        } else {
            fnameAndType = "第" + index + "套遥控方案";
        }
        // The label goes through mHandler as SHOW instead of to tvFname directly, because
        // processNext calls setText from AutoMatchDataThread.
        Message msg = new Message();
        msg.obj = fnameAndType;
        msg.what = SHOW;
        mHandler.sendMessage(msg);

        mRemoteControlName = name;
    }

    /**
     * data whitch is downloaded by nets.
     */
    private void dowmload(int downloadtype) {
        // Runs on a DataThread, so the blocking device-data calls stay off the main thread and
        // results return only as handler messages.
        switch (downloadtype) {
            case DOWNLOAD_RC_OF_FNAME:// 根据品牌名获取方案(遥控器按键)
                try {
                    // Success requires both a non-null result and a non-empty result list; any
                    // exception is treated the same as an empty result.
                    BrandnameRemoteControl brandnameRemoteControl = deviceData.getDeviceResults(typeId, brandResult);
                    StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "设备类型:" + typeId + "品牌名称:" + brandResult.getName());
                    if (!Utility.isEmpty(brandnameRemoteControl) && !Utility.isEmpty(brandnameRemoteControl.getResults())) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = DOWNLOAD_RC_OF_FNAME;
                        mHandler.sendMessage(msg);

                    } else {
                        mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                    mHandler.sendEmptyMessage(RC_OF_FNAME_EMPTY);
                }
                break;
            case DOWNLOAD_DETAILS_RC:
                try {
                    // Saves the group at groupIndex under the raw show name ("@" kept). The
                    // success message is sent only if this call returns without throwing.
                    deviceData.insertOrUpdateDevice(typeId + "", deviceData.groupIndex, brandResult.getShowName(), null, serverDeciceId, mHandler);
                    StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_download", serverDeciceId);
                    mHandler.sendEmptyMessage(DOWNLOAD_DETAILS_RC);
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                    mHandler.sendEmptyMessage(DETAILS_RC_EMPTY);
                }
                break;
        }
    }

    /**
     * 设置遥控器布局
     *
     * @param remoteControl
     */
    public void setRemoteControl(RemoteControl remoteControl) {
        // Rebuilds the test area: it drops the old list, creates a new ListView and adapter, and
        // shows only the first function code of the given group.
        if (!Utility.isEmpty(remoteControl)) {
            testMain.removeAllViewsInLayout();
            ListView listView = new ListView(this);
            listView.setDivider(null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = 10;
            listView.setLayoutParams(params);
            // The list is not focusable, so the adapter's buttons receive the touches.
            listView.setFocusable(false);
            listView.setFocusableInTouchMode(false);
            // A fresh listMap and adapter replace the previous group's, so any earlier references
            // to the old list no longer affect the screen.
            listMap = new ArrayList<FunctionCode>();
            if (!Utility.isEmpty(remoteControl.getRcDatas())) {
                // Keys are function labels. In the UEI and OSM branches the values must parse as
                // ints, or Integer.valueOf throws.
                HashMap<String, String> hashMap = (HashMap<String, String>) remoteControl.getRcDatas();
                Set<String> keys = hashMap.keySet();
                fCodes = new FunctionCode[hashMap.size()];
                // Three layouts are used. Non-OSM UEI places each code at the index given by its
                // value, so {"Power":"0","Mute":"1"} gives [Power, Mute] and the values must cover
                // 0..size-1. Non-OSM Calvirio numbers codes in HashMap iteration order. OSM keeps
                // the value as the id but stores codes in iteration order.
                if (!deviceData.isOSMMode(typeId)) {
                    if (deviceData instanceof UEIDeviceData) {
                        for (String key : keys) {
                            int index = Integer.valueOf(hashMap.get(key));
                            FunctionCode code = new FunctionCode(index, key);
                            fCodes[index] = code;
                        }
                    } else {
                        // Type 7 tests just one Power code with id 0, whatever the map holds.
                        if (typeId == 7) {
                            fCodes = new FunctionCode[1];
                            FunctionCode code = new FunctionCode(0, "Power");
                            fCodes[0] = code;
                        } else {
                            Iterator<String> iKeys = keys.iterator();
                            for (int i = 0; i < keys.size(); i++) {
                                FunctionCode code = new FunctionCode(i, iKeys.next());
                                fCodes[i] = code;
                            }
                        }
                    }
                } else {
                    Iterator<String> keysIterator = keys.iterator();
                    for (int i = 0; i < keys.size(); i++) {
                        String key = keysIterator.next();
                        int index = Integer.valueOf(hashMap.get(key));
                        FunctionCode code = new FunctionCode(index, key);
                        fCodes[i] = code;
                    }
                }
                // Only fCodes[0] starts in the list; later codes come one at a time from click.
                if (!Utility.isEmpty(fCodes))
                    listMap.add(fCodes[0]);
                mCtrTestAdapter = new CtrTestAdapter(this, listMap, deviceData, typeId + "");
                mCtrTestAdapter.setCallback(this);
                listView.setAdapter(mCtrTestAdapter);
                testMain.addView(listView);
                testMain.invalidate();
            }
            if (Utility.isEmpty(remoteControl)) {
                testMain.removeAllViewsInLayout();
            }
        }

    }

    /**
     * 切换到下一组或前一组
     */
    private void changeGroupIndex(boolean isAdd) {
        // Wraps in both directions: with 4 groups, next from index 3 gives 0 and previous from 0
        // gives 3. A null brc or an empty list leaves everything unchanged.
        RemoteControl temp = null;
        int groupId = deviceData.groupIndex;
        List<RemoteControl> listRemoteControls = Utility.isEmpty(deviceData.brc) ? null : deviceData.brc.getResults();
        if (!Utility.isEmpty(listRemoteControls)) {
            if (isAdd) {
                groupId += 1;
                if (groupId == listRemoteControls.size())
                    groupId = 0;
            } else if (--groupId == -1) {
                groupId = listRemoteControls.size() - 1;
            }
            // The new group is shown before groupIndex is updated below; setRemoteControl only
            // uses the group it is given.
            setRemoteControl(groupId >= 0 && groupId < listRemoteControls.size() ? listRemoteControls.get(groupId) : temp);
            if (groupId < 0)
                groupId = 0;
            if (groupId > listRemoteControls.size() - 1 && groupId > 0)
                groupId = listRemoteControls.size() - 1;
            // The new index is committed to deviceData, which also resets radixMinus and moves its
            // code index, so later test sends use this group.
            deviceData.groupIndex = groupId;
            deviceData.radixMinus = false;
            deviceData.changeCodeIndex(deviceData.groupIndex);
            feedback.setVisibility(View.GONE);
            // Counts scheme switches for the UEI label built in setText.
            index++;
            setText();
        }
    }

    /**
     * Scans fCodes from the given code's id for the first label without "_r" and returns that
     * code's id, or -1 when none remains. For labels [Power, Vol_r, Mute], starting at Vol_r (id
     * 1) returns 2. It relies on ids equal to array positions.
     */
    public int getNextCodeIndex(FunctionCode code) {
        int currIndex = code.getId();
        int len = fCodes.length;
        int index = -1;
        if (currIndex >= len) {
            return index;
        }
        for (int i = currIndex; i < len; i++) {
            FunctionCode currCode = fCodes[i];
            if (!currCode.getLabel().contains("_r")) {
                index = currCode.getId();
                break;
            }
        }
        return index;
    }

    /**
     * UEI scheme counter shown in labels: starts at 1, rises on group changes and UEI test steps,
     * and is reset to 1 by again_match_btn.
     */
    private int index = 1;

    private void moveToNextGroupTest(SetupMapResult mapState) {
        // UEI only: asks deviceData for the next test function, replaces the single list row with
        // it, and updates tvFname directly, since the call comes from click on the main thread.
        if (deviceData instanceof UEIDeviceData) {
            SetupMapResult result = deviceData.moveToNextTest();
            Log.e("wave", "moveToNextGroupTest: label:" + result.FunctionLabel);
            listMap.clear();
            FunctionCode code = new FunctionCode(result.FunctionId, result.FunctionLabel);
            listMap.add(code);
            mCtrTestAdapter.notifyDataSetChanged();
            String showname = "第" + (++index) + "套遥控方案";
            tvFname.setText(showname);
        }
    }

    private void moveToNextKeyTest(SetupMapResult mapState, boolean yes) {
        if (deviceData instanceof UEIDeviceData) {
            SetupMapResult result = deviceData.moveToNextTest();
            Log.e("wave", "moveToNextKeyTest: label:" + result.FunctionLabel);
            FunctionCode code = new FunctionCode(result.FunctionId, result.FunctionLabel);
            // A yes replaces the list with the next function; a no overwrites the last row and
            // advances the counter.
            if (yes) {
                listMap.clear();
                listMap.add(code);
            } else {
                listMap.set(listMap.size() - 1, code);
                String showname = ++index + "          " + brandResult.getShowName();
                if (!Utility.isEmpty(mHandler)) {
                    // Code 14 has no case in mHandler, so this message changes nothing on screen.
                    mHandler.sendMessage(mHandler.obtainMessage(14, showname));
                }
            }
            mCtrTestAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Clears the test list. Calvirio data then offers feedback, and UEI data offers the rematch
     * prompt.
     */
    private void setupMapFailed() {
        // The adapter is refreshed after clearing, so no test row remains visible while a prompt
        // is shown.
        listMap.clear();
        mCtrTestAdapter.notifyDataSetChanged();
        if (deviceData instanceof CalvirioDeviceData) {
            feedback.setVisibility(View.VISIBLE);
        } else {
            ueiPrompt.setVisibility(View.VISIBLE);
        }
    }

    private void addCurrentCodeset() {
        // Reached from callBack after naming: the dialog and a DOWNLOAD_DETAILS_RC thread save the
        // device, then the handler opens ControlActivity.
        mDialog.sendMessage(1);
        mDataThread = new DataThread(DOWNLOAD_DETAILS_RC);
        mDataThread.start();
    }

    public void showFunctionButton(SetupMapResult mapState, boolean yes) throws Exception {
        Log.i("wave", "State S:" + mapState + " label:" + mapState.FunctionLabel + " status:" + mapState.Status);
        // Status values are grouped as follows: 0 and 1 move to the next group, 2 to the next key,
        // 3 and 4 end the match as failed, and 5 to 7 open naming. Any other value throws, and
        // click catches and logs it.
        switch (mapState.Status) {
            case 0:
            case 1:
                moveToNextGroupTest(mapState);
                break;
            case 2:
                moveToNextKeyTest(mapState, yes);
                break;
            case 3:
            case 4:
                setupMapFailed();
                break;
            case 5:
            case 6:
            case 7:
                openReNameDialog();
                break;
            default:
                throw new Exception("Unexpected setup map state: " + mapState);
        }
    }

    public void clickLeft(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:// 下一组
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "下一组");
                changeGroupIndex(true);
                break;
            case R.id.forward_btn: // 前一组
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", "前一组");
                changeGroupIndex(false);
                break;
            // A ticked checkbox stores 1 under CHECK_PROMPT, which stops upTouch from showing this
            // prompt again.
            case R.id.match_btn: //点击知道了
                if (ckHide.isChecked()) {
                    DataUtils.setKeyValue(MatchDeviceActivity.this, CHECK_PROMPT, 1);
                }
                matchPrompt.setVisibility(View.GONE);
                break;
            case R.id.delete_btn: //删除自动匹配布局
                selectPrompt.setVisibility(View.GONE);
                break;
            case R.id.select_btn: //点击去选择连接方案
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_select", "去选择连接方案");
                Intent mIntent = new Intent();
                mIntent.setClass(MatchDeviceActivity.this, SelectDriverActivity.class);
                startActivity(mIntent);
                break;
            case R.id.delete_uei_btn: //删除uei匹配界面
                ueiPrompt.setVisibility(View.GONE);
                break;
            // Restarts matching: resets the UEI counter, refreshes the label and reloads the
            // brand's codesets. The resulting DOWNLOAD_RC_OF_FNAME message rebuilds the test list
            // for the current groupIndex.
            case R.id.again_match_btn: //重新匹配
                ueiPrompt.setVisibility(View.GONE);
                index = 1;
                setText();
                mDataThread = new DataThread(DOWNLOAD_RC_OF_FNAME);
                mDataThread.start();
                break;
            case R.id.feedback: // 反馈
                Utility.openQQClient(this, HelpRequestUrl.FEEDBACK);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_feedback", "反馈");
                break;
            case R.id.top_right: // 帮助
                UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_SIX);
                StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", RequestUrl.HELP_SIX);
                break;
        }
    }

    private void openReNameDialog() {
        // Defaults to the brand show name without "@"; a non-empty name taken from the current
        // group replaces it.
        String deviceName = brandResult.getShowName().replace("@", "");
        if (!Utility.isEmpty(mRemoteControlName)) {
            deviceName = mRemoteControlName;
        }
        ReNameDialog nameDialog = new ReNameDialog(this, deviceName);
        nameDialog.setBackDialog(this);
        nameDialog.show();
    }

    @Override
    public void callBack(String name) {
        // The chosen name is stored under DEVICE_NAME before the save thread starts.
        DataUtils.setKeyValue(this.getApplicationContext(), DataUtils.DEVICE_NAME, name);
        addCurrentCodeset();
    }

    /**
     * One thread per download request; downloadtype picks the case in dowmload, and every outcome
     * is reported to mHandler.
     */
    class DataThread extends Thread {
        private int downloadtype;

        public DataThread(int downloadtype) {
            this.downloadtype = downloadtype;
        }

        @Override
        public void run() {
            super.run();
            // Only Calvirio data requires a network here; UEI data skips this check.
            if (deviceData instanceof CalvirioDeviceData) {
                if (!Utility.isNetworkAvailable(MatchDeviceActivity.this)) {
                    mHandler.sendEmptyMessage(NETNOTWORK);
                } else {
                    dowmload(downloadtype);
                }
            } else {
                dowmload(downloadtype);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }


    /**
     * 切换到下一组并发送测试码
     */
    public void processNext() {
        // Called from AutoMatchDataThread. It advances groupIndex with wrap-around (with 3 groups,
        // index 2 goes to 0), posts the new label, then sends that group's test code and sleeps.
        if (Utility.isEmpty(deviceData.brc.getResults())) {
            UiUtility.showToast(this, R.string.app_data_empty);
        } else {
            int mSize = deviceData.brc.getResults().size();
            if (deviceData.groupIndex >= mSize - 1) {
                deviceData.groupIndex = 0;
            } else {
                deviceData.groupIndex++;
            }
            setText();
            sendCommandForMatchTest();
        }


    }


    /**
     * Sends the current group's code, then steps through the remaining groups up to the last one.
     * With 5 groups starting at index 1 it sends groups 1 to 4: one initial send and three
     * processNext calls, each followed by the pause. matchStoped is checked before every step, so
     * a release stops it within about one interval.
     */
    class AutoMatchDataThread extends Thread {
        @Override
        public void run() {
            super.run();
            if (Utility.isEmpty(deviceData.brc.getResults())) {
                UiUtility.showToast(MatchDeviceActivity.this, R.string.app_data_empty);
            } else {
                int total = deviceData.brc.getResults().size();
                sendCommandForMatchTest();
                for (int i = deviceData.groupIndex; i < total - 1; i++) {
                    if (matchStoped) {//松开按键时停止自动匹配
                        break;
                    }
                    processNext();
                }
                // Set at the end, so a finished run is marked as stopped even when the key is
                // still held.
                matchStoped = true;
            }
        }
    }

    /**
     * Sends key 0 of the group at groupIndex and vibrates. Errors are only logged, and the finally
     * block sleeps matchTimeInterval even after a failure, which keeps the auto-match pace steady.
     * Its callers run on AutoMatchDataThread.
     */
    private void sendCommandForMatchTest() {
        try {
            try {
                RemoteControl remoteControl = null;
                if (!Utility.isEmpty(deviceData.brc.getResults())) {
                    remoteControl = deviceData.brc.getResults().get(deviceData.groupIndex);
                }
                deviceData.sendTestIRData(typeId, remoteControl, 0);
                PhoneUtil.playVibrate(MatchDeviceActivity.this);
            } catch (Exception e) {
                Log.i(TAG, "" + e.getMessage());
            }
        } finally {
            try {
                Thread.sleep(matchTimeInterval);
            } catch (InterruptedException e) {
                Log.i(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void downTouch() {
        // Press-and-hold auto matching only runs for Calvirio data.
        if (deviceData instanceof CalvirioDeviceData) {
            matchPrompt.setVisibility(View.GONE);
            matchStoped = false;
            mAutoMatchDataThread = new AutoMatchDataThread();
            mAutoMatchDataThread.start();
            // Remembers where the press started so upTouch can tell how many groups were crossed.
            longclickindexstart = deviceData.groupIndex;
        }


    }

    /**
     * Group index when the current long press began; upTouch subtracts it from groupIndex.
     */
    int longclickindexstart = 0;

    @Override
    public void upTouch() {
        // Read by AutoMatchDataThread before its next step, which ends the auto-match loop.
        matchStoped = true;
        if (!Utility.isEmpty(mAutoMatchDataThread)) {
            mHandler.removeCallbacks(mAutoMatchDataThread);
        }
        int checknoPrompt = DataUtils.getKeyIntValue(MatchDeviceActivity.this, CHECK_PROMPT);
        if (checknoPrompt < 1) {
            // The prompt appears only when the user has not opted out and the press advanced more
            // than two groups: starting at 1 and releasing at 4 gives 3, so it is shown.
            if ((deviceData.groupIndex - longclickindexstart) > 2) {
                matchPrompt.setVisibility(View.VISIBLE);
            }
        }
        Log.e(TAG, "matchStoped:" + matchStoped);
    }

    /**
     * Called by the adapter for a single test tap; it sends the chosen key from the group at
     * groupIndex.
     */
    @Override
    public void testOnClick(String key) {
        if (deviceData instanceof UEIDeviceData) {
            // UEI keys are numeric function ids and must parse as int. Calvirio keys are passed as
            // labels.
            deviceData.sendTestIRData(typeId, deviceData.brc.getResults().get(deviceData.groupIndex), Integer.parseInt(key));
        } else {
            deviceData.sendTestIRData(typeId, deviceData.brc.getResults().get(deviceData.groupIndex), key);
        }
    }

    @Override
    public void click(boolean yes) {
        // Closes any open match prompt before handling the answer.
        StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_match", yes ? "是" : "否被点击");
        matchPrompt.setVisibility(View.GONE);
        // In OSM mode only UEI data acts, letting deviceData derive the next setup state from the
        // answer; Calvirio data in OSM mode ignores the click.
        if (deviceData.isOSMMode(typeId)) {
            Log.e(TAG, "isOSMMode:yes");
            if (deviceData instanceof UEIDeviceData) {
                SetupMapResult mapState = deviceData.getDataByYes(yes, null);
                try {
                    showFunctionButton(mapState, yes);
                } catch (Exception e) {
                    Log.e(TAG, "error:" + e.getMessage());
                }
            }
        } else {
            if (yes) {
                // The next code is the one at id + 1, which assumes ids match positions in fCodes.
                // For [Power, Vol_r, Mute], a yes on Power skips Vol_r through getNextCodeIndex
                // and shows Mute. A yes on the final code opens the rename dialog.
                FunctionCode currFCode = listMap.get(0);
                int nextIndex = currFCode.getId() + 1;
                if (nextIndex < fCodes.length) {
                    FunctionCode fc = fCodes[nextIndex];
                    if (fc.getLabel().endsWith("_r")) {
                        int index = getNextCodeIndex(fc);
                        // The search starts at nextIndex, which is at least 1, so any code it
                        // finds has an index above 0; -1 means no code is left, which leads to
                        // naming.
                        if (index > 0) {
                            listMap.clear();
                            listMap.add(fCodes[index]);
                        } else {
                            openReNameDialog();
                        }
                    } else {
                        listMap.clear();
                        listMap.add(fc);
                    }
                    mCtrTestAdapter.notifyDataSetChanged();
                } else {
                    openReNameDialog();
                }
            } else {
                // A no moves to the next group only while one remains. On the last group, for
                // example index 2 of 3, or with an empty list, the match fails instead of wrapping
                // as the next button does.
                int groupId = deviceData.groupIndex;
                List<RemoteControl> listRemoteControls = deviceData.brc.getResults();
                if (!Utility.isEmpty(listRemoteControls) && groupId < listRemoteControls.size() - 1) {
                    Log.e(TAG, "isOSMMode:no");
                    changeGroupIndex(true);
                    feedback.setVisibility(View.GONE);
                    ueiPrompt.setVisibility(View.GONE);
                } else {
                    setupMapFailed();
                }
            }
        }

    }
}
