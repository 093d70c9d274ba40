/*
 * SQLiteOpenHelper for the event table, one row per recorded event. The same IF NOT EXISTS
 * statement runs on creation, on every open and after an upgrade, so callers can rely on the table
 * whichever path created the file.
 */
package com.qualevel.statistic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the statistics database and makes sure its event table t_statistic_event exists.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    static final String CREATE_EVENT_TABLE = "CREATE TABLE IF NOT EXISTS t_statistic_event ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT, bssid TEXT, lat TEXT, lng TEXT, lbs TEXT, "
            + "chan TEXT, schan TEXT, ctype TEXT, cver TEXT, appver TEXT, sysid TEXT, eventid TEXT, "
            + "clttime INTEGER, uid TEXT, ssoid TEXT, detail TEXT, region TEXT, countrycode TEXT, label TEXT)";

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENT_TABLE);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Runs on every open because onCreate only runs for a new file, and that file may have
        // been created by another helper that never made this table.
        db.execSQL(CREATE_EVENT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored event before the table is recreated empty.
        db.execSQL("DROP TABLE IF EXISTS t_statistic_event");
        db.execSQL(CREATE_EVENT_TABLE);
    }
}
