/*
 * Shake screen: a ShakeListener detects a shake, which plays a split-image animation and an
 * optional sound and tells the current child fragment through ShakeInteface. After a shake the
 * listener stays stopped until onResume or a cancel of the progress dialog from getDialogUtils
 * restarts it. mHandler ends each shake duration ms later by hiding the hints and calling
 * shakeEnd. A RadioGroup swaps the child fragment between ShakeEventFragment and ShakeLiveFragment
 * in the tab content container.
 */
package com.norvelor.live.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.shake.ShakeEventFragment;
import com.norvelor.live.shake.ShakeInteface;
import com.norvelor.live.shake.ShakeLiveFragment;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

/**
 * 摇一摇页面
 */
public class ShakeActivity extends RotationFragmentActivity implements RadioGroup.OnCheckedChangeListener, ProgressDialogUtils.DialogCancelListener {
    ShakeListener mShakeListener = null;

    private RelativeLayout mImgUp;
    private RelativeLayout mImgDn;
    private RelativeLayout mTitle;

    private ImageView shakeImgUpHint;
    private ImageView shakeImgDownHint;
    Vibrator mVibrator;
    /**
     * Toggled by clickRight; when true, onShake skips the sound.
     */
    private boolean soundOff = false;// 默认打开声音
    private SlidingDrawer mDrawer;
    private Button mDrawerBtn;
    private RadioGroup radioGroup;

    private String TAG = ShakeActivity.class.getSimpleName();

    private Fragment childFragment;
    private FragmentManager fragmentManager;


    /**
     * Length in ms of one shake: each half of the animation takes duration / 2 = 1000 ms, and
     * mHandler ends the shake after the full 2000 ms.
     */
    private int duration = 2000;
    /**
     * 0 selects ShakeEventFragment and 1 selects ShakeLiveFragment; changed by the radio group.
     */
    private int isHotActivity = 0;
    private ProgressDialogUtils dialogUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shake);
        PelvilixActivityManager.getScreenManager().pushActivity(this);
        fragmentManager = getSupportFragmentManager();
        // This activity is the dialog's cancel listener, so cancelling it restarts shake detection
        // through onCancel.
        dialogUtils = new ProgressDialogUtils(this, getString(R.string.searching));
        dialogUtils.setCancelListener(this);
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        mTitle = (RelativeLayout) findViewById(R.id.shake_title_bar);
        shakeImgUpHint = (ImageView) findViewById(R.id.shakeImgUpHint);
        shakeImgDownHint = (ImageView) findViewById(R.id.shakeImgDownHint);

        mDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        mDrawerBtn = (Button) findViewById(R.id.handle);

        radioGroup = (RadioGroup)findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener(this);

        // Opening the drawer slides the title bar up by its own height in 200 ms and keeps it
        // there; closing slides it from -1 back to 0 without fill after, since it ends in its
        // normal place.
        mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                mDrawerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_report_dragger_down));
                TranslateAnimation transAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, -1.0F);
                transAnim.setDuration(200L);
                transAnim.setFillAfter(true);
                mTitle.startAnimation(transAnim);
            }
        });
        mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                mDrawerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shake_report_dragger_up));
                TranslateAnimation transAnim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F,
                        Animation.RELATIVE_TO_SELF, -1.0F,
                        Animation.RELATIVE_TO_SELF, 0.0F);
                transAnim.setDuration(200L);
                transAnim.setFillAfter(false);
                mTitle.startAnimation(transAnim);
            }
        });

        // Created here but not started; onResume starts it.
        mShakeListener = new ShakeListener(this);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {

                startAnim();
                // Stopping at once ignores further shakes until start is called again, which
                // neither onShake nor mHandler does.
                mShakeListener.stop();
                if(!soundOff){
                    startVibrato();
                }
                ((ShakeInteface)childFragment).shakeStart();
                // childFragment must implement ShakeInteface, and setFragment in onCreate ensures
                // one exists before any shake; message 1 after duration ms ends the shake.
                mHandler.sendEmptyMessageDelayed(1, duration);//摇晃会有一定时间
            }
        });
        // isHotActivity is still 0 here, so the event fragment shows first.
        setFragment(isHotActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(ShakeActivity.this);
        startShake();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        // Shake detection stays off while paused and restarts in onResume.
        Utility.onPause(ShakeActivity.this);
        stopShake();
        super.onPause();
    }

    public void stopShake() {
        if (mShakeListener != null) {
            mShakeListener.stop();
        }
    }

    /**
     * 摇动时调用该方法启动动画
     */
    public void startAnim() {
        //显示摇动的提示
        shakeImgUpHint.setVisibility(View.VISIBLE);
        shakeImgDownHint.setVisibility(View.VISIBLE);
        // 上半边动画
        AnimationSet animUp = new AnimationSet(true);
        // Upper half: the first step moves it up by half its own height over 1000 ms, and the
        // second, starting at 1000 ms, moves it by half its height the other way; the lower half
        // below mirrors this.
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(duration / 2);// 设置动画持续时间

        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +0.5f);
        mytranslateanimup1.setDuration(duration / 2);
        mytranslateanimup1.setStartOffset(duration / 2);

        // Both steps share one set built with true, so they use the set's interpolator, and the
        // start offset chains them into one 2000 ms run.
        animUp.addAnimation(mytranslateanimup0);
        animUp.addAnimation(mytranslateanimup1);

        mImgUp.startAnimation(animUp);

        // 下半边动画
        AnimationSet animDn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, +0.5f);
        mytranslateanimdn0.setDuration(duration / 2);

        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(duration / 2);
        mytranslateanimdn1.setStartOffset(duration / 2);

        animDn.addAnimation(mytranslateanimdn0);
        animDn.addAnimation(mytranslateanimdn1);
        mImgDn.startAnimation(animDn);
    }

    /**
     * 播放摇一摇音效
     */
    public void startVibrato() {
        // A new MediaPlayer is made for each shake and released in its completion callback when
        // playback ends.
        MediaPlayer player = MediaPlayer.create(this,R.raw.weixin);
        player.setLooping(false);//设置是否循环播放
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }


    /**
     * 关闭窗口
     *
     * @param view
     */
    public void clickLeft(View view) {
        finish();
    }

    /**
     * Flips soundOff and shows the matching mute icon; the clicked view must be an ImageView.
     */
    public void clickRight(View view) {
        soundOff = !soundOff;
        ((ImageView) view)
                .setImageResource(soundOff ? R.drawable.shake_mute : R.drawable.shake_nomute);
    }

    public void startShake() {
        if (mShakeListener != null) {
            mShakeListener.start();
        }
    }

    /**
     * Message 1 ends a shake: it cancels vibration, hides the hint images shown by startAnim and
     * calls shakeEnd on the current fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mVibrator.cancel();//取消震动
                    shakeImgUpHint.setVisibility(View.INVISIBLE);
                    shakeImgDownHint.setVisibility(View.INVISIBLE);
                    ((ShakeInteface)childFragment).shakeEnd();
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.hot:
                isHotActivity = 0;
                break;

            case R.id.live:
                isHotActivity = 1;
                break;
            default:
                break;
        }
       // Runs on every check change; an unknown id keeps the previous isHotActivity and rebuilds
       // that fragment.
       setFragment(isHotActivity);
    }

    /**
     * Removes the current fragment and adds a new one in the same transaction in
     * android.R.id.tabcontent, so one child fragment is attached at a time.
     */
    private void setFragment(int _isHotActivity){
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        if (childFragment != null){
            beginTransaction.remove(childFragment);
        }
        switch (_isHotActivity) {
            case 0:
                childFragment = new ShakeEventFragment();
                break;

            case 1:
                childFragment = new ShakeLiveFragment();
                break;

            default:
                break;
        }
        beginTransaction.add(android.R.id.tabcontent,childFragment);
        beginTransaction.commit();
    }

    /**
     * Gives access to the shared progress dialog, whose cancel restarts shake detection.
     */
    public ProgressDialogUtils getDialogUtils() {
        return dialogUtils;
    }

    /**
     * Cancelling the search dialog turns shake detection back on.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        startShake();
    }

}
