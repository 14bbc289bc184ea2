/*
 * Shows a fan remote with one bound power button and a grid of extra keys mapped to
 * FannerRemoteControlDataKey codes. onActivityCreated inflates the layout and finds the views. It
 * then builds the grid adapter, applies the power button background and binds listeners. Only for
 * wifi version DEVICE_TYPE_YK_APPLE_V1 with rcSBType "42" does it switch mControlUtil to RF code
 * types. Power taps alternate between POWER and POWEROFF when POWEROFF has stored data.
 * setKeyBackground runs again on onResume and changeData so the power button follows the current
 * control data.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.FannerRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

public class FannerControlFrament extends ControlFragment {

    /**
     * Log tag for lifecycle and click logging.
     */
    private static final String TAG = FannerControlFrament.class.getSimpleName();

    private RelativeLayout powerBtn;

    private ImageView ivPv;

    private ExpandAdapter mExpandAdapter;
    private NoScrollGridView expandGridView;

    /**
     * Bound only to powerBtn by binderEvent. Power maps to POWER with the "new_square" tag and
     * resText "flag"; fan speed maps to FANSPEED.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = FannerRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("new_square"));
                resText = "flag";

            } else if (id == R.id.timer_btn) {

            } else if (id == R.id.fan_speed_btn) {
                key = FannerRemoteControlDataKey.FANSPEED.getKey();
                v.setTag(drawabeSet.get("new_square"));
            }
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            return true;
        }
    };

    /**
     * Starts true, so the first power tap with POWEROFF data sends POWER.
     */
    boolean isPowerOn = true;
    /**
     * Maps button ids to codes in the inherited key field; power is delegated to fanPower, which
     * writes key itself.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.mode_btn) {
                key = FannerRemoteControlDataKey.MODE.getKey();

            } else if (id == R.id.power_btn) {
                fanPower();

            } else if (id == R.id.timer_btn) {
                key = FannerRemoteControlDataKey.TIMER.getKey();

            } else if (id == R.id.fan_speed_btn) {
                key = FannerRemoteControlDataKey.FANSPEED.getKey();
            } else if (id == R.id.oscillation_btn) {
                key = FannerRemoteControlDataKey.OSCILLATION.getKey();
            } else if (id == R.id.mute_btn) {
                key = FannerRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.wind_style_btn) {
                // The wind style button sends the same MODE code as the mode button.
                key = FannerRemoteControlDataKey.MODE.getKey();

            }

            if (!Utility.isEmpty(key)) {
                // onClickEvent gets the code before sendNormalCommand transmits it.
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };

    /**
     * Leaves the background alone for the V1/"42" RF case. Otherwise it passes powerBtn, its icon,
     * the no-data drawable and the POWER code with mControlUtil to KeyBackground.
     */
    private void setKeyBackground() {

        if (mRemoteControl.getWifi_version() == Contants.DEVICE_TYPE_YK_APPLE_V1
                && "42".equals(mRemoteControl.getRcSBType())) {

        } else {


            KeyBackground(powerBtn, ivPv, null, R.drawable.shape_air_btn_no_data, FannerRemoteControlDataKey.POWER.getKey(), mControlUtil);

        }
    }

    /**
     * Picks the power code. With POWEROFF data, taps alternate: the first sends POWER and flips
     * isPowerOn to false, the second sends POWEROFF and flips it back. Without that data every tap
     * sends POWER.
     */
    private void fanPower() {
        String notHave = "";
        String pon = FannerRemoteControlDataKey.POWER.getKey();
        String pof = FannerRemoteControlDataKey.POWEROFF.getKey();
        // The null check keeps a missing POWEROFF entry from throwing; notHave stays "" and the
        // single-code branch runs.
        notHave = mControlUtil.getControlData().getData().get(pof) == null ? "" : mControlUtil.getControlData().getData().get(pof).getRcdValue();

        if (!Utility.isEmpty(notHave)) {
            if (isPowerOn) {
                key = pon;
                isPowerOn = false;
            } else {
                key = pof;
                isPowerOn = true;
            }
        } else {
            key = pon;
        }
    }

    public FannerControlFrament(RemoteControl remoteControl) {
        super(remoteControl);

    }

    public FannerControlFrament() {
        super();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflates into mLinearLayout; the returned root is searched by initView.
        View view = mActivity.getLayoutInflater().
                        inflate(R.layout.yk_ctrl_fanner_bluetooth_control_view, mLinearLayout);
        // initView must come first, because initClass and binderEvent use the views it finds.
        initView(view);
        initClass();
        binderEvent();
        initBtnTypeface();

        // Only this device combination is switched to RF. Bid 3168 gives CODE_HW and other bids
        // give CODE_433, and a non-empty rf body then overrides to CODE_OTHER.
        if (mRemoteControl.getWifi_version() == Contants.DEVICE_TYPE_YK_APPLE_V1
                && "42".equals(mRemoteControl.getRcSBType())) {

            mRemoteControl.setRf("1");
            if (mRemoteControl.getBid() != 3168) {
                mControlUtil.setCodeType(CodeType.CODE_433);
            } else {
                mControlUtil.setCodeType(CodeType.CODE_HW);
            }

            if(!TextUtils.isEmpty(mRemoteControl.getRf_body())){
                mControlUtil.setCodeType(CodeType.CODE_OTHER);
                mControlUtil.setRfBody(mRemoteControl.getRf_body());
            }
        }
        setBg(view);
    }


    @Override
    public void onResume() {
        super.onResume();

        Logger.i("wave" + TAG, "deviceId:" + deviceId);
        // Reapplies the power button background each time the screen returns, in case control data
        // changed while it was hidden.
        setKeyBackground();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Calls Utility.onEventEnd with "rc_learing_fanpanelout" when the screen is paused.
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
    }

    protected void initView(View view) {

        // ll_temp is looked up through the me.iwf.photopicker R class and given the ctrl_top_bg
        // colour.
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setBackgroundResource(R.color.ctrl_top_bg);
        powerBtn = (RelativeLayout) view.findViewById(R.id.power_btn);
        ivPv = (ImageView) view.findViewById(R.id.iv_pv);

        expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);
    }

    /**
     * Needs expandGridView and powerBtn from initView, since it sets the adapter and background on
     * them.
     */
    protected void initClass() {

        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
        setKeyBackground();
    }

    @Override
    public void initOSMViews() {
        // Clears the list first, so repeated calls leave only powerBtn. Its "new_square" tag is a
        // string, the same name used as the drawabeSet key in the long-click listener.
        osmViews.clear();
        powerBtn.setTag("new_square");
        osmViews.add(powerBtn);
    }

    private void binderEvent() {

        powerBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnLongClickListener(longClickListener);
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

    }

    private void setKeyName() {
        Utility.isEmpty(mControlUtil.getControlData().getKeyName());
    }

    /**
     * Once POWER has a learned code, the power button gets the purifier power drawable. Passing
     * null to setImageTintList removes the icon's tint.
     */
    @Override
    public void onStudyKey(String keyName) {
        if (FannerRemoteControlDataKey.POWER.getKey().equals(keyName)) {
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            ivPv.setImageTintList(null);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        // Only the power button is toggled; grid cells keep their state.
        powerBtn.setEnabled(enable);
    }

    /**
     * Builds a new adapter so the grid reflects the replaced control data, then refreshes the
     * power background.
     */
    @Override
    public void changeData() {
        super.changeData();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
        setKeyBackground();
    }

    /**
     * Sends the grid key at the tapped position. For example, position 0 sends
     * getExpandKeys().get(0).getRcdKey().
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * Starts learning for a grid key, using the cell's key_btn label as resText and keeping the
     * TextView in tempBtn.
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();

            TextView tv = (TextView) view.findViewById(R.id.key_btn);
            tv.setTag(drawabeSet.get("square2"));
            resText = tv.getText().toString();
            tempBtn = tv;
            LongClik(tv, key, resText);
            return true;
        }
    };

    private void initBtnTypeface(){

    }

}
