/*
 * Lets the user set or reset an account password by typing it twice. The "action" extra must be
 * non-empty for area, name, and either auth (for "set_pwd") or code (otherwise) to be read. If it
 * is empty, those fields stay null. The "isf" flag later chooses between resetPsw with the code
 * and updatePwdWithAuth with the auth token. Each network call runs on a new thread and hands its
 * result back through runOnUiThread. On success the phone number is saved and the related login
 * screens are closed.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.Contants;
import com.common.PswLoginActivity;
import com.common.RotationActivity;
import com.norvelor.live.R;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

public class SetPswActivity extends RotationActivity {

	private String area;
	private String name;
	/**
	 * Only one of these is filled per launch, matching the call the isForget flag will choose.
	 */
	private String auth, code;
	/**
	 * Starts false, so both fields begin masked. Each tap on the toggle flips it.
	 */
	private boolean isPswVisible;
	private EditText etPsw1, etPsw2;
	private TextView cbLaws1;
	private YkanCtrlImpl ykanCtrl;
	private ProgressDialogUtils dialogUtils;
	boolean isForget;
	public static final String ACTION = "action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_psw);
		if (Contants.IS_MR) {
			hideNavigationBar(this, findViewById(R.id.yk_content));
		}
		dialogUtils = new ProgressDialogUtils(this);
		if (!TextUtils.isEmpty(getIntent().getStringExtra(ACTION))) {
			area = getIntent().getStringExtra("area");
			name = getIntent().getStringExtra("name");
			if (getIntent().getStringExtra(ACTION).equals("set_pwd")) {
				auth = getIntent().getStringExtra("auth");
			} else {
				code = getIntent().getStringExtra("code");
			}
			isForget = getIntent().getBooleanExtra("isf", false);
		}
		initView();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initView() {
		ykanCtrl = new YkanCtrlImpl(this);
		etPsw1 = (EditText) findViewById(R.id.psw1);
		etPsw2 = (EditText) findViewById(R.id.psw2);
		cbLaws1 = (TextView) findViewById(R.id.switch_pwd1);
		setTypeface((TextView) findViewById(R.id.switch_pwd1), "\ue800");
		cbLaws1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isPswVisible = !isPswVisible;
				if (isPswVisible) {
					// TYPE_CLASS_TEXT must be combined with the variation for the flag to take
					// effect. Both fields always switch together, and the icon glyph switches with
					// them.
					etPsw1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					etPsw2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
					setTypeface((TextView) findViewById(R.id.switch_pwd1), "\ue7fd");
				} else {
					etPsw1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					etPsw2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					setTypeface((TextView) findViewById(R.id.switch_pwd1), "\ue800");
				}
			}
		});
		findViewById(R.id.login_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String psw1 = etPsw1.getText().toString();
				String psw2 = etPsw2.getText().toString();
				// An empty field shows a dialog whose listener does nothing, so it only informs.
				// Filled but different entries show a toast instead, and no request is sent.
				if (!TextUtils.isEmpty(psw1) && !TextUtils.isEmpty(psw2)) {
					if (psw1.equals(psw2)) {
						dialogUtils.showDlg();
						// isForget picks the reset call, which needs the verification code.
						// Otherwise the update call is used, which needs the auth token.
						if (isForget) {
							new Thread(new Runnable() {

								@Override
								public void run() {
									final BaseTResult result = ykanCtrl.resetPsw(name, etPsw1.getText().toString(),
											area, "YOUR_APP_ID", code);
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (result != null) {
												// Only ret_code 1 counts as success. Only here is
												// PhoneLoginActivity finished and the number saved.
												if (result.getRet_code() == 1) {
													DataUtils.saveMobileNum(name, SetPswActivity.this);
													toast(R.string.update_psw_suceess);
													AppManager.getAppManager().finishActivities(PhoneLoginActivity.class);
													finish();
												} else {
													// Both ret_msg and error are toasted when present,
													// so two toasts can appear for one failure.
													if (!TextUtils.isEmpty(result.getRet_msg()))
														toast(result.getRet_msg());
													if (!TextUtils.isEmpty(result.getError()))
														toast(result.getError());
												}
											} else {
												toast(R.string.add_fail);
											}
											// Dismissed on every path, whether the result is null,
											// a failure or a success.
											dialogUtils.dismissDlg();
										}
									});
								}
							}).start();
						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									final BaseTResult result = ykanCtrl.updatePwdWithAuth(name,
											etPsw1.getText().toString(), area, "YOUR_APP_ID", auth);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (result != null) {
												// Success here closes both PswLoginActivity and
												// PhoneLoginActivity, one screen more than the reset
												// path does.
												if (result.getRet_code() == 1) {
													DataUtils.saveMobileNum(name, SetPswActivity.this);
													toast(R.string.set_psw_suceess);
													AppManager.getAppManager().finishActivities(PswLoginActivity.class,
															PhoneLoginActivity.class);
													finish();
												} else {
													if (!TextUtils.isEmpty(result.getRet_msg()))
														toast(result.getRet_msg());
													if (!TextUtils.isEmpty(result.getError()))
														toast(result.getError());
												}
											} else {
												// A null result means the call returned nothing at
												// all, which is reported with the generic
												// set-password failure text.
												toast(R.string.set_psw_fail);
											}
											dialogUtils.dismissDlg();
										}
									});
								}
							}).start();
						}
					} else {
						toast(R.string.confirm_psw_is_identical);
					}
				} else {
					DialogUtil.createDefDlg(SetPswActivity.this, "",
							getResources().getString(R.string.please_input_whole_msg), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
				}

			}
		});
	}

}
