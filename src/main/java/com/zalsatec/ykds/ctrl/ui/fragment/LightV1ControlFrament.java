/*
 * Drives a light remote screen: it inflates a layout into the inherited container, finds the open,
 * close and power buttons and a grid of extra keys, then attaches click and long-click handlers
 * that send or learn key commands through inherited helpers. The lamp's on/off state is kept as
 * the string "1" or "0" in mRemoteControl's is_switch field, shown by the iv image and saved
 * through brc after each change. Status messages pushed from the SDK for this remote's server id
 * update that same state on the UI thread. onActivityCreated must run initView before binderEvent,
 * since the handlers attach to the views initView finds.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.dorlavex.yaokansdk.model.CtrlSynStatus;
import com.dorlavex.yaokansdk.model.CtrlSynStatusStatus;
import com.dorlavex.yaokansdk.model.YkMessage;
import com.dorlavex.yaokansdk.model.e.MsgType;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.YKLightRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;

public class LightV1ControlFrament extends ControlFragment {
	private static final String TAG = LightV1ControlFrament.class.getSimpleName();

	private LinearLayout openBtn;
	private LinearLayout closeBtn;
	private Button powerBtn;
	private NoScrollGridView expandGridView;
	ImageView iv;
	private TextView tvSwitch2;
	private TextView tvSpeed2;

	private ExpandAdapter mExpandAdapter;

	public LightV1ControlFrament(RemoteControl remoteControl) {
		super(remoteControl);
	}

	/**
	 * Android creates fragments through a public no-argument constructor when it restores them.
	 */
	public LightV1ControlFrament() {
	}

	public void onAttach(Activity activity){
		super.onAttach(activity);
		Logger.e(TAG, "onAttach");

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With a non-null root, inflate attaches the layout to mLinearLayout and returns that
		// root, so later lookups search the whole container.
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.yk_ctrl_light_bluetooth_control_view_1, mLinearLayout);
		initView(view);
		binderEvent();
		setBg(view);
	}

	protected void initView(View view){
		openBtn = (LinearLayout) view.findViewById(R.id.open_btn);
		closeBtn = (LinearLayout) view.findViewById(R.id.close_btn);
		iv = (ImageView) view.findViewById(R.id.iv);
		tvSwitch2 = (TextView) view.findViewById(R.id.open_btn_tv2);
		tvSpeed2 = (TextView) view.findViewById(R.id.close_btn_tv2);
		powerBtn = (Button) view.findViewById(R.id.power_btn);
		expandGridView = (NoScrollGridView) view.findViewById(R.id.stb_gv);

		setBtnTypeface(powerBtn, "\ue65c");

		setKeyBackground();
		// The stored flag decides the first image: "1" shows the open image, and any other value,
		// null included, shows closed. The flag is also saved back through brc here.
		saveBtnStatus("1".equals(mRemoteControl.getIs_switch()) ? true : false);
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);


	}



	/**
	 * Shows the open or closed image, writes "1" or "0" to is_switch and saves the remote through
	 * brc. Button clicks and incoming status messages both use this to keep the image and stored
	 * state in step.
	 */
	private void saveBtnStatus(boolean b) {
		if(b){
			iv.setImageResource(R.drawable.yk_ctrl_bg_light_open);
		}else {
			iv.setImageResource(R.drawable.yk_ctrl_bg_light_close);
		}
		mRemoteControl.setIs_switch(b ? "1" : "0");
		brc.updateRemoteControlByID(mRemoteControl);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the key styling each time the fragment resumes.
		setKeyBackground();
	}

	@Override
	public void changeData() {
		super.changeData();
		// A new adapter is built from the current mControlUtil instead of the old adapter being
		// reused.
		mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
		expandGridView.setAdapter(mExpandAdapter);
		setKeyBackground();
	}

	private void setKeyBackground() {
		KeyBackground(openBtn, tvSwitch2, R.drawable.yk_ctrl_camera_power,
				YKLightRemoteControlDataKey.POWER.getKey(), mControlUtil);
		KeyBackground(closeBtn, tvSpeed2, R.drawable.yk_ctrl_camera_power,
				YKLightRemoteControlDataKey.POWEROFF.getKey(), mControlUtil);
	}

	/**
	 * Restyles only the button whose key matches the learned key; keys other than POWER and
	 * POWEROFF are ignored.
	 */
	public void onStudyKey(String key) {
		if (YKLightRemoteControlDataKey.POWER.getKey().equals(key)) {
			openBtn.setBackgroundResource(R.drawable.yk_ctrl_camera_power);
			tvSwitch2.setTextColor(getResources().getColorStateList(
					R.color.yk_ctrl_btn_color));
		} else if (YKLightRemoteControlDataKey.POWEROFF.getKey().equals(key)) {
			closeBtn.setBackgroundResource(R.drawable.yk_ctrl_camera_power);
			tvSpeed2.setTextColor(getResources().getColorStateList(
					R.color.yk_ctrl_btn_color));
		}
	}

	private void binderEvent() {


		openBtn.setOnClickListener(listener);
		closeBtn.setOnClickListener(listener);
		powerBtn.setOnClickListener(listener);

		openBtn.setOnLongClickListener(onLongClickListener);
		closeBtn.setOnLongClickListener(onLongClickListener);

		expandGridView.setOnItemClickListener(mExpandClickListener);
		expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
	}

	private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes the adapter's expand key list, and the result goes into the
			// inherited key field that the send call reads.
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			Logger.e(TAG,"key:"  + key);
			sendNormalCommand(view, key);
		}
	};


	private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
			TextView v = (TextView) view.findViewById(R.id.key_btn);
			// The cell's text view is tagged with the "square2" drawable entry, and its label and
			// view are kept in resText and tempBtn for the learn flow.
			v.setTag(drawabeSet.get("square2"));
			resText = v.getText().toString();
			tempBtn = v;
			LongClik(v, key, resText);
			return true;
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The power button toggles: with is_switch "1" it stores "0" and sends POWEROFF; with
			// any other value it stores "1" and sends POWER.
			switch (v.getId()) {
				case R.id.power_btn:
					if("1".equals(mRemoteControl.getIs_switch())){
						mRemoteControl.setIs_switch("0");
						key = YKLightRemoteControlDataKey.POWEROFF.getKey();
					}else {
						mRemoteControl.setIs_switch("1");
						key = YKLightRemoteControlDataKey.POWER.getKey();
					}
					brc.updateRemoteControlByID(mRemoteControl);
					break;
				case R.id.open_btn:
					key = YKLightRemoteControlDataKey.POWER.getKey();
					mRemoteControl.setIs_switch("1");
					brc.updateRemoteControlByID(mRemoteControl);
					break;
				case R.id.close_btn:
					key = YKLightRemoteControlDataKey.POWEROFF.getKey();
					mRemoteControl.setIs_switch("0");
					brc.updateRemoteControlByID(mRemoteControl);
					break;
				default:
					break;
			}

			// Only the POWER key counts as on, so POWEROFF and any other key pass false to
			// saveBtnStatus before the command is sent from the clicked view.
			if (!Utility.isEmpty(key)) {
				saveBtnStatus(YKLightRemoteControlDataKey.POWER.getKey().equals(key) ? true : false);
				onClickEvent(key);
				sendNormalCommand(v, key);
			}
		}

	};

	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
				case R.id.open_btn:
					key = YKLightRemoteControlDataKey.POWER.getKey();
					// Both buttons are tagged with the same "camera_power" drawable entry before
					// the learn flow starts.
					v.setTag(drawabeSet.get("camera_power"));
					break;
				case R.id.close_btn:

					key = YKLightRemoteControlDataKey.POWEROFF.getKey();
					v.setTag(drawabeSet.get("camera_power"));

					break;
				default:
					break;
			}
			if (!Utility.isEmpty(key)) {
				onLongClickEvent(key);
				LongClik(v, key, resText);
			}
			return true;
		}

	};

	public void onReceiveMsg(MsgType type, final YkMessage ykMessage){
		super.onReceiveMsg(type, ykMessage);
		if(type == MsgType.CtrlStatus){
			if(ykMessage != null){
				if(ykMessage.getData() != null){
					if(ykMessage.getData() instanceof CtrlSynStatus){
						// The update is posted only while the host activity exists and is not
						// finishing.
						if(getActivity() != null && !getActivity().isFinishing()){
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									CtrlSynStatus ctrlSynStatus = (CtrlSynStatus) ykMessage.getData();
									// Status for other remotes is dropped by comparing the
									// message's rc_id with this remote's server id.
									if(!ctrlSynStatus.getRc_id().equals(mRemoteControl.getServerId())){
										return;
									}
									if(ctrlSynStatus.getStatus() != null && ctrlSynStatus.getStatus().length > 0){
										for (CtrlSynStatusStatus statusStatus : ctrlSynStatus.getStatus()) {
											// Only "power" entries change the state. If several
											// appear, each one is applied in turn, so the last one
											// wins.
											if("power".equals(statusStatus.getKey())){
												boolean isOn = "1".equals(statusStatus.getStatus()) ? true : false;
												saveBtnStatus(isOn);
											}
										}
									}
								}
							});
						}
					}

				}
			}
		}
	}

	@Override
	public void setEnable(boolean isEnable) {
		openBtn.setEnabled(isEnable);
		closeBtn.setEnabled(isEnable);
	}

	@Override
	public void initOSMViews() {
		// The list is cleared first so repeated calls do not add the same buttons twice.
		osmViews.clear();
		openBtn.setTag("camera_power");
		osmViews.add(openBtn);
		closeBtn.setTag("camera_power");
		osmViews.add(closeBtn);
	}
}
