/*
 * Remote page for a pair of RF curtains, each with open, stop and close buttons, so six keys are
 * bound. onActivityCreated inflates the two-curtain layout into the inherited mLinearLayout and
 * binds tap and long-press listeners to all six buttons. A tap maps the button id to a
 * CurtainRFDataKey key and sends it with sendNormalCommand. Only the first curtain's open and
 * close also record the switch state through setSwitch. A long press stores the key in the global
 * Contants.nameKey and reports it through onLongClickEvent before passing it to LongClik. Each
 * resume sets the shared control utility to 433 code type and raises the global refresh flag.
 * Unlike the single-curtain pages, this page has no status image.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.CurtainRFDataKey;

/**
 * 窗帘RF
 */
public class CurtainRF2Fragment extends ControlFragment {

	private static final String TAG = CurtainRF2Fragment.class.getSimpleName();
	private View view;

	public CurtainRF2Fragment(RemoteControl remoteControl) {
		super(remoteControl);
	}

	public CurtainRF2Fragment() {
	}

	@Override
	public void initOSMViews() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 设置布局文件
		view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_curtain_rf_2_view, mLinearLayout);
		initView();
		binderEvent();
		setKeyName();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this page always leaves the shared utility on
		// 433 code type.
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
		// Each of the six buttons gets both listeners; both listeners map ids to keys in the same
		// way.
		view.findViewById(R.id.rl_open1).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_stop1).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_close1).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_open2).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_stop2).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_close2).setOnClickListener(onClickListener);

		view.findViewById(R.id.rl_open1).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_stop1).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_close1).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_open2).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_stop2).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_close2).setOnLongClickListener(onLongClickListener);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.rl_open1) {
				key = CurtainRFDataKey.OPEN1.getKey();
				// Only curtain 1's open and close update the stored switch state through
				// setSwitch; curtain 2's keys are sent without touching it.
				setSwitch(true);
			} else if (id == R.id.rl_stop1) {
				key = CurtainRFDataKey.PAUSE1.getKey();
			} else if (id == R.id.rl_close1) {
				key = CurtainRFDataKey.CLOSE1.getKey();
				setSwitch(false);
			} else if (id == R.id.rl_open2) {
				key = CurtainRFDataKey.OPEN2.getKey();
			} else if (id == R.id.rl_stop2) {
				key = CurtainRFDataKey.PAUSE2.getKey();
			} else if (id == R.id.rl_close2) {
				key = CurtainRFDataKey.CLOSE2.getKey();
			}
			// The key is checked for emptiness before a command goes out.
			if (!Utility.isEmpty(key)) {
				sendNormalCommand(v, key);
			}
		}
	};


	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			if (id == R.id.rl_open1) {
				key = CurtainRFDataKey.OPEN1.getKey();
			} else if (id == R.id.rl_stop1) {
				key = CurtainRFDataKey.PAUSE1.getKey();
			} else if (id == R.id.rl_close1) {
				key = CurtainRFDataKey.CLOSE1.getKey();
			} else if (id == R.id.rl_open2) {
				key = CurtainRFDataKey.OPEN2.getKey();
			} else if (id == R.id.rl_stop2) {
				key = CurtainRFDataKey.PAUSE2.getKey();
			} else if (id == R.id.rl_close2) {
				key = CurtainRFDataKey.CLOSE2.getKey();
			}
			if (!Utility.isEmpty(key)) {
				// Unlike the single-curtain pages, the long-pressed key is kept in the global
				// Contants.nameKey and handed to onLongClickEvent before LongClik runs.
				Contants.nameKey = key;
				onLongClickEvent(key);
				// LongClik receives the view tagged "camera_power", together with the "flag"
				// string.
				v.setTag("camera_power");
				final String CAMERA_KEY_POWER = "flag";
				LongClik(v, key, CAMERA_KEY_POWER);
			}
			// True consumes the long press, so the tap listener does not fire on release.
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
