/*
 * Handles the write side of the `schedule_todos` table: a batch insert that returns the new row
 * ids, and deletes by associate_memory_id for one id or a list of ids. Inserts bind ScheduleTodo
 * fields through an INSERT OR REPLACE adapter, where an id of 0 becomes NULL so SQLite assigns
 * one. Deletes either reuse a shared compiled statement or compile one sized to the list. Each of
 * the three DAO operations calls assertNotSuspendingTransaction and then runs in its own
 * transaction.
 */
package com.oplus.aimemory.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.table.ScheduleTodo;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ScheduleTodoDaoImpl implements ScheduleTodoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScheduleTodo> __insertionAdapterOfScheduleTodo;

  private final EntityDeletionOrUpdateAdapter<ScheduleTodo> __deletionAdapterOfScheduleTodo;

  private final EntityDeletionOrUpdateAdapter<ScheduleTodo> __updateAdapterOfScheduleTodo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByMemoryId;

  public ScheduleTodoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScheduleTodo = new EntityInsertionAdapter<ScheduleTodo>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `schedule_todos` (`_id`,`associate_memory_id`,`type`,`sub_type`,`time`,`content`,`extra`,`status`,`schedule_id`,`start_time`,`end_time`,`address`,`remark`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ScheduleTodo entity) {
        // Placeholders follow the INSERT column list in order, 1 _id through 13 remark;
        // getMemoryId fills associate_memory_id, the column both delete methods filter on.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getMemoryId());
        stmt.bindString(3, entity.getType());
        stmt.bindString(4, entity.getSubType());
        stmt.bindString(5, entity.getTime());
        stmt.bindString(6, entity.getContent());
        // extra is the only field given a NULL branch; the other strings go straight to
        // bindString, which rejects null.
        if (entity.getExtra() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getExtra());
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getScheduleId());
        stmt.bindLong(10, entity.getStartTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindString(12, entity.getAddress());
        stmt.bindString(13, entity.getRemark());
      }
    };
    this.__deletionAdapterOfScheduleTodo = new EntityDeletionOrUpdateAdapter<ScheduleTodo>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `schedule_todos` WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ScheduleTodo entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfScheduleTodo = new EntityDeletionOrUpdateAdapter<ScheduleTodo>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `schedule_todos` SET `_id` = ?,`associate_memory_id` = ?,`type` = ?,`sub_type` = ?,`time` = ?,`content` = ?,`extra` = ?,`status` = ?,`schedule_id` = ?,`start_time` = ?,`end_time` = ?,`address` = ?,`remark` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ScheduleTodo entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getMemoryId());
        stmt.bindString(3, entity.getType());
        stmt.bindString(4, entity.getSubType());
        stmt.bindString(5, entity.getTime());
        stmt.bindString(6, entity.getContent());
        if (entity.getExtra() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getExtra());
        }
        stmt.bindLong(8, entity.getStatus());
        stmt.bindLong(9, entity.getScheduleId());
        stmt.bindLong(10, entity.getStartTime());
        stmt.bindLong(11, entity.getEndTime());
        stmt.bindString(12, entity.getAddress());
        stmt.bindString(13, entity.getRemark());
        stmt.bindLong(14, entity.getId());
      }
    };
    // A fixed DELETE with one placeholder, compiled once and reused in deleteByMemoryId through
    // acquire and release.
    this.__preparedStmtOfDeleteByMemoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM schedule_todos WHERE associate_memory_id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByMemoryId(final String associateMemoryId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMemoryId.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, associateMemoryId);
    // The shared statement is released in the outer finally even if the delete or the commit
    // throws, so the next call can acquire it again.
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMemoryId.release(_stmt);
    }
  }

  @Override
  public void deleteByMemoryIds(final List<String> memoryIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Example: ["m1","m2"] builds associate_memory_id IN (?,?); an empty list builds IN (), which
    // removes nothing.
    _stringBuilder.append("DELETE FROM schedule_todos WHERE associate_memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement is compiled on each call, because the SQL text depends on how many ids are
    // passed.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertScheduleTodos(final List<ScheduleTodo> todos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfScheduleTodo.insertAndReturnIdsList(todos);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
