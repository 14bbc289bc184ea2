/*
 * Declares the setters a pull-to-refresh loading view offers: label text for the pulling, release,
 * refreshing and last-updated states, plus the loading drawable and the text typeface.
 */
package com.norvelor.live.weiget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

  /**
   * 用来刷新界面所用的
   * 
   * */
  public void setRefreshingLabel(CharSequence refreshingLabel);

  /**
   * 下拉显示的字
   * 
   * */
  public void setPullLabel(CharSequence pullLabel);

  /**
   * 松开显示的字
   * 
   * */
  public void setReleaseLabel(CharSequence releaseLabel);

  /**
   * 上次更新显示的字
   * 
   * */
  public void setLastUpdatedLabel(CharSequence label);

  /**
   * 整理显示的图片
   * 
   * */
  public void setLoadingDrawable(Drawable drawable);

  /***
   * 设置字体改变
   * */
  public void setTextTypeface(Typeface tf);
}
