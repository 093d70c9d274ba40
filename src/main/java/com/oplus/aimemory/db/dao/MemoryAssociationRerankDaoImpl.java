/*
 * Room data-access implementation for the memory_association_rerank table, whose rows each hold
 * two memory ids and a score. Each write runs inside a database transaction, so a failure rolls
 * back that statement or batch. Reads bind parameters into pooled queries and map the cursor rows
 * back to entities. hasRerank and getReranks match a pair in either orientation, and the id
 * deletes remove rows where an id appears in either column. Statements with a fixed shape are
 * compiled once and shared, while statements whose placeholder count depends on list sizes are
 * built on each call.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.table.MemoryAssociationRerank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MemoryAssociationRerankDaoImpl implements MemoryAssociationRerankDao {
  // Every statement and transaction in this class goes through this database.
  private final RoomDatabase __db;

  // Compiled once and reused for every batch insert.
  private final EntityInsertionAdapter<MemoryAssociationRerank> __insertionAdapterOfMemoryAssociationRerank;

  private final SharedSQLiteStatement __preparedStmtOfDeletePair;

  // Shared compiled statement. deleteByMemoryId acquires it and must release it afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Builds the insert adapter and the shared statements. Their SQL is compiled lazily, on first
  // acquire, not here.
  public MemoryAssociationRerankDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemoryAssociationRerank = new EntityInsertionAdapter<MemoryAssociationRerank>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid, while a
        // nonzero id is stored as given. OR IGNORE skips a row that breaks a constraint instead of
        // aborting the batch.
        return "INSERT OR IGNORE INTO `memory_association_rerank` (`_id`,`memory_id1`,`memory_id2`,`score`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MemoryAssociationRerank entity) {
        // Bind positions 1 to 4 must follow the column order in the INSERT text.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMemoryId1());
        statement.bindString(3, entity.getMemoryId2());
        statement.bindDouble(4, entity.getScore());
      }
    };
    this.__preparedStmtOfDeletePair = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1–2 and 3–4 describe the same pair in opposite orders.
        final String _query = "DELETE FROM memory_association_rerank WHERE (memory_id1 = ? AND memory_id2 = ?) OR (memory_id1 = ? AND memory_id2 = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both placeholders get the same id, so a row is removed whichever column holds it.
        final String _query = "DELETE FROM memory_association_rerank WHERE memory_id1 = ? OR memory_id2 = ?";
        return _query;
      }
    };
  }

  // Room asks for the type converters this DAO needs, and it declares none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<Long> insertReranks(final List<MemoryAssociationRerank> rerankList) {
    // Room's check that this blocking call is not made while a suspending transaction is active.
    this.__db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction: either all rows are committed, or, if the adapter
    // throws, endTransaction rolls back the rows already inserted.
    this.__db.beginTransaction();
    try {
      // Row ids come back in list order. Under Android's executeInsert contract, a row skipped by
      // OR IGNORE yields -1. An empty input inserts nothing and returns an empty list.
      final List<Long> _result = __insertionAdapterOfMemoryAssociationRerank.insertAndReturnIdsList(rerankList);
      // Without this mark, endTransaction would roll back instead of committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMemoryId(final String memoryId) {
    this.__db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if it is already in use. The
    // outer finally releases it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The same id is bound twice, once for the memory_id1 test and once for memory_id2.
    _stmt.bindString(_argIndex, memoryId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, memoryId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByMemoryIds(final List<String> memoryIds) {
    this.__db.assertNotSuspendingTransaction();
    // The SQL is built per call because each IN list needs one placeholder per id. For ["a","b"]
    // it becomes "... memory_id1 in (?,?) OR memory_id2 in (?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM memory_association_rerank WHERE memory_id1 in (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") OR memory_id2 in (");
    StringUtil.appendPlaceholders(_stringBuilder, memoryIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh, since the SQL text varies with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    // The second group starts after the first n slots. With ["a","b"], slots 1–2 hold a and b for
    // memory_id1, and slots 3–4 hold a and b again for memory_id2.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : memoryIds) {
      _stmt.bindString(_argIndex, _item_1);
      _argIndex ++;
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
  public void replaceReranks(final List<String> clusterIds,
      final List<MemoryAssociationRerank> rerankList) {
    // Runs the interface's default replaceReranks inside one transaction, so all of its steps
    // commit together or roll back together.
    __db.beginTransaction();
    try {
      MemoryAssociationRerankDao.super.replaceReranks(clusterIds, rerankList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean hasRerank(final String memoryId1, final String memoryId2) {
    // COUNT(*) always yields exactly one row. For ("a","b") it counts rows stored as (a,b) or as
    // (b,a).
    final String _sql = "SELECT COUNT(*) FROM memory_association_rerank WHERE (memory_id1 = ? AND memory_id2 = ?) OR (memory_id1 = ? AND memory_id2 = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId1);
    _argIndex = 2;
    _statement.bindString(_argIndex, memoryId2);
    _argIndex = 3;
    // Slots 3–4 swap the ids to match the reversed orientation.
    _statement.bindString(_argIndex, memoryId2);
    _argIndex = 4;
    _statement.bindString(_argIndex, memoryId1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // Any nonzero count gives true. The else branch runs only if the cursor has no row at all.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemoryAssociationRerank> getReranks(final String memoryId1,
      final String memoryId2) {
    // Uses the same either-orientation match as hasRerank, so both (a,b) and (b,a) rows are
    // returned. With no ORDER BY, their order is not fixed.
    final String _sql = "SELECT * FROM memory_association_rerank WHERE (memory_id1 = ? AND memory_id2 = ?) OR (memory_id1 = ? AND memory_id2 = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId1);
    _argIndex = 2;
    _statement.bindString(_argIndex, memoryId2);
    _argIndex = 3;
    _statement.bindString(_argIndex, memoryId2);
    _argIndex = 4;
    _statement.bindString(_argIndex, memoryId1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name once, before the loop. A column missing from the result makes
      // this throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id1");
      final int _cursorIndexOfMemoryId2 = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id2");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      // Presized to the row count. No match gives an empty list, never null.
      final List<MemoryAssociationRerank> _result = new ArrayList<MemoryAssociationRerank>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryAssociationRerank _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId1;
        _tmpMemoryId1 = _cursor.getString(_cursorIndexOfMemoryId1);
        final String _tmpMemoryId2;
        _tmpMemoryId2 = _cursor.getString(_cursorIndexOfMemoryId2);
        final float _tmpScore;
        // The score is read as a float, which narrows the double that the insert binding stored.
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        _item = new MemoryAssociationRerank(_tmpId,_tmpMemoryId1,_tmpMemoryId2,_tmpScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteReranksByPairs(final List<String> leftIds, final List<String> rightIds,
      final List<String> allMemoryIds) {
    this.__db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Deletes rows whose pair runs from a left id to a right id (memory_id1 in left and memory_id2
    // in right, that orientation only), plus any row with an allMemoryIds id in either column. For
    // left [a], right [b,c] and all [d], the SQL is "(memory_id1 in (?) AND memory_id2 in (?,?))
    // OR memory_id1 in (?) OR memory_id2 in (?)".
    _stringBuilder.append("DELETE FROM memory_association_rerank WHERE (memory_id1 in (");
    final int _inputSize = leftIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND memory_id2 in (");
    final int _inputSize_1 = rightIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")) OR memory_id1 in (");
    final int _inputSize_2 = allMemoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_2);
    _stringBuilder.append(") OR memory_id2 in (");
    StringUtil.appendPlaceholders(_stringBuilder, allMemoryIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Slot offsets follow the placeholder groups. In the example above, slot 1 is a, slots 2–3 are
    // b and c, slot 4 is d for memory_id1, and slot 5 is d for memory_id2.
    int _argIndex = 1;
    for (String _item : leftIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize;
    for (String _item_1 : rightIds) {
      _stmt.bindString(_argIndex, _item_1);
      _argIndex ++;
    }
    _argIndex = 1 + _inputSize + _inputSize_1;
    for (String _item_2 : allMemoryIds) {
      _stmt.bindString(_argIndex, _item_2);
      _argIndex ++;
    }
    // allMemoryIds is bound a second time, for the memory_id2 group, starting after all earlier
    // slots.
    _argIndex = 1 + _inputSize + _inputSize_1 + _inputSize_2;
    for (String _item_3 : allMemoryIds) {
      _stmt.bindString(_argIndex, _item_3);
      _argIndex ++;
    }
    // The delete runs in its own transaction and is committed only if executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
