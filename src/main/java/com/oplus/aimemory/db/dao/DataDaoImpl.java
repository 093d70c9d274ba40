/*
 * Reads and writes rows of the entities table through a Room database, converting each row to and
 * from a DataEntity. Writes go through three entity adapters and one shared statement that the
 * constructor builds once, and each write method wraps its statement in a transaction that commits
 * only if setTransactionSuccessful is reached, so an exception rolls the whole call back. The two
 * list queries join entities to the memories table, one filtered by recency and type and one by
 * creation-time range. Both rebuild each DataEntity column by column from the cursor, then close
 * the cursor and release the pooled query in a finally block. Queries whose placeholder count
 * depends on the input build their SQL text anew on each call.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.table.DataEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DataDaoImpl implements DataEntityDao {
  /**
   * The single database every statement and transaction here runs on; the adapters and the shared
   * statement below are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement used by both insert methods; one instance is
   * reused for every call.
   */
  private final EntityInsertionAdapter<DataEntity> __insertionAdapterOfDataEntity;

  /**
   * Deletes by _id alone, so only the id of the passed entity matters, not its other fields.
   */
  private final EntityDeletionOrUpdateAdapter<DataEntity> __deletionAdapterOfDataEntity;

  /**
   * Rewrites every column of the row whose _id equals the entity's id; a missing id matches
   * nothing rather than failing.
   */
  private final EntityDeletionOrUpdateAdapter<DataEntity> __updateAdapterOfDataEntity;

  /**
   * Compiled once and handed out by acquire/release, so repeated deleteByMemoryId calls reuse one
   * prepared statement instead of compiling the SQL each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMemoryId;

  public DataDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataEntity = new EntityInsertionAdapter<DataEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is not written with
        // key 0; OR REPLACE means an entity whose key already exists replaces that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `entities` (`_id`,`associate_memory_id`,`type`,`time_stamp`,`time_stamp_end`,`poi`,`poi_query_state`,`content`,`index_start`,`index_end`,`edited`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DataEntity entity) {
        // Parameter numbers follow the column list in createQuery, so adding or reordering a
        // column must change both together.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMemoryId());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getTimeStamp());
        // Nullable fields are checked first because bindLong and bindString take no null; a null
        // getter writes SQL NULL.
        if (entity.getTimeStampEnd() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimeStampEnd());
        }
        if (entity.getPoi() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPoi());
        }
        statement.bindLong(7, entity.getPoiQueryState());
        if (entity.getContent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContent());
        }
        if (entity.getIndexStart() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getIndexStart());
        }
        if (entity.getIndexEnd() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getIndexEnd());
        }
        // SQLite has no boolean type, so edited is stored as 1 or 0 and read back as true for any
        // non-zero value.
        final int _tmp = entity.getEdited() ? 1 : 0;
        statement.bindLong(11, _tmp);
      }
    };
    this.__deletionAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `entities` WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DataEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfDataEntity = new EntityDeletionOrUpdateAdapter<DataEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `entities` SET `_id` = ?,`associate_memory_id` = ?,`type` = ?,`time_stamp` = ?,`time_stamp_end` = ?,`poi` = ?,`poi_query_state` = ?,`content` = ?,`index_start` = ?,`index_end` = ?,`edited` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final DataEntity entity) {
        // Parameters 1 to 11 mirror the insertion binding exactly; only the extra WHERE parameter
        // differs.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getMemoryId());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getTimeStamp());
        if (entity.getTimeStampEnd() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getTimeStampEnd());
        }
        if (entity.getPoi() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getPoi());
        }
        statement.bindLong(7, entity.getPoiQueryState());
        if (entity.getContent() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getContent());
        }
        if (entity.getIndexStart() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getIndexStart());
        }
        if (entity.getIndexEnd() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getIndexEnd());
        }
        final int _tmp = entity.getEdited() ? 1 : 0;
        statement.bindLong(11, _tmp);
        // Parameter 12 is the WHERE key, so the row is found by the entity's current id and its
        // _id is set to that same value.
        statement.bindLong(12, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteByMemoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entities WHERE associate_memory_id = ?";
        return _query;
      }
    };
  }

  /**
   * Every column maps to a primitive, a boxed number or a String, so no type converters are needed
   * and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertDataEntity(final DataEntity dataEntity) {
    // Blocking calls are not allowed inside a suspending transaction; this check throws in that
    // case before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataEntity.insert(dataEntity);
      // Marks the transaction for commit; if insert throws first, endTransaction in the finally
      // block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertDataEntities(final List<DataEntity> dataEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row ids in the order of the input list, one per entity, all committed together
      // or not at all.
      final List<Long> _result = __insertionAdapterOfDataEntity.insertAndReturnIdsList(dataEntities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMemoryId(final String memoryId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the finally block below must release it or later
    // callers would compile a fresh one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMemoryId.acquire();
    int _argIndex = 1;
    // The memory id is bound before the transaction opens, so the transaction covers only the
    // delete itself.
    _stmt.bindString(_argIndex, memoryId);
    try {
      __db.beginTransaction();
      try {
        // Removes every entity whose associate_memory_id matches; no match deletes nothing and
        // raises no error.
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
  public List<DataEntity> getDataEntitiesByTypes(final String memoryId, final String... types) {
    // The SQL is built on each call because the number of placeholders in both IN lists equals
    // types.length.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT e.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM entities e");
    _stringBuilder.append("\n");
    // Because the WHERE clause compares m.update_time, entities with no matching memory get NULL
    // there, fail the test and drop out, so the LEFT JOIN keeps only joined rows.
    _stringBuilder.append("            LEFT JOIN memories m ON e.associate_memory_id = m.memory_id");
    _stringBuilder.append("\n");
    // Only rows whose poi_query_state is 0 or 2 are returned; any other state is filtered out
    // here.
    _stringBuilder.append("            WHERE poi_query_state IN (0, 2)");
    _stringBuilder.append("\n");
    // update_time is in milliseconds, so dividing by 1000 gives Unix seconds; only memories
    // updated within the last 30 days pass. Example: an update_time of 31 days ago fails, 29 days
    // ago passes.
    _stringBuilder.append("                  AND datetime(strftime('%Y-%m-%d %H:%M:%S', m.update_time/1000, 'unixepoch')) > datetime('now', '-30 day')");
    _stringBuilder.append("\n");
    _stringBuilder.append("                  AND");
    _stringBuilder.append("\n");
    // With a non-null memoryId the filter keeps the given types from that memory only; with null
    // memoryId the ELSE branch keeps the given types from any memory.
    _stringBuilder.append("                    CASE WHEN ");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NOT NULL THEN type IN (");
    final int _inputSize = types.length;
    // An empty types array yields an empty IN list, which matches no row, so the query returns an
    // empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND e.associate_memory_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("                         ELSE type IN (");
    final int _inputSize_1 = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    END");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ");
    final String _sql = _stringBuilder.toString();
    // Example with types {"a","b"}: 1 + 2 + 1 + 2 = 6 parameters, memoryId at 1 and 4, types at
    // 2-3 and 5-6.
    final int _argCount = 1 + _inputSize + 1 + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // memoryId fills both the CASE test and the THEN branch; the types fill both IN lists
    int _argIndex = 1;
    if (memoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memoryId);
    }
    _argIndex = 2;
    for (String _item : types) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Skips past the first memoryId and the first types list; with two types this is index 4.
    _argIndex = 1 + _inputSize + 1;
    if (memoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, memoryId);
    }
    // The second types list starts right after the second memoryId; with two types this is index
    // 5.
    _argIndex = 1 + _inputSize + 1 + 1;
    for (String _item_1 : types) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal, so the cursor reads
    // straight from the query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws instead of
      // silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfTimeStampEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp_end");
      final int _cursorIndexOfPoi = CursorUtil.getColumnIndexOrThrow(_cursor, "poi");
      final int _cursorIndexOfPoiQueryState = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_query_state");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_start");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_end");
      final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
      // Sized to the row count so the list does not grow while rows are added.
      final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DataEntity _item_2;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final Long _tmpTimeStampEnd;
        // Nullable columns are tested with isNull first, since getLong and getInt return 0 for
        // NULL and would hide the difference.
        if (_cursor.isNull(_cursorIndexOfTimeStampEnd)) {
          _tmpTimeStampEnd = null;
        } else {
          _tmpTimeStampEnd = _cursor.getLong(_cursorIndexOfTimeStampEnd);
        }
        final String _tmpPoi;
        if (_cursor.isNull(_cursorIndexOfPoi)) {
          _tmpPoi = null;
        } else {
          _tmpPoi = _cursor.getString(_cursorIndexOfPoi);
        }
        final int _tmpPoiQueryState;
        _tmpPoiQueryState = _cursor.getInt(_cursorIndexOfPoiQueryState);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpIndexStart;
        if (_cursor.isNull(_cursorIndexOfIndexStart)) {
          _tmpIndexStart = null;
        } else {
          _tmpIndexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        }
        final Integer _tmpIndexEnd;
        if (_cursor.isNull(_cursorIndexOfIndexEnd)) {
          _tmpIndexEnd = null;
        } else {
          _tmpIndexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        }
        final boolean _tmpEdited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEdited);
        _tmpEdited = _tmp != 0;
        _item_2 = new DataEntity(_tmpId,_tmpMemoryId,_tmpType,_tmpTimeStamp,_tmpTimeStampEnd,_tmpPoi,_tmpPoiQueryState,_tmpContent,_tmpIndexStart,_tmpIndexEnd,_tmpEdited);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released to Room's pool even if mapping throws partway
      // through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByMemoryIds(final List<String> memoryIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM entities WHERE associate_memory_id IN (");
    // One placeholder per memory id; an empty list gives an empty IN list and deletes nothing.
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled per call because the SQL text changes with the list size, so it cannot share one
    // prepared statement.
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
  public List<DataEntity> getDataEntitiesBetween(final long startTime, final long endTime) {
    // Keeps only ID_card and name entities of memories not marked deleted whose created_time lies
    // within the range, both ends included.
    final String _sql = "SELECT e.* FROM memories m INNER JOIN (    SELECT *     FROM entities     WHERE type = 'ID_card' OR type = 'name') AS e ON m.memory_id = e.associate_memory_id WHERE m.created_time >= COALESCE(?, 0) AND m.created_time <= COALESCE(?, 0) AND m.deleted = 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both bounds are primitive longs and are always bound, so the COALESCE fallback of 0 never
    // applies; example: start 1000 and end 2000 match created_time 1000 through 2000.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfTimeStampEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp_end");
      final int _cursorIndexOfPoi = CursorUtil.getColumnIndexOrThrow(_cursor, "poi");
      final int _cursorIndexOfPoiQueryState = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_query_state");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_start");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_end");
      final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
      // Rows are mapped exactly as in getDataEntitiesByTypes, so column changes must be made in
      // both loops.
      final List<DataEntity> _result = new ArrayList<DataEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DataEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final Long _tmpTimeStampEnd;
        if (_cursor.isNull(_cursorIndexOfTimeStampEnd)) {
          _tmpTimeStampEnd = null;
        } else {
          _tmpTimeStampEnd = _cursor.getLong(_cursorIndexOfTimeStampEnd);
        }
        final String _tmpPoi;
        if (_cursor.isNull(_cursorIndexOfPoi)) {
          _tmpPoi = null;
        } else {
          _tmpPoi = _cursor.getString(_cursorIndexOfPoi);
        }
        final int _tmpPoiQueryState;
        _tmpPoiQueryState = _cursor.getInt(_cursorIndexOfPoiQueryState);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final Integer _tmpIndexStart;
        if (_cursor.isNull(_cursorIndexOfIndexStart)) {
          _tmpIndexStart = null;
        } else {
          _tmpIndexStart = _cursor.getInt(_cursorIndexOfIndexStart);
        }
        final Integer _tmpIndexEnd;
        if (_cursor.isNull(_cursorIndexOfIndexEnd)) {
          _tmpIndexEnd = null;
        } else {
          _tmpIndexEnd = _cursor.getInt(_cursorIndexOfIndexEnd);
        }
        final boolean _tmpEdited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEdited);
        _tmpEdited = _tmp != 0;
        _item = new DataEntity(_tmpId,_tmpMemoryId,_tmpType,_tmpTimeStamp,_tmpTimeStampEnd,_tmpPoi,_tmpPoiQueryState,_tmpContent,_tmpIndexStart,_tmpIndexEnd,_tmpEdited);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs whether or not mapping succeeds, just as in the other query.
      _cursor.close();
      _statement.release();
    }
  }
}
