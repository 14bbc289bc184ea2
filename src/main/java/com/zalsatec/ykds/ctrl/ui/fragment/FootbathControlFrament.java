/*
 * Drives a six-key control screen. It inflates a fixed layout into the inherited container, finds
 * a power TextView and five CustomButtons, and sends their clicks and long clicks into the
 * inherited send and long-click paths, keyed by FootbathRemoteControlDataKey. onActivityCreated
 * must run first, because initView fills the view fields that binderEvent, setKeyName and
 * setKeyBackground all use. Both listeners write the shared inherited fields key, resText and
 * tempBtn before handing off. Key names and backgrounds are reapplied from mControlUtil on
 * changeData and on every onResume. onStudyKey restyles one button once its key is learned.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.FootbathRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 描述：足浴盆蓝牙
 * <p/>
 */
public class FootbathControlFrament extends ControlFragment {

    private static final String TAG = FootbathControlFrament.class.getSimpleName();

    /**
     * 电源
     */
    private TextView powerBtn;
    /**
     * Like powerBtn, these five stay null until initView runs inside onActivityCreated, so
     * setEnable, onStudyKey or setKeyBackground would dereference null if called before that.
     */
    private CustomButton heatBtn;
    private CustomButton shockBtn;
    private CustomButton waveBtn;
    private CustomButton timeBtn;
    private CustomButton tempureBtn;

    public FootbathControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    public FootbathControlFrament() {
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
        // Passing mLinearLayout as the root attaches the layout to that container and returns the
        // container, so initView searches it for the ids. initView must come before binderEvent
        // and initBtnTypeface, which use the fields it fills.
        initView(mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_footbath_bluetooth_control_view, mLinearLayout));
        initClass();
        binderEvent();
        initBtnTypeface();
    }


    private void initBtnTypeface() {
        // Only the power button gets this fixed string through the inherited setBtnTypeface.
        // setKeyName leaves power out, so this string is the only label applied to it here.
        setBtnTypeface(powerBtn, "\ue65c");
    }

    protected void initView(View view) {
        powerBtn = (TextView) view.findViewById(R.id.power_btn);
        heatBtn = (CustomButton) view.findViewById(R.id.heat_btn);
        shockBtn = (CustomButton) view.findViewById(R.id.shock_btn);
        waveBtn = (CustomButton) view.findViewById(R.id.wave_btn);
        timeBtn = (CustomButton) view.findViewById(R.id.time_btn);
        tempureBtn = (CustomButton) view.findViewById(R.id.temp_btn);
    }


    /**
     * After the parent refresh, this reapplies key names and then backgrounds, so new control data
     * shows on the existing views without inflating them again.
     */
    @Override
    public void changeData() {
        super.changeData();
        initClass();
        setKeyBackground();
    }

    protected void initClass() {
        setKeyName();

    }

    private void setKeyBackground() {

        // Power passes two drawables to the inherited KeyBackground, while the others pass one
        // each. Heat uses the small-square drawable, and shock, wave, time and temperature share
        // the non-ok one. These match the square and okstyle backgrounds that onStudyKey swaps in.
        KeyBackground(powerBtn,
                R.drawable.yk_ctrl_purifier_power, R.drawable.yk_ctrl_purifier_power,
                FootbathRemoteControlDataKey.POWER.getKey(), mControlUtil);

        KeyBackground(heatBtn,
                R.drawable.yk_ctrl_non_small_square,
                FootbathRemoteControlDataKey.HEAT.getKey(), mControlUtil);

        KeyBackground(shockBtn,
                R.drawable.yk_ctrl_non_ok,
                FootbathRemoteControlDataKey.SHOCK.getKey(), mControlUtil);

        KeyBackground(waveBtn,
                R.drawable.yk_ctrl_non_ok,
                FootbathRemoteControlDataKey.WAVE.getKey(), mControlUtil);

        KeyBackground(timeBtn,
                R.drawable.yk_ctrl_non_ok,
                FootbathRemoteControlDataKey.TIME.getKey(), mControlUtil);

        KeyBackground(tempureBtn,
                R.drawable.yk_ctrl_non_ok,
                FootbathRemoteControlDataKey.TEMP.getKey(), mControlUtil);

    }

    /**
     * Only the button whose key matches is restyled. Heat switches to the square background, and
     * shock, wave, time and temp switch to okstyle. All of them, power included, get the button
     * colour list, but power keeps its background. A key that matches none of them changes
     * nothing.
     */
    @Override
    public void onStudyKey(String key) {
        if (FootbathRemoteControlDataKey.POWER.getKey().equals(key)) {
            powerBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (FootbathRemoteControlDataKey.HEAT.getKey().equals(key)) {
            heatBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            heatBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (FootbathRemoteControlDataKey.SHOCK.getKey().equals(key)) {
            shockBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            shockBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (FootbathRemoteControlDataKey.WAVE.getKey().equals(key)) {
            waveBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            waveBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (FootbathRemoteControlDataKey.TIME.getKey().equals(key)) {
            timeBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            timeBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (FootbathRemoteControlDataKey.TEMP.getKey().equals(key)) {
            tempureBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            tempureBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    private void setKeyName() {
        // Names are applied only when the control data's key-name value is non-empty; otherwise
        // the buttons keep the layout's own text. Power is not in this list.
        if (!Utility.isEmpty(mControlUtil
                .getControlData().getKeyName())) {
            initKeyName(heatBtn, FootbathRemoteControlDataKey.HEAT.getKey(), mControlUtil);
            initKeyName(shockBtn, FootbathRemoteControlDataKey.SHOCK.getKey(), mControlUtil);
            initKeyName(waveBtn, FootbathRemoteControlDataKey.WAVE.getKey(), mControlUtil);
            initKeyName(timeBtn, FootbathRemoteControlDataKey.TIME.getKey(), mControlUtil);
            initKeyName(tempureBtn, FootbathRemoteControlDataKey.TEMP.getKey(), mControlUtil);
        }
    }


    private void binderEvent() {
        // All six views share one click listener and one long-click listener, which tell them
        // apart by view id.
        powerBtn.setOnClickListener(mOnClickListener);
        heatBtn.setOnClickListener(mOnClickListener);
        shockBtn.setOnClickListener(mOnClickListener);
        waveBtn.setOnClickListener(mOnClickListener);
        timeBtn.setOnClickListener(mOnClickListener);
        tempureBtn.setOnClickListener(mOnClickListener);

        powerBtn.setOnLongClickListener(onLongClickListener);
        heatBtn.setOnLongClickListener(onLongClickListener);
        shockBtn.setOnLongClickListener(onLongClickListener);
        waveBtn.setOnLongClickListener(onLongClickListener);
        timeBtn.setOnLongClickListener(onLongClickListener);
        tempureBtn.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("wave" + TAG, "deviceId:" + deviceId);
        // Backgrounds are reapplied on every resume, which comes after onActivityCreated has bound
        // the fields.
        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setEnable(boolean bool) {
        // All six views are switched together, power included.
        powerBtn.setEnabled(bool);
        heatBtn.setEnabled(bool);
        shockBtn.setEnabled(bool);
        waveBtn.setEnabled(bool);
        timeBtn.setEnabled(bool);
        tempureBtn.setEnabled(bool);

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The view id is mapped to its key in the inherited key field. A send happens only
            // when that field is non-empty, first through onClickEvent and then through
            // sendNormalCommand with the clicked view.
            if (id == R.id.power_btn) {
                key = FootbathRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.heat_btn) {
                key = FootbathRemoteControlDataKey.HEAT.getKey();
            } else if (id == R.id.shock_btn) {
                key = FootbathRemoteControlDataKey.SHOCK.getKey();
            } else if (id == R.id.wave_btn) {
                key = FootbathRemoteControlDataKey.WAVE.getKey();
            } else if (id == R.id.time_btn) {
                key = FootbathRemoteControlDataKey.TIME.getKey();
            } else if (id == R.id.temp_btn) {
                key = FootbathRemoteControlDataKey.TEMP.getKey();
            }

            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };


    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Logger.i("wave", "onLongClick:v.getId():" + v.getId());
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = FootbathRemoteControlDataKey.POWER.getKey();
                // Each branch does four things before LongClik reads them. It tags the view with a
                // drawabeSet entry: "ok" for power, "square" for heat and "tv_figure" for the
                // other four. It copies the button's current label into resText, which is empty
                // for power. It records the button in tempBtn.
                v.setTag(drawabeSet.get("ok"));
                resText = "";
                tempBtn = powerBtn;
            } else if (id == R.id.heat_btn) {
                key = FootbathRemoteControlDataKey.HEAT.getKey();
                v.setTag(drawabeSet.get("square"));
                resText = heatBtn.getText().toString();
                tempBtn = heatBtn;
            } else if (id == R.id.shock_btn) {
                key = FootbathRemoteControlDataKey.SHOCK.getKey();
                resText = shockBtn.getText().toString();
                v.setTag(drawabeSet.get("tv_figure"));
                tempBtn = shockBtn;
            } else if (id == R.id.wave_btn) {
                key = FootbathRemoteControlDataKey.WAVE.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = waveBtn.getText().toString();
                tempBtn = waveBtn;
            } else if (id == R.id.time_btn) {
                key = FootbathRemoteControlDataKey.TIME.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = timeBtn.getText().toString();
                tempBtn = timeBtn;
            } else if (id == R.id.temp_btn) {
                key = FootbathRemoteControlDataKey.TEMP.getKey();
                v.setTag(drawabeSet.get("tv_figure"));
                resText = tempureBtn.getText().toString();
                tempBtn = tempureBtn;
            }

            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so the click listener is not also fired for
            // the same touch.
            return true;
        }

    };


    @Override
    public void initOSMViews() {
        // Clearing first keeps osmViews from gathering duplicates when this runs more than once.
        // Only the power button is listed, tagged "ok".
        osmViews.clear();
        powerBtn.setTag("ok");
        osmViews.add(powerBtn);

    }


}
