/*
 * Lists areas as toggle rows, where the row matching the stored location city is checked and shows
 * the stored provider name. Tapping a row shows a loading dialog and starts ProviderThread for
 * that area, and HandlerData receives its result. The result leads to a provider picker screen, a
 * provider dialog, or a direct save followed by updateView, which moves the checked state, saves
 * the area as the location, and updates the provider header on the channel search screens. btn and
 * mTextView hold the one row that is currently checked.
 */
package com.norvelor.live.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.Contants;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.activity.AddClassOrSearchChannelActivity;
import com.norvelor.live.activity.AreaSearchChannelActivity;
import com.norvelor.live.entities.Area;
import com.norvelor.live.http.impl.AreaInfoServiceImpl;
import com.norvelor.live.services.business.BusinessArea;
import com.norvelor.live.utils.DataUtils;
import com.norvelor.live.utils.DialogUtil;
import com.norvelor.live.utils.DownLoadDataThread;
import com.norvelor.live.utils.ProviderDialog;
import com.norvelor.live.utils.ProviderThread;
import com.norvelor.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Operators;
import com.zalsatec.ykds.ctrl.ui.act.SelectProviderActivity;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.UiUtility;

import java.util.ArrayList;
import java.util.List;

public class UpdateAreaAdapter extends ArrayAdapter<Area> {
	private LayoutInflater mInflater;
	/**
	 * Toggle of the row currently marked selected; together with mTextView it lets later calls
	 * uncheck or restore that row.
	 */
	public CompoundButton btn;
	private Context mContext;
	public TextView mTextView;
	private Dialog mDialog;
	/**
	 * Only read when a message with what 106 arrives, to decide whether a data download thread is
	 * started.
	 */
	private boolean isFirst=false;
	
	
	public UpdateAreaAdapter(Context context, List<Area> objects) {
		super(context, R.layout.area_channel_listview_item, objects);
		init(context);
	}
	
	public UpdateAreaAdapter(Context context, List<Area> objects,boolean isFirst) {
		super(context, R.layout.area_channel_listview_item, objects);
		this.isFirst=isFirst;
		init(context);
	}

	public UpdateAreaAdapter(Context context) {
		super(context, R.layout.area_channel_listview_item);
		init(context);
	}
	
	/**
	 * The context must be an Activity, because dialogLoader casts it.
	 */
	private void init(Context context){
		this.mContext=context;
		mInflater=LayoutInflater.from(mContext);
		dialogLoader();
	}
	
	public void clearItemColor(){
		if(btn!=null){
			btn.setChecked(false);
			if(mTextView!=null){
				mTextView.setText("");
			}
		}
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final Area area=getItem(position);

		// Inflates a fresh row on every call and ignores convertView, so each row's toggle state
		// is derived anew from the stored location city.
		HodlerView mHodlerView=new HodlerView();
		convertView=mInflater.inflate(R.layout.area_channel_listview_item, null);
		mHodlerView.mTitle=(TextView) convertView.findViewById(R.id.add_item_title);
		mHodlerView.mProviderTitle=(TextView) convertView.findViewById(R.id.provider_item_title);
		mHodlerView.mToggleButton=(ToggleButton) convertView.findViewById(R.id.add_item_toggleButton);
	
		String title=area.getAreaName();
		if(!Utility.isEmpty(title)){
			mHodlerView.mTitle.setText(title);
			
			// A match with the stored city checks this row, shows the stored provider and records
			// it in btn and mTextView; the last matching row drawn wins.
			if(title.equals(YKanDataUtils.getLocationCity(mContext).get("city"))){
				mHodlerView.mToggleButton.setChecked(true);
				btn=mHodlerView.mToggleButton;
				String provider=YKanDataUtils.getProvider(mContext);
				mHodlerView.mProviderTitle.setText(provider);
				mTextView=mHodlerView.mProviderTitle;
			}else{
				mHodlerView.mToggleButton.setChecked(false);
				mHodlerView.mProviderTitle.setText("");
			}
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a network only a toast is shown; otherwise the dialog stays up until
				// HandlerData dismisses it on success, on error, or on a message with what 12.
				if(new DialogUtil(mContext).isNetworkAvailable()){
					mDialog.show();
					// A new handler per tap carries the tapped row, its area and the list, so the
					// result is applied to the row that was clicked.
					HandlerData mHandler=new HandlerData(v, area,parent);
					new ProviderThread(mContext, mHandler, area.getId()).start();
					DataUtils.editToHome(Contants.EDIT_TO_ADD_AREA, mContext);
				}else{
					UiUtility.showToast(mContext, R.string.newwork_is_ok);
				}				
			}
		});
		
		
		
		return convertView;
	}
	
	/**
	 * Shows the dialog through the parent activity when this activity is embedded in one.
	 */
	private void dialogLoader(){
		Activity mActivity=(Activity) mContext;
		if(!Utility.isEmpty(mActivity.getParent())){
			mActivity=mActivity.getParent();
		}
		mDialog=UiUtility.createLoadingDialog(mActivity, mActivity.getString(R.string.find_provider));
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * True when the area found by the GPS name has the stored city id, or when the stored city id
	 * is -1. False when the name matches no area.
	 */
	private boolean isProviderName(){
		String gps=YKanDataUtils.getServiceGPS(mContext).get("gps");
		Area area=new AreaInfoServiceImpl(mContext).getAreaByAreaName(gps);
		if(area!=null){
			int cityID=YKanDataUtils.getCityID(mContext);
			if(cityID==area.getId()||cityID==-1){
				return true;
			}
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * Clears the previous selection and redraws the list, then marks the tapped row v. Either way
	 * the area is saved as the location through local.
	 */
	public void updateView(View v,String providerName,Area area,ViewGroup parent){
		if(btn!=null){
			btn.setChecked(false);
			mTextView.setText("");
		}
		((ListView)parent).invalidateViews();
		
		View view=v;
		LinearLayout add_linear=(LinearLayout) view.findViewById(R.id.add_linear);
		TextView tv=(TextView) view.findViewById(R.id.provider_item_title);
		ToggleButton toggle=(ToggleButton) view.findViewById(R.id.add_item_toggleButton);
		// When the tapped toggle is not yet checked, it becomes the new btn and mTextView; when it
		// already is, only the provider text is refreshed.
		if(!toggle.isChecked()){
			toggle.setChecked(true);
			btn=toggle;
			
			tv.setText(providerName);
			mTextView=tv;
			add_linear.invalidate();
			view.invalidate();
			//纠正地址
			local(area);
		}else{
			tv.setText(providerName);
			//纠正地址
			local(area);
		}
		
		//添加频道界面和其他界面搜索跳转后的回调
		if(mContext instanceof AddClassOrSearchChannelActivity||mContext instanceof AreaSearchChannelActivity){
			// Both search screens are expected to contain provider_title and city_img views; the
			// header shows the provider only when isProviderName confirms the GPS area.
			TextView title=(TextView) ((Activity)mContext).findViewById(R.id.provider_title);
			final ImageView provider_show=(ImageView) ((Activity)mContext).findViewById(R.id.city_img);
			
			if(isProviderName()){
				title.setText(providerName);
			}else{
				title.setText("");
			}
			
			// The icon is hidden whenever the header title ends up empty.
			if(Utility.isEmpty(title.getText().toString())){
				provider_show.setVisibility(View.GONE);
			}else{
				provider_show.setVisibility(View.VISIBLE);
				provider_show.setImageDrawable(mContext.getResources().getDrawable(R.drawable.toggle_add));
			}
			
		}
	}
	
	/**
	 * 纠正地址
	 * @param info
	 */
	private void local(Area info){
		// Looks up the parent area to get the city name and saves the chosen area as the location.
		// With no parent found, city stays an empty string.
		DataUtils.areaStart(true,mContext);
		BusinessArea mBusinessArea=new BusinessArea(mContext);
		Area area=mBusinessArea.getAreaByID("" + info.getAreaParent());
		String city="";
		if(!Utility.isEmpty(area)){
			city=area.getAreaName();
		}
		DataUtils.locationGPS(info.getAreaName(), city, info.getId(), info.getAreaParent(),mContext);
	}
	
	private class HodlerView{
		TextView mTitle;
		TextView mProviderTitle;
		ToggleButton mToggleButton;
	}
	
	/**
	 * Created in onClick on the UI thread with the no-argument Handler constructor, so
	 * handleMessage runs on that thread's looper and can touch views.
	 */
	private class HandlerData extends Handler{
		private View mView;
		private Area mInfo;
		ViewGroup parent;
		
		public HandlerData(View v,Area info,ViewGroup parent) {
			this.mView=v;
			this.mInfo=info;
			this.parent=parent;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ProviderThread.ADD_CLASS_PROVIDER_SUCESS://省份搜索成功
				// Uses the parent activity's finishing state when there is a parent, else this activity's.
				// The picker activity replaces this one, which is then finished.
				if(Contants.IS_PROVIDER_2){
					ArrayList<Operators> operatorslist = (ArrayList<Operators>) msg.obj;
					if(!Utility.isEmpty(operatorslist)){
						Activity mActivity=(Activity) mContext;
						if(!(mActivity.getParent()!=null?mActivity.getParent():mActivity).isFinishing()){
							Intent intent = new Intent(mActivity, SelectProviderActivity.class);
							intent.putParcelableArrayListExtra("list", operatorslist);
							mActivity.startActivity(intent);
							mActivity.finish();
						}
					}
				}else{
					// With more than one operator a ProviderDialog lets the user pick and is given
					// this handler; a single operator is saved directly and the row is updated at
					// once.
					List<Operators> list=(List<Operators>) msg.obj;
					if(!Utility.isEmpty(list)){
						int size=list.size();
						int position=msg.arg1;
						if(size>1){
							Activity mActivity=(Activity) mContext;
							if(mActivity.getParent()!=null)
								mActivity=mActivity.getParent();
							// The dialog is shown only while the host activity is not finishing.
							if(!mActivity.isFinishing())
								new ProviderDialog(mActivity, list, position,this).show();
						}else{
							Operators opt=list.get(0);
							String providerName=opt.getName();
							YKanDataUtils.provider(mContext, opt);
							updateView(mView, providerName, mInfo,parent);
						}
					}
				}
				mDialog.dismiss();
				break;
			// On failure the previously selected row is re-checked with the stored provider,
			// undoing the clearing done by a failed tap.
			case ProviderThread.ADD_CLASS_PROVIDER_ERROR://省份搜索失败	
				mDialog.dismiss();
				if(btn!=null){
					String provider=YKanDataUtils.getProvider(mContext);
					btn.setChecked(true);
					if(mTextView!=null)
						mTextView.setText(provider);
					((ListView)parent).invalidateViews();
				}
				break;
			// Reads the provider already stored by YKanDataUtils and applies it to the tapped row,
			// then closes the dialog.
			case 12:
				String providerName=YKanDataUtils.getProvider(mContext);
				updateView(mView, providerName, mInfo,parent);
				mDialog.dismiss();
				break;
				
			case 106:	
				// Only adapters built with isFirst true start the download; msg.obj must be the
				// provider name as a String.
				if(isFirst){
					String provider=(String) msg.obj;
					Logger.i("providerName", "providerName:"+provider);
					DownLoadDataThread mDownLoadDataThread=new DownLoadDataThread(provider,mContext.getApplicationContext());
					mDownLoadDataThread.start();
				}
				break;
			default:
				break;
			}
		}
	}
}
