package com.norvelor.live.weiget.libs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A content view that slides right to uncover a menu view behind it. The menu takes the width
 * less the behind offset; a horizontal swipe (per the touch mode) or toggle() opens and closes it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mTouchSlop;
	private final int mMarginWidth;
	private int mBehindOffset;
	private float mBehindScrollScale = 0.33f;
	private float mFadeDegree;
	private Drawable mShadowDrawable;
	private int mShadowWidth;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private CanvasTransformer mTransformer;
	private boolean mMenuShowing;
	private float mDownX, mDownY;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.INVISIBLE);
		setWillNotDraw(false);
	}

	public void setMenu(View menu) {
		mBehind.removeAllViews();
		mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content) {
		mAbove.removeAllViews();
		mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		requestLayout();
	}

	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		mTransformer = transformer;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent(true);
		} else {
			showMenu(true);
		}
	}

	public void showMenu(boolean animate) {
		mMenuShowing = true;
		slideTo(getMenuWidth(), animate);
	}

	public void showContent(boolean animate) {
		mMenuShowing = false;
		slideTo(0, animate);
	}

	private int getMenuWidth() {
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private void slideTo(float x, boolean animate) {
		mBehind.setVisibility(View.VISIBLE);
		mAbove.animate().cancel();
		if (animate) {
			mAbove.animate().translationX(x).setDuration(250).setUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(android.animation.ValueAnimator animation) {
					invalidate();
				}
			}).start();
		} else {
			mAbove.setTranslationX(x);
			invalidate();
		}
	}

	private float getPercentOpen() {
		int width = getMenuWidth();
		return width == 0 ? 0 : mAbove.getTranslationX() / width;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int menuWidth = Math.max(0, getMeasuredWidth() - mBehindOffset);
		mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mBehind.layout(0, 0, mBehind.getMeasuredWidth(), mBehind.getMeasuredHeight());
		if (changed) {
			mAbove.setTranslationX(mMenuShowing ? getMenuWidth() : 0);
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		if (child != mBehind) {
			return super.drawChild(canvas, child, drawingTime);
		}
		float percentOpen = getPercentOpen();
		if (percentOpen <= 0) {
			return false;
		}
		canvas.save();
		canvas.translate(-(1 - percentOpen) * getMenuWidth() * mBehindScrollScale, 0);
		if (mTransformer != null) {
			mTransformer.transformCanvas(canvas, percentOpen);
		}
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
		if (mFadeDegree > 0) {
			int alpha = (int) (mFadeDegree * 255 * (1 - percentOpen));
			canvas.drawColor(Color.argb(alpha, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_OVER);
		}
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0 && mAbove.getTranslationX() > 0) {
			int left = (int) mAbove.getTranslationX();
			mShadowDrawable.setBounds(left - mShadowWidth, 0, left, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			if (mMenuShowing && mDownX >= mAbove.getTranslationX()) {
				// A touch on the uncovered content closes the menu.
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchModeAbove == TOUCHMODE_NONE && !mMenuShowing) {
				break;
			}
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				boolean opening = !mMenuShowing && dx > 0
						&& (mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX < mMarginWidth);
				boolean closing = mMenuShowing && dx < 0;
				mDragging = opening || closing;
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mDragging) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float x = (mMenuShowing ? getMenuWidth() : 0) + event.getX() - mDownX;
			mBehind.setVisibility(View.VISIBLE);
			mAbove.setTranslationX(Math.max(0, Math.min(getMenuWidth(), x)));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			if (getPercentOpen() > 0.5f && Math.abs(event.getX() - mDownX) > mTouchSlop) {
				showMenu(true);
			} else {
				showContent(true);
			}
			return true;
		default:
			return true;
		}
	}

	/** Puts this menu between the activity's window and its view: the content or the whole decor. */
	public void attachToActivity(android.app.Activity activity, boolean slideTitle) {
		if (getParent() != null) {
			ViewGroup old = (ViewGroup) getParent();
			View oldContent = mAbove.getChildAt(0);
			mAbove.removeAllViews();
			old.removeView(this);
			if (oldContent != null) {
				old.addView(oldContent);
			}
		}
		ViewGroup parent;
		View content;
		if (slideTitle) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
			content = parent.getChildAt(0);
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
			content = parent.getChildAt(0);
		}
		if (content == null || content == this) {
			return;
		}
		parent.removeView(content);
		setContent(content);
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
