/*
 * Lets the user pick a TV operator for their area inside a dialog. show() builds the views, then
 * localOrGps() takes one of two paths: it reuses a saved city and starts ProviderThread at once,
 * or it runs a one-shot Baidu fix that saves the area before starting ProviderThread. Results come
 * back through mBtnHandler: a success message fills the operator list, and an error message closes
 * this dialog and opens LocationDialog for manual entry. Picking a list item stores the operator,
 * updates the saved remote control and sends a broadcast so channels are reloaded.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddChannelTabActivity;
import com.norvelor.live.adapter.ProvidersAdapter;
import com.norvelor.live.entities.Area;
import com.norvelor.live.fragment.TabFragment;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.driver.transfer.CalvirioDeviceData;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.HashMap;
import java.util.List;

public class ProvidereditDialog extends Dialog implements
		ListView.OnItemClickListener, View.OnClickListener,
		LocationDialog.OnClick {

	private BDLocation bDLocation;
	private Activity ctx;
	private TextView mGPSCity;
	private String areaName;
	private String text;
	private ImageView inputLocation;
	private ListView mListView;
	private TextView prompt;
	private ProvidersAdapter mProvidersAdapter;
	private LinearLayout dialogView;
	private String TAG = ProvidereditDialog.class.getSimpleName();
	private Operators provider;
	private TextView provider_title;
	private Area area;
	private LocationDialog locationDialog;
	private int tvCooperate;
	public ProvidereditDialog(Activity context) {
		super(context, R.style.rcdialog);

		ctx = context;
	}

	public interface Callback {
		public void updateData();

	};

	/**
	 * Created without a Looper, so it is bound to the thread that constructs the dialog;
	 * ProviderThread and the location callback post here so view updates run on that thread.
	 */
	private Handler mBtnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS:
				HashMap<String, Object> map = YKanDataUtils
						.getLocationCity(ctx);
				areaName = (String) map.get("city");
				text = ctx.getString(R.string.location) + areaName;
				mGPSCity.setText(text);
				mGPSCity.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				List<Operators> pros = (List<Operators>) msg.obj;
				// arg1 carries an id for the adapter; zero or less selects the adapter constructor
				// without an id.
				int id = msg.arg1;
				if (id <= 0) {
					mProvidersAdapter = new ProvidersAdapter(ctx, pros);
				} else {
					mProvidersAdapter = new ProvidersAdapter(ctx, pros, id);
				}
				// 运营商列表
				mListView.setAdapter(mProvidersAdapter);
				dialogView.setVisibility(View.GONE);

				if (!Utility.isEmpty(area) && area.getId() > 0) {
					ScmUtility.saveAreaInfo("", area.getAreaName(), ctx);
					DataUtils.setKeyValue(ctx, DataUtils.TV_COOPERATE, tvCooperate);
				}

				break;
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR: // 定位失败，手动输入
				dialogView.setVisibility(View.GONE);
				ProvidereditDialog.this.dismiss();
				mGPSCity.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				provider_title.setVisibility(View.VISIBLE);
				provider_title.setText(ctx.getResources().getString(R.string.show_location));
				// LocationDialog is built once and reused on later errors, with this dialog as its
				// click target.
				if (locationDialog==null) {
					locationDialog = new LocationDialog(ctx);
					locationDialog.setOnClick(ProvidereditDialog.this);
				}
				// Skips showing when the Activity is finishing, since a dialog cannot be attached
				// to a window that is going away.
				if (ctx != null && !ctx.isFinishing()) {
					locationDialog.show();
				}

				break;

			}

		}
	};

	@Override
	public void show() {

		// Order matters: views can only be found after the layout is set, and localOrGps uses
		// dialogView and mGPSCity, so it must follow initView or those fields are still null.
		this.setContentView(R.layout.dialog_provider_edit);
		initView();
		localOrGps();

		setListener();
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onBackPressed() {
		dismiss();

		Logger.e(TAG, "onBackPressed");
	}

	private void initView() {
		prompt = (TextView) findViewById(R.id.prompt);
		mListView = (ListView) findViewById(R.id.provider_listview);
		inputLocation = (ImageView) findViewById(R.id.input_location);
		mGPSCity = (TextView) findViewById(R.id.gps_city);
		dialogView = (LinearLayout) findViewById(R.id.load_ll);// 加载进度
		provider_title=(TextView) findViewById(R.id.provider_title); // 右上方分区
	}

	private void setListener() {
		inputLocation.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		prompt.setOnClickListener(this);
	}

	/**
	 *  定位分区
	 */
	private void localOrGps() {
		// 获取存储的分区cityId
		HashMap<String, Object> mLocationCity = YKanDataUtils
				.getLocationCity(ctx);
		Integer cityId = (Integer) mLocationCity.get("cityId");

		Logger.e(TAG, "cityId:" + cityId);

		// 判断当前分区是否在数据库存在
		if (!Utility.isEmpty(cityId) && cityId.intValue() > 0
				&& cityId.intValue() != Integer.MAX_VALUE) {

			// Reached only when the saved cityId is non-empty, above zero and not
			// Integer.MAX_VALUE; anything else falls to the Baidu fix below.
			dialogView.setVisibility(View.GONE);
			new ProviderThread(ctx, mBtnHandler).start();
			areaName = (String) mLocationCity.get("city");
			text = ctx.getString(R.string.location) + areaName;
			Logger.e(TAG, "areaName：" + areaName);

			mGPSCity.setText(text);
		}// 自动定位
		else {
			AutomaticPositioning();
		}
	}

	/**
	 * 百度定位
	 */
	private void AutomaticPositioning() {
		dialogView.setVisibility(View.VISIBLE);
		// Each call starts a new one-shot fix, including repeat calls from the input_location
		// button. The callback saves the area from the location and starts ProviderThread only
		// when that yields a non-empty Area; otherwise it posts what 11 with no data.
		new PelvilixBDLocationListener(ctx, new PelvilixBDLocationListener.GPSExecutCity() {
			@Override
			public void reBack(BDLocation pBDLocation) {
				bDLocation = pBDLocation;
				Logger.e(TAG, "bDLocation:" + bDLocation);
				if (pBDLocation != null) {

					Area mNCity = ScmUtility.saveAreaInfoByLocation(
							pBDLocation, ctx);

					if (!Utility.isEmpty(mNCity)) {

						new ProviderThread(ctx, mBtnHandler).start();
					} else {
						mBtnHandler.sendEmptyMessage(11);
					}
				} else {
					mBtnHandler.sendEmptyMessage(11);
				}
			}
		});
	}

	public void clickLeft(View v) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_location: // 点击自动定位
			AutomaticPositioning();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		ImageView mToggle = (ImageView) view
				.findViewById(R.id.provider_item_toggleButton);
		mToggle.setImageResource(R.drawable.toggle_add); // 选择运营商

		provider = mProvidersAdapter.getItem(position);

		
		// 保存运营商常用频道到键值
		DataUtils.editToHome(Contants.EDIT_TO_ADD_RUN, ctx);
		// The last Baidu fix, if one arrived in this dialog, is saved again as the area before the
		// operator is stored.
		if (!Utility.isEmpty(bDLocation)) {
			ScmUtility.saveAreaInfoByLocation(bDLocation, ctx);

		}
		
					YKanDataUtils.provider(ctx, provider); // 选择运营商
					// The stored operator object is turned into a string with "" + and written
					// into the remote control record.
					updateRemoteControl(""+YKanDataUtils.getProviderObj(ctx));
					mProvidersAdapter.notifyDataSetChanged();
					// 发送广播，按运营商更新频道
					Intent addSuccessOrFailure = new Intent(TabFragment.UPDATE_CHANNEL_BY_PROVIDER);

					ctx.sendBroadcast(addSuccessOrFailure);

			this.dismiss();

	}

	/**
	 * Looks up the remote control for the stored device id. When one exists, its provider is
	 * replaced, the record is saved and the device is synced through CalvirioDeviceData; with no
	 * record nothing is written.
	 */
	private void updateRemoteControl(String providerValue) {
		String deviceId = YKanDataUtils.getdeviceId(ctx);

		BusinessRemoteControl brc = new BusinessRemoteControl(ctx);
		RemoteControl rc = brc.getRemoteControl(deviceId);
		if (!Utility.isEmpty(rc)){
			rc.setProvider(providerValue);
			brc.updateRemoteControlByID(rc);
			
			CalvirioDeviceData.sycDevice(ctx, rc);

		}
	}

	@Override
	public void onClickSelected(View view) {
		// Called back from LocationDialog; opens AddChannelTabActivity with fixed extras (tag
		// homeCity, location and showNext true, TOPTAB gps, action select) for choosing the area
		// by hand.
		Intent finish = new Intent(ctx, AddChannelTabActivity.class);
		finish.putExtra("tag", "homeCity");
		finish.putExtra("location", true);
		finish.putExtra("showNext", true);
		finish.putExtra("TOPTAB", "gps");
		finish.putExtra("action", "select");
		ctx.startActivity(finish);
	}



}
