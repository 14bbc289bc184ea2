/*
 * Drives the remote-control screen for a mini air conditioner: it inflates a layout of fixed
 * buttons and a grid of extra keys, maps each tapped view to an AirMiniDataKey code, and passes
 * that code to the base fragment's click, long-press and send helpers. Views are looked up in
 * initView before binderEvent attaches listeners, so the handlers rely on that order in
 * onActivityCreated. Every handler writes the inherited key field (long presses also write
 * resText) before calling base methods, so that shared field carries the chosen code to
 * ControlFragment. Key backgrounds are recomputed on creation, resume and data change, and
 * onStudyKey restyles the button whose code it is given.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirMiniDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 迷你空调
 */
public class AirMiniFragment extends ControlFragment {
    private static final String TAG = AirMiniFragment.class.getSimpleName();

    // 视图
    private RelativeLayout powerBtn;

    private TextView tempUp;

    private TextView tempDown;

    private Button btnMode;

    // 风速
    private Button btnSpeed;

    private Button btnLr;

    private Button btnUd;

    /**
     * Shows the extra keys supplied by mExpandAdapter; both grid listeners read those keys by item
     * position.
     */
    private NoScrollGridView expandGridView;

    private ImageView ivPv;

    /**
     * Replaced in changeData; the grid listeners read this field on each event, so they use the
     * adapter currently attached to the grid.
     */
    private ExpandAdapter mExpandAdapter;

    // 长按
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            int viewId = view.getId();
            // Each of the seven views bound in binderEvent has a branch here, so key is always set
            // from its own constant for them.
            if (viewId == R.id.power_btn) {// 开关机键
                key = AirMiniDataKey.POWER.getKey();
                // Power and temperature keys tag the view with a drawable from drawabeSet, the
                // other keys with the literal "ok2"; the tag is set before LongClik receives the
                // view.
                view.setTag(drawabeSet.get("new_square"));
            } else if (viewId == R.id.temperature_add_btn) {// "加"键
                key = AirMiniDataKey.TEMP_UP.getKey();
                view.setTag(drawabeSet.get("ok2_trans"));
            } else if (viewId == R.id.temperature_reduce_btn) {// "减"键
                key = AirMiniDataKey.TEMP_DOWN.getKey();
                view.setTag(drawabeSet.get("ok2_trans"));
            } else if (viewId == R.id.mode_btn) {// 模式
                key = AirMiniDataKey.MODE.getKey();
                view.setTag("ok2");
            } else if (viewId == R.id.air_quantity_btn) {// 风力
                key = AirMiniDataKey.FANSPEED.getKey();
                view.setTag("ok2");
            } else if (viewId == R.id.wind_direction_btn) {// 上下风
                key = AirMiniDataKey.UDWIND.getKey();
                view.setTag("ok2");
            } else if (viewId == R.id.rough_winds_btn) {// 左右风
                key = AirMiniDataKey.LRWIND.getKey();
                view.setTag("ok2");
            }

            // Built-in buttons always pass the fixed text "flag", while grid items pass their own
            // label text.
            resText = "flag";
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);

                LongClik(view, key, resText);
            }
            // Returning true consumes the long press, so Android does not also deliver a click to
            // listener for the same touch.
            return true;
        }
    };

    // expand-gv click
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes getExpandKeys() directly, so the list order must match the grid
            // order; tapping the third cell sends the rcd key of element 2.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();

            Logger.e(TAG, "key:" + key);
            // Unlike the fixed buttons, grid taps skip onClickEvent and only send the command.
            sendNormalCommand(view, key);
        }
    };

    // expand-gv long click
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // Tag and label come from the inner key_btn TextView rather than the grid cell, and
            // tempBtn keeps that TextView for the base class.
            TextView textView = (TextView) view.findViewById(R.id.key_btn);
            textView.setTag(drawabeSet.get("square2"));
            resText = textView.getText().toString();
            tempBtn = textView;
            LongClik(textView, key, resText);
            return true;
        }
    };

    // click
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.power_btn) {
                key = AirMiniDataKey.POWER.getKey();
            } else if (viewId == R.id.temperature_add_btn) {
                key = AirMiniDataKey.TEMP_UP.getKey();
            } else if (viewId == R.id.temperature_reduce_btn) {
                key = AirMiniDataKey.TEMP_DOWN.getKey();
            } else if (viewId == R.id.mode_btn) {
                key = AirMiniDataKey.MODE.getKey();
            } else if (viewId == R.id.air_quantity_btn) {
                key = AirMiniDataKey.FANSPEED.getKey();
            } else if (viewId == R.id.wind_direction_btn) {
                key = AirMiniDataKey.UDWIND.getKey();
            } else if (viewId == R.id.rough_winds_btn) {
                key = AirMiniDataKey.LRWIND.getKey();
            }

            // An empty key skips both the event hook and the send.
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);

                sendNormalCommand(view, key);
            }
        }
    };

    // constructor
    public AirMiniFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * A public no-argument constructor lets Android re-create the fragment; this path passes no
     * RemoteControl to super.
     */
    public AirMiniFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a non-null root, inflate attaches the layout to the inherited mLinearLayout and
        // returns that container, so the lookups in initView search the whole container.
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_air_mini, mLinearLayout);
        // 初始化view
        initView(view);

        // 绑定view点击事件
        binderEvent();
        // Runs last, after the views have been found and their listeners bound.
        setBg(view);
    }

    /**
     * 初始化view
     */
    protected void initView(View v) {
        powerBtn = (RelativeLayout) v.findViewById(R.id.power_btn);
        expandGridView = (NoScrollGridView) v.findViewById(R.id.stb_gv);
        ivPv = (ImageView) v.findViewById(R.id.iv_pv);
        tempUp = (TextView) v.findViewById(R.id.temperature_add_btn);
        tempDown = (TextView) v.findViewById(R.id.temperature_reduce_btn);
        btnMode = (Button) v.findViewById(R.id.mode_btn);
        btnSpeed = (Button) v.findViewById(R.id.air_quantity_btn);
        btnLr = (Button) v.findViewById(R.id.rough_winds_btn);
        btnUd = (Button) v.findViewById(R.id.wind_direction_btn);
        setBtnTypeface(tempUp, "\ue625");
        setBtnTypeface(tempDown, "\ue642");
        setKeyBackground();
        // The adapter is built from the current mControlUtil; changeData repeats this when that
        // data changes.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume so button styles follow the current mControlUtil state.
        setKeyBackground();
    }

    @Override
    public void changeData() {
        super.changeData();
        // A fresh adapter is attached instead of updating the old one, so the grid is rebuilt from
        // the new data.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyBackground();
    }

    // 设置各按键的背景
    private void setKeyBackground() {
        // Power uses the overload that also takes the ivPv icon, temperature keys use
        // KeyBackground2 with a transparent fallback, and the four remaining buttons fall back to
        // yk_ctrl_non_ok.
        KeyBackground(powerBtn, ivPv, null, R.drawable.shape_air_btn_no_data,
                AirMiniDataKey.POWER.getKey(), mControlUtil);
        KeyBackground2(tempUp, R.drawable.yk_ctrl_unselected_ok2_trans,
                AirMiniDataKey.TEMP_UP.getKey(), mControlUtil);
        KeyBackground2(tempDown, R.drawable.yk_ctrl_unselected_ok2_trans,
                AirMiniDataKey.TEMP_DOWN.getKey(), mControlUtil);
        KeyBackground(btnMode, R.drawable.yk_ctrl_non_ok, AirMiniDataKey.MODE.getKey(),
                mControlUtil);
        KeyBackground(btnSpeed, R.drawable.yk_ctrl_non_ok, AirMiniDataKey.FANSPEED.getKey(),
                mControlUtil);
        KeyBackground(btnLr, R.drawable.yk_ctrl_non_ok, AirMiniDataKey.LRWIND.getKey(),
                mControlUtil);
        KeyBackground(btnUd, R.drawable.yk_ctrl_non_ok, AirMiniDataKey.UDWIND.getKey(),
                mControlUtil);

    }

    // 学习态按键的处理
    @Override
    public void onStudyKey(String key) {
        // Matching calls equals on each constant's key, so a null or unknown key matches no branch
        // and nothing changes.
        if (AirMiniDataKey.POWER.getKey().equals(key)) {// 开关机
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            // Clearing the tint lets the power icon show its own colours with the new background.
            ivPv.setImageTintList(null);
        } else if (AirMiniDataKey.TEMP_UP.getKey().equals(key)) {// 温度+
            tempUp.setBackgroundResource(R.drawable.yk_ctrl_okstyle_trans);
            // Temperature buttons switch to white text, while mode, speed and wind buttons use the
            // yk_ctrl_btn_color state list.
            tempUp.setTextColor(getResources().getColorStateList(R.color.white));
        } else if (AirMiniDataKey.TEMP_DOWN.getKey().equals(key)) {// 温度-
            tempDown.setBackgroundResource(R.drawable.yk_ctrl_okstyle_trans);
            tempDown.setTextColor(getResources().getColorStateList(R.color.white));
        } else if (AirMiniDataKey.MODE.getKey().equals(key)) {// 模式
            btnMode.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            btnMode.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (AirMiniDataKey.FANSPEED.getKey().equals(key)) {// 风速

            btnSpeed.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            btnSpeed.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (AirMiniDataKey.LRWIND.getKey().equals(key)) {// 左右风
            btnLr.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            btnLr.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        } else if (AirMiniDataKey.UDWIND.getKey().equals(key)) {// 上下风
            btnUd.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            btnUd.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    /**
     * 绑定事件
     */
    private void binderEvent() {
        // All seven fixed buttons get both listeners, and the grid gets its own item click and
        // long-click listeners.
        powerBtn.setOnClickListener(listener);
        powerBtn.setOnLongClickListener(longClickListener);
        tempUp.setOnClickListener(listener);
        tempDown.setOnClickListener(listener);
        tempUp.setOnLongClickListener(longClickListener);
        tempDown.setOnLongClickListener(longClickListener);
        btnMode.setOnClickListener(listener);
        btnSpeed.setOnClickListener(listener);
        btnLr.setOnClickListener(listener);
        btnUd.setOnClickListener(listener);
        btnMode.setOnLongClickListener(longClickListener);
        btnSpeed.setOnLongClickListener(longClickListener);
        btnLr.setOnLongClickListener(longClickListener);
        btnUd.setOnLongClickListener(longClickListener);
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    @Override
    public void initOSMViews() {

    }

    @Override
    public void setEnable(boolean enable) {
        // Only the power and temperature buttons follow enable; mode, speed, wind buttons and the
        // grid keep their state.
        powerBtn.setEnabled(enable);
        tempUp.setEnabled(enable);
        tempDown.setEnabled(enable);
    }
}
