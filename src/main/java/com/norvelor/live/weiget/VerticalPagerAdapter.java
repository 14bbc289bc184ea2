package com.norvelor.live.weiget;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Adapter of the pages of a VerticalViewPager.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
