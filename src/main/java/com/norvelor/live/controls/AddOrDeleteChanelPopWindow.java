/*
 * Shows a popup grid of the recommended entries for one category id, loaded once in the
 * constructor through getColumnRecommend(catid, false) and bound to a ChannelAddOrDeleteAdapter.
 * The constructor builds the window immediately, so show, dismiss, setWidth and getAbortWindow can
 * be called right after construction. The delete button inside the popup closes it.
 */
package com.norvelor.live.controls;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.norvelor.live.R;
import com.norvelor.live.adapter.ChannelAddOrDeleteAdapter;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加删除普通 推荐 频道 名称
 * @FileName: AddOrDeleteChanelPopWindow.java
 */
public class AddOrDeleteChanelPopWindow {
	private List<RecommendPlayProgramInfo> listRPInfo=new ArrayList<RecommendPlayProgramInfo>();
	private PopupWindow abortWindow;
	private Activity mActivity;
	private GridView gridView;
	private Button exitBtn;
	private int catid;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	private ChannelAddOrDeleteAdapter mChannelAddOrDeleteAdapter;
	private LayoutInflater inflater;
	private int width;
	public AddOrDeleteChanelPopWindow(Activity activity,int catid) {
		this.mActivity = activity;
		this.catid=catid;
		mChannelInfoBusinessManage=new ChannelInfoBusinessManageImpl(mActivity);
		// The returned list must be non-null, since its size is logged next and the adapter is
		// built on it.
		listRPInfo=mChannelInfoBusinessManage.getColumnRecommend(catid, false);
		inflater = LayoutInflater.from(mActivity);
		Logger.e("AddOrDeleteChanelPopWindow", "size:"+listRPInfo.size()+"listRPInfo:"+listRPInfo);
		init();
	}

	/**
	 * Only replaces the activity reference; the window already built in the constructor is left as
	 * it is.
	 */
	public void setAbortWindow(Activity activity) {
		this.mActivity = activity;
	}
	public void init() {
		// The null guard makes repeated init calls do nothing once the window exists.
		if (abortWindow == null) {
			View popView = inflater.inflate(R.layout.popwindow_add_or_delete_channel, null);
			gridView=(GridView) popView.findViewById(R.id.chanel_gridview);
			exitBtn=(Button) popView.findViewById(R.id.dialog_delete);
			mChannelAddOrDeleteAdapter = new ChannelAddOrDeleteAdapter(mActivity, listRPInfo);
			gridView.setAdapter(mChannelAddOrDeleteAdapter);
			WindowManager wm = mActivity.getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			// Sized from the current display: 1080 by 1920 pixels gives a 1026 by 1344 window.
			abortWindow = new PopupWindow(popView, dm.widthPixels * 19 / 20,dm.heightPixels*7/10);
			abortWindow.setFocusable(true);
			abortWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.bg_popup_window));
			abortWindow.setOutsideTouchable(true);
			exitBtn.setOnClickListener(new ClickListener());
		}
	}
	/**
	 * Resizes the existing window; the new width takes effect the next time the window is shown or
	 * updated.
	 */
	public void setWidth(int width) {
		this.width = width;
		abortWindow.setWidth(width);
	}

	public void show(View view) {
		abortWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}
	public PopupWindow getAbortWindow() {
		return abortWindow;
	}
	public void dismiss() {
		abortWindow.dismiss();
	}
	
	
	class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.dialog_delete){
				dismiss();
			}
			
		}
		
	}
	
}
