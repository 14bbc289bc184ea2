/*
 * Builds the home pager's pages from an integer style code: each constructor fills tInfos (the tab
 * labels and ids) and mFragments (one page per tab) in the same order. The pager reads the page
 * count and titles from tInfos and the pages from mFragments, so both lists must stay
 * index-aligned. setFragments strips every fragment from the manager and notifies the pager, and
 * getItemPosition makes it rebuild all pages. updateData later refreshes the interactive pages in
 * place, creating any that are missing.
 */
package com.norvelor.live.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.common.Contants;
import com.common.ScmUtility;
import com.common.Utility;
import com.norvelor.live.R;
import com.norvelor.live.entities.Guessing;
import com.norvelor.live.entities.TagInfo;
import com.norvelor.live.fragment.CollectFragment;
import com.norvelor.live.fragment.EditFragment;
import com.norvelor.live.fragment.HomeFragment;
import com.norvelor.live.fragment.HomeGridFragment;
import com.norvelor.live.fragment.HomeStyleFragment;
import com.norvelor.live.fragment.HotFragment;
import com.norvelor.live.fragment.InteractiveFrament;
import com.norvelor.live.fragment.TVOptionFragment;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**首页界面FragmentPagerAdapter适配器
 */
public class TabFragmentStatePagerViewAdapter extends FragmentStatePagerAdapter{
    private static final String TAG="FragmentPagerAdapter";
    /**
     * Page fragments in tab order; position i here must match position i in tInfos, because
     * getItem reads this list while getCount and getPageTitle read tInfos.
     */
    private List<Fragment> mFragments=new ArrayList<>();
    private Context ctx;
    /**
     * Tab list that decides the page count and titles; while it is null or empty, getCount reports
     * zero pages.
     */
    private List<TagInfo> tInfos;
    private final FragmentManager mFragmentManager;
    /**
     * Only the style-101 constructor path sets this, so every other instance keeps 0 and getItem
     * serves pages from mFragments.
     */
    private int mStyle;

    /**
     * Styles other than 2, 439, 101 and 4 leave tInfos null and mFragments empty, giving a pager
     * with no pages.
     */
    public TabFragmentStatePagerViewAdapter(Context ctx, FragmentManager fm,int style) {
        super(fm);
        mFragmentManager = fm;
        this.ctx=ctx;
        switch (style){
            case 2:
                if (Contants.APP_VERSION==Contants.APP_SZTV_VERSION){
                    // With a positive MENULIMIT the SZTV build gets one HomeFragment per
                    // navigation tag; otherwise it gets a single page from a one-entry tag list.
                    if (Contants.MENULIMIT>0) {
                        tInfos = getTagInfo();
                        for (int i = 0; i < tInfos.size(); i++) {
                            mFragments.add(HomeFragment.newInstance(tInfos.get(i)));
                        }
                    }else {
                        tInfos = getEmptyTagInfo();
                        mFragments.add(HomeFragment.newInstance(tInfos.get(0)));
                    }
                }else {
                    tInfos = getTagInfo();
                    for (int i = 0; i < tInfos.size(); i++) {
                        mFragments.add(HomeFragment.newInstance(tInfos.get(i)));
                    }
                }
                break;
            case 439:
                tInfos=getTagInfo();
                for (int i = 0; i < tInfos.size(); i++) {
                    mFragments.add(HomeGridFragment.newInstance(tInfos.get(i)));
                }
                break;
            case 101:
                this.mStyle=style;
                // Passing null makes getTagInfo build a fresh list holding just the five fixed
                // channel categories, so this style always has five HotFragment pages.
                tInfos=getTagInfo(null);
                for (int i = 0; i < tInfos.size(); i++) {
                    mFragments.add(HotFragment.newInstance(tInfos.get(i)));
                }
                break;
            case 4:
                tInfos=getCollectTagInfo();
                for (int i = 0; i < tInfos.size(); i++) {
                    mFragments.add(new CollectFragment(tInfos.get(i)));
                }
                break;

        }
    }

    /**
     * The element type of list depends on style: TagInfo for styles 0, 1 and 2, Guessing for style
     * 16. The casts are unchecked, so a list of the wrong type fails only when an element is read.
     */
    public TabFragmentStatePagerViewAdapter(Context ctx, FragmentManager fm, int style,List<?> list) {
        super(fm);
        mFragmentManager = fm;
        this.ctx=ctx;
        switch (style){
            case 0:
            case 1:
                // The caller's list object becomes tInfos, so setPageTitle renames the caller's
                // own TagInfo objects.
                this.tInfos = (List<TagInfo>) list;
                for (int i = 0; i < tInfos.size(); i++) {
                    mFragments.add(TVOptionFragment.newInstance(tInfos.get(i),style));
                }
                break;
            case 16:
                //互动节目表
                if (Contants.APP_VERSION==Contants.APP_SZTV_VERSION){
                    tInfos=getEmptyTagInfo();
                    mFragments.add(InteractiveFrament.newInstance(tInfos.get(0), (List<Guessing>) list));
                }else{
                    tInfos = getTagInfo(null);
                    for (int i = 0; i < tInfos.size(); i++) {
                        // Each of the five category tabs gets only the guessings that
                        // ScmUtility.getGuessings returns for that tab's id, passed as a string.
                        List<Guessing> guessings=ScmUtility.getGuessings((List<Guessing>) list,tInfos.get(i).getId()+"");
                        // mFragments starts empty here and gains one entry per pass, so its size
                        // equals i at every step and only the final else branch runs in this
                        // constructor.
                        int fragmentSize = mFragments.size();
                        if (fragmentSize > i){
                            InteractiveFrament interactiveFrament = (InteractiveFrament) mFragments.get(i);
                            Logger.i("wave","fragmentSize:"+fragmentSize+" interactiveFrament:"+interactiveFrament);
                            if (interactiveFrament == null){
                                mFragments.add(InteractiveFrament.newInstance(tInfos.get(i),guessings));
                            }else {
                                interactiveFrament.updateData(guessings);
                            }
                        }else {
                            mFragments.add(InteractiveFrament.newInstance(tInfos.get(i),guessings));
                        }
                    }
                }
                break;
            case 2:
                this.tInfos= (List<TagInfo>) list;
                // An empty or null list gives zero pages; tInfos still refers to the given list,
                // so getCount returns 0.
                if (!Utility.isEmpty(list)) {
                    for (int i = 0; i < tInfos.size(); i++) {
                        mFragments.add(HomeStyleFragment.newInstance(tInfos.get(i)));
                    }
                }
                break;

        }
    }

    /**
     * Returns the adapter's own list, so a caller's changes also change the pages getItem serves.
     */
    public List<Fragment> getFragments(){
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // For style 101 a new EditFragment is built for the tab each time the pager asks, instead
        // of serving the HotFragment held in mFragments.
        if (mStyle==101){
            return EditFragment.newInstance(tInfos.get(position));
        }else {
            // Returns null when no pages were built; otherwise position must be within the bounds
            // of mFragments.
            return mFragments == null || mFragments.size() == 0 ? null: mFragments.get(position);
        }
    }

    /**
     * Removes every held fragment in one transaction and runs it at once with
     * executePendingTransactions, so the removals have finished before notifyDataSetChanged asks
     * the pager to rebuild its pages.
     */
    public void setFragments(){
        if (mFragments!=null) {
            FragmentTransaction ft=mFragmentManager.beginTransaction();
            for (Fragment f:mFragments){
                ft.remove(f);
            }
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE: pages are always recreated on notifyDataSetChanged
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tInfos.get(position).getName();
    }

    /**
     * Positions outside the range of tInfos are silently ignored, unlike getPageTitle and
     * getPageTagId, which do no bounds check.
     */
    public void setPageTitle(int position,String title){
        if (position>=0&&position<tInfos.size())
            tInfos.get(position).setName(title);
    }

    public int getPageTagId(int position){
        return tInfos.get(position).getId();
    }

    @Override
    public int getCount() {
        return Utility.isEmpty(tInfos)?0:tInfos.size();
    }

    public List<TagInfo> getTagInfo(){
        return ScmUtility.getTagInfosNavigation(ctx);
    }
    /**
     * A null or empty argument is replaced by a new list; a non-empty one is appended to in place.
     * Example: getTagInfo(null) returns five tags with ids 1, 2, 3, 5, 4 in that order, so the
     * high-definition tab comes before the "rest" tab.
     */
    public List<TagInfo> getTagInfo(List<TagInfo> tagInfos){
        if (Utility.isEmpty(tagInfos))
            tagInfos=new ArrayList<>();
        TagInfo cctv=new TagInfo(1, ctx.getResources().getString(R.string.cctv));
        TagInfo starTv=new TagInfo(2, ctx.getResources().getString(R.string.star_tv));
        TagInfo local=new TagInfo(3, ctx.getResources().getString(R.string.local));
        TagInfo hd=new TagInfo(5, ctx.getResources().getString(R.string.high_definition));
        TagInfo other=new TagInfo(4, ctx.getResources().getString(R.string.rest));

        tagInfos.add(cctv);
        tagInfos.add(starTv);
        tagInfos.add(local);
        tagInfos.add(hd);
        tagInfos.add(other);

        return tagInfos;
    }

    /**
     * Four tabs with ids 2, 4, 8 and 16, in that order.
     */
    public List<TagInfo> getCollectTagInfo(){
        List<TagInfo> tagInfos=new ArrayList<>();
        TagInfo hot=new TagInfo(2,ctx.getString(R.string.live_booking));
        TagInfo recommend=new TagInfo(4,ctx.getString(R.string.play_collection));
        TagInfo myCollect=new TagInfo(8,ctx.getString(R.string.play_record));
        TagInfo interacte=new TagInfo(16,ctx.getString(R.string.goods_collection));
        tagInfos.add(hot);
        tagInfos.add(recommend);
        tagInfos.add(myCollect);
        tagInfos.add(interacte);
        return tagInfos;
    }

    /**
     * One-entry tag list, so getCount reports exactly one page for the single-page layouts.
     */
    public static List<TagInfo> getEmptyTagInfo(){
        List<TagInfo> tagInfos=new ArrayList<>();
        TagInfo starTv=new TagInfo(2, "");
        tagInfos.add(starTv);
        return tagInfos;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return super.isViewFromObject(view, o);
    }

    /**
     * Only style 16 is handled; any other style leaves the pages unchanged.
     */
    public void updateData(int style, List<?> list) {
        switch (style){
            case 16://互动
                Logger.e(TAG,"mGuessing:"+list);
                if (Contants.APP_VERSION==Contants.APP_SZTV_VERSION){
                    // Recreates the one-entry tag list if tInfos was never filled, so
                    // tInfos.get(0) below has an entry.
                    if (Utility.isEmpty(tInfos)) {
                        tInfos=getEmptyTagInfo();
                    }
                    // Reuses the single page fragment when present, matching getCount's single
                    // entry.
                    if (mFragments.size() > 0 && mFragments.get(0) != null) {
                        ((InteractiveFrament) mFragments.get(0)).updateData((List<Guessing>) list);
                    } else if (mFragments.size() > 0) {
                        mFragments.set(0, InteractiveFrament.newInstance(tInfos.get(0), (List<Guessing>) list));
                    } else {
                        mFragments.add(InteractiveFrament.newInstance(tInfos.get(0), (List<Guessing>) list));
                    }
                }else {
                    if (Utility.isEmpty(tInfos)) {
                        tInfos = getTagInfo(null);
                    }
                    // Example: with five tabs and five existing pages, each page receives its
                    // tab's filtered guessings through updateData; with no pages yet, five new
                    // InteractiveFrament pages are appended in tab order.
                    for (int i = 0; i < tInfos.size(); i++) {
                        List<Guessing> guessings = ScmUtility.getGuessings((List<Guessing>) list, tInfos.get(i).getId() + "");
                        int fragmentSize = mFragments.size();
                        if (fragmentSize > i) {
                            InteractiveFrament interactiveFrament = (InteractiveFrament) mFragments.get(i);
                            Logger.i("wave", "fragmentSize:" + fragmentSize + " interactiveFrament:" + interactiveFrament);
                            if (interactiveFrament == null) {
                                mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
                            } else {
                                interactiveFrament.updateData(guessings);
                            }
                        } else {
                            mFragments.add(InteractiveFrament.newInstance(tInfos.get(i), guessings));
                        }
                    }
                }
                break;
        }
    }
}
