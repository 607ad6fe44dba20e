/*
 * Maps an audio Uri to a filesystem path according to its scheme.
 */
package com.renretro.birthdaysongnamelvnyas.ashis.Main_Classes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri that the audio picker returns into a file path.
 */
public class PathUtil {

    /**
     * A file: Uri gives its path, a content: Uri the MediaStore's DATA column; null when there is
     * none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file: Uri already carries the path, so no query runs.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other Uri is queried for the DATA column and the first row's value is returned. A
        // null cursor or no rows gives null, and the cursor is closed either way.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
