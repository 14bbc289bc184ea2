/*
 * Builds a projector remote-control screen on top of ControlFragment. onActivityCreated inflates
 * the layout into mLinearLayout, finds the fixed controls, attaches a key adapter to the expand
 * grid and wires the listeners. A tap maps the view id to a ProjectorRemoteControlDataKey and
 * passes it to onClickEvent and sendNormalCommand. A long press stores the key, a label and the
 * target view in fields shared with the superclass, then hands them to LongClik. Labels and
 * backgrounds are refreshed from mControlUtil at creation, on resume and in changeData, and
 * onStudyKey restyles one control once its key name is reported.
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
import com.zalsatec.ykds.ctrl.model.emuns.key.BoxRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.ProjectorRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

public class ProjectorControlFrament extends ControlFragment {

    private static final String TAG = ProjectorControlFrament.class.getSimpleName();

    private TextView signalSource;
    private TextView power;
    private TextView boot;

    private ImageButton zoomAddBtn;
    private ImageButton zoomReduceBtn;
    private ImageButton volumeAddBtn;
    private ImageButton volumeReduceBtn;
    private ImageButton luminanceBtn;
    private ImageButton backBtn;
    private ImageButton menuBtn;
    private ImageButton muteBtn;
    private ImageButton upBtn;
    private ImageButton leftBtn;
    private ImageButton downBtn;
    private ImageButton rightBtn;
    private CustomButton okBtn;

    private NoScrollGridView expandGridView;
    private ExpandAdapter mExpandAdapter;

    /**
     * Hands the RemoteControl to ControlFragment, which owns mControlUtil and the other shared
     * state used below.
     */
    public ProjectorControlFrament(RemoteControl myControl) {
        super(myControl);
    }

    /**
     * Android recreates fragments through the public no-argument constructor, so this one must
     * stay.
     */
    public ProjectorControlFrament() {
        super();
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Because a root is passed, inflate attaches the layout to mLinearLayout and returns that
        // root. Every later findViewById therefore searches the whole container.
        View _view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_projector_bluetooth_control_view, mLinearLayout);
        // Order matters here. initView fills the view fields, and initClass and binderEvent
        // dereference them. Running either of those first would throw a NullPointerException.
        initView(_view);
        initClass();
        binderEvent();
        ((ScrollView) _view.findViewById(R.id.scrollview)).smoothScrollTo(0, 20);

        initBtnTypeface();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Backgrounds are recomputed from the current control data each time the fragment returns
        // to the foreground, not only when it is created.
        setKeyBackground();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void changeData() {
        // Runs when the control data behind mControlUtil changes. The adapter is rebuilt so the
        // grid lists the new expand keys, then labels and backgrounds are reapplied in the same
        // order as initClass.
        super.changeData();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
        setKeyBackground();
    }

    protected void initClass() {
        // The first adapter is created only after initView has set expandGridView.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyName();
        setKeyBackground();
    }

    private void setKeyName(){
        // Custom labels are applied only when the control data has a non-empty key-name set.
        // Otherwise the four text controls keep the text from the layout.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(okBtn, ProjectorRemoteControlDataKey.OK.getKey(), mControlUtil);
            initKeyName(power, ProjectorRemoteControlDataKey.POWER.getKey(), mControlUtil);
            initKeyName(boot, ProjectorRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
            initKeyName(signalSource, BoxRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        }
    }

    private void setKeyBackground(){
        // The ImageButtons get one drawable each. The three TextViews power, boot and signalSource
        // use the KeyBackground overload with two drawables, and okBtn uses the single-drawable
        // form.
        KeyBackground(zoomAddBtn, R.drawable.yk_ctrl_unselected_ok3, ProjectorRemoteControlDataKey.FOCUS_ADD.getKey(), mControlUtil);
        KeyBackground(zoomReduceBtn, R.drawable.yk_ctrl_unselected_ok3, ProjectorRemoteControlDataKey.FOCUS_SUB.getKey(), mControlUtil);
        KeyBackground(volumeAddBtn, R.drawable.yk_ctrl_unselected_ok3, ProjectorRemoteControlDataKey.VOL_ADD.getKey(), mControlUtil);
        KeyBackground(volumeReduceBtn, R.drawable.yk_ctrl_unselected_ok3, ProjectorRemoteControlDataKey.VOL_SUB.getKey(), mControlUtil);
        KeyBackground(menuBtn, R.drawable.yk_ctrl_non_ok, ProjectorRemoteControlDataKey.MENU.getKey(), mControlUtil);
        KeyBackground(muteBtn, R.drawable.yk_ctrl_non_ok, ProjectorRemoteControlDataKey.MUTE.getKey(), mControlUtil);
        KeyBackground(backBtn, R.drawable.yk_ctrl_non_ok, ProjectorRemoteControlDataKey.EXIT.getKey(), mControlUtil);
        KeyBackground(luminanceBtn, R.drawable.yk_ctrl_non_ok, ProjectorRemoteControlDataKey.LIGHTNESS.getKey(), mControlUtil);
        KeyBackground(power, R.drawable.tv_power_non, R.drawable.tv_power, ProjectorRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground(boot, R.drawable.tv_power_non, R.drawable.tv_power, ProjectorRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
        KeyBackground(signalSource, R.drawable.input_selection_non, R.drawable.input_selection, ProjectorRemoteControlDataKey.SIGNAL.getKey(), mControlUtil);
        KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2, ProjectorRemoteControlDataKey.UP.getKey(), mControlUtil);
        KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2, ProjectorRemoteControlDataKey.LEFT.getKey(), mControlUtil);
        KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2, ProjectorRemoteControlDataKey.DOWN.getKey(), mControlUtil);
        KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2, ProjectorRemoteControlDataKey.RIGHT.getKey(), mControlUtil);
        KeyBackground(okBtn, R.drawable.yk_ctrl_non_ok, ProjectorRemoteControlDataKey.OK.getKey(), mControlUtil);
    }

    @Override
    public void onStudyKey(String keyName) {
        // Only the control whose key equals keyName is restyled, and an unknown or null name
        // changes nothing. Image buttons get a new background plus an icon tint from
        // ctrl_text_color. Power, boot and signalSource only change text color. okBtn gets both a
        // background and a text color.
        if (ProjectorRemoteControlDataKey.FOCUS_ADD.getKey().equals(keyName)) {
            zoomAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            zoomAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.FOCUS_SUB.getKey().equals(keyName)) {
            zoomReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            zoomReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.VOL_ADD.getKey().equals(keyName)) {
            volumeAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeAddBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.VOL_SUB.getKey().equals(keyName)) {
            volumeReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            volumeReduceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.MENU.getKey().equals(keyName)) {
            menuBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            menuBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.MUTE.getKey().equals(keyName)) {
            muteBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            muteBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.EXIT.getKey().equals(keyName)) {
            backBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            backBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.LIGHTNESS.getKey().equals(keyName)) {
            luminanceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            luminanceBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.POWER.getKey().equals(keyName)) {
            power.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (ProjectorRemoteControlDataKey.BOOT.getKey().equals(keyName)) {
            boot.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (ProjectorRemoteControlDataKey.SIGNAL.getKey().equals(keyName)) {
            signalSource.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (ProjectorRemoteControlDataKey.UP.getKey().equals(keyName)) {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.LEFT.getKey().equals(keyName)) {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.DOWN.getKey().equals(keyName)) {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.RIGHT.getKey().equals(keyName)) {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (ProjectorRemoteControlDataKey.OK.getKey().equals(keyName)) {
            okBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            okBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    protected void initView(View view) {
        // Each cast assumes the layout id exists with that view type. A missing id leaves the
        // field null and fails later in binderEvent or setKeyBackground.
        signalSource = (TextView) view.findViewById(R.id.yk_ctrl_signal_source_btn);
        power = (TextView) view.findViewById(R.id.power);
        boot = (TextView) view.findViewById(R.id.boot);
        zoomAddBtn = (ImageButton) view.findViewById(R.id.zoom_add_btn);
        zoomReduceBtn = (ImageButton) view.findViewById(R.id.zoom_reduce_btn);
        volumeAddBtn = (ImageButton) view.findViewById(R.id.volume_add_btn);
        volumeReduceBtn = (ImageButton) view.findViewById(R.id.volume_reduce_btn);
        luminanceBtn = (ImageButton) view.findViewById(R.id.luminance_btn);
        backBtn = (ImageButton) view.findViewById(R.id.back_btn);
        menuBtn = (ImageButton) view.findViewById(R.id.menu_btn);
        muteBtn = (ImageButton) view.findViewById(R.id.mute_btn);
        upBtn = (ImageButton) view.findViewById(R.id.up_btn);
        leftBtn = (ImageButton) view.findViewById(R.id.left_btn);
        downBtn = (ImageButton) view.findViewById(R.id.down_btn);
        rightBtn = (ImageButton) view.findViewById(R.id.right_btn);
        okBtn = (CustomButton) view.findViewById(R.id.ok_btn);
        expandGridView = (NoScrollGridView) view.findViewById(R.id.gv);
    }


    private void binderEvent() {
        // One shared click listener serves all sixteen fixed controls and tells them apart by view
        // id.
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        okBtn.setOnClickListener(mOnClickListener);

        volumeAddBtn.setOnClickListener(mOnClickListener);
        volumeReduceBtn.setOnClickListener(mOnClickListener);
        luminanceBtn.setOnClickListener(mOnClickListener);
        backBtn.setOnClickListener(mOnClickListener);
        menuBtn.setOnClickListener(mOnClickListener);
        muteBtn.setOnClickListener(mOnClickListener);
        signalSource.setOnClickListener(mOnClickListener);
        zoomAddBtn.setOnClickListener(mOnClickListener);
        zoomReduceBtn.setOnClickListener(mOnClickListener);
        power.setOnClickListener(mOnClickListener);
        boot.setOnClickListener(mOnClickListener);

        // The same sixteen controls also share one long-click listener, which starts key learning
        // through LongClik.
        signalSource.setOnLongClickListener(onLongClickListener);
        luminanceBtn.setOnLongClickListener(onLongClickListener);
        backBtn.setOnLongClickListener(onLongClickListener);
        menuBtn.setOnLongClickListener(onLongClickListener);
        muteBtn.setOnLongClickListener(onLongClickListener);
        okBtn.setOnLongClickListener(onLongClickListener);
        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        volumeAddBtn.setOnLongClickListener(onLongClickListener);
        volumeReduceBtn.setOnLongClickListener(onLongClickListener);
        zoomAddBtn.setOnLongClickListener(onLongClickListener);
        zoomReduceBtn.setOnLongClickListener(onLongClickListener);
        power.setOnLongClickListener(onLongClickListener);
        boot.setOnLongClickListener(onLongClickListener);

        // Grid items use separate listeners because their keys come from the adapter by position,
        // not from fixed view ids.
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // This field belongs to the anonymous listener and hides the inherited key used by the
        // other listeners. It starts as "flag" and keeps the last key assigned across clicks.
        String key = "flag";

        @Override
        public void onClick(View view) {
            // The ids compared below are the ones assigned in initView.
            int _id = view.getId();

            if (_id == R.id.zoom_add_btn) {
                key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
            } else if (_id == R.id.zoom_reduce_btn) {
                key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
            } else if (_id == R.id.volume_add_btn) {
                key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
            } else if (_id == R.id.volume_reduce_btn) {
                key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
            } else if (_id == R.id.luminance_btn) {
                key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
            } else if (_id == R.id.back_btn) {
                key = ProjectorRemoteControlDataKey.EXIT.getKey();
            } else if (_id == R.id.up_btn) {
                key = ProjectorRemoteControlDataKey.UP.getKey();
            } else if (_id == R.id.left_btn) {
                key = ProjectorRemoteControlDataKey.LEFT.getKey();
            } else if (_id == R.id.down_btn) {
                key = ProjectorRemoteControlDataKey.DOWN.getKey();
            } else if (_id == R.id.right_btn) {
                key = ProjectorRemoteControlDataKey.RIGHT.getKey();
            } else if (_id == R.id.ok_btn) {
                key = ProjectorRemoteControlDataKey.OK.getKey();
            } else if (_id == R.id.menu_btn) {
                key = ProjectorRemoteControlDataKey.MENU.getKey();
            } else if (_id == R.id.mute_btn) {
                key = ProjectorRemoteControlDataKey.MUTE.getKey();
            } else if (_id == R.id.yk_ctrl_signal_source_btn) {
                key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
            } else if (_id == R.id.power) {
                key = ProjectorRemoteControlDataKey.POWER.getKey();
            } else if (_id == R.id.boot) {
                key = ProjectorRemoteControlDataKey.POWEROFF.getKey();
            }

            // The key goes to onClickEvent first and then to sendNormalCommand with the tapped
            // view.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(view, key);
            }
        }
    };

    /**
     * Toggle state read by getProPower. Because it starts true, the first call with both power
     * keys learned returns POWER.
     */
    boolean ison = true;

    // When both power keys are learned, alternates between power on and power off.
    private String getProPower(){
        // Returns an empty string when there is no control data or no data map. Each power key's
        // presence is checked by looking up its stored value in that map.
        if(Utility.isEmpty(mControlUtil.getControlData())){
            return "";
        }
        if(Utility.isEmpty(mControlUtil.getControlData().getData())){
            return "";
        }
        if (Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWER.getKey()))
                && Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWEROFF.getKey()))) {
            // Neither power key is learned, so there is nothing to send.
            return "";
        }else if(!Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWER.getKey()))
                && Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWEROFF.getKey()))) {
            // With only POWER learned, every call returns POWER and ison does not change.
            return ProjectorRemoteControlDataKey.POWER.getKey();
        }else if(Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWER.getKey()))
                && !Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWEROFF.getKey()))) {
            // With only POWEROFF learned, every call returns POWEROFF and ison does not change.
            return ProjectorRemoteControlDataKey.POWEROFF.getKey();
        }else if(!Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWER.getKey()))
                && !Utility.isEmpty(mControlUtil.getControlData().getData().get(ProjectorRemoteControlDataKey.POWEROFF.getKey()))) {
            // Trace with both keys learned: the first call returns POWER and sets ison to false.
            // The second returns POWEROFF and sets it back to true, and so on.
            String key = "";
            if(ison){
                key = ProjectorRemoteControlDataKey.POWER.getKey();
                ison = false;
            }else{
                key = ProjectorRemoteControlDataKey.POWEROFF.getKey();
                ison = true;
            }
            return key;
        }

        // The compiler needs a return after the else-if chain, even though the four branches cover
        // every combination of present and absent.
        return "";
    }

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Writes the inherited key, resText and tempBtn fields that LongClik reads.
            // Text-labelled controls pass their current label and register themselves as tempBtn.
            // Icon buttons pass "flag" as resText and leave tempBtn as it was.
            int _id = view.getId();

            if (_id == R.id.power) {
                key = ProjectorRemoteControlDataKey.POWER.getKey();
                // The tag carries the style entry looked up from drawabeSet under "app_square" for
                // the three text keys.
                view.setTag(drawabeSet.get("app_square"));
                resText = power.getText().toString();
                tempBtn = power;
            } else if (_id == R.id.zoom_add_btn) {
                key = ProjectorRemoteControlDataKey.FOCUS_ADD.getKey();
                // The zoom and volume buttons set the literal string "ok" as their tag. The other
                // icon buttons store the drawabeSet entry.
                view.setTag("ok");
                resText = "flag";
            } else if (_id == R.id.zoom_reduce_btn) {
                key = ProjectorRemoteControlDataKey.FOCUS_SUB.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (_id == R.id.volume_add_btn) {
                key = ProjectorRemoteControlDataKey.VOL_ADD.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (_id == R.id.volume_reduce_btn) {
                key = ProjectorRemoteControlDataKey.VOL_SUB.getKey();
                view.setTag("ok");
                resText = "flag";
            } else if (_id == R.id.luminance_btn) {
                key = ProjectorRemoteControlDataKey.LIGHTNESS.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.back_btn) {
                key = ProjectorRemoteControlDataKey.EXIT.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.up_btn) {
                key = ProjectorRemoteControlDataKey.UP.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.left_btn) {
                key = ProjectorRemoteControlDataKey.LEFT.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.down_btn) {
                key = ProjectorRemoteControlDataKey.DOWN.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.right_btn) {
                key = ProjectorRemoteControlDataKey.RIGHT.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.ok_btn) {
                key = ProjectorRemoteControlDataKey.OK.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = okBtn.getText().toString();
                tempBtn = okBtn;
            } else if (_id == R.id.menu_btn) {
                key = ProjectorRemoteControlDataKey.MENU.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.mute_btn) {
                key = ProjectorRemoteControlDataKey.MUTE.getKey();
                view.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (_id == R.id.yk_ctrl_signal_source_btn) {
                key = ProjectorRemoteControlDataKey.SIGNAL.getKey();
                view.setTag(drawabeSet.get("app_square"));
                resText = signalSource.getText().toString();
                tempBtn = signalSource;
            } else if (_id == R.id.boot) {
                key = ProjectorRemoteControlDataKey.POWEROFF.getKey();
                view.setTag(drawabeSet.get("app_square"));
                resText = boot.getText().toString();
                tempBtn = boot;
            }

            // An id not listed above leaves key as whatever the inherited field last held.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(view, key, resText);
            }

            // Returning true consumes the long press, so Android does not also deliver an onClick
            // for the same touch.
            return true;
        }
    };

    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The grid position indexes the adapter's expand-key list, and the rcd key from that
            // list is sent. Unlike the fixed keys, onClickEvent is not called here.
            key = mExpandAdapter.getExpandKeys().get(i).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // The label comes from the key_btn TextView inside the grid cell. That TextView, not
            // the cell, becomes the tagged view and tempBtn passed to LongClik.
            TextView text = (TextView) view.findViewById(R.id.key_btn);
            resText = text.getText().toString();
            // Grid keys are tagged with the "small_square" drawabeSet entry, unlike the
            // "app_square" used for the large text keys.
            text.setTag(drawabeSet.get("small_square"));

            tempBtn = text;
            LongClik(text, key, resText);
            // Consumes the long press so onItemClick does not also fire.
            return true;
        }
    };

    @Override
    public void setEnable(boolean enable) {
        // Toggles the sixteen fixed controls. The expand grid's items are not touched here.
        zoomAddBtn.setEnabled(enable);
        zoomReduceBtn.setEnabled(enable);
        luminanceBtn.setEnabled(enable);
        backBtn.setEnabled(enable);
        menuBtn.setEnabled(enable);
        muteBtn.setEnabled(enable);
        upBtn.setEnabled(enable);
        downBtn.setEnabled(enable);
        okBtn.setEnabled(enable);
        leftBtn.setEnabled(enable);
        rightBtn.setEnabled(enable);
        volumeAddBtn.setEnabled(enable);
        volumeReduceBtn.setEnabled(enable);
        signalSource.setEnabled(enable);
        power.setEnabled(enable);
        boot.setEnabled(enable);
    }

    @Override
    public void initOSMViews() {
        // The list is cleared first so repeated calls do not add power twice. Power is the only
        // registered view, tagged "app_square".
        osmViews.clear();
        power.setTag("app_square");
        osmViews.add(power);
    }

    private void initBtnTypeface() {
    }
}
