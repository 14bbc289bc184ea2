/*
 * Runs one screen in two modes picked by the "tag" intent extra: "search" looks up channels by
 * keyword through the channel manager, and "select" searches areas locally while also showing the
 * GPS city and the chosen TV provider. A ThreadData worker does the lookup off the main thread and
 * posts the result to mHandler, which fills the list and closes the shared loading dialog. In
 * select mode the provider icon and the locate button start a ProviderThread, the locate button
 * only after a location fix. Its replies reach mBtnHandler, which either opens a ProviderDialog or
 * stores the single provider, refreshes the labels and saves the GPS area through cityClick.
 * mDialog is shown before each background job and dismissed by each handled reply.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.RotationActivity;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.adapter.AddChannelAdapter;
import com.norvelor.live.adapter.UpdateAreaAdapter;
import com.norvelor.live.entities.Area;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.BusinessArea;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.ProviderDialog;
import com.norvelor.live.utils.ProviderThread;
import com.norvelor.live.utils.RemoteControlThread;
import com.norvelor.live.utils.PelvilixBDLocationListener;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

/**
 * 搜索频道界面
 */
public class AreaSearchChannelActivity extends RotationActivity {

	private EditText mEdit;
	private ListView mSearchListView;
	private ChannelInfoBusinessManage channelInfoManage;
	/**
	 * Shared loading dialog created in initSearchWidget; it stays up until a handler branch
	 * dismisses it.
	 */
	private Dialog mDialog;
	private Button mDeleteImageView;
	@SuppressWarnings("unused")
	private TextView mCityLocal;
	/**
	 * Found only in select mode, so it stays null for channel search; localOrGps checks it for
	 * null.
	 */
	private TextView mGPSCity;
	private ImageView mImageView;
	private ImageView mLocalImageView;
	private TextView mProviderTitle;
	/**
	 * City and provider block: channel results hide it and area results show it again.
	 */
	private RelativeLayout mLinearLayout;

	/**
	 * Created during construction on the main thread, so it runs there and receives what
	 * ThreadData posts: 1 channel list, 2 area list, 3 a YkanException.
	 */
	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 搜索
			case 1:
				mDialog.dismiss();
				// Raw list returned by requestByKeywordFindChannel, passed unchecked to
				// AddChannelAdapter.
				List channels = (List) msg.obj;
				AddChannelAdapter adapter = new AddChannelAdapter(
						AreaSearchChannelActivity.this, channels);
				mSearchListView.setAdapter(adapter);
				mLinearLayout.setVisibility(View.GONE);
				break;

			// 选择
			case 2:
				mDialog.dismiss();
				List<Area> areaList = (List<Area>) msg.obj;
				// When Utility.isEmpty reports the area list empty, the previous adapter stays in
				// place and only a toast is shown.
				if (!Utility.isEmpty(areaList)) {
					UpdateAreaAdapter updataAda = new UpdateAreaAdapter(
							AreaSearchChannelActivity.this, areaList);
					mSearchListView.setAdapter(updataAda);
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AreaSearchChannelActivity.this,
							getResources().getString(
									R.string.do_not_have_to_query_the_region));
				}
				break;
			case 3:
				mDialog.dismiss();
				// 失败
				YkanException exception = (YkanException) msg.obj;
				if (exception != null) {
					// Shows the server error text carried by the exception's HTTP data.
					UiUtility.showToast(AreaSearchChannelActivity.this, exception.getHttpbaseData().getError());
				}
			}
		};
	};

	/**
	 * Stays false until the first onResume, because onCreate already called localOrGps. Later
	 * resumes in select mode refresh the city and provider labels.
	 */
	private boolean isStart = false;

	/**
	 * 按钮偏移的监听处理
	 */
	private Handler mBtnHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 电视提供商弹出的框
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				List<Operators> operatorList = (List<Operators>) msg.obj;
				if (!Utility.isEmpty(operatorList)) {
					String provider;
					String gps;
					// With several operators the user picks one in a dialog, using the city id
					// from arg1. The dialog attaches to the parent activity (this one when it has
					// none) and is skipped while that activity is finishing.
					if (operatorList.size() > 1) {
						int cityId = msg.arg1;
						Activity host = getParent() != null ? getParent() : AreaSearchChannelActivity.this;
						if (!host.isFinishing()) {
							new ProviderDialog(host, operatorList, cityId, this)
									.show();
						}
					} else {
						// A single operator is stored as the provider without a dialog. The labels
						// are then refreshed from the stored GPS data, cityClick saves the area,
						// and RemoteControlThread starts with this handler.
						Operators operatorBean = operatorList.get(0);
						provider = operatorBean.getName();
						YKanDataUtils.provider(
								AreaSearchChannelActivity.this, operatorBean);
						DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA,
								AreaSearchChannelActivity.this);
						mProviderTitle.setText(provider);
						gps = YKanDataUtils.getServiceGPS(
								AreaSearchChannelActivity.this).get("gps");
						mGPSCity.setText(gps);
						cityClick();
						new RemoteControlThread(
								AreaSearchChannelActivity.this, this).start();
					}
				}
				// Dismissed on every success message, including an empty list or the dialog path.
				mDialog.dismiss();
				break;

			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				// Clearing the title makes changeImageView hide the provider icon.
				mProviderTitle.setText("");
				changeImageView();
				
				mDialog.dismiss();
				break;

			// 刷新当前界面
			case 12:
				// Same refresh as the single-operator path, but it reads the provider already
				// stored instead of saving one, and starts no RemoteControlThread.
				String provider = YKanDataUtils
						.getProvider(AreaSearchChannelActivity.this);
				DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, AreaSearchChannelActivity.this);
				mProviderTitle.setText(provider);
				String gps = YKanDataUtils.getServiceGPS(
						AreaSearchChannelActivity.this).get("gps");
				mGPSCity.setText(gps);
				cityClick();
				mDialog.dismiss();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arear_channel);

		PelvilixActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			// "select" means area search with GPS and provider; "search" means channel keyword
			// search.
			String tag = intent.getStringExtra("tag");
			// Must run first: the later calls use the views it finds and the dialog it creates.
			initSearchWidget(tag);
			initSearchData(tag);
			binderListener(tag);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Utility.onPause(this);
	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		// Only resumes after the first one, and only in select mode, reload the GPS city and
		// provider.
		if (isStart && intent != null) {
			String tag = intent.getStringExtra("tag");
			if ("select".equals(tag)) {
				localOrGps();
			}
		}
		isStart = true;
		super.onResume();

		Utility.onResume(this);
	}

	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mEdit = (EditText) findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		mLinearLayout = (RelativeLayout) findViewById(R.id.class_city);

		// Select-only views are looked up here; in search mode they stay null.
		if ("select".equals(tag)) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mEdit.setHint(getString(R.string.input_keyword));
			mGPSCity = (TextView) findViewById(R.id.gps_city);
			mProviderTitle = (TextView) findViewById(R.id.provider_title);
			mImageView = (ImageView) findViewById(R.id.city_img);
			mLocalImageView = (ImageView) findViewById(R.id.input_location);
			localOrGps();
		}
		channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		mDialog = UiUtility.createLoadingDialog(this,
				getString(R.string.loading));
		// Touching outside cannot close the dialog; only the handlers dismiss it.
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 定位或GPS 变化
	 */
	private void localOrGps() {
		String city = (String) YKanDataUtils.getLocationCity(this).get("city");
		// 当前位置
		if (null != mCityLocal) {
			mCityLocal.setText(city);
		}

		String gpsCity = YKanDataUtils.getServiceGPS(this).get("gps");
		// GPS位置
		if (null != mGPSCity && !Utility.isEmpty(gpsCity)) {
			mGPSCity.setText(gpsCity);

			if (!isProviderName()) {
				mProviderTitle.setText("");
			} else {
				//获取当前所选中的电视提供商
				String providerName = YKanDataUtils.getProvider(this);
				mProviderTitle.setText(providerName);

			}
			changeImageView();
		}
	}

	/**
	 * Shows the provider icon with the toggle_add drawable only when the provider title is
	 * non-empty, and hides it otherwise.
	 */
	public void changeImageView() throws Resources.NotFoundException {
		String name = mProviderTitle.getText().toString();
		if (Utility.isEmpty(name)) {
			mImageView.setVisibility(View.GONE);
		} else {
			mImageView.setVisibility(View.VISIBLE);
			Drawable toggle_add = this.getResources().getDrawable(
					R.drawable.toggle_add);
			mImageView.setImageDrawable(toggle_add);
		}
	}

	/**
	 * 和本地GPS信息对照 判断是不是上次搜索的提供商
	 * 
	 * @return
	 */
	private boolean isProviderName() {
		// Resolves the stored GPS city name to an Area, then compares it with the stored city id.
		// For example, an area id of 10 with a stored id of 10 or -1 returns true, and a stored id
		// of 7 returns false. An unknown area returns false.
		AreaInfoServiceImpl areaInfoService = null;
		String gpsCity = YKanDataUtils.getServiceGPS(this).get("gps");
		Area areaBean = null;
		areaInfoService = new AreaInfoServiceImpl(this);
		areaBean = areaInfoService.getAreaByAreaName(gpsCity);
		if (null != areaBean) {
			int id = YKanDataUtils.getCityID(this);
			// 两次GPS区域相同或者没选中提供商
			if (id == areaBean.getId() || id == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 搜索
	 */
	private void initSearchData(final String tag) {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View view) {
				// Hides the soft keyboard before the search starts.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						imm.HIDE_NOT_ALWAYS);

				// Trimmed before the emptiness check.
				String keyWord = mEdit.getText().toString().trim();
				// 搜索条件
				if (Utility.isEmpty(keyWord)) {
					UiUtility.showToast(AreaSearchChannelActivity.this,
							R.string.app_search_condition);
				} else {
					mDialog.show();
					// The dialog opens first; mHandler dismisses it when ThreadData replies.
					new ThreadData(tag, keyWord).start();
				}
			}
		});
	}

	private void binderListener(final String tag) {
		if ("select".equals(tag)) {
			// Provider icon: fetches providers for the stored GPS city, and sends no request when
			// no city is stored.
			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String gpsCity = YKanDataUtils.getServiceGPS(
							AreaSearchChannelActivity.this).get("gps");
					if (null != gpsCity) {
						mDialog.show();
						new ProviderThread(AreaSearchChannelActivity.this,
								mBtnHandler).start();
					}
				}
			});
			// 定位
			mLocalImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mDialog.show();
					// Locate button: after a location fix, saves the matching area through
					// ScmUtility. Providers are fetched only if an area results; otherwise the
					// dialog closes, with a failure toast only when no location arrived.
					new PelvilixBDLocationListener(
							AreaSearchChannelActivity.this,
							new PelvilixBDLocationListener.GPSExecutCity() {
								@Override
								public void reBack(BDLocation bdlocation) {
									if (bdlocation != null) {
										Area gpsCity = ScmUtility
												.saveAreaInfoByLocation(
														bdlocation,
														AreaSearchChannelActivity.this);
										if (!Utility.isEmpty(gpsCity)) {
											new ProviderThread(
													AreaSearchChannelActivity.this,
													mBtnHandler).start();
										} else {
											mDialog.dismiss();
										}
									} else {
										UiUtility
												.showToast(
														AreaSearchChannelActivity.this,
														R.string.positioning_failure);
										mDialog.dismiss();
									}
								}
							});
				}
			});
		}
	}

	/**
	 * 区域位置 单击
	 */
	private void cityClick() {
		// Redraws the list rows, then resolves the stored GPS city name and saves that area
		// through local(). Finally it updates the provider icon.
		mSearchListView.invalidateViews();
		AreaInfoServiceImpl areaInfoService = null;
		String gpsCity = YKanDataUtils.getServiceGPS(this).get("gps");
		Area areaBean = null;
		areaInfoService = new AreaInfoServiceImpl(this);
		areaBean = areaInfoService.getAreaByAreaName(gpsCity);
		if (null != areaBean) {
			local(areaBean);
		}
		changeImageView();
	}

	/**
	 * 本地区域修改
	 * 
	 * @param areaBean
	 */
	private void local(Area areaBean) {
		// Looks up the parent area by its id as text, using an empty province name when none is
		// found. It then stores the city name, province name, city id and parent id.
		DataUtils.areaStart(true, this);
		Area area = new BusinessArea(this).getAreaByID(areaBean.getAreaParent()
				+ "");
		String provinceName = "";
		if (!Utility.isEmpty(area)) {
			provinceName = area.getAreaName();
		}
		DataUtils.locationGPS(areaBean.getAreaName(), provinceName,
				areaBean.getId(), areaBean.getAreaParent(),
				AreaSearchChannelActivity.this);
	}

	/**
	 * 线程
	 */
	private class ThreadData extends Thread {
		/**
		 * The trimmed keyword from the search box.
		 */
		private final String mKeyWork;
		private final String mTag;

		public ThreadData(String tag, String keyWork) {
			mTag = tag;
			mKeyWork = keyWork;
		}

		@Override
		public void run() {
			// The area search is local through BusinessArea; the channel search can throw
			// YkanException, which is sent as what 3.
			Message msg = mHandler.obtainMessage();
			if ("select".equals(mTag)) {
				List<Area> areaList = new BusinessArea(AreaSearchChannelActivity.this).getListAreaByAreaNameSearch(mKeyWork);
				msg.obj = areaList;
				msg.what = 2;
			} else if ("search".equals(mTag)) {
				List channelList = null;
				try {
					channelList = channelInfoManage
							.requestByKeywordFindChannel(mKeyWork);
					msg.what = 1;
					msg.obj = channelList;
				} catch (YkanException e) {
					msg.what = 3;
					msg.obj = e;
				}
			}
			// Posting through mHandler keeps all view updates on the main thread.
			mHandler.sendMessage(msg);
			super.run();
		}
	}

}
