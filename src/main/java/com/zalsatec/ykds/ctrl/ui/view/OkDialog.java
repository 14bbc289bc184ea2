/*
 * Shows a confirm/cancel alert whose title, message, button listeners and cancelability are fixed
 * at construction and applied in onCreate. A button is shown only when its listener is non-null.
 * Pressing it calls that listener with which set to 0 and then dismisses the dialog.
 */
package com.zalsatec.ykds.ctrl.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.Contants;
import com.norvelor.live.R;

/**
 * 自定义对话框
 */
public class OkDialog extends BaseDialog {
    private String title;
	private String msg;
	private DialogInterface.OnClickListener cancel;
	private DialogInterface.OnClickListener ok;
	private boolean isCancel;

	TextView tvTitle;
	TextView tvMsg;
	Button btnOk;
	Button btnCancel;

	/**
	 * Delegates to the themed constructor with R.style.dialog; the stored values are read only
	 * later, in onCreate.
	 */
	public OkDialog(Context context, String title, String message, DialogInterface.OnClickListener ok,
                    DialogInterface.OnClickListener cancel,boolean isCancel) {
		this(context, R.style.dialog);
		this.title = title;
		this.msg = message;
		this.cancel = cancel;
		this.ok = ok;
		this.isCancel = isCancel;
	}

	public OkDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alr_dlg);
		// When Contants.IS_MR is true, the navigation bar is hidden through BaseDialog's
		// hideNavigationBar.
		if (Contants.IS_MR){
			hideNavigationBar(findViewById(R.id.yk_content));
		}
		this.tvTitle = (TextView) this.findViewById(org.litepal.R.id.alertTitle);
		this.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		this.tvMsg = (TextView) this.findViewById(org.litepal.R.id.message);
		this.tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
		this.btnOk = (Button) this.findViewById(R.id.button2);
		this.btnOk.setText(R.string.app_confirm);
		this.btnCancel = (Button) this.findViewById(R.id.button3);
		this.btnCancel.setText(R.string.cancel);

		// With an empty title, the message goes into the title view and the message view is
		// hidden, so only one block of text shows.
		if(TextUtils.isEmpty(title)) {
			this.tvTitle.setText(msg);
			this.tvMsg.setVisibility(View.GONE);
		} else {
			
			this.tvTitle.setText(title);
			this.tvMsg.setText(msg);
		}

		if(this.ok == null) {
			this.btnOk.setVisibility(View.GONE);
		} else {
			this.btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both buttons pass 0 as which, so a listener shared by the two cannot tell
					// them apart by that argument.
					OkDialog.this.ok.onClick(OkDialog.this, 0);
					OkDialog.this.dismiss();
				}
			});
		}
		
		if(this.cancel == null) {
			this.btnCancel.setVisibility(View.GONE);
		} else {
			this.btnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OkDialog.this.cancel.onClick(OkDialog.this, 0);
					OkDialog.this.dismiss();
				}
			});
		}
		// isCancel decides whether the back key and touches outside can dismiss the dialog.
		this.setCancelable(isCancel);
	}
}
