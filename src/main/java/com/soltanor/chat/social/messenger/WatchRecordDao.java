/*
 * Opens a SQLite database through an anonymous SQLiteOpenHelper that creates a two-column table on
 * first use, and reads every row into WatchRecord objects. Each getAllRecords call opens the
 * database, reads all rows, and then closes both the cursor and the helper. No connection stays
 * open between calls.
 */
package com.soltanor.chat.social.messenger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the launch counts from the app's database, one row per package.
 */
public class WatchRecordDao {
    private static final String TABLE = "watch_record";
    private final SQLiteOpenHelper helper;

    public WatchRecordDao(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version number alone leaves the
        // existing table unchanged.
        helper = new SQLiteOpenHelper(context, "watch_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // UNIQUE on package_name allows at most one row per package; a second insert for
                // the same name is rejected.
                db.execSQL("CREATE TABLE " + TABLE
                        + " (package_name TEXT NOT NULL UNIQUE, count INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public List<WatchRecord> getAllRecords() {
        List<WatchRecord> records = new ArrayList<>();
        // No selection and no ordering, so rows come back in SQLite's own order; an empty table
        // yields an empty list.
        Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"package_name", "count"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Indexes follow the projection: 0 is package_name, 1 is count.
                records.add(new WatchRecord(cursor.getString(0), cursor.getInt(1)));
            }
        } finally {
            cursor.close();
            // Placed in finally, so the database is released even when reading a row throws.
            helper.close();
        }
        return records;
    }
}
