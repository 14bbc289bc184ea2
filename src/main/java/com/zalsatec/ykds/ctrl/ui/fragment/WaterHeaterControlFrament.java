/*
 * Water heater remote-control screen with power, temperature-up and temperature-down buttons, plus
 * a grid of extra keys supplied by an ExpandAdapter. After the parent's setup, onActivityCreated
 * inflates the layout into the inherited container, finds the views, wires the listeners and
 * applies the background, so initView must run before binderEvent. Every click and long press
 * first writes the chosen key string into the inherited key field, then hands it to inherited send
 * or long-press helpers. Button styling is read from mControlUtil on resume, in changeData, and
 * per key in onStudyKey.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.WaterHeaterRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

public class WaterHeaterControlFrament extends ControlFragment {

    private final static String TAG = WaterHeaterControlFrament.class.getSimpleName();
    private RelativeLayout powerBtn;
    private TextView temperatureAddBtn;
    private TextView temperatureReduceBtn;
    private ExpandAdapter mExpandAdapter;
    private NoScrollGridView expandGridView;
    private ImageView ivPv;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay even though the other constructor takes a RemoteControl.
     */
    public WaterHeaterControlFrament() {
        super();
    }

    public WaterHeaterControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Passing mLinearLayout as root attaches the inflated views to it and returns that root,
        // so later findViewById calls search the whole container.
        View view = inflater.inflate(R.layout.yk_ctrl_water_heater_view, mLinearLayout);
        initView(view);
        binderEvent();
        setBg(view);
    }

    protected void initView(View view) {
        powerBtn = view.findViewById(R.id.power_btn);
        expandGridView = view.findViewById(R.id.stb_gv);
        ivPv = view.findViewById(R.id.iv_pv);
        temperatureAddBtn = view.findViewById(R.id.temperature_add_btn);
        temperatureReduceBtn = view.findViewById(R.id.temperature_reduce_btn);
        setBtnTypeface(temperatureAddBtn, "\ue625");
        setBtnTypeface(temperatureReduceBtn, "\ue642");
        // The fixed buttons are styled before the grid adapter exists; the adapter is then built
        // from the same mControlUtil.
        setKeyBackground();
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies key styles on every resume so the buttons follow mControlUtil's current data
        // rather than the data seen at creation.
        setKeyBackground();
    }

    @Override
    public void changeData() {
        super.changeData();
        // A fresh adapter is built instead of refreshing the old one, so the grid rereads its keys
        // from mControlUtil after the parent's changeData.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
        setKeyBackground();
    }

    private void setKeyBackground() {
        // Power uses KeyBackground with its icon view and the no-data shape, while the temperature
        // buttons use KeyBackground2 with a transparent drawable; each is paired with its
        // WaterHeaterRemoteControlDataKey string and mControlUtil.
        KeyBackground(powerBtn, ivPv, null, R.drawable.shape_air_btn_no_data, WaterHeaterRemoteControlDataKey.POWER.getKey(), mControlUtil);
        KeyBackground2(temperatureAddBtn, R.drawable.yk_ctrl_unselected_ok2_trans, WaterHeaterRemoteControlDataKey.TEMP_UP.getKey(), mControlUtil);
        KeyBackground2(temperatureReduceBtn, R.drawable.yk_ctrl_unselected_ok2_trans, WaterHeaterRemoteControlDataKey.TEMP_DOWN.getKey(), mControlUtil);
    }

    @Override
    public void onStudyKey(String key) {
        // Only the button whose key matches is restyled: power gets the purifier-power background
        // and its icon tint cleared, and the temperature buttons get the ok style with white text;
        // any other key, including a grid key, changes nothing here.
        if (WaterHeaterRemoteControlDataKey.POWER.getKey().equals(key)) {//电源键
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
            ivPv.setImageTintList(null);
        } else if (WaterHeaterRemoteControlDataKey.TEMP_UP.getKey().equals(key)) {
            temperatureAddBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle_trans);
            temperatureAddBtn.setTextColor(getResources().getColorStateList(R.color.white));
        } else if (WaterHeaterRemoteControlDataKey.TEMP_DOWN.getKey().equals(key)) {
            temperatureReduceBtn.setBackgroundResource(R.drawable.yk_ctrl_okstyle_trans);
            temperatureReduceBtn.setTextColor(getResources().getColorStateList(R.color.white));
        }
    }

    @Override
    public void initOSMViews() {

    }

    /**
     * One click listener and one long-press listener are shared by all three fixed buttons and
     * tell them apart by view id; the grid has its own item listeners.
     */
    private void binderEvent() {
        //注册点击事件
        powerBtn.setOnClickListener(listener);
        powerBtn.setOnLongClickListener(longClickListener);
        temperatureAddBtn.setOnClickListener(listener);
        temperatureReduceBtn.setOnClickListener(listener);
        temperatureAddBtn.setOnLongClickListener(longClickListener);
        temperatureReduceBtn.setOnLongClickListener(longClickListener);
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    @Override
    public void setEnable(boolean isEnable) {
        // Only the three fixed buttons are toggled; grid items keep their state.
        powerBtn.setEnabled(isEnable);
        temperatureAddBtn.setEnabled(isEnable);
        temperatureReduceBtn.setEnabled(isEnable);
    }

    /**
     * Long press on a fixed button picks the key by view id and tags the view with a drawabeSet
     * entry (new_square for power, ok2_trans for temperature). It then sets resText to flag before
     * passing both on to onLongClickEvent and LongClik.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.power_btn) {//电源键
                key = WaterHeaterRemoteControlDataKey.POWER.getKey();
                v.setTag(drawabeSet.get("new_square"));
            }  else if (id == R.id.temperature_add_btn) {//温度加
                key = WaterHeaterRemoteControlDataKey.TEMP_UP.getKey();
                v.setTag(drawabeSet.get("ok2_trans"));
            } else if (id == R.id.temperature_reduce_btn) {//温度减
                key = WaterHeaterRemoteControlDataKey.TEMP_DOWN.getKey();
                v.setTag(drawabeSet.get("ok2_trans"));
            }
            resText = "flag";
            // key is an inherited field written by every listener in this class; the empty check
            // stops the calls when nothing has set it.
            if (!Utility.isEmpty(key)) {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so the click listener does not also send a
            // command.
            return true;
        }
    };

    /**
     * Short press uses the same id-to-key mapping as the long press, then calls onClickEvent
     * followed by sendNormalCommand with the pressed view.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = WaterHeaterRemoteControlDataKey.POWER.getKey();
            }  else if (id == R.id.temperature_add_btn) {
                key = WaterHeaterRemoteControlDataKey.TEMP_UP.getKey();
            } else if (id == R.id.temperature_reduce_btn) {
                key = WaterHeaterRemoteControlDataKey.TEMP_DOWN.getKey();
            }
            if (!Utility.isEmpty(key)) {
                onClickEvent(key);
                sendNormalCommand(v, key);
            }
        }
    };

    //正常点击事件
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter's expand key list, so the grid order and that list
            // must match; the item view is passed on to sendNormalCommand.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };
    //长按点击事件
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Unlike the fixed buttons, resText here is the item's visible label, and the inner
            // key_btn is stored in tempBtn and tagged with square2 before LongClik;
            // onLongClickEvent is not called.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            TextView keyBtn = view.findViewById(R.id.key_btn);
            keyBtn.setTag(drawabeSet.get("square2"));
            resText = keyBtn.getText().toString();
            tempBtn = keyBtn;
            LongClik(keyBtn, key, resText);
            return true;
        }
    };
}
