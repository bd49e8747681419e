package com.velsabex.mifisetting.sd;

/**
 * The kinds of local media files the upload screen lists.
 */
public class FileCategoryHelper {

    /**
     * Declaration order fixes ordinal(), so reordering these changes each constant's ordinal.
     */
    public enum FileCategory {
        Picture, Video, Music
    }
}
