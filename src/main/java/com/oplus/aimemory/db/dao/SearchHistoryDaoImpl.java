/*
 * Maps rows of the search_history table to SearchHistory objects and back, for callers that record
 * searches, list the newest ones and track each row's cloud sync state. Writes go through three
 * entity adapters (insert-or-replace, delete by _id, update by _id) or through shared prepared
 * statements that change every row at once. Each write runs in a transaction that rolls back
 * unless it reaches setTransactionSuccessful. The blocking reads build a RoomSQLiteQuery, run it
 * through DBUtil, copy each cursor row column by column into a new SearchHistory, then close the
 * cursor and release the query in finally. Those blocking methods must be called off the main
 * thread; clearAll suspends instead, and observeHistories returns a Flow that re-queries whenever
 * search_history changes.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import com.oplus.aimemory.db.table.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds one RoomDatabase plus the adapters and statements the constructor builds on it; all fields
 * are final and set once, so every guarantee about consistency comes from the database's own
 * transactions.
 */
@SuppressWarnings("unchecked")
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;

  /**
   * Insert adapter shared by insertHistory and insertHistories; its SQL replaces a colliding row
   * instead of failing.
   */
  private final EntityInsertionAdapter<SearchHistory> __insertionAdapterOfSearchHistory;

  /**
   * Delete adapter used by deleteHistories; it matches rows on _id alone.
   */
  private final EntityDeletionOrUpdateAdapter<SearchHistory> __deletionAdapterOfSearchHistory;

  /**
   * Update adapter used by updateHistory; it rewrites every column of the row whose _id equals the
   * entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SearchHistory> __updateAdapterOfSearchHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Statement run by deleteAllHistories; each use pairs acquire with release so the compiled
   * statement can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAllDeleted;

  /**
   * Statement run by purgeHistories.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedData;

  /**
   * Statement run by clearAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetSyncData;

  /**
   * Builds each adapter and shared statement once against the given database; their SQL is
   * compiled lazily on first acquire, so construction does no database work.
   */
  public SearchHistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchHistory = new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so an entity whose id is still 0 is not stored
        // under key 0; any other id is written as given, and OR REPLACE then overwrites an
        // existing row that collides with it. The column order here must match the bind indexes
        // below.
        return "INSERT OR REPLACE INTO `search_history` (`_id`,`search_content`,`search_timestamp`,`deleted`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // Fills the ten placeholders in column order; isCloudSynced is stored as 1 or 0 because
      // SQLite has no boolean type, and every read converts any nonzero value back to true.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SearchHistory entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSearchContent());
        statement.bindLong(3, entity.getSearchTimeStamp());
        statement.bindLong(4, entity.getDeleted());
        statement.bindString(5, entity.getSysRecordId());
        statement.bindLong(6, entity.getSysVersion());
        statement.bindLong(7, entity.getSysProtocolVersion());
        statement.bindLong(8, entity.getSysStatus());
        statement.bindLong(9, entity.getSysUpdateTime());
        final int _tmp = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(10, _tmp);
      }
    };
    this.__deletionAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only _id is bound, so the entity's other fields need not match the stored row for the
        // delete to hit it.
        return "DELETE FROM `search_history` WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SearchHistory entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSearchHistory = new EntityDeletionOrUpdateAdapter<SearchHistory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Both SET _id and WHERE _id take the entity's id (indexes 1 and 11), so the key never
        // changes; a row with no matching id is left alone without error, while OR ABORT fails the
        // statement on a constraint conflict.
        return "UPDATE OR ABORT `search_history` SET `_id` = ?,`search_content` = ?,`search_timestamp` = ?,`deleted` = ?,`sys_record_id` = ?,`sys_version` = ?,`sys_protocol_version` = ?,`sys_status` = ?,`sys_update_time` = ?,`is_cloud_synced` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final SearchHistory entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSearchContent());
        statement.bindLong(3, entity.getSearchTimeStamp());
        statement.bindLong(4, entity.getDeleted());
        statement.bindString(5, entity.getSysRecordId());
        statement.bindLong(6, entity.getSysVersion());
        statement.bindLong(7, entity.getSysProtocolVersion());
        statement.bindLong(8, entity.getSysStatus());
        statement.bindLong(9, entity.getSysUpdateTime());
        final int _tmp = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(10, _tmp);
        // Index 11 feeds the WHERE clause; with id 42 the statement changes only the row whose _id
        // is 42.
        statement.bindLong(11, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "\n"
                + "        DELETE FROM search_history\n"
                + "        WHERE search_timestamp < ?\n"
                + "        AND _id NOT IN (SELECT _id FROM search_history ORDER BY search_timestamp DESC LIMIT 10)\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM search_history";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllDeleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are kept with deleted = 2, which getHistoriesList and observeHistories filter out,
        // and is_cloud_synced = 0 puts them back into the sets read by getAllRecordIds,
        // countAllHistories and getHistoriesByRecordIds.
        final String _query = "UPDATE search_history SET deleted = 2, is_cloud_synced = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSyncedData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Physically removes rows whose sys_version is above 0; rows still at 0, including every
        // row after clearAll has run, survive.
        final String _query = "DELETE FROM search_history WHERE sys_version > 0";
        return _query;
      }
    };
    this.__preparedStmtOfResetSyncData = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Zeroes the four sync fields and the synced flag for all rows without touching content,
        // timestamps or deleted, so a later purgeHistories deletes none of them.
        final String _query = "\n"
                + "            UPDATE search_history\n"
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

  // Resets the cloud sync metadata of every row; the rows themselves are kept.
  @Override
  @Nullable
  public Object clearAll(@NonNull final Continuation<? super Unit> $completion) {
    // Runs the callable on Room's transaction dispatcher and suspends the caller until it
    // finishes, so unlike the blocking methods this one may be called from a coroutine on the main
    // thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the outer
        // finally, so it is returned even if beginTransaction or the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetSyncData.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            // Marks the transaction for commit; if executeUpdateDelete throws first,
            // endTransaction rolls the reset back.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfResetSyncData.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Inserts or replaces one row in its own transaction.
   */
  @Override
  public void insertHistory(@NonNull final SearchHistory history) {
    // Room throws here when called on the main thread, before any transaction starts, so nothing
    // needs rolling back.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // The adapter binds the entity to its INSERT OR REPLACE statement; without
      // setTransactionSuccessful after it, endTransaction would roll the write back.
      __insertionAdapterOfSearchHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row whose sys_record_id is in recordIds, whatever its deleted or sync state, in
   * the order SQLite yields because no ORDER BY is given.
   */
  @Override
  @NonNull
  public List<SearchHistory> getHistoriesByIds(@NonNull final List<String> recordIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM search_history WHERE sys_record_id IN (");
    final int _inputSize = recordIds.size();
    // One placeholder per id: for the ids a, b, c the SQL ends in IN (?,?,?) and the loop binds
    // them to indexes 1, 2, 3. An empty list gives IN (), which SQLite treats as false, so no rows
    // return; a duplicated id adds a placeholder but each matching row still appears once.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query comes from a shared pool keyed by argument count and must be released in finally
    // to go back to it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : recordIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotMainThread();
    // The false argument skips copying the cursor and the null passes no cancellation signal, so
    // the query runs to completion on this thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once per query; a missing column throws
      // IllegalArgumentException rather than reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
      final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      // The list is presized from the cursor's row count.
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        final long _tmpSearchTimeStamp;
        _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        // Any nonzero stored value reads as true and 0 reads as false, matching how the adapters
        // write 1 or 0.
        _tmpIsCloudSynced = _tmp != 0;
        // The constructor arguments follow the same column order used by the insert and update
        // SQL.
        _item_1 = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query frees both even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists sys_record_id only for rows with is_cloud_synced = 0; duplicate ids are returned as many
   * times as they are stored.
   */
  @Override
  @NonNull
  public List<String> getAllRecordIds() {
    final String _sql = "\n"
            + "        SELECT sys_record_id\n"
            + "        FROM search_history\n"
            + "        WHERE is_cloud_synced = 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only selected column; a NULL sys_record_id comes back as null in the
        // list.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the whole list inside one transaction, so either every row is written or, if any
   * insert throws, none is; an empty list commits nothing.
   */
  @Override
  public void insertHistories(@NonNull final List<SearchHistory> histories) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchHistory.insert(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts every row, including rows marked deleted and rows already synced.
   */
  @Override
  public int countHistories() {
    final String _sql = "\n"
            + "        SELECT COUNT(_id) FROM search_history\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate COUNT always yields one row, so the 0 branch only guards against an empty
      // cursor.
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

  // Soft delete: every row is marked deleted and not yet synced.
  @Override
  public void deleteAllHistories() {
    // Room rejects calls from the main thread before the shared statement is acquired.
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllDeleted.acquire();
    try {
      __db.beginTransaction();
      try {
        // A single UPDATE touches all rows; the changed-row count it returns is not passed on.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkAllDeleted.release(_stmt);
    }
  }

  /**
   * Rewrites the row that has the entity's id, in its own transaction; the changed-row count from
   * handle is not returned.
   */
  @Override
  public void updateHistory(@NonNull final SearchHistory history) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle binds the entity to the UPDATE OR ABORT statement; a constraint conflict throws,
      // skipping setTransactionSuccessful so the update is rolled back.
      __updateAdapterOfSearchHistory.handle(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns rows whose search_timestamp lies in the closed range from..to, newest first, deleted
   * and synced rows included. For from = 100 and to = 200 a row at 200 is returned and one at 201
   * is not; if from exceeds to, nothing matches.
   */
  @Override
  @NonNull
  public List<SearchHistory> getHistoriesBetween(final long from, final long to) {
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM search_history \n"
            + "        WHERE search_timestamp >= COALESCE(?, 0)\n"
            + "        AND search_timestamp <= COALESCE(?, 0)\n"
            + "        ORDER BY search_timestamp DESC\n"
            + "        ";
    // Two arguments are declared for the two placeholders; bind indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, from);
    _argIndex = 2;
    _statement.bindLong(_argIndex, to);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
      final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        final long _tmpSearchTimeStamp;
        _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp != 0;
        _item = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only rows that have no sys_record_id yet, either NULL or empty, in no set order;
   * deleted and synced flags are not checked.
   */
  @Override
  @NonNull
  public List<SearchHistory> getAllHistories() {
    // IS NULL is tested separately because an equality comparison is never true for a NULL value.
    final String _sql = "SELECT * FROM search_history WHERE (sys_record_id IS NULL OR sys_record_id = '')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
      final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        final long _tmpSearchTimeStamp;
        _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp != 0;
        _item = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts only rows with is_cloud_synced = 0, the same set getAllRecordIds reads, so for one
   * table state it equals the size of that list.
   */
  @Override
  public int countAllHistories() {
    final String _sql = "\n"
            + "        SELECT COUNT(_id)\n"
            + "        FROM search_history\n"
            + "        WHERE is_cloud_synced = 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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

  /**
   * Deletes by _id for each entity in one transaction; entities whose id matches no row change
   * nothing, and neither does an empty list.
   */
  @Override
  public void deleteHistories(@NonNull final List<SearchHistory> histories) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handleMultiple runs the same compiled DELETE once per entity inside this transaction, so a
      // failure midway also rolls back the earlier deletes.
      __deletionAdapterOfSearchHistory.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns at most the 10 newest rows by search_timestamp, skipping rows with deleted = 2 as
   * written by deleteAllHistories; rows with equal timestamps have no defined order.
   */
  @Override
  @NonNull
  public List<SearchHistory> getHistoriesList() {
    // deleted != 2 also drops rows whose deleted is NULL, because a comparison with NULL is not
    // true in SQL.
    final String _sql = "SELECT * FROM search_history WHERE deleted != 2 ORDER BY search_timestamp DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
      final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        final long _tmpSearchTimeStamp;
        _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp != 0;
        _item = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Removes the rows matched by the sys_version > 0 statement in its own transaction; right after
   * clearAll it removes nothing, because clearAll zeroes sys_version.
   */
  @Override
  public void purgeHistories() {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedData.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the deleted-row count, which this method does not pass on.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteSyncedData.release(_stmt);
    }
  }

  /**
   * Runs the same query as getHistoriesList but as a Flow: the callable re-runs and emits a new
   * list each time Room invalidates search_history, so any insert, update or delete through this
   * DAO triggers a fresh read.
   */
  @Override
  @NonNull
  public Flow<List<SearchHistory>> observeHistories() {
    final String _sql = "SELECT * FROM search_history WHERE deleted != 2 ORDER BY search_timestamp DESC LIMIT 10";
    // The query is acquired once for the life of the Flow, not per run, since every emission
    // reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs each read outside a transaction; the table-name array is what Room watches to
    // decide when to re-run the callable.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"search_history"}, new Callable<List<SearchHistory>>() {
      @Override
      @NonNull
      public List<SearchHistory> call() throws Exception {
        // Runs on Room's query executor for each emission rather than on the collector's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
          final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
          final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
          final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
          final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
          final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
          final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
          final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SearchHistory _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpSearchContent;
            _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
            final long _tmpSearchTimeStamp;
            _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
            _tmpIsCloudSynced = _tmp != 0;
            _item = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query has to stay alive for later emissions.
          _cursor.close();
        }
      }

      // The query goes back to the pool only when the callable is garbage-collected, tying its
      // lifetime to the Flow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row, deleted and synced ones included, oldest first by search_timestamp, with no
   * limit.
   */
  @Override
  @NonNull
  public List<SearchHistory> getRecentHistories() {
    final String _sql = "SELECT * FROM search_history ORDER BY search_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
      final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        final long _tmpSearchTimeStamp;
        _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp != 0;
        _item = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Unlike getHistoriesByIds, keeps only rows with is_cloud_synced = 0 and sorts them oldest
   * first, so ids of already synced rows yield nothing.
   */
  @Override
  @NonNull
  public List<SearchHistory> getHistoriesByRecordIds(@NonNull final List<String> recordIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM search_history");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE is_cloud_synced = 0 AND sys_record_id IN (");
    final int _inputSize = recordIds.size();
    // Placeholders follow the list size as in getHistoriesByIds: two ids give IN (?,?) bound at
    // indexes 1 and 2, and an empty list matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ORDER BY search_timestamp");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : recordIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSearchContent = CursorUtil.getColumnIndexOrThrow(_cursor, "search_content");
      final int _cursorIndexOfSearchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "search_timestamp");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<SearchHistory> _result = new ArrayList<SearchHistory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SearchHistory _item_1;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpSearchContent;
        _tmpSearchContent = _cursor.getString(_cursorIndexOfSearchContent);
        final long _tmpSearchTimeStamp;
        _tmpSearchTimeStamp = _cursor.getLong(_cursorIndexOfSearchTimeStamp);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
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
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp != 0;
        _item_1 = new SearchHistory(_tmpId,_tmpSearchContent,_tmpSearchTimeStamp,_tmpDeleted,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converters, since every column maps directly to a long,
   * int, String or boolean.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
