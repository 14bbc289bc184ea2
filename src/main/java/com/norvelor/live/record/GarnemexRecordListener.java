package com.norvelor.live.record;

/**
 * 语音识别录音监听器
 * @type GarnemexRecordListener
 */
public interface GarnemexRecordListener {
	
	/**
	 * 录音启动
	 */
	void onRecordStart();
	
	/**
	 * 录音进行
	 * @param audioData
	 */
	void onRecording(byte[] audioData);
	
	/**
	 * 录音结束
	 */
	void onRecordEnd();
	
	/**
	 * 录音发生错误
	 * @param errorCode
	 * @param des
	 */
	void onRecordError(int errorCode, String des);
}
