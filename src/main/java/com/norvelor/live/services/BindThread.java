/*
 * Binds a third-party weibo account to a local user on a background thread while a loading dialog
 * is shown. A constructor stores the account data and opens the dialog through init. Then start()
 * runs the bind request in run(), which posts the result or the exception to mHandler. The handler
 * runs on the constructing thread's looper. On message 5 it stores the returned login data, also
 * saves the weibo key for sina, and finishes the activity. On an error it shows the server's error
 * text. After both of these the dialog is dismissed.
 */
package com.norvelor.live.services;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.entities.SinaWeiboKey;
import com.norvelor.live.entities.TencenUser;
import com.norvelor.live.entities.UserInfo;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

/**
 * 第三方帐号与人人秀帐号绑定
 * @type BindThread
 */
public class BindThread extends Thread{

	private Activity mActivity;
	/**人人秀ID*/
	private String mUid;
	/**微博信息*/
	private String user, type, token, expires;
	/**腾讯微博认证信息*/
	private TencenUser mTencenUserInfo;
	private String mOpenid;
	/**
	 * Message code for failures, kept apart from the codes 4 and 5 that the handler also handles.
	 */
	private final int ERROR = 10014;
	/**是否绑定*/
	private boolean isBinder;
	private Dialog mDialog;
	
	/**
	 * 
	 * @param context 上下文
	 * @param typeName 微博类型
	 * @param userName 微博用户名
	 * @param access_token Token
	 * @param expiresIn 到期时间
	 * @param userId id
	 * @param openid openid
	 */
	public BindThread(Activity context, 
			String typeName, String userName, String access_token, String expiresIn, 
			String userId, String openid) {
		// Only this constructor sets mUid and isBinder to true; the others leave mUid null, and it
		// is passed to the bind request either way.
		this.mUid = userId;
		isBinder = true;
		this.mOpenid = openid;
		init(context, typeName, userName, access_token, expiresIn);
	}
	
	public BindThread(Activity context, 
			String typeName, String userName, String access_token, String expiresIn) {
		isBinder = false;
		init(context, typeName, userName, access_token, expiresIn);
	}
	
	
	public BindThread(Activity context, 
			String typeName, String userName, String access_token, String expiresIn, TencenUser openid) {
		isBinder = false;
		this.mTencenUserInfo = openid;
		// The TencenUser argument must not be null, because its openid is read at once.
		this.mOpenid = mTencenUserInfo.getOpenid();
		init(context, typeName, userName, access_token, expiresIn);
	}

	/**
	 * 腾讯微博初始化
	 * @param context
	 * @param typeName
	 * @param mTencenUserInfo
	 */
	public BindThread(Activity context, String typeName, TencenUser mTencenUserInfo) {
		isBinder = false;
		this.mTencenUserInfo = mTencenUserInfo;
		this.mOpenid = mTencenUserInfo.getOpenid();
		String token = mTencenUserInfo.getAccessToken();
		String expiresIn = mTencenUserInfo.getExpiresIn();
		// The user name is left empty; token and expiry come from the TencenUser.
		init(context, typeName, "", token, expiresIn);
	}
	
	
	/**
	 * 初始化
	 * @param context
	 * @param typeName
	 * @param userName
	 * @param access_token
	 * @param expiresIn
	 */
	public void init(Activity context,
			String typeName, String userName, String access_token, String expiresIn) {
		this.type = typeName;
		this.user = userName;
		this.token = access_token;
		this.expires = expiresIn;

		this.mActivity = context;
		// The dialog is created and shown during construction, so the object must be built on the
		// UI thread; a failure to show is only logged.
		mDialog = UiUtility.createLoadingDialog(context, "正在加载...");
		mDialog.setCanceledOnTouchOutside(false);
		try{
			mDialog.show();
		}catch(Exception e){
			Logger.e("error","exp:"+e.getMessage());
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:
				UserInfo userinfo = (UserInfo) msg.obj;
				DataUtils.pelvilixOauth(userinfo, mActivity, false);
				if("sina".equals(type)){
					SinaWeiboKey mSinaWeiboKey = new SinaWeiboKey();
					// Falls back to an empty uid when the bind returned no user info.
					String userId = Utility.isEmpty(userinfo)?"":userinfo.getUid();
					mSinaWeiboKey.setuId(userId);
					mSinaWeiboKey.setToken(token);
					mSinaWeiboKey.setExpires(expires);
					mSinaWeiboKey.setmWeiboUserId(user);
					mSinaWeiboKey.setLoginTime(DateTools.getCurrentTime());
					DataUtils.storeSinaOauthByWeibo(mSinaWeiboKey, mActivity);
				}
				mActivity.finish();
				break;
			case 4:
				// Clearing mDialog here means the dismissal after the switch is skipped for this
				// message.
				mDialog = null;
				Toast.makeText(mActivity, "success",
						3000).show();
				Intent intent = ScmUtility.getIntent(mActivity);
				intent.putExtra("uid", user);
				intent.putExtra("token", token);
				intent.putExtra("expires", expires);
				intent.putExtra("type", type);
				mActivity.startActivity(intent);
				mActivity.finish();
				break;
			case ERROR:
				YkanException ex = (YkanException) msg.obj;
				// Only errors carrying HTTP data produce a toast; others go straight on to the
				// dismissal.
				if (ex != null && ex.getHttpbaseData() != null) {
					Toast.makeText(mActivity, ""
							+ ex.getHttpbaseData().getError(),
							3000).show();
				}
				break;
			}
			if(mDialog != null){
				try{
					mDialog.dismiss();
				}catch(Exception e){
					Logger.e("Error", "BindThread exption");
				}
			}
		}
	};

	
	@Override
	public void run() {
		// One message is obtained up front, filled by whichever branch runs, and then sent to the
		// handler.
		Message msg = mHandler.obtainMessage();
		PelvilixRequestBind bindReq = new PelvilixRequestBind(mActivity.getApplicationContext());
		UserInfo mUserInfo;
		try {
			mUserInfo = bindUser(bindReq);
			msg.arg1 = -1;
			msg.obj = mUserInfo;
			msg.what = 5;
			mHandler.sendMessage(msg);
		} catch (YkanException e) {
			msg.obj = e;
			msg.what = ERROR;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 绑定微博和人人秀帐号
	 * 
	 * @param bindReq
	 * @return
	 */
	private UserInfo bindUser(PelvilixRequestBind bindReq){
		UserInfo userInfo = null;
		try {
			if(bindReq == null){
				return new UserInfo();
			}
			// Sina binds with the token fields passed to init plus the openid; every other type
			// sends the stored TencenUser instead.
			if("sina".equals(type)){
				userInfo = bindReq.bindingWeiboUser(type, mUid, user, token, expires, mOpenid);
			}else{
				userInfo = bindReq.bindingWeiboUser(type, mUid, mTencenUserInfo);
			}
			
		} catch (YkanException e) {
			// On failure, the exception is passed on to run(), which reports it with ERROR.
			throw e;
		}
		// Stores the login data here on the worker thread; the handler stores it again when it
		// gets message 5.
		DataUtils.pelvilixOauth(userInfo, mActivity, false);
		
		return userInfo;
	}

}
