/*
 * Looks up a link's file extension in the platform MIME table and keeps only video types.
 */
package com.mingle.twine.utils;

import android.webkit.MimeTypeMap;

/** Tells whether a message's text is a link to a video, by the file type its address names. */
public final class MediaTypeChecker {
    private MediaTypeChecker() {
    }

    /** The video MIME type of the linked file, or null when the text is no video link. */
    public static String getMediaType(String text) {
        // The whole trimmed text must be a single http or https address with no spaces, in any
        // letter case.
        if (text == null || !text.trim().matches("(?i)https?://\\S+")) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(text.trim());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type != null && type.startsWith("video/") ? type : null;
    }
}
