/*
 * Shows and hides a loading dialog by posting codes to its Handler: 1 shows and -1 dismisses,
 * either now or after a delay. The dialog is created lazily. A cancel is passed on to the optional
 * DialogCancelListener.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class ProgressDialogUtils implements DialogInterface.OnCancelListener {

	private String message;
	private Activity ctx;
	private Dialog dialog;
	private DialogCancelListener cancelListener;

	public ProgressDialogUtils(Activity ctx, String message) {
		this.ctx = ctx;
		this.message = message;
	}

	public ProgressDialogUtils(Activity ctx) {
		this.ctx = ctx;
		// Default text used when no message is given.
		this.message = "数据加载中...";
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so it
	 * must be built on a thread that has one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// 关闭Dialog
				if (!Utility.isEmpty(dialog) && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {

					}
				}
				break;
			case 1:
				// A show while a dialog is already on screen reuses it, so -1 closes whatever is
				// showing. Outside touches do not cancel it.
				if (Utility.isEmpty(dialog) || !dialog.isShowing()) {
					newDialog();
				}
				dialog.setCanceledOnTouchOutside(false);
				if (!dialog.isShowing()) {
					try {
						dialog.show();
					} catch (Exception e) {

					}
				}
				break;
			}
		}

	};

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendMessageDelayed(int what, int delayMillis) {
		handler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected void newDialog() {
		this.dialog = UiUtility.createLoadingDialog(this.ctx, message);
		// Routes a cancel back to onCancel.
		dialog.setOnCancelListener(this);
	}

	public void setCancelListener(DialogCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// With no listener set, a cancel only closes the dialog.
		if (cancelListener != null) {
			cancelListener.onCancel(dialog);
		}
	}

	public interface DialogCancelListener {
		public void onCancel(DialogInterface dialog);
	}
}
