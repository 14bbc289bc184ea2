/*
 * Hosts the remote-control matching screens as fragments in a ViewPager that the three tab labels
 * drive by page index, since the pager itself is a no-scroll variant. initView reads the launch
 * intent to decide whether the one-key page and tab exist, which fixes every later page index.
 * When the intent marks a BLE controller and no device is online, it scans and blocks on a
 * progress dialog until connected or closes the screen. Fragments call back through setDismissOsm,
 * setDismissOsm2 and setOsmResult to move between pages, and the static flags isMatching and
 * canLearn share matching state with other classes.
 */
package com.zalsatec.ykds.ctrl.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.Contants;
import com.common.HelpRequestUrl;
import com.common.RotationFragmentActivity;
import com.jaeger.library.StatusBarUtil;
import com.snail.easyble.core.Device;
import com.norvelor.live.R;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.ctrl.iclass.ScanBleCallBack;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.emuns.key.MatchRemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.AllKeyMatchOriFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.OneKeyMatchFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.OsmAllMatchFragment;
import com.zalsatec.ykds.ctrl.ui.fragment.StepOriMatchFragment;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollDisPatchViewPager;
import com.zalsatec.ykds.ctrl.utils.SoundPlayUtils;
import com.zalsatec.ykds.ctrl.wifi.YKBleManager;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class NewMatchOriActivity extends RotationFragmentActivity implements View.OnClickListener {

    private TextView tvStepMatch, tvOneKeyMatch, tvOSMMatch;
    /**
     * OneKeyFragment stays null unless isShowOneKey is true, which is why every use of it below is
     * null-checked first.
     */
    private Fragment StepFragment, OneKeyFragment, OSMFragment, AllKeyFragment;
    private NoScrollDisPatchViewPager viewPager;
    /**
     * Set from the "btfour" intent extra; it forces the one-key page on and turns on the BLE
     * connection check in initView.
     */
    private boolean isCtrl3 = false;
    private boolean isShowOneKey;

    private boolean isApple;

    /**
     * When true, the step tab jumps to the last (all-key) page instead of page 0.
     */
    private boolean isDismissOsm = false;
    private Device bleDevice;
    private ProgressDialogUtils dialogUtils;
    /**
     * Static, so the values outlive this instance: isMatching is set in onResume and cleared in
     * onDestroy, and canLearn is only reset to true in onCreate.
     */
    public static boolean isMatching;
    public static boolean canLearn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_match_ori);
        if (Contants.IS_MR) {
            hideNavigationBar(this, findViewById(R.id.yk_content));
        }
        // Reset here because a static value left false by an earlier instance would otherwise keep
        // onResume from restarting one-key learning.
        canLearn = true;
        initView();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    private void initView() {
        dialogUtils = new ProgressDialogUtils(this);
        dialogUtils.setMessage(R.string.connecting_ble);

        tvStepMatch = (TextView) findViewById(R.id.tv_step_match);
        tvOneKeyMatch = (TextView) findViewById(R.id.tv_one_key_match);
        tvOSMMatch = (TextView) findViewById(R.id.tv_osm_match);

        tvStepMatch.setOnClickListener(this);
        tvOneKeyMatch.setOnClickListener(this);
        tvOSMMatch.setOnClickListener(this);
        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.top_right).setOnClickListener(this);

        final ArrayList<Fragment> list = new ArrayList<>();

        // True if the extra or the global driver type is 3, or the global type is 6; it only
        // affects the offscreen page limit below.
        isApple = getIntent().getIntExtra("driverType", -1) == 3 || Contants.M_DRIVER_TYPE == 3 || Contants.M_DRIVER_TYPE == 6;

        if (getIntent() != null && getIntent().getBooleanExtra("btfour", false)) {
            isCtrl3 = true;
        }

        // Decides the page layout: for example, driverType extra 6 gives four pages with the
        // one-key page at index 1, while extra -1, no "btfour" and a global type other than 3 hide
        // the one-key tab and give three pages.
        isShowOneKey = getIntent().getIntExtra("driverType", -1) == 3 || getIntent().getIntExtra("driverType", -1) == 6 || isCtrl3 || Contants.M_DRIVER_TYPE == 3;

        StepFragment = new StepOriMatchFragment();
        if (isShowOneKey) {
            OneKeyFragment = new OneKeyMatchFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("ykan", CtrlContants.getDriverByInt(getIntent().getIntExtra("driverType", -1)));
            OneKeyFragment.setArguments(bundle1);
        } else {
            tvOneKeyMatch.setVisibility(View.GONE);
        }

        OSMFragment = new OsmAllMatchFragment();
        AllKeyFragment = new AllKeyMatchOriFragment();
        // Page order is OSM, then one-key if shown, then step, then all-key, so the all-key page
        // is at index 3 with one-key and at index 2 without; the click and result handlers
        // hard-code these indices.
        list.add(OSMFragment);
        if (isShowOneKey) {
            list.add(OneKeyFragment);
        }
        list.add(StepFragment);
        list.add(AllKeyFragment);

        viewPager = (NoScrollDisPatchViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        viewPager.setCurrentItem(0);

        // Pages within this distance of the current page stay created, so with limit 3 all four
        // pages stay alive, while with limit 2 a page three away from the current one may be
        // destroyed and rebuilt.
        if (isApple || isCtrl3) {
            viewPager.setOffscreenPageLimit(3);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }


        // A BLE controller must be connected before matching: if it is already online its device
        // is cached, otherwise the dialog blocks while scanBleCallBack waits for the connection
        // result.
        if (isCtrl3) {
            if (!YKBleManager.instanceBleManager().isCurDeviceOnline()) {
                dialogUtils.showDlg();
                YKBleManager.instanceBleManager().setScanBleCallBack(scanBleCallBack);
                YKBleManager.instanceBleManager().startBleScan();
            } else {
                bleDevice = YKBleManager.instanceBleManager().getCurBle();
            }
        }
    }

    public void setDismissOsm(boolean isDismissOsm) {
        this.isDismissOsm = isDismissOsm;
    }

    /**
     * Unlike setDismissOsm, this also returns to page 0 and restarts matching on the OSM fragment.
     */
    public void setDismissOsm2(boolean isDismissOsm) {
        this.isDismissOsm = isDismissOsm;
        viewPager.setCurrentItem(0);
        ((OsmAllMatchFragment) OSMFragment).matchAgain();
    }

    public void setOsmResult(final BrandnameRemoteControl brandRemoteControl) {
        // Posted to the UI thread because callers may be on another thread; it shows the last page
        // (index 2 without one-key, 3 with it) and gives it the matched brand data.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowOneKey) {
                    viewPager.setCurrentItem(2);
                } else {
                    viewPager.setCurrentItem(3);
                }
                ((AllKeyMatchOriFragment) AllKeyFragment).setData(brandRemoteControl);
            }
        });
    }

    ScanBleCallBack scanBleCallBack = new ScanBleCallBack() {
        @Override
        public void onScanFinish(List<Device> devices) {
        }

        @Override
        public void onConnectStatus(boolean isConnected, int process) {
            // Ignores results that arrive after the screen has started closing, when showing a
            // dialog would no longer work.
            if (isFinishing()) {
                return;
            }
            // Stored in a field so the dialog's dismiss listener can check the latest connection
            // state when it fires later.
            isBleConnect = isConnected;
            dialogUtils.dismissDlg();
            if (!isConnected) {
                DialogUtil.createDefDlg(NewMatchOriActivity.this, "", getString(R.string.connect_ble_fail_and_relink), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NewMatchOriActivity.this.finish();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the failure dialog without pressing its button (for example
                        // with back) also closes the screen unless a later callback reported a
                        // connection.
                        if (!isBleConnect) {
                            finish();
                        }
                    }
                });
                return;
            }
        }
    };
    private boolean isBleConnect = false;

    /**
     * Returns the device cached in initView only when it was already online then; in every other
     * case this stays null.
     */
    public Device getBleDevice() {
        return bleDevice;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isMatching = true;
        // Page 1 is the one-key page only when it exists, hence the null check; returning to it
        // restarts learning with the prompt sound unless canLearn was cleared.
        if (viewPager != null && viewPager.getCurrentItem() == 1 && OneKeyFragment != null && canLearn) {
            SoundPlayUtils.play(1);
            ((OneKeyMatchFragment) OneKeyFragment).onPageSelected();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Learning is stopped whenever the screen leaves the foreground and restarted by onResume
        // if the one-key page is still shown.
        if (OneKeyFragment != null) {
            ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
        }
    }

    public Fragment getOSMFragment() {
        return OSMFragment;
    }

    public Fragment getOneKeyFragment() {
        return OneKeyFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                this.finish();
                break;
            case R.id.top_right:
                // The stored "device_type" must hold a decimal integer, since Integer.valueOf
                // throws NumberFormatException on anything else.
                String url = getHelpUrl((Integer.valueOf(YKanDataUtils.getKeyStrValue(this, "device_type"))));
                UiUtility.forwardWebViewAct(this, getString(R.string.help), url);
                break;
            case R.id.tv_step_match:
                resetTextView();
                if (!isShowOneKey) {
                    // Page 0 is the OSM fragment; once isDismissOsm is set, this tab shows the
                    // last (all-key) page instead.
                    viewPager.setCurrentItem(isDismissOsm ? 2 : 0);
                } else {
                    viewPager.setCurrentItem(isDismissOsm ? 3 : 0);
                }

                tvStepMatch.setBackgroundResource(R.drawable.shape_match_left_press);
                tvStepMatch.setTextColor(getResources().getColor(R.color.main_tab_selected));
                if (OneKeyFragment != null) {
                    ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
                }
                break;
            case R.id.tv_one_key_match:
                // Clicks less than 1000 ms after the previous one are ignored, and exitTime is
                // updated on every click: clicks at 0, 600 and 1300 ms only act on the first,
                // because each gap is under 1000 ms.
                if (System.currentTimeMillis() - exitTime > 1000) {
                    resetTextView();
                    viewPager.setCurrentItem(1);
                    tvOneKeyMatch.setBackgroundResource(R.drawable.shape_match_center_press);
                    tvOneKeyMatch.setTextColor(getResources().getColor(R.color.main_tab_selected));
                    if (OneKeyFragment != null) {
                        SoundPlayUtils.play(1);
                        ((OneKeyMatchFragment) OneKeyFragment).onPageSelected();
                    }
                }
                exitTime = System.currentTimeMillis();
                break;
            case R.id.tv_osm_match:
                resetTextView();
                // This tab opens the step fragment, at index 1 without the one-key page and index
                // 2 with it; the inner else cannot run, since isShowOneKey is already true there.
                if (!isShowOneKey) {
                    viewPager.setCurrentItem(1);
                } else {
                    if (isShowOneKey) {
                        viewPager.setCurrentItem(2);
                    } else {
                        viewPager.setCurrentItem(1);
                    }
                }

                tvOSMMatch.setBackgroundResource(R.drawable.shape_match_right_press);
                tvOSMMatch.setTextColor(getResources().getColor(R.color.main_tab_selected));
                if (OneKeyFragment != null) {
                    ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
                }

                break;
        }
    }

    private long exitTime = 0;

    /**
     * Puts all three tabs back to their unselected look before a handler highlights the chosen
     * one.
     */
    private void resetTextView() {
        tvStepMatch.setBackgroundResource(R.drawable.shape_match_left_normal);
        tvStepMatch.setTextColor(getResources().getColor(R.color.white));

        tvOneKeyMatch.setBackgroundResource(R.drawable.shape_match_center_normal);
        tvOneKeyMatch.setTextColor(getResources().getColor(R.color.white));

        tvOSMMatch.setBackgroundResource(R.drawable.shape_match_right_normal);
        tvOSMMatch.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Returns the shared list's fragment by position, so the list's order is the page order and
     * its size is the page count.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> list;
        FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires Contants.result to be non-null when the result code matches; only the first
        // checked entry is handed to the one-key page, after its learning is stopped.
        if (resultCode == ControlListActivity.RESULT_CODE && null != data && null != OneKeyFragment) {
            for (MatchRemoteControl matchRemoteControl : Contants.result.getRs()) {
                if (matchRemoteControl.isCheck()) {
                    ((OneKeyMatchFragment) OneKeyFragment).stopLearning();
                    ((OneKeyMatchFragment) OneKeyFragment).onAirCtrlSelected(matchRemoteControl);
                    break;
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared result used by onActivityResult and marks matching as ended.
        Contants.result = null;
        isMatching = false;
    }

    /**
     * 获取用户手册URL
     */
    private String getHelpUrl(int ykanType) {
        String url = "";
        // Device types with no case, such as 9, leave the URL as the empty string set above.
        switch (ykanType) {
            case 1://机顶盒
                url = HelpRequestUrl.HELP_MATCH_STB;
                break;
            case 2://电视
                url = HelpRequestUrl.HELP_MATCH_TV;
                break;
            case 3://DVD
                url = HelpRequestUrl.HELP_MATCH_DVD;
                break;
            case 4://IPTV机顶盒
                url = HelpRequestUrl.HELP_MATCH_IPTV;
                break;
            case 5://投影仪
                url = HelpRequestUrl.HELP_MATCH_PROJECTOR;
                break;

            case 6://风扇
                url = HelpRequestUrl.HELP_MATCH_FAN;
                break;

            case 7://空调
                url = HelpRequestUrl.HELP_MATCH_AIRCONDITION;
                break;
            case 8:
                url = HelpRequestUrl.HELP_MATCH_LIGHT;
                break;
            case 10:
                url = HelpRequestUrl.HELP_MATCH_BOX;
                break;
            case 11://卫星电视
                url = HelpRequestUrl.HELP_MATCH_SATV;
                break;


            case 12://扫地机
                url = HelpRequestUrl.HELP_MATCH_SWEEPER;
                break;
            case 13://功放
                url = HelpRequestUrl.HELP_MATCH_AUDIO;
                break;
            case 14://空气净化器
            case 15:
            case 16:
            case 17:
                url = HelpRequestUrl.HELP_MATCH_AIRPURIFIER;
                break;
        }
        return url;
    }
}
