/*
 * Shows an audio remote-control panel in which each fixed button, and each item of an expandable
 * grid of extra keys, stands for a DVDRemoteControlDataKey code. When the activity is created, the
 * layout is inflated into the inherited container and the views are looked up. Key names,
 * backgrounds and the grid adapter are then set from the control data, and the click and
 * long-click listeners are bound. A tap stores the key in the inherited key field and sends it. A
 * long press also stores a drawable tag, label text and the pressed view in inherited fields
 * before calling LongClik. onStudyKey restyles the matching button once a key is learned, and
 * onResume reloads the control data for the current remote before redrawing the backgrounds.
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
 * @Description: 音响遥控器页面界面
 */
public class AudioControlFrament extends ControlFragment {

    /**
     * Log tag for the Logger calls in the lifecycle method and the click handlers.
     */
    private static final String TAG = AudioControlFrament.class.getSimpleName();
    /**
     * 开关仓按钮
     */
    private ImageButton openingContractBtn;
    /**
     * 返回按钮
     */
    private ImageButton backBtn;
    /**
     * 确定按钮
     */
    private CustomButton okBtn;
    /**
     * 左方向按钮
     */
    private ImageButton leftBtn;
    /**
     * 右方向按钮
     */
    private ImageButton rightBtn;
    /**
     * 向上方向按钮
     */
    private ImageButton upBtn;
    /**
     * 向下方向按钮
     */
    private ImageButton downBtn;

    /**
     * VOL加按钮
     */
    private ImageButton volumeAddBtn;
    /**
     * VOL减按钮
     */
    private ImageButton volumeReduceBtn;
    /**
     * 菜单按钮
     */
    private ImageButton menuBtn;
    /**
     * 静音按钮
     */
    private ImageButton muteBtn;
    /**
     * 停止按钮
     */
    private TextView stopBtn;
    /**
     * 播放按钮
     */
    private ImageButton playBtn;
    /**
     * 上一个按钮
     */
    private ImageButton previousBtn;
    /**
     * 电源按钮
     */
    private TextView power;
    /**
     * 输入源按钮
     */
    private TextView signal;
    /**
     * 快进按钮
     */
    private ImageButton fastForwardBtn;
    /**
     * 展开区域
     */
    private NoScrollGridView expandGridView;

    /**
     * Rebuilt in both initClass and changeData; the grid item listeners read getExpandKeys from
     * whichever instance is current, so the positions they receive match the adapter last set on
     * the grid.
     */
    private ExpandAdapter mExpandAdapter;

    /**
     * Hands the remote control to the parent, whose control data onResume later loads through
     * mRemoteControl.
     */
    public AudioControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Android needs a public no-argument constructor to re-create a fragment; this one passes no
     * RemoteControl to the parent.
     */
    public AudioControlFrament() {
    }

    @Override
    public void onAttach(Activity activity) {
        // Only logs the attach; no state is set up here.
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a non-null root, the two-argument inflate attaches the layout to mLinearLayout and
        // returns that root, so the lookups in initView search the whole container.
        View layoutView = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_audio_bluetooth_control_view, mLinearLayout);
        // initView must run first, because initClass and binderEvent dereference the view fields
        // it fills.
        initView(layoutView);
        initClass();
        binderEvent();
        initBtnTypeface();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads the control data for mRemoteControl before setKeyBackground reads it through
        // mControlUtil, so the backgrounds follow the data as it stands on each return to the
        // screen.
        mControlUtil.getControlData().initData(mRemoteControl);
        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the named event each time the panel leaves the foreground; the event name is passed
        // as it stands.
        Utility.onEventEnd(mActivity, "rc_learing_dvdpanelout");
    }

    @Override
    public void changeData() {
        // After the parent's changeData, initClass redraws the names, backgrounds and grid from
        // the current control data.
        super.changeData();
        initClass();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * Names are set before backgrounds, and a fresh adapter replaces the old one, so the grid's
     * items follow the current mControlUtil.
     */
    protected void initClass() {
        setKeyName();
        setKeyBackground();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * Each cast must match the view type the layout declares under that id, otherwise a
     * ClassCastException is thrown here; text-labelled keys are TextViews, the OK key is a
     * CustomButton and the rest are ImageButtons.
     */
    protected void initView(View mView) {
        openingContractBtn = (ImageButton) mView.findViewById(R.id.opening_contract_btn);
        backBtn = (ImageButton) mView.findViewById(R.id.back_btn);
        okBtn = (CustomButton) mView.findViewById(R.id.ok_btn);
        leftBtn = (ImageButton) mView.findViewById(R.id.left_btn);
        rightBtn = (ImageButton) mView.findViewById(R.id.right_btn);
        upBtn = (ImageButton) mView.findViewById(R.id.up_btn);
        downBtn = (ImageButton) mView.findViewById(R.id.down_btn);
        menuBtn = (ImageButton) mView.findViewById(R.id.menu_btn);
        muteBtn = (ImageButton) mView.findViewById(R.id.mute_btn);
        stopBtn = (TextView) mView.findViewById(R.id.stop_btn);
        playBtn = (ImageButton) mView.findViewById(R.id.play_btn);
        previousBtn = (ImageButton) mView.findViewById(R.id.previous_btn);
        power = (TextView) mView.findViewById(R.id.power);
        signal = (TextView) mView.findViewById(R.id.signal);
        fastForwardBtn = (ImageButton) mView.findViewById(R.id.fast_forward_btn);
        volumeAddBtn = (ImageButton) mView.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (ImageButton) mView.findViewById(R.id.volume_reduce_btn);
        expandGridView = (NoScrollGridView) mView.findViewById(R.id.gv);
    }

    /**
     * 展开区域按钮点击后的监听事件
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        // Handles a tap on a grid item by sending the command of the extra key at that position.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's expand-key list, so it is only valid while that
            // adapter is still the one set on the grid.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * 展开区域按钮长按监听事件
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        // Prepares the inherited learning state for a grid item and then hands it to LongClik.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // Grid items show their label in an inner key_btn view, so the text and tag are taken
            // from that child, not from the item view.
            TextView keyBtn = ((TextView) view.findViewById(R.id.key_btn));
            resText = keyBtn.getText().toString();
            // Grid keys all use the "small_square" entry of drawabeSet, unlike the fixed buttons,
            // whose entry depends on their shape.
            keyBtn.setTag(drawabeSet.get("small_square"));
            tempBtn = keyBtn;
            LongClik(keyBtn, key, resText);
            // Returning true consumes the long press, so the item click listener does not also
            // fire and send the key.
            return true;
        }
    };
    /**
     * @ Description 按钮的点击监听事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Maps the tapped view's id to its key code, then reports and sends it.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The branches follow the ids in the layout; the three text keys power, stop and
            // signal share this path with the icon buttons.
            if (id == R.id.power) {
                key = DVDRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.stop_btn) {
                key = DVDRemoteControlDataKey.STOP.getKey();
            } else if (id == R.id.play_btn) {
                key = DVDRemoteControlDataKey.PLAY.getKey();
            } else if (id == R.id.pause_btn) {
                key = DVDRemoteControlDataKey.PAUSE.getKey();
            } else if (id == R.id.back_btn) {
                key = DVDRemoteControlDataKey.BACK.getKey();
            } else if (id == R.id.opening_contract_btn) {
                key = DVDRemoteControlDataKey.SWICTH.getKey();
            } else if (id == R.id.up_btn) {
                key = DVDRemoteControlDataKey.UP.getKey();
            } else if (id == R.id.left_btn) {
                key = DVDRemoteControlDataKey.LEFT.getKey();
            } else if (id == R.id.down_btn) {
                key = DVDRemoteControlDataKey.DOWN.getKey();
            } else if (id == R.id.right_btn) {
                key = DVDRemoteControlDataKey.RIGHT.getKey();
            } else if (id == R.id.ok_btn) {
                key = DVDRemoteControlDataKey.OK.getKey();
            } else if (id == R.id.menu_btn) {
                key = DVDRemoteControlDataKey.MENU.getKey();
            } else if (id == R.id.mute_btn) {
                key = DVDRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.signal) {
                key = DVDRemoteControlDataKey.SIGNAL.getKey();
            } else if (id == R.id.fast_forward_btn) {
                key = DVDRemoteControlDataKey.FF.getKey();
            } else if (id == R.id.volume_add_btn) {
                key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
            } else if (id == R.id.volume_reduce_btn) {
                key = DVDRemoteControlDataKey.VOLUME_SUB.getKey();
            } else if (id == R.id.previous_btn) {
                key = DVDRemoteControlDataKey.PRE.getKey();
            }
            // The guard lets sending go ahead only when a non-empty code is held in key; for
            // example, a tap on volume_add_btn stores VOLUME_ADD's code, and if that code is
            // non-empty, onClickEvent runs and then sendNormalCommand.
            if (!Utility.isEmpty(key)) {
                Logger.e(TAG, "key:" + key);
                // onClickEvent is called before the command is sent.
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };

    /**
     * For each button, it sets the key, tags the view with a drawabeSet entry chosen by the
     * button's shape and fills resText before calling LongClik.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            // Text keys (power, OK, signal, stop) also store their label in resText and the view
            // in tempBtn; icon keys leave tempBtn as it was.
            if (id == R.id.power) {
                key = DVDRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = power.getText().toString();
                tempBtn = power;
            } else if (id == R.id.play_btn) {
                key = DVDRemoteControlDataKey.PLAY.getKey();
                v.setTag(drawabeSet.get("play2"));
                // Image-only keys carry no label, so resText gets the literal "flag" in their
                // place.
                resText = "flag";
            } else if (id == R.id.pause_btn) {
                key = DVDRemoteControlDataKey.PAUSE.getKey();
                v.setTag(drawabeSet.get("pause"));
                resText = "flag";
            } else if (id == R.id.back_btn) {
                key = DVDRemoteControlDataKey.BACK.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.opening_contract_btn) {
                key = DVDRemoteControlDataKey.SWICTH.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.up_btn) {
                key = DVDRemoteControlDataKey.UP.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.left_btn) {
                key = DVDRemoteControlDataKey.LEFT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.down_btn) {
                key = DVDRemoteControlDataKey.DOWN.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.right_btn) {
                key = DVDRemoteControlDataKey.RIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.ok_btn) {
                key = DVDRemoteControlDataKey.OK.getKey();
                v.setTag(drawabeSet.get("ok"));
                // The OK key is the only direction-pad key whose label text is read into resText.
                resText = okBtn.getText().toString();
                tempBtn = okBtn;
            } else if (id == R.id.menu_btn) {
                key = DVDRemoteControlDataKey.MENU.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.mute_btn) {
                key = DVDRemoteControlDataKey.MUTE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.signal) {
                key = DVDRemoteControlDataKey.SIGNAL.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = signal.getText().toString();
                tempBtn = signal;
            } else if (id == R.id.fast_forward_btn) {
                key = DVDRemoteControlDataKey.FF.getKey();
                v.setTag(drawabeSet.get("fast_forward"));
                resText = "flag";
            } else if (id == R.id.stop_btn) {
                key = DVDRemoteControlDataKey.STOP.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = stopBtn.getText().toString();
                tempBtn = stopBtn;
            } else if (id == R.id.volume_add_btn) {
                key = DVDRemoteControlDataKey.VOLUME_ADD.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.volume_reduce_btn) {
                key = DVDRemoteControlDataKey.VOLUME_SUB.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (id == R.id.previous_btn) {
                key = DVDRemoteControlDataKey.PRE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            }
            // onLongClickEvent runs before LongClik, and the tag and resText set above must
            // already be in place when LongClik receives them.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returns true even when no key was found, which consumes the press so the tap
            // listener does not also fire afterwards.
            return true;
        }
    };

    /**
     * 学习按键后更新按钮样式
     */
    @Override
    public void onStudyKey(String key) {
        // Only the first matching key is restyled; a key that matches no branch changes nothing.
        if (DVDRemoteControlDataKey.SWICTH.getKey().equals(key)) {
            openingContractBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            // setImageTintList needs API level 21 or higher.
            openingContractBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.PRE.getKey().equals(key)) {
            previousBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            previousBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.FF.getKey().equals(key)) {
            fastForwardBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            fastForwardBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.PLAY.getKey().equals(key)) {
            // Play uses a square learned style; the volume and direction keys use okstyle4 and the
            // OK key okstyle3, matching the shapes set in setKeyBackground.
            playBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
            playBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.VOLUME_ADD.getKey().equals(key)) {
            volumeAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.VOLUME_SUB.getKey().equals(key)) {
            volumeReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.MENU.getKey().equals(key)) {
            menuBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            menuBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.MUTE.getKey().equals(key)) {
            muteBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            muteBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.BACK.getKey().equals(key)) {
            backBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            backBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.POWER.getKey().equals(key)) {
            // The power, stop and signal text keys change only their text colour; their
            // backgrounds stay as set by KeyBackground.
            power.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (DVDRemoteControlDataKey.STOP.getKey().equals(key)) {
            stopBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (DVDRemoteControlDataKey.SIGNAL.getKey().equals(key)) {
            signal.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (DVDRemoteControlDataKey.UP.getKey().equals(key)) {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.LEFT.getKey().equals(key)) {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.DOWN.getKey().equals(key)) {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.RIGHT.getKey().equals(key)) {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (DVDRemoteControlDataKey.OK.getKey().equals(key)) {
            okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            okBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    /**
     * @Description 控件绑定事件
     */
    private void binderEvent() {
        // Tap listeners are bound first, then long-press listeners, then the grid's item
        // listeners; initView must already have filled every field used here.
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
        previousBtn.setOnClickListener(mOnClickListener);
        fastForwardBtn.setOnClickListener(mOnClickListener);
        power.setOnClickListener(mOnClickListener);
        signal.setOnClickListener(mOnClickListener);

        openingContractBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        previousBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        stopBtn.setOnLongClickListener(onLongClickListener);
        playBtn.setOnLongClickListener(onLongClickListener);
        previousBtn.setOnLongClickListener(onLongClickListener);
        power.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        signal.setOnLongClickListener(onLongClickListener);
        fastForwardBtn.setOnLongClickListener(onLongClickListener);
        // A view holds one listener of each kind, so binding a view again replaces its earlier
        // listener rather than adding a second one.
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    @Override
    public void setEnable(boolean enable) {
        // Enables or disables all seventeen fixed buttons; the expand grid is left as it is.
        openingContractBtn.setEnabled(enable);
        backBtn.setEnabled(enable);
        okBtn.setEnabled(enable);
        leftBtn.setEnabled(enable);
        rightBtn.setEnabled(enable);
        upBtn.setEnabled(enable);
        downBtn.setEnabled(enable);
        menuBtn.setEnabled(enable);
        muteBtn.setEnabled(enable);
        playBtn.setEnabled(enable);
        previousBtn.setEnabled(enable);
        fastForwardBtn.setEnabled(enable);
        power.setEnabled(enable);
        signal.setEnabled(enable);
        stopBtn.setEnabled(enable);
        volumeAddBtn.setEnabled(enable);
        volumeReduceBtn.setEnabled(enable);
    }

    /**
     * Runs from both initClass and onResume, so the backgrounds are redrawn from the control data
     * each time the panel resumes.
     */
    private void setKeyBackground() {
        // 绑定按键背景
        KeyBackground(openingContractBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.SWICTH.getKey(), mControlUtil);
        KeyBackground(previousBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.PRE.getKey(), mControlUtil);
        KeyBackground(fastForwardBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.FF.getKey(), mControlUtil);
        KeyBackground(playBtn, R.drawable.yk_ctrl_non_small_square, DVDRemoteControlDataKey.PLAY.getKey(), mControlUtil);
        KeyBackground(volumeAddBtn, R.drawable.yk_ctrl_unselected_ok3, DVDRemoteControlDataKey.VOLUME_ADD.getKey(), mControlUtil);
        KeyBackground(volumeReduceBtn, R.drawable.yk_ctrl_unselected_ok3, DVDRemoteControlDataKey.VOLUME_SUB.getKey(), mControlUtil);
        KeyBackground(menuBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.MENU.getKey(), mControlUtil);
        KeyBackground(muteBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.MUTE.getKey(), mControlUtil);
        KeyBackground(backBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.BACK.getKey(), mControlUtil);
        // The text keys power, stop and signal use the overload that takes two drawables, while
        // the icon keys pass a single one.
        KeyBackground(power, R.drawable.tv_power_non, R.drawable.tv_power, DVDRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(stopBtn, R.drawable.stop_non, R.drawable.stop, DVDRemoteControlDataKey.STOP.getKey(), mControlUtil);
        KeyBackground(signal, R.drawable.input_selection_non, R.drawable.input_selection, DVDRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.UP.getKey(), mControlUtil);
        KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.LEFT.getKey(), mControlUtil);
        KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.DOWN.getKey(), mControlUtil);
        KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2, DVDRemoteControlDataKey.RIGHT.getKey(), mControlUtil);
        KeyBackground(okBtn, R.drawable.yk_ctrl_non_ok, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
    }

    /**
     * 绑定键名
     */
    private void setKeyName() {
        // 绑定键名
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            // Only the four keys with a text label get names, since icon buttons show no text;
            // nothing is named when the control data's key-name value is empty.
            initKeyName(okBtn, DVDRemoteControlDataKey.OK.getKey(), mControlUtil);
            initKeyName(power, DVDRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(stopBtn, DVDRemoteControlDataKey.STOP.getKey(), mControlUtil);
            initKeyName(signal, DVDRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        }
    }


    @Override
    public void initOSMViews() {
        // Clearing first keeps repeated calls from adding the same views twice.
        osmViews.clear();
        // These string tags share the tag slot that the long-press handler also writes with
        // drawabeSet entries, so whichever of them runs last sets the value a later reader sees.
        power.setTag("app_square");
        osmViews.add(power);

        volumeAddBtn.setTag("ship_type_add");
        osmViews.add(volumeAddBtn);
    }

    /**
     * Has no body, so the call made at the end of onActivityCreated changes nothing.
     */
    private void initBtnTypeface() {
    }

}
