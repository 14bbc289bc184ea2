/*
 * Runs one HTTP GET or POST on a new thread per call and hands the HttpBaseData result to the
 * listener on that same background thread, not the UI thread.
 */
package com.norvelor.live.services;

import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.norvelor.live.utils.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

public class AsyncHttpRequest {

	
	public AsyncHttpRequest() {}
	
	public static interface LiveRequestListener {
		
		void onComplete(HttpBaseData data);
	}
	
	public void request(final String url, final List<NameValuePair> params, final LiveRequestListener liveRequestListener, final boolean isPost) {
		new Thread() {
			@Override
			public void run() {
				
				if (isPost) {//post
					HttpBaseData hbd = HttpUtil.postMethod(url, params);
					liveRequestListener.onComplete(hbd);
				} else {
					// GET ignores params, so any query has to be in the url.
					HttpBaseData hbd = HttpUtil.getMethod(url);
					liveRequestListener.onComplete(hbd);
				}
			}
		}.start();
		
	}
	
}
