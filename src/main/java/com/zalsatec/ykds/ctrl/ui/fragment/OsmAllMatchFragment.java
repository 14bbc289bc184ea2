/*
 * Drives one-key matching of a remote control: it downloads candidate codes for the stored device
 * type and the brand passed in, shows one candidate at a time in a ViewPager, and asks the user
 * whether the device reacted. onCreateView starts the download, and the handler builds the shared
 * OSMManager from the reply; every later step reads that manager. Answering No moves to the next
 * group until the manager reports a final match (index step -1), which starts a details download,
 * sometimes a model-parameter download, and finally exit(), which saves the device and leaves the
 * screen. Answering Yes instead hands the manager's temporary candidate list to the hosting
 * NewMatchOriActivity.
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
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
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
import com.zalsatec.ykds.ctrl.ui.act.NewMatchOriActivity;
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

/***
 * 遥控器
 *
 */
public class OsmAllMatchFragment extends Fragment implements ICtrlActivitySupport, View.OnClickListener, ReNameDialog.CallBackDialog, OSMClickCallBack {


    private String TAG = OSMDeviceActivity.class.getSimpleName();
    /**
     * 当前选中的遥控器元素
     */
    private RemoteControl currRemoteControl;

    /**
     * Backing list of the pager adapter; setRemoteControls clears it before adding, so it holds
     * exactly one control after each call, and the adapter keeps seeing the same list object.
     */
    private List<RemoteControl> mRemoteControlDevices;

    private ViewPager mViewPager;

    private TextView promptTv;

    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;

    private Button yes;
    private Button no;
    private TextView tvNumber;
    /**
     * Candidate list from the DOWNLOAD_FNAME reply, used only to build osmManager.
     */
    private List<RemoteControl> controls;
    /**
     * Read from the intent extra "brandResult" in initData; sent with every download request, and
     * its bid is written in exit().
     */
    private Results brandResult = null;
    /**
     * Created in the handler on DOWNLOAD_FNAME; the click handlers, startAnim and the later
     * handler cases all read it, so they depend on that reply having arrived.
     */
    private OSMManager osmManager;
    /**
     * Overwritten in initData from the stored "device_type" string; in DOWNLOAD_DETAILS it decides
     * whether the model-parameter request is sent.
     */
    private int typeId = 2;
    private ProgressDialogUtils dialogUtils = null;
    private View showControl;
    private View matchedFeedback;
    /**
     * 1-based position shown in tvNumber; raised on both Yes and No and reset to 1 by matchAgain.
     */
    private int clickNumber = 1;

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public void setAirDeviceChange(boolean airDeviceChange) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentOsmMatch = inflater.inflate(R.layout.fragment_osmmatch, container,
                false);
        initData();
        initView(fragmentOsmMatch);
        // Request type DOWNLOAD_FNAME fetches the candidate list. The reply comes back as message DOWNLOAD_FNAME on the
        // handler, which builds osmManager and shows the first candidate. initData must run first,
        // because typeId and brandResult are read here.
        OSMCtrlRequestParams params = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_FNAME, typeId, brandResult, null, null);
        new OSMDownloadThread(getContext(), handler, params).start();
        return fragmentOsmMatch;
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        promptTv = (TextView) view.findViewById(R.id.prompt_tv);
        yes = (Button) view.findViewById(R.id.btn_yes);
        no = (Button) view.findViewById(R.id.btn_no);
        //计算点击次数
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        showControl = view.findViewById(R.id.showcontrol);
        matchedFeedback = view.findViewById(R.id.matched_feedback);
        view.findViewById(R.id.btn_no).setOnClickListener(this);
        view.findViewById(R.id.btn_yes).setOnClickListener(this);
        /**
         * 反馈问题
         */
        view.findViewById(R.id.feedback).setOnClickListener(this);

        view.findViewById(R.id.matched_again).setOnClickListener(this);
    }

    /**
     * Integer.parseInt throws NumberFormatException if the stored "device_type" is null or not
     * numeric, and getActivity() must be non-null, which holds while onCreateView runs.
     */
    private void initData() {
        brandResult = (Results) getActivity().getIntent().getSerializableExtra("brandResult");
        String deviceType = YKanDataUtils.getKeyStrValue(getContext(), "device_type");
        typeId = Integer.parseInt(deviceType);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkConnected();

        // Static flag set on every resume and cleared only in onDestroy, not in onPause, so it
        // stays true while the fragment is paused.
        CtrlContants.IS_MATCH = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CtrlContants.IS_MATCH = false;
    }

    /**
     * Acts only when the current driver is a DriverWifi with status 0; it registers a load
     * callback that takes the first reported device's MAC as the driver's object and sets status
     * 1. An empty or null device list leaves the driver unchanged.
     */
    private void checkConnected() {
        if (currRemoteControl != null) {
            final Devices devices = DeviceDriverManager.instanceDriverManager(getActivity()).getCurrDeviceDriver(currRemoteControl);
            if (devices != null && devices instanceof DriverWifi) {
                int currConnStatus = devices.getConnStatus();
                if (currConnStatus == 0) {//未连接
                    WifiConfigManager.instanceWifiConfigManager().setLoadDeviceCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                        @Override
                        public void loadCallBack(GizWifiErrorCode code, List<GizWifiDevice> gizWifiDevices) {
                            if (gizWifiDevices != null && gizWifiDevices.size() > 0) {
                                DriverWifi driverWifi = (DriverWifi) devices;
                                if (driverWifi != null) {
                                    driverWifi.setCustObj(gizWifiDevices.get(0).getMacAddress());
                                    driverWifi.setConnStatus(1);
                                }
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Runs on each DOWNLOAD_FNAME reply: setRemoteControls must fill mRemoteControlDevices before
     * the adapter is built over it, then the first candidate's animation starts.
     */
    private void initisNormal() {
        setRemoteControls(osmManager.createMatchMap());
        mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(getActivity(), getChildFragmentManager(), mRemoteControlDevices);
        mViewPager.setAdapter(mControlFragmentPagerAdapter);
        showControl.setVisibility(View.VISIBLE);
        startAnim();
    }


    /**
     * Replaces the single shown candidate with result's control, tagged with id "temp" and the
     * stored connection type, and updates the prompt and counter. The counter's denominator is
     * getTotal() + clickNumber - 1: with clickNumber 3 and getTotal() returning 8, it reads
     * "3/10". The Yes/No buttons stay hidden until clickCallBack reveals them.
     */
    public void setRemoteControls(OSMResult result) {
        if (null == mRemoteControlDevices) {
            mRemoteControlDevices = new ArrayList<RemoteControl>() {
            };
        }
        currRemoteControl = result.getControl();
        currRemoteControl.setRcId("temp");
        currRemoteControl.setConnType(YKanDataUtils.getKeyStrValue(getActivity(), "device_connect_type"));
        mRemoteControlDevices.clear();
        mRemoteControlDevices.add(currRemoteControl);
        Logger.d(TAG, "error:" + currRemoteControl);
        String stringType = getResources().getString(ResourceManager.getIdByName(getActivity(), ResourceManager.string, getTypeName(currRemoteControl.getRcSBType())));
        promptTv.setText(getResources().getString(R.string.matching_state_default, stringType));

        tvNumber.setText(clickNumber + "/" + (osmManager.getTotal() + clickNumber - 1));
        showFeed(View.INVISIBLE);
    }

    /**
     * Scans the yk_ctrl_type array for the first entry starting with typeId and returns its second
     * comma-separated field; for example, "5,tv" with typeId "5" gives "tv". Because startsWith is
     * used, "1" also matches an entry "12,..." if that entry comes first. Returns "" when nothing
     * matches.
     */
    public String getTypeName(String typeId) {
        List<String> stringList = Arrays.asList(getResources().getStringArray(ResourceManager.getIdByName(getActivity(), ResourceManager.array, "yk_ctrl_type")));
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i).startsWith(String.valueOf(typeId))) {
                String s = stringList.get(i).split(",")[1];
                Logger.e(TAG, "type:" + s);
                return s;
            }
        }
        return "";
    }

    @Override
    public int getFragmentStatus() {
        return 3;
    }

    @Override
    public View getView(int resId) {
        return null;
    }

    @Override
    public void setControlUtil(ControlUtil mControlUtil) {

    }

    @Override
    public Handler getHandler() {
        // Builds a new BluetoothControlHandler on every call, so callers never share one instance.
        return new BluetoothControlHandler(getActivity());
    }


    /**
     * * no is the next click
     * yes is the confirm
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Yes ends matching through the host activity rather than callBack: a worker thread
            // wraps osmManager's temporary controls in a BrandnameRemoteControl and passes it to
            // NewMatchOriActivity, which the cast requires the host to be.
            case R.id.btn_yes:
                clickNumber++;
                stopAnim(0);
                // dialogUtils is created only when a message DOWNLOAD_START arrives, so this line depends on
                // that message having come first.
                dialogUtils.showDlg();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If getDataByYes is empty or there are no temporary controls, only the
                        // dialog is closed and nothing is handed to the activity.
                        if (Utility.isEmpty(osmManager.getDataByYes()) || osmManager.getTempRemoteControl() == null || osmManager.getTempRemoteControl().size() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialogUtils.dismissDlg();
                                }
                            });
                            return;
                        }
                        final BrandnameRemoteControl brandnameRemoteControl = new BrandnameRemoteControl();
                        brandnameRemoteControl.setResults(osmManager.getTempRemoteControl());
                        brandnameRemoteControl.setTotal(osmManager.getTempRemoteControl().size());
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogUtils.dismissDlg();
                                }
                            });
                            ((NewMatchOriActivity) getActivity()).setDismissOsm(true);
                            ((NewMatchOriActivity) getActivity()).setOsmResult(brandnameRemoteControl);
                        }
                    }
                }).start();


                break;
            // No asks the manager for the next group. An empty result means the candidates are
            // used up, so the feedback panel replaces the control panel. An index step of -1 means
            // a final match, so the device name is built and callBack starts the details download.
            case R.id.btn_no:
                clickNumber++;
                stopAnim(0);
                OSMResult result = osmManager.moveToNextGroup();
                if (Utility.isEmpty(result)) {
                    showControl.setVisibility(View.INVISIBLE);
                    matchedFeedback.setVisibility(View.VISIBLE);
                    return;
                }
                if (result.getIndexStep() == -1) {
                    // Name example: rcName "TV@\nBox" with rcModel "A1" loses the "@", has the
                    // newline turned into a space and gains the model suffix, giving "TV Box-A1".
                    callBack(result.getControl().getRcName().replace("@", "").replace("\n", " ") + getModel(result.getControl()));
                    return;
                }
                setRemoteControls(result);
                // The pager still holds the same list object, so notifyDataSetChanged shows the
                // replaced control before the animation restarts.
                mControlFragmentPagerAdapter.notifyDataSetChanged();
                startAnim();
                break;
            case R.id.feedback:
                Utility.openQQClient(getActivity(), HelpRequestUrl.FEEDBACK, true);
                break;
            case R.id.matched_again:
                matchAgain();
                break;
            default:
                break;
        }
    }

    /**
     * Starts again from the first candidate after the No path has run out: resets the counter and
     * the manager, shows the control panel again and hides the feedback panel.
     */
    public void matchAgain() {
        clickNumber = 1;
        osmManager.resetMatched();
        setRemoteControls(osmManager.createMatchMap());
        mControlFragmentPagerAdapter.notifyDataSetChanged();
        startAnim();
        showControl.setVisibility(View.VISIBLE);
        matchedFeedback.setVisibility(View.GONE);
    }

    @Override
    public TextView getpromptTv() {
        return promptTv;
    }


    public void saveStatus(RemoteControl remoteControl) {
        // Passes the downloaded details to the ControlFragment on the current page; a page of any
        // other type is ignored.
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.saveStatus(remoteControl);
        }

    }

    public void stopAnim(int number) {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.stopAnim(number, false);

        }

    }

    /**
     * Animates the current ControlFragment for the manager's current match, passing 6000 and this
     * fragment as the OSMClickCallBack; clickCallBack is what reveals Yes and No.
     */
    public void startAnim() {
        Fragment fragment = mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment) {
            ControlFragment controlFragment = (ControlFragment) fragment;
            controlFragment.startOSMAnim(osmManager.getMatchResult(), this, 6000);
        }

    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment, and each download reply runs there. Cases that touch the activity
     * return early when it is gone or finishing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OSMCtrlRequestParams.DOWNLOAD_FNAME:
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    BrandnameRemoteControl model = (BrandnameRemoteControl) msg.obj;
                    controls = model.getResults();
                    osmManager = new OSMManager(controls);
                    initisNormal();
                    // Sends -1 to the dialog, the value every finishing branch uses, once the
                    // first candidate is set up.
                    dialogUtils.sendMessage(-1);

                    break;
                case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:

                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    HashMap map = (HashMap) msg.obj;
                    // The enter id comes from the final matched control, the same one exit()
                    // saves. It picks the parameters out of the reply map and is passed with the
                    // standardised list to setModelParams.
                    String enterid1 = ShowModelUtils.getenterid(osmManager.getMatchResult().getControl());
                    List<ModelParams> modelParams = ShowModelUtils.getModelParams(enterid1, map);

                    List<ModelParams> standardModel = ShowModelUtils.getStandardModel(getActivity(), modelParams);
                    ShowModelUtils.setModelParams(getActivity(), enterid1, standardModel);
                    dialogUtils.sendMessage(-1);
                    exit(osmManager.getMatchResult().getControl());
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_NULL:
                    // When arg1 is DOWNLOAD_MODELPARAMS this message still ends matching through exit(), so the
                    // device is saved without the model parameters that message DOWNLOAD_MODELPARAMS would have
                    // stored.
                    if (msg.arg1 == OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS && getActivity() != null && !getActivity().isFinishing()) {
                        //请求数据 退出
                        exit(osmManager.getMatchResult().getControl());
                    }
                    // Sent whether or not exit ran, so the dialog gets -1 on every DOWNLOAD_NULL.
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_EXCEPTION:
                    dialogUtils.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_START:
                    // The dialog is built once and reused for later requests.
                    if (dialogUtils == null) {
                        dialogUtils = new ProgressDialogUtils(getActivity());
                    }
                    dialogUtils.sendMessage(1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_DETAILS:
                    if (getActivity() == null) {
                        return;
                    }
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    RemoteControl control = (RemoteControl) msg.obj;
                    String enterId = ShowModelUtils.getenterid(control);
                    // Replacing the match result's control means exit() and the model-parameter
                    // request both use the downloaded details, not the candidate shown during
                    // matching.
                    osmManager.getMatchResult().setControl(control);
                    saveStatus(control);
                    // On the business version with any type other than 1, the device is saved at
                    // once and request type DOWNLOAD_MODELPARAMS is not sent. Otherwise that request carries enterId,
                    // and its HashMap reply is handled in case DOWNLOAD_MODELPARAMS.
                    if (Utility.isBusinessVersion(getContext()) && typeId != 1) {
                        //直接退出  关闭窗口

                        dialogUtils.sendMessage(-1);
                        exit(osmManager.getMatchResult().getControl());
                        return;
                    }
                    OSMCtrlRequestParams params = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS, typeId, brandResult, osmManager.getMatchResult(), enterId);
                    new OSMDownloadThread(getActivity(), handler, params).start();
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Upper-cases the first character with the Chinese locale, so "remote" becomes "Remote"; an
     * empty string makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private String captureName(String name) {
        return name.substring(0, 1).toUpperCase(Locale.CHINA) + name.substring(1);
    }

    @Override
    public void callBack(String mdevicrName) {
        YKanDataUtils.setKeyValue(getActivity(), "device_name", mdevicrName);
        OSMCtrlRequestParams params = new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_DETAILS, typeId, brandResult, osmManager.getMatchResult(), null);
        new OSMDownloadThread(getActivity(), handler, params).start();
    }

    /**
     * Prefers rcModel, then rcSBModel, each prefixed with "-"; when both are empty it returns "",
     * so the name gets no suffix.
     */
    private String getModel(RemoteControl control) {
        String rcModel = control.getRcModel();
        String rcSBModel = control.getRcSBModel();
        return !Utility.isEmpty(rcModel) ? "-" + rcModel :
                (!Utility.isEmpty(rcSBModel) ? "-" + rcSBModel : "");
    }

    /**
     * Saves the upload record with the control's server id and the brand's bid, stores the
     * control's id and closes the control activities before the host finishes. A follow-up screen
     * opens only in a Chinese locale: the channel tab for type "1", otherwise the room-naming
     * screen. The success toast shows in every locale.
     */
    private void exit(RemoteControl control) {
        UpLoadModel uploadModel = LitePalUtils.getUploadModel(control);
        uploadModel.setRc_id(control.getServerId());
        uploadModel.setBid(brandResult.getBid());
        uploadModel.save();
        YKanDataUtils.provider(getContext(), null);
        YKanDataUtils.stroedeviceId(control.getRcId(), getContext());
        SysActivityManager.getScreenManager().popAllCtrActivity();
        if (Contants.isZh(getActivity())) {
            if ("1".equals(control.getRcSBType())) {
                Intent intent = new Intent(getActivity(), AddChannelTabActivity.class);
                intent.putExtra("TOPTAB", "gps");
                intent.putExtra("isCreate", true);
                intent.putExtra(Contants.SHOW_NAME, control);
                DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, getActivity());
                // The channel tab starts through the activity, while the room screen below uses
                // the fragment's startActivity; both carry the control under Contants.SHOW_NAME.
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), SetRoomNameActivity.class);
                intent.putExtra(Contants.SHOW_NAME, control);
                intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                startActivity(intent);
            }
        }
        Toast.makeText(getActivity(), getString(R.string.create_success), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }


    @Override
    public void clickCallBack(Object o) {
        showFeed(View.VISIBLE);
        promptTv.setText(osmManager.getMatchResult().getCode().getTip() + getResources().getString(R.string.and_click_yes));
    }

    private void showFeed(int visibility) {
        yes.setVisibility(visibility);
        no.setVisibility(visibility);
    }
}
