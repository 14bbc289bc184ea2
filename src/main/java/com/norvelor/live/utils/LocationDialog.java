/*
 * Modal dialog with one confirm button. Pressing it calls the optional OnClick listener and then
 * dismisses the dialog. The back key is consumed, so the dialog cannot be closed that way.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.norvelor.live.R;

public class LocationDialog extends Dialog implements View.OnClickListener {

	private Activity ctx;
	private Button confirm;
	private OnClick onClick;

	public void setOnClick(OnClick onClick) {
		this.onClick = onClick;
	}

	public LocationDialog(Activity context) {
		super(context, R.style.rcdialog);
		this.ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initLayout, or findViewById returns null and initListener
		// fails.
		setContentView(R.layout.location_dialog);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
	}

	private void initLayout() {
		confirm = (Button) findViewById(R.id.confirm);
	}

	private void initListener() {
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.confirm) {
			// The listener is optional, and the dialog is dismissed whether or not one was set.
			if (onClick != null) {
				onClick.onClickSelected(v);
			}
			this.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key.
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	public interface OnClick {
		public void onClickSelected(View view);
	}

}
