/*
 * Collects static helpers that the app's screens call directly: toasts and loading dialogs, the
 * login prompt and post-login redirect, app exit, navigation to home, web and launch screens, unit
 * conversion, file copying and default channel setup. Login routing shares state through
 * ContextData. createisLoginDialog stores the calling page under the "loginPageFrom" key, and
 * getIntent later reads that key to choose where to return, then overwrites it. The navigation tag
 * list is cached in a public static field that is filled from a string-array resource on first
 * use. setDefaultChannel, defaultChannel and forwardAct start a screen and then finish the
 * Activity passed in.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.HomeActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ProgramCommentEditActivity;
import com.norvelor.live.activity.ShowBarcodeContentActivity;
import com.norvelor.live.activity.UserInfoActivity;
import com.norvelor.live.activity.WebViewActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.LanmuInfo;
import com.norvelor.live.entities.SplashInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.kukan.activity.ChannelProgramActivity;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.statistics.StasManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiUtility {

    /**
     * Log tag for the messages written by switchNCTV, copyFile and defaultChannel.
     */
    private static String TAG = "UiUtility";

    /**
     * Shows the toast on the calling thread, so it should be called from the main thread. When the
     * argument's static type is Activity, the thread-hopping overload below is chosen instead.
     */
    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts through runOnUiThread, so background threads can call it. If the caller is already on
     * the UI thread, the runnable runs at once.
     */
    public static void showToast(final Activity context, final String content) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Skipped entirely whenever Utility.isFastDoubleClick(2000) returns true. That check runs on
     * the calling thread before anything is posted.
     */
    public static void showToast(final Activity context, final int resId) {

        if (!Utility.isFastDoubleClick(2000)) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT)
                            .show();
                }
            });

        }

    }

    /**
     * Shuts the app down in a fixed order: statistics, the Bluetooth service, the remote-control
     * service, the activity stack, analytics, and finally System.exit(0). If any step inside the
     * try throws, the later steps, process exit included, are skipped and the exception is
     * discarded.
     */
    public static void exitApplication(Context context) {
        //退出应用也要更新下初吃时间为初始值
        DataUtils.updateInit(context, -1l);
        try {
            StasManager.instance(context).exitApp();

            BluetoothControlService.getInstance().stop();

            // Every app variant except the lanmu variant also closes the remote-control service.
            if(Contants.APP_VERSION != Contants.APP_LANMU_VERSION) {
                ServeForRemoteControl.close(context);
            }

            PelvilixActivityManager.getScreenManager().popAllActivity();
            // Lets the Umeng analytics SDK save its session data before System.exit ends the
            // process.
            MobclickAgent.onKillProcess(context);
            System.exit(0);
            System.gc();
        } catch (Exception e) {

        }
    }

    /**
     * Builds a modal yes/no prompt that touching outside does not dismiss. "No" only closes it.
     * "Yes" records fromPage and opens the login screen. pContext must be able to host a dialog,
     * which in practice means an Activity.
     */
    public static void createisLoginDialog(final Context pContext, final String fromPage) {
        AlertDialog mAlertDialog = new AlertDialog.Builder(pContext)
                .setMessage(R.string.app_no_login)
                .setNegativeButton(R.string.app_no,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(R.string.app_yes,
                        new AlertDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Must be stored before the login screen opens, because getIntent
                                // reads this key after login to decide where to return.
                                ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom",
                                        fromPage);
                                forwardLoginPage(pContext);
                            }
                        }).create();
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so a non-Activity context cannot start this screen.
     */
    public static void forwardLoginPage(Context pContext) {
        Intent intent = new Intent(pContext, LoginActivity.class);
        pContext.startActivity(intent);
    }

    public static boolean isLogin(Context pContext) {
        ContextData contextData = ContextData.instanceContextData(pContext);
        return contextData.isLogin();
    }

    public static boolean isCalvirioLogin(Context pContext) {
        ContextData contextData = ContextData.instanceContextData(pContext);
        // Calling equals on the literal means a null user name yields false rather than throwing.
        return contextData.isLogin() && "remoteadmin".equals(contextData.getUserName());
    }

    /**
     * Maps the stored login origin to the screen to open after login. Any other value, including
     * an unset key, falls through to ProgramCommentEditActivity. The key is then overwritten with
     * "loginPageFromProgramComment", which matches no branch. For example, after a
     * "loginPageFromBarcode" return, a second call without a new prompt yields
     * ProgramCommentEditActivity.
     */
    public static Intent getIntent(Context pContext) {
        Intent intent = null;
        if ("loginPageFromUserDetails".equals(ContextData.instanceContextData(pContext)
                .getBusinessData("loginPageFrom"))) {
            intent = new Intent(pContext, UserInfoActivity.class);

        } else if ("loginPageFromHomePage".equals(ContextData.instanceContextData(pContext)
                .getBusinessData("loginPageFrom"))) {
            // Returning from the home page goes to ChannelProgramActivity in the SZTV variant and
            // to HomeActivity otherwise. CLEAR_TOP removes screens stacked above an existing
            // instance.
            if (Contants.APP_SZTV_VERSION == Contants.APP_VERSION)
                intent = new Intent(pContext, ChannelProgramActivity.class);
            else intent = new Intent(pContext, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("loginFromHome", "loginPageFromHomePage");

        } else if ("loginPageFromInteract".equals(ContextData.instanceContextData(pContext)
                .getBusinessData("loginPageFrom"))) {
            intent = new Intent(pContext, ChannelProgramDetailsActivity.class);
            intent.putExtra("tab", 1);
            // CLEAR_TOP together with SINGLE_TOP reuses a running details screen, which receives
            // this intent through onNewIntent instead of being recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if ("loginPageFromBarcode".equals(ContextData.instanceContextData(pContext)
                .getBusinessData("loginPageFrom"))) {
            intent = new Intent(pContext, ShowBarcodeContentActivity.class);
            intent.putExtra("VIEW", "VIEW");
            // Tests the context passed in, so the extra is set only when the caller itself is the
            // channel program screen.
            if (pContext instanceof ChannelProgramActivity) {
                intent.putExtra("isChannelHome", true);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent = new Intent(pContext, ProgramCommentEditActivity.class);
        }
        ContextData.instanceContextData(pContext).addBusinessData("loginPageFrom",
                "loginPageFromProgramComment");
        return intent;
    }

    /**
     * Removes at most one trailing comma: "1,2,3," becomes "1,2,3", "1,," becomes "1,", and an
     * empty buffer returns "".
     */
    public static String subString(StringBuffer buf) {
        String channleStr = buf.toString();
        Log.d("@@@", "channleStr:" + channleStr);
        if (channleStr.endsWith(",")) {
            channleStr = channleStr.substring(0, channleStr.length() - 1);
            Log.d("@@@", "channleStr is split:" + channleStr);
        }
        return channleStr;
    }

    /**
     * Builds a centered short toast on the application context, shows it, then restyles its view
     * with a toast background, black text and size 25, and shows it again. It expects the default
     * toast view to be a LinearLayout containing android.R.id.message.
     */
    public static void showCustToast(Context context, String content) {
        Toast toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LinearLayout v = (LinearLayout) toast.getView();
        v.setBackgroundResource(R.drawable.bg_toast_window);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(25);
        toast.show();
    }

    /**
     * Same styling as the string version above, with the text taken from a resource id.
     */
    public static void showCustToast(Context context, int res) {
        Toast toast = Toast.makeText(context.getApplicationContext(), res, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LinearLayout v = (LinearLayout) toast.getView();
        v.setBackgroundResource(R.drawable.bg_toast_window);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(25);
        toast.show();
    }

    /**
     * Long-duration variant with a black background, white text and size 18. It uses the same
     * show, restyle, show sequence.
     */
    public static void showBlackToast(Context context, String content) {
        Toast toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LinearLayout v = (LinearLayout) toast.getView();
        v.setBackgroundResource(R.drawable.bg_black_toast_window);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(18);
        toast.show();
    }

    /**
     * Same as showCustToast except for the smaller text size of 16.
     */
    public static void showCustWhiteToast(Context context, String content) {
        Toast toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LinearLayout v = (LinearLayout) toast.getView();
        v.setBackgroundResource(R.drawable.bg_toast_window);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        toast.show();
    }

    /**
     * Resource-id form of the size-16 white toast.
     */
    public static void showCustWhiteToast(Context context, int res) {
        Toast toast = Toast.makeText(context.getApplicationContext(), res, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LinearLayout v = (LinearLayout) toast.getView();
        v.setBackgroundResource(R.drawable.bg_toast_window);
        TextView tv = (TextView) v.findViewById(android.R.id.message);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);
        toast.show();
    }

    /**
     * Colors each tab label: the current tab gets tab_indicator_textview and all others get the
     * default color. Each indicator must be a RelativeLayout whose child at index 1 is the
     * TextView. Call it again after every tab change, since it only reflects the current
     * selection.
     */
    public static void updateTabStyle(Context context, TabHost mTabHost) {

        TabWidget tabWidget = mTabHost.getTabWidget();

        if (Utility.isEmpty(mTabHost)) {
            return;
        }

        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            RelativeLayout tabIndicator = (RelativeLayout) tabWidget.getChildAt(i);
            TextView text = (TextView) tabIndicator.getChildAt(1);

            if (Utility.isEmpty(text)) {
                // Returns rather than skipping, so any tabs after one without a label keep their
                // old colors.
                return;
            }

            if (mTabHost.getCurrentTab() == i) {
                text.setTextColor(context.getResources().getColor(R.color.tab_indicator_textview));
            } else {
                text.setTextColor(context.getResources().getColor(
                        R.color.tab_indicator_textview_default));
            }

        }
    }

    /**
     * Returns the device's line-1 number with every "+86" removed, for example "+86123" becomes
     * "123". It returns "" when the telephony service or the number is empty. getLine1Number needs
     * phone-state permission and throws SecurityException without it.
     */
    public static String getTelphone(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Utility.isEmpty(tm)) {
            return "";
        }
        if (Utility.isEmpty(tm.getLine1Number())) {
            return "";
        } else
            return tm.getLine1Number().replace("+86", "");
    }

    /**
     * 切换到南昌台首页 进点播
     *
     * @return true为切换是否成功 false 未安装应用
     */
    public static boolean switchNCTV(Context context) {
        Log.i(TAG, "switchNCTV");
        String pakageName = "com.cutv.mobile.zsncclient";
        boolean flag = false;
        // A null launch intent means the target package is not installed or has no launcher
        // activity. In that case a VIEW intent opens its download page and the method returns
        // false.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(
                pakageName);
        if (Utility.isEmpty(intent)) {
            String nctvapk_url = "https://nc.cutv.com/app_download/zhangshangnanchang.apk";
            Intent intent_start = new Intent();
            intent_start.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(nctvapk_url);
            intent_start.setData(content_url);
            context.startActivity(intent_start);
        } else {

            // Otherwise the stored account's user name and password are passed to the target app
            // along with a login command, and true is returned.
            HashMap<String, Object> pelvilixObject = DataUtils.getPelvilixOauth(context);
            String command = "userlogin";
            String username = (String) pelvilixObject.get(UserInfo.USER_NAME);
            String password = (String) pelvilixObject.get(UserInfo.USER_PASSWORD);
            Log.i(TAG, "switchNCTV: command:" + command + " username:" + username);
            intent.putExtra("command", command);
            intent.putExtra("username", username);
            intent.putExtra("password", password);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            flag = true;
        }

        return flag;
    }

    /**
     * Shared cache for getTagInfosNavigation. Once it is non-empty it is returned as-is, so
     * clearing it forces a rebuild from resources on the next call.
     */
    public static List<TagInfo> tagInfos = new ArrayList<TagInfo>();

    /**
     * Each channel_navigation entry is read as "id,name". A non-numeric id throws
     * NumberFormatException, and an entry without a comma throws ArrayIndexOutOfBoundsException.
     */
    public static List<TagInfo> getTagInfosNavigation(Context ctx) {

        if (!Utility.isEmpty(tagInfos)) {
            return tagInfos;
        }

        String[] arrayList = ctx.getResources().getStringArray(R.array.channel_navigation);
        for (int i = 0; i < arrayList.length; i++) {
            String[] paramValue = arrayList[i].split(",");
            TagInfo tagInfo = new TagInfo();
            tagInfo.setId(Integer.parseInt(paramValue[0]));
            tagInfo.setName(paramValue[1]);
            // The entry with id 3 has its resource name replaced by the local area name from
            // Utility.
            if (tagInfo.getId() == 3) {
                tagInfo.setName(Utility.getLocalAreaName(ctx));
            }
            tagInfos.add(tagInfo);
        }

        return tagInfos;
    }

    /**
     * Both typeface getters ignore the context and return the platform default typeface.
     */
    public static Typeface getTypeface(Context ctx) {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypefaceByAppId(Context ctx) {
        return Typeface.DEFAULT;
    }

    /**
     * 设置(替换)字体
     *
     * @param ctx
     */
    public static void setTypeface(Context ctx, ViewGroup vg) {
        if (vg instanceof ViewGroup) {
            int size = vg.getChildCount();
            for (int i = 0; i < size; i++) {
                View view = vg.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTypeface(getTypeface(ctx));
                }
                if (view instanceof ViewGroup) {
                    setTypeface(ctx, (ViewGroup) view);
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks through buffered streams. Failures are logged, not thrown, so the
     * caller cannot tell whether the copy happened.
     */
    public static void copyFile(String srcFile, String descFile) {

        FileInputStream srcStream = null;
        BufferedInputStream srcBuf = null;
        FileOutputStream destStream = null;
        BufferedOutputStream destBuf = null;
        try {
            srcStream = new FileInputStream(srcFile);
            srcBuf = new BufferedInputStream(srcStream);

            // The destination is opened and truncated only when the source reports bytes
            // available, so an empty source leaves any existing destination untouched.
            if (srcStream.available() > 0) {
                destStream = new FileOutputStream(descFile);
                destBuf = new BufferedOutputStream(destStream);
                byte[] b = new byte[1024];
                int len;
                while ((len = srcBuf.read(b)) != -1) {
                    destBuf.write(b, 0, len);
                }
                destBuf.flush();
            }

        } catch (FileNotFoundException e) {
            Log.i(TAG, "exp:" + e.getMessage());
        } catch (IOException e) {
            Log.i(TAG, "exp:" + e.getMessage());
        } finally {
            // Buffered wrappers are closed before their underlying streams. Closing the output
            // wrapper also flushes and closes its stream, so the later close has no further
            // effect.
            try {
                if (!Utility.isEmpty(srcBuf)) {
                    srcBuf.close();
                }
                if (!Utility.isEmpty(destBuf)) {
                    destBuf.close();
                }
                if (!Utility.isEmpty(destStream)) {
                    destStream.close();
                }
                if (!Utility.isEmpty(srcStream)) {
                    srcStream.close();
                }
            } catch (IOException e) {
                Log.i(TAG, "exp:" + e.getMessage());
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dipValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. At
        // density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21 px. Negative values
        // truncate toward zero.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Uses the same rounding: 45 px at density 3.0 gives 15.0 + 0.5, which becomes 15 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getWidth(Activity act) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the metrics from the window manager's default display rather than from the
        // resources, as the Context overload does.
        act.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A city id below 1 loads the bundled default channels. Otherwise it returns to the home tab,
     * clearing screens above it, and finishes the caller.
     */
    public static void setDefaultChannel(Activity ctx) {
        int cityId = YKanDataUtils.getCityID(ctx);
        if (cityId < 1) {
            defaultChannel(ctx);
        } else {
            Intent intent = new Intent(ctx, HomeActivity.class);
            intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
            ctx.finish();
        }
    }

    /**
     * 设置默认频道
     */
    public static void defaultChannel(Activity ctx) {
        AssetManager mAssetManager = ctx.getAssets();
        try {
            StringBuffer buffer = new StringBuffer();
            InputStream in = mAssetManager.open("values/def_channel.json");
            InputStreamReader inStream = new InputStreamReader(in);
            BufferedReader buff = new BufferedReader(inStream);
            String data = null;
            while ((data = buff.readLine()) != null) {
                buffer.append(data);
            }
            buff.close();
            inStream.close();
            in.close();
            // An anonymous TypeToken subclass keeps the generic List<ChannelInfo> type that Gson
            // needs, which a plain class literal would lose to erasure.
            Type type = new TypeToken<List<ChannelInfo>>() {
            }.getType();
            String josnData = buffer.toString();
            List<ChannelInfo> infos = (List<ChannelInfo>) JsonUtil.parseObjecta(josnData, type);

            ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
                    ctx);
            // The area record is saved before the channel list. Unlike setDefaultChannel, the home
            // intent here carries no CLEAR_TOP flag.
            Utility.saveAreaInfo("", "default", ctx);
            mChannelInfoBusinessManage.updateOrSvae(infos);
            Intent intent = new Intent(ctx, HomeActivity.class);
            intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
            ctx.startActivity(intent);
            ctx.finish();
        } catch (IOException e) {
            Log.i(TAG, "exception:" + e.getMessage());
        }
    }

    /**
     * 获取应用版本号
     *
     * @param ctx
     * @return
     */
    public static int getVersion(Context ctx) {
        int version = 0;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return version;
    }

    public static void setUsedSTBDeviceID(Context ctx, String deviceId) {
        // Stores the set-top box device id under the DataUtils.STB_USED_DEVICEID key.
        DataUtils.setKeyValue(ctx, DataUtils.STB_USED_DEVICEID, deviceId);
    }

    public static void forwardWebViewAct(Activity ctx, String title, String url) {
        Intent intent = new Intent(ctx, WebViewActivity.class);
        // NEW_TASK starts the web screen in its own task, or brings a matching existing task
        // forward, instead of stacking it on the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(WebViewActivity.HIDE_HEADER, title);
        intent.putExtra(WebViewActivity.URL_PARAM, url);
        ctx.startActivity(intent);
    }

    /**
     * Returns an unshown dialog with the spinner animation already started. The caller must call
     * show and dismiss. When the Activity has a parent, as a tab child does, the dialog is built
     * on the parent instead.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        if (context instanceof Activity) {
            context = (Activity) context;
            Activity temp = ((Activity) context).getParent();
            if (!Utility.isEmpty(temp)) {
                context = temp;
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        // The loading_dialog style supplies the window look, and the inflated dialog_view layout
        // is attached as full-size content.
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * Same as createLoadingDialog but uses the device layout and does not look up a parent
     * Activity, so the context is used exactly as passed.
     */
    public static Dialog createLoadingDialogForDevice(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.progress_dialog_for_device, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context,
                R.anim.loading_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;

    }

    /**
     * Chooses the first real screen after the splash screen as an activity name relative to the
     * package. The result is built as "<package>." plus that name; for example
     * "activity.BusinessMainActivity" becomes <package>.activity.BusinessMainActivity. It then
     * starts that screen and finishes the splash Activity.
     */
    public static void forwardAct(SplashInfo sInfo) {

        Log.i("wave", "forwardAct: auth" + sInfo.isAuthPass());

        Intent intent = new Intent();

        Activity act = sInfo.getAct();
        String activity = "";
        switch (Contants.APP_VERSION) {
            case Contants.APP_CALVIRIO_VERSION:
            case Contants.APP_CTR_VERSION: {
                // A start screen saved in preferences overrides the home_page resource, which is
                // used only when nothing is stored.
                activity = DataUtils.getKeyStrValue(act, DataUtils.START_ACTIVITY);
                if (Utility.isEmpty(activity)) {
                    activity = act.getString(R.string.home_page);
                }
                // Checked after the stored choice, so an unauthorized business build always goes
                // to the business main screen.
                if (Utility.isBusinessVersion(act) && !sInfo.isAuthPass()) {
                    activity = "activity.BusinessMainActivity";
                }
            }
            break;
            case Contants.APP_SZTV_VERSION: {
                activity = act.getString(R.string.home_page);
            }
            break;
            case Contants.APP_LANMU_VERSION: {
                activity = act.getString(R.string.home_page);
                // The lanmu variant also forwards the channel and program ids from the splash info
                // to the home screen.
                LanmuInfo mLanmuInfo = sInfo.getLanmuInfo();
                intent.putExtra("channelId", mLanmuInfo.getCid());
                intent.putExtra("channelProgramId", mLanmuInfo.getPid());
            }
            break;
            default:
                break;
        }

        ComponentName componentName = new ComponentName(act.getPackageName(),
                act.getPackageName() + "." + activity);
        intent.setComponent(componentName);
        act.startActivity(intent);
        act.finish();

    }
}
