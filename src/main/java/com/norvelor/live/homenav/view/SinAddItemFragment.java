/*
 * Lists, in a grid, the home tags returned by the database service's getAllAddedHomeTag, inside
 * the top bar and content frame that SingleFragment builds; the list is fetched again on every
 * resume.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvelor.live.R;
import com.norvelor.live.homenav.adapter.AddTagAdapter;
import com.norvelor.live.homenav.entities.HomeTagItem;
import com.norvelor.live.homenav.services.BusinessHomeService;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加栏目
 * 
 */
public class SinAddItemFragment extends SingleFragment {
	private List<HomeTagItem> listItem = new ArrayList<HomeTagItem>();
	private GridView gridView;
	private AddTagAdapter addTagAdapter;
	private BusinessHomeService homeService;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Needs mActivity, so it must come after super.onAttach, which sets it.
		homeService = new BusinessHomeService(mActivity);
	}

	@Override
	protected void initTop() {
		super.initTop();
		TextView content = (TextView) single_top.findViewById(R.id.top_center);
		content.setText(R.string.nav_add);
	}

	@Override
	protected void initContent() {
		View view = inflater.inflate(R.layout.fragment_add, null, false);
		// The cast holds only while fragment_add's root view is a GridView.
		gridView = (GridView) view;
		single_content.addView(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume and given to a fresh adapter, so changes made while the screen
		// was hidden show up.
		listItem = homeService.getHomeDBService().getHomeTagItem().getAllAddedHomeTag();

		addTagAdapter = new AddTagAdapter(mActivity, listItem);
		gridView.setAdapter(addTagAdapter);
	}

}
