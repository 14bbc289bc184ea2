/*
 * Shows the nav_live title in the shared top bar and the static fragment_live layout in the
 * content frame, with no data loading or state.
 */
package com.norvelor.live.homenav.view;

import android.view.View;
import android.widget.TextView;

import com.norvelor.live.R;

/**
 * 现场
 */
public class SinLiveFragment extends SingleFragment {


	@Override
	protected void initTop() {
		super.initTop();
		TextView content = (TextView) single_top.findViewById(R.id.top_center);
		content.setText(R.string.nav_live);
	}

	@Override
	protected void initContent() {
		View view = inflater.inflate(R.layout.fragment_live, null, false);
		single_content.addView(view);
	}
}
