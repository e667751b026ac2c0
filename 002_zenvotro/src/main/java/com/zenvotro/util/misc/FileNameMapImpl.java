/*
 * Maps a file name to a MIME type using only its extension, and recognises only GIF and JPEG
 * images.
 */
package com.zenvotro.util.misc;

import java.net.FileNameMap;

public class FileNameMapImpl implements FileNameMap {

    public String getContentTypeFor(String filename) {
        int extIndex = StringUtil.getLastIndex(filename,'.');
        // No dot gives -1, so the name falls through to the unknown type.
        if ((extIndex>=0 )&& (extIndex < filename.length())) {
            String ext = filename.substring(extIndex+1);
            // make all extensions lower case
            ext = ext.toLowerCase();
            if (ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg")) {
                // For example "photo.JPG" becomes "jpg" and returns "image/jpeg", while "a.gif"
                // returns "image/gif".
                return ("image/"+(ext.equals("jpg") ? "jpeg" : ext));
            }
        }
        return "content/unknown";
    }

}
