/*
 * Drives a single-channel RF switch screen with open, close and power-toggle buttons and a status
 * image that mirrors the stored on/off state of mRemoteControl. Short clicks pick a JackRFDataKey,
 * record the new state through saveBtnStatus and send the key. Long clicks pick a SwitchRFDataKey,
 * publish it as Contants.nameKey and pass the row label to LongClik. The state lives in the string
 * field is_switch, where "1" means open and any other value means closed. As a
 * ReceiveTwoWayListener, onReceive applies state reports for this same control on the UI thread.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.iclass.ReceiveTwoWayListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.SwitchRFDataKey;

public class SwitchYKFragment extends ControlFragment implements ReceiveTwoWayListener {

    private static final String TAG = SwitchYKFragment.class.getSimpleName();

    private View view;

    public SwitchYKFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    public SwitchYKFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The layout is attached to mLinearLayout, so binderEvent and setKeyName below can find
        // every row id through view.
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_switch_rf_1_view, mLinearLayout);
        initView();
        binderEvent();
        setKeyName();
    }

    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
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
            // Open and close store the new state before the command is sent, so the status image
            // changes even if sending fails.
            if (id == R.id.rl_open) {
                key = JackRFDataKey.ON.getKey();
                saveBtnStatus(true);
            } else if (id == R.id.rl_close) {
                key = JackRFDataKey.OFF.getKey();
                saveBtnStatus(false);
            } else if (id == R.id.rl_power) {
                // Power toggles the stored value. For example, a stored "1" becomes "0" and sends
                // OFF, while "0", any other value, or null becomes "1" and sends ON, because
                // "1".equals handles null.
                if ("1".equals(mRemoteControl.getIs_switch())) {
                    mRemoteControl.setIs_switch("0");
                    key = JackRFDataKey.OFF.getKey();
                } else {
                    mRemoteControl.setIs_switch("1");
                    key = JackRFDataKey.ON.getKey();
                }
                brc.updateRemoteControlByID(mRemoteControl);
                // The value set just above is read back here, so the image follows the toggle.
                if ("1".equals(mRemoteControl.getIs_switch())) {
                    saveBtnStatus(true);
                } else {
                    saveBtnStatus(false);
                }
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

            // resText here is the inherited field, so each long press overwrites the label text
            // kept by the base class.
            if (id == R.id.rl_open) {
                key = SwitchRFDataKey.ON.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_open)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_open);
            } else if (id == R.id.rl_close) {
                key = SwitchRFDataKey.OFF.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_close)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_close);
            } else if (id == R.id.rl_power) {
                key = SwitchRFDataKey.POWER.getKey();
                resText = ((TextView) view.findViewById(R.id.item_tv_power)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_power);
            }
            if (!Utility.isEmpty(key)) {
                // The key is published in the static Contants.nameKey, and the view is tagged
                // "camera_power", before LongClik runs, so both are in place by the time it is
                // called.
                Contants.nameKey = key;
                onLongClickEvent(key);
                v.setTag("camera_power");
                LongClik(v, key, resText);
            }
            // Returning true consumes the long press, so no short click (and no power toggle)
            // follows it.
            return true;
        }
    };

    @Override
    public void onStudyKey(String keyName) {

    }

    /**
     * 设置 open-close 背景颜色
     */
    private void saveBtnStatus(final boolean isOpen) {
        // Without a bound control this method does nothing: no state change, no database write and
        // no image change.
        if (null != mRemoteControl) {
            mRemoteControl.setIs_switch(isOpen ? "1" : "0");
            // The in-memory value is set first so the image check below sees it at once. The
            // database write through brc runs on a new thread, keeping it off the UI thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mRemoteControl.setIs_switch(isOpen ? "1" : "0");
                    brc.updateRemoteControlByID(mRemoteControl);
                }
            }).start();

            // is_switch has just been set to "1" or "0", so equals here cannot be called on null.
            if (mRemoteControl.getIs_switch().equals("1")) {
                ((ImageView) view.findViewById(R.id.iv_status)).setImageResource(R.drawable.yk_ctrl_bg_switch_open);
            } else {
                ((ImageView) view.findViewById(R.id.iv_status)).setImageResource(R.drawable.yk_ctrl_bg_switch_close);
            }
        }
    }

    private void binderEvent() {
        view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_open).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_power).setOnLongClickListener(onLongClickListener);
    }

    private void setKeyName() {
        TextView tvopen = (TextView) view.findViewById(R.id.item_tv_open);
        initKeyName(tvopen, SwitchRFDataKey.ON.getKey(), mControlUtil);
        TextView tvclose = (TextView) view.findViewById(R.id.item_tv_close);
        // The status image is drawn from the stored is_switch when the screen is created. The
        // null-safe equals treats a missing value as closed.
        initKeyName(tvclose, SwitchRFDataKey.OFF.getKey(), mControlUtil);
        //开关
        if (mRemoteControl != null) {
            if ("1".equals(mRemoteControl.getIs_switch()))
                ((ImageView) view.findViewById(R.id.iv_status)).setImageResource(R.drawable.yk_ctrl_bg_switch_open);
            else ((ImageView) view.findViewById(R.id.iv_status)).setImageResource(R.drawable.yk_ctrl_bg_switch_close);
        }
    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void onReceive(RemoteControl remoteControl, final boolean isOpen, Object status) {
        // Reports are ignored when they have no control or an empty rcId, and when they are for a
        // control other than this one.
        if (remoteControl == null || TextUtils.isEmpty(remoteControl.getRcId()))
            return;
        else if (!remoteControl.getRcId().equals(mRemoteControl.getRcId()))
            return;
        // Reports are also dropped once the activity is gone or finishing, because the update
        // below needs a live activity to post to.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        // saveBtnStatus touches views, so it is posted to the UI thread. runOnUiThread runs it
        // immediately when the call is already on that thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                saveBtnStatus(isOpen);
            }
        });
    }
}
