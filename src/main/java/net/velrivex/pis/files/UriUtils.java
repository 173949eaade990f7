/*
 * Finds the name to show for a content Uri. It uses the provider's display name when the query
 * returns one, otherwise the Uri's last path segment, and an empty string if there is neither.
 */
package net.velrivex.pis.files;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

/** The display name of a picked document. */
public class UriUtils {
    public static String getFileName(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // A row whose name is null falls through to the path segment.
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        String segment = uri.getLastPathSegment();
        return segment != null ? segment : "";
    }
}
