/*
 * Shows an eight-button remote-control pad for a clothes-drying hanger and maps each button to a
 * HangerRFDataKey. Once the activity exists, the layout is inflated into the inherited container.
 * The labels are then named from their keys, and every button container gets the same click and
 * long-click listener. A tap turns the button's id into a key and passes it to the inherited send
 * routine. A long press also records the key, label text and label view in inherited fields before
 * starting the inherited key-edit flow, and each resume sets the control utility to the 433 code
 * type.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.CodeType;
import com.zalsatec.ykds.ctrl.model.emuns.key.HangerRFDataKey;

/**
 * 功能：晾衣架遥控器
 *
 */
public class HangerRF2Fragment extends ControlFragment {

	private static final String TAG = HangerRF2Fragment.class.getSimpleName();

	private View view;

	public HangerRF2Fragment(RemoteControl remoteControl) {
		super(remoteControl);
	}

	public HangerRF2Fragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Inflating with a non-null root attaches the layout to mLinearLayout and returns that
		// root, so view is the container and later findViewById calls search the whole pad. The
		// three calls below all read view, so they must stay after this line.
		view = mActivity.getLayoutInflater().inflate(R.layout.yk_ctrl_hanger_rf_2_view, mLinearLayout);

		initView();
		binderEvent();
		setKeyName();
	}


	/**
	 * Left empty, as are setEnable, initOSMViews and onStudyKey below, so this pad adds no view
	 * setup, enable toggling or learning handling of its own.
	 */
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
		// Runs on every return to the screen, so the global refresh flag and the 433 code type are
		// set again even if other code changed them while this pad was hidden.
		Contants.isNeedRefresh = true;
		mControlUtil.setCodeType(CodeType.CODE_433);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStudyKey(String rcdKey) {
	}

	private void setKeyName(){
		// Each label TextView is paired with its data key for initKeyName; these label ids must
		// match the ones the long-click listener reads, or a renamed key would show on a different
		// label.
		TextView tv_rise = ((TextView)view.findViewById(R.id.item_tv_rise));
		initKeyName(tv_rise, HangerRFDataKey.RISE.getKey(), mControlUtil);
		TextView tv_stop = ((TextView)view.findViewById(R.id.item_tv_stop));
		initKeyName(tv_stop, HangerRFDataKey.STOP.getKey(), mControlUtil);
		TextView tv_drop = ((TextView)view.findViewById(R.id.item_tv_drop));
		initKeyName(tv_drop, HangerRFDataKey.DROP.getKey(), mControlUtil);
		TextView tv_light = ((TextView)view.findViewById(R.id.item_tv_light));
		initKeyName(tv_light, HangerRFDataKey.LIGHT.getKey(), mControlUtil);
		TextView tv_power = ((TextView)view.findViewById(R.id.item_tv_power));
		initKeyName(tv_power, HangerRFDataKey.POWER.getKey(), mControlUtil);
		TextView tv_air_dry = ((TextView)view.findViewById(R.id.item_tv_air_dry));
		initKeyName(tv_air_dry, HangerRFDataKey.AIRDRY.getKey(), mControlUtil);
		TextView tv_drying = ((TextView)view.findViewById(R.id.item_tv_drying));
		initKeyName(tv_drying, HangerRFDataKey.DRYING.getKey(), mControlUtil);
		TextView tv_disinfect = ((TextView)view.findViewById(R.id.item_tv_disinfect));
		initKeyName(tv_disinfect, HangerRFDataKey.DISINFECT.getKey(), mControlUtil);

	}

	private void binderEvent(){
		// Listeners go on the rl_ containers rather than the labels, so the whole button area
		// responds; a new button needs an entry here, in both listeners and in setKeyName.
		view.findViewById(R.id.rl_rise).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_stop).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_drop).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_light).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_power).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_air_dry).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_drying).setOnClickListener(onClickListener);
		view.findViewById(R.id.rl_disinfect).setOnClickListener(onClickListener);

		view.findViewById(R.id.rl_rise).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_stop).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_drop).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_light).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_power).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_air_dry).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_drying).setOnLongClickListener(onLongClickListener);
		view.findViewById(R.id.rl_disinfect).setOnLongClickListener(onLongClickListener);

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// key is an inherited field shared with the long-click listener. Only rise and drop
			// also call setSwitch, with true and false; stop and the other buttons leave that
			// state as it was.
			int viewId = v.getId();
			if(viewId == R.id.rl_rise){
				key = HangerRFDataKey.RISE.getKey();
				setSwitch(true);
			}else if(viewId == R.id.rl_stop){
				key = HangerRFDataKey.STOP.getKey();
			}else if(viewId == R.id.rl_drop){
				key = HangerRFDataKey.DROP.getKey();
				setSwitch(false);
			}else if(viewId == R.id.rl_light){
				key = HangerRFDataKey.LIGHT.getKey();
			}else if(viewId == R.id.rl_power){
				key = HangerRFDataKey.POWER.getKey();
			}else if(viewId == R.id.rl_air_dry){
				key = HangerRFDataKey.AIRDRY.getKey();
			}else if(viewId == R.id.rl_drying){
				key = HangerRFDataKey.DRYING.getKey();
			}else if(viewId == R.id.rl_disinfect){
				key = HangerRFDataKey.DISINFECT.getKey();
			}

			// A command is sent only when key holds a non-empty value.
			if(!Utility.isEmpty(key)){
				sendNormalCommand(v, key);
			}
		}
	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// Each branch fills three inherited fields for the edit flow: the data key, the
			// label's current text in resText, and the label view itself in tempBtn.
			int viewId = v.getId();
			if(viewId == R.id.rl_rise){
				key = HangerRFDataKey.RISE.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_rise)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_rise);
			}else if(viewId == R.id.rl_stop){
				key = HangerRFDataKey.STOP.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_stop)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_stop);
			}else if(viewId == R.id.rl_drop){
				key = HangerRFDataKey.DROP.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_drop)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_drop);
			}else if(viewId == R.id.rl_light){
				key = HangerRFDataKey.LIGHT.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_light)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_light);
			}else if(viewId == R.id.rl_power){
				key = HangerRFDataKey.POWER.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_power)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_power);
			}else if(viewId == R.id.rl_air_dry){
				key = HangerRFDataKey.AIRDRY.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_air_dry)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_air_dry);
			}else if(viewId == R.id.rl_drying){
				key = HangerRFDataKey.DRYING.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_drying)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_drying);
			}else if(viewId == R.id.rl_disinfect){
				key = HangerRFDataKey.DISINFECT.getKey();
				resText = ((TextView)view.findViewById(R.id.item_tv_disinfect)).getText().toString();
				tempBtn = view.findViewById(R.id.item_tv_disinfect);
			}

			if(!Utility.isEmpty(key)){
				// The key is stored in the global Contants.nameKey before onLongClickEvent runs.
				// The pressed container, not the label, is tagged "camera_power" and handed to
				// LongClik.
				Contants.nameKey = key;
				onLongClickEvent(key);
				v.setTag("camera_power");
				LongClik(v, key, resText);
			}
			// Returning true consumes the long press, so Android does not also deliver a click and
			// no command is sent for it.
			return true;
		}
	};
}
