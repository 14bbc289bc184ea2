/*
 * Runs user registration. The form is checked locally, then a worker thread calls
 * UserService.register and, on a non-empty result, passes the user to DataUtils.pelvilixOauth and
 * opens DevicesActivity. The worker never touches views itself; it sends NORMAL_VIEW or
 * LOADING_VIEW to mhandler, which swaps the loading panel and the form on the main thread. Cancel
 * returns to LoginActivity, and the protocol link opens UseProtocolActivity.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.http.UserService;
import com.norvelor.live.http.impl.UserServiceImpl;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.RegexUtil;
import com.common.RotationActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * @category RegisterActivity
 * @desc 注册
 */
public class RegisterActivity extends RotationActivity {
	private final String TAG = "RegisterActivity";
	/**
	 * NORMAL_VIEW and LOADING_VIEW are the message codes mhandler switches on; any other code is
	 * ignored.
	 */
	private final int NORMAL_VIEW = 1;
	private final int LOADING_VIEW = 2;

	private UserService mUserService;
	private UserInfo mUserInfo;
	protected ContextData mContextData;
	private EditText mUserNickNameText;
	private EditText mUserPasswordText;
	private String mUserNickName;
	private String mUserPassword;
	private EditText mUserConfirmPasswordText;
	private String mUserConfirmPassword;
	private Button mRegisterButton;
	private Button mCancelButton;
	private LinearLayout mLoading;
	private LinearLayout mainLayout;
	
	private CheckBox use_protocol;
	private TextView protocolText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContextData = ContextData.instanceContextData(this);
		// 通过构造函数给mUserService赋值
		mUserService = new UserServiceImpl(this);
		setContentView(R.layout.register);
		// 初始化控件
		initComponent();
		// 为控件设置监听事件
		setListener();
	}
	
	private void initComponent() {
		mUserNickNameText = (EditText) findViewById(R.id.register_nickname);
		mUserPasswordText = (EditText) findViewById(R.id.register_password);
		mUserConfirmPasswordText = (EditText)findViewById(R.id.register_confirm_password);
		mRegisterButton = (Button) findViewById(R.id.register);
		mCancelButton = (Button) findViewById(R.id.register_login);
		mLoading = (LinearLayout) findViewById(R.id.loading_layout);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		use_protocol = (CheckBox) findViewById(R.id.use_protocol);
		protocolText = (TextView) findViewById(R.id.user_protocol_text);
		//注册界面一进来，就将进度条隐藏掉
		mhandler.sendEmptyMessage(NORMAL_VIEW);
	}
	

	private void setListener() {
		mRegisterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//注册按钮中
				if(validateUserInfo()){
					new Thread(){
						@Override
						public void run() {
							Looper.prepare();
							// Switches to the loading panel before the blocking network call; the
							// handler does the switch on the main thread.
							mhandler.sendEmptyMessage(LOADING_VIEW);
							try {
								 mUserInfo= mUserService.register(mUserNickName,mUserPassword);
								// On success the loading panel is left up while the next activity
								// starts; only an empty result or an exception restores the form.
								if (!Utility.isEmpty(mUserInfo)) {
									
									DataUtils.pelvilixOauth(mUserInfo, RegisterActivity.this);
									
									Intent _intentIntent = new Intent(RegisterActivity.this,
											DevicesActivity.class);
									startActivity(_intentIntent);
									
								} else {
									mhandler.sendEmptyMessage(NORMAL_VIEW);
								}
							}catch (YkanException cpe) {
								mhandler.sendEmptyMessage(NORMAL_VIEW);
								// The error text comes from the server response carried in the
								// exception.
								UiUtility.showToast(RegisterActivity.this, cpe.getHttpbaseData().getError());
								
							}
						}
					}.start();
				}
			}
		});

		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					Intent _intent = new Intent(RegisterActivity.this,
							LoginActivity.class);
					startActivity(_intent);
					// Finishing here keeps Back from returning to the registration form.
					finish();
			}
		});
		
		protocolText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _intent = new Intent(RegisterActivity.this,UseProtocolActivity.class);
				// This activity stays open, so Back from the protocol page returns to the
				// filled-in form.
				startActivity(_intent);
			}
		});
	}

	/**
	 * @category 验证用户信息输入框
	 * @return false:用户信息有错误
	 * 		   true:用户信息没错误
	 */
	private boolean validateUserInfo(){
		// Rules run in a fixed order and only the first failure is reported. For example, an
		// unchecked protocol box shows select_protrol even when the nickname is also empty. True
		// comes only when every rule passes, the last being that the password and its confirmation
		// are equal.
		mUserNickName = mUserNickNameText.getText().toString();
		mUserPassword = mUserPasswordText.getText().toString();
		mUserConfirmPassword = mUserConfirmPasswordText.getText().toString();
		Logger.i(TAG,"nickName:"+mUserNickName);
		if(!use_protocol.isChecked()){
			UiUtility.showToast(RegisterActivity.this,R.string.select_protrol);
		}else if(Utility.isEmpty(mUserNickName)){
			UiUtility.showToast(RegisterActivity.this,R.string.user_name_empty);
		}else if(!RegexUtil.validationUserNickName(mUserNickName)){
			UiUtility.showToast(RegisterActivity.this,R.string.user_name_error);
		}else if(Utility.isEmpty(mUserPassword)){
			UiUtility.showToast(RegisterActivity.this,R.string.user_password_empty);
		}else if(!RegexUtil.validationUserPassword(mUserPassword)){
			UiUtility.showToast(RegisterActivity.this,R.string.user_password_error);
		}else if(Utility.isEmpty(mUserConfirmPassword)){
			UiUtility.showToast(RegisterActivity.this,R.string.user_confirm_password_empty);
		}else if(!mUserPassword.equals(mUserConfirmPassword)){
			UiUtility.showToast(RegisterActivity.this,R.string.user_confirm_password_compared_password);		
		}else{
			return true;
		}
		return false;
		
	}
	/**
	 * The handler is created on the main thread along with the activity, so handleMessage runs
	 * there even when the worker thread sends the message.
	 */
	private  Handler mhandler =new Handler() {  
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case NORMAL_VIEW:    
				normalView();
				break;
			case LOADING_VIEW:
				loadingView();
				break;
			}
		} 
	};
	/**
	 * @category 隐藏加载页面
	 */
	private void normalView() {
		// Each view is touched only if it was found in the layout.
		if (!Utility.isEmpty(mLoading)) {
			Utility.goneView(mLoading);
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.showView(mainLayout);
		}
	}
	/**
	 * @category 显示加载页面
	 */
	private void loadingView() {
		if (!Utility.isEmpty(mLoading)) {
			Utility.showView(mLoading);
			// The loading panel's label is set to the registering text each time the panel is
			// shown.
			TextView _tv = (TextView) mLoading.findViewById(R.id.loading_textView);
			if (!Utility.isEmpty(_tv)) {
				_tv.setText(getResources().getString(R.string.app_registering));
			}
		}
		if (!Utility.isEmpty(mainLayout)) {
			Utility.goneView(mainLayout);
		}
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
}
