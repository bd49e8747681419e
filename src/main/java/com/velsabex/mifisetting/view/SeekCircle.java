/*
 * Draws the used data percent as a coloured arc over a full background ring and marks the alert
 * percent with a short radial tick. Both angles start at the top and run clockwise. The values
 * change only through setProgress, which redraws and reports the used percent with fromUser false.
 * This class never calls the listener's start or stop tracking methods. The ring's geometry scales
 * with the smaller side of the view.
 */
package com.velsabex.mifisetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing the used data percent, with a mark at the alert percent. Both start at the top
 * and go clockwise.
 */
public class SeekCircle extends View {

    private static final int COLOR_RING = 0xFFDDDDDD;
    private static final int COLOR_USED = 0xFF1E90FF;
    private static final int COLOR_ALERT = 0xFFFF4444;

    private int mProgress = 0;
    private int mAlertProgress = 0;
    private OnSeekCircleChangeListener mOnSeekCircleChangeListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public interface OnSeekCircleChangeListener {
        void onProgressChanged(SeekCircle seekCircle, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekCircle seekCircle);

        void onStopTrackingTouch(SeekCircle seekCircle);
    }

    public SeekCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke style makes both the ring and the arc draw as outlines rather than filled
        // discs and wedges.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setOnSeekCircleChangeListener(OnSeekCircleChangeListener listener) {
        mOnSeekCircleChangeListener = listener;
    }

    /**
     * Sets the used percent and the alert percent (0 draws no alert mark).
     */
    public void setProgress(int used, int alert) {
        mProgress = used;
        mAlertProgress = alert;
        invalidate();
        if (mOnSeekCircleChangeListener != null) {
            // fromUser is false because the value was set by code and not dragged by a finger.
            mOnSeekCircleChangeListener.onProgressChanged(this, used, false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        // The stroke is a twelfth of the smaller side, and the radius keeps the stroke inside the
        // view. For a 240 by 300 view, size is 240, stroke is 20 and radius is 110, so the ring's
        // outer edge lies at 120, exactly half the size.
        float radius = (size - stroke) / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(COLOR_RING);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(COLOR_USED);
        // The sweep starts at -90 degrees, the top, with 3.6 degrees per percent, so 25 sweeps 90
        // degrees to the right side. Values above 100 are capped to a full ring.
        canvas.drawArc(mRect, -90, Math.min(mProgress, 100) * 3.6f, false, mPaint);

        // An alert of 0 or below draws no mark.
        if (mAlertProgress > 0) {
            // An alert of 80 gives 198 degrees, which lies on the left, slightly above the centre.
            double angle = Math.toRadians(-90 + mAlertProgress * 3.6);
            float inner = radius - stroke;
            // With radius 110 and stroke 20, the tick runs from 90 to 120. It crosses the whole
            // ring, which spans 100 to 120, and reaches 10 further inward.
            float outer = radius + stroke / 2;
            // The thinner stroke lasts only until the next onDraw, where the stroke width is set
            // again before the ring is drawn.
            mPaint.setStrokeWidth(stroke / 3);
            mPaint.setColor(COLOR_ALERT);
            canvas.drawLine(cx + inner * (float) Math.cos(angle), cy + inner * (float) Math.sin(angle),
                    cx + outer * (float) Math.cos(angle), cy + outer * (float) Math.sin(angle), mPaint);
        }
    }
}
