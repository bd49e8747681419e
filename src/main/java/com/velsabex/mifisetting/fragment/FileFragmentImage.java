package com.velsabex.mifisetting.fragment;

import com.velsabex.mifisetting.sd.FileCategoryHelper;

/**
 * Upload tab for the phone's image files (FileCategory.Picture); the work is in FileFragmentBase.
 */
public class FileFragmentImage extends FileFragmentBase {

    /** The fragment manager recreates a restored tab through this constructor. */
    public FileFragmentImage() {
        this(FileCategoryHelper.FileCategory.Picture);
    }

    /**
     * Passes the category on as given; the no-argument constructor fixes it to Picture.
     */
    public FileFragmentImage(FileCategoryHelper.FileCategory category) {
        super(category);
    }
}
