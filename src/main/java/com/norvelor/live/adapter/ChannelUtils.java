/*
 * Offers per-channel actions over an Activity: a centred popup with love, hide and programme-list
 * actions, and a confirmation dialog for removing a channel from the loved list. Data changes go
 * through ChannelInfoBusinessManage and are followed by a broadcast. The popup is built once per
 * instance and then reused, and its listeners are rebound on each open for the channel passed in.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norvelor.live.R;
import com.norvelor.live.activity.ChannelProgramListActivity;
import com.norvelor.live.cache.ContextData;
import com.norvelor.live.entities.ChannelInfo;
import com.norvelor.live.http.ChannelInfoBusinessManage;
import com.norvelor.live.http.impl.ChannelInfoBusinessManageImpl;
import com.norvelor.live.utils.DataUtils;

public class ChannelUtils {
	
	private Activity context;
	private View viewChannelAction;
	private View loveAction, hideAction;
	private View listAction;
	private PopupWindow window;
	private ChannelInfoBusinessManage infoBusiness;
	/**
	 * Display density read in the constructor; openLiveDialog clamps it before sizing the popup.
	 */
	private float screnndp = 0;
	
	public ChannelUtils( Activity context){
		this.context = context;
		infoBusiness = new ChannelInfoBusinessManageImpl(context);
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screnndp = dm.density;
	}
	
	public void openLiveDialog(final ChannelInfo channelInfo){
		
		 // Builds the popup only on the first call. The listeners below are rebound on every call
		 // so they act on this call's channel.
		 if (window==null) {
				viewChannelAction = View.inflate(context,
						R.layout.channel_action, null);
				int width =0,height =0 ;
				// Density is clamped to 1 or 2 and used to scale a 420-unit width. If that is
				// wider than the screen, it is cut to nine tenths of the screen, and height stays
				// at 230/420 of width. Density 3 on a 720 px screen gives 840, which is cut to
				// 648, with height 648*230/420 = 354.
				if( screnndp >= 2){
			         screnndp=2;
			     }else{
			    	 screnndp=1;
			     }
				width = (int) (420*screnndp);
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			    int maxWidth = metrics.widthPixels;
			//限制最大的宽，至少要保留1/10的距离
			    if(width > maxWidth){
			    	width = maxWidth*9/10;
			    }
			    height = width * 230/420 ;
		    		
		    	window = new PopupWindow(viewChannelAction , width ,  height );		  		
			    window.setFocusable(true);
				window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_popup_window)); 
				window.setOutsideTouchable(true);		
				loveAction = viewChannelAction.findViewById(R.id.love_channel);
				hideAction = viewChannelAction.findViewById(R.id.hide_channel);
				listAction = viewChannelAction.findViewById(R.id.channel_list);
		    }

		loveAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				infoBusiness.changeLove(channelInfo, true);
				Intent intent = new Intent();
				intent.setAction("com.pelvilix.live.channel.update_love");
				context.sendBroadcast(intent);

				window.dismiss();
			}
		});

		hideAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding requires a selected area with a positive id; otherwise a toast is shown.
				// The popup is dismissed either way.
				if (DataUtils.findArea(context).getId() <= 0) {
					// 提示未选择地区
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.no_selection_region),
							Toast.LENGTH_SHORT).show();
				} else {
					infoBusiness.hideChannel(channelInfo);
					Intent intent = new Intent("com.pelvilix.live.channel.init");
					context.sendBroadcast(intent);
				}
				window.dismiss();
			}
		});
		
		listAction.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ChannelProgramListActivity.class);
					intent.putExtra("channelId", channelInfo.getId());
					intent.putExtra("channelName", channelInfo.getName());
	    			// The channel id goes both into the intent and into ContextData's business
	    			// data.
	    			ContextData.instanceContextData(context).addBusinessData("channelId", channelInfo.getId());
					context.startActivity(intent);

					window.dismiss();
				}		
		});
	
		// Centred in the activity's window.
		window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
	/**
	 * Asks for confirmation before taking the channel out of the loved list. Only the positive
	 * button changes data and sends the love-update broadcast.
	 */
	public void openDeleteLiveDialog(final ChannelInfo channelInfo){
		new AlertDialog.Builder(context)
				.setMessage(R.string.is_delete_loved)
				.setPositiveButton(R.string.app_yes,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {	
								infoBusiness.changeLove( channelInfo, false);
								Intent intent = new Intent();
								intent.setAction("com.pelvilix.live.channel.update_love");
								context.sendBroadcast(intent);
							}
						})
				.setNegativeButton(R.string.app_no,
						new DialogInterface.OnClickListener() {
							@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
						}).create().show();
	}
}
