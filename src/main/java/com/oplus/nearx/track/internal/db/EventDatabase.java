/*
 * Keeps crash records in one SQLite table. saveRecords inserts a list in one transaction, and a
 * RecordIterator pages through the rows in ascending id order, twenty at a time. Callers loop
 * hasNext, next and then optionally remove, which deletes the batch just returned. The iterator's
 * lastId carries the position from one batch to the next. Because ids come from AUTOINCREMENT,
 * rows added during the walk always land after that position.
 */
package com.oplus.nearx.track.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oplus.nearx.track.internal.ContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite store of crash records kept until they are handed on; records are read back in batches.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "track_crash_event.db";
    private static final String TABLE = "crash_event";
    private static final int BATCH = 20;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built helper to
     * other threads.
     */
    private static volatile EventDatabase instance;

    private EventDatabase(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static EventDatabase getInstance() {
        if (instance == null) {
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    // The first caller fixes the context for the life of the process; every later
                    // call returns this same helper.
                    instance = new EventDatabase(ContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, module_id INTEGER,"
                + " kv_properties TEXT, module_version TEXT, exception TEXT, md5 TEXT, event_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveRecords(List<EventRecord> records) {
        SQLiteDatabase db = getWritableDatabase();
        // All rows go in one transaction, so an insert that throws makes endTransaction roll back
        // the whole list. An insert that fails without throwing returns -1 and only that row is
        // skipped; the rest still commit.
        db.beginTransaction();
        try {
            for (EventRecord record : records) {
                ContentValues values = new ContentValues();
                values.put("module_id", record.moduleId);
                values.put("kv_properties", record.kvProperties);
                values.put("module_version", record.moduleVersion);
                values.put("exception", record.exception);
                values.put("md5", record.md5);
                values.put("event_time", record.eventTime);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public RecordIterator iterateRecords() {
        return new RecordIterator();
    }

    /**
     * Walks the stored records a batch at a time; remove() deletes the batch last returned.
     */
    public class RecordIterator {
        private List<EventRecord> batch;
        private long lastId = 0;

        /**
         * Queries again on every call and replaces the held batch, so the following next returns
         * exactly what this call found.
         */
        public boolean hasNext() {
            batch = query(lastId);
            return !batch.isEmpty();
        }

        public List<EventRecord> next() {
            if (batch == null) batch = query(lastId);
            // Moves the position to the batch's highest id; an empty batch leaves the position
            // unchanged.
            if (!batch.isEmpty()) lastId = batch.get(batch.size() - 1).id;
            return batch;
        }

        public void remove() {
            if (batch == null || batch.isEmpty()) return;
            long first = batch.get(0).id;
            // Rows are read in ascending id order, all above the previous position, so the range
            // from first to lastId holds exactly this batch. Newer rows get higher ids and are
            // left alone.
            getWritableDatabase().delete(TABLE, "_id >= ? AND _id <= ?",
                    new String[]{String.valueOf(first), String.valueOf(lastId)});
            // Cleared so that a next() without a prior hasNext() queries afresh.
            batch = null;
        }

        private List<EventRecord> query(long afterId) {
            List<EventRecord> list = new ArrayList<>();
            // With ids 1 to 45 stored, successive calls return 1-20, 21-40, 41-45 and then an
            // empty list.
            try (Cursor c = getReadableDatabase().query(TABLE, null, "_id > ?",
                    new String[]{String.valueOf(afterId)}, null, null, "_id", String.valueOf(BATCH))) {
                while (c.moveToNext()) {
                    EventRecord r = new EventRecord();
                    r.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                    r.moduleId = c.getLong(c.getColumnIndexOrThrow("module_id"));
                    r.kvProperties = c.getString(c.getColumnIndexOrThrow("kv_properties"));
                    r.moduleVersion = c.getString(c.getColumnIndexOrThrow("module_version"));
                    r.exception = c.getString(c.getColumnIndexOrThrow("exception"));
                    r.md5 = c.getString(c.getColumnIndexOrThrow("md5"));
                    r.eventTime = c.getLong(c.getColumnIndexOrThrow("event_time"));
                    list.add(r);
                }
            }
            return list;
        }
    }
}
