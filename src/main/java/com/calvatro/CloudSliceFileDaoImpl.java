package com.calvatro;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.heytap.cloudkit.libcommon.db.io.CloudSliceFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CloudSliceFileDaoImpl implements CloudSliceFileDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<CloudSliceFile> __insertionAdapterOfCloudSliceFile;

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
      public String e() {
        return "INSERT OR REPLACE INTO `CloudSliceFile` (`file_task_id`,`size`,`number`,`chunk_size`,`status`,`error_code`,`error_msg`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final CompiledStatement statement, final CloudSliceFile entity) {
        statement.A(1, entity.getFileTaskId());
        statement.A(2, entity.getSliceSize());
        statement.A(3, entity.getSliceNumber());
        statement.A(4, entity.getChunkSize());
        statement.A(5, entity.getStatus());
        statement.A(6, entity.getErrorCode());
        if (entity.getErrorMsg() == null) {
          statement.T(7);
        } else {
          statement.p(7, entity.getErrorMsg());
        }
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND number=?";
        return _query;
      }
    };
    this.updateStatusAndNumberStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "update CloudSliceFile set status=? where file_task_id=? AND number=?";
        return _query;
      }
    };
    this.updateStatusByStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND status =?";
        return _query;
      }
    };
    this.updateStatusByStatusPairStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=? AND (status =? or status =?)";
        return _query;
      }
    };
    this.updateTaskStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "update CloudSliceFile set status=?, error_code=?, error_msg=? where file_task_id=?";
        return _query;
      }
    };
    this.deleteByNumberStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "delete from CloudSliceFile  where file_task_id=? AND number=?";
        return _query;
      }
    };
    this.deleteByTaskStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "delete from CloudSliceFile  where file_task_id=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM CloudSliceFile";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CloudSliceFile> sliceFileList) {
    database.d();
    database.e();
    try {
      __insertionAdapterOfCloudSliceFile.j(sliceFileList);
      database.C();
    } finally {
      database.i();
    }
  }

  @Override
  public int updateStatusByNumber(final int status, final int errorCode, final String errorMsg,
      final long taskId, final int sliceNumber) {
    database.d();
    final CompiledStatement _stmt = updateStatusStatement.b();
    int _argIndex = 1;
    _stmt.A(_argIndex, status);
    _argIndex = 2;
    _stmt.A(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.T(_argIndex);
    } else {
      _stmt.p(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.A(_argIndex, taskId);
    _argIndex = 5;
    _stmt.A(_argIndex, sliceNumber);
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      updateStatusStatement.h(_stmt);
    }
  }

  @Override
  public int updateSliceStatus(final int status, final long taskId, final int sliceNumber) {
    database.d();
    final CompiledStatement _stmt = updateStatusAndNumberStatement.b();
    int _argIndex = 1;
    _stmt.A(_argIndex, status);
    _argIndex = 2;
    _stmt.A(_argIndex, taskId);
    _argIndex = 3;
    _stmt.A(_argIndex, sliceNumber);
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      updateStatusAndNumberStatement.h(_stmt);
    }
  }

  @Override
  public int updateStatusByStatus(final int toStatus, final int errorCode, final String errorMsg,
      final long taskId, final int fromStatus) {
    database.d();
    final CompiledStatement _stmt = updateStatusByStatusStatement.b();
    int _argIndex = 1;
    _stmt.A(_argIndex, toStatus);
    _argIndex = 2;
    _stmt.A(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.T(_argIndex);
    } else {
      _stmt.p(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.A(_argIndex, taskId);
    _argIndex = 5;
    _stmt.A(_argIndex, fromStatus);
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      updateStatusByStatusStatement.h(_stmt);
    }
  }

  @Override
  public int updateStatusIfMatches(final int toStatus, final int errorCode, final String errorMsg,
      final long taskId, final int fromStatusA, final int fromStatusB) {
    database.d();
    final CompiledStatement _stmt = updateStatusByStatusPairStatement.b();
    int _argIndex = 1;
    _stmt.A(_argIndex, toStatus);
    _argIndex = 2;
    _stmt.A(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.T(_argIndex);
    } else {
      _stmt.p(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.A(_argIndex, taskId);
    _argIndex = 5;
    _stmt.A(_argIndex, fromStatusA);
    _argIndex = 6;
    _stmt.A(_argIndex, fromStatusB);
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      updateStatusByStatusPairStatement.h(_stmt);
    }
  }

  @Override
  public int updateTaskStatus(final int status, final int errorCode, final String errorMsg,
      final long taskId) {
    database.d();
    final CompiledStatement _stmt = updateTaskStatusStatement.b();
    int _argIndex = 1;
    _stmt.A(_argIndex, status);
    _argIndex = 2;
    _stmt.A(_argIndex, errorCode);
    _argIndex = 3;
    if (errorMsg == null) {
      _stmt.T(_argIndex);
    } else {
      _stmt.p(_argIndex, errorMsg);
    }
    _argIndex = 4;
    _stmt.A(_argIndex, taskId);
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      updateTaskStatusStatement.h(_stmt);
    }
  }

  @Override
  public int deleteByTaskId(final long taskId) {
    database.d();
    final CompiledStatement _stmt = deleteByTaskStatement.b();
    int _argIndex = 1;
    _stmt.A(_argIndex, taskId);
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      deleteByTaskStatement.h(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    database.d();
    final CompiledStatement _stmt = deleteAllStatement.b();
    database.e();
    try {
      final int _result = _stmt.s();
      database.C();
      return _result;
    } finally {
      database.i();
      deleteAllStatement.h(_stmt);
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) FROM CloudSliceFile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.f(_sql, 0);
    database.d();
    database.e();
    try {
      final Cursor _cursor = DBUtil.c(database, _statement, false, null);
      try {
        final int _result;
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        database.C();
        return _result;
      } finally {
        _cursor.close();
        _statement.l();
      }
    } finally {
      database.i();
    }
  }

  @Override
  public List<CloudSliceFile> getSlicesByTaskId(final long fileTaskId) {
    final String _sql = "SELECT * FROM CloudSliceFile WHERE file_task_id=? ORDER BY number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.f(_sql, 1);
    int _argIndex = 1;
    _statement.A(_argIndex, fileTaskId);
    database.d();
    database.e();
    try {
      final Cursor _cursor = DBUtil.c(database, _statement, false, null);
      try {
        final int _cursorIndexOfFileTaskId = ColumnIndexUtil.d(_cursor, "file_task_id");
        final int _cursorIndexOfSliceSize = ColumnIndexUtil.d(_cursor, "size");
        final int _cursorIndexOfSliceNumber = ColumnIndexUtil.d(_cursor, "number");
        final int _cursorIndexOfChunkSize = ColumnIndexUtil.d(_cursor, "chunk_size");
        final int _cursorIndexOfStatus = ColumnIndexUtil.d(_cursor, "status");
        final int _cursorIndexOfErrorCode = ColumnIndexUtil.d(_cursor, "error_code");
        final int _cursorIndexOfErrorMsg = ColumnIndexUtil.d(_cursor, "error_msg");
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
        database.C();
        return _result;
      } finally {
        _cursor.close();
        _statement.l();
      }
    } finally {
      database.i();
    }
  }
}
