/*
 * Holds an activity and a settable VoiceListener whose callbacks take speech text, a volume, or an
 * event type string with an object. SPEECH_BEGIN, SPEECH_END and SPEECH_ERROR hold event name
 * strings.
 */
package com.norvelor.live;

import android.app.Activity;

/** 
 * 语音的管理类 
 * @ClassName: VoiceManager 
 */  
public class VoiceManager {
	
	private Activity act;
	
	/**
	 * 开始说话，结束说话，出错
	 */
	public String SPEECH_BEGIN="onBeginOfSpeech",SPEECH_END="onEndOfSpeech",SPEECH_ERROR="onError";
	
	public VoiceManager(Activity act) {
		this.act = act;
		// Calling the overridable onCreate here means a subclass override runs before that
		// subclass's own field initializers.
		this.onCreate();
	}
	
	public VoiceListener getVoiceListener() {
		return voiceListener;
	}

	public void setVoiceListener(VoiceListener voiceListener) {
		this.voiceListener = voiceListener;
	}

	

	public void onCreate(){
		
	}
	
	
	public interface VoiceListener{
		/**
		 * 返回语音结果
		 * @param text
		 */
		public void onResult(String text);
		/**
		 * 返回音量变化
		 * @param volume 音量
		 */
		public void onVolumeChanged(int volume) ;
		
		
		/**
		 * 开始说话，结束说话，监听错误
		 * @param eventType
		 */
		public void onEvent(String eventType, Object obj); 
	}
	
	
	

	//语音的监听
	private VoiceListener voiceListener;
	
	
	/**
	 * 开始侦听语音转换
	 */
	public void startListening(){
		
	}
	/**
	 * 停止倾听语音转换
	 */
	public void stopListening(){
		
	}
	/**
	 * 该方法只能在使用完成以后
	 */
	public void onDestroy(){
		
	}
}
