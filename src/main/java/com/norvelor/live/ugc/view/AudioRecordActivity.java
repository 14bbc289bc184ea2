/*
 * Records microphone audio into a file in the UGC folder and shows the elapsed time while it runs.
 * When recording stops, it adds the file to the MediaStore audio table and returns a UGCFile
 * holding the path, duration and size as the activity result. A start click switches the buttons
 * and calls startRecord, where MediaRecorder needs its setters in the order shown. A CountRunnable
 * posted on handler posts itself again every second to refresh the time label, until stopRecord
 * removes it. diffTime holds the start uptime while recording and becomes the elapsed milliseconds
 * at stop, which processAudioFile then reads.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.ugc.entities.UGCFile;
import com.norvelor.live.ugc.utils.TextFormat;
import com.norvelor.live.utils.DateTools;
import com.norvelor.live.utils.SDCManager;
import com.norvelor.live.utils.Utility;

import java.io.File;
import java.io.IOException;

public class AudioRecordActivity extends Activity implements View.OnClickListener{
	public final static String TAG = AudioRecordActivity.class.getSimpleName();
	private Button btnStart, btnStop;
	private TextView record_status,record_time;
	private ImageView topLeft;
	private SDCManager sdcManager;
	private String filePath;
	private UGCFile ugcFile;
    private MediaRecorder mediaRecord = null;
    private File storeFile = null;
    private String filePathName = "";
    /**
     * Holds SystemClock.uptimeMillis() at start while recording; stopRecord overwrites it with the
     * elapsed milliseconds, so its meaning depends on the recording state.
     */
    private long diffTime = 0;
    private Handler handler = new Handler();
    /**
     * A single instance is kept so that removeCallbacks can cancel exactly the runnable that was
     * posted.
     */
    private CountRunnable countRun = new CountRunnable();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_record);
        initView();
        initData();
    }
    
    private void initData() {
    	// The recorder is built once. stopRecord or onDestroy releases it, so it is never reused.
    	mediaRecord = new MediaRecorder();
        sdcManager = new SDCManager(SDCManager.EnumImageType.UGC);
        btnStart.setOnClickListener(this);//设置按钮监听
        btnStop.setOnClickListener(this);
        topLeft.setOnClickListener(this);
        btnStart.setEnabled(true);
        btnStop.setEnabled(false);
	}

	private void initView() {
		btnStart = (Button)findViewById(R.id.start_record);
		btnStop = (Button)findViewById(R.id.stop_record);
		topLeft = (ImageView)findViewById(R.id.top_left);
		record_status = (TextView)findViewById(R.id.record_status);
		record_time = (TextView)findViewById(R.id.record_time);
	}

	private void onStartRecord(){
    	record_status.setText("正在录制");
    	btnStart.setEnabled(false);
        btnStop.setEnabled(true);
        btnStop.requestFocus();
        
    	// The buttons have already switched to the recording state. Exceptions from startRecord
    	// are logged and switch the buttons back.
    	try {
			startRecord();
		} catch (IllegalStateException e) {
			Log.e(TAG, e.toString());
			onStartFailed();
		} catch (IOException e) {
			Log.e(TAG, e.toString());
			onStartFailed();
		}
    }

    /**
     * reset puts the recorder back in its idle state, so the source, format and encoder setup in
     * startRecord can run again on the next start click.
     */
    private void onStartFailed(){
    	mediaRecord.reset();
    	btnStart.setEnabled(true);
        btnStop.setEnabled(false);
    }
    
    /**
     * 开始录音
     * @throws IllegalStateException
     * @throws IOException
     */
	private void startRecord() throws IllegalStateException, IOException{
    	//创建录音文件保存对象
    	ugcFile = new UGCFile();
    	//设置MediaRecorder的音频来源为麦克风
    	mediaRecord.setAudioSource(MediaRecorder.AudioSource.MIC);
    	//设置录制声音的输出格式，必须在设置声音编码格式之前设置
    	mediaRecord.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    	//设置录制声音的编码格式，必须在设置声音输出格式之后设置
    	mediaRecord.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);    
    	//设置录制声音保存的文件名，必须在设置录制器输出格式之后设置
        filePathName = DateTools.createTime()+".mp3";
        ugcFile.setFileName(filePathName);
        // The folder path from getImageFolder and the generated name are joined as they are, with
        // no separator added here.
        filePath = sdcManager.getImageFolder(SDCManager.EnumImageType.UGC) + filePathName;
        storeFile = new File(filePath);      
        mediaRecord.setOutputFile(storeFile.getAbsolutePath());
        // 准备、开始
        mediaRecord.prepare();
        mediaRecord.start();
        //记录开始录音时间
        diffTime = SystemClock.uptimeMillis();
        handler.postDelayed(countRun, 0);
    }
    
    private void onStopRecord(){
    	record_status.setText("录制完成");
    	btnStart.setEnabled(true);
        btnStop.setEnabled(false);
        btnStart.requestFocus();
        stopRecord();
    }
    
    private void stopRecord(){
    	//停止线程
    	handler.removeCallbacks(countRun);
    	mediaRecord.stop();
		mediaRecord.release();
        //计算录音时长
    	diffTime = SystemClock.uptimeMillis() - diffTime;
		processAudioFile();
    }
    
    
	/**
	 * Inserts the recording into the external audio MediaStore table and fills ugcFile. It then
	 * asks the media scanner to scan the new row's Uri, sets the result intent and finishes the
	 * activity.
	 */
	private void processAudioFile() {
    	ContentValues cv = new ContentValues();
        long current = System.currentTimeMillis();
        
        cv.put(MediaStore.Audio.Media.TITLE, "audio"+ storeFile.getName());
        // MediaStore DATE_ADDED is in seconds, so the millisecond clock is divided by 1000; for
        // example, 123456789 ms becomes 123456.
        cv.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
        cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
        cv.put(MediaStore.Audio.Media.DATA, storeFile.getAbsolutePath());
        //---------------------保存到媒体库 ---------------------
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Uri newUri = this.getContentResolver().insert(base, cv);
        ugcFile.setFilePath(filePath);
        ugcFile.setLen((int)diffTime);
        // The size is read after the recorder has stopped and been released, so it covers the
        // finished file.
        ugcFile.setSize(storeFile.length());
        
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri));
        Intent feedback = new Intent(this, UGCFragmentActivity.class);
        feedback.setData(newUri);
        feedback.putExtra(UGCFile.UGC_FILE, ugcFile);
        this.setResult(RESULT_OK, feedback);
        AudioRecordActivity.this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			onBackPressed();
			break;
		case R.id.start_record:
			onStartRecord();
			break;
		case R.id.stop_record:
			onStopRecord();
			break;
		default:
			break;
		}
	}
	
	private class  CountRunnable implements Runnable{
		@Override
		public void run() {
			// Integer division drops partial seconds: after 65500 ms the label shows 65 seconds.
			long tempdiffTime = SystemClock.uptimeMillis() - diffTime;
			// 显示已录制时长，每秒刷新
			record_time.setText(TextFormat.formatShowTime((int) tempdiffTime / 1000));
			// The runnable posts itself again, so the label updates about once a second until
			// removeCallbacks cancels it.
			handler.postDelayed(this, 1000);
		}
    }
	
	@Override
	protected void onResume() {
	    super.onResume();
	    Utility.onResume(this);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    Utility.onPause(this);
	}

	@Override
	protected void onDestroy() {
	    // Removing the callback keeps the runnable from updating views after the activity is
	    // destroyed.
	    handler.removeCallbacks(countRun);
	    mediaRecord.release();
	    super.onDestroy();
	}
}
