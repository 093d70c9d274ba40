/*
 * Reads and writes rows of the collection_label_cross_ref table, where each row links a collection
 * id to a label id and carries deletion flags and sync bookkeeping columns (sys_version,
 * sys_status, is_cloud_synced and others). The constructor builds three entity adapters and two
 * shared statements once against the given RoomDatabase, and the methods either reuse those or
 * build their own SQL per call. Every write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so a statement that throws leaves the table
 * unchanged. Reads take a pooled RoomSQLiteQuery, turn the cursor into strings, counts or
 * CollectionLabelCrossRef objects, and close and release both in finally. clearAll is the
 * suspending entry point, getLabelIdsPagingSource returns a lazily loaded source, and each other
 * method first asserts it is not running inside a suspending transaction.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import com.oplus.aimemory.db.table.CollectionLabelCrossRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance is bound to one RoomDatabase, and its adapters and shared statements compile their
 * SQL against that database, so one instance must not be used with another database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionLabelCrossRefDaoImpl implements CollectionLabelDao {
  // Every query, statement compile and transaction in this class goes through this database, so
  // all of them share one connection pool and one transaction state.
  private final RoomDatabase database;

  // Writes with INSERT OR IGNORE, so a row that breaks a table constraint is skipped without an
  // error. Only updateCrossRefs uses it.
  private final EntityInsertionAdapter<CollectionLabelCrossRef> insertAdapter;

  // Writes with INSERT OR REPLACE, so a row that conflicts on a constraint is deleted and the new
  // one is written in its place. Only insertCrossRefs uses it.
  private final EntityInsertionAdapter<CollectionLabelCrossRef> insertOrReplaceAdapter;

  // Rewrites all thirteen columns of the row matched by collection_id and label_id. Only
  // saveCrossRefs uses it.
  private final EntityDeletionOrUpdateAdapter<CollectionLabelCrossRef> updateAdapter;

  // Shared compiled DELETE that purgeCollectionLabels runs. It must be acquired and released in
  // pairs so the compiled statement can be reused.
  private final SharedSQLiteStatement deleteSyncedStatement;

  // Shared compiled UPDATE that clearAll runs to zero the sync columns on every row.
  private final SharedSQLiteStatement resetSyncStatement;

  // Builds each adapter and shared statement once here, so later calls reuse compiled SQL and do
  // not parse it again.
  public CollectionLabelCrossRefDaoImpl(@NonNull final RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<CollectionLabelCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the bind order that bind below must follow: positions 1 to 13
        // match these thirteen columns from left to right.
        return "INSERT OR IGNORE INTO `collection_label_cross_ref` (`collection_id`,`label_id`,`deleted`,`real_deleted`,`delete_type`,`create_type`,`created_time`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionLabelCrossRef entity) {
        // Booleans are stored as 1 or 0. The read methods turn them back with != 0, so a stored 2
        // would also read as true.
        statement.bindString(1, entity.getCollectionId());
        statement.bindString(2, entity.getLabelId());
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
        // is_cloud_synced goes through an int temporary but ends up as the same 1 or 0 as the
        // other flags.
        final int _tmp = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(13, _tmp);
      }
    };
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<CollectionLabelCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same column list and bind order as the IGNORE adapter, so the two adapters differ only
        // in how they resolve a conflict.
        return "INSERT OR REPLACE INTO `collection_label_cross_ref` (`collection_id`,`label_id`,`deleted`,`real_deleted`,`delete_type`,`create_type`,`created_time`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionLabelCrossRef entity) {
        statement.bindString(1, entity.getCollectionId());
        statement.bindString(2, entity.getLabelId());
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
        final int _tmp = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(13, _tmp);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<CollectionLabelCrossRef>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT stops at the first constraint violation and throws. The WHERE clause
        // uses the row's own collection_id and label_id as its key.
        return "UPDATE OR ABORT `collection_label_cross_ref` SET `collection_id` = ?,`label_id` = ?,`deleted` = ?,`real_deleted` = ?,`delete_type` = ?,`create_type` = ?,`created_time` = ?,`sys_record_id` = ?,`sys_version` = ?,`sys_protocol_version` = ?,`sys_status` = ?,`sys_update_time` = ?,`is_cloud_synced` = ? WHERE `collection_id` = ? AND `label_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final CollectionLabelCrossRef entity) {
        // Positions 1 to 13 set the new column values. Positions 14 and 15 below reuse the same
        // entity's key, so the key columns are written back with their own values and a row cannot
        // move to another key through this adapter.
        statement.bindString(1, entity.getCollectionId());
        statement.bindString(2, entity.getLabelId());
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
        final int _tmp = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(13, _tmp);
        // A row with no existing match for this key pair changes nothing and does not raise an
        // error.
        statement.bindString(14, entity.getCollectionId());
        statement.bindString(15, entity.getLabelId());
      }
    };
    this.deleteSyncedStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row whose sys_version is above zero. Rows still at version 0 are kept.
        final String _query = "DELETE FROM collection_label_cross_ref WHERE sys_version > 0";
        return _query;
      }
    };
    this.resetSyncStatement = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so every row's sync columns go back to 0 or false. The link,
        // deletion and creation columns are not touched.
        final String _query = "\n"
                + "            UPDATE collection_label_cross_ref\n"
                + "            SET\n"
                + "                sys_version = 0,\n"
                + "                sys_protocol_version = 0,\n"
                + "                sys_status = 0,\n"
                + "                sys_update_time = 0,\n"
                + "                is_cloud_synced = false\n"
                + "        ";
        return _query;
      }
    };
  }

  // No type converters are required by this DAO.
  @NonNull
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  // Runs the reset of the sync columns as a suspend call through CoroutinesRoom. The true flag
  // asks Room to treat the call as a transaction, and the Callable also opens its own transaction
  // around the update. The result is Unit, and the update count is dropped.
  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction opens, and its release sits in the
        // outer finally, so it goes back to the shared statement even if beginTransaction throws.
        final SupportSQLiteStatement _stmt = resetSyncStatement.acquire();
        try {
          database.beginTransaction();
          try {
            // endTransaction in the inner finally rolls back unless setTransactionSuccessful was
            // reached, so a failed update leaves no row half reset.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            database.endTransaction();
          }
        } finally {
          resetSyncStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns sys_record_id values, newest created_time first. In SQL, AND binds tighter than OR, so
  // a row matches if it is unsynced and not real-deleted, or if it is real-deleted with
  // sys_version above 0. For example, a row with is_cloud_synced 1, real_deleted 1 and sys_version
  // 3 matches through the second branch even though it is synced.
  @Override
  public List<String> getCollectionIds() {
    final String _sql = "\n"
            + "        SELECT sys_record_id\n"
            + "        FROM collection_label_cross_ref\n"
            + "        WHERE is_cloud_synced = 0 AND real_deleted = false OR (real_deleted = true AND sys_version > 0)\n"
            + "        ORDER BY created_time DESC\n"
            + "        ";
    // Zero arguments: the SQL has no placeholders. The pooled query must be released in finally,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if a suspending transaction is running on this thread, because a blocking read there
    // could deadlock against it.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // The list is pre-sized from the cursor's row count. A result with no rows returns an empty
      // list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows that have never reached the server (sys_version 0) and are not marked as synced.
  // COUNT skips NULL values, so it counts non-null collection_id values, not distinct collections.
  @Override
  public int countCollections() {
    final String _sql = "\n"
            + "        SELECT COUNT(collection_id)\n"
            + "        FROM collection_label_cross_ref\n"
            + "        WHERE sys_version = 0 AND is_cloud_synced = false\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields exactly one row, so the else branch returning 0 only covers a cursor
      // that could not move to it.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same WHERE clause as getCollectionIds, with the same AND-before-OR grouping. For the
  // same table state it equals the size of that method's list, apart from rows whose collection_id
  // is NULL.
  @Override
  public int countDeletedCollections() {
    final String _sql = "\n"
            + "        SELECT COUNT(collection_id)\n"
            + "        FROM collection_label_cross_ref\n"
            + "        WHERE is_cloud_synced = 0 AND real_deleted = false OR (real_deleted = true AND sys_version > 0)\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns sys_record_id of every row whose deleted flag is false, with no ordering. The order is
  // whatever SQLite returns.
  @Override
  public List<String> getDeletedCollectionIds() {
    final String _sql = "\n        SELECT sys_record_id FROM collection_label_cross_ref WHERE deleted = false\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every row with a non-null collection_id, whatever its deletion or sync state.
  @Override
  public int countLabelLinks() {
    final String _sql = "\n        SELECT COUNT(collection_id) FROM collection_label_cross_ref\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts rows marked deleted whose change has not yet been marked as synced.
  @Override
  public int countDeletedLabelLinks() {
    final String _sql = "\n        SELECT COUNT(collection_id)\n        FROM collection_label_cross_ref\n        WHERE deleted = true AND is_cloud_synced = false\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Marks all links of the given collections in one UPDATE. The deleted column takes realDeleted
  // as 1 or 0, delete_type takes deleteType, and is_cloud_synced is cleared so the rows count as
  // unsynced again. real_deleted is not changed here.
  @Override
  public void deleteCollectionLabels(final List<String> collectionIds, final int deleteType,
      final boolean realDeleted) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE collection_label_cross_ref SET deleted = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", delete_type = ");
    _stringBuilder.append("?");
    // Clearing is_cloud_synced here is what puts the changed rows back into the unsynced counts
    // and lists above.
    _stringBuilder.append(", is_cloud_synced = false WHERE collection_id IN (");
    final int _inputSize = collectionIds.size();
    // Appends one "?" for each id, separated by commas. For ["a","b"] the SQL ends "IN (?,?)" and
    // the ids take positions 3 and 4, after the two fixed arguments. An empty list gives "IN ()",
    // which SQLite treats as matching no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = realDeleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deleteType);
    // Id binding starts at 3 because positions 1 and 2 are already taken by the deleted flag and
    // the delete type.
    _argIndex = 3;
    for (String _item : collectionIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The statement is compiled and bound before the transaction starts. Only the execution sits
    // inside the transaction, which endTransaction rolls back if it throws.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns each label_id that appears in the link table but has no row in labels. The LEFT JOIN
  // leaves l.label_id NULL for those rows, and GROUP BY collapses duplicates, so each orphaned
  // label id appears once.
  @Override
  public List<String> getPendingCollectionIds() {
    final String _sql = "SELECT clcr.label_id FROM collection_label_cross_ref clcr LEFT JOIN labels l ON clcr.label_id = l.label_id WHERE l.label_id iS NULL GROUP BY clcr.label_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Physically deletes every link row of the given collections, unlike the UPDATE-based methods
  // that only set flags. With an empty list the IN () clause matches no row and nothing is
  // deleted.
  @Override
  public void removeCollectionLabels(final List<String> collectionIds) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM collection_label_cross_ref WHERE collection_id in (");
    final int _inputSize = collectionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : collectionIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Sets both deleted and real_deleted to true and clears is_cloud_synced for all links of the
  // given collections. delete_type keeps its stored value.
  @Override
  public void softDeleteCollectionLabels(final List<String> collectionIds) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE collection_label_cross_ref SET deleted = true, real_deleted = true, is_cloud_synced = false WHERE collection_id IN (");
    final int _inputSize = collectionIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : collectionIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Inserts the list in one transaction with INSERT OR REPLACE. A row whose key already exists is
  // replaced in full by the new values, and if any insert throws, the whole batch rolls back.
  @Override
  public void insertCrossRefs(final List<CollectionLabelCrossRef> collections) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertOrReplaceAdapter.insert(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Loads full rows whose sys_record_id is in the list. The query is built with exactly one
  // placeholder per id, so argCount equals the list size. For ["r1","r2","r3"] the query gets
  // three arguments, bound to positions 1 to 3.
  @Override
  public List<CollectionLabelCrossRef> getCrossRefsByRecordIds(final List<String> recordIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM collection_label_cross_ref");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE sys_record_id IN (");
    final int _inputSize = recordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : recordIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The assertion runs after binding but before the query runs, so an illegal call fails before
    // it touches the database.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Columns are found by name, so the SELECT * column order can change without breaking the
      // mapping. getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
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
      final List<CollectionLabelCrossRef> _result = new ArrayList<CollectionLabelCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionLabelCrossRef _item_1;
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDeleted;
        final int _tmp;
        // SQLite returns booleans as integers, so each flag is read with getInt and turned into a
        // boolean by comparing with zero.
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final boolean _tmpRealDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRealDeleted);
        _tmpRealDeleted = _tmp_1 != 0;
        final int _tmpDeleteType;
        _tmpDeleteType = _cursor.getInt(_cursorIndexOfDeleteType);
        final int _tmpCreateType;
        _tmpCreateType = _cursor.getInt(_cursorIndexOfCreateType);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final String _tmpSysRecordId;
        _tmpSysRecordId = _cursor.getString(_cursorIndexOfSysRecordId);
        final long _tmpSysVersion;
        _tmpSysVersion = _cursor.getLong(_cursorIndexOfSysVersion);
        final long _tmpSysProtocolVersion;
        _tmpSysProtocolVersion = _cursor.getLong(_cursorIndexOfSysProtocolVersion);
        final int _tmpSysStatus;
        _tmpSysStatus = _cursor.getInt(_cursorIndexOfSysStatus);
        final long _tmpSysUpdateTime;
        _tmpSysUpdateTime = _cursor.getLong(_cursorIndexOfSysUpdateTime);
        final boolean _tmpIsCloudSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_2 != 0;
        // The constructor arguments follow the same thirteen-column order the adapters use when
        // they bind.
        _item_1 = new CollectionLabelCrossRef(_tmpCollectionId,_tmpLabelId,_tmpDeleted,_tmpRealDeleted,_tmpDeleteType,_tmpCreateType,_tmpCreatedTime,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts the list in one transaction with INSERT OR IGNORE. Rows that hit a constraint are
  // skipped and keep their existing values, and the method reports neither how many rows were
  // skipped nor which ones.
  @Override
  public void updateCrossRefs(final List<CollectionLabelCrossRef> collections) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(collections);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns each collection_id in the link table that has no matching row in collections, once per
  // id thanks to GROUP BY. The same LEFT JOIN pattern as getPendingCollectionIds, applied to the
  // collection side.
  @Override
  public List<String> getCrossRefIds() {
    final String _sql = "SELECT clcr.collection_id FROM collection_label_cross_ref clcr LEFT JOIN collections c ON clcr.collection_id = c.collection_id WHERE c.collection_id iS NULL GROUP BY clcr.collection_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the shared DELETE, which removes every row with sys_version above 0. The release is in
  // the outer finally, so the statement returns to the shared statement even if the transaction
  // fails.
  @Override
  public void purgeCollectionLabels() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteSyncedStatement.acquire();
    try {
      database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    } finally {
      deleteSyncedStatement.release(_stmt);
    }
  }

  // Flags every link that points at one of the given labels as deleted and real_deleted, and
  // clears is_cloud_synced. This mirrors softDeleteCollectionLabels but matches on label_id
  // instead of collection_id.
  @Override
  public void deleteByLabelIds(final List<String> labelIds) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE collection_label_cross_ref SET deleted = true, real_deleted = true, is_cloud_synced = false WHERE label_id IN (");
    final int _inputSize = labelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : labelIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // The label-keyed counterpart of deleteCollectionLabels. The deleted column takes realDeleted as
  // 1 or 0, delete_type takes deleteType, and is_cloud_synced is cleared. Label ids are bound from
  // position 3 onward.
  @Override
  public void deleteByLabelIdsWithType(final List<String> labelIds, final int deleteType,
      final boolean realDeleted) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE collection_label_cross_ref SET deleted = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", delete_type = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", is_cloud_synced = false WHERE label_id IN (");
    final int _inputSize = labelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = realDeleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deleteType);
    _argIndex = 3;
    for (String _item : labelIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Returns one page of full rows ordered by created_time ascending. The boolean argument is
  // matched against the deleted column. For limit 50 and offset 100 the result is rows 101 to 150
  // in that order, or fewer at the end of the table.
  @Override
  public List<CollectionLabelCrossRef> getCrossRefsPage(final boolean isCloudSynced, final int limit,
      final int offset) {
    final String _sql = "SELECT * FROM collection_label_cross_ref WHERE deleted = ? ORDER BY created_time asc LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // The boolean is bound as 1 or 0 because SQLite has no boolean type. Limit and offset take
    // positions 2 and 3, so the acquire call reserves three arguments.
    final int _tmp = isCloudSynced ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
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
      final List<CollectionLabelCrossRef> _result = new ArrayList<CollectionLabelCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionLabelCrossRef _item;
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        final boolean _tmpRealDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRealDeleted);
        _tmpRealDeleted = _tmp_2 != 0;
        final int _tmpDeleteType;
        _tmpDeleteType = _cursor.getInt(_cursorIndexOfDeleteType);
        final int _tmpCreateType;
        _tmpCreateType = _cursor.getInt(_cursorIndexOfCreateType);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final String _tmpSysRecordId;
        _tmpSysRecordId = _cursor.getString(_cursorIndexOfSysRecordId);
        final long _tmpSysVersion;
        _tmpSysVersion = _cursor.getLong(_cursorIndexOfSysVersion);
        final long _tmpSysProtocolVersion;
        _tmpSysProtocolVersion = _cursor.getLong(_cursorIndexOfSysProtocolVersion);
        final int _tmpSysStatus;
        _tmpSysStatus = _cursor.getInt(_cursorIndexOfSysStatus);
        final long _tmpSysUpdateTime;
        _tmpSysUpdateTime = _cursor.getLong(_cursorIndexOfSysUpdateTime);
        final boolean _tmpIsCloudSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_3 != 0;
        _item = new CollectionLabelCrossRef(_tmpCollectionId,_tmpLabelId,_tmpDeleted,_tmpRealDeleted,_tmpDeleteType,_tmpCreateType,_tmpCreatedTime,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows that have no record id set: sys_record_id is NULL or the empty string. This
  // takes no arguments and returns the rows in no fixed order.
  @Override
  public List<CollectionLabelCrossRef> getAllCrossRefs() {
    final String _sql = "\n        SELECT * FROM collection_label_cross_ref WHERE (sys_record_id IS NULL OR sys_record_id = '')\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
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
      final List<CollectionLabelCrossRef> _result = new ArrayList<CollectionLabelCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionLabelCrossRef _item;
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final boolean _tmpRealDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRealDeleted);
        _tmpRealDeleted = _tmp_1 != 0;
        final int _tmpDeleteType;
        _tmpDeleteType = _cursor.getInt(_cursorIndexOfDeleteType);
        final int _tmpCreateType;
        _tmpCreateType = _cursor.getInt(_cursorIndexOfCreateType);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final String _tmpSysRecordId;
        _tmpSysRecordId = _cursor.getString(_cursorIndexOfSysRecordId);
        final long _tmpSysVersion;
        _tmpSysVersion = _cursor.getLong(_cursorIndexOfSysVersion);
        final long _tmpSysProtocolVersion;
        _tmpSysProtocolVersion = _cursor.getLong(_cursorIndexOfSysProtocolVersion);
        final int _tmpSysStatus;
        _tmpSysStatus = _cursor.getInt(_cursorIndexOfSysStatus);
        final long _tmpSysUpdateTime;
        _tmpSysUpdateTime = _cursor.getLong(_cursorIndexOfSysUpdateTime);
        final boolean _tmpIsCloudSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_2 != 0;
        _item = new CollectionLabelCrossRef(_tmpCollectionId,_tmpLabelId,_tmpDeleted,_tmpRealDeleted,_tmpDeleteType,_tmpCreateType,_tmpCreatedTime,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the UPDATE OR ABORT adapter once per entity inside one transaction. If any update breaks
  // a constraint, the exception skips setTransactionSuccessful and endTransaction rolls back the
  // earlier updates of the same batch. The count of changed rows from handleMultiple is dropped.
  @Override
  public void saveCrossRefs(final List<CollectionLabelCrossRef> crossRefs) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(crossRefs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Updates only the links between one collection and the listed labels. Arguments are bound in
  // SQL order: position 1 is the deleted flag from realDeleted, 2 is deleteType, 3 is
  // collectionId, and the labels start at 4. For labelIds ["x","y"] the labels take positions 4
  // and 5.
  @Override
  public void deleteCrossRefs(final String collectionId, final List<String> labelIds,
      final int deleteType, final boolean realDeleted) {
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE collection_label_cross_ref SET deleted = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", delete_type = ");
    _stringBuilder.append("?");
    // The collection id sits alone in parentheses as a plain equality test, so only one collection
    // is matched per call.
    _stringBuilder.append(", is_cloud_synced = false WHERE collection_id = (");
    _stringBuilder.append("?");
    _stringBuilder.append(") AND label_id IN (");
    final int _inputSize = labelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp = realDeleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deleteType);
    _argIndex = 3;
    _stmt.bindString(_argIndex, collectionId);
    _argIndex = 4;
    for (String _item : labelIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Runs the same query as getCrossRefsByRecordIds, with only different whitespace in the SQL, and
  // maps rows the same way. It returns the same list for the same ids.
  @Override
  public List<CollectionLabelCrossRef> getCrossRefsBySysRecordIds(final List<String> recordIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM collection_label_cross_ref WHERE sys_record_id IN (");
    final int _inputSize = recordIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : recordIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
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
      final List<CollectionLabelCrossRef> _result = new ArrayList<CollectionLabelCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CollectionLabelCrossRef _item_1;
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final boolean _tmpRealDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRealDeleted);
        _tmpRealDeleted = _tmp_1 != 0;
        final int _tmpDeleteType;
        _tmpDeleteType = _cursor.getInt(_cursorIndexOfDeleteType);
        final int _tmpCreateType;
        _tmpCreateType = _cursor.getInt(_cursorIndexOfCreateType);
        final long _tmpCreatedTime;
        _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
        final String _tmpSysRecordId;
        _tmpSysRecordId = _cursor.getString(_cursorIndexOfSysRecordId);
        final long _tmpSysVersion;
        _tmpSysVersion = _cursor.getLong(_cursorIndexOfSysVersion);
        final long _tmpSysProtocolVersion;
        _tmpSysProtocolVersion = _cursor.getLong(_cursorIndexOfSysProtocolVersion);
        final int _tmpSysStatus;
        _tmpSysStatus = _cursor.getInt(_cursorIndexOfSysStatus);
        final long _tmpSysUpdateTime;
        _tmpSysUpdateTime = _cursor.getLong(_cursorIndexOfSysUpdateTime);
        final boolean _tmpIsCloudSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_2 != 0;
        _item_1 = new CollectionLabelCrossRef(_tmpCollectionId,_tmpLabelId,_tmpDeleted,_tmpRealDeleted,_tmpDeleteType,_tmpCreateType,_tmpCreatedTime,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds a paging source over the label ids of one collection, newest created_time first. The
  // realDeleted flag is matched against the deleted column. The query arguments are bound once
  // here, and LimitOffsetPagingSource adds LIMIT and OFFSET for each page it loads.
  @Override
  public PagingSource<Integer, String> getLabelIdsPagingSource(final String collectionId,
      final boolean realDeleted) {
    final String _sql = "SELECT label_id FROM collection_label_cross_ref WHERE collection_id = ? AND deleted = ? ORDER BY created_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, collectionId);
    _argIndex = 2;
    final int _tmp = realDeleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The table name lets Room invalidate this source when collection_label_cross_ref changes, so
    // the pager reloads with a fresh source instead of serving stale pages.
    return new LimitOffsetPagingSource<String>(_statement, database, "collection_label_cross_ref") {
      @Override
      @NonNull
      protected List<String> convertRows(@NonNull final Cursor cursor) {
        // Only column 0 (label_id) is selected, so each page row becomes one string in query
        // order.
        final List<String> _result = new ArrayList<String>(cursor.getCount());
        while (cursor.moveToNext()) {
          final String _item;
          _item = cursor.getString(0);
          _result.add(_item);
        }
        return _result;
      }
    };
  }
}
