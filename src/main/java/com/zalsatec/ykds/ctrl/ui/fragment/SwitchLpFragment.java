/*
 * Shows a two-button on/off remote page and wires each button to send or relearn an RF key.
 * onActivityCreated inflates the layout into the inherited container, then binds listeners and
 * labels the buttons; both steps read the view field, so it must be set first. A tap sends a
 * JackRFDataKey code through sendNormalCommand. A long press takes the SwitchRFDataKey code, the
 * button's current label and its TextView, and hands them to the inherited long-click handling.
 * onResume points the shared control utility at the remote's stored RF body when one exists.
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

public class SwitchLpFragment extends ControlFragment
{

    private static final String TAG = SwitchLpFragment.class.getSimpleName();

    /**
     * Binds the fragment to the given remote; the no-argument constructor below is there because
     * Android recreates fragments through a public no-argument constructor, and no remote is
     * passed on that path.
     */
    public SwitchLpFragment(RemoteControl mRemoteControl)
    {
        super(mRemoteControl);
    }

    public SwitchLpFragment() {

    }

    /***********************UI*********************/
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // inflate with a non-null root attaches the layout to mLinearLayout and returns that root,
        // so view is the container and later findViewById calls search the whole inflated page.
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_switch_lp_view, mLinearLayout);

        initView();

        binderEvent();

        setKeyName();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // With an empty or null RF body, both code type and body are left as they were, so sends
        // use whatever the control utility last held.
        if (!TextUtils.isEmpty(mRemoteControl.getRf_body()))
        {
            mControlUtil.setCodeType(CodeType.CODE_OTHER);
            mControlUtil.setRfBody(mRemoteControl.getRf_body());
        }

        Contants.isNeedRefresh = true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    protected void initView() {

    }

    @Override
    public void initOSMViews() {

    }

    @Override
    public void onStudyKey(String mComKey) {
    }

    @Override
    public void setEnable(boolean enable){

    }

    /***********************EVENT*********************/

    private void setKeyName()
    {
        // Each label is resolved from the switch key it stands for, the same keys the long-press
        // handler records.
        initKeyName((TextView) view.findViewById(R.id.item_tv_open), SwitchRFDataKey.ON.getKey(), mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_close), SwitchRFDataKey.OFF.getKey(), mControlUtil);
    }

    private void binderEvent()
    {
        view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);

        view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);


        view.findViewById(R.id.rl_open).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close).setOnLongClickListener(onLongClickListener);

    }

    /**
     * Taps send the jack on/off keys rather than the switch keys used for labels and long presses;
     * key is the fragment's field, not a local.
     */
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_open)
            {
                key = JackRFDataKey.ON.getKey();
            }
            else if (id == R.id.rl_close)
            {
                key = JackRFDataKey.OFF.getKey();
            }
            if (!Utility.isEmpty(key))
            {
                sendNormalCommand(view, key);
            }
        }
    };
    /**
     * Uses SwitchLpFragment.this.view because the parameter named view shadows the field and is
     * the pressed row. Returning true consumes the press, so Android does not also fire the tap
     * listener and send a command.
     */
    private View.OnLongClickListener onLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            int id = view.getId();
            if (id == R.id.rl_open)
            {
                key = SwitchRFDataKey.ON.getKey();
                resText=((TextView) SwitchLpFragment.this.view.findViewById(R.id.item_tv_open)).getText().toString();
                tempBtn= SwitchLpFragment.this.view.findViewById(R.id.item_tv_open);
            }
            else if (id == R.id.rl_close)
            {
                key = SwitchRFDataKey.OFF.getKey();
                resText=((TextView) SwitchLpFragment.this.view.findViewById(R.id.item_tv_close)).getText().toString();
                tempBtn= SwitchLpFragment.this.view.findViewById(R.id.item_tv_close);
            }
            if (!Utility.isEmpty(key))
            {
                // The key goes into Contants.nameKey and the row gets its tag before LongClik is
                // called with the row, key and current label.
                Contants.nameKey=key;
                onLongClickEvent(key);
                view.setTag("camera_power");
                LongClik(view,key,resText);
            }

            return true;
        }
    };

}
