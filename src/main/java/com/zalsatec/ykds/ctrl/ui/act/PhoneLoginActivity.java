/*
 * Runs sign-in by phone number and verification code, and reuses the same form for password
 * recovery when the starting intent carries a non-empty "action" extra. An 11-digit number first
 * fetches a picture code from the server. When the typed picture code matches, getMac requests the
 * verification code and a 500 ms Timer mirrors the shared CountDownTime on the resend button. The
 * login button then sends the number, area code and verification code. Network calls run on plain
 * threads and post view changes back with runOnUiThread.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.PswLoginActivity;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizUserAccountType;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.UseProtocolActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.utils.AppManager;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.db.LitePalUtils;
import com.zalsatec.ykds.ctrl.model.BaseTResult;
import com.zalsatec.ykds.ctrl.model.CountDownTime;
import com.zalsatec.ykds.ctrl.model.GizInfo;
import com.zalsatec.ykds.ctrl.model.RecognitionResult;
import com.zalsatec.ykds.ctrl.utils.AES;
import com.zalsatec.ykds.ctrl.utils.RandomCodeView;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机验证码登录界面
 */
public class PhoneLoginActivity extends RotationFragmentActivity {
	
	/**
	 * Single progress dialog used for the picture-code fetch, login and getMac; setMessage swaps
	 * its text before each showDlg.
	 */
	private ProgressDialogUtils dialogUtils;
	/**
	 * Shared business-data store: login writes "loginSuccess" and "userCookId", and reads
	 * "loginPageFrom", "barcodeContent" and "channelInfo" to choose where to go next.
	 */
	protected ContextData mContextData;

	private EditText etName;
	private Button mLogin;
	private TextView tvCode;
	private TextView tvGetMac;
	private EditText etMac, etImg;

	private CheckBox use_protocol;
	private TextView protocolText;

	/**
	 * Area code sent with every request and passed to SetPswActivity; nothing in this class
	 * changes it from "86".
	 */
	private String areCode = "86";
	/**
	 * Set in onCreate from the "action" extra; when true the login button opens SetPswActivity
	 * instead of calling login.
	 */
	boolean isForget = false;

	private YkanCtrlImpl ykanCtrl;
	UserServiceImpl userService;
	private UserInfo mUserInfo;
	/**
	 * Picture code from the last successful getImgCode; while it is empty, the resend button
	 * fetches a picture instead of requesting a verification code.
	 */
	String macImgCode = "";
	/**
	 * Guards getImgCode so a second tap does not start an overlapping request while one is in
	 * flight.
	 */
	boolean isGetImgCode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContextData = ContextData.instanceContextData(this);
		// Registers with both activity managers; AppManager's list is what
		// finishActivities(PswLoginActivity.class) later walks after a login.
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		AppManager.getAppManager().addActivity(this);

		dialogUtils = new ProgressDialogUtils(this, getString(R.string.login_ing));
		ykanCtrl = new YkanCtrlImpl(this);
		userService = new UserServiceImpl(this);
		// The layout must be set before initComponent and setListener, since both look up views by
		// id and setListener attaches to the views initComponent stores.
		setContentView(R.layout.act_phone_login);
		initComponent();
		setListener();
		// Recovery mode hides the tips view, retitles the screen and relabels the login button.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("action"))) {
			isForget = true;
			findViewById(R.id.tips).setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(R.string.forgetpassword);
			mLogin.setText(R.string.set_pwd);
		}
	}

	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	ImageView imageView;
	View llMacImg;
	/**
	 * Singleton that holds the current picture code and renders it; both the text watcher and the
	 * resend click compare etImg against its getCode().
	 */
	RandomCodeView randomCodeView;

	private void initComponent() {
		imageView = (ImageView) findViewById(R.id.tv_img);
		llMacImg = findViewById(R.id.ll_mac_img);
		randomCodeView = RandomCodeView.getInstance();
		// Tapping the picture fetches a fresh one after the same number checks as the resend
		// button.
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(etName.getText().toString())) {
					DialogUtil.createDefDlg(PhoneLoginActivity.this, getString(R.string.please_input_whole_msg));
					return;
				}
				// Only the character count is checked: a 10- or 12-character entry is rejected,
				// any 11 characters pass.
				if (etName.getText().toString().length() != 11) {
					DialogUtil.createDefDlg(PhoneLoginActivity.this, getString(R.string.please_input_right_num));
					return;
				}
				getImgCode(etName.getText().toString());
			}
		});

		etName = (EditText) findViewById(R.id.et_num);
		mLogin = (Button) findViewById(R.id.login);
		tvCode = (TextView) findViewById(R.id.code);
		tvGetMac = (TextView) findViewById(R.id.tv_mac);
		etMac = (EditText) findViewById(R.id.et_mac);
		etImg = (EditText) findViewById(R.id.et_img);
		use_protocol = (CheckBox) findViewById(R.id.use_protocol);
		protocolText = (TextView) findViewById(R.id.user_protocol_text);

		// Prefills the number saved by DataUtils.saveMobileNum after an earlier successful login.
		if (!TextUtils.isEmpty(DataUtils.getMobileNum(this))) {
			etName.setText(DataUtils.getMobileNum(this));
			if (isForget) {
				if (etName.getText().toString().contains("@")) {
					etName.setText("");
				}
			}
		}
		etImg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is how many characters this single edit inserted, so the check runs only
				// when four characters arrive in one change.
				if (count == 4) {
					// Case-insensitive match, so typing "ab3x" matches a picture code of "AB3X".
					if (randomCodeView.getCode().equalsIgnoreCase(etImg.getText().toString())) {
						//验证码正确
						if (!CountDownTime.isCounting) {
							LitePalUtils.setMacTime(true);
							CountDownTime.startCountDown();

							// Cancels any earlier timer so only one task updates the resend
							// button.
							if (timer != null) {
								timer.purge();
								timer.cancel();
							}
							getMac();
							timer = new Timer();
							// Fires immediately and then every 500 ms on the Timer's own thread,
							// reading CountDownTime.TIME each time, so every view change is posted
							// with runOnUiThread.
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									// At 1 or below the task cancels its own timer, clears the
									// setMacTime flag and makes the button clickable again.
									if (CountDownTime.TIME <= 1) {
										LitePalUtils.setMacTime(false);
										timer.purge();
										timer.cancel();
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												tvGetMac.setClickable(true);
												tvGetMac.setText(R.string.get_mac);

											}
										});
									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												tvGetMac.setClickable(false);
												String re_send_message = getResources().getString(R.string.re_mac_code);
												// With TIME at 45 the button shows the re_mac_code
												// text followed by "45s)".
												tvGetMac.setText(re_send_message + CountDownTime.TIME + "s)");
											}
										});
									}
								}
							}, 0, 500);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Redraws the picture from the bitmap RandomCodeView currently holds, without fetching a new
	 * code.
	 */
	private void refreshImg(){
		imageView.setImageBitmap(randomCodeView.getBitmap());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the polling timer so its ticks no longer post updates for this activity once it is
		// destroyed.
		if (timer != null) {
			timer.purge();
			timer.cancel();
		}
	}

	private void getImgCode(final String num) {
		// Returns early while a fetch is running; the flag is set on the worker thread and cleared
		// on the UI thread when the result is handled.
		if (isGetImgCode) {
			return;
		}
		dialogUtils.showDlg();
		new Thread(new Runnable() {
			@Override
			public void run() {
				isGetImgCode = true;
				final RecognitionResult result = ykanCtrl.getRecognitionCode(num);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialogUtils.dismissDlg();
						isGetImgCode = false;
						// Success needs a non-null result with code 1; any other case hides the
						// picture row and shows an error.
						if (result != null && result.getCode() == 1) {
							//图片获取成功
							llMacImg.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(result.getData())) {
								// The data is Base64-decoded, then decrypted by AES.aesDecrypt2
								// into the code that RandomCodeView draws and that the user must
								// type back.
								macImgCode = AES.aesDecrypt2(Base64.decode(result.getData(), Base64.DEFAULT));
								imageView.setImageBitmap(randomCodeView.setCode(macImgCode).getBitmap());
							} else {
								llMacImg.setVisibility(View.GONE);
								DialogUtil.createDefDlg(PhoneLoginActivity.this, "", getString(R.string.get_mac_fail), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
							}
						} else {
							llMacImg.setVisibility(View.GONE);
							// Shows the server's error text when present, otherwise the generic
							// get_mac_fail text.
							if (result != null && !TextUtils.isEmpty(result.getError())) {
								DialogUtil.createDefDlg(PhoneLoginActivity.this, "", result.getError(), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
							} else {
								DialogUtil.createDefDlg(PhoneLoginActivity.this, "", getString(R.string.get_mac_fail), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								});
							}
						}
					}
				});
			}
		}).start();
	}

	private void setListener() {
		findViewById(R.id.login_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLogin.setOnClickListener(new OnClickListener() {//登录方法

			@Override
			public void onClick(View v) {
				// The network check comes before any field checks.
				if (!Utility.isNetworkAvailable(PhoneLoginActivity.this)) {
					DialogUtil.showNoNetDlg(PhoneLoginActivity.this);
					return;
				}
				// Login needs a number, a verification code and the protocol box ticked; the
				// picture code is not checked here.
				if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etMac.getText().toString()) || use_protocol.isChecked() == false) {
					DialogUtil.createDefDlg(PhoneLoginActivity.this, "", getResources().getString(R.string.please_input_whole_msg), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					return;
				}

				// Recovery mode hands the number and verification code to SetPswActivity without
				// calling login, and this activity stays open.
				if (isForget) {
					Intent intent = new Intent(PhoneLoginActivity.this, SetPswActivity.class);
					intent.putExtra("name", etName.getText().toString());
					intent.putExtra("code", etMac.getText().toString());
					intent.putExtra("isf", true);
					intent.putExtra("area", areCode);
					intent.putExtra("action", "forget");
					startActivity(intent);
					return;
				}
				dialogUtils.setMessage(R.string.login);
				dialogUtils.showDlg();

				// Called from the click handler on the UI thread, runOnUiThread runs
				// Utility.initGiz at once, before the login thread is started.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utility.initGiz(PhoneLoginActivity.this);
					}
				});

				Runnable runnable = new Runnable() {
					public void run() {
						// Blocking call on the worker thread; the EditText contents are read from
						// this thread as well.
						final UserInfo userInfo = ykanCtrl.login(etName.getText().toString(), areCode, etMac.getText().toString());
						dialogUtils.dismissDlg();
						// Success means a non-null user with a non-empty uid.
						if (userInfo != null && (userInfo != null && !TextUtils.isEmpty(userInfo.getUid()))) {
							mUserInfo = userInfo;
							DataUtils.saveMobileNum(etName.getText().toString(), PhoneLoginActivity.this);
							// pelvilixOauth is called here with true, and again with false once
							// setG_a and setG_b have been filled.
							DataUtils.pelvilixOauth(mUserInfo, PhoneLoginActivity.this, true);
							if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUid())) {

								GizInfo zigInfo = ykanCtrl.getZigInfo(mUserInfo.getUid());
								// The second lookup only changes anything when both the username
								// and password it returns are non-empty.
								if (zigInfo != null && !TextUtils.isEmpty(zigInfo.getUsername()) && !TextUtils.isEmpty(zigInfo.getPassword())) {
									mUserInfo.setG_a(AES.BLEEncrypt(zigInfo.getUsername()));
									mUserInfo.setG_b(AES.BLEEncrypt(zigInfo.getPassword()));
									DataUtils.pelvilixOauth(mUserInfo, PhoneLoginActivity.this, false);
									SharedPreferences sp = getSharedPreferences("set", Context.MODE_PRIVATE);
									// With no "Token" in the "set" preferences the
									// transAnonymousUser call is skipped.
									String cid = sp.getString("Token", "");
									if (!TextUtils.isEmpty(cid)) {
										GizWifiSDK.sharedInstance().transAnonymousUser(cid, zigInfo.getUsername(), zigInfo.getPassword(), null, GizUserAccountType.GizUserNormal);
									}
								}
							}
							mContextData.addBusinessData("loginSuccess", true);
							mContextData.addBusinessData("userCookId", mUserInfo.getCookId());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									UiUtility.showToast(PhoneLoginActivity.this, R.string.login_successed);
								}
							});
							// getSetPsw of 0 sends the user to set a password; finish() makes
							// isFinishing true, so the back-navigation branch below is skipped,
							// but the barcode branch is still checked.
							if (mUserInfo.getSetPsw() == 0) {
								Intent settingPassword = new Intent(PhoneLoginActivity.this, SetPswActivity.class);
								settingPassword.putExtra("name", mUserInfo.getUserName());
								settingPassword.putExtra("auth", mUserInfo.getCookId());
								settingPassword.putExtra("area", areCode);
								settingPassword.putExtra("action", "set_pwd");
								startActivity(settingPassword);
								finish();
							}

							// Users who came from a barcode page go to
							// ChannelProgramDetailsActivity; without stored barcode content, "0"
							// is passed to Integer.parseInt.
							if ("loginPageFromBarcode".equals(ContextData.instanceContextData(PhoneLoginActivity.this).getBusinessData("loginPageFrom"))) {
								Intent tvIntent = new Intent(PhoneLoginActivity.this, ChannelProgramDetailsActivity.class);
								String livePage_barcode = !Utility.isEmpty(mContextData.getBusinessData("barcodeContent")) ? (String) mContextData.getBusinessData("barcodeContent") : "0";
								ChannelInfo channelInfo = !Utility.isEmpty(mContextData.getBusinessData("channelInfo")) ? (ChannelInfo) mContextData.getBusinessData("channelInfo") : null;
								// The channel extras are added only when a ChannelInfo was stored;
								// the intent is started either way.
								if (!Utility.isEmpty(channelInfo)) {
									tvIntent.putExtra("programLanmuId", Integer.parseInt(livePage_barcode));
									tvIntent.putExtra("channelId", channelInfo.getId());
									tvIntent.putExtra("channelProgramId", channelInfo.getPid());
									tvIntent.putExtra("channelName", channelInfo.getName());
									tvIntent.putExtra("channelIcon", channelInfo.getIcon());
									tvIntent.putExtra("channelProgramTime", channelInfo.getCurrTime());
									tvIntent.putExtra("channelProgramName", channelInfo.getCurrTitle());
									tvIntent.putExtra("channelRemoteControlNumber", channelInfo.getControl() + "");
								}
								tvIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(tvIntent);
								finish();
							} else if (!PhoneLoginActivity.this.isFinishing()) {
								runOnUiThread(new Runnable() {
									public void run() {
										AppManager.getAppManager().finishActivities(PswLoginActivity.class);
										onBackPressed();
									}
								});
							}
						} else if (userInfo != null && !TextUtils.isEmpty(userInfo.getError())) {
							runOnUiThread(new Runnable() {
								public void run() {
									if (!PhoneLoginActivity.this.isFinishing()) {
										DialogUtil.createDefDlg(PhoneLoginActivity.this, "", userInfo.getError(), new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										}, null);
									}
								}
							});
						}
					}
				};
				new Thread(runnable).start();

			}
		});

		// If a countdown is still running when the activity is created, the resend button resumes
		// its display; unlike the other two timers, this one does not call setMacTime(false) when
		// it ends.
		if (CountDownTime.isCounting()) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (CountDownTime.TIME <= 1) {
						timer.purge();
						timer.cancel();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvGetMac.setClickable(true);
								tvGetMac.setText(R.string.get_mac);
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tvGetMac.setClickable(false);
								String re_mac_message = getResources().getString(R.string.re_mac_code);
								tvGetMac.setText(re_mac_message + CountDownTime.TIME + "s)");
							}
						});
					}
				}
			}, 0, 500);
		}

		tvGetMac.setOnClickListener(new OnClickListener() {//获取验证码

			@Override
			public void onClick(View v) {
				if (!Utility.isNetworkAvailable(PhoneLoginActivity.this)) {
					DialogUtil.showNoNetDlg(PhoneLoginActivity.this);
					return;
				}

				// Clicks during a countdown are ignored.
				if (CountDownTime.isCounting()) {
					return;
				}

				if (TextUtils.isEmpty(etName.getText().toString())) {
					DialogUtil.createDefDlg(PhoneLoginActivity.this, getString(R.string.please_input_whole_msg));
					return;
				}
				if (etName.getText().toString().length() != 11) {
					DialogUtil.createDefDlg(PhoneLoginActivity.this, getString(R.string.please_input_right_num));
					return;
				}

				// With no picture code yet, the first click fetches one, and the user clicks again
				// after typing it.
				if (TextUtils.isEmpty(macImgCode)) {
					getImgCode(etName.getText().toString());
					return;
				}

				if (TextUtils.isEmpty(etImg.getText().toString())) {
					DialogUtil.createDefDlg(PhoneLoginActivity.this, getString(R.string.please_input_whole_msg));
					return;
				}
				if (!randomCodeView.getCode().equalsIgnoreCase(etImg.getText().toString())) {
					//验证码错误
					DialogUtil.createDefDlg(PhoneLoginActivity.this, "", getString(R.string.img_code_error), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					return;
				}
				// Same start sequence as in the text watcher: mark, start the countdown, cancel
				// the old timer, request the code, then poll.
				if (!CountDownTime.isCounting) {

					LitePalUtils.setMacTime(true);
					CountDownTime.startCountDown();

					if (timer != null) {
						timer.purge();
						timer.cancel();
					}
					getMac();
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							if (CountDownTime.TIME <= 1) {
								LitePalUtils.setMacTime(false);
								timer.purge();
								timer.cancel();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tvGetMac.setClickable(true);
										tvGetMac.setText(R.string.get_mac);
									}
								});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tvGetMac.setClickable(false);
										String re_mac_message = getResources().getString(R.string.re_mac_code);
										tvGetMac.setText(re_mac_message + CountDownTime.TIME + "s)");
									}
								});
							}
						}
					}, 0, 500);
				}
			}
		});

		// The protocol text opens UseProtocolActivity; the checkbox itself is read only by the
		// login button.
		protocolText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent protocolIntent = new Intent(PhoneLoginActivity.this, UseProtocolActivity.class);
				startActivity(protocolIntent);
			}
		});

	}

	/**
	 * Shared by both polling starters, the resume path in setListener and onDestroy; only the
	 * first two cancel an existing timer before replacing it.
	 */
	private Timer timer;

	/**
	 * Requests the verification code with the number, area code and typed picture code, and ends
	 * or restarts the countdown depending on the reply.
	 */
	private void getMac() {
		dialogUtils.setMessage(R.string.getting_mac);
		dialogUtils.showDlg();

		new Thread(new Runnable() {
			@Override
			public void run() {
				final BaseTResult result = ykanCtrl.getMac(etName.getText().toString(), areCode, etImg.getText().toString());
				dialogUtils.dismissDlg();
				// Once the activity is finishing, the reply is dropped without any UI work.
				if (!isFinishing()) {
					if (result == null) {
						LitePalUtils.setMacTime(false);
						// TIME is set to 2, just above the threshold of 1 that the polling timer
						// checks before re-enabling the button.
						CountDownTime.TIME = 2;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								DialogUtil.createDefDlg(PhoneLoginActivity.this, "", "请求失败", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

									}
								}, null);
							}
						});

						return;
					}
					// ret_code 1 is success and restarts the countdown through resetTime.
					if (result.getRet_code() == 1) {
						CountDownTime.resetTime();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toast(R.string.get_mac_success);
							}
						});
					} else {
						LitePalUtils.setMacTime(false);
						CountDownTime.TIME = 2;
						PhoneLoginActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!PhoneLoginActivity.this.isFinishing()) {
									DialogUtil.createDefDlg(PhoneLoginActivity.this, "", result.getRet_msg(), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Only for this one code does dismissing the dialog
											// fetch a new picture code; other failures just close
											// it.
											if(result.getCode() == 10142){
												getImgCode(etName.getText().toString());
											}
										}
									}, null);
								}
							}
						});
					}

				}
			}
		}).start();
	}

}
