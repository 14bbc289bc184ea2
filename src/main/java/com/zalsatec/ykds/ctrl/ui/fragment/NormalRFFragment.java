/*
 * Shows one RF remote of type 21 to 25 in a single shared layout, choosing its key row and status
 * picture from the remote's rcSBType. onActivityCreated inflates the layout, picks the code type,
 * then runs initView, setKeyName and binderEvent in that order. Click listeners write the
 * inherited key, resText and tempBtn fields before calling sendNormalCommand or LongClik. Every
 * on/off change, whether tapped or pushed through onReceiveMsg, goes through saveBtnStatus: it
 * stores is_switch, persists the remote off the UI thread and reruns initView to redraw the status
 * picture.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.model.CtrlSynStatus;
import com.dorlavex.yaokansdk.model.CtrlSynStatusStatus;
import com.dorlavex.yaokansdk.model.GfskStatus;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.CurtainRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.HangerRFDataKey;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * Control page for one RF remote, built on ControlFragment, which supplies mRemoteControl,
 * mControlUtil and the key, resText and tempBtn fields the listeners write.
 */
public class NormalRFFragment extends ControlFragment {
    private static final String TAG = NormalRFFragment.class.getSimpleName();

    /**
     * Android recreates fragments through this public no-argument constructor; the other
     * constructor passes the remote to ControlFragment.
     */
    public NormalRFFragment() {
    }

    public NormalRFFragment(RemoteControl remoteControl) {
        super(remoteControl);
    }

    /**
     * inflate(int, ViewGroup) with a non-null root attaches the layout and returns the root, so
     * this holds mLinearLayout, and every findViewById in this class searches that container.
     */
    private View view;
    GridView expandGridView;
    ImageView imageView;
    ImageView ivPower;

    /**
     * Row of keys chosen from keys by initView; index 0 is open or up, 1 close or down, 2 power or
     * pause, and 3 light exists only in the four-entry row.
     */
    String[] currentKeys;
    /**
     * Row r serves rcSBType 21 + r; column 0 is drawn when is_switch is "1", column 1 for any
     * other value, including null.
     */
    int ivRes[][] = new int[][]{
            {R.drawable.yk_ctrl_bg_switch_open, R.drawable.yk_ctrl_bg_switch_close},
            {R.drawable.yk_ctrl_bg_jack_on, R.drawable.yk_ctrl_bg_jack},
            {R.drawable.yk_ctrl_bg_curtain_open, R.drawable.yk_ctrl_bg_curtain_close},
            {R.drawable.yk_ctrl_bg_hanger_open, R.drawable.yk_ctrl_bg_hanger_close},
            {R.drawable.yk_ctrl_bg_light_ctrl_on, R.drawable.yk_ctrl_bg_light_ctrl}
    };
    /**
     * Rows follow ivRes order; rows 0, 1 and 4 hold the same three keys, and row 3 is the only row
     * with a fourth entry, which the light buttons rely on.
     */
    String keys[][] = new String[][]{
            {JackRFDataKey.ON.getKey(), JackRFDataKey.OFF.getKey(),
                    JackRFDataKey.POWER.getKey()},
            {JackRFDataKey.ON.getKey(), JackRFDataKey.OFF.getKey(),
                    JackRFDataKey.POWER.getKey()},
            {CurtainRFDataKey.OPEN.getKey(), CurtainRFDataKey.CLOSE.getKey(), CurtainRFDataKey.PAUSE.getKey()},
            {HangerRFDataKey.RISE.getKey(), HangerRFDataKey.DROP.getKey(),
                    HangerRFDataKey.STOP.getKey(), HangerRFDataKey.LIGHT.getKey()},
            {JackRFDataKey.ON.getKey(), JackRFDataKey.OFF.getKey(),
                    JackRFDataKey.POWER.getKey()}
    };


    /**
     * 扩展按钮点击事件
     */
    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {

        // Reads the key of the tapped cell by its position in the adapter's list and sends it.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    /**
     * 扩展按钮长按事件
     */
    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {

        // Records the cell's key, its label text and its key_btn TextView, tagged with the
        // "square2" drawable, before LongClik uses them.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            TextView tempBtn1 = (TextView) view.findViewById(R.id.key_btn);
            tempBtn1.setTag(drawabeSet.get("square2"));
            resText = tempBtn1.getText().toString();
            tempBtn = tempBtn1;
            LongClik(tempBtn, key, resText);
            return true;
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Maps the button id to an index in currentKeys and updates the saved on/off state
            // before the command is sent. rl_power flips the state: with is_switch "1" it saves
            // false. ib_pause sends without saving a state. The light buttons fall back to "" on a
            // three-key row, for example the row for type 23, so nothing is sent.
            int id = v.getId();
            if (id == R.id.rl_open) {
                key = currentKeys[0];
                saveBtnStatus(true);
            } else if (id == R.id.rl_close) {
                key = currentKeys[1];
                saveBtnStatus(false);
            } else if (id == R.id.rl_power) {
                key = currentKeys[2];
                saveBtnStatus(!"1".equalsIgnoreCase(mRemoteControl.getIs_switch()));
            } else if (id == R.id.rl_light) {
                key = currentKeys.length > 3 ? currentKeys[3] : "";
                if (!Utility.isEmpty(key)) {
                    saveBtnStatus(false);
                }
            } else if (id == R.id.ib_up) {
                key = currentKeys[0];
                saveBtnStatus(true);
            } else if (id == R.id.ib_down) {
                key = currentKeys[1];
                saveBtnStatus(false);
            } else if (id == R.id.ib_pause) {
                key = currentKeys[2];
            } else if (id == R.id.ib_light) {
                key = currentKeys.length > 3 ? currentKeys[3] : "";
            }
            if (!Utility.isEmpty(key)) {
                sendNormalCommand(v, key);
            }
        }
    };
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // rl_* buttons take resText from the matching TextView and keep that TextView as
            // tempBtn, while ib_* buttons take resText from their own tag and keep themselves as
            // tempBtn.
            int id = v.getId();
            if (id == R.id.rl_open) {
                key = currentKeys[0];
                resText = ((TextView) view.findViewById(R.id.item_tv_open)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_open);
            } else if (id == R.id.rl_close) {
                key = currentKeys[1];
                resText = ((TextView) view.findViewById(R.id.item_tv_close)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_close);
            } else if (id == R.id.rl_power) {
                key = currentKeys[2];
                resText = ((TextView) view.findViewById(R.id.item_tv_power)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_power);
            } else if (id == R.id.rl_light) {
                key = currentKeys[3];
                resText = ((TextView) view.findViewById(R.id.item_tv_light)).getText().toString();
                tempBtn = view.findViewById(R.id.item_tv_light);
            } else if (id == R.id.ib_up) {
                key = currentKeys[0];
                resText = (String) v.getTag();
                tempBtn = v;
            } else if (id == R.id.ib_down) {
                key = currentKeys[1];
                resText = (String) v.getTag();
                tempBtn = v;
            } else if (id == R.id.ib_pause) {
                key = currentKeys[2];
                resText = (String) v.getTag();
                tempBtn = v;
            } else if (id == R.id.ib_light) {
                key = currentKeys[3];
                resText = (String) v.getTag();
                tempBtn = v;
            }
            // The tag is read into resText above before it is overwritten with "camera_power"
            // here, so this order must stay. The key is also published in Contants.nameKey for
            // other screens.
            if (!Utility.isEmpty(key)) {
                Contants.nameKey = key;
                onLongClickEvent(key);
                v.setTag("camera_power");
                LongClik(v, key, resText);
            }
            return true;
        }
    };

    /**
     * Builds the page once the activity exists: inflate, choose the code type, build the buttons
     * and wire the listeners. The order matters because binderEvent uses expandGridView, which
     * only setKeyName assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_jack_rf_1_view, mLinearLayout);
        imageView = (ImageView) view.findViewById(R.id.iv_status);

        mRemoteControl.setRf("1");
        int bid = mRemoteControl.getBid();
        // bid 3168 or 4018 selects CODE_HW and any other bid selects CODE_433; a non-empty rf_body
        // then overrides either choice with CODE_OTHER and hands the body to mControlUtil.
        if (bid == 3168 || bid == 4018) {
            mControlUtil.setCodeType(CodeType.CODE_HW);
        } else {
            mControlUtil.setCodeType(CodeType.CODE_433);
        }
        if (!TextUtils.isEmpty(mRemoteControl.getRf_body())) {
            mControlUtil.setCodeType(CodeType.CODE_OTHER);
            mControlUtil.setRfBody(mRemoteControl.getRf_body());
        }

        initView();
        setKeyName();
        // 注册各个UI控件的点击事件
        binderEvent();
        setBg(view);
        // Looks up the RESET_GFSK entry in the remote's data and filters it by this remote's rcId;
        // a remote without that entry skips this step.
        reset = mControlUtil.getControlData().getData().get(JackRFDataKey.RESET_GFSK.getKey());
        if (reset != null) {
            reset.setFilter(mRemoteControl.getRcId());
        }
        // Contants.MAC is a shared static field, so the last page opened decides which device
        // address it holds.
        Contants.MAC = mRemoteControl.getDeviceAddr();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the shared refresh flag on every resume, including a return from another screen.
        Contants.isNeedRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    ExpandAdapter mExpandAdapter;

    protected void initView() {
        // rcSBType must parse as an integer. Besides picking the key row and picture, the curtain
        // and hanger cases swap which parts of the shared layout are visible. This also runs after
        // every saveBtnStatus, so the picture follows is_switch.
        switch (Integer.valueOf(mRemoteControl.getRcSBType())) {
            case 21://开关
                currentKeys = keys[0];
                imageView.setImageResource("1".equals(mRemoteControl.getIs_switch()) ? ivRes[0][0] : ivRes[0][1]);
                break;
            case 22://插座
                currentKeys = keys[1];
                imageView.setImageResource("1".equals(mRemoteControl.getIs_switch()) ? ivRes[1][0] : ivRes[1][1]);
                break;
            case 23://窗帘
                currentKeys = keys[2];
                view.findViewById(R.id.iv_open).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_stop).setVisibility(View.VISIBLE);
                view.findViewById(R.id.item_tv_open).setVisibility(View.GONE);
                view.findViewById(R.id.item_tv_close).setVisibility(View.GONE);
                view.findViewById(R.id.item_tv_power).setVisibility(View.GONE);
                view.findViewById(R.id.iv_power).setVisibility(View.GONE);
                imageView.setImageResource("1".equals(mRemoteControl.getIs_switch()) ? ivRes[2][0] : ivRes[2][1]);
                break;
            case 24://晾衣机
                currentKeys = keys[3];
                view.findViewById(R.id.ll_o_c).setVisibility(View.GONE);
                view.findViewById(R.id.ll_p).setVisibility(View.GONE);
                view.findViewById(R.id.rl_hanger).setVisibility(View.VISIBLE);
                imageView.setImageResource("1".equals(mRemoteControl.getIs_switch()) ? ivRes[3][0] : ivRes[3][1]);
                break;
            case 25://智能灯
                currentKeys = keys[4];
                imageView.setImageResource("1".equals(mRemoteControl.getIs_switch()) ? ivRes[4][0] : ivRes[4][1]);
                break;
        }

    }

    /**
     * 设置按钮显示名称
     */
    private void setKeyName() {
        // The three text buttons are always labelled; the four image buttons are labelled only for
        // a four-key row. The expand grid and its adapter are set up here, so binderEvent can
        // attach their listeners.
        initKeyName((TextView) view.findViewById(R.id.item_tv_open), currentKeys[0], mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_close), currentKeys[1], mControlUtil);
        initKeyName((TextView) view.findViewById(R.id.item_tv_power), currentKeys[2], mControlUtil);
        if (currentKeys.length > 3) {
            initKeyName((ImageButton) view.findViewById(R.id.ib_up), currentKeys[0], mControlUtil);
            initKeyName((ImageButton) view.findViewById(R.id.ib_down), currentKeys[1], mControlUtil);
            initKeyName((ImageButton) view.findViewById(R.id.ib_pause), currentKeys[2], mControlUtil);
            initKeyName((ImageButton) view.findViewById(R.id.ib_light), currentKeys[3], mControlUtil);
        }
        expandGridView = (GridView) view.findViewById(R.id.gv);

        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    private void binderEvent() {
        // Every button shares the two listeners, which tell buttons apart by view id.
        view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_light).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_up).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_down).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_light).setOnClickListener(onClickListener);
        view.findViewById(R.id.ib_pause).setOnClickListener(onClickListener);
        view.findViewById(R.id.rl_open).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_close).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_power).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.rl_light).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.ib_up).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.ib_down).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.ib_pause).setOnLongClickListener(onLongClickListener);
        view.findViewById(R.id.ib_light).setOnLongClickListener(onLongClickListener);

        // 扩展按钮区域监听事件
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);

        // Gives ll_temp initial focus, using its id from the photopicker library's R class.
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setFocusable(true);
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).setFocusableInTouchMode(true);
        view.findViewById(me.iwf.photopicker.R.id.ll_temp).requestFocus();
    }

    /**
     * 保存按键状态 现在只保存点否开启那个#is_switch
     */
    private void saveBtnStatus(final boolean isClick) {
        // 保存按键状态
        if (mRemoteControl != null) {
            // is_switch is set here on the UI thread first, so the initView call below already
            // sees the new value; the thread may not have run yet.
            mRemoteControl.setIs_switch(isClick ? "1" : "0");

            // Sets open and is_switch again and saves the whole remote through brc off the UI
            // thread. Quick repeated taps each start a separate thread, with no ordering between
            // them.
            new Thread(new Runnable() {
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
    public void setEnable(boolean isClick) {

    }

    @Override
    public void onReceiveMsg(MsgType msgType, final YkMessage ykMessage) {
        super.onReceiveMsg(msgType, ykMessage);
        // Both status pushes are handled on the UI thread, and only while the activity is alive
        // and not finishing, because saveBtnStatus redraws views.
        if (msgType == MsgType.CtrlStatus) {
            if (ykMessage != null && ykMessage.getData() != null && ykMessage.getData() instanceof CtrlSynStatus
                    && getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CtrlSynStatus data = (CtrlSynStatus) ykMessage.getData();
                        // Only a push whose rc_id equals this remote's server id and whose status
                        // list is non-empty is used. Each "power" entry calls saveBtnStatus, so
                        // with several such entries the last one decides; "1" means on.
                        if (data.getRc_id().equals(mRemoteControl.getServerId()) && data.getStatus() != null && data.getStatus().length > 0) {
                            for (CtrlSynStatusStatus status : data.getStatus()) {
                                if ("power".equals(status.getKey())) {
                                    boolean b = "1".equals(status.getStatus());
                                    saveBtnStatus(b);
                                }
                            }
                        }

                    }
                });
            }
        }else if (msgType == MsgType.GfskStatus){
            if (ykMessage != null && ykMessage.getData() != null && ykMessage.getData() instanceof GfskStatus
                    && getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GfskStatus data = (GfskStatus) ykMessage.getData();
                        // Builds the device code by string joining; for example, mac "0A1B" with
                        // num_no 2 gives "0A1B1002". It must equal the remote's rcDescription, and
                        // any power above zero counts as on.
                        String code = data.getData().getMac() + "100" + data.getData().getNum_no();
                        if (code.equals(mRemoteControl.getRcDescription())){
                            boolean b = data.getData().getPower() > 0;
                            saveBtnStatus(b);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initOSMViews() {


    }

    @Override
    public void onStudyKey(String s) {

    }

}
