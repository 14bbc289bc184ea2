/*
 * Binds channel entries into grid cells that show an icon, a name and a remote-control number, and
 * turns taps on those cells into actions. A click on the cell background sends the channel's
 * control number through RemoteControlUtil on a worker thread. A Handler on the adapter's thread
 * then shows, extends and hides a banner TextView that the caller supplies through setTextView.
 * Other view ids open programme details or the programme list, and a long press passes the channel
 * to the hosting HomeGridFragment's action dialog. updateView merges fresh programme data into the
 * existing items by channel id and redraws.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramDetailsActivity;
import com.norvelor.live.activity.ChannelProgramListActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.fragment.HomeGridFragment;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.ImageUtils;
import com.norvelor.live.utils.impl.RequestImageBitmap;
import com.norvelor.live.utils.impl.SdcWithReadWrite;
import com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.List;

public class ChannelGridAdapter extends ArrayAdapter<ChannelInfo> {
	
	private static final String TAG = "ChannelAdapter";
	private LayoutInflater mInflater;

	private Context mContext;
	private Fragment fragment;
	
	/**
	 * Banner view that mHandler shows, fills and hides; it stays null until setTextView is called.
	 */
	private TextView ShowCtrNum;
	/**
	 * Banner text: controlClick resets it to the prefix plus the channel name, and each what-1
	 * message appends to it.
	 */
	private String changeChannel = "正在换台      ";
	
	private RequestImageBitmap mRequestImageBitmap;

	public ChannelGridAdapter(Context context, List<ChannelInfo> objects ,Fragment fragment) {
		super(context, R.layout.channel_program_listview_item, objects);
		this.fragment = fragment ;
		init(context);
	}

	private void init(Context mContext){
		mInflater = LayoutInflater.from(mContext);
		this.mContext = mContext;
		// Icon edge in pixels, read from a dimension resource and used for both width and height,
		// so the requested bitmap is square.
		int w = (int) mContext.getResources().getDimension(R.dimen.channel_icon_size) ;
		mRequestImageBitmap  = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				// Default bitmap handed to RequestImageBitmap: the app logo.
				return ((BitmapDrawable)mContext.getResources().getDrawable(R.drawable.logo)).getBitmap();
			}
		});
		mRequestImageBitmap.setWidthAndHeight(w, w);
	}
	
	private void initWidget(View convertView , HodlerView mView){
		
		mView.mDelegateImageView = (ImageView) convertView.findViewById(R.id.program_delegate_item);

		mView.mNumBtn = (TextView) convertView.findViewById(R.id.program_delegate_num_item);
		mView.mButtonControl = convertView.findViewById(R.id.item_ll_bg);

		mView.mChannelName = (TextView) convertView.findViewById(R.id.program_delegate_title_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelInfo mChannelInfo = getItem(position);
		HodlerView mView= null ;
		View v = convertView ;
		if (v == null) {
			mView = new HodlerView();
			v = mInflater.inflate(R.layout.channel_program_gridview, null);
			initWidget(v, mView);
			v.setTag(mView);
		} else {
			mView = (HodlerView) v.getTag();
		}

		// The icon's tag records the position last bound into this recycled cell. A rebind to the
		// same position skips the icon load, e.g. tag 3 and position 3 after notifyDataSetChanged.
		// Any other position, or a new cell with no tag, reloads the channel icon or falls back to
		// the logo.
		Integer pos = (Integer) mView.mDelegateImageView.getTag();
		
		if (pos == null || pos != position) {	
			if(!Utility.isEmpty(mChannelInfo.getIcon())){
				ImageUtils.getInstance().showImage(mChannelInfo.getIcon(), mView.mDelegateImageView);
			}else{
				mView.mDelegateImageView.setImageResource(R.drawable.logo);
			}
		}
		mView.mDelegateImageView.setTag(position);

		mView.mChannelName.setText(mChannelInfo.getName());

		int control = mChannelInfo.getControl();
		// The empty-string concatenation passes text; setText(int) would treat the number as a
		// string resource id.
		mView.mNumBtn.setText(""+control);
		// Listeners are rebound on every call because a recycled cell may now show a different
		// channel, and each new listener captures this position's ChannelInfo.
		binderListener(mChannelInfo, mView.mButtonControl);
		binderLongListener(mChannelInfo, mView.mButtonControl);
		return v;
	}
	
	
	/**
	 * For each incoming entry, scans the current items for the first one with the same id and
	 * copies only the programme fields: current and next title and time, duration, pid and epg id.
	 * Name, icon and control number are left as they are. Entries with no match are dropped, and
	 * the grid is redrawn even when nothing was merged. Cost is items times entries.
	 */
	public void updateView(List<ChannelInfo> list){
		if(!Utility.isEmpty(list)){
			for(ChannelInfo old : list){
				
				int size = getCount();
				for(int i=0; i<size; i++){
					ChannelInfo mChannelInfo = getItem(i);
					if(mChannelInfo.getId() == old.getId()){
						
						mChannelInfo.setCurrDuration(old.getCurrDuration());
						mChannelInfo.setCurrTime(old.getCurrTime());
						mChannelInfo.setCurrTitle(old.getCurrTitle());
						mChannelInfo.setNextTime(old.getNextTime());
						mChannelInfo.setNextTitle(old.getNextTitle());
						mChannelInfo.setPid(old.getPid());
						mChannelInfo.setEpgId(old.getEpgId());
						
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}
	
	private class HodlerView {

		ImageView mDelegateImageView;
		TextView mChannelName;
		TextView mNumBtn;
		View mButtonControl;
		
		public HodlerView() {
			super();
		}
	}
	
	public void binderListener(ChannelInfo info , View ...view){	
		// One listener instance serves every view given, so its switch on the clicked view's id
		// picks the action.
		ClickListener listener = new ClickListener(info);
		for (View v : view) {
			binderListener(info,v, listener);
		}
	}
	
	public void binderListener(ChannelInfo channelInfo,View view , ClickListener listener){
		view.setOnClickListener(listener);
	}
	
	class ClickListener implements View.OnClickListener{
		ChannelInfo channelInfo;
        public ClickListener(ChannelInfo channelInfo){
        	this.channelInfo = channelInfo ;
        }

		@Override
		public void onClick(View v) {
			Logger.e("onClick", "onClick");
			int id = v.getId();
			switch (id) {
				case R.id.item_ll_bg://epg
		        	Utility.onEvent(mContext, "live_epg_up");//首页直播epg上
		            // The fast-double-click guard keeps one tap from starting several channel
		            // changes.
		            if(!Utility.isFastDoubleClick()){
		            	controlClick(channelInfo);
		            }
				     ;break;
				case R.id.details://遥控器
		        	Utility.onEvent(mContext, "live_epg_down");//首页直播epg下
		    		// When MENULIMIT is above zero, the details view sends the control number like
		    		// the cell does; otherwise it opens programme details.
		    		if(Contants.MENULIMIT > 0){
		           	 if (!Utility.isFastDoubleClick()) 
		            	controlClick(channelInfo);
		    		}else{
		    	        //过滤快速点击，防止连续点击进入多层详情
		    	        if (!Utility.isFastDoubleClick()){
				    		DialogUtil d = new DialogUtil(mContext);
				    		if(d.isNetworkAvailable()){
			        			// Details need a current programme, so pid must be positive;
			        			// otherwise a no-details toast is shown. The cast requires the
			        			// host fragment to be a HomeFragment.
			        			if(channelInfo != null && channelInfo.getPid() > 0){
						    		Logger.e("channelInfo", channelInfo+"");
							   		DataUtils.editToHome(0, mContext);
							   		((HomeFragment)fragment).addRecent(channelInfo);
		
									Intent mIntent = new Intent(mContext, ChannelProgramDetailsActivity.class);
									mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//防止活动堆叠
									mIntent.putExtra("channelId", channelInfo.getId());
									mIntent.putExtra("channelProgramId", channelInfo.getPid());
									mIntent.putExtra("channelName", channelInfo.getName());
									mIntent.putExtra("channelIcon", channelInfo.getIcon());
									mIntent.putExtra("channelProgramTime", channelInfo.getCurrTime());
									mIntent.putExtra("channelProgramName", channelInfo.getCurrTitle());
									mIntent.putExtra("channelRemoteControlNumber", channelInfo.getControl()+"");
									Logger.i(TAG, "info:"+channelInfo);
									mContext.startActivity(mIntent);
				    	        }else{
				    	        	UiUtility.showToast(mContext, mContext.getResources().getString(R.string.no_program_details));
				    	        }
				    		}else{
				    			UiUtility.showToast(mContext, mContext.getResources().getString(R.string.network_except));
				    		}
		    	        }
		    		}
					 ;break;
				case R.id.epg_rl:
				    //增加过滤快速点击
					if(!Utility.isFastDoubleClick()){
						Intent intent = new Intent(mContext, ChannelProgramListActivity.class);
						intent.putExtra("channelId", channelInfo.getId());
						intent.putExtra("channelName", channelInfo.getName());
		    			// The channel id goes both into the intent and into ContextData's business
		    			// data.
		    			ContextData.instanceContextData(mContext).addBusinessData("channelId", channelInfo.getId());
						mContext.startActivity(intent);
					}
					 ;break;
				default:
					break;
			}	
		}
	}
	
	public void binderLongListener(ChannelInfo channelInfo,View ...view){
		for (View v : view) {
			binderLongListener(channelInfo, v);
		}
	}
	
	/**
	 * Returning true consumes the long press, so the ordinary click does not fire as well. Only a
	 * HomeGridFragment host opens the action dialog; with any other host the press is swallowed.
	 */
	public void binderLongListener(final ChannelInfo channelInfo , View view){
	
		view.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				int id = v.getId();
				switch (id) {
					case R.id.control_btn://遥控器
					case R.id.details:
					case R.id.item_ll_bg:{
						if(fragment instanceof HomeGridFragment){
							((HomeGridFragment)fragment).openLiveDialog(channelInfo);
						}
					};break;
					default:break;
				}
				return true;
			}
		});	
	}

	/**
	 * Acts only when the host is a HomeGridFragment; a null channel gets a toast. On a new thread
	 * it resets the banner text and sends the control number with mHandler. The channel is
	 * recorded as recent only when isSendNumber returns true.
	 */
	private void controlClick(final ChannelInfo channelInfo){
		if(fragment instanceof HomeGridFragment){
			if(channelInfo != null){
				new Thread(){
					@Override
					public void run() {
						changeChannel = "正在切换到"+channelInfo.getName() + "   ";

						if(RemoteControlUtil.isSendNumber(mContext, channelInfo.getControl(), mHandler)){
							((HomeGridFragment)fragment).addRecent(channelInfo);
						}
						 // Drops pending what-0 messages and posts a new one, which handleMessage
						 // treats as the default and ignores, then posts what -1 to hide the
						 // banner.
						 mHandler.removeMessages(0);	
		    		     mHandler.sendEmptyMessage(0);
		    		     //隐藏切换条
		    		     mHandler.sendEmptyMessage(-1);
					};
				}.start();
				 
			}
			else{
				UiUtility.showToast(mContext, R.string.no_remote_control_data);
			}
		}
		
	}
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the adapter, and banner changes run there. For example, text ending in the channel name
	 * followed by what-1 messages with arg1 4 and then 2 ends in "42".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Logger.d(TAG, "ShowCtrNum:"+ShowCtrNum);
					if(!Utility.isEmpty(ShowCtrNum)){
						if(ShowCtrNum.getVisibility() != View.VISIBLE){
							ShowCtrNum.setVisibility(View.VISIBLE);
						}
						changeChannel += msg.arg1;
						ShowCtrNum.setText(changeChannel);
					}
					;
					break;
				case -1:
					//隐藏换台
					if(!Utility.isEmpty(ShowCtrNum)){
						ShowCtrNum.setVisibility(View.GONE);
					}
					;
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Supplies the banner that mHandler updates during a channel change.
	 */
	public void setTextView(TextView mShowCtrNum) {
		ShowCtrNum = mShowCtrNum;
	}
}
