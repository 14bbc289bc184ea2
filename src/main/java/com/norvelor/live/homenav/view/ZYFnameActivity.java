/*
 * Shows a grid of photo entries loaded for the current app id. initview shows a non-cancelable
 * loading dialog and starts a worker thread that fetches the data. The result goes to a
 * main-thread handler: on success it fills the grid through a SinPhotoAdapter and only then binds
 * item clicks, and on empty data or any exception it dismisses the dialog and shows a toast.
 * Tapping an entry opens SinPictureActivity with that entry.
 */
package com.norvelor.live.homenav.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.SinPictureActivity;
import com.norvelor.live.adapter.SinPhotoAdapter;
import com.norvelor.live.entities.ResultSinPhoto;
import com.norvelor.live.entities.SinPhoto;
import com.norvelor.live.http.impl.SinPhotoServiceImpl;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

public class ZYFnameActivity extends Activity implements View.OnClickListener{

	private GridView mGridView;
	private SinPhotoAdapter mZYFnameAdapter;
	private ImageView back;
	private SinPhotoServiceImpl mSinPhotoServiceImpl;
	private String TAG=ZYFnameActivity.class.getName();
	private Dialog mDialog;
	/**
	 * Message codes shared by the worker thread and mHandler.
	 */
	private static final int GET_SINPHOTO=1;
	private static final int DATA_EMPTY=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_zyfname);
		initview();
	}

	void initview() {
		((TextView) findViewById(R.id.top_center)).setText("钻石味道");
		mGridView = (GridView) findViewById(R.id.grid_view);
		back=(ImageView) findViewById(R.id.top_left);
		mSinPhotoServiceImpl=new SinPhotoServiceImpl(this);
		mDialog=UiUtility.createLoadingDialog(this, "正在加载..");
		// Touches outside the dialog leave it open; only a handler message dismisses it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		// Started after the dialog is shown; every path of the thread posts a message that
		// dismisses it.
		new SinPhotoThread().start();
		back.setOnClickListener(this);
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

	private void click() {
		// Bound only after the adapter is set, so the item lookup below always has an adapter.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ResultSinPhoto mResultSinPhoto=mZYFnameAdapter.getResultSinPhotos().get(arg2);				
				Log.e(TAG, "mResultSinPhoto:"+mResultSinPhoto);
				// Opens the detail screen only for a non-empty entry whose gId is greater than 0.
				if(!Utility.isEmpty(mResultSinPhoto)&&(  Utility.isEmpty(mResultSinPhoto) ||  
						mResultSinPhoto.getgId()>0)){
					Intent intent =new Intent(ZYFnameActivity.this,SinPictureActivity.class);
					intent.putExtra("mResultSinPhoto", mResultSinPhoto);
					startActivity(intent);
				}
			}
		});
	}

	
	public Handler getmHandler() {
		return mHandler;
	}

	@SuppressLint("HandlerLeak")
	private Handler  mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SINPHOTO:
				// The dialog is dismissed on both outcomes, so no path leaves it showing.
				mDialog.dismiss();
				SinPhoto mSinPhoto=(SinPhoto)msg.obj;
				mZYFnameAdapter=new SinPhotoAdapter(ZYFnameActivity.this,mSinPhoto.getResultSinPhotos());
				mGridView.setAdapter(mZYFnameAdapter);
				Log.e(TAG, "mSinPhoto:"+mSinPhoto);
				click();
				break;
			case DATA_EMPTY:
				mDialog.dismiss();
				UiUtility.showToast(ZYFnameActivity.this, R.string.app_data_empty);
				break;
			default:
				break;
			}
		}
	};
	class SinPhotoThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Obtained from mHandler, so the message is bound to that handler.
			Message msg=mHandler.obtainMessage();
			try {
				SinPhoto mSinPhoto = mSinPhotoServiceImpl
						.getSinPhotoByAppid(Utility.getAPPId(ZYFnameActivity.this));
				// A null or empty result is reported as DATA_EMPTY, just like a failure.
				if (!Utility.isEmpty(mSinPhoto)) {// 数据不为空
					msg.obj = mSinPhoto;
					msg.what = GET_SINPHOTO;
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
				Log.e("wave", "error:"+e.getMessage());
			}
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.top_left){
			onBackPressed();
		}
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
