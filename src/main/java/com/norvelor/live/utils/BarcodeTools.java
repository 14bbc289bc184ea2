/*
 * Interprets a scanned code URL and navigates from it. skip() branches on "/l" (a column code
 * whose channel id is fetched on a background thread and then validated in mHandler) and "/a"
 * (opens the guessing page, or login when signed out). How the handler validates depends on
 * Contants.APP_VERSION; a valid code goes to longinQueryChannel, which opens channel details when
 * logged in, or otherwise stashes the data in ContextData and shows the login prompt.
 */
package com.norvelor.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.common.Contants;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.GuessingActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.dal.SQLiteDALChannelData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.PlayProgramInfoService;
import com.norvelor.live.http.impl.PlayProgramInfoServiceImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

/**
 * 解析直播二维码并根据地址跳转
 *
 */
public class BarcodeTools {

    private ContextData mContextData;
    private Activity mActivity;
    private String mBarcodeUrl;
    private PlayProgramInfoService playProgramInfoService;
    /**
     * Runs on the creating thread's looper; obj carries the channel id string and arg1 the column
     * id from skip().
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            String str = (String) msg.obj;
            int programaId = msg.arg1;
            // If APP_VERSION matches neither build, the message is ignored.
            if (Contants.APP_VERSION == Contants.APP_SZTV_VERSION) {
                String ids = mActivity.getResources().getString(R.string.customize_ids);
                // Wrapping with commas forces a whole-id match, so customize_ids must be
                // comma-delimited with commas at both ends: with ",5,12," the id "12" matches as
                // ",12,", while ",112," would not match "12".
                String idsView = ","+str + ",";
                if (ids.contains(idsView)) {
                    longinQueryChannel(programaId, str);

                } else {
                    UiUtility.showToast(mActivity, R.string.invalid_code);
                }
            } else if (Contants.APP_VERSION == Contants.APP_LANMU_VERSION) {
                Resources res = mActivity.getApplicationContext().getResources();
                String lanmuId = res.getString(R.string.lanmu_id);
                // 返回字符串为节目单的栏目id用这个id来判断是否有此频道
                if (Utility.isEmpty(programaId) || Utility.CInt(lanmuId, 0) != programaId) {
                    UiUtility.showToast(mActivity, R.string.column_id_error);
                } else {
                    longinQueryChannel(programaId, str);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }


    });
    private SQLiteDALChannelData mSQliteDALChannelData;

    public BarcodeTools(Activity activity, String barcodeUrl) {
        mActivity = activity;
        mBarcodeUrl = barcodeUrl;
        playProgramInfoService = new PlayProgramInfoServiceImpl(activity);
        mSQliteDALChannelData = new SQLiteDALChannelData(mActivity);
        mContextData = ContextData.instanceContextData(mActivity);
    }
	public void skip(){
		if(Utility.isEmpty(mBarcodeUrl))return;
		if(mBarcodeUrl.contains("/l")){
			int index=mBarcodeUrl.indexOf("/l");
			// Takes everything after the first "/l", e.g. ".../l25" gives "25" and column 25; a
			// tail that does not convert to a positive number shows the transform error instead.
			final String url=mBarcodeUrl.substring(index+2, mBarcodeUrl.length());
			final int programaId=Utility.CInt(url, 0);
			if(programaId>0){
				new Thread(){
					public void run() {
						try {
							// The network request runs on this worker; its result is handed to
							// mHandler.
							String str=playProgramInfoService.getListChannelIdByLanmuId(url);

							Message msg=new Message();
							msg.arg1=programaId;
							msg.obj=str;
							mHandler.sendMessage(msg);
						} catch (YkanException e) {
	    			        UiUtility.showToast(mActivity, R.string.request_server_error);
	    			    }
					};
				}.start();
			}else{
	    	     UiUtility.showToast(mActivity, R.string.qr_code_transform_error);
			}
		}else if (mBarcodeUrl.contains("/a")){
			Intent intent ;
			if(!ScmUtility.isLogin(mActivity)){
				intent =new Intent(mActivity,LoginActivity.class);
			}else{
				intent = new Intent(mActivity,GuessingActivity.class);
				// Appends the app id as a query, e.g. ".../a/x" becomes ".../a/x?appid=" plus the
				// id.
				mBarcodeUrl = mBarcodeUrl + "?appid=" + Utility.getAPPId(mActivity);
				Logger.i("wave", "url: "+mBarcodeUrl);
				intent.putExtra("url", mBarcodeUrl);
				intent.putExtra("topShow", true);
			}
			mActivity.startActivity(intent);
		}else{
			UiUtility.showToast(mActivity, R.string.invalid_code);
		}
    }

    private void longinQueryChannel(int programaId, String str) {
        // A null server result is treated as an empty id.
        String channelId = str == null ? "" : str.trim();
        List<ChannelInfo> objectList = null;
        // Only an all-digit id is queried, because it is concatenated into the query text; "12" is
        // looked up, while "" or "12,13" leave channelInfo null.
        if (channelId.matches("\\d+")) {
            objectList = mSQliteDALChannelData.findObject("*", " and channel_id = " + channelId);
        }

        ChannelInfo channelInfo = null;
        if (!Utility.isEmpty(objectList)) {
            channelInfo = objectList.get(0);
        }
        // Logged in: open channel details, adding channel extras only when a local channel was
        // found.
        if (ScmUtility.isLogin(mActivity)) {

            Intent intent = new Intent(mActivity,
                    ChannelProgramDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (!Utility.isEmpty(channelInfo)) {

                intent.putExtra("programLanmuId", programaId);
                intent.putExtra("channelId", channelInfo.getId());
                intent.putExtra("channelProgramId", channelInfo.getPid());
                intent.putExtra("channelName", channelInfo.getName());
                intent.putExtra("channelIcon", channelInfo.getIcon());
                intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
                intent.putExtra("channelProgramName", channelInfo.getCurrTitle());
                intent.putExtra("channelRemoteControlNumber", channelInfo.getControl() + "");
            }
            mActivity.startActivity(intent);
        } else {
        	// Not logged in: keep the column id as a string and the channel (possibly null) for
        	// the login flow opened with "loginPageFromBarcode".
        	mContextData.addBusinessData("barcodeContent", programaId+"");
            mContextData.addBusinessData("channelInfo", channelInfo);
            ScmUtility.createisLoginDialog(mActivity,
                    "loginPageFromBarcode");
        }
    }
}
