package com.zalsatec.ykds.ctrl.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A clickable container that answers a touch with a circle spreading out from the touch point
 * over its content.
 */
public class RippleView extends RelativeLayout {

    private static final int FRAMES = 10;
    private static final int FRAME_DELAY = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float x;
    private float y;
    private int frame = FRAMES;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (frame < FRAMES) {
                frame++;
                invalidate();
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        paint.setColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isEnabled()) {
            x = event.getX();
            y = event.getY();
            frame = 0;
            removeCallbacks(step);
            post(step);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (frame < FRAMES) {
            float radius = Math.max(getWidth(), getHeight()) * (frame + 1) / (float) FRAMES;
            paint.setAlpha(90 * (FRAMES - frame) / FRAMES);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
