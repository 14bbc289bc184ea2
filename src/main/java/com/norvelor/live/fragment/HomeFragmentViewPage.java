package com.norvelor.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.norvelor.live.R;
import com.norvelor.live.adapter.HomeFragmentPagerAdapter;
import com.norvelor.live.weiget.TabPageIndicator;

/**
 * Outer fragment of the home area: a tab indicator over a ViewPager with one hot-programme page
 * per channel tag.
 */
public class HomeFragmentViewPage extends Fragment {
	private static final int STYLE_HOT = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment_page, container, false);
		TabPageIndicator tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.page_indicator);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager.setAdapter(new HomeFragmentPagerAdapter(getFragmentManager(), STYLE_HOT));
		tabPageIndicator.setViewPager(viewPager);
		return view;
	}
}
