/*
 * Runs a guided match between a brand's candidate remote controls and a real device, then saves
 * the confirmed remote and opens the room-naming screen. onCreateView starts an OSMDownloadThread,
 * and its replies come back through handler. The DOWNLOAD_FNAME reply builds osmManager and shows
 * the first candidate in the ViewPager, where a child ControlFragment plays its test animation and
 * then calls clickCallBack to show the yes/no buttons. Each yes or no asks osmManager for the next
 * step. A step with indexStep -1 starts the DOWNLOAD_DETAILS and DOWNLOAD_MODELPARAMS downloads,
 * which end in exit. osmManager stays null until the DOWNLOAD_FNAME reply arrives, and every click
 * handler and animation call depends on it.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.osm.OSMCtrlRequestParams;
import com.zalsatec.ykds.ctrl.osm.OSMDownloadThread;
import com.zalsatec.ykds.ctrl.osm.OSMManager;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.ui.act.OSMDeviceActivity;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OSMMatchFragment extends Fragment implements ICtrlActivitySupport, View.OnClickListener, ReNameDialog.CallBackDialog,OSMClickCallBack {

    /**
     * The log tag is the simple name of OSMDeviceActivity, not of this fragment, so log lines
     * appear under that activity's name.
     */
    private String TAG = OSMDeviceActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private TextView promptTv;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    /**
     * After each setRemoteControls call this list, which the pager adapter receives, holds exactly
     * one element: the candidate being tested.
     */
    private List<RemoteControl> mRemoteControlDevices;
    /**
     * All candidate remotes from the DOWNLOAD_FNAME reply; osmManager is built from this list.
     */
    private List<RemoteControl> controls;
    private Button yes, no;
    private TextView tvNumber;
    private View showControl, matchedFeedback;
    private RemoteControl currRemoteControl;
    private Results brandResult = null;
    /**
     * The default of 2 is replaced in initData before any request is sent.
     */
    private int typeId = 2;
    private ProgressDialogUtils dialogUtils = null;
    private OSMManager osmManager;
    /**
     * One-based position of the current candidate, used only for the counter text. Each yes or no
     * adds one, and "match again" resets it to 1.
     */
    private int clickNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before the first download, because the request uses typeId and
        // brandResult. The result comes back on handler as message DOWNLOAD_FNAME, and only then is osmManager
        // created.
        View view = inflater.inflate(R.layout.fragment_osmmatch, container, false);
        // Integer.parseInt throws NumberFormatException if the stored "device_type" value is
        // missing or not numeric, so the screen cannot open without it.
        initData();
        initView(view);
        // Request kind DOWNLOAD_FNAME fetches the candidate remotes for the brand; kinds
        // DOWNLOAD_DETAILS and DOWNLOAD_MODELPARAMS follow once a match is made.
        OSMCtrlRequestParams osmCtrlRequestParams = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_FNAME, typeId, brandResult, null, null);
        new OSMDownloadThread(getContext(), handler, osmCtrlRequestParams).start();
        return view;
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.pager);
        promptTv = view.findViewById(R.id.prompt_tv);
        yes = view.findViewById(R.id.btn_yes);
        no = view.findViewById(R.id.btn_no);
        tvNumber = view.findViewById(R.id.tv_number);
        showControl = view.findViewById(R.id.showcontrol);
        matchedFeedback = view.findViewById(R.id.matched_feedback);
        // Listeners go on the views looked up again by id; btn_no and btn_yes are the same views
        // held in no and yes.
        view.findViewById(R.id.btn_no).setOnClickListener(this);
        view.findViewById(R.id.btn_yes).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.matched_again).setOnClickListener(this);
    }


    private void initData() {
        brandResult = (Results) getActivity().getIntent().getSerializableExtra("brandResult");
        typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(getContext(), "device_type"));
    }


    @Override
    public void onResume() {
        super.onResume();
        // currRemoteControl stays null until the first candidate loads, so the check does nothing
        // on the first resume.
        checkConnected();
        // The global flag stays true while this screen exists; onPause does not clear it, and only
        // onDestroy does.
        CtrlContants.IS_MATCH = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CtrlContants.IS_MATCH = false;
    }

    /**
     * 检查是否连接，如果没有连接，重新连接
     */
    private void checkConnected() {
        if (currRemoteControl != null) {
            final Devices devices = DeviceDriverManager.instanceDriverManager(getActivity()).getCurrDeviceDriver(currRemoteControl);

            if (devices != null && devices instanceof DriverWifi) {
                // For a WiFi driver with connection status 0, this only registers a load callback
                // and starts no search itself. When a device list arrives, the MAC of the first
                // device is stored on the driver and its status is set to 1; an empty or null list
                // leaves it unchanged.
                if (devices.getConnStatus() == 0) {

                    WifiConfigManager.instanceWifiConfigManager().setLoadDeviceCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                        @Override
                        public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> mlist) {
                            if (mlist != null && mlist.size() > 0) {
                                DriverWifi wifiDevice = (DriverWifi) devices;
                                if (wifiDevice != null) {
                                    wifiDevice.setCustObj(mlist.get(0).getMacAddress());
                                    wifiDevice.setConnStatus(1);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Called only from the DOWNLOAD_FNAME reply, once osmManager exists. The adapter is created
     * here once, and later candidates reuse it through notifyDataSetChanged.
     */
    private void initisNormal() {
        setRemoteControls(osmManager.createMatchMap());
        mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(getActivity(), getChildFragmentManager(), mRemoteControlDevices);
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
        showControl.setVisibility(View.VISIBLE);
        startAnim();
    }

    public void setRemoteControls(OSMResult osmResult) {
        if (mRemoteControlDevices == null)
            mRemoteControlDevices = new ArrayList<RemoteControl>() {
            };

        // The control returned by osmManager is changed in place, so its rcId and connection type
        // are overwritten on that object.
        currRemoteControl = osmResult.getControl();
        currRemoteControl.setRcId("temp");//修改掉RCID
        currRemoteControl.setConnType(YKanDataUtils.getKeyStrValue(getActivity(), "device_connect_type"));
        mRemoteControlDevices.clear();

        mRemoteControlDevices.add(currRemoteControl);
        Logger.d(TAG, "error:" + currRemoteControl);

        int id = ResourceManager.getIdByName(getActivity(), ResourceManager.string, getTypeName(currRemoteControl.getRcSBType()));
        String name = getResources().getString(id);
        promptTv.setText(getResources().getString(R.string.matching_state_default, name));
        // The denominator is getTotal() + clickNumber - 1; for example, clickNumber 3 with
        // getTotal() returning 8 shows "3/10".
        tvNumber.setText(clickNumber + "/" + (osmManager.getTotal() + clickNumber - 1));
        // The yes/no buttons stay hidden until the child fragment finishes its animation and calls
        // clickCallBack.
        showFeed(View.INVISIBLE);

    }

    /**
     * Each entry of the yk_ctrl_type array is read as "code,name". The first entry, in array
     * order, whose text starts with rcSBType gives the part after the first comma. If no entry
     * matches, the result is an empty string.
     */
    public String getTypeName(String rcSBType) {
        String type = "";
        int typeArray = ResourceManager.getIdByName(getActivity(), ResourceManager.array, "yk_ctrl_type");
        List<String> types = Arrays.asList(getResources().getStringArray(typeArray));
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).startsWith(String.valueOf(rcSBType))) {
                type = types.get(i).split(",")[1];
                Logger.e(TAG, "type:" + type);
                break;
            }
        }
        return type;
    }

    @Override
    public int getFragmentStatus() {
        return 3;
    }

    @Override
    public void setControlUtil(ControlUtil controlUtil) {
    }

    @Override
    public Handler getHandler() {
        // A new handler is built on every call, so callers get no shared instance.
        return new BluetoothControlHandler(getActivity());
    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public void setAirDeviceChange(boolean isAirDeviceChange) {
    }


    @Override
    public View getView(int id) {
        return null;
    }

    @Override
    public void onClick(View v) {
        OSMResult osmResult;
        // Both yes and no first advance the counter and stop the current animation, and only then
        // ask osmManager for the next step. An indexStep of -1 means the match is finished, and
        // callBack starts the detail download.
        switch (v.getId()) {
            case R.id.btn_no:
                clickNumber++;
                stopAnim(0);
                osmResult = osmManager.moveToNextGroup();
                if (!Utility.isEmpty(osmResult)) {
                    if (osmResult.getIndexStep() == -1) {
                        // The display name drops every "@" and turns newlines into spaces, then
                        // adds the model. For example, rcName "AB@\nC" with model "X1" gives "AB
                        // C-X1".
                        String name = osmResult.getControl().getRcName().replace("@", "").replace("\n", " ");
                        callBack(name + getModel(osmResult.getControl()));
                    } else {
                        setRemoteControls(osmResult);
                        mControlFragmentPagerAdapter.notifyDataSetChanged();
                        startAnim();
                    }
                } else {
                    // An empty result after "no" means no candidates are left, so the test panel
                    // is swapped for the feedback panel. An empty result after "yes" changes
                    // nothing on screen.
                    showControl.setVisibility(View.INVISIBLE);
                    matchedFeedback.setVisibility(View.VISIBLE);
                }


                break;
            case R.id.btn_yes:
                clickNumber++;
                stopAnim(0);
                osmResult = osmManager.getDataByYes();
                if (!Utility.isEmpty(osmResult)) {
                    if (osmResult.getIndexStep() == -1) {
                        String name = osmResult.getControl().getRcName().replace("@", "").replace("\n", " ");
                        callBack(name + getModel(osmResult.getControl()));
                    } else {
                        setRemoteControls(osmResult);
                        mControlFragmentPagerAdapter.notifyDataSetChanged();
                        startAnim();
                    }
                }
                break;
            case R.id.feedback:
                Utility.openQQClient(getActivity(), HelpRequestUrl.FEEDBACK, true);
                break;
            case R.id.matched_again:
                // Resets the counter and the manager, then rebuilds the first candidate in the
                // existing adapter and shows the test panel again.
                clickNumber = 1;
                osmManager.resetMatched();
                setRemoteControls(osmManager.createMatchMap());
                mControlFragmentPagerAdapter.notifyDataSetChanged();
                startAnim();
                showControl.setVisibility(View.VISIBLE);
                matchedFeedback.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public TextView getpromptTv() {
        return promptTv;
    }

    public void saveStatus(RemoteControl currController) {
        // The fragment is fetched from the adapter at the pager's current position, and the call
        // does nothing unless it is a ControlFragment. stopAnim and startAnim follow the same
        // pattern.
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.saveStatus(currController);
        }
    }

    public void stopAnim(int number) {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.stopAnim(number, false);
        }
    }

    public void startAnim() {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            // This fragment is passed as the OSMClickCallBack, so the child reports the end of its
            // animation through clickCallBack.
            controlFragment.startOSMAnim(osmManager.getMatchResult(), this);
        }
    }

    private String getText(String keyname) {
        String resultnName = "";

        // For a Chinese app language, the key name is mapped through RemoteControlUtil for this
        // typeId; otherwise only its first letter is capitalized. One specific result is then
        // swapped for a fixed phrase.
        if (Contants.APP_LANGUAGE.contains("zh")) {
            resultnName = RemoteControlUtil.getKeyCH(typeId, keyname);
        } else {
            resultnName = captureName(keyname);
        }
        if ("电源".equals(resultnName)) {
            resultnName = "开或关";
        }
        return resultnName;
    }

    private String captureName(String name) {
        // substring(0, 1) needs at least one character, so an empty name throws
        // StringIndexOutOfBoundsException. For example, "power" becomes "Power".
        return name.substring(0, 1).toUpperCase(Locale.CHINA) + name.substring(1);

    }

    @Override
    public void callBack(String name) {
        // The name is stored under "device_name" before the download begins, so it is kept even if
        // the download fails.
        YKanDataUtils.setKeyValue(getActivity(), "device_name", name);
        // Request kind DOWNLOAD_DETAILS downloads the full remote for the finished match. The reply
        // arrives as message DOWNLOAD_DETAILS.
        OSMCtrlRequestParams osmCtrlRequestParams = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_DETAILS, typeId, brandResult, osmManager.getMatchResult(), null);
        new OSMDownloadThread(getActivity(), handler, osmCtrlRequestParams).start();

    }

    /**
     * Message codes: DOWNLOAD_START opens the progress dialog, DOWNLOAD_FNAME delivers candidates,
     * DOWNLOAD_DETAILS the matched remote, DOWNLOAD_MODELPARAMS its model parameters. DOWNLOAD_NULL
     * and DOWNLOAD_EXCEPTION are failures. Every case except DOWNLOAD_START closes the dialog
     * through dialogUtils, which case DOWNLOAD_START creates.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OSMCtrlRequestParams.DOWNLOAD_DETAILS:
                    // Replies can arrive after the fragment has detached or the activity is
                    // finishing; each data case returns early then, and the progress dialog stays
                    // open.
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    RemoteControl remoteControl = (RemoteControl) msg.obj;
                    {
                        // enterid is read from the freshly downloaded remote and sent with the
                        // model-parameter request.
                        String enterid = ShowModelUtils.getenterid(remoteControl);
                        // The match result's control is replaced by the full downloaded remote.
                        // The current child page receives it through saveStatus, and exit later
                        // saves this object.
                        osmManager.getMatchResult().setControl(remoteControl);
                        saveStatus(remoteControl);
                        // Model parameters (request DOWNLOAD_MODELPARAMS) are fetched unless this is the business
                        // version and typeId is not 1. In that case the screen exits at once with
                        // the matched remote.
                        if (!Utility.isBusinessVersion(getContext()) || typeId == 1) {
                            OSMCtrlRequestParams osmCtrlRequestParams = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS, typeId, brandResult, osmManager.getMatchResult(), enterid);
                            new OSMDownloadThread(getActivity(), handler, osmCtrlRequestParams).start();
                        } else {
                            // The argument -1 closes the dialog that DOWNLOAD_START opened with 1.
                            dialogUtils.sendMessage(-1);
                            exit(osmManager.getMatchResult().getControl());
                        }
                    }
                    break;

                case OSMCtrlRequestParams.DOWNLOAD_FNAME:
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    BrandnameRemoteControl homeNewsResponse = (BrandnameRemoteControl) msg.obj;

                    controls = homeNewsResponse.getResults();
                    // osmManager exists only from this point on; a new reply replaces any earlier
                    // manager.
                    osmManager = new OSMManager(controls);
                    initisNormal();
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    HashMap<String, String> enterid = (HashMap<String, String>) msg.obj;
                    String id = ShowModelUtils.getenterid(osmManager.getMatchResult().getControl());
                    List<ModelParams> modelParams = ShowModelUtils.getStandardModel(getActivity(), ShowModelUtils.getModelParams(id, enterid));
                    ShowModelUtils.setModelParams(getActivity(), id, modelParams);
                    dialogUtils.sendMessage(-1);
                    exit(osmManager.getMatchResult().getControl());
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_EXCEPTION:
                    // A failed download only closes the dialog, and the user stays on the matching
                    // screen.
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_NULL:
                    // When the failure came from request DOWNLOAD_MODELPARAMS, the remote is still saved and the
                    // screen exits without model parameters.
                    if (msg.arg1 == OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS && getActivity() != null && !getActivity().isFinishing())
                        exit(osmManager.getMatchResult().getControl());
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_START:
                    if (dialogUtils == null) {
                        // The dialog is created once on the first start message and reused by
                        // every later request.
                        dialogUtils = new ProgressDialogUtils(getActivity());
                    }
                    dialogUtils.sendMessage(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The model suffix prefers rcModel, falls back to rcSBModel, and is empty when both are empty.
     * For example, rcModel "" with rcSBModel "K2" gives "-K2".
     */
    private String getModel(RemoteControl rc) {
        String model = "";
        String rcModel = rc.getRcModel();
        String rcSBModel = rc.getRcSBModel();
        if (!Utility.isEmpty(rcModel)) {
            model = "-" + rcModel;
        } else {
            if (!Utility.isEmpty(rcSBModel)) {
                model = "-" + rcSBModel;
            }
        }
        return model;
    }

    /**
     * Requires brandResult to be non-null, because its bid is saved with the remote. The record is
     * written first, with the remote's server id. The stored provider is then cleared, the device
     * id stored, and the control activities popped. Only after that do SetRoomNameActivity start
     * and this activity finish.
     */
    private void exit(RemoteControl rc) {

        UpLoadModel uploadmodel = LitePalUtils.getUploadModel(rc);
        uploadmodel.setRc_id(rc.getServerId());
        uploadmodel.setBid(brandResult.getBid());
        uploadmodel.save();

        YKanDataUtils.provider(getContext(), null);
        YKanDataUtils.stroedeviceId(rc.getRcId(), getContext());
        SysActivityManager.getScreenManager().popAllCtrActivity();
        Intent intent = new Intent(getActivity(), SetRoomNameActivity.class);
        intent.putExtra(Contants.SHOW_NAME, rc);
        // RE_NAME_TYPE_CREATE tells SetRoomNameActivity that this remote is a new one rather than
        // one being renamed.
        intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
        startActivity(intent);
        Toast.makeText(getActivity(), getString(R.string.create_success), Toast.LENGTH_SHORT).show();
        getActivity().finish();

    }

    @Override
    public void clickCallBack(Object result) {
        Logger.d(TAG, "clickCallBack");
        showFeed(View.VISIBLE);
        promptTv.setText(osmManager.getMatchResult().getCode().getTip() + getResources().getString(R.string.and_click_yes));
    }

    private void showFeed(int visible) {
        // Both buttons always change visibility together.
        yes.setVisibility(visible);
        no.setVisibility(visible);
    }


}
