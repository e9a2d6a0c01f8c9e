package com.lanvalor.hndahesudintocctmsdriver.util.img;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageUriUtil {
    //转换
    public static String uriTurnPath(Uri imageOri, Context context){
        // Reads the legacy DATA column to get a file path from a content URI.
        String[] projection = {MediaStore.Images.Media.DATA};
        // The query returns null for a file Uri or a provider that answers nothing; the Uri's own
        // path is used then. The row may be missing or the column empty, so the result can be null
        // or this can throw; the cursor is closed either way.
        Cursor cursor = context.getContentResolver().query(imageOri, projection, null, null, null);
        if (cursor == null) {
            return imageOri.getPath();
        }
        String path;
        try {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
        } finally {
            cursor.close();
        }
        return path;
    }
}
