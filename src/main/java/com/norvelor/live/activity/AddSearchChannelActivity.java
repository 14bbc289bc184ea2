/*
 * Lets the user search either channels by keyword or areas by name, depending on the "tag" extra
 * ("search" or "select"). The search button starts a ThreadData thread, which posts its result to
 * mHandler on the main thread. There, what 1 fills the list with channels, what 2 with areas, and
 * what 3 shows the error. In select mode, the city icon and the location icon start a
 * ProviderThread whose results go to mBtnHandler. That handler saves the provider, refreshes the
 * home channel list and stores the GPS city through YKanDataUtils and DataUtils, which the
 * activity reads back in localOrGps and isProviderName.
 */
package com.norvelor.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

/**
 * 查找频道
 *
 */
public class AddSearchChannelActivity extends RotationActivity {

	private ListView mSearchListView;
	private Button mDeleteImageView;
	private EditText mEdit;
	private TextView mCityLocal;
	private TextView mProviderTitle;
	private TextView mGPSCity;
	private ImageView mImageView;
	private ImageView mLocalImageView;
	private ChannelInfoBusinessManage channelInfoManage;
	private Dialog mDialog;
	private LinearLayout mLinearLayout;
	/**
	 * Stays false until the first onResume finishes, so that first resume does not repeat the
	 * localOrGps call that initSearchWidget already made.
	 */
	private boolean isStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.fragment_search_channel);
		
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		
		Intent intent = getIntent();
		if (intent != null) {
			//选择频道
			String tag = intent.getStringExtra("tag");	
			// initSearchWidget must run first, because the other two calls use the views and the
			// dialog it assigns.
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
		// On a later resume in select mode, the GPS city and provider views are refreshed, since
		// stored values may have changed while the activity was paused.
		if (isStart && intent != null) {
			//选择频道
			String select = intent.getStringExtra("tag");	
			if ("select".equals(select)) {
				localOrGps();
			}
		}
		isStart = true;
		super.onResume();
		Utility.onResume(this);   
	}
	
	/**
	 * 初始化控件
	 * @param tag
	 */
	private void initSearchWidget(String tag) {
		mSearchListView = (ListView) findViewById(R.id.search_listView);
		mSearchListView.setPadding(20, 0, 20, 0);
		mEdit = (EditText) this.findViewById(R.id.search_edit);
		mDeleteImageView = (Button) findViewById(R.id.delete_icon);
		
		mLinearLayout = (LinearLayout) findViewById(R.id.class_city);
		// Only select mode looks up the GPS and provider views, so in search mode they stay null;
		// this is why localOrGps checks for null and binderListener adds listeners only for
		// select.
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
		mDialog = UiUtility.createLoadingDialog(this, getString(R.string.loading));
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 定位和地点不同情况下显示
	 */
	private void localOrGps() {
		//本地城市
		String city = (String)YKanDataUtils.getLocationCity(this).get("city");
		if (mCityLocal != null) {
			mCityLocal.setText(city);
		}
		
		//gps切换地点
		String gps = YKanDataUtils.getServiceGPS(this).get("gps");
		// With an empty GPS value, the GPS and provider views keep whatever they already showed.
		if (mGPSCity != null && !Utility.isEmpty(gps)) {
			mGPSCity.setText(gps);
			// A matching area shows the toggle_add icon with the saved provider name; otherwise
			// the control_delete icon is shown and the provider text is cleared.
			if (isProviderName()) {
				mImageView.setImageDrawable
				(getResources().getDrawable(R.drawable.toggle_add));
				//运营商
				String provider = YKanDataUtils.getProvider(this);
				mProviderTitle.setText(provider);
			} else {
				mImageView.setImageDrawable
				(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
			}
		}
	}
	
	/**
	 * Returns true when the GPS name matches a stored area whose id equals the saved city id, or
	 * when the saved city id is -1; for example, a saved id of -1 gives true for any GPS name
	 * found as an area.
	 */
	private boolean isProviderName() {
		//gps切换地点
		String gps = YKanDataUtils.getServiceGPS(this).get("gps");
		AreaInfoServiceImpl areaService = new AreaInfoServiceImpl(this);
		Area area = areaService.getAreaByAreaName(gps);
		if (area != null) {
			//判断是否与当前是同一地址
			int cityID = YKanDataUtils.getCityID(this);
			if (cityID == area.getId() || cityID == -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 初始化搜搜索数据
	 */
	private void initSearchData(final String tag) {
		
		//搜索结果
		mDeleteImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						m.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						// The keyword is trimmed, so input of only spaces shows the toast instead
						// of starting a search.
						String TEXT = mEdit.getText().toString().trim();

						if (!Utility.isEmpty(TEXT)) {
							mDialog.show();
							// The loading dialog shown here is dismissed by mHandler when the
							// thread's message arrives.
							new ThreadData(tag, TEXT).start();
						} else {
							UiUtility.showToast(AddSearchChannelActivity.this, 
									R.string.app_search_condition);
						}
					}
				});
	}
	
	//线程请求数据
	private class ThreadData extends Thread {
		private final String mTag;
		private final String mKeyWork;
		
		public ThreadData(String tag, String keyword) {
			this.mTag = tag;
			this.mKeyWork = keyword;
		}

		@Override
		public void run() {
			Message msg = mHandler.obtainMessage();
			//选择地址
			if ("select".equals(mTag)) {
				BusinessArea business = new BusinessArea(AddSearchChannelActivity.this);
				msg.obj = business.getListAreaByAreaNameSearch(mKeyWork);
				msg.what = 2;
			} else if ("search".equals(mTag)) {//添加频道
				try {
					msg.what = 1;
					// what is set to 1 before the request, so a thrown YkanException replaces it
					// with 3 and carries the exception as obj.
					msg.obj = channelInfoManage.requestByKeywordFindChannel(mKeyWork);
				} catch (YkanException e) {
					msg.what = 3;
					msg.obj = e;
				}
			}
			mHandler.sendMessage(msg);
			super.run();
		}
	}
	
	//处理网络请求Handler
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //初始化界面
				mDialog.dismiss();
				//获取到数据，并将数据给适配器
				List mList = (List)msg.obj;
				// Each search builds a new adapter, replacing the previous results instead of
				// appending to them.
				AddChannelAdapter mAddChannelAdapter = new AddChannelAdapter(AddSearchChannelActivity.this, mList);
				mSearchListView.setAdapter(mAddChannelAdapter);
				break;
			
			case 2: //(城市选择)
				mDialog.dismiss();
				List<Area> areas = (List<Area>)msg.obj;
				// An empty area result leaves the current list unchanged and only shows a toast.
				if (!Utility.isEmpty(areas)) {
					UpdateAreaAdapter titleAdapter = new UpdateAreaAdapter(AddSearchChannelActivity.this, areas);
					mSearchListView.setAdapter(titleAdapter);
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					UiUtility.showToast(AddSearchChannelActivity
							.this, getString(R.string.have_not_exist_where_you_search));
				}		
				break;

			case 3: //错误
				mDialog.dismiss();
				YkanException e = (YkanException)msg.obj;
				if (e != null) {
					// The toast text is the error taken from the exception's HTTP base data.
					UiUtility.showToast(AddSearchChannelActivity.this, e.getHttpbaseData().getError());
				}
				break;
			}
		}
	};
	
	/**
	 * 初始化
	 * @param tag
	 */
	private void binderListener(String tag) {
		if ("select".equals(tag)) {
			mImageView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					//gps切换地点
					String gps = YKanDataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
					// Only a null GPS value blocks the provider lookup here; its result goes to
					// mBtnHandler, which dismisses the dialog.
					if (gps != null) {
						mDialog.show();
						new ProviderThread(AddSearchChannelActivity.this, mBtnHandler).start();
					}
				}
			});
			
			mLocalImageView.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					// Starts a location fix; a non-null result is saved as an area and, if that
					// area is non-empty, providers are fetched. An empty area only closes the
					// dialog, and a null result shows a failure toast.
					mDialog.show();
					new PelvilixBDLocationListener(AddSearchChannelActivity.this, 
							new PelvilixBDLocationListener.GPSExecutCity() {	
								@Override
								public void reBack(BDLocation result) {
							if (result != null) {
								//百度定位
								Area city = ScmUtility.saveAreaInfoByLocation(result, AddSearchChannelActivity.this);
								if (!Utility.isEmpty(city)) {
									new ProviderThread(AddSearchChannelActivity.this, mBtnHandler).start();
								} else {
									mDialog.dismiss();
								}
							} else {
								UiUtility.showToast(AddSearchChannelActivity.this, R.string.positioning_failure);
								mDialog.dismiss();
							}
								}
							});
				}
			});
		}
	}
	
	/**
	 * Handles ProviderThread results and the message with what 12; this handler is also given to
	 * ProviderDialog.
	 */
	private Handler mBtnHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:	
				List<Operators> providers = (List<Operators>)msg.obj;
				if (!Utility.isEmpty(providers)) {
					int numberMap = providers.size();
					int select = msg.arg1;
					// Several providers open a choice dialog with msg.arg1 as the preselected
					// index, for example 3 providers give a dialog. Exactly one provider is saved
					// directly without asking.
					if (numberMap > 1) { //请选择
						Activity parent = getParent();
						// The dialog is built on the parent activity and skipped if that parent is
						// finishing.
						if (!parent.isFinishing()) {
							ProviderDialog dialog = new ProviderDialog(parent, 
									providers, select, this);
					        dialog.show();
						}
					} else {
						Operators operators = providers.get(0);
						String provider = operators.getName();
						//保存选择运营商
						YKanDataUtils.provider(AddSearchChannelActivity.this, operators);
						//更新频道列表
						DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, AddSearchChannelActivity.this);
						//显示运营商
						mProviderTitle.setText(provider);
						
						//gps切换地点
						String gps = YKanDataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
						mGPSCity.setText(gps);
						
						cityClick();
					}
				}
				// The dialog is dismissed even when the provider list is empty, in which case
				// nothing else changes.
				mDialog.dismiss();
				break;
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				// On error, the icon switches to control_delete and the provider name is cleared.
				mImageView.setImageDrawable
				(getResources().getDrawable(R.drawable.control_delete));
				mProviderTitle.setText("");
				mDialog.dismiss();
				break;
			//更新区域数据
			case 12:
				//得到运营商
				String providerSelect = YKanDataUtils.getProvider(AddSearchChannelActivity.this);				
				//更新频道列表
				DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, AddSearchChannelActivity.this);
				
				//显示运营商
				mProviderTitle.setText(providerSelect);
				
				//gps切换地点
				String gps = YKanDataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
				// The what-12 case reads a provider already stored, where the single-provider
				// branch saves one. Both then refresh the home list, show the provider and GPS
				// city, and call cityClick.
				mGPSCity.setText(gps);
				
				cityClick();
				mDialog.dismiss();
				break;
			}
		}
	};
	
	//城市点击
	private void cityClick() {
		// Redraws the visible rows so the list reflects the newly saved city.
		mSearchListView.invalidateViews();
		
		String gps = YKanDataUtils.getServiceGPS(AddSearchChannelActivity.this).get("gps");
		AreaInfoServiceImpl areaService = new AreaInfoServiceImpl(this);
		// The area is looked up by the GPS name and passed straight to local, which reads its
		// fields.
		Area area = areaService.getAreaByAreaName(gps);
		//保存地址
		local(area);
		
		if (isProviderName()) {
			mImageView.setImageDrawable
			(getResources().getDrawable(R.drawable.toggle_add));
		} else {
			mImageView.setImageDrawable
			(getResources().getDrawable(R.drawable.control_delete));
		}
	}
	
	//城市
	private void local(Area area) {
		// Looks up the parent area by id as a string (parent 5 becomes "5"). It then stores name,
		// parent name, id and parent id, with "" as the parent name when no parent is found.
		DataUtils.areaStart(true, this);
		//通过当前选择城市查找该城市的父
		BusinessArea business = new BusinessArea(this);
		Area city = business.getAreaByID(""+area.getAreaParent());
		//城市名称、父名称、城市编号、城市父编号
		DataUtils.locationGPS(area.getAreaName(), Utility.isEmpty(city) ? "" : city.getAreaName(), 
				area.getId(), area.getAreaParent(), this);
	}

	@Override
	public void onBackPressed() {
		// Channel data is updated before the activity is closed.
		ScmUtility.updateChannelData(this);
		super.onBackPressed();
	}
	
}
