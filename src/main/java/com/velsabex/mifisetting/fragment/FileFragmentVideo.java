package com.velsabex.mifisetting.fragment;

import com.velsabex.mifisetting.sd.FileCategoryHelper;

/**
 * Upload tab for the phone's video files (FileCategory.Video); the work is in FileFragmentBase.
 */
public class FileFragmentVideo extends FileFragmentBase {

    public FileFragmentVideo(FileCategoryHelper.FileCategory category) {
        super(category);
    }
}
