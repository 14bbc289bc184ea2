/*
 * Shows a help screen with three tappable images. The first opens a chat client at
 * HelpRequestUrl.HELP_URL, the second starts DownloadChannelData with this activity and mHandler,
 * and the third opens EditChannelActivity. Results come back to mHandler as message codes. Code 2
 * sends 1 to the ProgressDialogUtils helper, while codes 4, 5 and 6 show a success, failure or
 * empty-data toast and then send -1.
 */
package com.norvelor.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.HelpRequestUrl;
import com.common.Utility;
import com.norvelor.live.activity.EditChannelActivity;
import com.norvelor.live.services.DownloadChannelData;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

public class HelpActivity extends Activity implements View.OnClickListener{
	private ImageView help1;
	private ImageView help2;
	private ImageView help3;
	private ProgressDialogUtils mDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initView();
		// Created after the views are wired; the code-2 branch below rebuilds it if it is ever
		// null.
		this.mDialog=new ProgressDialogUtils(this,getString(R.string.updating));
	}
	
	private void initView() {
		help1=(ImageView) findViewById(R.id.help1);
		help2=(ImageView) findViewById(R.id.help2);
		help3=(ImageView) findViewById(R.id.help3);
		help1.setOnClickListener(this);
		help2.setOnClickListener(this);
		help3.setOnClickListener(this);
	}
	
	public void back(View v){
		finish();
	}
	
	 /**
	  * The no-argument Handler binds to the looper of the thread creating the activity, so toasts
	  * and dialog updates run there whichever thread sends the codes; codes other than 2, 4, 5 and
	  * 6 are ignored.
	  */
	 private Handler mHandler = new Handler() {
    	public void handleMessage(Message msg) {
    		switch (msg.what) {
    		case 6:
    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.download_data_is_empty), Toast.LENGTH_SHORT).show();
    			mDialog.sendMessage(-1);
    			break;
    		case 5:
    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
    			mDialog.sendMessage(-1);
    			break;
    		case 4:
    			Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_success), Toast.LENGTH_SHORT).show();
    			mDialog.sendMessage(-1);
				break;
    		case 2:
    			if(mDialog==null){
    				mDialog=new ProgressDialogUtils(HelpActivity.this,getString(R.string.updating));
    			}
    			mDialog.sendMessage(1);
    			break;
    		default:
    			break;
    		}
    	};
    };
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.help1:
			Utility.openQQClient(this, HelpRequestUrl.HELP_URL);
			break;
		case R.id.help2:
			// Handing over mHandler is how the download reports its codes back to this screen.
			new DownloadChannelData(this, mHandler).start();
			break;
		case R.id.help3:
			Intent intent = new Intent(this, EditChannelActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
