/*
 * Reads and writes the links between collections and memories in a Room database; each public
 * method builds its SQL and hands it to a few private runners. __acquire expands list arguments
 * into placeholders and binds the values. __executeUpdate, __queryStrings, __queryInt and
 * __queryCrossRefs then run the statement in a transaction or read its cursor, and release the
 * pooled query afterwards. Entity writes go through three adapters that share the 13-column order
 * of __bindCrossRef. Memory-shaped results are read by a MemoryDaoImpl built on the same database,
 * while flows and paging sources keep their statement and re-run it when a watched table changes.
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

import com.oplus.aimemory.db.bean.MemoryCoreField;
import com.oplus.aimemory.db.bean.collect.CollectionSummary.MemoryCountAroundTime;
import com.oplus.aimemory.db.table.CollectionMemoryCrossRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for collection_memory_cross_ref, the twin of CollectionLabelCrossRefDaoImpl for memory
 * links: the sync bookkeeping queries (ids, counts, pages, soft and hard deletes) use the same
 * columns and conditions. Memory pages join `memories` and read core fields with their detail rows.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionMemoryCrossRefDaoImpl implements CollectionMemoryDao {
  // Column list shared by the REPLACE and IGNORE insert adapters; its 13 placeholders match bind
  // indexes 1 to 13 in __bindCrossRef, so adding a column means changing both.
  private static final String __COLUMNS = "(`collection_id`,`memory_id`,`deleted`,`real_deleted`,`delete_type`,`create_type`,`created_time`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";

  // Newest links first. Callers either append " LIMIT ?" or let a paging source add its own limit
  // and offset, so the base text ends without one. The two placeholders take collectionId and then
  // isDelete.
  private static final String __MEMORY_PAGE = "SELECT m.* FROM memories m INNER JOIN collection_memory_cross_ref c ON m.memory_id = c.memory_id WHERE c.collection_id = ? AND c.deleted = ? ORDER BY c.created_time DESC";

  // Tables a memory flow or paging source watches: a write to any of them makes Room re-run the
  // query. This is wider than the join itself because the core fields are read together with their
  // detail rows.
  private static final String[] __CORE_FIELD_TABLES = new String[] {"memories", "collection_memory_cross_ref", "attachments", "labels", "memory_label_cross_ref", "schedule_todos", "memory_association_collections"};

  private final RoomDatabase __db;

  // REPLACE adapter: a row that conflicts with an incoming one is replaced.
  private final EntityInsertionAdapter<CollectionMemoryCrossRef> __insertionAdapterOfCrossRef;

  // IGNORE adapter: a row that conflicts with an incoming one is kept and the incoming row is
  // dropped.
  private final EntityInsertionAdapter<CollectionMemoryCrossRef> __insertionAdapterOfCrossRef_1;

  // Rewrites every column of the row matched by collection_id and memory_id; an entity with no
  // matching row changes nothing.
  private final EntityDeletionOrUpdateAdapter<CollectionMemoryCrossRef> __updateAdapterOfCrossRef;

  // Deletes only rows that carry a sync version above zero, so links that have never been
  // versioned stay.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  // Resets the sync columns of every row, leaving link data and deletion flags as they are.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Reads memory rows into core fields the same way the memory DAO does.
  private final MemoryDaoImpl __memoryReader;

  public CollectionMemoryCrossRefDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Built on the same RoomDatabase, so reads through it share this DAO's connection pool and
    // invalidation tracker.
    this.__memoryReader = new MemoryDaoImpl(__db);
    this.__insertionAdapterOfCrossRef = new EntityInsertionAdapter<CollectionMemoryCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `collection_memory_cross_ref` " + __COLUMNS;
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionMemoryCrossRef entity) {
        __bindCrossRef(statement, entity);
      }
    };
    this.__insertionAdapterOfCrossRef_1 = new EntityInsertionAdapter<CollectionMemoryCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `collection_memory_cross_ref` " + __COLUMNS;
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionMemoryCrossRef entity) {
        __bindCrossRef(statement, entity);
      }
    };
    this.__updateAdapterOfCrossRef = new EntityDeletionOrUpdateAdapter<CollectionMemoryCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `collection_memory_cross_ref` SET `collection_id` = ?,`memory_id` = ?,`deleted` = ?,`real_deleted` = ?,`delete_type` = ?,`create_type` = ?,`created_time` = ?,`sys_record_id` = ?,`sys_version` = ?,`sys_protocol_version` = ?,`sys_status` = ?,`sys_update_time` = ?,`is_cloud_synced` = ? WHERE `collection_id` = ? AND `memory_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionMemoryCrossRef entity) {
        __bindCrossRef(statement, entity);
        // Indexes 14 and 15 are the WHERE key and come after the 13 SET values that __bindCrossRef
        // writes.
        statement.bindString(14, entity.getCollectionId());
        statement.bindString(15, entity.getMemoryId());
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM collection_memory_cross_ref WHERE sys_version > 0";
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE collection_memory_cross_ref SET sys_version = 0, sys_protocol_version = 0, sys_status = 0, sys_update_time = 0, is_cloud_synced = false";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: every column binds as a long or a string.
    return Collections.emptyList();
  }

  // Binds the 13 columns in __COLUMNS order; each boolean is stored as 1 or 0, the same values the
  // SQL here compares with true and false.
  private static void __bindCrossRef(final SupportSQLiteStatement statement,
      final CollectionMemoryCrossRef entity) {
    statement.bindString(1, entity.getCollectionId());
    statement.bindString(2, entity.getMemoryId());
    statement.bindLong(3, entity.getDeleted() ? 1L : 0L);
    statement.bindLong(4, entity.getRealDeleted() ? 1L : 0L);
    statement.bindLong(5, entity.getDeleteType());
    statement.bindLong(6, entity.getCreateType());
    statement.bindLong(7, entity.getCreatedTime());
    statement.bindString(8, entity.getSysRecordId());
    statement.bindLong(9, entity.getSysVersion());
    statement.bindLong(10, entity.getSysProtocolVersion());
    statement.bindLong(11, entity.getSysStatus());
    statement.bindLong(12, entity.getSysUpdateTime());
    statement.bindLong(13, entity.isCloudSynced() ? 1L : 0L);
  }

  // Builds a query from sql whose i-th `?` takes args[i]; a List argument expands its `?` to one
  // placeholder per element.
  private static RoomSQLiteQuery __acquire(final String sql, final Object... args) {
    // The SQL is copied character by character, and each `?` consumes the next argument. Example:
    // "collection_id = ? AND memory_id IN (?)" with ("c1", ["a","b"]) gives "collection_id = ? AND
    // memory_id IN (?,?)" and bound values c1, a, b. An empty list writes no placeholder between
    // the parentheses. A `?` left over after the arguments run out is copied unchanged, and extra
    // arguments are ignored.
    final StringBuilder _sb = new StringBuilder();
    final List<Object> _flat = new ArrayList<Object>();
    int _argIndex = 0;
    for (int i = 0; i < sql.length(); i++) {
      final char c = sql.charAt(i);
      if (c == '?' && _argIndex < args.length) {
        final Object arg = args[_argIndex++];
        if (arg instanceof List) {
          final List<?> list = (List<?>) arg;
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
    // The statement comes from Room's shared pool with room for exactly the flattened values;
    // every caller must release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sb.toString(), _flat.size());
    for (int i = 0; i < _flat.size(); i++) {
      final Object value = _flat.get(i);
      // Nulls bind as NULL and booleans as 1 or 0. Any Number binds through longValue, so
      // fractions are truncated, and anything else binds as its toString text.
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

  private void __executeUpdate(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery _query = __acquire(sql, args);
    // The expanded SQL depends on list sizes, so it is compiled on each call instead of being
    // cached like the SharedSQLiteStatement fields.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_query.getSql());
    try {
      _query.bindTo(_stmt);
      // Running the write in a transaction means Room's invalidation tracker is checked when the
      // transaction ends, so observing flows and paging sources re-query.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      _query.release();
    }
  }

  private void __executeShared(final SharedSQLiteStatement shared) {
    // Acquiring the shared statement reuses its compiled form; the release in finally hands it
    // back even if the write throws.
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
        // A NULL in the first column becomes a null entry instead of being skipped, so the list
        // length always equals the row count.
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private int __queryInt(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A query that returns no row yields 0.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<CollectionMemoryCrossRef> __queryCrossRefs(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name and each throws if it is missing, so every query passed here
      // has to select all table columns, as SELECT * does.
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfRealDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "real_deleted");
      final int _cursorIndexOfDeleteType = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_type");
      final int _cursorIndexOfCreateType = CursorUtil.getColumnIndexOrThrow(_cursor, "create_type");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<CollectionMemoryCrossRef> _result = new ArrayList<CollectionMemoryCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new CollectionMemoryCrossRef(
            _cursor.getString(_cursorIndexOfCollectionId),
            _cursor.getString(_cursorIndexOfMemoryId),
            _cursor.getInt(_cursorIndexOfDeleted) != 0,
            _cursor.getInt(_cursorIndexOfRealDeleted) != 0,
            _cursor.getInt(_cursorIndexOfDeleteType),
            _cursor.getInt(_cursorIndexOfCreateType),
            _cursor.getLong(_cursorIndexOfCreatedTime),
            _cursor.getString(_cursorIndexOfSysRecordId),
            _cursor.getLong(_cursorIndexOfSysVersion),
            _cursor.getLong(_cursorIndexOfSysProtocolVersion),
            _cursor.getInt(_cursorIndexOfSysStatus),
            _cursor.getLong(_cursorIndexOfSysUpdateTime),
            _cursor.getInt(_cursorIndexOfIsCloudSynced) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private void __write(final EntityInsertionAdapter<CollectionMemoryCrossRef> adapter,
      final List<CollectionMemoryCrossRef> crossRefs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in one transaction, so a failure part way rolls back the whole
      // batch.
      adapter.insert(crossRefs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MemoryCoreField> getMemoriesPage(final String collectionId, final int limit,
      final boolean isDelete) {
    // The arguments fill the placeholders in order: collectionId, then isDelete (bound as 1 or 0)
    // for c.deleted, then limit. For example ("c1", 20, false) returns the 20 newest live links of
    // c1.
    final RoomSQLiteQuery _statement = __acquire(__MEMORY_PAGE + " LIMIT ?", collectionId, isDelete, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return __memoryReader.readCoreFields(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MemoryCountAroundTime getMemoryCountAroundTime(final String collectionId,
      final long timestamp) {
    // Memories linked to the collection, split by their creation time around timestamp.
    final RoomSQLiteQuery _statement = __acquire("SELECT COUNT(CASE WHEN m.created_time <= ? THEN 1 END), COUNT(CASE WHEN m.created_time > ? THEN 1 END) FROM collection_memory_cross_ref c INNER JOIN memories m ON c.memory_id = m.memory_id WHERE c.collection_id = ?",
        timestamp, timestamp, collectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if (_cursor.moveToFirst()) {
        // Each COUNT skips the NULL that a CASE with no ELSE yields. With memories created at 100,
        // 200 and 300 and a timestamp of 200, the result is (2, 1). Soft-deleted links are counted
        // as well, because no deleted filter is applied.
        return new MemoryCountAroundTime(_cursor.getInt(0), _cursor.getInt(1));
      }
      return new MemoryCountAroundTime(0, 0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<MemoryCoreField>> observeMemoriesPage(final String collectionId, final int limit,
      final boolean isDelete) {
    // The statement is built once and reused on every emission, so it is released only in
    // finalize, not after each call.
    final RoomSQLiteQuery _statement = __acquire(__MEMORY_PAGE + " LIMIT ?", collectionId, isDelete, limit);
    // The flow re-emits whenever any table in __CORE_FIELD_TABLES changes, even when the change
    // does not touch this collection.
    return CoroutinesRoom.createFlow(__db, false, __CORE_FIELD_TABLES, new Callable<List<MemoryCoreField>>() {
      @Override
      @NonNull
      public List<MemoryCoreField> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return __memoryReader.readCoreFields(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteMemoriesFromCollection(final String collectionId, final List<String> memoryIds,
      final int deleteType, final boolean isDelete) {
    // isDelete true hides the links and false restores them. Clearing is_cloud_synced marks each
    // touched link as pending upload. Only links of this collection whose memory id is in
    // memoryIds change.
    __executeUpdate("UPDATE collection_memory_cross_ref SET deleted = ?, delete_type = ?, is_cloud_synced = false WHERE collection_id = ? AND memory_id IN (?)",
        isDelete, deleteType, collectionId, memoryIds);
  }

  @Override
  public void deleteMemoriesFromCollectionCompletely(final String collectionId,
      final List<String> memoryIds) {
    // Rows stay in the table with both flags set; removing them physically is left to
    // removeCollections or removeCrossRefsBySysRecordIds.
    __executeUpdate("UPDATE collection_memory_cross_ref SET deleted = true, real_deleted = true, is_cloud_synced = false WHERE collection_id = ? AND memory_id IN (?)",
        collectionId, memoryIds);
  }

  @Override
  public void insertCrossRefs(final List<CollectionMemoryCrossRef> crossRefs) {
    // REPLACE semantics: an incoming link overwrites a conflicting stored one.
    __write(__insertionAdapterOfCrossRef, crossRefs);
  }

  @Override
  public List<CollectionMemoryCrossRef> getCrossRefsByRecordIds(final List<String> recordIds) {
    return __queryCrossRefs("SELECT * FROM collection_memory_cross_ref WHERE sys_record_id IN (?)", recordIds);
  }

  @Override
  public void updateCrossRefs(final List<CollectionMemoryCrossRef> crossRefs) {
    // IGNORE semantics: a stored link that conflicts is kept, not overwritten.
    __write(__insertionAdapterOfCrossRef_1, crossRefs);
  }

  @Override
  public List<String> getCollectionIds() {
    return __queryStrings("SELECT sys_record_id FROM collection_memory_cross_ref WHERE is_cloud_synced = 0 AND real_deleted = false OR (real_deleted = true AND sys_version > 0) ORDER BY created_time DESC");
  }

  @Override
  public List<String> getDeletedCollectionIds() {
    return __queryStrings("SELECT sys_record_id FROM collection_memory_cross_ref WHERE deleted = false");
  }

  @Override
  public int countCollections() {
    return __queryInt("SELECT COUNT(collection_id) FROM collection_memory_cross_ref WHERE sys_version = 0 AND is_cloud_synced = false");
  }

  @Override
  public int countDeletedCollections() {
    return __queryInt("SELECT COUNT(collection_id) FROM collection_memory_cross_ref WHERE is_cloud_synced = 0 AND real_deleted = false OR (real_deleted = true AND sys_version > 0)");
  }

  @Override
  public int countActiveCollections() {
    return __queryInt("SELECT COUNT(collection_id) FROM collection_memory_cross_ref");
  }

  @Override
  public int countPendingCollections() {
    return __queryInt("SELECT COUNT(collection_id) FROM collection_memory_cross_ref WHERE deleted = true AND is_cloud_synced = false");
  }

  @Override
  public List<CollectionMemoryCrossRef> getCrossRefsPage(final boolean isDelete, final int limit,
      final int offset) {
    // Offset paging in ascending creation order. For example, limit 50 with offset 100 returns the
    // 101st to 150th matching rows.
    return __queryCrossRefs("SELECT * FROM collection_memory_cross_ref WHERE deleted = ? ORDER BY created_time asc LIMIT ? OFFSET ?",
        isDelete, limit, offset);
  }

  @Override
  public List<CollectionMemoryCrossRef> getAllCrossRefs() {
    // Links that have no record id yet, either NULL or empty.
    return __queryCrossRefs("SELECT * FROM collection_memory_cross_ref WHERE (sys_record_id IS NULL OR sys_record_id = '')");
  }

  @Override
  public List<String> getCrossRefIds() {
    // Collection ids linked here that have no row in collections.
    return __queryStrings("SELECT cmcr.collection_id FROM collection_memory_cross_ref cmcr LEFT JOIN collections c ON cmcr.collection_id = c.collection_id WHERE c.collection_id IS NULL GROUP BY cmcr.collection_id");
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getMemoriesPagingSource(final String collectionId,
      final boolean isDelete) {
    // No LIMIT is appended because LimitOffsetPagingSource wraps the query with its own limit and
    // offset. The source is invalidated when any watched table changes.
    final RoomSQLiteQuery _statement = __acquire(__MEMORY_PAGE, collectionId, isDelete);
    return new LimitOffsetPagingSource<MemoryCoreField>(_statement, __db, __CORE_FIELD_TABLES) {
      @Override
      @NonNull
      protected List<MemoryCoreField> convertRows(@NonNull final Cursor cursor) {
        return __memoryReader.readCoreFields(cursor);
      }
    };
  }

  @Override
  public Flow<Integer> observeMemoryCount(final String collectionId, final boolean isDelete) {
    final RoomSQLiteQuery _statement = __acquire("SELECT COUNT(memory_id) FROM collection_memory_cross_ref WHERE collection_id = ? AND deleted = ?",
        collectionId, isDelete);
    // Only the cross-ref table is watched, so a change to memories alone does not re-emit. Links
    // whose memory row is gone are still counted.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"collection_memory_cross_ref"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CollectionMemoryCrossRef> getCrossRefsBySysRecordIds(final List<String> sysRecordIds) {
    return __queryCrossRefs("SELECT * FROM collection_memory_cross_ref WHERE sys_record_id IN (?)", sysRecordIds);
  }

  @Override
  public void deleteMemoryCollectionRefs(final List<String> memoryIds, final int deleteType,
      final boolean isDelete) {
    // Same soft deletion as deleteMemoriesFromCollection, but across every collection that links
    // these memories.
    __executeUpdate("UPDATE collection_memory_cross_ref SET deleted = ?, delete_type = ?, is_cloud_synced = false WHERE memory_id IN (?)",
        isDelete, deleteType, memoryIds);
  }

  @Override
  public void saveCrossRefs(final List<CollectionMemoryCrossRef> collectionsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity is updated by its collection and memory ids inside one transaction; entities
      // with no stored row are not inserted.
      __updateAdapterOfCrossRef.handleMultiple(collectionsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMemoryIds(final List<String> memoryIds) {
    // Hides and marks for real deletion every link to these memories, in any collection, and flags
    // each for upload.
    __executeUpdate("UPDATE collection_memory_cross_ref SET deleted = true, real_deleted = true, is_cloud_synced = false WHERE memory_id IN (?)",
        memoryIds);
  }

  @Override
  public void addMemoriesToCollection(final String collectionId, final List<String> memoryIds) {
    // Only ids present in memories are linked; the record id follows the entity's
    // collectionId-memoryId-createdTime form.
    __executeUpdate("INSERT OR REPLACE INTO collection_memory_cross_ref (collection_id, memory_id, deleted, real_deleted, delete_type, create_type, created_time, sys_record_id, sys_version, sys_protocol_version, sys_status, sys_update_time, is_cloud_synced) SELECT ?, memory_id, 0, 0, 0, 0, CAST(strftime('%s','now') AS INTEGER) * 1000, ? || '-' || memory_id || '-' || (CAST(strftime('%s','now') AS INTEGER) * 1000), 0, 0, 0, 0, 0 FROM memories WHERE memory_id IN (?)",
        collectionId, collectionId, memoryIds);
  }

  @Override
  public List<String> getAllMemoryIds() {
    // Memory ids linked here that have no row in memories.
    return __queryStrings("SELECT cmcr.memory_id FROM collection_memory_cross_ref cmcr LEFT JOIN memories m ON cmcr.memory_id = m.memory_id WHERE m.memory_id IS NULL GROUP BY cmcr.memory_id");
  }

  @Override
  public void deleteByCollectionIds(final List<String> collectionIds) {
    // Soft deletion by collection: every link of these collections is hidden, marked for real
    // deletion and flagged for upload.
    __executeUpdate("UPDATE collection_memory_cross_ref SET deleted = true, real_deleted = true, is_cloud_synced = false WHERE collection_id IN (?)",
        collectionIds);
  }

  @Override
  public void removeCollections(final List<String> collectionIds) {
    // Physical delete of every link of the given collections, whatever their deletion or sync
    // state.
    __executeUpdate("DELETE FROM collection_memory_cross_ref WHERE collection_id IN (?)", collectionIds);
  }

  @Override
  public void removeCrossRefsBySysRecordIds(final List<String> sysRecordIds) {
    // Physical delete by record id, for example once the record is confirmed removed remotely.
    __executeUpdate("DELETE FROM collection_memory_cross_ref WHERE sys_record_id IN (?)", sysRecordIds);
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // Rows with sys_version 0 are kept by the shared statement.
    __executeShared(__preparedStmtOfRemoveAll);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    // The second argument tells Room to run the callable inside a transaction. The method suspends
    // the caller until the reset is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Afterwards every link reads as never uploaded: version, status and update time are 0 and
        // is_cloud_synced is false.
        __executeShared(__preparedStmtOfClearAll);
        return Unit.INSTANCE;
      }
    }, $completion);
  }

  @Override
  public void deleteCollections(final List<String> collectionIds, final int deleteType,
      final boolean isDelete) {
    // Applies the given deleted flag and delete type to every link of these collections and flags
    // each for upload.
    __executeUpdate("UPDATE collection_memory_cross_ref SET deleted = ?, delete_type = ?, is_cloud_synced = false WHERE collection_id IN (?)",
        isDelete, deleteType, collectionIds);
  }

  @Override
  public List<String> getMemoryIdsInCollection(final String collectionId, final boolean isDelete) {
    // Returns ids in no set order, since the query has no ORDER BY.
    return __queryStrings("SELECT memory_id FROM collection_memory_cross_ref WHERE collection_id = ? AND deleted = ?",
        collectionId, isDelete);
  }
}
