/*
 * Turns a uri into a filesystem path. File uris give their path directly, content uris are queried
 * for the DATA column of one row, and any other scheme yields null, which callers must handle.
 */
package com.galmerex.aumaujaya.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Resolves picked-image uris to file paths.
 */
public class FileUtils {

    /**
     * @return the path of a file uri, the MediaStore DATA column of a content uri, or null when
     * the uri has no readable path.
     */
    public static String getPath(Context context, Uri uri) {
        // Calling equalsIgnoreCase on the constant means a null scheme simply fails both tests.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                // Only the first row is read; an empty cursor or a missing column gives null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // Providers without a DATA column (e.g. document providers) may refuse the query.
                e.printStackTrace();
            } finally {
                // The cursor is closed even when a value is returned from inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
