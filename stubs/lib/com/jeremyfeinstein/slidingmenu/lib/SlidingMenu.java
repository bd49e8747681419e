// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu: written from this app's calls; not the real library.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two children from XML: the menu first, the content second. The menu stays hidden until
 * toggle(), which shows it over the content from the left edge (parent width minus the behind
 * offset) or hides it again. It opens only through toggle(): the touch mode and fade are kept
 * for the calls but change nothing.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private View mMenu;
    private int mBehindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMenu = getChildAt(0);
        mMenu.setVisibility(View.GONE);
        // clicks on the open menu must not reach the content beneath it
        mMenu.setClickable(true);
        // drawn after the content, so above it
        bringChildToFront(mMenu);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMenu.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec) - mBehindOffset;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Shows or hides the menu at once; the library slides the content aside with an animation.
     */
    public void toggle() {
        mMenu.setVisibility(mMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setFadeDegree(float fadeDegree) {
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }
}
