/*
 * A popup menu drawn as a white PopupWindow holding a vertical column of rows. Each call to
 * addAction appends a TextView row with the item's icon on its left. The row's click handler
 * captures the item and its index at the time it was added. A tap first closes the popup and then
 * calls the listener, which is looked up only at tap time. show drops the popup below an anchor
 * view.
 */
package com.velsabex.mifisetting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Popup menu shown under the title bar: a column of ActionItems, each row its icon and title.
 * A tap on a row closes the popup and tells the listener.
 */
public class TitlePopup extends PopupWindow {

    private Context mContext;
    private LinearLayout mListLayout;
    private int mPadding;
    private OnItemOnClickListener mItemOnClickListener;

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        mPadding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mListLayout);
        setWidth(width);
        setHeight(height);
        // Being focusable lets the back key close the popup, and outside touchability lets a touch
        // elsewhere close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Older platform versions close a popup on outside touches and back only when it has a
        // background drawable.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void addAction(final ActionItem action) {
        // The index is the row count before this row is added, so the first row is 0 and the
        // second is 1.
        final int position = mListLayout.getChildCount();
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // The right padding is doubled so the longest title does not run against the popup's edge.
        textView.setPadding(mPadding, mPadding, mPadding * 2, mPadding);
        textView.setCompoundDrawablePadding(mPadding);
        textView.setTextColor(Color.BLACK);
        textView.setText(action.mTitle);
        textView.setCompoundDrawablesWithIntrinsicBounds(action.mDrawable, null, null, null);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, so a listener that opens another
                // screen or popup does so with this one already closed.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(action, position);
                }
            }
        });
        mListLayout.addView(textView);
    }

    /**
     * The listener may be set before or after the rows are added, because each row reads it only
     * when tapped.
     */
    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    public void show(View anchor) {
        // The popup's top-left corner is placed at the anchor's bottom-left corner.
        showAsDropDown(anchor);
    }
}
