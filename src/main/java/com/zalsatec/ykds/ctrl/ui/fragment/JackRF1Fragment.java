/*
 * Shows a socket remote with on, off and power buttons plus a grid of extra keys supplied by
 * ExpandAdapter. After inflating, setKeyName names the three labels, paints the on button from the
 * stored switch state and builds the grid, and only then does binderEvent attach listeners to the
 * buttons and the grid. A tap on "on" stores the switch state as "1", and a tap on off or power
 * stores "0"; the state is saved on a worker thread and shown in the on button's background. Long
 * presses record the key and label in inherited fields and open the inherited key-edit flow.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.JackRFDataKey;
import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 功能：插座
 *
 */
public class JackRF1Fragment extends ControlFragment {

	private static final String TAG = JackRF1Fragment.class.getSimpleName();

	private View view;
	GridView expandGridView;
	ExpandAdapter mExpandAdapter;

	public JackRF1Fragment(RemoteControl remoteControl) {
		super(remoteControl);
	}

	public JackRF1Fragment(){
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_jack_rf_1_view, mLinearLayout);

		initView();
		// setKeyName creates expandGridView and mExpandAdapter, so it must run before binderEvent,
		// which registers listeners on that grid and would otherwise hit a null field.
		setKeyName();

		binderEvent();
	}

	protected void initView() {
	}

	@Override
	public void setEnable(boolean enable) {
	}

	@Override
	public void initOSMViews() {
	}

	@Override
	public void onResume() {
		super.onResume();
		mControlUtil.setCodeType(CodeType.CODE_433);
		Contants.isNeedRefresh = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStudyKey(String rcdKey) {
	}

	private void setKeyName(){
		initKeyName((TextView)view.findViewById(R.id.item_tv_open), JackRFDataKey.ON.getKey(), mControlUtil);
		initKeyName((TextView)view.findViewById(R.id.item_tv_close), JackRFDataKey.OFF.getKey(), mControlUtil);
		initKeyName((TextView)view.findViewById(R.id.item_tv_power), JackRFDataKey.POWER.getKey(), mControlUtil);

		// Without a RemoteControl, the on button keeps the layout's own background.
		if(mRemoteControl != null){
			// Only "1" shows the red drawable; any other value, null included, shows the plain one.
			if("1".equals(mRemoteControl.getIs_switch())) {
				view.findViewById(R.id.rl_open).setBackgroundResource(R.drawable.yk_ctrl_camera_power_red);
			}else{
				view.findViewById(R.id.rl_open).setBackgroundResource(R.drawable.yk_ctrl_camera_power);
			}
		}

		// The adapter is built from the inherited mActivity and mControlUtil, and its expand-key
		// list later drives both grid listeners by position.
		expandGridView = (GridView)view.findViewById(R.id.gv);
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
	}

	private void binderEvent(){
		view.findViewById(R.id.rl_open).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_close).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);

		view.findViewById(R.id.rl_open).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_close).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_power).setOnLongClickListener(onLongClickListener);

		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
	}

	/**
	 * 功能：编辑电器页面通用按钮事件监听
	 */
	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			// position indexes the adapter's expand-key list directly, so the cell at position 2
			// uses the rcdKey of list entry 2. The view parameter here is the tapped cell and
			// hides the pad's view field.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Logger.e(TAG, "key:" + key);
			// 发送命令
			sendNormalCommand(view, key);
		}
	};

	/**
	 * 功能：编辑电器页面通用按钮长按监听
	 */
	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			// The label is the cell's key_btn view. It is tagged with the "square2" entry of
			// drawabeSet and passed to LongClik itself, whereas the fixed buttons pass their
			// container.
			TextView textView = (TextView)view.findViewById(R.id.key_btn);
			textView.setTag(drawabeSet.get("square2"));
			resText = textView.getText().toString();
			tempBtn = textView;
			//弹出保存按钮的view
			LongClik(textView, key, resText);
			return true;
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			// Besides choosing the key, each branch stores a switch state. On stores true, while
			// off and power both store false, so power, like off, clears the red on button.
			if (viewId == R.id.rl_open) {
				key = JackRFDataKey.ON.getKey();
				saveBtnStatus(true);
			} else if (viewId == R.id.rl_close) {
				key = JackRFDataKey.OFF.getKey();
				saveBtnStatus(false);
			} else if (viewId == R.id.rl_power) {
				key = JackRFDataKey.POWER.getKey();
				saveBtnStatus(false);
			}
			if (!Utility.isEmpty(key)) {
				sendNormalCommand(v, key);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.rl_open) {
				key = JackRFDataKey.ON.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_open)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_open);
			} else if (viewId == R.id.rl_close) {
				key = JackRFDataKey.OFF.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_close)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_close);
			} else if (viewId == R.id.rl_power) {
				key = JackRFDataKey.POWER.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_power)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_power);
			}

			// As with the fixed hanger buttons, the key goes into the global Contants.nameKey, and
			// the container is tagged "camera_power" before LongClik receives it.
			if(!Utility.isEmpty(key)){
				Contants.nameKey = key;
				onLongClickEvent(key);

				v.setTag("camera_power");
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so no click and no command follow it.
			return true;
		}
	};

	/**
	 * Example: tapping on sets is_switch to "1" and paints rl_open red; tapping power next sets
	 * "0" and restores the plain drawable. With no RemoteControl, nothing is stored or repainted.
	 */
	private void saveBtnStatus(final boolean isClick){
		if(mRemoteControl != null){
			// The in-memory value is set on the calling thread first, so the background check
			// below reads the new state without waiting for the worker thread. The worker thread
			// writes the value again and then persists the object through
			// brc.updateRemoteControlByID.
			mRemoteControl.setIs_switch(isClick ? "1" : "0");
			new Thread(new Runnable() {
				@Override
				public void run() {
					mRemoteControl.setIs_switch(isClick ? "1" : "0");
					brc.updateRemoteControlByID(mRemoteControl);
				}
			}).start();

			if(mRemoteControl.getIs_switch().equals("1")) {
				view.findViewById(R.id.rl_open).setBackgroundResource(R.drawable.yk_ctrl_camera_power_red);
			}else{
				view.findViewById(R.id.rl_open).setBackgroundResource(R.drawable.yk_ctrl_camera_power);
			}
		}
	}
}
