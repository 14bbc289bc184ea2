package com.norvelor.live.controls.sidebar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvelor.live.R;

/**
 * Holds a sidebar (child with id animation_layout_sidebar) and a content view (id
 * animation_layout_content). Opening slides the content right by the sidebar's width to show the
 * sidebar at the left; the listener hears when it has opened or closed, and is asked what to do
 * when the content is touched while the sidebar is open.
 */
public class AnimationLayout extends ViewGroup {
	private static final int DURATION = 300;

	public interface Listener {
		void onSidebarOpened();

		void onSidebarClosed();

		boolean onContentTouchedWhenOpening();
	}

	private View mSidebar;
	private View mContent;
	private Listener mListener;
	private boolean mOpened;

	public AnimationLayout(Context context) {
		super(context);
	}

	public AnimationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mSidebar = findViewById(R.id.animation_layout_sidebar);
		mContent = findViewById(R.id.animation_layout_content);
		if (mSidebar != null) {
			mSidebar.setVisibility(View.INVISIBLE);
		}
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public boolean isOpening() {
		return mOpened;
	}

	public void toggleSidebar() {
		if (mOpened) {
			closeSidebar();
		} else {
			openSidebar();
		}
	}

	public void openSidebar() {
		if (mSidebar == null || mContent == null) {
			return;
		}
		mOpened = true;
		mContent.animate().setListener(null).cancel();
		mSidebar.setVisibility(View.VISIBLE);
		mContent.animate().translationX(mSidebar.getWidth()).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mListener != null) {
					mListener.onSidebarOpened();
				}
			}
		}).start();
	}

	public void closeSidebar() {
		if (mSidebar == null || mContent == null) {
			return;
		}
		mOpened = false;
		mContent.animate().cancel();
		mContent.animate().translationX(0).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mSidebar.setVisibility(View.INVISIBLE);
				if (mListener != null) {
					mListener.onSidebarClosed();
				}
			}
		}).start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mSidebar) {
				LayoutParams lp = child.getLayoutParams();
				int sideWidth = lp.width >= 0 ? lp.width : width * 3 / 4;
				child.measure(MeasureSpec.makeMeasureSpec(sideWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			} else {
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (mContent != null && changed && mOpened && mSidebar != null) {
			mContent.setTranslationX(mSidebar.getMeasuredWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mOpened && mContent != null && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() >= mContent.getTranslationX()) {
			return mListener != null && mListener.onContentTouchedWhenOpening();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mOpened;
	}
}
