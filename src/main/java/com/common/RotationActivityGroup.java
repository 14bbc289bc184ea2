/*
 * ActivityGroup base with the same transparent status bar, tinting and orientation handling as the
 * other base activities, but with no remote-control helpers. Both the NOTI_ROTATION receiver and
 * the con_type receiver are registered in onCreate and unregistered in onDestroy, so they stay
 * active while the group is paused. onResume sends the app back to SplashActivity when
 * PelvilixApplication.flag is -1.
 */
package com.common;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.graphics.drawable.DrawableCompat;

import com.PelvilixApplication;
import com.jaeger.library.StatusBarUtil;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.receiver.RotationBroadcastReceiver;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 通用Activity基类，作用：处理横屏竖屏切换，状态栏和设置统一字体,填充组内activity
 * 不适合在 Fragment使用
 */
public class RotationActivityGroup extends ActivityGroup {

    protected String TAG = RotationFragmentActivity.class.getSimpleName();

    private RotationBroadcastReceiver mRotationBroadcastReceiver;
    /**笔记本耳机插拔接受*/
    private ChangeConnBroadcastReceiver audioPlugReceiver = null;
    /**
     * Uses non-sticky immersive flags plus FLAG_FULLSCREEN, and only rotates menuBtn 180 degrees.
     * No child margin is changed here.
     */
    public static void hideNavigationBar(Activity activity, View menuBtn) {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        if (menuBtn != null) {
            menuBtn.setRotation(180);
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Each layout set by resource id gets the transparent status bar from setStatusBar.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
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
     * Registers both receivers once per instance, and onDestroy is the only place that removes
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("TTTT", getClass().getName());
        mRotationBroadcastReceiver = new RotationBroadcastReceiver();
        this.registerReceiver(mRotationBroadcastReceiver, new IntentFilter(RotationFragmentActivity.NOTI_ROTATION)); // 横竖屏切换
        YkanSDKManager.setRequestedOrientationByScreenReverse(this);
        registerHeadsetPlugReceiver();
    }

    @Override
    protected void onDestroy() {
        if (!Utility.isEmpty(mRotationBroadcastReceiver)) {
            this.unregisterReceiver(mRotationBroadcastReceiver);
        }
        if(!Utility.isEmpty(audioPlugReceiver)){
            unregisterReceiver(audioPlugReceiver);
        }
        super.onDestroy();
    }

    /**
     * Adds nothing to the framework's pause handling, and the receivers stay registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When PelvilixApplication.flag is -1 the group restarts at SplashActivity and finishes
        // itself.
        if (PelvilixApplication.flag == -1){
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void registerHeadsetPlugReceiver() {
        audioPlugReceiver = new ChangeConnBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsatec.ykds.con_type");
        registerReceiver(audioPlugReceiver, filter);
    }

}
