/*
 * Hosts a ViewPager with one page per stored remote control plus one extra trailing page, a row of
 * indicator dots, and the Bluetooth and IR-learning feedback dialogs. At creation, and whenever a
 * com.pelvilix.remoteControls broadcast arrives with isAction true, initisNormal rebuilds the
 * remote list and adapter, and setCurrentItemControl jumps to the saved remote and reconnects it.
 * Bluetooth and learn-IR results reach the UI as messages on mhandler, whose showContent switch
 * shows toasts or test and error dialogs. Back navigation, volume keys and page changes act on the
 * current page's ControlFragment, which is found by its pager tag.
 */
package com.norvelor.live.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.controlframent.ControlFragment;
import com.norvelor.live.controlframent.ControlFragmentPagerAdapter;
import com.norvelor.live.devices.BlueTooth;
import com.norvelor.live.devices.DeviceCtrl;
import com.norvelor.live.entities.RemoteControl;
import com.norvelor.live.quickset.UEIQuicksetAppManager;
import com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer;
import com.norvelor.live.services.bluetooth.BluetoothControlDialog;
import com.norvelor.live.services.bluetooth.ControlHandler;
import com.norvelor.live.services.bluetooth.ControlUtil;
import com.norvelor.live.services.bluetooth.RemoteControlUtil;
import com.norvelor.live.services.bluetooth.ServeForRemoteControl;
import com.norvelor.live.services.business.BusinessRemoteControl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.BluetoothControlHandler;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.uei.control.ILearnIRStatusCallback;

import java.util.List;

public class ControlActivity extends FragmentActivity {

	private ViewPager mViewPager;
	
	private List<RemoteControl> mRemoteControlDevices;
	private ControlFragmentPagerAdapter mControlFragmentPagerAdapter;
	private BusinessRemoteControl mBusinessRemoteControl;
	/**
	 * Stored remote id read in setCurrentItemControl and matched against each RemoteControl's
	 * rcId.
	 */
	private String deviceIdOfForOut = "";
	private LinearLayout pageIndirector;
	private BluetoothControlDialog mBluetoothControlDialog;//对话框
	/**
	 * One indicator dot per page; stays unset when there is only one page.
	 */
	private ImageView[] tips;// 对应图片按钮的数量定义个imageview类型的数组
	/**
	 * Page count including the extra trailing page added by getRemoteControls, so size - 1 is
	 * always that extra page's index.
	 */
	private int size;// viewpagerde的页数
	/**
	 * Taken from the isFromHome intent extra (-1 when absent) and used by
	 * forwardHomeOrDetailActivity to choose where to go back to.
	 */
	private int isFromHome=-1;
	private RemoteControlsBroadcastReceiver mRemoteControlsBroadcastReceiver = new RemoteControlsBroadcastReceiver();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothControlHandler mhandler = new BluetoothControlHandler(this);//蓝牙对话框提示
	private ControlUtil mControlUtil;
	/**
	 * Reset to false on every page change.
	 */
	public boolean airDeviceChange = false;
	
	
    /**
     * Registered in onResume and unregistered in onPause, and only on UEI devices with a quickset
     * setup present.
     */
    private ILearnIRStatusCallback _learnIRStatusCallback = new ILearnIRStatusCallback.Stub() {
  		@Override
  		public void learnIRReady(int code) throws RemoteException {

  			Log.d(TAG, "Learning IR is ready...");
  			if (code == 0) {
  			Log.d(TAG, "Learning IR has successed!!!");
  			} else
  			Log.d(TAG, "Learning IR has failed!!!");
  		}

  		@Override
  		public void learnIRCompleted(int code) throws RemoteException {

  			Log.d(TAG, "Learning IR status callback received...");
  			Log.i(TAG, "Learning IR status "); 
            if(code == 0)     
            {     
                // Code 0 posts message 0 and any other code posts 255, so dialog work goes through
                // mhandler instead of running inside this binder callback.
                mhandler.sendEmptyMessage(0);     
            }else{     
                mhandler.sendEmptyMessage(255);      
            }
  		}
  	};
	
	private long exitTime = 0;
	private String TAG = ControlActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The whole layout is turned 180 degrees when the is_reverse preference is set.
		boolean is_reverse = YKanDataUtils.getKeyBoolValue(this, "is_reverse");
		View view = View.inflate(getBaseContext(), R.layout.control_activity, null);
		if (is_reverse) {
			view.setRotation(180);
		}
		setContentView(view);
		
		StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_enter", "ControlActivity");
		if (Utility.isUEIDevice(getApplicationContext())){
			UEIQuicksetAppServer.getInstance(getApplicationContext());
		}
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		Utility.updtateVersion(this);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Order matters: initWeight sets mViewPager and mBusinessRemoteControl, which initisNormal
		// needs, and initisNormal fills mRemoteControlDevices, which setCurrentItemControl walks.
		initWeight();
		initisNormal();
		setCurrentItemControl();
		//蓝牙调用异步handler
		mhandler.setHandlerServer(new ControlHandler.HandlerServer(){
			@Override
			public void showContent(int showWhat, Object object) {
				// The dialog is built lazily with whatever mControlUtil holds at the first
				// message; a later setControlUtil call does not reach an existing dialog unless
				// setmBluetoothControlDialog replaces it.
				if(mBluetoothControlDialog==null){
					Log.e(TAG, "new BluetoothControlDialog");
					mBluetoothControlDialog = new BluetoothControlDialog(mControlUtil);
				}
				switch (showWhat) {
				case 0:
				case 1002:
	                // An open test dialog is dismissed before a new one is created, so only one
	                // stays on screen.
	                if (!Utility.isEmpty(mBluetoothControlDialog.getTestDialog())) {     
	                	mBluetoothControlDialog.getTestDialog().dismiss();     
	                }                                      
                    mBluetoothControlDialog.createTestDialog();              
					break;
				
				case 1:
					 switch (showWhat) {
						case 5:
							UiUtility.showCustToast(ControlActivity.this, getResources().getString(R.string.bluetooth_disconnect));
							break;
						}
						break;
				case 2:
					// object must be the received byte array here.
					changeBlueToothByte(object);
					break;
				case 255:
			    	mBluetoothControlDialog.createErrorDialog();		
					break;
				case 5:
					String key = (String)object;
					// The toast is shown only when a key name came with the message.
					if (key != null) {
						UiUtility.showToast(getApplicationContext(), "该按键没有数据,请点击“设置”进行编辑");
					}
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public BluetoothAdapter getmBluetoothAdapter() {
		// Fetches the default adapter again if the cached one is empty.
		if (Utility.isEmpty(mBluetoothAdapter)) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter;
	}
	//蓝牙控制处理
	public void changeBlueToothByte(Object object) {
		// Precondition: the buffer holds at least 110 bytes, since all of them are read.
		byte[] readBuf = (byte[]) object; 
		//判断非全0
		int sum = 0;
		for (int i = 0; i < 110; i++) {
			if (readBuf[i] == 0) {
				sum++;
			}
		}
		// The buffer counts as empty when 80 or more of its first 110 bytes are zero. For example,
		// 30 non-zero bytes leave 80 zeros and take the error path, while 31 leave 79 zeros and
		// get processed.
		if (sum >= 80) {
			// On the empty path the error dialog is created only when a prompt dialog exists.
			if (!Utility.isEmpty(mBluetoothControlDialog.getPromptDialog())) {  
				mBluetoothControlDialog.getPromptDialog().dismiss(); 
    			mBluetoothControlDialog.createErrorDialog();
            } 
		} else {
			BlueTooth.processingData(readBuf); 
		
			if (!Utility.isEmpty(mBluetoothControlDialog.getPromptDialog())) {     
				mBluetoothControlDialog.getPromptDialog().dismiss();     
            }
	    	 // Whether Contants.dataByte is non-null after processing decides between the test
	    	 // dialog and the error dialog.
	    	 if (Contants.dataByte != null) { 
		    	    if (!Utility.isEmpty(mBluetoothControlDialog.getTestDialog())) {     
		    	    	mBluetoothControlDialog.getTestDialog().dismiss();     
		    	     }     
			
				mBluetoothControlDialog.createTestDialog();
			} else {
				mBluetoothControlDialog.createErrorDialog();
			} 
		} 
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("ControlActivity", "onResume");
		Utility.onResume(this);
		if (Utility.isUEIDevice(ControlActivity.this)) {
			if (UEIQuicksetAppManager.getSetup() != null) {
				try {
					UEIQuicksetAppManager.getSetup().registerLearnIRStatusCallback(_learnIRStatusCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onPause() {
    	Log.e(TAG, "saveAirData:");
		if (Utility.isUEIDevice(ControlActivity.this)) {
			if (UEIQuicksetAppManager.getSetup() != null) {
				try {
					UEIQuicksetAppManager.getSetup().unregisterLearnIRStatusCallback(_learnIRStatusCallback);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		Utility.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initWeight, so the receiver lives exactly as long as the
		// activity.
		ControlActivity.this.unregisterReceiver(mRemoteControlsBroadcastReceiver);
		super.onDestroy();
	}

	private void initWeight() {
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBusinessRemoteControl = new BusinessRemoteControl(this);
		// Registered here, in onCreate, so a broadcast can rebuild the pages at any later point
		// until onDestroy.
		ControlActivity.this.registerReceiver(mRemoteControlsBroadcastReceiver, new IntentFilter("com.pelvilix.remoteControls"));
		isFromHome = getIntent().getIntExtra("isFromHome", -1);
	}
	
	private void setCurrentItemControl(){
		deviceIdOfForOut = YKanDataUtils.getdeviceId(this);
		// Only the first remote whose rcId matches is selected; when none matches, the pager and
		// connections stay as they are.
		for (int i=0;i<mRemoteControlDevices.size();i++) {
			if(deviceIdOfForOut.equals(mRemoteControlDevices.get(i).getRcId())){
				Log.i(TAG, " mViewPager.getCurrentItem() :"+mViewPager.getCurrentItem()+" i:"+i);
				// The pager is moved only when it is not already on the matching page.
				if (mViewPager.getCurrentItem() != i) {
					mViewPager.setCurrentItem(i);
				}
				reConnDevice(mRemoteControlDevices.get(i));
				break;
			}
		} 
	}
	
	private void reConnDevice(RemoteControl rc) {
		String connType = rc.getConnType();
		// Reconnection is skipped for remotes without a connection type.
		if (!Utility.isEmpty(connType)) {
			DeviceCtrl.getInstance(getApplicationContext(), mhandler).resetDevice(getApplicationContext(), mhandler, connType);
		}
	}

	private void initisNormal() {
		FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
		// Removes the fragments built for the previous list before the new adapter is created;
		// commitAllowingStateLoss lets this commit even after state has been saved, as can happen
		// when a broadcast triggers it.
		if (!Utility.isEmpty(mRemoteControlDevices)){
			for(int i=0;i<mRemoteControlDevices.size();i++){
				List<Fragment> mFragments = mControlFragmentPagerAdapter.getFragments();
				if (!Utility.isEmpty(mFragments)) {
					Fragment mFragment = mFragments.get(i);
					mTransaction.remove(mFragment);
				}
			}
			mTransaction.commitAllowingStateLoss();
		}
		
		if(!Utility.isEmpty(mControlFragmentPagerAdapter)){
			mControlFragmentPagerAdapter = null;
		}
		// getRemoteControls must run before initPageIndirector and the adapter, because both size
		// themselves from the fresh list.
		getRemoteControls();
		initPageIndirector();
		mControlFragmentPagerAdapter = new ControlFragmentPagerAdapter(this, getSupportFragmentManager(), mRemoteControlDevices);
		mViewPager.setAdapter(mControlFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
		            @Override  
		            public void onPageSelected(int position) { 
		            	Log.e(TAG, "onPageSelected arg0:"+position);
		            	// Each page switch clears airDeviceChange, saves the new page's device id,
		            	// logs a navigation action with the remote's name and moves the focused
		            	// dot.
		            	airDeviceChange = false; 
		            	saveDeviceId(position);
		            	StasManager.addActionLog(StasContants.MODULE_CTRL, "ctrl_nav", mRemoteControlDevices.get(position).getRcName());
		            	
		                setImageBackground(position); 
		            } 
		            @Override 
		            public void onPageScrolled(int arg0, float arg1, int arg2) { 
		            	Log.e(TAG, "onPageScrolled arg0:"+arg0); 
		            }   
		            @Override 
		            public void onPageScrollStateChanged(int arg0) {  
		            	Log.e(TAG, "onPageScrolled arg0:"+arg0);  
		            }  
		        });
				
	}

	private void initPageIndirector() {
		pageIndirector = (LinearLayout) findViewById(R.id.pageIndirector);
		pageIndirector.removeAllViews();
		// Dots appear only with more than one page; the first starts focused, and each is 5dp
		// square with 5dp side margins.
		if (!Utility.isEmpty(mRemoteControlDevices)&&mRemoteControlDevices.size()>1) { 
			tips = new ImageView[mRemoteControlDevices.size()];  
			for (int i = 0; i < mRemoteControlDevices.size(); i++) {  
				ImageView imageView = new ImageView(this); 
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UiUtility.dip2px(this, 5f), UiUtility.dip2px(this, 5f));
				layoutParams.setMargins(UiUtility.dip2px(this, 5f), 0, UiUtility.dip2px(this, 5f), 0);
				imageView.setLayoutParams(layoutParams);
				tips[i] = imageView;  
				if (i == 0) {
					tips[i].setBackgroundResource(R.drawable.page_rcindicator_focused);  
				} else { 
					tips[i].setBackgroundResource(R.drawable.page_rcindicator_unfocused);  
				}  
				pageIndirector.addView(imageView);
				
			}
		}
	}
	

	class RemoteControlsBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing isAction extra counts as true, so a plain broadcast also rebuilds the
			// pages and reconnects.
			boolean isAction = intent.getBooleanExtra("isAction",true);
			if (isAction) {
				Log.e("ControlActivity", "isAction:"+isAction);
				initisNormal();
				 //设置默认的遥控器，重新连接
				setCurrentItemControl();
			}
		}
	}
	
	public void getRemoteControls() {
		mRemoteControlDevices = mBusinessRemoteControl.getRemoteControlList(null);
		
		// A blank RemoteControl with rcSBType "-1" is always appended, so with 3 stored remotes
		// size becomes 4 and page 3 is the extra page.
		RemoteControl rc = new RemoteControl();
		rc.setRcSBType("-1");
		
		mRemoteControlDevices.add(rc);
		size = mRemoteControlDevices.size();
	}

	public List<RemoteControl> getListRemoteControls() {
		return mRemoteControlDevices;
	}

	@Override
	public void onBackPressed() {
		saveDeviceId(mViewPager.getCurrentItem());
		// On the ZHONG_YAN channel, back just finishes this activity.
		if(getResources().getString(R.string.app_channel).equals(Contants.ZHONG_YAN)){
			finish();
		}else{
			if (Contants.APP_VERSION == Contants.APP_CTR_VERSION) {
				// Exiting takes two presses within 2000 ms: the first shows a prompt and records
				// the time, and a second press 1500 ms later exits the app. Because exitTime
				// starts at 0, the first press always prompts.
				if (System.currentTimeMillis() - exitTime > 2000) {
					UiUtility.showToast(this, R.string.prompt_click_again);
					exitTime = System.currentTimeMillis();
				} else {
					super.onBackPressed();
					StasManager.addActionLog(StasContants.MODULE_APP, "app_end","遥控界面返回退出");
		            UiUtility.exitApplication(getApplicationContext());
				}
			}else {
				forwardHomeOrDetailActivity(null);
			}
			
		}
	}
	
	

	public void saveDeviceId(int position) {
		// The extra trailing page has no ControlFragment, so it is skipped.
		if (position != size - 1) {
			ControlFragment fragment = (ControlFragment) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:2131231121:" + position);
			if (fragment!=null) {
				fragment.saveDeviceId();
			}
		}
	}
	
	/**
	 * 音量控制
	 */
	public void sendVolume( int keyCod) {	
		// Volume is sent only from real remote pages, never from the extra last page.
		if (mViewPager.getCurrentItem()!=size - 1) {
			ControlFragment fragment = (ControlFragment) getSupportFragmentManager()
					.findFragmentByTag("android:switcher:2131231121:" + mViewPager.getCurrentItem());
			if (fragment!=null) {
				fragment.sendVolume(keyCod);
			}
		}
	}
	
	public Handler getHandler() {
		return mhandler;
	}
	/**
	 * 设置对话框
	 */
	public void setmBluetoothControlDialog(BluetoothControlDialog bluetoothControlDialog) {
		mBluetoothControlDialog = bluetoothControlDialog;
	}
	
	/**
	 * 设置蓝牙控制
	 */
	public void setControlUtil(ControlUtil controlUtil) {
		mControlUtil = controlUtil;
	}

	public void forwardHomeOrDetailActivity(String deviceId) {
		// The current page's device id is saved first; then isFromHome picks the target: -1 brings
		// Home to the front, 1 does the same with a SKIP_HOME extra, 2 opens the channel program
		// details, and any other value opens nothing. The activity finishes in every case.
		saveDeviceId(mViewPager.getCurrentItem());
		Intent intent = new Intent(this,HomeActivity.class);
		switch (isFromHome) {
		case -1:
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 1:
			intent.putExtra("SKIP_HOME", "ControlActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case 2:
			Intent intent1 = new Intent(this,ChannelProgramDetailsActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent1);
			break;
		default:
			break;
		}
		this.finish();
	}

	/**
	 * 停止蓝牙连接
	 */
	public void longClickStopConnect(ImageView volumeIv) {
		//蓝牙，判断是否链接
		if (ServeForRemoteControl.isBlueTooth(getApplicationContext())) {
			// Stops Bluetooth only in Bluetooth mode with a device connected, and resets the given
			// icon to the dark indicator.
			if(ServeForRemoteControl.isConnedDevice(getApplicationContext())){
				RemoteControlUtil.stopBluetooth(this, volumeIv, R.drawable.indicatordark);
			}
		}
	}
	
	// 把设置当前图片的位置，改变图片的背景
	private void setImageBackground(int selectItems) {
		// Positions past the dot array are ignored; otherwise only the selected dot is focused.
		if (selectItems < tips.length) { 
			for (int i = 0; i < tips.length; i++) { 
				if (i == selectItems) { 
					tips[i].setBackgroundResource(R.drawable.page_rcindicator_focused);
				} else { 
					tips[i].setBackgroundResource(R.drawable.page_rcindicator_unfocused); 
				} 
			} 
		} 
	}
	
 	/**
 	 * 音量键处理
 	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否启用音量键控制
		if (YKanDataUtils.getKeyBoolValue(ControlActivity.this, "is_volume_key")) {
			// Volume keys are forwarded to the current page only when the is_volume_key preference
			// is on.
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				sendVolume(KeyEvent.KEYCODE_VOLUME_DOWN);
				break;
			case KeyEvent.KEYCODE_VOLUME_UP:
				sendVolume(KeyEvent.KEYCODE_VOLUME_UP);
				break;
			}
		}
		// The event still goes to the default handling, so forwarding the key does not consume it.
		return super.onKeyDown(keyCode, event);
	}
}
