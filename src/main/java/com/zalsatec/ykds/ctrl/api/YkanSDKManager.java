/*
 * Holds the SDK's process-wide state and entry points: a lazily built singleton, the authorization
 * result and the context every static helper uses. init must be called first; it builds the
 * instance once. The constructor clears the control cache, reads app credentials from manifest
 * meta-data, runs CodeHelper.auz with the app id and starts the device driver manager. Device
 * operations go through checkPass, which refuses them with a toast when authorization failed. The
 * preference getters and setters read and write the ykan_ctrl store directly through sContext.
 */
package com.zalsatec.ykds.ctrl.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import com.common.Contants;
import com.common.IrControlMainActivity;
import com.common.Utility;
import com.google.gson.reflect.TypeToken;
import com.norvelor.live.R;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.helps.CodeHelper;
import com.zalsatec.ykds.ctrl.model.AppConfig;
import com.zalsatec.ykds.ctrl.model.AppParams;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.utils.Encrypt;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.lang.reflect.Type;
import java.util.List;

public class YkanSDKManager {

    private static String TAG = YkanSDKManager.class.getSimpleName();
    /**
     * Replaced on every instanceYkanSDKManager call, so the context from the latest init or
     * orientation call is the one all static helpers, toasts and activity starts use; it is null
     * until the first such call.
     */
    private static Context sContext;
    private AppParams mAppParams;
    /**
     * Static authorization result from CodeHelper.auz, written only by the constructor, so it
     * reflects the first initialization; checkPass and init read it.
     */
    private static boolean success = false;

    public AppParams getAppParams() {
        return mAppParams;
    }

    /**
     * Declared volatile so that a thread seeing a non-null reference also sees the fully
     * constructed instance.
     */
    private static volatile YkanSDKManager yKanSDKManager;

    private YkanSDKManager(Context context) {
        CtrlDataUtils.clearCache(context);       // 清理缓存
        getAppIdAndAppSecret(context);
        // Needs the app id read on the previous line, so the order of these calls must be kept.
        success = CodeHelper.auz(context, mAppParams.getAppId());
        DeviceDriverManager.instanceDriverManager(context);      // 初始化设备驱动管理
    }

    /**
     * @return YkanSDKManager
     * @title 获取YkanSDKManager instance
     */
    public static YkanSDKManager getInstance() {
        // Returns null, after logging, when init has not run yet, so callers must check the result
        // before use.
        if (yKanSDKManager != null) {
            return yKanSDKManager;
        }
        Looper.prepare();
        Logger.e(TAG, "没有调用  YkanSDKManager.init(Context  ctx,String appID)方法，请先执行");
        return null;
    }

    /**
     * @param debug
     * @title Logger debug参数
     * @desc 设置Logger的调试模式
     */
    public void setDebugMode(boolean debug) {
        Logger.setDebug(debug);
    }

    /**
     * @param context
     * @return ykanSDKManager
     * @title 初始化YkanSDKManager实例
     */
    private static YkanSDKManager instanceYkanSDKManager(Context context) {
        synchronized (YkanSDKManager.class) {
            sContext = context;
            // The instance is built only once. Later calls with a different context update
            // sContext but do not rerun the constructor, so cache clearing and authorization are
            // not repeated.
            if (yKanSDKManager == null) {
                synchronized (YkanSDKManager.class) {
                    if (yKanSDKManager == null)
                        yKanSDKManager = new YkanSDKManager(context);
                }
            }
        }
        return yKanSDKManager;
    }

    /**
     * <p>
     * 校验方法。一定要执行这个方法，不然无法使用SDK。<br>
     *
     * @return 是否通过校验
     */
    public static boolean init(Context ctx) {
        // Returns the stored success flag, so repeated calls return the first result without
        // checking again.
        instanceYkanSDKManager(ctx);
        return success;
    }

    private static boolean checkPass() {
        // Shows the privilege_grant_failed toast through sContext and returns false;
        // getListDevices, openDevicePannel and deleteDevice stop here when authorization did not
        // pass.
        if (!success) {
            Toast.makeText(sContext, R.string.privilege_grant_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    public static Context getContext() {
        return sContext;
    }

    /**
     * @param context
     * @title 获取AppId和AppSecret
     */
    public void getAppIdAndAppSecret(Context context) {
        try {
            // Credentials come from the application's manifest meta-data; a NameNotFoundException
            // is only logged, and mAppParams is left unassigned.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            mAppParams = new AppParams();
            // 去掉第一个字符s
            mAppParams.setAppId((appInfo.metaData.getString("YKSDK_KEY")).replaceFirst("s", ""));
            mAppParams.setAppSecret(appInfo.metaData.getString("YKSDK_SECRET").replaceFirst("s", ""));
            mAppParams.setAndroidPn(context.getPackageName());
            // The MD5 of the package signature and the package name go into the params, together
            // with the uid and channel string resources.
            mAppParams.setAndroidSign(getMD5SignInfo(context));
            AppConfig appConfig = new AppConfig();
            appConfig.setAppUid(context.getResources().getString(R.string.app_uid));
            appConfig.setChannel(context.getResources().getString(R.string.channel));
            mAppParams.setAppConfig(appConfig);
            Logger.e(TAG, "mAppParams:" + mAppParams);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
    }

    /**
     * @param context
     * @return 签名的MD5值
     * @title 获取签名
     */
    public String getMD5SignInfo(Context context) {
        PackageInfo info;
        String signInfo = "";
        try {
            info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed; the method returns an empty string when the
            // package lookup fails.
            signInfo = Encrypt.encodeByMD5(info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
        return signInfo;
    }

    /**
     * @return
     * @title 获取设备列表
     */
    public static List<RemoteControl> getListDevices() {
        // A null result means authorization failed; otherwise the list comes from
        // BusinessRemoteControl.
        if (checkPass()) {
            BusinessRemoteControl br = new BusinessRemoteControl(sContext);
            return br.getRemoteControlList("");
        }
        return null;
    }

    /**
     * @param remoteControl
     * @title 打开设备对应的遥控器面板
     */
    public static void openDevicePannel(RemoteControl remoteControl) {
        // An empty remote control returns silently, before the authorization check and its toast.
        if (Utility.isEmpty(remoteControl)) return;
        if (checkPass()) {
            // When the remote control carries provider JSON, it is parsed into Operators and
            // stored before the panel opens, along with the rc id below.
            if (!Utility.isEmpty(remoteControl.getProvider())) {
                Type operatorsType = new TypeToken<Operators>() {
                }.getType();
                Operators operators = (Operators) JsonUtil.parseObjecta(remoteControl.getProvider(), operatorsType);
                YKanDataUtils.provider(sContext, operators);
            }
            YKanDataUtils.stroedeviceId(remoteControl.getRcId(), sContext);
            Intent intent = new Intent(sContext, IrControlMainActivity.class);
            // Needed because sContext may be a non-activity context, and Android only starts
            // activities from such a context in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("remote_control", remoteControl);
            sContext.startActivity(intent);
        }
    }

    /**
     * @param remoteControl
     * @return
     * @title 删除设备
     */
    public static boolean deleteDevice(RemoteControl remoteControl) {
        // False covers an empty argument, failed authorization, and whatever BusinessRemoteControl
        // reports for the deletion.
        if (Utility.isEmpty(remoteControl)) return false;
        if (checkPass()) {
            BusinessRemoteControl br = new BusinessRemoteControl(sContext);
            return br.deleteRemoteControlByRcID(remoteControl, remoteControl.getRcId());
        }
        return false;
    }

    /**
     * @param flag
     * @title 设置是否振动
     */
    public static void setShakeSendCode(boolean flag) {
        // The preference helpers skip checkPass, so they work after a failed authorization, but
        // they still need sContext from an earlier init.
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        cdu.setKeyValue("shake_prompt", flag);
    }

    /**
     * @return
     * @title 遥控器是否振动
     */
    public static boolean isShakeSendCode() {
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        // Vibration on send defaults to true when never set, while shake_enable below defaults to
        // false.
        return cdu.getKeyBoolValue("shake_prompt", true);
    }

    /**
     * @return
     * @title 遥控器是否支持摇一摇
     */
    public static boolean isShakeEnable() {
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        return cdu.getKeyBoolValue("shake_enable", false);
    }


    /**
     * @param flag
     * @title 设置是否反转屏幕方向
     */
    public static void setScreenReverse(boolean flag) {
        // Updates the in-memory Contants flag and the stored value, then broadcasts the rotation
        // action so receivers registered for it can reapply the orientation.
        Contants.IS_REVERSE = flag;
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        cdu.setKeyValue("is_reverse", flag);
        Intent intent = new Intent("com.zalsatec.ctrl.demo.activity.rotation");
        sContext.sendBroadcast(intent);
    }


    /**
     * @return
     * @title 遥控器是否反转屏幕方向
     */
    public static boolean isScreenReverse() {
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        return cdu.getKeyBoolValue("is_reverse", false);
    }

    /**
     * @title 按设置调整activity的屏幕方向
     */
    public static void setRequestedOrientationByScreenReverse(Activity activity) {
        // Ensures sContext is set so isScreenReverse can read the store even if init was never
        // called; it also points sContext at this activity's application context.
        instanceYkanSDKManager(activity.getApplicationContext());        // 确保已初始化
        boolean is_reverse = isScreenReverse();
        Logger.e("TTTTT", "is_reverse" + is_reverse + " " + activity.getClass().getName());
        // True selects reverse portrait and false selects normal portrait, so these screens stay
        // portrait in either case.
        if (is_reverse) {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
            activity.setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * @param flag
     * @title 设置是否跳过广告
     */
    public static void setSkipAds(boolean flag) {
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        cdu.setKeyValue("skip_ads", flag);
    }

    /**
     * @param context
     * @return
     * @title 是否跳过广告
     */
    public static boolean isSkipAds(Context context) {
        // Uses the passed context instead of sContext, so it can be called before init.
        CtrlDataUtils cdu = new CtrlDataUtils(context, "ykan_ctrl");
        return cdu.getKeyBoolValue("skip_ads", false);
    }

    /**
     * @param flag
     * @title 设置是否支持摇一摇
     */
    public static void setShakeEnable(boolean flag) {
        CtrlDataUtils cdu = new CtrlDataUtils(sContext, "ykan_ctrl");
        cdu.setKeyValue("shake_enable", flag);
    }
}
