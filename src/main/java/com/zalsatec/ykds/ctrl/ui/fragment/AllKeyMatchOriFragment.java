/*
 * Steps the user through one brand's candidate remote-control layouts, one at a time, until they
 * confirm one works. setData or a DOWNLOAD_FNAME message supplies the candidate list and builds an
 * OSMManager, then an OSMDownloadThread fetches the first candidate and reports back through
 * handler. DOWNLOAD_CTRL shows the downloaded candidate in the ViewPager through initNormal and
 * setRemoteControls. The no button fetches the next candidate by clickNumber, or shows the
 * feedback panel once the list runs out. The yes button saves the shown candidate to the database,
 * and exit then moves to the next screen; CtrlContants.IS_MATCH is true from onResume until
 * onDestroy.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.BaseFragment;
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
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.osm.OSMCtrlRequestParams;
import com.zalsatec.ykds.ctrl.osm.OSMDownloadThread;
import com.zalsatec.ykds.ctrl.osm.OSMManager;
import com.zalsatec.ykds.ctrl.ui.act.NewMatchOriActivity;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.ctrl.ui.view.ReNameDialog;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllKeyMatchOriFragment extends BaseFragment implements ICtrlActivitySupport,View.OnClickListener, ReNameDialog.CallBackDialog, OSMClickCallBack {

    private String TAG = AllKeyMatchFragment.class.getSimpleName();
    private ViewPager mViewPager;
    private TextView promptTv;
    private TextView tvNumber;
    private List<RemoteControl> mRemoteControlDevices;
    private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
    private View showControl, matchedFeedback;
    /**
     * Read from the activity's "brandResult" intent extra in initData; callBack sends it with the
     * match result, and exit copies its bid into the upload record.
     */
    private Results brandResult=null;
    private List<RemoteControl> controls;
    private OSMManager osmManager;
    private RemoteControl currRemoteControl;
    /**
     * Replaced in initData by the stored "device_type" value; Integer.parseInt throws if that
     * value is not a decimal integer.
     */
    private int typeId=2;
    /**
     * Created on the first DOWNLOAD_START or yes click; the start message sends it 1, and the
     * finishing cases send it -1.
     */
    private ProgressDialogUtils dialogUtils=null;
    /**
     * One-based position of the shown candidate, which is also the index of the next one to fetch.
     * With 3 candidates, index 0 shows as "1/3"; the first no fetches index 1 and makes this 2.
     * The third no finds 3 not greater than 3 and opens the feedback panel.
     */
    private int clickNumber=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_all_key_ori_match, container, false);
        // initData runs before the views exist because it needs only the host activity's intent
        // and stored values; it requires the fragment to be attached.
        initData();
        initView(view);
        return view;
    }

    /**
     * Resets the counter and restores the control panel on the UI thread, then loads the first
     * candidate on a background thread; an empty result list makes get(0) throw there.
     */
    public void setData(final BrandnameRemoteControl brandRemoteControl){
        clickNumber=1;
        if (getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showControl.setVisibility(View.VISIBLE);
                    matchedFeedback.setVisibility(View.GONE);
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                controls= brandRemoteControl.getResults();
                osmManager=new OSMManager(controls);
                // Calling run instead of start does the download on this background thread, and
                // the result comes back through handler as a message.
                new OSMDownloadThread(getActivity(), handler, controls.get(0)).run();
            }}).start();
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.pager);
        promptTv =view.findViewById(R.id.prompt_tv);
        tvNumber = view.findViewById(R.id.tv_number);
        showControl = view.findViewById(R.id.showcontrol);
        matchedFeedback = view.findViewById(R.id.matched_feedback);
        view.findViewById(R.id.btn_no).setOnClickListener(this);
        view.findViewById(R.id.btn_yes).setOnClickListener(this);
        view.findViewById(R.id.feedback).setOnClickListener(this);
        view.findViewById(R.id.matched_again).setOnClickListener(this);
    }

    private void initData(){
        brandResult = (Results) getActivity().getIntent().getSerializableExtra("brandResult");
        typeId= Integer.parseInt(YKanDataUtils.getKeyStrValue(getContext(), "device_type"));
    }

    @Override
    public void onResume() {
        super.onResume();
        checkConnected();
        // Set on every resume so the flag is back on after returning from another screen;
        // onDestroy clears it.
        CtrlContants.IS_MATCH=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CtrlContants.IS_MATCH=false;
    }

    /**
     * Acts only once a candidate has been shown and its driver is a WiFi driver with connection
     * status 0. It then registers a load callback: when a non-empty device list arrives, the first
     * device's MAC becomes the driver's custom object and the status becomes 1.
     */
    private void checkConnected(){
        if (currRemoteControl!=null){
            final Devices devices = DeviceDriverManager.instanceDriverManager(getActivity()).getCurrDeviceDriver(currRemoteControl);
            if (devices!=null){
                if (devices instanceof DriverWifi) {
                    if (devices.getConnStatus()==0){
                        WifiConfigManager.instanceWifiConfigManager().setLoadDeviceCallBack(new WifiConfigManager.LoadDeviceCallBack() {
                            @Override
                            public void loadCallBack(GizWifiErrorCode result, List<GizWifiDevice> list) {
                                if (list!=null&&list.size()>0){
                                    DriverWifi curr=(DriverWifi)devices;
                                    if (curr!=null){
                                        curr.setCustObj(list.get(0).getMacAddress());
                                        curr.setConnStatus(1);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Message DOWNLOAD_START creates the progress helper on demand, DOWNLOAD_FNAME carries brand
     * info, DOWNLOAD_CTRL carries a downloaded candidate, and DOWNLOAD_EXCEPTION ends progress.
     */
    private Handler handler = new Handler() {
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case OSMCtrlRequestParams.DOWNLOAD_START:
                    if (dialogUtils==null){
                        dialogUtils=new ProgressDialogUtils(getActivity());
                    }
                    dialogUtils.sendMessage(1);
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_FNAME:
                    // Both checks stop processing once the fragment is detached or its activity is
                    // closing, before the progress helper or views are touched.
                    if (getActivity() == null) return;
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    // Closes the progress shown by DOWNLOAD_START before the candidate list is
                    // replaced with the one carried in the message.
                    dialogUtils.sendMessage(-1);
                    BrandnameRemoteControl infoById = (BrandnameRemoteControl) msg.obj;
                    controls = infoById.getResults();
                    osmManager=new OSMManager(controls);
                    // Starts the download of the first candidate on its own thread. Execution
                    // then continues into case DOWNLOAD_DETAILS and returns, so nothing after the switch runs for
                    // this message.
                    new OSMDownloadThread(getActivity(), handler, controls.get(0)).start();
                case OSMCtrlRequestParams.DOWNLOAD_DETAILS:
                case OSMCtrlRequestParams.DOWNLOAD_MODELPARAMS:
                    return;
                // msg.obj is the downloaded RemoteControl; msg is final so the posted Runnable can
                // read it after handleMessage returns.
                case OSMCtrlRequestParams.DOWNLOAD_CTRL:
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RemoteControl remoteControl = (RemoteControl) msg.obj;
                                initNormal(remoteControl);
                                dialogUtils.sendMessage(-1);
                            }
                        });
                    }
                    break;
                case OSMCtrlRequestParams.DOWNLOAD_EXCEPTION:
                    // A failed download only closes the progress; the previous candidate stays on
                    // screen.
                    dialogUtils.sendMessage(-1);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * The first candidate creates the adapter over the shared one-item list; later candidates go
     * to the existing adapter's setData, and setRemoteControls has already placed them in that
     * list.
     */
    private void initNormal(RemoteControl remoteControl) {
        setRemoteControls(remoteControl);
        if (mControlFragmentPagerAdapter==null){
            mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(getActivity(), getChildFragmentManager(), mRemoteControlDevices);
            mViewPager.setAdapter(mControlFragmentPagerAdapter);
        }else {
            mControlFragmentPagerAdapter.setData(remoteControl);
        }
        showControl.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the candidate for trial use: its rcId becomes "temp" and its connection type comes
     * from the stored "device_connect_type". Its address comes from "conn_device_addr" for "wifi"
     * or "conn_device_addr_BLE" for "btfour", and stays as downloaded for any other type. The list
     * is cleared, so it always holds just this candidate. The counter shows clickNumber over the
     * list size, e.g. "2/5".
     */
    public void setRemoteControls(RemoteControl remoteControls){
        if(mRemoteControlDevices == null){
            mRemoteControlDevices = new ArrayList<RemoteControl>(){};
        }
        currRemoteControl=remoteControls;
        currRemoteControl.setRcId("temp");
        currRemoteControl.setConnType(YKanDataUtils.getKeyStrValue(getActivity(), "device_connect_type"));
        if ("wifi".equals(currRemoteControl.getConnType())){
            currRemoteControl.setDeviceAddr(YKanDataUtils.getKeyStrValue(getActivity(), "conn_device_addr"));
        }else if ("btfour".equals(currRemoteControl.getConnType())){
            currRemoteControl.setDeviceAddr(YKanDataUtils.getKeyStrValue(getActivity(), "conn_device_addr_BLE"));
        }
        mRemoteControlDevices.clear();
        mRemoteControlDevices.add(currRemoteControl);
        tvNumber.setText(clickNumber+"/"+controls.size());
        promptTv.setText(remoteControls.getRcName()+remoteControls.getRcModel()+"\n"+getString(R.string.match_t));
    }

    /**
     * Each entry of the yk_ctrl_type array is read as "key,name", and the name of the first entry
     * that starts with type is returned. An entry "7,Fan" would give "Fan" for type "7"; since
     * this is a prefix match, type "1" would also match an entry starting "12,". Returns "" when
     * nothing matches.
     */
    public String getTypeName(String type){
        List<String> typeList = Arrays.asList(getResources().getStringArray(ResourceManager.getIdByName(getActivity(),ResourceManager.array, "yk_ctrl_type")));
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).startsWith(String.valueOf(type))) {
                Logger.e(TAG,"type:"+typeList.get(i).split(",")[1]);
                return typeList.get(i).split(",")[1];
            }
        }
        return "";
    }

    @Override
    public Handler getHandler() {
        // Builds a new BluetoothControlHandler on every call rather than reusing one.
        return new BluetoothControlHandler(getActivity());
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_no:
                // The next candidate is chosen and downloaded off the UI thread; only the panel
                // swap is posted back to it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // controls stays null until setData or message DOWNLOAD_FNAME assigns it, so clicks
                        // before then do nothing.
                        if (controls==null) return;
                        RemoteControl control=null;
                        if (controls.size()>clickNumber){
                            control=controls.get(clickNumber);
                        }
                        // Incremented even when no candidate is left, so later no clicks keep
                        // finding nothing and keep showing the feedback panel.
                        clickNumber++;
                        // control stays null once clickNumber reaches the list size, which means
                        // every candidate has been rejected.
                        if (Utility.isEmpty(control)){
                            if (getActivity()!=null&&!getActivity().isFinishing()){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showControl.setVisibility(View.INVISIBLE);
                                        matchedFeedback.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            return;
                        }
                        // Runs the download on this background thread; the candidate arrives in
                        // handler as DOWNLOAD_CTRL and replaces the shown one.
                        new OSMDownloadThread(getActivity(), handler, control).run();
                    }
                }).start();

                break;
            case R.id.btn_yes:
                // Progress is shown before the save starts; exit or finish then ends the activity,
                // so this click does not dismiss it.
                if (dialogUtils==null){
                    dialogUtils=new ProgressDialogUtils(getActivity());
                }
                dialogUtils.showDlg();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (currRemoteControl != null) {
                            // Before saving, both the device address and the IR device id are
                            // replaced with Contants.MAC, overriding the address set in
                            // setRemoteControls.
                            currRemoteControl.setDeviceAddr(Contants.MAC);
                            currRemoteControl.setIr_device_id(Contants.MAC);
                            RemoteControlUtil.saveCtrlDataToDB(getActivity(), currRemoteControl);
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no candidate shown yet, confirming just closes the activity
                                // without saving anything.
                                if(currRemoteControl != null){
                                    exit(currRemoteControl);
                                }else{
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }).start();

                break;
            case R.id.feedback:
                Utility.openQQClient(getActivity(), HelpRequestUrl.FEEDBACK, true);
                break;
            case R.id.matched_again:
                // Only a NewMatchOriActivity host is notified; with any other host this button
                // does nothing.
                if (getActivity()!=null&&getActivity() instanceof NewMatchOriActivity){
                  ((NewMatchOriActivity) getActivity()).setDismissOsm2(false);
                }
                break;
        }
    }

    @Override
    public TextView getpromptTv() {
        return promptTv;
    }

    /**
     * Passes the state to the ControlFragment on the current page. The adapter must already exist,
     * so this needs at least one candidate to have been shown.
     */
    public void saveStatus(RemoteControl control){
        Fragment item=mControlFragmentPagerAdapter.getItem(mViewPager.getCurrentItem());
        if (item instanceof ControlFragment){
            ((ControlFragment) item).saveStatus(control);
        }
    }

    @Override
    public void clickCallBack(Object data) {

    }

    @Override
    public int getFragmentStatus() {
        return 4;
    }

    @Override
    public void callBack(String str) {
        YKanDataUtils.setKeyValue(getActivity(),"device_name", str);
        // Stores the entered name, then submits osmManager's match result for this brand and type.
        // osmManager exists only after setData or message DOWNLOAD_FNAME has run.
        OSMCtrlRequestParams requestParams=new OSMCtrlRequestParams(OSMCtrlRequestParams.DOWNLOAD_DETAILS,typeId,brandResult,osmManager.getMatchResult(),
                null);
        // The reply reaches handler, where DOWNLOAD_DETAILS returns without further action.
        new OSMDownloadThread(getActivity(), handler,requestParams).start();
    }

    @Override
    public View getView(int id) {
        return null;
    }

    @Override
    public boolean getAirDeviceChange() {
        return false;
    }

    @Override
    public void setAirDeviceChange(boolean isChange) {

    }

    @Override
    public void setControlUtil(ControlUtil mControlUtil) {}

    /**
     * Records the match for upload with the candidate's server id and the brand's bid, and stores
     * the candidate's rcId as the device id. For RcSBType "1" with Contants.IS_PROVIDER_2 set, it
     * also updates using the stored provider object. It then closes the other control activities.
     * When Contants.isZh holds, RcSBType "1" without that flag opens AddChannelTabActivity, and
     * every other case opens SetRoomNameActivity in create mode. The host activity is finished in
     * every case.
     */
    private void exit(RemoteControl currRemoteControl) {
        UpLoadModel uploadModel = LitePalUtils.getUploadModel(currRemoteControl);
        uploadModel.setRc_id(currRemoteControl.getServerId());
        uploadModel.setBid(brandResult.getBid());
        uploadModel.save();
        YKanDataUtils.stroedeviceId(currRemoteControl.getRcId(), getContext());
        if ("1".equals(currRemoteControl.getRcSBType())&&Contants.IS_PROVIDER_2) {
            updateRemoteControl(YKanDataUtils.getProviderObj(getActivity()));
        }
        SysActivityManager.getScreenManager().popAllCtrActivity();
        if (Contants.isZh(getActivity()) && getActivity() != null) {
            if ("1".equals(currRemoteControl.getRcSBType())&&!Contants.IS_PROVIDER_2){
                Intent intent=new Intent(getActivity(), AddChannelTabActivity.class);
                intent.putExtra("TOPTAB", "gps");
                intent.putExtra("isCreate",true);
                intent.putExtra(Contants.SHOW_NAME,currRemoteControl);
                DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, getActivity());
                getActivity().startActivity(intent);
            }else {
                Intent roomName = new Intent(getActivity(), SetRoomNameActivity.class);
                roomName.putExtra(Contants.SHOW_NAME,currRemoteControl);
                roomName.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                startActivity(roomName);
            }
        }
        getActivity().finish();
    }

}
