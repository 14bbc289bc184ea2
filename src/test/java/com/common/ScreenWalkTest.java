package com.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorlavex.yaokansdk.manager.Calvirio;
import com.zalsatec.ykds.ctrl.CloudUser;
import com.zalsatec.ykds.ctrl.TestDb;

import io.netty.channel.EventLoopGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user's walk from the start on a phone of 360 x 740 dp, drawn with native graphics: from the home
 * screen, every control that the code listens to is touched at its centre (a list by a row in sight),
 * with the dialogs and pop-ups that each touch shows, and so on through the screens it opens, three
 * screens deep (a dialog goes with its screen); the controls of the screens after those are only
 * looked at. Each control met must have a size, lie on the screen (or scroll onto it) and be the view
 * that a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN-w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {

    private static final int TOUCHES = 3;
    private final Set<String> faults = new LinkedHashSet<>();
    private final Set<String> seen = new HashSet<>();

    @Before
    public void freshProcessOfSignedApk() throws Exception {
        TestDb.reset();
        TestDb.sign(RuntimeEnvironment.getApplication());
    }

    /**
     * Native graphics run in a sandbox of their own, whose app would keep the hubs' UDP port (5600)
     * from the tests after: it is closed, as when the app's process ends.
     */
    @After
    public void closeLinks() throws Exception {
        Field udp = Calvirio.class.getDeclaredField("group");
        udp.setAccessible(true);
        if (udp.get(null) != null) {
            ((EventLoopGroup) udp.get(null)).shutdownGracefully().sync();
        }
    }

    @Test
    public void everyControlWithinThreeScreensOfTheStartIsThereAndReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle(Duration.ofSeconds(4));
        Intent home = shadowOf(splash).getNextStartedActivity();
        walk(home, 0, "home");
        // again signed in, with a TV's remote on the home screen
        CloudUser.logIn();
        CloudUser.store("20011", "osstandard");
        seen.clear();
        Contants.IS_EDIT_MODE = false; // as in a new process: the first walk left the remote grid in edit mode
        walk(home, 0, "home, signed in");
        assertEquals("", String.join("\n", faults));
    }

    private void walk(Intent intent, int touches, String path) throws Exception {
        if (!seen.add(intent.getComponent().getClassName())) {
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = open(type, intent);
        Map<String, Integer> met = new HashMap<>();
        if (touches == TOUCHES) {
            while (nextControl(screen.getWindow().getDecorView(), met, path) != null) {
                // the last screens are only looked at
            }
            screen.finish();
            return;
        }
        List<Intent> next = new ArrayList<>();
        boolean fresh = true;
        while (true) {
            if (screen.isFinishing() || screen.isDestroyed()) {
                screen = open(type, intent);
                fresh = true;
            }
            View root = screen.getWindow().getDecorView();
            View control = nextControl(root, met, path);
            if (control == null && !fresh) {
                // a touch may have hidden controls that a new screen shows
                screen.finish();
                screen = open(type, intent);
                fresh = true;
                continue;
            }
            if (control == null) {
                break;
            }
            fresh = false;
            String name = path + " > " + name(control);
            ShadowDialog.reset();
            touch(root, control);
            View overlay = overlay();
            if (overlay != null && seen.add(name)) {
                walkOverlay(screen, root, control, overlay, name, next);
            }
            started(screen, name, next);
        }
        screen.finish();
        idle(Duration.ofMillis(500));
        for (int i = next.size() - 1; i >= 0; i--) { // the last opened first: the "my" tab's log-out comes late
            walk(next.get(i), touches + 1, next.get(i).getStringExtra("walk"));
        }
    }

    /** The dialog or pop-up that a touch showed: its controls are checked and touched, reopening it each time. */
    private void walkOverlay(Activity screen, View root, View opener, View overlay, String path, List<Intent> next) {
        Map<String, Integer> met = new HashMap<>();
        for (View control; (control = nextControl(overlay, met, path)) != null; ) {
            touch(overlay, control);
            started(screen, path + " > " + name(control), next);
            closeOverlays();
            if (screen.isFinishing() || !opener.isAttachedToWindow()) {
                return;
            }
            ShadowDialog.reset();
            touch(root, opener);
            started(screen, path, next);
            if ((overlay = overlay()) == null) {
                return;
            }
        }
        closeOverlays();
    }

    /**
     * The control to touch next: of those not yet touched that show on the screen, the one that showed
     * last (a touch that opens a tab or a menu is followed into it), the last one on the screen first.
     * Each control is looked at when it first shows; one with a fault is noted and not touched.
     */
    private View nextControl(View root, Map<String, Integer> met, String path) {
        List<View> controls = new ArrayList<>();
        controls(root, controls);
        View next = null;
        for (View control : controls) {
            String key = key(root, control);
            if (met.getOrDefault(key, 0) < 0 || !shows(root, control)) {
                continue;
            }
            if (!met.containsKey(key)) {
                met.put(key, met.size() + 1);
                int[] at = new int[2];
                control.getLocationInWindow(at);
                String where = path + ": " + name(control) + " [" + at[0] + "," + at[1] + " " + control.getWidth() + "x" + control.getHeight() + "]";
                String fault = control.getWidth() == 0 || control.getHeight() == 0 ? " is 0 px"
                        : !onScreen(root, control) ? " is off the screen"
                        : hit(root, at[0] + control.getWidth() / 2f, at[1] + control.getHeight() / 2f) != control ? " is not reached by a touch" : null;
                if (fault != null) {
                    faults.add(where + fault);
                    met.put(key, -1);
                    continue;
                }
            }
            if (next == null || met.get(key) >= met.get(key(root, next))) {
                next = control;
            }
        }
        if (next != null) {
            met.put(key(root, next), -1);
            shows(root, next);
        }
        return next;
    }

    /** Whether the control shows now, once a view that scrolls has brought it onto the screen; one on a page that is not shown, or in a list's row out of sight, does not. */
    private static boolean shows(View root, View control) {
        boolean inPager = false, scrolls = false;
        for (View v = control; v.getParent() instanceof View; v = (View) v.getParent()) {
            inPager |= v.getParent() instanceof ViewPager;
            scrolls |= ((View) v.getParent()).canScrollVertically(1) || ((View) v.getParent()).canScrollVertically(-1);
        }
        if (scrolls && !control.getGlobalVisibleRect(new Rect())) {
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
        }
        return !(inPager || scrolls) || onScreen(root, control);
    }

    private static boolean onScreen(View root, View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        return at[0] >= 0 && at[1] >= 0 && at[0] + control.getWidth() <= root.getWidth() && at[1] + control.getHeight() <= root.getHeight();
    }

    /** The views that the code listens to and that show, with the first row of each list that listens to its rows. */
    private static void controls(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.hasOnClickListeners() || v.getParent() instanceof AdapterView && ((AdapterView<?>) v.getParent()).getOnItemClickListener() != null
                && ((AdapterView<?>) v.getParent()).indexOfChild(v) == 0) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                controls(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view that takes a touch at the point: the deepest one there, children last drawn first, or the clickable one that holds it. */
    private static View hit(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View h = hit(((ViewGroup) v).getChildAt(i), x, y);
                if (h != null) {
                    return h;
                }
            }
        }
        return v.isClickable() || v.getParent() instanceof AdapterView ? v : null;
    }

    private void touch(View root, View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        float x = at[0] + control.getWidth() / 2f, y = at[1] + control.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofSeconds(1));
    }

    private Activity open(Class<? extends Activity> type, Intent intent) {
        Activity screen = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle(Duration.ofSeconds(1));
        return screen;
    }

    private static View overlay() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            return d.getWindow().getDecorView();
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView().getRootView() : null;
    }

    private void closeOverlays() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            p.dismiss();
        }
        idle(Duration.ofMillis(200));
    }

    private static void started(Activity screen, String path, List<Intent> next) {
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(screen.getPackageName())) {
                next.add(i.putExtra("walk", path));
            }
        }
    }

    private static void idle(Duration time) {
        try {
            for (int i = 0; i < 4; i++) {
                Thread.sleep(20); // the app's worker threads post their answers to the main thread
                shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(4));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String key(View root, View control) {
        StringBuilder key = new StringBuilder(name(control));
        for (View v = control; v != root && v.getParent() instanceof ViewGroup; v = (View) v.getParent()) {
            boolean row = v.getParent() instanceof AdapterView || v.getParent() instanceof RecyclerView;
            key.append('/').append(row ? 0 : ((ViewGroup) v.getParent()).indexOfChild(v));
        }
        return key.toString();
    }

    private static String name(View v) {
        return v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
    }
}
