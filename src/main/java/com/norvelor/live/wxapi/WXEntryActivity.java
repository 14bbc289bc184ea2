/*
 * Activity that receives WeChat SDK callbacks for third-party login. onCreate reads the app id
 * from resources, gets the shared WeixinAuth, then builds and registers an IWXAPI and passes it
 * the launching intent, so the SDK calls back onReq or onResp. A login response's authorization
 * code is passed to WeixinAuth in a Bundle under the key "code"; any other response closes the
 * activity.
 */
package com.norvelor.live.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.norvelor.live.R;
import com.norvelor.live.services.WeixinAuth;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信第三方登录授权码
 * 
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private String weixinAppId = "";
	// 处理微信OPEN API请求
	private IWXAPI iwxAPI;
	private WeixinAuth userAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must be read before handleIntent, which registers the API with it.
		weixinAppId = getString(R.string.weixin_appid);
		userAuth = WeixinAuth.getInstance(this);
		handleIntent();
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	/**
	 * 请求响应结果
	 * 
	 * @param baseResp
	 */
	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) baseResp;
			Bundle values = new Bundle();
			values.putString("code", resp.code);
			userAuth.onComplete(values);

		} else {
			finish();
		}
	}

	private void handleIntent() {
		// The true argument tells the SDK to check the calling app's signature.
		iwxAPI = WXAPIFactory.createWXAPI(this, weixinAppId, true);
		iwxAPI.registerApp(weixinAppId);
		if (iwxAPI != null) {
			iwxAPI.handleIntent(getIntent(), this);
		}
	}
}
