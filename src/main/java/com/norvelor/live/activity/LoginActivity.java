/*
 * Shows the sign-in form and runs a login or a registration for the entered name and password.
 * onCreate builds the progress-dialog helper, the shared ContextData and the user service.
 * initComponent then binds the views and, if phone-state permission is granted, prefills the name
 * field, and setLisenter wires the buttons. The login and register buttons both call
 * validateLoginForm first, which fills mLoginName and mLoginPassword. Each then starts a worker
 * thread that calls the user service and posts LOADING_VIEW or NORMAL_VIEW to mhandler to show or
 * hide the dialog; after a login, values in ContextData decide the next screen.
 */
package com.norvelor.live.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.UserService;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.RegexUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import org.json.JSONObject;

/**
 * 用户登录页面
 */
public class LoginActivity extends RotationActivity {

    private final String TAG = "LoginActivity";

    private Button mCancelButton;
    private EditText mUserName;
    private EditText mUserPassword;
    private Button mLogin;
    private Button mRegister;

    /**
     * Shared business-data store: login writes loginSuccess and userCookId into it and reads
     * barcodeContent and channelInfo from it.
     */
    protected ContextData mContextData;
    private UserService mUserService;

    /**
     * Holds the result of the latest login or register call; it is written from the worker thread,
     * not the main thread.
     */
    private UserInfo mUserInfo;

    /**
     * Set only by validateLoginForm. The name is trimmed, the password is kept exactly as typed,
     * and these are the values the worker threads send to the service.
     */
    private String mLoginName;
    private String mLoginPassword;

    /**
     * Agreement checkbox; only registration requires it to be checked, and login ignores it.
     */
    private CheckBox use_protocol;

    private TextView protocolText;

    private TextView textview;

    private Button reset_password;

    private View divider_line;
    /**
     * Progress dialog that normalView and loadingView toggle when mhandler processes NORMAL_VIEW
     * or LOADING_VIEW messages.
     */
    private ProgressDialogUtils dialogUtils;

    private final int BiNDING_QQ = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the app's screen manager before any view is created.
        PelvilixActivityManager.getScreenManager().pushActivity(this);
        Utility.onError(this);

        dialogUtils = new ProgressDialogUtils(this, this.getString(R.string.login_ing));

        mContextData = ContextData.instanceContextData(this);
        mUserService = new UserServiceImpl(this);

        // The layout must be set before initComponent runs, because findViewById returns null on
        // an activity with no content view.
        setContentView(R.layout.login);
        initComponent();

        setLisenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);

    }

    /**
     * 初始化组件
     */
    private void initComponent() {

        mUserName = (EditText) findViewById(R.id.login_username);
        mUserPassword = (EditText) findViewById(R.id.login_password);
        mLogin = (Button) findViewById(R.id.login);
        mRegister = (Button) findViewById(R.id.login_register);
        mCancelButton = (Button) findViewById(R.id.login_cancel);
        use_protocol = (CheckBox) findViewById(R.id.use_protocol);
        protocolText = (TextView) findViewById(R.id.user_protocol_text);
        reset_password = (Button) findViewById(R.id.reset_password);
        // Requests READ_PHONE_STATE only if it is not already held. On grant, the name field gets
        // the value from UiUtility.getTelphone; on denial nothing happens, and the user types the
        // name.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        mUserName.setText(UiUtility.getTelphone(LoginActivity.this));
                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                });


        reset_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线

        divider_line = findViewById(R.id.divider_line);
        textview = (TextView) findViewById(R.id.textview);
    }

    /**
     * 绑定按钮的点击事件
     */
    private void setLisenter() {
        // Cancel just closes the screen, without validation and without touching ContextData.
        mCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });

        if (!Utility.isEmpty(mLogin)) {
            mLogin.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Hides the soft keyboard, using the window token of the focused view, before
                    // the form is validated.
                    InputMethodManager imm = ((InputMethodManager) LoginActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // 校验登录名和密码非空合法
                    if (!validateLoginForm()) {
                        return;
                    }

                    // 登录处理
                    new Thread() {
                        // The service call runs off the main thread; screen changes are routed
                        // through mhandler or runOnUiThread.
                        public void run() {
                            // The type is saved before the request, so 1 is stored even when the
                            // login then fails.
                            saveLoginType(1); //保存登录类型为应用程序登录
                            Looper.getMainLooper();
                            // Pending LOADING_VIEW messages are dropped before a new one is
                            // queued, so repeated taps do not stack show requests.
                            mhandler.removeMessages(LOADING_VIEW);
                            String loadingData = getResources().getString(R.string.app_logining);
                            mhandler.sendMessage(mhandler.obtainMessage(LOADING_VIEW, loadingData));
                            try {
                                mUserInfo = mUserService.login(mLoginName, mLoginPassword);
                                // When login returns nothing, no navigation happens and the
                                // loading dialog is hidden.
                                if (!Utility.isEmpty(mUserInfo)) {
                                    // The typed password is stored on the returned user before
                                    // pelvilixOauth receives it.
                                    mUserInfo.setPassword(mLoginPassword);//保存密码
                                    DataUtils.pelvilixOauth(mUserInfo, LoginActivity.this, true);
                                    // On success these two values are placed in the shared
                                    // ContextData under the keys loginSuccess and userCookId.
                                    mContextData.addBusinessData("loginSuccess", true);
                                    mContextData.addBusinessData("userCookId", mUserInfo.getCookId());

                                    UiUtility.showToast(LoginActivity.this, R.string.login_successed);
                                    // This value comes from a fresh
                                    // ContextData.instanceContextData call instead of
                                    // mContextData. Only the exact string loginPageFromBarcode
                                    // takes the detail-screen route; any other value, including
                                    // null, goes back.
                                    Object loginPageFrom = ContextData.instanceContextData(LoginActivity.this).getBusinessData("loginPageFrom");
                                    if ("loginPageFromBarcode".equals(loginPageFrom)) {
                                        Intent intent = new Intent(LoginActivity.this, ChannelProgramDetailsActivity.class);
                                        String lanmuId;
                                        // barcodeContent supplies the column id and defaults to
                                        // "0" when empty; it is later parsed with
                                        // Integer.parseInt, so "12" becomes the int extra 12.
                                        if (!Utility.isEmpty(mContextData.getBusinessData("barcodeContent"))) {
                                            lanmuId = (String) mContextData.getBusinessData("barcodeContent");
                                        } else {
                                            lanmuId = "0";
                                        }

                                        ChannelInfo channel = null;
                                        if (!Utility.isEmpty(mContextData.getBusinessData("channelInfo"))) {
                                            channel = (ChannelInfo) mContextData.getBusinessData("channelInfo");
                                        }

                                        // Extras are added only when a channel is stored; without
                                        // one, the detail screen still opens but carries no
                                        // extras.
                                        if (!Utility.isEmpty(channel)) {
                                            intent.putExtra("programLanmuId", Integer.parseInt(lanmuId));
                                            intent.putExtra("channelId", channel.getId());
                                            intent.putExtra("channelProgramId", channel.getPid());
                                            intent.putExtra("channelName", channel.getName());
                                            intent.putExtra("channelIcon", channel.getIcon());
                                            intent.putExtra("channelProgramTime", channel.getCurrTime());
                                            intent.putExtra("channelProgramName", channel.getCurrTitle());
                                            // The control number is sent as a String by
                                            // concatenating it with an empty string.
                                            intent.putExtra("channelRemoteControlNumber", channel.getControl() + "");
                                        }
                                        // With CLEAR_TOP, if the detail activity is already in the
                                        // task, the activities above it are cleared; this screen
                                        // then finishes itself.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        LoginActivity.this.startActivity(intent);
                                        LoginActivity.this.finish();
                                    } else {
                                        // onBackPressed touches the UI, so it is posted to the
                                        // main thread rather than called from the worker.
                                        LoginActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onBackPressed();
                                            }
                                        });
                                    }
                                } else {
                                    mhandler.sendEmptyMessage(NORMAL_VIEW);
                                }
                            } catch (YkanException e) {
                                // Queued NORMAL_VIEW messages are removed first so that a single
                                // hide is pending. The toast then shows the error text carried in
                                // the exception's HTTP data.
                                mhandler.removeMessages(NORMAL_VIEW);
                                mhandler.sendEmptyMessage(NORMAL_VIEW);
                                UiUtility.showToast(LoginActivity.this, e.getHttpbaseData().getError());
                            }

                        }

                    }.start();
                }
            });
        }

        mRegister.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = ((InputMethodManager) LoginActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // 校验登录名和密码非空合法
                if (!validateLoginForm()) {
                    return;
                }

                // Registration, unlike login, also stops here with a toast when the agreement box
                // is unchecked.
                if (!use_protocol.isChecked()) {
                    UiUtility.showToast(LoginActivity.this, R.string.select_protrol);
                    return;
                }

                // 注册处理
                new Thread() {
                    public void run() {
                        // Saved before the request, so 2 is stored even when registration fails.
                        saveLoginType(2); //保存登录类型为应用程序注册
                        Looper.prepare();
                        String loadingData = getResources().getString(
                                R.string.app_registering);
                        mhandler.sendMessage(mhandler.obtainMessage(LOADING_VIEW, loadingData));
                        try {
                            // On success the new user goes through pelvilixOauth and the screen
                            // closes. Unlike login, the typed password is not copied onto the user
                            // object, and nothing is written to ContextData.
                            mUserInfo = mUserService.register(mLoginName, mLoginPassword);
                            if (!Utility.isEmpty(mUserInfo)) {
                                DataUtils.pelvilixOauth(mUserInfo, LoginActivity.this, true);
                                LoginActivity.this.finish();
                            } else {
                                mhandler.sendEmptyMessage(NORMAL_VIEW);
                            }
                        } catch (YkanException e) {
                            // Any service exception hides the dialog and shows the server's error
                            // text; a null result only hides the dialog.
                            mhandler.sendEmptyMessage(NORMAL_VIEW);
                            UiUtility.showToast(LoginActivity.this, e.getHttpbaseData().getError());
                        }

                    }

                }.start();
            }
        });

        protocolText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the agreement text opens UseProtocolActivity on top of this screen.
                Intent intent = new Intent(LoginActivity.this, UseProtocolActivity.class);
                LoginActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * validateLoginForm:校验登录名和密码非空合法
     * 
     * @return boolean 校验结果
     */
    private boolean validateLoginForm() {

        // The checks run in this order: name empty, name format, password empty, password format.
        // The first failure shows its own toast and returns false. The name is trimmed, so "  bob
        // " is checked as "bob", but spaces in the password are kept.
        mLoginName = mUserName.getText().toString().trim();

        mLoginPassword = mUserPassword.getText().toString();

        if (Utility.isEmpty(mLoginName)) {
            UiUtility.showToast(LoginActivity.this, R.string.login_username_empty);
            return false;
        }

        // The accepted name and password formats are whatever RegexUtil's two validators enforce.
        if (!RegexUtil.validationUserName(mLoginName)) {
            UiUtility.showToast(LoginActivity.this, R.string.login_username_error);
            return false;
        }
        if (Utility.isEmpty(mLoginPassword)) {
            UiUtility.showToast(LoginActivity.this, R.string.login_password_empty);
            return false;
        }

        if (!RegexUtil.validationUserPassword(mLoginPassword)) {
            UiUtility.showToast(LoginActivity.this, R.string.login_password_error);
            return false;
        }

        return true;
    }

    // 标识界面变换
    private final int NORMAL_VIEW = 1;
    /**
     * These are the codes mhandler dispatches on: NORMAL_VIEW (1) hides the progress dialog and
     * LOADING_VIEW (2) shows it.
     */
    private final int LOADING_VIEW = 2;
    private String scope = "all";

    /**
     * The handler is created during construction on the main thread and binds to that thread's
     * looper. Messages sent from the worker threads are therefore handled on the main thread.
     */
    private Handler mhandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case NORMAL_VIEW:
                normalView();
                break;

            case LOADING_VIEW:
                String loadingInfo = (String) msg.obj;
                loadingView(loadingInfo);
                break;

            case 2016:
                JSONObject qqInfo;
                try {
                    qqInfo = (JSONObject) msg.obj;
                    qqInfo.getString("nickname");
                    qqInfo.getString("figureurl_qq_2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    };

    private void normalView() {
        dialogUtils.sendMessage(-1); //取消ProgressDialog的显示
    }

    private void loadingView(String loadingInfo) {
        dialogUtils.sendMessage(1); //显示ProgressDialog
    }

    /**
     * 保存登录类型
     * 
     * @param loginTypeFlag
     */
    private void saveLoginType(int loginTypeFlag) {
        // Stores the flag under the key login_type: the login thread passes 1 and the register
        // thread passes 2.
        DataUtils.setKeyValue(this, "login_type", loginTypeFlag);
    }

}
