// The cloud sync SDK's transfer table DAO (CloudIOFileDaoImpl), missing from the first commit: written from its callers.
package com.calvatro;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQueryBuilder;

import com.heytap.cloudkit.libsync.service.CloudIOFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes CloudIOFile rows through the database's own connection; values always go as
 * parameters.
 */
public final class CloudIOFileDaoImpl implements CloudIOFileDao {
    private static final String TABLE = "CloudIOFile";

    /**
     * Supplies the connection through its open helper. The DAO holds no connection of its own and
     * asks for the writable one on each call.
     */
    private final RoomDatabase database;

    public CloudIOFileDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    /**
     * No type converters are needed: fromCursor reads every column as a String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private SupportSQLiteDatabase db() {
        return database.getOpenHelper().getWritableDatabase();
    }

    /**
     * Maps each stored field to its column name; these names must match the ones fromCursor reads.
     * _id is not written, so the database assigns it on insert.
     */
    static ContentValues toValues(CloudIOFile file) {
        ContentValues values = new ContentValues();
        values.put("record_id", file.getRecordId());
        values.put("module", file.getModule());
        values.put("zone", file.getZone());
        values.put("type", file.getType());
        values.put("file_uri", file.getFileUri());
        values.put("md5", file.getMd5());
        values.put("cloud_id", file.getCloudId());
        values.put("file_path", file.getFilePath());
        values.put("share_info", file.getShareInfo());
        values.put("cache_uri", file.getCacheUri());
        values.put("thumb_info", file.getCloudThumbInfo());
        values.put("priority", file.getPriority());
        values.put("extra", file.getExtra());
        values.put("server_extra", file.getServerExtra());
        values.put("check_payload", file.getCheckPayload());
        values.put("limit_type", file.getLimitType());
        values.put("file_size", file.getFileSize());
        values.put("status", file.getStatus());
        values.put("slice_rule_id", file.getSliceRuleId());
        values.put("space_id", file.getSpaceId());
        values.put("io_url", file.getIoUrl());
        values.put("complete_url", file.getCompleteUrl());
        values.put("error_code", file.getErrorCode());
        values.put("sub_error_code", file.getSubErrorCode());
        values.put("error_msg", file.getErrorMsg());
        values.put("update_time", file.getUpdateTime());
        values.put("ignore_space_logic", file.getIgnoreSpaceLogic());
        values.put("server_md5", file.getServerMd5());
        values.put("sub_download_type", file.getSubDownloadType());
        values.put("download_support_range", file.getIsSupportRange());
        values.put("user_route", file.getUserRoute());
        return values;
    }

    /**
     * Every column is found by name with getColumnIndexOrThrow, so a cursor lacking any of them
     * throws IllegalArgumentException. The cursor must therefore carry all columns; query's
     * builder selects them all because it names no columns.
     */
    static CloudIOFile fromCursor(Cursor cursor) {
        CloudIOFile file = new CloudIOFile();
        file.setRecordId(cursor.getString(cursor.getColumnIndexOrThrow("record_id")));
        file.setModule(cursor.getString(cursor.getColumnIndexOrThrow("module")));
        file.setZone(cursor.getString(cursor.getColumnIndexOrThrow("zone")));
        file.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        file.setFileUri(cursor.getString(cursor.getColumnIndexOrThrow("file_uri")));
        file.setMd5(cursor.getString(cursor.getColumnIndexOrThrow("md5")));
        file.setCloudId(cursor.getString(cursor.getColumnIndexOrThrow("cloud_id")));
        file.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("file_path")));
        file.setShareInfo(cursor.getString(cursor.getColumnIndexOrThrow("share_info")));
        file.setCacheUri(cursor.getString(cursor.getColumnIndexOrThrow("cache_uri")));
        file.setCloudThumbInfo(cursor.getString(cursor.getColumnIndexOrThrow("thumb_info")));
        file.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
        file.setExtra(cursor.getString(cursor.getColumnIndexOrThrow("extra")));
        file.setServerExtra(cursor.getString(cursor.getColumnIndexOrThrow("server_extra")));
        file.setCheckPayload(cursor.getString(cursor.getColumnIndexOrThrow("check_payload")));
        file.setLimitType(cursor.getInt(cursor.getColumnIndexOrThrow("limit_type")));
        // _id is read back here even though toValues never writes it, so rows returned by query
        // carry their database id.
        file.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        file.setFileSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        file.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        file.setSliceRuleId(cursor.getString(cursor.getColumnIndexOrThrow("slice_rule_id")));
        file.setSpaceId(cursor.getString(cursor.getColumnIndexOrThrow("space_id")));
        file.setIoUrl(cursor.getString(cursor.getColumnIndexOrThrow("io_url")));
        file.setCompleteUrl(cursor.getString(cursor.getColumnIndexOrThrow("complete_url")));
        file.setErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("error_code")));
        file.setSubErrorCode(cursor.getInt(cursor.getColumnIndexOrThrow("sub_error_code")));
        file.setErrorMsg(cursor.getString(cursor.getColumnIndexOrThrow("error_msg")));
        file.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        file.setIgnoreSpaceLogic(cursor.getInt(cursor.getColumnIndexOrThrow("ignore_space_logic")));
        file.setServerMd5(cursor.getString(cursor.getColumnIndexOrThrow("server_md5")));
        file.setSubDownloadType(cursor.getInt(cursor.getColumnIndexOrThrow("sub_download_type")));
        file.setIsSupportRange(cursor.getInt(cursor.getColumnIndexOrThrow("download_support_range")));
        file.setUserRoute(cursor.getString(cursor.getColumnIndexOrThrow("user_route")));
        return file;
    }

    @Override
    public long insert(CloudIOFile file) {
        // With CONFLICT_REPLACE, a row that clashes on a unique constraint is deleted and the new
        // one inserted under a new row id. Returns that id, or -1 if the insert failed.
        return db().insert(TABLE, SQLiteDatabase.CONFLICT_REPLACE, toValues(file));
    }

    @Override
    public int update(ContentValues values, String where, Object[] args) {
        // REPLACE here means that an update which would clash with another row's unique constraint
        // removes that other row. Returns the number of rows changed.
        return db().update(TABLE, SQLiteDatabase.CONFLICT_REPLACE, values, where, args);
    }

    @Override
    public int delete(String where, Object[] args) {
        // Returns the number of rows deleted; a null where deletes every row.
        return db().delete(TABLE, where, args);
    }

    @Override
    public List<CloudIOFile> query(String where, Object[] args, String orderBy, int limit) {
        // Values from args are bound as parameters and never spliced into the SQL, but where and
        // orderBy are SQL text and go in exactly as given.
        SupportSQLiteQueryBuilder builder = SupportSQLiteQueryBuilder.builder(TABLE).selection(where, args);
        if (orderBy != null) {
            builder.orderBy(orderBy);
        }
        // A limit of zero or below adds no LIMIT clause; limit 5 adds LIMIT 5, so at most five
        // rows come back.
        if (limit > 0) {
            builder.limit(String.valueOf(limit));
        }
        List<CloudIOFile> result = new ArrayList<>();
        // try-with-resources closes the cursor even if fromCursor throws partway through.
        try (Cursor cursor = db().query(builder.create())) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        }
        return result;
    }

    @Override
    public int count() {
        // The moveToFirst guard returns 0 if the cursor has no row; an empty table itself gives a
        // count of 0.
        try (Cursor cursor = db().query("SELECT COUNT(*) FROM " + TABLE)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
