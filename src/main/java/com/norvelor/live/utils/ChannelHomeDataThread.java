/*
 * Runs on its own thread to load or refresh channel data through ChannelInfoBusinessManage, then
 * reports back through the caller's Handler using message codes. The constructor fixes the mode in
 * startSkip and reads the stored edit flag. run checks the network once and takes one path per
 * mode: -1 editBackHome, 1 startApplication, 2 refresh, 3 a remote-control reload, 4 tabToHome.
 * Modes 3, 4 and the no-network case always end with 104. Mode 1 usually does, except where
 * several operators are found and 103 is sent instead. Modes -1 and 2 send nothing. Message 106
 * carries a provider name in obj, and 103 carries the operator list.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.entities.ChannelInfo;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.statistics.StasContants;
import com.norvelor.live.statistics.StasManager;

import java.util.List;
import java.util.Set;

public class ChannelHomeDataThread extends Thread implements Runnable {

	private Activity mContext;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private Handler mHandler;
	private static final String TAG = "ChannelHomeDataThread";
	/**
	 * Mode selector read by run; values other than -1 to 4 make run do nothing.
	 */
	public int startSkip;
	private int editHome;

	public ChannelHomeDataThread(Activity cxt, Handler handler,int skip) {
		this.mContext = cxt;
		this.startSkip = skip;
		this.mHandler = handler;
		this.mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(
				cxt);
	   // Read only once, so a later change to the stored value is not seen by editBackHome.
	   editHome=DataUtils.getEditToHome(mContext);
		Log.e("startSkip", "" + startSkip);
	}

	@Override
	public void run() {
		boolean isNewwork = new DialogUtil(mContext).isNetworkAvailable();
		if (isNewwork) {
			switch (startSkip) {
			case -1:
				editBackHome();
				break;
			case 1:
				startApplication();
				break;
			case 2:
				refresh();
				break;
			case 3:
				// The stored flag is cleared before the reload starts, so the next run skips the
				// reload even if this one throws.
				if (YKanDataUtils.getRemoteControlChange(mContext)) {
					DataUtils.storeRemoteControlChange(mContext, false);
					bluetoothcontrolSkipHome();
				}
				// Sent whether or not a reload happened.
				mHandler.sendEmptyMessage(104);
				break;
			case 4:
				tabToHome();
				mHandler.sendEmptyMessage(104);
				break;
			default:
				break;
			}
		} else {
			notNewwork();
		}
		// Thread was built without a Runnable target, so super.run() adds no work.
		super.run();
	}

	private void tabToHome() {
		// Fetches the full channel list only when the area -1 check returns false.
		boolean flag = mChannelInfoBusinessManage
				.isChannelInfosByAreaId(-1);
		if (!flag) {
			try {
				@SuppressWarnings("unused")
				String provider = YKanDataUtils.getProvider(mContext);
				List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.requestByAreaIdChannelInfo("");
				if (!Utility.isEmpty(cInfos)) {
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
			} catch (YkanException e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	// 开始首次应用
	private void startApplication() {
		// A true check takes the incremental refresh plus 104; a false check does a full first
		// load.
		boolean flag = mChannelInfoBusinessManage
				.isChannelInfosByAreaId(-1);
		try {
			if (!flag) {
				if (Utility.isTianweiVersion(mContext)) {
					startTianweiApplication();
				} else {
					startCalviRioApplication();
				}
			} else {
				refresh();
				mHandler.sendEmptyMessage(104);
			}
		} catch (YkanException e) {
			Log.e(TAG, e.getMessage());
			// Sends 104 on this path as well, so a failed first load still completes.
			mHandler.sendEmptyMessage(104);
		}
	}

	/**
	 * With a stored provider, fetches channels, posts 106 with that provider, then 104. Without
	 * one, it asks for the operators of the stored city id. With several, it posts 103 with the
	 * list and no 104. With exactly one, it stores that operator, fetches, and posts 106 with its
	 * name and then 104. With none, it stores an empty Operators, fetches, and posts only 104.
	 */
	public void startCalviRioApplication() {
		String provider = YKanDataUtils.getProvider(mContext);
		if (!Utility.isEmpty(provider)) {
			List<ChannelInfo> cInfos = mChannelInfoBusinessManage
					.requestByAreaIdChannelInfo("");
			if (!Utility.isEmpty(cInfos)) {
				mChannelInfoBusinessManage.updateOrSvae(cInfos);
			}
			Message msg = mHandler
					.obtainMessage(106);
			msg.obj = provider;
			mHandler.sendMessage(msg);
			mHandler.sendEmptyMessage(104);
		} else {
			int areaId = YKanDataUtils.getCityID(mContext);
			List<Operators> mOperators = mChannelInfoBusinessManage
					.requestChannelInfoByIdOperators(areaId);
			if (!Utility.isEmpty(mOperators)) {
				if (mOperators.size() > 1) {
					Message msg = mHandler.obtainMessage();
					msg.obj = mOperators;
					msg.what = 103;
					mHandler.sendMessage(msg);
				} else {
					// The list is non-empty and not larger than one, so this is its only element.
					// If it is null, only 104 is sent.
					Operators mOperator = mOperators.get(0);
					if (mOperator != null) {
						StasManager.addActionLog(StasContants.MODULE_APP,
								"app_provider",
								mOperator.getAreaName() + mOperator.getName());
						String name = mOperator.getName();
						YKanDataUtils.provider(mContext, mOperator);
						List<ChannelInfo> cInfos = mChannelInfoBusinessManage
								.requestByAreaIdChannelInfo("");
						if (!Utility.isEmpty(cInfos)) {
							mChannelInfoBusinessManage.updateOrSvae(cInfos);
						}
						Message msg = mHandler
								.obtainMessage(106);
						msg.obj = name;
						mHandler.sendMessage(msg);
					}
					mHandler.sendEmptyMessage(104);
				}
			} else {
				YKanDataUtils.provider(mContext, new Operators());
				List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.requestByAreaIdChannelInfo("");
				if (!Utility.isEmpty(cInfos)) {
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
				mHandler.sendEmptyMessage(104);
			}
		}
	}

	/**
	 * Stores a fixed city id and a fixed operator whose id and name are the same string, fetches
	 * channels, then posts 106 with that name and 104.
	 */
	public void startTianweiApplication() {
     
		String name="116";
		int areaId=291;
		
		YKanDataUtils.storeCityID(mContext, areaId);
		Operators operators = new Operators();
		operators.setId(name);
		operators.setName(name);
		YKanDataUtils.provider(mContext, operators);
		List<ChannelInfo> cInfos = mChannelInfoBusinessManage
				.requestByAreaIdChannelInfo("");
		if (!Utility.isEmpty(cInfos)) {
			mChannelInfoBusinessManage.updateOrSvae(cInfos);
		}

		Message message = mHandler
				.obtainMessage(106);
		message.obj = name;
		mHandler.sendMessage(message);
		mHandler.sendEmptyMessage(104);
	}

	// 刷新数据
	@SuppressWarnings("unused")
	private void refresh() {
		try {
			// Time is the offset-adjusted clock from DateTools, formatted as yyyy-MM-dd HH:mm:ss.
			String dateTime = DateTools.dateFormatNormal(DateTools
					.getFormatCurrentTimeToDate());
			Log.e(TAG, " onServiceSenderIds dateTime:" + dateTime);
			StringBuffer buf = new StringBuffer();
			// If listing the changed channels fails, the error is logged and the request below
			// still runs with whatever ids were collected, possibly none.
			try {
				List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.getAreaChannelDiffTime(dateTime);
				for (ChannelInfo channelInfo : cInfos) {
					// Ids 3 and 7 build "3,7,", and UiUtility.subString then shapes the string
					// passed to requestChannelInfoById.
					buf.append(channelInfo.getId() + ",");
				}
			} catch (Exception e) {
				Log.e(TAG, "error:" + e.getMessage());
			}
			String ids = UiUtility.subString(buf);
			List<ChannelInfo> infos = mChannelInfoBusinessManage
					.requestChannelInfoById(ids);
			if (!Utility.isEmpty(infos)) {
				mChannelInfoBusinessManage.updateOrSvae(infos);
			}
		} catch (YkanException e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private void bluetoothcontrolSkipHome() {
		// Works only when the area 0 check is false. It copies locally held area channels through
		// remoteControlChannelSave if there are any; otherwise it fetches the list remotely.
		boolean flag = mChannelInfoBusinessManage
				.isChannelInfosByAreaId(0);
		if (!flag) {
			boolean isChannel = mChannelInfoBusinessManage
					.isAreaChannelByAreaId(0);
			if (isChannel) {
				Set<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.getAreaChannelByAreaId(0);
				mChannelInfoBusinessManage.remoteControlChannelSave(cInfos);
			} else {
				List<ChannelInfo> cInfos = mChannelInfoBusinessManage
						.requestByAreaIdChannelInfo("");
				if (!Utility.isEmpty(cInfos)) {
					mChannelInfoBusinessManage.updateOrSvae(cInfos);
				}
			}
		}
	}

	private void editBackHome() {
		// Reloads area 0 only for the two edit states, then always resets the stored edit flag to
		// 0.
		if (editHome == Contants.EDIT_TO_HOME_RUN||editHome == Contants.EDIT_TO_ADD_RUN) {
			mChannelInfoBusinessManage.getChannelInfosByAreaId(
					0, 1);
		}
		DataUtils.editToHome(0, mContext);

	}

	// 没网络
	private void notNewwork() {
		// Shows the toast and then sends 104, so the caller still gets its completion code.
		UiUtility.showToast(mContext, mContext
				.getResources().getString(R.string.network_except));
		mHandler.sendEmptyMessage(104);
	}
}
