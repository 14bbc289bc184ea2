package com.norvelor.live.weiget.internal;

import android.view.View;

/**
 * Class that internally is used to call View.setEmptyView
 */
 public interface EmptyViewMethodAccessor {

	 void setEmptyView(View emptyView);
	
	 /**
	  * A second entry point, separate from the public setEmptyView.
	  */
	 void setEmptyViewInternal(View emptyView);
}
