/*
 * Base screen for the homenav fragments: onCreateView inflates a frame with a top bar and a
 * content area, then calls initTop and initContent, which subclasses override to fill them.
 */
package com.norvelor.live.homenav.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvelor.live.R;

public class SingleFragment extends Fragment {

	protected Activity mActivity;
	protected FrameLayout single_top;
	protected FrameLayout single_content;
	protected Resources res;
	protected LayoutInflater inflater;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		res = mActivity.getResources();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the hooks, which get no inflater argument, can inflate their own layouts.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.single_fragment, container, false);
		// initView must run first because both hooks use single_top and single_content.
		initView(view);
		initTop();
		initContent();
		return view;
	}

	private void initView(View view) {
		single_top = (FrameLayout) view.findViewById(R.id.single_fragment_top);
		single_content = (FrameLayout) view
				.findViewById(R.id.single_fragment_content);
	}

	protected void initTop() {
		View view = inflater.inflate(R.layout.single_top, null, false);
		ImageView left = (ImageView) view.findViewById(R.id.top_left);
		single_top.addView(view);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow closes the whole host activity, not just this fragment.
				mActivity.finish();
			}
		});
	}

	/**
	 * Empty by default, so calling super from an override is harmless.
	 */
	protected void initContent() {

	}

}
