/*
 * Stores and updates per-slice rows of the CloudSliceFile table through Room, keyed by file task
 * id and slice number. The constructor prepares one insertion adapter and eight shared SQL
 * statements over the given database. Each update and delete method acquires its statement, binds
 * arguments by position, runs it inside its own transaction and returns the changed-row count. The
 * two reads run a pooled query and map the cursor. Each query method first asserts it is not
 * inside a suspending transaction.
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

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudSliceFileDaoImpl implements CloudSliceFileDao {
  /**
   * Single database whose transactions wrap every statement below; the adapter and all shared
   * statements are built on it.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<CloudSliceFile> __insertionAdapterOfCloudSliceFile;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands that statement out again while it
   * is free, so every acquire must be matched by a release.
   */
  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement updateStatusAndNumberStatement;

  private final SharedSQLiteStatement updateStatusByStatusStatement;

  private final SharedSQLiteStatement updateStatusByStatusPairStatement;

  private final SharedSQLiteStatement updateTaskStatusStatement;

  private final SharedSQLiteStatement deleteByNumberStatement;

  private final SharedSQLiteStatement deleteByTaskStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public CloudSliceFileDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfCloudSliceFile = new EntityInsertionAdapter<CloudSliceFile>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides on a primary or unique key be deleted and the new
        // row written, instead of the insert failing.
        return "INSERT OR REPLACE INTO `CloudSliceFile` (`file_task_id`,`size`,`number`,`chunk_size`,`status`,`error_code`,`error_msg`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CloudSliceFile entity) {
        // Positions 1 to 7 follow the column list in createQuery, so reordering one side without
        // the other writes values into the wrong columns.
        statement.bindLong(1, entity.getFileTaskId());
        statement.bindLong(2, entity.getSliceSize());
        statement.bindLong(3, entity.getSliceNumber());
        statement.bindLong(4, entity.getChunkSize());
        statement.bindLong(5, entity.getStatus());
        statement.bindLong(6, entity.getErrorCode());
        // A null message is stored as SQL NULL, which getSlicesByTaskId turns back into null.
        if (entity.getErrorMsg() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getErrorMsg());
        }
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND number=?";
        return _query;
      }
    };
    this.updateStatusAndNumberStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update CloudSliceFile set status=? where file_task_id=? AND number=?";
        return _query;
      }
    };
    this.updateStatusByStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only rows of the task still in the given status, so a second call with the same
        // fromStatus matches nothing and returns 0.
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND status =?";
        return _query;
      }
    };
    this.updateStatusByStatusPairStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // For example arguments (3, 0, null, 42, 1, 2) set status 3, error_code 0 and a NULL
        // message on task 42's rows whose status is 1 or 2.
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND (status =? or status =?)";
        return _query;
      }
    };
    this.updateTaskStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No status or number filter: every slice row of the task is overwritten.
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=?";
        return _query;
      }
    };
    this.deleteByNumberStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CloudSliceFile  where file_task_id=? AND number=?";
        return _query;
      }
    };
    this.deleteByTaskStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from CloudSliceFile  where file_task_id=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CloudSliceFile";
        return _query;
      }
    };
  }

  /**
   * The entity holds only integer and text columns, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CloudSliceFile> sliceFileList) {
    // Room's guard that throws if this blocking call runs while a suspending transaction is active
    // on the thread.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All rows go in under one transaction, so a failure part way rolls every row back; an empty
      // list changes nothing.
      __insertionAdapterOfCloudSliceFile.insert(sliceFileList);
      database.setTransactionSuccessful();
    } finally {
      // Ending without setTransactionSuccessful rolls back, which happens whenever insert throws.
      database.endTransaction();
    }
  }

  @Override
  public int updateStatusByNumber(final int status, final int errorCode, final String errorMsg,
      final long taskId, final int sliceNumber) {
    database.assertNotSuspendingTransaction();
    // Acquired before binding because binding writes into this shared compiled statement.
    final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, taskId);
    _argIndex = 5;
    // The int slice number is widened to a long; SQLite compares it with the stored integer
    // directly.
    _stmt.bindLong(_argIndex, sliceNumber);
    database.beginTransaction();
    try {
      // Returns how many rows changed; 0 means no slice with this task id and number exists.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement is freed
      // even when execution throws.
      updateStatusStatement.release(_stmt);
    }
  }

  @Override
  public int updateSliceStatus(final int status, final long taskId, final int sliceNumber) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatusAndNumberStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, taskId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, sliceNumber);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateStatusAndNumberStatement.release(_stmt);
    }
  }

  @Override
  public int updateStatusByStatus(final int toStatus, final int errorCode, final String errorMsg,
      final long taskId, final int fromStatus) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatusByStatusStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, toStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, taskId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, fromStatus);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateStatusByStatusStatement.release(_stmt);
    }
  }

  @Override
  public int updateStatusIfMatches(final int toStatus, final int errorCode, final String errorMsg,
      final long taskId, final int fromStatusA, final int fromStatusB) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatusByStatusPairStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, toStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, taskId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, fromStatusA);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, fromStatusB);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateStatusByStatusPairStatement.release(_stmt);
    }
  }

  @Override
  public int updateTaskStatus(final int status, final int errorCode, final String errorMsg,
      final long taskId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTaskStatusStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, taskId);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      updateTaskStatusStatement.release(_stmt);
    }
  }

  @Override
  public int deleteByTaskId(final long taskId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByTaskStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, taskId);
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteByTaskStatement.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM CloudSliceFile";
    // Pooled query object with no arguments; it is returned to the pool in the finally block only
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // false skips copying the cursor into memory and null means no cancellation signal, so the
      // cursor reads the database directly while the transaction is open.
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        final int _result;
        // COUNT(*) yields one row even on an empty table, so this branch gives 0 for an empty
        // table; the else branch only guards against an empty cursor.
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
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

  @Override
  public List<CloudSliceFile> getSlicesByTaskId(final long fileTaskId) {
    final String _sql = "SELECT * FROM CloudSliceFile WHERE file_task_id=? ORDER BY number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileTaskId);
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(database, _statement, false, null);
      try {
        // Column positions are looked up once by name before the loop; a missing column throws
        // instead of reading the wrong field.
        final int _cursorIndexOfFileTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "file_task_id");
        final int _cursorIndexOfSliceSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
        final int _cursorIndexOfSliceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
        final int _cursorIndexOfChunkSize = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_size");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
        final int _cursorIndexOfErrorMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "error_msg");
        // Sized to the row count so the list need not grow while filling.
        final List<CloudSliceFile> _result = new ArrayList<CloudSliceFile>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final CloudSliceFile _item;
          final long _tmpFileTaskId;
          _tmpFileTaskId = _cursor.getLong(_cursorIndexOfFileTaskId);
          final long _tmpSliceSize;
          _tmpSliceSize = _cursor.getLong(_cursorIndexOfSliceSize);
          final int _tmpSliceNumber;
          _tmpSliceNumber = _cursor.getInt(_cursorIndexOfSliceNumber);
          final long _tmpChunkSize;
          _tmpChunkSize = _cursor.getLong(_cursorIndexOfChunkSize);
          // The constructor takes the four sizing fields; status and error fields are applied
          // afterwards through setters.
          _item = new CloudSliceFile(_tmpFileTaskId,_tmpSliceSize,_tmpSliceNumber,_tmpChunkSize);
          final int _tmpStatus;
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
          _item.setStatus(_tmpStatus);
          final int _tmpErrorCode;
          _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
          _item.setErrorCode(_tmpErrorCode);
          final String _tmpErrorMsg;
          if (_cursor.isNull(_cursorIndexOfErrorMsg)) {
            _tmpErrorMsg = null;
          } else {
            _tmpErrorMsg = _cursor.getString(_cursorIndexOfErrorMsg);
          }
          _item.setErrorMsg(_tmpErrorMsg);
          _result.add(_item);
        }
        // The read transaction is marked successful so endTransaction commits rather than rolls
        // back.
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
