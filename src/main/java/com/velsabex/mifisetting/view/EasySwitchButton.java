/*
 * Draws a two-state switch on the canvas as a rounded track with a white knob, the track coloured
 * by the state and the knob at the right end when on and the left end when off. A tap reaches
 * performClick, which flips the state through setChecked and then reports the new state to the
 * listener. A call to setChecked on its own only stores the state and redraws. The view asks for
 * 50 by 28 dp unless the parent's measure spec rules otherwise.
 */
package com.velsabex.mifisetting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn on the canvas. A tap flips it and tells the listener; setChecked only
 * changes the state (the listener is not called).
 */
public class EasySwitchButton extends View {

    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFCCCCCC;

    private boolean mOpened = false;
    private OnOpenedListener mOnOpenedListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();

    public interface OnOpenedListener {
        void onChecked(View v, boolean isOpened);
    }

    public EasySwitchButton(Context context) {
        this(context, null);
    }

    public EasySwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain View is not clickable, so without this a tap would never reach performClick and
        // the switch could not be toggled by touch.
        setClickable(true);
    }

    public void setOnCheckChangedListener(OnOpenedListener listener) {
        mOnOpenedListener = listener;
    }

    public void setChecked(boolean checked) {
        mOpened = checked;
        invalidate();
    }

    public boolean isOpened() {
        return mOpened;
    }

    @Override
    public boolean performClick() {
        // The state is flipped before the listener runs, so onChecked receives the new value.
        setChecked(!mOpened);
        if (mOnOpenedListener != null) {
            mOnOpenedListener.onChecked(this, mOpened);
        }
        // The base call still runs any OnClickListener and plays the click sound.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 this asks for 100 by 56 px; an exact spec from the parent overrides it, and
        // an at-most spec caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A radius of half the height turns both track ends into semicircles. At 100 by 56 px the
        // radius is 28, so the knob's centre sits at x 72 when on and x 28 when off, and its
        // radius of 26 leaves a 2 px rim of track colour.
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        mPaint.setColor(mOpened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOpened ? width - radius : radius, radius, radius - 2, mPaint);
    }
}
