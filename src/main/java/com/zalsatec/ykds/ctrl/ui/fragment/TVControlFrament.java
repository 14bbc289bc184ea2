/*
 * Displays a TV remote control panel: it inflates a fixed key layout into the inherited container,
 * finds 28 key views plus a grid of extra keys, and wires them all to shared listeners. Taps turn
 * a view id into a TVRemoteControlDataKey string and pass it to the inherited onClickEvent and
 * sendNormalCommand. Long presses also fill the inherited key, resText and tempBtn fields and set
 * a view tag before calling LongClik. Labels and backgrounds are derived from mControlUtil through
 * inherited helpers, applied on creation, on each resume and whenever changeData runs, while
 * onStudyKey restyles the single view that matches a key string. initView must run before every
 * other setup step, because each later method dereferences the view fields it fills.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.TVRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Relies on state inherited from ControlFragment: mActivity, mLinearLayout, mControlUtil,
 * fragmentStatus, drawabeSet, osmViews and the shared key, resText and tempBtn fields, which each
 * listener overwrites before it delegates.
 */
public class TVControlFrament extends ControlFragment {
    /**
     * Log tag, the simple class name, used by onAttach and by the expand-grid tap log.
     */
    private static final String TAG = TVControlFrament.class.getSimpleName();
    /**
     * Text-labelled key buttons; setKeyName can relabel all of them except okBtn, and onStudyKey
     * changes both their background and text colour.
     */
    private CustomButton oneBtn, twoBtn, threeBtn, fourBtn, fiveBtn, sixBtn, sevenBtn, eightBtn, nineBtn, zeroBtn, exitBtn, infoBtn, okBtn, digitBtn;
    /**
     * Text keys for power, signal and boot; they use the two-drawable form of KeyBackground, and
     * on study only their text colour changes, never their background.
     */
    private TextView power, sigal, boot;
    /**
     * Icon-only keys; a long press passes "flag" as their label text, and onStudyKey tints their
     * image instead of recolouring text.
     */
    private ImageButton upBtn, leftBtn, downBtn, rightBtn, menuBtn, backtrackBtn, tvMuteBtn, volumeAddBtn, volumeReduceBtn, channelAddBtn, channelReduceBtn;
    /**
     * Grid of extra keys beyond the fixed layout, filled by mExpandAdapter.
     */
    private NoScrollGridView expandGridView;
    /**
     * Rebuilt in initClass and changeData from mControlUtil; both grid listeners index its
     * getExpandKeys() list by grid position, so it must match what the grid currently shows.
     */
    private ExpandAdapter mExpandAdapter;


    /**
     * Passes the control straight to ControlFragment; nothing else is stored here.
     */
    public TVControlFrament(RemoteControl control) {
        super(control);
    }
    /**
     * Android re-creates fragments through a public no-argument constructor; this one passes no
     * RemoteControl to ControlFragment.
     */
    public TVControlFrament() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only logs the attach at error level; all setup happens later, in onActivityCreated.
        Logger.e(TAG,"onAttach");
    }

    /**
     * Builds the panel once the host activity exists. Order matters: initView fills the view
     * fields first, because initClass sets the grid adapter and may call setEnable or
     * setKeyBackground, and binderEvent attaches listeners, and all of these dereference those
     * fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a non-null root, inflate attaches the layout to mLinearLayout and returns that
        // root, so the later findViewById calls search the whole container.
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_tv_bluetooth_control_view, mLinearLayout);
        initView(view);
        // Runs between view lookup and adapter setup, so it sees the found views before any labels
        // or backgrounds are applied.
        setCustomizeView(view);
        initClass();
        // Listeners are attached only after labels, adapter and enabled state are set up.
        binderEvent();
        //将viewscroll滚动到上端
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        // smoothScrollTo animates to a vertical offset of 20 pixels, a small offset rather than
        // exactly 0.
        scrollView.smoothScrollTo(0, 20);
        initBtnTypeface();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void initBtnTypeface() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies every key background on each resume, so backgrounds derived from mControlUtil
        // are refreshed when the panel returns to the foreground; this runs after initClass even
        // when fragmentStatus is 2.
        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity,"rc_learing_tvpanelout");
    }

    /**
     * Requires initView to have run, since expandGridView is dereferenced. Keys are labelled
     * first; then fragmentStatus 2 enables all 28 key views, and any other status applies
     * backgrounds instead.
     */
    protected void initClass() {
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
        // Example: with fragmentStatus 2, setEnable(true) runs and setKeyBackground is skipped
        // here, though onResume will still call it afterwards.
        if (fragmentStatus == 2) {
            setEnable(true);
        }else {
            setKeyBackground();
        }
    }


    /**
     * Refreshes the panel after super.changeData(), so whatever the superclass updates is in place
     * before the adapter, labels and backgrounds are rebuilt. Unlike initClass, it always applies
     * backgrounds and never touches the enabled state.
     */
    @Override
    public void changeData() {
        super.changeData();
        // A fresh adapter replaces the old one, so the expand listeners' getExpandKeys() lookups
        // index the same list the grid now shows.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
        setKeyBackground();
    }

    /**
     * Copies names from the control data onto the 16 text key views through the inherited
     * initKeyName, pairing each view with its TVRemoteControlDataKey string.
     */
    private void setKeyName() {
        // When the control data has no key names, every label keeps its layout text; okBtn and the
        // icon-only buttons are never relabelled here in any case.
        if (Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            return;
        }
        initKeyName(oneBtn, 	TVRemoteControlDataKey.ONE.getKey(), mControlUtil);
        initKeyName(twoBtn, 	TVRemoteControlDataKey.TWO.getKey(), mControlUtil);
        initKeyName(threeBtn, 	TVRemoteControlDataKey.THREE.getKey(), mControlUtil);
        initKeyName(fourBtn, 	TVRemoteControlDataKey.FOUR.getKey(), mControlUtil);
        initKeyName(fiveBtn, 	TVRemoteControlDataKey.FIVE.getKey(), mControlUtil);
        initKeyName(sixBtn, 	TVRemoteControlDataKey.SIX.getKey(), mControlUtil);
        initKeyName(sevenBtn, 	TVRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
        initKeyName(eightBtn, 	TVRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
        initKeyName(nineBtn, 	TVRemoteControlDataKey.NINE.getKey(), mControlUtil);
        initKeyName(zeroBtn, 	TVRemoteControlDataKey.ZERO.getKey(), mControlUtil);
        // power, boot and sigal are plain TextViews, so initKeyName's view parameter is TextView
        // or one of its supertypes.
        initKeyName(power, 	    TVRemoteControlDataKey.POWER.getKey(), mControlUtil);
        initKeyName(boot, 	    TVRemoteControlDataKey.BOOT.getKey(), mControlUtil);
        initKeyName(sigal, 		TVRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        initKeyName(infoBtn, 	TVRemoteControlDataKey.INFO.getKey(), mControlUtil);
        initKeyName(exitBtn, 	TVRemoteControlDataKey.EXIT.getKey(), mControlUtil);
        initKeyName(digitBtn, 	TVRemoteControlDataKey.DIGIT.getKey(), mControlUtil);
    }

    /**
     * Applies a background to each of the 28 key views through the inherited KeyBackground,
     * pairing each with its key string. Number keys, info, digit, menu, mute, back, exit and OK
     * pass yk_ctrl_non_ok; the channel and volume keys pass yk_ctrl_unselected_ok3; the four
     * arrows pass yk_ctrl_okstyle2.
     */
    private void setKeyBackground() {
        KeyBackground(zeroBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.ZERO.getKey(), mControlUtil);
        KeyBackground(oneBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.ONE.getKey(), mControlUtil);
        KeyBackground(twoBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.TWO.getKey(), mControlUtil);
        KeyBackground(threeBtn, 		R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.THREE.getKey(), mControlUtil);
        KeyBackground(fourBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.FOUR.getKey(), mControlUtil);
        KeyBackground(fiveBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.FIVE.getKey(), mControlUtil);
        KeyBackground(sixBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.SIX.getKey(), mControlUtil);
        KeyBackground(sevenBtn, 		R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.SEVEN.getKey(), mControlUtil);
        KeyBackground(eightBtn, 		R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.EIGHT.getKey(), mControlUtil);
        KeyBackground(nineBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.NINE.getKey(), mControlUtil);
        KeyBackground(infoBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.INFO.getKey(), mControlUtil);
        KeyBackground(digitBtn, 		R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.DIGIT.getKey(), mControlUtil);
        KeyBackground(channelAddBtn, 	R.drawable.yk_ctrl_unselected_ok3, TVRemoteControlDataKey.CHANNEL_ADD.getKey(), mControlUtil);
        KeyBackground(channelReduceBtn, R.drawable.yk_ctrl_unselected_ok3, TVRemoteControlDataKey.CHANNEL_SUB.getKey(), mControlUtil);
        KeyBackground(volumeAddBtn, 	R.drawable.yk_ctrl_unselected_ok3, TVRemoteControlDataKey.VOLUME_ADD.getKey(), mControlUtil);
        KeyBackground(volumeReduceBtn, 	R.drawable.yk_ctrl_unselected_ok3, TVRemoteControlDataKey.VOLUME_SUB.getKey(), mControlUtil);
        KeyBackground(menuBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.MENU.getKey(), mControlUtil);
        KeyBackground(tvMuteBtn, 		R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.MUTE.getKey(), mControlUtil);
        KeyBackground(backtrackBtn, 	R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.BACK.getKey(), mControlUtil);
        KeyBackground(exitBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.EXIT.getKey(), mControlUtil);
        // Power, boot and signal use a second overload that takes two drawables, a _non variant
        // and a plain one, ahead of the key.
        KeyBackground(power, 		    R.drawable.tv_power_non, 				R.drawable.tv_power, 		TVRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(boot, 		    R.drawable.boot_non, 				    R.drawable.boot, 		    TVRemoteControlDataKey.BOOT.getKey(), mControlUtil);
        KeyBackground(sigal, 		    R.drawable.input_selection_non, 		R.drawable.input_selection, TVRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        KeyBackground(upBtn, 			R.drawable.yk_ctrl_okstyle2, TVRemoteControlDataKey.UP.getKey(), mControlUtil);
        KeyBackground(leftBtn, 			R.drawable.yk_ctrl_okstyle2, TVRemoteControlDataKey.LEFT.getKey(), mControlUtil);
        KeyBackground(downBtn, 			R.drawable.yk_ctrl_okstyle2, TVRemoteControlDataKey.DOWN.getKey(), mControlUtil);
        KeyBackground(rightBtn, 		R.drawable.yk_ctrl_okstyle2, TVRemoteControlDataKey.RIGHT.getKey(), mControlUtil);
        KeyBackground(okBtn, 			R.drawable.yk_ctrl_non_ok, TVRemoteControlDataKey.OK.getKey(), mControlUtil);
    }

    /**
     * Restyles the one view whose key string equals mkey. Because String.equals returns false for
     * null, a null mkey matches nothing, and an unknown key leaves every view unchanged.
     */
    @Override
    public void onStudyKey(String mkey) {
        // Text buttons switch to yk_ctrl_okstyle with the yk_ctrl_btn_color text list; OK alone
        // uses yk_ctrl_okstyle3.
        if (TVRemoteControlDataKey.ZERO.getKey().equals(mkey)) {
            // getResources() throws IllegalStateException when the fragment is not attached to an
            // activity, so this method must only be called while attached.
            zeroBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            zeroBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.ONE.getKey().equals(mkey)) {
            oneBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            oneBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.TWO.getKey().equals(mkey)) {
            twoBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            twoBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.THREE.getKey().equals(mkey)) {
            threeBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            threeBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.FOUR.getKey().equals(mkey)) {
            fourBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            fourBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.FIVE.getKey().equals(mkey)) {
            fiveBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            fiveBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.SIX.getKey().equals(mkey)) {
            sixBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            sixBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.SEVEN.getKey().equals(mkey)) {
            sevenBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            sevenBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.EIGHT.getKey().equals(mkey)) {
            eightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            eightBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.NINE.getKey().equals(mkey)) {
            nineBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            nineBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.CHANNEL_ADD.getKey().equals(mkey)) {
            // Channel, volume and arrow ImageButtons get yk_ctrl_okstyle4 and an image tint, while
            // menu, mute and back use yk_ctrl_okstyle; setImageTintList exists only from API level
            // 21.
            channelAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            channelAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.CHANNEL_SUB.getKey().equals(mkey)) {
            channelReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            channelReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.VOLUME_ADD.getKey().equals(mkey)) {
            volumeAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.VOLUME_SUB.getKey().equals(mkey)) {
            volumeReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.MENU.getKey().equals(mkey)) {
            menuBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            menuBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.MUTE.getKey().equals(mkey)) {
            tvMuteBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            tvMuteBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.BACK.getKey().equals(mkey)) {
            backtrackBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            backtrackBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        }else if (TVRemoteControlDataKey.BOOT.getKey().equals(mkey)) {
            // Boot, power and signal keep their current background and only change text colour.
            boot.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (TVRemoteControlDataKey.POWER.getKey().equals(mkey)) {
            power.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (TVRemoteControlDataKey.SIGNAL.getKey().equals(mkey)) {
            sigal.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (TVRemoteControlDataKey.UP.getKey().equals(mkey)) {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.DOWN.getKey().equals(mkey)) {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.LEFT.getKey().equals(mkey)) {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.RIGHT.getKey().equals(mkey)) {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (TVRemoteControlDataKey.OK.getKey().equals(mkey)) {
            okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            okBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.INFO.getKey().equals(mkey)) {
            infoBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            infoBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.DIGIT.getKey().equals(mkey)) {
            digitBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            digitBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (TVRemoteControlDataKey.EXIT.getKey().equals(mkey)) {
            exitBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            exitBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    /**
     * Looks up all 28 key views and the grid in the inflated container. Each id must exist with
     * the cast type: a wrong type fails the cast here, and a missing id leaves a null that fails
     * later in binderEvent or setEnable.
     */
    private void initView(View view) {
        oneBtn = (CustomButton) view.findViewById(R.id.one_btn);
        twoBtn = (CustomButton) view.findViewById(R.id.two_btn);
        threeBtn = (CustomButton) view.findViewById(R.id.three_btn);
        fourBtn = (CustomButton) view.findViewById(R.id.four_btn);
        fiveBtn = (CustomButton) view.findViewById(R.id.five_btn);
        sixBtn = (CustomButton) view.findViewById(R.id.six_btn);
        sevenBtn = (CustomButton) view.findViewById(R.id.seven_btn);
        eightBtn = (CustomButton) view.findViewById(R.id.eight_btn);
        nineBtn = (CustomButton) view.findViewById(R.id.nine_btn);
        zeroBtn = (CustomButton) view.findViewById(R.id.zero_btn);
        // Arrows, menu, back, volume, channel and mute are ImageButtons, so they carry no text
        // label of their own.
        upBtn = (ImageButton) view.findViewById(R.id.up_btn);
        leftBtn = (ImageButton) view.findViewById(R.id.left_btn);
        downBtn = (ImageButton) view.findViewById(R.id.down_btn);
        rightBtn = (ImageButton) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        menuBtn = (ImageButton) view.findViewById(R.id.menu_btn);
        exitBtn = (CustomButton) view.findViewById(R.id.exit_btn);
        infoBtn = (CustomButton) view.findViewById(R.id.info_btn);
        backtrackBtn = (ImageButton) view.findViewById(R.id.backtrack_btn);
        digitBtn = (CustomButton) view.findViewById(R.id.digit_btn);
        volumeAddBtn = (ImageButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (ImageButton) view.findViewById(R.id.volume_reduce_btn);
        channelAddBtn = (ImageButton) view.findViewById(R.id.channel_add_btn);
        channelReduceBtn = (ImageButton) view.findViewById(R.id.channel_reduce_btn);
        tvMuteBtn = (ImageButton) view.findViewById(R.id.tv_mute_btn);

        expandGridView = (NoScrollGridView) view.findViewById(R.id.gv);

        // These three are plain TextViews; later code treats them as text keys with their own
        // pairs of drawables.
        power = (TextView) view.findViewById(R.id.power);
        sigal = (TextView) view.findViewById(R.id.sigal);
        boot = (TextView) view.findViewById(R.id.boot);

    }


    /**
     * Wires every one of the 28 key views to the same tap and long-press listeners, which tell
     * keys apart by view id, and attaches the grid's item listeners. A view added to the layout
     * must be added both here and to each listener's id chain to map to its own key.
     */
    private void binderEvent() {
        // 按钮点击事件
        power.setOnClickListener(mOnClickListener);
        oneBtn.setOnClickListener(mOnClickListener);
        twoBtn.setOnClickListener(mOnClickListener);
        threeBtn.setOnClickListener(mOnClickListener);
        fourBtn.setOnClickListener(mOnClickListener);
        fiveBtn.setOnClickListener(mOnClickListener);
        sixBtn.setOnClickListener(mOnClickListener);
        sevenBtn.setOnClickListener(mOnClickListener);
        eightBtn.setOnClickListener(mOnClickListener);
        nineBtn.setOnClickListener(mOnClickListener);
        zeroBtn.setOnClickListener(mOnClickListener);
        infoBtn.setOnClickListener(mOnClickListener);
        backtrackBtn.setOnClickListener(mOnClickListener);
        tvMuteBtn.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        channelAddBtn.setOnClickListener(mOnClickListener);
        channelReduceBtn.setOnClickListener(mOnClickListener);

        digitBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);

        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        exitBtn.setOnClickListener(mOnClickListener);

        sigal.setOnClickListener(mOnClickListener);
        boot.setOnClickListener(mOnClickListener);

        // 按钮长按点击事件
        power.setOnLongClickListener(onLongClickListener);
        oneBtn.setOnLongClickListener(onLongClickListener);
        twoBtn.setOnLongClickListener(onLongClickListener);
        threeBtn.setOnLongClickListener(onLongClickListener);

        fourBtn.setOnLongClickListener(onLongClickListener);
        fiveBtn.setOnLongClickListener(onLongClickListener);
        sixBtn.setOnLongClickListener(onLongClickListener);

        sevenBtn.setOnLongClickListener(onLongClickListener);
        eightBtn.setOnLongClickListener(onLongClickListener);
        nineBtn.setOnLongClickListener(onLongClickListener);
        zeroBtn.setOnLongClickListener(onLongClickListener);
        infoBtn.setOnLongClickListener(onLongClickListener);
        backtrackBtn.setOnLongClickListener(onLongClickListener);
        tvMuteBtn.setOnLongClickListener(onLongClickListener);
        digitBtn.setOnLongClickListener(onLongClickListener);

        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);

        sigal.setOnLongClickListener(onLongClickListener);
        boot.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        channelAddBtn.setOnLongClickListener(onLongClickListener);
        channelReduceBtn.setOnLongClickListener(onLongClickListener);

        // 拓展项gridview点击事件
        expandGridView.setOnItemClickListener(mExpandClickListener);
        // Grid items are resolved by adapter position rather than by view id, since every item
        // comes from the same adapter.
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        exitBtn.setOnLongClickListener(onLongClickListener);
    }

    /**
     * A long press prepares the inherited fields that LongClik reads: key holds the key string,
     * the view's tag holds a drawabeSet entry, resText holds the visible label or "flag" for views
     * without one, and tempBtn holds the text view whose label was taken.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.up_btn) {
                key = TVRemoteControlDataKey.UP.getKey();
                // Icon-only keys pass the marker "flag" instead of a label and leave tempBtn as it
                // was.
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.left_btn) {
                key = TVRemoteControlDataKey.LEFT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.down_btn) {
                key = TVRemoteControlDataKey.DOWN.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.right_btn) {
                key = TVRemoteControlDataKey.RIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.ok_btn) {
                key = TVRemoteControlDataKey.OK.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = okBtn.getText().toString();
                tempBtn = okBtn;
            } else if (id == R.id.menu_btn) {
                key = TVRemoteControlDataKey.MENU.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.exit_btn) {
                key = TVRemoteControlDataKey.EXIT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = exitBtn.getText().toString();
                tempBtn = exitBtn;

            } else if (id == R.id.digit_btn) {
                key = TVRemoteControlDataKey.DIGIT.getKey();
                v.setTag(drawabeSet.get("ok"));
                // digit_btn is a text button, yet it passes "flag" rather than its own text while
                // still setting tempBtn.
                resText = "flag";
                tempBtn = digitBtn;

            } else if (id == R.id.power) {
                key = TVRemoteControlDataKey.POWER.getKey();
                // Power, signal and boot are tagged with the app_square entry; the other keys use
                // the ok entry.
                v.setTag(drawabeSet.get("app_square"));
                resText = power.getText().toString();
                tempBtn = power;

            } else if (id == R.id.one_btn) {
                key = TVRemoteControlDataKey.ONE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = oneBtn.getText().toString();
                tempBtn = oneBtn;

            } else if (id == R.id.two_btn) {
                key = TVRemoteControlDataKey.TWO.getKey();
                resText = twoBtn.getText().toString();
                v.setTag(drawabeSet.get("ok"));
                tempBtn = twoBtn;

            } else if (id == R.id.three_btn) {
                key = TVRemoteControlDataKey.THREE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = threeBtn.getText().toString();
                tempBtn = threeBtn;

            } else if (id == R.id.four_btn) {
                key = TVRemoteControlDataKey.FOUR.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = fourBtn.getText().toString();
                tempBtn = fourBtn;

            } else if (id == R.id.five_btn) {
                key = TVRemoteControlDataKey.FIVE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = fiveBtn.getText().toString();
                tempBtn = fiveBtn;

            } else if (id == R.id.six_btn) {
                key = TVRemoteControlDataKey.SIX.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = sixBtn.getText().toString();
                tempBtn = sixBtn;

            } else if (id == R.id.seven_btn) {
                key = TVRemoteControlDataKey.SEVEN.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = sevenBtn.getText().toString();
                tempBtn = sevenBtn;

            } else if (id == R.id.eight_btn) {
                key = TVRemoteControlDataKey.EIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = eightBtn.getText().toString();
                tempBtn = eightBtn;

            } else if (id == R.id.nine_btn) {
                key = TVRemoteControlDataKey.NINE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = nineBtn.getText().toString();
                tempBtn = nineBtn;

            } else if (id == R.id.zero_btn) {
                key = TVRemoteControlDataKey.ZERO.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = zeroBtn.getText().toString();
                tempBtn = zeroBtn;

            } else if (id == R.id.tv_mute_btn) {
                key = TVRemoteControlDataKey.MUTE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.info_btn) {
                key = TVRemoteControlDataKey.INFO.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = infoBtn.getText().toString();
                tempBtn = infoBtn;

            } else if (id == R.id.volume_add_btn) {
                key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
                // Volume and channel keys are tagged with the literal string "ok" rather than the
                // drawabeSet entry looked up under "ok".
                v.setTag("ok");
                resText = "flag";

            } else if (id == R.id.volume_reduce_btn) {
                key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
                v.setTag("ok");
                resText = "flag";

            } else if (id == R.id.channel_add_btn) {
                key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
                v.setTag("ok");
                resText = "flag";

            } else if (id == R.id.channel_reduce_btn) {
                key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
                v.setTag("ok");
                resText = "flag";

            } else if (id == R.id.backtrack_btn) {
                key = TVRemoteControlDataKey.BACK.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";

            } else if (id == R.id.sigal) {
                key = TVRemoteControlDataKey.SIGNAL.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = sigal.getText().toString();
                tempBtn = sigal;

            }else if (id == R.id.boot) {
                key = TVRemoteControlDataKey.BOOT.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = boot.getText().toString();
                tempBtn = boot;

            }
            // Only a non-empty key reaches onLongClickEvent and then LongClik, in that order.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so Android does not also deliver a click to
            // mOnClickListener for the same touch.
            return true;
        }
    };

    /**
     * A tap maps the view id to its key string, stored in the shared key field, and then hands it
     * on for sending.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.digit_btn) {
                key = TVRemoteControlDataKey.DIGIT.getKey();
            } else if (id == R.id.power) {
                key = TVRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.one_btn) {
                key = TVRemoteControlDataKey.ONE.getKey();
            } else if (id == R.id.two_btn) {
                key = TVRemoteControlDataKey.TWO.getKey();
            } else if (id == R.id.three_btn) {
                key = TVRemoteControlDataKey.THREE.getKey();
            } else if (id == R.id.four_btn) {
                key = TVRemoteControlDataKey.FOUR.getKey();
            } else if (id == R.id.five_btn) {
                key = TVRemoteControlDataKey.FIVE.getKey();
            } else if (id == R.id.six_btn) {
                key = TVRemoteControlDataKey.SIX.getKey();
            } else if (id == R.id.seven_btn) {
                key = TVRemoteControlDataKey.SEVEN.getKey();
            } else if (id == R.id.eight_btn) {
                key = TVRemoteControlDataKey.EIGHT.getKey();
            } else if (id == R.id.nine_btn) {
                key = TVRemoteControlDataKey.NINE.getKey();
            } else if (id == R.id.zero_btn) {
                key = TVRemoteControlDataKey.ZERO.getKey();
            } else if (id == R.id.tv_mute_btn) {
                key = TVRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.info_btn) {
                key = TVRemoteControlDataKey.INFO.getKey();
            } else if (id == R.id.volume_add_btn) {
                key = TVRemoteControlDataKey.VOLUME_ADD.getKey();
            } else if (id == R.id.volume_reduce_btn) {
                key = TVRemoteControlDataKey.VOLUME_SUB.getKey();
            } else if (id == R.id.channel_add_btn) {
                key = TVRemoteControlDataKey.CHANNEL_ADD.getKey();
            } else if (id == R.id.channel_reduce_btn) {
                key = TVRemoteControlDataKey.CHANNEL_SUB.getKey();
            } else if (id == R.id.backtrack_btn) {
                key = TVRemoteControlDataKey.BACK.getKey();
            } else if (id == R.id.up_btn) {
                key = TVRemoteControlDataKey.UP.getKey();
            } else if (id == R.id.left_btn) {
                key = TVRemoteControlDataKey.LEFT.getKey();
            } else if (id == R.id.down_btn) {
                key = TVRemoteControlDataKey.DOWN.getKey();
            } else if (id == R.id.right_btn) {
                key = TVRemoteControlDataKey.RIGHT.getKey();
            } else if (id == R.id.ok_btn) {
                key = TVRemoteControlDataKey.OK.getKey();
            } else if (id == R.id.menu_btn) {
                key = TVRemoteControlDataKey.MENU.getKey();
            } else if (id == R.id.exit_btn) {
                key = TVRemoteControlDataKey.EXIT.getKey();
            } else if (id == R.id.sigal) {
                key = TVRemoteControlDataKey.SIGNAL.getKey();
            }else if (id == R.id.boot) {
                key = TVRemoteControlDataKey.BOOT.getKey();
            }

            // Utility.isEmpty guards the inherited key; onClickEvent runs first, then
            // sendNormalCommand receives the tapped view together with the key.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };

    /**
     * Grid taps take the key from the adapter entry at the tapped position via getRcdKey and send
     * it directly; unlike the fixed keys, no onClickEvent call is made.
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Example: tapping the third grid item reads getExpandKeys().get(2), because grid
            // positions are zero-based.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }

    };

    /**
     * A long press on a grid item uses the item's key_btn TextView for the tag, label and tempBtn,
     * tags it with the small_square entry, and goes straight to LongClik without onLongClickEvent.
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // Each grid item layout must contain a TextView with id key_btn; the label is read
            // from it, not from the item's root view.
            TextView btn = (TextView) view.findViewById(R.id.key_btn);
            btn.setTag(drawabeSet.get("small_square"));
            resText = btn.getText().toString();
            tempBtn = btn;
            LongClik(btn, key, resText);
            // Returning true stops the grid from also treating the press as an item click.
            return true;
        }

    };

    /**
     * Enables or disables each of the 28 fixed key views; the expand grid and its items are left
     * as they are.
     */
    @Override
    public void setEnable(boolean b) {
        oneBtn.setEnabled(b);
        twoBtn.setEnabled(b);
        threeBtn.setEnabled(b);
        fourBtn.setEnabled(b);
        fiveBtn.setEnabled(b);
        sixBtn.setEnabled(b);
        sevenBtn.setEnabled(b);
        eightBtn.setEnabled(b);
        nineBtn.setEnabled(b);
        zeroBtn.setEnabled(b);

        infoBtn.setEnabled(b);
        backtrackBtn.setEnabled(b);
        digitBtn.setEnabled(b);

        tvMuteBtn.setEnabled(b);
        channelAddBtn.setEnabled(b);
        channelReduceBtn.setEnabled(b);

        upBtn.setEnabled(b);
        downBtn.setEnabled(b);
        okBtn.setEnabled(b);
        volumeAddBtn.setEnabled(b);
        volumeReduceBtn.setEnabled(b);
        leftBtn.setEnabled(b);
        rightBtn.setEnabled(b);

        menuBtn.setEnabled(b);
        exitBtn.setEnabled(b);

        // The three TextView keys are included too, since they carry the same click and long-press
        // listeners as the buttons.
        power.setEnabled(b);
        sigal.setEnabled(b);
        boot.setEnabled(b);
    }

    /**
     * Rebuilds osmViews from scratch with at most two views, power and volumeAddBtn, each given a
     * string tag before it is added.
     */
    @Override
    public void initOSMViews() {
        // 将控件放入 osmViews
        osmViews.clear();
        // The null checks let this run before initView has filled the fields, in which case
        // osmViews stays empty.
        if (power != null) {
            // This writes the same tag slot that the long-press listener sets on power, so
            // whichever runs last decides the tag power carries.
            power.setTag("app_square");
            osmViews.add(power);
        }
        if (volumeAddBtn != null) {
            // Example: after initView, osmViews holds power tagged "app_square" and then
            // volumeAddBtn tagged "ship_type_up", in that order.
            volumeAddBtn.setTag("ship_type_up");
            osmViews.add(volumeAddBtn);
        }
    }
}
