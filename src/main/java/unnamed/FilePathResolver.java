package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathResolver {

    /**
     * The file path behind uri from API 19 on: document Uris of the external-storage and media
     * providers are resolved first; any other Uri is resolved as by getPathLegacy. Returns null when
     * nothing resolves.
     */
    public static String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids have the form type:rest, for example "primary:DCIM/a.jpg" or
            // "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Only the primary volume maps to a path here; any other storage volume gives
                // null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // The picker asks for images only.
                if (!"image".equals(split[0]) || split.length < 2) {
                    return null;
                }
                // The part after the colon is the MediaStore row id. A non-numeric id throws
                // NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(split[1])));
            }
        }
        // Non-document Uris, and documents of other providers, fall through to the legacy lookup.
        return getPathLegacy(context, uri);
    }

    /**
     * The file path behind uri below API 19: a file: Uri's path, or a content: Uri's MediaStore
     * DATA column. Returns null when nothing resolves.
     */
    public static String getPathLegacy(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri);
        }
        return null;
    }

    /**
     * The DATA column of the first row uri names, or null when there is none.
     */
    private static String getDataColumn(Context context, Uri uri) {
        String[] projection = { MediaStore.MediaColumns.DATA };
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (IllegalArgumentException | SecurityException e) {
            // A missing DATA column (getColumnIndexOrThrow) or denied access gives null instead of
            // an exception.
            return null;
        } finally {
            // Closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
