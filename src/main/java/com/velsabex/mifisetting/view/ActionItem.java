package com.velsabex.mifisetting.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of a TitlePopup: its title and icon.
 */
public class ActionItem {

    public String mTitle;
    public Drawable mDrawable;

    public ActionItem(Context context, String title, int drawableId) {
        mTitle = title;
        // The drawable is loaded once, here. An unknown id throws Resources.NotFoundException.
        mDrawable = context.getResources().getDrawable(drawableId);
    }
}
