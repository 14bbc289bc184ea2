/*
 * Shows and edits the signed-in user's profile. On create it reads the auth cookie from the
 * launching intent, wires the views, shows a loading dialog and starts ThreadData. ThreadData
 * fetches the profile on a worker thread and posts it to mHander, which fills the fields and
 * dismisses the dialog. The finish button collects the fields with getUserEntryInfo, validates
 * them with checking and submits them on another thread, again reporting through mHander. Logout
 * broadcasts an exit action, clears the stored login and third-party bindings, and closes the
 * screen.
 */
package com.norvelor.live.activity;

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

import com.norvelor.live.R;
import com.norvelor.live.entities.UserEntryBackCode;
import com.norvelor.live.entities.UserEntryInfo;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.UserInfoManage;
import com.norvelor.live.http.impl.UserInfoManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.RegexUtil;
import com.common.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.Calendar;
import java.util.Locale;

/**
 * 个人中心--用户信息
 */
public class UserInfoActivity extends RotationActivity {
	
	private final String TAG = UserInfoActivity.class.getSimpleName();
	/**
	 * Message code used by both worker paths for a failed request: the submit path puts the server
	 * error text in obj, while the load path sends it with no obj.
	 */
	protected static  final int USER_INFO_ERROR = 1004;  
	private final int GET_USER_INFO= 1001;
	private final int POST_USER_INFO_UPDATE= 1002;

	
	private Button mBackBtn;
	private Button mFinishedBtn;
	private EditText mUserNicEdit;
	private RelativeLayout mbirRelativeLayout;
	private RelativeLayout mSexRelativeLayout;
	private RelativeLayout mAddRelativeLayout;
	private EditText mUserPhoEdit;
	private EditText mUserEmaEdit;
	private EditText mUserRealNameEdit;
	private EditText mUserAddTv;
	private EditText mUserPostalEdit;
	
	private UserInfoManage mUserInfoManage;
	
	private Dialog mDialog;
	private String cookieId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The cookie is read before initWidget runs, because initWidget starts the fetch with it;
		// if the intent lacks the extra, cookieId stays null and is passed on as is.
		Intent intent = getIntent();
		if (intent != null) {
			cookieId = intent.getStringExtra(UserInfo.COOKIE_AUTH);
		}
        super.onCreate(savedInstanceState);
		Utility.onError(this);
        setContentView(R.layout.user_info);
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
		mBackBtn = (Button)findViewById(R.id.user_back);
		mFinishedBtn = (Button) findViewById(R.id.user_finished);
		mUserNicEdit = (EditText) findViewById(R.id.user_edit);
		mSexRelativeLayout = (RelativeLayout) findViewById(R.id.sexRelative);
		mbirRelativeLayout = (RelativeLayout) findViewById(R.id.birRelative);
		mAddRelativeLayout = (RelativeLayout) findViewById(R.id.addRelative);
		mUserPhoEdit = (EditText) findViewById(R.id.user_pho_edit);
		mUserEmaEdit = (EditText) findViewById(R.id.user_email_edit);
		mUserRealNameEdit = (EditText) findViewById(R.id.user_real_name_edit);
		mUserAddTv = (EditText) findViewById(R.id.user_address_edit);
		mUserPostalEdit = (EditText) findViewById(R.id.user_postal_edit);
		mLogoutButton = (Button) findViewById(R.id.logout);
		
		// login_type is only read and logged here.
		int login_type = DataUtils.getKeyIntValue(this, "login_type");
		Logger.i(TAG, "login_type:"+login_type);
		
		// The dialog ignores outside touches and stays up until mHander handles GET_USER_INFO or
		// USER_INFO_ERROR.
		mDialog = UiUtility.createLoadingDialogForDevice(UserInfoActivity.this, "正在验证...");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// mUserInfoManage must exist before the thread starts, since ThreadData.run calls it.
		mUserInfoManage = new UserInfoManageImpl(this);
		new ThreadData(cookieId).start();
		
		
	}
	/**
	 * Copies the fetched fields into the edit boxes; a null profile leaves the boxes as the layout
	 * set them.
	 */
	public void initData(UserEntryInfo userInfo) {
		if (userInfo!=null) {
			mUserNicEdit.setText(userInfo.getNickname());
			mUserPhoEdit.setText(userInfo.getPhone());
			mUserEmaEdit.setText(userInfo.getEmail());
			mUserRealNameEdit.setText(userInfo.getTruename());
			mUserAddTv.setText(userInfo.getAddress());
			mUserPostalEdit.setText(userInfo.getPostcode());
		}
	}

	private Activity mActivity = this;
	private Button mLogoutButton;

	public void bindListener() {
		mBackBtn.setOnClickListener(mOnClickListener);
		mFinishedBtn.setOnClickListener(mOnClickListener);
		mSexRelativeLayout.setOnClickListener(mOnClickListener);
		mbirRelativeLayout.setOnClickListener(mOnClickListener);
		mAddRelativeLayout.setOnClickListener(mOnClickListener);
		mLogoutButton.setOnClickListener(mOnClickListener);
	}
	

	/**
	 * One listener serves every view bound in bindListener and dispatches on view id; the sex,
	 * birthday and address rows have no case and fall through to default.
	 */
	private android.view.View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_back:
				onBackPressed();
				break;
			case R.id.user_finished:
				mDialog.show();
				// The network submit runs off the UI thread, and its result or error comes back
				// through mHander.
				new Thread(){
					public void run() {
						Message msg = mHander.obtainMessage();
						UserEntryInfo userInfo = getUserEntryInfo();
						// When checking fails it has already shown a toast, so the loading dialog
						// is dismissed without sending a request.
						boolean flag = checking(userInfo);
						if (flag) {
							try {
								msg.obj = mUserInfoManage.requestSubit(cookieId, userInfo);
								msg.what = POST_USER_INFO_UPDATE;
								mHander.sendMessage(msg);
							} catch (YkanException e) {
								Logger.e(TAG, e.getMessage());
								// The server error text carried by the exception becomes obj of
								// USER_INFO_ERROR, which the handler shows as a toast.
								mHander.sendMessage((mHander
										.obtainMessage(USER_INFO_ERROR,
												e.getHttpbaseData().getError())));
							}
						}else{			
							mDialog.dismiss();
						}

					};
				}.start();
				
				break;
			case R.id.logout:
				//注销,取消自动登录
				Intent exitIntent = new Intent();
				exitIntent.setAction("com.norvelor.live.user_exit");
				mActivity.sendBroadcast(exitIntent);
				Utility.onEvent(mActivity, "setup_logout");
				
				//清除登录cookieId
				DataUtils.userLogout(mActivity);
				Utility.clearCookie(mActivity);
				DataUtils.unbindingSinaUserInfo(mActivity);
				DataUtils.unbindingQQUserInfo(mActivity);
				
				UserInfoActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Prompts for an address in a dialog whose field uses a numeric keyboard; OK copies non-empty
	 * text into the address field, and empty input keeps the old value.
	 */
	private void addressEdit(){
		 LayoutInflater factory = LayoutInflater.from(UserInfoActivity.this);             
	     final View textEntryView = factory.inflate(R.layout.address, null);   
	     final EditText mEditText = (EditText) textEntryView  
	     		.findViewById(R.id.editText);  
	     //虚拟键盘优化
	     mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);       
	     InputMethodManager imm = (InputMethodManager)
	     this.getSystemService(Context.INPUT_METHOD_SERVICE);
	     imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	     AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);  
         builder.setTitle(getResources().getString(R.string.fill_in_the_correct_address))  
	              .setView(textEntryView)  
	              .setPositiveButton(getString(R.string.diglog_ok),   
	                      new DialogInterface.OnClickListener() {  
	                  public void onClick(DialogInterface dialog, int whichButton) {  
	                	  String mAddStr = mEditText.getText().toString();
	         				if (!Utility.isEmpty(mAddStr)) {
	         					mUserAddTv.setText(mAddStr);
	         				}
	         				dialog.dismiss();
	                  }  
	              }).setNegativeButton(getString(R.string.cancel),   
	                      new DialogInterface.OnClickListener() {  
	                  public void onClick(DialogInterface dialog, int whichButton) {  
	                      dialog.dismiss();  
	                  }  
	              }).show();    
	}
	/**
	 * Builds a fresh entry from the current text of the six fields without trimming; checking
	 * trims only its own local copies, so surrounding spaces reach the request.
	 */
	private UserEntryInfo getUserEntryInfo() {

		UserEntryInfo userInfo = new UserEntryInfo();

		String nic = mUserNicEdit.getText().toString();
		userInfo.setNickname(nic);

		String pho = mUserPhoEdit.getText().toString();
		userInfo.setPhone(pho);

		String ema = mUserEmaEdit.getText().toString();
		userInfo.setEmail(ema);

		String real = mUserRealNameEdit.getText().toString();
		userInfo.setTruename(real);

		String add = mUserAddTv.getText().toString();
		userInfo.setAddress(add);

		String post = mUserPostalEdit.getText().toString();
		userInfo.setPostcode(post);

		return userInfo;
	}


	  
	/**
	 *  异步线程,获取用户基本信息
	 */
	private class ThreadData extends Thread {
		/**
		 * The cookie passed from onCreate, sent unchanged to requestUserInfo.
		 */
		String uid ;
		public ThreadData (String uid) {
			this.uid = uid ;
		}
		
		public void run() {
			try {
				Message msg = mHander.obtainMessage();
				msg.obj =  mUserInfoManage.requestUserInfo(uid);
				msg.what = GET_USER_INFO;
				mHander.sendMessage(msg);
			} catch (YkanException e) {
				Logger.e(TAG, e.getMessage());
				// Sent without obj, unlike the submit path, so the handler reads a null message
				// string.
				mHander.sendEmptyMessage(USER_INFO_ERROR);
			}
			
			super.run();
		}

	}

	/** 处理服务器返回的结果 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POST_USER_INFO_UPDATE://提交用户信息已提交
				UserEntryBackCode code = (UserEntryBackCode)msg.obj;
				// A ret_code of 1 means the save succeeded, and only then is the nickname stored
				// locally; the server message is shown either way.
				if(code.getRet_code() == 1){//数据插入成功，保存nickName
					DataUtils.updateFaceName(UserInfoActivity.this, mUserNicEdit.getText().toString());
				}
				UiUtility.showToast(UserInfoActivity.this, code.getRet_msg());
				mDialog.dismiss();
				break;
			case GET_USER_INFO://获取到接口到用户基本信息
				initData((UserEntryInfo)msg.obj);
				mDialog.dismiss();
				break;
				
			case USER_INFO_ERROR:
				mDialog.dismiss();
				String errorMsg = (String)msg.obj;
				UiUtility.showToast(UserInfoActivity.this, errorMsg);
				break;
			}
		};
	};

	/** 获取系统时间 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	/**
	 * Receives a date chosen in a DatePickerDialog given this listener; it sets only year, month
	 * (0-based, as the picker passes it) and day on dateAndTime.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
	};

	/**
	 * Checks the trimmed nickname and phone. The nickname must be non-empty; the phone may be
	 * empty, but otherwise it must pass RegexUtil.isMobileNO. On failure it shows a toast and
	 * returns false; for example, a nickname of two spaces trims to empty and fails.
	 */
	private boolean checking(UserEntryInfo userInfo){
		boolean valid = false;
		String phone = userInfo.getPhone().trim();
		String user = userInfo.getNickname().trim();
		String email = userInfo.getEmail().trim();
			if(Utility.isEmpty(user)){
				UiUtility.showToast(UserInfoActivity.this, R.string.nickname_cannot_be_empty);
			}else if(!Utility.isEmpty(phone) && !RegexUtil.isMobileNO(phone)){
				UiUtility.showToast(UserInfoActivity.this, R.string.enter_the_correct_mobile_phone_number);
			}else{
				valid = true;
			}
		return valid;
		
	}

}
