/*
 * Fills a tab host with either channel categories or provinces, chosen by the "tag" extra of the
 * launching intent. createtabSpec starts ThreadData, which calls the service off the UI thread and
 * sends DataHandler a message: what 1 carries categories, 2 carries areas and 3 carries a
 * YkanException. DataHandler then builds one tab per item, each hosting AddClassChannelActivity
 * with the item's id. In "homeCity" mode the top bar and back button are shown, and the worker
 * sets the shared tag field so that each area tab's intent carries it. The tab for the province in
 * the stored location becomes current.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.common.IrControlMainActivity;
import com.common.RotationActivityGroup;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.controls.CommonTabSpec;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelCategory;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

public class VerticalTabActivity extends RotationActivityGroup {
    private LinearLayout mLoadLinear;
    private TabHost mTabHost;
    private TabWidget mTabs;
    /**
     * Written by the worker thread before it sends its message and read by DataHandler afterwards,
     * so the message queue orders the write before the read.
     */
    private String tag = "";
    private ChannelInfoBusinessManage mChannelInfoManage;
    private AreaInfoServiceImpl mAreaInfoServiceImpl;
    private RelativeLayout mRelativeLayout; // 顶部的包含
    private Button mButton;// 返回按钮
    private CommonTabSpec mCommonTabSpec; // 封装类
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comnon_frame);
        // The elapsed milliseconds of initWidget are only logged.
        long start = System.currentTimeMillis();
        initWidget();
        long end = System.currentTimeMillis();
        Logger.e("@@@", "end-start:" + (end - start));
    }

    private void initWidget() {
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
        mButton = (Button) findViewById(R.id.area_edit_back);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabs = (TabWidget) findViewById(android.R.id.tabs);
        mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
        mLoadLinear.setVisibility(View.VISIBLE);
        mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
        mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
        mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(), false);
        mTabHost.setOnTabChangedListener(mOnTabChangedListener);
        // Selects tab 0 before any tab exists; DataHandler may later move the selection to the
        // located province.
        mTabHost.setCurrentTab(0);
        createtabSpec(mCommonTabSpec);
    }

   // 此处传进来各个Activity点击区域分别弹出对应的界面信息
    protected void createtabSpec(CommonTabSpec tb) {
        Intent intent = getIntent();
        DataHandler dataHandler = new DataHandler(tb);
        // If the intent is null, no thread starts and the loading bar stays visible.
        ThreadData dataThread;
        if (intent != null) {
            String classOrCity = intent.getStringExtra("tag");
            // 如果根据城市来弹出省市,并且标识该画面为homeCity,Button按钮可点击
            if ("homeCity".equals(classOrCity)) {
                binderListener();
            }
            dataThread = new ThreadData(dataHandler, classOrCity);
            dataThread.start();
        }
    }

    // 标识该画面为homeCity,Button按钮可点击
    private void binderListener() {
        mRelativeLayout.setVisibility(View.VISIBLE);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择城市没有(或没有正确)的情况
                int cityID = YKanDataUtils.getCityID(VerticalTabActivity.this);
                // A city id below 1 counts as no valid selection; the dialog's callbacks are
                // empty, so it only informs the user.
                if (cityID < 1) {
                    new DialogUtil(VerticalTabActivity.this).dialogAlert(getResources().getString(R.string.regional_choice_is_not_correct),
                            getResources().getString(R.string.correct_the_selection_area), android.R.drawable.ic_dialog_info,
                            new DialogUtil.BinderDialog() {
                                @Override
                                public void binderOK() {

                                }

                                @Override
                                public void binderCannel() {

                                }
                            });

                } else {
                    // With a valid city, the button opens the main control screen on its home tab
                    // and closes this picker.
                    Intent intent = new Intent(VerticalTabActivity.this, IrControlMainActivity.class);
                    intent.putExtra("TAB_TO_HOME", "TAB_TO_HOME");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

   
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 获取相应信息
     */
    private class ThreadData extends Thread {
        private final Handler mHandler;
        private final String mTag;

        public ThreadData(Handler handler, String tag) {
            mHandler = handler;
            mTag = tag;
        }

        public void run() {
            // obtainMessage ties the message to DataHandler, so sendMessage below delivers it on
            // the UI thread.
            Message message = mHandler.obtainMessage();
            try {
                Intent intentclass = getIntent();
                if (intentclass != null) {
                    // A tag that matches none of the three branches sends a message with what 0,
                    // which DataHandler has no case for, so the loading bar stays up.
                    if ("class".equals(mTag)) { // 频道分类
                        List<ChannelCategory> categoryList = mChannelInfoManage.requestChannelCategory();
                        message.obj = categoryList;
                        message.what = 1;
                    } else if ("city".equals(mTag)) {
                        List<Area> area = mAreaInfoServiceImpl.getAreaList();
                        message.obj = area;
                        message.what = 2;
                    } else if ("homeCity".equals(mTag)) {
                        // This sets the outer activity's field, not mTag, so DataHandler can pass
                        // "homeCity" on to each area tab.
                        tag = "homeCity";
                        List<Area> area = mAreaInfoServiceImpl.getAreaList();
                        message.obj = area;
                        message.what = 2;
                    }
                }
            } catch (YkanException e) {
                message.obj = e;
                message.what = 3;
            }
            mHandler.sendMessage(message);
        }
    }

    private class DataHandler extends Handler {
        private final CommonTabSpec mCommonTabSpec;

        public DataHandler(CommonTabSpec f) {
            mCommonTabSpec = f;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // 分类
                mLoadLinear.setVisibility(View.GONE);
                List<ChannelCategory> classList = (List<ChannelCategory>) msg.obj;
                if (!Utility.isEmpty(classList)) {
                    for (ChannelCategory bean : classList) {
                        Intent intent = new Intent(VerticalTabActivity.this, AddClassChannelActivity.class);
                        intent.putExtra("add", "category");
                        intent.putExtra("id", bean.getCategoryId());
                        // Category tabs get ids built as "city" plus the category id; the "add"
                        // extra tells AddClassChannelActivity to treat the id as a category.
                        mCommonTabSpec.createTabHost(bean.getCategoryName(), R.drawable.blog, intent, "city" + bean.getCategoryId());
                    }
                }
                break;
            case 2:
                // 省
                mLoadLinear.setVisibility(View.GONE);
                List<Area> areaList = (List<Area>) msg.obj;
                if (!Utility.isEmpty(areaList)) {
                    // The index loop supplies i to setCurrentTab, which matches the tab just added
                    // when the host started with no tabs.
                    for (int i = 0; i < areaList.size(); i++) {
                        Area bean = areaList.get(i);

                        Intent intent = new Intent(VerticalTabActivity.this, AddClassChannelActivity.class);
                        intent.putExtra("add", "area");
                        intent.putExtra("id", bean.getId());
                        // Only area tabs in "homeCity" mode forward the tag, because it is set
                        // only on that branch.
                        if (!Utility.isEmpty(tag)) {
                            intent.putExtra("tag", tag);
                        }
                        mCommonTabSpec.createTabHost(bean.getAreaName(), R.drawable.blog, intent, "area" + bean.getId());

                        // The stored location is read again for every area, giving both a province
                        // name and a province id to compare.
                        HashMap<String, Object> locationCity = YKanDataUtils.getLocationCity(VerticalTabActivity.this);
                        String Mprovince = (String) locationCity.get("province");
                        int mprovince = (Integer) locationCity.get("provinceId");
                        String areaName = bean.getAreaName();
                        if (!Utility.isEmpty(areaName)) {
                            // 定位所在省份的标签设为当前标签
                            if (areaName.equals(Mprovince) || bean.getId() == mprovince) {
                                mTabHost.setCurrentTab(i);
                            }
                        }
                    }
                }
                break;
            case 3:
                mLoadLinear.setVisibility(View.GONE);
                YkanException exception = (YkanException) msg.obj;
                // If the exception carries no HttpBaseData, no toast is shown; the empty-data
                // toast appears only when the exception object itself is null.
                if (exception != null) {
                    HttpBaseData httpbaseData = exception.getHttpbaseData();
                    String error;
                    if (httpbaseData != null) {
                        error = httpbaseData.getError();
                        UiUtility.showToast(VerticalTabActivity.this, error);
                    }
                } else {
                    UiUtility.showToast(VerticalTabActivity.this, R.string.app_data_empty);
                }
                break;
            }
        }
    }

    /**
     * Only logs the selected tab id; selection has no other effect here.
     */
    private final TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
        @Override
        public void onTabChanged(String tabId) {
           Logger.d("@@@", "tabId:" + tabId);
        }
    };

    /**
     * Both lifecycle hooks forward to Utility so it sees every resume and pause of this screen.
     */
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }
}
