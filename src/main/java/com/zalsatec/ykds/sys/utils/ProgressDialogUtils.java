/*
 * Shows and hides one loading dialog for an Activity by posting message codes to a Handler, so
 * every show or dismiss runs on that Handler's thread. Code 1 shows the dialog and ignores outside
 * touches, code 2 shows it as non-cancelable, and code -1 dismisses it and drops the reference. An
 * optional CountDownTimer dismisses the dialog after a timeout, and a user's cancel is passed on
 * to a registered listener.
 */
package com.zalsatec.ykds.sys.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;

/**
 * 进度条工具类
 *
 */
public class ProgressDialogUtils implements DialogInterface.OnCancelListener {
	/**
	 * Held so that a new timed show or a dismiss can cancel the pending timeout, which keeps only
	 * one countdown running at a time.
	 */
	CountDownTimer timer;
	private Activity ctx;
	private String message = "";
	/**
	 * Null until the first handled message builds it, and reset to null after a dismiss so the
	 * next show builds a fresh dialog.
	 */
	private Dialog dialog;
	private DialogCancelListener cancelListener;
	
	/**
	 * The default text is the loading string resource, and it stays empty if that lookup throws.
	 */
	public ProgressDialogUtils(Activity ctx){
		this.ctx = ctx;
		if(ctx!=null){
			try {
				if(ctx.getResources()!=null)
					message = ctx.getResources().getString(R.string.loading);
			} catch (Exception e) {
				message="";
			}
		}
	}

	public ProgressDialogUtils(Activity ctx , String message){
		this.ctx = ctx;
		this.message = message;
	}

	public boolean isShowing(){
		if(dialog!=null)
			return dialog.isShowing();
		else 
			return false;
	}

	public void sendMessage(int what){
		this.handler.sendEmptyMessage(what);
	}

	public void showDlg(){
		sendMessage(1);
	}
	
	/**
	 * The countdown runs sencond*1000 ms, so 5 gives 5000 ms. onTick does nothing, and when the
	 * countdown finishes the listener is called before the dismiss is posted. Any earlier timer is
	 * cancelled first.
	 */
	public void showDlg(int sencond,final OnShowTimeoutListener listener){
		if(timer!=null)timer.cancel();
		timer = new CountDownTimer(sencond*1000, 1000) {  
			public void onTick(long millisUntilFinished) {  
			}  
			public void onFinish() {  
				listener.onTimeOut();
				sendMessage(-1);
			}  
		};
		timer.start();
		sendMessage(1);
	}

	/**
	 * Cancelling the timer here stops a pending timeout from calling its listener after the dialog
	 * has already closed.
	 */
	public void dismissDlg(){
		if(timer!=null)timer.cancel();
		sendMessage(-1);
	}

	public void sendMessageDelayed(int what , int timeMillis){
		this.handler.sendEmptyMessageDelayed(what, timeMillis);
	}

	/**
	 * Built with the no-argument constructor, so it uses the Looper of the thread that creates
	 * this object. Messages are ignored while the activity is null or finishing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(ctx!=null && !ctx.isFinishing()) {
				if (dialog == null) newDialog();
				if (dialog != null) {
					switch (msg.what) {
						case -1:
							if (!Utility.isEmpty(dialog) && dialog.isShowing()) {
								try {
									dialog.dismiss();
									dialog = null;
								} catch (Exception e) {
									Logger.e("ProgressDialogUtils", "error:" + e.getMessage());
								}
							}
							break;
						case 1:
							// A show builds a new dialog, picking up the current message text,
							// unless the held one is already showing.
							if (!dialog.isShowing()) newDialog();
							dialog.setCanceledOnTouchOutside(false);
							if (!dialog.isShowing()) {
								try {
									if (ctx != null && !ctx.isFinishing()) {
										// Logs the activity class at error level through Logger,
										// which prints only in debug mode.
										Logger.e("ProgressDialogUtils", "error:" + ctx.getClass().toString());
										dialog.show();
									} else {
										return;
									}
								} catch (Exception e) {
									Logger.e("ProgressDialogUtils", "error:" + e.getMessage());
								}
							}
							break;
						case 2:
							// Code 2 differs from code 1 by blocking back-key cancellation rather
							// than outside-touch cancellation.
							if (!dialog.isShowing()) newDialog();
							dialog.setCancelable(false);
							if (!dialog.isShowing()) {
								try {
									dialog.show();
								} catch (Exception e) {
									Logger.e("ProgressDialogUtils", "error:" + e.getMessage());
								}
							}
							break;
					}
				}
			}
		};
	};

	@SuppressWarnings("deprecation")
	protected void newDialog(){
		// The flag only chooses which createLoadingDialog overload builds the dialog. In both
		// cases this object becomes the dialog's cancel listener.
		if(Contants.IS_MR){
			dialog = UiUtility.createLoadingDialog(ctx, message,true,true);
		}else {
			dialog = UiUtility.createLoadingDialog(ctx, message);
		}
		if(dialog!=null)
			dialog.setOnCancelListener(this);
	}

	/**
	 * Needs a non-null ctx. The new text takes effect the next time a dialog is built.
	 */
	public void setMessage(int stringId){
		this.message = ctx.getResources().getString(stringId);
	}

	public void setMessage(String message){
		this.message = message;
	}

	public interface DialogCancelListener{
		public void onCancel(DialogInterface dialog);
	}

	public void setCancelListener(DialogCancelListener listener){
		this.cancelListener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if(cancelListener!=null)
			cancelListener.onCancel(dialog);
	}

	public interface OnShowTimeoutListener{
		public void onTimeOut();
	}

}
