package com.norvelor.live.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.common.Utility;
import com.norvelor.live.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShareWeixinUtils {
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	private Activity ctx;

	public ShareWeixinUtils(Activity ctx) {
		this.ctx = ctx;
		String weixin_appid = ctx.getString(R.string.weixin_appid);
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(ctx, weixin_appid);

		// 将该app注册到微信
		api.registerApp(weixin_appid);
	}

	public void shareText(String title, String text, String web, boolean share2Session) {
		if (Utility.isEmpty(text))
			return;
		
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = title;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = share2Session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		api.sendReq(req);
		
		ctx.finish();
	}

	public void shareWebTextAndImg(String title, String desc, String imgUrl, String web, boolean share2Session) {
		if (!Utility.isEmpty(web) && web.endsWith("appid=")) {
			web = web.replace("appid=", "");
		}
		
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = web;

		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webObj);
		msg.title = title;
		msg.description = desc;

		try {
			URL url = new URL(imgUrl);
			InputStream in = url.openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				Bitmap thumb = scaledBitmap(bitmap);
				bitmap.recycle();
				msg.setThumbImage(thumb);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = share2Session ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		api.sendReq(req);
		
		ctx.finish();
	}

	public Bitmap scaledBitmap(Bitmap bitmap){
		int bitWidth = bitmap.getWidth();
		int bitHeight = bitmap.getHeight();
		int newWidth = 150;
		float scaleWidth = ((float)newWidth) / bitWidth;
		float scaleHeight = ((float)newWidth) / bitHeight;
		Matrix matrix = new Matrix();
		matrix.setScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
	}
	
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
