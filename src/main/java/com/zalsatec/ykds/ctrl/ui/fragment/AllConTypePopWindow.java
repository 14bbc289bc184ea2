/*
 * Shows a pop-up grid of connection types for a remote control and acts on the one the user picks.
 * The constructor sizes the window and calls init, which loads a filtered type list into a
 * DriverAdpater. It also starts a timer that polls the headset alert setting and swaps the list
 * between two filters of getAllConType on the UI thread. mAllConType is shared by the timer
 * thread, the item click handler and the buy button. showAtLocation and dismiss keep an open flag
 * in CtrlDataUtils in step with the window, and dismissing cancels the timer.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.DriverAdpater;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DriverAudio;
import com.zalsatec.ykds.ctrl.driver.DriverAudioTwo;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.receiver.HeadsetPlugReceiver;
import com.zalsatec.ykds.ctrl.receiver.ReceiverContants;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Timer;
import java.util.TimerTask;

public class AllConTypePopWindow extends PopupWindow implements View.OnClickListener {
	private TextView topCenter;
    private GridView listdriver;
    private Button buyBtn;
    private Activity mActivity;
    private DriverAdpater driverAdpater;
    /**
     * Screen width in pixels, read once in the constructor and reused in init to size the grid.
     */
    private int w;
    private RemoteControl remoteControl;
    private LayoutInflater inflater;
    /**
     * Created in init and cancelled either by the task itself or by the dismiss listener.
     */
    Timer timer;
    /**
     * Current filtered list, replaced from the timer thread and read by the click handlers, so
     * item positions follow the latest swap.
     */
    private AllConType mAllConType;
    boolean isOpen = false;
    public AllConTypePopWindow(Activity mActivity,RemoteControl mControl) {
        super(mActivity);
        this.mActivity = mActivity;
        this.remoteControl = mControl;
        inflater = LayoutInflater.from(mActivity);
        View mMenuView = inflater.inflate(R.layout.yk_ctrl_pop_all_driver,
                null);
        w = mActivity.getResources().getDisplayMetrics().widthPixels;
        this.setContentView(mMenuView);
        // Leaves a 20 dp margin off the screen width, while the height is a fixed 400 dp.
        this.setWidth(w - Utility.dip2px(mActivity, 20));
        this.setHeight(Utility.dip2px(mActivity, 400));
        this.setFocusable(true);
        this.setBackgroundDrawable(mActivity.getResources().getDrawable(
                R.drawable.trans));
        this.setOutsideTouchable(true);
        init(mMenuView);
    }

    public void setTitle(String title) {
        // An empty title is ignored and the current text stays.
        if (!Utility.isEmpty(topCenter) && !Utility.isEmpty(title)) {
            topCenter.setText(title);
        }
    }

    public void init(View mMenuView) {
        topCenter = (TextView) mMenuView.findViewById(R.id.driver_top);
        topCenter.setTextColor(mActivity.getResources().getColor(R.color.black));
        listdriver = (GridView) mMenuView.findViewById(R.id.listdriver);
        
        // Gives the grid the full screen width and a height of two thirds of it, placed below the
        // title: for example w = 1080 gives 1080 * 320 / 480 = 720 px.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, (int)(w*320.0/480));
        layoutParams.addRule(RelativeLayout.BELOW, R.id.driver_top);
        listdriver.setLayoutParams(layoutParams);

        topCenter.setText(mActivity.getResources().getString(
                R.string.select_solution));
        buyBtn = (Button) mMenuView.findViewById(R.id.buy);
        // The buy button is hidden whenever Utility.isGoogle reports true for this activity.
        if (Utility.isGoogle(mActivity)) {
            buyBtn.setVisibility(View.GONE);
        }
        // Starts with the one-slot filter, which leaves out the drive 0 type; getAllConType looks
        // only at the array length, not its values.
        mAllConType = getAllConType(new int[]{0});
        driverAdpater = new DriverAdpater(mActivity, mAllConType.getResult(),
                -4);
        listdriver.setAdapter(driverAdpater);
        setListener();
        // The setting is read once here, but the timer below re-reads it itself on every tick.
        isOpen = CtrlDataUtils.getAlertHeadsetDialog(mActivity);
        // Polls the headset alert setting and refreshes the list when it changes
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (CtrlDataUtils.getAlertHeadsetDialog(mActivity)) {
                        // The list size shows which filter is in place: a size of 3 is taken as
                        // the drive-0-only filter, so the reload to the two-slot filter runs once
                        // per change of the setting rather than on every tick.
                        if(mAllConType.getResult().size() == 3) {
                            mAllConType = getAllConType(new int[]{0,3});
                            // Adapter changes are posted to the UI thread, while mAllConType
                            // itself has already been replaced on the timer thread.
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    driverAdpater.clear();
                                    driverAdpater.addAll(mAllConType.getResult());
                                    driverAdpater.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        // A size of 2 is taken as the two-slot filter, and switching back brings
                        // the drive 3 type back into the grid.
                        if(mAllConType.getResult().size() == 2){
                            mAllConType = getAllConType(new int[]{0});
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    driverAdpater.clear();
                                    driverAdpater.addAll(mAllConType.getResult());
                                    driverAdpater.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }else {
                    // Stops polling once the activity is finishing or there is none to read the setting from.
                    if(timer != null){
                        timer.cancel();
                        timer.purge();
                    }
                }
            }
        }, 0, 300);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Dismissing stops the timer while the activity is still running.
                if(timer != null){
                    timer.cancel();
                    timer.purge();
                }
            }
        });
    }

    // Removes the drive 0 type, and also the drive 3 type when two types are given
    public AllConType getAllConType(int[] allType){
        AllConTypeUtil util = new AllConTypeUtil(mActivity);
        // One slot per filter: slot 0 for the drive 0 type and slot 1 for drive 3, and a slot
        // stays null when no entry matches.
        AllConType.Contype[] notDialog = new AllConType.Contype[allType.length];
        AllConType allConType = util.initAllConType();
        // This local only means a two-slot array was passed, and it hides the field of the same
        // name.
        boolean isOpen = allType.length == 2;
        if (!Utility.isEmpty(allConType)) {
            int size = allConType.getResult().size();
            for (int i = 0; i < size; i++) {
                if (allConType.getResult().get(i).getDrive() == 0){
                    // If several entries share drive 0 or drive 3, only the last one found is
                    // stored and removed.
                    notDialog[0] = allConType.getResult().get(i);
                } else if (allConType.getResult().get(i).getDrive() == 3 && isOpen){
                    notDialog[1] = allConType.getResult().get(i);
                }
            }
        }
        if(!Utility.isEmpty(notDialog)){
            for(int i = 0;i < notDialog.length; ++i) {
                AllConType.Contype item = notDialog[i];
                // List.remove(Object) drops one element equal to each stored item: for example,
                // {0,3} on a list of drives 0 to 4 leaves drives 1, 2 and 4.
                allConType.getResult().remove(item);
            }
        }
        return allConType;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Any exception from showing, the flag or the permission helper is swallowed, and because
        // the flag is set after super.showAtLocation, a failed show leaves it unset.
        try {
            super.showAtLocation(parent, gravity, x, y);
            CtrlDataUtils.setIsOpen(mActivity,true);
            Utility.sdcPermissionsPermissions(mActivity);
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        // Clears the open flag before the window goes away, and the dismiss listener then stops
        // the timer.
        CtrlDataUtils.setIsOpen(mActivity, false);
        super.dismiss();
    }

    public void setListener() {
        buyBtn.setOnClickListener(this);
        listdriver.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The type is taken from mAllConType, which must hold the same items as the
                // adapter for positions to match.
                AllConType.Contype contype = mAllConType.getResult().get(
                        position);
                boolean isAlertDialog = CtrlDataUtils.getAlertHeadsetDialog(mActivity);
                // Both connection flags are reset before the switch, so each choice starts from a
                // cleared state.
                DriverWifi.CONN_STATUS = false;
                ReceiverContants.IS_HEAD = false;
                switch (contype.getDrive()) {
                    case 0:
                        // Drive 0 broadcasts the connect-state action with checked set to true.
                        Intent intent = new Intent(
                                "com.pelvilix.live.wifi_connect_state");
                        intent.putExtra("checked", true);
                        mActivity.sendBroadcast(intent);
                        break;
                    case 1:
                        // With the headset alert setting on, the audio driver is marked connected
                        // and reset directly; otherwise a ConTypePopWindow for this type is shown
                        // centred on the activity.
                        if (isAlertDialog) {
                            DriverAudio.CONN_STATUS = true;
                            HeadsetPlugReceiver.resetDevice(mActivity,"audio");
                        } else {
                            new ConTypePopWindow(mActivity, contype)
                                    .showAtLocation(
                                            mActivity.getWindow().getDecorView(),
                                            Gravity.CENTER, 0, 0);
                        }
                        break;
                    case 2:
                        // Same as drive 1, but for the second audio driver and the "audiotwo"
                        // device key.
                        if (isAlertDialog) {
                            DriverAudioTwo.CONN_STATUS = true;
                            HeadsetPlugReceiver.resetDevice(mActivity,"audiotwo");
                        } else {
                            new ConTypePopWindow(mActivity, contype)
                                    .showAtLocation(
                                            mActivity.getWindow().getDecorView(),
                                            Gravity.CENTER, 0, 0);
                        }
                        break;
                    case 3:
                        // Drive 3 opens the device list for this remote, with the device-switch
                        // flag set.
                        Intent ykIntent = new Intent(mActivity,
                                        DeviceListActivity.class);
                        ykIntent.putExtra("remoteControlID",
                                remoteControl.getRcId());
                        ykIntent.putExtra("is_switch_device", true);
                        mActivity.startActivity(ykIntent);
                        break;
                    case 4:
                        // Drive 4 shows the type's pop-up when the BLE manager says a scan is
                        // needed, and otherwise broadcasts a bluetooth headset-plug type.
                        if(YKBleManager.instanceBleManager().isNeedScan()){
                            new ConTypePopWindow(mActivity, contype)
                                    .showAtLocation(
                                            mActivity.getWindow().getDecorView(),
                                            Gravity.CENTER, 0, 0);
                        }else {
                            Intent bIntent = new Intent("bluetooth");
                            bIntent.putExtra("headset_plug_type","bluetooth");
                            mActivity.sendBroadcast(bIntent);
                        }
                        break;
                }
                // Runs for every drive value, including ones with no case, so the picker always
                // closes after a tap.
                AllConTypePopWindow.this.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy:
                // Opens the shop link of the current list with the buy-goods label, then closes
                // the picker.
                UiUtility.forwardTaoBao(mActivity,
                        mActivity.getResources()
                                .getString(R.string.buy_remote_master_goods),
                        mAllConType.getShopUrl());
                AllConTypePopWindow.this.dismiss();
                break;
        }

    }

}
