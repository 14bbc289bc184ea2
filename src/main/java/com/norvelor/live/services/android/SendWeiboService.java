/*
 * Background service that posts a text comment, optionally with an image file, to the app's own
 * backend, and optionally to two other targets. Each target runs on its own thread and records its
 * outcome in the status column of aSend. It then posts a message to mHandler, whose handleMessage
 * calls processResult on the handler's thread. processResult shows a single toast once no enabled
 * row is still pending. The service stops itself when all three completion flags are true. Targets
 * that are not requested are marked complete up front.
 */
package com.norvelor.live.services.android;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.common.Contants;
import com.common.RequestUrl;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.QQWeiboKey;
import com.norvelor.live.entities.WeiboKey;
import com.norvelor.live.http.ProgramDetailsService;
import com.norvelor.live.http.impl.ProgramDetailsServiceImpl;
import com.norvelor.live.utils.DataUtils;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.io.File;
import java.util.HashMap;

public class SendWeiboService extends Service{
	
	private int pId;
	private String content, filePath;
	private ProgramDetailsService mProgramDetailsService;
	private String TAG = SendWeiboService.class.getName();
	private boolean isSendSina = false;
	private boolean isSendQQ =false;
	/**
	 * Together with the two flags around it, this flag gates stopSelf in stopService; each worker
	 * thread sets its own flag in a finally block.
	 */
	private boolean sendSinaWeiboCompleted = false;
	private boolean sendQQWeiboCompleted = false;
	private boolean sendCalvirioCompleted = false;
	private boolean isCapture = false;
	/**
	 * All three message codes lead to the same processResult call; the code only says which target
	 * reported.
	 */
	private final int SEND_CALVIRIO = 0X01;
	private final int SEND_SINA = 0X02;
	private final int SEND_QQ = 0X03;
	// 每行: 是否发送, 名称, 状态 (0 等待, 1 失败, 2 成功)
	String aSend[][] = new String[][]{{"1","遥看","0"},
							{"0","新浪","0"},
							{"0","腾讯","0"}
							};
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEND_CALVIRIO:
				 processResult();
				break;
			case SEND_SINA:
				processResult();
				break;
			case SEND_QQ:
				processResult();
				break;
			}
		};
		};
		
		/**
		 * processResult counts the enabled rows and returns at once if any enabled row is still
		 * pending ("0"), so the toast waits for the last report. It counts successes ("2") and
		 * failures ("1") and joins failed names with ", ". Example: rows 0 and 2 are enabled, row
		 * 0 succeeds and row 2 fails. Then total=2, successes=1 and failures=1, so neither
		 * equality holds and the toast shows the failed row's name. If every row succeeds, it also
		 * sends the update broadcast.
		 */
		public void processResult(){
			int tmpQQIndex = 0;
			int tmpSTIndex = 0;
			int tmpTotal = 0;
			String tmpStrSucess = "";
			for(int i = 0 ;i<aSend.length;i++){
				if(aSend[i][0].equals("1")){
					tmpTotal ++;
				}else{
					continue;
				}
				if(aSend[i][2].equals("0")){
					return;
				}else if(aSend[i][2].equals("1")){
					tmpQQIndex++;
					if("".equals(tmpStrSucess)){
						tmpStrSucess = aSend[i][1];
					}else{
						tmpStrSucess += ", "+aSend[i][1];
					}
					continue;
				}else if(aSend[i][2].equals("2")){
					tmpSTIndex ++;
				}
			}
			if(tmpTotal == tmpSTIndex){
				sendBroadcast(new Intent("pelvilix.update.weibo"));
				UiUtility.showToast(this, R.string.send_sucess);
			}else if(tmpTotal == tmpQQIndex){
				UiUtility.showToast(this, R.string.send_fail);
			}else{
				UiUtility.showToast(this, tmpStrSucess);
			}
		}
		
	
	public SendWeiboService(){
		mProgramDetailsService = new ProgramDetailsServiceImpl(this);
	}


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	public void onStart(Intent intent,int startId){
		super.onStart(intent, startId);
		// pid defaults to 0. Row 0 is always enabled, and rows 1 and 2 are switched on only by the
		// sendSina and sendQQ extras.
		pId = intent.getIntExtra("pid", 0);
		content = intent.getStringExtra("content");
		filePath = intent.getStringExtra("filePath");
		isSendSina = intent.getBooleanExtra("sendSina", false);
		isSendQQ = intent.getBooleanExtra("sendQQ", false);
		isCapture = intent.getBooleanExtra("isCapture", false);
		if(isSendSina){
			aSend[1][0] = "1";
		}
		if(isSendQQ){
			aSend[2][0] = "1";
		}
		Logger.d(TAG, "SendWeiboService programId:"+pId+" content:"+content+" filePath:"+filePath+"isSendSina:"+isSendSina+"isSendQQ:"+isSendQQ+"isCapture: "+isCapture);
		sendWeibo();
	}
	
	private void sendWeibo(){
		// Runs on its own thread; the disabled targets are then marked complete synchronously so
		// the final stopService check can pass.
		sendCalvirio();
		if(isSendSina){
			sendSinaWeibo();
		}else{
			sendSinaWeiboCompleted  =true;
		}
		if(isSendQQ){
			sendQQWeibo();
		}else{
			sendQQWeiboCompleted = true;
		}
	}
	
	/**
	 * 遥看
	 */
	private void sendCalvirio(){
		// The cookie is read on the calling thread, before the worker starts.
		final String cookId = (String)DataUtils.getPelvilixOauth(this).get("cookie_auth");
		Thread mThread = new Thread(){
			public void run() {
				try {
					boolean success = false;
					// An empty filePath selects the text-only overload; otherwise the file is sent
					// with the comment.
					if (Utility.isEmpty(filePath)) {
						success = mProgramDetailsService.sendProgramComment(pId+"",
								cookId, content);
					} else {
						success = mProgramDetailsService.sendProgramComment(pId+"",
								cookId, content,filePath);
					}
					if (true == success) {
						Logger.e("xyl", "发微博成功时的 pid为:"+pId);
						aSend[0][2] = "2";
						sendMessage(SEND_CALVIRIO);
					} else {
						aSend[0][2] = "1";
						sendMessage(SEND_CALVIRIO);
					}
				} catch (YkanException e) {
					aSend[0][2] = "1";
					sendMessage(SEND_CALVIRIO);
				} finally{
					sendCalvirioCompleted = true;
					stopService(sendCalvirioCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
				}
			};
		};
		mThread.start();
	}
	
	private void sendSinaWeibo(){
		HashMap<String, Object> oauthdata = DataUtils.getSinaOauth(this);
		String access_token = (String) oauthdata.get(WeiboKey.ACCESS_TOKEN);
		String expires_in = (String) oauthdata.get(WeiboKey.EXPIRES_IN);
		String weiboContent = getResources().getString(R.string.app_name);
		Logger.d(TAG,"filePath:"+filePath);
		Utility.isEmpty(filePath);
	}
	
	private void sendQQWeibo(){
		// OAuth credentials come from the stored token and openid, and are built before the worker
		// thread starts.
		OAuthV2 oAuth = new OAuthV2(RequestUrl.TENCENT_CALL_BACK);
		oAuth.setClientId(Contants.TENCENT_OAUTH_CONSUME_KEY);
        oAuth.setClientSecret(Contants.TENCENT_OAUTH_CONSUMER_SECRET);
		HashMap<String, Object> oauthdata = DataUtils.getQQOauth(this);
		String token = (String) oauthdata.get(WeiboKey.ACCESS_TOKEN);
		String openid = (String) oauthdata.get(QQWeiboKey.OPEN_ID);
		oAuth.setAccessToken(token);
		oAuth.setOpenid(openid);
		
		Thread mThread = new Thread(){
			public void run() {
				TAPI tAPI = new TAPI("2.a");
				try {
					String response = null;
					if(Utility.isEmpty(filePath)){
						response = tAPI.add(oAuth,"json", content, "127.0.0.1");
					}else{
						 response = tAPI.addPic(oAuth, "json", content, "127.0.0.1", filePath);
					}
					Logger.i(TAG, ""+response);
					aSend[2][2] = "2";
					sendMessage(SEND_QQ);
				} catch (Exception e) {
					Logger.i(TAG, "send tnerent Weibo:"+e.getMessage());
					aSend[2][2] = "1";
					sendMessage(SEND_QQ);
				}finally{
					sendQQWeiboCompleted = true;
					// The file is deleted only for captures, and only once the flag passed as
					// deleteTimeLine is true.
					deleteFileByPath(filePath, sendSinaWeiboCompleted);
					stopService(sendCalvirioCompleted, sendSinaWeiboCompleted, sendQQWeiboCompleted);
				}
				// Runs after the finally block, and only when the try or catch completed normally.
				tAPI.shutdownConnection();
			};
		};
		mThread.start();
	}
	
	 /**
	  * Posting through mHandler moves processResult and its toasts off the worker threads onto the
	  * handler's looper.
	  */
	 public void sendMessage(int what){
		 Message m = mHandler.obtainMessage();
		 m.what = what;
		 mHandler.sendMessage(m);
	 }
	 
	 private void deleteFileByPath(String filePath,boolean deleteTimeLine){
		 
		if(!Utility.isEmpty(filePath)){
			File file = new File(filePath);
		    if(deleteTimeLine && isCapture){//避免新浪微博 还未发送,而文件已被删除的情况
		    	if(file.exists()){//截图时删除
				   file.delete();
				}
		    }
		}
	 }
	 /**
	  * The parameters shadow the fields of the same names; callers pass the fields' current
	  * values.
	  */
	 public void stopService(boolean sendCalvirioCompleted,boolean sendSinaWeiboCompleted,boolean sendQQWeiboCompleted){
		 if(sendCalvirioCompleted && sendSinaWeiboCompleted && sendQQWeiboCompleted){
			 stopSelf();
		 }
	 }
}
