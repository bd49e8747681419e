/*
 * Lets the presenter read the launch intent and return image paths and a starting position.
 */
package com.velsabex.mifisetting.view;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ImageBrowseView {
    void setImageBrowse(List<String> images, int position);

    Intent getDataIntent();

    Context getMyContext();
}
