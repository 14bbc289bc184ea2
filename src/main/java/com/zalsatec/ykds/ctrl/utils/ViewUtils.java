/*
 * Tests whether a touch point lies inside a view's translated bounds, edges included.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.view.View;

public class ViewUtils {
	public static boolean hitTest(View view, int eventX, int eventY) {
		// Adding 0.5 then truncating rounds positive translations, e.g. 2.6 gives 3.
		int x = (int) (view.getTranslationX() + 0.5f);
		int y = (int) (view.getTranslationY() + 0.5f);
		return eventX >= (view.getLeft() + x)
				&& eventX <= (view.getRight() + x)
				&& eventY >= (view.getTop() + y)
				&& eventY <= (view.getBottom() + y);
	}
}
