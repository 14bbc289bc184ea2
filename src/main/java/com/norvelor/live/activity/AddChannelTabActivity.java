/*
 * Hosts a tab screen whose tabs are child activities, built from the launching intent's TOPTAB
 * extra: "channel" gives three channel-editing tabs, and "gps" gives a city-search tab and an
 * all-city tab. Leaving through the back arrow or the hardware back key stores the chosen provider
 * on the current remote control and broadcasts a channel re-init. For area or run edits it then
 * starts ChannelEditThread under a loading dialog. Completion arrives as a message to mHandler,
 * which finishes the screen and, when opened with isCreate, continues to room naming. While
 * creating with no provider stored, leaving is blocked by a prompt.
 */
package com.norvelor.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RotationActivityGroup;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.controls.CommonTabSpec;
import com.norvelor.live.fragment.TabFragment;
import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.act.SetRoomNameActivity;
import com.zalsatec.ykds.sys.SysActivityManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class AddChannelTabActivity extends RotationActivityGroup{
    /**
     * Builds each tab from a label, an icon, a child-activity intent, a tag id, a font size and
     * text colours.
     */
    private CommonTabSpec mCommonTabSpec;
    ImageView mBack;
    TabHost mTabHost;
    private TabWidget mTabs;
    /**
     * Font size passed to every tab created in createtabSpec.
     */
    private final int TABFONTSIZE = 14;
    /**
     * Overwritten in createtabSpec from the "action" extra, possibly with null; initWidget reads
     * it only after that, so the initial blank value never picks a tab.
     */
    private String action = " ";
    /**
     * Loading dialog shown while ChannelEditThread runs and dismissed by mHandler before
     * finishing.
     */
    private Dialog mDialog;
    /**
     * True when the launching intent's isCreate extra is set; it drives the provider requirement
     * in onBack and is forwarded to the "gps" tab activities.
     */
    private boolean isCreate;
    private TextView area_location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utility.onError(this);

        setContentView(R.layout.common_quote_tab);
        if(Contants.IS_MR) {
            hideNavigationBar(this,findViewById(android.R.id.tabhost));
        }

        SysActivityManager.getScreenManager().pushCtrActivity(this);

        // Must be read before initWidget, because createtabSpec copies it into the "gps" child
        // intents.
        if(this.getIntent() != null){
            isCreate = getIntent().getBooleanExtra("isCreate", false);
        }

        YKanDataUtils.setKeyValue(this, "isCreate", isCreate);

        // Looked up before initWidget, because createtabSpec changes its visibility in both
        // branches and would otherwise hit a null reference.
        area_location = (TextView) findViewById(R.id.area_location);

        PelvilixActivityManager.getScreenManager().pushActivity(this);
        initWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            	
            }
        }
    }

    //初始化界面
    private void initWidget() {
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabs = (TabWidget)findViewById(android.R.id.tabs);

        // Tabs are attached through this group's LocalActivityManager, so each tab's content is a
        // child activity started from the intents built in createtabSpec.
        mCommonTabSpec = new CommonTabSpec(AddChannelTabActivity.this,mTabHost,getLocalActivityManager(),true);


        // Creates the tabs and, as a side effect, sets action from the intent; the tab choice
        // below depends on that.
        createtabSpec(mCommonTabSpec);

        mTabHost.setOnTabChangedListener(mOnTabChangedListener);

        // Index 1 is the second tab created: "search" in the channel layout and "city" in the gps
        // layout. Any other action, including null, opens the first tab.
        if("select".equals(action)){
            mTabHost.setCurrentTab(1);
        }else{
            mTabHost.setCurrentTab(0);
        }


        mBack = (ImageView) findViewById(R.id.back);
        mDialog = UiUtility.createLoadingDialog(this, getString(R.string.data_loading));
        // The dialog stays up until mHandler dismisses it, since touches outside it are ignored.
        mDialog.setCanceledOnTouchOutside(false);

        //返回
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden first so it does not stay on screen while onBack shows a
                // prompt or the screen finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }

                onBack();
            }
        });
    }
    private void updateChannel(){
        // Only the add-area and add-run edit targets need the background ChannelEditThread. Any
        // other target posts message 1 straight away, which just dismisses the dialog and
        // finishes.
        int to = DataUtils.getEditToHome(this);
        if(to == Contants.EDIT_TO_ADD_AREA || to == Contants.EDIT_TO_ADD_RUN){
            mDialog.show();
            // The thread receives mHandler, whose what codes 1 and 2 are the two completion paths.
            ChannelEditThread thread  = new ChannelEditThread(AddChannelTabActivity.this, to, mHandler);
            thread.start();
        }else{
            mHandler.sendEmptyMessage(1);
        }
    }


    /**
     * Created while the activity is constructed, so it runs on the main thread. Code 1 only closes
     * the screen. Code 2 also marks the home edit as run, broadcasts a tab refresh and a channel
     * re-init, and clears the area start before closing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 1:
                    mDialog.dismiss();
                    finish();
                    break;
                case 2:
                    DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, AddChannelTabActivity.this);

                    Intent intent = new Intent(TabFragment.UPDATE_TABTAG);
                    AddChannelTabActivity.this.sendBroadcast(intent);

                    Intent initintent = new Intent("com.pelvilix.live.channel.init");
                    AddChannelTabActivity.this.sendBroadcast(initintent);

                    DataUtils.areaStart(false, AddChannelTabActivity.this);

                    mDialog.dismiss();
                    finish();
                    break;
            }
            // Runs after any message code, including codes neither case handles. When the
            // launching intent has isCreate, the user moves on to naming the room, with SHOW_NAME
            // passed through.
            if(getIntent().getBooleanExtra("isCreate", false)){
                Intent intentServer = new Intent(AddChannelTabActivity.this, SetRoomNameActivity.class);
                intentServer.putExtra(Contants.SHOW_NAME, getIntent().getSerializableExtra(Contants.SHOW_NAME));
                intentServer.putExtra("RE_NAME_TYPE", SetRoomNameActivity.RE_NAME_TYPE_CREATE);
                startActivity(intentServer);
            }

        }

    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of Back is consumed and routed to onBack, so the system's default back
        // handling does not close the screen; the key-down still goes to super.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_UP){
            onBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * 动态生成Tab选项
     *
     * @param commonTabSpec
     */
    protected void createtabSpec(CommonTabSpec commonTabSpec) {

        // With a null intent, or a TOPTAB other than "channel" or "gps", no tab is added.
        Intent intent = getIntent();

        if (intent != null) {
            String flag = intent.getStringExtra("TOPTAB");
            action = intent.getStringExtra("action");
            if("channel".equals(flag)){
                //隐藏位置
                area_location.setVisibility(View.GONE);
                //设置tab背景
                mTabs.setBackgroundResource(R.drawable.edit_navigation_bg);

                // Each tab's intent carries a "tag" extra equal to its tab id.
                Intent i = new Intent(AddChannelTabActivity.this,VerticalTabEditAllActivity.class);
                commonTabSpec.createTabHost(getResources().getString(R.string.all_channels), R.drawable.blog_left, i.putExtra("tag", "all"),
                        "all", TABFONTSIZE, getResources().getColorStateList(R.color.ctrl_text_color));

                Intent i2 = new Intent(AddChannelTabActivity.this,AddSearchChannelActivity.class);
                commonTabSpec.createTabHost(getResources().getString(R.string.find_channel), R.drawable.blog_left, i2.putExtra("tag", "search"),
                        "search", TABFONTSIZE, getResources().getColorStateList(R.color.ctrl_text_color));

                Intent i3 = new Intent(AddChannelTabActivity.this,CustomChannelActivity.class);
                commonTabSpec.createTabHost(getResources().getString(R.string.custom_channel), R.drawable.blog_left, i3.putExtra("tag", "customChannel"),
                        "customChannel", TABFONTSIZE, getResources().getColorStateList(R.color.ctrl_text_color));

            }else if("gps".equals(flag)){
                area_location.setVisibility(View.VISIBLE);
                findViewById(R.id.top_right).setVisibility(View.VISIBLE);
                //设置tab背景
                mTabs.setBackgroundResource(R.drawable.area_navigation_bg);
                //定位tabwidget,设置margin
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utility.dip2px(this, 185),RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Together with the params built above, this makes the tab strip 185dp wide and
                // centred in its parent, with a 20dp left margin.
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.setMargins(Utility.dip2px(this, 20),0,0,0);
                mTabs.setLayoutParams(params);

                Intent i = new Intent(AddChannelTabActivity.this,ProvidereditActivity.class);
                // Both gps tabs receive isCreate; the select tab is also given action "select".
                i.putExtra("isCreate",isCreate);
                i.putExtra("action", "select");

                commonTabSpec.createTabHost(getResources().getString(R.string.find_city), R.drawable.blog_left, i.putExtra("tag", "select"),
                        "select", TABFONTSIZE, getResources().getColorStateList(R.color.ctrl_text_color));

                area_location.setVisibility(View.GONE);
                mTabs.setVisibility(View.VISIBLE);

                Intent i2 = new Intent(AddChannelTabActivity.this,VerticalTabAreaActivity.class);
                i2.putExtra("isCreate",isCreate);
                commonTabSpec.createTabHost(getResources().getString(R.string.all_city), R.drawable.blog_left, i2.putExtra("tag", "city"),
                        "city", TABFONTSIZE, getResources().getColorStateList(R.color.ctrl_text_color));
            }
        }
    }

    //tab监听
    TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {

            // Tab changes are only logged, and no state depends on the selected tab.
            Logger.d("@@@", "tabId:"+tabId);
        }
    };

    /**
     * Public read of the isCreate flag taken from the launching intent.
     */
    public boolean isCreate(){
        return isCreate;
    }

    /**
     * 更新遥控器
     * @param provider
     */
    private void updateRemoteControl(String provider){
        BusinessRemoteControl brc;
        String deviceId;
        RemoteControl rc;
        // Loads the remote control for the stored device id; if none is found, nothing is updated
        // or synced. Otherwise the provider is saved through BusinessRemoteControl, and the device
        // data is then synced from the updated object.
        deviceId = YKanDataUtils.getdeviceId(this);
        brc = new BusinessRemoteControl(AddChannelTabActivity.this);
        rc = brc.getRemoteControl(deviceId);
        if(!Utility.isEmpty(rc)){
            rc.setProvider(provider);
            brc.updateRemoteControlByID(rc);
            CalvirioDeviceData.sycDevice(AddChannelTabActivity.this,rc);
        }
    }

    protected void onBack() {

        // With IS_PROVIDER_2 set, back simply closes the screen, with no provider update,
        // broadcast or channel edit.
        if(Contants.IS_PROVIDER_2){
            finish();
        }else{
            // While creating, an empty stored provider blocks leaving: the prompt's button does
            // nothing, and the method returns before any update.
            if(isCreate && TextUtils.isEmpty(YKanDataUtils.getProviderObj(this))){
                //不让用户退出
                DialogUtil.createDefDlg(AddChannelTabActivity.this,"",getResources().getString(R.string.select_provider),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });

                return;
            }
            // Concatenation turns the stored value into a String, so a null value becomes the text
            // "null".
            String provider = YKanDataUtils.getProviderObj(this)+"";
            updateRemoteControl(provider);
            Intent initintent = new Intent("com.pelvilix.live.channel.init");
            AddChannelTabActivity.this.sendBroadcast(initintent);
            // updateChannel finishes the screen, either directly or after ChannelEditThread
            // reports back.
            updateChannel();
        }
    }

    public void clickRight(View view){
        // The signature fits the android:onClick handler form. Only the top_right button is
        // handled, and it opens the provider-edit help page.
        switch (view.getId()) {
            case R.id.top_right:
                UiUtility.forwardWebViewAct(AddChannelTabActivity.this,getString(R.string.help),HelpRequestUrl.HELP_PROVIDER_EDIT);
                break;
        }
    }
}
