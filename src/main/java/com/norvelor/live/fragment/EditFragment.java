/*
 * Shows the channels of one tag in a draggable grid, where the user can hide or favourite each
 * channel, change its number through a wheel dialog, and reorder channels by dragging. Each
 * onStart clears the grid and starts a worker thread that loads the tag's channels. The result
 * goes to mHandler, which inflates one cell per channel and dismisses the activity's dialog.
 * Toggle changes and number edits go through the channel business layer, reorders rewrite sort
 * values through BusinessAreaChannel for the area found in onAttach, and each edit first calls
 * DataUtils.editToHome. Detaching also finishes the host activity.
 */
package com.norvelor.live.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.activity.EditActivity;
import com.norvelor.live.controls.DialogWheel;
import com.norvelor.live.controls.gridview.DraggableGridView;
import com.norvelor.live.controls.gridview.OnRearrangeListener;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.AreaChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.List;

/**
 *@explain 编辑fragment
 *
 */
public final class EditFragment extends Fragment {
	/* Debug tag */
	private static final String TAG = "EditFragment";
	/** 保存状态所用的键 */
	private static final String KEY_CONTENT = "EditFragment:Content";
	
	/** activity */
	private EditActivity mActivity;
	
	/** 频道信息 **/
	private TagInfo mInfo;
	
	/**  竖直方向gridview  */
	private DraggableGridView mDraggableGridView;
	
	/**
	 * Inflater built from the activity in onAttach and used by createView for every channel cell.
	 */
	private LayoutInflater mLayoutInflater;
	
	/**  图片异步请求  */
	private RequestImageBitmap mRequestImageBitmap;
	
	/**  handler更新UI */
	private Handler mHandler = new Handler(){
		// msg.obj is the list built by ThreadData and may be null or empty; createView then adds
		// nothing, but the dialog is still dismissed.
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			List<ChannelInfo> list = (List<ChannelInfo>) msg.obj;
			createView(list);
			mActivity.mDialog.dismiss();
		};
	};
	
	/**  频道业务  */
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	/**  屏幕宽度  */
	private int screenWidth;
	/**  空格  */
	private final int PADDING_NUMBERB = 4;
	
	/**
	 * Id of the selected area; it stays 0 when DataUtils.findArea returns null.
	 */
	private int mAreaId;
	
	/**
	 * mInfo is set on the field rather than passed as arguments, so after recreation it comes only
	 * from the saved state bundle; a null info leaves it null.
	 */
	public static EditFragment newInstance(TagInfo info) {
		EditFragment f = new EditFragment();
		if (info != null) {
			f.mInfo = info;
		}
		return f;
	}
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment can only attach to an EditActivity.
		mActivity = (EditActivity) activity;
		mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(activity);
		//初始化图片加载所必须的东西
		initWidget();
		//获取当前选中的区域对象
		Area area = DataUtils.findArea(mActivity);
		if(area != null) mAreaId = area.getId();
	}
	private void initWidget(){
		// Icon edge length in pixels from the dimension resource, used below as both width and
		// height of downloaded icons.
		int image_wdith = (int) mActivity.getResources().getDimension(R.dimen.channel_icon_size);
		
		mLayoutInflater = LayoutInflater.from(mActivity);
		//获取屏幕宽度
        DisplayMetrics metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel,new RequestImageBitmap.ImageViweDefaultBitmap() {
			/* 设置默认图像 */
			@Override
			public Bitmap getDefaultBitmap() {
				// Bitmap from the logo drawable that RequestImageBitmap uses as the default image
				// for a channel icon.
				return ((BitmapDrawable) mActivity.getResources().getDrawable(R.drawable.logo)).getBitmap();
			}
		});
		
		mRequestImageBitmap.setWidthAndHeight(image_wdith, image_wdith);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null&& savedInstanceState.containsKey(KEY_CONTENT)) {
			mInfo = (TagInfo) savedInstanceState.getSerializable(KEY_CONTENT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit, null,true);
		mDraggableGridView = (DraggableGridView) view.findViewById(R.id.vgv);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_CONTENT, mInfo);
	}

	private void createView(List<ChannelInfo> mList ) {
		// A null or empty list leaves the grid as it is.
		if (mList == null || mList.isEmpty()){
			return;
		}
		for (final ChannelInfo channelInfo : mList) {
			View view = mLayoutInflater.inflate(R.layout.channel_edit_item, null);
			view.setTag(channelInfo);
			LinearLayout option_linear = (LinearLayout) view.findViewById(R.id.option_linear);
			int padding = (int) getResources().getDimension(R.dimen.edit_padding);
			//动态设置宽度
			int width = (screenWidth - padding) /4 ;
			option_linear.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout edit_linear = (LinearLayout) view.findViewById(R.id.edit_linear);
			edit_linear.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			TextView textView = (TextView) view.findViewById(R.id.program_delegate_title_edit_item);
			ImageView imageView = (ImageView) view.findViewById(R.id.program_delegate_edit_img_item);
			TextView id_tv_item = (TextView) view.findViewById(R.id.program_id);//频道id
			ToggleButton option = (ToggleButton) view.findViewById(R.id.control_option_item);
			final Button mNumtv = (Button) view.findViewById(R.id.program_delegate_num_edit_item);
			RelativeLayout relative_info = (RelativeLayout) view.findViewById(R.id.relative_info);
			int control = channelInfo.getControl();
			// A control value of 0 or less leaves the button with its layout text.
			if(control>0){
				mNumtv.setText(""+control);
			}
			// The channel id goes into this text view so that onRearrange can read it back from
			// the dragged cell by view id.
			id_tv_item.setText(""+channelInfo.getId());
			ToggleButton edit = (ToggleButton) view.findViewById(R.id.control_edit_item);
			//1 收藏 3 删除 4 既删除也收藏
			int channelUserDelete = channelInfo.getChannelUserDelete();
			// Following the codes above, 1 checks only the favourite toggle, 3 only the option
			// toggle and 4 both; any other value leaves both unchecked. The states are set before
			// the listeners are attached, so setting them triggers no save.
			switch (channelUserDelete) {
			case 1:
				edit.setChecked(true);
				break;
			case 3:
				option.setChecked(true);
				break;
			case 4:
				option.setChecked(true);
				edit.setChecked(true);
				break;
			}

			relative_info.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Re-reads the channel by id so the dialog edits the stored record; if none is
					// found, nothing happens.
					ChannelInfo byIdChannelInfo = mChannelInfoBusinessManage.getByIdChannelInfo(channelInfo.getId());
					if(byIdChannelInfo!=null){
						DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,mActivity);
						DialogWheel dialogWheel = new DialogWheel(mActivity,mNumtv,byIdChannelInfo);
						dialogWheel.show();
					}
				}
			});
			
			// The cell is added before its title and listeners are set; those still take effect
			// because they act on the same view objects.
			mDraggableGridView.addView(view);
			textView.setText(channelInfo.getName());
			
			option.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,mActivity);
					// A non-negative result from hideChannel is the new user-delete code, stored
					// on the channel so later toggles start from it.
					int successedRecovery = mChannelInfoBusinessManage.hideChannel(channelInfo);
					// A negative result means the change was rejected, so the toggle is reverted.
					// The listener is detached during the revert so it does not fire again.
					if(successedRecovery >=0){
						channelInfo.setChannelUserDelete(successedRecovery);
					}else{
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(!isChecked);
						buttonView.setOnCheckedChangeListener(this);
					}
				}
			});
			
			edit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,mActivity);
					//更改收藏状态
					int successedRecovery = mChannelInfoBusinessManage.changeLove(channelInfo,isChecked);
					// This is handled like the option toggle: a non-negative result becomes the
					// channel's code. A negative one reverts the toggle with the listener removed,
					// so the revert does not call changeLove again.
					if(successedRecovery >=0){
						channelInfo.setChannelUserDelete(successedRecovery);
					}else{
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(!isChecked);
						buttonView.setOnCheckedChangeListener(this);
					}
				}
			});
			
			/* 设置频道图标 */
			mRequestImageBitmap.download(channelInfo.getIcon(),imageView);
		}
	}
	/**
	 * createView only appends, so clearing first keeps cells from being added twice when the
	 * fragment restarts. The load then runs off the main thread and needs mInfo to be set.
	 */
	public void onStart() {
		super.onStart();
		//清空操作
		if(mDraggableGridView != null){
			mDraggableGridView.removeAllViews();
			System.gc();
		}
		
		//加载对应的所有频道
		new ThreadData().start();
	}
	/**
	 * Binding needs mDraggableGridView, which exists only after onCreateView.
	 */
	public void onResume() {
		//绑定监听器
		bindListener();
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		//清空操作
		if(mDraggableGridView != null){
			mDraggableGridView.removeAllViews();
			System.gc();
		}
	}

	/*线程中获取数据*/
	private class ThreadData extends Thread {
		/**
		 * Runs the channel query on this background thread and hands the list, as msg.obj, to
		 * mHandler for the view work.
		 */
		public void run() {
			Message message = mHandler.obtainMessage();
			/* 获取频道列表 */
			message.obj =  mChannelInfoBusinessManage.getEditChannleByAreaIdAndType(mInfo.getId());
			mHandler.sendMessage(message);
		};
	}
	
	/* 绑定点击事件 */
	private void bindListener(){
		mDraggableGridView.setOnRearrangeListener(new OnRearrangeListener() {

			/* 监听编辑更改 */
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN,mActivity);
				BusinessAreaChannel businessAreaChannel = new BusinessAreaChannel(mActivity);
				try {
					//获取频道的唯一标记
					View oldchild = mDraggableGridView.getChildAt(oldIndex);
					// The moved channel's id is read from the cell at its old position, from the
					// text view filled in createView.
					TextView idItem = (TextView) oldchild.findViewById(R.id.program_id);
					String id = idItem.getText().toString( );
					int areaChannelId	= Utility. CInt(id,0);
					
					//获取原来的AreaChanel列表
					List<AreaChannel> areaChannelList = businessAreaChannel.getAreaChannelByIdAndSort(mAreaId, mInfo.getId());
					
					//获取替换位置的AreaChanelId
					AreaChannel newAreChannelId =areaChannelList.get(newIndex);
					
					Logger.d("###","oldIndex:"+oldIndex+"--newIndex:"+newIndex);
					
					 // Moving forward, for example from 2 to 5, calls updateSortSubtractOne over
					 // the range and then gives the moved channel the sort value of the entry at
					 // the new index. Moving backward calls updateSortAddOne over the range first.
					 // Equal indexes change nothing. areaChannelList.get(newIndex) relies on grid
					 // positions matching the list order returned for this area and tag.
					 if(newIndex>oldIndex){
						//大于
						businessAreaChannel.updateSortSubtractOne(mAreaId, mInfo.getId(), oldIndex, newIndex, areaChannelList);
						businessAreaChannel.updateSortAddOne(mAreaId,areaChannelId, newAreChannelId.getChannel_sort());
					}else if(newIndex<oldIndex){
						//小于
						businessAreaChannel.updateSortAddOne(mAreaId, mInfo.getId(), oldIndex, newIndex, areaChannelList);
						businessAreaChannel.updateSortAddOne(mAreaId, areaChannelId, newAreChannelId.getChannel_sort());
					}
					
				} catch (Exception e) {
					// Any exception here is logged and not rethrown, so the drag itself stays on
					// screen.
					Logger.e(TAG, e.getMessage());
				}
			}
		});
	}
	/**
	 * Removing this fragment also finishes its host activity.
	 */
	public void onDetach() {
		super.onDetach();
		if(mDraggableGridView != null){
			mDraggableGridView.removeAllViews();
		}
		if (mActivity != null){
			mActivity.finish();
		}
	}

}
