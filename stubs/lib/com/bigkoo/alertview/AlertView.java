// Stand-in for com.bigkoo.alertview.AlertView: written from this app's calls; not the real library.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog built in code: title, message, an optional extra view and a row of buttons. A button
 * click dismisses it and reports the button's position (cancel = CANCELPOSITION, the destructive
 * and then the other buttons from 0).
 */
public class AlertView {
    public static final int CANCELPOSITION = -1;

    /**
     * Only Alert exists here, and the constructor ignores its style argument; the library also has
     * an ActionSheet style.
     */
    public enum Style {
        Alert
    }

    private Context mContext;
    private OnItemClickListener mListener;
    private LinearLayout mRootView;
    private LinearLayout mExtLayout;
    private Dialog mDialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
        int padding = dp(16);
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setPadding(padding, padding, padding, padding);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            mRootView.addView(titleView);
        }
        if (msg != null) {
            TextView msgView = new TextView(context);
            msgView.setText(msg);
            msgView.setPadding(0, padding / 2, 0, 0);
            mRootView.addView(msgView);
        }
        mExtLayout = new LinearLayout(context);
        mExtLayout.setOrientation(LinearLayout.VERTICAL);
        mRootView.addView(mExtLayout);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, padding / 2, 0, 0);
        if (cancel != null) {
            addButton(buttons, cancel, CANCELPOSITION);
        }
        int position = 0;
        if (destructive != null) {
            for (String text : destructive) {
                addButton(buttons, text, position++);
            }
        }
        if (others != null) {
            for (String text : others) {
                addButton(buttons, text, position++);
            }
        }
        mRootView.addView(buttons);
    }

    private void addButton(LinearLayout buttons, String text, final int position) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(AlertView.this, position);
                }
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private int dp(int value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density);
    }

    public void addExtView(View extView) {
        mExtLayout.addView(extView);
    }

    /** Lifts the buttons above the soft keyboard by adding space (in pixels) below them. */
    public void setMarginBottom(int marginBottom) {
        int padding = dp(16);
        mRootView.setPadding(padding, padding, padding, padding + marginBottom);
    }

    public void show() {
        if (mDialog == null) {
            // Shows a plain Dialog, unlike the library, which adds its own view to the activity's
            // window and animates it in and out.
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootView);
        }
        mDialog.show();
    }
}
