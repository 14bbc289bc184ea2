/*
 * Drives a camera remote's power key in three modes chosen with the mode buttons: single sends the
 * key once per click, delay counts down a user-set number of seconds before sending, and
 * continuous resends it every two seconds while the key is held after a long press. The chosen
 * mode lives in type and is drawn by setVisibility, and the delay length lives in timer and the
 * tvTime label. A CameraThread worker does the waiting. For a delay it queues countdown messages
 * on mHandler, which updates the label and sends the key. For continuous mode it loops until the
 * touch listener sets longStoped. Views exist only after onActivityCreated, so setEnable and
 * initOSMViews need it to have run first.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.CameraRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.sys.utils.Logger;

public class CameraControlFrament extends ControlFragment {

    private static final String TAG = CameraControlFrament.class.getSimpleName();
    private Button powerBtn;
    private CustomButton singleBtn;
    private CustomButton timeDelayBtn;
    private CustomButton continuousBtn;
    private CustomButton subBtn;
    private CustomButton addBtn;
    /**
     * Current mode, one of single, timeDelay or conyinuous; the click and long-click listeners
     * read it to decide what a power press does.
     */
    private int type;
    private final int single = 1;
    private final int timeDelay = 2;
    private final int conyinuous = 3;
    private LinearLayout timeLl;
    private TextView tvTime;
    /**
     * Delay in seconds, seeded from tvTime's initial text, kept within 0..20 by the sub and add
     * buttons, and reset to 10 whenever a countdown ends or is cancelled.
     */
    private int  timer;
    private TextView longPrompt;
    /**
     * True while no countdown is running, so the next delay-mode power click starts one; false
     * means the next click cancels it.
     */
    private boolean timing = true;
    private CameraThread mCameraThread;
    /**
     * Read by CameraThread while it queues countdown messages; clearing it on cancel stops any
     * messages not yet queued.
     */
    private boolean isstop = true;

    public CameraControlFrament() {
    }

    public CameraControlFrament(RemoteControl remoteCtrl) {
        super(remoteCtrl);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        View view = inflater.inflate(R.layout.yk_ctrl_camera_bluetooth_control_view, mLinearLayout);
        initView(view);
        binderEvent();
        // Each time the view is rebuilt, the mode goes back to single.
        type = single;
        setVisibility(type);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("wave" + TAG, "deviceId:" + deviceId);
    }

    @Override
    public void onPause() {
        super.onPause();
        Utility.onEventEnd(mActivity, "rc_learing_fanpanelout");
    }

    protected void initView(View viewGroup) {
        powerBtn = (Button) viewGroup.findViewById(R.id.power_btn);
        singleBtn = (CustomButton) viewGroup.findViewById(R.id.single_btn);
        timeDelayBtn = (CustomButton) viewGroup.findViewById(R.id.time_delay_btn);
        continuousBtn = (CustomButton) viewGroup.findViewById(R.id.continuous_btn);
        subBtn = (CustomButton) viewGroup.findViewById(R.id.sub_btn);
        addBtn = (CustomButton) viewGroup.findViewById(R.id.add_btn);
        tvTime = (TextView) viewGroup.findViewById(R.id.tv_time);
        timeLl = (LinearLayout) viewGroup.findViewById(R.id.time_ll);
        longPrompt = (TextView) viewGroup.findViewById(R.id.long_prompt);
        type = single;
        // Throws NumberFormatException unless the layout's initial tv_time text is a plain
        // integer.
        timer = Integer.parseInt(tvTime.getText().toString());
        KeyBackground(powerBtn, R.drawable.yk_ctrl_non_camera_power, CameraRemoteControlDataKey.POWER.getKey(), mControlUtil);
        setBtnTypeface(subBtn, "\ue621");
        setBtnTypeface(addBtn, "\ue603");
    }

    @Override
    public void onStudyKey(String key) {}

    @Override
    public void changeData() {
        super.changeData();
        // Reapplies the power key's background after the parent refreshes its data, as initView
        // does at setup.
        KeyBackground(powerBtn, R.drawable.yk_ctrl_non_camera_power, CameraRemoteControlDataKey.POWER.getKey(), mControlUtil);
    }

    private void binderEvent() {
        powerBtn.setOnClickListener(mOnClickListener);
        singleBtn.setOnClickListener(mOnClickListener);
        timeDelayBtn.setOnClickListener(mOnClickListener);
        continuousBtn.setOnClickListener(mOnClickListener);
        subBtn.setOnClickListener(mOnClickListener);
        addBtn.setOnClickListener(mOnClickListener);
        powerBtn.setOnLongClickListener(longClickListener);
        // The touch listener returns false, so click and long-click detection still receive the
        // same events.
        powerBtn.setOnTouchListener(mCameraOnTouchListener);
    }

    public void setVisibility(int type) {
        // Text colours on all three mode buttons are reset first, so only the selected one ends up
        // white below.
        singleBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        timeDelayBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        continuousBtn.setTextColor(getResources().getColorStateList(R.color.yk_ctrl_btn_color));
        switch (type) {
            case single:
                timeLl.setVisibility(View.GONE);
                longPrompt.setVisibility(View.GONE);
                singleBtn.setBackgroundResource(R.drawable.shape_selected_square);
                singleBtn.setTextColor(getResources().getColor(R.color.white));
                timeDelayBtn.setBackgroundResource(R.drawable.shape_square);
                continuousBtn.setBackgroundResource(R.drawable.shape_square);
                break;
            case timeDelay:
                // Entering delay mode arms the next power click to start a countdown.
                timing = true;
                timeLl.setVisibility(View.VISIBLE);
                longPrompt.setVisibility(View.GONE);
                singleBtn.setBackgroundResource(R.drawable.shape_square);
                timeDelayBtn.setBackgroundResource(R.drawable.shape_selected_square);
                timeDelayBtn.setTextColor(getResources().getColor(R.color.white));
                continuousBtn.setBackgroundResource(R.drawable.shape_square);
                break;
            case conyinuous:
                timeLl.setVisibility(View.GONE);
                longPrompt.setVisibility(View.VISIBLE);
                singleBtn.setBackgroundResource(R.drawable.yk_ctrl_square);
                timeDelayBtn.setBackgroundResource(R.drawable.shape_square);
                continuousBtn.setBackgroundResource(R.drawable.shape_selected_square);
                continuousBtn.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = CameraRemoteControlDataKey.POWER.getKey();
                // Only continuous mode acts on a long press. Returning true consumes it in every
                // mode, so no click follows when the finger lifts.
                if (type == conyinuous) {
                    mCameraThread = new CameraThread(3, v);
                    mCameraThread.start();
                }
            }
            return true;
        }
    };

    protected View.OnTouchListener mCameraOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // longStoped is the stop flag for the continuous loop: pressing clears it, and
                    // lifting or cancelling sets it, which ends the loop after its current
                    // two-second sleep.
                    longStoped = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    longStoped = true;
                    if (!Utility.isEmpty(mCameraThread)) {
                        mHandler.removeCallbacks(mCameraThread);
                    }
                    break;
            }

            return false;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.power_btn) {
                key = CameraRemoteControlDataKey.POWER.getKey();
                // In continuous mode a plain click matches neither branch and sends nothing;
                // sending there happens only through the long press.
                if (type == single) {
                    if (!Utility.isEmpty(key))
                        sendNormalCommand(v, key);
                } else if (type == timeDelay) {
                    if (timing) {
                        timing = false;
                        isstop = true;
                        subBtn.setVisibility(View.GONE);
                        addBtn.setVisibility(View.GONE);
                        // The type 2 worker queues the whole countdown and then returns; the
                        // handler does the rest.
                        mCameraThread = new CameraThread(2, v);
                        mCameraThread.start();

                    } else {
                        timing = true;
                        // Cancelling discards the chosen delay and restores 10 seconds.
                        timer  = 10;
                        isstop = false;
                        tvTime.setText("" + timer);
                        subBtn.setVisibility(View.VISIBLE);
                        addBtn.setVisibility(View.VISIBLE);
                        mHandler.removeCallbacks(mCameraThread);
                        mCameraThread = null;
                        // Dropping the pending what=2 messages is what stops a countdown that is
                        // already queued; isstop only halts queuing still in progress.
                        mHandler.removeMessages(2);
                    }
                }
            } else if (id == R.id.single_btn) {
                type = single;
                setVisibility(type);

            } else if (id == R.id.time_delay_btn) {
                type = timeDelay;
                setVisibility(type);
            } else if (id == R.id.continuous_btn) {
                type = conyinuous;
                setVisibility(type);
            } else if (id == R.id.sub_btn) {
                // With timer at 0, a sub press leaves 0; with timer at 20, an add press leaves 20.
                if (timer > 0) {
                    timer--;
                }
                tvTime.setText("" + timer);
            } else if (id == R.id.add_btn) {
                if (timer < 20) {
                    timer++;
                }
                tvTime.setText("" + timer);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and the worker's messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    int second = msg.arg1;
                    View view = (View) msg.obj;
                    // arg1 is the number of seconds remaining. The message with 0 is delivered
                    // last; it fires the key once and rearms delay mode.
                    tvTime.setText("" + second);
                    if (second == 0) {
                        if (!Utility.isEmpty(key)) {
                            sendNormalCommand(view, key);
                            // After firing, the delay goes back to 10 whatever value had been set.
                            timer = 10;
                            tvTime.setText("" + timer);
                            subBtn.setVisibility(View.VISIBLE);
                            addBtn.setVisibility(View.VISIBLE);
                            timing = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setEnable(boolean enable) {
        powerBtn.setEnabled(enable);
        singleBtn.setEnabled(enable);
        timeDelayBtn.setEnabled(enable);
        continuousBtn.setEnabled(enable);
        subBtn.setEnabled(enable);
        addBtn.setEnabled(enable);
    }

    @Override
    public void initOSMViews() {
        // Only the power button is registered, tagged camera_power, and the list is cleared first
        // so repeated calls do not add it twice.
        osmViews.clear();
        powerBtn.setTag("camera_power");
        osmViews.add(powerBtn);
    }

    class CameraThread extends Thread {
        /**
         * 2 selects the countdown and any other value the repeat-while-held loop; this field
         * shadows the fragment's type.
         */
        int type;
        View view;

        public CameraThread(int type, View view) {
            this.type = type;
            this.view = view;
        }

        @Override
        public void run() {
            super.run();
            if (type == 2) {
                // Queue one countdown message per second; the message showing 0 arrives last
                int time = Math.max(timer - 1, 0);
                int second = time;
                while (second >= 0 && isstop) {
                    Logger.e(TAG, "isstop:" + isstop);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 2;
                    // With timer 10, time is 9: arg1 0 is sent after 9000 ms, arg1 1 after 8000
                    // ms, and so on down to arg1 9 at once, so the label reads 9, 8, ... 0 over
                    // nine seconds. A timer of 0 or 1 gives a single message with arg1 0, sent at
                    // once.
                    msg.arg1 = time - second;
                    msg.obj  = view;
                    mHandler.sendMessageDelayed(msg, second * 1000);
                    second--;
                }
            } else {
                // Sends the key from this worker every two seconds until the touch listener sets
                // longStoped; an interrupt only cuts one sleep short and the loop carries on.
                while (!longStoped) {
                    if (!Utility.isEmpty(key))
                        sendNormalCommand(view, key);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        Logger.i(TAG, "" + e.getMessage());
                    }
                }
            }
        }
    }
}
