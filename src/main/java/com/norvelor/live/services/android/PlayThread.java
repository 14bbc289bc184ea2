/*
 * Resolves a playable stream URL for a video program and opens the matching player screen. The
 * constructor shows a loading dialog. run() requests the play URL off the main thread and posts
 * code 2016 with the stream URL, or code 2015 with the original page url when no stream is found.
 * The handler, bound to the constructing thread, dismisses the dialog and starts
 * MediaPlayerActivity or MediaPlayWebActivity with the program details as extras.
 */
package com.norvelor.live.services.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.common.Utility;
import com.norvelor.live.activity.MediaPlayWebActivity;
import com.norvelor.live.activity.MediaPlayerActivity;
import com.norvelor.live.entities.TvPlayUrl;
import com.norvelor.live.http.ShowDetailsService;
import com.norvelor.live.http.impl.ShowDetailsServiceImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.UiUtility;

public class PlayThread extends Thread {
    int vid;
    String url;
    Context mContext;
    boolean isEntry;
    String programName;
    String episodes;
    int mType;
    ShowDetailsService mShowDetailsService;
    private Dialog mDialog;

    /**
     * Must be called on a thread with a Looper: the dialog is shown here, and the mHandler field,
     * built before this body runs, binds to the constructing thread's Looper.
     */
    public PlayThread(Context mContext, String url, int vid, boolean isEntry, String programName, String episodes, int mType) {
        super();
        this.url = url;
        this.vid = vid;
        this.isEntry = isEntry;
        this.mContext = mContext;
        this.programName = programName;
        this.episodes = episodes;
        this.mType = mType;
        mShowDetailsService = new ShowDetailsServiceImpl(mContext);
        mDialog = UiUtility.createLoadingDialog(mContext, "正在加载...");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void run() {
        super.run();
        try {
            // Runs on the worker thread; results go through mHandler so that dismissing the dialog
            // and starting the activity happen on the constructing thread.
            TvPlayUrl mTvPlayUrl = mShowDetailsService.requestTvPlayUrl(url, vid, mType);
            // A null result or empty play URL falls back to code 2015 with the page url, the same
            // as a YkanException.
            if (mTvPlayUrl != null && !Utility.isEmpty(mTvPlayUrl.getPlayurl())) {
                mHandler.sendMessage(mHandler.obtainMessage(2016, mTvPlayUrl.getPlayurl()));
            } else {
                mHandler.sendMessage(mHandler.obtainMessage(2015, url));
            }
        } catch (YkanException e) {
            mHandler.sendMessage(mHandler.obtainMessage(2015, url));
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Web fallback: opens MediaPlayWebActivity on the page url, without the ENTRY flag.
            case 2015:
                mDialog.dismiss();
                String string = (String) msg.obj;
                Intent mIntent = new Intent(mContext, MediaPlayWebActivity.class);
                mIntent.putExtra("url", string);// 视频节目网页url
                mIntent.putExtra("vid", vid + "");// 视频节目vid
                mIntent.putExtra("EPISODES", episodes);// 剧集
                mIntent.putExtra("PROGRAM_NAME", programName);// 视频节目名称
                mContext.startActivity(mIntent);
                // When launched from a MediaPlayWebActivity, that screen is finished so the new
                // one replaces it instead of stacking on top.
                if (mContext instanceof MediaPlayWebActivity) {
                    ((MediaPlayWebActivity) mContext).finish();
                }
                break;
            case 2016:
                mDialog.dismiss();
                String playUrl = (String) msg.obj;
                Intent intent = new Intent(mContext, MediaPlayerActivity.class);
                intent.putExtra("url", playUrl);// 视频节目URL
                // The page url is passed as defurl alongside the resolved stream url, so the
                // player receives both.
                intent.putExtra("defurl", url);// web视频URL
                intent.putExtra("ENTRY", isEntry);// 是否压入栈
                intent.putExtra("EPISODES", episodes);// 剧集
                intent.putExtra("PROGRAM_NAME", programName);// 视频节目名称
                intent.putExtra("vid", vid + "");// 视频节目vid
                mContext.startActivity(intent);
                if (mContext instanceof MediaPlayWebActivity) {
                    ((MediaPlayWebActivity) mContext).finish();
                }
                break;
            }
        };
    };
}
