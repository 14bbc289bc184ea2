/*
 * Authorizes the user through AuthThread with either a four-character typed code or a value from a
 * CaptureActivity scan, or skips straight to DevicesActivity as a tourist. AuthThread reports
 * through handler: 1 shows an error toast, 2 and 3 are passed to ProgressDialogUtils as 1 and -1,
 * and 4 opens the device list.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.entities.BusinessAuth;
import com.norvelor.live.utils.AuthThread;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * Sdk的登录主界面
 */
public class BusinessMainActivity extends Activity {

	/**
	 * Reused for each attempt: one of code or name is filled and the other is set to empty.
	 */
	private BusinessAuth auth = new BusinessAuth();
	private ProgressDialogUtils dialogUtils;
	private EditText bussiessId;
	private AuthThread authThread;
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String error = (String) msg.obj;
				UiUtility.showCustToast(BusinessMainActivity.this, error);
				break;
			case 2:
				dialogUtils.sendMessage(1);
				break;
			case 3:
				dialogUtils.sendMessage(-1);
				break;
			case 4:
				forwardMainAct();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_business);
		
		PelvilixActivityManager.getScreenManager().pushActivity(this);//将此Activity加入管理
		bussiessId  = (EditText) findViewById(R.id.bussiessId);
		dialogUtils = new ProgressDialogUtils(this,getString(R.string.authoring));
	}
	
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.auth:
			// Only input of exactly four characters starts authorization.
			if(bussiessId.getText().length() == 4){
				auth.setAuthCode(bussiessId.getText().toString());
				auth.setAuthName("");
				startAuth();
			}else{
				UiUtility.showCustToast(this, R.string.input_invite_code);
			}
			break;
		case R.id.photograph:
			Intent intent = new Intent(this,CaptureActivity.class);
			intent.putExtra("fromMain", false);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    // Request code 8 is matched in onActivityResult.
		    startActivityForResult(intent, 8);
			break;
		case R.id.tourist:
			forwardMainAct();
			break;
		default:
			break;
		}
	}
	
	public void startAuth(){
		authThread = new AuthThread(this, handler, auth);
		authThread.start();
	}
	
	public void forwardMainAct(){
		Intent intent = new Intent(this,DevicesActivity.class);
		startActivity(intent);
		// Finishing removes this login screen from the back stack.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 8:
			if(!Utility.isEmpty(intent)){
				Bundle bundle = intent.getExtras();
			    String value = bundle.getString("result");
			    // Keeps the text after the first "/d": "abc/dXYZ" gives "XYZ". Without "/d",
			    // indexOf returns -1, so only the first character is dropped.
			    value = value.substring(value.indexOf("/d") + 2);
            	Logger.i("wave", " value:"+value);
            	if(Utility.isEmpty(value)) return;
            	// A scanned value goes into the auth name with the code cleared, the opposite of
            	// the typed path.
            	auth.setAuthCode("");
				auth.setAuthName(value);
				startAuth();
			}
			break;
		}
	}

}
