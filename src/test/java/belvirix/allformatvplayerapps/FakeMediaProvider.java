/*
 * A ContentProvider that the tests register under the media store authority. add writes a real
 * file of zero bytes under external storage and appends a row describing it to a static list.
 * query serves that list as a MatrixCursor, returning either every row or only the row whose id
 * matches, and it maps each requested column name to a slot in the row. Writes through insert,
 * update or delete change nothing.
 */
package belvirix.allformatvplayerapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The device's media store for tests: answers video queries with the rows added by {@link #add}. */
public class FakeMediaProvider extends ContentProvider {

    /**
     * Shared by every provider instance and every test in the JVM; FolderListTest clears it in
     * setUp, which also restarts the ids at 1.
     */
    static final List<Object[]> videos = new ArrayList<>();

    /**
     * Writes a file of the given size under external storage and adds its row; returns its path.
     */
    static String add(String folder, String name, String bucketId, String bucketName, int bytes) throws Exception {
        // FileProvider keeps the storage root it first saw in a static map; each test has its own root
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // mkdirs does nothing when the folder already exists, so several files can share one
        // folder.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // Ids follow list order: the third row added after a clear gets id 3.
        long id = videos.size() + 1;
        // Slots: 0 path, 1 bucket name, 2 bucket id, 3 id, 4 size, 5 date taken, 6 resolution, 7
        // height, 8 width, 9 date added, 10 title, 11 duration, 13 mime type, and 14 the name
        // again for any other column.
        videos.add(new Object[]{file.getPath(), bucketName, bucketId, id, bytes, 1700000000000L,
                "1280x720", 720, 1280, 1700000000L, name, 90000, name, "video/mp4", name});
        return file.getPath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The columns come from the caller's projection, in the caller's order.
        MatrixCursor cursor = new MatrixCursor(projection);
        // one item: by "_id=?" or by an id at the end of the URI
        String last = uri.getLastPathSegment();
        // A selection is taken to be _id=? with the id as its first argument. Without one, an
        // all-digit last path segment, as in a URI ending in /3, picks the row with id 3, and any
        // other URI returns every row.
        String id = selection != null ? selectionArgs[0] : last.matches("\\d+") ? last : null;
        for (Object[] row : videos) {
            // row[3] holds a Long, so it is compared as text.
            if (id == null || String.valueOf(row[3]).equals(id)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = column(row, projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    /**
     * Names not listed fall through to the default, so any other column reads as the file name
     * rather than failing.
     */
    private static Object column(Object[] row, String name) {
        switch (name) {
            case MediaStore.MediaColumns.DATA: return row[0];
            case MediaStore.Video.Media.BUCKET_DISPLAY_NAME: return row[1];
            case MediaStore.Video.Media.BUCKET_ID: return row[2];
            case MediaStore.Video.Media._ID: return row[3];
            case MediaStore.MediaColumns.SIZE: return row[4];
            case MediaStore.Video.Media.DATE_TAKEN: return row[5];
            case MediaStore.Video.Media.RESOLUTION: return row[6];
            case MediaStore.Video.Media.HEIGHT: return row[7];
            case MediaStore.Video.Media.WIDTH: return row[8];
            case MediaStore.Video.Media.DATE_ADDED: return row[9];
            case MediaStore.Video.Media.TITLE: return row[10];
            case MediaStore.Video.Media.DURATION: return row[11];
            case MediaStore.Video.Media.MIME_TYPE: return row[13];
            default: return row[14];
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true marks the provider as loaded, so queries reach it.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "video/mp4";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Returning null here and 0 from delete and update tells callers that nothing was
        // inserted, removed or updated.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
