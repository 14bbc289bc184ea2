package com.norvelor.live.weiget.waterfall.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout whose child views (images) sit at its top left while its text flows around
 * them: beside them as far down as they reach, then across the full width below.
 */
public class ImageNestTextView extends LinearLayout {
	private final TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
	private CharSequence mText = "";

	public ImageNestTextView(Context context) {
		super(context);
		init();
	}

	public ImageNestTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ImageNestTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		mPaint.setColor(0xFFFFFFFF);
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setText(CharSequence text) {
		mText = text == null ? "" : text;
		requestLayout();
		invalidate();
	}

	/** Size in pixels. */
	public void setTextSize(float size) {
		mPaint.setTextSize(size);
		requestLayout();
		invalidate();
	}

	private int getChildrenRight() {
		int right = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				right = Math.max(right, child.getRight());
			}
		}
		return right;
	}

	private int getChildrenBottom() {
		int bottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				bottom = Math.max(bottom, child.getBottom());
			}
		}
		return bottom;
	}

	/** Breaks the text into lines; each entry is {start, end, x}. */
	private List<int[]> breakLines(int width, int imageRight, int imageBottom) {
		List<int[]> lines = new ArrayList<int[]>();
		String text = mText.toString();
		float lineHeight = mPaint.getFontSpacing();
		float y = getPaddingTop();
		int start = 0;
		while (start < text.length() && width > 0) {
			int left = y < imageBottom ? Math.max(imageRight, getPaddingLeft()) : getPaddingLeft();
			int available = width - getPaddingRight() - left;
			if (available <= 0) {
				if (y >= imageBottom) {
					break;
				}
				lines.add(new int[] { start, start, left });
				y += lineHeight;
				continue;
			}
			int count = mPaint.breakText(text, start, text.length(), true, available, null);
			int newline = text.indexOf('\n', start);
			if (newline >= 0 && newline < start + count) {
				count = newline - start + 1;
			}
			if (count <= 0) {
				count = 1;
			}
			lines.add(new int[] { start, start + count, left });
			start += count;
			y += lineHeight;
		}
		return lines;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			return;
		}
		int imageRight = 0;
		int imageBottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				imageRight = Math.max(imageRight, getPaddingLeft() + child.getMeasuredWidth());
				imageBottom = Math.max(imageBottom, getPaddingTop() + child.getMeasuredHeight());
			}
		}
		int lines = breakLines(getMeasuredWidth(), imageRight, imageBottom).size();
		int textHeight = (int) Math.ceil(lines * mPaint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getMeasuredWidth(), resolveSize(Math.max(getMeasuredHeight(), textHeight), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<int[]> lines = breakLines(getWidth(), getChildrenRight(), getChildrenBottom());
		float lineHeight = mPaint.getFontSpacing();
		float y = getPaddingTop();
		if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL && getChildrenBottom() == 0) {
			y = Math.max(getPaddingTop(), (getHeight() - lines.size() * lineHeight) / 2);
		}
		String text = mText.toString();
		for (int[] line : lines) {
			String s = text.substring(line[0], line[1]);
			if (s.endsWith("\n")) {
				s = s.substring(0, s.length() - 1);
			}
			canvas.drawText(s, line[2], y - mPaint.ascent(), mPaint);
			y += lineHeight;
		}
	}
}
