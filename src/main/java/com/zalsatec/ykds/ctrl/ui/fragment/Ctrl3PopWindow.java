/*
 * A popup with two buttons. Buy opens a shop page, using the BLE connection type's shop URL.
 * Relink hands the click to the listener the caller supplied. Both buttons close the popup. The
 * popup is screen width minus 20dp wide and 400dp tall, and it is focusable. Because it has a
 * transparent background and is touchable outside, a touch outside it closes it.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class Ctrl3PopWindow extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;

	private AllConType.Contype mContype;

	/**
	 * Both buttons are found in init and wired in setListener, so init has to run first or
	 * setListener would hit null buttons.
	 */
	private Button buyBtn, btnRelink;

	private int w;

	/**
	 * Caller's handler for relink; it may be null, and then relink only closes the popup.
	 */
	private View.OnClickListener listener;

	public Ctrl3PopWindow(Activity mActivity, View.OnClickListener listener) {
		super();
		this.listener = listener;
		this.mActivity = mActivity;
		// The connection type is read once here, so the buy link reflects the state at
		// construction time.
		mContype = AllConTypeUtil.getBleContype();
		View menuView = LayoutInflater.from(mActivity).inflate(R.layout.yk_ctrl_pop_ctrl3, null);
		w = mActivity.getResources().getDisplayMetrics().widthPixels;
		this.setContentView(menuView);
		this.setWidth(w - Utility.dip2px(mActivity, 20));
		this.setHeight(Utility.dip2px(mActivity, 400));
		this.setFocusable(true);
		// A background drawable, set together with setOutsideTouchable, is what lets a touch
		// outside dismiss the popup.
		this.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.trans));
		this.setOutsideTouchable(true);

		init(menuView);
		setListener();
	}

	public void init(View menuView) {
		buyBtn = (Button) menuView.findViewById(R.id.buy);
		btnRelink = (Button) menuView.findViewById(R.id.relink);

	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		super.dismiss();
	}

	public void setListener() {
		buyBtn.setOnClickListener(this);
		btnRelink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.buy:
			// The shop URL comes from the connection type fetched in the constructor, and the
			// title text comes from string resources.
			UiUtility.forwardTaoBao(mActivity, mActivity.getResources().getString(R.string.buy_remote_master_goods), mContype.getKJShopUrl());
			dismiss();
			break;
		// The clicked view itself is passed on, so the caller can tell from its id that relink was
		// pressed.
		case R.id.relink:// 重新连接
			if (listener != null) {
				listener.onClick(v);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
}
