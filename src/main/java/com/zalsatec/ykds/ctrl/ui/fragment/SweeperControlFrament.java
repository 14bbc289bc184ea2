/*
 * Builds the sweeper remote screen from seven fixed buttons (four directions, pause, charge,
 * power) plus a grid of extra keys supplied by ExpandAdapter, all bound to key strings.
 * onActivityCreated inflates the layout, finds the views, paints default backgrounds, builds the
 * adapter and then attaches listeners. Every handler writes the chosen key into the inherited key
 * field and passes it to inherited senders: taps go to sendNormalCommand, and long presses go to
 * LongClik with resText and tempBtn as extra state. onStudyKey highlights a fixed button, and
 * setKeyBackground re-runs on resume and after changeData.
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
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 扫地机遥控碎片类(Sweeper)
 */
public class SweeperControlFrament extends ControlFragment {

    private static final String TAG = SweeperControlFrament.class.getSimpleName();
    /**
     * Fixed buttons filled in by initView; they stay null until onActivityCreated runs, so
     * setEnable, onStudyKey and setKeyBackground fail if called earlier.
     */
    ImageButton pauseBtn;
    ImageButton chargeBtn;
    ImageButton powerBtn;
    private ImageButton upBtn;
    private ImageButton leftBtn;
    private ImageButton downBtn;
    private ImageButton rightBtn;

    // 扩展视图控件
    private NoScrollGridView expandGridView;

    /**
     * Recreated by initClass on creation and on every changeData; both grid listeners read the
     * tapped key from whichever adapter is current.
     */
    private ExpandAdapter mExpandAdapter;

    public SweeperControlFrament(RemoteControl mControl)
    {
        super(mControl);
    }

    public SweeperControlFrament()
    {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_sweeper_bluetooth_control_view, mLinearLayout);
        // Order matters: initView fills the fields that initClass and binderEvent dereference.
        initView(view);
        initClass();
        binderEvent();
        initBtnTypeface();
    }

    // main control view
    protected void initView(View v)
    {
        upBtn = (ImageButton) v.findViewById(R.id.up_btn);
        leftBtn = (ImageButton) v.findViewById(R.id.left_btn);
        downBtn = (ImageButton) v.findViewById(R.id.down_btn);
        rightBtn = (ImageButton) v.findViewById(R.id.right_btn);

        pauseBtn = (ImageButton) v.findViewById(R.id.pause_btn);
        chargeBtn = (ImageButton) v.findViewById(R.id.charge_btn);
        powerBtn = (ImageButton) v.findViewById(R.id.power_btn);
        expandGridView = (NoScrollGridView) v.findViewById(R.id.stb_gv);
    }

    /**
     * Gives the one fixed button whose key equals sKey an okstyle background (okstyle4 for
     * directions, okstyle3 for pause) and the ctrl_text_color tint; a key matching none of the
     * seven changes nothing.
     */
    @Override
    public void onStudyKey(String sKey) {

        if (SweeperRemoteControlDataKey.CHARGE.getKey().equals(sKey))
        {
            chargeBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            chargeBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (SweeperRemoteControlDataKey.UP.getKey().equals(sKey))
        {
            upBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            upBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (SweeperRemoteControlDataKey.LEFT.getKey().equals(sKey))
        {
            leftBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            leftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (SweeperRemoteControlDataKey.DOWN.getKey().equals(sKey))
        {
            downBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            downBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (SweeperRemoteControlDataKey.RIGHT.getKey().equals(sKey))
        {
            rightBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle4);
            rightBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (SweeperRemoteControlDataKey.PAUSE.getKey().equals(sKey))
        {
            pauseBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle3);
            pauseBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        } else if (SweeperRemoteControlDataKey.POWER.getKey().equals(sKey))
        {
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            powerBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        }
    }

    /**
     * Hands each fixed button to the inherited KeyBackground with its default drawable (okstyle2
     * for directions, non_ok for charge and power, non_ok2 for pause), its key and mControlUtil.
     */
    private void setKeyBackground()
    {
        KeyBackground(upBtn, R.drawable.yk_ctrl_okstyle2, SweeperRemoteControlDataKey.UP.getKey(),
                mControlUtil);
        KeyBackground(leftBtn, R.drawable.yk_ctrl_okstyle2, SweeperRemoteControlDataKey.LEFT.getKey(),
                mControlUtil);
        KeyBackground(downBtn, R.drawable.yk_ctrl_okstyle2, SweeperRemoteControlDataKey.DOWN.getKey(),
                mControlUtil);
        KeyBackground(rightBtn, R.drawable.yk_ctrl_okstyle2, SweeperRemoteControlDataKey.RIGHT.getKey(),
                mControlUtil);
        KeyBackground(chargeBtn, R.drawable.yk_ctrl_non_ok, SweeperRemoteControlDataKey.CHARGE.getKey(),
                mControlUtil);

        KeyBackground(pauseBtn, R.drawable.yk_ctrl_non_ok2, SweeperRemoteControlDataKey.PAUSE.getKey(),
                mControlUtil);

        KeyBackground(powerBtn, R.drawable.yk_ctrl_non_ok, SweeperRemoteControlDataKey.POWER.getKey(),
                mControlUtil);
    }

    /**
     * Lets the parent refresh its data first, then repaints the buttons and rebuilds the expand
     * adapter from the current mControlUtil.
     */
    @Override
    public void changeData() {
        super.changeData();
        initClass();
    }

    /**
     * Builds a fresh ExpandAdapter each time rather than updating the old one.
     */
    protected void initClass()
    {
        setKeyBackground();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * Grid cells get item-level listeners, so they are told apart by position rather than by view
     * id.
     */
    private void binderEvent()
    {
        pauseBtn.setOnClickListener(mOnClickListener);
        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        chargeBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);

        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        pauseBtn.setOnLongClickListener(onLongClickListener);
        chargeBtn.setOnLongClickListener(onLongClickListener);
        powerBtn.setOnLongClickListener(onLongClickListener);

        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The views exist here because onActivityCreated runs before onResume.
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
     * Only the seven fixed buttons change; the expand grid is left as it is.
     */
    @Override
    public void setEnable(boolean flag) {
        upBtn.setEnabled(flag);
        leftBtn.setEnabled(flag);
        downBtn.setEnabled(flag);
        rightBtn.setEnabled(flag);
        pauseBtn.setEnabled(flag);
        chargeBtn.setEnabled(flag);
        powerBtn.setEnabled(flag);
    }

    /**
     * Resets osmViews to hold only the power button, tagged "ok".
     */
    @Override
    public void initOSMViews() {
        osmViews.clear();
        powerBtn.setTag("ok");
        osmViews.add(powerBtn);
    }

    /**
     * 主界面事件,长按
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Each branch sets key and tags the view with the "ok" drawable; directions and pause
            // also set resText to "flag", and pause records itself in tempBtn. Charge and power
            // leave resText and tempBtn at their previous values.
            Logger.i("wave", "onLongClick:"+"v.getId():"+v.getId());
            if (v.getId() == R.id.up_btn)
            {
                key = SweeperRemoteControlDataKey.UP.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (v.getId() == R.id.left_btn)
            {
                key = SweeperRemoteControlDataKey.LEFT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (v.getId() == R.id.down_btn)
            {
                key = SweeperRemoteControlDataKey.DOWN.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (v.getId() == R.id.right_btn)
            {
                key = SweeperRemoteControlDataKey.RIGHT.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
            } else if (v.getId() == R.id.pause_btn)
            {
                key = SweeperRemoteControlDataKey.PAUSE.getKey();
                v.setTag(drawabeSet.get("ok"));
                resText = "flag";
                tempBtn = pauseBtn;
            } else if (v.getId() == R.id.charge_btn)
            {
                key = SweeperRemoteControlDataKey.CHARGE.getKey();
                v.setTag(drawabeSet.get("ok"));
            } else if (v.getId() == R.id.power_btn)
            {
                key = SweeperRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("ok"));
            }
            // key is an inherited field, so an unmatched view would reuse the previous event's
            // key; only the seven fixed buttons carry this listener, and each has a branch.
            if(!Utility.isEmpty(key))
            {
                onLongClickEvent(key);
                LongClik(v, key,resText);
            }
            // Returning true consumes the long press, so Android does not also deliver a click to
            // mOnClickListener.
            return true;
        }
    };

    /**
     * 单击事件
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.up_btn)
            {
                key = SweeperRemoteControlDataKey.UP.getKey();
            } else if (v.getId() == R.id.left_btn)
            {
                key = SweeperRemoteControlDataKey.LEFT.getKey();
            } else if (v.getId() == R.id.down_btn)
            {
                key = SweeperRemoteControlDataKey.DOWN.getKey();
            } else if (v.getId() == R.id.right_btn)
            {
                key = SweeperRemoteControlDataKey.RIGHT.getKey();
            } else if (v.getId() == R.id.charge_btn)
            {
                key = SweeperRemoteControlDataKey.CHARGE.getKey();
            } else if (v.getId() == R.id.pause_btn)
            {
                key = SweeperRemoteControlDataKey.PAUSE.getKey();
            } else if (v.getId() == R.id.power_btn)
            {
                key = SweeperRemoteControlDataKey.POWER.getKey();
            }
            if(!Utility.isEmpty(key))
            {
                // onClickEvent is told of the key before sendNormalCommand sends it from the
                // tapped view.
                onClickEvent(key);
                sendNormalCommand(v, key);

            }
        }
    };

    /**
     * 扩展按钮点击事件
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A grid tap sends the key directly, without the onClickEvent step used for fixed
            // buttons.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };
    /**
     * 扩展按钮的长事件
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The long press acts on the key_btn TextView inside the cell: it tags it
            // "small_square", uses its label as resText and keeps it in tempBtn; unlike the fixed
            // buttons, no onLongClickEvent call is made.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            TextView textView = (TextView)view.findViewById(R.id.key_btn);
            textView.setTag(drawabeSet.get("small_square"));
            resText = textView.getText().toString();
            tempBtn = textView;
            LongClik(textView, key, resText);

            return true;
        }
    };

    /**
     * Empty, though onActivityCreated still calls it as its last step.
     */
    private void initBtnTypeface()
    {
    }
}
