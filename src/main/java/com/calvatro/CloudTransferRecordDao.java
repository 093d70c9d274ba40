/*
 * Reads and writes CloudTransferRecordEntity rows through Room, using an insert-or-replace
 * adapter, three shared update and delete statements built in the constructor, and one query built
 * per lookup. Every operation calls d(), then e(), then runs the statement, calls C() only after
 * the statement succeeds, and calls i() in a finally block. As a result, C() is skipped whenever
 * executeUpdate or cursor reading throws. Shared statements are taken with b() and passed back to
 * h() in the same finally, after i().
 */
package com.calvatro;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudTransferRecordDao implements TrackDao {
    private final RoomDatabase database;

    private final EntityInsertionAdapter<CloudTransferRecordEntity> insertionAdapter;

    private final SharedSQLiteStatement updateStatement;

    private final SharedSQLiteStatement deleteOlderStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public CloudTransferRecordDao(RoomDatabase database) {
        this.database = database;
        // Placeholders bind in the column order of the SQL: _key, transfer_type, file_size, data,
        // success_count, fail_count, with entity.transferData feeding the data column. Because of
        // OR REPLACE, a row that breaks a uniqueness constraint replaces the existing row instead
        // of failing the insert.
        this.insertionAdapter = new EntityInsertionAdapter<CloudTransferRecordEntity>(database) {
            @Override
            public String e() {
                return
                        "INSERT OR REPLACE INTO `CloudTransferRecordEntity` (`_key`,`transfer_type`,`file_size`,`data`,`success_count`,`fail_count`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SqlStatement statement, CloudTransferRecordEntity entity) {
                // A null key is bound as SQL NULL, so positions 2 to 6 stay aligned.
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
        // Parameters 1 to 3 set data, success_count and fail_count, and parameter 4 selects rows
        // by _key; updateRecord binds them in that order.
        this.updateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return
                        "UPDATE CloudTransferRecordEntity SET data=?, success_count=?, fail_count=? WHERE _key=? ";
            }
        };
        // The comparison is strict: with a cutoff of 100, a row whose data is 99 is deleted and a
        // row whose data is 100 is kept.
        this.deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM CloudTransferRecordEntity WHERE data < ? ";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String e() {
                return "DELETE FROM CloudTransferRecordEntity";
            }
        };
    }

    /**
     * Returns an empty, immutable list, so callers cannot add classes to it.
     */
    public static List<Class<?>> getEntityClasses() {
        return Collections.emptyList();
    }

    @Override
    public int deleteAll() {
        // Removes every row and returns the int from executeUpdate; the statement has no
        // parameters, so nothing is bound between b() and e().
        this.database.d();
        SqlStatement statement = this.deleteAllStatement.b();
        this.database.e();
        try {
            int result = statement.executeUpdate();
            this.database.C();
            return result;
        } finally {
            this.database.i();
            this.deleteAllStatement.h(statement);
        }
    }

    @Override
    public void insert(CloudTransferRecordEntity item) {
        this.database.d();
        this.database.e();
        try {
            // The entity goes to the adapter's k() inside the same d()/e() and C()/i() sequence as
            // the other writes, and nothing is returned.
            this.insertionAdapter.k(item);
            this.database.C();
        } finally {
            this.database.i();
        }
    }

    @Override
    public int updateRecord(long data, int success, int fail, String key) {
        this.database.d();
        SqlStatement statement = this.updateStatement.b();
        statement.bindLong(1, data);
        statement.bindLong(2, success);
        statement.bindLong(3, fail);
        // A null key is bound as NULL, and because _key=NULL is never true in SQL, such a call
        // updates no rows.
        if (key == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, key);
        }
        this.database.e();
        try {
            int result = statement.executeUpdate();
            this.database.C();
            return result;
        } finally {
            this.database.i();
            this.updateStatement.h(statement);
        }
    }

    @Override
    public List<CloudTransferRecordEntity> findByKey(String key) {
        // A new query with one argument slot is acquired on each call and released with l() once
        // the cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CloudTransferRecordEntity WHERE _key=? ", 1);
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        this.database.d();
        this.database.e();
        try {
            // The inner finally closes the cursor and releases the query before the outer finally
            // calls i(), so all three happen even if reading a row throws.
            Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
            try {
                int _cursorIndexOfKey = ColumnIndexUtil.getColumnIndex(_cursor, "_key");
                int _cursorIndexOfTransferType = ColumnIndexUtil.getColumnIndex(_cursor, "transfer_type");
                int _cursorIndexOfFileSize = ColumnIndexUtil.getColumnIndex(_cursor, "file_size");
                int _cursorIndexOfTransferData = ColumnIndexUtil.getColumnIndex(_cursor, "data");
                int _cursorIndexOfSuccessCount = ColumnIndexUtil.getColumnIndex(_cursor, "success_count");
                int _cursorIndexOfFailCount = ColumnIndexUtil.getColumnIndex(_cursor, "fail_count");
                // Column positions are looked up by name once, before the loop. The list is
                // presized to the cursor's row count and comes back empty when no row matches,
                // which includes every null key.
                List<CloudTransferRecordEntity> _result = new ArrayList<>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    String _tmpKey;
                    // Only _key is checked for NULL; the numeric columns are read directly with
                    // getInt and getLong.
                    if (_cursor.isNull(_cursorIndexOfKey)) {
                        _tmpKey = null;
                    } else {
                        _tmpKey = _cursor.getString(_cursorIndexOfKey);
                    }
                    int _tmpTransferType = _cursor.getInt(_cursorIndexOfTransferType);
                    long _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
                    long _tmpTransferData = _cursor.getLong(_cursorIndexOfTransferData);
                    int _tmpSuccessCount = _cursor.getInt(_cursorIndexOfSuccessCount);
                    int _tmpFailCount = _cursor.getInt(_cursorIndexOfFailCount);
                    CloudTransferRecordEntity _item = new CloudTransferRecordEntity(_tmpKey, _tmpTransferType, _tmpFileSize, _tmpTransferData, _tmpSuccessCount, _tmpFailCount);
                    _result.add(_item);
                }
                // C() is reached only after every row has been copied into the list.
                this.database.C();
                return _result;
            } finally {
                _cursor.close();
                _statement.l();
            }
        } finally {
            this.database.i();
        }
    }

    @Override
    public int deleteOlderThan(long data) {
        this.database.d();
        SqlStatement statement = this.deleteOlderStatement.b();
        // The cutoff is bound before e(), as in updateRecord, and rows are compared with the
        // strict less-than from the constructor.
        statement.bindLong(1, data);
        this.database.e();
        try {
            int result = statement.executeUpdate();
            this.database.C();
            return result;
        } finally {
            this.database.i();
            this.deleteOlderStatement.h(statement);
        }
    }
}
