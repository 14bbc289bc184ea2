/*
 * Single-curtain remote page that reuses the one-curtain RF layout and its open, stop and close
 * buttons. onActivityCreated inflates that layout into the inherited mLinearLayout, binds tap and
 * long-press listeners and looks up the status image. It then shows the open or closed picture
 * according to the stored is_switch value. A tap maps the button id to a CurtainRFDataKey key and
 * sends it with sendNormalCommand. Open and close also record the state through setSwitch and swap
 * the picture. A long press sends the same key through LongClik without changing state. Each
 * resume sets the shared control utility to 433 code type and raises the global refresh flag.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.CurtainRFDataKey;

/**
 * 窗帘Zh
 */
public class CurtainZhFragment extends ControlFragment {

	private View view;
	/**
	 * Assigned in binderEvent, so the initial picture can only be set after binderEvent has run.
	 */
	ImageView iv;

	public CurtainZhFragment(RemoteControl remoteControl) {
		super(remoteControl);
	}

	public CurtainZhFragment() {
	}

	@Override
	public void initOSMViews() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置布局文件
		view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_curtain_rf_1_view, mLinearLayout);
		initView();
		// binderEvent must run before the is_switch check below, because that check writes to iv.
		binderEvent();
		setKeyName();
		// Here the initial picture uses the same open and closed drawables as the taps, so the
		// starting image matches what a later tap shows. A null or non-"1" is_switch shows the
		// closed picture.
		if ("1".equals(mRemoteControl.getIs_switch())) {
			iv.setImageResource(R.drawable.yk_ctrl_bg_curtain_open);
		} else {
			iv.setImageResource(R.drawable.yk_ctrl_bg_curtain_close);
		}
	}

	private void saveBtnStatus(final boolean isClick) {
		if (mRemoteControl != null) {
			mRemoteControl.setIs_switch(isClick ? "1" : "0");
			new Thread(new Runnable() {
				@Override
				public void run() {
					mRemoteControl.setIs_switch(isClick ? "1" : "0");
					brc.updateRemoteControlByID(mRemoteControl);
				}
			}).start();
			if (mRemoteControl.getIs_switch().equals("1")) {
				iv.setImageResource(R.drawable.yk_ctrl_bg_curtain_open);
			} else {
				iv.setImageResource(R.drawable.yk_ctrl_bg_curtain_close);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this page puts the shared utility back on 433 code
		// type.
		mControlUtil.setCodeType(CodeType.CODE_433);
		Contants.isNeedRefresh = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 绑定按键的点击和长按事件
	 */
	private void binderEvent() {
		view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_stop).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);

		view.findViewById(R.id.rl_open).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_stop).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_close).setOnLongClickListener(onLongClickListener);

		iv = (ImageView) view.findViewById(R.id.iv);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// Open and close record the switch state and swap the picture; stop only sends its
			// key.
			if (id == R.id.rl_open) {
				key = CurtainRFDataKey.OPEN.getKey();
				setSwitch(true);
				iv.setImageResource(R.drawable.yk_ctrl_bg_curtain_open);
			} else if (id == R.id.rl_stop) {
				key = CurtainRFDataKey.PAUSE.getKey();
			} else if (id == R.id.rl_close) {
				key = CurtainRFDataKey.CLOSE.getKey();
				setSwitch(false);
				iv.setImageResource(R.drawable.yk_ctrl_bg_curtain_close);
			}
			// The key is checked for emptiness before anything is sent.
			if (!Utility.isEmpty(key)) {
				sendNormalCommand(v, key);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			// Long presses choose the same keys as taps but leave the stored state and the picture
			// unchanged.
			if (id == R.id.rl_open) {
				key = CurtainRFDataKey.OPEN.getKey();
			} else if (id == R.id.rl_stop) {
				key = CurtainRFDataKey.PAUSE.getKey();
			} else if (id == R.id.rl_close) {
				key = CurtainRFDataKey.CLOSE.getKey();
			}
			if (!Utility.isEmpty(key)) {
				// LongClik receives the view tagged "camera_power", together with the "flag"
				// string.
				v.setTag("camera_power");
				final String CAMERA_KEY_POWER = "flag";
				LongClik(v, key, CAMERA_KEY_POWER);
			}
			// True consumes the long press, so the tap listener does not also fire.
			return true;
		}
	};

	private void setKeyName() {

	}

	@Override
	public void setEnable(boolean b) {
		
	}

	protected void initView() {
		
	}

	@Override
	public void onStudyKey(String key) {
		
	}
}
