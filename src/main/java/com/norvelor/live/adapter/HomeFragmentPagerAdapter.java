/*
 * Builds the pages of a fragment pager from a list of TagInfo tabs, with one page per tag. Each
 * constructor picks where the tags come from: a list passed in, the navigation tags from
 * ScmUtility, a fixed five-tag channel list, or a fixed four-tag collection list. It then builds
 * one fragment per tag into mFragments, in tag order. getCount and getPageTitle read the tags, and
 * getItem hands back the matching prebuilt fragment, or a new EditFragment when mStyle is 1.
 * instantiateItem replaces the base class's page handling with its own tag-named add or attach
 * transactions, chosen by the type of the owning tab fragment. Because getItemPosition returns
 * POSITION_NONE, setFragments followed by notifyDataSetChanged makes the pager rebuild every page.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.PelvilixApplication;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.RecommendPlayProgramInfo;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.fragment.EditFragment;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.fragment.HomeStyleFragment;
import com.norvelor.live.fragment.HotFragment;
import com.norvelor.live.fragment.InteractiveFrament;
import com.norvelor.live.fragment.TVOptionFragment;
import com.norvelor.live.fragment.TabHotProgramaFragment;
import com.norvelor.live.fragment.TabInteractiveFragment;
import com.norvelor.live.fragment.TabMoreFragment;
import com.norvelor.live.fragment.TabPlayFragment;
import com.norvelor.live.fragment.TabTvOptionFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private List<TagInfo> tInfos;
	/**
	 * Index i holds the page built for tInfos.get(i).
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private Fragment mTabFragment;
	/**
	 * Created lazily by instantiateItem and then kept in this field.
	 */
	private FragmentTransaction mCurTransaction = null;
	private final FragmentManager mFragmentManager;
	/**
	 * Only the constructors that take a style set this; it stays 0 otherwise.
	 */
	private int mStyle;
	// The constructors without a tab fragment read the tag names through the application.
	private Context ctx = PelvilixApplication.getInstance();
	public HomeFragmentPagerAdapter(FragmentManager fm, List<TagInfo> list) {
		super(fm);
		tInfos = list;
		mFragmentManager = fm;
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(HomeStyleFragment.newInstance(tInfos.get(i)));
			}
	}

	public HomeFragmentPagerAdapter(FragmentManager fm, List<TagInfo> list, int style) {
		super(fm);
		tInfos = list;
		mFragmentManager = fm;
		// Style 100 builds HotFragment pages; any other style builds TVOptionFragment pages that
		// receive the style.
		if (style == 100) {
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			}
		} else {
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(TVOptionFragment.newInstance(tInfos.get(i), style));
			}
		}
	}

	public HomeFragmentPagerAdapter(FragmentManager fm, Fragment tabFragment, int CATEGORY) {
		super(fm);
		mTabFragment = tabFragment;
		mFragmentManager = fm;
		// The context is replaced by the tab fragment's activity, so the tab fragment must already
		// be attached.
		ctx = mTabFragment.getActivity();
		// Only categories 2 and 4 set tInfos and mFragments here; any other category leaves both
		// unset.
		if (CATEGORY == 2) {
			tInfos = getTagInfo();
		    for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(HomeFragment.newInstance(tInfos.get(i)));
		    }
		}else if(CATEGORY==4){
			tInfos=getCollectTagInfo();
			for(int i=0;i<tInfos.size();i++){
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			}
		}
	}
	/**
	 * The element type of recommendList depends on the category. For 8 it holds
	 * RecommendPlayProgramInfo, filtered per tag id; for 16 it holds Guessing, filtered by the id
	 * as text; for 0, 1, 2 and 4 the list itself is the TagInfo tabs. The casts are unchecked, so
	 * a wrong element type fails later, where the elements are used.
	 */
	public HomeFragmentPagerAdapter(FragmentManager fm, Fragment tabFragment, int CATEGORY, List<?> recommendList) {
		super(fm);
		mTabFragment = tabFragment;
		mFragmentManager = fm;
		ctx = mTabFragment.getActivity();
		if (CATEGORY == 8) {
			// A null argument makes getTagInfo build the fixed five channel tags.
			tInfos = getTagInfo((List<TagInfo>) null);
			for (int i = 0; i < tInfos.size(); i++) {
				List<RecommendPlayProgramInfo> recomRecommendPlayProgramInfos = ScmUtility
                        .getRecommend((List<RecommendPlayProgramInfo>) recommendList, tInfos.get(i).getId());
				mFragments.add(HotFragment.newInstance(tInfos.get(i), recomRecommendPlayProgramInfos));
			}
		} else if (CATEGORY == 16) {
			tInfos = getTagInfo((List<TagInfo>) null);
			for (int i = 0; i < tInfos.size(); i++) {
				List<Guessing> mAdvertisement = ScmUtility.getGuessings(
						(List<Guessing>) recommendList, "" + tInfos.get(i).getId());
				mFragments.add(InteractiveFrament.newInstance(tInfos.get(i),
						mAdvertisement));
			}
			
		} else if (CATEGORY == 0 || CATEGORY == 1) {
			tInfos = (List<TagInfo>) recommendList;
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(TVOptionFragment.newInstance(tInfos.get(i), CATEGORY));
			}
		} else if (CATEGORY == 2) {
			tInfos = (List<TagInfo>) recommendList;
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(HomeStyleFragment.newInstance(tInfos.get(i)));
			}
		} else if (CATEGORY == 4) {
			tInfos = (List<TagInfo>) recommendList;
			for (int i = 0; i < tInfos.size(); i++) {
				mFragments.add(HotFragment.newInstance(tInfos.get(i)));
			}
		}
	}

	public List<Fragment> getFragments() {
		return mFragments;
	}

	/**
	 * Style 100 pages the fixed channel tags and style 101 the collection tags, both as
	 * HotFragment pages.
	 */
	public HomeFragmentPagerAdapter(FragmentManager fm, int style) {
		super(fm);
		mFragmentManager = fm;
		this.mStyle = style;
		if (style == 100) {
			tInfos = getTagInfo((List<TagInfo>) null);
			for (int i = 0; i < tInfos.size(); i++) {
			    mFragments.add(HotFragment.newInstance(tInfos.get(i)));
		    }
		}else if(style==101){
			tInfos=getCollectTagInfo();
			for (int i = 0; i < tInfos.size(); i++) {
			    mFragments.add(HotFragment.newInstance(tInfos.get(i)));
		    }
		}
	}

	public HomeFragmentPagerAdapter(FragmentManager fm, int style, List<RecommendPlayProgramInfo> recommendList) {
		super(fm);
		// The channel tags are built for every style, but only style 100 fills mFragments.
		tInfos = getTagInfo((List<TagInfo>) null);
		mFragmentManager = fm;
		mStyle = style;
		if (style == 100)
			for (int i = 0; i < tInfos.size(); i++) {
				List<RecommendPlayProgramInfo> recomRecommendPlayProgramInfos = ScmUtility
                        .getRecommend(recommendList, tInfos.get(i).getId());
				mFragments.add(HotFragment.newInstance(tInfos.get(i), recomRecommendPlayProgramInfos));
			}
	}

	/**
	 * The argument order, with the list first, separates this constructor from the
	 * (FragmentManager, List) one.
	 */
	public HomeFragmentPagerAdapter(List<Guessing> tvGuessings, FragmentManager fm) {
		super(fm);
		tInfos = getTagInfo((List<TagInfo>) null);
		mFragmentManager = fm;
		for (int i = 0; i < tInfos.size(); i++) {
			List<Guessing> mAdvertisement = ScmUtility.getGuessings(tvGuessings,
					"" + tInfos.get(i).getId());
			mFragments.add(InteractiveFrament.newInstance(tInfos.get(i),
					mAdvertisement));
		}
	}

	@Override
	public Fragment getItem(int position) {
		// In style 1, a new EditFragment is built from the tag on each call instead of being taken
		// from mFragments.
		if (mStyle==1) {
			return EditFragment.newInstance(tInfos.get(position));
		} else {
			if (mFragments == null || mFragments.size() == 0) {
				return null;
			}
			return mFragments.get(position);
		}
		
	}

    /**
     * Uses its own local transaction, not the field. executePendingTransactions finishes the
     * removals synchronously before notifyDataSetChanged, so the pager re-adds pages to a clean
     * manager. mFragments keeps the same instances, and getItem returns them again.
     */
    public void setFragments(){
        if (mFragments != null) {
            FragmentTransaction mCurTransaction = mFragmentManager.beginTransaction();
            for (Fragment fragment : mFragments)
                mCurTransaction.remove(fragment);
            mCurTransaction.commit();
            mFragmentManager.executePendingTransactions();
        }
        notifyDataSetChanged();
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return tInfos.get(position).getName();
	}

	@Override
	public int getCount() {
		return tInfos.size();
	}
	
	public List<TagInfo> getTagInfo(){
		// Loads the navigation tags through ScmUtility using the current context.
		return ScmUtility.getTagInfosNavigation(ctx);
	}

	/**
	 * Appends to the list it is given: null or empty input is replaced by a new list, while a
	 * non-empty list keeps its entries and gets five more. The ids are added in the order 1, 2, 3,
	 * 5, 4, so high definition comes before other.
	 */
	public List<TagInfo> getTagInfo(List<TagInfo> tagInfos){
		if (Utility.isEmpty( tagInfos))
			 tagInfos=new ArrayList<TagInfo>();
		TagInfo cctv=new TagInfo(1,
				ctx.getString(R.string.cctv));
		TagInfo starTv=new TagInfo(2, ctx.getString(R.string.star_tv));
		TagInfo local=new TagInfo(3, ctx.getString(R.string.local));
		TagInfo hduTag=new TagInfo(5, ctx.getString(R.string.high_definition));
		TagInfo other=new TagInfo(4, ctx.getString(R.string.other));
		tagInfos.add(cctv);
		tagInfos.add(starTv);
		tagInfos.add(local);
		tagInfos.add(hduTag);
		tagInfos.add(other);
		return tagInfos;
	}
	public List<TagInfo> getCollectTagInfo(){
		// The ids 2, 4, 8 and 16 are the same values the four-argument constructor treats as
		// categories.
		List<TagInfo> tagInfos=new ArrayList<TagInfo>();
	    TagInfo ordercCategory=new TagInfo(2,ctx.getString(R.string.live_booking));
		TagInfo channelCategory=new TagInfo(4,ctx.getString(R.string.play_collection));
		TagInfo playCategory=new TagInfo(8,ctx.getString(R.string.play_record));
		TagInfo goodsCategory=new TagInfo(16,ctx.getString(R.string.goods_collection));
		tagInfos.add(ordercCategory);
		tagInfos.add(channelCategory);
		tagInfos.add(playCategory);
		tagInfos.add(goodsCategory);
		return tagInfos;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The transaction is reused across calls and is created only when the field is still null.
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}

		final long itemId = position;

		// Do we already have this fragment?
		String name = makeFragmentName(container.getId(), itemId);
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		// Each branch reattaches a fragment found under the tag only if it passes that branch's
		// instanceof checks; otherwise it takes the page from getItem and adds it under the tag.
		// Each branch commits at once. If the tab fragment matches none of the five types, which
		// includes the constructors that leave it null, no transaction runs and the fragment found
		// by tag, possibly null, is returned.
		if (mTabFragment instanceof TabPlayFragment) {
			if (fragment != null && fragment instanceof HomeStyleFragment && fragment instanceof HomeFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId)).commit();
			}
		} else if (mTabFragment instanceof TabHotProgramaFragment) {
			if (fragment != null && fragment instanceof HotFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId)).commit();
			}
		} else if (mTabFragment instanceof TabTvOptionFragment) {
			if (fragment != null && fragment instanceof TVOptionFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId)).commit();
			}
		} else if (mTabFragment instanceof TabInteractiveFragment) {
			if (fragment != null && fragment instanceof InteractiveFrament) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId)).commit();
			}
		} else if (mTabFragment instanceof TabMoreFragment) {
			if (fragment != null && fragment instanceof HomeStyleFragment && fragment instanceof HomeFragment) {
				mCurTransaction.attach(fragment).commit();
			} else {
				fragment = getItem(position);
				mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId)).commit();
			}
		}

		return fragment;
	}

	/**
	 * This is the same tag format used by the platform's FragmentPagerAdapter.
	 */
	private static String makeFragmentName(int viewId, long id) {
		return "android:switcher:" + viewId + ":" + id;
	}
	
	@Override
	public int getItemPosition(Object object) {  
	     // Reports every page as gone, so notifyDataSetChanged destroys and re-instantiates all
	     // pages instead of keeping existing ones.
	     return POSITION_NONE;
	}

}
