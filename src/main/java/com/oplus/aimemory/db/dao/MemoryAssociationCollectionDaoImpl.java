/*
 * Room-backed access to the `memory_association_collections` table, whose rows pair a memory id
 * with two lists of associated memory ids and a valid flag. One shared StringListConverter handles
 * both lists: toCommaString when binding and fromString when reading, so each list lives in a
 * single text column. Blocking reads follow an acquire, query, map, release pattern, while
 * observeCollectionIds wraps a query in a Flow that re-runs when the table changes. Every write
 * runs inside its own transaction, and replaceAssociations extends that to the interface's default
 * method so its steps commit or roll back together.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.convert.StringListConverter;
import com.oplus.aimemory.db.table.MemoryAssociationCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MemoryAssociationCollectionDaoImpl implements MemoryAssociationCollectionDao {
  private final RoomDatabase __db;

  // One converter instance serves both adapters and every read method, so whatever string form it
  // writes must stay readable by its fromString for rows already stored.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // Used by the three insert methods, each of which hands it one entity or a list to bind and
  // execute.
  private final EntityInsertionAdapter<MemoryAssociationCollection> __insertionAdapterOfMemoryAssociationCollection;

  private final EntityDeletionOrUpdateAdapter<MemoryAssociationCollection> __updateAdapterOfMemoryAssociationCollection;

  // A reusable compiled DELETE for a single memory_id; every acquire must be paired with a release
  // so the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMemoryId;

  public MemoryAssociationCollectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemoryAssociationCollection = new EntityInsertionAdapter<MemoryAssociationCollection>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE: a collection whose key collides with an existing row replaces the stored
        // row. An id of 0 becomes NULL through nullif, so SQLite assigns the id.
        return "INSERT OR REPLACE INTO `memory_association_collections` (`_id`,`memory_id`,`associate_memories`,`entire_associate_memories`,`valid`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MemoryAssociationCollection entity) {
        // Example: an id of 0 is bound as 0, nullif turns it into NULL and the row gets a fresh
        // id. An id of 12 is bound as 12 and, if row 12 exists, that row is replaced with these
        // values.
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getMemoryId());
        final String _tmp = __stringListConverter.toCommaString(entity.getAssociatedMemoryIds());
        stmt.bindString(3, _tmp);
        final String _tmp_1 = __stringListConverter.toCommaString(entity.getEntireAssociatedMemoryIds());
        stmt.bindString(4, _tmp_1);
        // Bound as 1 for true and 0 for false, the values that the valid = 1 and valid = 0 filters
        // in this class look for.
        final int _tmp_2 = entity.getValid() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
      }
    };
    this.__updateAdapterOfMemoryAssociationCollection = new EntityDeletionOrUpdateAdapter<MemoryAssociationCollection>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `memory_association_collections` SET `_id` = ?,`memory_id` = ?,`associate_memories` = ?,`entire_associate_memories` = ?,`valid` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MemoryAssociationCollection entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getMemoryId());
        final String _tmp = __stringListConverter.toCommaString(entity.getAssociatedMemoryIds());
        stmt.bindString(3, _tmp);
        final String _tmp_1 = __stringListConverter.toCommaString(entity.getEntireAssociatedMemoryIds());
        stmt.bindString(4, _tmp_1);
        final int _tmp_2 = entity.getValid() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        stmt.bindLong(6, entity.getId());
      }
    };
    // Its SQL has one fixed placeholder, so the statement is compiled on first acquire and reused
    // across deleteByMemoryId calls.
    this.__preparedStmtOfDeleteByMemoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM memory_association_collections WHERE memory_id = ?";
        return _query;
      }
    };
  }

  // No converter has to be supplied from outside, because this class constructs its
  // StringListConverter directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Emits the raw associate_memories value of the valid collection for the given memory.
  @Override
  public Flow<String> observeCollectionIds(final String memoryId) {
    // If several valid rows share the memory id, only the first row's value is emitted.
    final String _sql = "SELECT associate_memories FROM memory_association_collections WHERE memory_id = ? AND valid = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId);
    // The table name is what Room watches: each write to memory_association_collections re-runs
    // the callable below, and the flow emits the fresh result, including null once no valid row
    // remains.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"memory_association_collections"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        // The cursor is closed after every run, but the bound statement is kept, since the flow
        // repeats this same query on each table change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            // Column 0 is the only selected column, so no index lookup by name is needed.
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is garbage-collected; releasing it
        // inside call would return the bound statement to the pool while later re-queries still
        // use it.
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByMemoryId(final String memoryId) {
    // The argument is bound before the transaction opens, and the outer finally releases the
    // shared statement even when the delete or the commit throws.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMemoryId.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, memoryId);
    try {
      __db.beginTransaction();
      try {
        // Removes every row with this memory_id, valid or not; finding no rows is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByMemoryId.release(_stmt);
    }
  }

  // Finds collections whose associated memory lists contain the given id.
  @Override
  public List<MemoryAssociationCollection> getByMemoryId(final String memoryId) {
    // The id may match anywhere inside either stored string, because LIKE has % on both sides; for
    // example, "12" matches a stored string containing "112". The same id fills both placeholders
    // and is bound twice below.
    final String _sql = "\n        SELECT * FROM memory_association_collections\n        WHERE (associate_memories  LIKE '%' || ? || '%')\n        OR (entire_associate_memories  LIKE '%' || ? || '%')\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId);
    _argIndex = 2;
    _statement.bindString(_argIndex, memoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memories");
      final int _cursorIndexOfEntireAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "entire_associate_memories");
      final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
      final List<MemoryAssociationCollection> _result = new ArrayList<MemoryAssociationCollection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryAssociationCollection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final List<String> _tmpAssociatedMemoryIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAssociatedMemoryIds);
        // Both list columns are decoded with the same converter that encoded them in the adapters'
        // bind methods.
        _tmpAssociatedMemoryIds = __stringListConverter.fromString(_tmp);
        final List<String> _tmpEntireAssociatedMemoryIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEntireAssociatedMemoryIds);
        _tmpEntireAssociatedMemoryIds = __stringListConverter.fromString(_tmp_1);
        final boolean _tmpValid;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfValid);
        _tmpValid = _tmp_2 != 0;
        _item = new MemoryAssociationCollection(_tmpId,_tmpMemoryId,_tmpAssociatedMemoryIds,_tmpEntireAssociatedMemoryIds,_tmpValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the collections marked as invalid.
  @Override
  public List<MemoryAssociationCollection> getAllAssociations() {
    final String _sql = "\n        SELECT * FROM memory_association_collections\n        WHERE valid = 0\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memories");
      final int _cursorIndexOfEntireAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "entire_associate_memories");
      final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
      final List<MemoryAssociationCollection> _result = new ArrayList<MemoryAssociationCollection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryAssociationCollection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final List<String> _tmpAssociatedMemoryIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAssociatedMemoryIds);
        _tmpAssociatedMemoryIds = __stringListConverter.fromString(_tmp);
        final List<String> _tmpEntireAssociatedMemoryIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEntireAssociatedMemoryIds);
        _tmpEntireAssociatedMemoryIds = __stringListConverter.fromString(_tmp_1);
        final boolean _tmpValid;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfValid);
        _tmpValid = _tmp_2 != 0;
        _item = new MemoryAssociationCollection(_tmpId,_tmpMemoryId,_tmpAssociatedMemoryIds,_tmpEntireAssociatedMemoryIds,_tmpValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAssociations(final List<MemoryAssociationCollection> associations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are inserted with OR REPLACE in the order given, and a throwing insert rolls back
      // the earlier ones from this call.
      __insertionAdapterOfMemoryAssociationCollection.insert(associations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMemoryIds(final List<String> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Example: ["m1","m2"] builds DELETE ... memory_id in (?,?). An empty list builds in (), which
    // deletes nothing but still opens and commits a transaction.
    _stringBuilder.append("DELETE FROM memory_association_collections WHERE memory_id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on every call rather than shared, because the number of placeholders changes with
    // the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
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
  public long insertAssociation(final MemoryAssociationCollection association) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row, which for an entity with id 0 is the newly assigned
      // one; the commit is marked only after that value is obtained.
      final long _result = __insertionAdapterOfMemoryAssociationCollection.insertAndReturnId(association);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MemoryAssociationCollection> getByMemoryIds(final List<String> memoryIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM memory_association_collections");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE memory_id in (");
    // Example: ["a","b","c"] appends ?,?,? and binds a, b and c at indexes 1 to 3. Rows come back
    // for each matching memory_id regardless of valid, and repeated input ids do not repeat rows.
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memories");
      final int _cursorIndexOfEntireAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "entire_associate_memories");
      final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
      final List<MemoryAssociationCollection> _result = new ArrayList<MemoryAssociationCollection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryAssociationCollection _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final List<String> _tmpAssociatedMemoryIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAssociatedMemoryIds);
        _tmpAssociatedMemoryIds = __stringListConverter.fromString(_tmp);
        final List<String> _tmpEntireAssociatedMemoryIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEntireAssociatedMemoryIds);
        _tmpEntireAssociatedMemoryIds = __stringListConverter.fromString(_tmp_1);
        final boolean _tmpValid;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfValid);
        _tmpValid = _tmp_2 != 0;
        _item_1 = new MemoryAssociationCollection(_tmpId,_tmpMemoryId,_tmpAssociatedMemoryIds,_tmpEntireAssociatedMemoryIds,_tmpValid);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> insertAssociationList(final List<MemoryAssociationCollection> associations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one rowid per input element in input order; an empty input gives an empty list.
      final List<Long> _result = __insertionAdapterOfMemoryAssociationCollection.insertAndReturnIdsList(associations);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAssociations(final List<MemoryAssociationCollection> associations,
      final List<String> ids) {
    // Only the interface's default replaceAssociations runs inside this transaction, so the DAO
    // calls it makes commit together or are rolled back together if any of them throws.
    __db.beginTransaction();
    try {
      // Interface.super calls the default body itself rather than this override, which keeps the
      // method from recursing into itself.
      MemoryAssociationCollectionDao.super.replaceAssociations(associations, ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MemoryAssociationCollection> getCollectionsForMemory(final String memoryId) {
    // Matches memory_id exactly, unlike the LIKE search above, and returns both valid and invalid
    // rows.
    final String _sql = "\n        SELECT * FROM memory_association_collections\n        WHERE memory_id = ?\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memories");
      final int _cursorIndexOfEntireAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "entire_associate_memories");
      final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
      final List<MemoryAssociationCollection> _result = new ArrayList<MemoryAssociationCollection>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryAssociationCollection _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final List<String> _tmpAssociatedMemoryIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfAssociatedMemoryIds);
        _tmpAssociatedMemoryIds = __stringListConverter.fromString(_tmp);
        final List<String> _tmpEntireAssociatedMemoryIds;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfEntireAssociatedMemoryIds);
        _tmpEntireAssociatedMemoryIds = __stringListConverter.fromString(_tmp_1);
        final boolean _tmpValid;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfValid);
        _tmpValid = _tmp_2 != 0;
        _item = new MemoryAssociationCollection(_tmpId,_tmpMemoryId,_tmpAssociatedMemoryIds,_tmpEntireAssociatedMemoryIds,_tmpValid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
