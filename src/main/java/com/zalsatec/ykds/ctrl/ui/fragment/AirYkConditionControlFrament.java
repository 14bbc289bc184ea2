/*
 * Drives the air-conditioner panel. It turns button presses into key commands, keeps an Air state
 * object in step with the screen and saves that state per remote-control id. Version 1 remotes
 * change Air directly and send either a standard key string (built from a mode letter and a
 * temperature) or a custom command through SendCommandOfAirCondition. Version 2 and 3 remotes step
 * an AirEvent through its categories and send the key it returns through the driver or Calvirio. A
 * device-side open timer and close timer are read and changed on worker threads through
 * YkanCtrlImpl; results come back on the UI thread, where startCountDown posts to the Handler that
 * restarts one CountDownTimer per timer kind. Status messages pushed from the device arrive in
 * onReceiveMsg and are parsed back into Air.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.norvelor.live.R;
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
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnAirClickListener so a version 3 AirV3Command can report parsed key fields back
 * through onAirClick. Implements OnTimeSelectChangeListener so the close-timer picker can refresh
 * its preview text while the hour wheel scrolls. It uses inherited fields (mRemoteControl,
 * mControlUtil, mSendCommand, devices, mActivity, mLinearLayout), which must be ready by the time
 * onActivityCreated runs, because initAirConditionData and initView read them at once.
 */
public class AirYkConditionControlFrament extends ControlFragment implements OnAirClickListener, OnTimeSelectChangeListener {
    public static final String TAG = AirYkConditionControlFrament.class.getSimpleName();
    /**
     * OPEN and CLOSE double as Handler message codes. Each such message carries a delay in
     * milliseconds in msg.obj and restarts the matching countdown.
     */
    public static final int AIR_CONDITION_TYPE_OPEN = 1;
    public static final int AIR_CONDITION_TYPE_CLOSE = 2;
    public static final int AIR_CONDITION_TYPE_DELETE = 3;
    /**
     * Power keys used as htcKey in standard-code mode; initAirConditionData and the power button
     * switch between them according to Air's switch value.
     */
    public static final String AIR_ON = "on";
    public static final String AIR_OFF = "off";
    public static final int SCHEDULER_ACTION_CREATE = 0;
    public static final int SCHEDULER_ACTION_EDIT = 1;
    /**
     * Created in onAttach under the store name "air_condition"; it loads and saves the Air state
     * keyed by the remote's rc id.
     */
    private CtrlDataUtils ctrlDataUtils;
    private ProgressDialogUtils dialogUtil;

    /**
     * Current panel state. It is loaded in initAirConditionData, changed by clicks, onRefreshUI
     * and device status messages, and written back in onPause, saveStatus and when the power is
     * switched off.
     */
    private Air mAir;
    private SendCommandOfAirCondition mSendCommandOfAirCondition;

    private Button modeBtn;// 模式按钮
    private Button airQuantityBtn;// 风量按钮
    private Button windDirectionBtn;// 风向按钮
    private Button roughWindsBtn;// 大风按钮
    private ViewGroup powerBtn; // 电源按钮
    private TextView temperatureAddBtn, temperatureReduceBtn;
    private ImageView modeTv, airQuantityTv, windDirectionTv, windLeftBtn;
    private TextView temperatureTv, tWatt, tCurPower, tvAirName, tvStatus;
    /**
     * Set from DeviceDriverManager.isStandCode for the remote's connection type. When true,
     * version 1 clicks send an htcKey string through mSendCommand instead of a custom command.
     */
    private boolean isStandard = false;
    private TextView keyAir, tvOpen, tvClose;
    private TextView tTv;
    private RelativeLayout rlTimerOpen, rlTimerClose;// 打开wifi设备端定时器，关闭wifi设备定时器
    private ToggleButton tbOpen, tbClose;// 开启、关闭wifi设备定时器开关
    /**
     * The open timer is kept with type "1" and the close timer with type "2". Each stays null
     * until it is fetched in initScheduler, returned from SchedulerActivity or created by the
     * picker. Its sid is the server id that every later editTimer call targets.
     */
    private YkScheduler ykOpenScheduler, ykCloseScheduler;
    private TimePickerView duringPiker;
    /**
     * Key of the last command sent on the version 2/3 path; onReceiveMsg compares it with the
     * pushed ac_status so the device's echo of that command is skipped.
     */
    private String curCmd = "";
    /**
     * Close delay in minutes picked in the time picker, computed as hours × 60 + wheel minutes.
     */
    private int during = 0;

    String key = "";
    /**
     * Custom-command code passed to sendNormalCommandFromAirCondition: 0 power, 1 mode, 2 air
     * quantity, 3 rough winds, 4 wind direction, 5 temperature up, 6 temperature down.
     */
    int changekeyNum = 0;
    /**
     * Standard-code key last built. It is either AIR_ON/AIR_OFF or "a" plus the mode letter, with
     * the temperature appended for modes other than "a", "d" and "w".
     */
    String htcKey = AIR_OFF;

    /**
     * Handler codes that show or dismiss the progress dialog; the numbers follow on from the timer
     * codes so each what value stays distinct.
     */
    public static final int AIR_CONDITION_SHOW_DIALOG = 4;
    public static final int AIR_CONDITION_DISMISS_DIALOG = 5;
    public static final int AIR_CONDITION_CLOSE_COUNTDOWN = 6;

    private ScrollView mScrollView;

    public AirYkConditionControlFrament() {
    }

    public AirYkConditionControlFrament(RemoteControl control) {
        super(control);
    }

    /**
     * 获取到管理的Activity引用
     * @param activity Activity
     */
    @Override
    public void onAttach(Activity activity) {
        // Runs before onActivityCreated, so ctrlDataUtils already exists when initAirConditionData
        // reads saved state. The application context is used so the store does not hold the
        // Activity.
        super.onAttach(activity);
        Logger.e(TAG , "onAttach");
        ctrlDataUtils = new CtrlDataUtils(activity.getApplicationContext(),
                "air_condition");
    }

    /**
     * 通知创建视图
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters. Air must be loaded before anything reads it. initView finds the views
        // and starts the timer fetch. initClass builds mSendCommandOfAirCondition, which
        // initStatus in onResume and every click need. binderEvent can attach mOnClickListener
        // only after initView has found the buttons.
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The layout is inflated straight into the inherited mLinearLayout, and the returned view
        // is used to look up every child below.
        View view = inflater.inflate(R.layout.yk_ctrl_air_yk_condition_bluetooth_control_view, mLinearLayout);
        mScrollView = view.findViewById(R.id.scrollview);
        mScrollView.smoothScrollTo(0, 20);
        dialogUtil = new ProgressDialogUtils(getActivity());
        ykanCtrl = new YkanCtrlImpl(getActivity());
        initAirConditionData();
        initView(view);

        initClass();
        binderEvent();
        initBtnTypeface();
    }

    YkanCtrlImpl ykanCtrl;

    CountDownTimer openDownTimer;

    /**
     * Builds the close-timer picker. Only its hour wheel comes from the picker library; minutes
     * come from the extra min2 wheel in the custom layout, held in curMin. setYkScheduler calls
     * this again before each show, so the picker starts from the seeded hour each time, and
     * initScheduler calls it once after fetching timers.
     */
    private void initCustomTimePicker() {

        // Calendar 的月份从 0 开始
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2057, 2, 28, 0, 10);
        Calendar selectDate = Calendar.getInstance();
        // Hour 0, minute 10 seeds the picker at zero hours. lastDate takes this value, so the
        // preview line is correct before the wheel is touched.
        selectDate.set(2027, 2, 28, 0, 10);
        lastDate = selectDate.getTime();
        //时间选择器 ，自定义布局
        duringPiker = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            // Runs when confirm calls returnData. Only the hour of the picked date is used; curMin
            // supplies the minutes.
            @Override
            public void onTimeSelect(Date date, View v) {
                // 时间
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = curMin;
                // Example: hour wheel 2 and minute wheel 15 give during = 2 × 60 + 15 = 135
                // minutes.
                during = hour * 60 + minute;
                Logger.e(during + " m");
                // With no close timer yet, a new type "2" scheduler is built with during "0" and a
                // blank repeat day, and isFisrtClose marks it for addTimer. Otherwise only its run
                // time changes and editTimer is used with the existing sid.
                if (ykCloseScheduler == null) {
                    isFisrtClose = true;
                    ykCloseScheduler = new YkScheduler();
                    ykCloseScheduler.setDevice_id(mRemoteControl.getDevice_id());
                    ykCloseScheduler.setDuring("0");
                    ykCloseScheduler.setRc_id(mRemoteControl.getRcId());
                    ykCloseScheduler.setType("2");
                    ykCloseScheduler.setRepeat_day(" ");
                    // The run time comes from Utility.getCurTime with the delay in minutes.
                    // startCountDown later reads the stored string as epoch seconds.
                    ykCloseScheduler.setTime(Utility.getCurTime(during));
                } else {
                    isFisrtClose = false;
                    ykCloseScheduler.setTime(Utility.getCurTime(during));
                }
                Logger.e(ykCloseScheduler.toString());
                dialogUtil.setMessage(R.string.creating_scheduler);
                dialogUtil.showDlg();
                // The add or edit request runs on a worker thread with the progress dialog already
                // showing. isFisrtClose is read there, so it must be set before start().
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        AirResult result = null;
                        if (isFisrtClose) {
                            result = ykanCtrl.addTimer(ykCloseScheduler.getDevice_id(),
                                    ykCloseScheduler.getType(), ykCloseScheduler.getTime(),
                                    ykCloseScheduler.getDuring(),
                                    ykCloseScheduler.getRepeat_day());
                        } else {
                            result = ykanCtrl.editTimer(ykCloseScheduler.getSid(), "1",
                                    ykCloseScheduler.getTime(), ykCloseScheduler.getDuring(),
                                    ykCloseScheduler.getRepeat_day());
                        }
                        // After the network call the Activity may be gone. UI work is done only
                        // while it is alive, and the result is copied into a final local for the
                        // UI-thread runnable.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismiss();
                            final AirResult fresult = result;
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // ret_code 1 means success. The returned data is stored as the
                                    // sid so that later toggles edit this timer, and
                                    // startCountDown schedules the local countdown shown in
                                    // tvClose.
                                    if (fresult != null && fresult.getRet_code() == 1) {
                                        ykCloseScheduler.setState("1");
                                        tbClose.setChecked(true);
                                        toast(R.string.set_timer_suc);
                                        ykCloseScheduler.setSid(fresult.getData());
                                        startCountDown();
                                    } else {
                                        if (fresult != null && !TextUtils.isEmpty(fresult.getRet_msg())) {
                                            toast(fresult.getRet_msg());
                                        }
                                        // A failed first add drops the scheduler, so the next pick
                                        // calls addTimer again instead of editing a timer that has
                                        // no sid.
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
        }).setDate(selectDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time_dlg, new CustomListener() {

            @Override
            public void customLayout(View v) {
                // tvTimeTip is captured so setSchedulerTvTime and onTimeSelectChanged can update
                // the preview. Confirm calls returnData, which fires onTimeSelect, and then closes
                // the dialog.
                final TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                tvTimeTip = (TextView) v.findViewById(R.id.tv_time_tip);
                setSchedulerTvTime(selectDate.getTime());
                tvConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        duringPiker.returnData();
                        duringPiker.dismiss();
                    }
                });
                View tvCancel = v.findViewById(R.id.tv_cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        duringPiker.dismiss();
                    }
                });
                // This wheel is separate from the picker's own minute wheel, which setType hides.
                // Its selection is read only through the listener below.
                WheelView min2 = v.findViewById(R.id.min2);
                min2.setCyclic(false);
                min2.setLineSpacingMultiplier(1.2f);
                min2.setLabel(getString(R.string.min));
                min2.isCenterLabel(false);
                min2.setTextSize(18);
                // Offsets in minutes. Item 3 is 10, so setCurrentItem(3) matches curMin's starting
                // value of 10.
                final List mOptionsItems = new ArrayList();
                mOptionsItems.add(0);
                mOptionsItems.add(1);
                mOptionsItems.add(5);
                mOptionsItems.add(10);
                mOptionsItems.add(15);
                mOptionsItems.add(20);
                mOptionsItems.add(25);
                mOptionsItems.add(30);
                mOptionsItems.add(35);
                mOptionsItems.add(45);
                mOptionsItems.add(50);
                mOptionsItems.add(55);
                min2.setAdapter(new ArrayWheelAdapter(mOptionsItems));
                min2.setCurrentItem(3);
                min2.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The stored Integer is unboxed into curMin, and the preview is rebuilt
                        // with the last hour seen in lastDate.
                        curMin = (int) mOptionsItems.get(index);
                        setSchedulerTvTime(lastDate);
                    }
                });
            }
        }).setContentTextSize(18)
                .setType(new boolean[] {false, false, false, true, false, false})
                .setLabel(getActivity().getString(R.string.years),getActivity().getString(R.string.month),getActivity().getString(R.string.day),getActivity().getString(R.string.hours),getActivity().getString(R.string.min),getActivity().getString(R.string.second))
                .setLineSpacingMultiplier(1.2f).setOutSideCancelable(true)
                .isCenterLabel(false)
                .setDividerColor(0xFFEEEEEE).setTimeSelectChangeListener(this).build();

    }

    /**
     * Last date reported by the hour wheel. The minute wheel's listener reuses it, because that
     * listener does not receive a date.
     */
    Date lastDate;

    /**
     * Minutes chosen on the min2 wheel; starts at 10, matching the wheel's initial item.
     */
    int curMin = 10;

    /**
     * Stores the scrolled date for the minute wheel and refreshes the preview once the custom
     * layout has supplied tvTimeTip.
     */
    @Override
    public void onTimeSelectChanged(Date date) {
        lastDate = date;
        if (tvTimeTip != null && date != null) {
            setSchedulerTvTime(date);
        }
    }

    /**
     * Shows when the air conditioner will be closed: the picked hours and minutes are added to the
     * current clock time, and the result is labelled today or tomorrow.
     */
    private void setSchedulerTvTime(Date date) {
        if (date == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = curMin;
        Calendar curCal = Utility.getCurrentCalendarTime();
        int curHour = curCal.get(Calendar.HOUR_OF_DAY);
        // The local curMin shadows the field from here on. The field (the wheel minutes) was
        // already read into minute above; this local is the current clock minute.
        int curMin = curCal.get(Calendar.MINUTE);
        hour += curHour;
        minute += curMin;
        // Example: picked 1 h 10 min at 23:55 gives minute 10 + 55 = 65, so minute becomes 5 and
        // hour 1 + 23 + 1 = 25. The day check below then turns hour 25 into 1 and marks tomorrow.
        if (minute >= 60) {
            minute -= 60;
            hour += 1;
        }
        int isTommor = 0;
        if (hour >= 24) {
            hour -= 24;
            isTommor = 1;
        }
        String hourTxt = hour + ":" + minute;
        tvTimeTip.setText(String.format(getActivity().getString(R.string.air_will_be_close_at), getActivity().getString((isTommor != 0 ? R.string.tommorw : R.string.today)), hourTxt));
    }

    private TextView tvTimeTip;

    /**
     * Rebuilds the picker before every show, so each opening starts from the seeded hour and a
     * fresh preview.
     */
    private void setYkScheduler() {
        initCustomTimePicker();
        duringPiker.show();
    }

    /**
     * Runs when the shown remote changes. It reloads Air for the new rc id and recomputes
     * isStandard and the command sender, as initClass does. It then calls getNextValueByCatogery
     * for Power on the event, drops the returned key and refreshes the screen from the event's
     * status.
     */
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
     * Fetches both device timers only for "ykwifi" remotes that have a device id. The request runs
     * on a worker thread, and every outcome then builds the picker on the UI thread.
     */
    private void initScheduler() {
        if ("ykwifi".equals(mRemoteControl.getConnType())
                && !TextUtils.isEmpty(mRemoteControl.getDevice_id())) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    TimeMission get = ykanCtrl.getTimer(mRemoteControl.getDevice_id());
                    if (get != null && get.getRet_code() == 1) {
                        TimeMissionData[] datas = get.getData();
                        if (datas != null && datas.length > 0) {
                            for (TimeMissionData timeMissionData : datas) {
                                // Type "1" entries fill the open scheduler and every other type
                                // fills the close scheduler. If several entries share a kind, the
                                // last one in the array wins.
                                if ("1".equals(timeMissionData.getType())) {
                                    ykOpenScheduler = new YkScheduler();
                                    ykOpenScheduler.setSid(timeMissionData.getId());
                                    ykOpenScheduler.setState(timeMissionData.getState());
                                    ykOpenScheduler.setType(timeMissionData.getType());
                                    ykOpenScheduler.setTime(timeMissionData.getRuntime());
                                    ykOpenScheduler.setDuring(timeMissionData.getLifetime());
                                    ykOpenScheduler.setRepeat_day(timeMissionData.getRepeat_day());
                                } else {
                                    ykCloseScheduler = new YkScheduler();
                                    ykCloseScheduler.setSid(timeMissionData.getId());
                                    ykCloseScheduler.setState(timeMissionData.getState());
                                    ykCloseScheduler.setType(timeMissionData.getType());
                                    ykCloseScheduler.setTime(timeMissionData.getRuntime());
                                    ykCloseScheduler.setDuring(timeMissionData.getLifetime());
                                    ykCloseScheduler.setRepeat_day(timeMissionData.getRepeat_day());
                                }
                            }
                            // Countdowns start only when timer data was returned; the empty and
                            // failed branches below only build the picker.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    initCustomTimePicker();
                                    startCountDown();
                                }
                            });

                        } else {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    initCustomTimePicker();
                                }
                            });
                        }
                    } else {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                initCustomTimePicker();
                            }
                        });

                    }

                }
            }).start();
        }
    }

    /**
     * Formats the open timer's description and asks the Handler to restart the open and close
     * countdowns when their run times are still ahead. The open part needs a type "1" scheduler
     * and a live Activity; the close part needs a type "2" scheduler.
     */
    private void startCountDown() {
        if (ykOpenScheduler != null && !TextUtils.isEmpty(ykOpenScheduler.getTime())
                && "1".equals(ykOpenScheduler.getType())
                && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The stored time is in epoch seconds, so it is multiplied by 1000 to get the
                    // hour and minute for the label.
                    long runTime = Long.valueOf(ykOpenScheduler.getTime());
                    Date date = new Date();
                    date.setTime(1000 * runTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int h = calendar.get(Calendar.HOUR_OF_DAY);
                    int m = calendar.get(Calendar.MINUTE);
                    String duringString = "";
                    String during = ykOpenScheduler.getDuring();
                    // Only 0, 30, 60, 120 and 180 minutes have labels; any other lifetime leaves
                    // duringString empty.
                    switch (during) {// 开启后多少分钟关闭，0 表示不关闭
                        case "0":
                            duringString = getString(R.string.do_not_close);
                            break;
                        case "30":
                            duringString = getString(R.string.min_30);
                            break;
                        case "60":
                            duringString = getString(R.string.min_60);
                            break;
                        case "120":
                            duringString = getString(R.string.min_120);
                            break;
                        case "180":
                            duringString = getString(R.string.min_180);
                            break;
                        default:
                            break;
                    }
                    String repeatation = ykOpenScheduler.getRepeat_day();
                    String weekString = getString(R.string.re_once);
                    // The repeat-day string is matched exactly. Weekdays 1–5, weekend 6–7 and all
                    // seven days get their own labels; any other value, including empty, counts as
                    // a one-time timer.
                    switch (repeatation) {
                        case "1,2,3,4,5":
                            weekString = getString(R.string.re_work_day);
                            break;
                        case "6,7":
                            weekString = getString(R.string.re_weekend);
                            break;
                        case "1,2,3,4,5,6,7":
                            weekString = getString(R.string.re_everyday);
                            break;
                        default:

                            break;
                    }
                    tvOpen.setText(String.format(getString(R.string.air_open_text), h + ":" + TaskSchedulerUtils.unitFormat(m), duringString, weekString));
                    tbOpen.setChecked("1".equals(ykOpenScheduler.getState()));
                    // Utility.getCurTime() is compared with runTime directly, so both are treated
                    // as seconds.
                    final long curTime = Utility.getCurTime();
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (runTime > curTime) {
                                Message msg = handler.obtainMessage();
                                msg.what = AIR_CONDITION_TYPE_OPEN;
                                // Example: a run time 600 s ahead gives 1000 × 600 + 100 = 600100
                                // ms. The Handler then starts the open countdown with that length.
                                msg.obj = 1000 * (runTime - curTime) + 100;
                                handler.sendMessage(msg);
                            }

                        }
                    });
                }
            });
        }

        if (ykCloseScheduler != null && !TextUtils.isEmpty(ykCloseScheduler.getTime())
                && "2".equals(ykCloseScheduler.getType())) {
            // The close timer is checked separately, so an open timer of either state does not
            // block it.
            final long runTime = Long.valueOf(ykCloseScheduler.getTime());
            final long curTime = Utility.getCurTime();
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (runTime > curTime) {
                        Message msg = handler.obtainMessage();
                        msg.what = AIR_CONDITION_TYPE_CLOSE;
                        long cd = 1000 * (runTime - curTime) + 100;
                        msg.obj = cd;
                        handler.sendMessage(msg);
                        // The toggle mirrors the server state. The remaining time is shown only
                        // when the timer is enabled; otherwise the plain close label is shown.
                        tbClose.setChecked("1".equals(ykCloseScheduler.getState()));
                        if ("1".equals(ykCloseScheduler.getState())) {
                            // The 59000 ms added here matches the offset onTick adds, so the first
                            // text and the per-minute updates agree.
                            tvClose.setText(TaskSchedulerUtils.getCdTime(getActivity(), cd + 59000));
                        } else {
                            tvClose.setText(R.string.air_close);
                        }
                    } else {
                        // A run time already passed leaves just the plain label; tbClose's
                        // listener then asks for a new delay instead of enabling the old time.
                        tvClose.setText(R.string.air_close);
                    }

                }
            });
        }
    }

    /**
     * Replaced by newCloseCountDown on each CLOSE message; the Handler cancels the old one first.
     */
    CountDownTimer closeDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeDownTimer != null) {
            closeDownTimer.cancel();
        }
        if (openDownTimer != null) {
            openDownTimer.cancel();
        }
    }

    /**
     * Local countdown for the open timer. Repeating timers return at once because they stay
     * enabled after they fire; only a one-time timer is switched off here when it runs.
     */
    private void newOpenCountDown(long cd) {
        if (!TextUtils.isEmpty(ykOpenScheduler.getRepeat_day())) {
            return;
        }
        // Ticks once a minute. onTick only cancels the timer once the Activity is gone, since the
        // open label does not show remaining time.
        openDownTimer = new CountDownTimer(cd, 60 * 1000) {

            public void onTick(long millisUntilFinished) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    if (openDownTimer != null) {
                        openDownTimer.cancel();
                    }
                }
            }

            public void onFinish() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // When a one-time open time passes, the server timer counts as used, so its state
                // becomes "0" and the toggle turns off.
                if (ykOpenScheduler != null) {
                    ykOpenScheduler.setState("0");
                    if (TextUtils.isEmpty(ykOpenScheduler.getRepeat_day())) {
                        tbOpen.setChecked(false);
                    }
                }
            }
        };
        openDownTimer.start();
    }

    /**
     * Local countdown for the close timer. Each minute tbClose's text is refreshed with the time
     * left while the timer is enabled.
     */
    private void newCloseCountDown(long cd) {
        closeDownTimer = new CountDownTimer(cd, 60 * 1000) {

            public void onTick(long millisUntilFinished) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    if (closeDownTimer != null) {
                        closeDownTimer.cancel();
                    }
                    return;
                }
                if ("1".equals(ykCloseScheduler.getState())) {
                    tvClose.setText(TaskSchedulerUtils.getCdTime(getActivity(),
                            millisUntilFinished + 59000));
                } else {
                    tvClose.setText(R.string.air_close);
                }
            }

            // At the end the close label and toggle are reset, matching a timer that has already
            // fired on the device.
            public void onFinish() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                tvClose.setText(R.string.air_close);
                tbClose.setChecked(false);
            }
        };
        closeDownTimer.start();
    }

    /**
     * Serialises countdown replacement. startCountDown posts OPEN/CLOSE messages with a delay in
     * milliseconds, and each message cancels any running timer of that kind before starting a new
     * one, so at most one of each runs.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AIR_CONDITION_TYPE_OPEN:
                    long cd = (long) msg.obj;
                    if (openDownTimer == null) {

                        newOpenCountDown(cd);
                    } else {
                        openDownTimer.cancel();
                        newOpenCountDown(cd);
                    }
                    break;
                case AIR_CONDITION_TYPE_CLOSE:
                    long cds = (long) msg.obj;
                    if (closeDownTimer == null) {

                        newCloseCountDown(cds);
                    } else {
                        closeDownTimer.cancel();
                        newCloseCountDown(cds);
                    }
                    break;
                case AIR_CONDITION_SHOW_DIALOG:
                    dialogUtil.showDlg();
                    break;
                case AIR_CONDITION_DISMISS_DIALOG:
                    dialogUtil.dismissDlg();
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Set on the UI thread in onTimeSelect and read in the worker thread and its result runnable
     * to choose between addTimer and editTimer and to drop a failed new scheduler.
     */
    boolean isFisrtClose = false;
    /**
     * Cached event. getAirEvent replaces it on every call for version 2 and builds it once for
     * version 3; startOSMAnim rebuilds it for version 3.
     */
    private AirEvent airEvent = null;

    /**
     * Request code 110 comes from toSetYkScheduler. The returned "yk" extra replaces the open
     * scheduler, and startCountDown refreshes its label and countdown. A null extra leaves the
     * field null and skips both.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110 && data != null) {
            ykOpenScheduler = (YkScheduler) data.getSerializableExtra("yk");
            if (ykOpenScheduler != null) {
                startCountDown();
                Logger.e(ykOpenScheduler.toString());
            }

        }
    }

    /**
     * Both timer rows need a device id. Without one a toast asks for sync and neither the picker
     * nor SchedulerActivity opens.
     */
    public void onSchedulerClick(View v) {
        if (TextUtils.isEmpty(mRemoteControl.getDevice_id())) {
            toast(R.string.device_not_sync);
            return;
        }
        final int id = v.getId();
        switch (id) {
            case R.id.scheduler_close_rl:
                setYkScheduler();
                break;
            case R.id.scheduler_open_rl:
                toSetYkScheduler();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the remote and the current open scheduler (possibly null) to SchedulerActivity. The
     * edited scheduler comes back to onActivityResult under the same "yk" key.
     */
    private void toSetYkScheduler() {
        Intent intent = new Intent(mActivity, SchedulerActivity.class);
        intent.putExtra("mRemoteControl", mRemoteControl);
        intent.putExtra("yk", ykOpenScheduler);
        startActivityForResult(intent, 110);
    }

    /**
     * 关闭加载对话框
     */
    void dismiss() {
        // Called from the timer worker threads once a request finishes. It does nothing once the
        // Activity is finishing or when the dialog is not showing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (dialogUtil != null) {
            if (dialogUtil.isShowing()) {
                dialogUtil.dismissDlg();
            }
        }
    }

    /**
     * Syncs the panel with the stored state. It sets up key display and wind buttons from the
     * version 2/3 event, sets up the command sender or disables buttons, and then applies power
     * state and name.
     */
    private void initStatus() {
        // The key text view is shown only when the request domain contains "city".
        if (RequestUrl.DOMAIN.contains("city")) {
            keyAir.setVisibility(View.VISIBLE);
        }
        //默认风向左风向右不亮
        if (mRemoteControl.getVersion() > 1) {
            AirEvent curEvent = getAirEvent();
            if (curEvent != null) {
                curEvent.setCurrStatus(mAir);
                AirStatus curStatus = curEvent.getCurrStatus();
                // A remote whose status has no left-wind name gets a disabled rough-winds button
                // and a hidden left-wind icon.
                if (Utility.isEmpty(curStatus.getWindLeft().getName())) {
                    roughWindsBtn.setEnabled(false);
                    roughWindsBtn.setTextColor(getResources().getColorStateList(
                            R.color.yk_ctrl_btn_color));
                    windLeftBtn.setVisibility(View.INVISIBLE);
                }
                keyAir.setText(curStatus.getKeyValue());
            }
        }
        // Legacy standard-code remotes (version below 2) cannot send speed, direction or
        // rough-winds keys, so those buttons are disabled; every other case loads the key array
        // into the sender.
        if (!isStandard || mRemoteControl.getVersion() >= 2) {
            mSendCommandOfAirCondition.setAirConditionarray(mRemoteControl);
        } else {
            setBtnStatus(airQuantityBtn, false);
            setBtnStatus(windDirectionBtn, false);
            setBtnStatus(roughWindsBtn, false);
        }
        airOpenStatus();
        setName();

    }

    /**
     * Label text: brand name, then remote name, then the room in parentheses; initView builds the
     * same text.
     */
    private void setName() {
        tvAirName.setText(Utility.getBrandName(mRemoteControl)
                + mRemoteControl.getRcName()
                + "("
                + Utility.getRoom(getActivity(), mRemoteControl) + ")");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.e(TAG , "onStart");
    }

    // 重新回复页面后刷新数据
    @Override
    public void onResume() {
        // Contants.isNeedRefresh is raised on every resume. initStatus runs only when the
        // inherited fragmentStatus is 1.
        super.onResume();
        Contants.isNeedRefresh = true;

        if(fragmentStatus == 1){
            initStatus();
        }
    }

    // 重写activity的onPuase方法保存控制状态数据，下次进来自动会读取上一次状态

    @Override
    public void onPause() {
        // Saving here means the next visit reloads the last state through initAirConditionData.
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_airpanelout");
        saveAirData();
        Logger.e(TAG , "saveAirData:");
    }

    // 初始化传入一个Air对象,把mRemoteControl设备id传入
    private void initAirConditionData() {
        // State is keyed by rc id. With nothing saved, a new Air is built for this remote.
        mAir = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
        Logger.e(TAG , "mAir:" + mAir);
        if (Utility.isEmpty(mAir)) {
            mAir = new Air(mActivity, mRemoteControl);

            // A remote flagged as open on first use starts with switch 1 and temperature value 10;
            // otherwise it starts switched off.
            if (mRemoteControl.isAirFistIsOpen()) {
                mAir.setAirSwitch(1);
                mAir.setTemp(10);
                htcKey = AIR_ON;
            } else {
                mAir.setAirSwitch(0);
                htcKey = AIR_OFF;
            }
        } else {
            // htcKey mirrors a saved switch value of 1 as on and anything else as off, so the next
            // standard-code power press sends the opposite key.
            if (mAir.getAirSwitch() == 1) {
                htcKey = AIR_ON;
            } else {
                htcKey = AIR_OFF;
            }
        }
    }

    // 根据空调开关状态刷新显示
    private void airOpenStatus() {
        // The sender decides from Air whether the unit is on. On shows the mode icons and
        // temperature and clears the power button tint; off hides them and shows "--".
        if (mSendCommandOfAirCondition.isAirOpenStatus(mAir)) {
            showText();
            if (Build.VERSION.SDK_INT >= 21) {
                // Removing the tint list is available from API 21, which is why the check is here.
                powerBtn.setBackgroundTintList(null);
            }
            tvStatus.setText(R.string.air_open);
        } else {
            goneText();
            tvStatus.setText(R.string.air_close);
        }
    }

    /**
     * 存储空调数据
     */
    private void saveAirData() {
        // Nothing is written when mAir is empty, so an earlier saved state is kept.
        if (!Utility.isEmpty(mAir)) {
            Logger.e(TAG , "mAir:" + mAir);
            ctrlDataUtils.saveAirConditionData(getActivity(), mRemoteControl.getRcId(), mAir);
        }
    }

    // 显示文字
    private void showText() {
        // Restores lastTemp, the last temperature shown by changgeUI, before goneText's "--" is
        // replaced.
        Utility.showView(modeTv);
        Utility.showView(airQuantityTv);
        Utility.showView(windDirectionTv);
        temperatureTv.setText(lastTemp);
        Utility.showView(temperatureTv);
        // Version 2 and 3 remotes take status from the AirEvent, and only version 3 shows the
        // left-wind icon. Version 1 derives status from Air through the sender.
        if (mRemoteControl.getVersion() > 1) {
            AirStatus curStatus = getAirEvent().getCurrStatus();
            if (mRemoteControl.getVersion() > 2) {
                Utility.showView(windLeftBtn);
            }
            changgeUI(curStatus);
        } else {
            changgeUI(mSendCommandOfAirCondition.getAirStatus(mAir, isStandard));
        }
    }

    // 隐藏文字
    private void goneText() {
        // The left-wind icon is hidden as well, so showText must show it again for version 3.
        Utility.goneView(modeTv);
        Utility.goneView(airQuantityTv);
        Utility.goneView(windDirectionTv);
        temperatureTv.setText("--");
        Utility.goneView(windLeftBtn);
    }

    // 创建空调指令发送对象
    protected void initClass() {
        // isStandard must be known before the sender is built, because the sender is created with
        // it.
        if (!Utility.isEmpty(mRemoteControl)) {
            isStandard = DeviceDriverManager.instanceDriverManager().isStandCode(mRemoteControl.getConnType());
        }
        mSendCommandOfAirCondition = new SendCommandOfAirCondition(mActivity,
                mControlUtil, isStandard);
    }

    /**
     * Looks up every view and wires both timer toggles. It also starts a background device-power
     * request and, last of all, initScheduler, whose callbacks use the toggles and text views
     * found here.
     */
    protected void initView(View view) {
        view.findViewById(R.id.window).setBackgroundResource(R.color.ctrl_top_bg);

        modeBtn = (Button) view.findViewById(R.id.mode_btn);
        tTv = (TextView) view.findViewById(R.id.temperature);
        airQuantityBtn = (Button) view.findViewById(R.id.air_quantity_btn);
        windDirectionBtn = (Button) view.findViewById(R.id.wind_direction_btn);
        powerBtn = (ViewGroup) view.findViewById(R.id.power_btn);
        roughWindsBtn = (Button) view.findViewById(R.id.rough_winds_btn);
        temperatureAddBtn = (TextView) view.findViewById(R.id.temperature_add_btn);
        temperatureReduceBtn = (TextView) view.findViewById(R.id.temperature_reduce_btn);
        setBtnTypeface(temperatureAddBtn, "\ue625");
        setBtnTypeface(temperatureReduceBtn, "\ue642");


        modeTv = (ImageView) view.findViewById(R.id.mode_tv);
        airQuantityTv = (ImageView) view.findViewById(R.id.air_quantity_tv);
        windDirectionTv = (ImageView) view.findViewById(R.id.wind_direction_tv);
        windLeftBtn = (ImageView) view.findViewById(R.id.wind_left_btn);
        temperatureTv = (TextView) view.findViewById(R.id.temperature_tv);
        tWatt = (TextView) view.findViewById(R.id.cur_p);
        tCurPower = (TextView) view.findViewById(R.id.cur_q);
        tvAirName = (TextView) view.findViewById(R.id.tv_air_name);
        tvClose = (TextView) view.findViewById(R.id.tv_close_time);
        tvOpen = (TextView) view.findViewById(R.id.tv_open_time);
        tvStatus = (TextView) view.findViewById(R.id.tv_air_status);
        // Same text as setName; setName runs again from initStatus on every resume.
        tvAirName.setText(Utility.getBrandName(mRemoteControl) + mRemoteControl.getRcName() + "(" + Utility.getRoom(getActivity(), mRemoteControl)+ ")");
        tbClose = (ToggleButton) view.findViewById(R.id.tb_close);
        tbOpen = (ToggleButton) view.findViewById(R.id.tb_open);
        tbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Code-driven setChecked calls also fire this listener; the pressed check below keeps
            // them from starting network requests.
            @Override
            public void onCheckedChanged(final CompoundButton arg0, boolean arg1) {
                // 没有按下去不处理
                if (!arg0.isPressed()) {
                    return;
                }
                // arg1 is the new checked state: true asks to enable the open timer, false to
                // disable it.
                if (arg1) {
                    // With no open timer, the toggle is set back and SchedulerActivity opens to
                    // create one.
                    if (ykOpenScheduler == null) {
                        arg0.toggle();
                        toSetYkScheduler();
                    } else {
                        // A one-time timer is moved to its next occurrence: the stored hour and
                        // minute are put on today's date if still ahead, otherwise on tomorrow's.
                        // Example: stored 07:30 at 09:00 gives 450 ≤ 540, so 24 h is added. The
                        // value is stored as epoch seconds.
                        if (TextUtils.isEmpty(ykOpenScheduler.getRepeat_day())) {
                            long runTime = Long.valueOf(ykOpenScheduler.getTime());
                            Date date = new Date();
                            date.setTime(1000 * runTime);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            int hTime = calendar.get(Calendar.HOUR_OF_DAY);
                            int mTime = calendar.get(Calendar.MINUTE);
                            Date curDate = new Date(System.currentTimeMillis());
                            Calendar curCal = Calendar.getInstance();
                            curCal.setTime(curDate);
                            int cHouer = curCal.get(Calendar.HOUR_OF_DAY);
                            int cMin = curCal.get(Calendar.MINUTE);
                            calendar.set(curCal.get(Calendar.YEAR),
                                    curCal.get(Calendar.MONTH),
                                    curCal.get(Calendar.DAY_OF_MONTH),
                                    hTime,
                                    mTime);
                            long l = calendar.getTimeInMillis();
                            long cl = 0;
                            if (hTime * 60 + mTime > cHouer * 60 + cMin) {
                                cl = l;
                                Logger.e("LLL1:" + cl);
                            } else {
                                cl = l + 24 * 3600 * 1000;
                                Logger.e("LLL2:" + cl);
                            }
                            cl /= 1000;
                            ykOpenScheduler.setTime(cl + "");
                        }

                        // Enabling sends editTimer with state "1". Success marks the scheduler
                        // enabled; failure unchecks the toggle so it matches the server.
                        dialogUtil.showDlg();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                AirResult result = ykanCtrl.editTimer(ykOpenScheduler.getSid(), "1",
                                        ykOpenScheduler.getTime(),
                                        ykOpenScheduler.getDuring(),
                                        ykOpenScheduler.getRepeat_day());
                                dismiss();
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    final AirResult fresult = result;
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (fresult != null && fresult.getRet_code() == 1) {
                                                ykOpenScheduler.setState("1");
                                                tbOpen.setChecked(true);
                                                toast(R.string.timer_open_suc);
                                            } else {
                                                tbOpen.setChecked(false);
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }

                } else {
                    // Disabling sends state "0". Success clears the state; failure checks the
                    // toggle again.
                    if (ykOpenScheduler != null) {
                        dialogUtil.showDlg();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                AirResult result = ykanCtrl.editTimer(ykOpenScheduler.getSid(), "0",
                                        ykOpenScheduler.getTime(),
                                        ykOpenScheduler.getDuring(),
                                        ykOpenScheduler.getRepeat_day());
                                dismiss();
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    final AirResult fresult = result;
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (fresult != null && fresult.getRet_code() == 1) {
                                                ykOpenScheduler.setState("0");
                                                tbOpen.setChecked(false);
                                                toast(R.string.timer_close_suc);
                                            } else {
                                                tbOpen.setChecked(true);
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }
            }
        });
        // Same pressed check as the open toggle, so code-driven changes send nothing.
        tbClose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(final CompoundButton arg0, boolean arg1) {
                if (!arg0.isPressed()) {
                    return;
                }
                if (arg1) {
                    // With no close timer, the toggle is set back and the picker opens to choose a
                    // delay.
                    if (ykCloseScheduler == null) {
                        arg0.toggle();
                        setYkScheduler();
                    } else {
                        long runTime = Long.valueOf(ykCloseScheduler.getTime());
                        long curTime = Utility.getCurTime();
                        // Example: now 1000 and run time 900 give deTime 100 > 0, so the old time
                        // has passed and a new delay must be picked instead of re-enabling it.
                        long deTime = curTime - runTime;
                        if (deTime > 0) {
                            arg0.toggle();
                            setYkScheduler();
                        } else {
                            dialogUtil.showDlg();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    // The close timer is re-enabled at its stored time. On success
                                    // startCountDown restarts the countdown text; on failure the
                                    // toggle flips back.
                                    AirResult result = ykanCtrl.editTimer(ykCloseScheduler.getSid(), "1",
                                            ykCloseScheduler.getTime(),
                                            ykCloseScheduler.getDuring(),
                                            ykCloseScheduler.getRepeat_day());
                                    dismiss();
                                    if (getActivity() == null || getActivity().isFinishing()) {
                                        return;
                                    }
                                    final AirResult fresult = result;
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (fresult != null && fresult.getRet_code() == 1) {
                                                ykCloseScheduler.setState("1");
                                                toast(R.string.timer_open_suc);
                                                startCountDown();
                                            } else {
                                                tbClose.toggle();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }

                    }
                } else {
                    if (ykCloseScheduler != null) {
                        dialogUtil.showDlg();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // Disabling sends state "0". On success the remaining-time text
                                // gives way to the plain label; on failure the toggle flips back.
                                AirResult result = ykanCtrl.editTimer(ykCloseScheduler.getSid(), "0",
                                        ykCloseScheduler.getTime(),
                                        ykCloseScheduler.getDuring(),
                                        ykCloseScheduler.getRepeat_day());
                                dismiss();
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                final AirResult fresult = result;
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (fresult != null && fresult.getRet_code() == 1) {
                                            ykCloseScheduler.setState("0");
                                            toast(R.string.timer_close_suc);
                                            tvClose.setText(R.string.air_close);
                                        } else {
                                            tbClose.toggle();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }
            }
        });

        rlTimerClose = (RelativeLayout) view.findViewById(R.id.scheduler_close_rl);
        rlTimerOpen = (RelativeLayout) view.findViewById(R.id.scheduler_open_rl);
        // Both rows use the shared click listener, which sends them to onSchedulerClick before any
        // key checks.
        rlTimerClose.setOnClickListener(mOnClickListener);
        rlTimerOpen.setOnClickListener(mOnClickListener);

        // For remotes with a device address, a worker thread looks up the device's did through
        // WANManager and calls devicePower only when that did is online. AirPower messages for the
        // same address are shown in onReceiveMsg.
        if (mRemoteControl != null && !TextUtils.isEmpty(mRemoteControl.getDeviceAddr())) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    if (WANManager.instanceWANManager() != null) {
                        String did = WANManager.instanceWANManager().getDid(
                                mRemoteControl.getDeviceAddr());
                        if (!TextUtils.isEmpty(did)
                                && WANManager.instanceWANManager().isOnline(did)) {
                            Calvirio.instance().devicePower(mRemoteControl.getDeviceAddr(), did);
                        }
                    }
                }
            }).start();
        }

        // Image and compound-drawable tint setters are used only from API 23 here.
        if (Build.VERSION.SDK_INT >= 23) {
            modeTv.setImageTintList(getResources().getColorStateList(
                    R.color.ctrl_text_color));
            airQuantityTv.setImageTintList(getResources().getColorStateList(
                    R.color.ctrl_text_color));
            windDirectionTv.setImageTintList(getResources().getColorStateList(
                    R.color.ctrl_text_color));
            windLeftBtn.setImageTintList(getResources().getColorStateList(
                    R.color.ctrl_text_color));
            temperatureTv.setCompoundDrawableTintList(getResources().getColorStateList(
                    R.color.ctrl_text_color));
        }
        keyAir = view.findViewById(R.id.key_air);
        tvTime = view.findViewById(R.id.tv_time);

        // Runs last so its UI-thread callbacks find the toggles and labels already bound.
        initScheduler();
    }

    private TextView tvTime;

    /**
     * Shared handler for every panel button and both timer rows. It applies checks in a fixed
     * order: code type, timer rows, key data, power state. It then either hands off to the version
     * 2/3 path or updates Air and sends a version 1 command.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Wi-Fi drivers are set to infrared code type before each press.
            if (devices != null ) {
                if (devices instanceof DriverWifi) {
                    devices.setCodeType(CodeType.CODE_IR);
                }
            }
            if (v.getId() == R.id.scheduler_open_rl || v.getId() == R.id.scheduler_close_rl) {
                onSchedulerClick(v);
                return;
            }
            // Without key data no button works; a toast explains why.
            if (!mSendCommandOfAirCondition.isData(isStandard)) {
                UiUtility.showToast(mActivity, R.string.key_nodata);
                return;
            }

            // While the unit is off only the power button goes through; other presses get a toast.
            if (!mSendCommandOfAirCondition.isAirOpenStatus(mAir)) {
                if (v.getId() != R.id.power_btn) {
                    UiUtility.showToast(mActivity, R.string.airconditioning_is_open_state);
                    return;
                }
            }

            // callOSMClick runs for every accepted press, before the version split.
            callOSMClick(v);

            // Version 2 and 3 remotes are handled by their AirEvent, so the legacy Air edits below
            // are skipped.
            if (mRemoteControl.getVersion() > 1) {
                onClickAdvVersion(v);
                return;
            }

            AirStatus airStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            // 模式
            int modeView;
            // The legacy status gives the temperature as a name string, which is parsed to an int
            // for the standard key.
            int temp = Integer.parseInt(airStatus.getTemp().getName());
            switch (v.getId()) {
                case R.id.mode_btn:// 模式按钮
                    changekeyNum = 1;
                    // The mode index is advanced on Air. For standard code the key is built from
                    // the new mode's own temperature and sent as htcKey; otherwise the custom mode
                    // command goes out.
                    mAir.setCurrMode(mAir.getCurrMode() + 1);

                    modeView = mAir.getCurrAirMode().getTemperature();
                    if (isStandard) {
                        getStandardKey(modeView);
                        mSendCommand.sendAirNormalCommand(htcKey, mRemoteControl);
                    } else {
                        mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(
                                changekeyNum, mAir);
                    }
                    break;
                case R.id.air_quantity_btn:// 风量按钮
                    changekeyNum = 2;
                    // Speed, wind direction and rough winds each store the current index plus one
                    // in the current mode, then send the matching custom command.
                    mAir.getCurrAirMode().setAirQuantityNum(airStatus.getSpeed().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                case R.id.wind_direction_btn:// 风向按钮
                    changekeyNum = 4;
                    mAir.getCurrAirMode().setNotautoWindDirectionNum(
                            airStatus.getWindUp().getIndex() + 1);
                    mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                case R.id.power_btn: // 电源按钮
                    changekeyNum = 0;
                    if (isStandard) {
                        Logger.e(TAG , "htcKey:" + htcKey);
                        // For rc ids containing "temp", power just flips between on and off.
                        // Switching off saves Air.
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
                                Air curData = ctrlDataUtils.getAirConditionData(mRemoteControl.getRcId());
                                // With no saved state this is the first power-on: mode 0 at 26
                                // degrees and the plain on key. Otherwise the key carries the
                                // current mode and temperature.
                                boolean isFirstClick = Utility.isEmpty(curData);
                                if (isFirstClick) {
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

                        // The panel is redrawn for the new switch value before the key is sent.
                        airOpenStatus();
                        mSendCommand.sendAirNormalCommand(htcKey, mRemoteControl);
                    } else {

                        // The switch value is computed from the current power index: index 1 gives
                        // 2, and indices 0 and 2 give 1. The new value is saved when it is 2.
                        int airswitch = airStatus.getPower().getIndex() % 2 + 1;
                        mAir.setAirSwitch(airswitch);
                        mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);// 把自定义控制类型传过去
                        airOpenStatus();
                        Logger.e(TAG , "airswitch" + airswitch);
                        if (airswitch == 2) {
                            saveAirData();
                        }
                    }
                    break;
                case R.id.temperature_add_btn:// 温度按钮
                    changekeyNum = 5;
                    int tadd = mAir.getCurrAirMode().getTemperature();
                    // Temperature stays within 16 to 30. At a limit the value is not changed but
                    // is still sent.
                    if (tadd < 30) {
                        tadd = tadd + 1;
                        mAir.getCurrAirMode().setTemperature(tadd);
                    }
                    sendTempValue(tadd);
                    break;
                case R.id.temperature_reduce_btn:// 温度按钮
                    changekeyNum = 6;
                    int treduce = mAir.getCurrAirMode().getTemperature();
                    if (treduce > 16) {
                        treduce = treduce - 1;
                        mAir.getCurrAirMode().setTemperature(treduce);
                    }

                    sendTempValue(treduce);
                    break;
                case R.id.rough_winds_btn:// 大风
                    changekeyNum = 3;

                    mAir.getCurrAirMode().setAutoWindDirectionNum(airStatus.getWindLeft().getIndex() + 1);
                    mSendCommandOfAirCondition
                            .sendNormalCommandFromAirCondition(changekeyNum, mAir);
                    break;
                default:
                    break;
            }
            // The version 1 panel is redrawn from Air after every accepted press.
            AirStatus curStatus = mSendCommandOfAirCondition.getAirStatus(mAir, isStandard);
            changgeUI(curStatus);
            if (Utility.isEmpty(key)) {
                onClickEvent(key);
            }
        }
    };

    // 设置监听

    private void binderEvent() {
        // Scheduler rows get the same listener in initView; these are the key buttons.
        modeBtn.setOnClickListener(mOnClickListener);
        airQuantityBtn.setOnClickListener(mOnClickListener);
        windDirectionBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnClickListener(mOnClickListener);
        roughWindsBtn.setOnClickListener(mOnClickListener);
        temperatureAddBtn.setOnClickListener(mOnClickListener);
        temperatureReduceBtn.setOnClickListener(mOnClickListener);
    }

    /**
     * 温度键
     * @param temp  温度，
     */
    private void sendTempValue(int temp) {
        // Standard code builds "a" plus the mode letter, with the temperature appended except for
        // modes "a", "d" and "w". Example: mode "h" at 25 gives "ah25"; mode "a" gives "aa".
        // Non-standard code sends the custom command for changekeyNum.
        if (isStandard) {
            int modeNum = mAir.getCurrMode();
            String mode = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap()
                    .get(modeNum);
            if (mode.equals("a") || mode.equals("d") || mode.equals("w")) {
                htcKey = "a" + mode;
            } else {
                htcKey = "a" + mode + temp;
            }
            mSendCommand.sendAirNormalCommand(htcKey, mRemoteControl);
        } else {
            mSendCommandOfAirCondition.sendNormalCommandFromAirCondition(changekeyNum, mAir);
        }

    }

    /**
     * 生成标准码按键
     * @param temp
     */
    private void getStandardKey(int temp) {
        // Same key rule as sendTempValue, but it only sets htcKey; the caller sends it.
        int modeNum = mAir.getCurrMode();
        String mode = mSendCommandOfAirCondition.getAirConditionControlByte().getModehtcMap()
                .get(modeNum);
        if (mode.equals("a") || mode.equals("d") || mode.equals("w")) {
            htcKey = "a" + mode;
        } else {
            htcKey = "a" + mode + temp;
        }
    }

    /**
     * Version 2/3 press: the button picks a category, the event returns that category's next key,
     * and the key is sent. The screen is then redrawn from the event whether or not a key was
     * found.
     */
    private void onClickAdvVersion(View v) {
        AirEvent airEvent = getAirEvent();
        if (Utility.isEmpty(airEvent)) {
            Logger.i(TAG, "error:没有数据");
            return;
        }
        // Version 3 events get this fragment as listener so parsed key fields reach onAirClick.
        if (mRemoteControl.getVersion() > 2) {
            ((AirV3Command) airEvent).setOnAirClickListener(this);
        }

        RemoteControlData curRcd = null;
        switch (v.getId()) {
            case R.id.mode_btn:// 模式按钮
                curRcd = airEvent.getNextValueByCatogery(AirConCatogery.Mode);
                break;
            case R.id.temperature_add_btn:// 温度加按钮
                // Both versions use the Temp category; temperature down uses
                // getForwardValueByCatogery instead of the next value.
                if (mRemoteControl.getVersion() == 2) {
                    curRcd = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
                } else {
                    curRcd = airEvent.getNextValueByCatogery(AirConCatogery.Temp);
                }
                break;
            case R.id.air_quantity_btn:// 风量按钮
                curRcd = airEvent.getNextValueByCatogery(AirConCatogery.Speed);
                break;
            case R.id.wind_direction_btn:// 风向按钮
                curRcd = airEvent.getNextValueByCatogery(AirConCatogery.WindUp);
                break;
            case R.id.power_btn: // 电源按钮
                curRcd = airEvent.getNextValueByCatogery(AirConCatogery.Power);
                break;
            case R.id.rough_winds_btn:// 大风
                curRcd = airEvent.getNextValueByCatogery(AirConCatogery.WindLeft);
                break;
            case R.id.temperature_reduce_btn:// 温度减按钮
                if (mRemoteControl.getVersion() == 2) {
                    curRcd = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
                } else {
                    curRcd = airEvent.getForwardValueByCatogery(AirConCatogery.Temp);
                }
                break;
            default:
                break;
        }

        if (!Utility.isEmpty(curRcd)) {
            // Kept so a status push equal to this key, while powered on, is treated as the echo of
            // this press.
            curCmd = curRcd.getRcdKey();
            UiUtility.playVibrate(mControlUtil.getContext());
            // A DriverYK with a mac or a device address sends through the Calvirio instance and
            // returns early. Other drivers send the data object themselves, using the control's
            // zip algorithm type.
            if ((devices instanceof DriverYK) && (!TextUtils.isEmpty(((DriverYK) devices).getMac()) || !TextUtils.isEmpty(mRemoteControl.getDeviceAddr()))) {
                devices.setCustObj(mRemoteControl.getDeviceAddr());
                // Shared remotes first give the driver the remote's address and did before
                // sending.
                if (1 == mRemoteControl.getIs_share()){
                    ((DriverYK) devices).setMacAndDid(mRemoteControl.getDeviceAddr(),mRemoteControl.getDid());
                }
                Calvirio.instance().sendCmd(((DriverYK) devices).getDid(), mRemoteControl.getServerId(), curRcd.getRcdKey(), 7);
                Logger.e("air event:" + airEvent.toString());
                onRefreshUI(airEvent);
                return;
            }
            curRcd.setDefaultAlgorithmType(mControlUtil.getControl().getZip());
            devices.sendCMD(curRcd);
        }
        onRefreshUI(airEvent);
    }

    /**
     * Copies the event's status indices into Air for power, mode, speed, both wind directions and
     * temperature, so saving and the power check see the event's state, and then redraws.
     */
    private void onRefreshUI(AirEvent airEvent) {
        mAir.setVersion(mRemoteControl.getVersion());
        AirStatus curStatus = airEvent.getCurrStatus();
        mAir.setAirSwitch(curStatus.getPower().getIndex());
        mAir.setCurrMode(curStatus.getMode().getIndex());
        mAir.setSpeed(curStatus.getSpeed().getIndex());
        mAir.setWindu(curStatus.getWindUp().getIndex());
        mAir.setWindl(curStatus.getWindLeft().getIndex());
        mAir.setTemp(curStatus.getTemp().getIndex());
        Logger.e("airStatus" + curStatus.toString());
        changgeUI(curStatus);
        airOpenStatus();
    }

    /**
     * Redraws on the UI thread. For version 3 each mode has its own key set, so buttons are
     * enabled only for what the current mode offers. Icons and temperature are then set from the
     * status names.
     */
    public void changgeUI(final AirStatus curStatus) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String mode = curStatus.getMode().getName();
                Logger.e(TAG , "mode:" + mode);
                // The mode name picks the per-mode key set. Unknown names leave aMode null and the
                // buttons as they are.
                if (!TextUtils.isEmpty(mode) && getAirEvent() != null && getAirEvent() instanceof AirV3Command) {
                    AirV3KeyMode aMode = null;
                    switch (mode) {
                        case "a":
                            aMode = ((AirV3Command) getAirEvent()).getaMode();
                            break;
                        case "h":
                            aMode = ((AirV3Command) getAirEvent()).gethMode();
                            break;
                        case "d":
                            aMode = ((AirV3Command) getAirEvent()).getdMode();
                            break;
                        case "r":
                            aMode = ((AirV3Command) getAirEvent()).getrMode();
                            break;
                        case "w":
                            aMode = ((AirV3Command) getAirEvent()).getwMode();
                            break;
                        default:
                            break;
                    }
                    if (aMode != null) {
                        if (aMode.isSpeed()) {
                            setBtnStatus(airQuantityBtn, true);
                        } else {
                            setBtnStatus(airQuantityBtn, false);
                        }
                        if (aMode.isU()) {
                            setBtnStatus(windDirectionBtn, true);
                        } else {
                            setBtnStatus(windDirectionBtn, false);
                        }
                        if (aMode.isL()) {
                            setBtnStatus(roughWindsBtn, true);
                        } else {
                            setBtnStatus(roughWindsBtn, false);
                        }
                        if (aMode.isTemp()) {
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

                modeTv.setImageResource(getKeyName(curStatus.getMode().getName()));
                if (!isEmptyTemp) {
                    String temp = curStatus.getTemp().getName();
                    // The placeholder name "无" is shown as 26. The shown value is kept in lastTemp
                    // for showText.
                    if ("无".equals(temp)) {
                        temp = "26";
                    }
                    temperatureTv.setText(temp);
                    lastTemp = temp;
                } else {
                    // "--" is shown while onAirClick has flagged the pushed status as having no
                    // temperature field.
                    temperatureTv.setText("--");
                }
                airQuantityTv.setImageResource(getKeyName(curStatus.getSpeed().getName()));
                windDirectionTv.setImageResource(getKeyName(curStatus.getWindUp().getName()));
                windLeftBtn.setImageResource(getKeyName(curStatus.getWindLeft().getName()));
                keyAir.setText(curStatus.getKeyValue());
                Logger.i(TAG, "up:" + curStatus.getWindUp().getName());
                Logger.i(TAG, "left:" + curStatus.getWindLeft().getName());
            }
        });

    }

    private String lastTemp = "--";

    /**
     * Enabled buttons use the normal text color with no background tint; disabled ones use
     * trans_33 for both text and, from API 21, background.
     */
    void setBtnStatus(TextView v, boolean isEnable) {
        v.setEnabled(isEnable);
        Resources res = getResources();
        v.setTextColor(isEnable ? res.getColor(R.color.yk_ctrl_btn_color) : res.getColor(R.color.trans_33));
        if (Build.VERSION.SDK_INT >= 21) {
            v.setBackgroundTintList(isEnable ? null : getResources().getColorStateList(R.color.trans_33));
        }
    }

    /**
     * Maps a status name to a drawable by the "yk_air_" prefix. Example: mode name "a" looks up
     * the drawable named yk_air_a.
     */
    public int getKeyName(String name) {
        return ResourceManager.getIdByName(mActivity, ResourceManager.drawable, "yk_air_" + name);
    }

    private void initBtnTypeface() {


    }

    /**
     * Version 2 casts the remote's keys to RcCommand on every call. Version 3 builds an
     * AirV3Command from the control data only once and reuses it. Any other version returns
     * whatever event is already cached.
     */
    private AirEvent getAirEvent() {
        switch (mRemoteControl.getVersion()) {
            case 2:
                airEvent = (RcCommand) mRemoteControl.getKeys();
                break;
            case 3:
                HashMap<String, RemoteControlData> keysDb = (HashMap<String, RemoteControlData>) mControlUtil.getControlData().getData();
                if (airEvent == null) {
                    airEvent = new AirV3Command(keysDb);
                }
                break;
        }
        return airEvent;
    }

    /**
     * The timer rows and toggles are left as they are; only the key buttons change.
     */
    @Override
    public void setEnable(boolean enable) {
        modeBtn.setEnabled(enable);
        airQuantityBtn.setEnabled(enable);
        windDirectionBtn.setEnabled(enable);
        roughWindsBtn.setEnabled(enable);
        powerBtn.setEnabled(enable);
        temperatureAddBtn.setEnabled(enable);
        temperatureReduceBtn.setEnabled(enable);
    }

    /**
     * The power button is added twice, so OSM steps 0 and 1 both animate it.
     */
    @Override
    public void initOSMViews() {
        osmViews.clear();
        powerBtn.setTag("new_square");
        osmViews.add(powerBtn);
        osmViews.add(powerBtn);
    }

    /**
     * Starts one step of the OSM match animation for the remote in the result. It rebuilds the
     * control helpers and, for version 3, the event, and disables all keys. Step 0 also resets Air
     * to off. The views for steps 0 through the current one are then enabled, and the callback is
     * tagged on the current view.
     */
    @Override
    public void startOSMAnim(OSMResult result, OSMClickCallBack callback) {
        initOSMViews();
        mRemoteControl = result.getControl();
        mControlUtil = new ControlUtil(mActivity, mRemoteControl);
        mSendCommand = new SendCommand(mControlUtil);
        if (mRemoteControl.getVersion() == 3) {
            HashMap<String, RemoteControlData> keysDb = (HashMap<String, RemoteControlData>) mControlUtil.getControlData().getData();
            airEvent = new AirV3Command(keysDb);
        }
        setEnable(false);
        int index = result.getIndexStep();
        if (index == 0) {
            mAir = new Air(mActivity, mRemoteControl);
            htcKey = AIR_OFF;
            initStatus();
        }
        View osmView = osmViews.get(index);
        for (int i = 0; i <=index; i++) {
            osmViews.get(i).setEnabled(true);
        }
        osmView.setTag(R.id.tag_callback, callback);
        startMatchedAnim(osmView);
    }

    @Override
    public void onStudyKey(String key) {

    }

    @Override
    public void onReceiveMsg(MsgType type, final YkMessage ykMessage) {
        super.onReceiveMsg(type, ykMessage);
        if (ykMessage != null && ykMessage.getData() != null) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (ykMessage.getData() instanceof CtrlSynStatus) {
                        CtrlSynStatus synStatus = (CtrlSynStatus) ykMessage.getData();
                        if (synStatus.getRc_id().equals(mRemoteControl.getServerId())) {
                            if (synStatus.getStatus() != null && synStatus.getStatus().length > 0) {
                                boolean isOpen = false;
                                String acStatus = "";
                                for (CtrlSynStatusStatus status : synStatus.getStatus()) {
                                    // "power" of "1" means on and updates the remote's switch
                                    // flag; "ac_status" carries the key string of the device's
                                    // current state.
                                    if ("power".equals(status.getKey())) {
                                        isOpen = "1".equals(status.getStatus());
                                        mRemoteControl.setIs_switch("1".equals(status.getStatus()) ? "1" : "0");
                                        mRemoteControl.setOpen(isOpen);
                                    } else if ("ac_status".equals(status.getKey())) {
                                        if (!TextUtils.isEmpty(status.getStatus())) {
                                            acStatus = status.getStatus();
                                        }
                                    }
                                }
                                if (!TextUtils.isEmpty(acStatus)) {
                                    // A pushed status equal to the last sent key while on is the
                                    // echo of this panel's own press, so it is ignored.
                                    if (acStatus.equals(curCmd) && isOpen) {
                                        Logger.e("va return");
                                        return;
                                    }
                                    // The underscore-separated fields go to onAirClick first, so
                                    // isEmptyTemp is set before changgeUI draws the temperature.
                                    String[] args = acStatus.split("_");
                                    onAirClick(args);
                                    if (mAir != null) {
                                        // The cached event is cast to AirV3Command to parse the
                                        // status into Air. The event then takes Air as its current
                                        // status and the panel is redrawn.
                                        mAir = ((AirV3Command) airEvent).parseValue(acStatus, mAir, isOpen);
                                        AirEvent curEvent = getAirEvent();
                                        if (curEvent != null) {
                                            curEvent.setCurrStatus(mAir);
                                            AirStatus curStatus = curEvent.getCurrStatus();
                                            changgeUI(curStatus);
                                            airOpenStatus();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (!(ykMessage.getData() instanceof HardInfo) && ykMessage.getData() instanceof AirPower) {
                        AirPower airPower = (AirPower) ykMessage.getData();
                        if (!TextUtils.isEmpty(mRemoteControl.getDeviceAddr()) && mRemoteControl.getDeviceAddr().equals(airPower.getMac())) {
                            tWatt.setVisibility(View.VISIBLE);
                            tWatt.setText(getString(R.string.cur_watt) + airPower.getPower() + getString(R.string.watt));
                        }
                    }
                }
            });
        }
    }

    /**
     * Saves under the rc id of the remote passed in, not necessarily the fragment's own
     * mRemoteControl.
     */
    @Override
    public void saveStatus(RemoteControl mRemoteControl) {
        ctrlDataUtils.saveAirConditionData(getActivity(),
                mRemoteControl.getRcId(), mAir);
    }

    private boolean isEmptyTemp = false;

    /**
     * The third underscore-separated field of a status string is the temperature. When it is
     * empty, changgeUI shows "--" instead of a number.
     */
    @Override
    public void onAirClick(String... args) {
        if (TextUtils.isEmpty(args[2])) {
            isEmptyTemp = true;
        } else {
            isEmptyTemp = false;
        }
    }

}
