/*
 * Offers one power button for a switch control whose RF payload is taken from the control's own
 * rf_body. On resume, a non-empty rf_body switches mControlUtil to the CODE_OTHER code type and
 * loads that body; an empty one leaves both unchanged. A short press sends JackRFDataKey.POWER. A
 * long press takes SwitchRFDataKey.POWER, publishes it in Contants.nameKey, tags the view and
 * hands the label to LongClik.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SwitchRFDataKey;

public class SwitchYltFragment extends ControlFragment {

    private static final String TAG = SwitchYltFragment.class.getSimpleName();

    private View view;

    public SwitchYltFragment(RemoteControl mRemoteContoal) {
        super(mRemoteContoal);
    }

    public SwitchYltFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_switch_ylt_view, mLinearLayout);
        initView();
        binderEvent();
        setKeyName();
    }

    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // mRemoteControl is read here without a check, so a control must be bound before the first
        // resume.
        if (!TextUtils.isEmpty(mRemoteControl.getRf_body())) {
            mControlUtil.setCodeType(CodeType.CODE_OTHER);
            // The body is reloaded on every resume, so a changed rf_body takes effect the next
            // time the screen returns.
            mControlUtil.setRfBody(mRemoteControl.getRf_body());
        }
        Contants.isNeedRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initOSMViews() {
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Only rl_power is mapped. For any other id, key keeps whatever value the inherited
            // field already held.
            if (id == R.id.rl_power) {
                key = JackRFDataKey.POWER.getKey();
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
            if (id == R.id.rl_power) {
                key = SwitchRFDataKey.POWER.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_power)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_power);
            }

            if (!Utility.isEmpty(key)) {
                Contants.nameKey = key;
                onLongClickEvent(key);
                // The tag and the static nameKey are set before LongClik, so both are in place
                // when it runs.
                v.setTag("camera_power");
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so no short-click power command follows it.
            return true;
        }
    };

    @Override
    public void onStudyKey(String keyName) {

    }

    private void binderEvent() {
        view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_power).setOnLongClickListener(onLongClickListener);
    }

    private void setKeyName() {
        // The power label text comes from initKeyName using the POWER key and mControlUtil.
        TextView tvpower = (TextView) view.findViewById(R.id.item_tv_power);
        initKeyName(tvpower, SwitchRFDataKey.POWER.getKey(), mControlUtil);
    }

    @Override
    public void setEnable(boolean enable) {

    }
}
