/*
 * Refreshes channel and program data from a remote channel manager into a local SQLite database
 * and tells the rest of the app through broadcasts and Handler messages. Starting or binding the
 * service launches a background load of all channel info, unless a load is already running. The
 * load broadcasts a progress start, makes sure two tables exist, saves the list, broadcasts an
 * init action, and finally broadcasts a progress end. Bound clients get the service through
 * PlayUpdateBinder and call execut with comma-separated ids. ThreadData then fetches those
 * channels, saves them, marks the ids that have no program schedule, and replies to the caller's
 * Handler.
 */
package com.norvelor.live.services.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.dal.SQLiteDALAreaChannel;
import com.norvelor.live.dal.SQLiteDALChannelData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.fragment.TabFragment;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DialogUtil;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelPlayUpdateService extends Service {
    private final String TAG = "ChannelPlayUpdateService";
    private final int CHANNEL_BYID_DELETE = 0x2711;
    /**
     * Reply code used by execut and ThreadData for both success and failure; on success msg.obj
     * holds the requested id string, on the other replies obj is left empty.
     */
    public static final int CHANNEL_PLAY_UPDATE_SERVICE = 0x2712;

    private ChannelInfoBusinessManage mChannelInfoManage;
    private final IBinder binder = new PlayUpdateBinder();

    @Override
    public void onCreate() {
        this.mChannelInfoManage = new ChannelInfoBusinessManageImpl(this);
        // Resetting isNetWork here lets execut show the no-network toast once per service
        // instance.
        isNetWork = true;

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both starting and binding trigger a full load, but the downloading flag skips it while a
        // previous load thread is still running.
        if (!downloading) {
            loadingChannelInfos();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (!downloading) {
            loadingChannelInfos();
        }
        return binder;
    }

    /**
     * Set true by the load thread once it runs and cleared in its finally block, so a start or
     * bind skips loading only while a load is in progress.
     */
    private boolean downloading = false;

    public void loadingChannelInfos() {
        new Thread() {
            @Override
            public void run() {
                downloading = true;
                Logger.d("wave", "loadingChannelInfos flag:" + false);
                Intent intent = new Intent(TabFragment.UPDATE_CHANNEL_DATA);
                try {
                    // The same intent is broadcast again in finally with showProgress -1, so the
                    // receiver can hide its progress indicator even when the request throws.
                    intent.putExtra("showProgress", 1);
                    sendBroadcast(intent);

                    List<ChannelInfo> channelInfos = mChannelInfoManage.requestByAreaIdChannelInfo("");
                    // Tables are created and data saved only when the request returns channels; an
                    // empty result still reaches the init broadcast below.
                    if (!Utility.isEmpty(channelInfos)) {
                        // Both table helpers create their tables on this one private database
                        // handle before updateOrSvae writes the channel list.
                        SQLiteDatabase db = openOrCreateDatabase("BlueToothDataBase", MODE_PRIVATE, null);

                        // 创建语音节目datalist表
                        try {
                            // Each table creation has its own try, so a failure in one is logged
                            // and does not stop the other table or the save.
                            SQLiteDALChannelData channelDB = new SQLiteDALChannelData(ChannelPlayUpdateService.this);
                            channelDB.onCreate(db);
                        } catch (Exception ex) {
                            Logger.e("FUCK", ex.toString());
                            ex.printStackTrace();
                        }
                        // 创建语音节目对应地区强弱台的表
                        try {
                            SQLiteDALAreaChannel channelDB = new SQLiteDALAreaChannel(ChannelPlayUpdateService.this);
                            channelDB.onCreate(db);
                        } catch (Exception ex) {
                            Logger.e("FUCK", ex.toString());
                            ex.printStackTrace();
                        }

                        mChannelInfoManage.updateOrSvae(channelInfos);
                    }
                    // 发送获取节目单详情成功广播
                    Intent intent2 = new Intent("com.pelvilix.live.channel.init");
                    sendBroadcast(intent2);
                } catch (YkanException e) {
                    Logger.e(TAG, e.getMessage());
                } finally {
                    downloading = false;
                    intent.putExtra("showProgress", -1);
                    sendBroadcast(intent);
                }
            }
        }.start();
    }

    /**
     * Stays true until the first offline call to execut shows the network toast; only onCreate
     * sets it back to true.
     */
    private boolean isNetWork;

    /**
     * 节目单数据
     * 
     * @param ids
     * @param handler
     */
    public void execut(String ids, Handler handler) {
        try {
            // Empty ids get an immediate reply with no payload; offline calls get no reply at all
            // and only show the toast once; otherwise ThreadData does the work off the calling
            // thread.
            if (Utility.isEmpty(ids)) {
                handler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
                return;
            }
            if (new DialogUtil(ChannelPlayUpdateService.this).isNetworkAvailable()) {
                ThreadData threadData = new ThreadData(ids, handler);
                threadData.start();
            } else {
                if (isNetWork) {
                    isNetWork = false;
                    UiUtility.showToast(this, getResources().getString(R.string.network_except));
                }
            }
        } catch (Exception e) {
            // Any exception while checking the network or starting the thread still produces a
            // reply to the caller's handler.
            handler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
            Logger.d(TAG, "ChannelPlayUpdateService:" + e.getMessage());
        }
    }

    /**
     * Worker that fetches the listed channels, saves them, works out which requested ids have no
     * program schedule, and reports to the handler it was given.
     */
    public class ThreadData extends Thread {
        Handler mHandler;
        String mIds;

        public ThreadData(String mIds, Handler mHandler) {
            this.mHandler = mHandler;
            this.mIds = mIds;
        }

        @Override
        public void run() {
            try {
                Message message = mHandler.obtainMessage();
                List<ChannelInfo> mListChannelInfos = mChannelInfoManage.requestChannelInfoById(mIds);
                String[] split = mIds.split(",");
                List<String> listId = new ArrayList<String>();
                listId.addAll(Arrays.asList(split));
                // When the request returns no channels, nothing is saved and this branch sends no
                // message.
                if (!Utility.isEmpty(mListChannelInfos)) {
                    mChannelInfoManage.updateOrSvae(mListChannelInfos);
                    // For ids "3,5,7" where the response holds id 3 with pid 10 and id 5 with pid
                    // 0, only "3" is removed and updateNoEPGByIds gets ["5","7"]; matching
                    // compares the split pieces as exact strings with the decimal id.
                    for (ChannelInfo channelInfo : mListChannelInfos) {
                        // A positive pid counts as having a program schedule; such channels get
                        // the current time set as update time on the in-memory object.
                        if (channelInfo.getPid() > 0) {
                            // 节目单
                            channelInfo.setUpdateTime(DateTools.getFormatCurrentTimeString());// 设置更新时间
                            listId.remove(channelInfo.getId() + "");
                        }
                    }
                    String[] ids = new String[listId.size()];
                    listId.toArray(ids);
                    // Skipped when every requested id was matched.
                    if (!Utility.isEmpty(listId)) {
                        mChannelInfoManage.updateNoEPGByIds(ids); // 把该频道标记为节目单不存在状态
                    }
                    
                    // The reply carries the original id string, not the filtered list.
                    message.obj = mIds;
                    message.what = CHANNEL_PLAY_UPDATE_SERVICE;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                mHandler.sendEmptyMessage(CHANNEL_PLAY_UPDATE_SERVICE);
                Logger.e(TAG, "-->" + e.getMessage());
            }
            super.run();

        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding also stops the service with the unbind intent.
        stopService(intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }

    /**
     * Returned from onBind so clients in the same process can call execut and loadingChannelInfos
     * directly.
     */
    public class PlayUpdateBinder extends Binder {
        public ChannelPlayUpdateService getService() {
            return ChannelPlayUpdateService.this;
        }
    }

	/**
	 * Create and upgrade hooks are empty; only tabIsExist does work.
	 */
	public class MyDatabaseUtil extends SQLiteOpenHelper {
		public MyDatabaseUtil(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

		/**
		 * Counts sqlite_master rows of type table with the trimmed name; a null name, no row or
		 * any exception all give false.
		 */
		public boolean tabIsExist(String tabName) {
			boolean result = false;
			if (tabName == null) {
				return false;
			}
			Cursor cursor = null;
			try {
				SQLiteDatabase db = this.getReadableDatabase();
				String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
				cursor = db.rawQuery(sql, new String[] { tabName.trim() });
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						result = true;
					}
				}

			} catch (Exception e) {
				// a failed lookup counts as a missing table
			}
			return result;
		}

	}
}
