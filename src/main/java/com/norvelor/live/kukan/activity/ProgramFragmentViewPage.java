/*
 * Hosts the tab strip and ViewPager for the program pages. onCreateView inflates
 * home_fragment_page and, if a PageIndicator was passed in, gives it both widgets. It then
 * attaches a ProgramFragmentPagerAdapter and binds the tab indicator to the pager. On each resume
 * it checks the hosting activity's intent for a flag that jumps straight to the program menu tab.
 */
package com.norvelor.live.kukan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.R;
import com.norvelor.live.weiget.TabPageIndicator;

public class ProgramFragmentViewPage extends Fragment {
    private ViewPager mViewPager;
    private static final String TAG = "HomeFragmentViewPage";
    private TabPageIndicator mTabPageIndicator;
    private PageIndicator mPageIndicator;
    private Activity mActivity;

    /**
     * With the no-argument constructor, which ChannelProgramActivity uses, mPageIndicator stays
     * null and the callback is skipped.
     */
    public ProgramFragmentViewPage(PageIndicator pageIndicator) {
        this();
        this.mPageIndicator = pageIndicator;
    }

    public ProgramFragmentViewPage() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_fragment_page, null, true);
        mTabPageIndicator = (TabPageIndicator) view
                .findViewById(R.id.page_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // The callback runs before the adapter is set, so it sees the pager with no pages yet.
        if (mPageIndicator != null) {
            mPageIndicator.executPageView(mTabPageIndicator, mViewPager);
        }
        // Uses this fragment's child manager, so the page fragments are added as its children
        // and follow its lifecycle.
        ProgramFragmentPagerAdapter mProgramFragmentPagerAdapter = new ProgramFragmentPagerAdapter(
                getChildFragmentManager());

        mViewPager.setAdapter(mProgramFragmentPagerAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mActivity is set in onAttach, which runs before onResume.
        Intent _Intent = mActivity.getIntent();
        if (_Intent != null) {
            // An extra value of 100 selects index 2, the ProgramMenuFrament page in the adapter's
            // order. The extra is removed afterwards, so later resumes keep whatever tab the user
            // is on.
            if (_Intent.getIntExtra("ChannelProgram_to_programmenu", 0) == 100) {
                mViewPager.setCurrentItem(2);
            }
            /* 移除标识 */
            _Intent.removeExtra("ChannelProgram_to_programmenu");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Lets the creator of this fragment adjust the tab indicator and pager before the adapter is
     * attached.
     */
    public interface PageIndicator {
        void executPageView(TabPageIndicator tabPageIndicator,
                ViewPager viewPager);
    }
}
