/*
 * Wraps one native audio session handle plus static native helpers from the SClient library. The
 * constructor creates the native session and keeps its id in mNativeSessionId. Most instance
 * methods pass that id to native code and return null, 0 or false while it is 0. mType gates the
 * calls: stop and hum encoding are skipped for EXT sessions, and ext encoding is skipped for HUM
 * sessions. The static helpers check their arguments and then delegate. The static block loads the
 * library when the class initializes, so it is loaded before any native call.
 */
package tv.garnemex.sdk.nativemethod;

import com.zalsatec.ykds.sys.utils.Logger;

/**
 * 这个类是Native方法的简单封装 ;
 */
public class SClientSessionWrapper {
	
	/**
	 * Default seven-entry config used by the static genNiceMatrix overloads; a caller's config
	 * replaces it only when it has the same length.
	 */
	private static final int[] ALL_CONFIG = {40, 15, 6, 6, 6, 6, 0};
		
	/** 
	 * 设置相关分类的自定义属性
	 * @param config
	 */
	public void setSessionConfig(int[] config) {
		// Only an array of exactly mConfig's length is accepted; null or any other length is
		// ignored, keeping the old config and sending nothing to native. The field then refers to
		// the caller's array itself.
		if( (config != null) && (config.length == (mConfig.length))) {
			mConfig = config;
			native_sclient_set_config(mNativeSessionId, mConfig);
		}
	}
	
	/**
	 * Starts with the same values as ALL_CONFIG but is a separate array; its length sets the
	 * length setSessionConfig accepts.
	 */
	private int[] mConfig = {40, 15, 6, 6, 6, 6, 0};
	
	/**
	 * 0 means no session; release, getAllWavData, getAllWavDataLen, resume, stop and both encode
	 * getters return early on 0, while setSessionType and setSessionConfig do not check it.
	 */
	private long mNativeSessionId = 0;
	
	/**
	 * 该类用以表示不同类型的Session
	 */
	public static class SessionType {
		 /**
		  * Values for mType; EXT and HUM decide which of stop, getExtNiceData and getHumNiceData
		  * do anything.
		  */
		 public static final int ALL = 0;
		 public static final int EXT = 1;
		 public static final int HUM = 2;
	}
	
	/** 0 all, 1 ext, 2 hum;
	 */
	private int mType;
	
	/**
	 * constructor;
	 */
	public SClientSessionWrapper() {
		super();
		
		// The returned id is used by all later instance calls; logging is then set to 1 when
		// Logger's debug flag is on, else 0.
		mNativeSessionId = native_sclient_init();
		native_sclient_set_log_status(Logger.iSDebugMode ? 1 : 0);
	}
	
	/**
	 * set session type;
	 * @param type
	 */
	public void setSessionType(int type) {
		// Kept locally for the Java-side type checks and also pushed to native; neither the value
		// nor the id is checked.
		this.mType = type;
		native_sclient_set_type(mNativeSessionId, mType);
	}
	
	/**
	 * get session type;
	 * @return int 
	 */
	public int getSessionType() {
		return this.mType;
	}
	
	/**
	 * 释放内存资源;
	 */
	public void release() {
		// Without a session there is nothing to free, so native is not called.
		if(mNativeSessionId == 0) {
			return;
		}
		native_sclient_finalizer( mNativeSessionId );
	}
	
	/**
	 * 获取当前所有的音频;
	 * @return
	 */
	public byte[] getAllWavData() {
		byte[] allWavData = null;
		if(mNativeSessionId == 0) {
			return allWavData;
		}
		allWavData = native_sclient_get_all_wav_data( mNativeSessionId );
		return allWavData;
	}
	
	/**
	 * 获得当前所有WavData数据的长度;
	 * @return 对应数组的长度;
	 */
	public int getAllWavDataLen() {
		int allWavDataLength = 0;
		if(mNativeSessionId == 0) {
			return allWavDataLength;
		}
		allWavDataLength = native_sclient_get_all_wav_data_len( mNativeSessionId );
		return allWavDataLength;
	}
	
	
	/**
	 * resume
	 * @param pcm_data_arr
	 * @param pcm_data_len
	 * @return
	 */
	public boolean resume(byte[] pcm_data_arr, int pcm_data_len) {
		// Only a length of exactly 0, a null array or a missing session is rejected here.
		if( (mNativeSessionId == 0) || (pcm_data_arr == null) || 
				(pcm_data_len == 0)) { 
			return false;
		}
 		int ret = native_sclient_resume(mNativeSessionId, pcm_data_arr, pcm_data_len);
		// Native status 0 maps to true; any other code maps to false.
		return ret == 0;
	}
	
	/**
	 * stop;
	 */
	public void stop() {
		// For EXT sessions the call is a no-op.
		if( (mNativeSessionId == 0) || (mType == SessionType.EXT)) {
			return;
		}
 		native_sclient_stop(mNativeSessionId);
	}
	
	
	/**
	 * getExtNiceData
	 * @param timeZone
	 * @return
	 */
	public byte[] getExtNiceData(int timeZone) {
		// HUM sessions get null; ALL and EXT sessions go on to encoding.
		if( (mNativeSessionId == 0) || (mType == SessionType.HUM) ) {
			return null;
		}
		// Negative values are clamped, e.g. -3 becomes 0.
		if(timeZone < 0) { timeZone = 0;}
		// The constant 0 fills the native parameter named timeZone and the caller's value fills
		// end_second; getHumNiceData passes 1 and 0 in the same slots.
		return native_sclient_encode(mNativeSessionId, 0, timeZone);
	}
	
	/**
	 * getHumNiceData
	 * @return
	 */
	public byte[] getHumNiceData() {
		if((mNativeSessionId == 0) || (mType == SessionType.EXT) ) {
			return null;
		}
		return native_sclient_encode(mNativeSessionId, 1, 0);
	}
	
	/**
	 * resample;
	 * @param originalData
	 * @param fromRate
	 * @param toRate
	 * @param originalBytesCount
	 * @param removeWavHeader
	 * @return
	 */
	public static byte[] resample(byte[] originalData, int fromRate,
			int toRate, int originalBytesCount, boolean removeWavHeader) {
		// Null data or any non-positive rate or byte count gives null without a native call.
		if ((originalData == null) || (fromRate <= 0)
				|| (toRate <= 0) || (originalBytesCount <= 0)) {
			return null;
		}
		return native_resample(originalData, fromRate, toRate,
				originalBytesCount, removeWavHeader);
	}
	
	/**
	 * genSig;
	 * @param sig
	 * @return
	 */
	public static String genSig( String sig ) {
		// Null or empty input returns an empty string without a native call.
		if( (sig == null) || ("".equals(sig)) ) {
			return "";
		}
		return native_gen_sig( sig );
	}
	
	/**
	 * genNiceMatrix;
	 * @param miio
	 * @param arraySize
	 * @param config
	 * @return
	 */
	public static byte[] genNiceMatrix(byte[] miio, int arraySize, int[] config) {
		if(miio == null) {
			return null;
		}
		
		// A null config, or one whose length is not seven, falls back to ALL_CONFIG; e.g. a
		// five-entry array is replaced.
		if( (config == null) || (!(config.length == ALL_CONFIG.length )) ) {
			config = ALL_CONFIG;
		}
		
		return native_gen_nice_matrix(miio, arraySize, config);
	}
	
	/**
	 * genNiceMatrix
	 * @param miio
	 * @return
	 */
	public static byte[] genNiceMatrix(byte[] miio, int arraySize) {
		if(miio == null) {
			return null;
		}
		
		return native_gen_nice_matrix(miio, arraySize, ALL_CONFIG);
	}
	
	/**
	 * niceEnc
	 * @param results
	 * @param resultLength
	 * @param video_meta_json
	 * @param video_meta_json_len
	 * @return
	 */
	public static byte[] niceEnc(byte[] results, int resultLength,
			byte[] video_meta_json, int video_meta_json_len) {
		// Only a null results or video_meta_json stops the call; the length arguments reach native
		// unchecked.
		if ((results == null) || ("".equals(results)) || (video_meta_json == null)
				|| ("".equals(results))) {
			return null;
		}
 		return native_nice_enc(results, resultLength, video_meta_json,
				video_meta_json_len);
	}
	
	/**
	 * niceDec;
	 * @param results
	 * @param resultLength
	 * @param video_meta_json
	 * @param video_meta_json_len
	 * @return
	 */
	public static byte[] niceDec(byte[] results, int resultLength,
			byte[] video_meta_json, int video_meta_json_len) {
		if ((results == null) || ("".equals(results)) || (video_meta_json == null)
				|| ("".equals(results))) {
			return null;
		}
		return native_nice_dec(results, resultLength, video_meta_json,
				video_meta_json_len);
	}
 	
	////////////////////////////Native Methods///////////////////////////
	/**
	 * 获取Native对应的资源id;
	 * @return
	 */
	private native long native_sclient_init();
	
	/**
	 * 设置日志打印;
	 * @param val
	 */
	private native void native_sclient_set_log_status(int val);
	//set type； 
	private native void native_sclient_set_type(long session_id, int session_type);
	
	//设置配置参数
	private native void native_sclient_set_config(long session_id, int[] config_arr);
	
	//释放内存
	private native void native_sclient_finalizer(long session_id);
	
	//获取数据
	private native byte[] native_sclient_get_all_wav_data(long session_id);
	
	//获取数据长度
	private native int  native_sclient_get_all_wav_data_len(long session_id);

	//resume
	private native int native_sclient_resume(long session_id, byte[] in, int in_size);
	
	//stop
	private native void native_sclient_stop(long session_id);
 	
	//对数据进行EXT和HUM编码;
	private native byte[] native_sclient_encode(long session_id, int timeZone, int end_second);
 	
	//对数据进行重采样;
	private static native byte[] native_resample(byte[] originalData, int fromRate,	int toRate, int originalBytesCount, boolean removeWavHeader);
	
	private static native String native_gen_sig(String sig);
	
	// niceDec 
	private static native byte[] native_nice_dec(byte[] results,
			int resultLength, byte[] video_meta_json, int video_meta_json_len);
	
	private static native byte[] native_nice_enc(byte[] results,
			int resultLength, byte[] video_meta_json, int video_meta_json_len);
	
	/**
	 * The Java callers pass miio as file_buf and arraySize as file_len.
	 */
	private static native byte[] native_gen_nice_matrix(byte[] file_buf, int file_len, int[] config);
	
	static {
	    // Runs once, at class initialization; a caught Exception is only printed to stderr and the
	    // class still loads.
	    try {
	    	System.loadLibrary("SClient"); 
	    } catch (Exception e) {
	    	System.err.println("SClient loadLibrary error!");
	    }
	}
}
