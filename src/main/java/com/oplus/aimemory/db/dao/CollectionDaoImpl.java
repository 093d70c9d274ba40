/*
 * Implements MemoryCollectionDao by hand on Room's runtime classes. Entity writes use an INSERT OR
 * REPLACE adapter and an UPDATE adapter keyed on collection_id, both bound by __bindCollection in
 * column order. Most other queries are SQL strings passed to __acquire, which expands List
 * arguments into runs of placeholders and binds each value by its type. Results come through
 * shared readers: __readCollections for full rows, __queryStrings and __queryInt for one column,
 * __flow for observed queries and a LimitOffsetPagingSource for paging. Every write runs inside a
 * transaction.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.aimemory.db.bean.collect.CollectionInfo;
import com.oplus.aimemory.db.bean.collect.CollectionSummary.FlowQuery;
import com.oplus.aimemory.db.convert.CollectionExtraConverter;
import com.oplus.aimemory.db.convert.StringListConverter;
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef;
import com.oplus.aimemory.db.table.MemoryCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `collections` table (MemoryCollectionDao). The sync bookkeeping queries (ids,
 * counts, clearAll, removeAll) use the same columns and conditions as the two cross-ref DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionDaoImpl implements MemoryCollectionDao {
  // Twenty-six column names and 26 placeholders, in entity order. __bindCollection fills indexes 1
  // to 26 to match, so a new column means changing this list, the UPDATE SET list and
  // __bindCollection together, and moving the WHERE index of the update adapter.
  private static final String __COLUMNS = "(`collection_id`,`collection_name`,`collection_description`,`old_desc`,`collection_type`,`created_time`,`update_time`,`recycle_time`,`deleted`,`real_deleted`,`associate_memories`,`collection_result_request_id`,`state`,`delete_type`,`a2_labels`,`recommend_id`,`collection_summary`,`collection_summary_change`,`enter_session_id`,`extra`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

  private final RoomDatabase __db;

  // associate_memories holds the memory id list as one string: toCommaString writes it and
  // fromString reads it back.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // extra is stored as JSON, or as NULL when the converter gives null.
  private final CollectionExtraConverter __collectionExtraConverter = new CollectionExtraConverter();

  private final EntityInsertionAdapter<MemoryCollection> __insertionAdapterOfMemoryCollection;

  private final EntityDeletionOrUpdateAdapter<MemoryCollection> __updateAdapterOfMemoryCollection;

  // The two shared statements are compiled once and reused through acquire and release in
  // __executeShared.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public CollectionDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemoryCollection = new EntityInsertionAdapter<MemoryCollection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key be replaced rather than fail the
        // insert.
        return "INSERT OR REPLACE INTO `collections` " + __COLUMNS;
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MemoryCollection entity) {
        __bindCollection(statement, entity);
      }
    };
    this.__updateAdapterOfMemoryCollection = new EntityDeletionOrUpdateAdapter<MemoryCollection>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Positions 1 and 27 both get the entity's collection_id, so the row is matched and
        // rewritten under the same id. An entity with no matching row changes nothing.
        return "UPDATE OR ABORT `collections` SET `collection_id` = ?,`collection_name` = ?,`collection_description` = ?,`old_desc` = ?,`collection_type` = ?,`created_time` = ?,`update_time` = ?,`recycle_time` = ?,`deleted` = ?,`real_deleted` = ?,`associate_memories` = ?,`collection_result_request_id` = ?,`state` = ?,`delete_type` = ?,`a2_labels` = ?,`recommend_id` = ?,`collection_summary` = ?,`collection_summary_change` = ?,`enter_session_id` = ?,`extra` = ?,`sys_record_id` = ?,`sys_version` = ?,`sys_protocol_version` = ?,`sys_status` = ?,`sys_update_time` = ?,`is_cloud_synced` = ? WHERE `collection_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final MemoryCollection entity) {
        __bindCollection(statement, entity);
        // Index 27 is the WHERE placeholder, after the 26 SET values.
        statement.bindString(27, entity.getCollectionId());
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes only rows with a cloud version above 0; rows whose sys_version is 0 stay.
        return "DELETE FROM collections WHERE sys_version > 0";
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE, so every row is reset. sys_record_id is left as it was, and afterwards all
        // rows have sys_version 0 and is_cloud_synced false.
        return "UPDATE collections SET sys_version = 0, sys_protocol_version = 0, sys_status = 0, sys_update_time = 0, is_cloud_synced = false";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Both converters are created as fields here, so Room is asked to supply none.
    return Collections.emptyList();
  }

  private static void __bindString(final SupportSQLiteStatement statement, final int index,
      final String value) {
    // Only extra goes through this helper. The other string columns are bound with bindString
    // directly.
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private void __bindCollection(final SupportSQLiteStatement statement,
      final MemoryCollection entity) {
    statement.bindString(1, entity.getCollectionId());
    statement.bindString(2, entity.getCollectionName());
    statement.bindString(3, entity.getCollectionDescription());
    statement.bindString(4, entity.getOldDesc());
    statement.bindLong(5, entity.getCollectionType());
    statement.bindLong(6, entity.getCreatedTime());
    statement.bindLong(7, entity.getUpdateTime());
    if (entity.getRecycleTime() == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, entity.getRecycleTime());
    }
    // Booleans are stored as 1 or 0, and _readCollections turns any non-zero value back into true.
    statement.bindLong(9, entity.getDeleted() ? 1L : 0L);
    statement.bindLong(10, entity.getRealDeleted() ? 1L : 0L);
    statement.bindString(11, __stringListConverter.toCommaString(entity.getAssociatedMemoryIds()));
    statement.bindString(12, entity.getResultRequestId());
    statement.bindLong(13, entity.getState());
    statement.bindLong(14, entity.getDeleteType());
    statement.bindString(15, entity.getA2Label());
    statement.bindString(16, entity.getRecommendId());
    statement.bindString(17, entity.getSummary());
    statement.bindString(18, entity.getSummaryChange());
    statement.bindString(19, entity.getEnterSessionId());
    __bindString(statement, 20, __collectionExtraConverter.toJson(entity.getExtra()));
    statement.bindString(21, entity.getSysRecordId());
    statement.bindLong(22, entity.getSysVersion());
    statement.bindLong(23, entity.getSysProtocolVersion());
    statement.bindLong(24, entity.getSysStatus());
    statement.bindLong(25, entity.getSysUpdateTime());
    statement.bindLong(26, entity.isCloudSynced() ? 1L : 0L);
  }

  // Builds a query from sql whose i-th `?` takes args[i]; a List argument expands its `?` to one
  // placeholder per element.
  private static RoomSQLiteQuery __acquire(final String sql, final Object... args) {
    final StringBuilder _sb = new StringBuilder();
    final List<Object> _flat = new ArrayList<Object>();
    int _argIndex = 0;
    // Example: "deleted = ? AND collection_type NOT IN (?)" with args (true, [1, 3]) becomes
    // "deleted = ? AND collection_type NOT IN (?,?)", bound to 1, 1, 3.
    for (int i = 0; i < sql.length(); i++) {
      final char c = sql.charAt(i);
      // Once the args run out, any further '?' is copied unchanged and nothing is bound to it.
      if (c == '?' && _argIndex < args.length) {
        final Object arg = args[_argIndex++];
        if (arg instanceof List) {
          final List<?> list = (List<?>) arg;
          // An empty list appends no placeholder, which leaves "IN ()" in the SQL.
          for (int j = 0; j < list.size(); j++) {
            _sb.append(j == 0 ? "?" : ",?");
            _flat.add(list.get(j));
          }
        } else {
          _sb.append('?');
          _flat.add(arg);
        }
      } else {
        _sb.append(c);
      }
    }
    // The pooled query is sized to the flattened value count, not the number of args.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sb.toString(), _flat.size());
    for (int i = 0; i < _flat.size(); i++) {
      final Object value = _flat.get(i);
      if (value == null) {
        _statement.bindNull(i + 1);
      } else if (value instanceof Boolean) {
        _statement.bindLong(i + 1, ((Boolean) value) ? 1L : 0L);
      } else if (value instanceof Number) {
        _statement.bindLong(i + 1, ((Number) value).longValue());
      } else {
        _statement.bindString(i + 1, value.toString());
      }
    }
    return _statement;
  }

  private int __executeUpdate(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery _query = __acquire(sql, args);
    // A fresh statement is compiled on each call, because the number of placeholders depends on
    // the list sizes.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_query.getSql());
    try {
      _query.bindTo(_stmt);
      __db.beginTransaction();
      try {
        // Returns the count of changed rows. Most callers ignore it; updateChangeInfo passes it
        // on.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing in finally returns the query to Room's pool even when compiling or executing
      // throws.
      _query.release();
    }
  }

  private void __executeShared(final SharedSQLiteStatement shared) {
    final SupportSQLiteStatement _stmt = shared.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement goes back to the shared holder, which reuses it on the next call.
      shared.release(_stmt);
    }
  }

  private List<String> __queryStrings(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // A NULL cell becomes a null entry rather than being skipped.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private String __queryString(final String sql, final Object... args) {
    final List<String> _list = __queryStrings(sql, args);
    // Gives null when no row matched. Only the first row is used, though all rows are read.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private int __queryInt(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Gives 0 when the cursor is empty. A COUNT query always yields one row, so 0 also means
      // nothing matched.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<MemoryCollection> __readCollections(final Cursor _cursor) {
    // Columns are found by name once per cursor, so their order in SELECT * does not matter. A
    // missing column throws.
    final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
    final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_name");
    final int _cursorIndexOfCollectionDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_description");
    final int _cursorIndexOfOldDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "old_desc");
    final int _cursorIndexOfCollectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_type");
    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
    final int _cursorIndexOfRecycleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_time");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    final int _cursorIndexOfRealDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "real_deleted");
    final int _cursorIndexOfAssociatedMemoryIds = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memories");
    final int _cursorIndexOfResultRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_result_request_id");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _cursorIndexOfDeleteType = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_type");
    final int _cursorIndexOfA2Label = CursorUtil.getColumnIndexOrThrow(_cursor, "a2_labels");
    final int _cursorIndexOfRecommendId = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_id");
    final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_summary");
    final int _cursorIndexOfSummaryChange = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_summary_change");
    final int _cursorIndexOfEnterSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "enter_session_id");
    final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
    final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
    final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
    final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
    final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
    final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
    final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
    final List<MemoryCollection> _result = new ArrayList<MemoryCollection>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // recycle_time and extra are the only columns read as nullable. Every other column is read
      // directly.
      final Long _tmpRecycleTime = _cursor.isNull(_cursorIndexOfRecycleTime) ? null : _cursor.getLong(_cursorIndexOfRecycleTime);
      final String _tmpExtra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
      _result.add(new MemoryCollection(
          _cursor.getString(_cursorIndexOfCollectionId),
          _cursor.getString(_cursorIndexOfCollectionName),
          _cursor.getString(_cursorIndexOfCollectionDescription),
          _cursor.getString(_cursorIndexOfOldDesc),
          _cursor.getInt(_cursorIndexOfCollectionType),
          _cursor.getLong(_cursorIndexOfCreatedTime),
          _cursor.getLong(_cursorIndexOfUpdateTime),
          _tmpRecycleTime,
          _cursor.getInt(_cursorIndexOfDeleted) != 0,
          _cursor.getInt(_cursorIndexOfRealDeleted) != 0,
          __stringListConverter.fromString(_cursor.getString(_cursorIndexOfAssociatedMemoryIds)),
          _cursor.getString(_cursorIndexOfResultRequestId),
          _cursor.getInt(_cursorIndexOfState),
          _cursor.getInt(_cursorIndexOfDeleteType),
          _cursor.getString(_cursorIndexOfA2Label),
          _cursor.getString(_cursorIndexOfRecommendId),
          _cursor.getString(_cursorIndexOfSummary),
          _cursor.getString(_cursorIndexOfSummaryChange),
          _cursor.getString(_cursorIndexOfEnterSessionId),
          __collectionExtraConverter.fromJson(_tmpExtra),
          _cursor.getString(_cursorIndexOfSysRecordId),
          _cursor.getLong(_cursorIndexOfSysVersion),
          _cursor.getLong(_cursorIndexOfSysProtocolVersion),
          _cursor.getInt(_cursorIndexOfSysStatus),
          _cursor.getLong(_cursorIndexOfSysUpdateTime),
          _cursor.getInt(_cursorIndexOfIsCloudSynced) != 0));
    }
    return _result;
  }

  private List<MemoryCollection> __queryCollections(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The cursor is closed and the query released even if a row fails to convert.
      return __readCollections(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private MemoryCollection __queryCollection(final String sql, final Object... args) {
    final List<MemoryCollection> _list = __queryCollections(sql, args);
    // Every matching row is built before the first is taken, so a query matching many rows still
    // reads them all.
    return _list.isEmpty() ? null : _list.get(0);
  }

  private <T> Flow<T> __flow(final RoomSQLiteQuery _statement, final CursorReader<T> reader) {
    // The flow re-runs the query whenever the collections table changes, reusing one statement.
    // Changes to other tables do not trigger it.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"collections"}, new Callable<T>() {
      @Override
      public T call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return reader.read(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only when this Callable is finalized, so it lives as long as
        // the flow's query does.
        _statement.release();
      }
    });
  }

  private interface CursorReader<T> {
    T read(Cursor cursor);
  }

  @Override
  public long insertCollection(final MemoryCollection collection) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id from the insert. Because of OR REPLACE, a conflicting row is
      // replaced first.
      final long _result = __insertionAdapterOfMemoryCollection.insertAndReturnId(collection);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrReplaceCollections(final List<MemoryCollection> collectionsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per entity, in list order, inside one transaction, so a failure writes
      // none of them.
      final List<Long> _result = __insertionAdapterOfMemoryCollection.insertAndReturnIdsList(collectionsList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimes(final List<String> collectionIds, final long updateTime) {
    // Example: updateTimes(["c1", "c2"], 100) runs "update_time = ? WHERE collection_id IN (?,?)"
    // bound to 100, c1, c2.
    __executeUpdate("UPDATE collections SET update_time = ? WHERE collection_id IN (?)", updateTime, collectionIds);
  }

  @Override
  public List<String> getCollectionIds() {
    // AND binds tighter than OR, so this reads (is_cloud_synced = 0 AND real_deleted = false) OR
    // (real_deleted = true AND sys_version > 0). It returns sys_record_id, newest created first.
    return __queryStrings("SELECT sys_record_id FROM collections WHERE is_cloud_synced = 0 AND real_deleted = false OR (real_deleted = true AND sys_version > 0) ORDER BY created_time DESC");
  }

  @Override
  public List<String> getDeletedCollectionIds() {
    // Returns sys_record_id for rows with deleted = false.
    return __queryStrings("SELECT sys_record_id FROM collections WHERE deleted = false");
  }

  @Override
  public int countCollections() {
    // Counts rows with no cloud version that are not marked cloud-synced.
    return __queryInt("SELECT COUNT(collection_id) FROM collections WHERE sys_version = 0 AND is_cloud_synced = false");
  }

  @Override
  public int countDeletedCollections() {
    // Counts under the same condition getCollectionIds uses, with the same AND-before-OR grouping.
    return __queryInt("SELECT COUNT(collection_id) FROM collections WHERE is_cloud_synced = 0 AND real_deleted = false OR (real_deleted = true AND sys_version > 0)");
  }

  @Override
  public int countActiveCollections() {
    // Counts every row, with no condition.
    return __queryInt("SELECT COUNT(collection_id) FROM collections");
  }

  @Override
  public int countPendingCollections() {
    // Counts soft-deleted rows not yet marked cloud-synced.
    return __queryInt("SELECT COUNT(collection_id) FROM collections WHERE deleted = true AND is_cloud_synced = false");
  }

  @Override
  public List<CollectionInfo> getCollectionInfos(final Boolean isDelete,
      final List<Integer> collectionTypes) {
    // One CollectionInfo per collection, its memory links filled with one IN query the way Room
    // fills a relation. A null isDelete matches nothing.
    final List<String> _ids = __queryStrings("SELECT collection_id FROM collections WHERE deleted = ? AND collection_type NOT IN (?) GROUP BY collection_id",
        isDelete, collectionTypes);
    final Map<String, CollectionInfo> _infos = new LinkedHashMap<String, CollectionInfo>();
    for (String _id : _ids) {
      _infos.put(_id, new CollectionInfo(_id, new ArrayList<CollectionMemoryCrossRef>()));
    }
    // With no ids, the cross-ref query is skipped and an empty list comes back.
    if (!_ids.isEmpty()) {
      // Positions 0 to 12 of this SELECT match, in order, the CollectionMemoryCrossRef constructor
      // arguments below.
      final RoomSQLiteQuery _statement = __acquire("SELECT collection_id, memory_id, deleted, real_deleted, delete_type, create_type, created_time, sys_record_id, sys_version, sys_protocol_version, sys_status, sys_update_time, is_cloud_synced FROM collection_memory_cross_ref WHERE collection_id IN (?)", _ids);
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        while (_cursor.moveToNext()) {
          // Each cross-ref row is attached to its collection by collection_id at position 0.
          final CollectionInfo _info = _infos.get(_cursor.getString(0));
          if (_info == null) {
            continue;
          }
          _info.getCollectionMemoryCrossRefs().add(new CollectionMemoryCrossRef(
              _cursor.getString(0), _cursor.getString(1), _cursor.getInt(2) != 0,
              _cursor.getInt(3) != 0, _cursor.getInt(4), _cursor.getInt(5), _cursor.getLong(6),
              _cursor.getString(7), _cursor.getLong(8), _cursor.getLong(9), _cursor.getInt(10),
              _cursor.getLong(11), _cursor.getInt(12) != 0));
        }
      } finally {
        _cursor.close();
        _statement.release();
      }
    }
    return new ArrayList<CollectionInfo>(_infos.values());
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    // The true flag runs the reset inside a Room transaction from a coroutine, so callers suspend
    // instead of blocking.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __executeShared(__preparedStmtOfClearAll);
        return Unit.INSTANCE;
      }
    }, $completion);
  }

  @Override
  public void updateExtra(final String collectionId, final String extra) {
    // The string is stored as given; it does not go through the extra converter.
    __executeUpdate("UPDATE collections SET extra = ? WHERE collection_id = ?", extra, collectionId);
  }

  @Override
  public int updateChangeInfo(final String collectionId, final String changeInfo) {
    // Returns 0 when no collection has this id.
    return __executeUpdate("UPDATE collections SET collection_summary_change = ? WHERE collection_id = ?", changeInfo, collectionId);
  }

  @Override
  public void updateResultRequestId(final String collectionId, final String resultRequestId) {
    __executeUpdate("UPDATE collections SET collection_result_request_id = ? WHERE collection_id = ?", resultRequestId, collectionId);
  }

  @Override
  public void updateMemoryTimes(final List<String> memoryIds, final long updateTime) {
    // Example: memory m1 linked to collections c1 and c2 gives both c1 and c2 the new update_time.
    __executeUpdate("UPDATE collections SET update_time = ? WHERE collection_id IN (SELECT collection_id FROM collection_memory_cross_ref WHERE memory_id IN (?))",
        updateTime, memoryIds);
  }

  @Override
  public Flow<MemoryCollection> observeCollection(final String collectionId, final boolean isDelete) {
    // Emits null while no row matches; a later insert makes it emit the row.
    return __flow(__acquire("SELECT * FROM collections WHERE collection_id = ? AND deleted = ?", collectionId, isDelete),
        new CursorReader<MemoryCollection>() {
          @Override
          public MemoryCollection read(final Cursor cursor) {
            final List<MemoryCollection> _list = __readCollections(cursor);
            return _list.isEmpty() ? null : _list.get(0);
          }
        });
  }

  @Override
  public void updateType(final String collectionId, final int type) {
    __executeUpdate("UPDATE collections SET collection_type = ? WHERE collection_id = ?", type, collectionId);
  }

  @Override
  public void updateSummary(final String collectionId, final String summary) {
    __executeUpdate("UPDATE collections SET collection_summary = ? WHERE collection_id = ?", summary, collectionId);
  }

  @Override
  public String getDetail(final String collectionId) {
    // Returns the summary of the first match, or null when no row has this id.
    return __queryString("SELECT collection_summary FROM collections WHERE collection_id = ?", collectionId);
  }

  @Override
  public Flow<FlowQuery> observeCollectionStatus(final String collectionId) {
    return __flow(__acquire("SELECT collection_name, state, collection_type FROM collections WHERE collection_id = ?", collectionId),
        new CursorReader<FlowQuery>() {
          @Override
          public FlowQuery read(final Cursor cursor) {
            // Reads the three columns by their position in the SELECT. Emits null when no row
            // matches.
            if (cursor.moveToFirst()) {
              return new FlowQuery(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
            }
            return null;
          }
        });
  }

  @Override
  public void updateCollectionName(final String collectionName, final String enterSessionId) {
    // Sets enter_session_id on every row whose collection_name equals the given name. The name is
    // the match key, not the new value.
    __executeUpdate("UPDATE collections SET enter_session_id = ? WHERE collection_name = ?", enterSessionId, collectionName);
  }

  @Override
  public int countCollectionsBetween(final long sinceTimestamp, final long untilTimestamp) {
    // BETWEEN includes both ends: with 100 and 200, rows created at 100 and at 200 are counted.
    return __queryInt("SELECT COUNT(*) FROM collections WHERE created_time BETWEEN ? AND ?", sinceTimestamp, untilTimestamp);
  }

  @Override
  public String summaryBetween(final long sinceTimestamp, final long untilTimestamp) {
    // Example: summaries "A" and "B" give "A, B", in no guaranteed order. No match gives ""
    // because of COALESCE.
    return __queryString("SELECT COALESCE(GROUP_CONCAT(collection_summary, ', '), '') AS summary FROM collections WHERE update_time BETWEEN ? AND ?",
        sinceTimestamp, untilTimestamp);
  }

  @Override
  public int countUpdatedBetween(final long sinceTimestamp, final long untilTimestamp) {
    // Filters on update_time; countCollectionsBetween uses created_time.
    return __queryInt("SELECT COUNT(*) FROM collections WHERE update_time BETWEEN ? AND ?", sinceTimestamp, untilTimestamp);
  }

  @Override
  public List<MemoryCollection> getCollectionsPage(final boolean isDelete, final int limit,
      final int offset, final List<Integer> collectionTypes) {
    // Arguments are bound in placeholder order. Example: limit 20 and offset 40 give rows 41 to
    // 60, newest first.
    return __queryCollections("SELECT * FROM collections WHERE deleted = ? AND collection_type NOT IN (?) ORDER BY created_time DESC LIMIT ? OFFSET ?",
        isDelete, collectionTypes, limit, offset);
  }

  @Override
  public List<MemoryCollection> getCollectionsPageTyped(final boolean isDelete, final int limit,
      final int offset, final List<Integer> collectionTypes) {
    // The same page, but keeping only the listed types instead of excluding them.
    return __queryCollections("SELECT * FROM collections WHERE deleted = ? AND collection_type IN (?) ORDER BY created_time DESC LIMIT ? OFFSET ?",
        isDelete, collectionTypes, limit, offset);
  }

  @Override
  public List<MemoryCollection> getAllCollections() {
    // Every row, with no filter and no set order.
    return __queryCollections("SELECT * FROM collections");
  }

  @Override
  public Flow<List<MemoryCollection>> observeCollectionsByIds(final boolean isDelete,
      final List<String> collectionIds, final List<Integer> collectionTypes) {
    // The rows must satisfy all three filters and are ordered by cloud update time, oldest first.
    // The flow re-runs on any change to collections.
    return __flow(__acquire("SELECT * FROM collections WHERE deleted = ? AND collection_id IN (?) AND collection_type IN (?) ORDER BY sys_update_time ASC",
        isDelete, collectionIds, collectionTypes), new CursorReader<List<MemoryCollection>>() {
          @Override
          public List<MemoryCollection> read(final Cursor cursor) {
            return __readCollections(cursor);
          }
        });
  }

  @Override
  public List<MemoryCollection> getCollectionsByState(final boolean isDeleted,
      final List<Integer> stateList, final int pageLimit, final int pageIndex) {
    // pageLimit is bound twice, so the offset is pageLimit × pageIndex. Example: limit 20 and
    // index 2 give LIMIT 20 OFFSET 40.
    return __queryCollections("SELECT * FROM collections WHERE deleted = ? AND state IN (?) LIMIT ? OFFSET ? * ?",
        isDeleted, stateList, pageLimit, pageLimit, pageIndex);
  }

  @Override
  public List<MemoryCollection> getCollectionsByRecordIds(final List<String> recordIds) {
    // Matches on collection_id; getCollectionsBySysIds matches on sys_record_id.
    return __queryCollections("SELECT * FROM collections WHERE collection_id IN (?)", recordIds);
  }

  @Override
  public List<MemoryCollection> getCollectionsBySysIds(final List<String> sysRecordIds) {
    return __queryCollections("SELECT * FROM collections WHERE sys_record_id IN (?)", sysRecordIds);
  }

  @Override
  public void deleteCollectionsByIds(final List<String> collectionIds) {
    // Removes the rows outright, unlike removeCollectionsByIds, which only flags them.
    __executeUpdate("DELETE FROM collections WHERE collection_id IN (?)", collectionIds);
  }

  @Override
  public void removeCollectionsByIds(final List<String> collectionIds) {
    // Sets the deleted flag and clears is_cloud_synced; the rows stay in the table.
    __executeUpdate("UPDATE collections SET deleted = 1, is_cloud_synced = false WHERE collection_id IN (?)", collectionIds);
  }

  @Override
  public void deleteCollectionsWithType(final List<String> collectionIds, final int deleteType,
      final boolean isDelete) {
    // state is always set to 5 and is_cloud_synced to false, even when isDelete is false.
    __executeUpdate("UPDATE collections SET deleted = ?, delete_type = ?, state = 5, is_cloud_synced = false WHERE collection_id IN (?)",
        isDelete, deleteType, collectionIds);
  }

  @Override
  public MemoryCollection getCollectionById(final String collectionId) {
    return __queryCollection("SELECT * FROM collections WHERE collection_id = ?", collectionId);
  }

  @Override
  public MemoryCollection getCollectionByName(final String collectionName, final boolean isDelete) {
    // LIKE with % on both sides matches any name containing the text, and SQLite ignores ASCII
    // case. Example: "trip" matches "Summer Trip". A % or _ in the text acts as a wildcard. Only
    // the first match is returned.
    return __queryCollection("SELECT * FROM collections WHERE collection_name LIKE '%' || ? || '%' AND deleted = ?",
        collectionName, isDelete);
  }

  @Override
  public Flow<MemoryCollection> observeCollectionByName(final String collectionName,
      final boolean isDelete) {
    // Needs an exact name match, unlike getCollectionByName.
    return __flow(__acquire("SELECT * FROM collections WHERE collection_name = ? AND deleted = ?", collectionName, isDelete),
        new CursorReader<MemoryCollection>() {
          @Override
          public MemoryCollection read(final Cursor cursor) {
            final List<MemoryCollection> _list = __readCollections(cursor);
            return _list.isEmpty() ? null : _list.get(0);
          }
        });
  }

  @Override
  public MemoryCollection getCollection(final String collectionId, final boolean isDelete) {
    return __queryCollection("SELECT * FROM collections WHERE collection_id = ? AND deleted = ?", collectionId, isDelete);
  }

  @Override
  public void updateCollectionTitle(final String collectionId, final String collectionTitle,
      final long updateTime) {
    __executeUpdate("UPDATE collections SET collection_name = ?, update_time = ? WHERE collection_id = ?",
        collectionTitle, updateTime, collectionId);
  }

  @Override
  public void updateDescription(final String collectionId, final String oldDesc,
      final String collectionDescription) {
    // With one String bound to IN (?), this matches the single id, as an equality test would.
    __executeUpdate("UPDATE collections SET collection_description = ?, old_desc = ? WHERE collection_id IN (?)",
        collectionDescription, oldDesc, collectionId);
  }

  @Override
  public void updateState(final String collectionId, final int state) {
    __executeUpdate("UPDATE collections SET state = ? WHERE collection_id IN (?)", state, collectionId);
  }

  @Override
  public void updateCollections(final List<MemoryCollection> collectionsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are updated in one transaction. If one throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every update.
      __updateAdapterOfMemoryCollection.handleMultiple(collectionsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PagingSource<Integer, MemoryCollection> getCollectionsPagingSource(final boolean isDelete,
      final List<Integer> collectionTypes) {
    // The list sizes are fixed when the source is built. LimitOffsetPagingSource adds LIMIT and
    // OFFSET per page and invalidates when collections changes.
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM collections WHERE deleted = ? AND collection_type NOT IN (?) ORDER BY created_time DESC",
        isDelete, collectionTypes);
    return new LimitOffsetPagingSource<MemoryCollection>(_statement, __db, "collections") {
      @Override
      @NonNull
      protected List<MemoryCollection> convertRows(@NonNull final Cursor cursor) {
        return __readCollections(cursor);
      }
    };
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    __executeShared(__preparedStmtOfRemoveAll);
  }

  @Override
  public <T> T runInTransaction(final Function0<? extends T> func) {
    // The interface's default body runs inside a Room transaction. If func throws, the transaction
    // ends without success and its writes are rolled back.
    __db.beginTransaction();
    try {
      final T _result = MemoryCollectionDao.super.runInTransaction(func);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
