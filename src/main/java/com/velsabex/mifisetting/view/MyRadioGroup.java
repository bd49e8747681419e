/*
 * Lets RadioButtons placed at any depth of nested layouts act as one group. After inflation it
 * walks the whole view tree, collects every RadioButton and gives each the same inner listener.
 * When a button becomes checked, that listener unchecks all the others and then reports the
 * checked button's id. Buttons added after inflation are not collected, so they take no part in
 * the group.
 */
package com.velsabex.mifisetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio group whose RadioButtons may sit inside nested layouts. Checking one unchecks the others
 * and tells the listener. The buttons are collected once, when the layout is inflated.
 */
public class MyRadioGroup extends LinearLayout {

    private List<RadioButton> mRadioButtons = new ArrayList<RadioButton>();
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the other buttons fires this same listener with isChecked false;
            // returning here keeps those calls from looping or reporting a second change.
            if (!isChecked) {
                return;
            }
            for (RadioButton button : mRadioButtons) {
                if (button != buttonView) {
                    button.setChecked(false);
                }
            }
            if (mOnCheckedChangeListener != null) {
                // The id comes from the view itself, so a button without an id is reported as
                // View.NO_ID.
                mOnCheckedChangeListener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
            }
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    /**
     * Only the XML constructor exists, and onFinishInflate runs only after inflation, so a group
     * built in code would collect no buttons.
     */
    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation has finished, so the search must come after the
        // super call.
        findRadioButtons(this);
    }

    private void findRadioButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                mRadioButtons.add((RadioButton) child);
                ((RadioButton) child).setOnCheckedChangeListener(mChildListener);
            } else if (child instanceof ViewGroup) {
                // The search descends into every nested ViewGroup, so a button deep inside rows or
                // columns is found.
                findRadioButtons((ViewGroup) child);
            }
        }
    }
}
