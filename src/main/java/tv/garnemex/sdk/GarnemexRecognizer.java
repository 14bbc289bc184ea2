/*
 * Runs the HTTP side of one recognition session against the URL given to setUrl. start posts a
 * start command until a reply carries a sid, retrying failed posts up to MAX_COUNT times. resume
 * posts audio taken from the SClientSessionWrapper along with the sid and request id from the last
 * reply, and stop posts the final audio. Each reply is stored in httpres and parsed into
 * StartParam. processResult(listener, isCancel) later turns httpres into a success or failure
 * callback by mapping server error codes onto listener codes. Calls must run as start, then any
 * number of resume calls, then stop.
 */
package tv.garnemex.sdk;

import android.text.TextUtils;

import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.garnemex.sdk.nativemethod.SClientSessionWrapper;
import com.zalsatec.ykds.sys.utils.Logger;
import tv.garnemex.sdk.utils.GarnemexCmd;
import tv.garnemex.sdk.utils.GarnemexHttp;
import tv.garnemex.sdk.utils.GarnemexHttpException;
import tv.garnemex.sdk.utils.GarnemexJSON;
import tv.garnemex.sdk.utils.GarnemexSdk;
import tv.garnemex.sdk.utils.GarnemexUtils;

class GarnemexRecognizer {

	protected static final int RESULT_SUCCESS = 100;//有结果
	protected static final int RESULT_CONTINUE = 101;//需要继续上传
	protected static final int RESULT_ERROR = 102;//出错
	protected static final int RESULT_NORESULT = 103;//没有结果
	protected static final int RESULT_NORESUME = 104;//服务端判定不再继续
	protected static final int RESULT_CANCEL = 105;//用户取消
	private static final String TAG = "GarnemexRecognizer";

	/**
	 * Shared by start and resume, each of which counts its own failures. Only flush resets the
	 * counts, so resume failures accumulate across calls within one session.
	 */
	private final int MAX_COUNT = 3;// 最大重连接次数
	private int start_count = 0;// 重新连接次数
	private StartParam param;// 识别的参数
	private String url, httpres;
	private SClientSessionWrapper mSClient;
	private GarnemexConfig mGarnemexConfig;
	/**
	 * Set by cancel and checked by the start and resume loops; flush clears it at the beginning of
	 * each start.
	 */
	private boolean isCancel;

	public GarnemexRecognizer(GarnemexConfig config) {
		mGarnemexConfig = config;
		mSClient = new SClientSessionWrapper();
		param = new StartParam();

	}

	public void setUrl(String url) {
		Logger.e(TAG, "url:" + url);
		this.url = url;
	}

	public String getResult() {
		return httpres;
	}

	public StartParam getParam() {
		return param;
	}

	public SClientSessionWrapper getmSClient() {
		return mSClient;
	}

	public void cancel() {
		isCancel = true;
	}

	private int resume_count = 0;
	private String duration = "0";
	/**
	 * Filled by checkResult from the reply's error field and passed along with each failure
	 * callback.
	 */
	private String mErrorMsg = "";



	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * Returns true only if some reply carried a sid. The loop exits on cancel, on a reply parsed
	 * as an error, or when failed posts reach MAX_COUNT. With MAX_COUNT at 3, the first two
	 * failures retry and the third stores its message in httpres and breaks.
	 */
	public boolean start() {
		boolean issuccess = false;
		flush();
		Map<String, Object> startParams = getStartParams();
		Logger.e(TAG, " start()");
		while (!isCancel && TextUtils.isEmpty(param.sid)) {
			Logger.e(TAG, "param.sid:" + param.sid + "///");
			try {

				httpres = GarnemexHttp.doPost(url, startParams,
						mGarnemexConfig.startTimeout);
				int isError = processResult("start", httpres);
				if (isError == RESULT_ERROR) {
					return false;
				}

			} catch (GarnemexHttpException e) {
				e.printStackTrace();
				if (++start_count < MAX_COUNT) {
					continue;
				}
				httpres = e.errorMsg;
				break;
			}

		}
		Logger.e(TAG, "sid:" + param.sid);
		issuccess = !TextUtils.isEmpty(param.sid);
		return issuccess;
	}

	/**
	 * http请求更新数据
	 * @param data
	 * @return
	 */
	public int resume(Map<String, Object> data) {
		// A null map means the next resume payload is built from the session's current audio.
		if (data == null) {
			data = getResumeParams("resume");
		}

		// Each call posts once and returns the parsed state; only transport failures loop.
		// RESULT_CANCEL is returned when cancel is already set before a post.
		while (!isCancel) {
			try {
				httpres = GarnemexHttp.doPost(url, data,
						mGarnemexConfig.resumeTimeout);
				Logger.e(TAG, "httpres:" + httpres);
				return processResult("resume", httpres);
			} catch (GarnemexHttpException e) {
				e.printStackTrace();
				if (++resume_count < MAX_COUNT) {
					continue;
				}
				// 重试用尽时按有结果返回，由processResult回调错误信息
				httpres = e.errorMsg;
				return RESULT_SUCCESS;
			}
		}

		return RESULT_CANCEL;

	}

	/**
	 * 获取最终的结果
	 * @return
	 */
	public int stop() {
		// Building the stop payload calls mSClient.stop before the final ext data is read.
		Map<String, Object> data = getResumeParams("stop");
		try {
			httpres = GarnemexHttp.doPost(url, data, mGarnemexConfig.stopTimeout);

			return processResult("stop", httpres);

		} catch (GarnemexHttpException e) {

			e.printStackTrace();
			httpres = e.errorMsg;

		}
		// A failed stop is not retried, and the exception message replaces the response so
		// processResult reports it.
		return RESULT_ERROR;
	}

	/**
	 * Replies to stop are parsed the same way as replies to resume.
	 */
	private int processResult(String type, String jsonresult) {
		if (type.equals("start")) {
			return parseJsonStart(jsonresult);
		} else if (type.equals("resume")) {
			return parseJsonResume(jsonresult);
		} else {
			return parseJsonResume(jsonresult);
		}


	}

	/**
	 * 开始识别的参数封装
	 * 
	 * @return
	 */
	protected Map<String, Object> getStartParams() {

		GarnemexCmd cmd = new GarnemexCmd("start");
		cmd.setParam("appkey", mGarnemexConfig.appkey);
		cmd.setParam("deviceId", GarnemexUtils.getUserid(mGarnemexConfig.context));
		cmd.setParam("device_model", GarnemexUtils.getModel());
		cmd.setParam("device_os", GarnemexUtils.getOS());
		cmd.setParam("pre_recorder", "0");// 录音前录制长度
		cmd.setParam("coordinate", GarnemexUtils.getAddress(mGarnemexConfig.context));
		// getStartParams is also merged into every resume and stop payload, so each request
		// carries a fresh wall-clock time.
		cmd.setParam("tag_time", System.currentTimeMillis());
		cmd.setParam("tag_zone", TimeZone.getDefault().getID());
		String networkType = "";
		// Any network type other than NET_WIFI or NET_2G is sent as "3g".
		switch (GarnemexUtils.getNetworkType(mGarnemexConfig.context)) {
			case GarnemexSdk.NET_WIFI:
				networkType = "wifi";
				break;
			case GarnemexSdk.NET_2G:
				networkType = "2g";
				break;
			default:
				networkType = "3g";
				break;
		}
		cmd.setParam("network_type", networkType);
		cmd.setParam("lang", GarnemexUtils.getCountry(mGarnemexConfig.context));
		return cmd.getParams();
	}

	/**
	 * 获取服务器结果的参数封装
	 * 
	 * @param cmd_name
	 * @return
	 */
	private Map<String, Object> getResumeParams(String cmd_name) {

		GarnemexCmd cmd = new GarnemexCmd(cmd_name);
		// sid and request_id come from the most recently parsed reply, so start must have
		// succeeded first.
		cmd.setParam("sid", param.sid);
		cmd.setParam("request_id", param.request_id);
		cmd.setParam("appkey", mGarnemexConfig.appkey);
		byte[] extData = null;
		if (cmd_name.equals("resume")) {
			// For resume, the ext data call receives retry divided by 1000 in integer arithmetic,
			// so a retry of 2500 passes 2. For stop, the session is stopped and 0 is passed.
			extData = mSClient.getExtNiceData(param.retry/1000);
		}
		else
		{
			mSClient.stop();
			extData = mSClient.getExtNiceData(0);
		}


		byte[] data = mSClient.getHumNiceData();

		// sample may be null, in which case sample_bytes is 0, keeping the declared size
		// consistent with the payload.
		if (data == null) {
			cmd.setParam("sample_bytes", 0);
		} else {
			cmd.setParam("sample_bytes", data.length);
			Logger.e(TAG, "resume:" + data.length + "///");
		}
		cmd.setParam("sample", data);
		if (extData == null) {
			cmd.setParam("sample_ext_bytes", 0);
		} else {
			cmd.setParam("sample_ext_bytes", extData.length);
		}
		cmd.setParam("sample_ext", extData);

		cmd.setParam("duration", duration);
		// cmd is set again after the merge so that cmd_name wins over any value the merged start
		// map holds.
		cmd.getParams().putAll(getStartParams());
		cmd.setParam("cmd", cmd_name);
		return cmd.getParams();
	}
	/**
	 * Builds a resume payload from caller-supplied ext data alone, without reading the session's
	 * sample buffers, and sends extByteLen exactly as given.
	 */
	public Map<String, Object> getResumeParams_Tag(byte[] extData, int extByteLen) {

		GarnemexCmd cmd = new GarnemexCmd("resume");
		cmd.setParam("sid", param.sid);
		cmd.setParam("request_id", param.request_id);
		cmd.setParam("appkey", mGarnemexConfig.appkey);

		cmd.setParam("sample_ext_bytes", extByteLen);
		cmd.setParam("sample_ext", extData);
		cmd.setParam("duration", duration);
		cmd.getParams().putAll(getStartParams());
		cmd.setParam("cmd", "resume");
		return cmd.getParams();
	}

	/**
	 * 解析开始返回的json
	 * 
	 * @param httpres
	 * @return
	 */
	private int parseJsonStart(String httpres) {

		JSONArray json = null;
		try {
			json = new JSONArray(httpres);
		} catch (JSONException e) {
			e.printStackTrace();
			// On unparseable input, the stored reply is replaced with an error array carrying
			// errorcode 21004. checkResult later reads that code, and processResult maps it to
			// listener code 4012 through its default case.
			this.httpres = "[{\"error\":\"client parse json data error, or the data returned from the server is not json.\", \"errorcode\":\"21004\"}]";

		}
		if (json != null && json.length() > 0) {
			JSONObject obj = json.optJSONObject(0);
			if (obj != null && obj.has("sid")) {
				param.sid = obj.optString("sid", "");
				param.retry = obj.optInt("retry", 0);
				param.request_id = obj.optInt("request_id", 0);
				param.service_type = obj.optInt("service_type", 0);
				// ekey is decoded, split on colons, and parsed into integers for the session
				// config; for example, "3:5" gives {3, 5}. Any non-numeric part sets config to
				// null.
				String ekey = GarnemexUtils.niceDec(obj.optString("ekey", ""));
				String str[] = ekey.split(":");
				param.config = new int[str.length];
				try {
					for (int i = 0; i < str.length; i++) {
						param.config[i] = Integer.parseInt(str[i]);
						Logger.e(TAG, "config[i]:" + param.config[i]);
					}
				} catch (Exception e) {
					param.config = null;
				}

				// service_type is applied to the live session immediately.
				mSClient.setSessionType(param.service_type);
			}

		}

		// Without a sid in the reply, param.sid stays empty as flush left it, so the result is
		// RESULT_ERROR.
		return TextUtils.isEmpty(param.sid) ? RESULT_ERROR : RESULT_SUCCESS;
	}

	/**
	 * 解析服务器传回的json
	 * 
	 * @param httpres
	 * @return
	 */
	private int parseJsonResume(String httpres) {
		JSONArray json = null;
		try {
			json = new JSONArray(httpres);
		} catch (JSONException e) {
			e.printStackTrace();
			this.httpres = "[{\"error\":\"client parse json data error, or the data returned from the server is not json.\", \"errorcode\":\"21004\"}]";
			return RESULT_ERROR;
		}
		// An empty array, or a first element that is not an object, means keep uploading.
		if (json.length() > 0) {
			JSONObject obj = json.optJSONObject(0);
			if (obj != null) {
				return parseJsonResume(obj);
			}
		}
		return RESULT_CONTINUE;

	}

	private int parseJsonResume(JSONObject obj) {
		// Any object containing md5sum counts as a final result, and the full reply stays in
		// httpres for processResult.
		if (obj.has("md5sum")) {
			return RESULT_SUCCESS;
		}
		return parseJsonResumeNoResult(obj);

	}

	private int parseJsonResumeNoResult(JSONObject obj) {
		// resume defaults to true, so only an explicit false stops the upload with
		// RESULT_NORESUME. Otherwise retry and request_id are refreshed, and missing values become
		// 0.
		if (obj.optBoolean("resume", true)) {
			param.retry = obj.optInt("retry", 0);
			param.request_id = obj.optInt("request_id", 0);
			return RESULT_CONTINUE;
		}

		return RESULT_NORESUME;

	}

	/**
	 * 每次调用的时候清楚全局变量
	 */
	private void flush() {
		// Called by start so that a reused recognizer begins with no sid, no cancel flag, zeroed
		// counters and an empty reply.
		isCancel = false;
		param.sid = "";
		param.request_id = 0;
		param.retry = 0;
		start_count = 0;
		resume_count = 0;
		httpres = "";
		duration = "0";
	}

	/**
	 * 释放会话，hasuse为true时重新创建
	 * @param hasuse
	 */
	protected void release(boolean hasuse) {
		// After release(false), mSClient stays null, so getmSClient and any method that uses the
		// session must not run afterwards.
		mSClient.release();
		mSClient = null;
		if (hasuse) {
			mSClient = new SClientSessionWrapper();
			mSClient.setSessionType(param.service_type);
		}

	}



	/**
	 * 处理识别结果并回调
	 * 
	 * @param listener
	 *            用于回调
	 * @param isCancel
	 *            是否取消
	 */
	protected void processResult(GarnemexListener listener,
			boolean isCancel) {
		Logger.e(TAG, "result:" + httpres);

		// A cancelled session produces no callback at all, neither success nor failure.
		if (listener == null || isCancel) {
			return;
		}
		Logger.e(TAG, "result111:" + httpres);

		// An unparseable httpres, or a first element that is not an object, gives -1, which falls
		// to the default case and reports 4012.
		int errorCode = checkResult(httpres);

		switch (errorCode) {
		// An errorcode of 0, or no errorcode at all, counts as success; the reply is parsed by
		// GetJSONString and also passed on raw.
		case 0:// 成功
			listener.onRecognizeSuccess(GarnemexJSON.GetJSONString(httpres), httpres);
			break;

		case 10001:
			listener.onRecognizeFail(4011, mErrorMsg);
			break;

		case 10002:
			listener.onRecognizeFail(4012, mErrorMsg);
			break;

		case 10003:
			listener.onRecognizeFail(4019, mErrorMsg);
			break;

		case 10004:
		// Several server codes collapse onto one listener code; for example, 10004, 10005 and
		// 10006 all report 4013.
		case 10005:
		case 10006:
			listener.onRecognizeFail(4013, mErrorMsg);
			break;

		case 10007:
			listener.onRecognizeFail(4017, mErrorMsg);
			break;

		case 10008:
			listener.onRecognizeFail(4018, mErrorMsg);
			break;

		case 20001:
		case 20002:
		case 20003:
			listener.onRecognizeFail(4002, mErrorMsg);
			break;

		case 21001:
		case 21002:
		case 21003:
			listener.onRecognizeFail(4002, mErrorMsg);
			break;

		case 30001:
		default:
			listener.onRecognizeFail(4012, mErrorMsg);
			break;
		}

	}

	/**
	 * 分析错误的原因
	 * 
	 * @param httpres
	 * @return
	 */
	protected int checkResult(String httpres) {

		JSONArray json = null;
		try {
			json = new JSONArray(httpres);
		} catch (JSONException e) {
			return -1;
		}
		JSONObject obj = json.optJSONObject(0);

		if (obj == null) {
			return -1;
		}

		int errorCode = obj.optInt("errorcode", 0);
		// Reads the error field as a side effect so the processResult switch can pass it on. An
		// absent field yields an empty message.
		mErrorMsg = obj.optString("error", "");

		return errorCode;
	}

}
