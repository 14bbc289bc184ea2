/*
 * Shows a tab screen filled from a background load. onCreate reads the "location" and "showNext"
 * extras, and initWidget builds the views and CommonTabSpec. createtabSpec then starts ThreadData,
 * which picks a data source from the "tag" extra and sends one Message to DataHandler on the main
 * thread. DataHandler makes one tab per channel category (what 1) or per area (what 2), or shows
 * an error toast (what 3). Leaving goes through onBackPressed: with showNext the screen just
 * finishes; with location, updateChannel runs ChannelEditThread and mHandler reacts to its result.
 */
package com.norvelor.live.activity;

import android.app.Dialog;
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
import android.widget.Toast;

import com.common.Contants;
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
import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.ui.act.SelectFnameActivity;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.HashMap;
import java.util.List;

public class VerticalTabAreaActivity extends RotationActivityGroup {
	private Button next_btn;
	/**
	 * When true, onBackPressed saves through updateChannel instead of doing a normal back.
	 */
	private boolean location;
	private TabHost mTabHost;
	private TabWidget mTabs;
	private YkanCtrlImpl mYkanCtrl;
	private CommonTabSpec mCommonTabSpec;
	private Dialog mDialog;
	private LinearLayout mLoadLinear;
	private ChannelInfoBusinessManage mChannelInfoManage;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	/**
	 * Written as "homeCity" by ThreadData on the worker thread and read by DataHandler when it
	 * builds area tabs; it stays empty for the other tags.
	 */
	private String tag = "";
	private RelativeLayout mRelativeLayout;
	private Button mButton;
	private boolean selectType;//为true时显示next按钮。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tab_area);
		// Shown only while updateChannel's ChannelEditThread runs, and dismissed by mHandler or
		// the next button.
		mDialog = UiUtility.createLoadingDialog(VerticalTabAreaActivity.this, getString(R.string.data_loading));
		mDialog.setCanceledOnTouchOutside(false);
		mYkanCtrl = new YkanCtrlImpl(this);
		location = getIntent().getBooleanExtra("location", false);
		selectType = getIntent().getBooleanExtra("showNext", false);
		next_btn =(Button)findViewById(R.id.next_btn);
		initWidget();
		if(selectType){
			next_btn.setVisibility(View.VISIBLE);
		}
		
		next_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Moving on requires a saved provider; without one the user gets a toast and stays
				// on this screen.
				String provider = YKanDataUtils
						.getProvider(getApplicationContext());
				if (Utility.isEmpty(provider)) {
					Toast.makeText(VerticalTabAreaActivity.this, R.string.select_an_operator, Toast.LENGTH_LONG).show();
				} else {
					Intent intent =new Intent(VerticalTabAreaActivity.this,SelectFnameActivity.class);
					startActivity(intent);
					DataUtils.areaStart(false, VerticalTabAreaActivity.this);
					mDialog.dismiss();
				}
			}
		});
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
		// Stays visible until DataHandler handles a message of what 1, 2 or 3.
		mLoadLinear.setVisibility(View.VISIBLE);
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(
				VerticalTabAreaActivity.this);
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(this);
		mCommonTabSpec = new CommonTabSpec(VerticalTabAreaActivity.this,
				mTabHost, getLocalActivityManager(), false);
		mTabHost.setOnTabChangedListener(mOnTabChangedListener);
		mTabHost.setCurrentTab(0);
		// Runs last because the thread's results use mTabHost, mLoadLinear and the services
		// created above.
		createtabSpec(mCommonTabSpec);
	}

	/**
	 * 根据所传的Tag创建相应的TabSpec
	 */
	protected void createtabSpec(CommonTabSpec mCommonTabSpec) {
		Intent intent = getIntent();
		ThreadData threadData = null;
		DataHandler handler = new DataHandler(mCommonTabSpec);
		// With no intent no thread starts, so the loading layout is never hidden.
		if (intent != null) {
			String tag = intent.getStringExtra("tag");
			// Only the "homeCity" flow shows the top bar with its own back button.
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
				// Same steps as a back-key release in dispatchKeyEvent.
				DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,
						VerticalTabAreaActivity.this);
				onBackPressed();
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
			// The message targets DataHandler. If mTag matches no branch, what stays 0 and
			// DataHandler's default case ignores it, leaving the loading layout shown.
			Message msg = mHandler.obtainMessage();
			try {
				if (getIntent() != null) {
					// The flag changes only where "city" areas come from: mYkanCtrl here, or
					// mAreaInfoServiceImpl in the other branch.
					if (Contants.IS_PROVIDER_2) {
						if ("class".equals(mTag)) {
							msg.obj = mChannelInfoManage.requestChannelCategory();
							msg.what = 1;
						} else if ("city".equals(mTag)) {
							msg.obj = mYkanCtrl.getAreas(-1);
							msg.what = 2;
						} else if ("homeCity".equals(mTag)) {
							tag = "homeCity";
							msg.obj = mAreaInfoServiceImpl.getAreaList();
							msg.what = 2;
						}
					} else {
						if ("class".equals(mTag)) {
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
				}
			} catch (YkanException e) {
				msg.obj = e;
				msg.what = 3;
			}
			mHandler.sendMessage(msg);
		}
	}

	private class DataHandler extends Handler {
		/**
		 * Read once in the constructor and reused for category tabs.
		 */
		ColorStateList csl;
		private final CommonTabSpec mCommonTabSpec;

		public DataHandler(CommonTabSpec commonTabSpec) {
			mCommonTabSpec = commonTabSpec;
			csl = getResources().getColorStateList(R.color.ctrl_text_color);
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
			case 1:
				mLoadLinear.setVisibility(View.GONE);
				// This cast holds only because ThreadData pairs what 1 with
				// requestChannelCategory's result.
				List<ChannelCategory> ls = (List<ChannelCategory>) msg.obj;
				if (!Utility.isEmpty(ls)) {
					for (ChannelCategory category : ls) {
						intent = new Intent(VerticalTabAreaActivity.this,
								AddClassChannelActivity.class);
						intent.putExtra("add", "category");
						intent.putExtra("id", category.getCategoryId());
						// Category tabs get ids like "city5" for category id 5, while area tabs
						// use "area" plus the area id.
						mCommonTabSpec.createTabHost(
								category.getCategoryName(),
								R.drawable.blog,
								intent,
								"city"
										+ category.getCategoryId(),
								TABFONTSIZE,
								csl);
					}
				}
				break;
			case 2:
				mLoadLinear.setVisibility(View.GONE);
				List<Area> list = (List<Area>) msg.obj;
				if (!Utility.isEmpty(list)) {
					for (int i = 0; i < list.size(); i++) {
						Area area = list.get(i);
						intent = new Intent(VerticalTabAreaActivity.this,
								AddClassChannelActivity.class);
						intent.putExtra("add", "area");
						intent.putExtra("id", area.getId());
						// The extra is added only in the "homeCity" flow, where the worker thread
						// has set tag.
						if (!Utility.isEmpty(tag)) {
							intent.putExtra("tag", tag);
						}
						mCommonTabSpec.createTabHost(
								area.getAreaName(),
								R.drawable.blog,
								intent,
								"area"
										+ area.getId(),
								TABFONTSIZE,
								getResources().getColorStateList(
										R.color.ctrl_text_color));

						// Read again for every area. The map must hold an Integer under
						// "provinceId", because the cast below unboxes it.
						HashMap<String, Object> map = YKanDataUtils
								.getLocationCity(VerticalTabAreaActivity.this);
						String province = (String) map.get("province");
						int provinceId = (Integer) map.get("provinceId");
						String areaName = area.getAreaName();
						if (!Utility.isEmpty(areaName)) {
							// The tab matching the located province, by name or id, becomes
							// current. For areas A(id 1) and B(id 2) with provinceId 2, tab index
							// 1 is selected. If several areas match, the last one wins.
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
				// A non-null exception without HttpBaseData shows no toast.
				if (ycf != null) {
					HttpBaseData hbd = ycf.getHttpbaseData();
					if (hbd != null) {
						UiUtility.showToast(VerticalTabAreaActivity.this,
								hbd.getError());
					}
				} else {
					UiUtility
							.showToast(VerticalTabAreaActivity.this,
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
		// Action 1 is ACTION_UP, so the key is handled on release and consumed, and super never
		// sees it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 1) {
			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,
					VerticalTabAreaActivity.this);
			onBackPressed();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onBackPressed() {
		// showNext takes priority over location.
		if(selectType){
			finish();
			return;
		}
		if (location) {
			updateChannel();
		} else {
			super.onBackPressed();
		}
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

	private void updateChannel() {
		String provider = YKanDataUtils
				.getProvider(VerticalTabAreaActivity.this);
		// Saving requires a provider, just as the next button does.
		if (Utility.isEmpty(provider)) {
			UiUtility.showBlackToast(VerticalTabAreaActivity.this,
					getString(R.string.select_an_operator));
		} else {
			mDialog.show();
			ChannelEditThread ct = new ChannelEditThread(
					VerticalTabAreaActivity.this, Contants.EDIT_TO_ADD_AREA,
					mHandler);
			ct.start();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				mDialog.dismiss();
				finish();
				break;
			case 2:
				mDialog.dismiss();
				Intent intent = new Intent(VerticalTabAreaActivity.this,
						IrControlMainActivity.class);
				startActivity(intent);
				finish();
				break;
			}
		};
	};
}
