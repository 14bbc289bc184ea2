/*
 * Shows and edits the signed-in user's profile, and handles logout and a sync request. onCreate
 * reads the auth cookie from the launching intent, then initWidget shows a loading dialog and
 * starts ThreadData to fetch the profile off the UI thread. Both that fetch and the save started
 * by the finish button report back to mHander through Message codes: GET_USER_INFO fills the
 * fields, POST_USER_INFO_UPDATE reports the save result, and USER_INFO_ERROR shows the server
 * error. mDialog is shared by all three paths and is dismissed when each result arrives.
 */
package com.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.igexin.sdk.PushManager;
import com.norvelor.live.R;
import com.norvelor.live.entities.UserEntryBackCode;
import com.norvelor.live.entities.UserEntryInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.impl.UserInfoManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.RegexUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.dorlavex.yaokansdk.manager.WANManager;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Calendar;
import java.util.Locale;

public class UserInfoActivity extends RotationActivity {
    private final String TAG = UserInfoActivity.class.getSimpleName();
    /**
     * Auth cookie from the intent; it is used as the identifier for both the fetch and the update
     * request.
     */
    private String cookieId;
    /**
     * Message code shared by the fetch and update threads; the payload is the error string taken
     * from the thrown YkanException.
     */
    protected static final int USER_INFO_ERROR = 1004; // 错误
    /**
     * Message codes must differ from USER_INFO_ERROR because handleMessage switches on msg.what
     * alone.
     */
    private final int GET_USER_INFO = 1001;
    private final int POST_USER_INFO_UPDATE = 1002;

    private Activity mActivity = this;
    private Button mBackBtn, mFinishedBtn;
    private EditText mUserNicEdit;
    private RelativeLayout mAddRelativeLayout;
    private EditText mUserPhoEdit;
    private EditText mUserEmaEdit;
    private EditText mUserRealNameEdit;
    private EditText mUserAddTv;

    private EditText mUserPostalEdit;
    private Button mLogoutButton;

    private Dialog mDialog;

    private UserInfoManageImpl mUserInfoManage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            // Read before super.onCreate so it is already set when initWidget starts the fetch
            // thread.
            cookieId = intent.getStringExtra(UserInfo.COOKIE_AUTH);
        }
        super.onCreate(savedInstanceState);
        Utility.onError(this);
        setContentView(R.layout.user_info);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }

        // initWidget must run before bindListener, which dereferences the views it looks up.
        initWidget();
        bindListener();
   }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    public void initWidget() {
        mBackBtn = (Button) findViewById(R.id.user_back);
        mFinishedBtn = (Button) findViewById(R.id.user_finished);
        mUserNicEdit = (EditText) findViewById(R.id.user_edit);
        mAddRelativeLayout = (RelativeLayout) findViewById(R.id.addRelative);
        mUserPhoEdit = (EditText) findViewById(R.id.user_pho_edit);
        mUserEmaEdit = (EditText) findViewById(R.id.user_email_edit);
        mUserRealNameEdit = (EditText) findViewById(R.id.user_real_name_edit);
        mUserAddTv = (EditText) findViewById(R.id.user_address_edit);
        mUserPostalEdit = (EditText) findViewById(R.id.user_postal_edit);
        mLogoutButton = (Button) findViewById(R.id.logout);
        int login_type = DataUtils.getKeyIntValue(this, "login_type");
        Logger.i(TAG, "login_type:" + login_type);

        // The dialog stays up until mHander handles a fetch result or an error. It cannot be
        // dismissed by touching outside it, so the form cannot be edited before the profile has
        // loaded.
        mDialog = UiUtility.createLoadingDialogForDevice(this, getString(R.string.verifying));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        mUserInfoManage = new UserInfoManageImpl(this);
        // 启动线程获取用户信息
        new ThreadData(cookieId).start();
    }

    /**
     * Called on the handler's thread with the fetched profile. A null result leaves every field as
     * laid out, though the caller still dismisses the dialog.
     */
    public void initData(UserEntryInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mUserNicEdit.setText(userInfo.getNickname());
        mUserPhoEdit.setText(userInfo.getPhone());
        mUserEmaEdit.setText(userInfo.getEmail());
        mUserRealNameEdit.setText(userInfo.getTruename());
        mUserAddTv.setText(userInfo.getAddress());
        mUserPostalEdit.setText(userInfo.getPostcode());

    }

    public void bindListener() {
        mBackBtn.setOnClickListener(mOnClickListener);
        mFinishedBtn.setOnClickListener(mOnClickListener);
        mAddRelativeLayout.setOnClickListener(mOnClickListener);
        mLogoutButton.setOnClickListener(mOnClickListener);
        findViewById(R.id.syc).setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.user_back:
                    onBackPressed();
                    break;
                case R.id.user_finished:
                    // The same dialog instance is reused for the save; it is dismissed by mHander
                    // on a result or error, or by the thread when validation fails.
                    mDialog.show();
                    new Thread() {
                        public void run() {
                            Message message = mHander.obtainMessage();
                            // The field values are read inside the worker thread, so they reflect
                            // the text at the moment the thread runs, not at the click.
                            UserEntryInfo userInfo = getUserEntryInfo();
                            if (checking(userInfo)) {
                                try {
                                    // Blocking network call; its result or error goes to mHander,
                                    // where it is handled after the isFinishing check.
                                    UserEntryBackCode userEntryBackCode = new YkanCtrlImpl(UserInfoActivity.this).updateUserInfo(cookieId, Utility.getAPPId(UserInfoActivity.this), userInfo);
                                    message.obj = userEntryBackCode;
                                    message.what = POST_USER_INFO_UPDATE;
                                    mHander.sendMessage(message);
                                } catch (YkanException e) {
                                    Logger.e(TAG, e.getMessage());
                                    // getHttpbaseData().getError() supplies the text shown by the
                                    // USER_INFO_ERROR branch.
                                    mHander.sendMessage(mHander.obtainMessage(USER_INFO_ERROR, e.getHttpbaseData().getError()));
                                }
                            } else {
                                // Validation failed and checking has already shown the reason, so
                                // no message is sent and only the dialog is closed.
                                mDialog.dismiss();
                            }
                        }

                        ;
                    }.start();
                    break;
                case R.id.logout:
                    // Logout tears down local state: push delivery is switched off, stored
                    // remote-control data is deleted, the exit broadcast is sent, then the
                    // session, cookie, uid and third-party bindings are cleared before the
                    // activity closes.
                    PushManager.getInstance().turnOffPush(mActivity);
                    new BusinessRemoteControl(UserInfoActivity.this).deleteAll();
                    new BusinessRemoteControlData(UserInfoActivity.this).deleteAll();
                    LitePalUtils.deleteAll();

                    Intent intent = new Intent();
                    intent.setAction("com.pelvilix.live.user_exit");
                    mActivity.sendBroadcast(intent);
                    Utility.onEvent(mActivity, "setup_logout");
                    DataUtils.userLogout(mActivity);
                    Utility.clearCookie(mActivity);
                    LitePalUtils.clearUid();
                    // 清除新浪和QQ登录信息
                    DataUtils.unbindingSinaUserInfo(mActivity);
                    DataUtils.unbindingQQUserInfo(mActivity);
                    Utility.clearYkDevice();
                    // Flag read elsewhere to force a reload after the account has changed.
                    Contants.isNeedRefresh = true;
                    // 清除远程设备并断开连接
                    if (WANManager.instanceWANManager() != null) {
                        WANManager.instanceWANManager().clearDevices();
                        WANManager.instanceWANManager().disconnect();
                    }
                    finish();
                    break;
                case R.id.syc:
                    // Stores a flag requesting a control-list update, then closes without saving
                    // any edited fields.
                    YKanDataUtils.saveCtrlListUpdate(UserInfoActivity.this,true);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            dateAndTime.set(Calendar.YEAR, year);
            dateAndTime.set(Calendar.MONTH, monthOfYear);
            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        }
    };

    private void addressEdit() {
        View view = LayoutInflater.from(this).inflate(R.layout.address, null);
        final EditText mEditText = (EditText) view.findViewById(R.id.editText);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.fill_in_the_correct_address)).setView(view)
                .setPositiveButton(getString(R.string.diglog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String address = mEditText.getText().toString();
                        if (!Utility.isEmpty(address)) {
                            mUserAddTv.setText(address);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private UserEntryInfo getUserEntryInfo() {
        UserEntryInfo userEntryInfo = new UserEntryInfo();
        userEntryInfo.setNickname(mUserNicEdit.getText().toString());
        userEntryInfo.setPhone(mUserPhoEdit.getText().toString());
        userEntryInfo.setEmail(mUserEmaEdit.getText().toString());
        userEntryInfo.setTruename(mUserRealNameEdit.getText().toString());
        userEntryInfo.setAddress(mUserAddTv.getText().toString());
        userEntryInfo.setPostcode(mUserPostalEdit.getText().toString());
        return userEntryInfo;
    }

    private boolean checking(UserEntryInfo userInfo) {
        // getPhone, getNickname and getEmail come from getUserEntryInfo, which fills each from
        // EditText text, so none are null here.
        String phone = userInfo.getPhone().trim();
        String nickname = userInfo.getNickname().trim();
        String email = userInfo.getEmail().trim();
        // Nickname is required: "  " trims to "" and is rejected with a toast.
        if (Utility.isEmpty(nickname)) {
            UiUtility.showToast(this, R.string.nickname_cannot_be_empty);
            return false;
        }

        // Phone is optional: "" passes, but a non-empty value must satisfy RegexUtil.isMobileNO,
        // so "12ab" is rejected.
        if (!Utility.isEmpty(phone) && !RegexUtil.isMobileNO(phone)) {
            UiUtility.showToast(this, R.string.enter_the_correct_mobile_phone_number);
            return false;
        }
        return true;
    }

    /**
     * 获取用户信息
     */
    private class ThreadData extends Thread {

        /**
         * Holds the cookie passed from initWidget, not a separate user id.
         */
        String uid;

        public ThreadData(String uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            try {
                Message message = mHander.obtainMessage();
                // The returned object is cast to UserEntryInfo in the GET_USER_INFO branch.
                message.obj = new YkanCtrlImpl(UserInfoActivity.this).userInfo(uid, Utility.getAPPId(UserInfoActivity.this));
                message.what = GET_USER_INFO;
                mHander.sendMessage(message);
            } catch (YkanException e) {
                Logger.e(TAG, e.getMessage());
                mHander.sendMessage(mHander.obtainMessage(USER_INFO_ERROR, e.getHttpbaseData().getError()));
            }
            super.run();
        }
    }

    /**
     * Created while the activity is constructed, so messages are handled on the UI thread and the
     * view updates in each branch run there.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Results that arrive after the activity has started finishing are dropped, so views
            // and the dialog are not touched.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case GET_USER_INFO:
                    UserEntryInfo userInfo = (UserEntryInfo) msg.obj;
                    initData(userInfo);
                    mDialog.dismiss();
                    break;
                case POST_USER_INFO_UPDATE: // 更新用户信息
                    UserEntryBackCode backCode = (UserEntryBackCode) msg.obj;
                    // A return code of 1 counts as success: the nickname currently in the field is
                    // then saved locally with DataUtils.updateFaceName. Any other code only shows
                    // ret_msg.
                    if (backCode.getRet_code() == 1) {
                        DataUtils.updateFaceName(UserInfoActivity.this, mUserNicEdit.getText().toString());
                    }
                    UiUtility.showToast(UserInfoActivity.this, backCode.getRet_msg());
                    mDialog.dismiss();
                    break;
                case USER_INFO_ERROR: // 错误
                    mDialog.dismiss();
                    String errorMsg = (String) msg.obj;
                    UiUtility.showToast(UserInfoActivity.this, errorMsg);
                    break;
            }
        }

        ;
    };
}
