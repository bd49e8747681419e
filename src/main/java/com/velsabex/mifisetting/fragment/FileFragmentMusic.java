package com.velsabex.mifisetting.fragment;

import com.velsabex.mifisetting.sd.FileCategoryHelper;

/**
 * Upload tab for the phone's music files (FileCategory.Music); the work is in FileFragmentBase.
 */
public class FileFragmentMusic extends FileFragmentBase {

    public FileFragmentMusic(FileCategoryHelper.FileCategory category) {
        super(category);
    }
}
