/*
 * Registers a new account from an email address, nickname and password entered on screen. The
 * confirm handler checks for a network connection and that no field is empty. It then calls
 * emailRegister on a worker thread behind a progress dialog and shows the outcome on the UI
 * thread. Success closes the activity once its dialog is acknowledged, while a failure leaves the
 * form open.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

/**
 * 类描述：邮箱注册
 */
public class EmailRegisterActivity extends RotationActivity {

    /**
     * The input fields are read when validating and again on the worker thread when building the
     * request.
     */
    EditText etEmail;
    EditText etPwd;
    EditText etNickName;
    /**
     * Client for the registration request, created once in onCreate.
     */
    YkanCtrlImpl ykanCtrl;
    private ProgressDialogUtils dialogUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        if(Contants.IS_MR){
            hideNavigationBar(this,findViewById(R.id.yk_content));
        }
        etEmail = (EditText) findViewById(R.id.email);
        etPwd = (EditText) findViewById(R.id.password);
        etNickName = (EditText) findViewById(R.id.user_name);
        dialogUtils = new ProgressDialogUtils(EmailRegisterActivity.this);
        ykanCtrl = new YkanCtrlImpl(EmailRegisterActivity.this);
        // Cancel closes the screen without sending anything.
        findViewById(R.id.login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection a no-network dialog is shown and nothing is sent.
                if (!Utility.isNetworkAvailable(EmailRegisterActivity.this)) {
                    DialogUtil.showNoNetDlg(EmailRegisterActivity.this);
                } else {
                    // All three fields must be non-empty; TextUtils.isEmpty checks only length, so
                    // whitespace-only input counts as filled.
                    if (TextUtils.isEmpty(etEmail.getText().toString())
                            || TextUtils.isEmpty(etPwd.getText().toString())
                            || TextUtils.isEmpty(etNickName.getText().toString())
                            ) {
                        DialogUtil.showNotInputMsgDlg(EmailRegisterActivity.this);
                    } else {
                        dialogUtils.showDlg();
                        // The request runs on a new thread; the progress dialog is dismissed
                        // there, and the result is then posted to the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                BaseTResult baseTResult = ykanCtrl.emailRegister(etEmail.getText().toString(),
                                        etNickName.getText().toString(),
                                        etPwd.getText().toString());
                                dialogUtils.dismissDlg();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null result is reported as a failed HTTP request.
                                        if (baseTResult == null) {
                                            Toast.makeText(EmailRegisterActivity.this, getString(R.string.GIZ_SDK_HTTP_REQUEST_FAILED), Toast.LENGTH_SHORT).show();
                                        } else {
                                            // ret_code 1 shows the server's message and finishes
                                            // the activity when that dialog is confirmed.
                                            if (baseTResult.getRet_code() == 1) {
                                                DialogUtil.createDefDlg(EmailRegisterActivity.this, "", baseTResult.getRet_msg(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }, false);
                                            } else {
                                                // Any other code shows the server's error; OK only
                                                // closes the dialog, so the user can correct the
                                                // input and send again.
                                                DialogUtil.createDefDlg(EmailRegisterActivity.this, "", baseTResult.getError(), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                }, false);
                                            }
                                        }
                                    }
                                });

                            }
                        }).start();
                    }
                }
            }
        });
    }
}
