/*
 * Shows four stacked scrolling text lines from the inflated autoscroll layout, each with its own
 * default speed and colour, started and stopped together. A list of strings is split into four
 * runs, and each run is joined into one line's text; per-line setters change colour and speed
 * later. init must run first, because every other method uses the four views it looks up.
 */
package com.norvelor.live.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.norvelor.live.R;

import java.util.List;

public class AutoScrollListView extends LinearLayout {

  public final static String TAG=AutoScrollListView.class.getSimpleName();
  private AutoScrollTextView autoText1;
  private AutoScrollTextView autoText2;
  private AutoScrollTextView autoText3;
  private AutoScrollTextView autoText4;
  private String s1, s2, s3, s4;
  String text;

  public AutoScrollListView(Context context) {
    super(context);
    init(context);
  }

  public AutoScrollListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);

  }

  public void init(Context context) {

    LayoutInflater.from(context).inflate(R.layout.autoscroll, this, true);
    autoText1 = (AutoScrollTextView) findViewById(R.id.autoText1);
    autoText2 = (AutoScrollTextView) findViewById(R.id.autoText2);
    autoText3 = (AutoScrollTextView) findViewById(R.id.autoText3);
    autoText4 = (AutoScrollTextView) findViewById(R.id.autoText4);
    setDefalutValue();
  }

  /**
   * Speeds fall from 8 on the first line to 3 on the fourth. When called from init, s1 to s4 are
   * still null, so the lines get null text.
   */
  public void setDefalutValue() {

    autoText1.setSpeed(8);
    autoText2.setSpeed(7);
    autoText3.setSpeed(5);
    autoText4.setSpeed(3);

    autoText1.setARGB(255, 255, 0, 0);
    autoText2.setARGB(255, 0, 255, 0);
    autoText3.setARGB(255, 0, 0, 255);
    autoText4.setARGB(255, 255, 0, 255);

    autoText1.setText(s1);
    autoText2.setText(s2);
    autoText3.setText(s3);
    autoText4.setText(s4);
  }

  public void startScroll() {
    autoText1.startScroll();
    autoText2.startScroll();
    autoText3.startScroll();
    autoText4.startScroll();
  }

  public void stopScroll() {
    autoText1.stopScroll();
    autoText2.stopScroll();
    autoText3.stopScroll();
    autoText4.stopScroll();
  }

  /**
   * The channels reach setARGB in the order alpha, b, g, r, and the new speed replaces the default
   * from setDefalutValue.
   */
  public void setFirstLineParameter(int alpha, int r, int g, int b, float s) {
    autoText1.setARGB(alpha, b, g, r);
    autoText1.setSpeed(s);
  }

  public void setSecondLineParameter(int alpha, int r, int g, int b, float s) {
    autoText2.setARGB(alpha, b, g, r);
    autoText2.setSpeed(s);
  }

  public void setThirdLineParameter(int alpha, int r, int g, int b, float s) {
    autoText3.setARGB(alpha, b, g, r);
    autoText3.setSpeed(s);
  }

  public void setFourthLineParameter(int alpha, int r, int g, int b, float s) {
    autoText4.setARGB(alpha, b, g, r);
    autoText4.setSpeed(s);
  }

  /**
   * Only stores the string in text; nothing here passes it to the scrolling lines.
   */
  public void setText(String data) {
    text = data;
  }

  /**
   * A null or empty list returns early and leaves the previous line texts in place.
   */
  public void setText(List<String> stringList) {
    if ((stringList == null) ) {
      return;
    }
    if(stringList.size() == 0){
      return;
    }
    int num = stringList.size();
    s4="";s3="";s2="";s1="";
    for (int j = 0; j < num; j++) {
      // temp is each line's share: num / 4 when there are more than four items, else 1. For 10
      // items temp is 2, so lines one to three get items 0-1, 2-3 and 4-5, and line four takes the
      // remainder 6-9. For 3 items the fourth line stays empty. Items are joined with no
      // separator.
      int temp = 1;
      if (num > 4) {
        temp = num / 4;
      }

      if ((j >= 0) && (j < temp)) {
        s1 += stringList.get(j);
      }

      if ((temp <= j) && (j < temp * 2)) {
        s2 += stringList.get(j);
      }

      if ((temp * 2 <= j) && (j < temp * 3)) {
        s3 += stringList.get(j);
      }

      if((temp * 3 <= j) && (j < num)){
        s4 += stringList.get(j);
      }
    }
    autoText1.setText(s1);
    autoText2.setText(s2);
    autoText3.setText(s3);
    autoText4.setText(s4);
  }
}
