/*
 * Lets the user pick a device brand from a list loaded for the current device type, then moves on
 * to the next setup screen. initView reads the device type from stored key values, resolves its
 * display name for the title and starts FnamesThread. That thread fetches the brands off the UI
 * thread and posts the result, an empty result or a network failure to mHandler, which fills the
 * list, shows a re-download dialog or a toast, and closes the loading dialog. The re-download
 * dialog calls recallBack to start a fresh loading thread. A list click either updates and saves a
 * DIY remote control, or picks the next screen from an RF flag and the brand's bid. qrHandler and
 * bigAppleDownloadCode step through a list of rids and publish one download message per step over
 * the WAN manager.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.Main8Activity;
import com.common.RotationActivity;
import com.common.Utility;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.dorlavex.yaokansdk.model.YkDevice;
import com.zalsatec.ykds.ctrl.adapter.FnameAdapter;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.driver.transfer.AbstractDeviceData;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.BigAppleTreaty;
import com.zalsatec.ykds.ctrl.model.Brandname;
import com.zalsatec.ykds.ctrl.model.QrRcResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;
import com.zalsatec.ykds.ctrl.model.UpLoadModel;
import com.zalsatec.ykds.ctrl.receiver.CheckConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.ui.view.ReDownloadDialog;
import com.zalsatec.ykds.ctrl.ui.widget.sort.SideBar;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Arrays;
import java.util.List;

/**
 * select brand
 */
public class SelectFnameActivity extends RotationActivity implements View.OnClickListener, ReDownloadDialog.ReDownloadDialogCallBack {

    /**
     * Rows in this list line up with fnames, so the click handler uses the clicked position
     * directly as an index into fnames.
     */
    private ListView fnamesLv;

    private SideBar sideBar;// selecter
    private TextView topCenter;// title
    private ImageView ivIndicatorLight;// light
    private CheckConnBroadcastReceiver mConnBroadcastReceiver;
    private Button helpBtn;
    private ProgressDialogUtils mDialog;// popup
    private AbstractDeviceData deviceData;
    private FnameAdapter mFnameAdapter;

    private ReDownloadDialog mReDownloadDialog;
    private List<Results> fnames;

    /**
     * Tag used for every log line in this activity.
     */
    private String TAG = SelectFnameActivity.class.getName();
    /**
     * The default is replaced in initView by the stored "device_type" value. FnamesThread parses
     * it as an int, and a value that fails to parse ends in FNAME_EMPTY.
     */
    private String deviceType = "2";
    /**
     * Name of a string resource used in the title. It stays "tv" unless getTypeName finds a
     * matching entry.
     */
    private String type = "tv";
    /**
     * Current loading thread; recallBack replaces it with a new one on each retry.
     */
    private FnamesThread mFnamesThread;

    /**
     * Used by the background brand-match runnable in the click handler.
     */
    YkanIRInterfaceImpl ykanIRInterface = new YkanIRInterfaceImpl();

    /**
     * Message codes for mHandler, all posted by FnamesThread.
     */
    private final int DOWNLOAD_ALL_FNAME = 1;

    private final int FNAME_EMPTY = 2;

    private final int NETNOTWORK = 3;
    /**
     * Read from the "diy" intent extra; it switches both the click handler and onBackPressed onto
     * the DIY path.
     */
    private boolean isDiy = false;
    /**
     * Supplies the mac, did, tid, rid list and current position that qrHandler and
     * bigAppleDownloadCode read.
     */
    QrRcResult qrRcResult;// QR information

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen so that popAllCtrActivity in qrHandler can close it together with
        // the other control screens.
        SysActivityManager.getScreenManager().pushCtrActivity(this);
        setContentView(R.layout.yk_ctrl_act_select_fname);
        if (Contants.IS_MR) {
            View mLlFName = findViewById(R.id.ll_f_name);
            hideNavigationBar(this, mLlFName);
        }
        // initView must run before setListener, because setListener uses helpBtn and fnamesLv,
        // which initView assigns.
        initView();
        setListener();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        isDiy = getIntent().getBooleanExtra("diy", false);
        // Views are looked up by resource name through ResourceManager rather than by generated
        // ids.
        ivIndicatorLight = (ImageView) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "iv_indicatorLight"));
        // Sets the indicator light from the current connection state before any broadcast arrives.
        RemoteControlUtil.setConnState(this,ivIndicatorLight);
        topCenter = (TextView) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "top_center"));
        helpBtn = (Button) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id,
                "top_right"));
        if(Utility.isBusinessVersion(this)){
            helpBtn.setVisibility(View.GONE);
        }
        fnamesLv = (ListView) findViewById(ResourceManager.getIdByName(getApplicationContext(), ResourceManager.id,
                "fname_list"));

        sideBar = (SideBar) findViewById(ResourceManager.getIdByName(getApplicationContext(),
                ResourceManager.id, "sidrbar"));

        // Register to receive status notice, headset plug in and out
        mConnBroadcastReceiver = new CheckConnBroadcastReceiver(ivIndicatorLight);
        // The receiver updates ivIndicatorLight on headset and wifi state actions; onDestroy
        // unregisters it.
        IntentFilter cfilter = new IntentFilter();
        cfilter.addAction("com.zalsatec.ykds.headset_plug");
        cfilter.addAction("com.pelvilix.live.wifi_connect_state");
        registerReceiver(mConnBroadcastReceiver, cfilter);

        // The loading dialog opens here. Every outcome handled in mHandler sends -1 to it.
        mDialog = new ProgressDialogUtils(SelectFnameActivity.this, getString(ResourceManager.getIdByName(
                getApplicationContext(), ResourceManager.string, "data_loading")));
        mDialog.sendMessage(1);

        // Must be read before getTypeName and FnamesThread, because both use deviceType.
        deviceType = YKanDataUtils.getKeyStrValue(SelectFnameActivity.this, "device_type");
        // This is the only assignment of deviceData, so the network check in FnamesThread applies
        // on every load.
        deviceData = new CalvirioDeviceData(this);

        // getTypeName sets type, which the title below needs.
        getTypeName();
        try {
            String text = getString(R.string.selected_brand);
            // Looks up the string resource named by type and puts it in place of "%S" in the
            // selected_brand text. A failed lookup is only logged and leaves the title as it was.
            String typeName = getResources().getString(
                    ResourceManager.getIdByName(getApplicationContext(),
                            ResourceManager.string, type));
            topCenter.setText(text.replace("%S", typeName));
        } catch (Exception e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }

        // The dialog calls recallBack on this activity when the user asks to download again.
        mReDownloadDialog = new ReDownloadDialog(this);
        mReDownloadDialog.setBackDialog(this);

        mFnamesThread = new FnamesThread();
        mFnamesThread.start();

        // Broadcasts a connected state (connStatus 1, checked true) on the same wifi action that
        // the receiver registered above listens for.
        Intent connStateIntent = new Intent("com.pelvilix.live.wifi_connect_state");
        connStateIntent.putExtra("connStatus", 1);
        connStateIntent.putExtra("checked", true);
        sendBroadcast(connStateIntent);
    }

    /**
     * Jump to the first brand of the touched letter
     */
    private void setOnTouch() {
        // Called only after dealwithBrandname has created mFnameAdapter, which this listener
        // depends on.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                char selectLetter = s.charAt(0);
                int position = mFnameAdapter.getPositionForSection(selectLetter);
                // getPositionForSection returns -1 when no brand starts with the touched letter;
                // the list then stays where it is.
                if (position != -1) {
                    fnamesLv.setSelection(position);
                }
            }
        });
    }

    /**
     * Resolve the type name of the current device type
     */
    private void getTypeName() {
        // Each entry is comma-separated, with the device type first and the type name second. For
        // example, with deviceType "2" an entry "2,tv" sets type to "tv". The first entry that
        // starts with deviceType wins, so "1" would also match an entry beginning with "10".
        List<String> typeList = Arrays.asList(getResources().getStringArray(
                ResourceManager.getIdByName(getApplicationContext(), ResourceManager.array, "yk_ctrl_type")));
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).startsWith(deviceType)) {
                type = typeList.get(i).split(",")[1];
                break;
            }
        }
    }

    /**
     * Event listeners
     */
    private void setListener() {
        helpBtn.setOnClickListener(this);
        fnamesLv.setOnItemClickListener(mFnameClickListener);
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

    @Override
    public void onClick(View v) {
        // The help button opens the help page for this step in a web view.
        if (v.getId() == R.id.top_right) {
            UiUtility.forwardWebViewAct(this, getResources()
                    .getString(R.string.help), HelpRequestUrl.HELP_SELECTED_FNAME);
        }
    }

    /**
     * click list
     */

    private AdapterView.OnItemClickListener mFnameClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int id, long rowId) {
           // The third parameter is the list position, used as the index into fnames. In DIY mode
           // the remote control passed in the intent takes on the chosen brand, is saved, and is
           // handed to StudyActivity.
           if(isDiy){
               final RemoteControl remoteControl = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
               Intent intent = new Intent();
               intent.setClass(SelectFnameActivity.this, StudyActivity.class);
               intent.putExtra("btfour", getIntent().getBooleanExtra("btfour", false));
               intent.putExtra("diy", true);
               intent.putExtra("bid", fnames.get(id).getBid());
               UpLoadModel mUploadModel = LitePalUtils.getUploadModel(remoteControl);
               // An upload model that already has a nonzero bid keeps it. The remote control then
               // takes the model's bid, which can differ from the "bid" extra put on the intent
               // above.
               if (mUploadModel.getBid() == 0) {
                   mUploadModel.setBid(fnames.get(id).getBid());
               }
               BusinessRemoteControl remoteControlBusiness = new BusinessRemoteControl(SelectFnameActivity.this);
               remoteControl.setBid(mUploadModel.getBid());
               remoteControl.setRcSBType(YKanDataUtils.getKeyStrValue(SelectFnameActivity.this, "device_type"));
               remoteControl.setRcModel(fnames.get(id).getName());
               remoteControl.setRcName(remoteControl.getRcName());
               // Removes every "@", then keeps the text before the first space. For example,
               // "@Acme TV" becomes "Acme". If the name starts with a space the result is empty,
               // and the Chinese name is left unchanged.
               String[] nameChArr = (fnames.get(id).getName().replaceAll("@", "")).split(" ");
               String nameCh = nameChArr[0];
               if (!TextUtils.isEmpty(nameCh))
                   remoteControl.setRcNameCH(nameCh);
               if (getIntent().getBooleanExtra("btfour", false)) {
                   remoteControl.setConnType("btfour");
               }
               // Both the remote control and the upload model are saved before StudyActivity
               // starts.
               remoteControlBusiness.updateRemoteControlByID(remoteControl);
               mUploadModel.save();
               intent.putExtra("mRemoteControl", remoteControl);
               startActivity(intent);
               // Closes the DIY type screen as well as this one, so going back from StudyActivity
               // skips both selection steps.
               AppManager.getAppManager().finishActivity(DIYDeviceTypeActivity.class);
               finish();
           }else{
               // Stores the selected brand name under "device_type_name2".
               YKanDataUtils.setKeyValue(SelectFnameActivity.this, "device_type_name2", fnames.get(id).getName());
               final Results brandResult = fnames.get(id);
               // This local copy comes from the intent extra, not from the field, and is turned
               // into an Integer for the tid extras below.
               final String deviceType = getIntent().getStringExtra("device_type");
               //sub streamline
               if (getIntent().getBooleanExtra("isRf", false) || brandResult.getName().contains("\u901a\u7528") || brandResult.getBid() == 3066 || brandResult.getBid() == 3168 || brandResult.getBid() == 3067 || brandResult
                       .getBid() == 3145) {
                   // Bids 4055 to 4057 go to RoadListActivity. Bid 4067 goes to
                   // SelectGfskModeActivity with road 1.
                   if (brandResult.getBid() == 4055 || brandResult.getBid() == 4056 || brandResult.getBid() == 4057) {
                       Intent intent = new Intent(SelectFnameActivity.this, RoadListActivity.class);
                       intent.putExtra("tid", Integer.valueOf(deviceType));
                       intent.putExtra("bid", brandResult.getBid());
                       startActivity(intent);
                   } else if (brandResult.getBid() == 4067) {
                       Intent intent = new Intent(SelectFnameActivity.this, SelectGfskModeActivity.class);
                       intent.putExtra("road", 1);
                       intent.putExtra("tid", Integer.valueOf(deviceType));
                       intent.putExtra("bid", brandResult.getBid());
                       startActivity(intent);
                   } else {
                       // Any other brand on the short path is matched in the background with
                       // Contants.MAC, Contants.TID and the brand's bid, while the loading dialog
                       // is shown.
                       Contants.curBName = brandResult.getName();
                       mDialog.showDlg();
                       Runnable r = new Runnable() {

                           @Override
                           public void run() {
                               RemoteControl baseR = ykanIRInterface.getRemoteMatched(SelectFnameActivity.this, Contants.MAC, Contants.TID,
                                       brandResult.getBid());
                               // Continues only when the match returns a remote with a non-empty
                               // rcId. It then closes the earlier setup screens, reloads the
                               // stored remote by that rcId, and opens StudyActivity.
                               if (baseR != null && !TextUtils.isEmpty(baseR.getRcId())) {
                                   SelectFnameActivity.this.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           AppManager.getAppManager().finishActivities(DriverActivity.class,
                                                   WifiDeviceListActivity.class, SelectDeviceTypeActivity.class);
                                           Intent intent = new Intent();
                                           intent.setClass(SelectFnameActivity.this, StudyActivity.class);
                                           BusinessRemoteControl control = new BusinessRemoteControl(SelectFnameActivity
                                                   .this);
                                           RemoteControl remoteControl = control.getRemoteControl(baseR.getRcId());
                                           intent.putExtra("mRemoteControl", remoteControl);
                                           intent.putExtra("isFrom433", true);
                                           intent.putExtra("isSetRoom", true);
                                           intent.putExtra("isBig", getIntent().getBooleanExtra("isBig", false));
                                           startActivity(intent);
                                           finish();
                                       }
                                   });
                               }
                               // Posted whether or not a match was found, so the dialog also
                               // closes when matching fails.
                               SelectFnameActivity.this.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       mDialog.dismissDlg();
                                   }
                               });

                           }

                       };
                       new Thread(r).start();
                   }
               } else {
                   // On this path the activity stays open, so the user can come back and pick
                   // another brand.
                   Intent intent = new Intent(SelectFnameActivity.this, NewMatchActivity.class);
                   intent.putExtra("isBig", getIntent().getBooleanExtra("isBig", false));
                   intent.putExtra("driverType", getIntent().getIntExtra("driverType", -1));
                   intent.putExtra("brandResult", brandResult);
                   intent.putExtra("btfour", getIntent().getBooleanExtra("btfour", false));
                   intent.putExtra("bid", brandResult.getBid());
                   startActivity(intent);
               }
           }
        }
    };

    /**
     * Posts the dismissal to the UI thread, so it can be called from any thread.
     */
    private void dismiss() {
        if (mDialog != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.dismissDlg();
                }
            });
        }
    }

    Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Marks the control list as updated, opens Main8Activity for the device's mac and
                // did with refresh set, and closes every registered control screen.
                case 0://Complete download

                    YKanDataUtils.saveCtrlListUpdate(SelectFnameActivity.this, true);
                    // Refresh control buttons
                    Intent intent = new Intent(SelectFnameActivity.this, Main8Activity.class);
                    intent.putExtra("mac", qrRcResult.getMac());
                    intent.putExtra("did", qrRcResult.getDid());
                    intent.putExtra("online", true);
                    intent.putExtra("refresh", true);
                    startActivity(intent);
                    SysActivityManager.getScreenManager().popAllCtrActivity();
                    break;
                case 1:
                    // Handles one rid per message. While position is below the rid count, the
                    // download for that rid is published. For example, with 3 rids, position 3
                    // closes the dialog and posts message 0 to finish.
                    if (qrRcResult.getPosition() < qrRcResult.getData().getRids().size()) {
                        QrRcResult.DataBean.RidsBean ridsBean = qrRcResult.getData().getRids().get(qrRcResult.getPosition());
                        bigAppleDownloadCode(ridsBean.getRid(), qrRcResult.getData().getTid() + "");
                    } else {
                        dismiss();
                        qrHandler.sendEmptyMessage(0);
                    }
                    break;
            }
        }
    };


    /**
     * Does nothing if no WAN device is known for the mac. Otherwise it publishes the download code
     * built from rid and type to the topic "down/" followed by the device's did.
     */
    protected void bigAppleDownloadCode(String rid, String tid) {
        YkDevice ykDevice = WANManager.instanceWANManager().getWanDevicesByMac(qrRcResult.getMac());
        if (ykDevice != null) {
            BigAppleTreaty treaty = new BigAppleTreaty();
            treaty.setRid(rid);
            treaty.setType(tid);
            WANManager.instanceWANManager().publishMessage("down/" + ykDevice.getDid(), treaty.getDownloadCode());
        }
    }

    /**
     * handle
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Fills the list before closing the loading dialog.
                case DOWNLOAD_ALL_FNAME:
                    Brandname brandname = (Brandname) msg.obj;
                    dealwithBrandname(brandname);
                    mDialog.sendMessage(-1);
                    break;
                case FNAME_EMPTY:
                    // Skipped while the activity is finishing, so the dialog is not shown on a
                    // screen that is closing.
                    if (!isFinishing()) {
                        mDialog.sendMessage(-1);
                        mReDownloadDialog.show();
                    }
                    break;
                case NETNOTWORK:
                    // Only a toast is shown on a network failure; no retry dialog is offered.
                    mDialog.sendMessage(-1);
                    Toast.makeText(SelectFnameActivity.this, R.string.newwork_is_ok, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public void clickLeft(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // In DIY mode, backing out deletes the remote control handed in, as long as it has an
        // rcId.
        if(isDiy){
            final RemoteControl remoteControl = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
            if(remoteControl!=null &&!TextUtils.isEmpty(remoteControl.getRcId())){
               deleteRemoteCtrl(remoteControl,remoteControl.getRcId());
            }
        }
        super.onBackPressed();
    }

    /**
     * Deal with returned data
     */
    private void dealwithBrandname(Brandname brandname) {
        // Setting the adapter before setOnTouch gives the side bar listener an adapter to search.
        if (!Utility.isEmpty(brandname) && !Utility.isEmpty(brandname.getResults())) {
            fnames = brandname.getResults();
            mFnameAdapter = new FnameAdapter(this, fnames);
            fnamesLv.setAdapter(mFnameAdapter);
            setOnTouch();
        } else {
            UiUtility.showToast(this, ResourceManager.getIdByName(getApplicationContext(), ResourceManager.string, "app_data_empty"));
            deviceData.brc.getResults().clear();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initView.
        unregisterReceiver(mConnBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void recallBack() {
        // Each retry starts a new FnamesThread and replaces the stored reference to it.
        mHandler.removeCallbacks(mFnamesThread);
        mFnamesThread = new FnamesThread();
        mFnamesThread.start();
    }

    /**
     * Loading thread
     */
    class FnamesThread extends Thread {

        @Override
        public void run() {
            // Only the Calvirio data source needs the network. Without it the load stops and only a
            // toast is shown, with no re-download dialog.
            if (deviceData instanceof CalvirioDeviceData && !Utility.isNetworkAvailable(SelectFnameActivity.this)) {
                mHandler.sendEmptyMessage(NETNOTWORK);
                return;
            }
            try {
                // A non-numeric device type throws here, and the catch below turns that into
                // FNAME_EMPTY, so the re-download dialog is offered.
                int deviceTypeInt = Integer.parseInt(deviceType);
                // Runs on this worker thread. The result reaches the views only through mHandler,
                // which handles it on the UI thread.
                Brandname brandname = deviceData.getDeviceBrands(deviceTypeInt);
                Logger.e(TAG, "brandname:" + brandname);
                if (!Utility.isEmpty(brandname) && !Utility.isEmpty(brandname.getResults())) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWNLOAD_ALL_FNAME;
                    msg.obj = brandname;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(FNAME_EMPTY);
                }
            } catch (Exception e) {
                Logger.e(TAG, "error:" + e.getMessage());
                mHandler.sendEmptyMessage(FNAME_EMPTY);
            }

        }

    }

}
