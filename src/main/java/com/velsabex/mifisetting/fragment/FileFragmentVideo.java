package com.velsabex.mifisetting.fragment;

import com.velsabex.mifisetting.sd.FileCategoryHelper;

/**
 * Upload tab for the phone's video files (FileCategory.Video); the work is in FileFragmentBase.
 */
public class FileFragmentVideo extends FileFragmentBase {

    /** The fragment manager recreates a restored tab through this constructor. */
    public FileFragmentVideo() {
        this(FileCategoryHelper.FileCategory.Video);
    }

    /**
     * Passes the category on as given; the no-argument constructor fixes it to Video.
     */
    public FileFragmentVideo(FileCategoryHelper.FileCategory category) {
        super(category);
    }
}
