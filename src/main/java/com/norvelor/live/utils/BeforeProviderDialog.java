/*
 * Shows a two-button confirmation dialog and reports the user's choice to a ProviderBinderDialog
 * callback. The OK button calls binderOK with the dialog but leaves it open, so the callback
 * decides whether to dismiss it. The cancel button and the back key both call binderCannel. The
 * button dismisses the dialog itself, while the back key relies on Dialog's default back handling,
 * which runs first. With a null callback, the buttons only do what this class does on its own.
 */
package com.norvelor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norvelor.live.R;

public class BeforeProviderDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "ProviderDialog";
	private Button mButtonOk, mButtonUnOk;
	private Context mContext;
	ProviderBinderDialog mProviderBinderDialog;

	public BeforeProviderDialog(Context context,
			ProviderBinderDialog providerBinderDialog) {
		super(context, R.style.provider_dialog);
		mContext = context;
		mProviderBinderDialog = providerBinderDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before initLayout so that findViewById can find the ok and unok
		// buttons.
		setContentView(R.layout.before_provider);
		super.onCreate(savedInstanceState);
		initLayout();
		bindWidgetListener();

	}

	/**
	 * 初始化布局
	 * 
	 */
	public void initLayout() {
		mButtonOk = (Button) findViewById(R.id.ok);
		mButtonUnOk = (Button) findViewById(R.id.unok);
	}

	/**
	 * 绑定窗口控件的监听器
	 * 
	 */
	private void bindWidgetListener() {
		mButtonOk.setOnClickListener(this);
		mButtonUnOk.setOnClickListener(this);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mProviderBinderDialog != null) {
			mProviderBinderDialog.binderCannel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (mProviderBinderDialog != null) {
				mProviderBinderDialog.binderOK(this);
			}
			break;
		case R.id.unok:
			if (mProviderBinderDialog != null) {
				mProviderBinderDialog.binderCannel();
			}
			this.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * binderOK receives the dialog so the caller can dismiss it or keep it open.
	 */
	public interface ProviderBinderDialog {
		public void binderOK(BeforeProviderDialog mProviderDialog);

		public void binderCannel();
	}

}
