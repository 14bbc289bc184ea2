package com.norvelor.live.controls.gridview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The channel editor's grid: a long press lifts an item, which follows the finger until it is let go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DraggableGridViewTest {

    /** An item whose view takes touches (as the editor's channel items do), held and let go in place. */
    @Test
    public void heldItemLetGoInPlaceSettlesAndStaysPut() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DraggableGridView grid = new DraggableGridView(screen);
        for (int i = 0; i < 2; i++) {
            View item = new View(screen);
            item.setClickable(true);
            grid.addView(item, new ViewGroup.LayoutParams(100, 100));
        }
        screen.setContentView(grid);
        ShadowLooper.idleMainLooper();
        View first = grid.getChildAt(0);

        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        assertEquals(1.1f, first.getScaleX(), 0f);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(1f, first.getScaleX(), 0f);
        assertEquals(1f, first.getAlpha(), 0f);

        grid.dispatchTouchEvent(MotionEvent.obtain(2000, 2000, MotionEvent.ACTION_DOWN, 50, 50, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(2000, 2050, MotionEvent.ACTION_MOVE, 150, 50, 0));
        assertEquals(0f, first.getTranslationX(), 0f);
    }
}
