/*
 * A dialog over an Activity with one confirm button. The button opens VerticalTabAreaActivity with
 * the extras tag "homeCity" and location true, then finishes the calling Activity. The back key is
 * consumed, so confirm is the only way to close it.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.norvelor.live.R;
import com.norvelor.live.activity.VerticalTabAreaActivity;

public class LocationErrorDialog extends Dialog implements View.OnClickListener {

	private Activity ctx;
	private Button confirm;
	
	public LocationErrorDialog(Activity context) {
		super(context, R.style.rcdialog);
		this.ctx = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set here so that initLayout can find the confirm button.
		setContentView(R.layout.location_error_dialog);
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
		switch(v.getId()){
		case R.id.confirm:
			Intent _intent = new Intent(ctx,VerticalTabAreaActivity.class);
			_intent.putExtra("tag", "homeCity");
			_intent.putExtra("location", true);
			// The dialog is dismissed before the activity finishes, so it does not outlive the
			// activity's window.
			dismiss();
			ctx.startActivity(_intent);
			ctx.finish();
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
