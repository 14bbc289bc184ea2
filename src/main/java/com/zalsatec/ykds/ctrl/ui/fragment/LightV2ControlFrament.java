/*
 * Shows a remote-control panel for a light and turns taps into light-remote key codes. The panel
 * has on and off buttons, four scene buttons, brightness and colour-temperature steps, and three
 * function buttons. onActivityCreated inflates the layout into the inherited container, looks up
 * the views, attaches the shared listeners and sets label glyphs, in that order, because each step
 * uses fields filled by the one before. Both listeners write the chosen code into the inherited
 * key field and then pass it to the base class's send routines, so that field is state they share.
 * Button looks are reset by setKeyBackground on creation, resume and data change, and onStudyKey
 * switches one button to its active look when its key is learned.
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

public class LightV2ControlFrament extends ControlFragment {
    /**
     * Passes the remote whose keys this panel sends to the base fragment.
     */
    public LightV2ControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Public no-argument constructor, which Android needs to re-create the fragment itself; no
     * remote is passed on this path.
     */
    public LightV2ControlFrament() {
    }

    private static final String TAG = LightV1ControlFrament.class.getSimpleName();
    /**
     * The two power controls are LinearLayouts, not CustomButtons, because each wraps two text
     * labels (tvSwitch/tvSwitch2 and tvSpeed/tvSpeed2) that are recoloured along with it.
     */
    private LinearLayout openBtn;
    private LinearLayout closeBtn;
    private CustomButton watchTvBtn;
    private CustomButton eatBtn;
    private CustomButton sleepBtn;
    private CustomButton nightLightBtn;
    private CustomButton emergencySwitch;
    private CustomButton brightnessAddBtn;
    private CustomButton brightnessSubBtn;
    private CustomButton colorTempAddBtn;
    private CustomButton colorTempSubBtn;
    private CustomButton lightDawnBtn;
    private CustomButton lightBrightnessLevelBtn;
    private CustomButton lightDelayShutdownBtn;
    /**
     * tvSwitch and tvSwitch2 sit inside openBtn, and tvSpeed and tvSpeed2 sit inside closeBtn, as
     * initView's lookups by open_btn_tv and close_btn_tv show.
     */
    private TextView tvSwitch;
    private TextView tvSwitch2;
    private TextView tvSpeed;
    private TextView tvSpeed2;
    /**
     * A single listener serves every tap and maps the tapped view's id to a key code. For example,
     * a tap on eat_btn yields SN2, which is then sent.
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
                case R.id.watch_tv_btn:
                    key = YKLightRemoteControlDataKey.SN1.getKey();
                    break;
                case R.id.eat_btn:
                    key = YKLightRemoteControlDataKey.SN2.getKey();
                    break;
                case R.id.sleep_btn:
                    key = YKLightRemoteControlDataKey.SN3.getKey();
                    break;
                case R.id.night_light_btn:
                    key = YKLightRemoteControlDataKey.SN4.getKey();
                    break;
                // An empty code makes the isEmpty guard below skip sending, so a tap on this
                // switch sends nothing.
                case R.id.emergency_switch:
                    key = "";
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
                case R.id.light_dawn_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS_SHOW.getKey();
                    break;
                case R.id.light_brightness_level_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS.getKey();
                    break;
                case R.id.light_delay_shutdown_btn:
                    key = YKLightRemoteControlDataKey.TIMER.getKey();
                    break;

            }
            // The guard stops the base class from being called with an empty code. The event hook
            // runs before the command, in that order, each time a code is sent.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);

            }

        }
    };

    /**
     * A long press picks the "_S" variant for the four scene buttons and the same code as a tap
     * for every other button. Before the base class sees the view, the listener stores a drawable
     * from drawabeSet on the view as its tag.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.open_btn:
                    key = YKLightRemoteControlDataKey.POWER.getKey();
                    // The tag is set on v before LongClik receives v, so anything in that call
                    // that reads the tag sees this drawable.
                    v.setTag(drawabeSet.get("new_square"));
                    break;
                case R.id.close_btn:
                    key = YKLightRemoteControlDataKey.POWEROFF.getKey();
                    v.setTag(drawabeSet.get("new_square"));
                    break;
                // Scene buttons get no tag here, because their codes go down the normal-send path
                // below, not through LongClik.
                case R.id.watch_tv_btn:
                    key = YKLightRemoteControlDataKey.SN1_S.getKey();
                    break;
                case R.id.eat_btn:
                    key = YKLightRemoteControlDataKey.SN2_S.getKey();
                    break;
                case R.id.sleep_btn:
                    key = YKLightRemoteControlDataKey.SN3_S.getKey();
                    break;
                case R.id.night_light_btn:
                    key = YKLightRemoteControlDataKey.SN4_S.getKey();
                    break;
                // No long-click listener is attached to this switch in binderEvent, so in practice
                // this branch is not reached.
                case R.id.emergency_switch:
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
                case R.id.light_dawn_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS_SHOW.getKey();
                    v.setTag(drawabeSet.get("light_dawn"));
                    break;
                case R.id.light_brightness_level_btn:
                    key = YKLightRemoteControlDataKey.LIGHTNESS.getKey();
                    v.setTag(drawabeSet.get("light_brightness_level"));
                    break;
                case R.id.light_delay_shutdown_btn:
                    key = YKLightRemoteControlDataKey.TIMER.getKey();
                    v.setTag(drawabeSet.get("light_delay_shutdown"));
                    break;
            }

            if (!Utility.isEmpty(key)) {
                // Only the four scene-store codes (SN1_S to SN4_S) are sent as a normal single
                // command. Every other code, such as LIGHTNESS_ADD from a long press on
                // brightness_add_btn, goes through onLongClickEvent and LongClik together with the
                // inherited resText.
                if (key.equals(YKLightRemoteControlDataKey.SN1_S.getKey()) || key.equals(YKLightRemoteControlDataKey.SN2_S.getKey())
                        || key.equals(YKLightRemoteControlDataKey.SN3_S.getKey()) || key.equals(YKLightRemoteControlDataKey.SN4_S.getKey())) {
                    onClickEvent(key);
                    sendNormalCommand(v, key);
                } else {
                    onLongClickEvent(key);
                    LongClik(v, key, resText);
                }


            }

            // Returning true consumes the long press, so Android does not also fire the click
            // listener, and the tap code is not sent a second time when the finger lifts.
            return true;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies button looks on each return to the foreground, so keys learned while the
        // panel was hidden are shown.
        setKeyBackground();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a non-null root, this inflate call attaches the layout to mLinearLayout and returns
        // that root. The lookups in initView therefore search the whole container.
        View motionLayout = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_light_bluetooth_control_view_2, mLinearLayout);
        // Must run before binderEvent and initBtnTypeface, since both use the view fields that
        // initView fills; run earlier, they would meet null fields.
        initView(motionLayout);
        binderEvent();
        initBtnTypeface();
    }

    /**
     * Puts the same icon-font glyph into the first label of each power button; the second labels
     * keep their layout text.
     */
    private void initBtnTypeface() {
        setBtnTypeface(tvSwitch,"\ue65c");
        setBtnTypeface(tvSpeed,"\ue65c");
    }

    /**
     * The casts here tie each field to the widget type in the layout. If the layout changes a
     * view's class, the matching cast fails at runtime.
     */
    protected void initView(View motionLayout) {
        openBtn = (LinearLayout) motionLayout.findViewById(R.id.open_btn);
        closeBtn = (LinearLayout) motionLayout.findViewById(R.id.close_btn);
        watchTvBtn = (CustomButton) motionLayout.findViewById(R.id.watch_tv_btn);
        eatBtn = (CustomButton) motionLayout.findViewById(R.id.eat_btn);
        sleepBtn = (CustomButton) motionLayout.findViewById(R.id.sleep_btn);
        nightLightBtn = (CustomButton) motionLayout.findViewById(R.id.night_light_btn);
        emergencySwitch = (CustomButton) motionLayout.findViewById(R.id.emergency_switch);
        brightnessAddBtn = (CustomButton) motionLayout.findViewById(R.id.brightness_add_btn);
        brightnessSubBtn = (CustomButton) motionLayout.findViewById(R.id.brightness_sub_btn);
        colorTempAddBtn = (CustomButton) motionLayout.findViewById(R.id.color_temp_add_btn);
        colorTempSubBtn = (CustomButton) motionLayout.findViewById(R.id.color_temp_sub_btn);
        lightDawnBtn = (CustomButton) motionLayout.findViewById(R.id.light_dawn_btn);
        lightBrightnessLevelBtn = (CustomButton) motionLayout.findViewById(R.id.light_brightness_level_btn);
        lightDelayShutdownBtn = (CustomButton) motionLayout.findViewById(R.id.light_delay_shutdown_btn);
        tvSwitch = (TextView) motionLayout.findViewById(R.id.open_btn_tv);
        tvSwitch2 = (TextView) motionLayout.findViewById(R.id.open_btn_tv2);
        tvSpeed = (TextView) motionLayout.findViewById(R.id.close_btn_tv);
        tvSpeed2 = (TextView) motionLayout.findViewById(R.id.close_btn_tv2);
        // Called here so the buttons show their state as soon as they exist, before the first
        // onResume.
        setKeyBackground();
    }

    @Override
    public void changeData() {
        super.changeData();
        setKeyBackground();
    }

    @Override
    public void onStudyKey(String key) {

        // The constant is on the left of equals, so a null key simply matches no branch and does
        // not throw.
        if (YKLightRemoteControlDataKey.POWER.getKey().equals(key)) {
            openBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            tvSwitch.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
            tvSwitch2.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.POWEROFF.getKey().equals(key)) {
            closeBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            tvSpeed.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
            tvSpeed2.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.SN1.getKey().equals(key)) {
            watchTvBtn.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            watchTvBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.SN2.getKey().equals(key)) {
            eatBtn.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            eatBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.SN3.getKey().equals(key)) {
            sleepBtn.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            sleepBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.SN4.getKey().equals(key)) {
            nightLightBtn.setBackgroundResource(R.drawable.yk_ctrl_small_square);
            nightLightBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey().equals(key)) {
            brightnessAddBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_up);
        } else if (YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey().equals(key)) {
            brightnessSubBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_down);
        } else if (YKLightRemoteControlDataKey.CT_ADD.getKey().equals(key)) {
            colorTempAddBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_up);
        } else if (YKLightRemoteControlDataKey.CT_SUB.getKey().equals(key)) {
            colorTempSubBtn.setBackgroundResource(R.drawable.yk_ctrl_ship_type_down);
        } else if (YKLightRemoteControlDataKey.LIGHTNESS_SHOW.getKey().equals(key)) {
            lightDawnBtn.setBackgroundResource(R.drawable.yk_ctrl_light_dawn);
        } else if (YKLightRemoteControlDataKey.LIGHTNESS.getKey().equals(key)) {
            lightBrightnessLevelBtn.setBackgroundResource(R.drawable.yk_ctrl_light_brightness_level);
        } else if (YKLightRemoteControlDataKey.TIMER.getKey().equals(key)) {
            lightDelayShutdownBtn.setBackgroundResource(R.drawable.yk_ctrl_light_delay_shutdown);
        }
    }

    /**
     * Pairs each button with its inactive drawable and its key code, and hands both to the base
     * KeyBackground along with mControlUtil. Each inactive drawable here is the counterpart of the
     * active one that onStudyKey sets for the same key. The power buttons use the overload that
     * also takes their two labels.
     */
    private void setKeyBackground() {

        KeyBackground(openBtn, tvSwitch, tvSwitch2, R.drawable.shape_air_btn_no_data, YKLightRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(closeBtn, tvSpeed, tvSpeed2, R.drawable.shape_air_btn_no_data, YKLightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
        KeyBackground(watchTvBtn, R.drawable.yk_ctrl_non_small_square, YKLightRemoteControlDataKey.SN1.getKey(), mControlUtil);
        KeyBackground(eatBtn, R.drawable.yk_ctrl_non_small_square, YKLightRemoteControlDataKey.SN2.getKey(), mControlUtil);
        KeyBackground(sleepBtn, R.drawable.yk_ctrl_non_small_square, YKLightRemoteControlDataKey.SN3.getKey(), mControlUtil);
        KeyBackground(nightLightBtn, R.drawable.yk_ctrl_non_small_square, YKLightRemoteControlDataKey.SN4.getKey(), mControlUtil);
        KeyBackground(brightnessAddBtn, R.drawable.yk_ctrl_non_ship_type_up, YKLightRemoteControlDataKey.LIGHTNESS_ADD.getKey(), mControlUtil);
        KeyBackground(brightnessSubBtn, R.drawable.yk_ctrl_non_ship_type_down, YKLightRemoteControlDataKey.LIGHTNESS_SUB.getKey(), mControlUtil);
        KeyBackground(colorTempAddBtn, R.drawable.yk_ctrl_non_ship_type_up, YKLightRemoteControlDataKey.CT_ADD.getKey(), mControlUtil);
        KeyBackground(colorTempSubBtn, R.drawable.yk_ctrl_non_ship_type_down, YKLightRemoteControlDataKey.CT_SUB.getKey(), mControlUtil);
        KeyBackground(lightDawnBtn, R.drawable.yk_ctrl_non_light_dawn, YKLightRemoteControlDataKey.LIGHTNESS_SHOW.getKey(), mControlUtil);
        KeyBackground(lightBrightnessLevelBtn, R.drawable.yk_ctrl_non_light_brightness_level, YKLightRemoteControlDataKey.LIGHTNESS.getKey(), mControlUtil);
        KeyBackground(lightDelayShutdownBtn, R.drawable.yk_ctrl_non_light_delay_shutdown, YKLightRemoteControlDataKey.TIMER.getKey(), mControlUtil);

    }

    /**
     * Attaches click handling to all fourteen controls and long-press handling to thirteen of
     * them. The emergency switch is left out of long-press handling, so it reacts to taps only.
     */
    private void binderEvent() {

        openBtn.setOnClickListener(mOnClickListener);
        closeBtn.setOnClickListener(mOnClickListener);
        watchTvBtn.setOnClickListener(mOnClickListener);
        eatBtn.setOnClickListener(mOnClickListener);
        sleepBtn.setOnClickListener(mOnClickListener);
        nightLightBtn.setOnClickListener(mOnClickListener);
        emergencySwitch.setOnClickListener(mOnClickListener);
        brightnessAddBtn.setOnClickListener(mOnClickListener);
        brightnessSubBtn.setOnClickListener(mOnClickListener);
        colorTempAddBtn.setOnClickListener(mOnClickListener);
        colorTempSubBtn.setOnClickListener(mOnClickListener);
        lightDawnBtn.setOnClickListener(mOnClickListener);
        lightBrightnessLevelBtn.setOnClickListener(mOnClickListener);
        lightDelayShutdownBtn.setOnClickListener(mOnClickListener);

        openBtn.setOnLongClickListener(onLongClickListener);
        closeBtn.setOnLongClickListener(onLongClickListener);
        watchTvBtn.setOnLongClickListener(onLongClickListener);
        eatBtn.setOnLongClickListener(onLongClickListener);
        sleepBtn.setOnLongClickListener(onLongClickListener);
        nightLightBtn.setOnLongClickListener(onLongClickListener);
        brightnessAddBtn.setOnLongClickListener(onLongClickListener);
        brightnessSubBtn.setOnLongClickListener(onLongClickListener);
        colorTempAddBtn.setOnLongClickListener(onLongClickListener);
        colorTempSubBtn.setOnLongClickListener(onLongClickListener);
        lightDawnBtn.setOnLongClickListener(onLongClickListener);
        lightBrightnessLevelBtn.setOnLongClickListener(onLongClickListener);
        lightDelayShutdownBtn.setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setEnable(boolean mode) {
        openBtn.setEnabled(mode);
        closeBtn.setEnabled(mode);
        watchTvBtn.setEnabled(mode);
        eatBtn.setEnabled(mode);
        sleepBtn.setEnabled(mode);
        nightLightBtn.setEnabled(mode);
        emergencySwitch.setEnabled(mode);
        brightnessAddBtn.setEnabled(mode);
        brightnessSubBtn.setEnabled(mode);
        colorTempAddBtn.setEnabled(mode);
        colorTempSubBtn.setEnabled(mode);
        lightDawnBtn.setEnabled(mode);
        lightBrightnessLevelBtn.setEnabled(mode);
        lightDelayShutdownBtn.setEnabled(mode);
    }

    @Override
    public void initOSMViews() {
        osmViews.clear();
        // The string tag is the same name that the long-click path looks up in drawabeSet for
        // these two buttons. Note that a later long press replaces this string tag with the
        // drawable it looks up.
        openBtn.setTag("new_square");
        osmViews.add(openBtn);
        closeBtn.setTag("new_square");
        osmViews.add(closeBtn);
    }
}
