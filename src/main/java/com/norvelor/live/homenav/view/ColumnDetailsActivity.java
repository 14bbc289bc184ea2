/*
 * Shows a column's details as a group of tabs, each hosting an embedded activity. onCreate reads
 * the serialized tag item from the intent, stores the column name and id in the shared
 * ContextData, and enables entries in the configured show-tab array from the item's
 * comma-separated menu list. It then builds one tab per enabled entry by reflection. Tab changes
 * set the share button's visibility (through a handler), the title text and the navigation bar's
 * visibility. A share click broadcasts an action chosen by the current tab, and a receiver lets
 * other code switch tabs by broadcast.
 */
package com.norvelor.live.homenav.view;

import android.app.ActivityGroup;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.activity.IDetail;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.controls.CommonTabSpec;
import com.norvelor.live.controls.menu.NavigationBar;
import com.norvelor.live.entities.ProgramDetails;
import com.norvelor.live.fragment.GuessingFragment;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.utils.BarcodeTools;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.utils.impl.NavigationOnClickListener;

import java.lang.reflect.Field;

/**
 * 栏目详情页 界面显示
 * 按配置加载标签页
 */
public class ColumnDetailsActivity extends ActivityGroup implements IDetail {

    private String TAG           = ColumnDetailsActivity.class.getName();

    private CommonTabSpec     mCommonTabSpec;

    private BluetoothAdapter  mBluetoothAdapter       = null;

    private Button            share;
    private TabHost           mTabHost;
    private NavigationBar     mNavigationBar;

    /**
     * Extra key set to true on the broadcast sent by the share button, so the receiving tab can
     * tell a share request from a plain update.
     */
    public static String      CHANNEL_PROGRAM_SHARE   = "share";

    /**
     * 记录tab对应
     */
    public static final int   tabWeibo       = 0;
    public static final int   tabInteract    = 1;
    public static final int   tabMore        = 3;
    public static final int   tabArticle     = 3;
    public static final int   tabShare       = 5;
    /**
     * Index of the last selected tab, kept by the tab listener and reapplied in onResume so
     * returning to the screen keeps the user's tab.
     */
    private int               curTab;
    // 记录当前导航标签id
    private int               mLanmuId;
    // 记录当前栏目名称
    private String            columnName;
    // 栏目集合
    private String[]          program_detail_tabs;
    // 记录当前showtab情况
    private String[]          column_detail_showtabs;

    private ContextData       mContextData;

    private SwitchTabHostBroadcastReceiver switchTabHostBroadcastReceiver;
    private HomeTagItem           homeTagItem;
    private View                  navigation_bar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column_program_details);

        Utility.onError(this);
        Utility.updtateVersion(this);
        PelvilixActivityManager.getScreenManager().pushActivity(this);
        mContextData = ContextData.instanceContextData(this);
        program_detail_tabs = getResources().getStringArray(R.array.program_detail_tabs);
        // Each entry carries an on/off flag prefix ("1_" shown, "0_" hidden) that later steps flip
        // in place. Because this array is edited, it must be reloaded here rather than shared.
        column_detail_showtabs = getResources().getStringArray(R.array.column_detail_showtabs);
        final Intent intent = getIntent();
        if (intent != null) {
            initVariable(intent);
        }
        // initVariable has to run first, because initComponent uses columnName as the navigation
        // title.
        initComponent();
        setListener();
        // 设置隐藏显示标签
        if (!Utility.isEmpty(homeTagItem.getFunMenu())) {
            // The menu list holds 1-based positions into the show-tab array. For example, "2,4"
            // turns on the entries at indices 1 and 3.
            String[] tags = homeTagItem.getFunMenu().split(",");
            for (String tag : tags) {
                updateShowTag(column_detail_showtabs, Integer.parseInt(tag) - 1);
            }
        }

        // Tabs are built only after the flags have been adjusted, so the visible set matches the
        // item's menu list.
        createtabSpec(column_detail_showtabs);

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initComponent. Without it the receiver would outlive the
        // activity.
        unregisterReceiver(switchTabHostBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        mTabHost.setCurrentTab(curTab);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    private void initVariable(Intent intent) {
        homeTagItem = (HomeTagItem) intent.getSerializableExtra("tagItem");
        if (!Utility.isEmpty(homeTagItem)) {
            columnName = homeTagItem.getLanmuName();
            // These keys let the embedded tab activities read the current column's name and id
            // from ContextData.
            mContextData.addBusinessData("channelName", columnName);
            mContextData.addBusinessData("channelProgramName", columnName);
            mLanmuId = Integer.parseInt(homeTagItem.getTagValue());
            mContextData.addBusinessData("programLanmuId", mLanmuId);
        }
    }

    private void initComponent() {
        navigation_bar = findViewById(R.id.navigation_bar);
        share = (Button) findViewById(R.id.share);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Ties the tab host to this group's local activity manager, so each tab runs its own
        // activity inside this screen.
        mCommonTabSpec = new CommonTabSpec(this, mTabHost, this.getLocalActivityManager(), true);
        switchTabHostBroadcastReceiver = new SwitchTabHostBroadcastReceiver();
        registerReceiver(switchTabHostBroadcastReceiver, new IntentFilter("com.norvelor.live.switchtabhost"));
        mNavigationBar = new NavigationBar(this, null);
        mNavigationBar.setTextHomeCenter(columnName);
        mNavigationBar.setLeftImage(R.drawable.left_setting_white);
    }

    private void setListener() {
        share.setOnClickListener(new ButtonOnClickListener());
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() { // 选项卡切换
            @Override
            public void onTabChanged(String tabId) {

                Log.i("tabId", "tabId:" + tabId);

                UiUtility.updateTabStyle(getApplicationContext(), mTabHost);

                // Saved here so onResume can restore the same tab.
                curTab = mTabHost.getCurrentTab();

                // This is a substring test against a fixed list, so the share button shows for the
                // weibo, detail and interact tabs and hides for the others.
                if ("program_weibo,program_detail,program_interact".contains(mTabHost.getCurrentTabTag())) {
                    mHandler.sendEmptyMessage(1);
                } else {
                    mHandler.sendEmptyMessage(0);
                }
                if ("program_news".contains(mTabHost.getCurrentTabTag())) {
                    mNavigationBar.setTextHomeCenter(getString(R.string.gztv_title));
                } else {
                    mNavigationBar.setTextHomeCenter(columnName);
                }

                // The UGC tab hides the whole navigation bar. Every other tab brings it back.
                if ("program_ugc".contains(mTabHost.getCurrentTabTag())) {
                    Utility.goneView(navigation_bar);
                } else {
                    Utility.showView(navigation_bar);
                }
            }

        });
    }

    protected void createtabSpec(String[] showTabs) {

        int tagSize = 0;
        for (String tab : showTabs) {
            Log.i(TAG, "tab " + tab);
            // Only entries flagged "1" become tabs. The first four characters are dropped to get
            // the bare tag name.
            if (tab.startsWith("1")) {
                String real_tag = tab.substring(4);
                for (String tags : program_detail_tabs) {
                    // The first config entry whose text contains the tag wins, so the order of
                    // program_detail_tabs decides ties. The second comma field is the class-name
                    // suffix passed to createTabByTAG.
                    if (tags.contains(real_tag)) {
                        createTabByTAG(real_tag, tags.split(",")[1]);
                        tagSize++;
                        break;
                    }
                }
            }
        }
        // With one tab or none, the tab strip is hidden and the single page fills the screen.
        if (tagSize <= 1) {
            mTabHost.getTabWidget().setVisibility(View.GONE);
        }
    }

    class ButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Refresh sends the current tab's update action with no extras, so the embedded
                // page reloads its content.
                case R.id.program_details_refresh:
                    String currentTabTag = mTabHost.getCurrentTabTag();
                    if (currentTabTag.equals("program_weibo")) {
                        sendBroadcast(new Intent("pelvilix.update.weibo"));
                    } else if (currentTabTag.equals("program_detail")) {
                        sendBroadcast(new Intent("pelvilix.update.details"));
                    } else if (currentTabTag.equals("program_interact")) {
                        sendBroadcast(new Intent("pelvilix.update.interact"));
                    }
                    break;
                case R.id.share:
                    Utility.onEvent(ColumnDetailsActivity.this, "live_detail_share");
                    // Share reuses the same per-tab actions as refresh and tells them apart only
                    // by the share extra added below.
                    currentTabTag = mTabHost.getCurrentTabTag();
                    Intent intent = new Intent();
                    if (currentTabTag.equals("program_weibo")) {
                        intent.setAction("pelvilix.update.weibo");
                    } else if (currentTabTag.equals("program_detail")) {
                        intent.setAction("pelvilix.update.details");
                    } else if (currentTabTag.equals("program_interact")) {
                        intent.setAction("pelvilix.update.interact");
                    }
                    intent.putExtra(CHANNEL_PROGRAM_SHARE, true);
                    sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Tab styling is refreshed on every message before the specific case is handled.
            UiUtility.updateTabStyle(getApplicationContext(), mTabHost);
            switch (msg.what) {
                case 1:
                    share.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    share.setVisibility(View.GONE);
                    break;
                // Hides the interact entry and then rebuilds the tabs from the edited array.
                case 2015:
                    updateShowTag(column_detail_showtabs, "program_interact");
                    createtabSpec(column_detail_showtabs);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setNavigationRightImage(int imgResource, final NavigationOnClickListener mNavigationOnClickListener) {
        ImageView mImageHomeRight = (ImageView) findViewById(R.id.home_right);
        mImageHomeRight.setImageResource(imgResource);
        mImageHomeRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the right-hand image are forwarded to the listener supplied by the
                // caller.
                mNavigationOnClickListener.onClick(v);
            }
        });
    }

    public int getChannelId() {
        return 0;
    }

    public int getEPGId() {
        return 0;
    }

    @Override
    public void sendCmd(String key) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // For request code 8 with result data, the scanned text from the "result" extra is
            // handed to BarcodeTools, which navigates from it.
            case 8:
                if (!Utility.isEmpty(data)) {
                    String scanResult = data.getExtras().getString("result");
                    BarcodeTools mBarcodeTools = new BarcodeTools(this, scanResult);
                    mBarcodeTools.skip();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While GuessingFragment holds a first URL, back is passed to the embedded current
        // activity instead of closing this screen.
        if (!Utility.isEmpty(GuessingFragment.BACK_FIRST_URL)) {
            getLocalActivityManager().getCurrentActivity().onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    class SwitchTabHostBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra switches to the first tab (index 0).
            int currentTab = intent.getIntExtra("currentTab", 0);
            updateTab(currentTab);
        }

        private void updateTab(int currentTab) {
            mTabHost.setCurrentTab(currentTab);
        }
    }

    @Override
    public ProgramDetails getProgramDetails() {
        return mProgramDetails;
    }

    ProgramDetails mProgramDetails;

    public void callBack(Object shareObject) {
        // Lets an embedded page make the share button visible, using the same handler path as a
        // tab change.
        mHandler.sendEmptyMessage(1);
    }

    private void createTabByTAG(String tag, String tagClass) {
        Log.i(TAG, "tag:" + tag + " tagClass:" + tagClass);
        Class stringRes = R.string.class;
        Class drawable = R.drawable.class;
        // The config's class suffix is appended to the package name to form the fully qualified
        // activity class to launch in this tab.
        String className = this.getPackageName() + tagClass;
        try {
            // The label comes from the R.string field named after the tag, and the icon from the
            // R.drawable field "selector_" plus the tag, so both resources must exist under those
            // names.
            Field fieldT = stringRes.getField(tag);
            Field fieldD = drawable.getField("selector_" + tag);
            Class subClass = Class.forName(className);
            Intent intent = new Intent(this, subClass);
            String tagStr = getString(fieldT.getInt(null));
            // The detail tab's label is replaced with a fixed text instead of the string resource.
            if ("program_detail".equals(tag)) {
                tagStr = "栏目详情";
            }
            mCommonTabSpec.createTabHostDetails(tagStr, fieldD.getInt(null), intent, tag);
        } catch (Exception e) {

            // Any failure, such as a missing resource field or class, is only logged, and this tab
            // is not added.
            Log.e(TAG, " createTabByTAG: tag: Exception " + e.getMessage());
        }
    }

    /**
     * Hides the first entry containing the given text by turning its "1_" marks into "0_". Entries
     * after the first match are left unchanged.
     */
    private void updateShowTag(String[] show_tag, String hidetag) {
        for (int i = 0; i < show_tag.length; i++) {
            if (show_tag[i].contains(hidetag)) {
                Log.e(TAG, "String[]:" + show_tag[i]);
                show_tag[i] = show_tag[i].replace("1_", "0_");
                break;
            }
        }
    }

    /**
     * Shows the entry at a 0-based index by turning "0_" into "1_". An index at or past the array
     * length is ignored.
     */
    private void updateShowTag(String[] show_tag, int hideIndex) {
        if (hideIndex < show_tag.length) {
            show_tag[hideIndex] = show_tag[hideIndex].replace("0_", "1_");
        }
    }
}
