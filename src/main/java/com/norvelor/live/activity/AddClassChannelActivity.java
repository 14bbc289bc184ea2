/*
 * Shows a list of either channels in a category or areas under a province, chosen by the "add"
 * extra. The data is loaded on a DataThread and posted back to mHandler with a what code: 1 for
 * channels, 2 for areas, 3 for an error. A loading layout stays visible until a result arrives,
 * and returning to the screen reloads the area list.
 */
package com.norvelor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.Contants;
import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.PelvilixActivityManager;
import com.norvelor.live.adapter.AddChannelAdapter;
import com.norvelor.live.adapter.UpdateAreaAdapter;
import com.norvelor.live.entities.Area;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DataUtils;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.model.HttpBaseData;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

/**增加频道
 * 栏目填充地区界面
 *
 */
public class AddClassChannelActivity extends RotationActivity {

	public static final String TAG = "AddClassChannelActivity";
	
	/**
	 * Category or province id from the "id" extra, 0 when absent; passed to DataThread.
	 */
	private int id;
	private String add; 
	/**
	 * False until the first onResume, so the load started from onCreate is not repeated.
	 */
	private boolean isRefresh = false;
	private ListView mListView;
	private AddChannelAdapter mAddChannelAdapter;
	private AreaInfoServiceImpl mAreaInfoServiceImpl;
	private LinearLayout mLoadLinear;
	private ChannelInfoBusinessManage mChannelInfoManage;
	private String tag;
	private YkanCtrlImpl mYkanCtrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		PelvilixActivityManager.getScreenManager().pushActivity(this);
		
		// Created before initWidget starts DataThread, which uses it for areas when IS_PROVIDER_2
		// is set.
		mYkanCtrl = new YkanCtrlImpl(AddClassChannelActivity.this);
		
		
		setContentView(R.layout.add_class_channel);
		
		initWidget();
		
	}
	/**
	 * 初始化组件
	 */
	public void initWidget(){
		
		mListView = (ListView) findViewById(R.id.category_listview);
		
		mLoadLinear = (LinearLayout) findViewById(R.id.loading_layout);
		
		mLoadLinear.setVisibility(View.VISIBLE);
		
		mAreaInfoServiceImpl = new AreaInfoServiceImpl(AddClassChannelActivity.this);
		
		mChannelInfoManage = new ChannelInfoBusinessManageImpl(AddClassChannelActivity.this);
		
		Intent intent = getIntent();
		if(intent!=null){
		    add = intent.getStringExtra("add");
	        id = intent.getIntExtra("id", 0);
	        tag = intent.getStringExtra("tag");
		
			DataThread dataThread = new DataThread(id,add);
			dataThread.start();
		}
	
    }
	
	/**
	 * Created during construction, so it handles messages on the main thread, where the list views
	 * can be touched.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				/** 获得频道信息 */
				mLoadLinear.setVisibility(View.GONE);
				List listItem = (List) msg.obj;
				if(!Utility.isEmpty(listItem)){
					mAddChannelAdapter = new AddChannelAdapter(
					AddClassChannelActivity.this,listItem);
				     mListView.setAdapter(mAddChannelAdapter);
				}else{
					UiUtility.showToast(AddClassChannelActivity.this, R.string.app_data_empty);
				}
				
				break;
			case 2:	
				/** 获得地区信息 */
				mLoadLinear.setVisibility(View.GONE);
				List<Area> listArea = (List<Area>) msg.obj;
				
				// Drops only the first area with this exact name. Breaking right after the remove
				// ends the for-each before its iterator sees the changed list, which would
				// otherwise throw ConcurrentModificationException.
				for (Area area : listArea) {
					if("省直辖县级行政区划".equals(area.getAreaName())){
						listArea.remove(area);
						break;
					}
				}
				
				UpdateAreaAdapter m_Adapter;
				// An empty tag builds the plain adapter; any other tag passes true as the third
				// argument.
				if(Utility.isEmpty(tag)) {
					m_Adapter = new UpdateAreaAdapter(
							AddClassChannelActivity.this,listArea);
				} else {
					m_Adapter = new UpdateAreaAdapter(
							AddClassChannelActivity.this,listArea,true);
				}
			     mListView.setAdapter(m_Adapter);
				break;
			case 3:
				mLoadLinear.setVisibility(View.GONE);
				YkanException e = (YkanException) msg.obj;
				// Shows the server error text only when the exception carries HttpBaseData; a null
				// exception gives the empty-data toast.
				if(e != null){
					HttpBaseData hbs = e.getHttpbaseData();
					if(hbs != null){
						UiUtility.showToast(AddClassChannelActivity.this, hbs.getError());
					}
				}else{
					UiUtility.showToast(AddClassChannelActivity.this, R.string.app_data_empty);
				}
				break;
			}
			
		};
	};
	/**
	 * 初始化后台数据
	 * */
	private class DataThread extends Thread {
		private int mId;
		private String mAdd;
		public DataThread(int id,String add){
			mId = id;
			mAdd = add;
		}
		@Override
		public void run() {
			// An add value other than "category" or "area" sends the message with what 0. The
			// handler ignores that code, so the loading layout stays visible.
			Message msg = mHandler.obtainMessage();
			if("category".equals(mAdd)){
				List listItem = null;
				try {
					// Channels are fetched for the category id plus the id of the area DataUtils
					// returns; a YkanException is posted as code 3.
					int areaId = DataUtils.findArea(AddClassChannelActivity.this).getId();
					listItem = mChannelInfoManage.requestByCategoryIdFindChannel(mId,areaId);
					msg.obj = listItem;
					msg.what = 1;
				} catch (YkanException e) {
					msg.obj = e;
					msg.what = 3;
				}
			}else if("area".equals(mAdd)){
				// Areas come from YkanCtrlImpl when IS_PROVIDER_2 is set, otherwise from
				// AreaInfoServiceImpl by province id; both post code 2.
				if(Contants.IS_PROVIDER_2){
					List<Area> listArea = mYkanCtrl.getAreas(mId);
					msg.obj = listArea;
					msg.what = 2;
				}else{
					List<Area> listArea = mAreaInfoServiceImpl.getListAreaByProvinceId(mId);
					msg.obj = listArea;
					msg.what = 2;
				}
			}
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		Utility.onResume(this);
		
		// Example: the onResume right after onCreate only sets isRefresh. A later resume, such as
		// returning from a child screen, reloads areas, while category lists are not reloaded.
		if(isRefresh){
			if("area".equals(add)){
				DataThread dataThread = new DataThread(id,add);
				dataThread.start();
			}
		}
		
		isRefresh = true;
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		Utility.onPause(this);
		
	}
}
