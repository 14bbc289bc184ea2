/*
 * Supplies one WifiContentFragment per content style, each given the same tv_appid, and takes tab
 * titles from the style names.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WifiTabFragmentPagerAdapter extends FragmentPagerAdapter  {

	private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<WifiContentStyle>  wifiContentStyles;
	private int tv_appid;
	/**
	 * Builds every page in the constructor, so mFragments and wifiContentStyles keep the same size
	 * and order; the styles list must be non-null.
	 */
	public WifiTabFragmentPagerAdapter(Context context, FragmentManager fm,List<WifiContentStyle> wifiContentStyles,int tv_appid) {
		super(fm);
		this.wifiContentStyles = wifiContentStyles;
		this.tv_appid = tv_appid;
		for (int i = 0; i < this.wifiContentStyles.size(); i++)
			mFragments.add(new WifiContentFragment(this.wifiContentStyles.get(i),tv_appid));
	}

	public List<Fragment> getFragments() {
		return this.mFragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Null only when there are no styles, in which case getCount is zero as well.
		if ((this.mFragments == null) || (this.mFragments.size() == 0))
			return null;
		return this.mFragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return wifiContentStyles.get(position).getName();
	}

	@Override
	public int getCount() {
		return wifiContentStyles.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager every page is gone, so notifyDataSetChanged drops and
		// recreates all pages.
		return POSITION_NONE;
	}
}
