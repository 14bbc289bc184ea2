package com.norvelor.live.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that runs from right to left across the view, `speed` pixels per frame,
 * starting again from the right edge once it has left on the left.
 */
public class AutoScrollTextView extends TextView {
	private final Paint mPaint;
	private float mSpeed = 1f;
	private float mOffset;
	private boolean mScrolling;

	public AutoScrollTextView(Context context) {
		this(context, null);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextSize(getTextSize());
		mPaint.setColor(getCurrentTextColor());
	}

	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public void setARGB(int a, int r, int g, int b) {
		mPaint.setARGB(a, r, g, b);
		invalidate();
	}

	public void startScroll() {
		mScrolling = true;
		invalidate();
	}

	public void stopScroll() {
		mScrolling = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		CharSequence text = getText();
		if (text == null || text.length() == 0) {
			return;
		}
		String s = text.toString();
		float textWidth = mPaint.measureText(s);
		float x = getWidth() - mOffset;
		float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		canvas.drawText(s, x, y, mPaint);
		if (mScrolling) {
			mOffset += mSpeed;
			if (mOffset > getWidth() + textWidth) {
				mOffset = 0;
			}
			invalidate();
		}
	}
}
