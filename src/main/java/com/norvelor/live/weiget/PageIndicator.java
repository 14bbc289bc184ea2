package com.norvelor.live.weiget;

import androidx.viewpager.widget.ViewPager;

/**
 * Extends OnPageChangeListener so the bound ViewPager can report page changes to the indicator.
 * Those events are forwarded to the listener given to setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
  /**
   * Bind the indicator to a ViewPager.
   *
   * @param view of view pager
   */
  void setViewPager(ViewPager view);

  /**
   * Bind the indicator to a ViewPager.
   *
   * @param view of view pager
   * @param initialPosition of view pager
   */
  void setViewPager(ViewPager view, int initialPosition);

  /**
   * @param i the current Item
   */
  void setCurrentItem(int i);

  /**
   * <p>
   * Set a page change listener which will receive forwarded events.
   * </p>
   *
   * @param listener that can receive events
   */
  void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  /**
   * <p>
   * Notify the indicator that the fragment list has changed.
   * </p>
   */
  void notifyDataSetChanged();
}
