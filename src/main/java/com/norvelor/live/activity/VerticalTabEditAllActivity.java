/*
 * Loads channel categories or areas in a worker thread and turns each one into a tab whose content
 * is AddClassChannelActivity. This is the same flow as the area screen, except that "all" selects
 * categories, there is no provider switch, and there is no next button or location handling.
 * ThreadData picks the source from the "tag" extra and sends one Message to DataHandler, which
 * builds tabs (what 1 or 2) or shows an error toast (what 3). A back-key release only calls
 * ScmUtility.setDefaultChannel, the same as the top-bar button in the "homeCity" flow.
 */
package com.norvelor.live.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.controls.CommonTabSpec;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelCategory;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

public class VerticalTabEditAllActivity extends ActivityGroup {
	private TabHost mTabHost;
	private TabWidget mTabs;
	private CommonTabSpec mCommonTabSpec;
	private LinearLayout mLoadLinear;
	private ChannelInfoBusinessManage mChannelInfoManage;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	/**
	 * Set to "homeCity" by ThreadData on the worker thread and passed on by DataHandler as an
	 * extra on area tabs; otherwise it stays empty.
	 */
	private String tag = "";
	private RelativeLayout mRelativeLayout;
	private Button mButton;
	private String TAG = VerticalTabEditAllActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_edit_all);
		// The timing covers only view setup and starting the thread, because the data arrives
		// later in DataHandler.
		long start=System.currentTimeMillis();
		initWidget();
		long end=System.currentTimeMillis();
		Logger.e(TAG, "end-start:" + (end-start));
	}

	/**
	 * 初始化
	 */
	private void initWidget() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.relative_top);
		mButton = (Button) findViewById(R.id.area_edit_back);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabs = (TabWidget) findViewById(android.R.id.tabs);
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		mLoadLinear.setVisibility(View.VISIBLE);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(
				VerticalTabEditAllActivity.this);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		mCommonTabSpec = new CommonTabSpec(VerticalTabEditAllActivity.this,
				mTabHost, getLocalActivityManager(), false);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		mTabHost.setCurrentTab(0);
		createtabSpec(mCommonTabSpec);
	}

	/**
	 * 根据所传的Tag创建相应的TabSpec
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
		Intent intent = getIntent();
		ThreadData threadData = null;
		// Created on the main thread, so handleMessage runs there and may touch views.
		DataHandler handler = new DataHandler(mCommonTabSpec);
		// Without an intent no thread starts and the loading layout stays visible.
		if (intent != null) {
			String tag = intent.getStringExtra("tag");
			if ("homeCity".equals(tag)) {
				binderListener();
			}
			threadData = new ThreadData(handler, tag);
			threadData.start();
		}
	}

	private void binderListener() {
		mRelativeLayout.setVisibility(View.VISIBLE);
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScmUtility.setDefaultChannel(VerticalTabEditAllActivity.this);
			}
		});
	}

	private class ThreadData extends Thread {
		private final Handler mHandler;
		private final String mTag;

		public ThreadData(Handler handler, String tag) {
			mHandler = handler;
			mTag = tag;
		}

		@Override
		public void run() {
			// If mTag is unmatched, what stays 0, DataHandler ignores the message, and loading
			// never hides.
			Message msg = mHandler.obtainMessage();
			try {
				if (getIntent() != null) {
					// Here "all", not "class", selects channel categories.
					if ("all".equals(mTag)) {
						msg.obj = mChannelInfoManage.requestChannelCategory();
						msg.what = 1;
					} else if ("city".equals(mTag)) {
						msg.obj = mAreaInfoServiceImpl.getAreaList();
						msg.what = 2;
					} else if ("homeCity".equals(mTag)) {
						tag = "homeCity";
						msg.obj = mAreaInfoServiceImpl.getAreaList();
						msg.what = 2;
					}
				}
			} catch (YkanException e) {
				msg.obj = e;
				msg.what = 3;
			}
			mHandler.sendMessage(msg);
		}
	}

	private class DataHandler extends Handler {
		ColorStateList csl;
		private final CommonTabSpec mCommonTabSpec;

		@SuppressWarnings("deprecation")
		public DataHandler(CommonTabSpec commonTabSpec) {
			mCommonTabSpec = commonTabSpec;
			// One color list shared by every category and area tab.
			csl = getResources().getColorStateList(R.color.ctrl_text_color);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case 1:
				mLoadLinear.setVisibility(View.GONE);
				// The cast depends on ThreadData sending requestChannelCategory's result with what
				// 1.
				List<ChannelCategory> ls = (List<ChannelCategory>) msg.obj;
				if (!Utility.isEmpty(ls)) {
					for (ChannelCategory category : ls) {
						intent = new Intent(VerticalTabEditAllActivity.this,
								AddClassChannelActivity.class);
						intent.putExtra("add", "category");
						intent.putExtra("id", category.getCategoryId());
						mCommonTabSpec.createTabHost(
								category.getCategoryName(),
								R.drawable.blog,
								intent,
								"city" + category.getCategoryId(),
								TABFONTSIZE, csl);
					}
				}
				break;
			case 2:
				mLoadLinear.setVisibility(View.GONE);
				List<Area> list = (List<Area>) msg.obj;
				if (!Utility.isEmpty(list)) {
					for (int i = 0; i < list.size(); i++) {
						Area area = list.get(i);
						intent = new Intent(VerticalTabEditAllActivity.this,
								AddClassChannelActivity.class);
						intent.putExtra("add", "area");
						intent.putExtra("id", area.getId());
						if (!Utility.isEmpty(tag)) {
							intent.putExtra("tag", tag);
						}
						mCommonTabSpec.createTabHost(area.getAreaName(),
								R.drawable.blog, intent,
								"area" + area.getId(), TABFONTSIZE, csl);

						// Fetched for each area; the "provinceId" entry must be an Integer for the
						// unboxing cast.
						HashMap<String, Object> map = YKanDataUtils
								.getLocationCity(VerticalTabEditAllActivity.this);
						String province = (String) map.get("province");
						int provinceId = (Integer) map.get("provinceId");
						String areaName = area.getAreaName();
						if (!Utility.isEmpty(areaName)) {
							// The last area matching the located province by name or id becomes
							// the current tab.
							if (areaName.equals(province)
									|| area.getId() == provinceId) {
								mTabHost.setCurrentTab(i);
							}
						}
					}
				}
				break;
			case 3:
				mLoadLinear.setVisibility(View.GONE);
				YkanException ycf = (YkanException) msg.obj;
				// A non-null exception without HttpBaseData produces no toast.
				if (ycf != null) {
					HttpBaseData hbd = ycf.getHttpbaseData();
					if (hbd != null) {
						UiUtility.showToast(VerticalTabEditAllActivity.this,
								hbd.getError());
					}
				} else {
					UiUtility.showToast(VerticalTabEditAllActivity.this,
							R.string.app_data_empty);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Action 1 is ACTION_UP. Consuming the release means the back key never reaches
		// onBackPressed below.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
			ScmUtility.setDefaultChannel(VerticalTabEditAllActivity.this);
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Channel data is updated before the activity closes.
		ScmUtility.updateChannelData(VerticalTabEditAllActivity.this);
		super.onBackPressed();
	}

	private final int TABFONTSIZE = 16;
	private final TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {

		@Override
		public void onTabChanged(String tabId) {

			Logger.d("@@@", "tabId:" + tabId);
		}
	};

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
