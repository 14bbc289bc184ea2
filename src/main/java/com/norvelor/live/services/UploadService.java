/*
 * Uploads collected statistics on an IntentService worker thread, skipping the upload when one
 * already succeeded today. It compares today's date string with the date saved under UPLOAD_TIME.
 * When no date was ever saved, it waits three minutes first. Today's date is recorded only after
 * StasManager reports success, so a failed upload runs again the next time the service starts.
 */
package com.norvelor.live.services;

import android.app.IntentService;
import android.content.Intent;

import com.norvelor.live.statistics.StasManager;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.common.Utility;

import java.util.Date;

public class UploadService extends IntentService {
	public static String UPLOAD_TIME = "upload_time";
	private String TAG = UploadService.class.getSimpleName();
	private StasManager stasManager;

	public UploadService() {
		super("UploadService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		stasManager = StasManager.instance(this.getApplicationContext());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.i(TAG, "开始上传数据1");
		String last_time = DataUtils.getKeyStrValue(this.getApplicationContext(), UPLOAD_TIME);
		String curr_time = DateTools.getFormatDateTime(new Date(DateTools.getCurrentTime()), DateTools.APPLICATION_DATE_NOTTIME_FORMAT);
		//没有上次上传记录时，第一次上传加延迟
		if (Utility.isEmpty(last_time)) {
			try {
			    Thread.currentThread();
				// 180000 ms is three minutes; onHandleIntent runs off the main thread, so this
				// sleep does not block the UI.
				Thread.sleep(180000);
			} catch (InterruptedException e){
				Logger.i(TAG, "error:"+e.getMessage());
			}
		}
		Logger.i(TAG, "开始上传数据2");
		if (!curr_time.equals(last_time)) {
			Logger.i(TAG, "开始上传数据3");
			boolean result = stasManager.uploadAction();
			if (result)
				DataUtils.setKeyValue(this.getApplicationContext(), UPLOAD_TIME, curr_time);
			Logger.i(TAG, "开始上传数据4");
		}

		stopSelf();
	}
}
