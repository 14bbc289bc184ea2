/*
 * Runs one TV option keyword search off the main thread and reports the outcome through a Handler.
 * On success it sends message 2013 with the result list as obj. If the request throws
 * YkanException, it sends the empty message 2015 instead. The page size defaults to 30 and must be
 * set before start() to affect the request.
 */
package com.norvelor.live.utils;

import android.content.Context;
import android.os.Handler;

import com.norvelor.live.entities.TvOption;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.exception.YkanException;

import java.util.List;

public class TVOptionThread extends Thread
{
    private String mKeyword;
    private int mPage;
    private int mPageSize = 30;

    private Handler mHandler;
    private ChannelInfoBusinessManage mChannelInfoBusinessManage;

    public TVOptionThread(Context cxt, Handler handler, String keyword, int page)
    {
        mKeyword = keyword;
        mPage = page;
        mHandler = handler;
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(cxt);
    }

    @Override
    public void run()
    {
        try
        {
            List<TvOption> mTvOptions = mChannelInfoBusinessManage
                    .requestTVOptionSearch(mKeyword, 1, mPage, mPageSize);
            // The Handler delivers the message on its own looper's thread, so a handler created on
            // the main thread can update the UI directly.
            mHandler.sendMessage(mHandler.obtainMessage(2013, mTvOptions));
        }
        catch (YkanException e)
        {
            mHandler.sendEmptyMessage(2015);
        }
        super.run();
    }

    public int getPageSize()
    {
        return mPageSize;
    }

    /**
     * 描述：设置page一页的大小
     * @param pageSize 页的大小
     */
    public void setPageSize(int pageSize)
    {
        this.mPageSize = pageSize;
    }
}
