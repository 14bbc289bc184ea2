/*
 * Shows a grid of photos for the current app id, loaded off the main thread. initContent inflates
 * the layout, shows a loading dialog and starts SinPhotoThread, which fetches the data and posts
 * either GET_SINPHOTO with the result or DATA_EMPTY to mHandler. The handler dismisses the dialog
 * in both cases, and on success builds the adapter and only then installs the item click listener
 * that opens SinPictureActivity for the tapped photo. The title comes from the "tagItem" business
 * data when it has a tag name.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.activity.SinPictureActivity;
import com.norvelor.live.adapter.SinPhotoAdapter;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ResultSinPhoto;
import com.norvelor.live.entities.SinPhoto;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.http.impl.SinPhotoServiceImpl;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.UiUtility;
import com.norvelor.live.utils.Utility;

/**
* 围观图片
*/
public class AndroidSinPhotoFragment extends SingleFragment {

	private String TAG = AndroidSinPhotoFragment.class.getName();
	private static final int GET_SINPHOTO = 1;//围观图片
	private static final int DATA_EMPTY = 2;//数据为空
	private GridView mGridView;
	private SinPhotoAdapter mSinPhotoAdapter;
	private Dialog mDialog;
	private Activity ctx;
	private SinPhotoServiceImpl mSinPhotoServiceImpl;
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the fragment, and its messages run there rather than on the worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SINPHOTO:
				mDialog.dismiss();
				SinPhoto mSinPhoto = (SinPhoto) msg.obj;
				mSinPhotoAdapter = new SinPhotoAdapter(ctx,mSinPhoto.getResultSinPhotos());
				mGridView.setAdapter(mSinPhotoAdapter);
				Log.e(TAG, "mSinPhoto:"+mSinPhoto);
				
				// The listener is attached only here, after mSinPhotoAdapter exists, because
				// onItemClick reads the photo list from it.
				click();
				break;
			case DATA_EMPTY:
				mDialog.dismiss();
				UiUtility.showToast(ctx, R.string.app_data_empty);//数据为空
				break;
			}
		}

	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	protected void initTop() {
		super.initTop();
		TextView tv = (TextView) single_top.findViewById(R.id.top_center);
		HomeTagItem homeTag = (HomeTagItem) ContextData.instanceContextData(
				mActivity).getBusinessData("tagItem");
		if (!Utility.isEmpty(homeTag)
				&& !Utility.isEmpty(homeTag.getTagName())) {
			tv.setText(homeTag.getTagName());
		} else {
			tv.setText(R.string.photo);
		}
	}
	
	protected void initContent() {
		View view = inflater.inflate(R.layout.sin_photo, null, false);
		single_content.addView(view);
		
		mGridView = (GridView)view.findViewById(R.id.grid_view);
		mSinPhotoServiceImpl = new SinPhotoServiceImpl(ctx);
		
		// Touching outside does not cancel it, so it stays up until the handler dismisses it on
		// either outcome.
		mDialog = UiUtility.createLoadingDialog(mActivity, "正在加载..");
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		new SinPhotoThread().start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	private void click(){
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ResultSinPhoto mResultSinPhoto = mSinPhotoAdapter.getResultSinPhotos().get(arg2);
				Log.e(TAG, "mResultSinPhoto:"+mResultSinPhoto);
				
				// A photo opens the detail screen only when it is non-null and its gId is above
				// zero.
				if (!Utility.isEmpty(mResultSinPhoto)
						&& (Utility.isEmpty(mResultSinPhoto) || mResultSinPhoto.getgId() > 0)) {
					Intent intent = new Intent(ctx, SinPictureActivity.class);
					intent.putExtra("mResultSinPhoto", mResultSinPhoto);
					
					startActivity(intent);
				}
			
			}
		});
	}
	
	public Handler getmHandler() {
		return mHandler;
	}
	
	
	class SinPhotoThread extends Thread {

		@Override
		public void run() {
			super.run();
		
			Message msg = mHandler.obtainMessage();
			try {
				// Runs on the worker thread; results go back through mHandler instead of touching
				// views here, and an exception is reported the same way as empty data.
				SinPhoto mSinPhoto = mSinPhotoServiceImpl.getSinPhotoByAppid(Utility.getAPPId(ctx));
				
				if (!Utility.isEmpty(mSinPhoto)) {
					msg.obj = mSinPhoto;
					msg.what = GET_SINPHOTO;
					mHandler.sendMessage(msg);
				}else{
					mHandler.sendEmptyMessage(DATA_EMPTY);
				}
				
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DATA_EMPTY);
				Log.e("wave", "error:" + e.getMessage());
			}

		}
	}

}
