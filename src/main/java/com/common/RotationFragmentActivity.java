/*
 * FragmentActivity base that combines status bar, icon-font and orientation handling with shake
 * detection and a capture animation. onCreate registers the NOTI_ROTATION and con_type receivers,
 * which onDestroy removes, and fetches the vibrator. The accelerometer listener is registered in
 * onStart and onResume and removed in onPause. Once setNeedShake(true) has created the handler,
 * onSensorChanged starts a worker thread that posts START_SHAKE, AGAIN_SHAKE and END_SHAKE to
 * MyHandler. MyHandler vibrates, calls onShakeListener and clears isShake. displayCaptureAnimation
 * also posts through that handler.
 */
package com.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.PelvilixApplication;
import com.jaeger.library.StatusBarUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.iclass.OnShakeListener;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.receiver.RotationBroadcastReceiver;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.ref.WeakReference;

public class RotationFragmentActivity extends FragmentActivity implements SensorEventListener {
    /**
     * Broadcast action that all three base classes register a RotationBroadcastReceiver for.
     */
    public static final String NOTI_ROTATION = "com.zalsatec.ctrl.demo.activity.rotation";

    protected String TAG = RotationFragmentActivity.class.getSimpleName();

    protected YkanCtrlImpl ykanCtrl;
    private RotationBroadcastReceiver mRotationBroadcastReceiver;
    /**
     * 笔记本耳机插拔接受
     */
    private ChangeConnBroadcastReceiver audioPlugReceiver = null;

    // 摇一摇功能扩展
    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;
    /**
     * True from a detected shake until END_SHAKE is handled, about one second later, so readings
     * in between start no new sequence.
     */
    private boolean isShake = false;
    /**
     * Shake handling runs only when this is true. Set it through setNeedShake so that the handler
     * is created too.
     */
    protected boolean isNeedShake = false;
    private Vibrator mVibrator;
    private static final int START_SHAKE = 1;
    private static final int AGAIN_SHAKE = 2;
    private static final int END_SHAKE = 3;
    /**
     * Assigned only in setNeedShake. Both the shake worker thread and displayCaptureAnimation post
     * through it, so setNeedShake must run before either of them.
     */
    protected MyHandler handler;
    /**
     * Per-axis accelerometer threshold in m/s². At rest one axis reads about 9.8 from gravity, so
     * a reading must pass roughly twice gravity.
     */
    private int shakeRange = 19;

    /**
     * 摇一摇回调
     */
    protected OnShakeListener onShakeListener;


    /**
     * 隐藏导航栏
     */
    public static void hideNavigationBar(Activity activity, View menuBtn) {
        // Non-sticky immersive flags and FLAG_FULLSCREEN hide the bars. A given menuBtn is turned
        // 180 degrees. For a RelativeLayout or LinearLayout, its first child also gets a 40 dp top
        // margin, so menuBtn must then have at least one child.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        if (menuBtn != null) {
            menuBtn.setRotation(180);
            if (menuBtn instanceof RelativeLayout){
                RelativeLayout relativeLayout = (RelativeLayout) menuBtn;
                View topView = relativeLayout.getChildAt(0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
                layoutParams.topMargin = Utility.dip2px(activity, 40);
                topView.setLayoutParams(layoutParams);
            }else if(menuBtn instanceof LinearLayout){
                LinearLayout relativeLayout = (LinearLayout) menuBtn;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout.getChildAt(0).getLayoutParams();
                layoutParams.topMargin = Utility.dip2px(activity, 40);
                relativeLayout.getChildAt(0).setLayoutParams(layoutParams);
            }
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }


    /**
     * Creates the iconfont.ttf typeface from assets on every call before setting the text.
     */
    protected void setTypeface(TextView textview, String text) {
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "iconfont.ttf");
        textview.setTypeface(typeFace);
        textview.setText(text);
    }

    protected void setBtnTypeface(Button textview, String text) {
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "iconfont.ttf");
        textview.setTypeface(typeFace);
        textview.setText(text);
    }

    /**
     * 设置 tint
     */
    protected Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * super.onCreate runs first, and both receivers registered here live until onDestroy. The
     * vibrator is fetched once here and later used by MyHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("TTTT", getClass().getName());
        AppManager.getAppManager().addActivity(this);
        mRotationBroadcastReceiver = new RotationBroadcastReceiver();
        ykanCtrl = new YkanCtrlImpl(this);
        this.registerReceiver(mRotationBroadcastReceiver, new IntentFilter(NOTI_ROTATION)); // 横竖屏切换
        YkanSDKManager.setRequestedOrientationByScreenReverse(this);
        registerHeadsetPlugReceiver();
        mVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE); // 震动
    }

    protected void setSTitle(int res) {
        setSTitle(getResources().getString(res));
    }

    protected void setSTitle(String str) {
        if (findViewById(R.id.top_center) != null) {
            ((TextView) findViewById(R.id.top_center)).setText(str);
        }
    }

    /**
     * Deletes on a new thread so the database work stays off the UI thread: the LitePal data, the
     * record and its control data, all keyed by getRcId. If that id equals the current device id
     * held by YKanDataUtils, the stored id is overwritten with an empty string. Nothing reports
     * completion to the caller.
     */
    protected void deleteYkRc(RemoteControl mRc){
        final RemoteControl remoteControl = mRc;
        /** 尽量放在线程内操作 */
        new Thread(new Runnable() {
            @Override
            public void run() {
                BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(RotationFragmentActivity.this);
                BusinessRemoteControlData businessRcData = new BusinessRemoteControlData(RotationFragmentActivity.this);
                LitePalUtils.deleteData(remoteControl.getRcId());
                businessRemoteControl.deleteRemoteControlByRcID(remoteControl, remoteControl.getRcId());
                businessRcData.deleteRemoteControlDataByDeviceId(remoteControl.getRcId());
                String currentRcId = YKanDataUtils.getdeviceId(RotationFragmentActivity.this);
                if (remoteControl.getRcId().equals(currentRcId)) {
                    // 设置为空
                    YKanDataUtils.stroedeviceId("", RotationFragmentActivity.this);
                }
            }
        }).start();

    }

    /**
     * Runs the same three deletions as deleteYkRc, keyed by the given deviceId, on the calling
     * thread and without changing the stored current id.
     */
    protected void deleteRemoteCtrl(RemoteControl remoteControl, String deviceId) {
        LitePalUtils.deleteData(deviceId);
        new BusinessRemoteControl(this).deleteRemoteControlByRcID(remoteControl, deviceId);
        new BusinessRemoteControlData(this).deleteRemoteControlDataByDeviceId(deviceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When PelvilixApplication.flag is -1 the app restarts at SplashActivity and this activity
        // finishes.
        if (PelvilixApplication.flag == -1){
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // When Contants.IS_MR is true, the navigation bar is hidden in non-sticky immersive mode
        // on each resume.
        if(Contants.IS_MR){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Re-registers the accelerometer that onPause removed. Both sensor fields stay null until
        // onStart has run.
        if (mSensorManager != null && mAccelerometerSensor != null) {
            mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a device without an accelerometer the sensor field stays null and shake detection
        // never fires.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE); // 摇一摇
        if (mSensorManager != null) {
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        if (!Utility.isEmpty(mRotationBroadcastReceiver)) {
            this.unregisterReceiver(mRotationBroadcastReceiver);
        }
        if (!Utility.isEmpty(audioPlugReceiver)) {
            unregisterReceiver(audioPlugReceiver);
        }
        super.onDestroy();
    }

    /**
     * Shows the toast directly, so it must be called on the UI thread or another thread with a
     * Looper.
     */
    public void toast(String form) {
        Toast.makeText(this, form, Toast.LENGTH_SHORT).show();
    }

    public void toast(int res) {
        toast(getResources().getString(res));
    }

    @Override
    protected void onPause() {
        // Unregisters this listener from every sensor, so no readings arrive while the activity is
        // paused.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        super.onPause();
    }

    private void registerHeadsetPlugReceiver() {
        audioPlugReceiver = new ChangeConnBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsatec.ykds.con_type");
        registerReceiver(audioPlugReceiver, filter);
    }


    /**
     * Creates a fresh MyHandler on the calling thread, which must have a Looper, and its messages
     * run there. The handler is created even when isNeedShake is false.
     */
    public void setNeedShake(boolean isNeedShake) {
        this.isNeedShake = isNeedShake;
        handler = new MyHandler(this);
    }

    /**
     * Ignored unless YkanSDKManager enables shake and isNeedShake is true. Each axis is compared
     * on its own: x=21 triggers, while x=15 with y=12 does not, although their combined magnitude
     * exceeds 19. The worker posts START_SHAKE, waits 500 ms, posts AGAIN_SHAKE, waits 500 ms and
     * posts END_SHAKE. The handler therefore vibrates twice for 300 ms and clears isShake after
     * about a second.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!YkanSDKManager.isShakeEnable()) {
            return;
        }

        if (!isNeedShake) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if ((Math.abs(x) > shakeRange || Math.abs(y) > shakeRange || Math.abs(z) > shakeRange) && !isShake) {
                // Set before the worker starts, so further readings during the same shake start no
                // second thread.
                isShake = true;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Logger.d(TAG, "onSensorChanged: 摇动");
                            //开始 震动300ms
                            handler.obtainMessage(START_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            //再来一次 震动300ms
                            handler.obtainMessage(AGAIN_SHAKE).sendToTarget();
                            Thread.sleep(500);
                            //结束
                            handler.obtainMessage(END_SHAKE).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * 摇一摇
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    /**
     * Inner class: handleMessage reads the enclosing activity's onShakeListener directly. It
     * reaches mVibrator and isShake through mActivity, which is taken from the weak reference
     * once, in the constructor.
     */
    protected class MyHandler extends Handler {
        private WeakReference<RotationFragmentActivity> mReference;
        private RotationFragmentActivity mActivity;

        public MyHandler(RotationFragmentActivity activity) {
            mReference = new WeakReference<>(activity);
            if (mReference != null) {
                mActivity = mReference.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // onShakeListener is called only with the first of the two vibrations.
                case START_SHAKE:

                    //开始震动
                    mActivity.mVibrator.vibrate(300);
                    if (onShakeListener != null) {
                        onShakeListener.onShake();
                    }
                    break;
                case AGAIN_SHAKE:
                    //再来一次 震动
                    mActivity.mVibrator.vibrate(300);
                    break;
                case END_SHAKE:
                    //结束
                    mActivity.isShake = false;
                    break;
                // Logs and, when WifiConfigManager returns an instance, calls its
                // BoundGizWifiDevice.
                case 100:
                    Logger.e("abcd", "run:!");
                    WifiConfigManager instance = WifiConfigManager.instanceWifiConfigManager();
                    if (instance != null) {
                        instance.BoundGizWifiDevice();
                    }
                    break;
            }
        }
    }

    /**
     * 拍摄动画
     */
    protected AnimatorSet captureSet;

    /**
     * The AnimatorSet is built on the first call only and bound to that call's imageView, so later
     * calls reuse it and ignore their argument. Scale runs 1 to 0.5 to 1 over 2000 ms while alpha
     * falls from 1 to 0 in the first 1000 ms. The view is therefore invisible for the last second
     * and is set GONE when the set ends. Each start is delayed 700 ms through handler.
     */
    protected void displayCaptureAnimation(final ImageView imageView) {
        if (captureSet == null) {
            captureSet = new AnimatorSet();
            captureSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            ObjectAnimator animator_scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{1.0F, 0.5F, 1.0F}).setDuration(2000L);
            ObjectAnimator animator_scalY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{1.0F, 0.5F, 1.0F}).setDuration(2000L);
            ObjectAnimator animator_alpha = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{1.0F, 0.0F}).setDuration(1000L);

            captureSet.playTogether(animator_scaleX, animator_scalY, animator_alpha);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureSet.start();
                }
            }, 700);
        } else {
            // A later call schedules a restart only while the set is not running. Nothing here
            // makes the GONE view visible again, so the caller must restore its visibility first.
            if (!captureSet.isRunning()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        captureSet.start();
                    }
                }, 700);
            }
        }
    }
}
