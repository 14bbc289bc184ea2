/*
 * A pager with two fixed tabs, tag 0 for on-demand programs and tag 1 for live programs. The
 * constructor filters the TvOption list once per tag id through ScmUtility and builds one
 * TVOptionSearchFragment per tab. The page count and page titles come from the same tag list.
 * setFragments removes the existing fragments from the FragmentManager and then notifies the
 * pager. Because getItemPosition returns POSITION_NONE, every page is re-requested after that
 * notification.
 */
package com.norvelor.live.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.entities.TvOption;
import com.norvelor.live.fragment.TVOptionSearchFragment;
import com.norvelor.live.utils.ScmUtility;

import java.util.ArrayList;
import java.util.List;

public class TvOptionSearchAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;
	/**
	 * This field initializer runs before the constructor body, so the tag list is ready when the
	 * loop reads it.
	 */
	private List<TagInfo> tInfos = getTagInfo();

	public TvOptionSearchAdapter(FragmentManager fm, List<TvOption> mTvOptions) {
		super(fm);
		this.mFragmentManager = fm;
		for (int i = 0; i < tInfos.size(); i++) {
			List<TvOption> tvOptions =  ScmUtility.getSearchTvOption(mTvOptions, tInfos.get(i).getId());
			mFragments.add(TVOptionSearchFragment.newInstance(tInfos.get(i), tvOptions));
		}
	}

	public List<Fragment> getFragments() {
		return mFragments;
	}

	/**
	 * tag放生变化时，必须重写该方法，否则 notifyDataSetChanged（）方法不能刷新其子页面
	 */
	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes the pager drop and re-create all pages on each
		// notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns null when there are no fragments; otherwise the position must be below the list
		// size, which is two here.
		return (mFragments == null || mFragments.size() == 0) ? null : mFragments.get(position);
	}

	public void setFragments() {
		if (mFragments != null) {
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			for (Fragment f : this.mFragments) {
				ft.remove(f);
			}
			ft.commit();
			// Running the removals at once ensures the fragments are detached before
			// notifyDataSetChanged makes the pager request its pages again.
			mFragmentManager.executePendingTransactions();
		}
		notifyDataSetChanged();
	}

	public CharSequence getPageTitle(int position) {
		return tInfos.get(position).getName();
	}

	public int getCount() {
		return tInfos.size();
	}

	private List<TagInfo> getTagInfo() {
		List<TagInfo> tInfos = new ArrayList<TagInfo>();
		TagInfo tInfo = new TagInfo(0, "点播节目");
		TagInfo tInfo1 = new TagInfo(1, "直播节目");
		tInfos.add(tInfo);
		tInfos.add(tInfo1);
		return tInfos;
	}

}
