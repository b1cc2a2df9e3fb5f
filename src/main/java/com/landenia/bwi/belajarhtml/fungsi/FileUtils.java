package com.landenia.bwi.belajarhtml.fungsi;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.net.URISyntaxException;

/**
 * Turns the Uri of a picked image into the path of its file.
 */
public class FileUtils {

    /**
     * A content: Uri is looked up in the media store; a file: Uri gives its own path. Any other
     * Uri, or one that the media store does not know, gives null.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] kolom = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, kolom, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(kolom[0]));
                    }
                } finally {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
