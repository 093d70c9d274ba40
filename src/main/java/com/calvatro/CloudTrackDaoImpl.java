/*
 * Room-style data access for CloudTrackEntity rows: counting them, reading them by type up to a
 * limit, inserting with replace, and deleting by id. Each public query method opens its own
 * transaction and marks it successful before returning. On the read paths, the finally blocks
 * close the cursor and release the pooled statement before the transaction ends. The insertion and
 * deletion adapters are built once in the constructor and reused for every call.
 */
package com.calvatro;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.heytap.cloudkit.libcommon.db.track.CloudTrackEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudTrackDaoImpl implements TransferRecordDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CloudTrackEntity> __insertionAdapterOfCloudTrackEntity;
    private final EntityDeletionOrUpdateAdapter<CloudTrackEntity> __deletionAdapterOfCloudTrackEntity;

    public CloudTrackDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The nullif(?, 0) in the insert turns a track id of 0 into SQL NULL instead of storing 0.
        // Because of OR REPLACE, an existing row with the same key is replaced.
        this.__insertionAdapterOfCloudTrackEntity = new EntityInsertionAdapter<CloudTrackEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CloudTrackEntity` (`track_id`,`track_content`,`track_type`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CloudTrackEntity entity) {
                statement.bindLong(1, entity.getTrackId());
                // A null content is bound with bindNull, so bindString only ever receives a
                // non-null string.
                if (entity.getTrackContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTrackContent());
                }
                statement.bindLong(3, entity.getTrackType());
            }
        };
        // Deletion matches on track_id alone; the content and type of the passed entity are
        // ignored.
        this.__deletionAdapterOfCloudTrackEntity = new EntityDeletionOrUpdateAdapter<CloudTrackEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CloudTrackEntity` WHERE `track_id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final CloudTrackEntity entity) {
                statement.bindLong(1, entity.getTrackId());
            }
        };
    }

    @Override
    public int getTrackCount() {
        // count(track_id) counts only rows whose track_id is not NULL. The statement has no
        // arguments, so it is acquired with 0 bind slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(track_id) from CloudTrackEntity", 0);
        // Fails fast when called from inside a suspending transaction, where this blocking call
        // must not run.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
            try {
                final int _result;
                // An aggregate query returns one row, but an empty cursor still falls back to 0
                // rather than reading a missing row.
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<CloudTrackEntity> getTracksByType(final int trackType, final int trackCount) {
        // For trackType 2 and trackCount 10, this returns at most 10 rows whose track_type is 2.
        // In SQLite, a negative limit means no limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from CloudTrackEntity where track_type =? limit ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, trackType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, trackCount);
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
            try {
                // Column indices are looked up once, by name, before the loop. The call throws if
                // the result lacks one of these columns.
                final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
                final int _cursorIndexOfTrackContent = CursorUtil.getColumnIndexOrThrow(_cursor, "track_content");
                final int _cursorIndexOfTrackType = CursorUtil.getColumnIndexOrThrow(_cursor, "track_type");
                final List<CloudTrackEntity> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CloudTrackEntity _item = new CloudTrackEntity();
                    _item.setTrackId(_cursor.getLong(_cursorIndexOfTrackId));
                    String _tmpTrackContent;
                    // A NULL track_content stays null on the entity instead of being read as a
                    // string.
                    if (_cursor.isNull(_cursorIndexOfTrackContent)) {
                        _tmpTrackContent = null;
                    } else {
                        _tmpTrackContent = _cursor.getString(_cursorIndexOfTrackContent);
                    }
                    _item.setTrackContent(_tmpTrackContent);
                    _item.setTrackType(_cursor.getInt(_cursorIndexOfTrackType));
                    _result.add(_item);
                }
                this.__db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long insertTrack(final CloudTrackEntity cloudTrackEntity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Returns the row id that SQLite reports for the inserted or replaced row.
            final long _result = this.__insertionAdapterOfCloudTrackEntity.insertAndReturnId(cloudTrackEntity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public int deleteTracks(final List<CloudTrackEntity> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handleMultiple returns the total number of rows deleted. An entity whose id is not
            // in the table adds 0, and an empty list yields 0.
            final int _total = this.__deletionAdapterOfCloudTrackEntity.handleMultiple(list);
            this.__db.setTransactionSuccessful();
            return _total;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns an immutable empty list of classes.
     */
    public static List<Class<?>> emptyList() {
        return Collections.emptyList();
    }
}
