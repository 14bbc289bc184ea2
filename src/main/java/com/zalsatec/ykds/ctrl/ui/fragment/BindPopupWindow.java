/*
 * Shows a popup that lists candidate remotes of type 2 and lets the user bind one of them to the
 * power and signal keys of the remote being configured. The constructor picks the key codes and
 * display names from that remote's type. openBindWindow rebuilds the candidate list and preselects
 * any candidate already named in the stored power binding. It builds the popup views only on the
 * first call. Row taps set the shared control field, which the adapter reads to draw the check
 * image and the confirm handler reads to build the binding values. Confirm saves two records,
 * power then signal, updates the live control data map, broadcasts the change and dismisses the
 * popup.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKeyCH;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 机顶盒绑定电视
 *
 */

public class BindPopupWindow {

    private String TAG = BindPopupWindow.class.getSimpleName();
    private Activity mActivity;
    private PopupWindow window;
    private ListView tvList;
    private Button confirm;
    private View viewChannelAction;
    private TVAdapter tvAdapter;
    /**
     * The same list instance is handed to TVAdapter on the first open; later opens clear and
     * refill it rather than replacing it, so the adapter keeps seeing current entries.
     */
    private List<TVControl> mTVControl;
    /**
     * Currently chosen candidate, set by an existing binding or a row tap, and not reset between
     * openings of the popup.
     */
    private TVControl control;
    private RemoteControl mRemoteControl;
    private ControlUtil mControlUtil;
    private BusinessRemoteControl mBRC;
    /**
     * The key codes and display names for the power and signal slots are chosen once, in the
     * constructor, from the remote's type.
     */
    private String keyPower;
    private String keyPowerName;
    private String keySigal;
    private String keySigalName;
    private BusinessRemoteControlData businessControlData;
    private RelativeLayout tvNobind;
    private RelativeLayout tvRbind;

    public BindPopupWindow(Activity activity, RemoteControl remoteControl, ControlUtil controlUtil) {
        mActivity = activity;
        mRemoteControl = remoteControl;
        mControlUtil = controlUtil;
        businessControlData = new BusinessRemoteControlData(activity);
        mBRC = new BusinessRemoteControl(activity);
        // rcSBType must be a numeric string, since Integer.parseInt throws NumberFormatException
        // otherwise; types outside the switch leave the four key fields null.
        int rcSBType = Integer.parseInt(remoteControl.getRcSBType());
        switch (rcSBType) {
            case 1:
            case 4:
            case 11:
                keyPower = STBRemoteControlDataKey.TVPOWER.getKey();
                keyPowerName = STBRemoteControlDataKeyCH.TVPOWER.getKey();
                keySigal = STBRemoteControlDataKey.SIGNAL.getKey();
                keySigalName = STBRemoteControlDataKeyCH.SIGNAL.getKey();
                break;
            case 3:
                keyPower = DVDRemoteControlDataKey.TVPOWER.getKey();
                keyPowerName = DVDRemoteControlDataKeyCH.TVPOWER.getKey();
                keySigal = DVDRemoteControlDataKey.SIGNAL.getKey();
                keySigalName = DVDRemoteControlDataKeyCH.SIGNAL.getKey();
                break;
            case 10:
                keyPower = BoxRemoteControlDataKey.TVPOWER.getKey();
                keyPowerName = BoxRemoteControlDataKeyCH.TVPOWER.getKey();
                keySigal = BoxRemoteControlDataKey.SIGNAL.getKey();
                keySigalName = BoxRemoteControlDataKey.SIGNAL.getKey();
                break;
        }

    }

    public void openBindWindow(View parent) {
        // Reloads the remote list on every call, so the candidates reflect current storage.
        List<RemoteControl> list = mBRC.getRemoteControlList(null);
        if (mTVControl == null) {
            mTVControl = new ArrayList<>();
        } else {
            mTVControl.clear();
        }
        for (RemoteControl rc : list) {
            String connType = mRemoteControl.getConnType();
            String driverCode = DeviceDriverManager.instanceDriverManager().getDriverCode(connType);
            // The driver check uses the connection type of the remote being configured, so it
            // gives the same result for every pass of the loop; when it is not "3", no candidates
            // are added and the empty view is shown.
            if ("3".equals(driverCode)) {
                int rcSBType = Integer.parseInt(rc.getRcSBType());
                // Only remotes whose type is 2 become candidates.
                if (2 == rcSBType) {
                    TVControl tvControl = new TVControl(rc.getRcId(), rc.getRcName(), false);

                    RemoteControlData remoteControlData = businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl, keyPowerName);
                    if (!Utility.isEmpty(remoteControlData)) {
                        String powerValue = remoteControlData.getRcdValue();
                        // A stored power value of the form bind;<id>;<key> marks an existing
                        // binding: "bind;42;K" splits into ["bind","42","K"], and index 1, "42",
                        // is compared with the candidate's id.
                        if (!Utility.isEmpty(powerValue) && powerValue.startsWith("bind")) {
                            String[] bindInfo = powerValue.split(";");
                            String tvIdTemp = bindInfo[1];
                            if (tvIdTemp.equals(rc.getRcId())) {
                                tvControl.isBinding = true;
                                // The matching candidate becomes the preselected choice, so
                                // confirm works without tapping a row.
                                control = tvControl;
                            }
                        }
                    }
                    mTVControl.add(tvControl);
                }
            }
        }
        // Views, listeners and the adapter are created only once; later calls reuse them and only
        // refresh visibility and rows.
        if (window == null) {
            viewChannelAction = View.inflate(mActivity.getApplicationContext(), R.layout.tv_bind, null);
            DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
            // Both sizes come from screen width: on a 1080-pixel-wide screen the popup is 720 wide
            // and 1080/2+40 = 580 high.
            int width = metrics.widthPixels * 2 / 3;
            int height = metrics.widthPixels / 2 + 40;
            window = new PopupWindow(viewChannelAction, width, height);
            // Focus, outside touch and a background drawable together let a touch outside the
            // popup dismiss it.
            window.setFocusable(true);
            window.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
            window.setOutsideTouchable(true);
            tvNobind = viewChannelAction.findViewById(R.id.tv_nobind);
            tvRbind = viewChannelAction.findViewById(R.id.tv_rbind);
            tvList = viewChannelAction.findViewById(R.id.tv_list);
            confirm = viewChannelAction.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With nothing selected, the handler only shows a toast and the popup stays
                    // open.
                    if (Utility.isEmpty(control)) {
                        UiUtility.showToast(mActivity, R.string.tv_device);
                    } else {

                        // Builds bind;<tvId>;<TV power key>, the same format that openBindWindow
                        // parses back when preselecting.
                        String curBindPower = "bind" + ";" + control.id + ";" + TVRemoteControlDataKey.POWER.getKey();
                        // Upserts the power slot: an existing record is updated in place,
                        // otherwise a new one is filled and inserted; either way the record
                        // replaces the keyPower entry in the live control data map.
                        RemoteControlData bindPower = businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl.getRcId(), keyPower);
                        if (!Utility.isEmpty(bindPower)) {
                            bindPower.setRcdValue(curBindPower);
                            bindPower.setRcdKeyName(keyPowerName);
                            // The LitePal copy is updated only when the remote has a server id.
                            if (!TextUtils.isEmpty(mRemoteControl.getServerId())) {
                                LitePalUtils.updateBing(bindPower.getRcDeviceId(), curBindPower, keyPowerName);
                            }
                            businessControlData.updateRemoteControlDataByID(bindPower);
                            mControlUtil.getControlData().getData().put(keyPower, bindPower);
                        } else {
                            bindPower = new RemoteControlData();
                            bindPower.setRcdType(DeviceDriverManager.instanceDriverManager().getDriverCode(mRemoteControl.getConnType()));
                            bindPower.setRcdKeyName(keyPowerName);
                            bindPower.setRcdValue(curBindPower);
                            bindPower.setRcdKey(keyPower);
                            bindPower.setRcDeviceId(mRemoteControl.getRcId());
                            // The LitePal row is created only when both a user id and a server id
                            // are present; the business-layer insert below runs either way.
                            if (!TextUtils.isEmpty(Utility.getUid(mActivity)) && !TextUtils.isEmpty(mRemoteControl.getServerId())) {
                                LitePalUtils.createTVBinding(bindPower.getRcdType(), bindPower.getRcdKeyName(), bindPower.getRcdValue(), bindPower.getRcdKey(), bindPower.getRcDeviceId(), mRemoteControl.getServerId(), Utility.getUid(mActivity));//本地数据库保存对应tv
                            }
                            businessControlData.insertRemoteControlData(bindPower);
                            mControlUtil.getControlData().getData().put(keyPower, bindPower);
                        }


                        // The signal slot repeats the power steps with the signal key, its display
                        // name and the TV signal key.
                        String curBindSignal = "bind" + ";" + control.id + ";" + TVRemoteControlDataKey.SIGNAL.getKey();
                        RemoteControlData bindSignal = businessControlData.getRemoteControlDataByDeviceIdAndKey(mRemoteControl.getRcId(), keySigal);
                        if (!Utility.isEmpty(bindSignal)) {
                            bindSignal.setRcdValue(curBindSignal);
                            bindSignal.setRcdKeyName(keySigalName);
                            if (!TextUtils.isEmpty(mRemoteControl.getServerId())) {
                                LitePalUtils.updateBing(bindSignal.getRcDeviceId(), curBindSignal, keySigalName);
                            }
                            businessControlData.updateRemoteControlDataByID(bindSignal);
                            mControlUtil.getControlData().getData().put(keySigal, bindSignal);
                        } else {
                            bindSignal = new RemoteControlData();
                            bindSignal.setRcdType(DeviceDriverManager.instanceDriverManager().getDriverCode(mRemoteControl.getConnType()));
                            bindSignal.setRcdKeyName(keySigalName);
                            bindSignal.setRcdValue(curBindSignal);
                            bindSignal.setRcdKey(keySigal);
                            bindSignal.setRcDeviceId(mRemoteControl.getRcId());
                            if (!TextUtils.isEmpty(Utility.getUid(mActivity)) && !TextUtils.isEmpty(mRemoteControl.getServerId())) {
                                LitePalUtils.createTVBinding(bindSignal.getRcdType(), bindSignal.getRcdKeyName(), bindSignal.getRcdValue(), bindSignal.getRcdKey(), bindSignal.getRcDeviceId(), mRemoteControl.getServerId(), Utility.getUid(mActivity));
                            }
                            businessControlData.insertRemoteControlData(bindSignal);
                            mControlUtil.getControlData().getData().put(keySigal, bindSignal);
                        }

                        // The rc_bind broadcast with extra value update_bind is sent only after
                        // both slots are saved, and the popup closes right after it.
                        Intent i = new Intent("rc_bind");
                        i.putExtra("headset_plug_status", "update_bind");
                        mActivity.sendBroadcast(i);
                        window.dismiss();
                    }
                }
            });
            // The adapter wraps the shared mTVControl list, so a later clear-and-refill followed
            // by notifyDataSetChanged updates the rows.
            tvAdapter = new TVAdapter(mTVControl);
            tvList.setAdapter(tvAdapter);
            tvList.setOnItemClickListener(mOnItemClickListener);

        }
        // An empty candidate list shows the no-bind layout in place of the list.
        if (Utility.isEmpty(mTVControl)) {
            tvNobind.setVisibility(View.VISIBLE);
            tvRbind.setVisibility(View.GONE);
        } else {
            tvNobind.setVisibility(View.GONE);
            tvRbind.setVisibility(View.VISIBLE);
            tvAdapter.notifyDataSetChanged();
        }
        // Shown horizontally centred against the parent's window, with a y offset of -200 pixels.
        window.showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, -200);


    }


    /**
     * Row model holding the remote id, its display name and whether the stored power value already
     * names this id.
     */
    class TVControl {
        public String id;
        public String name;
        /**
         * Records the stored binding only; the row image follows control instead.
         */
        public boolean isBinding;

        public TVControl(String id, String name, boolean isBinding) {
            this.id = id;
            this.name = name;
            this.isBinding = isBinding;
        }

    }

    /**
     * List adapter over the shared candidate list, drawing each row's name and check image.
     */
    class TVAdapter extends BaseAdapter {
        private List<TVControl> mTVControl;

        public TVAdapter(List<TVControl> mTVControl) {
            this.mTVControl = mTVControl;
        }

        @Override
        public int getCount() {
            return mTVControl.size();
        }

        @Override
        public Object getItem(int position) {
            return mTVControl.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse convertView, and the image is set on both branches, so a recycled view
            // never keeps a stale check.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.tv_item, null);
            }
            TVControl tv = mTVControl.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            ImageView tvSelected = (ImageView) convertView.findViewById(R.id.tv_selected);
            // TVControl does not override equals, so this is identity: only the exact instance
            // held in control gets the check, and a control kept from an earlier opening matches
            // no row of the rebuilt list.
            if (tv.equals(control)) {
                tvSelected.setImageResource(R.drawable.toggle_add);
            } else {
                tvSelected.setImageResource(R.drawable.control_none);
            }
            tvName.setText(tv.name);
            tvName.setTextColor(mActivity.getResources().getColor(R.color.white));
            return convertView;
        }

    }

    /**
     * A tap marks the tapped row's image at once, stores that entry as control, then redraws all
     * rows so the previous choice loses its check.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ImageView itemImg = view.findViewById(R.id.tv_selected);
            itemImg.setImageResource(R.drawable.toggle_add);
            control = mTVControl.get(position);
            tvAdapter.notifyDataSetChanged();
        }
    };

}
