/*
 * Drives a remote-controlled RF receiver: the user picks a mode of 1, 2 or 5, learns a code from a
 * physical remote, and binds that code to the device. onActivityCreated inflates the layout, and
 * initView loads any stored code, registers this fragment as an SDK listener, configures the
 * driver and wires the learn area. Button clicks and learn results publish messages to "down/" +
 * did. SDK callbacks in onReceiveMsg move the flow on: a learn result leads to a duplicate check
 * and a bind, a bind reply leads to saving or syncing, and a finish message leads to a sync and
 * then closing. Shared state (type, code, lastStudyData, isClick, did) ties these steps together.
 * The listener is added in initView and removed in onDestroy.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.callback.CalvirioSDKListener;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.AppleStudyResult;
import com.dorlavex.yaokansdk.model.BaseR;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.StudyResult;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.dorlavex.yk.YKTools;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BindRF;
import com.zalsatec.ykds.ctrl.model.LearnResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.ui.act.BindRfActivity;
import com.zalsatec.ykds.ctrl.ui.act.ReceiveModeActivity;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.ctrl.utils.AnimStudy;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.List;

import org.json.JSONObject;

public class DoorballControlFrament extends ControlFragment implements CalvirioSDKListener {

    private static final String TAG = DoorballControlFrament.class.getSimpleName();

    private Button btnPower;
    private TextView tvTips;
    /**
     * Mode buttons for types 1, 2 and 5; the middle and right buttons use view ids whose names
     * differ from their fields.
     */
    private CustomButton singleBtn, doubleBtn, quintupleBtn;
    RelativeLayout rlStudy;
    DriverYK driverYK;
    AnimStudy animStudy;
    /**
     * Current mode. Clicks set only 1, 2 or 5, but a parsed sub_type can be any integer. It is
     * sent as a string in BindRF messages and stored as the control's sub_type.
     */
    private int type;
    /**
     * These are constant variables because they are final and set from literals, which lets
     * setVisibility use them as switch case labels.
     */
    private final int single = 1;
    private final int typeDouble = 2;
    private final int typeQuintuple = 5;
    /**
     * Created in initView; used to read the stored code, detect codes already bound to other
     * controls, and insert newly learned codes.
     */
    BusinessRemoteControlData bData;

    public DoorballControlFrament() {

        super();

    }

    public DoorballControlFrament(RemoteControl remoteControl) {

        super(remoteControl);

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // inflate(int, ViewGroup) attaches to mLinearLayout and returns that root, so the lookups
        // in initView search the whole container.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View convertView = inflater.inflate(
                R.layout.yk_ctrl_door_ball_bluetooth_control_view, mLinearLayout);
        // initView must run before binderEvent and setVisibility because it assigns the buttons
        // those two methods use.
        initView(convertView);
        binderEvent();

        // initView has already set type to 1, so a non-numeric sub_type leaves mode 1; an empty
        // one gives 2. For example, a sub_type of "5" highlights the right-hand button.
        if (!TextUtils.isEmpty(mRemoteControl.getSub_type())) {
            try {
                type = Integer.valueOf(mRemoteControl.getSub_type());
            } catch (Exception e) {

            }
        } else {
            type = typeDouble;
        }
        // With click false this only highlights and saves the mode; nothing is published unless
        // isClick is already true.
        setVisibility(type, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("wave" + TAG, "deviceId:" + deviceId);
        BindRfActivity.isBindRf = true;
        // Shared controls skip the device query; for owners, the reply comes back as a DeviceInfo
        // message in onReceiveMsg.
        if (mRemoteControl != null && mRemoteControl.getIs_share() == 0) {
            driverYK.info();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addSdkListener call in initView so callbacks stop reaching a destroyed
        // fragment.
        Calvirio.instance().removeSdkListener(this);
        BindRfActivity.isBindRf = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
        // For shared controls animStudy is never created, so learning is only stopped for owned
        // controls.
        if (mRemoteControl.getIs_share() == 0) {
            driverYK.learnStop();
            animStudy.stopAnim(0, false);
            tvTips.setText(R.string.match_door_ball);
        }
    }

    /**
     * Learned RF value stored for this control; an empty value means none is known yet.
     * setVisibility uses it to choose between publishing a bind and only syncing locally.
     */
    String code = "";

    protected void initView(View view) {
        bData = new BusinessRemoteControlData(getActivity());
        // Only the first stored record's value is used as the code.
        List<RemoteControlData> list = bData.getRemoteControlDataById(mRemoteControl.getRcId());

        if (null != list && list.size() > 0) {
            code = list.get(0).getRcdValue();
        }

        dialogUtils = new ProgressDialogUtils(getActivity());
        Calvirio.instance().addSdkListener(this);
        btnPower = (Button) view.findViewById(R.id.power_btn);
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        singleBtn = (CustomButton) view.findViewById(R.id.single_btn);
        doubleBtn = (CustomButton) view.findViewById(R.id.time_delay_btn);
        quintupleBtn = (CustomButton) view.findViewById(R.id.continuous_btn);
        // Default that onActivityCreated overrides right after this method returns.
        type = single;
        driverYK = new DriverYK(getActivity());
        // The RF body depends on the brand id; any other bid keeps whatever body the driver starts
        // with.
        driverYK.setCodeType(CodeType.CODE_OTHER);
        switch (mRemoteControl.getBid()) {
            case 4030:
            case 4032:
                driverYK.setRfBody("0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F");
                break;
            case 4031:
                driverYK.setRfBody("0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F");
                break;
        }
        // Creates the singleton from the application context if it doesn't exist yet, so the calls
        // below don't get null.
        if (WANManager.instanceWANManager() == null)
            WANManager.instanceWANManager(getActivity().getApplication());

        // Static MAC that the DeviceInfo handler compares against to pick out replies about this
        // device.
        BindRfActivity.mac = mRemoteControl.getDeviceAddr();
        // The did derived from the device address forms the "down/" + did topic used by every
        // publish in this class.
        did = WANManager.instanceWANManager().getDid(mRemoteControl.getDeviceAddr());
        driverYK.setMacAndDid(mRemoteControl.getDeviceAddr(), did);

        rlStudy = (RelativeLayout) view.findViewById(R.id.rl_rf);
        // Learning UI exists only for controls that are not shared; otherwise the learn area is
        // hidden.
        if (mRemoteControl.getIs_share() == 0) {
            animStudy = new AnimStudy(getActivity());
            animStudy.setListener(new AnimStudy.StudyListener() {
                @Override
                public void onFail() {
                    // The animation callback may arrive off the UI thread and after the activity
                    // has started finishing, so both cases are guarded.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A status of 1 shows the retry tip and resets the animation; any
                                // other status shows the device as offline instead.
                                if (driverYK.getConnStatus() == 1) {
                                    tvTips.setText(R.string.door_ball_study_tips4);
                                    animStudy.stopAnim(0, true);
                                } else {
                                    toast(R.string.device_has_offline);
                                }
                            }
                        });
                    }
                }
            });
            rlStudy.setTag("air_temp");
            rlStudy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the last result makes sure a bind reply that comes before a new
                    // learn result is not saved as a fresh code.
                    lastStudyData = "";
                    tvTips.setText(R.string.door_ball_study_tips2);
                    driverYK.startLearn("", "");
                    animStudy.startAnim(true, v, 30);
                }
            });
        } else {
            rlStudy.setVisibility(View.GONE);
        }
    }


    @Override
    public void changeData() {
        super.changeData();
    }

    private void binderEvent() {
        btnPower.setOnClickListener(mOnClickListener);
        singleBtn.setOnClickListener(mOnClickListener);
        doubleBtn.setOnClickListener(mOnClickListener);
        quintupleBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Each click first stops any learning in progress. Power publishes a BindRF with code "01" and
     * the current type. The mode buttons set type and call setVisibility with click true.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (driverYK != null) {
                driverYK.learnStop();
                if (animStudy != null) {
                    animStudy.stopAnim(0, false);
                }
                tvTips.setText(R.string.match_door_ball);
            }
            if (vId == R.id.power_btn) {//power_btn
                WANManager.instanceWANManager().publishMessage("down/" + did, new BindRF("01", "" + type).getDoorBallString());
            } else if (vId == R.id.single_btn) {//single_btn
                type = single;
                setVisibility(type, true);
            } else if (vId == R.id.time_delay_btn) {//time_delay_btn
                type = typeDouble;
                setVisibility(type, true);
            } else if (vId == R.id.continuous_btn) {//continuous_btn
                type = typeQuintuple;
                setVisibility(type, true);
            }
        }
    };
    /**
     * Becomes true on the first mode click and is cleared only when a BindDoorBall reply arrives
     * with no learned data pending. While it is true, every setVisibility call publishes or syncs.
     */
    boolean isClick = false;

    /**
     * Saves the mode through DataUtils and highlights the matching button; a type outside 1, 2 and
     * 5 leaves every button unhighlighted. If the user has clicked and a code is known, it
     * publishes the bind and waits for the BindDoorBall reply to close the dialog. Without a code
     * it stores sub_type and syncs on a background thread.
     */
    public void setVisibility(int type, boolean click) {
        if (click) {
            isClick = true;
        }
        DataUtils.saveDoorBall(type, getActivity());
        // All text colours are reset first so the previously selected button loses its white text.
        singleBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        doubleBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        quintupleBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        switch (type) {
            case single:
                singleBtn.setBackgroundResource(R.drawable.shape_selected_square);
                singleBtn.setTextColor(getResources().getColor(R.color.white));
                doubleBtn.setBackgroundResource(R.drawable.shape_square);
                quintupleBtn.setBackgroundResource(R.drawable.shape_square);
                break;
            case typeDouble:
                singleBtn.setBackgroundResource(R.drawable.shape_square);
                doubleBtn.setBackgroundResource(R.drawable.shape_selected_square);
                doubleBtn.setTextColor(getResources().getColor(R.color.white));
                quintupleBtn.setBackgroundResource(R.drawable.shape_square);
                break;
            case typeQuintuple:
                singleBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
                doubleBtn.setBackgroundResource(R.drawable.shape_square);
                quintupleBtn.setBackgroundResource(R.drawable.shape_selected_square);
                quintupleBtn.setTextColor(getResources().getColor(R.color.white));
                break;
        }
        // Example: with code "X" and type 2, this publishes BindRF("X", "2") on "down/" + did.
        if (isClick && !TextUtils.isEmpty(code)) {
            WANManager.instanceWANManager().publishMessage("down/" + did, new BindRF(code, "" + type).getDoorBallString());
            dialogUtils.setMessage(R.string.uploading);
            dialogUtils.showDlg();
        } else if (isClick) {
            dialogUtils.setMessage(R.string.uploading);
            dialogUtils.showDlg();
            // The sync and database update run off the UI thread; the dialog is closed only if the
            // activity is still alive.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mRemoteControl.setSub_type(String.valueOf(type));
                    CalvirioDeviceData.sycCtrlDevice(getActivity(), mRemoteControl);
                    BusinessRemoteControl bRemoteControl = new BusinessRemoteControl(getActivity());
                    bRemoteControl.updateRemoteControlByID(mRemoteControl);
                    if (DoorballControlFrament.this.getActivity() != null && !DoorballControlFrament.this.getActivity().isFinishing()) {
                        dialogUtils.dismissDlg();
                    }
                }
            }).start();
        }
    }

    String did = "";
    ProgressDialogUtils dialogUtils;
    /**
     * Latest learned RF data. It is set by BindRfStudy and consumed and cleared by the next
     * BindDoorBall reply.
     */
    String lastStudyData = "";

    /**
     * The SDK callback posts all its work to the UI thread and drops messages once the activity is
     * gone or finishing.
     */
    @Override
    public void onReceiveMsg(final MsgType msgType, final YkMessage msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (msgType) {
                        // Device reply to a bind. If learned data is pending, it is a new code to
                        // save and upload; otherwise it confirms a mode change started by a click.
                        case BindDoorBall:
                            if (!TextUtils.isEmpty(lastStudyData)) {
                                tvTips.setText(R.string.door_ball_study_tips3);
                                dialogUtils.setMessage(R.string.uploading);
                                dialogUtils.showDlg();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Updating code here means later mode clicks publish
                                            // with the newly learned code instead of syncing
                                            // locally.
                                            code = lastStudyData;
                                            RemoteControlData rcData = new RemoteControlData();
                                            rcData.setRcdKey("power");
                                            rcData.setRcdValue(lastStudyData);
                                            rcData.setFilter("door");
                                            rcData.setRcDeviceId(mRemoteControl.getRcId());
                                            Logger.e("BindDoorBall: " + bData.insertRemoteControlData(rcData));
                                            // Cleared before the upload so a later reply is not
                                            // treated as another new code.
                                            lastStudyData = "";
                                            // The payload is {"power":
                                            // {"key":"power","encode":2,"src":...}}. It is
                                            // Base64-encoded, and line breaks are removed because
                                            // Base64.DEFAULT wraps its output every 76 characters.
                                            JSONObject json = new JSONObject();
                                            json.put("key", "power");
                                            json.put("encode", 2);
                                            json.put("src", new YKTools().encode(6, rcData.getRcdValue()));
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("power", json);
                                            YkanIRInterfaceImpl irInterface = new YkanIRInterfaceImpl();
                                            BaseR<StudyResult> baseR = irInterface.uploadLearnRemote(mRemoteControl.getDeviceAddr(), mRemoteControl, Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT).replaceAll("\n", ""), "10");
                                            // Only a non-null result with data updates the server
                                            // and study ids and the local record; after that the
                                            // sub_type is set and synced.
                                            if (baseR != null && baseR.getData() != null) {
                                                mRemoteControl.setServerId(baseR.getData().getId());
                                                mRemoteControl.setStudy_id(baseR.getData().getId());
                                                BusinessRemoteControl bRemoteControl = new BusinessRemoteControl(getActivity());
                                                bRemoteControl.updateRemoteControlByID(mRemoteControl);
                                                mRemoteControl.setSub_type(String.valueOf(type));
                                                CalvirioDeviceData.sycCtrlDevice(getActivity(), mRemoteControl);
                                            }
                                            if (getActivity() != null && !getActivity().isFinishing()) {
                                                dialogUtils.dismissDlg();
                                            }

                                        } catch (Exception e) {

                                        }
                                    }
                                }).start();
                            } else {
                                // Clearing isClick makes sure that only the first reply after a
                                // click triggers the local sync.
                                if (isClick) {
                                    isClick = false;
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRemoteControl.setSub_type(String.valueOf(type));
                                            CalvirioDeviceData.sycCtrlDevice(getActivity(), mRemoteControl);
                                            BusinessRemoteControl bRemoteControl = new BusinessRemoteControl(getActivity());
                                            bRemoteControl.updateRemoteControlByID(mRemoteControl);
                                            if (DoorballControlFrament.this.getActivity() != null && !DoorballControlFrament.this.getActivity().isFinishing()) {
                                                dialogUtils.dismissDlg();
                                            }
                                        }
                                    }).start();
                                }
                            }
                            break;
                        // Learned data arrived; an empty result is ignored and learning keeps
                        // running.
                        case BindRfStudy:
                            AppleStudyResult studyResult = (AppleStudyResult) msg.getData();
                            if (!TextUtils.isEmpty(studyResult.getData())) {
                                animStudy.stopAnim(1, true);
                                lastStudyData = studyResult.getData();
                                // Lookup key is the "CRYPT@" prefix followed by the AES output,
                                // searched among records filtered by "door".
                                String enCode = "CRYPT@" + AES.BLEEncrypt(lastStudyData);
                                List<RemoteControlData> list = bData.getRemoteControlDataByCode(enCode, "door");
                                boolean hasThis = false;
                                if (null != list && list.size() > 0) {
                                    for (RemoteControlData d : list) {
                                        // Only a match with a different rcId blocks the bind. For
                                        // example, if every match has this control's own rcId,
                                        // hasThis stays false and the bind goes ahead.
                                        if (!mRemoteControl.getRcId().equals(d.getRcDeviceId())) {
                                            hasThis = true;
                                            break;
                                        }
                                    }

                                    if (hasThis) {
                                        tvTips.setText(R.string.match_door_ball);
                                        DialogUtil.createDefDlg(getActivity(), getString(R.string.has_door_tips));
                                        return;
                                    }
                                }
                                // Asks the device to bind the learned data with the current mode;
                                // its reply arrives as BindDoorBall.
                                WANManager.instanceWANManager().publishMessage("down/" + did, new BindRF(studyResult.getData(), "" + type).getDoorBallString());
                            }
                            break;
                        case LearnResult:
                            LearnResult result = (LearnResult) msg.getData();
                            // Only a timeout for this control's MAC resets the UI; other results
                            // and MACs are ignored.
                            if (result != null && "timeout".equals(result.getMessage())) {
                                if (mRemoteControl != null && mRemoteControl.getDeviceAddr().equals(result.getMac())) {
                                    tvTips.setText(R.string.door_ball_study_tips4);
                                    animStudy.stopAnim(0, true);
                                }
                            }
                            break;
                        case DeviceInfo:
                            HardInfo data = (HardInfo) msg.getData();
                            String s = data.getName();
                            // An empty name for this device's MAC offers to open
                            // ReceiveModeActivity with the did. A non-empty name of "04", "03" or
                            // "06" selects the RF body, and other names change nothing.
                            if (TextUtils.isEmpty(s) && !TextUtils.isEmpty(data.getMac()) && data.getMac().equalsIgnoreCase(BindRfActivity.mac)) {
                                DialogUtil.createDefDlg(getActivity(), "", getString(R.string.do_not_find_receive_mode), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(getActivity(), ReceiveModeActivity.class);
                                        intent.putExtra("name", "");
                                        intent.putExtra("did", did);
                                        startActivity(intent);
                                    }
                                }, false);
                            } else if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(data.getMac())) {
                                if (data.getMac().equalsIgnoreCase(BindRfActivity.mac)) {
                                    switch (s) {
                                        case "04":
                                            driverYK.setRfBody("0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F");
                                            break;
                                        case "03":
                                            driverYK.setRfBody("0066EC1D70801408910202D0AEE0350000F410E2422000814260481B424A961A3FF0631063120B089F6C2929C00401532000B4000001000022080055060000000023A421540006000000000000000060FF00001F1050A117000030008A187F7F");
                                            break;
                                        case "06":
                                            driverYK.setRfBody("0066EC1D30801408910202D0AEE0350000F410E2422000814271CE1C425B1C1C9DD879102C210F0A1F7D2920E06800532800B40000010000220400AA060000000091D391D3051F010000000003FFFF60FF00001F1070033F000030008A18FF7F");
                                            break;
                                    }
                                }
                            }
                            break;
                        case DoorFinish:
                            // If the stored sub_type already equals the current type, the screen
                            // closes at once. Otherwise the new type is stored and synced on a
                            // background thread before closing. An empty sub_type closes without
                            // syncing.
                            if (!TextUtils.isEmpty(mRemoteControl.getSub_type())) {
                                if (Integer.valueOf(mRemoteControl.getSub_type()) == DoorballControlFrament.this.type) {
                                    getActivity().finish();
                                    return;
                                }
                                mRemoteControl.setSub_type(String.valueOf(DoorballControlFrament.this.type));
                                dialogUtils.showDlg();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CalvirioDeviceData.sycCtrlDevice(getActivity(), mRemoteControl);
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            getActivity().finish();
                                        }

                                    }
                                }).start();
                            } else {
                                getActivity().finish();
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Only the three mode buttons change; the power button stays enabled.
     */
    @Override
    public void setEnable(boolean enable) {
        singleBtn.setEnabled(enable);
        doubleBtn.setEnabled(enable);
        quintupleBtn.setEnabled(enable);
    }

    @Override
    public void initOSMViews() {
        // This fragment adds no views to the list after clearing it.
        osmViews.clear();
    }

    @Override
    public void onStudyKey(String key) {

    }
}
