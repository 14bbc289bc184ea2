/*
 * Starts loading home-screen data, choosing the path from the launch intent, Contants.APP_VERSION
 * and the application's isFisrtApplication flag. Progress is reported by sending numbered empty
 * messages to the home handler. The constructor sets startSkip from the intent extras and then
 * calls init. On a first run, init creates the DB tables and then locates the city, loads local
 * channels, or stores fixed provider settings. On later runs it reuses the stored area. Channel
 * loading runs on ChannelHomeDataThread or ChannelInfoThread, which get the same handler and, for
 * ChannelHomeDataThread, startSkip.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.norvelor.live.Contants;
import com.norvelor.live.PelvilixApplication;
import com.norvelor.live.activity.HomeActivity;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.ChannelInfo;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;

import java.util.List;

public class BeforeHomeStart {
	private Activity mContext;
	private Handler mHomeHandler;
	/**
	 * Stays 1 unless the intent matches. It is passed to every ChannelHomeDataThread started here,
	 * so setStartSkip only affects threads started after the call.
	 */
	public int startSkip = 1;

	/***
	 * startSkip：1 普通启动到home页 3：遥控跳转到home页 4：标签跳转到home页
	 */
	public BeforeHomeStart(Activity cxt, Handler handler) {

		Intent _intent = cxt.getIntent();

		// SKIP_HOME is checked first, so when both extras match, startSkip is 3.
		if (_intent != null) {
			if ("ControlActivity".equals(_intent
					.getStringExtra("SKIP_HOME"))) {
				startSkip = 3;
			} else if ("TAB_TO_HOME".equals(_intent
					.getStringExtra("TAB_TO_HOME"))) { // 标签切换选中home页
				startSkip = 4;
			}
		}
		mContext = cxt;
		mHomeHandler = handler;
		init();
	}

	private void init() {
		PelvilixApplication mPelvilixApplication = (PelvilixApplication) mContext
				.getApplication();

		// For any other APP_VERSION value, init does nothing and sends no message.
		if (Contants.APP_CALVIRIO_VERSION == Contants.APP_VERSION
				|| Contants.APP_CTR_VERSION == Contants.APP_VERSION) {
			if (mPelvilixApplication.isFisrtApplication) {
				Utility.createDBTable(mContext);
				boolean isNewwork = new DialogUtil(mContext)
						.isNetworkAvailable();
				// The dialog is shown only when the context is a HomeActivity.
				if (mContext instanceof HomeActivity) {
					HomeActivity activity = (HomeActivity) mContext;
					activity.mDialog.show();
				}
				if (isNewwork) {
					startGpsCity();
				} else {
					Log.i("wave", "mHomeHandlerstart:");
					mHomeHandler.sendEmptyMessage(101);
					// Offline first run: after 101, the worker saves the area as "default" with an
					// empty province and stores the local channel data. It then waits one second
					// before sending 104 and 105. If any step throws, only a log line is written
					// and those two messages are not sent.
					new Thread() {
						@Override
						public void run() {
							try {
								ChannelInfoBusinessManage mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
										mContext);
								List<ChannelInfo> infos = mChannelInfoBusinessManage
										.getLocalChannelData();

								Utility.saveAreaInfo("", "default", mContext);
								mChannelInfoBusinessManage.updateOrSvae(infos);
								currentThread();
								Thread.sleep(1000);
								mHomeHandler.sendEmptyMessage(104);
								mHomeHandler.sendEmptyMessage(105);
								Log.i("wave", "mHomeHandlerstartend");
							} catch (Exception e) {
								Log.e("wave",
										"IOException:error" + e.getMessage());
							}
						}
					}.start();
				}
				// The flag is refreshed right after the work is started, not after it finishes.
				mPelvilixApplication.isFisrtApplication = DataUtils
						.isFirst(mContext);
			} else {
				// On later runs, a stored area name skips location entirely. Message 105 is added
				// only when YKanDataUtils.isExistAreaId returns false.
				Area mArea = DataUtils.findArea(mContext);
				if (!Utility.isEmpty(mArea.getAreaName())) {
					mHomeHandler.sendEmptyMessage(101);
					if (!YKanDataUtils.isExistAreaId(mContext)) {
						mHomeHandler.sendEmptyMessage(105);
					}
					new ChannelHomeDataThread(mContext, mHomeHandler, startSkip)
							.start();
				} else {
					startGpsCity();
				}

			}
		} else if (Contants.APP_SZTV_VERSION == Contants.APP_VERSION) {
			// This version skips location: Contants.SUB_PROVIDE serves as both the operator id and
			// name, and Contants.SUB_AREAID as the city.
			if (mPelvilixApplication.isFisrtApplication) {
				Utility.createDBTable(mContext);
				Operators operators = new Operators();
				operators.setId(Contants.SUB_PROVIDE);
				operators.setName(Contants.SUB_PROVIDE);
				YKanDataUtils.provider(mContext, operators);
				YKanDataUtils.storeCityID(mContext, Contants.SUB_AREAID);
				new ChannelInfoThread(mContext, Contants.SUB_PROVIDE,
						Contants.SUB_AREAID, mHomeHandler).start();
				mPelvilixApplication.isFisrtApplication = DataUtils
						.isFirst(mContext);
			} else {
				mHomeHandler.sendEmptyMessage(101);
				new ChannelHomeDataThread(mContext, mHomeHandler, startSkip)
						.start();
			}
		}
	}

	/**
	 * When Utility.isTianweiVersion is true, a fixed city is used instead of asking the location
	 * service.
	 */
	public void startGpsCity() {
		if (Utility.isTianweiVersion(mContext)) {
			gpsTianwei();
		} else {
			gpsCity();
		}

	}

	/**
	 * Stores a fixed province and city, then starts loading at once, with no location lookup.
	 */
	private void gpsTianwei() {
		YKanDataUtils.serviceGPS("广东省深圳市", "广东省",
				"深圳市", mContext);
		Utility.saveAreaInfo("广东省", "深圳市",
				mContext);
		mHomeHandler.sendEmptyMessage(101);
		new ChannelHomeDataThread(mContext, mHomeHandler, startSkip).start();

	}

	/**
	 * The location arrives later through reBack. Only a non-null location whose type is not 167 is
	 * saved and starts loading. Otherwise 102 is sent only when YKanDataUtils.getCityID returns a
	 * negative value, so a previously stored city produces no message.
	 */
	private void gpsCity() {
		try {
			new PelvilixBDLocationListener(mContext,
					new PelvilixBDLocationListener.GPSExecutCity() {

						@Override
						public void reBack(BDLocation location) {
							if (location != null
									&& location.getLocType() != 167) { // 百度定位失败
								Utility.saveAreaInfoByLocation(location,
										mContext);

								mHomeHandler.sendEmptyMessage(101);
								new ChannelHomeDataThread(mContext,
										mHomeHandler, startSkip).start();
							} else {
								int cityId = YKanDataUtils.getCityID(mContext);
								if (cityId < 0) {
									mHomeHandler.sendEmptyMessage(102);
								}
							}

						}
					});
		} catch (Exception e) {
			// If the listener cannot be created, the stack trace is printed and no message is
			// sent.
			e.printStackTrace();
		}
	}

	public int getStartSkip() {
		return startSkip;
	}

	public void setStartSkip(int startSkip) {
		this.startSkip = startSkip;
	}

}
