/*
 * Runs a voice channel-switching popup. show opens a near-full-screen window and starts
 * VoiceManager listening, with this object registered as its listener. Volume and result callbacks
 * are turned into Message codes for micHandler, which updates the mic animation frame and status
 * text on the handler's thread. Recognized text is stripped of fixed words on a worker thread and
 * looked up as a channel alias. The channel's control code is then sent through RemoteControlUtil,
 * and code -1 on micHandler releases the voice manager and closes the window.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.VoiceManager;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.services.business.ChannelInfoBusiness;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.sys.utils.Logger;

public class SpeechRecognitionPopWindow  implements VoiceManager.VoiceListener{
	private PopupWindow abortWindow;
	private Activity mActivity;

	/**
	 * The listener is registered before init, and micImages is loaded after it. micHandler is a
	 * field initializer, so it already exists when the constructor body runs.
	 */
	public SpeechRecognitionPopWindow(Activity activity) {
		mActivity = activity;
		inflater = LayoutInflater.from(activity);
		voiceManager = new VoiceManager(activity);
		infoBusiness = new ChannelInfoBusiness(activity);

		voiceManager.setVoiceListener(this);

		init();

		Resources  resource=activity.getResources();
		// There are 14 frames, indexes 0 to 13, which matches the clamp in onVolumeChanged.
		micImages = new Drawable[] { resource.getDrawable(R.drawable.record_animate_01), resource.getDrawable(R.drawable.record_animate_02),
				resource.getDrawable(R.drawable.record_animate_03), resource.getDrawable(R.drawable.record_animate_04),
				resource.getDrawable(R.drawable.record_animate_05), resource.getDrawable(R.drawable.record_animate_06),
				resource.getDrawable(R.drawable.record_animate_07), resource.getDrawable(R.drawable.record_animate_08),
				resource.getDrawable(R.drawable.record_animate_09), resource.getDrawable(R.drawable.record_animate_10), resource.getDrawable(R.drawable.record_animate_11),
				resource.getDrawable(R.drawable.record_animate_12),resource.getDrawable(R.drawable.record_animate_13),resource.getDrawable(R.drawable.record_animate_14)};
	}

	public void init() {
		// 获取窗口宽度
		DisplayMetrics metric = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 宽度（PX）
		height = metric.heightPixels; // 高度

		if (abortWindow == null) {
			View view = inflater.inflate(R.layout.speech, null);
			// The window fills the screen width and the screen height minus 136dp.
			abortWindow = new PopupWindow(view, width, height - Utility.dip2px(mActivity, 136));
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.color_drawable));
			abortWindow.setOutsideTouchable(true);
			speekBtn = (ImageView) view.findViewById(R.id.speek_btn);
			show = (TextView) view.findViewById(R.id.show);
		}
	}

	private String TAG = SpeechRecognitionPopWindow.class.getSimpleName();

	public void show(View v) {
		if (abortWindow == null) {
			init();
		}
		abortWindow.showAsDropDown(v);

		// Listening starts each time the window is shown; VoiceManager callbacks then drive
		// micHandler.
		voiceManager.startListening();

	
	}

	public PopupWindow getAbortWindow() {
		return abortWindow;
	}

	private LayoutInflater inflater;
	private Drawable[] micImages;
	private int width;
	private int height;
	private ChannelInfoBusiness infoBusiness;
	private VoiceManager voiceManager;
	private ImageView speekBtn;
	private TextView show;
	private String changeChannel = "正在换台";

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object.
	 * Messages sent from the worker thread in onResult are handled there.
	 */
	private Handler micHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Codes 1 and -1 are never sent from this class; they can arrive only through
			// RemoteControlUtil.isSendNumber, which receives micHandler. Each code-1 message adds
			// arg1 to the accumulated text, which resets only on -1.
			case 1:
				show.setVisibility(View.VISIBLE);
				changeChannel = changeChannel + "  " + msg.arg1;
				show.setText(changeChannel);
				break;
			case 3:
				speekBtn.setImageDrawable(micImages[msg.arg1]);
				break;
			case 2:
				show.setVisibility(View.VISIBLE);
				show.setText((String) msg.obj);
				break;
			// Resets the status text, releases voiceManager and closes the window.
			case -1:
				show.setVisibility(View.GONE);
				changeChannel = "正在换台";
				voiceManager.onDestroy();
				abortWindow.dismiss();
				break;
			default:
				break;
			}
		};
	};

	public void stopListening() {
		voiceManager.stopListening();
	}

	@Override
	public void onVolumeChanged(int volume) {
		// Maps volume to a frame index: 9 gives 4, and 30 gives 15, which is clamped to 13.
		int index = volume / 2;
		if (index > 13)
			index = 13;
		else if (index < 0)
			index = 0;

		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = index;
		micHandler.sendMessage(msg);
	}

	@Override
	public void onResult(final String text) {
		Logger.i(TAG, "onResult :" + text);
		if (Utility.isEmpty(text)) {
			return;
		}
		// Text of three characters or fewer is only logged and ignored.
		if (text.length() > 3) {
			new Thread() {
				public void run() {
					String translate = "台;套;电视台;频道;第;中国;标清;普清";
					String texT = text;
					String trans[] = translate.split(";");
					for (int index = 0; index < trans.length; index++) {
						// Each listed word is removed in list order. Because "台" is removed first,
						// later entries that contain it can no longer match as a whole.
						texT = texT.replaceAll(trans[index], "");
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = "识别出频道:" + text + " 转换后:" + texT;
					micHandler.sendMessage(msg);
					// The lookup runs on the worker thread with the lowercased, stripped text. The
					// raw and converted texts are shown first, through code 2.
					ChannelInfo channelInfo = infoBusiness.getChannelByAlias(texT.toLowerCase());
					if (!Utility.isEmpty(channelInfo)) {
						if (!Utility.isEmpty(channelInfo.getControl())) {
							Logger.i(TAG, "onResult ctrl:" + channelInfo.getControl());
							// The channel is marked as recent only when the control code was sent.
							if (RemoteControlUtil.isSendNumber(mActivity, channelInfo.getControl(), micHandler))
								infoBusiness.changeRecent(channelInfo);
						}
					}
				};
			}.start();
		}
	}

	@Override
	public void onEvent(String event, Object obj) {
	}
}
