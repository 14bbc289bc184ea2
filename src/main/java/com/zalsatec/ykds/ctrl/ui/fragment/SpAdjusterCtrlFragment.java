/*
 * Shows a dimmer-style adjuster screen for one device: a rotary knob plus power and four preset
 * buttons, all inflated into the base fragment's container. Every control sends a level through
 * WifiDeviceUtils.changeStatus as a hex string, sets the knob and percentage label locally, and
 * uses the did-based call when did is non-empty and the spHandler/gizWifiDevice call otherwise.
 * Status pushed back through spDeviceParseUtils is written to spDevice and redrawn on the UI
 * thread. The knob and label start from the hex status stored on spDevice.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.iclass.OnParseTrunkDataListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.SpDevice;
import com.zalsatec.ykds.ctrl.utils.SpDeviceParseUtils;
import com.zalsatec.ykds.ctrl.utils.WifiDeviceUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

public class SpAdjusterCtrlFragment extends SpDeviceNormalFragment {

    public SpAdjusterCtrlFragment() {
    }

    public SpAdjusterCtrlFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * Rotary knob; it and textView are only assigned in onActivityCreated, so both callbacks and
     * the click listener depend on that having run first.
     */
    Croller croller;
    TextView textView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getLayoutInflater().inflate(R.layout.fragment_sp_adjuster_ctrl, mLinearLayout);
        init(view);
        view.findViewById(R.id.power).setOnClickListener(qOnClickListener);
        view.findViewById(R.id.k25).setOnClickListener(qOnClickListener);
        view.findViewById(R.id.k50).setOnClickListener(qOnClickListener);
        view.findViewById(R.id.k75).setOnClickListener(qOnClickListener);
        view.findViewById(R.id.k100).setOnClickListener(qOnClickListener);

        croller = view.findViewById(R.id.croller);
        textView = view.findViewById(R.id.tv_progress);
        // Only the release callback does anything, so dragging sends one command when the finger
        // lifts, not one per progress step.
        croller.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onStartTrackingTouch(Croller croller) {

            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
                if(!TextUtils.isEmpty(did)){
                    // A non-empty did selects the did-based send; otherwise the handler plus
                    // gizWifiDevice path is used, the same split as every send in this class.
                    WifiDeviceUtils.changeStatus(did,spDevice,SpDeviceParseUtils.toHexString(croller.getProgress()));
                }else {
                    WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(croller.getProgress()));
                }
                textView.setText(croller.getProgress() + "%");
            }

            @Override
            public void onProgressChanged(Croller croller, int i) {

            }
        });
        // Handles status reports for this device; add and delete events are ignored here.
        spDeviceParseUtils.setOnParseTrunkDataListener(new OnParseTrunkDataListener() {
            @Override
            public void onAddRemote(RemoteControl remoteControl) {

            }

            @Override
            public void onChangeStatus(final String did, final String rawData, final String status) {
                // getActivity() is null once the fragment is detached, so late reports are dropped
                // instead of touching views.
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw hex level is saved on the model and persisted by its id, so
                        // later clicks read the reported state.
                        spDevice.setStatus(rawData);
                        spDevice.update(spDevice.getId());
                        // "00" shows the off image and any other value shows the on image.
                        if(rawData.equals("00")){
                            setImgStatus(false);
                        }else {
                            setImgStatus(true);
                        }
                        // rawData is read as base-16, so "32" gives 50 and "64" gives 100; a
                        // non-hex string would throw NumberFormatException on this thread.
                        croller.setProgress(Integer.parseInt(rawData, 16));
                        textView.setText(Integer.parseInt(rawData, 16)+"%");
                    }
                });
            }

            @Override
            public void onDelete(List<SpDevice> list) {

            }
        });
        // The stored status is also hex, for example "00" sets the knob to 0 and the label to 0%.
        if (spDevice != null) {
            croller.setProgress(Integer.parseInt(spDevice.getStatus(), 16));
            textView.setText(Integer.parseInt(spDevice.getStatus(), 16)+"%");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Shared by the power and four preset buttons; each sends a fixed level and then mirrors it on
     * the knob and label without waiting for the device's report.
     */
    View.OnClickListener qOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads the device from the database by the remote's rcId, taking the first entry,
            // so the power toggle below checks the latest saved status.
            spDevice = LitePalUtils.getSpDeviceList(mRemoteControl.getRcId()).get(0);
            UiUtility.playVibrate(getActivity());
            switch(v.getId()) {
                case R.id.power:
                    // Power toggles: a stored "00" (off) turns the device on at 50, any other
                    // status turns it off with 0.
                    if (spDevice.getStatus().equals("00")) {
                        if(!TextUtils.isEmpty(did)){
                            WifiDeviceUtils.changeStatus(did,spDevice,SpDeviceParseUtils.toHexString(50));
                        }else {
                            WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(50));
                        }
                        croller.setProgress(50);
                        textView.setText("50%");
                    } else {
                        if(!TextUtils.isEmpty(did)){
                            WifiDeviceUtils.changeStatus(did,spDevice, SpDeviceParseUtils.toHexString(0));
                        }else {
                            WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(0));
                        }
                        croller.setProgress(0);
                        textView.setText("0%");
                    }
                    break;
                // The preset ids map to levels 1, 33, 66 and 100 in that order, and the label
                // shows the same number.
                case R.id.k25:
                    if(!TextUtils.isEmpty(did)){
                        WifiDeviceUtils.changeStatus(did,spDevice,SpDeviceParseUtils.toHexString(1));
                    }else {
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(1));
                    }
                    croller.setProgress(1);
                    textView.setText("1%");
                    break;
                case R.id.k50:
                    if(!TextUtils.isEmpty(did)){
                        WifiDeviceUtils.changeStatus(did,spDevice,SpDeviceParseUtils.toHexString(33));
                    }else {
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(33));
                    }
                    croller.setProgress(33);
                    textView.setText("33%");
                    break;
                case R.id.k75:
                    if(!TextUtils.isEmpty(did)){
                        WifiDeviceUtils.changeStatus(did,spDevice,SpDeviceParseUtils.toHexString(66));
                    }else {
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(66));
                    }
                    croller.setProgress(66);
                    textView.setText("66%");
                    break;
                case R.id.k100:
                    if(!TextUtils.isEmpty(did)){
                        WifiDeviceUtils.changeStatus(did,spDevice,SpDeviceParseUtils.toHexString(100));
                    }else {
                        WifiDeviceUtils.changeStatus(spHandler, gizWifiDevice, spDevice, SpDeviceParseUtils.toHexString(100));
                    }
                    croller.setProgress(100);
                    textView.setText("100%");
                    break;
            }
        }
    };

    /**
     * These base hooks are left empty, so this screen has no key learning, enable toggling or OSM
     * view setup.
     */
    @Override
    public void onStudyKey(String Key) {

    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void initOSMViews() {

    }
}
