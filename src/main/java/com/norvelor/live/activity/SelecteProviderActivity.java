/*
 * Lets the user pick a TV service operator for their current area. On start it reads a stored GPS
 * city. If there is none, it first runs a Baidu location lookup, which saves an area and then
 * either starts ProviderThread or falls back to a manual location dialog. If a city is stored, it
 * starts ProviderThread straight away. Results reach the UI through mBtnHandler, which fills the
 * operator list. Tapping a row stores that operator, and the next button, shown only when the
 * "showNext" extra is true, moves on to SelectFnameActivity once an operator has been chosen.
 */
package com.norvelor.live.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.RequestUrl;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.adapter.ProvidersAdapter;
import com.norvelor.live.entities.Area;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.ChannelEditThread;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.YKanDataUtils;
import com.norvelor.live.utils.LocationDialog;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.ProviderThread;
import com.norvelor.live.utils.PelvilixBDLocationListener;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class SelecteProviderActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
		LocationDialog.OnClick {
	private ListView mListView;
	private Button nextBtn;
	private ProvidersAdapter mProvidersAdapter;
	private ImageView inputLocation;//重新定位
	private TextView mGPSCity;
	private TextView prompt;
	private Dialog mDialog;
	private String text;
	private TextView provider_title;
	private LocationDialog locationDialog;
	/**
	 * Read from the "showNext" intent extra, defaulting to false; when true the next button is
	 * made visible.
	 */
	private boolean selectType;
	/**
	 * Operator from the most recently tapped row; it stays null until a row is tapped, and the
	 * next button refuses to continue while it is empty.
	 */
	private Operators provider;

	/**
	 * Built when the activity object is constructed, so it runs on the main thread; threads
	 * started here report back to it so views are only touched on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mBtnHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The city is read back from stored data here because the location step may have only
			// just saved it; the edit state is also set to EDIT_TO_ADD_AREA, which updateChannel
			// later checks.
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				// 获取运营商
				String city = YKanDataUtils.getServiceGPS(SelecteProviderActivity.this).get("gps");
				DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, SelecteProviderActivity.this);
				text = "所在地：" + city;
				mGPSCity.setText(text);
				
				// obj carries the operator list and arg1 the area id.
				@SuppressWarnings("unchecked")
				List<Operators> mOperators = (List<Operators>) msg.obj;
				int areaId = msg.arg1;
				// An area id of zero or less picks the adapter constructor without an area, for
				// example arg1 = 0; any positive id is passed through to the adapter.
				if (areaId <= 0) {
					mProvidersAdapter = new ProvidersAdapter(SelecteProviderActivity.this, mOperators);
				} else {
					mProvidersAdapter = new ProvidersAdapter(SelecteProviderActivity.this, mOperators, areaId);
				}
				mListView.setAdapter(mProvidersAdapter);
				mDialog.dismiss();

				break;
				
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR:
				// Duration 1 is Toast.LENGTH_LONG.
				Toast.makeText(SelecteProviderActivity.this, "定位失败", 1).show();
				mGPSCity.setText("默认所在地：深圳市");
				break;

			// Sent when the location result is null or yields an empty area; it swaps the loading
			// dialog for the manual location dialog.
			case 1:
				mDialog.dismiss();
				provider_title.setVisibility(View.VISIBLE);
				provider_title.setText(getResources().getString(R.string.show_location));
				// The dialog is created once and reused, so repeated failures show the same
				// instance with its listener already attached.
				if (locationDialog == null) {
					locationDialog = new LocationDialog(SelecteProviderActivity.this);
					locationDialog.setOnClick(SelecteProviderActivity.this);
				}
				locationDialog.show();

				break;


			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_provider_edit);
		PelvilixActivityManager.getScreenManager().pushCtrActivity(this);
		initView();
		setListener();
		// initView must run first because the later steps use its views, and localOrGps writes to
		// mGPSCity and may create mDialog.
		localOrGps();
	}

	/**
	 * 介绍初始化信息
	 */
	private void initView() {
		prompt = (TextView) findViewById(R.id.prompt);
		mListView = (ListView) findViewById(R.id.provider_listview);
		nextBtn = (Button) findViewById(R.id.next_btn);
		nextBtn.setText("下一步");
		inputLocation = (ImageView) findViewById(R.id.input_location);
		mGPSCity = (TextView) findViewById(R.id.gps_city);
		provider_title = (TextView) findViewById(R.id.provider_title);
		
		selectType = getIntent().getBooleanExtra("showNext", false);
		if (selectType) {
			nextBtn.setVisibility(View.VISIBLE);
		}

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

	/**
	 * 控件添加监听
	 */
	private void setListener() {
		nextBtn.setOnClickListener(this);
		inputLocation.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		prompt.setOnClickListener(this);

	}

	/**
	 * 本地定位
	 */
	private void localOrGps() {
		String city = YKanDataUtils.getServiceGPS(this).get("gps");
		// An empty stored city means a Baidu lookup must happen before operators can be fetched;
		// otherwise operators are fetched straight away.
		if (Utility.isEmpty(city)) {// 没有数据,使用百度定位一次
			// 定位
			AutomaticPositioning();
		} else { // 获取数据
			mDialog = UiUtility.createLoadingDialog(this, "正在定位...");
			mDialog.show();
			// 获取运营商
			new ProviderThread(this, mBtnHandler).start();
			// The label is shown at once and set again by the handler when the operators arrive.
			text = "所在地：" + city;
			mGPSCity.setText(text);
			
		}
	}

	/**
	 * Replaces mDialog with a new loading dialog on each call, including re-locate taps, and then
	 * reports the location result through the callback below.
	 */
	private void AutomaticPositioning() {// 自动定位
		mDialog = UiUtility.createLoadingDialog(this, "正在定位...");
		mDialog.show();
		new PelvilixBDLocationListener(this, new PelvilixBDLocationListener.GPSExecutCity() {

			@Override
			public void reBack(BDLocation mBdLocation) {
				if (mBdLocation != null) {
					Log.i("xyl", " location" + mBdLocation.getLocType());
					// The area derived from the location is saved; an empty result is treated like
					// a failed location.
					Area mArea = Utility.saveAreaInfoByLocation(mBdLocation, SelecteProviderActivity.this);
					if (!Utility.isEmpty(mArea)) {
						new ProviderThread(SelecteProviderActivity.this, mBtnHandler).start();
					} else {
						mBtnHandler.sendEmptyMessage(1);
					}
				} else {
					mBtnHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	/**
	 * Takes a View so it can act as a click handler; it behaves like the back key.
	 */
	public void clickLeft(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.next_btn:
			// An operator is required; it is saved again before SelectFnameActivity opens, so the
			// saved choice matches the field.
			if (Utility.isEmpty(provider)) {
				Toast.makeText(this, "请选择一个运营商", 1).show();
			} else {
				YKanDataUtils.provider(this, provider);
				Intent mIntent = new Intent();
				mIntent.setClass(this, SelectFnameActivity.class);
				startActivity(mIntent);
			}
			break;
		case R.id.top_right:
			// 跳转到帮助界面
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_FOUR);
			break;
		case R.id.prompt:
			// 跳转到帮助界面
			UiUtility.forwardWebViewAct(this, "帮助", RequestUrl.HELP_FOUR_WHAT);
			break;
		case R.id.input_location:
			// Hides the title that the failure case made visible, then runs the location lookup
			// again.
			provider_title.setVisibility(View.GONE);
			AutomaticPositioning();
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e("ProvidereditActivity", "position:" + position + " id" + id);
		// Switches the tapped row's toggle image, records and saves the operator, then refreshes
		// the adapter so the other rows redraw; the action is logged with the area name followed
		// by the operator name.
		ImageView addImageView = ((ImageView) view.findViewById(R.id.provider_item_toggleButton));
		addImageView.setImageResource(R.drawable.toggle_add);
		provider = mProvidersAdapter.getItem(position);
		YKanDataUtils.provider(this, provider);
		mProvidersAdapter.notifyDataSetChanged();
		StasManager.addActionLog(StasContants.MODULE_APP, "app_provider", provider.getAreaName()+""+provider.getName());
		
	}
	
	/**
	 * Only acts when the edit state is EDIT_TO_ADD_AREA: it shows a loading dialog, starts
	 * ChannelEditThread and returns true. In every other state it returns false without doing
	 * anything.
	 */
	private boolean updateChannel() {
		boolean isFlag = false;
		int editHome = DataUtils.getEditToHome(this);
		if (editHome == Contants.EDIT_TO_ADD_AREA) {
			isFlag = true;
			mDialog = UiUtility.createLoadingDialog(this, "正在更改...");
			mDialog.show();

			new ChannelEditThread(this, editHome, mBtnHandler).start();
			// Moving the state to EDIT_TO_HOME_RUN means a second call sees a different state and
			// does not start another thread.
			DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, this);
		}
		return isFlag;
	}

	@Override
	public void onClickSelected(View mView) {
		Intent mIntent = new Intent(this, VerticalTabAreaActivity.class);
		mIntent.putExtra("tag", "homeCity");
		mIntent.putExtra("location", true);
		mIntent.putExtra("showNext", true);
		startActivity(mIntent);
	}

}
