/*
 * Implements the settings page. init wires each toggle to a global YkanSDKManager setting and each
 * row to onClick, then hides rows by build type, locale and the business flag. onClick always
 * broadcasts "toggle" first and then routes by view id to pop-ups, device list, help, share,
 * feedback or login. onCheckedChanged saves toggle states and counts rapid toggles on two of them
 * to flip the request domain or the provider flag. The user name is refreshed from init, onResume
 * and updateData, and every handler relies on mActivity captured in onCreateView.
 */
package com.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.AboutPopWindow;
import com.norvelor.live.controls.ShopAboutPopWindow;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.dorlavex.yaokansdk.utils.DBUtils;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.ui.act.DeviceListActivity;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class MyFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Captured in onCreateView and used by every later handler without a null check, so handlers
     * assume the fragment is still attached.
     */
    private Activity mActivity;

    private RelativeLayout about;
    private ToggleButton screenPrompt;
    private TextView mUserName;
    private ToggleButton shakePrompt;
    private ToggleButton tbShake;
    private RelativeLayout mUserStatus;
    private RelativeLayout mFriendsRecommended;
    private RelativeLayout mFeedback;
    private RelativeLayout mHelp;
    private RelativeLayout mMyDevice;
    private ToggleButton skipAds;
    /**
     * First holds the inflated root and is then reassigned in init to the layout_home_menu child;
     * every later lookup searches inside that child.
     */
    private View mView;
    /**
     * time and clickCount are shared by the shake_prompt and skip_ads toggles, so rapid toggles on
     * either button add to the same count.
     */
    private long time = 0;
    /**
     * The count must exceed 15. The first toggle only records its time, so 17 toggles with 16 gaps
     * under 500 ms are needed; the toggle that reaches 16 decides which action runs.
     */
    private final int COUNT = 15;
    private int clickCount = 0;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        mActivity = getActivity();
        mView = view;
        init(mView);

        return view;
    }

    /**
     * 初始化
     */
    private void init(View view) {
        mView = view.findViewById(R.id.layout_home_menu);
        about = (RelativeLayout) mView.findViewById(R.id.about);
        mUserName = (TextView) mView.findViewById(R.id.home_username);
        shakePrompt = (ToggleButton) mView.findViewById(R.id.shake_prompt);
        this.tbShake = (ToggleButton) mView.findViewById(R.id.shake_enable);
        mUserStatus = (RelativeLayout) mView.findViewById(R.id.user_status);
        screenPrompt = (ToggleButton) mView.findViewById(R.id.screen_prompt);
        this.skipAds = (ToggleButton) mView.findViewById(R.id.skip_ads);
        // Initial states are set before the listeners are attached further down, so these
        // setChecked calls do not reach onCheckedChanged.
        shakePrompt.setChecked(YkanSDKManager.isShakeSendCode());
        tbShake.setChecked(YkanSDKManager.isShakeEnable());

        mFriendsRecommended = (RelativeLayout) mView.findViewById(R.id.friends_recommended);
        mFeedback = (RelativeLayout) mView.findViewById(R.id.kukan_feedback);
        mHelp = (RelativeLayout) mView.findViewById(R.id.help);
        mMyDevice = (RelativeLayout) mView.findViewById(R.id.my_device);

        screenPrompt.setChecked(YkanSDKManager.isScreenReverse());
        skipAds.setChecked(YkanSDKManager.isSkipAds(mActivity));

        mUserStatus.setOnClickListener(this);
        // The menu container's id matches no case in onClick, so a click on it only sends the
        // "toggle" broadcast.
        mView.setOnClickListener(this);
        mFriendsRecommended.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        screenPrompt.setOnCheckedChangeListener(this);
        shakePrompt.setOnCheckedChangeListener(this);
        tbShake.setOnCheckedChangeListener(this);
        skipAds.setOnCheckedChangeListener(this);
        mMyDevice.setOnClickListener(this);
        about.setOnClickListener(this);
        // Writes the stored error log to a file and toasts the returned path when it is non-empty.
        // Returning true marks the long press as handled.
        about.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String errorLog = DBUtils.getErrorLog();
                String s = Utility.saveCatchInfo2File(errorLog);
                if (!TextUtils.isEmpty(s)) {
                    Toast.makeText(getContext(), "导出：" + s, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });

        mHelp.setOnClickListener(this);
        // Shows the client id and passes it to Utility.copyTo, only when the id is non-empty.
        // Returning false leaves the long press unhandled.
        mHelp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(Contants.clientid)) {
                    Toast.makeText(getContext(), "cid：" + Contants.clientid, Toast.LENGTH_SHORT).show();
                    Utility.copyTo(getActivity(),Contants.clientid);
                }
                return false;
            }
        });

        // Hiding rules add up: share is hidden with no share targets; feedback is hidden on
        // international builds; both are hidden on business builds or a non-Chinese locale.
        if (Utility.isEmpty(ScmUtility.getShareTargets(mActivity))) {
            mFriendsRecommended.setVisibility(View.GONE);
        }

        if (Utility.isInterVersion(mActivity.getApplicationContext())) {
            mFeedback.setVisibility(View.GONE);
        }

        if (Utility.isBusinessVersion(mActivity) || !Contants.isZh(getActivity())) {
            mFeedback.setVisibility(View.GONE);
            mFriendsRecommended.setVisibility(View.GONE);

        }

        if (!Contants.isZh(getActivity())) {
            View viewById = mView.findViewById(R.id.rl_skip_ads);
            viewById.setVisibility(View.GONE);
        }

        // The Contants.isBusiness block runs last and hides help, feedback, the skip-ads row and
        // share no matter what the earlier checks decided.
        initUserInfo();
        if(Contants.isBusiness){
            mHelp.setVisibility(View.GONE);
            mFeedback.setVisibility(View.GONE);
            View viewById = mView.findViewById(R.id.rl_skip_ads);
            viewById.setVisibility(View.GONE);
            mFriendsRecommended.setVisibility(View.GONE);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the name on every resume, for example after the login page returns.
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The broadcast is sent for every click before the switch, including ids that fall to
        // default.
        Intent intent = new Intent();
        intent.setAction("toggle");
        mActivity.sendBroadcast(intent);
        switch (v.getId()) {
            case R.id.about:
                if (Contants.isBusiness) {
                    ShopAboutPopWindow shopPop = new ShopAboutPopWindow(mActivity);
                    shopPop.ShowAboutPopWindow(mActivity.getWindow().getDecorView());
                } else {
                    AboutPopWindow pop = new AboutPopWindow(mActivity);
                    pop.ShowAboutPopWindow(mActivity.getWindow().getDecorView());
                }
                break;
            case R.id.my_device:
                // Without a Wi-Fi config manager, initGiz runs on a new thread with a Looper
                // prepared for its callback. The loading dialog is closed and the device list
                // opened back on the UI thread, and only on success. Those callbacks do
                // nothing once the fragment is no longer attached.
                if (WifiConfigManager.instanceWifiConfigManager() == null) {
                    ((Main8Activity) getActivity()).showDlg(true, 0);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Looper.prepare();
                            Utility.initGiz(getActivity(), new WifiConfigManager.OnGizStartListener() {
                                @Override
                                public void onGizStartSuccess() {
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            ((Main8Activity) getActivity()).showDlg(false, 0);
                                            Intent intent = new Intent(getActivity(), DeviceListActivity.class);
                                            intent.putExtra("MyDevice", true);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                } else {
                    // With a Wi-Fi config manager already present, the device list opens directly
                    // with the same MyDevice flag.
                    Intent deviceIntent = new Intent(getActivity(), DeviceListActivity.class);
                    deviceIntent.putExtra("MyDevice", true);
                    startActivity(deviceIntent);
                }

                break;
            case R.id.help:
                // A business build with a stored non-empty help URL opens that URL; every other
                // case opens HelpRequestUrl.HELP_ZERO.
                String helpUrl = DataUtils.getKeyStrValue(mActivity,Shop.BAPP_HELP);
                if(Utility.isBusinessVersion(mActivity) && !Utility.isEmpty(helpUrl)){
                    UiUtility.forwardWebViewAct(mActivity, mActivity.getResources().getString(R.string.home_help), helpUrl);
                }else {
                    UiUtility.forwardWebViewAct(mActivity, mActivity.getResources().getString(R.string.home_help),
                            HelpRequestUrl.HELP_ZERO);
                }
                break;
            case R.id.friends_recommended:
                Utility.onEvent(mActivity, "setup_share");
                Intent intent2 = new Intent(mActivity, ShareActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ShareObject shareObject = new ShareObject();
                // replaceFirst swaps only the first "%S" for the app name, e.g. "Try %S now"
                // becomes "Try <app name> now". Every "{appid}" in the update URL is replaced, and
                // the URL is appended after a space.
                String content = mActivity.getResources().getString(R.string.share_content).replaceFirst("%S",
                        mActivity.getResources().getString(org.litepal.R.string.app_name));
                String url = RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", Utility.getAPPId(mActivity));
                shareObject.setContent(content + " " + url);
                intent2.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                mActivity.startActivity(intent2);
                break;

            case R.id.kukan_feedback:
                // Hands the feedback target HelpRequestUrl.FEEDBACK to a Utility helper.
                Utility.openQQClient(mActivity, HelpRequestUrl.FEEDBACK, true);
                break;
            case R.id.user_status:
                // Logged-out users go to the login page, with "loginPageFrom" recorded as
                // "loginPageFromHomePage". Logged-in users open user info carrying the auth cookie
                // from the stored oauth map.
                if (!ScmUtility.isLogin(mActivity)) {
                    Utility.onEvent(mActivity, "setup_login");
                    Intent intent3 = new Intent(mActivity, PswLoginActivity.class);
                    ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                    mActivity.startActivity(intent3);
                } else {
                    Utility.onEvent(mActivity, "setup_userdetail");
                    Intent intent3 = new Intent(mActivity, UserInfoActivity.class);
                    String userToken = (String) DataUtils.getPelvilixOauth(mActivity).get(UserInfo.COOKIE_AUTH);
                    intent3.putExtra(UserInfo.COOKIE_AUTH, userToken);
                    mActivity.startActivity(intent3);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        long curTime = System.currentTimeMillis();
        switch (buttonView.getId()) {
            case R.id.screen_prompt:
                // After the setting is saved, IS_MR is recomputed from Contants.IS_REVERSE. On a
                // notched screen, every change restarts the app.
                YkanSDKManager.setScreenReverse(isChecked);
                Contants.IS_MR = Utility.hasNotchScreen(getActivity()) && Contants.IS_REVERSE;
                if (Utility.hasNotchScreen(getActivity())) {
                    restartApplication(getActivity());
                }
                break;
            case R.id.shake_enable:
                YkanSDKManager.setShakeEnable(isChecked);
                break;
            case R.id.shake_prompt:
                if (curTime - time < 500) {// 计数
                    if (++clickCount > COUNT) {
                        clickCount = 0;
                        // Flips RequestUrl.DOMAIN between the two hosts, and any other current
                        // value becomes the demo host. The shown code keeps the change only in the
                        // static field.
                        if ("demo.service.example".equals(RequestUrl.DOMAIN)) {
                            RequestUrl.DOMAIN = "app.service.example";
                        } else {
                            RequestUrl.DOMAIN = "demo.service.example";
                        }
                        Toast.makeText(getActivity(), "切换成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    clickCount = 0;
                }
                time = curTime;
                // The setting is saved on every toggle, whether or not the counting step fired.
                YkanSDKManager.setShakeSendCode(isChecked);
                break;
            case R.id.skip_ads:
                if (curTime - time < 500) {// 计数

                    if (++clickCount > COUNT) {
                        clickCount = 0;

                        boolean is_provider_2 = Contants.IS_PROVIDER_2;

                        // IrControlMainActivity.initData reads this flag to drop "module_channel"
                        // tabs, so the flip shows the next time initData runs.
                        Contants.IS_PROVIDER_2 = !is_provider_2;

                        Toast.makeText(getActivity(), "切换成功", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    clickCount = 0;
                }
                time = curTime;
                // As with shake_prompt, the skip-ads setting is saved on every toggle, apart from
                // the counter.
                YkanSDKManager.setSkipAds(isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Starts this package's launch intent with FLAG_ACTIVITY_CLEAR_TOP, then kills the current
     * process, so the app comes back in a new process.
     */
    public void restartApplication(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 初始化用户信息
     */
    public void initUserInfo() {
        // A logged-in user sees "user_facename" from the stored oauth map. Otherwise cookies are
        // cleared and the login prompt string is shown, so this call also clears cookies on every
        // refresh while logged out.
        if (ScmUtility.isLogin(mActivity)) {
            // 设置用户账号
            mUserName.setText((String) DataUtils.getPelvilixOauth(mActivity).get("user_facename"));
        } else {
            Utility.clearCookie(mActivity);
            mUserName.setText(mActivity.getResources().getString(R.string.login_user));
        }
    }

    /**
     * Public hook that reruns initUserInfo for the host activity.
     */
    public void updateData() {
        initUserInfo();
    }


}
