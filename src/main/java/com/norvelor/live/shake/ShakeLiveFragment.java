/*
 * Drives audio-based channel recognition for the shake screen through three callback interfaces:
 * the host calls ShakeInteface, the recorder calls GarnemexRecordListener and the recognizer calls
 * GarnemexListener. shakeEnd calls start, which begins both recording and recognition, and then
 * posts message 2 so that mHandler calls stop after recordDuration. Each recorded chunk goes to
 * doRecognize. A success result is parsed by getChannelInfo and passed to forwardActivity, while a
 * failure passes null so the result text reports no match. mProcessing keeps start from
 * overlapping a run in progress and is cleared by the record-end, success, fail and end callbacks.
 */
package com.norvelor.live.shake;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.common.RequestUrl;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.GuessingActivity;
import com.norvelor.live.activity.LoginActivity;
import com.norvelor.live.activity.ShakeActivity;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.record.GarnemexRecord;
import com.norvelor.live.record.GarnemexRecordListener;
import com.norvelor.live.shake.dao.BusinessEvent;
import com.norvelor.live.shake.model.Event;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ProgressDialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.garnemex.sdk.GarnemexConfig;
import tv.garnemex.sdk.GarnemexListener;
import tv.garnemex.sdk.GarnemexManager;
import tv.garnemex.sdk.utils.GarnemexMusicTrack;

/**
 * On shake end, records audio for recordDuration and streams it to GarnemexManager. It then maps the
 * recognized channel name to a channel id and opens that channel's details.
 */
public class ShakeLiveFragment extends Fragment implements ShakeInteface,GarnemexRecordListener,GarnemexListener {
    /**
     * Credentials copied into GarnemexConfig in initRecord.
     */
    private static String APPKEY="YOUR_GARNEMEX_APP_KEY";
    private static String APPSECRET="YOUR_GARNEMEX_APP_SECRET";
    private TextView live_result;
    private ShakeActivity shakeAct;
    private ProgressDialogUtils dialogUtils;
    private GarnemexManager mGarnemexManager;
    private GarnemexConfig mConfig;
    private ChannelInfoBusinessManage channelInfoManager;
    private GarnemexRecord mGarnemexRecord;
    /**
     * Filled once in initRecord; each value holds two ids separated by a comma, and getChannelInfo
     * picks one by index.
     */
    private Map<String,String> channelMap = new HashMap<String, String>();
    private String TAG = ShakeLiveFragment.class.getSimpleName();
    /**
     * True from start until a record-end or recognizer callback; while it is true, start does
     * nothing, and stop and cancel act only while it is true.
     */
    private boolean mProcessing = false;
    /**
     * In milliseconds; used both as the recorder duration and as the delay before mHandler calls
     * stop, so 8000 gives an 8 second listen.
     */
    private int recordDuration = 8000;
    private BusinessEvent businessEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shakeAct = (ShakeActivity)getActivity();
        businessEvent = new BusinessEvent(shakeAct);
        dialogUtils = shakeAct.getDialogUtils();
        channelInfoManager = new ChannelInfoBusinessManageImpl(shakeAct);
        // Runs here so the manager and the channel map exist before any shake reaches shakeEnd.
        initRecord();
    }

    public void initRecord(){
        // Recognized channel name -> "standard id,HD id"
        channelMap.put("cctv1","26,85");
        channelMap.put("cctv2","25,2541");
        channelMap.put("chongqing_tv","35,2909");
        channelMap.put("dongfang_weishi","28,956");

        mConfig = new GarnemexConfig();
        mConfig.appkey=APPKEY;
        mConfig.appSecret=APPSECRET;
        // Registers this fragment to receive onRecognizeSuccess, onRecognizeFail and
        // onRecognizeEnd.
        mConfig.listener = this;
        mConfig.context = getActivity();
        mGarnemexManager = new GarnemexManager(mConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_shake_live, container, false);
        live_result = (TextView)view.findViewById(R.id.live_result);
        return view;
    }

    @Override
    public void shakeStart(){
        live_result.setVisibility(View.GONE);
    }

    @Override
    public void shakeEnd(){
        // Raises the progress dialog; onRecognizeSuccess, onRecognizeFail or onRecordError lowers
        // it.
        dialogUtils.sendMessage(1);
        live_result.setVisibility(View.VISIBLE);
        live_result.setText(shakeAct.getResources().getString(R.string.live_result));
        start();
        // Schedules stop after recordDuration; start has already removed any pending message 2, so
        // only this shake's timer remains.
        mHandler.sendEmptyMessageDelayed(2, recordDuration);
    }

    //以下是实现语义录声方法
    @Override
    public void onRecordStart() {
        Logger.e(TAG, "onRecordStart:");
    }

    @Override
    public void onRecording(byte[] data) {
        // Each recorded buffer goes to the recognizer as it arrives, so recognition runs alongside
        // recording.
        mGarnemexManager.doRecognize(data);
    }

    @Override
    public void onRecordEnd() {
        Logger.e(TAG, "onRecordEnd");
        mGarnemexManager.stopRecognize();
        mProcessing = false;
    }

    public void start(){
        if (!mProcessing) {
            mProcessing = true;
            // Drops a stop timer left from an earlier shake so it cannot cut this recording short.
            mHandler.removeMessages(2);
            // Any previous recorder is cancelled and discarded; each run gets a fresh
            // GarnemexRecord.
            if (mGarnemexRecord != null) {
                mGarnemexRecord.reqCancel();
                mGarnemexRecord = null;
            }
            mGarnemexRecord = new GarnemexRecord(this);
            mGarnemexRecord.setDuration(recordDuration);
            mGarnemexRecord.start();
            // 启动语义录入
            boolean result = mGarnemexManager.startRecognize();
            // A false result from startRecognize only shows a toast; the recording started above
            // keeps running.
            if (!result) {
                Toast.makeText(getActivity(), "no network", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called by mHandler when the timer fires; it asks the recorder to stop and ends recognition,
     * but only while a run is in progress.
     */
    protected void stop() {
        if (mProcessing) {
            mGarnemexRecord.reqStop();
            mGarnemexManager.stopRecognize();
        }
    }

    /**
     * Like stop, but cancels the recorder and the recognizer instead of stopping them.
     */
    protected void cancel() {
        if (mProcessing) {
            mGarnemexRecord.reqCancel();
            mGarnemexManager.cancel();
        }
    }

    /**
     * arg1 is the raw result string; getChannelInfo parses it as a JSON array.
     */
    @Override
    public void onRecognizeSuccess(GarnemexMusicTrack[] arg0, String arg1) {
        Logger.i(TAG, "result:" + arg1);
        dialogUtils.sendMessage(-1);
        mGarnemexManager.stopRecognize();
        mProcessing = false;
        ChannelInfo channelInfo = getChannelInfo(arg1);
        forwardActivity(channelInfo);
    }

    @Override
    public void onRecognizeFail(int arg0, String arg1) {
        Logger.e(TAG, "onRecognizeFail errorcode:" + arg0 + " msg:" + arg1);
        dialogUtils.sendMessage(-1);
        mGarnemexManager.cancel();
        mProcessing = false;
        // Passing null makes forwardActivity show the no-result text instead of opening a channel.
        forwardActivity(null);
    }

    @Override
    public void onRecognizeEnd() {
        Logger.e(TAG, "onRecognizeEnd");
        mProcessing = false;
        // Cancels the recorder and re-enables shaking so that another shake can start a new run.
        mGarnemexRecord.reqCancel();
        shakeAct.startShake();
    }

    @Override
    public void onRecordError(int errorCode, String msg) {
        Logger.e(TAG, "onRecordError:" + msg + "//" + errorCode);
        // The toast shows the verify_fail text followed by the recorder's message.
        Toast.makeText(getActivity(), getString(R.string.verify_fail) + msg, Toast.LENGTH_SHORT).show();
        dialogUtils.sendMessage(-1);
        shakeAct.startShake();
    }

    /**
     * Reads "name" from the first entry of the result array and looks it up in channelMap. When
     * the HD_PRIORITY setting is above 0 the second id is used, otherwise the first; for example
     * "cctv1" gives 26, or 85 with HD priority. An unknown name falls back to id 0. A JSON error
     * returns null; otherwise the result of getByIdChannelInfo is returned as is.
     */
    private ChannelInfo getChannelInfo(String key){
        ChannelInfo channelInfo = null;
        try {
            JSONArray jsonArray = new JSONArray(key);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String name = (String)jsonObject.get("name");
            int idIndex = 0;
            if(DataUtils.getKeyIntValue(getActivity(), DataUtils.HD_PRIORITY)>0) idIndex=1;
            String idStr = channelMap.get(name);
            String[] ids;
            if(!Utility.isEmpty(idStr)) ids = idStr.split(",");
            else ids = new String[]{"0","0"};

            idStr = ids[0];
            if(idIndex==1) idStr = ids[1];
            int id = Integer.parseInt(idStr);
            channelInfo = channelInfoManager.getByIdChannelInfo(id);
        } catch (JSONException e) {
            Logger.e(TAG, "error:" + e.getMessage());
        }
        return channelInfo;
    }

    /**
     * Stops shaking first. With a channel, it hides the result text and opens
     * ChannelProgramDetailsActivity with the channel's fields as extras; with none, it shows the
     * no-result text.
     */
    private void forwardActivity(ChannelInfo channelInfo){
        shakeAct.stopShake();
        if(!Utility.isEmpty(channelInfo)){
            live_result.setVisibility(View.GONE);
            Intent intent = new Intent(shakeAct, ChannelProgramDetailsActivity.class);
            intent.putExtra("channelId", channelInfo.getId());
            intent.putExtra("channelProgramId", channelInfo.getPid());
            intent.putExtra("channelName", channelInfo.getName());
            intent.putExtra("channelIcon", channelInfo.getIcon());
            intent.putExtra("channelProgramTime", channelInfo.getCurrTime());
            intent.putExtra("channelProgramName", channelInfo.getCurrTitle());
            // The control number is sent as a String built by concatenation, not as a number.
            intent.putExtra("channelRemoteControlNumber", "" + channelInfo.getControl());
            Logger.i("TAG","channelId:"+channelInfo.getId()
                    +"channelName:"+channelInfo.getName()
                    +"channel_icon:"+channelInfo.getIcon());
            startActivity(intent);
        }else{
            live_result.setText(shakeAct.getResources().getString(R.string.live_noresult));
        }
    }


    /**
     * Every message calls stop whatever its what value; only message 2 is ever posted to this
     * handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            stop();
        }
    };

    /**
     * Makes the same choice as ShakeEventFragment's forwardGuessing but does not stop shaking
     * first: the login screen when logged out, otherwise GuessingActivity with the chosen event's
     * url or the INTERACT_DETAIL url.
     */
    private void forwardGuessing(Event event){
        try{
            Intent intent;
            if(ScmUtility.isLogin(shakeAct)){
                intent = new Intent(shakeAct,GuessingActivity.class);
                if(Utility.isEmpty(event)){
                    event = businessEvent.getMinCountEvent();
                }
                int id = 0;
                if(!Utility.isEmpty(event)){
                    id = event.getId();
                    businessEvent.updateEvent(event);
                }
                String url;
                if(id <= 0){
                    url = RequestUrl.INTERACT_DETAIL.replace("{proj_id}", "" + id).replace("{appid}",Utility.getAPPId(shakeAct));
                }else{
                    url = event.getUrl();
                }
                Logger.i("wave", "url: "+url);
                intent.putExtra("url", url);
                intent.putExtra("topShow", true);
            }else{
                intent = new Intent(shakeAct,LoginActivity.class);
            }
            startActivity(intent);
        }catch (Exception e){}
    }
}
