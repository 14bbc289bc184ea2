/*
 * Shows a centered dialog that starts in a waiting state and switches to a finished state when
 * WakeUpFinish is called. waitLl and finishLl are assigned only in onCreate, so WakeUpFinish must
 * run after the dialog has been shown.
 */
package com.norvelor.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.norvelor.live.R;

public class WakeUpDialog extends Dialog {
	LinearLayout waitLl;
	LinearLayout finishLl;

	public WakeUpDialog(Context context) {
		super(context, R.style.rcdialog);
		getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_wakeup_prompt);
		waitLl = (LinearLayout) findViewById(R.id.wait_ll);
		finishLl = (LinearLayout) findViewById(R.id.finish_ll);

		waitLl.setVisibility(View.VISIBLE);
		finishLl.setVisibility(View.GONE);
	}
	
	public void WakeUpFinish(){
		waitLl.setVisibility(View.GONE);
		finishLl.setVisibility(View.VISIBLE);
	}

}
