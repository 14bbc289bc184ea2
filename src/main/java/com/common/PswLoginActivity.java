/*
 * Handles password login by phone number or email, plus links to registration, password reset and
 * the two agreement pages. A tap on login checks both fields, shows a progress dialog and runs the
 * blocking login on a new worker thread, where the entered name chooses phone or email login. On
 * success the thread connects the WAN manager if needed, stores the number and user data, fetches
 * the Giz account and registers it with the Giz SDK, and records login flags in the shared
 * ContextData. It then either opens channel program details for a login started from a barcode or
 * goes back. isSimpleZh is set from the locale and is briefly overwritten by the login thread, and
 * it also chooses the target of the register button.
 */
package com.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.GizInfo;
import com.zalsatec.ykds.ctrl.ui.ShowTextActivity;
import com.zalsatec.ykds.ctrl.ui.act.EmailRegisterActivity;
import com.zalsatec.ykds.ctrl.ui.act.PhoneLoginActivity;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 描述:   账号登录界面   可自行设置账号登录相关逻辑
 **/
public class PswLoginActivity extends RotationFragmentActivity implements OnClickListener {
    /**
     * Server client built in initView, used for phone and email login, the Giz info lookup and the
     * email password reset.
     */
    private YkanCtrlImpl ykanCtrl;
    /**
     * Created with the logging-in text, but its message is set again before each show, so one
     * dialog serves both login and password reset.
     */
    private ProgressDialogUtils dialogUtils;
    private EditText etName;
    private EditText etPsw;
    /**
     * Despite its name, holds the switch_pwd view that toggles password visibility.
     */
    private TextView cbLaws;
    /**
     * Area code sent with every phone login; nothing in this class changes it.
     */
    private String areCode = "86";
    /**
     * Result of the last login attempt, written on the worker thread and read by the error dialog
     * runnable on the UI thread.
     */
    private UserInfo mUserInfo;
    protected ContextData mContextData;
    /**
     * Starts false, matching the masked password field, and flips on each tap of the toggle.
     */
    private boolean passwordVisible = false;
    /**
     * True when Contants.isSimpleZh reports a simplified Chinese locale; picks phone or email
     * hints, the prefill and where the register button leads.
     */
    private boolean isSimpleZh = true;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(com.norvelor.live.R.layout.activity_psw_login);

        // When Contants.IS_MR is set, the navigation bar is hidden over the yk_content root.
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(com.norvelor.live.R.id.yk_content));
        }

        // Registers with AppManager so this screen is tracked with the app's other activities.
        AppManager.getAppManager().addActivity(this);
        // Must be set before initView, which reads it to choose the hint and the prefill.
        isSimpleZh = Contants.isSimpleZh(this);

        initView();

        // 注册协议
        TextView user_protocol_text = (TextView) findViewById(com.norvelor.live.R.id.user_protocol_text);
        user_protocol_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PswLoginActivity.this, ShowTextActivity.class);
                // ShowTextActivity gets "text" 0 here and 1 for the privacy link below, which
                // selects the agreement it shows.
                intent.putExtra("text", 0);
                PswLoginActivity.this.startActivity(intent);
            }
        });

        // 隐私协议
        TextView user_private_text = (TextView) findViewById(com.norvelor.live.R.id.user_private_text);
        user_private_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PswLoginActivity.this, ShowTextActivity.class);
                intent.putExtra("text", 1);
                PswLoginActivity.this.startActivity(intent);
            }
        });
        // Sets the starting toggle glyph to match the hidden state; the toggle listener restores
        // the same string whenever the password is masked again.
        setTypeface((TextView) findViewById(com.norvelor.live.R.id.switch_pwd), "\ue7fd");
    }

    private void initView() {
        ykanCtrl = new YkanCtrlImpl(this);
        mContextData = ContextData.instanceContextData(this);
        dialogUtils = new ProgressDialogUtils(this, getString(com.norvelor.live.R.string.login_ing));

        cbLaws = (TextView) findViewById(com.norvelor.live.R.id.switch_pwd);
        etPsw = (EditText) findViewById(com.norvelor.live.R.id.et_psw);
        etName = (EditText) findViewById(com.norvelor.live.R.id.et_num);
        // Prefills the saved mobile number only in the phone-login locale, since other locales use
        // an email as the account name.
        if (isSimpleZh && !TextUtils.isEmpty(DataUtils.getMobileNum(this))) {
            etName.setText(DataUtils.getMobileNum(this));
        }

        // Other locales get an email hint, and the phone_login button is relabelled as email
        // registration.
        if (!isSimpleZh) {
            etName.setHint(com.norvelor.live.R.string.email);
            ((TextView) findViewById(R.id.phone_login)).setText(R.string.email_register);
        }

        cbLaws.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // The input type change both reveals or masks the text and swaps the glyph;
                    // example: the first tap makes passwordVisible true and shows plain text, and
                    // the second tap masks it again.
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    setTypeface((TextView) findViewById(com.norvelor.live.R.id.switch_pwd), "\ue800");
                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    setTypeface((TextView) findViewById(com.norvelor.live.R.id.switch_pwd), "\ue7fd");
                }
            }
        });
        // All four buttons share onClick below, which dispatches on the view id.
        findViewById(com.norvelor.live.R.id.login).setOnClickListener(this);
        findViewById(com.norvelor.live.R.id.login_cancel).setOnClickListener(this);
        findViewById(com.norvelor.live.R.id.phone_login).setOnClickListener(this);
        findViewById(com.norvelor.live.R.id.forget_psw).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.norvelor.live.R.id.login_cancel:
                finish();
                break;

            case R.id.login:
                // Final so the worker runnable can capture them.
                final String name = etName.getText().toString();
                final String password = etPsw.getText().toString();

                // An empty name or password shows a notice dialog and returns before any network
                // work starts.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    DialogUtil.createDefDlg(this, "", getResources().getString(com.norvelor.live.R.string.please_input_whole_msg), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }
                    );
                    return;
                }

                dialogUtils.setMessage(com.norvelor.live.R.string.login);
                dialogUtils.showDlg();
                // Login runs off the UI thread because loginV2 and emailLogin block; visible
                // changes inside are posted with runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Prepares a Looper for this worker thread before the Giz initialisation
                        // and login calls run on it.
                        Looper.prepare();
                        Utility.initGiz(PswLoginActivity.this);  //初始化Giz

                        if (name.contains("@")) {
                            isSimpleZh = false;
                        } else {
                            isSimpleZh = true;
                        }

                        if (isSimpleZh) {
                            mUserInfo = ykanCtrl.loginV2(etName.getText().toString(), areCode,
                                    etPsw.getText().toString(), "YOUR_APP_ID");
                        } else {
                            mUserInfo = ykanCtrl.emailLogin(etName.getText().toString(), etPsw.getText().toString());
                        }
                        // Restores the locale-based value once routing is done, so the register
                        // button and later logins keep the locale behaviour.
                        isSimpleZh = Contants.isSimpleZh(PswLoginActivity.this);

                        dialogUtils.dismissDlg();

                        // A null result or blank uid counts as failure; a dialog appears only when
                        // the server sent an error text, otherwise only the progress dialog
                        // closes.
                        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUid())) {
                            //登陆失败
                            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getError())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips the dialog when the activity is already finishing,
                                        // as its window can no longer host one.
                                        if (!isFinishing()) {
                                            DialogUtil.createDefDlg(PswLoginActivity.this, "", mUserInfo.getError(), new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    }
                                                    , null
                                            );
                                        }
                                    }
                                });
                            }
                        } else {
                            //登录成功
                            if (WANManager.instanceWANManager() != null) {
                                // Connects only when the WAN manager exists and is not yet
                                // connected; its id joins "phone", the Android ID, the app channel
                                // string, "-" and the uid.
                                if (!WANManager.instanceWANManager().isConnect()) {
                                    String AndroidID = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                                    String ch = getResources().getString(R.string.app_channel);
                                    String uid = Utility.getUid(PswLoginActivity.this);
                                    WANManager.instanceWANManager().connect("phone" + AndroidID + ch+ "-" + uid);
                                }
                            }

                            // Saved so the next visit can prefill the name field.
                            DataUtils.saveMobileNum(etName.getText().toString(), PswLoginActivity.this);

                            // User data is stored twice: first as returned by login, then again
                            // with g_a and g_b filled once the Giz credentials arrive.
                            DataUtils.pelvilixOauth(mUserInfo, PswLoginActivity.this, true);
                            GizInfo zigInfo = null;
                            if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUid())) {
                                zigInfo = ykanCtrl.getZigInfo(mUserInfo.getUid());
                                if (zigInfo != null) {
                                    if (!TextUtils.isEmpty(zigInfo.getUsername()) && !TextUtils.isEmpty(zigInfo.getPassword())) {
                                        // The Giz username and password are kept on the user
                                        // record only in AES.BLEEncrypt form, while registerUser
                                        // receives the plain values.
                                        mUserInfo.setG_a(AES.BLEEncrypt(zigInfo.getUsername()));
                                        mUserInfo.setG_b(AES.BLEEncrypt(zigInfo.getPassword()));
                                        DataUtils.pelvilixOauth(mUserInfo, PswLoginActivity.this, false);
                                        GizWifiSDK.sharedInstance().registerUser(zigInfo.getUsername(), zigInfo.getPassword(), "", GizUserAccountType.GizUserNormal);
                                    }
                                }
                            }

                            // These ContextData keys let other screens see that the user is logged
                            // in and which cookie id belongs to the session.
                            mContextData.addBusinessData("loginSuccess", true);
                            mContextData.addBusinessData("userCookId", mUserInfo.getCookId());

                            // Toast login successed message
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UiUtility.showToast(PswLoginActivity.this, com.norvelor.live.R.string.login_successed);
                                }
                            });

                            // Only a login started from a barcode scan, where "loginPageFrom"
                            // equals "loginPageFromBarcode", goes on to program details; any other
                            // origin returns to the previous screen.
                            if ("loginPageFromBarcode".equals(ContextData.instanceContextData(PswLoginActivity.this).getBusinessData("loginPageFrom"))) {
                                // Jump to ChannelProgramDetailsActivity.
                                Intent intent = new Intent(PswLoginActivity.this, ChannelProgramDetailsActivity.class);
                                // Program lanmu id
                                String programLanmuId = "0";
                                // Defaults to "0" when no barcode content is stored; the value is
                                // later read with Integer.parseInt, so it must be a decimal
                                // integer string.
                                if (!Utility.isEmpty(mContextData.getBusinessData("barcodeContent"))) {
                                    programLanmuId = ((String) mContextData.getBusinessData("barcodeContent"));
                                }


                                ChannelInfo channelInfo = null;
                                if (!Utility.isEmpty(mContextData.getBusinessData("channelInfo"))) {
                                    channelInfo = (ChannelInfo) mContextData.getBusinessData("channelInfo");
                                }
                                // Channel extras are added only when a ChannelInfo was stored; the
                                // remote control number is sent as a string.
                                if (!Utility.isEmpty(channelInfo)) {
                                    // Channel Information.
                                    intent.putExtra("programLanmuId", Integer.parseInt(programLanmuId));
                                    intent.putExtra("channelId", channelInfo.getId());
                                    intent.putExtra("channelProgramId", channelInfo.getPid());
                                    intent.putExtra("channelName", channelInfo.getName());
                                    intent.putExtra("channelIcon", channelInfo.getIcon());
                                    intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
                                    intent.putExtra("channelProgramName", channelInfo.getCurrTitle());
                                    intent.putExtra("channelRemoteControlNumber", channelInfo.getControl() + "");
                                }
                                // Clear activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                // Finishes the login screen so going back from the details page
                                // does not return here.
                                PswLoginActivity.this.finish();
                            } else {
                                // Close login activity modularly.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted to the UI thread because this branch runs on the
                                        // worker thread.
                                        onBackPressed();
                                    }
                                });
                            }
                        }
                    }
                }).start();
                break;

            case R.id.phone_login:
                // Uses the locale-based flag: phone registration for simplified Chinese, email
                // registration for other locales.
                if (isSimpleZh) {
                    startActivity(new Intent(this, PhoneLoginActivity.class));
                } else {
                    startActivity(new Intent(this, EmailRegisterActivity.class));
                }
                break;

            case R.id.forget_psw:
                // A reset needs the account name first, so an empty field shows a prompt and
                // stops.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    DialogUtil.showNotInputMsgDlg(this);
                    return;
                }

                // Here the "@" test picks the route: an email address gets a reset request sent
                // from a worker thread, and any other name opens PhoneLoginActivity with action
                // "forget".
                if (etName.getText().toString().contains("@")) {
                    dialogUtils.setMessage(R.string.loading);
                    dialogUtils.showDlg();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            final BaseTResult baseTResult = ykanCtrl.emailResetPwd
                                    (etName.getText().toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialogUtils.dismissDlg();
                                    // A null result is shown as an HTTP request failure; ret_code
                                    // 1 shows the server message, and any other code shows its
                                    // error text.
                                    if (baseTResult == null) {
                                        Toast.makeText(PswLoginActivity.this, getString(R.string.GIZ_SDK_HTTP_REQUEST_FAILED), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (baseTResult.getRet_code() == 1) {
                                            DialogUtil.createDefDlg(PswLoginActivity.this, "", baseTResult.getRet_msg(), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }, false);

                                        } else {
                                            DialogUtil.createDefDlg(PswLoginActivity.this, "", baseTResult.getError(), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                }
                                            }, false);
                                        }
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    Intent intent = new Intent(this, PhoneLoginActivity.class);
                    intent.putExtra("action", "forget");
                    startActivity(intent);
                }
                break;
        }
    }

}
