/*
 * Same open-helper pattern as DBOpenHelper, for a counter table holding a count per label and
 * event id. Its IF NOT EXISTS statement runs on creation, on every open and on upgrade.
 */
package com.qualevel.statistic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the statistics database (the same file as {@link DBOpenHelper}) and makes sure its
 * per-event counter table t_statistic_event_count exists.
 */
public class EventCountDBOpenHelper extends SQLiteOpenHelper {
    static final String CREATE_COUNT_TABLE = "CREATE TABLE IF NOT EXISTS t_statistic_event_count ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, label TEXT, eventid TEXT, count INTEGER)";

    public EventCountDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_COUNT_TABLE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Repeated on every open because onCreate only runs for a new file, which may have been
        // created by a helper that never made this table.
        db.execSQL(CREATE_COUNT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all stored counts.
        db.execSQL("DROP TABLE IF EXISTS t_statistic_event_count");
        db.execSQL(CREATE_COUNT_TABLE);
    }
}
