package com.norvelor.live.news.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvelor.live.entities.TagInfo;

import java.util.List;

/**
 * One live page (TV, radio) per tag.
 */
public class LivePagerAdapter extends FragmentStatePagerAdapter {
	private final List<TagInfo> tInfos;

	public LivePagerAdapter(FragmentManager fm, List<TagInfo> tInfos) {
		super(fm);
		this.tInfos = tInfos;
	}

	@Override
	public Fragment getItem(int position) {
		return LiveFragment.newInstance(tInfos.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tInfos.get(position).getName();
	}

	@Override
	public int getCount() {
		return tInfos == null ? 0 : tInfos.size();
	}
}
