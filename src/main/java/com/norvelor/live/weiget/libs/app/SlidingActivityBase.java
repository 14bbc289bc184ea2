package com.norvelor.live.weiget.libs.app;

import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.weiget.libs.SlidingMenu;

/**
 * SlidingActivityBase is the interface that a Activity implements to provide
 * a sliding menu.
 * 
 */
public interface SlidingActivityBase {

	 /**
	  * These overloads set the view shown behind the content: by layout id, by view, or by view
	  * with params.
	  */
	 void setBehindContentView(int id);
	
	 void setBehindContentView(View v);
	
	 void setBehindContentView(View v, ViewGroup.LayoutParams params);
	
	 SlidingMenu getSlidingMenu();
	
	 void toggle();
	
	 void showContent();
	
	 void showMenu();
	
	 void showSecondaryMenu();
	
	 void setSlidingActionBarEnabled(boolean b);
	
}
