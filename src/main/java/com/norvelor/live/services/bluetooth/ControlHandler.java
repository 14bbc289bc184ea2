package com.norvelor.live.services.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.norvelor.live.Contants;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

public class ControlHandler extends Handler {

	public static final int ANGDA_GETED_MESSAGE = 0;
	public static final int ANGDA_TIME_OUT = 255;

	@Override
	public void handleMessage(Message msg) {
		Log.i("wave", "ControlHandler:msg.what" + msg.what);
		// Forwards each message to handlerServer, which must be set first. Codes 255 and LEARN_FAIL both
		// report a timeout, and unknown codes are dropped.
		switch (msg.what) {
		// 获取安达数据成功
		case ANGDA_GETED_MESSAGE: {
			// Code 0 expects a byte array and LEARN_SUCCESS a String. Both are stored in
			// Contants.dataByte before forwarding.
			byte[] data = (byte[]) msg.obj;
			Contants.dataByte = Utility.byte2Str(data);
			handlerServer.showContent(ANGDA_GETED_MESSAGE, null);
			break;
		}
		case 1:
			handlerServer.showContent(1, null);
			break;
		case 2: {
			byte[] data = (byte[]) msg.obj;
			handlerServer.showContent(2, data);
			break;
		}
		case 5:
			handlerServer.showContent(5, null);
			break;
		// 超时
		case ANGDA_TIME_OUT:
		case Contants.LEARN_FAIL:
			handlerServer.showContent(ANGDA_TIME_OUT, null);
			break;
		case Contants.LEARN_SUCCESS: // 显示收到的信息
			Contants.dataByte = (String) msg.obj;
			handlerServer.showContent(Contants.LEARN_SUCCESS, msg.obj);
			break;
		default:
			break;
		}
	}

	private HandlerServer handlerServer;

	public void setHandlerServer(HandlerServer handlerServer) {
		this.handlerServer = handlerServer;
	}

	public interface HandlerServer {
		public void showContent(int type, Object obj);
	}

}
