/*
 * Shows a box-style remote-control pad inside the inherited container. Its taps, long presses and
 * extra-key grid items become key codes from BoxRemoteControlDataKey, which are passed to
 * inherited send and learn routines. onActivityCreated must run before the other methods, because
 * it inflates the layout, looks up every key view, applies labels and backgrounds, builds the grid
 * adapter and attaches listeners. changeData, onResume, onStudyKey and setEnable all assume those
 * views already exist. Each listener writes the shared inherited key field before acting, and long
 * presses also set resText, tempBtn and the view tag.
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
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.STBRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Each key view maps onto one BoxRemoteControlDataKey constant. The home button is the exception
 * in two places: its background and learned-state checks use STBRemoteControlDataKey.BOOT, while
 * its click handler uses BoxRemoteControlDataKey.BOOT.
 */
public class BoxControlFrament extends ControlFragment {

    private static final String TAG = BoxControlFrament.class.getSimpleName();
    private ImageButton upBtn;
    private ImageButton downBtn;
    private ImageButton leftBtn;
    private ImageButton rightBtn;
    private CustomButton okBtn;

    private ImageButton volumeAddBtn;
    private ImageButton volumeReduceBtn;

    private ImageButton menuBtn;
    private ImageButton homepageBtn;
    private ImageButton backBtn;

    private TextView stbPower;
    private TextView tvPower;
    private TextView sigal;
    private ImageButton muteBtn;

    /**
     * Rebuilt on every initClass call, so grid positions are always read from the adapter made for
     * the current control data.
     */
    private ExpandAdapter mExpandAdapter;

    /**
     * Grid of extra keys beyond the fixed buttons; it gets its adapter in initClass and its
     * listeners in binderEvent.
     */
    private NoScrollGridView expandGridView;
    /**
     * Holds the value returned by inflate in onActivityCreated, which is the container the layout
     * was attached to.
     */
    View view;

    /**
     * Hands the remote control to ControlFragment, which presumably supplies the control data
     * behind mControlUtil.
     */
    public BoxControlFrament(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must
     * remain; it passes no RemoteControl to the superclass.
     */
    public BoxControlFrament() {

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    /**
     * The order of calls below matters. initView must fill the fields first, because every later
     * step dereferences them. binderEvent needs expandGridView, and the grid listeners read
     * mExpandAdapter, which initClass creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With a non-null root, inflate attaches the layout to mLinearLayout and returns that
        // root, so findViewById in initView searches the whole container.
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_box_bluetooth_control_view,mLinearLayout);
        initView(view);
        setCustomizeView(view);
        initClass();
        binderEvent();
        initBtnTypeface();
    }

    /**
     * Reapplies labels, backgrounds and a fresh grid adapter after the superclass update, so the
     * pad reflects whatever mControlUtil now holds.
     */
    @Override
    public void changeData() {
        super.changeData();
        initClass();
    }
    /**
     * Shared by onActivityCreated and changeData; it replaces the grid's adapter each time instead
     * of updating the old one.
     */
    protected void initClass() {
        setKeyName();
        setKeyBackground();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);

        expandGridView.setAdapter(mExpandAdapter);
    }
    /**
     * Labels are only overwritten when the control data carries a non-empty key name; otherwise
     * the layout's own text stays. Only the four views that show text get a name.
     */
    private void setKeyName() {
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, BoxRemoteControlDataKey.OK.getKey(), mControlUtil);
            initKeyName(stbPower, BoxRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(tvPower, BoxRemoteControlDataKey.TVPOWER.getKey(), mControlUtil);
            initKeyName(sigal, BoxRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        }
    }

    /**
     * The casts must match the widget types in the layout; a mismatched type throws
     * ClassCastException at this point.
     */
    protected void initView(View view) {

        upBtn = (ImageButton) view.findViewById(R.id.up_btn);
        leftBtn = (ImageButton) view.findViewById(R.id.left_btn);
        downBtn = (ImageButton) view.findViewById(R.id.down_btn);
        rightBtn = (ImageButton) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);

        volumeAddBtn = (ImageButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (ImageButton) view.findViewById(R.id.volume_reduce_btn);

        menuBtn = (ImageButton) view.findViewById(R.id.menu_btn);
        homepageBtn = (ImageButton) view.findViewById(R.id.homepage_btn);
        backBtn = (ImageButton) view.findViewById(R.id.back_btn);

        stbPower = (TextView) view.findViewById(R.id.stb_power);
        tvPower = (TextView) view.findViewById(R.id.tv_power);
        sigal = (TextView) view.findViewById(R.id.sigal);
        muteBtn = (ImageButton) view.findViewById(R.id.mute_btn);
        // No cast is needed here because findViewById is generic in current Android APIs.
        expandGridView = view.findViewById(R.id.gv);
        // Exposes the TV power and signal views through inherited fields, so superclass code can
        // reach them without knowing this layout.
        tvpowerTextView =tvPower;
        signalTextView =sigal;
    }

    /**
     * Restyles the single view whose key code equals studyKey; the first matching branch wins, and
     * an unknown or null key changes nothing. Image buttons get a new background and icon tint,
     * the power and signal text views get a new text colour, and OK gets both. For example, a
     * studyKey equal to MENU's key gives menuBtn the yk_ctrl_okstyle background and the
     * ctrl_text_color tint.
     */
    @Override
    public void onStudyKey(String studyKey) {

        if (BoxRemoteControlDataKey.VOLUME_ADD.getKey().equals(studyKey)) {
            volumeAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (STBRemoteControlDataKey.BOOT.getKey().equals(studyKey)) {
            homepageBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            homepageBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.VOLUME_SUB.getKey().equals(studyKey)) {
            volumeReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.MENU.getKey().equals(studyKey)) {
            menuBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            menuBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.MUTE.getKey().equals(studyKey)) {
            muteBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            muteBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.BACK.getKey().equals(studyKey)) {
            backBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            backBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.POWER.getKey().equals(studyKey)) {
            stbPower.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (BoxRemoteControlDataKey.TVPOWER.getKey().equals(studyKey)) {
            tvPower.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (BoxRemoteControlDataKey.SIGNAL.getKey().equals(studyKey)) {
            sigal.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (BoxRemoteControlDataKey.UP.getKey().equals(studyKey)) {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.LEFT.getKey().equals(studyKey)) {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.DOWN.getKey().equals(studyKey)) {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.RIGHT.getKey().equals(studyKey)) {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (BoxRemoteControlDataKey.OK.getKey().equals(studyKey)) {
            okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            okBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }
    /**
     * Each call passes a view, its drawables and its key code, together with mControlUtil, to the
     * inherited KeyBackground. The image buttons and OK pass one drawable; the three text views
     * pass a pair. It runs from initClass and again from onResume, so backgrounds are refreshed
     * whenever the fragment comes back.
     */
    private void setKeyBackground() {
        KeyBackground(volumeAddBtn, R.drawable.yk_ctrl_unselected_ok3, BoxRemoteControlDataKey.VOLUME_ADD.getKey(), mControlUtil);
        KeyBackground(volumeReduceBtn, R.drawable.yk_ctrl_unselected_ok3, BoxRemoteControlDataKey.VOLUME_SUB.getKey(), mControlUtil);
        KeyBackground(homepageBtn, R.drawable.yk_ctrl_non_ok, STBRemoteControlDataKey.BOOT.getKey(), mControlUtil);
        KeyBackground(menuBtn, R.drawable.yk_ctrl_non_ok, BoxRemoteControlDataKey.MENU.getKey(), mControlUtil);
        KeyBackground(muteBtn, R.drawable.yk_ctrl_non_ok, BoxRemoteControlDataKey.MUTE.getKey(), mControlUtil);
        KeyBackground(backBtn, R.drawable.yk_ctrl_non_ok, BoxRemoteControlDataKey.BACK.getKey(), mControlUtil);
        KeyBackground(stbPower, R.drawable.tv_power_non, R.drawable.tv_power, BoxRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(tvPower, R.drawable.tv_power_non, R.drawable.tv_power, BoxRemoteControlDataKey.TVPOWER.getKey(), mControlUtil);
        KeyBackground(sigal, R.drawable.input_selection_non, R.drawable.input_selection, BoxRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);

        KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2, BoxRemoteControlDataKey.UP.getKey(), mControlUtil);
        KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2, BoxRemoteControlDataKey.LEFT.getKey(), mControlUtil);
        KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2, BoxRemoteControlDataKey.DOWN.getKey(), mControlUtil);
        KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2, BoxRemoteControlDataKey.RIGHT.getKey(), mControlUtil);
        KeyBackground(okBtn, R.drawable.yk_ctrl_non_ok, BoxRemoteControlDataKey.OK.getKey(), mControlUtil);
    }

    /**
     * All fourteen key views share one click listener and one long-click listener, which tell the
     * keys apart by view id. Adding a button therefore needs a branch in both listeners as well as
     * a line here.
     */
    private void binderEvent() {
        muteBtn.setOnClickListener(mOnClickListener);
        stbPower.setOnClickListener(mOnClickListener);
        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        tvPower.setOnClickListener(mOnClickListener);
        sigal.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        homepageBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);

        // Long按键长按事件
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        homepageBtn.setOnLongClickListener(onLongClickListener);
        stbPower.setOnLongClickListener(onLongClickListener);
        tvPower.setOnLongClickListener(onLongClickListener);
        sigal.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);

        // 扩展按键事件
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    /**
     * Tapping a grid cell takes the key at that position in the current adapter's expand-key list
     * and sends it directly, without the binding check used for TV power and signal.
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(v, key);
        }
    };
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View v, int position, long arg3) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // The grid cell layout must contain a TextView with id key_btn, whose label becomes
            // resText.
            TextView textView = v.findViewById(R.id.key_btn);
            resText = textView.getText().toString();
            // The tag carries the drawabeSet entry for "small_square"; the fixed buttons tag
            // themselves with other entries in onLongClick.
            textView.setTag(drawabeSet.get("small_square"));
            tempBtn = textView;
            LongClik(textView, key, resText);
            // Returning true consumes the long press, so no item click follows it.
            return true;
        }
    };
    /**
     * Turns the tapped view's id into a key code. An id with no branch leaves key as the previous
     * handler set it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.stb_power) {
                key = BoxRemoteControlDataKey.POWER.getKey();
            } else if (id == R.id.ok_btn) {
                key = BoxRemoteControlDataKey.OK.getKey();
            } else if (id == R.id.left_btn) {
                key = BoxRemoteControlDataKey.LEFT.getKey();
            } else if (id == R.id.right_btn) {
                key = BoxRemoteControlDataKey.RIGHT.getKey();
            } else if (id == R.id.up_btn) {
                key = BoxRemoteControlDataKey.UP.getKey();
            } else if (id == R.id.down_btn) {
                key = BoxRemoteControlDataKey.DOWN.getKey();
            } else if (id == R.id.volume_add_btn) {
                key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
            } else if (id == R.id.volume_reduce_btn) {
                key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
            } else if (id == R.id.homepage_btn) {
                key = BoxRemoteControlDataKey.BOOT.getKey();
            } else if (id == R.id.back_btn) {
                key = BoxRemoteControlDataKey.BACK.getKey();
            } else if (id == R.id.menu_btn) {
                key = BoxRemoteControlDataKey.MENU.getKey();
            } else if (id == R.id.mute_btn) {
                key = BoxRemoteControlDataKey.MUTE.getKey();
            } else if (id == R.id.tv_power) {
                key = BoxRemoteControlDataKey.TVPOWER.getKey();
            }else if (id==R.id.sigal){
                key=BoxRemoteControlDataKey.SIGNAL.getKey();
            }
            // The action only goes ahead for a non-empty key.
            if (!Utility.isEmpty(key)) {
                // TV power and signal go through checkIsBind with a new BindPopupWindow each tap.
                // All other keys run onClickEvent and then sendNormalCommand. For example, tapping
                // volume_add_btn sets key to VOLUME_ADD and takes the second path.
                if (key.equals(BoxRemoteControlDataKey.TVPOWER.getKey())||key.equals(BoxRemoteControlDataKey.SIGNAL.getKey())){
                    BindPopupWindow bindPopupWindow=new BindPopupWindow(mActivity,mRemoteControl,mControlUtil);
                    checkIsBind(bindPopupWindow,v,mSendCommand,mControlUtil,key);

                }else {
                    onClickEvent(key);
                    sendNormalCommand(v, key);
                }
            }
        }
    };

    // 长按键点击事件
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            Logger.i("wave", "onLongClick:v.getId():" + v.getId());
            int i = v.getId();
            // The four direction keys all use the "ok" tag entry and do not touch tempBtn.
            if (i == R.id.up_btn) {
                key = BoxRemoteControlDataKey.UP.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (i == R.id.left_btn) {
                key = BoxRemoteControlDataKey.LEFT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (i == R.id.down_btn) {
                key = BoxRemoteControlDataKey.DOWN.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (i == R.id.right_btn) {
                key = BoxRemoteControlDataKey.RIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (i == R.id.ok_btn) {
                // OK is a text button, so its own label becomes resText and it is recorded as
                // tempBtn.
                key = BoxRemoteControlDataKey.OK.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = okBtn.getText().toString();
                tempBtn = okBtn;
            } else if (i == R.id.stb_power) {
                key = BoxRemoteControlDataKey.POWER.getKey();
                // The power-style text buttons use the "app_square" entry; initOSMViews tags
                // stbPower with the same name.
                v.setTag(drawabeSet.get("app_square"));
                resText = stbPower.getText().toString();
                tempBtn = stbPower;
            } else if (i == R.id.menu_btn) {
                key = BoxRemoteControlDataKey.MENU.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
                tempBtn = menuBtn;
            } else if (i == R.id.volume_add_btn) {
                key = BoxRemoteControlDataKey.VOLUME_ADD.getKey();
                // The volume keys use the "ship_type_up" and "ship_type_down" entries;
                // initOSMViews tags volumeAddBtn with "ship_type_up".
                v.setTag(drawabeSet.get("ship_type_up"));
                resText = "flag";
            } else if (i == R.id.volume_reduce_btn) {
                key = BoxRemoteControlDataKey.VOLUME_SUB.getKey();
                v.setTag(drawabeSet.get("ship_type_down"));
                resText = "flag";
            } else if (i == R.id.homepage_btn) {
                key = BoxRemoteControlDataKey.BOOT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (i == R.id.back_btn) {
                key = BoxRemoteControlDataKey.BACK.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
                tempBtn = backBtn;
            } else if (i == R.id.mute_btn) {
                key = BoxRemoteControlDataKey.MUTE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
                tempBtn = muteBtn;
            } else if (i == R.id.tv_power) {
                key = BoxRemoteControlDataKey.TVPOWER.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText = tvPower.getText().toString();
                tempBtn = tvPower;
            } else if (i==R.id.sigal){
                key=BoxRemoteControlDataKey.SIGNAL.getKey();
                v.setTag(drawabeSet.get("app_square"));
                resText=sigal.getText().toString();
                tempBtn=sigal;
            }
            // onLongClickEvent runs before LongClik, which gets the view whose tag was just set.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }

            // Every long press is consumed by returning true, so no ordinary click fires after it.
            return true;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onActivityCreated has already run by the time onResume is called, so the views exist when
     * the backgrounds are reapplied here.
     */
    @Override
    public void onResume() {
        super.onResume();
        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Switches all fourteen fixed key views together; the extra-key grid is left as it is.
     */
    @Override
    public void setEnable(boolean enable) {
        upBtn.setEnabled(enable);
        downBtn.setEnabled(enable);
        okBtn.setEnabled(enable);
        leftBtn.setEnabled(enable);
        rightBtn.setEnabled(enable);

        volumeAddBtn.setEnabled(enable);
        volumeReduceBtn.setEnabled(enable);

        menuBtn.setEnabled(enable);
        homepageBtn.setEnabled(enable);
        backBtn.setEnabled(enable);

        stbPower.setEnabled(enable);
        tvPower.setEnabled(enable);
        sigal.setEnabled(enable);
        muteBtn.setEnabled(enable);
    }


    /**
     * Rebuilds osmViews from scratch on each call, so repeated calls never leave duplicates. The
     * string tags set here match the drawabeSet names that onLongClick uses for the same two
     * views.
     */
    @Override
    public void initOSMViews() {
        osmViews.clear();
        stbPower.setTag("app_square");
        osmViews.add(stbPower);
        volumeAddBtn.setTag("ship_type_up");
        osmViews.add(volumeAddBtn);
    }
    private void initBtnTypeface() {
    }
}
