/*
 * Builds and drives a side menu of settings and account entries inside a host Activity. initLeft
 * binds the views, and initLeftData sets the toggles and visibility from stored preferences.
 * binderListener then routes every entry's click to one shared listener, which opens activities,
 * dialogs or broadcasts. onStart refreshes the user name, face and both binding labels, so it
 * needs initLeft to have run first because it uses the fields set there. Cache clearing runs on a
 * worker thread, and mHandler messages 2016 and 2015 show and then dismiss a loading dialog around
 * it.
 */
package com.norvelor.live.fragment;

import com.common.HelpRequestUrl;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.activity.CaptureActivity;
import com.norvelor.live.activity.CollectFragmentActivity;
import com.norvelor.live.activity.EditChannelActivity;
import com.norvelor.live.activity.EditDeviceActivity;
import com.norvelor.live.activity.HomeActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.activity.UserInfoActivity;
import com.norvelor.live.activity.WebViewActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.AboutPopWindow;
import com.norvelor.live.entities.QQWeiboKey;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.entities.WeiboKey;
import com.norvelor.live.services.SinaWeiboAuth;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.ImgLoader;
import com.norvelor.live.utils.ProgressDialogUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.norvelor.live.weiget.CircularImage;

import java.util.HashMap;

/**
 * Also acts as the auth callback: after a successful authorization, onComplete stores the returned
 * values and updates the binding label.
 */
public class MenuView implements SinaWeiboAuth.CustWeiboAuthListener {
    /**
     * Action of the broadcast sent when the user logs out from this menu, before any stored login
     * data is cleared.
     */
    public static String USER_EXIT="com.norvelor.live.user_exit";
    private CircularImage mUserFace;
    private TextView mUserName;
    private ToggleButton hdPriority;
    private RelativeLayout mProviderEdit;
    private RelativeLayout mChannelEdit;
    private RelativeLayout mCaptureBarcode;
    private RelativeLayout mUserStatus;
    private RelativeLayout mFriendsRecommended;
    private RelativeLayout mKukan_feedback;
    private RelativeLayout mHomeGuideLinear;
    private ToggleButton mShakePrompt;
    private RelativeLayout mAboutLinearLayout;
    private RelativeLayout mDestroyRelativeLayout;
    private RelativeLayout mInviteJob;
    private Activity mActivity;
    private ProgressDialogUtils dialogUtils;
    private RelativeLayout mHomeExit;
    private SinaWeiboAuth attentionAuth;
    private RelativeLayout home_collect;
    private TextView mSinaBindingStatus;
    private TextView mQQBindingStatus;
    public final static int REQUESTCODE = 1001;
    ToggleButton mToggleButton;
    View mQQView, mSianView;

    /**
     * Binds no views. initLeft or onCreateView must run before any method that touches a view
     * field. dialogUtils is only created by this constructor.
     */
    public MenuView(Activity activity, SinaWeiboAuth attentionAuth) {
        this.mActivity = activity;
        this.attentionAuth = attentionAuth;
        dialogUtils = new ProgressDialogUtils(activity, mActivity.getResources().getString(R.string.checking_for_updated));
    }

    /**
     * Takes a layout that is already inflated, binds its views and wires the listeners in the same
     * order onCreateView uses.
     */
    public MenuView(Activity activity, View v, SinaWeiboAuth attentionAuth) {
        this.mActivity = activity;
        this.attentionAuth = attentionAuth;
        initLeft(v);
        binderListener();
    }

    /**
     * Inflates the menu without attaching it to container, so the caller decides where it goes. It
     * then binds and wires it like the second constructor.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_home_menu, container, false);
        initLeft(v);
        binderListener();
        return v;
    }

    /**
     * Each id must exist in v and have the cast type. A missing view leaves a null field that
     * fails later, when initLeftData or binderListener dereferences it.
     */
    public void initLeft(View v) {
        this.mUserFace = (CircularImage) v.findViewById(R.id.home_user_face);
        this.mUserName = (TextView) v.findViewById(R.id.home_username);
        this.mProviderEdit = (RelativeLayout) v.findViewById(R.id.provider_edit);
        this.mChannelEdit = (RelativeLayout) v.findViewById(R.id.channel_edit);
        this.mCaptureBarcode = (RelativeLayout) v.findViewById(R.id.capture_barcode);
        this.mUserStatus = (RelativeLayout) v.findViewById(R.id.user_status);
        this.mShakePrompt = (ToggleButton) v.findViewById(R.id.shake_prompt);
        this.mFriendsRecommended = (RelativeLayout) v.findViewById(R.id.friends_recommended);
        this.mKukan_feedback = (RelativeLayout) v.findViewById(R.id.kukan_feedback);
        this.mHomeGuideLinear = (RelativeLayout) v.findViewById(R.id.home_guide_LinearLayout);
        this.mAboutLinearLayout = (RelativeLayout) v.findViewById(R.id.about);
        this.mDestroyRelativeLayout = (RelativeLayout) v.findViewById(R.id.destroy_relativelayout);
        this.mInviteJob = (RelativeLayout) v.findViewById(R.id.invite_job);
        this.mSinaBindingStatus = (TextView) v.findViewById(R.id.sina_tv);
        this.mQQBindingStatus = (TextView) v.findViewById(R.id.tencent_tv);
        this.mQQView = v.findViewById(R.id.bind_qq_line);
        this.mSianView = v.findViewById(R.id.bind_sina_line);
        this.mToggleButton=(ToggleButton) v.findViewById(R.id.toggleButton);
        this.home_collect = (RelativeLayout) v.findViewById(R.id.home_collect);
        this.hdPriority = (ToggleButton) v.findViewById(R.id.hd_priority);
        this.mHomeExit = (RelativeLayout) v.findViewById(R.id.home_exit);
        // bind_sina is wired here instead of in binderListener, so it responds as soon as the
        // views are bound.
        v.findViewById(R.id.bind_sina).setOnClickListener(this.mOnClickListener);
        // Runs last because it reads and sets the fields assigned above.
        initLeftData();
    }

    private void initLeftData() {
        // The saved states are restored before binderListener attaches the change listeners, so on
        // first setup this does not re-store, log or broadcast.
        this.mShakePrompt.setChecked(DataUtils.shake_prompt(mActivity));
        // HD_PRIORITY is stored as an int and any value above 0 counts as on. For example, a
        // stored 1 shows checked and 0 shows unchecked.
        this.hdPriority.setChecked(DataUtils.getKeyIntValue(mActivity, DataUtils.HD_PRIORITY) > 0);
        // The domain switch is shown only when isCalvirioLogin reports true, and it is hidden
        // otherwise.
        if (UiUtility.isCalvirioLogin(mActivity)) {
            this.mToggleButton.setVisibility(View.VISIBLE);
        } else {
            this.mToggleButton.setVisibility(View.GONE);
        }
        // Both version branches hide the same provider and channel entries. Any other APP_VERSION
        // keeps them visible.
        if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
            this.mProviderEdit.setVisibility(View.GONE);
            this.mChannelEdit.setVisibility(View.GONE);
        } else
         if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
            this.mProviderEdit.setVisibility(View.GONE);
            this.mChannelEdit.setVisibility(View.GONE);
        }
        if (Utility.isUEI(mActivity.getApplicationContext())) {
            mFriendsRecommended.setVisibility(View.GONE);
        }
        // The collect entry is kept only when the app_channel string equals "gztv".
        if (!("gztv").equals(mActivity.getString(R.string.app_channel))){
            home_collect.setVisibility(View.GONE);
        }
        
        // switch checked state follows the stored server domain
        String url=DataUtils.getUrlMd5(mActivity);
        String releaseUrl=mActivity.getResources().getString(R.string.release_domain);
        String testUrl=mActivity.getResources().getString(R.string.test_domain);
        // If the stored value matches neither domain string, the switch keeps the checked state
        // set by its layout. This also runs before its listener exists, so it does not rewrite the
        // stored domain.
        if(url.equals(testUrl)){
        	mToggleButton.setChecked(true);
        }else if(url.equals(releaseUrl)){
        	mToggleButton.setChecked(false);
        }

    }

    /**
     * Must follow initLeft, since every field used here is assigned there.
     */
    private void binderListener() {
        this.mProviderEdit.setOnClickListener(this.mOnClickListener);
        this.mChannelEdit.setOnClickListener(this.mOnClickListener);
        this.mCaptureBarcode.setOnClickListener(this.mOnClickListener);
        this.mUserStatus.setOnClickListener(this.mOnClickListener);
        this.mFriendsRecommended.setOnClickListener(this.mOnClickListener);
        this.mKukan_feedback.setOnClickListener(this.mOnClickListener);
        this.mHomeGuideLinear.setOnClickListener(this.mOnClickListener);
        this.mAboutLinearLayout.setOnClickListener(this.mOnClickListener);
        this.mDestroyRelativeLayout.setOnClickListener(this.mOnClickListener);
        this.mInviteJob.setOnClickListener(this.mOnClickListener);
        this.home_collect.setOnClickListener(this.mOnClickListener);
        this.mHomeExit.setOnClickListener(this.mOnClickListener);
        this.mShakePrompt.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is stored before it is logged, so it is saved even if logging
                // fails.
                DataUtils.storeShake_prompt(mActivity, isChecked);
                StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_shake", isChecked ? "是" : "否");
            }
        });
        this.hdPriority.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as 1 or 0 to match the greater-than-zero check in initLeftData.
                DataUtils.setKeyValue(mActivity, DataUtils.HD_PRIORITY, isChecked ? 1 : 0);
                StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_high", isChecked ? "是" : "否");
                // Sent after the new value is stored, so any receiver reading HD_PRIORITY sees the
                // updated setting.
                Intent intent = new Intent("com.pelvilix.live.channel.init");
                mActivity.sendBroadcast(intent);
            }
        });
        // switches between the release and the test server domain
        this.mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each branch stores the chosen domain and then calls initBaseUrl, in that order,
				// so the rebuild runs after the new domain is saved.
				if(isChecked==false){
					DataUtils.setUrlMd5(mActivity, mActivity.getResources().getString(R.string.release_domain));
					RequestUrl.initBaseUrl(mActivity);
				}else{
					DataUtils.setUrlMd5(mActivity, mActivity.getResources().getString(R.string.test_domain));
					RequestUrl.initBaseUrl(mActivity);
				}
			}
		});
        
    }

    /**
     * One listener serves every menu entry and picks the action by the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 登录 / 用户详情
                case R.id.user_status: {
                    // Logged-out users go to the login page, and logged-in users go to their
                    // details page.
                    if (!UiUtility.isLogin(mActivity)) {
                        Utility.onEvent(mActivity, "setup_login");
                        StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_login", "登录");

                        if (mActivity instanceof HomeActivity) {
                        }
                        Intent intentTemp = new Intent(mActivity, LoginActivity.class);
                        // The loginPageFrom business data is set before the login page starts, so
                        // it is already present when that page opens.
                        ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                        mActivity.startActivity(intentTemp);
                    } else {
                        StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_login", "进入详情");
                        Utility.onEvent(mActivity, "setup_userdetail");
                        Intent intentTemp = new Intent(mActivity, UserInfoActivity.class);
                        // The COOKIE_AUTH value from the stored auth map is passed to the details
                        // page under the same key.
                        HashMap<String, Object> hashMap = DataUtils.getPelvilixOauth(mActivity);
                        String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
                        intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
                        mActivity.startActivity(intentTemp);
                    }
                }
                break;

                case R.id.device_setting: {
                    Intent ii = new Intent(mActivity, EditDeviceActivity.class);
                    mActivity.startActivity(ii);
                }
                break;

                // 服务商
                case R.id.provider_edit: {
                    Utility.onEvent(mActivity, "setup_location");
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_location", "");

                    Intent _intents = new Intent(mActivity, AddChannelTabActivity.class);
                    // The TOPTAB extra chooses which tab the opened screen starts on: "gps" here
                    // and "channel" for the channel editor.
                    _intents.putExtra("TOPTAB", "gps");
                    mActivity.startActivity(_intents);
                }
                break;

                //频道
                case R.id.channel_edit: {
                    Utility.onEvent(mActivity, "setup_channel");
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_edit", "");

                    // editToHome is called with 0 before the editor opens, and the editor then
                    // opens with a custom slide animation.
                    DataUtils.editToHome(0, mActivity); //频道
                    Intent _intent = new Intent(mActivity, EditChannelActivity.class);
                    _intent.putExtra("TOPTAB", "channel");
                    mActivity.startActivity(_intent);
                    mActivity.overridePendingTransition(R.anim.in_uptodown, R.anim.out_uptodown);
                }
                break;
                // 好友推荐
                case R.id.friends_recommended: {
                    Utility.onEvent(mActivity, "setup_share");
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_share", "");
                    Intent i = new Intent(mActivity, ShareActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ShareObject shareObject = new ShareObject();
                    // The first "%S" in share_content is replaced by app_name, then a space and
                    // the update URL with "{appid}" filled in are appended. For example, "Try %S"
                    // with app name "X" becomes "Try X" followed by " " and the URL.
                    String content = mActivity.getResources().getString(R.string.share_content).replaceFirst("%S", mActivity.getResources().getString(R.string.app_name));
                    String url = RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", Utility.getAPPId(mActivity));
                    shareObject.setContent(content + " " + url);
                    i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                    mActivity.startActivity(i);
                }
                break;
                // 酷看反馈

                case R.id.kukan_feedback: {
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_feedback", "");
                    // Feedback is sent by passing HELP_URL to Utility.openQQClient instead of
                    // opening an in-app page.
                    Utility.openQQClient(mActivity, HelpRequestUrl.HELP_URL);
                }
                break;
                //关于
                case R.id.about: {
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_abort", "");
                    // A new popup is built on each click and shown anchored to the clicked entry.
                    AboutPopWindow mAboutPopWindow = new AboutPopWindow(mActivity);
                    mAboutPopWindow.ShowAboutPopWindow(v);
                }
                //清除缓存
                break;
                case R.id.destroy_relativelayout: {

                    // The confirm dialog uses the clear_cache layout, and its ok and cancel views
                    // are found inside that inflated layout.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                    Context mContext = mActivity.getApplicationContext();
                    View view = View.inflate(mContext, R.layout.clear_cache, null);
                    builder.setView(view);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    View ok = view.findViewById(R.id.ok);
                    View cancel = view.findViewById(R.id.cancel);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存");

                            // The confirm dialog is dismissed before message 2016 asks mHandler to
                            // build and show the loading dialog.
                            dialog.dismiss();

                            mHandler.sendEmptyMessage(2016);

                            // File deletion runs off the UI thread. Its result is shown by a toast
                            // posted back with runOnUiThread.
                            new Thread() {
                                public void run() {
                                    final SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
                                    YKanDataUtils.deleteFiles(mActivity);
                                    final String result = mSdcWithReadWrite.deleteCache();
                                    mActivity.runOnUiThread(new Runnable() {
                                        public void run() {
                                            // deleteCache returns "cleared" when there is nothing
                                            // to remove and "error" on failure. Any other string
                                            // is shown as the number of M freed.
                                            if (result == "cleared") {
                                                Toast.makeText(mActivity.getApplicationContext(), "已经清除过了哦", Toast.LENGTH_SHORT).show();
                                            } else if (result == "error") {
                                                Toast.makeText(mActivity.getApplicationContext(), "删除过程发送异常", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(mActivity.getApplicationContext(), "清除成功！共释放了" + result + "M空间", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // Posted from the worker thread. mHandler runs it on the
                                    // Looper of the thread that created this MenuView, which
                                    // dismisses the loading dialog.
                                    mHandler.sendEmptyMessage(2015);
                                }
                            }.start();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存返回");
                            dialog.dismiss();
                        }
                    });

                }
                break;

                // isSina also refreshes the label as a side effect. When no token is stored,
                // authorization starts with this menu as its callback. When a token is stored, it
                // is cleared and the label is reset.
                case R.id.bind_sina:
                    if (!isSina()) {
                        // A host without a Sina auth (ZYHomeActivity) gives null: no binding then.
                        if (attentionAuth != null) {
                            attentionAuth.setCustWeiboAuth(MenuView.this);
                            attentionAuth.sinaAuth();
                        }
                    } else {
                        DataUtils.unbindingSinaUserInfo(mActivity);
                        mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
                    }
                    break;
                case R.id.capture_barcode:
                    Intent openCameraIntent = new Intent(mActivity, CaptureActivity.class);
                    openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Request code 8 returns the scan result to the host activity's
                    // onActivityResult, not to this class.
                    mActivity.startActivityForResult(openCameraIntent, 8);
                    break;
                case R.id.invite_job:
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_job", "");
                    Intent webViewAct = new Intent(mActivity, WebViewActivity.class);
                    // The HIDE_HEADER extra carries the invite_job title string to
                    // WebViewActivity.
                    webViewAct.putExtra(WebViewActivity.URL_PARAM, HelpRequestUrl.WORK_URL);
                    webViewAct.putExtra(WebViewActivity.HIDE_HEADER, mActivity.getResources().getString(R.string.invite_job));
                    mActivity.startActivity(webViewAct);
                    break;
                case R.id.home_collect:
                    Intent intent = new Intent(mActivity, CollectFragmentActivity.class);
                    mActivity.startActivity(intent);
                    break;

                // The USER_EXIT broadcast goes out before the stored login and cookies are
                // cleared. initUserInfo then redraws the logged-out state, and both bindings are
                // removed with their labels and rows reset.
                case R.id.home_exit: {
                    StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_exit", "退出登录");
                    Intent exitIntent = new Intent();
                    exitIntent.setAction(USER_EXIT);
                    mActivity.sendBroadcast(exitIntent);
                    Utility.onEvent(mActivity, "setup_logout");
                    DataUtils.userLogout(mActivity);
                    Utility.clearCookie(mActivity);
                    initUserInfo();
                    DataUtils.unbindingSinaUserInfo(mActivity);
                    mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
                    DataUtils.unbindingQQUserInfo(mActivity);
                    mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
                    mQQView.setVisibility(View.GONE);
                    mSianView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };


    /**
     * Message 2016 creates and shows a fresh loading dialog, and 2015 dismisses the latest one.
     * Because 2016 is sent before the worker starts, mDialog exists when 2015 arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2015:
                    mDialog.dismiss();
                    break;
                case 2016:
                    dialog();
                    mDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    Dialog mDialog;

    /**
     * Replaces mDialog with a new loading dialog that the user can also dismiss by touching
     * outside it.
     */
    public void dialog() {
        mDialog = UiUtility.createLoadingDialog(mActivity, "正在清空缓存...");
        mDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sets the QQ label to the same text isQQ shows when both a token and an open id are stored.
     */
    public void setQQText() {
        mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_no_binding));
    }

    /**
     * True only when both the access token and the expiry are non-empty. Calling it always
     * rewrites the label to match the stored state.
     */
    public boolean isSina() {
        boolean flag = false;
        HashMap<String, Object> hashMap = DataUtils.getSinaOauth(mActivity);
        String access_token = (String) hashMap.get(WeiboKey.ACCESS_TOKEN);
        String expires_in = (String) hashMap.get(WeiboKey.EXPIRES_IN);
        if (Utility.isEmpty(access_token) || Utility.isEmpty(expires_in)) {
            mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_binding));
        } else {
            flag = true;
            mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_no_binding));
        }
        return flag;
    }

    /**
     * Refreshes the user header first, then both binding labels from the stored auth data.
     */
    public void onStart() {
        initUserInfo();
        isQQ();
        isSina();
    }

    /**
     * Needs both the access token and the open id. When either is empty, the label offers binding
     * and the method returns false.
     */
    private boolean isQQ() {
        boolean flag = false;
        HashMap<String, Object> qqhashMap = DataUtils.getQQOauth(mActivity);
        String qaccess_token = (String) qqhashMap.get(WeiboKey.ACCESS_TOKEN);
        String qopenId = (String) qqhashMap.get(QQWeiboKey.OPEN_ID);
        if (Utility.isEmpty(qaccess_token) || Utility.isEmpty(qopenId)) {
            mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_binding));
        } else {
            flag = true;
            mQQBindingStatus.setText(mActivity.getResources().getString(R.string.qq_no_binding));
        }
        return flag;
    }

    /**
     * home_left_img and view_exit are looked up in the host activity, not in the menu view. A host
     * without home_left_img just skips the icon reset.
     */
    public void initUserInfo() {
        ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);
        if (UiUtility.isLogin(mActivity)) {
            mQQView.setVisibility(View.VISIBLE);
            mSianView.setVisibility(View.VISIBLE);
            // Name and face URL are read from the stored auth map under "user_facename" and
            // "user_ico".
            mUserName.setText((String) DataUtils.getPelvilixOauth(mActivity).get("user_facename"));
            String urlFace = (String) DataUtils.getPelvilixOauth(mActivity).get("user_ico");
            new ImgLoader(mActivity).loadImg(urlFace, mUserFace, new ImgLoader.ImgCallback() {
                @Override
                public void refresh(Object obj, Bitmap bitmap) {
                    // A null bitmap from the loader falls back to the default menu_userface
                    // drawable.
                    if (bitmap != null) {
                        mUserFace.setImageBitmap(bitmap);
                    } else {
                        mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
                    }
                }
            });
            Utility.showView(mHomeExit);
            mActivity.findViewById(R.id.view_exit).setVisibility(View.VISIBLE);
        } else {
            // The logged-out branch also clears cookies and restores the default name, face and
            // navigation icon, and hides the exit entry.
            Utility.clearCookie(mActivity);
            mUserName.setText(mActivity.getResources().getString(R.string.login_user));
            mUserFace.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.menu_userface));
            Utility.goneView(mHomeExit);
            mActivity.findViewById(R.id.view_exit).setVisibility(View.GONE);

            if (mImageViewNavigationLeft != null) {
                mImageViewNavigationLeft.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.navigation_left_icon));
                mImageViewNavigationLeft.invalidate();
            }
        }
    }

    @Override
    public void onComplete(Bundle values) {
        DataUtils.storeSinaOauth(values, mActivity);
        mSinaBindingStatus.setText(mActivity.getResources().getString(R.string.sina_no_binding));
    }

    @Override
    public void onCancel() {

    }
}
