/*
 * Builds the side-drawer menu from the zy_menu layout and handles every click in it. The
 * constructor inflates the layout once and registers this object as click listener on the root and
 * on each row, so onCreateView can hand out a ready view; onResume refreshes the header from
 * stored login data. Each click first broadcasts a "toggle" action, then dispatches on the view id
 * to the about popup, cache clearing, logout, login or profile, favourites or sharing. Logout
 * broadcasts USER_EXIT, drops stored login data and cookies and reruns initUserInfo so the header
 * is redrawn.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.activity.CollectFragmentActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.activity.UserInfoActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.AboutPopWindow;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.SdcWithReadWrite;

import java.util.HashMap;

/**
 * 自定义侧滑菜单
 */
public class ZYMenuView implements View.OnClickListener {

    private View mView;
    private Activity mActivity;
    TextView name;
    LinearLayout ll;
    RelativeLayout favourite, recommend, follow, clear, logout, about;
    /**
     * Broadcast action sent when the user logs out from this menu.
     */
    public static String USER_EXIT = "com.norvelor.live.user_exit";

    /**
     * Package-private; init runs here, so the view and all listeners exist before onCreateView is
     * called.
     */
    ZYMenuView(Activity mActivity) {
        this.mActivity = mActivity;
        init();
    }

    private void init() {
        mView = View.inflate(mActivity, R.layout.zy_menu, null);
        ll = (LinearLayout) mView.findViewById(R.id.ll);
        name = (TextView) mView.findViewById(R.id.name);
        favourite = (RelativeLayout) mView.findViewById(R.id.favourite);
        recommend = (RelativeLayout) mView.findViewById(R.id.recommend);
        follow = (RelativeLayout) mView.findViewById(R.id.follow);
        clear = (RelativeLayout) mView.findViewById(R.id.clear);
        logout = (RelativeLayout) mView.findViewById(R.id.logout);
        about = (RelativeLayout) mView.findViewById(R.id.about);

        // The root has a listener too, so a tap on empty menu space still sends the toggle
        // broadcast and then falls to the default case.
        mView.setOnClickListener(this);
        ll.setOnClickListener(this);
        name.setOnClickListener(this);
        favourite.setOnClickListener(this);
        recommend.setOnClickListener(this);
        follow.setOnClickListener(this);
        clear.setOnClickListener(this);
        logout.setOnClickListener(this);
        about.setOnClickListener(this);

    }

    /**
     * Returns the same view instance every call; it is created once in the constructor.
     */
    public View onCreateView() {
        return mView;
    }

    public void onResume() {
        initUserInfo();
    }

    /**
     * 用户信息初始化
     */
    public void initUserInfo() {
        // Looked up in the activity's own layout, not in the menu view, so it may be null and is
        // checked before use below.
        ImageView mImageViewNavigationLeft = (ImageView) mActivity.findViewById(R.id.home_left_img);
        if (UiUtility.isLogin(mActivity)) {
            // Logged in: the display name comes from the stored oauth map under "user_facename",
            // and the logout row is shown.
            name.setText((String) DataUtils.getPelvilixOauth(mActivity).get("user_facename"));
            String s = (String) DataUtils.getPelvilixOauth(mActivity).get("user_ico");

            Utility.showView(logout);

        } else {
            // Logged out: hides logout, clears cookies on every call, shows the login prompt as
            // name and resets the navigation icon if present.
            Utility.goneView(logout);
            Utility.clearCookie(mActivity);
            name.setText(mActivity.getResources().getString(R.string.login_user));
            if (null != mImageViewNavigationLeft) {
                mImageViewNavigationLeft.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.navigation_left_icon));
                mImageViewNavigationLeft.invalidate();
            }

        }
    }

    //抽屉监听事件
    @Override
    public void onClick(View v) {
        // Sent before the switch for every click, including the root and unmatched ids.
        Intent toggleIntent = new Intent();
        toggleIntent.setAction("toggle");
        mActivity.sendBroadcast(toggleIntent);

        switch (v.getId()) {
            case R.id.about:
                AboutPopWindow mPopupWindow = new AboutPopWindow(mActivity);
                mPopupWindow.ShowAboutPopWindow(mActivity.getWindow().getDecorView());
                break;
            case R.id.clear:
                // The ok and cancel buttons are found in the inflated layout after the dialog is
                // shown; both handlers close it through the final dialog reference.
                AlertDialog.Builder mDialogClear = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                View view = View.inflate(mActivity.getApplicationContext(), R.layout.clear_cache, null);
                mDialogClear.setView(view);
                final AlertDialog dialog = mDialogClear.create();
                dialog.show();
                View ok = view.findViewById(R.id.ok);
                View cancel = view.findViewById(R.id.cancel);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StasManager.addActionLog(StasContants.MODULE_M_SETTING, "m_setting_clear", "清除缓存");
                        dialog.dismiss();
                        // The loading dialog can be closed by touching outside, and the background
                        // task still dismisses it when done.
                        final Dialog mDialog = UiUtility.createLoadingDialog(mActivity, "正在清空缓存...");
                        mDialog.setCanceledOnTouchOutside(true);
                        mDialog.show();
                        // File deletion runs off the UI thread; the result is posted back with
                        // runOnUiThread because Toasts and dialog dismissal must run on the UI
                        // thread.
                        new Thread() {
                            public void run() {
                                final SdcWithReadWrite mSdcWithReadWrite = new SdcWithReadWrite();
                                YKanDataUtils.deleteFiles(mActivity);
                                // YKan data files are deleted first, then deleteCache returns a
                                // string used below to pick the message.
                                final String result = mSdcWithReadWrite.deleteCache();
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (result == "cleared") {
                                            Toast.makeText(mActivity.getApplicationContext(), "已经清除过了哦", Toast.LENGTH_SHORT).show();
                                        } else if (result == "error") {
                                            Toast.makeText(mActivity.getApplicationContext(), "删除过程发送异常", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any result not matched above is shown as the amount
                                            // freed, in megabytes.
                                            Toast.makeText(mActivity.getApplicationContext(), "清除成功！共释放了" + result + "M空间", Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                        mDialog.dismiss();
                                    }
                                });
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

                break;
            case R.id.logout:
                //注销，退出登录
                Intent exit = new Intent();
                // The order is: broadcast, record the event, drop stored user data, clear cookies,
                // then initUserInfo reads the login state again so the header follows it; Sina and
                // QQ bindings are removed last.
                exit.setAction(USER_EXIT);
                mActivity.sendBroadcast(exit);
                Utility.onEvent(mActivity, "setup_logout");
                DataUtils.userLogout(mActivity);
                Utility.clearCookie(mActivity);
                initUserInfo();
                DataUtils.unbindingSinaUserInfo(mActivity);
                DataUtils.unbindingQQUserInfo(mActivity);
                break;
            case R.id.ll:
            case R.id.name:
                // Both the header row and the name open the login page when logged out, after
                // recording "loginPageFrom" in ContextData; otherwise they open the profile,
                // passing the uid read from the oauth map under COOKIE_AUTH.
                if (!UiUtility.isLogin(mActivity)) {
                    Intent intentTemp = new Intent(mActivity, LoginActivity.class);
                    ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom", "loginPageFromHomePage");
                    mActivity.startActivity(intentTemp);
                } else {
                    Utility.onEvent(mActivity, "setup_userdetail");
                    Intent intentTemp = new Intent(mActivity, UserInfoActivity.class);
                    HashMap<String, Object> hashMap = DataUtils.getPelvilixOauth(mActivity);
                    String uid = (String) hashMap.get(UserInfo.COOKIE_AUTH);
                    intentTemp.putExtra(UserInfo.COOKIE_AUTH, uid);
                    mActivity.startActivity(intentTemp);
                }
                break;
            case R.id.favourite:
                Intent intent1 = new Intent(mActivity, CollectFragmentActivity.class);
                mActivity.startActivity(intent1);
                break;
            case R.id.recommend:
                Utility.onEvent(mActivity, "setup_share");
                Intent i = new Intent(mActivity, ShareActivity.class);
                // The first "%S" in share_content is replaced by the app name, so a template "Try
                // %S" becomes "Try " followed by the app name, and "{appid}" in the update URL
                // becomes app_uid.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShareObject so = new ShareObject();
                so.setContent(mActivity.getResources().getString(R.string.share_content)
                        .replaceFirst("%S", mActivity.getResources().getString(R.string.app_name)));
                so.setUrl(RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", mActivity.getString(R.string.app_uid)));
                i.putExtra(ShareActivity.SHARE_OBJECT, so);
                mActivity.startActivity(i);
                break;

            default:
                break;
        }
    }

}
