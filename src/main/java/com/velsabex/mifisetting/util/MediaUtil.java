package com.velsabex.mifisetting.util;

import java.util.Locale;

/**
 * Tells image, video and audio files apart by the extension of their name, in any case.
 */
public class MediaUtil {

    private static final String[] IMAGE_TYPES = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_TYPES = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "mpg", "mpeg"};
    private static final String[] AUDIO_TYPES = {"mp3", "wav", "aac", "amr", "flac", "ogg", "m4a", "wma", "mid"};

    public static boolean isImageFileType(String fileName) {
        return hasType(fileName, IMAGE_TYPES);
    }

    public static boolean isVideoFileType(String fileName) {
        return hasType(fileName, VIDEO_TYPES);
    }

    public static boolean isAudioFileType(String fileName) {
        return hasType(fileName, AUDIO_TYPES);
    }

    /**
     * A name without a dot, or ending in one, has no extension and matches nothing.
     */
    private static boolean hasType(String fileName, String[] types) {
        // The last dot decides: "a.tar.gz" is checked as "gz", and ".mp3" alone still counts as
        // mp3. A null name throws NullPointerException.
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            return false;
        }
        // A trailing dot leaves "", which is in no list. Locale.ENGLISH lowercases "JPG" to "jpg"
        // even where the default locale would map "I" differently.
        String extension = fileName.substring(index + 1).toLowerCase(Locale.ENGLISH);
        for (String type : types) {
            if (type.equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
