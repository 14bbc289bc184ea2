/*
 * Lists the locally saved news favourites and opens the detail screen for the one tapped. onAttach
 * keeps the activity and builds the business service from its application context; onCreateView
 * needs both to read collects of the news type and fill the list. A tap sends the row id to
 * NewsDetailsActivity as the "id" extra.
 */
package com.norvelor.live.news.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvelor.live.R;
import com.norvelor.live.entities.Collect;
import com.norvelor.live.news.adapter.CollectAdpter;
import com.norvelor.live.news.services.NewsBusinnessServices;
import com.norvelor.live.utils.Log;
import com.norvelor.live.utils.Utility;
import com.norvelor.live.weiget.OverScrollListView;

import java.util.ArrayList;
import java.util.List;

public class NewsCollectFragment extends Fragment {
	
	private NewsBusinnessServices businnessServices;
	private OverScrollListView pull_refresh_list;
	private CollectAdpter collectAdapter;
	private List<Collect> listCollect=new ArrayList<Collect>();
	private Activity ctx;
	private String TAG = NewsCollectFragment.class.getSimpleName();
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ctx = activity;
		businnessServices=new NewsBusinnessServices(ctx.getApplicationContext());
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_collect, null, true);
		pull_refresh_list=(OverScrollListView)view.findViewById(R.id.pull_refresh_list);
		// An adapter is set only when this query returns entries, so an empty result leaves the
		// list with no adapter at all.
		listCollect=businnessServices.getLocalService().getCollectByType(Collect.TYPE_NEWS);
		Log.i(TAG, "  collect size:" + listCollect.size());
		if(!Utility.isEmpty(listCollect)){
			collectAdapter=new CollectAdpter(ctx, listCollect);
			pull_refresh_list.setAdapter(collectAdapter);
		}
		bindListener();
		return view;
	}

	private void bindListener() {
		pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				 Intent intent=new Intent(ctx,NewsDetailsActivity.class);
				 // The long row id reported for the tapped item is narrowed to int before it is
				 // passed to the detail screen.
				 intent.putExtra("id", (int)id);
				 NewsCollectFragment.this.startActivity(intent);
			}

	});
	}


}
