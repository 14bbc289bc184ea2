/*
 * Shows and edits an authorization code for the device whose MAC address the caller passes in,
 * along with an on/off status and a remark. onCreate seeds the fields and views from the JSON in
 * the "msg" extra. The get_code handler asks for a new code. The toggle and btn_confirm send code,
 * status and remark through authCodeEdit. Each request runs on a new thread and posts its outcome
 * back with runOnUiThread, so the fields code and status are read and written from both threads.
 * Confirm and back hand the state to the caller as JSON under "msg2" with result code 123.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.RotationActivity;
import com.google.gson.Gson;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.WxAuthResult;
import com.zalsatec.ykds.ctrl.model.YkResult;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

public class WxAuthActivity extends RotationActivity implements View.OnClickListener {
    String msg = "";
    String mac = "";
    /**
     * Mirrors the toggle: "1" in incoming JSON maps to true, and it is written back as "1" or "0".
     */
    boolean status = false;
    ProgressDialogUtils dialogUtils;
    ToggleButton toggleButton;
    WxAuthResult.DataBean dataBean;
    private TextView tvRemark, tvCode;
    /**
     * Stays empty until a code arrives from msg or get_code; while empty, toggle changes stay
     * local and back press falls through to the default behaviour.
     */
    String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_auth);
        initView();
        setSTitle(R.string.wx_auth);
        // Used only for the deviceAuth request that creates a new code.
        mac = getIntent().getStringExtra("mac");
        msg = getIntent().getStringExtra("msg");
        dialogUtils = new ProgressDialogUtils(this);
        // With a null or empty msg nothing is parsed, so status stays false, code stays empty and
        // the views keep their layout text.
        if (!TextUtils.isEmpty(msg)) {
            dataBean = new Gson().fromJson(msg, WxAuthResult.DataBean.class);
            if (dataBean != null && !TextUtils.isEmpty(dataBean.getStatus())) {
                // Any value other than "1", such as "0" or "2", leaves the toggle unchecked; this
                // setChecked is not a press, so the listener ignores it.
                status = "1".equals(dataBean.getStatus());
                toggleButton.setChecked(status);
            }
            if (dataBean != null) {
                // auth_code may be missing, making code null; TextUtils.isEmpty treats null as
                // empty, so the later checks behave as for no code.
                code = dataBean.getAuth_code();
                tvCode.setText(dataBean.getAuth_code());
            }
            // A remark of "0" counts as no remark and leaves the field unchanged.
            if (dataBean != null && !TextUtils.isEmpty(dataBean.getRemark()) && !"0".equals(dataBean.getRemark())) {
                tvRemark.setText(dataBean.getRemark());
            }
        }
    }

    private void initView() {
        tvRemark = findViewById(R.id.tv_name);
        tvCode = findViewById(R.id.tv_code);
        toggleButton = findViewById(R.id.tb_status);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
                // Only react to changes made by the user, not programmatic setChecked calls
                if (!compoundButton.isPressed()) {
                    return;
                }
                // Stored before the request so authCodeEdit sends the new value; the callback
                // flips it back if the edit fails.
                status = isOpen;
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                dialogUtils.showDlg();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BaseTResult result = ykanCtrl.authCodeEdit(code, status, tvRemark.getText().toString());
                        // When the activity is finishing, the UI update is skipped entirely,
                        // including dismissing the progress dialog.
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogUtils.dismissDlg();
                                // Revert the toggle when the server rejects the change or the request fails
                                if (result == null || result.getRet_code() != 1) {
                                    if (result == null) {
                                        toast(R.string.net_requst_fail);
                                    }
                                    // The programmatic setChecked is not a press, so the listener
                                    // returns early instead of sending a second edit. A rejection
                                    // with a non-null result is reverted silently. For example,
                                    // switching on with a ret_code of 0 sets status back to false
                                    // with no toast.
                                    status = !status;
                                    toggleButton.setChecked(status);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_code:
                dialogUtils.showDlg();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The current remark is sent with the MAC so the new code carries it.
                        YkResult result = ykanCtrl.deviceAuth(mac, tvRemark.getText().toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogUtils.dismissDlg();
                                // On success the returned data becomes both the shown code and the
                                // local code, and the status is forced on to match.
                                if (result != null && result.getRet_code() == 1) {
                                    tvCode.setText(result.getData());
                                    status = true;
                                    toggleButton.setChecked(true);
                                    code = result.getData();
                                } else if (result != null) {
                                    // A rejection with an empty error text gives no feedback at
                                    // all.
                                    if (!TextUtils.isEmpty(result.getError())) {
                                        DialogUtil.createDefDlg(WxAuthActivity.this, result.getError());
                                    }
                                } else {
                                    toast(R.string.net_requst_fail);
                                }
                            }
                        });
                    }
                }).start();
                break;
            case R.id.btn_confirm:
                // A remark is required before confirming; nothing is sent without one.
                if (TextUtils.isEmpty(tvRemark.getText().toString())) {
                    DialogUtil.createDefDlg(this, getString(R.string.please_input_whole_msg));
                    return;
                }
                dialogUtils.showDlg();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The caller gets the local code, status and remark only when the server
                        // accepts the edit; with no code yet there is nothing to edit, so they are
                        // returned whatever the answer.
                        BaseTResult result = ykanCtrl.authCodeEdit(code, status, tvRemark.getText().toString());
                        if (isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogUtils.dismissDlg();
                                // A rejection shows the same network-failure toast as a missing
                                // response and keeps the activity open, so the user can retry.
                                if (!TextUtils.isEmpty(code) && (result == null || result.getRet_code() != 1)) {
                                    toast(R.string.net_requst_fail);
                                    return;
                                }
                                WxAuthResult.DataBean dataBean = new WxAuthResult.DataBean();
                                dataBean.setAuth_code(code);
                                dataBean.setStatus(status ? "1" : "0");
                                dataBean.setRemark(tvRemark.getText().toString());
                                Intent intent = new Intent(WxAuthActivity.this, DeviceInfoActivity.class);
                                intent.putExtra("remark", tvRemark.getText().toString());
                                intent.putExtra("msg2", new Gson().toJson(dataBean));
                                // The caller must match result code 123. The DeviceInfoActivity
                                // component in the Intent only carries the extras back. The remark
                                // is also given as a plain "remark" extra next to the JSON.
                                WxAuthActivity.this.setResult(123, intent);
                                finish();
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hand the current auth state back to the caller once a code exists
        if (!TextUtils.isEmpty(code)) {
            // Builds the same payload as confirm, but without an authCodeEdit call, so a remark
            // edited since the last save is returned unsaved.
            WxAuthResult.DataBean dataBean = new WxAuthResult.DataBean();
            dataBean.setAuth_code(code);
            dataBean.setStatus(status ? "1" : "0");
            dataBean.setRemark(tvRemark.getText().toString());
            Intent intent = new Intent(WxAuthActivity.this, DeviceInfoActivity.class);
            intent.putExtra("remark", tvRemark.getText().toString());
            intent.putExtra("msg2", new Gson().toJson(dataBean));
            setResult(123, intent);
            finish();
        } else {
            // With no code, no result is set, so the caller receives the default cancelled result.
            super.onBackPressed();
        }

    }
}
