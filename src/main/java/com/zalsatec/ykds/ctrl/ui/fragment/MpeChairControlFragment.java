/*
 * Lets the user drive a motorised bed or chair on screen: it moves the head, leg and feet
 * sections, toggles the head and foot massage and the light, picks preset modes and timers, and
 * stores positions into modes. Each button turns into an MpeDataKey key, which goes to the device
 * through sendNormalCommand from ControlFragment. The shared bedStatus holds the on/off, mode and
 * timer state that setView draws. It is filled from a Hawk cache keyed by the control's rcId,
 * changed by local toggles and by MpeStatusReport messages, and written back to the cache after
 * each change. Movement buttons combine click, long-click and touch handlers, so that a tap moves
 * one step, a hold moves continuously and a release stops the motion.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.Contants;
import com.common.Utility;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.BedMode;
import com.dorlavex.yaokansdk.model.BedStatus;
import com.dorlavex.yaokansdk.model.MpeStatusReport;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.adapter.SpaceItemDecoration;
import com.zalsatec.ykds.ctrl.model.Infos;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.MpeDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-way mode pickers (ll_mode1..3) and timer pickers (ll_min1..3) are fixed views highlighted by
 * setView. The scrolling preset list in rv_mode is a RecyclerView whose rows run and save bed
 * modes.
 */
public class MpeChairControlFragment extends ControlFragment implements View.OnClickListener, View.OnLongClickListener {

    LinearLayout llHeadUp;
    LinearLayout llHeadDown;
    LinearLayout llFootUp;
    LinearLayout llFootDown;
    LinearLayout llHafUp;
    LinearLayout llHafDown;
    LinearLayout llHeadSock;
    LinearLayout llFootSock;
    LinearLayout llLight;
    ImageView ivHeadSock, ivFootSock, ivLight, ivMode1, ivMode2, ivMode3, ivMin1, ivMin2, ivMin3;
    TextView tvHeadSock;
    TextView tvFootSock;
    TextView tvLight;
    RecyclerView rvMode;
    LinearLayout llMode1, llMode2, llMode3, llMin1, llMin2, llMin3;
    /**
     * Preset bed modes shown in rvMode, filled once in initView; the list order is the on-screen
     * order.
     */
    List<BedMode> list = new ArrayList<BedMode>();

    CommonAdapter<BedMode> adapter;

    TextView tvMode1, tvMode2, tvMode3, tvMin1, tvMin2, tvMin3;
    /**
     * Current device state drawn by setView. It is null until onResume either loads it from the
     * cache or creates a default, and onReceiveMsg and onClick assume it is already set.
     */
    BedStatus bedStatus;

    /**
     * Time of the last ACTION_DOWN on any of the six movement buttons. All buttons share it, so
     * only one press is timed at a time.
     */
    long startTime = 0;
    long endTime = 0;

    /**
     * Checked by onClick and by the preset row handlers before they send. While it is false those
     * taps do nothing, and a preset long-press returns false.
     */
    boolean isCanSend = true;

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment; in
     * that case no RemoteControl is passed to the base class.
     */
    public MpeChairControlFragment() {

    }

    /**
     * Takes the remote control whose rcId keys the state cache and whose address and infos are
     * used for status queries.
     */
    public MpeChairControlFragment(RemoteControl rc) {
        super(rc);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflates the control layout straight into the container that the base class provides.
        // initView must run before any call to setView, because setView writes to the views it
        // looks up.
        View view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_mpe_chair_bluetooth_control_view, mLinearLayout);
        initView(view);
        initClass();
        binderEvent();
        initBtnTypeface();
        setBg(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // First shows any cached state and asks the device for a fresh status report. The default
        // BedStatus below covers the case where nothing was cached, so onReceiveMsg and setView
        // always have an object to work on.
        refreshStatus(mRemoteControl);
        if (bedStatus == null) {
            bedStatus = new BedStatus();
        }
        setView();
    }

    /**
     * Needs a control with a non-empty rcId. Without one, nothing is loaded or queried and
     * bedStatus keeps its previous value.
     */
    private void refreshStatus(RemoteControl remoteControl) {
        if (remoteControl != null && !TextUtils.isEmpty(remoteControl.getRcId())) {
            // Reads the JSON that setStatus stored under the same rcId. This lets the screen show
            // the last known state before the device answers.
            String json = (String) Hawk.get(remoteControl.getRcId());
            if (!TextUtils.isEmpty(json)) {
                bedStatus = new Gson().fromJson(json, BedStatus.class);
                // Redraws only when a cached state was found; when nothing was cached, onResume
                // draws after it creates the default.
                setView();
            }
            if (!TextUtils.isEmpty(remoteControl.getInfos())) {
                // The control's infos JSON supplies the terminal id that the status query needs.
                // The query is skipped when infos is empty or Contants.DID is empty, and the
                // answer comes back as an MpeStatusReport in onReceiveMsg.
                Infos infos = new Gson().fromJson(remoteControl.getInfos(), Infos.class);
                if (infos != null && !TextUtils.isEmpty(Contants.DID)) {
                    Calvirio.instance().queryMpeStatus(remoteControl.getDeviceAddr(), infos.getTerminalId(), Contants.DID, remoteControl.getRcSBType());
                    Logger.e(infos.toString());
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
    }

    @Override
    public void changeData() {
        super.changeData();
    }

    protected void initView(View root) {
        rvMode = root.findViewById(R.id.rv_mode);

        // The six section buttons each get three listeners: click for a single step, long-click
        // for continuous motion, and touch to send STOP on release.
        llHeadUp = (LinearLayout) root.findViewById(R.id.ll_head_up);
        llHeadDown = (LinearLayout) root.findViewById(R.id.ll_head_down);
        llFootUp = (LinearLayout) root.findViewById(R.id.ll_foot_up);
        llFootDown = (LinearLayout) root.findViewById(R.id.ll_foot_down);
        llHafUp = (LinearLayout) root.findViewById(R.id.ll_haf_up);
        llHafDown = (LinearLayout) root.findViewById(R.id.ll_haf_down);
        llHeadUp.setOnClickListener(this);
        llHeadDown.setOnClickListener(this);
        llFootUp.setOnClickListener(this);
        llFootDown.setOnClickListener(this);
        llHafUp.setOnClickListener(this);
        llHafDown.setOnClickListener(this);
        llHeadUp.setOnLongClickListener(this);
        llHeadDown.setOnLongClickListener(this);
        llFootUp.setOnLongClickListener(this);
        llFootDown.setOnLongClickListener(this);
        llHafUp.setOnLongClickListener(this);
        llHafDown.setOnLongClickListener(this);
        llHeadUp.setOnTouchListener(onTouchListener);
        llHeadDown.setOnTouchListener(onTouchListener);
        llFootUp.setOnTouchListener(onTouchListener);
        llFootDown.setOnTouchListener(onTouchListener);
        llHafUp.setOnTouchListener(onTouchListener);
        llHafDown.setOnTouchListener(onTouchListener);
        llHeadSock = root.findViewById(R.id.ll_head_sock);
        llLight = root.findViewById(R.id.ll_light);
        llFootSock = root.findViewById(R.id.ll_foot_sock);
        llMode1 = root.findViewById(R.id.ll_mode1);
        llMode2 = root.findViewById(R.id.ll_mode2);
        llMode3 = root.findViewById(R.id.ll_mode3);
        llMin1 = root.findViewById(R.id.ll_min1);
        llMin2 = root.findViewById(R.id.ll_min2);
        llMin3 = root.findViewById(R.id.ll_min3);

        ivHeadSock = root.findViewById(R.id.iv_head_sock);
        ivLight = root.findViewById(R.id.iv_light);
        ivFootSock = root.findViewById(R.id.iv_foot_sock);
        ivMode1 = root.findViewById(R.id.iv_mode1);
        ivMode2 = root.findViewById(R.id.iv_mode2);
        ivMode3 = root.findViewById(R.id.iv_mode3);
        ivMin1 = root.findViewById(R.id.iv_min1);
        ivMin2 = root.findViewById(R.id.iv_min2);
        ivMin3 = root.findViewById(R.id.iv_min3);

        tvHeadSock = root.findViewById(R.id.tv_head_sock);
        tvLight = root.findViewById(R.id.tv_light);
        tvFootSock = root.findViewById(R.id.tv_foot_sock);
        tvMode1 = root.findViewById(R.id.tv_mode1);
        tvMode2 = root.findViewById(R.id.tv_mode2);
        tvMode3 = root.findViewById(R.id.tv_mode3);
        tvMin1 = root.findViewById(R.id.tv_min1);
        tvMin2 = root.findViewById(R.id.tv_min2);
        tvMin3 = root.findViewById(R.id.tv_min3);

        // Toggle, mode and timer buttons only need a click listener; they have no hold behaviour.
        llHeadSock.setOnClickListener(this);
        llLight.setOnClickListener(this);
        llFootSock.setOnClickListener(this);
        llMode1.setOnClickListener(this);
        llMode2.setOnClickListener(this);
        llMode3.setOnClickListener(this);
        llMin1.setOnClickListener(this);
        llMin2.setOnClickListener(this);
        llMin3.setOnClickListener(this);

        // Each entry takes a mode id, a display name and the command key that runs the mode. The
        // id picks the row icon and the save key on long-press, so the ids need not follow the
        // list order, for example yoga has id 4 but comes last.
        list.add(new BedMode(1, "平躺模式", MpeDataKey.FLAT.getKey()));
        list.add(new BedMode(2, "深睡模式", MpeDataKey.DEEPSLEEP.getKey()));
        list.add(new BedMode(3, "助眠模式", MpeDataKey.SLEEPAID.getKey()));
        list.add(new BedMode(5, "放松模式", MpeDataKey.RELAX.getKey()));
        list.add(new BedMode(6, "休闲模式", MpeDataKey.ARDER.getKey()));
        list.add(new BedMode(7, "办公模式", MpeDataKey.OFFICE.getKey()));
        list.add(new BedMode(4, "瑜伽模式", MpeDataKey.YOGA.getKey()));
        // horizontal list of bed modes
        rvMode.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getActivity(), 0, false));
        rvMode.addItemDecoration(new SpaceItemDecoration(0, 0, 0, 20));
        // Binds each preset row. The row's tap sends the mode's own key, and a long-press sends
        // the matching _SAVE key.
        adapter = new CommonAdapter<BedMode>(getActivity(), R.layout.item_bed_lv, list) {
            @Override
            protected void convert(ViewHolder holder, final BedMode bedMode, int position) {
                holder.setText(R.id.tv, bedMode.getName());
                // Picks the row icon by mode id; no icon is set for an id that has no case here.
                switch (bedMode.getMode()) {
                    case 1:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_lie);
                        break;
                    case 2:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_deep_sleep);
                        break;
                    case 3:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_sleep);
                        break;
                    case 4:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_yoga);
                        break;
                    case 5:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_relax);
                        break;
                    case 6:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_casual);
                        break;
                    case 8:
                        holder.setImageResource(R.id.iv_tag, R.mipmap.ic_mpe_awake);
                        break;
                }
                holder.setOnClickListener(R.id.ll_item_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tap runs the preset by sending the key stored in the BedMode.
                        if (!isCanSend) {
                            return;
                        }
                        sendNormalCommand(view, bedMode.getKey());
                    }
                });
                // long press saves the current position into the mode
                holder.setOnLongClickListener(R.id.ll_item_bg, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (!isCanSend) {
                            return false;
                        }
                        // Maps the mode id to its save key. Id 4 matches no case, so nothing is
                        // sent, but true is still returned and the press is consumed.
                        switch (bedMode.getMode()) {
                            case 1:
                                sendNormalCommand(view, MpeDataKey.FLAT_SAVE.getKey());
                                break;
                            case 2:
                                sendNormalCommand(view, MpeDataKey.DEEPSLEEP_SAVE.getKey());
                                break;
                            case 3:
                                sendNormalCommand(view, MpeDataKey.SLEEPAID_SAVE.getKey());
                                break;
                            case 5:
                                sendNormalCommand(view, MpeDataKey.RELAX_SAVE.getKey());
                                break;
                            case 6:
                                sendNormalCommand(view, MpeDataKey.ARDER_SAVE.getKey());
                                break;
                            case 7:
                                sendNormalCommand(view, MpeDataKey.WORK_SAVE.getKey());
                                break;
                        }
                        return true;
                    }
                });
            }
        };
        rvMode.setAdapter(adapter);

    }

    /**
     * Fires when a movement button is held past the system long-press timeout. It sends the
     * continuous-motion key (for example HEADRISE), which keeps running until the touch listener
     * sends STOP on release.
     */
    @Override
    public boolean onLongClick(View view) {
        // The switch only lists the six movement buttons, which are the only views registered for
        // long-click here, so key is always set before it is sent.
        String key = "";
        switch (view.getId()) {
            case R.id.ll_head_up:
                key = MpeDataKey.HEADRISE.getKey();
                break;
            case R.id.ll_head_down:
                key = MpeDataKey.HEADDROP.getKey();
                break;
            case R.id.ll_foot_up:
                key = MpeDataKey.LEGHRISE.getKey();
                break;
            case R.id.ll_foot_down:
                key = MpeDataKey.LEGDROP.getKey();
                break;
            case R.id.ll_haf_up:
                key = MpeDataKey.FEETRISE.getKey();
                break;
            case R.id.ll_haf_down:
                key = MpeDataKey.FEETDROP.getKey();
                break;
        }
        sendNormalCommand(view, key);
        // Returning true consumes the press, so onClick is not also delivered for the same press
        // when it is released.
        return true;
    }

    // sends STOP when a press on a movement button is released after 150 ms or more
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        // Returns false so the view still handles the event and delivers onClick and onLongClick.
        // The events are only timed here.
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Logger.d("TTTTT", "" + motionEvent.getAction());
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Start of the press; ACTION_UP or ACTION_CANCEL measures from this value.
                    startTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    long duration = endTime - startTime;
                    Logger.d("TTTTT", duration + "?");
                    // Worked example: a 90 ms tap logs and sends nothing here, and onClick then
                    // sends the single-step key. A 900 ms hold has already started continuous
                    // motion through onLongClick, and 900 ≥ 150 sends STOP. A 200 ms press that
                    // ends before the long-press timeout also sends STOP, and onClick follows with
                    // the step key.
                    if (duration < 150) {
                        Logger.d("TTTTTFFFF", duration + "?");
                    } else {
                        Logger.d("TTTTTFFFFTTTTT", duration + "?");
                        // Passes null as the view because the release applies to whichever
                        // movement button was held.
                        sendNormalCommand(null, MpeDataKey.STOP.getKey());
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    public void onReceiveMsg(MsgType type, YkMessage msg) {
        super.onReceiveMsg(type, msg);
        // Status messages can arrive after the activity has started finishing, and views must not
        // be updated then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (type) {
                case MpeStatusReport:
                    // Uses the report's status to overwrite the local state, so it replaces any
                    // value set by an earlier local toggle. A flag reads as on only when its value
                    // is exactly 1, while the mode and timer values are copied unchanged.
                    MpeStatusReport data = (MpeStatusReport) msg.getData();
                    if (data != null) {
                        bedStatus.setHead_sock(data.getStatus().getS_head() == 1);
                        bedStatus.setLight(data.getStatus().getLight() == 1);
                        bedStatus.setFoot_sock(data.getStatus().getS_leg() == 1);
                        bedStatus.setMode(data.getStatus().getModel());
                        bedStatus.setTime(data.getStatus().getS_duration());
                        // Saves the new state to the cache and redraws.
                        setStatus();
                    }
                    break;
            }
        }
    }

    /**
     * Saves to the cache and redraws whenever bedStatus is set. The cache write needs
     * mRemoteControl, and the JSON stored here is what refreshStatus reads on the next resume.
     */
    private void setStatus() {
        if (bedStatus != null) {
            if (mRemoteControl != null) {
                Hawk.put(mRemoteControl.getRcId(), bedStatus.getJson());
            }
            setView();
        }
    }

    /**
     * Needs a non-null bedStatus and views already bound by initView. It draws the whole state
     * from scratch each time, so there is no leftover highlight to clear.
     */
    private void setView() {
        ivHeadSock.setImageResource(bedStatus.isHead_sock() ? R.mipmap.ic_mpe_headsock_press : R.mipmap.ic_mpe_headsock);
        ivLight.setImageResource(bedStatus.isLight() ? R.mipmap.ic_mpe_larm_press : R.mipmap.ic_mpe_larm);
        ivFootSock.setImageResource(bedStatus.isFoot_sock() ? R.mipmap.ic_mpe_footsock_press : R.mipmap.ic_mpe_footsock);
        // Resets every mode and timer icon and label to unpressed first. The switches below then
        // highlight at most one of each.
        ivMode1.setImageResource(R.mipmap.ic_mpe_bed_sm1);
        ivMode2.setImageResource(R.mipmap.ic_mpe_bed_sm2);
        ivMode3.setImageResource(R.mipmap.ic_mpe_bed_sm3);
        ivMin1.setImageResource(R.mipmap.ic_mpe_time10);
        ivMin2.setImageResource(R.mipmap.ic_mpe_time20);
        ivMin3.setImageResource(R.mipmap.ic_mpe_time30);

        tvHeadSock.setTextColor(getResources().getColor(bedStatus.isHead_sock() ? R.color.mpe_light : R.color.white));
        tvLight.setTextColor(getResources().getColor(bedStatus.isLight() ? R.color.mpe_light : R.color.white));
        tvFootSock.setTextColor(getResources().getColor(bedStatus.isFoot_sock() ? R.color.mpe_light : R.color.white));
        tvMode1.setTextColor(getResources().getColor(R.color.white));
        tvMode2.setTextColor(getResources().getColor(R.color.white));
        tvMode3.setTextColor(getResources().getColor(R.color.white));
        tvMin1.setTextColor(getResources().getColor(R.color.white));
        tvMin2.setTextColor(getResources().getColor(R.color.white));
        tvMin3.setTextColor(getResources().getColor(R.color.white));

        // Only mode values 1 to 3 map to the three mode buttons. For example, a reported mode 0 or
        // 5 leaves all three unpressed.
        switch (bedStatus.getMode()) {
            case 1:
                ivMode1.setImageResource(R.mipmap.ic_mpe_bed_sm1_press);
                tvMode1.setTextColor(getResources().getColor(R.color.mpe_light));
                break;
            case 2:
                ivMode2.setImageResource(R.mipmap.ic_mpe_bed_sm2_press);
                tvMode2.setTextColor(getResources().getColor(R.color.mpe_light));
                break;
            case 3:
                ivMode3.setImageResource(R.mipmap.ic_mpe_bed_sm3_press);
                tvMode3.setTextColor(getResources().getColor(R.color.mpe_light));
                break;
        }

        // Timer values 1, 2 and 3 stand for the 10, 20 and 30 minute buttons; any other value,
        // including 0, highlights none.
        switch (bedStatus.getTime()) {
            case 1:
                ivMin1.setImageResource(R.mipmap.ic_mpe_time10_press);
                tvMin1.setTextColor(getResources().getColor(R.color.mpe_light));
                break;
            case 2:
                ivMin2.setImageResource(R.mipmap.ic_mpe_time20_press);
                tvMin2.setTextColor(getResources().getColor(R.color.mpe_light));
                break;
            case 3:
                ivMin3.setImageResource(R.mipmap.ic_mpe_time30_press);
                tvMin3.setTextColor(getResources().getColor(R.color.mpe_light));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!isCanSend) {
            return;
        }
        // Only the movement branches fill key; they send once after the switch. Toggle, mode and
        // timer branches send directly and leave key empty, so the final send is skipped for them.
        String key = "";
        switch (view.getId()) {
            case R.id.ll_head_up:
                // A tap sends a single-step key (HEAD_ADD), not the continuous HEADRISE used on
                // long-press.
                key = MpeDataKey.HEAD_ADD.getKey();
                break;
            case R.id.ll_head_down:
                key = MpeDataKey.HEAD_SUB.getKey();
                break;
            case R.id.ll_foot_up:
                key = MpeDataKey.LEG_ADD.getKey();
                break;
            case R.id.ll_foot_down:
                key = MpeDataKey.LEG_SUB.getKey();
                break;
            case R.id.ll_haf_up:
                key = MpeDataKey.FEET_ADD.getKey();
                break;
            case R.id.ll_haf_down:
                key = MpeDataKey.FEET_SUB.getKey();
                break;
            case R.id.ll_head_sock:
                // Flips the local state first, then sends the ON or OFF key that matches the new
                // value, then saves and redraws. The screen changes before any device report
                // confirms it. For example, with head massage off, a tap sets it on, sends
                // HEADRELAXON and highlights the icon.
                bedStatus.setHead_sock(!bedStatus.isHead_sock());
                if (bedStatus.isHead_sock()) {
                    sendNormalCommand(view, MpeDataKey.HEADRELAXON.getKey());
                } else {
                    sendNormalCommand(view, MpeDataKey.HEADRELAXOFF.getKey());
                }
                setStatus();
                break;
            case R.id.ll_foot_sock:
                bedStatus.setFoot_sock(!bedStatus.isFoot_sock());
                if (bedStatus.isFoot_sock()) {
                    sendNormalCommand(view, MpeDataKey.FEETRELAXON.getKey());
                } else {
                    sendNormalCommand(view, MpeDataKey.FEETRELAXOFF.getKey());
                }
                setStatus();
                break;
            case R.id.ll_light:
                bedStatus.setLight(!bedStatus.isLight());
                if (bedStatus.isLight()) {
                    sendNormalCommand(view, MpeDataKey.LIGHTON.getKey());
                } else {
                    sendNormalCommand(view, MpeDataKey.LIGHTOFF.getKey());
                }
                setStatus();
                break;
            // Sends the mode key, records mode 1 so setView highlights that button, and saves; a
            // later status report can overwrite it.
            case R.id.ll_mode1:
                sendNormalCommand(view, MpeDataKey.MODE1.getKey());
                bedStatus.setMode(1);
                setStatus();
                break;
            case R.id.ll_mode2:
                sendNormalCommand(view, MpeDataKey.MODE2.getKey());
                bedStatus.setMode(2);
                setStatus();
                break;
            case R.id.ll_mode3:
                sendNormalCommand(view, MpeDataKey.MODE3.getKey());
                bedStatus.setMode(3);
                setStatus();
                break;
            // Timer values 1, 2 and 3 stored here are the same ones setView maps to the 10, 20 and
            // 30 minute buttons.
            case R.id.ll_min1:
                sendNormalCommand(view, MpeDataKey.MIN10.getKey());
                bedStatus.setTime(1);
                setStatus();
                break;
            case R.id.ll_min2:
                sendNormalCommand(view, MpeDataKey.MIN20.getKey());
                bedStatus.setTime(2);
                setStatus();
                break;
            case R.id.ll_min3:
                sendNormalCommand(view, MpeDataKey.MIN30.getKey());
                bedStatus.setTime(3);
                setStatus();
                break;
        }
        // Skips the send for branches that already sent, and for views that are not in the switch.
        if (!TextUtils.isEmpty(key)) {
            sendNormalCommand(view, key);
        }

    }


    /**
     * Called from onActivityCreated but does nothing in this class.
     */
    protected void initClass() {

    }

    @Override
    public void initOSMViews() {

    }

    /**
     * Part of the setup sequence in onActivityCreated; its body is empty, and all listeners are
     * attached in initView.
     */
    private void binderEvent() {

    }

    private void initBtnTypeface() {
    }

    /**
     * Base-class hook; this class ignores it, so the enabled state of these buttons is never
     * changed here.
     */
    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void onStudyKey(String code) {

    }

}
