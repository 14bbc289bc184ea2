/*
 * Drives a four-key control screen for rise, stop, drop and light, coded with HangerRFDataKey. It
 * does not hold each view in a field. It keeps the container returned by inflate and looks up rows
 * and labels by id each time, so onActivityCreated must run before setKeyName or the listeners
 * touch view. Each resume sets Contants.isNeedRefresh and puts mControlUtil on CodeType.CODE_433
 * before any press sends. Clicks send through sendNormalCommand, while long clicks fill key,
 * resText, tempBtn and Contants.nameKey before calling LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.HangerRFDataKey;

public class HangerRF1Fragment extends ControlFragment {

    private static final String TAG = HangerRF1Fragment.class.getSimpleName();
    /**
     * Inflating with mLinearLayout as the root returns that container itself, so lookups through
     * this field search the whole attached layout.
     */
    private View view;


    public HangerRF1Fragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    public HangerRF1Fragment() {
        super();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_hanger_rf_1_view, mLinearLayout);
        initView();
        binderEvent();
        setKeyName();
    }

    /**
     * Empty, because views are looked up on demand through view rather than cached here.
     */
    protected void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Contants.isNeedRefresh = true;
        // The code type is set again every time this screen resumes, not only when it is first
        // created.
        mControlUtil.setCodeType(CodeType.CODE_433);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setEnable(boolean bool) {

    }

    @Override
    public void onStudyKey(String key) {

    }

    @Override
    public void initOSMViews() {

    }

    private void setKeyName() {
        // Names go onto the item_tv label TextViews inside each row, not onto the clickable rl
        // rows.
        initKeyName((TextView) view.findViewById(R.id.item_tv_rise), HangerRFDataKey.RISE.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_stop), HangerRFDataKey.STOP.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_drop), HangerRFDataKey.DROP.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_light), HangerRFDataKey.LIGHT.getKey(), mControlUtil);
    }


    private void binderEvent() {
        // The rl rows are the touch targets; one shared listener of each kind tells them apart by
        // id.
        view.findViewById(R.id.rl_rise).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_stop).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_drop).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_light).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_rise).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_stop).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_drop).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_light).setOnLongClickListener(onLongClickListener);

    }

    private View.OnClickListener onClickListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Rise calls setSwitch(true) and drop calls setSwitch(false); stop and light only
            // send. Nothing is sent when key is empty.
            if (id == R.id.rl_rise) {
                key = HangerRFDataKey.RISE.getKey();
                setSwitch(true);
            } else if (id == R.id.rl_stop) {
                key = HangerRFDataKey.STOP.getKey();
            } else if (id == R.id.rl_drop) {
                key = HangerRFDataKey.DROP.getKey();
                setSwitch(false);
            } else if (id == R.id.rl_light) {
                key = HangerRFDataKey.LIGHT.getKey();
            }

            if (!Utility.isEmpty(key)) {
                sendNormalCommand(v, key);
            }

        }
    };

    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            int id = v.getId();
            if (id == R.id.rl_rise) {
                key = HangerRFDataKey.RISE.getKey();
                resText = ((TextView) (view.findViewById(R.id.item_tv_rise))).getText().toString();
                // tempBtn is given the row's label TextView, not the clicked row v, while the tag
                // is set on the row.
                tempBtn = view.findViewById(R.id.item_tv_rise);
            } else if (id == R.id.rl_stop) {
                key = HangerRFDataKey.STOP.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_stop)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_stop);
            } else if (id == R.id.rl_drop) {
                key = HangerRFDataKey.DROP.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_drop)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_drop);
            } else if (id == R.id.rl_light) {
                key = HangerRFDataKey.LIGHT.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_light)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_light);
            }

            if (!Utility.isEmpty(key)) {
                // The key is published in Contants.nameKey before onLongClickEvent runs. Every row
                // gets the same "camera_power" tag before LongClik.
                Contants.nameKey = key;
                onLongClickEvent(key);
                v.setTag("camera_power");
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;

        }
    };

}
