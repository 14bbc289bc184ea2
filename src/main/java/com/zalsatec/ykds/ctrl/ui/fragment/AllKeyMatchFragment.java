/*
 * Lets the user step through candidate remote-control ids for one brand and confirm the one that
 * works. setData collects the rids from a match result and downloads the first one on a worker
 * thread. OSMDownloadThread reports back through the handler, and DOWNLOAD_CTRL feeds initNormal.
 * With exactly one candidate, initNormal saves it and exits at once; otherwise it shows the
 * control in a ViewPager, and btn_pre and btn_next move a 1-based clickNumber through controls and
 * download the rid at that position. prompt_tv confirms currRemoteControl by saving it and calling
 * exit, or by calling bigAppleDownloadCode when the intent carries "isBig".
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.Matching2Result;
import com.zalsatec.ykds.ctrl.model.Matching2ResultResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.osm.OSMCtrlRequestParams;
import com.zalsatec.ykds.ctrl.osm.OSMDownloadThread;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchActivity;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Most of the ICtrlActivitySupport and OSMClickCallBack methods below are empty or return fixed
 * values; the work runs through setData, the handler, initNormal and onClick.
 */
public class AllKeyMatchFragment extends BaseMatchingFragment implements ICtrlActivitySupport, View.OnClickListener, OSMClickCallBack {

    /**
     * Used as the log tag in getTypeName.
     */
    private String TAG = AllKeyMatchFragment.class.getSimpleName();
    /**
     * The control downloaded last; it is set in setRemoteControls and is read both on worker
     * threads and on the UI thread when saving and calling exit.
     */
    private RemoteControl currRemoteControl;
    /**
     * Holds at most one element, because setRemoteControls clears the list before adding; the same
     * list instance is handed to the pager adapter.
     */
    private List<RemoteControl> mRemoteControlDevices;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    private ViewPager mViewPager;
    private Results brandResult = null;
    /**
     * Overwritten in initData by Integer.parseInt of the stored "device_type" value, which throws
     * if that value is not a decimal integer.
     */
    private int typeId = 2;// 设备类型
    private TextView promptTv;
    private TextView tvNumber;
    /**
     * Candidate rids in match-result order; the rid shown is the one at index clickNumber - 1.
     */
    private List<String> controls;
    /**
     * Kept in the range 1..controls.size() by the wrap-around in onClick, e.g. with 3 controls,
     * next from 3 gives 4 which wraps to 1, and pre from 1 gives 0 which wraps to 3.
     */
    private int clickNumber = 1;
    Button btnNext;
    /**
     * showControl and matchedFeedback are shown alternately: the control area while browsing, the
     * feedback area once no rid is left to download.
     */
    private View showControl;
    private View matchedFeedback;

    /**
     * 接听消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // DOWNLOAD_EXCEPTION hides the progress dialog, DOWNLOAD_START creates it if needed and
            // shows it, and DOWNLOAD_CTRL carries the downloaded RemoteControl in msg.obj.
            switch (msg.what) {
                case OSMCtrlRequestParams.DOWNLOAD_EXCEPTION:
                    mDialog.sendMessage(-1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_START:
                    // Created lazily because DOWNLOAD_START can be the first message to arrive.
                    if (mDialog == null)
                        mDialog = new ProgressDialogUtils(getActivity());
                    mDialog.sendMessage(1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_CTRL:
                    // The download can finish after the fragment has left its activity, when
                    // getActivity() returns null, so the control is dropped then.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    // runOnUiThread keeps initNormal's view updates on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RemoteControl remoteControl = (RemoteControl) msg.obj;
                            initNormal(remoteControl);
                            mDialog.sendMessage(-1);
                        }
                    });
                    break;
            }

        }
    };
    /**
     * Set from the match result's rcType and passed to every OSMDownloadThread, so all candidates
     * of one result are fetched the same way.
     */
    boolean isStb = false;
    /**
     * Set once initNormal sees exactly one candidate; onCtrlDownloadSuc then saves without showing
     * the progress dialog.
     */
    boolean isSingle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData runs first because it needs the hosting activity's intent, which is available
        // here.
        View view = inflater.inflate(R.layout.fragment_all_key_match, container, false);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void setControlUtil(ControlUtil controlUtil) {

    }

    /**
     * Entry point for each new match result; clickNumber is reset to 1 so the prompt starts at
     * 1/N.
     */
    public void setData(final Matching2Result brandRemoteControl) {
        clickNumber = 1;
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With a total other than 1 the control area is shown and the feedback area is
                    // hidden; with a total of 1 the views are left alone, since initNormal will
                    // save and exit directly.
                    if (brandRemoteControl.getTotal() != 1) {
                        showControl.setVisibility(View.VISIBLE);
                        matchedFeedback.setVisibility(View.GONE);
                    }
                }
            });
        // The rid list is built and the first download is started off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A fresh list replaces controls, which is what btn_pre, btn_next and
                // setRemoteControls read from then on.
                controls = new ArrayList<>();
                for (Matching2ResultResult item : brandRemoteControl.getResult()) {
                    controls.add(item.getRid());
                }
                // Only the exact string "1" sets isStb; any other value, including null, clears
                // it.
                isStb = "1".equals(brandRemoteControl.getRcType());
                // run() is called directly, so the download executes on this worker thread; an
                // empty result makes controls.get(0) throw here.
                new OSMDownloadThread(getActivity(), handler, controls.get(0), isStb).run();
            }
        }).start();
    }

    private void initView(View view) {
        btnNext = (Button) view.findViewById(R.id.btn_next);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        promptTv = (TextView) view.findViewById(R.id.prompt_tv);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        showControl = view.findViewById(R.id.showcontrol);
        matchedFeedback = view.findViewById(R.id.matched_feedback);
        // btn_pre, btn_next, prompt_tv, feedback and matched_again all route to onClick.
        view.findViewById(R.id.btn_pre).setOnClickListener(this);
        btnNext.setOnClickListener(this);
        promptTv.setOnClickListener(this);
        // Each arrow button gets its label as a single character through setBtnTypeface.
        setBtnTypeface((Button) view.findViewById(R.id.btn_pre), "\uE608");
        setBtnTypeface((Button) view.findViewById(R.id.btn_next), "\uE609");
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.matched_again).setOnClickListener(this);
    }

    private void initData() {
        // Requires a Serializable "brandResult" extra on the activity intent; its bid is copied
        // into mBid.
        brandResult = (Results) getActivity().getIntent().getSerializableExtra("brandResult");
        mBid = brandResult.getBid();
        typeId = Integer.parseInt(YKanDataUtils.getKeyStrValue(getContext(), "device_type"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; IS_MATCH is set here and cleared only in onDestroy, so it stays
        // true while the fragment is paused.
        checkConnected();
        CtrlContants.IS_MATCH = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CtrlContants.IS_MATCH = false;
    }

    /**
     * Only a Wi-Fi driver whose connStatus is 0 gets a load callback; the callback takes the first
     * reported device's MAC address as its custom object and marks it connected (1).
     */
    private void checkConnected() {
        if (currRemoteControl == null)
            return;
        final DeviceDriverManager driverManager = DeviceDriverManager.instanceDriverManager(getActivity());
        final Devices devices = driverManager.getCurrDeviceDriver(currRemoteControl);
        if (devices == null || !(devices instanceof DriverWifi))
            return;
        if (devices.getConnStatus() == 0) {
            WifiConfigManager manager = WifiConfigManager.instanceWifiConfigManager();
            manager.setLoadDeviceCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                @Override
                public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
                    if (deviceList != null && deviceList.size() > 0) {
                        DriverWifi driverWifi = (DriverWifi) devices;
                        if (driverWifi == null) return;
                        driverWifi.setCustObj(deviceList.get(0).getMacAddress());
                        driverWifi.setConnStatus(1);
                    }
                }
            });
        }
    }

    /**
     * 初始化普通遥控器
     */
    private void initNormal(RemoteControl remoteControl) {
        // Runs first so that currRemoteControl and the labels are set before the single-candidate
        // branch reads them.
        setRemoteControls(remoteControl);
        // A single candidate needs no browsing, so it is saved and handed to exit right away, and
        // the method returns before any pager is built.
        if (controls != null && controls.size() == 1) {
            isSingle = true;
            // The "isBig" intent extra picks bigAppleDownloadCode, with mRid taken from the
            // control's server id, instead of the local save.
            boolean isBigApple = getActivity().getIntent().getBooleanExtra("isBig", false);
            if (isBigApple) {
                mRid = currRemoteControl.getServerId();
                bigAppleDownloadCode(currRemoteControl);
            } else {
                // Replaces the address set in setRemoteControls with Contants.MAC, which is also
                // used as the IR device id.
                currRemoteControl.setDeviceAddr(Contants.MAC);
                currRemoteControl.setIr_device_id(Contants.MAC);
                RemoteControlUtil.saveCtrlDataToDB(getActivity(), currRemoteControl);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currRemoteControl != null) {
                            mBid = currRemoteControl.getBid();
                            exit(currRemoteControl);
                        } else {
                            getActivity().finish();
                        }
                    }
                });
            }
            return;
        }

        // The adapter is built once over the shared list; later downloads only pass the new
        // control to it through setData.
        if (mControlFragmentPagerAdapter == null) {
            mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(getActivity(),
                    getChildFragmentManager(), mRemoteControlDevices);
            mViewPager.setAdapter(mControlFragmentPagerAdapter);
        } else {
            mControlFragmentPagerAdapter.setData(remoteControl);
        }
        showControl.setVisibility(View.VISIBLE);
    }


    /**
     * Marks the control with rcId "temp" and the stored connection type; "wifi" takes
     * conn_device_addr, "btfour" takes conn_device_addr_BLE, and any other type keeps its address.
     * The prompt reads e.g. "2/5 " plus match_t when clickNumber is 2 and controls holds 5 rids,
     * so controls must already be set.
     */
    public void setRemoteControls(RemoteControl remoteControl) {
        if (mRemoteControlDevices == null) {
            mRemoteControlDevices = new ArrayList<RemoteControl>() {
            };
        }
        currRemoteControl = remoteControl;

        currRemoteControl.setRcId("temp");
        currRemoteControl.setConnType(YKanDataUtils.getKeyStrValue(getActivity(), "device_connect_type"));
        if ("wifi".equals(currRemoteControl.getConnType())) {
            currRemoteControl.setDeviceAddr(YKanDataUtils.getKeyStrValue(getActivity(), "conn_device_addr"));
        } else if ("btfour".equals(currRemoteControl.getConnType())) {
            currRemoteControl.setDeviceAddr(YKanDataUtils.getKeyStrValue(getActivity(), "conn_device_addr_BLE"));
        }

        mRemoteControlDevices.clear();
        mRemoteControlDevices.add(currRemoteControl);
        // Name and model are joined with no separator.
        tvNumber.setText(remoteControl.getRcName() + remoteControl.getRcModel());
        promptTv.setText(clickNumber + "/" + controls.size() + " " + getString(R.string.match_t));
    }


    /**
     * Returns the text after the first comma of the first yk_ctrl_type entry that starts with
     * controlTypeId, e.g. id "3" and entry "3,X" give "X". Matching is by prefix, and the result
     * is an empty string when no entry matches.
     */
    public String getTypeName(String controlTypeId) {
        String type = "";
        List<String> list = Arrays.asList(getResources().getStringArray(ResourceManager.getIdByName(getActivity(), ResourceManager.array, "yk_ctrl_type")));
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).startsWith(String.valueOf(controlTypeId))) {
                type = list.get(j).split(",")[1];
                Logger.e(TAG, "type:" + type);
                break;
            }
        }
        return type;
    }

    @Override
    public Handler getHandler() {
        // Each call builds a new BluetoothControlHandler; none is cached.
        return new BluetoothControlHandler(getActivity());
    }

    void downloadRc() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (controls == null) return;
                // clickNumber is 1-based, so clickNumber 3 with 3 controls reads index 2.
                int index = clickNumber - 1;
                String rid = null;
                if (controls.size() > index) {
                    rid = controls.get(index);
                }
                // A missing or empty rid switches from the control area to the feedback area
                // instead of downloading.
                if (Utility.isEmpty(rid)) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showControl.setVisibility(View.INVISIBLE);
                            matchedFeedback.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
                // Runs synchronously on this worker thread, as in setData.
                new OSMDownloadThread(getActivity(), handler, rid, isStb).run();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                // With no list or a single candidate there is nothing to step through.
                if (controls == null || controls.size() <= 1) return;
                clickNumber--;
                // Wraps to the last candidate when stepping back from the first.
                if (clickNumber <= 0) clickNumber = controls.size();
                downloadRc();
                break;
            case R.id.feedback:
                Utility.openQQClient(getActivity(), HelpRequestUrl.FEEDBACK, true);
                break;
            case R.id.matched_again:
                // Only acts when the host is a NewMatchActivity, calling setDismissOsm2(false).
                if (getActivity() != null && getActivity() instanceof NewMatchActivity)
                    ((NewMatchActivity) getActivity()).setDismissOsm2(false);
                break;
            case R.id.btn_next:
                if (controls == null || controls.size() <= 1) return;
                clickNumber++;
                // Wraps to the first candidate when stepping past the last.
                if (clickNumber > controls.size()) clickNumber = 1;
                downloadRc();
                break;
            // Confirms the candidate currently shown.
            case R.id.prompt_tv:
                if (mDialog == null)
                    mDialog = new ProgressDialogUtils(getActivity());
                boolean isBigApple = getActivity().getIntent().getBooleanExtra("isBig", false);
                if (isBigApple) {
                    // With nothing downloaded yet, confirming closes the activity.
                    if (currRemoteControl == null) {
                        getActivity().finish();
                        break;
                    }
                    mRid = currRemoteControl.getServerId();
                    bigAppleDownloadCode(currRemoteControl);
                } else {
                    // The dialog is shown on the UI thread, while the database save runs on a
                    // worker thread and exit runs back on the UI thread.
                    mDialog.showDlg();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (currRemoteControl == null) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                return;
                            }
                            currRemoteControl.setDeviceAddr(Contants.MAC);
                            currRemoteControl.setIr_device_id(Contants.MAC);
                            RemoteControlUtil.saveCtrlDataToDB(getActivity(), currRemoteControl);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (currRemoteControl != null) {
                                        exit(currRemoteControl);
                                    } else {
                                        getActivity().finish();
                                    }
                                }
                            });
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("DDDDDD onPause", "All");
    }

    @Override
    protected void onCtrlDownloadSuc() {
        // Acts only while Contants.POSITION is 2 and the activity is still live.
        if (getActivity() == null || getActivity().isFinishing() || Contants.POSITION != 2)
            return;
        // The single-candidate case saves without a dialog; the browsing case shows the
        // inserting_device message while saving on a worker thread.
        if (isSingle) {
            currRemoteControl.setDeviceAddr(Contants.MAC);
            currRemoteControl.setIr_device_id(Contants.MAC);
            RemoteControlUtil.saveCtrlDataToDB(getActivity(), currRemoteControl);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currRemoteControl != null) {
                        mBid = currRemoteControl.getBid();
                        exit(currRemoteControl);
                    } else {
                        getActivity().finish();
                    }
                }
            });
        } else {
            mDialog.setMessage(R.string.inserting_device);
            mDialog.showDlg();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    currRemoteControl.setDeviceAddr(Contants.MAC);
                    currRemoteControl.setIr_device_id(Contants.MAC);
                    RemoteControlUtil.saveCtrlDataToDB(getActivity(), currRemoteControl);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currRemoteControl != null) {
                                exit(currRemoteControl);
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public int getFragmentStatus() {
        // Fixed status value reported to the ICtrlActivitySupport caller.
        return 4;
    }

    @Override
    public void setAirDeviceChange(boolean airDeviceChange) {

    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public View getView(int id) {
        return null;
    }

    @Override
    public void clickCallBack(Object obj) {

    }

    @Override
    public TextView getpromptTv() {
        return promptTv;
    }

    /**
     * Forwards to the page shown in the pager when it is a ControlFragment; this needs the
     * adapter, which exists only after initNormal has handled more than one candidate.
     */
    public void saveStatus(RemoteControl remoteControl) {
        Fragment fragment = mControlFragmentPagerAdapter.
                getItem(mViewPager.getCurrentItem());
        if (fragment instanceof ControlFragment)
            ((ControlFragment) fragment).saveStatus(remoteControl);
    }
}
