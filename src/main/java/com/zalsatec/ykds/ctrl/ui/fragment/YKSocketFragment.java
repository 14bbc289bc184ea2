/*
 * Shows an on/off panel for a switch-type control and keeps its status image in step with the
 * switch state. On creation it inflates its layout into the inherited container, sets rf to "0"
 * and the code type to CODE_433, then labels three keys, builds the extra-key grid and attaches
 * listeners. Clicks on open, close, power, up and down record the new state through saveBtnStatus,
 * and every click that resolves to a non-empty key is sent with sendNormalCommand. CtrlStatus
 * messages whose rc_id matches this control's server id drive the same state update on the UI
 * thread, so local clicks and remote reports share one path.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.model.CtrlSynStatus;
import com.dorlavex.yaokansdk.model.CtrlSynStatusStatus;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Remark:YK开关
 */
public class YKSocketFragment extends ControlFragment {

    /**
     * The log tag is taken from NormalRFFragment, so entries logged here appear under that class
     * name.
     */
    private static final String TAG = NormalRFFragment.class.getSimpleName();

    ExpandAdapter mExpandAdapter;
    GridView expandGridView;
    ImageView imageView;
    String[] keyCodes;
    /**
     * Row 0 holds the on image at column 0 and the off image at column 1; initView picks column 0
     * only when is_switch is "1".
     */
    int[][] ivRes = {
            {R.drawable.yk_ctrl_bg_jack_on, R.drawable.yk_ctrl_bg_jack}
    };
    /**
     * A single row of three codes: ON, OFF and POWER. keyCodes takes this row, so indices 0, 1 and
     * 2 serve the open, close and power buttons, and no index 3 exists.
     */
    String[][] keys = {
            {JackRFDataKey.ON.getKey(), JackRFDataKey.OFF.getKey(), JackRFDataKey.POWER.getKey()}
    };
    /**
     * Because a parent is passed to inflate, the returned view is that parent container, so the
     * lookups below search the whole container.
     */
    private View view;

    public YKSocketFragment() {
    }

    public YKSocketFragment(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        view = inflater.inflate(R.layout.yk_ctrl_jack_rf_1_view, mLinearLayout);
        imageView = (ImageView) view.findViewById(R.id.iv_status);
        mRemoteControl.setRf("0");
        mControlUtil.setCodeType(CodeType.CODE_433);
        initView();
        setKeyName();
        binderEvent();
        // Only the power label is hidden; rl_power still has its click listener.
        view.findViewById(R.id.item_tv_power).setVisibility(View.GONE);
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

    /**
     * Any value other than "1", null included, shows the off image. This method is re-run after
     * every status change so the image follows the state.
     */
    protected void initView() {
        imageView.setImageResource("1".equals(mRemoteControl.getIs_switch()) ? ivRes[0][0] : ivRes[0][1]);
        // Every call assigns the same row 0, so repeat calls from saveBtnStatus leave keyCodes
        // unchanged.
        keyCodes = keys[0];
    }

    /**
     * Labels the open, close and power text views through the inherited initKeyName, then creates
     * the grid of extra keys. keyCodes must already be set.
     */
    private void setKeyName() {
        initKeyName((TextView) view.findViewById(R.id.item_tv_open), keyCodes[0], mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_close), keyCodes[1], mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_power), keyCodes[2], mControlUtil);
        expandGridView = (GridView) view.findViewById(R.id.gv);
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    /**
     * All eight controls share one click listener, which tells them apart by view id. The last
     * three calls make ll_temp focusable and move focus onto it.
     */
    private void binderEvent() {
        view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_light).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_up).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_down).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_light).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_pause).setOnClickListener(onClickListener);
        expandGridView.setOnItemClickListener(mExpandClickListener);
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setFocusable(true);
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setFocusableInTouchMode(true);
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).requestFocus();
    }

    /**
     * Extra keys come from the adapter's list by position and are sent without touching the switch
     * state.
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * Open and up send key 0 and mark the switch on. Close, down and power mark it off. Pause
     * sends key 2 with no state change. Both light buttons look for a fourth code.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.rl_open) {
                key = keyCodes[0];
                saveBtnStatus(true);
            } else if (vId == R.id.rl_close) {
                key = keyCodes[1];
                saveBtnStatus(false);
            } else if (vId == R.id.rl_power) {
                key = keyCodes[2];
                saveBtnStatus(false);
            } else if (vId == R.id.rl_light) {
                // With the three-code row, length is 3, so key becomes "" and both the state save
                // and the send are skipped.
                key = keyCodes.length > 3 ? keyCodes[3] : "";
                if (!Utility.isEmpty(key)) {
                    saveBtnStatus(false);
                }
            } else if (vId == R.id.ib_up) {
                key = keyCodes[0];
                saveBtnStatus(true);
            } else if (vId == R.id.ib_down) {
                key = keyCodes[1];
                saveBtnStatus(false);
            } else if (vId == R.id.ib_pause) {
                key = keyCodes[2];
            } else if (vId == R.id.ib_light) {
                // As with rl_light, this yields "" here, so the send below is skipped.
                key = keyCodes.length > 3 ? keyCodes[3] : "";
            }
            // key is a field inherited from the base class, so this check guards the value just
            // assigned by the matching branch.
            if (!Utility.isEmpty(key)) {
                sendNormalCommand(v, key);
            }
        }
    };

    /**
     * is_switch is set at once on the calling thread so that initView at the end shows the new
     * image without waiting for the write. For example, true gives "1", which selects the on
     * image. The thread then sets open and is_switch and persists the record through brc. With a
     * null mRemoteControl nothing happens.
     */
    private void saveBtnStatus(final boolean isClick) {
        if (mRemoteControl != null) {
            mRemoteControl.setIs_switch(isClick ? "1" : "0");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mRemoteControl.setOpen(isClick);
                    mRemoteControl.setIs_switch(isClick ? "1" : "0");
                    brc.updateRemoteControlByID(mRemoteControl);
                }
            }).start();
            initView();
        }
    }

    @Override
    public void onReceiveMsg(MsgType msgType, final YkMessage ykMessage) {
        super.onReceiveMsg(msgType, ykMessage);
        if (msgType == MsgType.CtrlStatus) {
            if (ykMessage != null && ykMessage.getData() != null &&
                    ykMessage.getData() instanceof CtrlSynStatus && getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CtrlSynStatus ctrlSynStatus = (CtrlSynStatus) ykMessage.getData();
                        // Status for other controls is ignored by comparing rc_id with this
                        // control's server id.
                        if (ctrlSynStatus.getRc_id().equals(mRemoteControl.getServerId())) {
                            if (ctrlSynStatus.getStatus() != null && ctrlSynStatus.getStatus().length > 0) {
                                for (CtrlSynStatusStatus ctrlSynStatusStatus : ctrlSynStatus.getStatus()) {
                                    // Each "power" entry updates the state: "1" means on and any
                                    // other value means off. If several such entries arrive, the
                                    // last one decides.
                                    if ("power".equals(ctrlSynStatusStatus.getKey())) {
                                        boolean isOn = "1".equals(ctrlSynStatusStatus.getStatus());
                                        saveBtnStatus(isOn);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Empty: a learned key does not refresh this panel.
     */
    @Override
    public void onStudyKey(String key) {
    }

    @Override
    public void setEnable(boolean isEnable) {
    }
}
