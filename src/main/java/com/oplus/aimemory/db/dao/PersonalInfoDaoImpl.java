/*
 * Reads and writes the personal_infos table. Each row has an integer _id, an associated memory id,
 * type and sub-type strings, optional details and extra text, and a not_reminder flag stored as 0
 * or 1. Inserts go through an adapter that replaces conflicting rows and returns the row ids.
 * Deletes by memory go through either a reused compiled statement for one id or a statement built
 * per call for a list. Both read methods map the same seven columns with null checks only on
 * details and extra, and each write runs in its own transaction that commits only when
 * setTransactionSuccessful is reached.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import com.oplus.aimemory.db.table.PersonalInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PersonalInfoDaoImpl implements PersonalInfoDao {
  private final RoomDatabase database;

  /**
   * Backs insertPersonalInfos. INSERT OR REPLACE removes any existing row that conflicts on a
   * unique key before writing the new one.
   */
  private final EntityInsertionAdapter<PersonalInfo> insertionAdapter;

  /**
   * Deletes a row by its _id alone. The entity's other fields are not bound.
   */
  private final EntityDeletionOrUpdateAdapter<PersonalInfo> deletionAdapter;

  /**
   * Rewrites all seven columns of the row that has the entity's _id. UPDATE OR ABORT stops the
   * statement on a constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<PersonalInfo> updateAdapter;

  private final SharedSQLiteStatement deleteByAssociateMemoryStatement;

  public PersonalInfoDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PersonalInfo>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 gets a row id chosen by
        // SQLite when _id is an integer primary key. Any other id targets that exact row, which is
        // replaced if it exists.
        return "INSERT OR REPLACE INTO `personal_infos` (`_id`,`associate_memory_id`,`type`,`sub_type`,`details`,`extra`,`not_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final PersonalInfo entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMemoryId());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getSubType());
        // details and extra are nullable and need bindNull. The other strings are bound directly,
        // and bindString rejects a null value, so those getters must not return null.
        if (entity.getDetails() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDetails());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getExtra());
        }
        // not_reminder is stored as 1 for true and 0 for false. The readers treat any non-zero
        // value as true.
        final int _tmp = entity.getNotReminder() ? 1 : 0;
        statement.bindLong(7, _tmp);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<PersonalInfo>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `personal_infos` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final PersonalInfo entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PersonalInfo>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `personal_infos` SET `_id` = ?,`associate_memory_id` = ?,`type` = ?,`sub_type` = ?,`details` = ?,`extra` = ?,`not_reminder` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final PersonalInfo entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMemoryId());
        statement.bindString(3, entity.getType());
        statement.bindString(4, entity.getSubType());
        if (entity.getDetails() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDetails());
        }
        if (entity.getExtra() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getExtra());
        }
        final int _tmp = entity.getNotReminder() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Position 8 feeds WHERE `_id` = ? with the same id written at position 1, so a row's id
        // never changes through this adapter.
        statement.bindLong(8, entity.getId());
      }
    };
    this.deleteByAssociateMemoryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM personal_infos WHERE associate_memory_id = ?";
        return _query;
      }
    };
  }

  /**
   * Deletes every row whose associate_memory_id is in the list, with one statement compiled per
   * call because the placeholder count follows the list size. An empty list gives IN (), which
   * matches nothing.
   */
  @Override
  public void deleteByMemoryIds(final List<String> memoryIdList) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM personal_infos WHERE associate_memory_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, memoryIdList.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : memoryIdList) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns every row of the table with no filter or ORDER BY, each mapped to a PersonalInfo.
   */
  @Override
  public List<PersonalInfo> getAllPersonalInfo() {
    final String _sql = "SELECT * FROM personal_infos";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfNotReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "not_reminder");
      final List<PersonalInfo> _result = new ArrayList<PersonalInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PersonalInfo _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        final String _tmpDetails;
        // Only details and extra are null-checked. The other text columns are read with getString
        // as they are.
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final boolean _tmpNot_reminder;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNotReminder);
        _tmpNot_reminder = _tmp != 0;
        _item = new PersonalInfo(_tmpId,_tmpMemoryId,_tmpType,_tmpSubType,_tmpDetails,_tmpExtra,_tmpNot_reminder);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the list in one transaction and returns the row id of each inserted entity in list
   * order. An exception rolls back the whole batch and propagates to the caller.
   */
  @Override
  public List<Long> insertPersonalInfos(final List<PersonalInfo> personalInfoList) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The return value is held while the finally block ends the transaction, so the ids reach
      // the caller only after the commit.
      final List<Long> _result = this.insertionAdapter.insertAndReturnIdsList(personalInfoList);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes all rows tied to one memory through the reusable statement. The outer finally releases
   * the statement for reuse even when the delete throws.
   */
  @Override
  public void deleteByMemoryId(final String memoryId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByAssociateMemoryStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, memoryId);
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.deleteByAssociateMemoryStatement.release(_stmt);
    }
  }

  /**
   * Looks up rows by _id and returns them as a list, which is empty when no row has that id.
   */
  @Override
  public List<PersonalInfo> getPersonalInfoById(final long infoId) {
    final String _sql = "SELECT * FROM personal_infos WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, infoId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfNotReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "not_reminder");
      final List<PersonalInfo> _result = new ArrayList<PersonalInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PersonalInfo _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpSubType;
        _tmpSubType = _cursor.getString(_cursorIndexOfSubType);
        final String _tmpDetails;
        if (_cursor.isNull(_cursorIndexOfDetails)) {
          _tmpDetails = null;
        } else {
          _tmpDetails = _cursor.getString(_cursorIndexOfDetails);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final boolean _tmpNot_reminder;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfNotReminder);
        _tmpNot_reminder = _tmp != 0;
        _item = new PersonalInfo(_tmpId,_tmpMemoryId,_tmpType,_tmpSubType,_tmpDetails,_tmpExtra,_tmpNot_reminder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query object is released back for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty immutable list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
