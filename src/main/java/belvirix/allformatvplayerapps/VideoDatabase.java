/*
 * Stores and reads saved videos in the Videos table through DatabaseHelper. open must be called
 * before any other method, because only it sets the database field. insertVideo skips a video
 * whose name is already stored, deleteVideo removes by _id, and queryVideos returns every row.
 */
package belvirix.allformatvplayerapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class VideoDatabase {

    private SQLiteDatabase database;
    private Context context;
    private DatabaseHelper dbHelper;

    public VideoDatabase(Context c) {
        this.context = c;
    }

    /**
     * Opens the database writable, creating the table on first use, and returns this so a call can
     * be chained after the constructor.
     */
    public VideoDatabase open() throws SQLException {
        this.dbHelper = new DatabaseHelper(this.context);
        this.database = this.dbHelper.getWritableDatabase();
        return this;

    }

    public void deleteVideo(String id) {

        this.database.delete("Videos", "_id=?", new String[]{String.valueOf(id)});
    }

    public void insertVideo(String name, String uri, String videoid,
                            String grouptype, String type, String thumbnail) {

        Log.e("Alldata", thumbnail);
        // Duplicates are judged by videoname only, so a second file with the same name but another
        // path is not saved.
        String query = ("SELECT * FROM Videos " + "WHERE videoname " + "=?");
        Cursor cursor = this.database.rawQuery(query, new String[]{String.valueOf(name)});

        if (!cursor.moveToFirst()) {

            ContentValues values = new ContentValues();

            values.put("videoname", name);
            values.put("path", uri);
            values.put("postiondata", videoid);
            values.put("type", type);
            values.put("grouptypedata", grouptype);
            values.put("alldata", thumbnail);
            this.database.insert("Videos", null, values);

        }
        cursor.close();
    }

    public Cursor queryVideos() {

        String[] columns = new String[]{"_id", "videoname", "path",
                "postiondata", "type", "grouptypedata", "alldata"};

        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = this.database.query("Videos", columns, null, null, null,
                null, null);
        // The cursor is moved to the first row so callers can read it at once; on an empty table
        // it has no rows and the caller must still close it.
        if (cursor != null)
            cursor.moveToFirst();

        return cursor;
    }
}
