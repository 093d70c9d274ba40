/*
 * Implements Room access to CloudTransferRecordEntity rows: it inserts whole entities, updates the
 * data and counters of one key, deletes rows below a data threshold or all rows, and reads rows by
 * key. Write statements are compiled once into shared statements, which each call acquires, binds
 * and releases. Every method rejects main-thread use and runs inside a transaction that is marked
 * successful only after the statement returns, so an exception rolls it back.
 */
package com.calvatro;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TransferRecordDaoImpl implements TrackDao {
    private final RoomDatabase database;

    /**
     * Binds entity fields in the column order of its INSERT OR REPLACE, so a row that conflicts
     * with the new one is replaced rather than raising an error.
     */
    private final EntityInsertionAdapter<CloudTransferRecordEntity> insertAdapter;

    /**
     * Each shared statement is reused across calls, and releasing it after use lets the next
     * acquire hand out the same compiled statement.
     */
    private final SharedSQLiteStatement updateStatement;

    private final SharedSQLiteStatement deleteOlderStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public TransferRecordDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        insertAdapter = new EntityInsertionAdapter<CloudTransferRecordEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CloudTransferRecordEntity` (`_key`,`transfer_type`,`file_size`,`data`,`success_count`,`fail_count`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CloudTransferRecordEntity entity) {
                // A null key is stored as SQL NULL instead of throwing.
                if (entity.key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.key);
                }

                statement.bindLong(2, entity.transferType);
                statement.bindLong(3, entity.fileSize);
                statement.bindLong(4, entity.transferData);
                statement.bindLong(5, entity.successCount);
                statement.bindLong(6, entity.failCount);
            }
        };

        updateStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE CloudTransferRecordEntity SET data=?, success_count=?, fail_count=? WHERE _key=? ";
            }
        };

        deleteOlderStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM CloudTransferRecordEntity WHERE data < ? ";
            }
        };

        deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM CloudTransferRecordEntity";
            }
        };
    }

    /**
     * No type converters are needed, since every bound column is a string or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(CloudTransferRecordEntity entity) {
        // Room's assertNotMainThread throws when this is called on the main thread, unless the
        // database was built to allow that.
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction without setTransactionSuccessful rolls back, so a failed insert
            // leaves no row.
            database.endTransaction();
        }
    }

    @Override
    public int update(long data, int successCount, int failCount, String key) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = updateStatement.acquire();
        statement.bindLong(1, data);
        statement.bindLong(2, successCount);
        statement.bindLong(3, failCount);
        if (key == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, key);
        }

        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            // Release happens in finally after the transaction ends, so the statement is returned
            // even when execution throws.
            updateStatement.release(statement);
        }
    }

    @Override
    public int deleteBefore(long data) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = deleteOlderStatement.acquire();
        statement.bindLong(1, data);
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteOlderStatement.release(statement);
        }
    }

    @Override
    public int deleteAll() {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            int result = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }


    @Override
    public List<CloudTransferRecordEntity> queryByKey(String key) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CloudTransferRecordEntity WHERE _key=? ", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }

        database.assertNotMainThread();
        database.beginTransaction();
        try {
            Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // Column positions are looked up by name once, before the loop, and a missing
                // column throws instead of reading the wrong one.
                int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "_key");
                int _cursorIndexOfTransferType = CursorUtil.getColumnIndexOrThrow(_cursor, "transfer_type");
                int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
                int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
                int _cursorIndexOfSuccessCount = CursorUtil.getColumnIndexOrThrow(_cursor, "success_count");
                int _cursorIndexOfFailCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fail_count");
                // getCount only sizes the list up front; the rows are still read one by one.
                List<CloudTransferRecordEntity> _result = new ArrayList<CloudTransferRecordEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final CloudTransferRecordEntity _item;
                    final String _tmpKey;
                    // Only _key is checked for NULL; the numeric columns are read without a null
                    // check.
                    if (_cursor.isNull(_cursorIndexOfKey)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                    }
                    final int _tmpTransferType;
                    _tmpTransferType = _cursor.getInt(_cursorIndexOfTransferType);
                    final long _tmpFileSize;
                    _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                    final long _tmpTransferData;
                    _tmpTransferData = _cursor.getLong(_cursorIndexOfData);
                    final int _tmpSuccessCount;
                    _tmpSuccessCount = _cursor.getInt(_cursorIndexOfSuccessCount);
                    final int _tmpFailCount;
                    _tmpFailCount = _cursor.getInt(_cursorIndexOfFailCount);
                    _item = new CloudTransferRecordEntity(_tmpKey, _tmpTransferType, _tmpFileSize, _tmpTransferData, _tmpSuccessCount, _tmpFailCount);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
