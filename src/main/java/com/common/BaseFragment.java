/*
 * Shared base for fragments. Its handler reacts to any message by closing the hosting control
 * screens, and it first opens SetRoomNameActivity when the launching intent asked for it.
 * updateChannel passes that handler to a ChannelEditThread, which ties the channel update to that
 * closing step. The other helpers change and sync the current device's provider, set icon-font
 * button text and show short toasts.
 */
package com.common;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.sys.SysActivityManager;

public class BaseFragment extends Fragment{
	
	/**
	 * Every message gets the same handling, whatever it carries.
	 */
	protected Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Nothing runs once the activity is gone or finishing, because the fragment may
			// outlive it by the time a message arrives.
			if(getActivity()!=null && !getActivity().isFinishing()){
				// Only an intent with isCreate=true starts SetRoomNameActivity, which gets the
				// same SHOW_NAME extra in create mode.
				if(getActivity().getIntent().getBooleanExtra("isCreate", false)){
					Intent intent = new Intent(getActivity(), SetRoomNameActivity.class);
					intent.putExtra(Contants.SHOW_NAME, getActivity().getIntent().getSerializableExtra(Contants.SHOW_NAME));
					intent.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
					startActivity(intent);
				}
				SysActivityManager.getScreenManager().popAllCtrActivity();
				getActivity().finish();
			}
		}
		
	};


	protected void updateRemoteControl(String provider) {
		String remotecontrolId = YKanDataUtils.getdeviceId(getActivity());
		BusinessRemoteControl tutil = new BusinessRemoteControl(getActivity());
		RemoteControl remoteControl = tutil.getRemoteControl(remotecontrolId);
		// If no record is stored for the current device id, nothing is updated or synced.
		if (Utility.isEmpty(remoteControl)){
			return;
		}
		remoteControl.setProvider(provider);
		tutil.updateRemoteControlByID(remoteControl);
		CalvirioDeviceData.sycDevice(getActivity(), remoteControl);// 同步设备
	
	} 
	
	protected void setBtnTypeface(Button button, String name) {
		// The font is loaded from assets on every call, and name is drawn with that font's glyphs.
		Typeface fromAsset = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
		button.setTypeface(fromAsset);
		button.setText(name);
	}
	
	protected void updateChannel() {
		// The thread gets mHandler, so it can post the message that ends this screen.
		ChannelEditThread channelEditThread = new ChannelEditThread(getActivity(),
				Contants.EDIT_TO_ADD_AREA, mHandler);
		// 用于更新频道列表
		channelEditThread.start();
	}
	
	protected void toast(int id) {
		Toast.makeText(getActivity(), id, Toast.LENGTH_SHORT).show();
	}
}
