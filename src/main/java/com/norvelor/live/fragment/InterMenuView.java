/*
 * Drives a menu panel inside a host activity. It finds rows and toggle buttons under
 * layout_home_menu and hides rows by app variant and locale. Row clicks go to login or user
 * details, share, help, shop, about, Wi-Fi setup or wake-up. Toggles start from YkanSDKManager's
 * stored settings and write each change straight back to them. The wake-up row shows a
 * WakeUpDialog and sends the active code of the drive-2 control type through the "audiotwo" device
 * on a worker thread. setWakeUpVisibility decides both whether that row shows and whether a
 * running send loop may continue.
 */
package com.norvelor.live.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.app.ActivityCompat;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RequestUrl;
import com.common.ScmUtility;
import com.common.UserInfoActivity;
import com.common.Utility;
import com.common.WifiConfigActivity;
import com.norvelor.live.R;
import com.norvelor.live.activity.ShareActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.AboutPopWindow;
import com.norvelor.live.controls.ShopAboutPopWindow;
import com.norvelor.live.controls.WakeUpDialog;
import com.norvelor.live.entities.ShareObject;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.driver.DeviceDriverManager;
import com.zalsatec.ykds.ctrl.driver.Devices;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.ui.act.PhoneLoginActivity;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.sys.model.Shop;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class InterMenuView implements  View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	public static String USER_EXIT = "com.pelvilix.live.user_exit";
	
	private Activity mActivity;
	private View mView;
	
	private TextView mUserName, homeTitle;
	
	private Handler mHandler;
	
	private RelativeLayout mUserStatus, about, mail, addWifiCenter;
	private RelativeLayout mHelp ,mFriendsRecommended,mKukanFeedback,wakeUp;
	private ToggleButton shapt, tbShake , screenPrompt , skipAds;
	
	/**
	 * devices is looked up once in init by the name "audiotwo", kjtwoContype comes from
	 * getConType, and kjtwoisUse is read on every pass of the send loop in sendwakeUpCmd.
	 */
	private Devices devices;
	private AllConType.Contype kjtwoContype;
	boolean kjtwoisUse = true;
	
	/**
	 * Holds the latest WakeUpDialog; each wake-up click replaces it with a new one.
	 */
	WakeUpDialog dialog;
	
	/**
	 * All view lookups happen in init, so the passed view must contain layout_home_menu and every
	 * child id used there.
	 */
	public InterMenuView(Activity activity, View v) {
		this.mActivity = activity;
		
		init(v);
	}
	
	public void setHandler(Handler mHandler){
		this.mHandler = mHandler;
	}
	
	/**
	 * Title text and title background exclude each other: setting text clears the background to
	 * resource 0, and setting a background blanks the text.
	 */
	public void sethomeTitleText(String str){
		homeTitle.setText(str);
		homeTitle.setBackgroundResource(0);
	}
	
	public void sethomeTitleText(int resid){
		homeTitle.setText(resid);
		homeTitle.setBackgroundResource(0);
	}
	
	public void sethomeTitleBackground(int resid){
		homeTitle.setText("");
		homeTitle.setBackgroundResource(resid);
	}
	
	private void init(View v){
		mView = v.findViewById(R.id.layout_home_menu);
		about = (RelativeLayout) mView.findViewById(R.id.about);
		
		mUserName = (TextView) mView.findViewById(R.id.home_username);
		shapt = (ToggleButton) mView.findViewById(R.id.shake_prompt);
		tbShake = ( ToggleButton) mView.findViewById(R.id.shake_enable);
		mUserStatus = (RelativeLayout) mView.findViewById(R.id.user_status);
		homeTitle = (TextView) mView.findViewById(R.id.home_title);
		screenPrompt = (ToggleButton) mView.findViewById(R.id.screen_prompt);
		skipAds = (ToggleButton) mView.findViewById(R.id.skip_ads);
		
		// The toggles are seeded before their listeners are attached further down, so this initial
		// setChecked does not call onCheckedChanged and write the same values back.
		shapt.setChecked(YkanSDKManager.isShakeSendCode());
		
		tbShake.setChecked(YkanSDKManager.isShakeEnable());
		
		mFriendsRecommended = (RelativeLayout) mView.findViewById(R.id.friends_recommended);
		
		mKukanFeedback = (RelativeLayout) mView.findViewById(R.id.kukan_feedback);
		mHelp = (RelativeLayout) mView.findViewById(R.id.help);
		mail = (RelativeLayout) mView.findViewById(R.id.mail_rl);
		addWifiCenter = (RelativeLayout) mView.findViewById(R.id.wifi_center);
		wakeUp=(RelativeLayout) mView.findViewById(R.id.wake_up);
		
		screenPrompt.setChecked(YkanSDKManager.isScreenReverse());
		
		skipAds.setChecked(YkanSDKManager.isSkipAds(mActivity));
		
		mUserStatus.setOnClickListener(this);
		mView.setOnClickListener(this);
		mFriendsRecommended.setOnClickListener(this);
		mKukanFeedback.setOnClickListener(this);
		screenPrompt.setOnCheckedChangeListener(this);
		shapt.setOnCheckedChangeListener(this);
		tbShake.setOnCheckedChangeListener(this);
		skipAds.setOnCheckedChangeListener(this);
		about.setOnClickListener(this);
		mHelp.setOnClickListener(this);
		mail.setOnClickListener(this);
		addWifiCenter.setOnClickListener(this);
		wakeUp.setOnClickListener(this);
		//移除空按键
		java.util.List<com.norvelor.live.entities.PackageInfoDIY> share = ScmUtility.getShareTargets(mActivity);
		// With no share targets the recommend row is hidden, since sharing would have nowhere to
		// go.
		if(Utility.isEmpty(share)){
			mFriendsRecommended.setVisibility(View.GONE);
		}
		
		//Inter版本隐藏商城与反馈
		boolean isInter = Utility.isInterVersion(mActivity.getApplicationContext());
		// The visibility rules below only hide rows and never show them again, so their order does
		// not matter; for example a non-Chinese, non-business build ends with feedback, recommend,
		// user status, mail and the skip-ads row all hidden.
		if(isInter){
			mail.setVisibility(View.GONE);
			mKukanFeedback.setVisibility(View.GONE);
		}
		
		if(Utility.isBusinessVersion(mActivity) || !Contants.isZh(mActivity)){//去除商家版与海外版本
			mKukanFeedback.setVisibility(View.GONE);
			mFriendsRecommended.setVisibility(View.GONE);
			mUserStatus.setVisibility(View.GONE);
		}
		
		if(!Contants.isZh(mActivity)){//海外版本
			mail.setVisibility(View.GONE);
			mView.findViewById(R.id.rl_skip_ads).setVisibility(View.GONE);
		}
				
		initUserInfo();
		
		// The wake-up code and the sending device are resolved once here, not on each click.
		kjtwoContype = getConType();
		devices = DeviceDriverManager.instanceDriverManager().getDevices("audiotwo");
	}
	
	public View onCreateView(){
		return mView;
	}
	
	@Override
	public void onClick(View v) {
		// Every click, including one on the root panel, whose id falls through to default, first
		// broadcasts the "toggle" action, even when a network check below then returns early.
		Intent intent = new Intent();
		intent.setAction("toggle");
		mActivity.sendBroadcast(intent);
		switch(v.getId()){
		case R.id.user_status:
			if (!Utility.isNetworkAvailable(mActivity)) {
				DialogUtil.showNoNetDlg(mActivity);
				return;
			}
			
			boolean login = ScmUtility.isLogin(mActivity);
			if(!login){
				Utility.onEvent(mActivity, "setup_login");
				Intent login_intent = new Intent(mActivity, PhoneLoginActivity.class);
				// The loginPageFrom marker is stored in ContextData before the login screen
				// starts, so that screen can tell it came from the home page.
				ContextData.instanceContextData(mActivity).addBusinessData("loginPageFrom",
						"loginPageFromHomePage");
				mActivity.startActivity(login_intent);
			}else{
				Utility.onEvent(mActivity, "setup_userdetail");
				Intent user_intent = new Intent(mActivity, UserInfoActivity.class);
				// The auth cookie value is taken from the stored OAuth map and passed on to the
				// user-details screen.
				String auth_str = (String) DataUtils.getPelvilixOauth(mActivity).get(UserInfo.COOKIE_AUTH);
				user_intent.putExtra(UserInfo.COOKIE_AUTH, auth_str);
				mActivity.startActivity(user_intent);
			}
			break;
		case R.id.friends_recommended:
			Utility.onEvent(mActivity, "setup_share");
			
			Intent friends_intent = new Intent(mActivity, ShareActivity.class);
			friends_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ShareObject shareObject = new ShareObject();
			// The first "%S" in share_content is replaced with the app name, then a space and the
			// update URL, with {appid} filled in, are appended.
			shareObject.setContent(mActivity.getResources().getString(R.string.share_content).replaceFirst("%S", mActivity.getResources().getString(R.string.app_name)) + " " + RequestUrl.APPLICATION_UPDATE_URL.replace("{appid}", Utility.getAPPId(mActivity)));
			friends_intent.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
			mActivity.startActivity(friends_intent);
			break;
		case R.id.help:
			if (!Utility.isNetworkAvailable(mActivity)) {
				DialogUtil.showNoNetDlg(mActivity);
				return;
			}
			String helpUrl = DataUtils.getKeyStrValue(mActivity, Shop.BAPP_HELP);
			// A business build with a stored help URL opens that URL; any other case opens
			// HELP_ZERO.
			if(Utility.isBusinessVersion(mActivity) && !Utility.isEmpty(helpUrl)){
				UiUtility.forwardWebViewAct(mActivity,
						mActivity.getResources().getString(R.string.home_help), helpUrl);
			}else{
				UiUtility.forwardWebViewAct(mActivity,
						mActivity.getResources().getString(R.string.home_help),
						HelpRequestUrl.HELP_ZERO);
			}
			break;
		case R.id.kukan_feedback:
			if (!Utility.isNetworkAvailable(mActivity)) {
				DialogUtil.showNoNetDlg(mActivity);
				return;
			}
			Utility.openQQClient(mActivity, HelpRequestUrl.FEEDBACK, true);
			break;
		case R.id.mail_rl:
			String shopUrl = DataUtils.getKeyStrValue(mActivity, Shop.BAPP_SHOP);
			// Same choice as help: a business build with a stored shop URL opens that URL,
			// otherwise LIVE_SHOP.
			if(Utility.isBusinessVersion(mActivity) && !Utility.isEmpty(shopUrl)){
				UiUtility.forwardTaoBao(
						mActivity,
						mActivity.getResources().getString(R.string.mail),
						shopUrl);
			}else{
				UiUtility.forwardTaoBao(
						mActivity,
						mActivity.getResources().getString(R.string.mail),
						HelpRequestUrl.LIVE_SHOP);
			}
			break;
		case R.id.about:
			// Business builds show the shop About window; both windows are anchored to the
			// activity's decor view.
			if(Utility.isBusinessVersion(mActivity))
				new ShopAboutPopWindow(mActivity).ShowAboutPopWindow(
					mActivity.getWindow().getDecorView());
			else
				new AboutPopWindow(mActivity).ShowAboutPopWindow(
					mActivity.getWindow().getDecorView());	
			break;
		case R.id.wifi_center:
			// Wi-Fi setup is gated on the storage-write permission; without it only a toast is
			// shown and no permission request is made.
			if( ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
			!= PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(mActivity.getApplicationContext(),
						R.string.please_open_read_phone_status_permission, Toast.LENGTH_SHORT).show();
			}else{
				Intent i = new Intent(mActivity, WifiConfigActivity.class);
				i.putExtra("fromMenu", true);
				mActivity.startActivity(i);
			}
			break;
		case R.id.wake_up:
			// The dialog is shown on the calling thread first; the sending then runs on its own
			// thread, because the loop sleeps between sends.
			showWakeUpPrompt();
			new SendwakeUThread().start();
			break;
		default:break;
		}
	}
	
	class SendwakeUThread extends Thread{
		@Override
		public void run() {
			super.run();
			sendwakeUpCmd();
			Logger.e("InterMenuView", "FINISH:");
		}
	}
	
	/**
	 * The dialog is not cancelable, so it stays until goneWakeUpPrompt dismisses it or the dialog
	 * itself closes through WakeUpFinish.
	 */
	public void showWakeUpPrompt() {
		dialog = new WakeUpDialog(mActivity);//显示唤醒提示窗
		dialog.setCancelable(false);
		dialog.show();
	}
	
	public void goneWakeUpPrompt() {
		// The dismiss is skipped when Utility.isEmpty reports the dialog field empty.
		if(!Utility.isEmpty(dialog)){
			dialog.dismiss();
		}
	}
	
	
	public void WakeUpFinish() {
		if(!Utility.isEmpty(dialog)){
			Logger.e("InterMenuView", "WakeUpFinish");
			dialog.WakeUpFinish();
		}
	}
	
	/**
	 * Vibrates once, then sends the same code up to getAcitveNum times with a 180 ms pause after
	 * each send. For example, 3 sends take about 540 ms. The loop stops early once
	 * setWakeUpVisibility(false) clears kjtwoisUse. An interrupt is only logged, and the loop goes
	 * on.
	 */
	public void sendwakeUpCmd() {
		int size = kjtwoContype.getAcitveNum();//发码个数
		Logger.e("InterMenuView", "size:" + size);
		String code=kjtwoContype.getActiveSrc();//发码的码值
		UiUtility.playVibrate(mActivity);
		for(int j = 0 ; j<size && kjtwoisUse ; j++){
			Logger.e("InterMenuView", "j:" + j);
			devices.sendCMD(code);
			try {
				Thread.sleep(180);
			} catch (InterruptedException e) {
				Logger.e("InterMenuView", "e:" + e.getMessage());
			}
		}
	}

	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Each toggle id maps to exactly one SDK setter; any other id is ignored.
		switch(button.getId()){
		case R.id.screen_prompt:
			YkanSDKManager.setScreenReverse(checked);
			break;
		case R.id.shake_prompt:
			YkanSDKManager.setShakeSendCode(checked);
			break;
		case R.id.shake_enable:
			YkanSDKManager.setShakeEnable(checked);
			break;
		case R.id.skip_ads:
			YkanSDKManager.setSkipAds(checked);
			break;
		}
	}
	
	
	/**
	 * When logged in, shows user_facename from the stored OAuth map; otherwise clears the cookies
	 * and shows the login prompt text. updateData reuses this to refresh the name.
	 */
	public void initUserInfo(){
		boolean login = ScmUtility.isLogin(mActivity);
		if(login){
			mUserName.setText((String) DataUtils.getPelvilixOauth(mActivity).get("user_facename"));
		}else{
			Utility.clearCookie(mActivity);
			mUserName.setText(mActivity.getResources().getString(R.string.login_user));
		}
	}
	
	public void updateData(){
		initUserInfo();
	}
	//设置唤醒按钮的显示和隐藏
	public void setWakeUpVisibility(boolean flag){
		// The row shows only when the caller allows it and the code has at least one send.
		// Otherwise it hides, dismisses any prompt and clears kjtwoisUse, which ends a running
		// send loop after its current pass.
		if(flag && kjtwoContype.getAcitveNum() > 0){
			wakeUp.setVisibility(View.VISIBLE);
			kjtwoisUse = true;
		}else{
			wakeUp.setVisibility(View.GONE);
			goneWakeUpPrompt();
			kjtwoisUse = false;
		}
	}
	//获取唤醒的码值
	public AllConType.Contype getConType(){
		// Scans every result entry and keeps the last one whose drive is 2. If allConType is empty
		// or nothing matches, a new empty Contype is returned instead of null.
		AllConType allConType = new AllConTypeUtil( mActivity ).initAllConType();
		AllConType.Contype kjtwo=new AllConType.Contype();
		Logger.e("InterMenuView", "allConType:"+allConType);
		if(!Utility.isEmpty(allConType)){
			for ( int i = 0, size = allConType.getResult().size(); i < size; i++ ) {
				if(allConType.getResult().get( i ).getDrive()== 2){
					kjtwo=allConType.getResult().get( i );
				}
			}
		}
		return kjtwo;
	}
	public void onResume() {
	}
}
