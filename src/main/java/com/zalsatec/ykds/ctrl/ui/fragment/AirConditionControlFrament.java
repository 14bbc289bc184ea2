/*
 * Drives an air-conditioner remote screen: it inflates the panel, loads the saved Air state for
 * the remote's rc id, and routes every button through one click listener. Remotes of version 1
 * send keys through SendCommandOfAirCondition or standard htcKey strings built from mAir. Higher
 * versions step values through an AirEvent (RcCommand or AirV3Command) and send the chosen key
 * through the device driver. Two timer back-ends coexist. "wifi" remotes keep LocalScheduler
 * records through TaskSchedulerUtils. Non-shared "ykwifi" remotes keep YkScheduler timers through
 * YkanCtrlImpl. Worker threads post results to one Handler that runs the countdown views, and
 * onPause writes mAir back.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.entities.LocalScheduler;
import com.norvelor.live.entities.SchedulerResult;
import com.norvelor.live.weiget.countdownview.CountdownView;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.dorlavex.yaokansdk.manager.Calvirio;
import com.dorlavex.yaokansdk.model.CtrlSynStatus;
import com.dorlavex.yaokansdk.model.CtrlSynStatusStatus;
import com.dorlavex.yaokansdk.model.HardInfo;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.DriverWifi;
import com.zalsatec.ykds.ctrl.driver.DriverYK;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.driver.service.SendCommand;
import com.zalsatec.ykds.ctrl.driver.service.SendCommandOfAirCondition;
import com.zalsatec.ykds.ctrl.iclass.OSMClickCallBack;
import com.zalsatec.ykds.ctrl.iclass.OnAirClickListener;
import com.zalsatec.ykds.ctrl.model.AirPower;
import com.zalsatec.ykds.ctrl.model.AirResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.SchedulerMode;
import com.zalsatec.ykds.ctrl.model.TimeMission;
import com.zalsatec.ykds.ctrl.model.TimeMissionData;
import com.zalsatec.ykds.ctrl.model.YkScheduler;
import com.zalsatec.ykds.ctrl.model.air.Air;
import com.zalsatec.ykds.ctrl.model.air.AirConCatogery;
import com.zalsatec.ykds.ctrl.model.air.AirEvent;
import com.zalsatec.ykds.ctrl.model.air.AirStatus;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3Command;
import com.zalsatec.ykds.ctrl.model.airv3.AirV3KeyMode;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.osm.OSMResult;
import com.zalsatec.ykds.ctrl.ui.act.SchedulerActivity;
import com.zalsatec.ykds.ctrl.utils.TaskSchedulerUtils;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements OnAirClickListener so an AirV3Command can report the parts of a key, and
 * OnTimeSelectChangeListener so the duration picker can update its hint while the wheels move.
 */
public class AirConditionControlFrament extends ControlFragment implements OnAirClickListener, OnTimeSelectChangeListener {

    public static final String TAG = AirConditionControlFrament.class.getSimpleName();
    /**
     * Passed to handleApiResult only to choose which failure toast appears; any other value shows
     * no toast on failure.
     */
    public static final int SCHEDULER_ACTION_CREATE = 0;
    public static final int SCHEDULER_ACTION_EDIT = 1;
    /**
     * Set from DeviceDriverManager.isStandCode for the connection type in initClass and
     * changeData. When true, version-1 clicks build htcKey strings and send them through
     * mSendCommand instead of SendCommandOfAirCondition.
     */
    private boolean isStandard = false;
    private ProgressDialogUtils dialogUtil;
    // 操作指令(红外没有指令)
    private String curCmd = "";
    // 定时器时间
    private int during = 0;
    private Button airQuantityBtn, roughWindsBtn, modeBtn, windDirectionBtn;
    private TextView temperatureTv;
    private TextView temperatureAddBtn;
    private TextView temperatureReduceBtn;
    private ImageView modeTv;
    private ImageView airQuantityTv;
    private ImageView windDirectionTv;
    private ImageView windLeftBtn;
    private TextView tTv;
    private ViewGroup powerBtn;
    /**
     * Loaded per rc id in initAirConditionData and written back in onPause, saveStatus and when
     * power is switched off; on version 2 and 3 remotes onRefreshUI copies the event's indices
     * into it so the saved copy follows the panel.
     */
    private Air mAir;                            //空调对象
    /**
     * Rebuilt in initClass and changeData; initStatus, airOpenStatus and the click listener all
     * dereference it, so it must exist before the fragment resumes.
     */
    private SendCommandOfAirCondition mSendCommandOfAirCondition;
    /**
     * Created in onAttach with the "air_condition" store name; onActivityCreated reads through it,
     * so onAttach must have run first.
     */
    private CtrlDataUtils ctrlDataUtils;
    private ScrollView mScrollView;
    // 共享应答+蓝牙
    private TextView tvWatt;
    /**
     * tvWatt, tvCurPower and rlPwStatus make up the power readout; onReceiveMsg fills it only from
     * an AirPower message whose mac equals this remote's device address.
     */
    private TextView tvCurPower;
    private RelativeLayout rlPwStatus;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay even though the other constructor is the one that supplies a remote control.
     */
    public AirConditionControlFrament() {
        super();
    }

    /**
     * Hands the remote to ControlFragment; nearly every method here dereferences mRemoteControl,
     * so a fragment built this way is the usable one.
     */
    public AirConditionControlFrament(RemoteControl mRemoteControl) {
        super(mRemoteControl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
        ctrlDataUtils = new CtrlDataUtils(activity.getApplicationContext(), "air_condition");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // yk_ctrl_air_condition_bluetooth_control_view
        View mContentView = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_air_condition_bluetooth_control_view, mLinearLayout);
        mScrollView = (ScrollView) mContentView.findViewById(R.id.scrollview);
        mScrollView.smoothScrollTo(0, 20);
        dialogUtil = new ProgressDialogUtils(getActivity());
        // Created before initView on purpose; see the ordering note above.
        ykanCtrl = new YkanCtrlImpl(getActivity());
        initAirConditionData();
        initView(mContentView);
        initClass();
        binderEvent();
        initBtnTypeface();
        // Final visibility of the two timer rows, applied after initView's own check. They show
        // either for a "wifi" remote when WifiConfigManager has a non-empty token and
        // fragmentStatus is 1, or for a non-shared "ykwifi" remote while the user is logged in.
        if ((WifiConfigManager.instanceWifiConfigManager() != null
                && !TextUtils.isEmpty(WifiConfigManager.instanceWifiConfigManager().getToken())
                && "wifi".equals(mRemoteControl.getConnType())
                && fragmentStatus == 1) || (Utility.isLogin(getActivity()) && mRemoteControl.getIs_share() == 0
                && "ykwifi".equals(mRemoteControl.getConnType()))) {
            mContentView.findViewById(R.id.scheduler_open_rl).setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.scheduler_close_rl).setVisibility(View.VISIBLE);
        } else {
            mContentView.findViewById(R.id.scheduler_open_rl).setVisibility(View.GONE);
            mContentView.findViewById(R.id.scheduler_close_rl).setVisibility(View.GONE);
        }
    }

    /**
     * Builds duringPiker, a dialog that shows only the hour and minute wheels (see setType) and
     * treats the pick as a duration. Confirming converts it to minutes and creates or edits the
     * "ykwifi" close timer on a worker thread. Only hour and minute are visible, so the year range
     * only bounds the wheels. dCal's 3:00 gives a default duration of three hours and no minutes.
     */
    private void initCustomTimePicker() {
        // 时间选择器 ，自定义布局
        final Calendar selectedDate = Calendar.getInstance();// 系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2057, 2, 28, 3, 0);
        final Calendar dCal = Calendar.getInstance();
        dCal.set(2027, 2, 28, 3, 0);
        // setTimeSelectChangeListener(this) further down sends every wheel movement to
        // onTimeSelectChanged. setOutSideCancelable(false) means the dialog closes only through
        // its two buttons.
        duringPiker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {// 选中事件回调

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                // Duration in minutes, for example a pick of 1:30 gives 1 * 60 + 30 = 90.
                during = hour * 60 + min;
                Logger.e(during + " m");
                // With no close timer known, a new type "2" record is built with during "0", a
                // blank repeat day and the device and rc ids. isFisrtClose is set so the worker
                // calls addTimer. Otherwise the existing record, with its sid, is retimed and sent
                // through editTimer.
                if (ykCloseScheduler == null) {
                    isFisrtClose = true;
                    ykCloseScheduler = new YkScheduler();
                    ykCloseScheduler.setDevice_id(mRemoteControl.getDevice_id());
                    ykCloseScheduler.setDuring("0");
                    ykCloseScheduler.setRc_id(mRemoteControl.getRcId());
                    ykCloseScheduler.setType("2");
                    ykCloseScheduler.setRepeat_day(" ");
                    ykCloseScheduler.setTime(Utility.getCurTime(during));
                } else {
                    isFisrtClose = false;
                    ykCloseScheduler.setTime(Utility.getCurTime(during));
                }
                Logger.e(ykCloseScheduler.toString());
                dialogUtil.setMessage(R.string.creating_scheduler);
                dialogUtil.showDlg();
                // The network call runs off the UI thread. The outcome reaches the views only
                // through runOnUiThread, and only while the activity is still alive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final AirResult result;
                        if (isFisrtClose) {
                            result = ykanCtrl.addTimer(ykCloseScheduler.getDevice_id(), ykCloseScheduler.getType(),
                                    ykCloseScheduler.getTime(), ykCloseScheduler.getDuring(), ykCloseScheduler.getRepeat_day());
                        } else {
                            result = ykanCtrl.editTimer(ykCloseScheduler.getSid(), ykCloseScheduler.getType(), ykCloseScheduler.getTime(),
                                    ykCloseScheduler.getDuring(), ykCloseScheduler.getRepeat_day());
                        }
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismiss();
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // ret_code 1 counts as success. The returned data becomes the
                                    // sid that later edits need, and the close countdown starts.
                                    // On failure, a record created by this pick is thrown away so
                                    // the next pick tries addTimer again; an edited record keeps
                                    // its old sid.
                                    if (result != null && result.getRet_code() == 1) {
                                        toast(R.string.set_timer_suc);
                                        ykCloseScheduler.setSid(result.getData());
                                        startCountDown();
                                    } else {
                                        if (result != null && !TextUtils.isEmpty(result.getRet_msg())) {
                                            toast(result.getRet_msg());
                                        }
                                        if (isFisrtClose) {
                                            ykCloseScheduler = null;
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
        }).setDate(dCal).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time_dlg, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // The view with id tv_confirm confirms. returnData hands the current wheel time to
                // the OnTimeSelectListener above, and only then is the dialog dismissed.
                final TextView tvCancel = (TextView) v.findViewById(R.id.tv_confirm);
                // Kept in a field so onTimeSelectChanged can rewrite the hint as the wheels turn;
                // it starts from the dCal default.
                tvTimeTip = (TextView) v.findViewById(R.id.tv_time_tip);
                setSchedulerTvTime(dCal.getTime());
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        duringPiker.returnData();
                        duringPiker.dismiss();
                    }
                });
                // Cancel only closes the dialog; no timer request is made.
                v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        duringPiker.dismiss();
                    }
                });
            }
        }).setType(new boolean[]{false, false, false, true, true, false}).setLabel(getActivity().getString(R.string.years), getActivity().getString(R.string.month),
                getActivity().getString(R.string.day), getActivity().getString(R.string.hours), getActivity().getString(R.string.min), getActivity().getString(R.string.second)).setContentTextSize(18) // 设置字体大小
                .setLineSpacingMultiplier(1.2f).setOutSideCancelable(false).setTextXOffset(0, 0, 0, 40, 0, -40).isCenterLabel(false).setDividerColor(0xFFEEEEEE).setTimeSelectChangeListener(this).build();
    }

    private TimePickerView duringPiker;

    @Override
    public void onTimeSelectChanged(Date date) {
        if (tvTimeTip != null) {
            setSchedulerTvTime(date);
        }
    }

    private TextView tvTimeTip;

    /**
     * Adds the picked hours and minutes to the current clock time to show when the unit will
     * close. For example, at 22:50 with a pick of 2:20, the minutes are 70, which becomes 10 and
     * carries one hour. The hours become 25, which becomes 1 and flags tomorrow. The hint reads
     * 1:10 tomorrow. One subtraction of 24 is enough, because 23 + 23 + 1 is at most 47.
     */
    private void setSchedulerTvTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        Calendar curcCalendar = Utility.getCurrentCalendarTime();
        int curHour = curcCalendar.get(Calendar.HOUR_OF_DAY);
        int curMin = curcCalendar.get(Calendar.MINUTE);
        int addHour = 0;
        int addMin = 0;
        hour += curHour;
        min += curMin;
        if (min >= 60) {
            min -= (60);
            hour++;
        }
        if (hour >= 24) {
            hour -= 24;
            addHour++;
        }
        String time = hour + ":" + min;
        tvTimeTip.setText(String.format(getActivity().getString(R.string.air_will_be_close_at), getActivity().getString(addHour != 0 ? R.string.tommorw : R.string.today), time));
    }

    /**
     * Rebuilds the picker on every open so the hint view and the default duration are fresh, then
     * shows it.
     */
    private void setYkScheduler() {
        initCustomTimePicker();
        duringPiker.show();
    }

    @Override
    public void changeData() {
        super.changeData();
        initAirConditionData();
        if (!Utility.isEmpty(mRemoteControl)) {
            isStandard = DeviceDriverManager.instanceDriverManager().isStandCode(mRemoteControl.getConnType());
        }
        mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity, mControlUtil, isStandard);
        AirEvent event = getAirEvent();
        if (event != null) {
            event.getNextValueByCatogery(AirConCatogery.Power);
            onRefreshUI(event);
        }
    }

    /**
     * Loads existing timers from two sources. When gizWifiDevice is set, the locally stored "on"
     * and "off" records for this rc id restart their countdowns, and startCountDown deletes any
     * record that has expired. For a non-shared "ykwifi" remote with a device id, the timers are
     * fetched on a worker thread. The picker is then built on the UI thread whatever the outcome,
     * and countdowns start only when the server list is non-empty.
     */
    private void initScheduler() {
        if (gizWifiDevice != null) {
            currentOpenScheduler = TaskSchedulerUtils.getScheduler(getActivity(), mRemoteControl.getRcId(), "on");
            if (currentOpenScheduler != null) {
                startCountDown(currentOpenScheduler, "on");
            }
            currentCloseScheduler = TaskSchedulerUtils.getScheduler(getActivity(), mRemoteControl.getRcId(), "off");
            if (currentCloseScheduler != null) {
                startCountDown(currentCloseScheduler, "off");
            }
        }
        if ("ykwifi".equals(mRemoteControl.getConnType()) && !TextUtils.isEmpty(mRemoteControl.getDevice_id())
                && mRemoteControl.getIs_share() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final TimeMission mission = ykanCtrl.getTimer(mRemoteControl.getDevice_id());
                    if (mission != null && mission.getRet_code() == 1) {
                        TimeMissionData[] missions = mission.getData();
                        if (missions != null && missions.length > 0) {
                            // Type "1" entries fill the open record and every other type fills the
                            // close record; if the server returns several of one kind, the last
                            // one wins.
                            for (TimeMissionData missionData : missions) {
                                if ("1".equals(missionData.getType())) {
                                    ykOpenScheduler = new YkScheduler();
                                    ykOpenScheduler.setSid(missionData.getId());
                                    ykOpenScheduler.setState(missionData.getState());
                                    ykOpenScheduler.setType(missionData.getType());
                                    ykOpenScheduler.setTime(missionData.getRuntime());
                                    ykOpenScheduler.setDuring(missionData.getLifetime());
                                    ykOpenScheduler.setRepeat_day(missionData.getRepeat_day());
                                } else {
                                    ykCloseScheduler = new YkScheduler();
                                    ykCloseScheduler.setSid(missionData.getId());
                                    ykCloseScheduler.setState(missionData.getState());
                                    ykCloseScheduler.setType(missionData.getType());
                                    ykCloseScheduler.setTime(missionData.getRuntime());
                                    ykCloseScheduler.setDuring(missionData.getLifetime());
                                    ykCloseScheduler.setRepeat_day(missionData.getRepeat_day());
                                }
                            }
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initCustomTimePicker();
                                        startCountDown();
                                    }
                                });
                            }
                        } else {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initCustomTimePicker();
                                    }
                                });
                            }
                        }
                    } else {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initCustomTimePicker();
                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * cvOpen and cvClose are countdown views inside the rlOpen and rlColse rows; tvTime in the
     * close row shows a fixed time while a close countdown waits for the open timer.
     */
    private CountdownView cvOpen, cvClose;
    private LinearLayout rlOpen, rlColse;
    /**
     * Records for the "wifi" path, saved through TaskSchedulerUtils; null means no timer of that
     * kind. The close record's timing is measured from the open record when both exist.
     */
    private LocalScheduler currentOpenScheduler, currentCloseScheduler;
    private Button settingBtn;
    private TextView tvTime;
    private Date runTimeDate;
    YkanCtrlImpl ykanCtrl;
    /**
     * Records for the "ykwifi" path. The open timer is edited in SchedulerActivity and comes back
     * through onActivityResult; the close timer comes from the duration picker.
     */
    private YkScheduler ykOpenScheduler;
    private YkScheduler ykCloseScheduler;
    /**
     * A Handler built with no Looper argument binds to the Looper of the constructing thread.
     * Worker threads post here so every dialog and countdown change runs on that thread. The what
     * codes are the AIR_CONDITION_* constants, and obj carries a remaining time in milliseconds.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AIR_CONDITION_SHOW_DIALOG:
                    dialogUtil.showDlg();
                    break;
                case AIR_CONDITION_DISMISS_DIALOG:
                    dialogUtil.dismissDlg();
                    break;
                // A close countdown must not run while an open timer is pending. In that case the
                // row shows the close time as fixed text and isshowclose waits for the open time
                // before posting CLOSE_COUNTDOWN. Without an open timer, the same duration is
                // reposted straight away as CLOSE_COUNTDOWN.
                case AIR_CONDITION_TYPE_CLOSE:
                    dialogUtil.dismissDlg();
                    long time = (Long) msg.obj;
                    if (currentOpenScheduler != null) {
                        cvClose.setVisibility(View.GONE);
                        rlColse.setBackgroundResource(R.drawable.shape_selected_rec_square);
                        tvTime.setVisibility(View.VISIBLE);
                        String time_ = TaskSchedulerUtils.reSetTime(time);
                        tvTime.setText(time_);
                        isshowclose(time);
                    } else {
                        Message message = handler.obtainMessage();
                        message.obj = time;
                        message.what = AIR_CONDITION_CLOSE_COUNTDOWN;
                        handler.sendMessage(message);
                    }
                    break;
                // Starts the open countdown with obj milliseconds. The one-second interval
                // listener hides it once less than 60000 ms remain, and the local paths add 60000
                // to offset this. For example, a timer 10 minutes away posts 660100 ms, which
                // drops under a minute just after the scheduled moment; the stored "on" record is
                // cleared then.
                case AIR_CONDITION_TYPE_OPEN:
                    dialogUtil.dismissDlg();
                    cvOpen.setVisibility(View.VISIBLE);
                    rlOpen.setBackgroundResource(R.drawable.shape_selected_rec_square);
                    cvOpen.start((Long) msg.obj);
                    cvOpen.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                        @Override
                        public void onInterval(CountdownView cv, long remainTime) {
                            if (remainTime < 60000) {
                                cvOpen.setVisibility(View.GONE);
                                rlOpen.setBackgroundResource(R.drawable.shape_rec_square);
                                cvOpen.stop();
                                if (currentOpenScheduler != null) {
                                    TaskSchedulerUtils.clearScheduler(mActivity, deviceId, "on");
                                    currentOpenScheduler = null;
                                }
                            }
                        }
                    });
                    cvOpen.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            cvOpen.setVisibility(View.GONE);
                            rlOpen.setBackgroundResource(R.drawable.shape_rec_square);
                            cvOpen.stop();
                            if (currentOpenScheduler != null) {
                                TaskSchedulerUtils.clearScheduler(mActivity, deviceId, "on");
                                currentOpenScheduler = null;
                            }
                        }
                    });
                    break;
                // Clears the stored record, the field and the countdown row for the side given in
                // arg1. Removing the end listener before stop keeps a late onEnd from clearing
                // storage a second time. After an open timer is removed, a remaining close timer
                // is passed back to setOpenScheduler, so its time can be reworked without the open
                // timer as its base.
                case AIR_CONDITION_TYPE_DELETE:
                    // msg.arg1: 1 = open, 2 = close
                    if (msg.arg1 == 1) {
                        TaskSchedulerUtils.clearScheduler(getActivity(), deviceId, "on");
                        currentOpenScheduler = null;
                        cvOpen.setVisibility(View.GONE);
                        cvOpen.setOnCountdownEndListener(null);
                        cvOpen.stop();
                        rlOpen.setBackgroundResource(R.drawable.shape_rec_square);
                    } else if (msg.arg1 == 2) {
                        TaskSchedulerUtils.clearScheduler(getActivity(), deviceId, "off");
                        tvTime.setText("");
                        tvTime.setVisibility(View.GONE);
                        currentCloseScheduler = null;
                        cvClose.setVisibility(View.GONE);
                        cvClose.setOnCountdownEndListener(null);
                        cvClose.stop();
                        rlColse.setBackgroundResource(R.drawable.shape_rec_square);
                    }
                    handler.sendEmptyMessage(AIR_CONDITION_DISMISS_DIALOG);
                    if (msg.arg1 == 1) {
                        if (!Utility.isEmpty(currentCloseScheduler)) {
                            setOpenScheduler("off", currentCloseScheduler);
                        }
                    }
                    break;
                // Mirror of TYPE_OPEN for the close row. The fixed tvTime text is hidden because
                // the live countdown now replaces it.
                case AIR_CONDITION_CLOSE_COUNTDOWN:
                    dialogUtil.dismissDlg();
                    tvTime.setVisibility(View.GONE);
                    cvClose.setVisibility(View.VISIBLE);
                    rlColse.setBackgroundResource(R.drawable.shape_selected_rec_square);
                    cvClose.start((Long) msg.obj);
                    cvClose.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                        @Override
                        public void onInterval(CountdownView cv, long remainTime) {
                            if (remainTime < 60000) {
                                cvClose.setVisibility(View.GONE);
                                rlColse.setBackgroundResource(R.drawable.shape_rec_square);
                                cvClose.stop();
                                if (currentCloseScheduler != null) {
                                    TaskSchedulerUtils.clearScheduler(mActivity, deviceId, "off");
                                    currentCloseScheduler = null;
                                }
                            }
                        }
                    });
                    cvClose.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {
                            cvClose.setVisibility(View.GONE);
                            rlColse.setBackgroundResource(R.drawable.shape_rec_square);
                            cvClose.stop();
                            if (currentCloseScheduler != null) {
                                TaskSchedulerUtils.clearScheduler(mActivity, deviceId, "off");
                                currentCloseScheduler = null;
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts countdowns for the "ykwifi" records. The stored time and Utility.getCurTime() are
     * compared, and their difference times 1000, plus 100 ms, is posted as milliseconds. For
     * example, a value 600 ahead posts 600100. An open timer whose time has passed can still count
     * down if it repeats today and its time of day is still ahead. A past close timer shows
     * nothing.
     */
    private void startCountDown() {
        if (ykOpenScheduler != null && !TextUtils.isEmpty(ykOpenScheduler.getTime())
                && "1".equals(ykOpenScheduler.getType())) {
            long time = Long.valueOf(ykOpenScheduler.getTime());
            long curTime = Utility.getCurTime();
            if (time > curTime) {
                Message message = handler.obtainMessage();
                message.what = AIR_CONDITION_TYPE_OPEN;
                message.obj = (time - curTime) * 1000 + 100;
                handler.sendMessage(message);
            } else if (!TextUtils.isEmpty(ykOpenScheduler.getRepeat_day())) {
                Date date = new Date(System.currentTimeMillis());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Turns Calendar's Sunday = 1 … Saturday = 7 into Monday = 1 … Sunday = 7.
                // Wednesday gives 4 - 1 = 3, and Sunday gives 0, which becomes 7. The result is
                // then looked for as a character in the repeat-day string.
                int d = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                String day = (d != 0 ? d : 7) + "";
                Logger.e("day:" + day);
                if (ykOpenScheduler.getRepeat_day().contains(day)) {
                    Date date_ = new Date();
                    date_.setTime(time * 1000);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date_);
                    int h_ = c.get(Calendar.HOUR_OF_DAY);
                    int m_ = c.get(Calendar.MINUTE);
                    // Compares only the time of day, in seconds since midnight. A run time of
                    // 08:30 against a clock of 08:00 gives 30600 - 28800 = 1800 s, which posts
                    // 1800100 ms.
                    int nowS = h_ * 60 * 60 + m_ * 60;
                    int nowS_ = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60;
                    if (nowS > nowS_) {
                        Message message = handler.obtainMessage();
                        message.what = AIR_CONDITION_TYPE_OPEN;
                        message.obj = (nowS - nowS_) * 1000L + 100L;
                        handler.sendMessage(message);
                    }
                }
            }
        }
        if (ykCloseScheduler != null && !TextUtils.isEmpty(ykCloseScheduler.getTime())
                && "2".equals(ykCloseScheduler.getType())) {
            long time = Long.valueOf(ykCloseScheduler.getTime());
            long curTime = Utility.getCurTime();
            if (time > curTime) {
                Message message = handler.obtainMessage();
                message.what = AIR_CONDITION_TYPE_CLOSE;
                message.obj = (time - curTime) * 1000 + 100;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Starts a countdown for a "wifi" LocalScheduler. A record more than 10 s past its time is
     * deleted on a worker thread, and its field is cleared at once so no stale countdown starts.
     * Otherwise the remaining time plus 60000 + 100 ms is posted; the extra minute offsets the
     * handler's rule that hides a countdown under one minute.
     */
    private void startCountDown(final LocalScheduler scheduler, final String key) {
        long currentTime = TaskSchedulerUtils.getUTCTime();
        long schedulerTime = scheduler.getSchedulerTime();
        if (currentTime > schedulerTime + 10000) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deleteScheduler(scheduler.getTaskId(), key);
                }
            }).start();
            if (key.equals("on")) {
                currentOpenScheduler = null;
            } else {
                currentCloseScheduler = null;
            }
        } else {
            Message message = handler.obtainMessage();
            if (key.equals("on")) {
                message.what = AIR_CONDITION_TYPE_OPEN;
                message.obj = schedulerTime - currentTime + 60000 + 100;
            } else {
                message.what = AIR_CONDITION_TYPE_CLOSE;
                if (Utility.isEmpty(currentOpenScheduler)) {
                    message.obj = schedulerTime - currentTime + 60000 + 100;
                } else {
                    // With an open timer present, the close side posts the gap between the two
                    // timers instead. For example, open at 30 min and close at 60 min gives
                    // 1800100 ms, which the CLOSE handler starts only once the open time is
                    // reached.
                    message.obj = schedulerTime - currentOpenScheduler.getSchedulerTime() + 100;
                }
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Sleeps on its own thread until the open timer's time, never less than zero. It then posts
     * CLOSE_COUNTDOWN with the precomputed gap, so the close countdown begins just as the open one
     * runs out. If the open record is already gone when the thread starts, nothing is posted.
     */
    private void isshowclose(final long time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (currentOpenScheduler != null) {
                    try {
                        Thread.sleep(Math.max(0, currentOpenScheduler.getSchedulerTime() - TaskSchedulerUtils.getUTCTime()));
                        Message message = handler.obtainMessage();
                        message.obj = time;
                        message.what = AIR_CONDITION_CLOSE_COUNTDOWN;
                        handler.sendMessage(message);
                    } catch (InterruptedException e) {
                        Logger.d(TAG, "InterruptedException e :" + e);
                    }
                }
            }
        }).start();
    }

    /**
     * Shows both timer rows and loads their records only on the control page (fragmentStatus 1),
     * and only for a "wifi" remote or a logged-in, non-shared "ykwifi" remote. The settings button
     * stays hidden in both branches.
     */
    private void SchedulerViewisibility() {
        // 判断登录&&处于控制界面&&共享信息&&是否云云或者wifi设备
        if (("wifi".equals(mRemoteControl.getConnType()) || (Utility.isLogin(getActivity()) && mRemoteControl.getIs_share() == 0
                && "ykwifi".equals(mRemoteControl.getConnType()))) && fragmentStatus == 1) {
            rlOpen.setVisibility(View.VISIBLE);
            rlColse.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.GONE);
            initScheduler();
        } else {
            rlOpen.setVisibility(View.GONE);
            rlColse.setVisibility(View.GONE);
            settingBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {
            if (data != null) {
                ykOpenScheduler = (YkScheduler) data.getSerializableExtra("yk");
                if (ykOpenScheduler != null) {
                    startCountDown();
                    Logger.e(ykOpenScheduler.toString());
                }
            }
        }
    }

    /**
     * Timer clicks split by connection type. On "ykwifi" the open row needs a synced device id and
     * then opens SchedulerActivity, and the close row opens the duration picker. Other remotes go
     * to setOpenScheduler with the matching local record.
     */
    public void onSchedulerClick(View view) {
        switch (view.getId()) {
            case R.id.setting_btn:
                Intent intent = new Intent(mActivity, SchedulerActivity.class);
                intent.putExtra("mRemoteControl", mRemoteControl);
                startActivity(intent);
                break;
            case R.id.scheduler_open_rl:
                if ("ykwifi".equals(mRemoteControl.getConnType())) {
                    if (TextUtils.isEmpty(mRemoteControl.getDevice_id())) {
                        toast(R.string.device_not_sync);
                        return;
                    }
                    toSetYkScheduler();
                } else {
                    setOpenScheduler("on", currentOpenScheduler);
                }
                break;
            case R.id.scheduler_close_rl:
                if ("ykwifi".equals(mRemoteControl.getConnType())) {
                    setYkScheduler();
                } else {
                    setOpenScheduler("off", currentCloseScheduler);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current open timer, possibly null, so SchedulerActivity can either edit it or
     * create one; the result comes back through onActivityResult with code 110.
     */
    private void toSetYkScheduler() {
        Intent intent = new Intent(mActivity, SchedulerActivity.class);
        intent.putExtra("mRemoteControl", mRemoteControl);
        intent.putExtra("yk", ykOpenScheduler);
        startActivityForResult(intent, 110);
    }

    /**
     * Closes the progress dialog only while the activity is alive and the dialog is showing, so it
     * can be called whether or not a dialog is up.
     */
    void dismiss() {
        if (getActivity() != null && !getActivity().isFinishing()
                && dialogUtil != null && dialogUtil.isShowing()) {
            dialogUtil.dismissDlg();
        }
    }

    /**
     * Handles a tap on a "wifi" timer row. It acts only with a non-empty app id and token and a
     * gizWifiDevice, and it stops with a toast when the driver reports connection status 0. The
     * worker creates a timer when none exists. An existing record is acted on only when it has a
     * task id and isFinish is true. setFinish(false) marks it busy until handleApiResult either
     * marks it finished again on failure or replaces it with a new record on success.
     */
    private void setOpenScheduler(final String key, final LocalScheduler currentScheduler) {
        if (!TaskSchedulerUtils.getAPPID(mActivity).isEmpty() && !TaskSchedulerUtils.getToken(mActivity).isEmpty() && gizWifiDevice != null) {
            if (devices.getConnStatus() == 0) {
                toast(R.string.remote_center_is_off_line);
                return;
            }
            handler.sendEmptyMessage(AIR_CONDITION_SHOW_DIALOG);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (currentScheduler == null) {
                        Logger.d(TAG, "创建");
                        setScheduler(key);
                    } else {
                        if (!TextUtils.isEmpty(currentScheduler.getTaskId()) && currentScheduler.isFinish()) {
                            currentScheduler.setFinish(false);
                            long schedulerTime = currentScheduler.getSchedulerTime();
                            long currentTime = TaskSchedulerUtils.getUTCTime();
                            if (schedulerTime < currentTime) {
                                Logger.d(TAG, "删除");
                                deleteScheduler(currentScheduler.getTaskId(), key);
                            } else {
                                // Counts 30-minute steps from the base, which is the open time for
                                // "off" when an open timer exists and otherwise now. Integer
                                // division gives 1 + floor(gap / 30 min). Timers thus go 30, 60,
                                // 90, 120 and 150 minutes on successive taps. At 150 minutes the
                                // count is (150 + 30) / 30 = 6, so the next tap deletes the timer
                                // instead.
                                final int minute = (int) ((schedulerTime - (key.equals("off") & !Utility.isEmpty(currentOpenScheduler) ? currentOpenScheduler.getSchedulerTime() : currentTime) + 1000 * 60 * 30) / (1000 * 60 * 30));
                                if (minute >= 6) {
                                    Logger.d(TAG, "删除2");
                                    deleteScheduler(currentScheduler.getTaskId(), key);
                                } else {
                                    Logger.d(TAG, "修改");
                                    editScheduler(currentScheduler.getTaskId(), key, schedulerTime + 1000 * 60 * 30);
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Returns the command string that TaskSchedulerUtils.getAttrsCMD produces for this remote and
     * key, despite the method's name.
     */
    public String getAttrsHashMap(String key) {
        String attrs = TaskSchedulerUtils.getAttrsCMD(mActivity, mRemoteControl, key);
        Logger.e(TAG, "attrs:" + attrs);
        return attrs;
    }

    /**
     * Builds a one-shot request ("none" repeat) for the given millisecond time. dateFormat's first
     * and second strings become the date and the time. The remark joins the rc id and key, so rc
     * id "abc" with "off" gives "abcoff".
     */
    private SchedulerMode getSchedulerMode(String key, long time) {
        SchedulerMode mode = new SchedulerMode();
        String[] tiemeStr = TaskSchedulerUtils.dateFormat(time);
        String date = tiemeStr[0];
        String timeTmp = tiemeStr[1];
        mode.setRepeat("none");
        mode.setAttrs(new SchedulerMode.Attrs(getAttrsHashMap(key)));
        mode.setDate(date);
        mode.setTime(timeTmp);
        mode.setRemark(mRemoteControl.getRcId() + key);
        Logger.e(TAG, "mode:" + mode);
        return mode;
    }

    /**
     * A new timer fires 30 minutes from now. For "off" while an open timer exists, it fires 30
     * minutes after the open time instead. The timer is created for this gizWifiDevice's did.
     */
    private void setScheduler(String key) {
        long time = TaskSchedulerUtils.getUTCTime() + 1000 * 60 * 30;
        if (key.equals("off") && !Utility.isEmpty(currentOpenScheduler)) {
            // 是否同时定时半个小时
            time = currentOpenScheduler.getSchedulerTime() + 1000 * 60 * 30;
        }
        String result = TaskSchedulerUtils.createScheduler(mActivity, gizWifiDevice.getDid(), getSchedulerMode(key, time));
        Logger.e(TAG, "result:" + result);
        handleApiResult(result, key, SCHEDULER_ACTION_CREATE, time);
    }

    /**
     * Sends the record's new time as a PUT for the existing task id; the outcome is handled by
     * handleApiResult just like a create.
     */
    private void editScheduler(String schedulerId, String key, long time) {
        String result = TaskSchedulerUtils.doPutScheduler(mActivity, gizWifiDevice.getDid(), schedulerId, getSchedulerMode(key, time));
        Logger.e(TAG, result);
        handleApiResult(result, key, SCHEDULER_ACTION_EDIT, time);
    }

    /**
     * Results 1 and 2 both count as deleted and post TYPE_DELETE with arg1 1 for "on" and 2 for
     * "off". Any other result is only logged, and the field and countdown stay as they were.
     */
    private void deleteScheduler(String schedulerId, String key) {
        int result = TaskSchedulerUtils.doDeleteScheduler(mActivity, gizWifiDevice.getDid(), schedulerId);
        if (result == 1 || result == 2) {
            Message message = handler.obtainMessage();
            message.what = AIR_CONDITION_TYPE_DELETE;
            if (key.equals("on")) {
                message.arg1 = 1;
            } else {
                message.arg1 = 2;
            }
            handler.sendMessage(message);
        } else {
            Logger.e(TAG, "任务删除失败");
        }
        Logger.e(TAG, "result:" + result);
    }

    /**
     * Parses the server reply. A non-empty id other than "0" is saved locally, becomes the current
     * record and starts its countdown. If it was the "on" timer and a close timer exists, the
     * close timer is re-run so it follows the new open time. An id of "0" is treated as a
     * deletion. A missing id, including a null reply, takes the failure branch.
     */
    private void handleApiResult(String result, String key, int mode, long time) {

        SchedulerResult schedulerResult = new Gson().fromJson(result, SchedulerResult.class);
        if (schedulerResult != null && !TextUtils.isEmpty(schedulerResult.getId())) {
            Logger.e(TAG, "id:" + schedulerResult.getId());
            if (!schedulerResult.getId().equals("0")) {
                LocalScheduler scheduler = TaskSchedulerUtils.saveScheduler(getActivity(), mRemoteControl.getRcId(), key, schedulerResult.getId(), time, gizWifiDevice.getDid());
                if (key.equals("on")) {
                    currentOpenScheduler = scheduler;
                } else {
                    currentCloseScheduler = scheduler;
                }
                startCountDown(scheduler, key);
                if (key.equals("on") && !Utility.isEmpty(currentCloseScheduler)) {
                    setOpenScheduler("off", currentCloseScheduler);
                }
            } else {
                Message message = handler.obtainMessage();
                message.what = AIR_CONDITION_TYPE_DELETE;
                if (key.equals("on")) {
                    message.arg1 = 1;
                } else {
                    message.arg1 = 2;
                }
                handler.sendMessage(message);
            }
        } else {
            if (mode == SCHEDULER_ACTION_CREATE) {
                // This runs on a worker thread. Looper.prepare gives that thread a Looper before
                // toast is called, since an Android Toast needs one; each request uses a fresh
                // thread, so prepare runs only once per thread.
                Looper.prepare();
                toast(R.string.fail_to_create_scheduler);
            } else if (mode == SCHEDULER_ACTION_EDIT) {
                Looper.prepare();
                toast(R.string.fail_to_edit_scheduler);
            }
            // Failure hands the busy record back by marking it finished, so setOpenScheduler
            // accepts the next tap on it.
            if (key.equals("on")) {
                if (currentOpenScheduler != null) {
                    currentOpenScheduler.setFinish(true);
                }
            } else {
                if (currentCloseScheduler != null) {
                    currentCloseScheduler.setFinish(true);
                }
            }
        }
        // Sent on every outcome so the dialog opened in setOpenScheduler always closes.
        handler.sendEmptyMessage(AIR_CONDITION_DISMISS_DIALOG);
    }

    /**
     * Refreshes the panel on resume. The key label shows only when RequestUrl.DOMAIN contains
     * "city". For version 2 and 3 the stored Air is loaded into the event, and a status without a
     * left-right swing name disables that button. Standard-code version-1 remotes get speed,
     * direction and swing disabled; other remotes load their key array into the sender. The power
     * display is set last.
     */
    private void initStatus() {
        if (RequestUrl.DOMAIN.contains("city")) {
            keyAir.setVisibility(View.VISIBLE);
        }
        if (mRemoteControl.getVersion() > 1) {
            AirEvent event = getAirEvent();
            if (event != null) {
                event.setCurrStatus(mAir);
                AirStatus status = event.getCurrStatus();
                if (Utility.isEmpty(status.getWindLeft().getName())) {
                    roughWindsBtn.setEnabled(false);
                    roughWindsBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
                    windLeftBtn.setVisibility(View.INVISIBLE);
                }
                keyAir.setText(status.getKeyValue());
            }
        }
        if (isStandard && mRemoteControl.getVersion() < 2) {
            setBtnStatus(airQuantityBtn, false);
            setBtnStatus(windDirectionBtn, false);
            setBtnStatus(roughWindsBtn, false);
        } else {
            mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
        }
        airOpenStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Contants.isNeedRefresh = true;
        if (fragmentStatus == 1) {
            initStatus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
        saveAirData();
        Logger.e(TAG, "saveAirData:");
    }

    /**
     * Reads the stored Air for this rc id. Without one, a fresh Air is built whose switch follows
     * isAirFistIsOpen; when it starts open, the temperature field is set to 10. htcKey is kept in
     * step with the switch, so the first standard power press sends the opposite state.
     */
    private void initAirConditionData() {
        mAir = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
        Logger.e(TAG, "mAir:" + mAir);
        if (Utility.isEmpty(mAir)) {
            mAir = new Air(mActivity, mRemoteControl);
            if (mRemoteControl.isAirFistIsOpen()) {
                mAir.setAirSwitch(1);
                mAir.setTemp(10);
                htcKey = AIR_ON;
            } else {
                mAir.setAirSwitch(0);
                htcKey = AIR_OFF;
            }
        } else {
            if (mAir.getAirSwitch() == 1) {
                htcKey = AIR_ON;
            } else {
                htcKey = AIR_OFF;
            }
        }
    }

    /**
     * isAirOpenStatus decides which power look applies. When on, the status icons are shown and
     * the button tint is cleared on API 21+, so the unselected drawable's own colours show.
     */
    private void airOpenStatus() {
        if (mSendCommandOfAirCondition.isAirOpenStatus(mAir)) {
            showText();
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_unselected_power3);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                powerBtn.setBackgroundTintList(null);
            }
        } else {
            goneText();
            powerBtn.setBackgroundResource(R.drawable.yk_ctrl_purifier_power);
        }
    }

    /**
     * Writes mAir under the current rc id unless mAir is empty.
     */
    private void saveAirData() {
        if (!Utility.isEmpty(mAir)) {
            Logger.e(TAG, "mAir:" + mAir);
            ctrlDataUtils.saveAirConditionData(getActivity(), mRemoteControl.getRcId(), mAir);
        }
    }

    /**
     * Shows the four status views and fills them. Versions above 1 read the event's status, and
     * only version 3 and above shows the left-right swing icon. Version 1 asks the command sender
     * to derive the status from mAir.
     */
    private void showText() {
        Utility.showView(modeTv);
        Utility.showView(airQuantityTv);
        Utility.showView(windDirectionTv);
        Utility.showView(temperatureTv);
        if (mRemoteControl.getVersion() > 1) {
            AirEvent event = getAirEvent();
            AirStatus status = event.getCurrStatus();
            if (mRemoteControl.getVersion() > 2) {
                Utility.showView(windLeftBtn);
            }
            changgeUI(status);
        } else {
            AirStatus status = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            changgeUI(status);
        }
    }

    /**
     * Hides every status icon, including the left-right swing one, while the unit is off.
     */
    private void goneText() {
        Utility.goneView(modeTv);
        Utility.goneView(airQuantityTv);
        Utility.goneView(windDirectionTv);
        Utility.goneView(temperatureTv);
        Utility.goneView(windLeftBtn);
    }

    /**
     * Same isStandard and sender setup as changeData; it runs from onActivityCreated after
     * initView.
     */
    protected void initClass() {
        if (!Utility.isEmpty(mRemoteControl)) {
            isStandard = DeviceDriverManager.instanceDriverManager().isStandCode(mRemoteControl.getConnType());
        }
        mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity, mControlUtil, isStandard);
    }

    private ImageView ivPv;

    /**
     * Finds the panel views. When the remote has a device address, a worker thread asks WANManager
     * for its did and, if that did is online, calls Calvirio.devicePower; onReceiveMsg shows any
     * AirPower message that matches the address. Icons are tinted on API 23+.
     * SchedulerViewisibility runs last because it needs the timer rows found just before it.
     */
    protected void initView(View mContentView) {
        mContentView.findViewById(R.id.window).setBackgroundResource(R.color.ctrl_top_bg);
        modeBtn = (Button) mContentView.findViewById(R.id.mode_btn);
        tTv = (TextView) mContentView.findViewById(R.id.temperature);
        airQuantityBtn = (Button) mContentView.findViewById(R.id.air_quantity_btn);
        windDirectionBtn = (Button) mContentView.findViewById(R.id.wind_direction_btn);
        powerBtn = (ViewGroup) mContentView.findViewById(R.id.power_btn);
        roughWindsBtn = (Button) mContentView.findViewById(R.id.rough_winds_btn);
        temperatureAddBtn = (TextView) mContentView.findViewById(R.id.temperature_add_btn);
        temperatureReduceBtn = (TextView) mContentView.findViewById(R.id.temperature_reduce_btn);
        setBtnTypeface(temperatureAddBtn, "\ue625");
        setBtnTypeface(temperatureReduceBtn, "\ue642");
        modeTv = (ImageView) mContentView.findViewById(R.id.mode_tv);
        ivPv = (ImageView) mContentView.findViewById(R.id.iv_pv);
        airQuantityTv = (ImageView) mContentView.findViewById(R.id.air_quantity_tv);
        windDirectionTv = (ImageView) mContentView.findViewById(R.id.wind_direction_tv);
        windLeftBtn = (ImageView) mContentView.findViewById(R.id.wind_left_btn);
        temperatureTv = (TextView) mContentView.findViewById(R.id.temperature_tv);
        temperatureTv = (TextView) mContentView.findViewById(R.id.temperature_tv);
        tvWatt = (TextView) mContentView.findViewById(R.id.cur_p);
        tvCurPower = (TextView) mContentView.findViewById(R.id.cur_q);
        rlPwStatus = (RelativeLayout) mContentView.findViewById(R.id.rl_status);
        if (mRemoteControl != null && !TextUtils.isEmpty(mRemoteControl.getDeviceAddr())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (WANManager.instanceWANManager() != null) {
                        String did = WANManager.instanceWANManager().getDid(mRemoteControl.getDeviceAddr());
                        if (!TextUtils.isEmpty(did)) {
                            if (WANManager.instanceWANManager().isOnline(did)) {
                                Calvirio.instance().devicePower(mRemoteControl.getDeviceAddr(), did);
                            }
                        }
                    }
                }
            }).start();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            modeTv.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
            airQuantityTv.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
            windDirectionTv.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
            windLeftBtn.setImageTintList(getResources().getColorStateList(R.color.ctrl_text_color));
            temperatureTv.setCompoundDrawableTintList(getResources().getColorStateList(R.color.ctrl_text_color));
        }
        keyAir = (TextView) mContentView.findViewById(R.id.key_air);
        rlOpen = (LinearLayout) mContentView.findViewById(R.id.scheduler_open_rl);
        rlColse = (LinearLayout) mContentView.findViewById(R.id.scheduler_close_rl);
        cvOpen = (CountdownView) mContentView.findViewById(R.id.scheduler_open_ct);
        cvClose = (CountdownView) mContentView.findViewById(R.id.scheduler_close_ct);
        settingBtn = (Button) mContentView.findViewById(R.id.setting_btn);
        tvTime = (TextView) mContentView.findViewById(R.id.tv_time);
        SchedulerViewisibility();
    }

    /**
     * Every control, including the timer rows and the settings button, shares mOnClickListener;
     * the listener itself separates timer clicks from control clicks.
     */
    private void binderEvent() {
        // 操作设置 mode
        modeBtn.setOnClickListener(mOnClickListener);
        airQuantityBtn.setOnClickListener(mOnClickListener);
        windDirectionBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);
        roughWindsBtn.setOnClickListener(mOnClickListener);
        temperatureAddBtn.setOnClickListener(mOnClickListener);
        temperatureReduceBtn.setOnClickListener(mOnClickListener);
        rlOpen.setOnClickListener(mOnClickListener);
        rlColse.setOnClickListener(mOnClickListener);
        settingBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * Gates run in this order. A DriverWifi is switched to IR codes. Timer views go to
     * onSchedulerClick without any connection check. When checkConnectStatus returns true, a
     * connection-type popup opens instead. A sender with no key data shows a toast. While the unit
     * is off, only power is accepted. Version 2 and 3 remotes then go to onClickAdvVersion, and
     * version 1 falls through to the switch below.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (devices != null && devices instanceof DriverWifi) {
                devices.setCodeType(CodeType.CODE_IR);
            }
            if (view.getId() == R.id.scheduler_open_rl || view.getId() == R.id.scheduler_close_rl
                    || view.getId() == R.id.setting_btn) {
                onSchedulerClick(view);
                return;
            }
            if (checkConnectStatus()) {
                mAllConTypePopWindow = new AllConTypePopWindow(mActivity, mRemoteControl);
                mAllConTypePopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                return;
            }
            if (!mSendCommandOfAirCondition.isData(isStandard)) {
                UiUtility.showToast(mActivity, R.string.key_nodata);
                return;
            }
            if (!mSendCommandOfAirCondition.isAirOpenStatus(mAir)) {
                if (view.getId() != R.id.power_btn) {
                    UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
                    return;
                }
            }
            callOSMClick(view);
            if (mRemoteControl.getVersion() > 1) {
                onClickAdvVersion(view);
                return;
            }
            AirStatus status = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            int temp = Integer.parseInt(status.getTemp().getName());
            switch (view.getId()) {
                // changekeyNum tells sendNormalCommandFromAirCondition which setting changed: 1
                // mode, 2 speed, 3 left-right swing, 4 up-down direction, 0 power, 5 temperature
                // up, 6 temperature down.
                case R.id.mode_btn:
                    changekeyNum = 1;
                    // Mode advances one step, and the temperature sent comes from the new mode's
                    // own setting, not from the displayed value.
                    mAir.setCurrMode(mAir.getCurrMode() + 1);
                    temp = mAir.getCurrAirMode().getTemperature();
                    if (isStandard) {
                        getStandardKey(temp);
                        mSendCommand.sendAirNormalCommand(htcKey, mRemoteControl);
                    } else {
                        mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    }
                    break;
                case R.id.air_quantity_btn:
                    changekeyNum = 2;
                    mAir.getCurrAirMode().setAirQuantityNum(status.getSpeed().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                case R.id.wind_direction_btn:
                    changekeyNum = 4;
                    mAir.getCurrAirMode().setNotautoWindDirectionNum(status.getWindUp().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                // For standard codes, remotes whose rc id contains "temp" simply toggle. Other
                // remotes turning on with no saved state start in mode 0 at 26 degrees with htcKey
                // AIR_ON. Remotes with saved state rebuild the key from the current mode and
                // displayed temperature. Turning off saves the state first; the power look is
                // updated before the key is sent.
                case R.id.power_btn:
                    changekeyNum = 0;
                    if (isStandard) {
                        Logger.e(TAG, "htcKey:" + htcKey);
                        // 开关
                        if (mRemoteControl.getRcId().contains("temp")) {
                            if (htcKey.equals(AIR_OFF)) {
                                htcKey = AIR_ON;
                                mAir.setAirSwitch(1);
                            } else {
                                htcKey = AIR_OFF;
                                mAir.setAirSwitch(0);
                                saveAirData();
                            }
                        } else {
                            if (htcKey.equals(AIR_OFF)) {
                                Air air = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
                                if (Utility.isEmpty(air)) {
                                    htcKey = AIR_ON;
                                    mAir.setCurrMode(0);
                                    mAir.setAirSwitch(1);
                                    mAir.getAirMode()[0].setTemperature(26);
                                } else {
                                    getStandardKey(temp);
                                    mAir.setAirSwitch(1);
                                }
                            } else {
                                htcKey = AIR_OFF;
                                mAir.setAirSwitch(0);
                                saveAirData();
                            }
                        }
                        airOpenStatus();
                        mSendCommand.sendAirNormalCommand(htcKey, mRemoteControl);
                    } else {
                        // Maps the current power index to the next switch value: 1 gives 1 % 2 + 1
                        // = 2, and 2 or 0 gives 1. State is saved when the new value is 2.
                        int airSwitch = status.getPower().getIndex() % 2 + 1;
                        mAir.setAirSwitch(airSwitch);
                        mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                        airOpenStatus();
                        Logger.e(TAG, "airswitch" + airSwitch);
                        if (airSwitch == 2) {
                            saveAirData();
                        }
                    }
                    break;
                case R.id.rough_winds_btn:
                    changekeyNum = 3;
                    mAir.getCurrAirMode().setAutoWindDirectionNum(status.getWindLeft().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                case R.id.temperature_add_btn:
                    changekeyNum = 5;
                    temp = mAir.getCurrAirMode().getTemperature();
                    // Temperature stays within 16 to 30; at a limit the unchanged value is sent
                    // again.
                    if (temp < 30) {
                        temp += 1;
                        mAir.getCurrAirMode().setTemperature(temp);
                    }
                    sendTempValue(temp);
                    break;
                case R.id.temperature_reduce_btn:
                    changekeyNum = 6;
                    temp = mAir.getCurrAirMode().getTemperature();
                    if (temp > 16) {
                        temp -= 1;
                        mAir.getCurrAirMode().setTemperature(temp);
                    }
                    sendTempValue(temp);
                    break;
                default:
                    break;
            }
            // Re-derives the status from the updated mAir so the panel shows what was just sent.
            status = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            changgeUI(status);
            if (Utility.isEmpty(key)) {
                onClickEvent(key);
            }
        }
    };

    @Override
    public void initOSMViews() {
        osmViews.clear();
        powerBtn.setTag("new_square");
        osmViews.add(powerBtn);
        osmViews.add(powerBtn);
    }

    @Override
    public void startOSMAnim(OSMResult result, final OSMClickCallBack back) {
        initOSMViews();
        mRemoteControl = result.getControl();
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        mSendCommand = new SendCommand(mControlUtil);
        if (mRemoteControl.getVersion() == 3) {
            HashMap<String, RemoteControlData> map = (HashMap<String, RemoteControlData>) mControlUtil.getControlData().getData();
            airEvent = new AirV3Command(map);
        }
        setEnable(false);
        int index = result.getIndexStep();
        if (index == 0) {
            mAir = new Air(mActivity, mRemoteControl);
            htcKey = AIR_OFF;
            initStatus();
        }
        final View view = osmViews.get(index);
        for (int i = 0; i <= index; i++) {
            osmViews.get(i).setEnabled(true);
        }
        view.setTag(R.id.tag_callback, back);
        startMatchedAnim(view);
    }

    @Override
    public void onReceiveMsg(MsgType type, final YkMessage ykMessage) {
        super.onReceiveMsg(type, ykMessage);
        if (ykMessage != null && ykMessage.getData() != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ykMessage.getData() instanceof CtrlSynStatus) {
                        CtrlSynStatus ctrlSynStatus = (CtrlSynStatus) ykMessage.getData();
                        if (ctrlSynStatus.getRc_id().equals(mRemoteControl.getServerId()) &&
                                ctrlSynStatus.getStatus() != null && ctrlSynStatus.getStatus().length > 0) {
                            CtrlSynStatusStatus[] status = ctrlSynStatus.getStatus();
                            String cmd = "";
                            boolean isOpen = false;
                            for (CtrlSynStatusStatus k : status) {
                                if ("power".equals(k.getKey())) {
                                    isOpen = "1".equals(k.getStatus());
                                    mRemoteControl.setIs_switch("1".equals(k.getStatus()) ? "1" : "0");
                                    mRemoteControl.setOpen(isOpen);
                                } else if ("ac_status".equals(k.getKey())) {
                                    if (!TextUtils.isEmpty(k.getStatus())) {
                                        cmd = k.getStatus();
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(cmd)) {
                                if (cmd.equals(curCmd)) {
                                    return;
                                }
                                // Splitting on "_" gives onAirClick the key's parts; an empty
                                // third part makes the panel show "--" for the temperature.
                                onAirClick(cmd.split("_"));
                                if (mAir != null) {
                                    mAir = ((AirV3Command) airEvent).parseValue(cmd, mAir, isOpen);
                                    AirEvent event = getAirEvent();
                                    if (event != null) {
                                        event.setCurrStatus(mAir);
                                        AirStatus status1 = event.getCurrStatus();
                                        changgeUI(status1);
                                        airOpenStatus();
                                    }
                                }
                            }
                        }
                    } else if (ykMessage.getData() instanceof HardInfo) {

                    } else if (ykMessage.getData() instanceof AirPower) {
                        // Shows the wattage only when the message's mac equals this remote's
                        // device address, and hides the other readout line.
                        AirPower power = (AirPower) ykMessage.getData();
                        if (!TextUtils.isEmpty(mRemoteControl.getDeviceAddr()) && mRemoteControl.getDeviceAddr().equals(power.getMac())) {
                            rlPwStatus.setVisibility(View.VISIBLE);
                            tvWatt.setText(getString(R.string.cur_watt) + power.getPower() + getString(R.string.watt));
                            tvCurPower.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void saveStatus(RemoteControl remoteControl) {
        ctrlDataUtils.saveAirConditionData(getActivity(), remoteControl.getRcId(), mAir);
    }

    /**
     * Cached event. Version 3 builds it once in getAirEvent, startOSMAnim rebuilds it, and version
     * 2 reassigns it on each getAirEvent call.
     */
    private AirEvent airEvent = null;

    @Override
    public void onAirClick(String... value) {
        if (TextUtils.isEmpty(value[2])) {
            isEmptyTemp = true;
        } else {
            isEmptyTemp = false;
        }
    }

    /**
     * Looks up a drawable named "yk_air_" plus the status name, so "r" resolves yk_air_r; the id
     * is used directly as an image resource.
     */
    public int getKeyName(String name) {
        return ResourceManager.getIdByName(mActivity, ResourceManager.drawable, "yk_air_" + name);
    }

    /**
     * Version 2 and 3 click path. Each button asks the event for the next value of its category,
     * and temperature down asks for the previous one. curCmd records the sent key so onReceiveMsg
     * can skip its echo. A vibration confirms the press. The panel is redrawn from the event
     * whether or not a key was found.
     */
    private void onClickAdvVersion(View view) {
        AirEvent event = getAirEvent();
        if (Utility.isEmpty(event)) {
            Logger.i(TAG, "error:没有数据");
            return;
        }
        if (mRemoteControl.getVersion() > 2) {
            ((AirV3Command) event).setOnAirClickListener(this);
        }
        RemoteControlData data = null;
        switch (view.getId()) {
            case R.id.mode_btn:
                data = event.getNextValueByCatogery(AirConCatogery.Mode);
                break;
            case R.id.air_quantity_btn:
                data = event.getNextValueByCatogery(AirConCatogery.Speed);
                break;
            case R.id.wind_direction_btn:
                data = event.getNextValueByCatogery(AirConCatogery.WindUp);
                break;
            case R.id.power_btn:
                data = event.getNextValueByCatogery(AirConCatogery.Power);
                break;
            case R.id.rough_winds_btn:
                data = event.getNextValueByCatogery(AirConCatogery.WindLeft);
                break;
            case R.id.temperature_add_btn:
                if (mRemoteControl.getVersion() == 2) {
                    data = event.getNextValueByCatogery(AirConCatogery.Temp);
                } else {
                    data = event.getNextValueByCatogery(AirConCatogery.Temp);
                }
                break;
            case R.id.temperature_reduce_btn:
                if (mRemoteControl.getVersion() == 2) {
                    data = event.getForwardValueByCatogery(AirConCatogery.Temp);
                } else {
                    data = event.getForwardValueByCatogery(AirConCatogery.Temp);
                }
                break;
            default:
                break;
        }
        if (!Utility.isEmpty(data)) {
            curCmd = data.getRcdKey();
            UiUtility.playVibrate(mControlUtil.getContext());
            // Yk devices with a mac or device address are driven through Calvirio with the server
            // id. All other devices get the key sent locally, using the remote's zip algorithm.
            if (devices instanceof DriverYK && (!TextUtils.isEmpty(((DriverYK) devices).getMac())
                    || !TextUtils.isEmpty(mRemoteControl.getDeviceAddr()))) {
                // Hands the device address to the driver; a shared remote also gets its mac and
                // did from the remote record before the command goes out.
                devices.setCustObj(mRemoteControl.getDeviceAddr());
                if (1 == mRemoteControl.getIs_share()) {
                    // 共享应答的实例进 初始化
                    ((DriverYK) devices).setMacAndDid(mRemoteControl.getDeviceAddr(), mRemoteControl.getDid());
                }
                Calvirio.instance().sendCmd(((DriverYK) devices).getDid(), mRemoteControl.getServerId(),
                        data.getRcdKey(), 7);
                onRefreshUI(event);
                return;
            }
            // Locally sent keys use the remote control's zip value as the default algorithm type.
            data.setDefaultAlgorithmType(mControlUtil.getControl().getZip());
            devices.sendCMD(data);
        }
        onRefreshUI(event);
    }

    /**
     * Copies each index of the event's current status into mAir, so the state saved in onPause
     * matches what the panel shows, then redraws the icons and the power look.
     */
    private void onRefreshUI(AirEvent event) {
        mAir.setVersion(mRemoteControl.getVersion());
        AirStatus status = event.getCurrStatus();
        mAir.setAirSwitch(status.getPower().getIndex());
        mAir.setCurrMode(status.getMode().getIndex());
        mAir.setSpeed(status.getSpeed().getIndex());
        mAir.setWindu(status.getWindUp().getIndex());
        mAir.setWindl(status.getWindLeft().getIndex());
        mAir.setTemp(status.getTemp().getIndex());
        changgeUI(status);
        airOpenStatus();
    }

    /**
     * Standard codes send a key made of "a" plus the mode letter, plus the temperature unless the
     * mode letter is "a", "d" or "w". For example, mode "r" at 25 gives "ar25", and mode "d" gives
     * "ad". The letter comes from the sender's mode map for the current mode index.
     */
    private void sendTempValue(int temp) {
        if (isStandard) {
            int mmode = mAir.getCurrMode();
            String mode_save = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(mmode);
            if (mode_save.equals("a") || mode_save.equals("d") || mode_save.equals("w")) {
                htcKey = "a" + mode_save;
            } else {
                htcKey = "a" + mode_save + temp;
            }
            mSendCommand.sendAirNormalCommand(htcKey, mRemoteControl);
        } else {
            mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
        }
    }

    /**
     * Version 2 casts the remote's keys to RcCommand on each call. Version 3 builds an
     * AirV3Command from the control data once and reuses it. Any other version returns whatever
     * airEvent already holds, null until something sets it.
     */
    private AirEvent getAirEvent() {
        switch (mRemoteControl.getVersion()) {
            case 2:
                airEvent = (RcCommand) mRemoteControl.getKeys();
                break;
            case 3:
                HashMap<String, RemoteControlData> map = (HashMap<String, RemoteControlData>) mControlUtil.getControlData().getData();
                if (airEvent == null) {
                    airEvent = new AirV3Command(map);
                }
                break;
            default:
                break;
        }
        return airEvent;
    }

    @Override
    public void setEnable(boolean enabled) {
        modeBtn.setEnabled(enabled);
        airQuantityBtn.setEnabled(enabled);
        windDirectionBtn.setEnabled(enabled);
        roughWindsBtn.setEnabled(enabled);
        powerBtn.setEnabled(enabled);
        temperatureAddBtn.setEnabled(enabled);
        temperatureReduceBtn.setEnabled(enabled);
    }

    /**
     * Posts the redraw to the UI thread while the activity lives. For AirV3Command events, the
     * mode letters r, d, w, h and a select that mode's capabilities, which enable or grey out
     * speed, direction, swing and temperature. Other letters leave the buttons alone. A
     * temperature of "无" is shown as 26, and every icon is resolved through getKeyName.
     */
    public void changgeUI(final AirStatus status) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String mode = status.getMode().getName();
                    Logger.e(TAG, "mode:" + mode);
                    if (!TextUtils.isEmpty(mode) && getAirEvent() != null && getAirEvent() instanceof AirV3Command) {
                        AirV3KeyMode airV3KeyMode = null;
                        switch (mode) {
                            case "r":
                                airV3KeyMode = ((AirV3Command) getAirEvent()).getrMode();
                                break;
                            case "d":
                                airV3KeyMode = ((AirV3Command) getAirEvent()).getdMode();
                                break;
                            case "w":
                                airV3KeyMode = ((AirV3Command) getAirEvent()).getwMode();
                                break;
                            case "h":
                                airV3KeyMode = ((AirV3Command) getAirEvent()).gethMode();
                                break;
                            case "a":
                                airV3KeyMode = ((AirV3Command) getAirEvent()).getaMode();
                                break;
                            default:
                                break;
                        }
                        if (airV3KeyMode != null) {
                            // 风速
                            if (airV3KeyMode.isSpeed()) {
                                setBtnStatus(airQuantityBtn, true);
                            } else {
                                setBtnStatus(airQuantityBtn, false);
                            }
                            // 风向
                            if (airV3KeyMode.isU()) {
                                setBtnStatus(windDirectionBtn, true);
                            } else {
                                setBtnStatus(windDirectionBtn, false);
                            }
                            // 左右
                            if (airV3KeyMode.isL()) {
                                setBtnStatus(roughWindsBtn, true);
                            } else {
                                setBtnStatus(roughWindsBtn, false);
                            }
                            // 温度
                            if (airV3KeyMode.isTemp()) {
                                setBtnStatus(temperatureAddBtn, true);
                                setBtnStatus(temperatureReduceBtn, true);
                                setBtnStatus(tTv, true);
                            } else {
                                setBtnStatus(temperatureAddBtn, false);
                                setBtnStatus(temperatureReduceBtn, false);
                                setBtnStatus(tTv, false);
                            }
                        }
                    }
                    modeTv.setImageResource(getKeyName(status.getMode().getName()));
                    if (!isEmptyTemp) {
                        String temp = status.getTemp().getName();
                        if ("无".equals(temp)) {
                            temp = "26";
                        }
                        temperatureTv.setText(temp);
                    } else {
                        temperatureTv.setText("--");
                    }
                    airQuantityTv.setImageResource(getKeyName(status.getSpeed().getName()));
                    windDirectionTv.setImageResource(getKeyName(status.getWindUp().getName()));
                    windLeftBtn.setImageResource(getKeyName(status.getWindLeft().getName()));
                    keyAir.setText(status.getKeyValue());
                    Logger.i(TAG, "up:" + status.getWindUp().getName());
                    Logger.i(TAG, "left:" + status.getWindLeft().getName());
                }
            });
        }
    }

    /**
     * A disabled button gets the trans_33 colour and, on API 21+, a matching background tint;
     * enabling clears the tint so the normal background returns.
     */
    void setBtnStatus(TextView btn, boolean enable) {
        btn.setEnabled(enable);
        Resources resources = getResources();
        btn.setTextColor(enable ? resources.getColor(R.color.yk_ctrl_btn_color) : resources.getColor(R.color.trans_33));
        if (Build.VERSION.SDK_INT >= 21) {
            btn.setBackgroundTintList(enable ? null : getResources().getColorStateList(R.color.trans_33));
        }
    }

    /**
     * Set by onAirClick from the third part of a key; when true, changgeUI shows "--" instead of a
     * temperature.
     */
    private boolean isEmptyTemp = false;
    String key = "";
    int changekeyNum = 0;
    /**
     * Standard-code key sent by sendAirNormalCommand: AIR_ON, AIR_OFF, or a mode string built by
     * getStandardKey or sendTempValue.
     */
    String htcKey = AIR_OFF;
    public static final String AIR_ON = "on";
    public static final String AIR_OFF = "off";
    /**
     * Handler what codes numbered 1 to 6 in a chain, so each case in the handler's switch is
     * distinct.
     */
    public static final int AIR_CONDITION_TYPE_OPEN = 1;
    public static final int AIR_CONDITION_TYPE_CLOSE = AIR_CONDITION_TYPE_OPEN + 1;
    public static final int AIR_CONDITION_TYPE_DELETE = AIR_CONDITION_TYPE_CLOSE + 1;
    public static final int AIR_CONDITION_SHOW_DIALOG = AIR_CONDITION_TYPE_DELETE + 1;
    public static final int AIR_CONDITION_DISMISS_DIALOG = AIR_CONDITION_SHOW_DIALOG + 1;
    public static final int AIR_CONDITION_CLOSE_COUNTDOWN = AIR_CONDITION_DISMISS_DIALOG + 1;
    /**
     * Chooses addTimer (true) or editTimer (false) for the close timer. It is set in the picker
     * callback before the worker thread that reads it starts.
     */
    boolean isFisrtClose = false;

    /**
     * Same key rule as sendTempValue, but it only sets htcKey; the caller sends it.
     */
    private void getStandardKey(int temp) {
        int mmode = mAir.getCurrMode();
        String mode_save = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap().get(mmode);
        if (mode_save.equals("a") || mode_save.equals("d") || mode_save.equals("w")) {
            htcKey = "a" + mode_save;
        } else {
            htcKey = "a" + mode_save + temp;
        }
    }

    private TextView keyAir;

    @Override
    public void onStudyKey(String key) {
    }

    /**
     * Still called from onActivityCreated after binderEvent, but it sets nothing up.
     */
    private void initBtnTypeface() {
    }

}
