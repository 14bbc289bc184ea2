/*
 * Screen that either searches channels by keyword or, in "select" mode, searches areas and lets
 * the user set the current city and its operator. The "tag" intent extra picks the mode in
 * onCreate and again in onResume. Keyword searches run on ThreadData off the main thread and post
 * results to mHandler, which fills the list through an adapter. In select mode the two images
 * start a ProviderThread, the location image only after fetching a location, and its results go to
 * mBtnHandler. That handler stores the operator, refreshes the city and provider labels and
 * switches the stored area through cityClick and local, while the shared loading dialog mDialog is
 * shown before each background step and dismissed in the handlers.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.norvelor.live.utils.PelvilixBDLocationListener;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;
import java.util.Map;

/**
 * 添加信道类和搜索信道
 */
public class AddClassOrSearchChannelActivity extends RotationActivity {

	/**
	 * 输入框
	 */
	private EditText mEdit;
	/**
	 * 结果
	 */
	private ListView mSearchListView;
	/**
	 * 搜索按钮
	 */
	private Button mDeleteImageView;
	/**
	 * 城市和地区
	 */
	private LinearLayout mLinearLayout;
	/**
	 * 定位城市
	 */
	private TextView mCityLocal;
	/**
	 * GPS城市
	 */
	private TextView mGPSCity;
	/**
	 * 运营商
	 */
	private TextView mProviderTitle;
	private ImageView mImageView;
	private ImageView mLocalImageView;
	/**
	 * 频道业务管理
	 */
	private ChannelInfoBusinessManage channelInfoManage;
	/**
	 * 进度
	 */
	private Dialog mDialog;

	/**
	 * Registers the screen with the activity stack manager, then builds the widgets, the search
	 * click handler and the select-mode listeners in that order; binderListener needs the image
	 * views that initSearchWidget looks up only in "select" mode.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_channel);
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		Intent intent = getIntent();
		if (intent != null) {
			String tag = intent.getStringExtra("tag");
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

	/**
	 * Stays false until the first onResume finishes, so the resume right after onCreate does not
	 * repeat the localOrGps call that initSearchWidget already made; later resumes refresh the
	 * labels.
	 */
	private boolean isStart = false;
	@Override
	protected void onResume() {
		Intent intent = getIntent();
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
		mLinearLayout = (LinearLayout) findViewById(R.id.class_city);
		// Only select mode shows the city panel and looks up the GPS, provider and image views; in
		// search mode these fields stay null.
		if ("select".equals(tag)) {
			mLinearLayout.setVisibility(View.VISIBLE);
			mEdit.setHint(R.string.input_keyword);
			mGPSCity = (TextView) findViewById(R.id.gps_city);
			mProviderTitle = (TextView) findViewById(R.id.provider_title);
			mImageView = (ImageView) findViewById(R.id.city_img);
			mLocalImageView = (ImageView) findViewById(R.id.input_location);
			localOrGps();
		}
		channelInfoManage = new ChannelInfoBusinessManageImpl(this);
		// One dialog is created here and reused by every background step on this screen.
		mDialog = UiUtility.createLoadingDialog(AddClassOrSearchChannelActivity.this, getString(R.string.loading));
		mDialog.setCanceledOnTouchOutside(false);
	}
	/**
	 * Fills the labels from stored location data; the provider row is only touched when mGPSCity
	 * exists (select mode) and a GPS city name is stored, otherwise the earlier text stays.
	 */
	private void localOrGps() {
		Map mapCity = YKanDataUtils.getLocationCity(this);
		String cityLocation = (String) mapCity.get("city");
		if(mCityLocal != null){
			mCityLocal.setText(cityLocation);
		}
		Map gpsMap = YKanDataUtils.getServiceGPS(this);
		String gpsCity = (String) gpsMap.get("gps");
		if (mGPSCity != null && !Utility.isEmpty(gpsCity)) {
			mGPSCity.setText(gpsCity);
			if (isProviderName()) {
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.toggle_add));
				String name = YKanDataUtils.getProvider(this);
				mProviderTitle.setText(name);
			} else {
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
			}
		}
	}
	/**
	 * 是否为当前城市，获取运营商
	 */
	private boolean isProviderName() {
		Map gpsMap = YKanDataUtils.getServiceGPS(this);
		String gpsCity = (String) gpsMap.get("gps");
		AreaInfoServiceImpl areaService = new AreaInfoServiceImpl(this);
		Area area = areaService.getAreaByAreaName(gpsCity);
		if (area != null) {
			int cityID = YKanDataUtils.getCityID(this);
			if(cityID == area.getId() || cityID == -1){
				return true;
			}
		}
		return false;
	}

	/**
	 * 初始化搜索数据 GPS 城市或地区
	 * @param tag -- > select 添加信道类   search 搜索信道
	 */
	private void initSearchData(final String tag) {
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The soft keyboard is hidden first, whatever the outcome of the check below.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

				// Trimmed, so a keyword of only spaces counts as empty and only shows a toast;
				// otherwise the dialog is shown and the query runs on a new ThreadData.
				String keyWork = mEdit.getText().toString().trim();
				if (Utility.isEmpty(keyWork)) {
					UiUtility.showToast(AddClassOrSearchChannelActivity.this, R.string.app_search_condition);
				} else {
					mDialog.show();
					new ThreadData(tag, keyWork).start();
				}
			}
		});
	}

	/**
	 * 监听器
	 */
	private void binderListener(String tag) {
		// Only select mode has the image views, so listeners are bound only then.
		if ("select".equals(tag)) {
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Map gpsMap = YKanDataUtils.getServiceGPS(AddClassOrSearchChannelActivity.this);
					String gpsCity = (String) gpsMap.get("gps");
					// With no stored GPS city the click does nothing; otherwise the provider
					// lookup result arrives on mBtnHandler.
					if (gpsCity != null) {
						mDialog.show();
						new ProviderThread(AddClassOrSearchChannelActivity.this, mBtnHandler).start();
					}
				}
			});
			mLocalImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					mDialog.show();
					// On a location, area info is saved from it before the provider lookup starts;
					// on failure the dialog is closed here because no thread is started to close
					// it.
					new PelvilixBDLocationListener(AddClassOrSearchChannelActivity.this, new PelvilixBDLocationListener.GPSExecutCity() {
						@Override
						public void reBack(BDLocation location) {
							if (location != null) {
								ScmUtility.saveAreaInfoByLocation(location, AddClassOrSearchChannelActivity.this);
								new ProviderThread(AddClassOrSearchChannelActivity.this, mBtnHandler).start();
							} else {
								UiUtility.showToast(AddClassOrSearchChannelActivity.this, R.string.positioning_failure);
								mDialog.dismiss();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * 地区按钮点击事件
	 */
	private void cityClick() {
		// 更新数据源
		mSearchListView.invalidateViews();
		// Recomputes the area from the stored GPS city name and makes it current via local, then
		// sets the icon from isProviderName the same way localOrGps does.
		Map gpsMap = YKanDataUtils.getServiceGPS(this);
		String gpsCity = (String) gpsMap.get("gps");
		AreaInfoServiceImpl areaService = new AreaInfoServiceImpl(this);
		Area area = areaService.getAreaByAreaName(gpsCity);
		// 选择
		local(area);
		if (isProviderName()) {
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.toggle_add));
		}else{
			mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
		}
	}

	/**
	 * 地区选择
	 *
	 * @param area
	 */
	private void local(Area area) {
		// 切换地址
		DataUtils.areaStart(true, AddClassOrSearchChannelActivity.this);
		// The parent area is looked up by its ID converted to a string; if none is found an empty
		// parent name is passed on.
		BusinessArea businessArea = new BusinessArea(this);
		Area parent = businessArea.getAreaByID(area.getAreaParent() + "");
		String pr = "";
		if (!Utility.isEmpty(parent)) {
			pr = parent.getAreaName();
		}
		// Stores area name, parent name, area ID and parent ID as the current location.
		DataUtils.locationGPS(area.getAreaName(), pr, area.getId(), area.getAreaParent(), AddClassOrSearchChannelActivity.this);
	}

	/**
	 * 数据查询线程
	 */
	private class ThreadData extends Thread {

		private final String mTag;
		private final String mKeyWork;

		public ThreadData(String tag, String keyWork) {
			mTag = tag;
			mKeyWork = keyWork;
		}

		@Override
		public void run() {
			// Runs off the main thread and only hands results to mHandler, which was created with
			// the activity's thread looper and updates the views there.
			Message message = mHandler.obtainMessage();
			if ("select".equals(mTag)) {
				BusinessArea businessArea = new BusinessArea(AddClassOrSearchChannelActivity.this);
				List<Area> list = businessArea.getListAreaByAreaNameSearch(mKeyWork);
				message.obj = list;
				message.what = 2;
			} else if ("search".equals(mTag)) {
				try {
					// Set before the request so a thrown YkanException can overwrite it with 3 and
					// carry the exception as obj; a tag other than "select" or "search" sends what
					// 0, which the handler ignores.
					message.what = 1;
					List list = channelInfoManage.requestByKeywordFindChannel(mKeyWork);
					message.obj = list;
				} catch (YkanException e) {
					message.what = 3;
					message.obj = e;
				}
			}
			mHandler.sendMessage(message);
			super.run();
		}
	}

	/**
	 * 数据处理
	 */
	private final Handler mHandler = new Handler() {

		@SuppressWarnings({ "unchecked", "unused" })
		@Override
		public void handleMessage(Message msg) {
			// Each handled case dismisses the loading dialog first.
			switch (msg.what) {
				case 1:
					// 查询频道
					mDialog.dismiss();
					List objs = (List) msg.obj;
					AddChannelAdapter adapter = new AddChannelAdapter(AddClassOrSearchChannelActivity.this, objs);
					mSearchListView.setAdapter(adapter);
					// Channel results replace the list and hide the city panel even when the list
					// is empty.
					mLinearLayout.setVisibility(View.GONE);
					break;
				case 2:
					// 查询地区
					mDialog.dismiss();
					List<Area> areas = (List<Area>) msg.obj;
					// A null or empty area list keeps the previous list and only shows a toast.
					if (!Utility.isEmpty(areas)) {
						UpdateAreaAdapter updateAreaAdapter = new UpdateAreaAdapter(AddClassOrSearchChannelActivity.this, areas);
						mSearchListView.setAdapter(updateAreaAdapter);
						mLinearLayout.setVisibility(View.VISIBLE);
					} else {
						UiUtility.showToast(AddClassOrSearchChannelActivity.this, getString(R.string.have_not_exist_where_you_search));
					}
					break;
				case 3:
					// 查询频道出错
					mDialog.dismiss();
					YkanException exception = (YkanException) msg.obj;
					if (exception != null) {
						// The toast text is the error taken from the exception's HTTP data.
						UiUtility.showToast(AddClassOrSearchChannelActivity.this, exception.getHttpbaseData().getError());
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Receives ProviderThread results and messages with code 12; the same handler is also passed
	 * to ProviderDialog.
	 */
	private Handler mBtnHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				List<Operators> operators = (List<Operators>) msg.obj;
				// The loading dialog is dismissed after this block even when the operator list is
				// empty.
				if(!Utility.isEmpty(operators)){
					int size = operators.size();
					int index = msg.arg1;
					// With several operators the user must choose. The dialog gets the index and
					// this handler, and is attached to the parent activity (this one when it has
					// none) only while that activity is not finishing.
					if (size > 1) {
						Activity host = getParent() != null ? getParent() : AddClassOrSearchChannelActivity.this;
						if (!host.isFinishing()) {
							final ProviderDialog dialog = new ProviderDialog(
									host, operators, index, this);
							dialog.show();
						}
					} else {
						// With exactly one operator it is saved as the provider, the home edit
						// state is set to adding an area, the labels are refreshed and cityClick
						// makes the GPS area current.
						Operators operator = operators.get(0);
						String name = operator.getName();
						YKanDataUtils.provider(AddClassOrSearchChannelActivity.this, operator);
						DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, AddClassOrSearchChannelActivity.this);
						mProviderTitle.setText(name);
						Map gpsMap = YKanDataUtils.getServiceGPS(AddClassOrSearchChannelActivity.this);
						String GPS = (String) gpsMap.get("gps");
						mGPSCity.setText(GPS);
						cityClick();
					}
				}
				mDialog.dismiss();
				break;
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				// On failure the icon shows the delete image and the provider name is cleared.
				mImageView.setImageDrawable(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
				mDialog.dismiss();
				break;
			case 12:
				// Unlike the single-operator path nothing is saved here; the name is read back
				// from what YKanDataUtils already holds, then the same label refresh and area
				// switch follow.
				String name = YKanDataUtils.getProvider(AddClassOrSearchChannelActivity.this);
				DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, AddClassOrSearchChannelActivity.this);
				mProviderTitle.setText(name);
				Map gpsMap = YKanDataUtils.getServiceGPS(AddClassOrSearchChannelActivity.this);
				String GPS = (String) gpsMap.get("gps");
				mGPSCity.setText(GPS);
				cityClick();
				mDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
