/*
 * Opens the SQLite file VideoPlayernew.DB at schema version 1 and creates its single Videos table
 * on first use. Any version change drops and recreates the table, so every saved row is lost.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context c) {
        super(c, "VideoPlayernew.DB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Every column except _id is TEXT, so numbers stored here come back as strings that
        // callers parse.
        db.execSQL("create table Videos (_id INTEGER  PRIMARY KEY AUTOINCREMENT, videoname TEXT, path TEXT, postiondata TEXT, type TEXT, grouptypedata TEXT,alldata TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS Videos");

        onCreate(db);
    }
}
