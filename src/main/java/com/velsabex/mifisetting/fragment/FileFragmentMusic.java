package com.velsabex.mifisetting.fragment;

import com.velsabex.mifisetting.sd.FileCategoryHelper;

/**
 * Upload tab for the phone's music files (FileCategory.Music); the work is in FileFragmentBase.
 */
public class FileFragmentMusic extends FileFragmentBase {

    /** The fragment manager recreates a restored tab through this constructor. */
    public FileFragmentMusic() {
        this(FileCategoryHelper.FileCategory.Music);
    }

    /**
     * Passes the category on as given; the no-argument constructor fixes it to Music.
     */
    public FileFragmentMusic(FileCategoryHelper.FileCategory category) {
        super(category);
    }
}
