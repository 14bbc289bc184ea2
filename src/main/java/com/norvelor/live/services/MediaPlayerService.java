/*
 * Started service that acts on a ButtonId extra: 1 reads a filePath extra and calls start, 2 calls
 * pause, and 3 calls stop. Any other value, including the default 0 when the extra is missing,
 * does nothing.
 */
package com.norvelor.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zalsatec.ykds.sys.utils.Logger;

public class MediaPlayerService extends Service {
	
	public static String INTENT_BUTTONID_TAG = "ButtonId";
	private String filePath;
	
	private int STATE_STARTING = 1;
	private int STATE_PAUSE = 2;
	private int STATE_STOP = 3;
	private String TAG = MediaPlayerService.class.getSimpleName();
	
	private int state;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.i(TAG, "MediaPlayerService onStartCommand");
		try {
			int id;
			 id = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
				switch (id) {
				case 1:
					filePath = intent.getStringExtra("filePath");
					Logger.i("wave", "filePath:"+filePath);
					start();
					break;
				case 2:
					pause();
					break;
				case 3:
					stop();
					break;
				default:
					break;
				}
		} catch (Exception e) {
			Logger.e(TAG, "exp:"+e.getMessage());
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is driven only through start
		// intents.
		return null;
	}
	
	
	/**
	 * 暂停播放
	 */
	public void pause(){
	}
	
	/**
	 * 开始播放
	 */
	public void start(){
	}
	
	/**
	 * 停止播放
	 */
	public void stop(){
	}
	
	/**
	 * 设置播放文件路径
	 * @param fileUrl
	 */
	public void setFilePath(String fileUrl){
		filePath = fileUrl;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
