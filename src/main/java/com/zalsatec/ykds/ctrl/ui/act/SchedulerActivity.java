/*
 * Hosts a screen for creating or editing a remote-control timer: a time picker fragment supplies
 * the hour and minute, and two single-choice lists supply how long the device stays on and which
 * days the timer repeats. The incoming intent decides the mode, since a passed-in scheduler means
 * edit and its values preselect both lists, while none means create. Choosing a time starts a
 * background call that adds or edits the timer. On success the activity returns the updated
 * scheduler through setResult and finishes. On failure it stays open so the user can retry.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.common.Contants;
import com.common.RotationFragmentActivity;
import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.ctrl.adapter.SpaceItemDecoration;
import com.zalsatec.ykds.ctrl.model.AirResult;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.TimeBean;
import com.zalsatec.ykds.ctrl.model.YkScheduler;
import com.zalsatec.ykds.ctrl.ui.fragment.AirYkConditionControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.TimeFragment;
import com.zalsatec.ykds.ctrl.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SchedulerActivity extends RotationFragmentActivity implements View.OnClickListener {
    RecyclerView rvOpenTime;
    RecyclerView rvRepeat;
    /**
     * Both adapters bind directly to list and repeatList, so the click handlers mutate the same
     * TimeBean objects that the worker thread later reads to find the selected entries.
     */
    CommonAdapter<TimeBean> timeAdapter;
    List<TimeBean> list = new ArrayList<>();
    CommonAdapter<TimeBean> repeatAdapter;
    List<TimeBean> repeatList = new ArrayList<>();
    private RemoteControl mRemoteControl;
    private FragmentManager mFragmentManager;
    TimeFragment timeFragment;
    ProgressDialogUtils dialogUtil;
    /**
     * Null means the next save creates a new timer; non-null means it edits the timer identified
     * by its sid.
     */
    YkScheduler ykScheduler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scheduler);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        // getData must run before initView, because initView reads ykScheduler to preselect the
        // duration and repeat entries.
        getData();
        initView();
    }

    private void initView() {
        dialogUtil = new ProgressDialogUtils(this);

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scheduling work itself runs in the OnTimeSelectListener registered on this
                // same fragment below, not in this handler.
                timeFragment.returnData();
            }
        });
        mFragmentManager = getSupportFragmentManager();
        timeFragment = new TimeFragment();
        timeFragment.setOnTimeSelectListener(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View clickView) {
                // Only the hour and minute of the picked Date are used; the day is always taken as
                // today.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                Calendar c = Calendar.getInstance();
                // Calendar months are zero-based while LocalDate months run 1 to 12, hence the
                // minus one (March gives 3, set as 2).
                c.set(LocalDate.now().getYear(), LocalDate.now().getMonthValue() - 1, LocalDate.now().getDayOfMonth(), hour, minute);
                Logger.e(LocalDate.now().getYear() + "_" + LocalDate.now().getMonthValue() + "_" + LocalDate.now().getDayOfMonth() + "_" + hour + "_" + minute + "_" + c.getTimeInMillis() + "_" + System.currentTimeMillis());
                // A time earlier than now is rejected instead of being moved to tomorrow, so the
                // timer always falls later today.
                if (c.getTimeInMillis() < System.currentTimeMillis()) {
                    Logger.e("A");
                    toast(R.string.select_time_too_small);
                    return;
                }
                dialogUtil.setMessage(R.string.creating_scheduler);
                dialogUtil.showDlg();
                // The add/edit request runs off the UI thread, so toasts from it are posted back
                // through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean addTimer = false;
                        if (ykScheduler == null) {
                            addTimer = true;
                            ykScheduler = new YkScheduler();
                        }

                        // Stays "0" if no duration is selected; with the single-select handlers,
                        // at most one entry is selected, so the loop yields that entry's minutes
                        // (30 for "00:30").
                        String time = "0";
                        for (TimeBean timeBean : list) {
                            if (timeBean.isSelected()) {
                                time = timeBean.getTime() + "";
                            }
                        }

                        // Falls back to a single space when nothing is selected; the "run once"
                        // entry itself carries an empty repeat string.
                        String repeat_day = " ";
                        for (TimeBean timeBean : repeatList) {
                            if (timeBean.isSelected()) {
                                repeat_day = timeBean.getRepeat() + "";
                            }
                        }

                        ykScheduler.setDevice_id(mRemoteControl.getDevice_id());
                        ykScheduler.setDuring(time + "");
                        ykScheduler.setRc_id(mRemoteControl.getRcId());
                        ykScheduler.setState("1");
                        ykScheduler.setRepeat_day(repeat_day);
                        // Converted to whole seconds since the epoch, e.g. 1700000000123 ms
                        // becomes "1700000000".
                        ykScheduler.setTime((c.getTimeInMillis() / 1000) + "");


                        AirResult airResult;
                        if (addTimer) {
                            airResult = ykanCtrl.addTimer(ykScheduler.getDevice_id(), "1", ykScheduler.getTime(), ykScheduler.getDuring(), repeat_day);
                            Logger.e("create");
                        } else {
                            airResult = ykanCtrl.editTimer(ykScheduler.getSid(), "1", ykScheduler.getTime(), ykScheduler.getDuring(), repeat_day);
                            Logger.e("edit");
                        }

                        if (airResult != null && airResult.getRet_code() == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toast(R.string.set_timer_suc);
                                }
                            });

                            // The returned data becomes the sid that later edit calls send to
                            // identify this timer.
                            ykScheduler.setSid(airResult.getData());
                            ykScheduler.setState("1");

                            ykScheduler.setType("1");
                            Intent intent = new Intent(SchedulerActivity.this, AirYkConditionControlFrament.class);
                            intent.putExtra("yk", ykScheduler);
                            // The caller receives the saved scheduler under the "yk" extra with
                            // result code 0x6D (109).
                            setResult(0x0000006D, intent);
                            finish();
                        } else {
                            dismiss();
                            if (airResult != null && !TextUtils.isEmpty(airResult.getRet_msg())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        toast(airResult.getRet_msg());
                                    }
                                });
                            }
                            // After a failed create the next confirm takes the create path again;
                            // a failed edit keeps editing the existing timer.
                            if (addTimer) {
                                ykScheduler = null;
                            }
                        }
                    }
                }).start();
            }
        });
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.frame_activity_main, timeFragment);
        transaction.commitAllowingStateLoss();

        rvOpenTime = findViewById(R.id.rv_open_time);
        rvRepeat = findViewById(R.id.rv_repeat);

        // Entry values are durations in minutes, and index 0 (0 minutes) is the option that never
        // closes; "00:30" starts selected.
        list.add(new TimeBean(getString(R.string.unclose), false, 0L));
        list.add(new TimeBean("00:30", true, 30L));
        list.add(new TimeBean("01:00", false, 60L));
        list.add(new TimeBean("02:00", false, 120L));
        list.add(new TimeBean("03:00", false, 180L));

        // Indexes here must match the repeat mapping below: 0 run once, 1 work days, 2 weekend, 3
        // every day.
        repeatList.add(new TimeBean(getString(R.string.run_once), true, ""));
        repeatList.add(new TimeBean(getString(R.string.run_work_day), false, "1,2,3,4,5"));
        repeatList.add(new TimeBean(getString(R.string.run_weekend), false, "6,7"));
        repeatList.add(new TimeBean(getString(R.string.run_everyday), false, "1,2,3,4,5,6,7"));


        if (ykScheduler != null) {

            Logger.e(ykScheduler.toString());

            // An empty repeat string keeps the default "run once" selection untouched.
            if (!TextUtils.isEmpty(ykScheduler.getRepeat_day())) {
                // Unknown repeat values fall back to the first entry ("run once")
                int select = -1;
                switch (ykScheduler.getRepeat_day()) {
                    case "1,2,3,4,5":
                        select = 0;
                        break;
                    case "6,7":
                        select = 1;
                        break;
                    case "1,2,3,4,5,6,7":
                        select = 2;
                        break;
                }
                // The +1 shifts past the "run once" entry at index 0, so "1,2,3,4,5" selects index
                // 1 and "6,7" selects index 2.
                select = select + 1;
                for (int i = 0; i < repeatList.size(); i++) {
                    TimeBean timeBean = repeatList.get(i);
                    if (select == i) {
                        timeBean.setSelected(true);
                    } else {
                        timeBean.setSelected(false);
                    }
                }
            }

            // Values map to indexes in list by their minute count; an unrecognised value selects
            // index 0, the option that never closes.
            if (!TextUtils.isEmpty(ykScheduler.getDuring())) {
                int select = 0;
                switch (ykScheduler.getDuring()) {
                    case "0":
                        select = 0;
                        break;
                    case "30":
                        select = 1;
                        break;
                    case "60":
                        select = 2;
                        break;
                    case "120":
                        select = 3;
                        break;
                    case "180":
                        select = 4;
                        break;
                }
                for (int i = 0; i < list.size(); i++) {
                    TimeBean timeBean = list.get(i);
                    if (select == i) {
                        timeBean.setSelected(true);
                    } else {
                        timeBean.setSelected(false);
                    }
                }
            }
        }

        timeAdapter = new CommonAdapter<TimeBean>(this, R.layout.item_timer, list) {
            @Override
            public void convert(ViewHolder holder, TimeBean item, int position) {
                View convertView = holder.getConvertView();
                if (item.isSelected()) {
                    convertView.setBackgroundResource(R.drawable.bg_item_timer);
                } else {
                    convertView.setBackgroundResource(R.drawable.bg_item_timer_nor);
                }

                holder.setText(R.id.tv, item.getName());
                // The listener captures this binding's position and makes that row the only
                // selected one; notifyDataSetChanged then rebinds every row so the backgrounds
                // update.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        for (int i = 0; i < list.size(); i++) {
                            TimeBean timeBean = list.get(i);
                            if (position == i) {
                                timeBean.setSelected(true);
                            } else {
                                timeBean.setSelected(false);
                            }
                        }
                        timeAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rvOpenTime.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvOpenTime.addItemDecoration(new SpaceItemDecoration(0, 0, 15, 15));
        rvOpenTime.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener());
        rvOpenTime.setAdapter(timeAdapter);


        repeatAdapter = new CommonAdapter<TimeBean>(this, R.layout.item_run_day, repeatList) {
            @Override
            public void convert(ViewHolder holder, TimeBean item, int position) {
                View convertView = holder.getConvertView();
                ImageView iv = convertView.findViewById(R.id.iv);
                if (item.isSelected()) {
                    iv.setBackgroundResource(R.drawable.item_t_select);
                } else {
                    iv.setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                holder.setText(R.id.tv, item.getName());

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same single-select rule as the duration list, keeping exactly one repeat
                        // option marked after a click.
                        for (int i = 0; i < repeatList.size(); i++) {
                            TimeBean timeBean = repeatList.get(i);
                            if (position == i) {
                                timeBean.setSelected(true);
                            } else {
                                timeBean.setSelected(false);
                            }
                        }
                        repeatAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        rvRepeat.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvRepeat.addItemDecoration(new SpaceItemDecoration(0));
        rvRepeat.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener());
        rvRepeat.setAdapter(repeatAdapter);
    }


    /**
     * Checks isFinishing and that the dialog is still showing, so it can be called even after the
     * activity has started to close.
     */
    void dismiss() {//隐藏进度条
        if (!isFinishing()) {
            if (dialogUtil != null && dialogUtil.isShowing()) {
                dialogUtil.dismissDlg();
            }
        }
    }

    private void getData() {
        // Both extras are optional in the intent; a missing "yk" leaves ykScheduler null and puts
        // the screen in create mode.
        mRemoteControl = (RemoteControl) getIntent().getSerializableExtra("mRemoteControl");
        ykScheduler = (YkScheduler) getIntent().getSerializableExtra("yk");
    }

    @Override
    public void onClick(View view) {
        // Only the back view is handled; it closes the screen without setting a result.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
