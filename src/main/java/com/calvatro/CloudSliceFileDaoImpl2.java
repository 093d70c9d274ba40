/*
 * Reads and writes CloudSliceFile rows in a Room database; each row is one slice of a file task,
 * addressed in queries by file_task_id and number. The constructor compiles one
 * SharedSQLiteStatement per fixed write query, plus an insert adapter. Every write method acquires
 * its statement, binds arguments in the order of the query's placeholders, runs it inside a
 * transaction and releases the statement afterwards. Reads build a fresh RoomSQLiteQuery per call
 * and close the cursor and release the query in finally blocks. All methods block and call
 * assertNotSuspendingTransaction before touching the database.
 */
package com.calvatro;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudSliceFileDaoImpl2 implements CloudSliceFileDao {
    /**
     * Owns every statement and transaction below; each method begins and ends its own transaction
     * on it.
     */
    private final RoomDatabase database;
    /**
     * Writes CloudSliceFile objects with the query and bindings defined in the constructor;
     * insertAll is its only user here.
     */
    private final InsertionAdapter<CloudSliceFile> insertAdapter;
    /**
     * Each SharedSQLiteStatement holds one fixed update or delete whose compiled form Room reuses
     * between calls, so every acquire must be matched by a release.
     */
    private final SharedSQLiteStatement updateStatusNumber;
    private final SharedSQLiteStatement updateStatusOnly;
    private final SharedSQLiteStatement updateStatusIfStatus;
    private final SharedSQLiteStatement updateStatusIfStatuses;
    private final SharedSQLiteStatement updateStatusByTaskId;
    private final SharedSQLiteStatement deleteByNumber;
    private final SharedSQLiteStatement deleteByTaskId;
    private final SharedSQLiteStatement deleteAll;

    public CloudSliceFileDaoImpl2(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertionAdapter<CloudSliceFile>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts on a key or unique constraint replace the
                // stored row instead of aborting the insert.
                return "INSERT OR REPLACE INTO `CloudSliceFile` (`file_task_id`,`size`,`number`,`chunk_size`,`status`,`error_code`,`error_msg`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, CloudSliceFile value) {
                // Indexes 1 to 7 follow the INSERT's column list exactly; reordering one side
                // without the other writes values into the wrong columns.
                stmt.bindLong(1, value.getFileTaskId());
                stmt.bindLong(2, value.getSliceSize());
                stmt.bindLong(3, value.getSliceNumber());
                stmt.bindLong(4, value.getChunkSize());
                stmt.bindLong(5, value.getStatus());
                stmt.bindLong(6, value.getErrorCode());
                // error_msg is the only nullable value bound here, so a null message is stored as
                // SQL NULL instead of going to bindString.
                if (value.getErrorMsg() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getErrorMsg());
                }
            }
        };
        this.updateStatusNumber = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND number=?";
            }
        };
        this.updateStatusOnly = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Sets status alone, so error_code and error_msg keep whatever they held before.
                return "update CloudSliceFile set status=? where file_task_id=? AND number=?";
            }
        };
        this.updateStatusIfStatus = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches every slice of the task that is currently in the given status, so it can
                // change many rows or none.
                return "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND status =?";
            }
        };
        this.updateStatusIfStatuses = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The parentheses keep the OR inside the task filter; without them, rows of other
                // tasks in the second status would match as well.
                return "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND (status =? or status =?)";
            }
        };
        this.updateStatusByTaskId = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No status condition, so every slice of the task is overwritten.
                return "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=?";
            }
        };
        this.deleteByNumber = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from CloudSliceFile  where file_task_id=? AND number=?";
            }
        };
        this.deleteByTaskId = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from CloudSliceFile  where file_task_id=?";
            }
        };
        this.deleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CloudSliceFile";
            }
        };
    }

    // No type converters are needed for this entity.
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }

    @Override
    public int countAll() {
        // COUNT(*) takes no arguments, hence zero bind slots.
        RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CloudSliceFile", 0);
        // Room's check that this blocking call is not made from inside a coroutine-based
        // transaction; it throws instead of running.
        this.database.assertNotSuspendingTransaction();
        // The read runs in a transaction, so the count comes from one consistent view of the
        // table.
        this.database.beginTransaction();
        try {
            Cursor _cursor = DBUtil.query(this.database, _sql, false, null);
            try {
                int _result;
                // An empty cursor falls back to 0, although COUNT(*) itself always yields one row.
                if (_cursor.moveToFirst()) {
                    _result = _cursor.getInt(0);
                } else {
                    _result = 0;
                }
                // Success is marked inside the inner try, so an exception while reading skips it
                // and endTransaction ends without a commit.
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query released on every path before the outer
                // finally ends the transaction.
                _cursor.close();
                _sql.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteAllRows() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after endTransaction in
        // the finally, so it is handed back even when execution throws.
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.deleteAll.acquire();
        this.database.beginTransaction();
        try {
            // Returns the number of rows removed, 0 for an empty table.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.deleteAll.release(_stmt);
        }
    }

    @Override
    public int updateStatusIfInStatuses(final int newStatus, final int newError,
            final java.lang.String newMessage, final long fileTaskId, final int currentStatus1,
            final int currentStatus2) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.updateStatusIfStatuses.acquire();
        // Placeholders 1 to 3 take the new values; 4 to 6 are the filter: the task id, then the
        // two statuses that permit the change.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newError);
        _argIndex = 3;
        // A null message clears error_msg to NULL; the same rule holds in every update below that
        // binds a message.
        if (newMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newMessage);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, fileTaskId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, currentStatus1);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, currentStatus2);
        this.database.beginTransaction();
        try {
            // Returns the rows changed. For example, with currentStatus1 1 and currentStatus2 2, a
            // task whose slices have statuses 1, 2 and 5 gets two rows updated, and 2 is returned.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.updateStatusIfStatuses.release(_stmt);
        }
    }

    @Override
    public void insertAll(final List<CloudSliceFile> files) {
        this.database.assertNotSuspendingTransaction();
        // One transaction covers the whole list, so if any insert throws, none of the rows are
        // committed.
        this.database.beginTransaction();
        try {
            CloudSliceFileDaoImpl2.this.insertAdapter.insert(files);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByTaskIdRows(final long fileTaskId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.deleteByTaskId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fileTaskId);
        this.database.beginTransaction();
        try {
            // Deletes every slice of the task; the count is 0 when the task has no rows.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.deleteByTaskId.release(_stmt);
        }
    }

    @Override
    public List<CloudSliceFile> findByTaskId(final long fileTaskId) {
        // ORDER BY number makes the list order follow ascending slice number.
        final String _sql = "SELECT * FROM CloudSliceFile WHERE file_task_id=? ORDER BY number ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fileTaskId);
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                // Column positions are looked up by name once, before the loop; a missing column
                // throws instead of reading the wrong field.
                final int _cursorIndexOfFileTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_task_id");
                final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
                final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_size");
                final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
                final int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "error_msg");
                // Presized to the row count; no matching rows give an empty list, never null.
                final List<CloudSliceFile> _result = new ArrayList<CloudSliceFile>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CloudSliceFile _item;
                    final long _tmpFileTaskId;
                    _tmpFileTaskId = _cursor.getLong(_cursorIndexOfFileTaskId);
                    final long _tmpSize;
                    _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                    final int _tmpNumber;
                    _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                    final long _tmpChunkSize;
                    _tmpChunkSize = _cursor.getLong(_cursorIndexOfChunkSize);
                    // The constructor takes only task id, size, number and chunk size; status,
                    // error code and message are filled in through setters afterwards.
                    _item = new CloudSliceFile(_tmpFileTaskId,_tmpSize,_tmpNumber,_tmpChunkSize);
                    final int _tmpStatus;
                    _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                    _item.setStatus(_tmpStatus);
                    final int _tmpErrorCode;
                    _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
                    _item.setErrorCode(_tmpErrorCode);
                    final java.lang.String _tmpErrorMsg;
                    // isNull is checked first so that a NULL error_msg comes back as Java null.
                    if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
                        _tmpErrorMsg = null;
                    } else {
                        _tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
                    }
                    _item.setErrorMsg(_tmpErrorMsg);
                    _result.add(_item);
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateStatusForTask(final int newStatus, final int newError, final java.lang.String newMessage,
            final long fileTaskId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.updateStatusByTaskId.acquire();
        // Bind order matches the query: three new values, then the task id as the only filter, so
        // slices in any status are overwritten.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newError);
        _argIndex = 3;
        if (newMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newMessage);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, fileTaskId);
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.updateStatusByTaskId.release(_stmt);
        }
    }

    @Override
    public int updateStatusIfCurrent(final int newStatus, final int newError, final java.lang.String newMessage,
            final long fileTaskId, final int currentStatus) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.updateStatusIfStatus.acquire();
        // Placeholder 5 is the status a slice must already have; slices in any other status are
        // left alone.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newError);
        _argIndex = 3;
        if (newMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newMessage);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, fileTaskId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, currentStatus);
        this.database.beginTransaction();
        try {
            // The check and the write are one UPDATE, so a return of 0 means no slice of the task
            // was in currentStatus at that moment.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.updateStatusIfStatus.release(_stmt);
        }
    }

    @Override
    public int updateStatusForNumber(final int newStatus, final long fileTaskId, final int number) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.updateStatusOnly.acquire();
        // Only three placeholders, new status, task id and slice number; error_code and error_msg
        // stay untouched.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fileTaskId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, number);
        this.database.beginTransaction();
        try {
            // Returns how many rows matched the task id and number; 0 means no such slice row
            // exists.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.updateStatusOnly.release(_stmt);
        }
    }

    @Override
    public int updateStatusByNumber(final int newStatus, final int newError, final java.lang.String newMessage,
            final long fileTaskId, final int number) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = CloudSliceFileDaoImpl2.this.updateStatusNumber.acquire();
        // Same bind layout as updateStatusIfCurrent, but placeholder 5 is the slice number, so it
        // targets one slice instead of a status group.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, newError);
        _argIndex = 3;
        if (newMessage == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, newMessage);
        }
        _argIndex = 4;
        _stmt.bindLong(_argIndex, fileTaskId);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, number);
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            CloudSliceFileDaoImpl2.this.updateStatusNumber.release(_stmt);
        }
    }
}
