/*
 * An activity group whose tab host gets five tabs from CommonTabSpec, labelled CCTV, star TV,
 * local, high definition and rest, tagged "class1" through "class5", all with the blog_left
 * drawable. Every tab is given the same Intent for VerticalTabActivity, and its "tag" extra is set
 * to "1" through "5" just before each call.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.common.RotationActivityGroup;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.controls.CommonTabSpec;

/**
 * TabLocalEditActivity
 */
public class TabLocalEditActivity extends RotationActivityGroup {
    /**TabHost*/
    private TabHost mTabHost;
    /**TabWidget*/
    private TabWidget mTabs;
    private String tag = "";
    private CommonTabSpec mCommonTabSpec;
    
    /* (non-Javadoc) 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_local);
        initWidget();
    }

    /**
     * 初始化
     */
    private void initWidget() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabs = (TabWidget) findViewById(android.R.id.tabs);
        // CommonTabSpec builds tabs on this tab host, using the group's local activity manager to
        // run their activities.
        mCommonTabSpec = new CommonTabSpec(this, mTabHost, getLocalActivityManager(), false);
        mTabHost.setCurrentTab(0);
        createtabSpec(mCommonTabSpec);
    }
    
    protected void createtabSpec(CommonTabSpec tab) {
        
        getIntent().getStringExtra("TOPTAB");
        
        // A single Intent is created here; putExtra returns that same object, so each call below
        // overwrites its "tag", which holds "5" when the method ends.
        Intent intent = new Intent(this, VerticalTabActivity.class);
        
        // Each call passes a label, a drawable, the intent with its current tag and the tab's tag
        // string.
        tab.createTabHost(getString(R.string.cctv), R.drawable.blog_left, intent.putExtra("tag", "1"), "class1");
        tab.createTabHost(getString(R.string.star_tv), R.drawable.blog_left, intent.putExtra("tag", "2"), "class2");
        tab.createTabHost(getString(R.string.local), R.drawable.blog_left, intent.putExtra("tag", "3"), "class3");
        tab.createTabHost(getString(R.string.high_definition), R.drawable.blog_left, intent.putExtra("tag", "4"), "class4");
        tab.createTabHost(getString(R.string.rest), R.drawable.blog_left, intent.putExtra("tag", "5"), "class5");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }
}
