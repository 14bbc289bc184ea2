/*
 * Hosts the remote-control matching screen, a ViewPager of a step page, an optional one-key page
 * and an all-key page. initView decides from intent extras and static Contants values which pages
 * exist, their order and the offscreen limit, and in the "btfour" case may start a BLE scan whose
 * connection callback closes the screen on failure. Public setters and getters let other code set
 * a result view through setRc, setDismissOsm and setOsmResult, which onBackPressed undoes. Static
 * state is shared with other classes: canLearn, isMatching, Contants.POSITION and Contants.result,
 * which onDestroy clears.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RotationFragmentActivity;
import com.common.Utility;
import com.jaeger.library.StatusBarUtil;
import com.snail.easyble.core.Device;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.iclass.ScanBleCallBack;
import com.zalsatec.ykds.ctrl.model.Matching2Result;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.AllKeyMatchFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.OneKeyMatchFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.StepMatchFragment;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollDisPatchViewPager;
import com.zalsatec.ykds.ctrl.utils.SoundPlayUtils;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配
 */

public class NewMatchActivity extends RotationFragmentActivity implements View.OnClickListener{
    private LinearLayout llTopSelect;
    private TextView tvStepMatch;
    private TextView tvOneKeyMatch;
    private NoScrollDisPatchViewPager viewPager;
    private TextView tvSecond;
    /**
     * True when the "driverType" extra is 3 or Contants.M_DRIVER_TYPE is 3 or 6; it only affects
     * the pager's offscreen page limit.
     */
    private boolean isApple;// 是否有苹果
    private Fragment AllKeyFragment;// 全键匹配
    private Fragment OneKeyFragment;// 一键匹配
    private Fragment StepFragment;// 分步匹配
    private Device bleDevice;
    /**
     * Static, so other classes can read or change it; onCreate resets it to true, and onResume
     * only restarts the one-key page while it is true.
     */
    public static boolean canLearn = true;
    /**
     * Set in onResume and cleared in onDestroy, so it stays true while the activity is paused or
     * stopped.
     */
    public static boolean isMatching = false;
    /**
     * Set only for the "btfour" extra, and not when the current BLE device is named "YK5"; it
     * turns on BLE scanning and the wider offscreen limit.
     */
    private boolean isCtrl3 = false;
    public void setDismissOsm2(boolean isDismissOsm2){

    }

    /**
     * Decides whether the pager has three pages or two, and so which index the all-key page has: 2
     * with the one-key page, 1 without it.
     */
    private boolean isShowOneKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_match);
        // In this mode the navigation bar is hidden and the top bar is pushed down by 40 dp.
        if (Contants.IS_MR){
            hideNavigationBar(this, findViewById(R.id.match_bg));
            View topView = findViewById(R.id.top2);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
            layoutParams.topMargin = Utility.dip2px(this, 40.0F);
            topView.setLayoutParams(layoutParams);
        }
        canLearn = true;
        // Resets the shared page index to match the pager's initial item 0.
        Contants.POSITION = 0;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this, 0);
    }

    private void initView(){
        // Created before any scan starts, because the scan callback dismisses it.
        mDialog = new ProgressDialogUtils(this);
        mDialog.setMessage(R.string.connecting_ble);
        tvStepMatch = findViewById(R.id.tv_step_match);
        tvSecond = findViewById(R.id.tv_second);
        rlTop = findViewById(R.id.top2);
        llTopSelect = findViewById(R.id.ll_top_select);
        tvOneKeyMatch = findViewById(R.id.tv_one_key_match);
        tvStepMatch.setOnClickListener(this);
        tvOneKeyMatch.setOnClickListener(this);
        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.top_right).setOnClickListener(this);
        ArrayList<Fragment> list = new ArrayList<>();
        isApple = getIntent().getIntExtra("driverType", -1) == 3 || Contants.M_DRIVER_TYPE == 3|| Contants.M_DRIVER_TYPE == 6;
        if (getIntent() != null && getIntent().getBooleanExtra("btfour", false)) {
            isCtrl3 = true;
            if (YKBleManager.instanceBleManager()!=null&&YKBleManager.instanceBleManager().getCurBle() != null && "YK5".equals(YKBleManager.instanceBleManager().getCurBle().getName())) {
                isCtrl3 = false;
            }
        }
        // True for driverType extra 3 or 6, for Ctrl3 mode, or when Contants.M_DRIVER_TYPE is 3.
        isShowOneKey = getIntent().getIntExtra("driverType", -1) == 3 ||getIntent().getIntExtra("driverType", -1) == 6|| isCtrl3 || Contants.M_DRIVER_TYPE == 3;//1键匹配功能

        StepFragment = new StepMatchFragment();//分步匹配
        if (isShowOneKey){
            OneKeyFragment = new OneKeyMatchFragment();//1键匹配
            Bundle bundle = new Bundle();
            // Passes the driver string for the intent's driverType to the one-key page; with no
            // extra, -1 is looked up.
            bundle.putString("ykan", CtrlContants.getDriverByInt(getIntent().getIntExtra("driverType", -1)));
            OneKeyFragment.setArguments(bundle);
        }else{//若不需要1键匹配功能
            //默认分步匹配
            tvStepMatch.setBackgroundResource(R.color.transparent);
            // With only the step tab visible, it is styled as the plain selected tab and the
            // one-key tab is removed.
            tvStepMatch.setTextColor(getResources().getColor(R.color.white));
            tvOneKeyMatch.setVisibility(View.GONE);
        }

        AllKeyFragment = new AllKeyMatchFragment();//全键匹配
        // Page order is step at 0, one-key at 1 when present, and all-key last; onResume, onClick
        // and setOsmResult rely on these indexes.
        list.add(StepFragment);
        if (isShowOneKey){
            list.add(OneKeyFragment);
        }
        list.add(AllKeyFragment);

        viewPager = findViewById(R.id.view_pager);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the visible page into a static field so other classes can tell which
                // matching mode is shown.
                Contants.POSITION = position;
                Logger.e("position:"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // Ctrl3或苹果设备
        if (!isApple && !isCtrl3){
            // A limit of 2 keeps every page of a three-page pager alive; a limit of 1 keeps only
            // the neighbours of the current page.
            viewPager.setOffscreenPageLimit(1);
        }else{
            viewPager.setOffscreenPageLimit(2);
        }
        if (isCtrl3) {
            // When offline, the connecting dialog is shown and scanCallback reports the outcome;
            // bleDevice is assigned only in the online branch, so it stays null after a scan.
            if (!YKBleManager.instanceBleManager().isCurDeviceOnline()){
                mDialog.showDlg();
                YKBleManager.instanceBleManager().setScanBleCallBack(scanBleCallBack);
                YKBleManager.instanceBleManager().startBleScan();
            }else{
                bleDevice = YKBleManager.instanceBleManager().getCurBle();
            }
        }
    }

    private boolean isDismissOsm = false;
    /**
     * Read by the step tab click, which then jumps to the all-key page, and by onBackPressed,
     * which then restores the tab view instead of leaving.
     */
    public void setDismissOsm(boolean isDismissOsm){
        this.isDismissOsm = isDismissOsm;
    }
    RemoteControl rc;
    /**
     * Used only by setOsmResult to choose the top bar colour; while null, the bar colour is left
     * unchanged.
     */
    public void setRc(RemoteControl rc){
        this.rc = rc;
    }

    RelativeLayout rlTop;

    /**
     * Posts its work to the UI thread, so it can be called from any thread. It swaps the tab
     * selector for tvSecond, colours the top bar from rc, may switch pages, and hands the result
     * to the all-key page. m must be non-null because getTotal is called on it.
     */
    public void setOsmResult(Matching2Result m){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvSecond.setVisibility(View.VISIBLE);
                llTopSelect.setVisibility(View.GONE);
                if (rc != null) {
                    boolean topColor = Utility.isTopColor(rc);
                    if (topColor){
                        // Alpha 34 darkens the translucent status bar to go with the coloured top
                        // bar.
                        StatusBarUtil.setTranslucent(NewMatchActivity.this, 34);
                    }
                    rlTop.setBackgroundColor(getResources().getColor(topColor ? R.color.top_color : R.color.transparent));
                }
                // A result with a total of exactly 1 leaves the current page as is; any other
                // total moves to the all-key page. That page is index 1 when there is no one-key
                // page and index 2 when there is one, and this choice is keyed on isShowOneKey.
                if (m.getTotal() != 1) {
                    if (!isShowOneKey){// 无1键匹配页
                        viewPager.setCurrentItem(1);
                    }else{
                        viewPager.setCurrentItem(2);
                    }
                }
                // 设置全键匹配结果
                ((AllKeyMatchFragment)AllKeyFragment).setData(m);
            }
        });
    }

    public Device getBleDevice() {
        return bleDevice;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isMatching = true;
        // 1键匹配fragment显示
        if (viewPager!=null&&viewPager.getCurrentItem() == 1 && OneKeyFragment != null && canLearn) {
            SoundPlayUtils.play(1);
            ((OneKeyMatchFragment) OneKeyFragment).onPageSelected();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Learning is stopped on every pause, and onResume restarts it only on page 1 while
        // canLearn is true.
        if (OneKeyFragment != null){
            ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
        }
    }
    /**
     * Returns the all-key page, the one that receives results in setOsmResult.
     */
    public Fragment getOSMFragment(){
        return AllKeyFragment;
    }
    public Fragment getOneKeyFragment(){
        return OneKeyFragment;
    }
    /**
     * Time of the last one-key tab tap; the first tap always passes because it starts at 0.
     */
    long exitTime = 0;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left:
                onBackPressed();
                break;
            case R.id.top_right:// 帮助说明
                // The stored "device_type" string goes through Integer.valueOf, so a null or
                // non-numeric value throws NumberFormatException; an unknown code gives an empty
                // URL.
                String url = getHelpUrl(Integer.valueOf(YKanDataUtils.getKeyStrValue(this,"device_type")));
                UiUtility.forwardWebViewAct(this, getString(R.string.help), url);
                break;
            case R.id.tv_step_match:// 分步匹配
                // Without a one-key page the step tab is the only tab, so taps on it do nothing.
                if (!isShowOneKey)
                    return;
                resetTextView();
                if (isShowOneKey){
                    // While a result view is active (isDismissOsm), this goes to page 2, the
                    // all-key page, instead of the step page.
                    viewPager.setCurrentItem(isDismissOsm ? 2 : 0);
                }else{
                    viewPager.setCurrentItem(isDismissOsm ? 1 : 0);
                }
                tvStepMatch.setBackgroundResource(R.drawable.shape_match_left_press);
                tvStepMatch.setTextColor(getResources().getColor(R.color.main_tab_selected));
                // Leaving the one-key page stops its learning so it does not go on in the
                // background.
                if (OneKeyFragment != null)
                    ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
                break;
            case R.id.tv_one_key_match:// 1键匹配
                // A tap less than 1000 ms after the previous one is ignored, and every tap
                // restarts the window. Taps at 5000, 5600 and 6400 ms: the first passes, 5600 is
                // ignored (600 ms) and 6400 is ignored (800 ms after 5600).
                if (System.currentTimeMillis() - exitTime > 1000 ){
                    resetTextView();
                    viewPager.setCurrentItem(1);
                    tvOneKeyMatch.setBackgroundResource(R.drawable.shape_match_right_press);
                    tvOneKeyMatch.setTextColor(getResources().getColor(R.color.main_tab_selected));
                    if (OneKeyFragment != null) {
                        SoundPlayUtils.play(1);
                        ((OneKeyMatchFragment) OneKeyFragment).onPageSelected();
                    }
                }
                exitTime = System.currentTimeMillis();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // When a result view is shown, the first back press restores the tab view on page 0 and
        // clears the flag; only a second press leaves.
        if (isDismissOsm) {
            isDismissOsm = false;
            StatusBarUtil.setTranslucent(NewMatchActivity.this, 0);
            rlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
            viewPager.setCurrentItem(0);
            tvSecond.setVisibility(View.GONE);
            llTopSelect.setVisibility(View.VISIBLE);
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Sets both tabs to the unselected look before the tapped tab is highlighted.
     */
    private void resetTextView(){
        tvStepMatch.setBackgroundResource(R.drawable.shape_match_left_normal);
        tvStepMatch.setTextColor(getResources().getColor(R.color.ctrl_text_color));
        tvOneKeyMatch.setBackgroundResource(R.drawable.shape_match_right_normal);
        tvOneKeyMatch.setTextColor(getResources().getColor(R.color.ctrl_text_color));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ControlListActivity.RESULT_CODE selects the first checked remote in Contants.result;
        // Contants.result must be set at that point, because onDestroy clears it.
        if (resultCode == ControlListActivity.RESULT_CODE && data != null) {// 1键匹配选中按键
            // Only the first checked remote is used; stopping learning before onAirCtrlSelected
            // keeps the two from overlapping.
            if (OneKeyFragment != null) {
                // 查找被选中的遥控器
                for (MatchRemoteControl m : Contants.result.getRs()) {
                    if (m.isCheck()) {
                        ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
                        ((OneKeyMatchFragment) OneKeyFragment).onAirCtrlSelected(m);
                        break;
                    }
                }
            }
        }
    }
    private ProgressDialogUtils mDialog;

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the same fragment instances the activity keeps in its fields, so casts on those
         * fields reach the pages the pager shows.
         */
        private ArrayList<Fragment> list;
        FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // position must be within the list, 0 to 1 or 0 to 2 depending on isShowOneKey.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared match result, so onActivityResult can only read it while this activity
        // is alive.
        Contants.result = null;
        isMatching = false;
    }
    /**
     * Registered with YKBleManager only when a scan is started in initView; onScanFinish does
     * nothing.
     */
    ScanBleCallBack scanBleCallBack = new ScanBleCallBack() {

        @Override
        public void onScanFinish(List<Device> list) {

        }

        @Override
        public void onConnectStatus(boolean isConnect, int action) {
            // No dialog is opened for an activity that is already finishing.
            if (isFinishing())return;
            // Stored so the dismiss listener can tell, when the dialog closes, whether a later
            // report connected.
            isBleConnect = isConnect;
            mDialog.dismissDlg();
            if (!isConnect){
                // On failure, both the dialog's button and any dismiss while still unconnected
                // close the screen, so the user cannot stay on it without a link.
                DialogUtil.createDefDlg(NewMatchActivity.this, "", getString(R.string.connect_ble_fail_and_relink), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (!isBleConnect){
                            finish();
                        }
                    }
                });
            }
        }
    };

    // 蓝牙是否已连接，未连接时关闭对话框后退出此界面
    private boolean isBleConnect = false;

    // 获取匹配帮助
    private String getHelpUrl(int device){
        // Maps the numeric device type to a help page URL: codes 14, 15, 16 and 17 share one URL,
        // and 9 and any other code give an empty string.
        String url = "";
        switch (device) {
            case 1:
                url = HelpRequestUrl.HELP_MATCH_STB;
                break;
            case 2:
                url = HelpRequestUrl.HELP_MATCH_TV;
                break;
            case 3:
                url = HelpRequestUrl.HELP_MATCH_DVD;
                break;
            case 4:
                url = HelpRequestUrl.HELP_MATCH_IPTV;
                break;
            case 5:
                url = HelpRequestUrl.HELP_MATCH_PROJECTOR;
                break;
            case 6:
                url = HelpRequestUrl.HELP_MATCH_FAN;
                break;
            case 7:
                url = HelpRequestUrl.HELP_MATCH_AIRCONDITION;
                break;
            case 8:
                url = HelpRequestUrl.HELP_MATCH_LIGHT;
                break;
            case 13:
                url = HelpRequestUrl.HELP_MATCH_AUDIO;
                break;
            case 12:
                url = HelpRequestUrl.HELP_MATCH_SWEEPER;
                break;
            case 11:
                url = HelpRequestUrl.HELP_MATCH_SATV;
                break;
            case 10:
                url = HelpRequestUrl.HELP_MATCH_BOX;
                break;
            case 15:
                url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
                break;
            case 14:
            case 16:
            case 17:
                url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
                break;
            default:
                url = "";
                break;
        }
        return url;

    }
}
