/*
 * Supplies the three program tabs to the ViewPager. getTagInfo builds tags with ids 0, 1 and 2,
 * and the constructor maps each index to a fragment type: recommend, interactive and program menu.
 * Page titles come from the tag names. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged makes the pager treat every page as changed.
 */
package com.norvelor.live.kukan.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

class ProgramFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * The field initializer calls getTagInfo before the constructor body runs, so the loop below
     * already sees the tag list.
     */
    private List<TagInfo> tInfos = getTagInfo();

    public ProgramFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

        // The fragment type follows the list index, not the tag id. An index past 2 gets no
        // fragment, so the order in which tags are added decides which page is which.
        for (int i = 0; i < tInfos.size(); i++) {
            switch (i) {
            case 0:
                mFragments.add(new ProgramRecommendFrament(tInfos.get(i)));
                break;
            case 1:
                mFragments.add(new ProgramInteractiveFrament(tInfos.get(i)));
                break;
            case 2:
                mFragments.add(new ProgramMenuFrament(tInfos.get(i)));
                break;
            default:
                break;
            }
        }
    }
    
    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when no fragments were built; otherwise the position indexes mFragments
        // directly.
        return (mFragments == null || mFragments.size() == 0) ? null
                : mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tInfos.get(position).getName();
    }

    @Override
    public int getCount() {
        // The count comes from the tag list rather than from mFragments. The two have the same
        // size only while every index is below 3.
        return tInfos.size();
    }

    public List<TagInfo> getTagInfo() {
        if (Utility.isEmpty(tInfos)) {
            tInfos = new ArrayList<TagInfo>();
            TagInfo tInfo = new TagInfo(0, "栏目推荐");
            TagInfo tInfo2 = new TagInfo(1, "节目互动");
            TagInfo tInfo3 = new TagInfo(2, "节目单");
            tInfos.add(tInfo);
            tInfos.add(tInfo2);
            tInfos.add(tInfo3);
        }
        return tInfos;
    }
}
