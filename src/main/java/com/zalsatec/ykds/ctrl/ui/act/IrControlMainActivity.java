/*
 * Shows a remote-control screen as a set of tab fragments. onCreate loads the RemoteControl named
 * by the "rcId" intent extra and derives an enter id from it. It then fetches the model parameters
 * for that id, drops PDF-link modules and passes the rest to NavModule, which fills the RadioGroup
 * with tabs and shows the first one. The activity registers itself as NavModule's customize
 * callback, so a "module_control" key is answered with a fragment built from the loaded control;
 * control must therefore be set before initData runs. Back navigation and the GPS permission
 * result both move on to other activities.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.RotationFragmentActivity;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.activity.DevicesActivity;
import com.norvelor.live.utils.ProvidereditDialog;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlHandler;
import com.zalsatec.ykds.ctrl.driver.service.ControlUtil;
import com.zalsatec.ykds.ctrl.iclass.ICtrlActivitySupport;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.nav.NavModule;
import com.zalsatec.ykds.ctrl.ui.nav.WebViewFragment;
import com.zalsatec.ykds.ctrl.utils.ControlUtils;
import com.zalsatec.ykds.ctrl.utils.ShowModelUtils;
import com.zalsatec.ykds.sys.service.IUser;
import com.zalsatec.ykds.sys.service.manager.SysConfigManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 遥控器主界面 
 *
 */
public class IrControlMainActivity extends RotationFragmentActivity implements
			ICtrlActivitySupport, NavModule.ICustomizeFragment {
		
		public static final String SELECTED_PROVIDER = "com.zalsatec.ykds.ctrl.ui.act.provider";
		//是否加载richtext 
		public static final String LOADING_RICHTEXT  = "com.zalsatec.ykds.ctrl.ui.act.loading_richtext";
		//是否加载EPG
		public static final String LOADING_EPG  = "com.zalsatec.ykds.ctrl.ui.act.loading_epg";
		
		private String TAG = IrControlMainActivity.class.getSimpleName();
		
		private FragmentManager manager;
		
		//遥控器对象
		private RemoteControl control;
		
		private RadioGroup rg;
		//需要遍历fragment集合
		private NavModule navModule;
		//切换fragment布局时画横线背景view
		private View mView;
		/**
		 * 蓝牙消息处理中心
		 */
		private BluetoothControlHandler bluetoothControlHandler = new BluetoothControlHandler(this);

		/**
		 * Filled from the loaded control in onCreate, after control is set and before initData
		 * reads it.
		 */
		private String enterid = "";
		
		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(ResourceManager.getIdByName(getApplicationContext(),
					ResourceManager.layout, "yk_ctrl_main_ircontrol"));
			
			// Runs first because enterid, initData and the control fragment all depend on control;
			// getRemoteControl also assigns the field itself.
			control = this.getRemoteControl(this);
			
			Logger.d(TAG, "onCrrate remote control:" + control);
			
			manager = getSupportFragmentManager();
			
			// View ids are looked up by resource name through ResourceManager rather than through
			// R constants.
			rg = (RadioGroup) findViewById(ResourceManager.getIdByName(getApplicationContext(),
					ResourceManager.id, "radiogroup"));
			mView = findViewById(ResourceManager.getIdByName(getApplicationContext(),
					ResourceManager.id, "view"));
			
			enterid = ShowModelUtils.getenterid(control);
			initData();
		}
		
		/**
		 * 获取遥控器配置
		 */
		private RemoteControl getRemoteControl(Context ctx) {
			
			// A missing extra yields null, which is passed straight to
			// BusinessRemoteControl.getRemoteControl.
			String rcId = (String)getIntent().getSerializableExtra("rcId");
			
			BusinessRemoteControl mBusinessRemoteControl = new BusinessRemoteControl(ctx);
			control =  mBusinessRemoteControl.getRemoteControl(rcId);
			
			return control;
		}

		public void initData(){
				
			List<ModelParams> modelParams = ShowModelUtils.getModelParams(this, enterid);
			
			if(!Utility.isEmpty(modelParams)){
				for(int i = 0 ; i < modelParams.size() ; i ++){
					ModelParams mp = modelParams.get(i);
					// Only type-2 modules whose link ends in ".pdf" are dropped; other type-2
					// modules stay.
					if(mp.getMod_type() == 2 && mp.getMod_link().endsWith(".pdf")){
						//过滤pdf链接的模块
						modelParams.remove(i);
						// Removing at i shifts later items down one place, so i-- makes the next
						// pass check the same index again. For example, in [a, pdf, b] removing
						// index 1 moves b to index 1, and without i-- b would be skipped.
						i--;
					}
				}
			}
			
			init(modelParams);
			
			Logger.d(TAG, "modelParams:" + modelParams);
		}
		
		@SuppressLint("UseSparseArrays")
		private void init(List<ModelParams> modelParams) {
			
			navModule = new NavModule(getApplicationContext(), rg, manager);
			navModule.setCustFragment(this);
			//没有找到有效数据.则不进行【节目单】模块的初始化
			
			if(!Utility.isInterVersion(getApplicationContext())){//非国际版本才添加节目单模块
				if(!Utility.isEmpty(modelParams)){
					navModule.setModelParams(modelParams);
				}
			}
			
			navModule.addFragment();
			
			// 默认显示第一个fragment
			if(!Utility.isEmpty(rg.getChildAt(0))){
				navModule.showFragment(rg.getChildAt(0).getId());
				// 如果只有一个fragment,不显示那条线
				if (rg.getChildCount() == 1) {
					mView.setVisibility(View.GONE);
					rg.setVisibility(View.GONE);
				}
			}
		}
		
		/**
		 * 投诉回调
		 * */
		public void onClick(View view) {
			IUser iUser = SysConfigManager.instanceSysConfig(this).getUser();
			iUser.feedBackOnClick();
		}
		
		@Override
		public void addCustomizeFragment(String key){
			
			// Any key containing "module_control" gets the fragment from ControlUtils for the
			// current control. Other keys go through addFragmentByKey, and its exception is logged
			// and not rethrown.
			if(key.contains("module_control")){
				navModule.addFragment(key, ControlUtils.getControlFragment(control)
						, ResourceManager.getIdByName(getApplicationContext(),
								ResourceManager.layout, "yk_ctrl_rb_module_control"));
				
			}else{
				try {
					navModule.addFragmentByKey(key);
				} catch (Exception exp) {
					Logger.e(TAG, "error:" + exp.getMessage());
				}
			}
		}
		
		@Override
		public Handler getHandler() {
			return bluetoothControlHandler;
		}
		
		/**
		 * The support-interface methods here report fixed values and ignore their setters. They
		 * report no air-device change, status 1 and no prompt view.
		 */
		@Override
		public boolean getAirDeviceChange() {
			return false;
		}
		
		@Override
		public void setAirDeviceChange(boolean airDeviceChange) {
		}
		
		@Override
		public int getFragmentStatus() {
			return 1;
		}
		
		@Override
		public TextView getpromptTv() {
			return null;
		}
		
		@Override
		public void setControlUtil(ControlUtil controlUtil) {
		}

	    public void clickLeft(View view){
	        onBackPressed();
	    }

		@Override
		public void onBackPressed() {

			// super.onBackPressed is never called. With a WebViewFragment showing, the screen is
			// left only when canBack() returns true. With any other fragment or none, it always
			// goes to DevicesActivity.
			Fragment fragment = navModule.getCurrFragment();
			if (fragment != null && fragment instanceof WebViewFragment) {
				WebViewFragment webViewFragment = (WebViewFragment) fragment;
				if(webViewFragment.canBack()){
					toDevicesActivity();
				}
			}else{
				toDevicesActivity();
			}

		}

		public void toDevicesActivity(){
			Intent intent = new Intent(IrControlMainActivity.this,DevicesActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
			// Finishing after the start removes this screen from the back stack, so returning from
			// DevicesActivity does not land here.
			finish();
		}

	    //处理gps权限的管理机制
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions,
											   int[] grantResults) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			// Only the GPS request with at least one result is handled; an empty result array, as
			// after a cancelled dialog, is ignored. Only the first grant result is checked.
			if(requestCode == Utility.GPSCode && grantResults.length > 0){
				if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
					//开启了权限
					ProvidereditDialog mProvidereditDialog = new ProvidereditDialog(this);
					mProvidereditDialog.show();
				}else{
					//没有开启权限
					Intent intent=new Intent(IrControlMainActivity.this, AddChannelTabActivity.class);
					intent.putExtra("tag", "homeCity");
					//gps定位，直接去选择城市界面选择支持的城市
					intent.putExtra("location", true);
					intent.putExtra("showNext", true);
					intent.putExtra("TOPTAB", "gps");
					intent.putExtra("action", "select");//选择城市
					startActivity(intent);
				}
			}
		}
}
