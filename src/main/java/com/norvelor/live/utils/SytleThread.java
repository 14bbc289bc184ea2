/*
 * Runs one request on a background thread, chosen by sytleTag, and answers through the Handler by
 * what code. 0 sends 2014 with no data, 1 sends 2013 with the tag list from requestNowPlayClass,
 * and 2 sends 2016 with the list from requestGuessing. A YkanException in either request sends
 * 2015, and any other tag sends nothing.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.os.Handler;

import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

public class SytleThread extends Thread {
	Handler mHandler;
	Activity mAcitvity;
	int sytleTag;
	
	ChannelInfoBusinessManage mChannelInfoBusinessManage;

	public SytleThread(int sytleTag,Activity mAcitvity, Handler mHandler) {
		super();
		this.sytleTag  = sytleTag;
		this.mAcitvity = mAcitvity;
		this.mHandler = mHandler;
		// Built on the constructing thread but used only inside run().
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(mAcitvity);
	}

	@Override
	public void run() {
		super.run();
		
		switch (sytleTag) {
		case 0:
			//正在播放
			mHandler.sendEmptyMessage(2014);
			break;

		case 1:
			//分类
			try {
				List<TagInfo> mTags = mChannelInfoBusinessManage.requestNowPlayClass();
				mHandler.sendMessage(mHandler.obtainMessage(2013, mTags));
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(2015);
			}
			break;
			
		case 2:
			//猜你喜欢
			try {
				List<Guessing> mGuessings = mChannelInfoBusinessManage.requestGuessing();
				mHandler.sendMessage(mHandler.obtainMessage(2016,mGuessings));
			} catch (YkanException e) {
				mHandler.sendEmptyMessage(2015);
			}
			break;
			
			
		}
	}	

}
