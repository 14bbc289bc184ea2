/*
 * Builds a centered popup with three actions (study, custom key and bind TV) and forwards each tap
 * to a KeyDialog callback before closing the popup. The constructor inflates the layout once and
 * wires the clicks. setShowBinding chooses which rows appear, and show places the popup over a
 * parent view, which getMparent later returns.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norvelor.live.R;
import com.zalsatec.ykds.sys.utils.Utility;

public class EditKeyDialog implements View.OnClickListener {

	private PopupWindow abortWindow;
	private LinearLayout study,  bindTV;
	private LinearLayout  customKeyBtn;
	private View mparent;
	private Activity mActivity;
	private LayoutInflater inflater;
	private KeyDialog keyDialog;
	private boolean isShowBinding=false;
	public EditKeyDialog(Activity mActivity) {
		this.mActivity = mActivity;
		this.inflater = LayoutInflater.from(mActivity);
		init();
	}

	public void setKeyDialog(KeyDialog keyDialog) {
		this.keyDialog = keyDialog;
	}

	/**
	 * Bind TV and custom key exclude each other: one is visible whenever the other is gone. The
	 * study row follows isStudy on its own.
	 */
	public void setShowBinding(boolean isShowBinding,boolean isStudy){
		this.isShowBinding = isShowBinding;
		if(this.isShowBinding){
			bindTV.setVisibility(View.VISIBLE);
			customKeyBtn.setVisibility(View.GONE);
		}else {
			bindTV.setVisibility(View.GONE);
			customKeyBtn.setVisibility(View.VISIBLE);
		}
		if (isStudy){
			study.setVisibility(View.VISIBLE);
		}else {
			study.setVisibility(View.GONE);
		}
	}
	
	private void init() {
		if (abortWindow == null) {
			View view = inflater.inflate(R.layout.edit_key, null);

			DisplayMetrics outMetrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

			// Both sides use three quarters of the display width, so a screen 1080 pixels wide
			// gives an 810 by 810 popup.
			int height = outMetrics.widthPixels;
			abortWindow = new PopupWindow(view, height * 3 / 4, height * 3 / 4);
			initView(view);
			// 设置点击外部消失，需要设置背景颜色
			abortWindow.setFocusable(true);
			abortWindow.setOutsideTouchable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
			bindWidgetListener();
		}
	}
	
	private void initView(View view) {
	    study = (LinearLayout) view.findViewById(R.id.study);
		customKeyBtn = (LinearLayout) view.findViewById(R.id.custom_key);
		bindTV = (LinearLayout) view.findViewById(R.id.bind_tv);

	}

	private void bindWidgetListener() {
		customKeyBtn.setOnClickListener(this);
		study.setOnClickListener(this);
		bindTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.study:
			// The callback is optional; when Utility.isEmpty reports that none is set, the tap
			// only dismisses the popup.
			if(!Utility.isEmpty(keyDialog))
			  keyDialog.studyOnClick();
			dismiss();
			break;
		case R.id.custom_key:
			if(!Utility.isEmpty(keyDialog))
			  keyDialog.customKeyBtnOnClick();
			dismiss();
			break;
		case R.id.bind_tv:
			if(!Utility.isEmpty(keyDialog))
			  keyDialog.bindClick();
			dismiss();
			break;
		default:
			break;	
		}
	}

	/**
	 * Relies on the constructor having created abortWindow; the parent is kept so callers can read
	 * it after the popup closes.
	 */
	public void show(View parent) {
		abortWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		this.mparent = parent;
	}

	public PopupWindow getAbortWindow() {
		return abortWindow;
	}
	
	public void dismiss() {
		abortWindow.dismiss();
	}
	
	public View getMparent() {
		return mparent;
	}
	
	public interface KeyDialog{
		void bindClick();
		void studyOnClick();
		void customKeyBtnOnClick();
	}
}
