/*
 * Lets the user reorder, mark and hide the channels of the current area in a drag-sort list.
 * onCreate reads the "tag" extra as the channel type, wires a DragSortController to the list and
 * starts ThreadData, which loads channels off the UI thread and passes them to mHandler to build
 * EditArrayAdapter. Each row binds two toggles to changeLove and hideChannel, and a number button
 * that opens DialogWheel. A drop moves the item in the adapter, then rewrites sort values through
 * BusinessAreaChannel for mAreaId and that type.
 */
package com.norvelor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.RotationActivity;
import com.common.Utility;
import com.norvelor.live.Contants;
import com.norvelor.live.R;
import com.norvelor.live.controls.DialogWheel;
import com.norvelor.live.entities.Area;
import com.norvelor.live.entities.AreaChannel;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.services.business.BusinessAreaChannel;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.weiget.DragSortController;
import com.norvelor.live.weiget.DragSortListView;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class LocalEditActivity  extends RotationActivity {
	/**
	 * Assigned by mHandler once ThreadData has loaded the channels.
	 */
	EditArrayAdapter adapter;
	private DragSortController mController;
	private DragSortListView mDslv;
	/**
	 * buildController and onCreate read these flags and modes once, so any change must be made
	 * before onCreate runs.
	 */
	public boolean removeEnabled = false;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;
	public int dragStartMode = 0;
	public int removeMode = 1;
	/**
	 * Raw "tag" extra; it is converted with Utility.CInt(infoTag, 0) wherever a type number is
	 * needed.
	 */
	String infoTag; 
	private String[] array;
	private ArrayList<String> list;
	private ChannelInfoBusinessManage mChannelInfoBusinessManage;
	/**
	 * Stays 0 when DataUtils.findArea returns null.
	 */
	private int mAreaId;
	  private static final String KEY_CONTENT = "EditFragment:Content";

	    private static final String TAG = "TabEditFragment"; 

  	/**
  	 * Plain holder for one row's views, filled anew in each getView call.
  	 */
  	private class HolderView
  	{
  		   TextView mTextView;
  		   Button mButton;
  		   ToggleButton mToggleButtonLove;
  		   ToggleButton mToggleButtonHide;
  	}

	/**
	 * Runs on the UI thread that created it, so the adapter is built and attached there from the
	 * list that ThreadData posts in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<ChannelInfo> channleList = (List<ChannelInfo>) msg.obj;
			adapter = new EditArrayAdapter(LocalEditActivity.this, channleList);
			mDslv.setAdapter(adapter);
		}
	};
	 private class ThreadData extends Thread {

	 	@Override
     	public void run() {
     		Message msg = mHandler.obtainMessage();
     		msg.obj = mChannelInfoBusinessManage.getEditChannleByAreaIdAndType(Utility.CInt(infoTag,0) );
     		mHandler.sendMessage(msg);
     		
     	}
     }
	 
	 
	 class EditArrayAdapter extends ArrayAdapter<ChannelInfo> {

			LayoutInflater inflater;

			public EditArrayAdapter(Context context, List<ChannelInfo> objects) {
				super(context, R.layout.adapter_edit_item, objects);
				inflater = LayoutInflater.from(context);
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				final ChannelInfo item = getItem(position);
				HolderView holder = new HolderView();
				// A new row is inflated on every call, so each call binds fresh listeners and
				// nothing carries over from a recycled view.
				convertView = inflater.inflate(R.layout.adapter_edit_item, null);
				holder.mTextView = (TextView)convertView.findViewById(R.id.program_delegate_title_edit_item);
				holder.mButton = (Button)convertView.findViewById(R.id.program_delegate_num_edit_item);
				holder.mToggleButtonLove = (ToggleButton)convertView.findViewById(R.id.control_edit_item);
				holder.mToggleButtonHide = (ToggleButton)convertView.findViewById(R.id.control_option_item);
				holder.mTextView.setText(item.getName());
				int channelNum = item.getControl();
				// Only positive control numbers are shown; zero or less leaves the button text
				// from the layout.
				if(channelNum>0){
					holder.mButton.setText(channelNum+"");
				}
				// Mark codes: 1 checks love, 3 checks hide and 4 checks both; 0 and any other
				// value leave both unchecked.
				switch (item.getChannelUserDelete()) {
				case 0:
					break;
				case 1:
					holder.mToggleButtonLove.setChecked(true);
					break;
				case 3:
					holder.mToggleButtonHide.setChecked(true);
					break;
				case 4:
					holder.mToggleButtonHide.setChecked(true);
					holder.mToggleButtonLove.setChecked(true);
					break;
				default:
					break;
				}
				// Listeners are attached after the initial setChecked calls, so showing a row does
				// not call changeLove or hideChannel.
				onCheckedChanged(item,holder.mToggleButtonHide, holder.mToggleButtonLove);
				click(holder.mButton, item.getId());
				return convertView;
			}
		}

	private DragSortListView.DropListener onDrop =
			new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			Logger.e("@@@","from:"+from+";to:"+to);
			// Example drop(2, 5): the item leaves position 2 and is inserted at 5, targetChannel
			// is the sorted row at index 5, and the newIndex > oldIndex branch runs.
			if (from != to) {
				ChannelInfo item = adapter.getItem(from);               

				adapter.remove(item);
				adapter.insert(item, to);
				BusinessAreaChannel businessAreaChannel = new BusinessAreaChannel(LocalEditActivity.this);
				try {
					int channelid = item.getId();
					int type = Utility.CInt(infoTag, 0);
					// Sort values are read fresh from the database for this area and type, and the
					// target's channel_sort is taken before any update.
					List<AreaChannel> areaChannelList = businessAreaChannel.getAreaChannelByIdAndSort(
							mAreaId, type);
					AreaChannel targetChannel = areaChannelList.get(to);
					int oldIndex = from;
					int newIndex = to;
					Logger.d("###", "oldIndex:"+oldIndex+"--newIndex:"+newIndex);
					if(newIndex > oldIndex){
						businessAreaChannel.updateSortSubtractOne(mAreaId, type, from, to, areaChannelList);
						businessAreaChannel.updateSortAddOne(mAreaId, channelid,targetChannel.getChannel_sort());
					}else if(newIndex < oldIndex){
						businessAreaChannel.updateSortAddOne(mAreaId, type, from, to, areaChannelList);
						businessAreaChannel.updateSortAddOne(mAreaId, channelid,targetChannel.getChannel_sort());
					}
				} catch (Exception e) {
					// Any failure, such as an index out of range, is only logged; the adapter
					// keeps its new order.
					Logger.e(TAG,e.getMessage());
				}
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = 
			new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Only the adapter changes and nothing is written to the database; removal is off by
			// default because removeEnabled is false.
			adapter.remove(adapter.getItem(which));
		}
	};

	public DragSortController buildController(DragSortListView dslv) {
		// Dragging starts from the drag_handle view and click removal from click_remove, using the
		// public flags and modes.
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}
	DragSortListView.DragListener mDragListener = new DragSortListView.DragListener() {
		@Override
		public void drag(int from, int to) {
			Logger.e("@@@","drag "+"from:"+from+";to:"+to);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dslv_fragment_main);
		Intent intent = getIntent();
		 infoTag = intent.getStringExtra("tag");
        mChannelInfoBusinessManage = new ChannelInfoBusinessManageImpl(this);
		Area area = DataUtils.findArea(this);
		if (area != null) {
			mAreaId = area.getId();
		}
		mDslv = (DragSortListView) findViewById(android.R.id.list);
		mController = buildController(mDslv);
		mDslv.setFloatViewManager(mController);
		mDslv.setOnTouchListener(mController);
		mDslv.setDragEnabled(dragEnabled);
		mDslv.setDropListener(onDrop);
		mDslv.setRemoveListener(onRemove); 
		new ThreadData().start();
	}
	void click(final Button btn, final int id) {
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				// The channel is re-read by id at click time; if it no longer exists, the tap does
				// nothing.
				ChannelInfo channelInfo = mChannelInfoBusinessManage.getByIdChannelInfo(id);
				if(channelInfo!=null)
				{
					DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, LocalEditActivity.this);
					new DialogWheel(LocalEditActivity.this, btn,channelInfo).show();	
				}
			}
		});
	}

	//绑定事件
	void onCheckedChanged(ChannelInfo channelInfo,CompoundButton... buttons) {
		// Binds the same listener logic to each given toggle.
		for (CompoundButton compoundButton : buttons) {
			onCheckedChanged(compoundButton,channelInfo);
		}
	}
	//点击事件
	void onCheckedChanged(CompoundButton compoundButton, final ChannelInfo channelInfo) {
		compoundButton
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The button's id tells which toggle fired, so one listener serves both.
				int id = buttonView.getId();
				switch (id) {
				case R.id.control_edit_item://爱看
					Logger.e("@@@","love-----");
					// changeLove returns the new mark code, or a negative value on failure.
					int love =  mChannelInfoBusinessManage.changeLove(channelInfo,isChecked);
					//表示操作成功
					if(love>=0)
					{
						channelInfo.setChannelUserDelete(love);
					}else
					{
						// On failure the toggle is reverted with its listener detached, so the
						// revert does not call changeLove again; the listener is then restored.
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(!isChecked);
						buttonView.setOnCheckedChangeListener(this);
					}
					break;
				case R.id.control_option_item://隐藏
					Logger.e("@@@","hide-----");
					// hideChannel receives only the channel, not isChecked; its result is handled
					// like changeLove's.
					int hide = mChannelInfoBusinessManage.hideChannel(channelInfo);
					if(hide>=0){
						channelInfo.setChannelUserDelete(hide);
					}else{
						buttonView.setOnCheckedChangeListener(null);
						buttonView.setChecked(!isChecked);
						buttonView.setOnCheckedChangeListener(this);
					}
					break;
				default:
					break;
				}
			}
		});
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
}
