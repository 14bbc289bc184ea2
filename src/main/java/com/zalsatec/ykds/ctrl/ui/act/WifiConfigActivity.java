/*
 * Configures a device onto the phone's current Wi-Fi network. The screen shows the connected SSID
 * and pre-fills the password stored for it. Tapping add saves that password and starts airlink
 * through the shared WifiConfigManager, which reports back through mHandler. Messages keyed by
 * HandlerKey ordinal drive the screen: TIMER_TEXT refreshes the progress text, START_TIMER starts
 * a one-second progress timer, and SUCCESSFUL or FAILED end the attempt through stopConfig. On
 * success, the next step depends on whether the screen was opened from the menu, from a browser
 * VIEW intent, or otherwise.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.utils.NetUtils;
import com.common.HelpRequestUrl;
import com.norvelor.live.R;
import com.norvelor.live.activity.DevicesActivity;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.ctrl.utils.AllConTypeUtil;
import com.zalsatec.ykds.ctrl.wifi.WifiConfigManager;
import com.zalsatec.ykds.ctrl.wifi.model.HandlerKey;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.zalsatec.ykds.sys.utils.UiUtility;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WifiConfigActivity extends GosBaseActivity implements View.OnClickListener {
		private static final String TAG=WifiConfigActivity.class.getSimpleName();
	    private Button helpBtn, buyBtn,addBtn;
	    private CheckBox cbLaws;
	    private TextView etSSID;
	    private EditText etPsw;
	    private String workSSID;
	    private  String deviceMac;
	    private TextView tvFinding;
	    private LinearLayout wifill;
	    private RotateAnimation animation;
	    private ImageView ivRadar;
	    private String timerText;
	    Timer timer;
	    /**
	     * Counts down from 60 once per timer tick; isStartTimer resets it before each run.
	     */
	    int secondleft=60;
	    private WifiConfigManager wifiConfigManager;
	    
	    //判断用户是否从浏览器直接跳转过来
	    private boolean fromMenu = false;
	    /**
	     * True only when the launching intent's action is ACTION_VIEW.
	     */
	    private boolean fromBrower = false;
	    private void initView() {
	        helpBtn = (Button) findViewById(R.id.top_right);
	        buyBtn = (Button) findViewById(R.id.buy);
	        addBtn=(Button) findViewById(R.id.addwifi);
	        cbLaws  =(CheckBox) findViewById(R.id.switchpwd);
	        etSSID=(TextView) findViewById(R.id.currentwifi);
	        etPsw=(EditText) findViewById(R.id.wifipwd);
	        tvFinding=(TextView) findViewById(R.id.tv_finding);
	        wifill=(LinearLayout) findViewById(R.id.wifi_ll);
	        ivRadar=(ImageView) findViewById(R.id.iv_radar);
	        // Spins the radar image a full turn around its centre every 2000 ms. A repeat count of
	        // -1 is Animation.INFINITE, and the linear interpolator keeps the speed even.
	        animation=new RotateAnimation(0f,359f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			animation.setRepeatCount(-1);//动画的重复次数 
			animation.setDuration(2000);//设置动画的过渡时间 
			LinearInterpolator interpolator=new LinearInterpolator();
			animation.setInterpolator(interpolator); 
			// Called last because it needs etPsw, which is looked up above.
			openKeyboard();
	    }
	    private void setListener() {
	        helpBtn.setOnClickListener(this);
	        buyBtn.setOnClickListener(this);
	        addBtn.setOnClickListener(this);
	        cbLaws.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	            @Override
	            public void onCheckedChanged(CompoundButton buttonView,
	                    boolean isChecked) {
	                if (isChecked) {
	                    // setInputType replaces the whole type, so each branch must restate
	                    // TYPE_CLASS_TEXT alongside the visible or masked password variation.
	                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT
	                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	                } else {
	                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT
	                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	                }
	            }
	        });
	    }
	    
	    private void openKeyboard(){
	    	etPsw.setFocusable(true);
	    	etPsw.setFocusableInTouchMode(true);
	    	etPsw.requestFocus();
	    	InputMethodManager inputManager =
	    		    (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	    		    inputManager.showSoftInput(etPsw, 0);
	    }
	    private void closeKeyboard(){
	    	if(! Utility.isEmpty(etPsw)){
	    		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);   
	    		imm.hideSoftInputFromWindow(etPsw.getWindowToken(),0); 
	    	}
	    }
	    
	    /** 开始连接设备 */
		private void startConfigAirlink() {
			String psw = etPsw.getText().toString();
			// The password is stored against the SSID first so onResume can pre-fill it next time.
			// The progress timer is not started here; it waits for a START_TIMER message.
			wifiConfigManager.setPwdSSID(workSSID,psw);
			wifiConfigManager.startAirlink(workSSID, psw);
			// The format string takes the percentage, and "%)" is appended after it; the first
			// text shows 0.
			timerText=getResources().getString(R.string.finding_smart_tv,0)+"%)";
			mHandler.sendEmptyMessage(HandlerKey.TIMER_TEXT.ordinal());
			wifill.setVisibility(View.VISIBLE);
			ivRadar.startAnimation(animation);
		}
	    
	    public void clickLeft(View view){
	        onBackPressed();
	    }
	    
	    public void  isStartTimer(){
	    	secondleft=60;
	    	// Each call makes a new Timer whose first tick comes after 1 s and then every 1 s. The
	    	// field then holds only the newest timer.
	    	timer = new Timer();  
	    	timer.schedule(new TimerTask() {  
	    	@Override
	    	public void run() {
	    		secondleft--;  
	    			// The percentage is elapsed seconds × 100/60, truncated. For example, after 30
	    			// ticks secondleft is 30, giving (60−30) × 1.667 = 50. After 60 ticks the
	    			// value truncates to 100.
	    			int progress = (int) ((60 - secondleft) * 1.6666666666666667);
	     			
	     			// Past 60 ticks progress exceeds 100 and the text stops changing, but the
	     			// timer keeps running until stopConfig or onDestroy cancels it.
	     			if(progress<=100){
	     				timerText = getResources().getString(R.string.finding_smart_tv,progress)+"%)";
	     				// TimerTask runs on the timer's own thread, so the text is handed to
	     				// mHandler to be set on the UI thread.
	     				mHandler.sendEmptyMessage(HandlerKey.TIMER_TEXT.ordinal());
	     			}
	    			}
	    		}, 1000, 1000);  
	    	}

	    
	    /**
	     * Created during activity construction, so this handler is bound to the main thread's
	     * looper and may touch views.
	     */
	    Handler mHandler = new Handler() {
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		// msg.what must be a valid HandlerKey ordinal; any other value throws
	    		// ArrayIndexOutOfBoundsException here.
	    		HandlerKey key = HandlerKey.values()[msg.what];
	    		switch (key) {

	    		case TIMER_TEXT:
	    			tvFinding.setText(timerText);
					break;

	    		case START_TIMER:
	    			isStartTimer();
					break;
				case SUCCESSFUL:
					// msg.obj carries the device MAC as a String; it is kept in deviceMac because
					// stopConfig reads it on the default success path.
					deviceMac=(String) msg.obj;
					Log.d(TAG, "deviceMac："+deviceMac);
                    Toast.makeText(getApplicationContext(),R.string.configuration_successful , toastTime).show();
					YKanDataUtils.setKeyValue(getApplicationContext(), "conn_device_addr", deviceMac);
					stopConfig(true);
					// A night-light remote control is created only when none exists yet, so
					// repeated successes do not add duplicates.
					if(!RemoteControlUtil.hasNightLightRemoteControl(WifiConfigActivity.this)){
						RemoteControlUtil.createNightLightRemoteControl(WifiConfigActivity.this);
					}
					break;
				case FAILED:
					// For FAILED, msg.obj is the message text shown to the user; stopConfig(false)
					// then only resets the screen so the user can try again.
					Toast.makeText(WifiConfigActivity.this, (String) msg.obj, toastTime).show();
					stopConfig(false);
					break;
				default:
					break;
	    		}
	    	}
	    };

	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_right:
            UiUtility.forwardWebViewAct(WifiConfigActivity.this, "帮助", HelpRequestUrl.HELP_YKCENTER_CONFIG);
            StasManager.addActionLog(StasContants.MODULE_CTRL, "app_help", HelpRequestUrl.HELP_YKCENTER_CONFIG);
            break;
        case R.id.addwifi:
            closeKeyboard();
            startConfigAirlink();
            break;
        case R.id.buy:
			// Uses the shop URL of the first connection type whose drive is 3. If none matches, an
			// empty address is passed on.
			List<AllConType.Contype> listConTypes = new AllConTypeUtil(this).initAllConType().getResult();
        	String wifiBuyAddr ="";
         	for(int i = 0 ; i < listConTypes.size() ; i ++){
         		if(3 == listConTypes.get(i).getDrive()){
         			wifiBuyAddr = listConTypes.get(i).getKJShopUrl();
         			break ;
         		}
         	}
        	
        	UiUtility.forwardWebViewAct(WifiConfigActivity.this, "购买遥控中心", wifiBuyAddr);
            break;
        default:
            break;
        }
    	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_wifi_config);
		
		fromMenu = getIntent().getBooleanExtra("fromMenu",false);
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
			fromBrower = true;
		}
		
		// The manager is shared, so this activity's handler is installed on it before any
		// configuration starts.
		wifiConfigManager=WifiConfigManager.instanceWifiConfigManager(getApplicationContext());
		wifiConfigManager.setHandler(mHandler);
		initView();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so returning after switching networks shows the new SSID and
		// that network's stored password.
		workSSID = NetUtils.getCurentWifiSSID(this);
		etSSID.setText(String.format(getResources().getString(R.string.wifi_current_connected), workSSID));
		etPsw.setText(wifiConfigManager.getPwdBySSID(workSSID));
		openKeyboard();
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so its thread stops posting progress messages after the activity is
		// gone.
		if (timer!=null) {
			timer.cancel();
		}
		super.onDestroy();
	}


	/**
	 * 停止配网并处理结果
	 */
	protected void stopConfig(boolean successful) {
		// Hides the radar area and shows the last progress text; the timer is purged and then
		// cancelled.
		wifill.setVisibility(View.GONE);
		tvFinding.setText(timerText);
		if (timer!=null) {
			timer.purge();
			timer.cancel();
		}
		if(successful){
			// From the menu, the device is bound right away and the screen closes. From a browser,
			// it is bound, DevicesActivity is opened with CLEAR_TOP and this screen finishes.
			// Otherwise the connection type "wifi", device code "3" and MAC are stored, and
			// SelectDeviceTypeActivity opens while this activity stays open.
			if(this.fromMenu){
				WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).setBound(false);
				WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).BoundGizWifiDevice();
				this.finish();
			}else{
				Intent intent = new Intent();
				//如果是从brower进来，那么如果配置连接成功,自动触发绑定设备到账号
				//跳转到我的设备
				if(fromBrower){
					WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).setBound(false);
					WifiConfigManager.instanceWifiConfigManager(getApplicationContext()).BoundGizWifiDevice();
					intent.setClass(this, DevicesActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					this.finish();
				}else {
					// 跳转到选择设备类型
					intent.setClass(this, SelectDeviceTypeActivity.class);
					//配网后获取的mac地址
					YKanDataUtils.setKeyValue(this, "device_connect_type", "wifi");
					YKanDataUtils.setKeyValue(this, "device_code", "3");
					YKanDataUtils.setKeyValue(this, "conn_device_addr", deviceMac);
					startActivity(intent);
				}
			}
		}
	}
}
