/*
 * Shows a light remote panel with two power-on/power-off pairs, power/poweroff and
 * wpower/wpoweroff, inflated into the inherited container once the activity exists. A shared tap
 * listener and a shared long-press listener map each view id to a key string in the inherited key
 * field. That string then goes to the base class's click or long-click handling. Backgrounds are
 * reset from mControlUtil after initView and on every resume, and onStudyKey gives a single key
 * its active look. initOSMViews registers only the first pair.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

public class LightV4ControlFrament extends ControlFragment {
    private static final String TAG = LightV4ControlFrament.class.getSimpleName();

    private CustomButton power;
    private CustomButton poweroff;
    private CustomButton wpower;
    private CustomButton wpoweroff;

    public LightV4ControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    public LightV4ControlFrament() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated in the fragment lifecycle, so the buttons exist here;
        // this class refreshes backgrounds only here and in initView.
        setKeyBackground();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // inflate with a non-null root attaches the layout to mLinearLayout and returns it.
        // initView must run before binderEvent, which dereferences the buttons it finds.
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_light_bluetooth_control_view_4, mLinearLayout);
        initView(view);
        binderEvent();
    }

    protected void initView(View view){
        power = (CustomButton) view.findViewById(R.id.power);
        poweroff = (CustomButton) view.findViewById(R.id.power_off);
        wpower = (CustomButton) view.findViewById(R.id.wpower);
        wpoweroff = (CustomButton) view.findViewById(R.id.wpower_off);
        setKeyBackground();
    }

    /**
     * The on keys (power, wpower) get the up arrow drawable and the off keys get the down arrow,
     * each with the button text colour; any other key string changes nothing.
     */
    @Override
    public void onStudyKey(String key) {
        if (YKLightRemoteControlDataKey.POWER.getKey().equals(key)){
            power.setBackgroundResource(R.drawable.yk_ctrl_ship_type_up);
            power.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.POWEROFF.getKey().equals(key)){
            poweroff.setBackgroundResource(R.drawable.yk_ctrl_ship_type_down);
            poweroff.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (YKLightRemoteControlDataKey.WPOWER.getKey().equals(key)){
            wpower.setBackgroundResource(R.drawable.yk_ctrl_ship_type_up);
            wpower.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (YKLightRemoteControlDataKey.WPOWEROFF.getKey().equals(key)){
            wpoweroff.setBackgroundResource(R.drawable.yk_ctrl_ship_type_down);
            wpoweroff.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    /**
     * Each key pairs its inactive up or down drawable with its key string. All four use the
     * KeyBackground overload without label views, since the buttons carry their own text.
     */
    private void setKeyBackground(){// 设置按键的默认背景
        KeyBackground(power, R.drawable.yk_ctrl_non_ship_type_up, YKLightRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(poweroff, R.drawable.yk_ctrl_non_ship_type_down, YKLightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
        KeyBackground(wpower, R.drawable.yk_ctrl_non_ship_type_up, YKLightRemoteControlDataKey.WPOWER.getKey(), mControlUtil);
        KeyBackground(wpoweroff, R.drawable.yk_ctrl_non_ship_type_down, YKLightRemoteControlDataKey.WPOWEROFF.getKey(), mControlUtil);
    }

    private void binderEvent() {
        power.setOnClickListener(mOnClickListener);
        poweroff.setOnClickListener(mOnClickListener);
        wpower.setOnClickListener(mOnClickListener);
        wpoweroff.setOnClickListener(mOnClickListener);
        power.setOnLongClickListener(onLongClickListener);
        poweroff.setOnLongClickListener(onLongClickListener);
        wpower.setOnLongClickListener(onLongClickListener);
        wpoweroff.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setEnable(boolean enable) {
        power.setEnabled(enable);
        poweroff.setEnabled(enable);
        wpower.setEnabled(enable);
        wpoweroff.setEnabled(enable);
    }

    /**
     * Maps the tapped view id to a key string, then runs onClickEvent before sendNormalCommand.
     * key is an inherited field that is not cleared first, so an unmatched id keeps the previous
     * key.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.power:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.power_off:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    break;
                case R.id.wpower:
                    key = YKLightRemoteControlDataKey.WPOWER.getKey();
                    break;
                case R.id.wpower_off:
                    key = YKLightRemoteControlDataKey.WPOWEROFF.getKey();
                    break;
            }
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v,key);
            }
        }
    };

    /**
     * Before LongClik runs, each branch tags the key with the drawabeSet entry for ship_type_up or
     * ship_type_down. Every key then takes the long-press path, and returning true stops the tap
     * listener from also firing.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Logger.i("wave", "onLongClick:v.getId():" + v.getId());
            switch (v.getId()) {
                case R.id.power:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("ship_type_up"));
                    break;
                case R.id.power_off:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    v.setTag(drawabeSet.get("ship_type_down"));
                    break;
                case R.id.wpower:
                    key = YKLightRemoteControlDataKey.WPOWER.getKey();
                    v.setTag(drawabeSet.get("ship_type_up"));
                    break;
                case R.id.wpower_off:
                    key = YKLightRemoteControlDataKey.WPOWEROFF.getKey();
                    v.setTag(drawabeSet.get("ship_type_down"));
                    break;

            }
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            return true;
        }
    };

    /**
     * Clears the list, then re-registers only power and poweroff, so wpower and wpoweroff stay out
     * of osmViews. Their tag strings are the same names the long-press listener looks up in
     * drawabeSet.
     */
    @Override
    public void initOSMViews() {
        osmViews.clear(); // 清除旧的view

        power.setTag("ship_type_up");
        osmViews.add(power);
        poweroff.setTag("ship_type_down");
        osmViews.add(poweroff);
    }
}
