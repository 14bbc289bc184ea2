/*
 * Keeps one lazily created progress dialog for an Activity and shows or hides it through a
 * Handler. Message 1 shows it and -1 dismisses it. The Handler is bound to the looper of the
 * thread that constructs this object, so sendMessage calls from other threads are carried out
 * there. setMessage and setCanceledOnTouchOutside create the dialog early if needed, without
 * showing it.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.zalsatec.ykds.sys.utils.Logger;
import com.common.Utility;

public class CustomProgressDialogUtils {
	
	class CustomProgressDialog extends ProgressDialog{

	    public CustomProgressDialog(Context context) {
	        super(context);
	    }

	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        boolean result = false;
	        
	            //back键不关闭对话框
	            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
	                // Back with no repeat re-shows the dialog and consumes the event, so back
	                // never closes it. Repeated or other keys use the default handling.
	                show();
	                result = true;
	            }else {
	                result = super.onKeyDown(keyCode, event);
	            }
	            return result;     
	    } 
	}
	
	private Activity ctx;
	private CustomProgressDialog dialog;

	public CustomProgressDialogUtils(Activity ctx) {
		this.ctx = ctx;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// The dialog is built on the first show request if none exists yet, and touches
				// outside it do not cancel it.
				if (Utility.isEmpty(dialog)) {
					dialog = new CustomProgressDialog(ctx);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setMessage("正在加载数据……");
				}
				if(!dialog.isShowing())
					dialog.show();
				break;
			case -1:
				// Dismissal happens only while the dialog is showing, and a failure is logged
				// rather than thrown.
				if (!Utility.isEmpty(dialog) && dialog.isShowing())
					try {
						dialog.dismiss();
					} catch (Exception e) {
						Logger.e("Dialog", "exp Dialog dismiss");
					}
				break;
			}
		}
	};

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}
	
	public void setMessage(String message){
		if(!Utility.isEmpty(dialog)){
			dialog.setMessage(message);
		}else{
			// Creates the dialog without showing it, so the message applies at the next show.
			dialog = new CustomProgressDialog(ctx);
			dialog.setMessage(message);
		}
	}

	public void setCanceledOnTouchOutside(boolean b) {
		if(Utility.isEmpty(dialog)){
			dialog = new CustomProgressDialog(ctx);
			dialog.setMessage("正在加载数据……");
		}
		dialog.setCanceledOnTouchOutside(b);
	}
}
