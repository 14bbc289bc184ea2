/*
 * Fronts a recognition session. startRecognize checks the network and the app secret, cancels any
 * running GarnemexSearchRecognizer, and submits a new one to a single-thread executor. Callers
 * then feed audio through doRecognize and end the session with stopRecognize or cancel. The worker
 * reports back through this object's GarnemexListener methods, which wrap each callback in a
 * Message so the handler can hand it to the config's listener. The constructor sets static SDK
 * fields for the server IP and key, and every recognizer built afterwards reads them.
 */
package tv.garnemex.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import tv.garnemex.sdk.utils.GetIpAddress;
import tv.garnemex.sdk.utils.GarnemexMusicTrack;
import tv.garnemex.sdk.utils.GarnemexSdk;
import tv.garnemex.sdk.utils.GarnemexUtils;

/**
 * sdk入口
 */
public class GarnemexManager implements GarnemexListener {

	private static final String TAG = "GarnemexSdkManager";
	private GarnemexConfig mGarnemexConfig;
	private GarnemexSearchRecognizer mGarnemexSearchRecognizer;
	private final int RECORD_FINISH = 1001;
	private final int RECORD_END = 1002;
	private final int RECORD_ERROR = 1003;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * constructs this manager and delivers callbacks there. A null listener drops every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mGarnemexConfig.listener == null) {
				return;
			}
			switch (msg.what) {
			case RECORD_FINISH:
				GarnemexMusicTrack[] musics = (GarnemexMusicTrack[]) msg.obj;
				Bundle bundle = msg.getData();
				String jsonData = bundle.getString("result");
				mGarnemexConfig.listener.onRecognizeSuccess(musics, jsonData);
				break;
			case RECORD_END:
				mGarnemexConfig.listener.onRecognizeEnd();
				break;
			case RECORD_ERROR:
				int errorCode = msg.arg1;
				String errorMsg = msg.obj.toString();
				mGarnemexConfig.listener.onRecognizeFail(errorCode, errorMsg);
				break;
			default:
				break;
			}

		}
	};

	private Future<?> mFuture;
	/**
	 * With one worker thread, a new session's task queues behind any earlier task that has not yet
	 * returned.
	 */
	private ExecutorService mPool = Executors.newSingleThreadExecutor();

	public GarnemexManager(GarnemexConfig config) {

		// Sets the shared default IP before any recognizer exists, since GarnemexSearchRecognizer
		// builds its URL from it. An asynchronous IP lookup also starts while IsHasIp is false.
		GarnemexSdk.IP_DEFAULT = GarnemexUtils.getIp(config.context);
		if (!GarnemexSdk.IsHasIp) {
			GetIpAddress mGetIpAddress = new GetIpAddress(config.context);
			mGetIpAddress.execute();
		}
		// Only a non-empty appSecret replaces the shared key.
		if (config != null && !TextUtils.isEmpty(config.appSecret)) {
			GarnemexSdk.IK = config.appSecret;
		}
	
		mGarnemexConfig = config;

	}

	/**
	 * 开始识别
	 * 
	 * @return 是否已开始
	 */
	public boolean startRecognize() {
		if (!GarnemexUtils.isNetworkEnable(mGarnemexConfig.context)
				|| mGarnemexConfig.appSecret == null
				|| TextUtils.isEmpty(mGarnemexConfig.appSecret)) {
			return false;
		}
		// The previous session is asked to cancel, and its future is cancelled without
		// interrupting. That thread therefore ends only when its own loop sees the cancel flag.
		if (mGarnemexSearchRecognizer != null) {
			mGarnemexSearchRecognizer.reqCancel();
			mGarnemexSearchRecognizer = null;
			mFuture.cancel(false);
		}
		mGarnemexSearchRecognizer = new GarnemexSearchRecognizer(mGarnemexConfig,
				this);
		mFuture = mPool.submit(mGarnemexSearchRecognizer);
		// While IsHasIp stays false, each start launches another IP lookup.
		if (!GarnemexSdk.IsHasIp) {
			GetIpAddress mGetIpAddress = new GetIpAddress(mGarnemexConfig.context);
			mGetIpAddress.execute();
		}

		return true;

	}

	/**
	 * 传入录音数据
	 * 
	 * @return 是否已加入且尚无结果
	 */
	public boolean doRecognize(byte[] buffer) {
		if (mGarnemexSearchRecognizer != null) {
			// Returns false when no session has started. It also returns false once the session
			// has a result, even though the buffer is still queued.
			return mGarnemexSearchRecognizer.addBuffer(buffer);

		}
		return false;
	}

	/**
	 * 手动停止录音
	 */
	public void stopRecognize() {
		if (mGarnemexSearchRecognizer != null) {
			mGarnemexSearchRecognizer.reqStop();
		}
	}

	/**
	 * 用户取消
	 */
	public void cancel() {
		if (mGarnemexSearchRecognizer != null) {
			mGarnemexSearchRecognizer.reqCancel();
		}
	}

	@Override
	public void onRecognizeSuccess(GarnemexMusicTrack[] musics, String jsonData) {
		// The tracks go in obj and the raw JSON goes in the bundle under result, which are the two
		// places handleMessage reads them back from.
		Message msg = new Message();
		msg.obj = musics;
		Bundle bundle = new Bundle();
		bundle.putString("result", jsonData);
		msg.setData(bundle);
		msg.what = RECORD_FINISH;
		handler.sendMessage(msg);

	}

	@Override
	public void onRecognizeFail(int errorCode, String errorMsg) {
		Message msg = new Message();
		// errorMsg must be non-null, because handleMessage calls toString on obj.
		msg.obj = errorMsg;
		msg.arg1 = errorCode;
		msg.what = RECORD_ERROR;
		handler.sendMessage(msg);

	}

	@Override
	public void onRecognizeEnd() {
		handler.sendEmptyMessage(RECORD_END);

	}


}
