/*
 * Pairs a multi-channel RF switch with the hub, then registers the remotes this creates and
 * downloads their code libraries one at a time. In new-pairing mode, the intent supplies the
 * channel count, type, brand and a parcel holding the switch's MAC and per-channel RF codes, and
 * the pairing payload is built from these. In rebind mode, a stored payload is reused. Pressing
 * next runs a background request that fills linkedList with remote ids. After that, the handler
 * and onReceiveMsg alternate: the handler requests the head id's download, and a "03" reply
 * assigns its room and removes it, until the list is empty and success is shown.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.CreateGfskResult;
import com.dorlavex.yaokansdk.model.GfskMacResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.DeviceResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.WhereBean;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.LinkedList;
import java.util.List;

public class GfskMatchActivity extends RotationActivity implements CalvirioSDKListener, View.OnClickListener {

    /**
     * Pairing payload sent by the match button: sent as stored in rebind mode, otherwise encoded
     * with a "10" prefix.
     */
    String code;

    GfskMacResult gfskMacResult;
    CreateGfskResult createGfskResult;
    /**
     * Per-channel codes read by the test buttons: test1 to test4 use indices 0 to 3, so the list
     * needs an entry for each visible button.
     */
    List<GfskMacResult.RfCodesBean> rfCodes;

    ProgressDialogUtils dialogUtils;

    int road;         //路数
    TextView tvRoad;  //路数显示控件
    int tid;          //当前遥控器类型
    int bid;          //当前遥控器品牌
    String subMac;    //通断控制器的Mac

    /**
     * Remote ids still waiting for their code download; the head is the one in progress. It is
     * filled on the worker thread and consumed on the main thread.
     */
    LinkedList<String> linkedList = new LinkedList<>();

    RemoteControl control;
    RemoteControlData rebindControlData;
    RemoteControlData powerControlData;
    boolean isRebind = false;

    /**
     * Set once every rid is registered, and used by the timeout dialog to tell a failed creation
     * from a failed download.
     */
    boolean isUploadFinish = false; //是否上传成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gfsk_match);
        setSTitle("设备配码");

        Calvirio.instance().addSdkListener(this);

        dialogUtils = new ProgressDialogUtils(this);

        tvRoad = findViewById(R.id.tv_road);

        isRebind = getIntent().getBooleanExtra("rebind", false);

        if (isRebind) {
            BusinessRemoteControlData businessControlData = new BusinessRemoteControlData(this);
            String ykVersion = getIntent().getStringExtra("yk_version");
            control = new BusinessRemoteControl(this).getRemoteControl(ykVersion);

            rebindControlData = businessControlData.getRemoteControlDataByDeviceIdAndKey(ykVersion, JackRFDataKey.BIND_GFSK.getKey());
            powerControlData = businessControlData.getRemoteControlDataByDeviceIdAndKey(ykVersion, JackRFDataKey.POWER.getKey());
            // Rebind reuses the payload saved under the BIND_GFSK key instead of building one.
            code = rebindControlData.getRcdValue();
        } else {
            road = getIntent().getIntExtra("road", 0);
            tid = getIntent().getIntExtra("tid", 0);
            bid = getIntent().getIntExtra("bid", 0);

            gfskMacResult = getIntent().getExtras().getParcelable("p");
            subMac = gfskMacResult.getMac();

            rfCodes = gfskMacResult.getRfCodes();

            // Type is written as two-digit hex: tid 7 gives "7", padded to "07"; tid 26 gives
            // "1a". Values above 255 give three digits and are not padded.
            String tidStr = Integer.toHexString(tid);
            if (tidStr.length() == 1) {
                tidStr = "0" + tidStr;
            }

            // Fixed prefix, then hub MAC, switch MAC, "300", the decimal channel count, "00" and
            // the type. For road 2 and tid 7, the tail is "3002" + "00" + "07".
            code = "0066EC1D70801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C1FF8211062120F0A9F6C2929C00802531800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1050C00F000230008A183F7F15FFAA010100" +
                    Contants.MAC + subMac + "300" + road + "00" + tidStr;

            // Reveals the extra test buttons for 2 to 4 channels; any other count leaves the
            // layout's default visibility.
            switch (road) {
                case 2:
                    findViewById(R.id.test2).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    findViewById(R.id.test2).setVisibility(View.VISIBLE);
                    findViewById(R.id.test3).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    findViewById(R.id.test2).setVisibility(View.VISIBLE);
                    findViewById(R.id.test3).setVisibility(View.VISIBLE);
                    findViewById(R.id.test4).setVisibility(View.VISIBLE);
                    break;
            }
            // Read again from the intent, so a missing extra shows 0.
            tvRoad.setText("" + getIntent().getIntExtra("road", 0));
        }

        findViewById(R.id.rl_match).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e("code:" + code);
                if (isRebind) {
                    WANManager.instanceWANManager().publishDownVibrate(GfskMatchActivity.this, Contants.DID, code);
                } else {
                    // Unlike rebind, the freshly built payload is encoded with YKTools before
                    // sending.
                    WANManager.instanceWANManager().publishDownVibrate(GfskMatchActivity.this, Contants.DID, "10" + new YKTools().encode(5, code));
                }
            }
        });

        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no return here, but subMac is only set in new-pairing mode, so the
                // check below stops rebind right after the screens close.
                if (isRebind) {
                    SysActivityManager.getScreenManager().popAllCtrActivity();
                    finish();
                }

                if (TextUtils.isEmpty(subMac)) {
                    return;
                }

                // The dialog stays up until the handler's final branch dismisses it, or until this
                // timeout fires first.
                dialogUtils.showDlg(5 * 60, new ProgressDialogUtils.OnShowTimeoutListener() {
                    @Override
                    public void onTimeOut() {
                        // Skips the dialog if the activity is already closing.
                        if (isFinishing()) return;
                        dialogUtils.dismissDlg();
                        DialogUtil.createDefDlg(GfskMatchActivity.this, "", isUploadFinish ? "遥控器创建成功，码库下载失败" : "遥控器创建失败", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isUploadFinish) {
                                    SysActivityManager.getScreenManager().popAllCtrActivity();
                                }
                                finish();
                            }
                        }, false);
                    }
                });

                // The network request and per-remote registration run off the main thread; results
                // come back through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        BaseR<CreateGfskResult> baseR = ykanIRInterface.rfOsmV2(Contants.MAC, tid, bid, road, subMac);
                        // The response's rid list drives everything that follows; its tid is later
                        // passed as the download and room type.
                        createGfskResult = baseR.getData();

                        List<CreateGfskResult.RidsBean> rids = createGfskResult.getRids();
                        for (CreateGfskResult.RidsBean ridsBean : rids) {
                            String rid = ridsBean.getRid();
                            // Each rid is queued before it is registered, so the download loop
                            // sees every one of them.
                            linkedList.add(rid);
                            ykanCtrl.synUserRemoteDevice("d", "0", Utility.getUid(GfskMatchActivity.this), rid, Utility.getTypeCHName(GfskMatchActivity.this, tid + ""), Contants.MAC, "3", 11, 1, "", "");
                        }

                        // Set before the message is sent, so a timeout after this point reports
                        // only the download as failed.
                        isUploadFinish = true;
                        // Starts the download loop on the main thread.
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        });
    }


    /**
     * Created with the no-argument constructor during construction on the main thread, so it runs
     * on the main looper. For message 0, it asks for the head rid's download without removing it;
     * removal waits for a "03" reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (linkedList.size() > 0) {
                    String rid = linkedList.getFirst();
                    bigAppleDownloadCode(rid, createGfskResult.getTid() + "");
                } else {

                    dismiss();

                    // Flags the remote list as changed before the success dialog.
                    YKanDataUtils.saveCtrlListUpdate(GfskMatchActivity.this, true);

                    DialogUtil.createDefDlg(GfskMatchActivity.this, "", "下载成功", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SysActivityManager.getScreenManager().popAllCtrActivity();
                            finish();
                        }
                    }, false);

                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate so callbacks stop after the screen is gone.
        Calvirio.instance().removeSdkListener(this);
    }

    /**
     * Publishes to the "down/" topic for the hub with a "58" prefix and the JSON of the rid and
     * type.
     */
    protected void setRoom(String rid, String defaultType) {
        WhereBean whereBean = new WhereBean();
        whereBean.setRid(rid);
        whereBean.setDefaultType(defaultType);
        WANManager.instanceWANManager().publishMessage("down/" + Contants.DID, "58" + new Gson().toJson(whereBean));
    }

    protected void bigAppleDownloadCode(String rid, String type) {
        BigAppleTreaty bigAppleTreaty = new BigAppleTreaty();
        bigAppleTreaty.setRid(rid);
        bigAppleTreaty.setType(type);
        // Sends the download request built by BigAppleTreaty for this rid and type.
        WANManager.instanceWANManager().publishDown(Contants.DID, bigAppleTreaty.getDownloadCode());
    }

    /**
     * Posts to the UI thread so it can be called from any thread.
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
    public void onReceiveMsg(MsgType msgType, YkMessage ykMessage) {
        // Moves the callback onto the UI thread so linkedList and the handler are always touched
        // from one thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (msgType == MsgType.DownloadCode) {
                    DeviceResult dr = (DeviceResult) ykMessage.getData();
                    // Only replies carrying this hub's MAC move the loop forward.
                    if (dr != null && !TextUtils.isEmpty(Contants.MAC) && Contants.MAC.equals(dr.getMac())) {
                        String code = dr.getCode();
                        switch (code) {
                            case "00":
                            // Replies "00" and "04" re-send message 0, which requests the same
                            // head rid again because it was not removed.
                            case "04":
                                handler.sendEmptyMessage(0);
                                break;
                            case "03":
                                // A "03" with nothing queued is ignored, so late or duplicate
                                // replies have no effect.
                                if (linkedList.isEmpty()) {
                                    break;
                                }
                                String rid = linkedList.getFirst();
                                setRoom(rid, createGfskResult.getTid() + "");
                                linkedList.removeFirst();
                                // After removal, message 0 either requests the next rid or, if
                                // none remain, shows success.
                                handler.sendEmptyMessage(0);
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.test1:
                if (isRebind) {
                    // In rebind mode, test1 sends the power command through the stored remote
                    // control instead of a raw RF code.
                    Calvirio.instance().sendCmd(control, Contants.DID, control.getServerId(), "power", Integer.valueOf(control.getRcSBType()), control.getStudy_id(), "1");
                    UiUtility.playVibrate(this);
                } else {
                    // Channel payload: the function code followed by the encoded RF code.
                    WANManager.instanceWANManager().publishDownVibrate(this, Contants.DID, rfCodes.get(0).getFunCode() + new YKTools().encode(5, rfCodes.get(0).getRfCode()));
                }
                break;

            case R.id.test2:
                WANManager.instanceWANManager().publishDownVibrate(this, Contants.DID, rfCodes.get(1).getFunCode() + new YKTools().encode(5, rfCodes.get(1).getRfCode()));
                break;

            case R.id.test3:
                WANManager.instanceWANManager().publishDownVibrate(this, Contants.DID, rfCodes.get(2).getFunCode() + new YKTools().encode(5, rfCodes.get(2).getRfCode()));
                break;

            case R.id.test4:
                WANManager.instanceWANManager().publishDownVibrate(this, Contants.DID, rfCodes.get(3).getFunCode() + new YKTools().encode(5, rfCodes.get(3).getRfCode()));
                break;
        }
    }
}
