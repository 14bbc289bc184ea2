/*
 * Drives a DVD remote-control panel: it inflates a fixed layout into the inherited container, maps
 * each key view to a DVD key code and passes presses to the inherited ControlFragment helpers that
 * send, long-press handle or bind commands. Setup happens in onActivityCreated in a fixed order
 * (find views, build the extra-key grid adapter and styling, then attach listeners), so the view
 * fields stay null until then. The click, long-click and grid listeners all write the inherited
 * key, resText and tempBtn fields before calling those helpers, so the fields hold whatever key
 * was touched last. onStudyKey and setKeyBackground restyle the buttons per key code, the latter
 * through the inherited KeyBackground with mControlUtil.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.DVDRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * The panel's behaviour comes from the inherited fields (mActivity, mLinearLayout, mControlUtil,
 * key, resText, tempBtn, drawabeSet, osmViews) and helpers; this class only supplies the
 * view-to-key mapping and per-button styling.
 */
public class DVDControlFrament extends ControlFragment {

    private static final String TAG = DVDControlFrament.class.getSimpleName();

    /**
     * Image-only keys; each one is matched by view id in the click and long-click listeners and by
     * key code in onStudyKey.
     */
    private ImageButton openingContractBtn, backBtn, leftBtn, rightBtn, upBtn, downBtn, menuBtn, muteBtn;
    private ImageButton stopBtn, playBtn, pauseBtn, previousBtn, nextBtn, fastReverseBtn, fastForwardBtn;
    /**
     * OK is a CustomButton rather than an ImageButton because it carries a text label that
     * setKeyName, onStudyKey and the long-click listener read or restyle.
     */
    private CustomButton okBtn;
    private ImageButton homepageBtn, volumeAddBtn, volumeReduceBtn;

    /**
     * Text-labelled keys; tvPower and sigal are also published to the parent through
     * tvpowerTextView and signalTextView in initView.
     */
    private TextView tvPower, power, sigal;
    /**
     * Grid of extra keys whose items come from mExpandAdapter, so a grid position maps straight to
     * an adapter key.
     */
    private NoScrollGridView expandGridView;
    /**
     * Rebuilt on every initClass call, so both grid listeners always read from the adapter built
     * for the current control data.
     */
    private ExpandAdapter mExpandAdapter;

    /**
     * The RemoteControl goes to the parent, which also hands it to BindPopupWindow when TV power
     * or signal is clicked.
     */
    public DVDControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    /**
     * No-argument form with no RemoteControl passed to the parent; the parent decides what the
     * remote-control field holds in that case.
     */
    public DVDControlFrament() {
    }

    /**
     * Only logs the attach; all view work waits for onActivityCreated, when mActivity and the
     * container are available.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inflate call with a root attaches the DVD layout to mLinearLayout and returns that
        // root, so the ids below are looked up inside the container.
        View dvdView = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_dvd_bluetooth_control_view,
                mLinearLayout);
        // Must run first: initClass needs expandGridView and binderEvent needs every button field,
        // and both would hit null fields otherwise.
        initView(dvdView);
        initClass();
        binderEvent();
        initBtnTypeface();
    }

    /**
     * Restyling on resume lets the key backgrounds reflect any change to mControlUtil's data made
     * while the panel was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the analytics event under the name given here; the name must match the one used
        // to open it for the two to pair.
        Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
    }

    /**
     * After the parent swaps in new control data, initClass rebuilds the grid adapter and
     * re-applies key names and backgrounds from it.
     */
    @Override
    public void changeData() {
        super.changeData();
        initClass();
    }

    /**
     * Builds a fresh ExpandAdapter over mControlUtil, so grid items and both grid listeners follow
     * the current control data.
     */
    protected void initClass() {
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);

        // Names first, then backgrounds, so text keys get their label from the data before
        // KeyBackground sets their drawables.
        setKeyName();
        setKeyBackground();
    }

    /**
     * Only looks views up; listeners and styling are attached later, so calling this alone leaves
     * the keys inert.
     */
    protected void initView(View view) {
        openingContractBtn = view.findViewById(R.id.opening_contract_btn);
        backBtn = view.findViewById(R.id.back_btn);
        okBtn = view.findViewById(R.id.ok_btn);
        leftBtn = view.findViewById(R.id.left_btn);
        rightBtn = view.findViewById(R.id.right_btn);
        upBtn = view.findViewById(R.id.up_btn);
        downBtn = view.findViewById(R.id.down_btn);
        menuBtn = view.findViewById(R.id.menu_btn);
        muteBtn = view.findViewById(R.id.mute_btn);
        stopBtn = view.findViewById(R.id.stop_btn);
        playBtn = view.findViewById(R.id.play_btn);
        pauseBtn = view.findViewById(R.id.pause_btn);
        previousBtn = view.findViewById(R.id.previous_btn);
        nextBtn = view.findViewById(R.id.next_btn);
        fastReverseBtn = view.findViewById(R.id.fast_reverse_btn);
        fastForwardBtn = view.findViewById(R.id.fast_forward_btn);
        power = view.findViewById(R.id.power);
        sigal = view.findViewById(R.id.sigal);
        tvPower = view.findViewById(R.id.tv_power);
        homepageBtn = view.findViewById(R.id.homepage_btn);
        expandGridView = view.findViewById(R.id.stb_gv);
        volumeAddBtn = view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = view.findViewById(R.id.volume_reduce_btn);

        // Hands the TV-power and signal views to fields of the parent class; the parent's own use
        // of these fields is defined there.
        tvpowerTextView = tvPower;
        signalTextView = sigal;
    }

    /**
     * Applies the active style to the single view whose key code matches; an unknown or null code
     * matches no branch and changes nothing. For example, the PLAY code sets playBtn to the square
     * drawable and tints its icon.
     */
    @Override
    public void onStudyKey(String keyCode) {
        // Key code compared via equals on the enum's string, so a null keyCode simply fails every
        // branch instead of throwing.
        if (DVDRemoteControlDataKey.SWICTH.getKey().equals(keyCode)) {// 切换
            openingContractBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            openingContractBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.PAUSE.getKey().equals(keyCode)) {// 暂停
            pauseBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            pauseBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.PRE.getKey().equals(keyCode)) {// 上一曲
            previousBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            previousBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.NEXT.getKey().equals(keyCode)) {// 下一曲
            nextBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            nextBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.REW.getKey().equals(keyCode)) {// 后退
            fastReverseBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            fastReverseBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.FF.getKey().equals(keyCode)) {
            fastForwardBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            fastForwardBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.PLAY.getKey().equals(keyCode)) {
            // Play is the one transport key with a square active drawable, matching the
            // small-square inactive drawable it gets in setKeyBackground.
            playBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            playBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.STOP.getKey().equals(keyCode)) {
            stopBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            stopBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.VOLUME_ADD.getKey().equals(keyCode)) {// 音量+
            // Volume and the four arrows use the okstyle4 active drawable, pairing with their
            // unselected_ok3 or okstyle2 drawables in setKeyBackground.
            volumeAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.VOLUME_SUB.getKey().equals(keyCode)) {// 音量-
            volumeReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.MENU.getKey().equals(keyCode)) {// 菜单
            menuBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            menuBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.MUTE.getKey().equals(keyCode)) {// 静音
            muteBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            muteBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.BACK.getKey().equals(keyCode)) {// 返回
            backBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            backBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.BOOT.getKey().equals(keyCode)) {// 首页
            homepageBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            homepageBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.POWER.getKey().equals(keyCode)) {// 电源
            // The three text keys change only their text colour, not their background, since their
            // drawables are handled by the two-drawable KeyBackground overload.
            power.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (DVDRemoteControlDataKey.TVPOWER.getKey().equals(keyCode)) {
            tvPower.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (DVDRemoteControlDataKey.SIGNAL.getKey().equals(keyCode)) {
            sigal.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (DVDRemoteControlDataKey.UP.getKey().equals(keyCode)) {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.DOWN.getKey().equals(keyCode)) {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.LEFT.getKey().equals(keyCode)) {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.RIGHT.getKey().equals(keyCode)) {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.OK.getKey().equals(keyCode)) {// OK
            // OK changes both its background (okstyle3) and its text colour, because it is the one
            // key that is both a styled button and a text label.
            okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            okBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    /**
     * Passes each of the 22 key views, its drawable and its DVD key code to the inherited
     * KeyBackground, which picks the final look using mControlUtil; grid keys are styled by their
     * adapter instead.
     */
    private void setKeyBackground() {
        KeyBackground(openingContractBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.SWICTH.getKey(),
                mControlUtil);
        KeyBackground(pauseBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.PAUSE.getKey(), mControlUtil);
        KeyBackground(previousBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.PRE.getKey(), mControlUtil);
        KeyBackground(nextBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.NEXT.getKey(), mControlUtil);
        KeyBackground(fastReverseBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.REW.getKey(), mControlUtil);
        KeyBackground(fastForwardBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.FF.getKey(), mControlUtil);
        KeyBackground(playBtn, R.drawable.yk_ctrl_non_small_square, DVDRemoteControlDataKey.PLAY.getKey(),
                mControlUtil);
        KeyBackground(stopBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.STOP.getKey(), mControlUtil);
        KeyBackground(volumeAddBtn, R.drawable.yk_ctrl_unselected_ok3, DVDRemoteControlDataKey.VOLUME_ADD.getKey(),
                mControlUtil);
        KeyBackground(volumeReduceBtn, R.drawable.yk_ctrl_unselected_ok3, DVDRemoteControlDataKey.VOLUME_SUB.getKey(),
                mControlUtil);
        KeyBackground(menuBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.MENU.getKey(), mControlUtil);
        KeyBackground(muteBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.MUTE.getKey(), mControlUtil);
        KeyBackground(backBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.BACK.getKey(), mControlUtil);
        KeyBackground(homepageBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.BOOT.getKey(), mControlUtil);
        // The text keys use an overload with two drawables (an inactive and an active one) rather
        // than the single drawable given to the image keys.
        KeyBackground(power, R.drawable.tv_power_non, R.drawable.tv_power, DVDRemoteControlDataKey.POWER.getKey(),
                mControlUtil);

        KeyBackground(tvPower, R.drawable.tv_power_non, R.drawable.tv_power, DVDRemoteControlDataKey.TVPOWER.getKey(),
                mControlUtil);
        KeyBackground(sigal, R.drawable.input_selection_non, R.drawable.input_selection,
                DVDRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);

        // Arrow keys share yk_ctrl_okstyle2, while OK below falls back to the common non_ok
        // drawable.
        KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.UP.getKey(), mControlUtil);
        KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.LEFT.getKey(), mControlUtil);
        KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.DOWN.getKey(), mControlUtil);
        KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.RIGHT.getKey(), mControlUtil);
        KeyBackground(okBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
    }

    /**
     * Only the four text-bearing keys get names, and only when the control data's key-name value
     * is non-empty, so with no names they keep the labels from the layout.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
            initKeyName(power, DVDRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(tvPower, DVDRemoteControlDataKey.TVPOWER.getKey(), mControlUtil);
            initKeyName(sigal, DVDRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        }
    }

    /**
     * Wires the same two shared listeners to every key view, so dispatch depends only on the view
     * id checked inside them.
     */
    private void binderEvent() {
        openingContractBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        stopBtn.setOnClickListener(mOnClickListener);
        playBtn.setOnClickListener(mOnClickListener);
        pauseBtn.setOnClickListener(mOnClickListener);
        previousBtn.setOnClickListener(mOnClickListener);
        nextBtn.setOnClickListener(mOnClickListener);
        fastReverseBtn.setOnClickListener(mOnClickListener);
        fastForwardBtn.setOnClickListener(mOnClickListener);
        power.setOnClickListener(mOnClickListener);
        sigal.setOnClickListener(mOnClickListener);
        tvPower.setOnClickListener(mOnClickListener);
        homepageBtn.setOnClickListener(mOnClickListener);

        // Returning true from the long-click listener consumes the press, so a long press on a key
        // never also fires the normal click.
        openingContractBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        pauseBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        stopBtn.setOnLongClickListener(onLongClickListener);
        playBtn.setOnLongClickListener(onLongClickListener);
        fastReverseBtn.setOnLongClickListener(onLongClickListener);
        previousBtn.setOnLongClickListener(onLongClickListener);
        nextBtn.setOnLongClickListener(onLongClickListener);
        pauseBtn.setOnLongClickListener(onLongClickListener);
        fastForwardBtn.setOnLongClickListener(onLongClickListener);
        power.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        sigal.setOnLongClickListener(onLongClickListener);
        tvPower.setOnLongClickListener(onLongClickListener);
        homepageBtn.setOnLongClickListener(onLongClickListener);

        // 自定义按键
        expandGridView.setOnItemClickListener(mExpandClickListener);
        // The grid keys get their own listeners because they are keyed by position in
        // mExpandAdapter rather than by view id.
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

        // Volume keys share mOnClickListener and onLongClickListener with the other keys; their
        // ids are handled in both lists of branches.
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);

        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);

    }

    private void initBtnTypeface() {
    }

    /**
     * Toggles every one of the 22 fixed key views; the extra-key grid is not touched, so its items
     * keep their current state.
     */
    @Override
    public void setEnable(boolean isEnable) {
        openingContractBtn.setEnabled(isEnable);
        backBtn.setEnabled(isEnable);
        okBtn.setEnabled(isEnable);
        leftBtn.setEnabled(isEnable);
        rightBtn.setEnabled(isEnable);
        upBtn.setEnabled(isEnable);
        downBtn.setEnabled(isEnable);
        menuBtn.setEnabled(isEnable);
        muteBtn.setEnabled(isEnable);
        stopBtn.setEnabled(isEnable);
        playBtn.setEnabled(isEnable);
        pauseBtn.setEnabled(isEnable);
        previousBtn.setEnabled(isEnable);
        nextBtn.setEnabled(isEnable);
        fastReverseBtn.setEnabled(isEnable);
        fastForwardBtn.setEnabled(isEnable);
        power.setEnabled(isEnable);
        sigal.setEnabled(isEnable);
        tvPower.setEnabled(isEnable);
        homepageBtn.setEnabled(isEnable);
        volumeAddBtn.setEnabled(isEnable);
        volumeReduceBtn.setEnabled(isEnable);
    }

    /**
     * Rebuilds osmViews from scratch, so repeated calls do not add power and volume-up twice.
     */
    @Override
    public void initOSMViews() {
        osmViews.clear();
        // The tag string is stored on the view before it is added; whatever code reads osmViews
        // uses the tag to tell the two entries apart.
        power.setTag("app_square");
        osmViews.add(power);

        volumeAddBtn.setTag("ship_type_up");
        osmViews.add(volumeAddBtn);
    }

    /**
     * Maps the clicked view id to a DVD key code in the shared key field and dispatches it; TV
     * power and signal need a bound device, every other key is sent directly.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // key is a class field shared by all listeners; an id with no branch leaves it at its
            // previous value, which the emptiness check below then sees.
            int id = view.getId();
            if (id == R.id.power) {// 电源power
                key = DVDRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.stop_btn) {// 停止
                key = DVDRemoteControlDataKey.STOP.getKey();
            } else if (id == R.id.play_btn) {// 播放
                key = DVDRemoteControlDataKey.PLAY.getKey();
            } else if (id == R.id.pause_btn) {// 暂停
                key = DVDRemoteControlDataKey.PAUSE.getKey();
            } else if (id == R.id.previous_btn) {// 上一曲
                key = DVDRemoteControlDataKey.PRE.getKey();
            } else if (id == R.id.next_btn) {// 下一曲
                key = DVDRemoteControlDataKey.NEXT.getKey();
            } else if (id == R.id.fast_reverse_btn) {// 后退
                key = DVDRemoteControlDataKey.REW.getKey();
            } else if (id == R.id.fast_forward_btn) {// 快进
                key = DVDRemoteControlDataKey.FF.getKey();
            } else if (id == R.id.back_btn) {// 退出
                key = DVDRemoteControlDataKey.BACK.getKey();
            } else if (id == R.id.opening_contract_btn) {// 切换
                key = DVDRemoteControlDataKey.SWICTH.getKey();
            } else if (id == R.id.up_btn) {// 向上
                key = DVDRemoteControlDataKey.UP.getKey();
            } else if (id == R.id.left_btn) {// 向左
                key = DVDRemoteControlDataKey.LEFT.getKey();
            } else if (id == R.id.down_btn) {// 向下
                key = DVDRemoteControlDataKey.DOWN.getKey();
            } else if (id == R.id.right_btn) {// 向右
                key = DVDRemoteControlDataKey.RIGHT.getKey();
            } else if (id == R.id.ok_btn) {// 确定
                key = DVDRemoteControlDataKey.OK.getKey();
            } else if (id == R.id.menu_btn) {// 菜单
                key = DVDRemoteControlDataKey.MENU.getKey();
            } else if (id == R.id.mute_btn) {// 静音
                key = DVDRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.sigal) {// 信号源
                key = DVDRemoteControlDataKey.SIGNAL.getKey();
            } else if (id == R.id.tv_power) {
                key = DVDRemoteControlDataKey.TVPOWER.getKey();// 电视电源
            } else if (id == R.id.homepage_btn) {// 首页
                key = DVDRemoteControlDataKey.BOOT.getKey();
            } else if (id == R.id.volume_add_btn) {// 音量+
                key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
            } else if (id == R.id.volume_reduce_btn) {// 音量-
                key = DVDRemoteControlDataKey.VOLUME_SUB.getKey();
            }

            // Nothing is sent when key is null or empty, such as when no key has been set yet.
            if (!Utility.isEmpty(key)) {

                // Example: a tap on tv_power sets key to TVPOWER and goes through the binding path
                // here, while a tap on stop_btn takes the else branch and sends STOP at once.
                if (key.equals(DVDRemoteControlDataKey.TVPOWER.getKey())
                        || key.equals(DVDRemoteControlDataKey.SIGNAL.getKey())) {
                    // A new popup is made per click and passed to checkIsBind together with
                    // mSendCommand and the key, leaving the bind check and the send to the parent.
                    BindPopupWindow popupWindow = new BindPopupWindow(mActivity, mRemoteControl, mControlUtil);
                    checkIsBind(popupWindow, view, mSendCommand, mControlUtil, key);
                } else {
                    // The click hook runs before the command is sent, so any state it sets is in
                    // place when sendNormalCommand uses the view and key.
                    onClickEvent(key);
                    sendNormalCommand(view, key);
                }
            }

        }
    };

    /**
     * For a long press, each branch records the key, tags the view with a style name and sets
     * resText before LongClik runs; image keys pass the marker "flag", text keys pass their
     * current label and set tempBtn.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            int id = view.getId();
            // Power, signal and TV power take their tag from drawabeSet under "app_square" rather
            // than a literal string, and are the only keys here besides OK that record tempBtn.
            if (id == R.id.power) {// 电源power
                key = DVDRemoteControlDataKey.POWER.getKey();
                // The tag set here overwrites the "app_square" tag initOSMViews stored on power,
                // so the view's tag no longer holds that string after a long press.
                view.setTag(drawabeSet.get("app_square"));
                resText = power.getText().toString();
                tempBtn = power;
            } else if (id == R.id.stop_btn) {// 停止
                // Example: a long press on stop_btn gives key STOP, tag "ok2", resText "flag", and
                // tempBtn keeps whatever view it held before.
                key = DVDRemoteControlDataKey.STOP.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.play_btn) {// 播放
                key = DVDRemoteControlDataKey.PLAY.getKey();
                view.setTag("square30");
                resText = "flag";
            } else if (id == R.id.pause_btn) {// 暂停
                key = DVDRemoteControlDataKey.PAUSE.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.previous_btn) {// 上一曲
                key = DVDRemoteControlDataKey.PRE.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.next_btn) {// 下一曲
                key = DVDRemoteControlDataKey.NEXT.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.fast_reverse_btn) {// 后退
                key = DVDRemoteControlDataKey.REW.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.fast_forward_btn) {// 快进
                key = DVDRemoteControlDataKey.FF.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.back_btn) {// 退出
                key = DVDRemoteControlDataKey.BACK.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.opening_contract_btn) {// 切换
                key = DVDRemoteControlDataKey.SWICTH.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.up_btn) {// 向上
                key = DVDRemoteControlDataKey.UP.getKey();
                // Arrow and volume keys are tagged "ok", the other image keys "ok2", and play
                // alone "square30".
                view.setTag("ok");
                resText = "flag";
            } else if (id == R.id.left_btn) {// 向左
                key = DVDRemoteControlDataKey.LEFT.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (id == R.id.down_btn) {// 向下
                key = DVDRemoteControlDataKey.DOWN.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (id == R.id.right_btn) {// 向右
                key = DVDRemoteControlDataKey.RIGHT.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (id == R.id.ok_btn) {// 确定
                key = DVDRemoteControlDataKey.OK.getKey();
                view.setTag("ok2");
                // OK passes its current text rather than "flag", since it is a text-bearing key,
                // and becomes tempBtn.
                resText = okBtn.getText().toString();
                tempBtn = okBtn;
            } else if (id == R.id.menu_btn) {// 菜单
                key = DVDRemoteControlDataKey.MENU.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.mute_btn) {// 静音
                key = DVDRemoteControlDataKey.MUTE.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.sigal) {// 信号源
                key = DVDRemoteControlDataKey.SIGNAL.getKey();
                view.setTag(drawabeSet.get("app_square"));
                resText = sigal.getText().toString();
                tempBtn = sigal;
            } else if (id == R.id.tv_power) {
                key = DVDRemoteControlDataKey.TVPOWER.getKey();// 电视电源
                view.setTag(drawabeSet.get("app_square"));
                resText = tvPower.getText().toString();
                tempBtn = tvPower;
            } else if (id == R.id.homepage_btn) {// 首页
                key = DVDRemoteControlDataKey.BOOT.getKey();
                view.setTag("ok2");
                resText = "flag";
            } else if (id == R.id.volume_add_btn) {// 音量+
                key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (id == R.id.volume_reduce_btn) {// 音量-
                key = DVDRemoteControlDataKey.VOLUME_SUB.getKey();
                view.setTag("ok");
                resText = "flag";
            }
            // Same emptiness guard as the click path; onLongClickEvent runs before LongClik with
            // the same key.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(view, key, resText);
            }
            // Always true, even for an id with no branch, so the long press is treated as handled
            // in every case.
            return true;
        }
    };

    /**
     * Sends the grid item's key directly, without the emptiness check or the onClickEvent hook
     * that the fixed keys go through.
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's key list; example: tapping the third item
            // (position 2) sends the rcd key of getExpandKeys().get(2).
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * Long-pressing a grid item follows the text-key pattern: the item's text and view go to
     * LongClik, and the view becomes tempBtn.
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // The key_btn child is used instead of the item root, so the tag, text and tempBtn all
            // refer to the label view inside the grid cell.
            TextView btnTextView = view.findViewById(R.id.key_btn);
            resText = btnTextView.getText().toString();
            // Grid labels take the "small_square" entry of drawabeSet, unlike the "app_square"
            // entry used for the fixed text keys.
            btnTextView.setTag(drawabeSet.get("small_square"));
            tempBtn = btnTextView;
            LongClik(btnTextView, key, resText);
            // Returning true consumes the long press, so the item click listener does not also
            // send the key.
            return true;
        }
    };

}
