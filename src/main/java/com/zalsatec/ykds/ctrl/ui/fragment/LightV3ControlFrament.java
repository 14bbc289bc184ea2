/*
 * Shows a light remote panel with power-on, power-off, brightness up/down and colour-temperature
 * up/down keys, inflated into the inherited container once the activity exists. Taps and long
 * presses go through two shared listeners. Each listener maps a view id to a key string in the
 * inherited key field, then hands it to the base class's click or long-click handling. Key
 * backgrounds are redrawn from the inherited mControlUtil at creation, on resume and on
 * changeData, while onStudyKey gives single keys their active look. initOSMViews registers only
 * the two power keys in the inherited osmViews list.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

public class LightV3ControlFrament extends ControlFragment {
    private static final String TAG = LightV3ControlFrament.class.getSimpleName();

    private  LinearLayout openBtn;
    private LinearLayout closeBtn;
    private CustomButton brightnessAddBtn;
    private CustomButton brightnessSubBtn;
    private CustomButton colorTempAddBtn;
    private CustomButton colorTempSubBtn;

    /**
     * Labels inside openBtn; tvSwitch and tvSwitch2 are restyled together whenever openBtn is.
     */
    private TextView tvSwitch,tvSwitch2;//开
    /**
     * Despite the name, tvSpeed and tvSpeed2 are looked up from the close_btn label ids and follow
     * closeBtn's styling.
     */
    private TextView tvSpeed,tvSpeed2;//关

    public LightV3ControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    public LightV3ControlFrament() {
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
        // inflate with a non-null root attaches the layout to mLinearLayout and returns that root,
        // so initView searches the whole container.
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_light_bluetooth_control_view_3, mLinearLayout);
        // initView must run first, because binderEvent and initBtnTypeface dereference the fields
        // it fills and would throw NullPointerException otherwise.
        initView(view);
        binderEvent();
        initBtnTypeface(); // 设置按钮的字体风格
    }

    private void initBtnTypeface(){
        // Only the first label of each power key gets the glyph string; tvSwitch2 and tvSpeed2
        // keep their layout text.
        setBtnTypeface(tvSwitch,"\ue65c"); // 设置按钮的字体风格
        setBtnTypeface(tvSpeed,"\ue65c"); // 设置按钮的字体风格
    }

    protected void initView(View view){
        openBtn = (LinearLayout) view.findViewById(R.id.open_btn);
        closeBtn = (LinearLayout) view.findViewById(R.id.close_btn);
        brightnessAddBtn = (CustomButton) view.findViewById(R.id.brightness_add_btn);
        brightnessSubBtn = (CustomButton) view.findViewById(R.id.brightness_sub_btn);
        colorTempAddBtn = (CustomButton) view.findViewById(R.id.color_temp_add_btn);
        colorTempSubBtn = (CustomButton) view.findViewById(R.id.color_temp_sub_btn);


        tvSwitch = (TextView) view.findViewById(R.id.open_btn_tv);
        tvSwitch2= (TextView) view.findViewById(R.id.open_btn_tv2);

        tvSpeed = (TextView) view.findViewById(R.id.close_btn_tv);
        tvSpeed2= (TextView) view.findViewById(R.id.close_btn_tv2);
        // Backgrounds are applied as soon as the views exist; onResume and changeData repeat the
        // call so the keys follow later data changes.
        setKeyBackground();
    }

    @Override
    public void changeData() {
        super.changeData();
        setKeyBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        setKeyBackground();
    }


    /**
     * Gives one key its active look: the power keys get the power drawable plus the button colour
     * on both labels, and the step keys get the up or down arrow drawable. A key string matching
     * none of the six leaves every view untouched.
     */
    @Override
    public void onStudyKey(String key) {
        if (YKLightRemoteControlDataKey.POWER.getKey().equals(key)){
            openBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            tvSwitch.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
            tvSwitch2.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.POWEROFF.getKey().equals(key)){
            closeBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            tvSpeed.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
            tvSpeed2.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey().equals(key)){
            brightnessAddBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_up);
        }else if (YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey().equals(key)){
            brightnessSubBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_down);
        }else if (YKLightRemoteControlDataKey.CT_ADD.getKey().equals(key)){
            colorTempAddBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_up);
        }else if (YKLightRemoteControlDataKey.CT_SUB.getKey().equals(key)){
            colorTempSubBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_down);
        }
    }

    /**
     * Each call hands a view, its fallback drawable and its key string to the inherited
     * KeyBackground together with mControlUtil. The power keys use the overload that also takes
     * their two labels, and the step keys use the one without labels.
     */
    private void setKeyBackground(){// 设置按键的默认背景
        KeyBackground(openBtn, tvSwitch, tvSwitch2, R.drawable.shape_air_btn_no_data, YKLightRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(closeBtn, tvSpeed, tvSpeed2, R.drawable.shape_air_btn_no_data, YKLightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
        KeyBackground(brightnessAddBtn, R.drawable.yk_ctrl_non_ship_type_up, YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey(), mControlUtil);
        KeyBackground(brightnessSubBtn, R.drawable.yk_ctrl_non_ship_type_down, YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey(), mControlUtil);
        KeyBackground(colorTempAddBtn, R.drawable.yk_ctrl_non_ship_type_up, YKLightRemoteControlDataKey.CT_ADD.getKey(), mControlUtil);
        KeyBackground(colorTempSubBtn, R.drawable.yk_ctrl_non_ship_type_down, YKLightRemoteControlDataKey.CT_SUB.getKey(), mControlUtil);
    }
    /**
     * All six keys share the same two listener instances, which tell keys apart only by view id. A
     * new key therefore needs a case in both switches as well as a line here.
     */
    private void binderEvent() {
        openBtn.setOnClickListener(mOnClickListener);
        closeBtn.setOnClickListener(mOnClickListener);
        brightnessAddBtn.setOnClickListener(mOnClickListener);
        brightnessSubBtn.setOnClickListener(mOnClickListener);
        colorTempAddBtn.setOnClickListener(mOnClickListener);
        colorTempSubBtn.setOnClickListener(mOnClickListener);

        openBtn.setOnLongClickListener(onLongListener);
        closeBtn.setOnLongClickListener(onLongListener);
        brightnessAddBtn.setOnLongClickListener(onLongListener);
        brightnessSubBtn.setOnLongClickListener(onLongListener);
        colorTempAddBtn.setOnLongClickListener(onLongListener);
        colorTempSubBtn.setOnLongClickListener(onLongListener);
    }

    /**
     * Disabled views get no click or long-click callbacks, so this flag silences all six keys at
     * once.
     */
    @Override
    public void setEnable(boolean enable) {
        openBtn.setEnabled(enable);
        closeBtn.setEnabled(enable);
        brightnessAddBtn.setEnabled(enable);
        brightnessSubBtn.setEnabled(enable);
        colorTempAddBtn.setEnabled(enable);
        colorTempSubBtn.setEnabled(enable);

    }
    /**
     * Maps the tapped view id to a key string, then runs onClickEvent before sendNormalCommand.
     * key is an inherited field that is not cleared first, so an id matching no case keeps
     * whatever key the previous tap or long press left there. The isEmpty check only stops a key
     * that is still empty.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.open_btn:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.close_btn:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    break;
                case R.id.brightness_add_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey();
                    break;
                case R.id.brightness_sub_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey();
                    break;
                case R.id.color_temp_add_btn:
                    key = YKLightRemoteControlDataKey.CT_ADD.getKey();
                    break;
                case R.id.color_temp_sub_btn:
                    key = YKLightRemoteControlDataKey.CT_SUB.getKey();
                    break;
            }
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v,key);
            }
        }
    };

    /**
     * Uses the same id mapping as the tap listener, but each branch also tags the view with the
     * drawabeSet entry for its shape. The power keys get new_square and the arrows get
     * ship_type_up or ship_type_down, and this tag is in place when LongClik receives the view.
     */
    private View.OnLongClickListener onLongListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.open_btn:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("new_square"));
                    break;
                case R.id.close_btn:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    v.setTag(drawabeSet.get("new_square"));
                    break;
                case R.id.brightness_add_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey();
                    v.setTag(drawabeSet.get("ship_type_up"));
                    break;
                case R.id.brightness_sub_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey();
                    v.setTag(drawabeSet.get("ship_type_down"));
                    break;
                case R.id.color_temp_add_btn:
                    key = YKLightRemoteControlDataKey.CT_ADD.getKey();
                    v.setTag(drawabeSet.get("ship_type_up"));
                    break;
                case R.id.color_temp_sub_btn:
                    key = YKLightRemoteControlDataKey.CT_SUB.getKey();
                    v.setTag(drawabeSet.get("ship_type_down"));
                    break;

            }

            if (!Utility.isEmpty(key)) {
                // Keys other than SN1_S to SN4_S take the long-press path through onLongClickEvent
                // and LongClik with resText. For those four keys, a long press behaves exactly
                // like a tap.
                if (!key.equals(YKLightRemoteControlDataKey.SN1_S.getKey())
                        && !key.equals(YKLightRemoteControlDataKey.SN2_S.getKey())
                        && !key.equals(YKLightRemoteControlDataKey.SN3_S.getKey())
                        && !key.equals(YKLightRemoteControlDataKey.SN4_S.getKey())) {
                    onLongClickEvent(key);
                    LongClik(v, key, resText);
                } else {
                    onClickEvent(key);
                    sendNormalCommand(v,key);
                }
            }
            // Returning true consumes the press, so the tap listener does not also fire when the
            // finger lifts.
            return true;
        }
    };


    @Override
    public void initOSMViews() {
        // Clearing first keeps repeated calls from adding the same views twice.
        osmViews.clear(); // 清除旧的view

        // The tag string names the key's shape and matches the new_square entry the long-press
        // listener looks up in drawabeSet.
        openBtn.setTag("new_square");
        osmViews.add(openBtn);
        closeBtn.setTag("new_square");
        osmViews.add(closeBtn);
    }
}
