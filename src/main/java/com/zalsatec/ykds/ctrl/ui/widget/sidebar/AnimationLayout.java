package com.zalsatec.ykds.ctrl.ui.widget.sidebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.R;

/**
 * A sliding sidebar. It holds two children, R.id.animation_layout_sidebar and
 * R.id.animation_layout_content; opening slides the content right by the sidebar's width to show
 * the sidebar underneath, closing slides it back. A touch on the content while the sidebar is
 * open goes to the listener first.
 */
public class AnimationLayout extends ViewGroup {

    public interface Listener {
        void onSidebarOpened();

        void onSidebarClosed();

        /**
         * @return true to consume the touch
         */
        boolean onContentTouchedWhenOpening();
    }

    private static final int DURATION = 250;

    private View sidebar;
    private View content;
    private Listener listener;
    private boolean opened;
    private boolean animating;

    public AnimationLayout(Context context) {
        super(context);
    }

    public AnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sidebar = findViewById(R.id.animation_layout_sidebar);
        content = findViewById(R.id.animation_layout_content);
        if (sidebar == null && getChildCount() > 0) {
            sidebar = getChildAt(0);
        }
        if (content == null && getChildCount() > 1) {
            content = getChildAt(1);
        }
        if (sidebar != null) {
            sidebar.setVisibility(View.INVISIBLE);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isOpening() {
        return opened;
    }

    public void toggleSidebar() {
        if (opened) {
            closeSidebar();
        } else {
            openSidebar();
        }
    }

    public void openSidebar() {
        if (opened || animating || content == null || sidebar == null) {
            return;
        }
        sidebar.setVisibility(View.VISIBLE);
        slideTo(sidebar.getWidth(), true);
    }

    public void closeSidebar() {
        if (!opened || animating || content == null || sidebar == null) {
            return;
        }
        slideTo(0, false);
    }

    private void slideTo(float x, final boolean open) {
        animating = true;
        content.animate().translationX(x).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                opened = open;
                if (!open) {
                    sidebar.setVisibility(View.INVISIBLE);
                }
                if (listener != null) {
                    if (open) {
                        listener.onSidebarOpened();
                    } else {
                        listener.onSidebarClosed();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeight);
        }
        if (sidebar != null) {
            LayoutParams lp = sidebar.getLayoutParams();
            int sideSpec;
            if (lp == null || lp.width == LayoutParams.MATCH_PARENT) {
                sideSpec = MeasureSpec.makeMeasureSpec(width * 4 / 5, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.WRAP_CONTENT) {
                sideSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            } else {
                sideSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.width, width), MeasureSpec.EXACTLY);
            }
            sidebar.measure(sideSpec, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (sidebar != null) {
            sidebar.layout(0, 0, sidebar.getMeasuredWidth(), sidebar.getMeasuredHeight());
        }
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
            content.setTranslationX(opened && sidebar != null ? sidebar.getMeasuredWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (opened && content != null && ev.getAction() == MotionEvent.ACTION_DOWN
                && ev.getX() >= content.getTranslationX()) {
            return listener != null && listener.onContentTouchedWhenOpening();
        }
        return animating || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return opened || super.onTouchEvent(event);
    }
}
