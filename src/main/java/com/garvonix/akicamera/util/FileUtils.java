package com.garvonix.akicamera.util;

import android.content.Context;
import android.net.Uri;

public class FileUtils {

    /**
     * The file path behind a picked or shared image: a file URI gives its path, a content URI the
     * media DATA column. Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            try {
                return new ArchiveUtils().getPathFromMediaUri(context, uri);
            } catch (Exception e) {
                Log.e("No path for " + uri + ": " + e.getMessage());
            }
        }
        return null;
    }
}
