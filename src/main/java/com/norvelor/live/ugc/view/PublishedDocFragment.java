/*
 * Shows the server's list of published user documents in a list. On attach it takes the host
 * activity's handler and builds a services object. On the first view creation, with no adapter
 * yet, it sends message 1 so the host shows a loading dialog, then runs GetDataTask to fetch the
 * list off the main thread. The result is posted to mHandler with what 2013; the handler fills or
 * refreshes the adapter, then sends -1 so the host hides the dialog. Tapping a row opens a details
 * screen with that item's id.
 */
package com.norvelor.live.ugc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norvelor.live.R;
import com.norvelor.live.news.view.NewsDetailsActivity;
import com.norvelor.live.ugc.adapter.UGCDocAdapter;
import com.norvelor.live.ugc.entities.UGCDoc;
import com.norvelor.live.ugc.entities.UGCDocResult;
import com.norvelor.live.ugc.services.UGCBusinnessServices;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;

import java.util.List;

public class PublishedDocFragment extends Fragment{
	private ListView ugcdocList;	
	private Context ctx;
	private UGCBusinnessServices businnessServices;
	private UGCDocAdapter ugcDocAdapter;
	private Handler actHandler;
	private String TAG = "PublishedDocFragment";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
		// The handler is taken only when the host is UGCFragmentActivity; that activity shows the
		// loading dialog on message 1 and hides it on -1.
		if(ctx instanceof UGCFragmentActivity) {
			actHandler = ((UGCFragmentActivity)ctx).getHandler();
		}
		businnessServices =  new UGCBusinnessServices(ctx.getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ugc_fragment_publishednews, null, true);
		ugcdocList =(ListView) view.findViewById(R.id.ugc_list);
		// The adapter field outlives the view while this fragment instance lives, so a recreated
		// view reuses the loaded rows instead of fetching again.
		if(ugcDocAdapter == null) {
			actHandler.sendEmptyMessage(1);
			GetDataTask getDataTask = new GetDataTask();
			getDataTask.execute();
		} else {
			ugcdocList.setAdapter(ugcDocAdapter);
		}
		ugcdocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The item is read from whatever adapter is set on the list when the tap happens,
				// so the position maps into the latest loaded list.
				UGCDoc ugcDoc = (UGCDoc) ((UGCDocAdapter)ugcdocList.getAdapter()).getItem(arg2);
				Intent intent = new Intent(ctx, NewsDetailsActivity.class);
				intent.putExtra("id",ugcDoc.getId());
				Log.e(TAG, "ugcDoc:"+ugcDoc);
				startActivity(intent);
			}
		});
		return view;
	}
	
	/**
	 * 从服务器获取数据
	 * */
	class GetDataTask extends AsyncTask<Void, Void, UGCDocResult> {
		
		@Override
		protected UGCDocResult doInBackground(Void... params) {
			UGCDocResult result  = null;
			// If the task was cancelled before it started, no request is made and the result stays
			// null.
			if(!isCancelled()) {
				try{
					result = businnessServices.getRemoteServices().getUGCList();
				}catch(Exception exception) {
					Log.i(TAG, "exception:"+exception.getMessage());
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(UGCDocResult result) {
			// Routing the result through mHandler with what 2013 keeps all list updates in one
			// place on the main thread.
			mHandler.sendMessage(mHandler.obtainMessage(2013, result));
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case 2013:
				UGCDocResult docResult = (UGCDocResult) msg.obj;
				List<UGCDoc> listUGC= null;
				// A null result or an empty list leaves any existing adapter and rows untouched.
				if(!Utility.isEmpty(docResult) && !Utility.isEmpty(docResult.getResult())) {
					listUGC= docResult.getResult();
					// The first non-empty result creates and binds the adapter; later results
					// replace its contents through updateList.
					if(Utility.isEmpty(ugcDocAdapter)) {
						ugcDocAdapter = new UGCDocAdapter(ctx, listUGC);
						ugcdocList.setAdapter(ugcDocAdapter);
					}else {
						ugcDocAdapter.updateList(listUGC);
					}
				}
				// This is sent on every path through case 2013, so the dialog shown by message 1
				// is closed after each fetch, whether it succeeded or not.
				actHandler.sendEmptyMessage(-1);
				break;
			default:
				break;
			}
		}
	};
}
