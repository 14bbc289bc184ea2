/*
 * Binds an RF key to a scene on a network-connected device and syncs the binding to a server.
 * onCreate registers as an SDK message listener, loads four preset receive modes and reads the
 * scene and mode code from the intent. If the scene's device is online, selectDevice points the
 * driver at it and asks the device for its mode when none is known. Device replies reach
 * onReceiveMsg and are handled on the UI thread: DeviceInfo sets the mode and driver code type, a
 * learned code is published back as a BindRF message, and SetRFResult codes start uploadId on a
 * worker thread, which syncs the scene and updates the local Scene row.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.AppleStudyResult;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.model.AllSwitchResult;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.BindRF;
import com.zalsatec.ykds.ctrl.model.LearnResult;
import com.zalsatec.ykds.ctrl.model.ReceiveMode;
import com.zalsatec.ykds.ctrl.model.Scene;
import com.zalsatec.ykds.ctrl.model.SceneItem;
import com.zalsatec.ykds.ctrl.model.SetRFResult;
import com.zalsatec.ykds.ctrl.model.UploadSceneItem;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.utils.AnimStudy;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BindRfActivity extends RotationFragmentActivity implements View.OnClickListener, CalvirioSDKListener {

    /**
     * Static flag set at the end of onCreate and cleared in onDestroy, so other code can tell
     * whether this screen is open.
     */
    public static boolean isBindRf;
    /**
     * Static copy of the MAC of the device chosen in selectDevice.
     */
    public static String mac = "";
    ProgressDialogUtils dialogUtils;
    DriverYK driverYK;
    YkDevice mYkDevice;
    TextView tvCurBind;
    /**
     * Preset from receiveModes matching receiveMode; it stays null when the code has no preset,
     * such as "01" or "02".
     */
    ReceiveMode mReceiveMode;
    /**
     * Four presets built in getData, each holding a data body, a two-character code from "03" to
     * "06" and a label.
     */
    List<ReceiveMode> receiveModes = new ArrayList<>();
    AnimStudy animStudy;
    RelativeLayout rlStudy;
    TextView tvTips;

    boolean isStudying = false;
    /**
     * Two-character receive mode code; when empty or null the mode is unknown, and selectDevice
     * then queries the device for it.
     */
    String receiveMode;


    private Scene mScene;
    /**
     * Set when the device reports code "04", so that the following sync shows the unbind-success
     * dialog; cleared once that dialog is shown.
     */
    boolean isUnbind = false;
    boolean isBindSuc = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that device replies reach onReceiveMsg; onDestroy removes it again.
        Calvirio.instance().addSdkListener(this);
        setContentView(R.layout.activity_bind_rf_scene);
        if(Contants.IS_MR){
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        dialogUtils = new ProgressDialogUtils(this);
        driverYK = new DriverYK(this);
        initView();
        getData();
        isBindRf = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Calvirio.instance().removeSdkListener(this);
        isBindRf = false;
    }

    private void initView() {
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvCurBind = (TextView) findViewById(R.id.tv_bind);
        animStudy = new AnimStudy(this);
        // A failed learning session reported by the animation helper shows the failure tip and
        // stops the animation in its failed state, posted to the UI thread because it changes
        // views.
        animStudy.setListener(new AnimStudy.StudyListener() {
            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTips.setText(R.string.scene_rf_study_tips4);
                        animStudy.stopAnim(0, true);
                    }
                });
            }
        });

        rlStudy = (RelativeLayout) findViewById(R.id.rl_rf);
        rlStudy.setTag("air_temp");
        // Tapping the study area starts RF learning on the device set by selectDevice, with 60 as
        // the animation's last argument; the learned code later arrives as a BindRfStudy message.
        rlStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvTips.setText(R.string.scene_rf_study_tips2);
                driverYK.startLearn("", "");
                animStudy.startAnim(true, v, 60);
            }
        });
    }

    private void selectDevice(int i) {
        // The driver is pointed at this device's MAC and did first, so later learning commands go
        // to it.
        mac = mYkDevice.getMac();
        driverYK.setMacAndDid(mYkDevice.getMac(), mYkDevice.getDid());
        // With no known mode, two query messages are published to the device topic "down/<did>"
        // and a progress dialog waits up to 30; a DeviceInfo reply normally dismisses it first.
        if(TextUtils.isEmpty(receiveMode)) {
            String M = "down/" + mYkDevice.getDid();
            String D = "2301";
            WANManager.instanceWANManager().publishMessage(M, D);
            M = "down/" + mYkDevice.getDid();
            D = "6001";
            WANManager.instanceWANManager().publishMessage(M, D);
            dialogUtils.sendMessage(R.string.quarying);
            // If no reply dismisses the dialog in time, a dialog appears whose button returns the
            // current mode to the caller and closes the screen.
            dialogUtils.showDlg(30, new ProgressDialogUtils.OnShowTimeoutListener() {
                @Override
                public void onTimeOut() {
                    dialogUtils.dismissDlg();
                    DialogUtil.createDefDlg(BindRfActivity.this, "", "请求超时", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setMResult();
                            finish();
                        }
                    }, false);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen stops the animation without the failed state and stops learning, so a
        // session does not carry on while the screen is hidden.
        if (animStudy != null) {
            animStudy.stopAnim(0, false);
        }

        if (driverYK != null) {
            driverYK.learnStop();
        }
    }


    private void getData() {
        // Presets are added before the intent is read, because the match below and all later
        // matches search this list.
        receiveModes.add(new ReceiveMode("0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F", "03", "易佰玑"));
        receiveModes.add(new ReceiveMode("0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F", "04", "叶绿体"));
        receiveModes.add(new ReceiveMode("0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F", "05", "大师梦幻版"));
        receiveModes.add(new ReceiveMode("0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F", "06", "领普"));

        // The scene extra must be present: its device id and scene id are used below and in every
        // upload.
        mScene = (Scene) getIntent().getSerializableExtra("scene");
        receiveMode = getIntent().getStringExtra("name");
        // If the caller's mode code has a preset, the driver is configured now; otherwise
        // configuration waits for a DeviceInfo reply or a choice from ReceiveModeActivity.
        for (ReceiveMode rm : receiveModes) {
            if (rm.getName().equals(receiveMode)) {
                mReceiveMode = rm;
                setDriverStudyCode();
                break;
            }
        }

        // The scene's ir_device_id is used as a MAC to find the device; only an online device goes
        // on, otherwise a dialog closes the screen.
        mYkDevice = WANManager.instanceWANManager().getWanDevicesByMac(mScene.getIr_device_id());
        if (mYkDevice != null && mYkDevice.isOnline()) {
            selectDevice(0);
        } else {
            DialogUtil.createDefDlg(this, "", "设备不存在或已离线", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting:
                // Opens the mode picker with request code 101, passing the current mode as both
                // name and from; onActivityResult handles the choice.
                Intent intent = new Intent(this, ReceiveModeActivity.class);
                intent.putExtra("name", receiveMode);
                intent.putExtra("from", receiveMode);
                intent.putExtra("did", mYkDevice.getDid());
                startActivityForResult(intent, 101);
                break;
            case R.id.back:
                // Back and confirm both return the current mode with result code 120 before
                // closing.
                setMResult();
                finish();
                break;
            case R.id.confirm:
                setMResult();
                finish();
                break;
            case R.id.rl_unbind:
                // Unbinding publishes a BindRF message with empty data for this scene; the
                // device's SetRFResult code then decides the outcome in onReceiveMsg, where "04"
                // counts as success and "05" as failure.
                dialogUtils.showDlg();
                String M = "down/" + mYkDevice.getDid();
                String D = new BindRF("", mScene.getScene_id() + "").getString();
                WANManager.instanceWANManager().publishMessage(M, D);
                break;
        }
    }

    //同步服务器
    private void uploadId() {
        // Runs on a worker thread, which both callers start, because syncScene returns its result
        // directly and is waited on here; view changes go back through runOnUiThread.
        List<SceneItem> items = LitePalUtils.getSceneItems(mScene.getUuid());
        // Builds the JSON array by hand: each item is serialized with Gson and followed by a
        // comma.
        final StringBuffer sb = new StringBuffer("[");
        Gson gson = new Gson();
        for (SceneItem item : items) {
            UploadSceneItem i = new UploadSceneItem();
            i.setRc_name(item.getName());
            i.setCmd_name(item.getKey());
            i.setCmd_code(item.getValue());
            i.setUi(item.getUi());
            i.setBid(item.getBid());
            i.setEncode(item.getEncode());
            i.setV(item.getV());
            i.setBe_rc_type(item.getBe_rc_type());
            i.setIr_device_id(item.getMac());
            i.setIr_device_type(item.getIr_device_type());
            i.setDevice_id(item.getDevice_id());
            i.setKey(item.getKey_en());
            i.setRid(item.getServer_id());
            i.setRc_command_type(item.getRc_command_type());
            sb.append(gson.toJson(i));
            sb.append(",");
        }
        // Closing the array and replacing ",]" drops the trailing comma, e.g. "[{a},{b},]" becomes
        // "[{a},{b}]"; an empty item list gives "[]".
        String bindList = sb.append("]").toString().replaceAll(",]", "]");
        // The current receiveMode and the device MAC are sent with the scene; after an unbind
        // receiveMode is already "", so no mode is sent.
        final BaseTResult result = new YkanCtrlImpl(this).syncScene(mScene.getScene_id() + "", Utility.getUid(this), mScene.getAll_name(), bindList,
                mScene.getScene_type() + "", mScene.getPosition(), mScene.getButton_id(), receiveMode, mYkDevice.getMac());
        if (result != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogUtils.dismissDlg();
                    // Only ret_code 1 counts as success; then every local Scene row with this uuid
                    // gets the new receive_mode and ir_device_id.
                    if (result.getRet_code() == 1) {
                        isBindSuc = true;
                        ContentValues values = new ContentValues();
                        values.put("receive_mode", receiveMode);
                        values.put("ir_device_id", mYkDevice.getMac());
                        DataSupport.updateAll(Scene.class, values, "uuid=?",
                                mScene.getUuid());
                        // After an unbind the flag is cleared and a success dialog returns the
                        // mode to the caller and closes the screen.
                        if (isUnbind) {
                            isUnbind = false;
                            DialogUtil.createDefDlg(BindRfActivity.this, "", getString(R.string.unbind_suc), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setMResult();
                                    finish();
                                }
                            }, false);
                        }
                    }
                }
            });
        } else {
            // A null result only dismisses the progress dialog and leaves local data unchanged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialogUtils.dismissDlg();
                }
            });
        }
    }

    private void setMResult() {
        // The caller reads receive_mode from result code 120; after an unbind that value is "".
        Intent intent = new Intent(this, SceneActivity.class);
        intent.putExtra("receive_mode", receiveMode);
        setResult(120, intent);
    }

    @Override
    public void onReceiveMsg(final MsgType msgType, final YkMessage msg) {
        // Messages that arrive while the activity is finishing are dropped; the rest run on the UI
        // thread because each case updates views.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (msgType) {
                        case LearnResult:
                            LearnResult l = (LearnResult) msg.getData();
                            // Only a "timeout" learning result for this device's MAC shows the
                            // failure tip.
                            if (l != null && "timeout".equals(l.getMessage())) {
                                if (mYkDevice != null && mYkDevice.getMac().equals(l.getMac())) {
                                    tvTips.setText(R.string.scene_rf_study_tips4);
                                    animStudy.stopAnim(0, true);
                                }
                            }
                            break;
                        case AllSwitchId:
                            AllSwitchResult result = (AllSwitchResult) msg.getData();
                            // The key counts as bound only if the reported list holds the scene id
                            // as text and a mode is known; e.g. scene id 7 is bound when the list
                            // contains "7". A missing or empty list means unbound.
                            if (result != null && result.getList().size() > 0) {
                                if (result.getList().contains(mScene.getScene_id() + "") && !TextUtils.isEmpty(receiveMode)) {
                                    setBindText(true);
                                } else {
                                    setBindText(false);
                                }
                            } else {
                                setBindText(false);
                            }
                            break;
                        case SetRFResult:
                            SetRFResult setRFResult = (SetRFResult) msg.getData();
                            // Code "01" means bound: the tip and bind text update, and if a mode
                            // is known the binding is synced on a worker thread; "02" and "03"
                            // only show the failure tip.
                            if ("01".equals(setRFResult.getCode())) {
                                tvTips.setText(R.string.scene_rf_study_tips3);
                                setBindText(true);
                                if (!TextUtils.isEmpty(receiveMode)) {
                                    dialogUtils.showDlg();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            uploadId();
                                        }
                                    }).start();
                                }
                            } else if ("02".equals(setRFResult.getCode()) || "03".equals(setRFResult.getCode())) {
                                tvTips.setText(R.string.scene_rf_study_tips4);
                            } else if ("04".equals(setRFResult.getCode())) {
                                // "04" is treated as a completed unbind: the mode is cleared
                                // before uploadId runs, so the cleared value is what gets synced.
                                isUnbind = true;
                                receiveMode = "";
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadId();
                                    }
                                }).start();
                            } else if ("05".equals(setRFResult.getCode())) {
                                // "05" means the unbind failed: the progress dialog shown by the
                                // unbind click is dismissed and a failure message is shown.
                                dialogUtils.dismissDlg();
                                DialogUtil.createDefDlg(BindRfActivity.this, getString(R.string.unbind_failed));
                            }
                            break;
                        case BindRfStudy:
                            AppleStudyResult bindRfStudyResult = (AppleStudyResult) msg.getData();
                            // A non-empty learned code ends the animation in its success state and
                            // is sent with the scene id to the device as a BindRF message; the
                            // device answers with SetRFResult.
                            if (!TextUtils.isEmpty(bindRfStudyResult.getData())) {
                                animStudy.stopAnim(1, true);
                                String tT = "down/" + mYkDevice.getDid();
                                String mag = new BindRF(bindRfStudyResult.getData(), mScene.getScene_id() + "").getString();
                                WANManager.instanceWANManager().publishMessage(tT, mag);
                            }
                            break;
                        case DeviceInfo:
                            HardInfo hardInfo = (HardInfo) msg.getData();
                            // Every device's info reaches this listener, so only a report whose
                            // MAC matches this device counts.
                            if (mYkDevice == null || !mYkDevice.getMac().equalsIgnoreCase(hardInfo.getMac())) {
                                break;
                            }
                            // The device's reported name becomes the mode code; e.g. "04" selects
                            // that preset and configures the driver.
                            receiveMode = hardInfo.getName();
                            //不管是否接收模式都关闭loading
                            dialogUtils.dismissDlg();
                            if (!TextUtils.isEmpty(receiveMode)) {
                                findViewById(R.id.rl_d).setVisibility(View.VISIBLE);
                                //设置数据学习数据
                                for (ReceiveMode r : receiveModes) {
                                    if (r.getName().equals(receiveMode)) {
                                        mReceiveMode = r;
                                        break;
                                    }
                                }
                                setDriverStudyCode();
                            } else {
                                DialogUtil.createDefDlg(BindRfActivity.this, "", getString(R.string.do_not_find_receive_mode));
                            }
                            break;
                    }
                }
            });
        }
    }

    private void setBindText(boolean isBinding) {
        // Bound shows the bound text with the mode's display name; unbound clears the name.
        if (isBinding) {
            ((TextView) findViewById(R.id.tv_bind_rf_tips)).setText(R.string.have_bind_rf_key);
            ((TextView) findViewById(R.id.tv_rf)).setText(Utility.getRfModeName(receiveMode));
        } else {
            ((TextView) findViewById(R.id.tv_bind_rf_tips)).setText(R.string.not_bind_rf_key);
            ((TextView) findViewById(R.id.tv_rf)).setText("");
        }
    }


    /**
     * 设置驱动底层key数据
     */
    private void setDriverStudyCode() {
        tvCurBind.setText(getString(R.string.cur_bind_rm) + Utility.getRfModeName(receiveMode));
        int i = -1;
        // Maps codes "01" to "06" onto 0 to 5; any other code leaves -1, so only the label above
        // changes and the driver settings stay as they were.
        switch (receiveMode) {
            case "01":
                i = 0;
                break;
            case "02":
                i = 1;
                break;
            case "03":
                i = 2;
                break;
            case "04":
                i = 3;
                break;
            case "05":
                i = 4;
                break;
            case "06":
                i = 5;
                break;
        }
        switch (i) {
            // "01" and "02" use the 433 code type with no body, so they need no preset; e.g. "01"
            // gives 0 and only setCodeType runs.
            case 0:
            case 1:
                driverYK.setCodeType(CodeType.CODE_433);
                break;
            // "03" to "06" use the other code type with the matching preset's data body, so
            // mReceiveMode must already match; e.g. "05" gives 4 and the body of the "05" preset.
            case 2:
                driverYK.setCodeType(CodeType.CODE_OTHER);
                driverYK.setRfBody(mReceiveMode.getData());
                break;
            case 3:
            case 4:
            case 5:
                driverYK.setCodeType(CodeType.CODE_OTHER);
                driverYK.setRfBody(mReceiveMode.getData());
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, such as when the picker closes without a result, is ignored.
        if (data != null) {
            switch (requestCode) {
                case 101:
                    String curReceiveMode = data.getStringExtra("name");
                    // Only a non-empty mode that differs from the current one is taken; it selects
                    // the matching preset again and reconfigures the driver, while the same code
                    // changes nothing.
                    if (!TextUtils.isEmpty(curReceiveMode) && !curReceiveMode.equals(receiveMode)) {
                        receiveMode = curReceiveMode;
                        //设置数据学习数据
                        for (ReceiveMode r : receiveModes) {
                            if (r.getName().equals(receiveMode)) {
                                mReceiveMode = r;
                                break;
                            }
                        }
                        setDriverStudyCode();
                    }
                    break;
            }
        }
    }

}
