/*
 * Queries MediaStore for external-storage videos through the framework LoaderManager, ordered by
 * sortMode. It then copies each row into a VideoLibrary, groups the videos by folder and hands the
 * library to a listener. Construction starts the load, so the listener should be set right after.
 * onLoadFinished calls handleCursor, which skips the callback when no listener is set or the
 * cursor is null. One library instance is reused and cleared on each load.
 */
package belvirix.allformatvplayerapps;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

public class VideoLoader implements LoaderManager.LoaderCallbacks, VideoLoadCallback {

    /**
     * The columns read from each row; readVideosFromCursor looks columns up by name, so every
     * column it reads must appear here.
     */
    private static final String[] PROJECTION_COLUMNS = new String[]{MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME
    };

    private VideoLibrary library;
    private VideosLoadedListener listener;
    private Context context;
    private AppCompatActivity activity;
    private int sortMode;

    public VideoLoader(Context context, int sortMode) {
        library = new VideoLibrary();
        this.context = context;
        this.sortMode = sortMode;
        // The context must be an AppCompatActivity, or this cast throws ClassCastException.
        activity = (AppCompatActivity) context;
        // initLoader with id 0 reuses an existing loader of that id, if one is present, instead of
        // starting a new query.
        activity.getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Modes 0 and 1 sort by display name, 2 and 3 by date added, and 4 and 5 by size, each
        // ascending then descending; any other value sorts like 3, newest added first.
        switch (sortMode) {
            case 0:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.MediaColumns.DISPLAY_NAME + " ASC");
            case 1:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.MediaColumns.DISPLAY_NAME + " DESC");
            case 2:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.Video.Media.DATE_ADDED + " ASC");
            case 3:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            case 4:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.MediaColumns.SIZE + " ASC");
            case 5:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.MediaColumns.SIZE + " DESC");
            default:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PROJECTION_COLUMNS, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        handleCursor(loader, cursor);
    }


    public void handleCursor(Loader<Cursor> loader, Cursor cursor) {

        if (cursor != null) {

            readVideosFromCursor(cursor);
            // Runs after readVideosFromCursor, which clears videosByFolder first, so a repeated
            // load does not pile new items onto old buckets.
            FolderGrouper.groupByFolder(library.getVideos(), library.getVideosByFolder());

            // With no listener, the load completes with no callback.
            if (listener != null)
                listener.onVideosLoaded(library);

        }


    }

    private void readVideosFromCursor(Cursor cursor) {
        library.clearAll();
        // On an empty cursor the count is 0 and the loop body never runs. Otherwise this puts the
        // cursor on the first row, and the loop advances with moveToNext at its end.
        cursor.moveToFirst();

        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        for (int i = 0; i < cursor.getCount(); i++) {

            // filePaths and videos gain one entry per row, while the maps below keep one entry per
            // distinct path.
            library.getFilePaths().add(cursor.getString(pathColumn));

            library.getIds().put(cursor.getString(pathColumn), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));

            library.getDisplayNames().put(cursor.getString(pathColumn), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));

            library.getHeights().put(cursor.getString(pathColumn), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));

            library.getWidths().put(cursor.getString(pathColumn), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));

            library.getDurations().put(cursor.getString(pathColumn), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));

            // This map stores the size with getInt, while video.size below keeps the column as a
            // string, which the adapter parses with Long.parseLong.
            library.getSizes().put(cursor.getString(pathColumn), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));


            // getColumnIndex returns -1 for a column that is not in the result, so these reads
            // depend on each name being in PROJECTION_COLUMNS.
            String pathValue = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String titleValue = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            int durationValue = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String bucketIdValue = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String idValue = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String size = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));

            // DATE_TAKEN is in milliseconds since the epoch, which is the unit Date expects.
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

            String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));


            VideoItem video = new VideoItem();

            video.path = pathValue;
            // title takes the display name, which is the file name with its extension, and the
            // adapter later trims it for display.
            video.title = displayName;
            video.duration = durationValue;
            video.bucketId = bucketIdValue;
            // Both thumbnail and videoId hold the MediaStore _ID as a string.
            video.thumbnail = idValue;
            video.videoId = idValue;
            video.size = size;
            video.mimeType = mimeType;
            video.width = width;
            video.height = height;
            video.bucketName = bucketName;

            // "MMM dd" gives a month abbreviation and a two-digit day with no year.
            video.date = DateFormat.format("MMM dd", new Date(date)).toString();

            library.getVideos().add(video);
            cursor.moveToNext();

        }



    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Replaces any earlier listener; only the one set when a load finishes gets called.
     */
    public void setOnVideosLoadedListener(VideosLoadedListener listener) {
        this.listener = listener;
    }

}
