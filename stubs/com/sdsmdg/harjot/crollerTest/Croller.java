package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for the Croller rotary knob: progress 0..100 over a 300 degree arc (the gap at the
 * bottom); dragging around the centre sets it and reports to the OnCrollerChangeListener.
 */
public class Croller extends View {
    private static final float START_ANGLE = 120f;
    private static final float SWEEP = 300f;
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private OnCrollerChangeListener listener;
    private int progress;

    public Croller(Context context) {
        this(context, null);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(0xFFDDDDDD);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setColor(0xFF3F8FD6);
        knobPaint.setColor(0xFFF2F2F2);
        indicatorPaint.setColor(0xFF3F8FD6);
        indicatorPaint.setStrokeWidth(3 * density);
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        progress = Math.max(0, Math.min(MAX, progress));
        if (progress != this.progress) {
            this.progress = progress;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (160 * getResources().getDisplayMetrics().density);
        int w = resolveSize(size, widthMeasureSpec);
        int h = resolveSize(size, heightMeasureSpec);
        int side = Math.min(w, h);
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = trackPaint.getStrokeWidth();
        float radius = Math.min(cx, cy) - stroke;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = SWEEP * progress / MAX;
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP, false, trackPaint);
        canvas.drawArc(arcBounds, START_ANGLE, sweep, false, progressPaint);
        float knob = radius * 0.7f;
        canvas.drawCircle(cx, cy, knob, knobPaint);
        double a = Math.toRadians(START_ANGLE + sweep);
        canvas.drawLine(cx + (float) Math.cos(a) * knob * 0.4f, cy + (float) Math.sin(a) * knob * 0.4f,
                cx + (float) Math.cos(a) * knob * 0.9f, cy + (float) Math.sin(a) * knob * 0.9f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The progress for a touch point: its angle around the centre, measured along the arc. */
    private int progressAt(float x, float y) {
        double deg = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double along = ((deg - START_ANGLE) % 360 + 360) % 360;
        if (along > SWEEP) {
            along = along > SWEEP + (360 - SWEEP) / 2 ? 0 : SWEEP;
        }
        return (int) Math.round(along / SWEEP * MAX);
    }
}
