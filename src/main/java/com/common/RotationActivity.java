/*
 * Base Activity that gives each screen a transparent status bar, icon-font text helpers and
 * orientation handling, and manages remote-control records. onCreate adds the activity to
 * AppManager, creates the Ykan control objects and registers a receiver for the NOTI_ROTATION
 * broadcast, and onDestroy unregisters it. The con_type receiver is instead registered in each
 * onResume and unregistered in the matching onPause, and isTop is true only between those two
 * calls. Subclasses use the protected helpers to read, update and delete records through
 * BusinessRemoteControl, BusinessRemoteControlData and LitePalUtils.
 */
package com.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;

import com.PelvilixApplication;
import com.jaeger.library.StatusBarUtil;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.BitmapTools;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.YkanIRInterfaceImpl;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.receiver.ChangeConnBroadcastReceiver;
import com.zalsatec.ykds.ctrl.receiver.RotationBroadcastReceiver;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Activity基类，作用：处理横屏竖屏切换，状态栏和设置统一字体
 */
public class RotationActivity extends Activity {

    /**
     * Always holds "RotationActivity", not the subclass name, because it is built from this class
     * literal.
     */
    protected String TAG = RotationActivity.class.getSimpleName();

    /**
     * Both Ykan objects are created in onCreate and stay null until it has run.
     */
    protected YkanCtrlImpl ykanCtrl;
    protected YkanIRInterfaceImpl ykanIRInterface;
    private RotationBroadcastReceiver mRotationBroadcastReceiver;
    /**笔记本耳机插拔接受*/
    private ChangeConnBroadcastReceiver audioPlugReceiver = null;
    protected boolean isTop = false; //是否TopActivity

    /**
     * Static so any Activity can use it. The sticky immersive flags keep the bars hidden after a
     * swipe shows them briefly, and FLAG_FULLSCREEN is set as well. A given menuBtn is turned 180
     * degrees. If it is a RelativeLayout or LinearLayout, its first child also gets a 40 dp top
     * margin converted by Utility.dip2px. Any other view type is only rotated.
     */
    public static void hideNavigationBar(Activity activity, View menuBtn) {
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        if (menuBtn != null) {
            menuBtn.setRotation(180);
            if (menuBtn instanceof RelativeLayout){
                RelativeLayout relativeLayout = (RelativeLayout) menuBtn;
                View topView = relativeLayout.getChildAt(0);
                // The cast matches the parent's layout type. menuBtn must have at least one child,
                // since getChildAt(0) is used directly.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
                layoutParams.topMargin = Utility.dip2px(activity,40);
                topView.setLayoutParams(layoutParams);
            }else if (menuBtn instanceof LinearLayout){
                LinearLayout relativeLayout = (LinearLayout) menuBtn;
                View topView = relativeLayout.getChildAt(0);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
                layoutParams.topMargin = Utility.dip2px(activity,40);
                topView.setLayoutParams(layoutParams);
            }
        }
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Only the resource-id overload is overridden, so each layout set this way gets the
     * transparent status bar right after inflation. Subclasses change that by overriding
     * setStatusBar.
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
        // DrawableCompat.wrap may return a different object, so callers must use the returned
        // drawable, not the argument.
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Creates the iconfont.ttf typeface from assets on every call, with no caching, before setting
     * the text.
     */
    protected void setTypeface(TextView textview, String text) {
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "iconfont.ttf");
        textview.setTypeface(typeFace);
        textview.setText(text);
    }

    /**
     * Same steps as setTypeface, applied to a Button.
     */
    protected void setBtnTypeface(Button textview, String text) {
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(), "iconfont.ttf");
        textview.setTypeface(typeFace);
        textview.setText(text);
    }

    /**
     * super.onCreate runs first. The rotation receiver registered here lives until onDestroy, and
     * the requested orientation is then chosen by
     * YkanSDKManager.setRequestedOrientationByScreenReverse.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e("TTTT", getClass().getName());
        ykanCtrl = new YkanCtrlImpl(this);
        ykanIRInterface = new YkanIRInterfaceImpl();
        AppManager.getAppManager().addActivity(this);
        mRotationBroadcastReceiver = new RotationBroadcastReceiver();
        this.registerReceiver(mRotationBroadcastReceiver, new IntentFilter(RotationFragmentActivity.NOTI_ROTATION)); // 横竖屏切换
        YkanSDKManager.setRequestedOrientationByScreenReverse(this);
    }

    /**
     * Reads every record with a null filter and replaces an empty result with a new ArrayList, so
     * callers can iterate without a null check.
     */
    protected List<RemoteControl> getAllRemoteControl(Context context){
        List<RemoteControl> remoteControlList = new BusinessRemoteControl(context).getRemoteControlList(null);
        if(Utility.isEmpty(remoteControlList)){
            return new ArrayList<>();
        }
        return remoteControlList;
    }

    /**
     * The layout must contain R.id.iv_indicatorLight, since the view is used without a null check.
     */
    protected void hideGreenPoint() {
        findViewById(R.id.iv_indicatorLight).setVisibility(View.GONE);
    }


    /**
     * Posts through runOnUiThread, so worker threads may call it.
     */
    protected void toast(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RotationActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });

    }

    protected void toast(int res) {
        toast(getResources().getString(res));
    }

    protected void setSTitle(int res) {
        setSTitle(getResources().getString(res));
    }

    /**
     * Does nothing when the current layout has no top_center view.
     */
    protected void setSTitle(String str) {
        if (findViewById(R.id.top_center) != null) {
            ((TextView) findViewById(R.id.top_center)).setText(str);
        }
    }

    /**
     * Hides top_right only when the layout has that view.
     */
    protected void rightDismiss() {
        if (findViewById(R.id.top_right) != null) {
            findViewById(R.id.top_right).setVisibility(View.GONE);
        }
    }

    /**
     * Undoes onCreate by handing the activity to AppManager.finishActivity and unregistering the
     * rotation receiver before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        if (!Utility.isEmpty(mRotationBroadcastReceiver)) {
            this.unregisterReceiver(mRotationBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Runs on the calling thread and deletes from three stores, all keyed by deviceId: the LitePal
     * data, the remote-control record and its control data.
     */
    protected void deleteRemoteCtrl(RemoteControl remoteControl, String deviceId) {
        LitePalUtils.deleteData(deviceId);
        new BusinessRemoteControl(this).deleteRemoteControlByRcID(remoteControl, deviceId);
        new BusinessRemoteControlData(this).deleteRemoteControlDataByDeviceId(deviceId);
    }

    /**
     * Removes the receiver registered in onResume, so each resume/pause pair adds and removes one
     * instance.
     */
    @Override
    protected void onPause() {
        if (!Utility.isEmpty(audioPlugReceiver)){
            unregisterReceiver(audioPlugReceiver);
        }
        super.onPause();
        isTop = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
        // When PelvilixApplication.flag is -1 the app restarts at SplashActivity and this activity
        // finishes. The rest of onResume still runs, so the receiver registered below is still
        // removed in onPause.
        if (PelvilixApplication.flag == -1){
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // A new receiver is registered on every resume, and onPause removes it.
        registerHeadsetPlugReceiver();
        // When Contants.IS_MR is true, the navigation bar is hidden in non-sticky immersive mode
        // on each resume.
        if(Contants.IS_MR){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Creates a new receiver on each call and listens only for the com.zalsatec.ykds.con_type
     * action. The field points at the latest instance, which is the one onPause unregisters.
     */
    private void registerHeadsetPlugReceiver() {
        audioPlugReceiver = new ChangeConnBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalsatec.ykds.con_type");
        registerReceiver(audioPlugReceiver, filter);
    }

    /**
     * Loads the record for the device id that YKanDataUtils holds and sets its provider to
     * conType. It then writes the record back and syncs it through CalvirioDeviceData. With no
     * matching record nothing changes.
     */
    protected void updateRemoteControl(String conType){
        String deviceId = YKanDataUtils.getdeviceId(this);
        BusinessRemoteControl businessRemoteControl = new BusinessRemoteControl(this);
        RemoteControl remoteControl = businessRemoteControl.getRemoteControl(deviceId);
        if(!Utility.isEmpty(remoteControl)){
            remoteControl.setProvider(conType);
            businessRemoteControl.updateRemoteControlByID(remoteControl);
            CalvirioDeviceData.sycDevice(this,remoteControl);
        }
    }

    /**
     * Decodes at a quarter of the width and height with 2-byte RGB_565 pixels. A 4000x3000 photo
     * therefore becomes 1000x750, one sixteenth of the pixels. A null decode, such as for a
     * missing file, leaves the ImageView unchanged.
     */
    protected void setFileImage(String filename,ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(filename,options);
        if (bitmap != null) {
            //横图旋转为竖图
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // The 1000x750 example is wider than tall, so it goes to BitmapTools.rotateBitmap
                // with 90 degrees. A null result keeps the unrotated bitmap.
                Bitmap portraitBmp = BitmapTools.rotateBitmap(bitmap, 90F);
                if(portraitBmp != null){
                    bitmap = portraitBmp;
                }
            }
            imageView.setImageBitmap(bitmap);
        }

    }
}
