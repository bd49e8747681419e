/*
 * Builds a progress dialog in code, with no layout file: a spinner and a line of text side by side
 * in a padded, vertically centred row. The message can be replaced after construction through
 * setTextView, and setIndeterminate goes straight to the spinner.
 */
package com.velsabex.mifisetting.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog: a spinner with a line of text beside it, built in code.
 */
public class LoadingProgress extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingProgress(Context context) {
        // With a null message the text view starts empty.
        this(context, null);
    }

    public LoadingProgress(Context context, String message) {
        super(context);
        // This must come before setContentView, or the platform throws; it also removes the
        // dialog's title strip.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels, e.g. 32 px at density 2; the same value pads the row and
        // separates the text from the spinner.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        layout.addView(mProgressBar);
        mTextView = new TextView(context);
        mTextView.setPadding(padding, 0, 0, 0);
        mTextView.setText(message);
        layout.addView(mTextView);
        setContentView(layout);
    }

    public void setIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
    }

    public void setTextView(String message) {
        mTextView.setText(message);
    }
}
