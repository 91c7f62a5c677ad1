// Stand-in for androidx FileProvider: serves files by content:// URIs of the form content://<authority>/root/<path>.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class FileProvider extends ContentProvider {

    /** content://authority/root/ followed by the file's canonical path, each segment encoded. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
        // Any file gets the fixed segment root in this stub; androidx maps only files under the
        // paths declared in its XML meta-data and throws IllegalArgumentException for any other
        // file.
        Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority).appendPath("root");
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }

    /** The file a URI of getUriForFile names. */
    private static File fileOf(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !segments.get(0).equals("root")) {
            throw new FileNotFoundException("Unknown path in " + uri);
        }
        StringBuilder path = new StringBuilder();
        for (String segment : segments.subList(1, segments.size())) {
            path.append('/').append(segment);
        }
        try {
            return new File(path.length() == 0 ? "/" : path.toString()).getCanonicalFile();
        } catch (IOException e) {
            throw new FileNotFoundException("Failed to resolve " + path);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // This stub ignores the mode argument and always opens the file read-only; androidx opens
        // it in the requested mode.
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            // Androidx returns application/octet-stream here and for an unknown extension, not
            // null.
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
