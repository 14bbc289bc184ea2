/*
 * Walks the user through a password reset as a step machine held in currStep: 1 enter user name, 3
 * enter SMS code, 4 enter new password, -1 done. initView swaps in the layout for the current
 * step, and the step button validates the input with valicateInfo. ValicateThread calls the server
 * and posts to mhandler with what set to the step and arg1 set to the result. mhandler advances
 * currStep, rebuilds the view and runs a 60-second resend countdown; hashMap carries the user
 * name, phone and verified code between steps.
 */
package com.norvelor.live.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.http.UserInfoManage;
import com.norvelor.live.http.impl.UserInfoManageImpl;
import com.norvelor.live.utils.RegexUtil;
import com.common.RotationActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.HashMap;

/**
 * 修改密码界面
 */
public class UserResetPwdActivity extends RotationActivity implements View.OnClickListener{
	private ProgressDialogUtils dialogUtils;
	private int currStep = 1;//1,输入用户名;2,输入手机信息;3输入验证码;4输入密码;
	private LinearLayout mainLayout;
	private EditText input;
	private Button nextStep;
	private Button login_cancel;
	private Button againSend;
	private TextView show_msg;
	private TextView tishi_msg;
	private HashMap<String, String> hashMap;
	private UserInfoManage infoManage;
	private TextView show_time;
	private String TAG = UserResetPwdActivity.class.getSimpleName();
	/**
	 * Seconds left on the resend countdown, decremented by mhandler's message 5.
	 */
	private int time = 60;
	/**
	 * Input handed to the next ValicateThread; it is set on the UI thread just before the thread
	 * starts.
	 */
	private String currValue = "";
	
	private Handler mhandler = new Handler() {
		
		public void handleMessage(android.os.Message msg) {
			int arg1 = msg.arg1;
			switch (msg.what) {
			case 1://验证用户名返回
				// Result 1 moves to the code step and starts the countdown, and 3 and 4 show
				// errors; any other result, including 2 or -1, leaves the view unchanged.
				switch (arg1) {
				case 1:
					Logger.i(TAG, "用户名存在，并为手机号码，并发送成功");
					show_msg.setText("验证码发送成功");
					currStep = 3;
					initView();
					updateSendTime();
					break;
				case 3:
					show_msg.setText("用户名不存在,请重新输入!");
					break;
				case 4:
					show_msg.setText("用户名非法,请重新输入!");
					break;
				}
				break;
			case 2://发送验证码返回
				show_msg.setText("发送成功");
				currStep = 3;
				initView();
				switch (arg1) {
				case 1:
					show_msg.setText("发送成功");
					currStep = 3;
					initView();
					updateSendTime();
					break;
				default:
					if (!Utility.isEmpty(tishi_msg)) {
						tishi_msg.setVisibility(View.INVISIBLE);
					}
					show_msg.setText("发送失败");
					break;
				}
				break;
			case 3://验证验证码
				switch (arg1) {
				case 1:
					show_msg.setText("验证成功");
					currStep = 4;
					initView();
					updateSendTime();
					break;
				default:
					show_msg.setText("验证失败");
					break;
				}
				break;
			case 4://更新密码
				switch (arg1) {
				case 1:
					show_msg.setText("修改成功");
					nextStep.setText("完成");
					currStep = -1;
					break;
				default:
					show_msg.setText("修改失败");
					break;
				}
				break;
			case 5://计时
				// Ticks once per second: it shows the value and then decrements it, so 60 shows
				// (60), and after (1) is shown time is 0 and rescheduling stops.
				if (!Utility.isEmpty(show_time) && time>0) {
					show_time.setText("("+(time--)+")");
					sendEmptyMessageDelayed(5, 1000);
				}
				break;
			default:
				break;
			}
		};
		
		// Resets to 60 before sending the first tick, so a resend restarts the countdown from the
		// top.
		public void updateSendTime(){
			time = 60;
			//1,先更新标示;2,开始计时
			sendEmptyMessage(5);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_resetpwd);
		dialogUtils = new ProgressDialogUtils(UserResetPwdActivity.this);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		nextStep = (Button) findViewById(R.id.step);
		login_cancel = (Button) findViewById(R.id.login_cancel);
		show_msg = (TextView) findViewById(R.id.show_msg);
		infoManage = new UserInfoManageImpl(getApplicationContext());
		hashMap = new HashMap<String, String>();
		initListener();
	}
	
	private void initListener() {
		nextStep.setOnClickListener(this);
		login_cancel.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		// initView runs on every start and rebuilds the view for whatever currStep is at that
		// moment.
		super.onStart();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Utility.onResume(this);
		initData();
	}


	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	private void initData() {
		
	}
	
	private void initView() {
		// Clears the previous step's view and message; step 1 also empties hashMap, so going back
		// to it drops the earlier user name and code.
		mainLayout.removeAllViews();
		show_msg.setText("");
		View view = null;
		switch (currStep) {
		case 1://用户名信息填写
			view = View.inflate(this, R.layout.reset_userphone, null);
			hashMap.clear();
			break;
		case 3://验证码界面
			view = View.inflate(this, R.layout.reset_msg, null);
			againSend = (Button) view.findViewById(R.id.reset_send);
			tishi_msg = (TextView) view.findViewById(R.id.reset_msg_info);
			show_time = (TextView) view.findViewById(R.id.show_time);
			// The code prompt names the stored phone if there is one, otherwise the user name,
			// which step 1 requires to be a mobile number.
			String phone = hashMap.get("userphone");
			if (Utility.isEmpty(phone)) {
				phone = hashMap.get("username");
			}
			tishi_msg.setText(getResources().getString(R.string.reset_msg_info, phone));
			againSend.setOnClickListener(this);
			hashMap.put("code", "");
			break;
		case 4://密码修改
			view = View.inflate(this, R.layout.reset_pwd, null);
			break;

		default:
			break;
		}
		if (!Utility.isEmpty(view)) {
			// input is rebound to the reset_input field of the layout just shown, so valicateInfo
			// reads the current step's box.
			input = (EditText) view.findViewById(R.id.reset_input);
			mainLayout.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_cancel:
			onBackPressed();
			break;
		case R.id.step:
			valicateInfo(currStep);
			break;
		case R.id.reset_send:
			//重新发送
			currValue = hashMap.get("username");
			new ValicateThread(1).start();
			break;
		}
	}
	
	/**
	 * Checks the input format for the step and returns with a toast on failure; on success it
	 * stores the text in currValue and starts ValicateThread for that step. Step -1 finishes the
	 * activity instead.
	 */
	private void valicateInfo(int step){
		String inpt = input.getText().toString();
		if (step == -1) {
			finish();
			return;
		}
		switch (step) {
		case 1:
			if (!RegexUtil.isMobileNO(inpt)) {
				UiUtility.showToast(this, "用户名输入不正确");
				return;
			}
			break;
		case 2:
			if (!RegexUtil.isMobileNO(inpt)) {
				UiUtility.showToast(this, "手机号码不合法");
				return;
			}
			break;
		case 3:
			if (!RegexUtil.isMobileCode(inpt)) {
				UiUtility.showToast(this, "输入验证码不合法");
				return;
			}
			break;
		case 4:
			if (!RegexUtil.validationUserPassword(inpt)) {
				UiUtility.showToast(this, "输入密码不合法");
				return;
			}
			break;
		}
		currValue = inpt;
		new ValicateThread(step).start();
	}
	
	@Override
	public void onBackPressed() {
		// From step 3 with no stored phone it goes back two steps to 1, because initView has no
		// layout for step 2; otherwise it goes back one step. Reaching 0 leaves the view
		// unchanged, and the next press, like one at -1, takes the default back action.
		if (currStep > 0) {
			if(currStep ==3 && Utility.isEmpty(hashMap.get("userphone"))){
				currStep -=2;
			}else{
				--currStep;
			}
			if(currStep > 0){
				initView();
			}
		}else {
			super.onBackPressed();
		}
	}
	
	class ValicateThread extends Thread{
		int step = 1;
		public ValicateThread (int step) {
			this.step = step;
		}
		
		public void run() {
			// result stays -1 when the step has no server call or the call throws; handlers treat
			// that as a failure or ignore it.
			int result = -1;
			Message message = new Message();
			message.what = step;
			// dialogUtils.sendMessage(1) and (-1) bracket the request, and (-1) runs after either
			// success or exception.
			dialogUtils.sendMessage(1);
			try {
				switch (step) {
				case 1:
					result = infoManage.valicateUserName(currValue);
					// Results 1 and 2 both keep the user name for later steps.
					if (result == 1 || result == 2) {
						hashMap.put("username", currValue);
					}
					// Set on this worker thread; the handler resets it to 60 again when it starts
					// the countdown.
					time = 60;
					break;
				case 3:
					result = infoManage.valicateCode(hashMap.get("username"), hashMap.get("userphone"), currValue);
					if (result == 1) {
						hashMap.put("code", currValue);
					}
					break;
				case 4:
					// This four-argument call sends the user name, the phone, the verified code
					// and the new password from currValue.
					result = infoManage.valicateCode(hashMap.get("username"), hashMap.get("userphone"), hashMap.get("code"), currValue);
					break;
				}
				
				message.arg1 = result;
				mhandler.sendMessage(message);
			} catch (Exception e) {
				message.arg1 = result;
				message.obj = "未知错误";
				mhandler.sendMessage(message);
			}
			dialogUtils.sendMessage(-1);
		}
	}
}
