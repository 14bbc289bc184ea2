/*
 * Builds the remote-control panel for an air purifier. It inflates the layout into the inherited
 * container and wires five fixed keys (fan speed, sleep, sterilize, power, timer) plus a grid of
 * extra keys to shared listeners. It styles each key from the data in mControlUtil.
 * onActivityCreated runs the steps in a fixed order: initView finds the views, initClass applies
 * names, backgrounds and a new ExpandAdapter, then binderEvent attaches listeners. Every listener
 * writes the chosen key string into the inherited key field before handing it to the superclass
 * send or long-press methods, so clicks and long presses share that state. changeData and
 * onStudyKey restyle keys when data changes or a key is learned.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.AirPurifierRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

public class AirPurifierControlFrament extends ControlFragment {

    /**
     * Log tag for the Logger calls in this class.
     */
    private static final String TAG  = AirPurifierControlFrament.class.getSimpleName();

    /**
     * The three text keys get their labels from initKeyName when the control data has key names.
     */
    private CustomButton windSpeedBtn;// 风速
    private CustomButton sleppBtn;// 睡眠
    private CustomButton disinfectBtn;// 消毒
    /**
     * Power and timer are layouts, not buttons. Their inner icon and text (ivPv/tvSwitch2 and
     * ivTiming/tvSpeed2) are styled on their own in setKeyBackground and onStudyKey.
     */
    private RelativeLayout powerBtn;// 电源
    private RelativeLayout timerBtn;// 定时
    private ImageView ivPv;
    private ImageView ivTiming;
    private TextView tvSwitch2;
    private TextView tvSpeed2;

    // 扩展按钮区布局
    private NoScrollGridView expandGridView;
    /**
     * Replaced on every initClass call, so the grid listeners always index the keys of the current
     * adapter.
     */
    private ExpandAdapter mExpandAdapter;


    public AirPurifierControlFrament(RemoteControl control) {
        super(control);
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must stay
     * even though it sets no control.
     */
    public AirPurifierControlFrament() {
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Because the root is non-null, inflate attaches the layout to mLinearLayout and returns
        // mLinearLayout itself. The lookups below still work because they search its descendants.
        View view = mActivity.getLayoutInflater().inflate(
                R.layout.yk_ctrl_air_purifier_bluetooth_control_view, mLinearLayout);

        // initView must run first, since initClass, binderEvent and setBg all use the fields it
        // fills.
        initView(view);
        initClass();
        binderEvent();
        initBtnTypeface();
        setBg(view);
    }

    @Override
    public void changeData() {
        super.changeData();
        // After the superclass refreshes its data, rebuild the names, backgrounds and expand
        // adapter so the panel matches it.
        initClass();
    }

    private void initClass() {
        // Names are applied only when the control data has a non-empty key name value.
        setKeyName();
        setKeyBackground();
        // 设置扩展按钮区
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    public void onResume() {
        super.onResume();
        // Backgrounds are applied again on every resume, so key states changed elsewhere show when
        // the fragment returns.
        setKeyBackground();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the named event through Utility each time the fragment pauses.
        Utility.onEventEnd(mActivity, "rc_learing_stbpanelout");


    }

    public void onDestroy() {
        super.onDestroy();
    }

    private void initView(View view) {
        // 设置顶部区域的背景
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setBackgroundResource(R.color.ctrl_top_bg);
        windSpeedBtn = ((CustomButton) view.findViewById(R.id.wind_speed_btn));
        sleppBtn = ((CustomButton) view.findViewById(R.id.slepp_btn));
        disinfectBtn = ((CustomButton) view.findViewById(R.id.disinfect_btn));
        powerBtn = ((RelativeLayout) view.findViewById(R.id.power_btn));
        timerBtn = ((RelativeLayout) view.findViewById(R.id.timer_btn));
        ivPv = view.findViewById(R.id.iv_pv);
        // The ids are paired by their use in setKeyBackground: iv_p2 and close_btn_tv2 belong to
        // the timer key, iv_pv and open_btn_tv2 to the power key.
        ivTiming = view.findViewById(R.id.iv_p2);
        expandGridView=(NoScrollGridView)view.findViewById(R.id.stb_gv);
        tvSwitch2=view.findViewById(R.id.open_btn_tv2);
        tvSpeed2=view.findViewById(R.id.close_btn_tv2);
    }

    private void binderEvent() {

        // All five fixed keys share one click listener and one long-click listener, which tell
        // them apart by view id.
        windSpeedBtn.setOnClickListener(mOnClickListener);
        sleppBtn.setOnClickListener(mOnClickListener);
        disinfectBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);
        timerBtn.setOnClickListener(mOnClickListener);


        windSpeedBtn.setOnLongClickListener(onLongClickListener);
        sleppBtn.setOnLongClickListener(onLongClickListener);
        disinfectBtn.setOnLongClickListener(onLongClickListener);
        powerBtn.setOnLongClickListener(onLongClickListener);
        timerBtn.setOnLongClickListener(onLongClickListener);

        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    private void setKeyName() {
        // When the control data has no key names, the labels are left as the layout defines them.
        if (!Utility.isEmpty(mControlUtil.getControlData().getKeyName())) {
            initKeyName(windSpeedBtn,AirPurifierRemoteControlDataKey.FANSPEED.getKey(),mControlUtil);
            initKeyName(sleppBtn,AirPurifierRemoteControlDataKey.SLEEP.getKey(),mControlUtil);
            initKeyName(disinfectBtn,AirPurifierRemoteControlDataKey.STERILIZE.getKey(),mControlUtil);
        }
    }

    /**
     * 学习获取一个键的值后回调
     *
     * @param key
     */
    public void onStudyKey(String key) {
        // The constant is compared against the argument, so a null key matches no branch and
        // nothing changes.
        if (AirPurifierRemoteControlDataKey.FANSPEED.getKey().equals(key)){
            windSpeedBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            windSpeedBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (AirPurifierRemoteControlDataKey.SLEEP.getKey().equals(key)){
            sleppBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            sleppBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (AirPurifierRemoteControlDataKey.STERILIZE.getKey().equals(key)){
            disinfectBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle);
            disinfectBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (AirPurifierRemoteControlDataKey.POWER.getKey().equals(key)){
            // Power and timer take a different drawable and color their inner text view, since the
            // layout itself holds no text.
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            tvSwitch2.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }else if (AirPurifierRemoteControlDataKey.TIMER.getKey().equals(key)){
            timerBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            tvSpeed2.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        }
    }

    private void setKeyBackground() {
        //背景虚实
        KeyBackground(windSpeedBtn,R.drawable.yk_ctrl_unselected_ok2,AirPurifierRemoteControlDataKey.FANSPEED.getKey(),mControlUtil);
        KeyBackground(sleppBtn,R.drawable.yk_ctrl_unselected_ok2,AirPurifierRemoteControlDataKey.SLEEP.getKey(),mControlUtil);
        KeyBackground(disinfectBtn,R.drawable.yk_ctrl_unselected_ok2,AirPurifierRemoteControlDataKey.STERILIZE.getKey(),mControlUtil);
        KeyBackground(powerBtn,ivPv,tvSwitch2,R.drawable.shape_air_btn_no_data,AirPurifierRemoteControlDataKey.POWER.getKey(),mControlUtil);
        KeyBackground(timerBtn,ivTiming,tvSpeed2,R.drawable.shape_air_btn_no_data,AirPurifierRemoteControlDataKey.TIMER.getKey(),mControlUtil);
    }

    @Override
    public void setEnable(boolean bool) {
        // Only the five fixed keys are toggled. The expand grid keeps its state.
        windSpeedBtn.setEnabled(bool);
        sleppBtn.setEnabled(bool);
        disinfectBtn.setEnabled(bool);
        powerBtn.setEnabled(bool);
        timerBtn.setEnabled(bool);

    }
    /**
     * 长按部分按键，比如：电源键，长按这些键时，可以通过tag来设置按键的样式，
     * 使之，与正常控制时一样
     */
    @Override
    public void initOSMViews() {
        // Clearing first stops repeated calls from adding powerBtn twice. After this call the list
        // holds only the power key, tagged "new_square".
        osmViews.clear();
        powerBtn.setTag("new_square");
        osmViews.add(powerBtn);
    }

    private void initBtnTypeface() {
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the pressed view to its key string in the shared key field.
            switch (v.getId()) {
                case R.id.wind_speed_btn:
                    key = AirPurifierRemoteControlDataKey.FANSPEED.getKey();
                    break;
                case R.id.slepp_btn:
                    key = AirPurifierRemoteControlDataKey.SLEEP.getKey();
                    break;
                case R.id.disinfect_btn:
                    key = AirPurifierRemoteControlDataKey.STERILIZE.getKey();
                    break;
                case R.id.power_btn:
                    key = AirPurifierRemoteControlDataKey.POWER.getKey();
                    break;
                case R.id.timer_btn:
                    key = AirPurifierRemoteControlDataKey.TIMER.getKey();
                    break;
                default:
                    break;
            }
            // An empty key sends nothing. Otherwise onClickEvent runs before sendNormalCommand
            // with the same key.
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
            switch (v.getId()) {
                case R.id.wind_speed_btn:
                    key = AirPurifierRemoteControlDataKey.FANSPEED.getKey();
                    // Each text key is tagged with the "ok" drawable and records its label in
                    // resText and itself in tempBtn before LongClik.
                    v.setTag(drawabeSet.get("ok"));
                    resText=windSpeedBtn.getText().toString();
                    tempBtn=windSpeedBtn;
                    break;
                case R.id.slepp_btn:
                    key = AirPurifierRemoteControlDataKey.SLEEP.getKey();
                    v.setTag(drawabeSet.get("ok"));
                    resText=sleppBtn.getText().toString();
                    tempBtn=sleppBtn;
                    break;
                case R.id.disinfect_btn:
                    key = AirPurifierRemoteControlDataKey.STERILIZE.getKey();
                    v.setTag(drawabeSet.get("ok"));
                    resText=disinfectBtn.getText().toString();
                    tempBtn=disinfectBtn;
                    break;
                case R.id.timer_btn:
                    key = AirPurifierRemoteControlDataKey.TIMER.getKey();
                    v.setTag(drawabeSet.get("new_square"));
                    // For timer and power, resText is the literal "flag" instead of a label,
                    // tempBtn is not set, and the icon tint is cleared.
                    resText="flag";
                   ivTiming.setImageTintList(null);
                    break;
                case R.id.power_btn:
                    key = AirPurifierRemoteControlDataKey.POWER.getKey();
                    v.setTag(drawabeSet.get("new_square"));
                    resText="flag";
                    ivPv.setImageTintList(null);
                    break;
                default:
                    break;
            }
            // A non-empty key triggers onLongClickEvent and then LongClik with the tagged view and
            // resText.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so no onClick follows when the finger lifts.
            return true;
        }
    };

    /************************************************************** 扩展部分 ***************************************************************/

    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            // pos indexes the current adapter's key list. The key is logged, then sent at once,
            // without the onClickEvent step the fixed keys use.
            key = mExpandAdapter.getExpandKeys().get(pos).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                       long id) {
            // 获取按键
            key = mExpandAdapter.getExpandKeys().get(pos).getRcdKey();
            // 学习扩展按键
            TextView text = (TextView) view.findViewById(R.id.key_btn);
            // The label comes from the item's key_btn text view. That view, not the whole grid
            // cell, is tagged "square2" and passed as the target.
            resText = text.getText().toString();
            text.setTag(drawabeSet.get("square2"));
            tempBtn=text;
            LongClik(text, key, resText);
            // Consumes the long press so no item click follows.
            return true;
        }
    };

}
