/*
 * Reads and writes memory_attach_info rows through Room and turns each row into a MemoryAttachInfo
 * and back. Writes go through insertion, deletion and update adapters, or through shared and
 * per-call compiled statements, and each write is wrapped in a transaction on one RoomDatabase.
 * Reads acquire a pooled RoomSQLiteQuery, walk a Cursor and rebuild entities column by column,
 * with CloudFileInfoConverter turning the JSON text columns into CloudFileInfo values. Blocking
 * methods assert they are off the main thread. Methods that take a Continuation hand a Callable to
 * CoroutinesRoom.execute and return its suspending result. Some queries also join the memories and
 * attachments tables to build MemoryWithAttachInfo values.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import com.oplus.aimemory.db.bean.CloudFileInfo;
import com.oplus.aimemory.db.bean.MemoryWithAttachInfo;
import com.oplus.aimemory.db.convert.CloudFileInfoConverter;
import com.oplus.aimemory.db.table.MemoryAttachInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MemoryAttachInfoDao over a single RoomDatabase. Every adapter and shared statement is
 * built once in the constructor and reused for the life of the instance, so one DAO object serves
 * any number of calls.
 */
public final class MemoryAttachInfoDaoImpl implements MemoryAttachInfoDao {
  /**
   * Every adapter, statement and query in the class is bound to this database. Each method that
   * calls beginTransaction on it also calls endTransaction in a finally block of that same method,
   * so no transaction outlives the call that opened it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MemoryAttachInfo> __insertionAdapterOfMemoryAttachInfo;

  /**
   * insertAttachInfo, insertAttachInfos, saveAttachInfo and saveAttachInfos all write through this
   * OR REPLACE adapter. A conflicting row is removed and the new one is written in its place, so
   * these calls behave as upserts.
   */
  private final EntityInsertionAdapter<MemoryAttachInfo> __insertionAdapterOfMemoryAttachInfo_1;

  /**
   * A single converter instance is shared by all adapters and row readers. It is created by the
   * field initializer, which runs before the constructor body, so it already exists when the
   * adapters that call it in bind() are built.
   */
  private final CloudFileInfoConverter __cloudFileInfoConverter = new CloudFileInfoConverter();

  /**
   * Deletes by memory_id alone. Only getMemoryId() of the passed entity is bound, so the entity's
   * other fields play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<MemoryAttachInfo> __deletionAdapterOfMemoryAttachInfo;

  /**
   * Rewrites all twelve columns of the row whose memory_id matches the entity's. The id is bound
   * twice, once as the new value and once in the WHERE clause, so the key itself stays the same.
   */
  private final EntityDeletionOrUpdateAdapter<MemoryAttachInfo> __updateAdapterOfMemoryAttachInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeleted;

  /**
   * Shared statement that sets is_cloud_synced for a single memory_id. The flag is parameter 1 and
   * the id is parameter 2.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSynced;

  /**
   * deleteByMemoryId acquires this holder on each call and releases it in a finally block. That
   * lets the one compiled DELETE be handed out again on the next call instead of being recompiled.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByMemoryId;

  /**
   * Only builds the adapter and statement holders. No SQL is compiled here: each holder compiles
   * its createQuery() text the first time it is acquired, so constructing the DAO does not touch
   * the database file.
   */
  public MemoryAttachInfoDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemoryAttachInfo = new EntityInsertionAdapter<MemoryAttachInfo>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE: a row whose insert would break a uniqueness constraint is skipped without an
        // error, and the stored row keeps its old values.
        return "INSERT OR IGNORE INTO `memory_attach_info` (`memory_id`,`deleted`,`content_file_info`,`screenshot_file_info`,`attachment_file_infos`,`content_file_downloaded`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final MemoryAttachInfo entity) {
        // Parameter indexes follow the column list in createQuery(): memory_id is 1, deleted is 2,
        // and so on through is_cloud_synced at 12. Reordering either the list or these binds
        // without the other writes values into the wrong columns.
        statement.bindString(1, entity.getMemoryId());
        statement.bindLong(2, entity.getDeleted());
        // When the converter returns a null JSON string, it is bound as SQL NULL. The readers
        // below accept such a column only if fromJson still turns it into a non-null
        // CloudFileInfo; otherwise they throw IllegalStateException.
        final String _tmp_1 = __cloudFileInfoConverter.toJson(entity.getContentFileInfo());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        // screenshot_file_info is the other nullable JSON column. Unlike content_file_info, the
        // readers accept a null result for it and pass that null into the entity.
        final String _tmp_2 = __cloudFileInfoConverter.toJson(entity.getScreenshotFileInfo());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        // attachment_file_infos is bound with bindString and has no null branch. toJsonList
        // therefore has to produce a string for every entity written here.
        statement.bindString(5, __cloudFileInfoConverter.toJsonList(entity.getAttachmentFileInfos()));
        // Booleans are stored as integers, true as 1 and false as 0. Readers map any non-zero
        // value back to true, so a stored 2 would also read as true.
        final int _tmp_3 = entity.getContentFileDownloaded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindString(7, entity.getSysRecordId());
        statement.bindLong(8, entity.getSysVersion());
        statement.bindLong(9, entity.getSysProtocolVersion());
        statement.bindLong(10, entity.getSysStatus());
        statement.bindLong(11, entity.getSysUpdateTime());
        final int _tmp_4 = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
      }
    };
    // Binds exactly as the OR IGNORE adapter above does; the two differ only in the conflict
    // clause. Any change to the column list or binding order has to be made in both.
    this.__insertionAdapterOfMemoryAttachInfo_1 = new EntityInsertionAdapter<MemoryAttachInfo>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `memory_attach_info` (`memory_id`,`deleted`,`content_file_info`,`screenshot_file_info`,`attachment_file_infos`,`content_file_downloaded`,`sys_record_id`,`sys_version`,`sys_protocol_version`,`sys_status`,`sys_update_time`,`is_cloud_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final MemoryAttachInfo entity) {
        statement.bindString(1, entity.getMemoryId());
        statement.bindLong(2, entity.getDeleted());
        final String _tmp_1 = __cloudFileInfoConverter.toJson(entity.getContentFileInfo());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __cloudFileInfoConverter.toJson(entity.getScreenshotFileInfo());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        statement.bindString(5, __cloudFileInfoConverter.toJsonList(entity.getAttachmentFileInfos()));
        final int _tmp_3 = entity.getContentFileDownloaded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindString(7, entity.getSysRecordId());
        statement.bindLong(8, entity.getSysVersion());
        statement.bindLong(9, entity.getSysProtocolVersion());
        statement.bindLong(10, entity.getSysStatus());
        statement.bindLong(11, entity.getSysUpdateTime());
        final int _tmp_4 = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
      }
    };
    this.__deletionAdapterOfMemoryAttachInfo = new EntityDeletionOrUpdateAdapter<MemoryAttachInfo>(__db) {
      @Override
      protected String createQuery() {
        // Matches on memory_id only. If no row has that id, the statement changes nothing and
        // raises no error.
        return "DELETE FROM `memory_attach_info` WHERE `memory_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final MemoryAttachInfo entity) {
        statement.bindString(1, entity.getMemoryId());
      }
    };
    this.__updateAdapterOfMemoryAttachInfo = new EntityDeletionOrUpdateAdapter<MemoryAttachInfo>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR REPLACE means that if the new values clash with a uniqueness constraint held
        // by another row, SQLite deletes that other row and then applies this update.
        return "UPDATE OR REPLACE `memory_attach_info` SET `memory_id` = ?,`deleted` = ?,`content_file_info` = ?,`screenshot_file_info` = ?,`attachment_file_infos` = ?,`content_file_downloaded` = ?,`sys_record_id` = ?,`sys_version` = ?,`sys_protocol_version` = ?,`sys_status` = ?,`sys_update_time` = ?,`is_cloud_synced` = ? WHERE `memory_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final MemoryAttachInfo entity) {
        // Parameters 1 to 12 are the SET values in column order, and parameter 13 is the WHERE
        // key.
        statement.bindString(1, entity.getMemoryId());
        statement.bindLong(2, entity.getDeleted());
        final String _tmp_1 = __cloudFileInfoConverter.toJson(entity.getContentFileInfo());
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = __cloudFileInfoConverter.toJson(entity.getScreenshotFileInfo());
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        statement.bindString(5, __cloudFileInfoConverter.toJsonList(entity.getAttachmentFileInfos()));
        final int _tmp_3 = entity.getContentFileDownloaded() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        statement.bindString(7, entity.getSysRecordId());
        statement.bindLong(8, entity.getSysVersion());
        statement.bindLong(9, entity.getSysProtocolVersion());
        statement.bindLong(10, entity.getSysStatus());
        statement.bindLong(11, entity.getSysUpdateTime());
        final int _tmp_4 = entity.isCloudSynced() ? 1 : 0;
        statement.bindLong(12, _tmp_4);
        // Binding the same id here as at index 1 keeps the WHERE clause pointed at the row whose
        // key is being rewritten. An entity whose id has no stored row updates nothing.
        statement.bindString(13, entity.getMemoryId());
      }
    };
    this.__preparedStmtOfUpdateDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "            UPDATE memory_attach_info\n"
                + "            SET deleted = ? AND is_cloud_synced = false\n"
                + "            WHERE memory_id = ?\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "\n"
                + "            UPDATE memory_attach_info\n"
                + "            SET is_cloud_synced = ?\n"
                + "            WHERE memory_id = ?\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByMemoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has the same effect as the deletion adapter but is keyed by a bare id, so callers need
        // no entity. The leading and trailing whitespace in the text does not change the SQL.
        final String _query = "\n"
                + "            DELETE FROM memory_attach_info\n"
                + "            WHERE memory_id = ?\n"
                + "        ";
        return _query;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections. Any attempt to add to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> getEmptyList() {
    return Collections.emptyList();
  }

  /**
   * Single-row insert using the OR REPLACE adapter, as the DAO declares: a row that conflicts with
   * a stored one overwrites it.
   */
  @Override
  public void insertAttachInfo(final MemoryAttachInfo attachInfo) {
    // Room refuses blocking database work on the main thread. Unless the database was built to
    // allow main-thread queries, this check throws IllegalStateException before any transaction is
    // opened.
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMemoryAttachInfo_1.insert(attachInfo);
      __db.setTransactionSuccessful();
    } finally {
      // If insert throws, setTransactionSuccessful is skipped, and this endTransaction rolls the
      // insert back before the exception reaches the caller.
      __db.endTransaction();
    }
  }

  @Override
  public void insertAttachInfos(final List<MemoryAttachInfo> attachInfos) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // insert(Iterable) runs the adapter once per element inside this one transaction. A failure
      // on any element rolls back the whole batch, and an empty list commits nothing.
      __insertionAdapterOfMemoryAttachInfo_1.insert(attachInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAttachInfo(final MemoryAttachInfo attachInfo) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle() binds and runs the DELETE for this one entity. The count of affected rows it
      // reports is not passed back to the caller.
      __deletionAdapterOfMemoryAttachInfo.handle(attachInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttachInfo(final MemoryAttachInfo attachInfo) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle() runs a single UPDATE. When no stored row has the entity's memory_id, zero rows
      // change and the transaction still commits.
      __updateAdapterOfMemoryAttachInfo.handle(attachInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAttachInfos(final List<String> memoryIds) {
    __db.assertNotMainThread();
    // The IN list needs one placeholder per id, so the SQL text is rebuilt on every call instead
    // of being kept in a shared statement. For three ids, appendPlaceholders writes ?,?,? and the
    // ids bind to indexes 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            DELETE FROM memory_attach_info");
    _stringBuilder.append("\n");
    _stringBuilder.append("             WHERE memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled before the transaction opens. The loop binds ids in list order, so
    // placeholder i holds the i-th id.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Ids with no matching row are skipped without error. An id listed twice matches the same
      // row, which is deleted once.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByMemoryId(final String memoryId) {
    __db.assertNotMainThread();
    // The shared statement is bound before the transaction starts. The outer finally returns it to
    // its holder even when the delete or the transaction fails, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByMemoryId.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteByMemoryId.release(_stmt);
    }
  }

  @Override
  public List<MemoryAttachInfo> getAllAttachInfos() {
    // Only rows whose deleted value is less than 2 are returned. Rows at 2 or above stay in the
    // table but are left out of this list.
    final String _sql = "\n"
            + "            SELECT *\n"
            + "            FROM memory_attach_info\n"
            + "            WHERE deleted < 2\n"
            + "        ";
    // acquire takes a query object from Room's shared pool, sized here for zero bound arguments.
    // It goes back to the pool through release() in the finally block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    // No cancellation signal is passed and the cursor is not copied, so every row is read straight
    // from the live cursor within this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is missing, so a renamed column fails here rather
      // than yielding wrong values.
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
      final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
      final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
      final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      // getCount() sizes the list up front. An empty result gives an empty list, never null.
      final List<MemoryAttachInfo> _result = new ArrayList<MemoryAttachInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryAttachInfo _item;
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final CloudFileInfo _tmpContentFileInfo;
        final String _tmp;
        // SQL NULL reaches the converter as a Java null; the value is not read with getString in
        // that case.
        if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
        }
        final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
        // content_file_info is required. If fromJson yields null, the whole read throws
        // IllegalStateException, and the finally block still closes the cursor and releases the
        // query.
        if (_tmp_1 == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
        } else {
          _tmpContentFileInfo = _tmp_1;
        }
        final CloudFileInfo _tmpScreenshotFileInfo;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
        }
        // screenshot_file_info may convert to null, and that null goes straight into the entity
        // without a check.
        _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
        final List<CloudFileInfo> _tmpAttachmentFileInfos;
        final String _tmp_3;
        // attachment_file_infos is read with getString and no NULL check. The converter receives
        // whatever getString returns for that column.
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
        _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
        final boolean _tmpContentFileDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
        // Integer flags become booleans through != 0, the inverse of the 1/0 the adapters write.
        _tmpContentFileDownloaded = _tmp_4 != 0;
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
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_5 != 0;
        // Constructor arguments follow the same twelve-column order as the INSERT column list. A
        // new column has to be added here, in each adapter and in every reader.
        _item = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      // This block runs on success and on exception alike, so a failed conversion never leaves the
      // cursor open or the pooled query unreleased.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MemoryAttachInfo> getAttachInfosByIds(final List<String> memoryIds) {
    // Builds WHERE memory_id IN (?,...) with one placeholder per id. Unlike getAllAttachInfos,
    // there is no filter on deleted, so rows at any deleted value are returned for the given ids.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM memory_attach_info");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order. For ids [x, y], the SQL gets two placeholders, x binds to 1 and y
    // to 2, and argCount of 2 matches the slots reserved by acquire.
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    // The thread check comes after the SQL is built and bound but before the query runs. Only the
    // database access itself is kept off the main thread.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
      final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
      final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
      final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final List<MemoryAttachInfo> _result = new ArrayList<MemoryAttachInfo>(_cursor.getCount());
      // Rows come back in the order SQLite yields them, since the SQL has no ORDER BY. An id with
      // no row adds nothing to the list.
      while (_cursor.moveToNext()) {
        final MemoryAttachInfo _item_1;
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final CloudFileInfo _tmpContentFileInfo;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
        }
        final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
        // Same non-null requirement on content_file_info as in getAllAttachInfos: one bad row
        // fails the whole call.
        if (_tmp_1 == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
        } else {
          _tmpContentFileInfo = _tmp_1;
        }
        final CloudFileInfo _tmpScreenshotFileInfo;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
        }
        _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
        final List<CloudFileInfo> _tmpAttachmentFileInfos;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
        _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
        final boolean _tmpContentFileDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
        _tmpContentFileDownloaded = _tmp_4 != 0;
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
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_5 != 0;
        _item_1 = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object countAllAttachInfos(final Continuation<? super Integer> continuation) {
    // Counts rows whose sys_version is greater than 0, whatever their deleted value.
    // countAttachInfos filters on deleted instead, so the two counts can differ.
    final String _sql = "\n"
            + "        SELECT COUNT(*) \n"
            + "        FROM memory_attach_info mai\n"
            + "        WHERE mai.sys_version > 0\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal is handed to CoroutinesRoom.execute, so cancelling the calling coroutine can also
    // cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Returns either the Integer result or the coroutine suspension marker. The false flag means
    // no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY always yields one row. The else branch returning 0 only
          // guards against an empty cursor.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query acquired outside the Callable is released inside it, once the read has
          // finished on whichever thread ran the Callable.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getDistinctMemoryIds(final Continuation<? super List<String>> continuation) {
    // Returns the memory_id of each row whose deleted value is below 2. There is one entry per
    // row, in the order SQLite yields them.
    final String _sql = "\n"
            + "            SELECT memory_id\n"
            + "            FROM memory_attach_info\n"
            + "            WHERE deleted < 2\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only column selected, so it is read by position instead of by name.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<String> getMemoryIds() {
    // Blocking counterpart of the sys_version > 0 filter in countAllAttachInfos. It returns
    // exactly the ids that count would count, given no write in between.
    final String _sql = "\n"
            + "        SELECT mai.memory_id\n"
            + "        FROM memory_attach_info mai\n"
            + "        WHERE mai.sys_version > 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Placed before the query, so calling from the main thread throws before any cursor is opened.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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

  @Override
  public Object getAllAttachMemoryIds(final Continuation<? super List<String>> continuation) {
    // All three conditions must hold: deleted equal to 2, is_cloud_synced 0, and sys_version above
    // 0. A row with deleted 1, or with is_cloud_synced 1, is not returned. These rows are ones
    // getAllAttachInfos and countAttachInfos leave out.
    final String _sql = "\n"
            + "        SELECT mai.memory_id \n"
            + "        FROM memory_attach_info mai\n"
            + "        WHERE mai.deleted = 2 AND is_cloud_synced = 0 AND sys_version > 0\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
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
    }, continuation);
  }

  @Override
  public Object hasAttachInfo(final Continuation<? super Boolean> continuation) {
    // EXISTS stops at the first row where content_file_downloaded is 0 or is_cloud_synced is 0,
    // and yields 1; otherwise it yields 0. deleted is not checked, so such rows count at any
    // deleted value.
    final String _sql = "\n"
            + "        SELECT EXISTS(\n"
            + "            SELECT 1 \n"
            + "            FROM memory_attach_info mai \n"
            + "            WHERE mai.content_file_downloaded = 0 OR mai.is_cloud_synced = 0 \n"
            + "        )\n"
            + "    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            // EXISTS always returns one row, so the false in the else branch only covers an empty
            // cursor. Any non-zero value becomes true.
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
    }, continuation);
  }

  @Override
  public Object countAttachInfos(final Continuation<? super Integer> continuation) {
    // Counts the same rows that getAllAttachInfos and getDistinctMemoryIds return (deleted < 2).
    // With no write in between, the count equals the size of those lists.
    final String _sql = "\n"
            + "            SELECT COUNT(*) \n"
            + "            FROM memory_attach_info\n"
            + "            WHERE deleted < 2\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAttachInfosPage(final int limit, final int offset,
      final Continuation<? super List<MemoryAttachInfo>> continuation) {
    // Selects rows with deleted below 2 whose content_file_downloaded is 0, together with a
    // condition on the cloudFileId key inside the content_file_info JSON. Rows leave this result
    // once updateDownloaded sets their flag to 1, which moves later rows toward lower offsets.
    final String _sql = "\n"
            + "        SELECT mai.*\n"
            + "        FROM memory_attach_info mai\n"
            + "        WHERE mai.deleted < 2 \n"
            + "            AND (JSON_EXTRACT(mai.content_file_info, '$.cloudFileId') IS NOT NULL OR JSON_EXTRACT(mai.content_file_info, '$.cloudFileId') != '')\n"
            + "            AND content_file_downloaded = 0\n"
            + "        LIMIT ? OFFSET ?;\n"
            + "    ";
    // Two arguments are bound: limit at index 1 and offset at index 2, matching LIMIT ? OFFSET ?.
    // With limit 20 and offset 40, the first 40 matching rows are skipped and up to 20 of the rest
    // are returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemoryAttachInfo>>() {
      @Override
      public List<MemoryAttachInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
          final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
          final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
          final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
          final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
          final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
          final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
          final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
          final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
          final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
          final List<MemoryAttachInfo> _result = new ArrayList<MemoryAttachInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemoryAttachInfo _item;
            final String _tmpMemoryId;
            _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final CloudFileInfo _tmpContentFileInfo;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
            }
            final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
            // A single row whose content_file_info converts to null aborts the whole page with
            // IllegalStateException, and the finally block still frees the cursor and query.
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
            } else {
              _tmpContentFileInfo = _tmp_1;
            }
            final CloudFileInfo _tmpScreenshotFileInfo;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
            }
            _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
            final List<CloudFileInfo> _tmpAttachmentFileInfos;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
            _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
            final boolean _tmpContentFileDownloaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
            _tmpContentFileDownloaded = _tmp_4 != 0;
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
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
            _tmpIsCloudSynced = _tmp_5 != 0;
            _item = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadMemoriesWithAttachInfo(final List<String> memoryIds,
      final Continuation<? super List<MemoryWithAttachInfo>> continuation) {
    // Inner join of memories and memory_attach_info on memory_id, restricted to the given ids and
    // ordered by created_time, newest first. A memory without an attach-info row, or an
    // attach-info row without a memory, is left out.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                m.memory_id, m.screenshot, m.created_time, m.update_time, m.recycle_time, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                memories m");
    _stringBuilder.append("\n");
    _stringBuilder.append("            JOIN ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                memory_attach_info mai ON m.memory_id = mai.memory_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE m.memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // JSON_EXTRACT returns NULL when the key is absent, when its value is JSON null, and when
    // content_file_info itself is NULL. All of these pass the IS NULL test, as do rows whose
    // cloudFileId is an empty string.
    _stringBuilder.append("                AND (JSON_EXTRACT(mai.content_file_info, '$.cloudFileId') IS NULL OR JSON_EXTRACT(mai.content_file_info, '$.cloudFileId') = '')");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY m.created_time DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    // One slot per id, bound in list order starting at index 1. The ids are matched against
    // m.memory_id, which the join makes equal to mai.memory_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemoryWithAttachInfo>>() {
      @Override
      public List<MemoryWithAttachInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The select list carries memory_id twice, once from m and once from mai.*. The lookup
          // by name gets one of them, and the join condition makes both hold the same value.
          final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
          final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfRecycleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_time");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
          final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
          final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
          final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
          final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
          final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
          final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
          final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
          final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
          final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
          final List<MemoryWithAttachInfo> _result = new ArrayList<MemoryWithAttachInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemoryWithAttachInfo _item_1;
            final String _tmpScreenshot;
            if (_cursor.isNull(_cursorIndexOfScreenshot)) {
              _tmpScreenshot = null;
            } else {
              _tmpScreenshot = _cursor.getString(_cursorIndexOfScreenshot);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpRecycleTime;
            _tmpRecycleTime = _cursor.getLong(_cursorIndexOfRecycleTime);
            final MemoryAttachInfo _tmpAttachInfo;
            final String _tmpMemoryId;
            _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final CloudFileInfo _tmpContentFileInfo;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
            }
            final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
            // A joined row whose content_file_info converts to null fails the whole load with
            // IllegalStateException.
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
            } else {
              _tmpContentFileInfo = _tmp_1;
            }
            final CloudFileInfo _tmpScreenshotFileInfo;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
            }
            _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
            final List<CloudFileInfo> _tmpAttachmentFileInfos;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
            _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
            final boolean _tmpContentFileDownloaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
            _tmpContentFileDownloaded = _tmp_4 != 0;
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
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
            _tmpIsCloudSynced = _tmp_5 != 0;
            _tmpAttachInfo = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            // The memories columns (screenshot and the three times) go into the wrapper, while the
            // attach-info columns form the nested MemoryAttachInfo.
            _item_1 = new MemoryWithAttachInfo(_tmpAttachInfo,_tmpScreenshot,_tmpCreatedTime,_tmpUpdateTime,_tmpRecycleTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadMemoriesWithInfo(final List<String> memoryIds,
      final Continuation<? super List<MemoryWithAttachInfo>> continuation) {
    // Same join and ordering as loadMemoriesWithAttachInfo but without the cloudFileId condition,
    // so every joined row for the given ids comes back. Ids are matched on mai.memory_id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.*, m.screenshot, m.created_time, m.update_time, m.recycle_time");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                memories m");
    _stringBuilder.append("\n");
    _stringBuilder.append("            JOIN ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                memory_attach_info mai ON m.memory_id = mai.memory_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE mai.memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY m.created_time DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemoryWithAttachInfo>>() {
      @Override
      public List<MemoryWithAttachInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Here memory_id appears once, from mai.*, because m.memory_id is not in the select
          // list.
          final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
          final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
          final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
          final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
          final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
          final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
          final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
          final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
          final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
          final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
          final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
          final int _cursorIndexOfRecycleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_time");
          final List<MemoryWithAttachInfo> _result = new ArrayList<MemoryWithAttachInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemoryWithAttachInfo _item_1;
            final String _tmpScreenshot;
            if (_cursor.isNull(_cursorIndexOfScreenshot)) {
              _tmpScreenshot = null;
            } else {
              _tmpScreenshot = _cursor.getString(_cursorIndexOfScreenshot);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final long _tmpRecycleTime;
            _tmpRecycleTime = _cursor.getLong(_cursorIndexOfRecycleTime);
            final MemoryAttachInfo _tmpAttachInfo;
            final String _tmpMemoryId;
            _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final CloudFileInfo _tmpContentFileInfo;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
            }
            final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
            // Same non-null rule for content_file_info: any failing row aborts the list.
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
            } else {
              _tmpContentFileInfo = _tmp_1;
            }
            final CloudFileInfo _tmpScreenshotFileInfo;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
            }
            _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
            final List<CloudFileInfo> _tmpAttachmentFileInfos;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
            _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
            final boolean _tmpContentFileDownloaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
            _tmpContentFileDownloaded = _tmp_4 != 0;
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
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
            _tmpIsCloudSynced = _tmp_5 != 0;
            _tmpAttachInfo = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            _item_1 = new MemoryWithAttachInfo(_tmpAttachInfo,_tmpScreenshot,_tmpCreatedTime,_tmpUpdateTime,_tmpRecycleTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object loadAttachInfoList(final List<String> memoryIds,
      final Continuation<? super List<MemoryAttachInfo>> continuation) {
    // Applies the same filter as getAttachInfosPage (deleted below 2, the cloudFileId condition,
    // content_file_downloaded = 0), but restricted to the given ids instead of paged with LIMIT
    // and OFFSET.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT *");
    _stringBuilder.append("\n");
    _stringBuilder.append("        FROM memory_attach_info mai");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE mai.deleted < 2 AND mai.memory_id in (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND (JSON_EXTRACT(mai.content_file_info, '$.cloudFileId') IS NOT NULL OR JSON_EXTRACT(mai.content_file_info, '$.cloudFileId') != '')");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND content_file_downloaded = 0");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    // argCount equals the list size. For an empty list, no placeholders are appended and acquire
    // reserves zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemoryAttachInfo>>() {
      @Override
      public List<MemoryAttachInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
          final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
          final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
          final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
          final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
          final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
          final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
          final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
          final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
          final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
          final List<MemoryAttachInfo> _result = new ArrayList<MemoryAttachInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemoryAttachInfo _item_1;
            final String _tmpMemoryId;
            _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final CloudFileInfo _tmpContentFileInfo;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
            }
            final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
            if (_tmp_1 == null) {
              // Conversion failure on content_file_info throws for the whole call, as in the other
              // readers.
              throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
            } else {
              _tmpContentFileInfo = _tmp_1;
            }
            final CloudFileInfo _tmpScreenshotFileInfo;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
            }
            _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
            final List<CloudFileInfo> _tmpAttachmentFileInfos;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
            _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
            final boolean _tmpContentFileDownloaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
            _tmpContentFileDownloaded = _tmp_4 != 0;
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
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
            _tmpIsCloudSynced = _tmp_5 != 0;
            _item_1 = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public MemoryAttachInfo getAttachInfo(final String memoryId) {
    // Looks up by memory_id with no deleted filter, so a row at any deleted value is returned.
    final String _sql = "\n"
            + "            SELECT *\n"
            + "            FROM memory_attach_info\n"
            + "            WHERE memory_id = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
      final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
      final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
      final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
      final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
      final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
      final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
      final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
      final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
      final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
      final MemoryAttachInfo _result;
      // Only the first row is read. When nothing matches, moveToFirst is false and the method
      // returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        final CloudFileInfo _tmpContentFileInfo;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
        }
        final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
        // A missing row gives null, but a row whose content_file_info converts to null still
        // throws IllegalStateException.
        if (_tmp_1 == null) {
          throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
        } else {
          _tmpContentFileInfo = _tmp_1;
        }
        final CloudFileInfo _tmpScreenshotFileInfo;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
        }
        _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
        final List<CloudFileInfo> _tmpAttachmentFileInfos;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
        _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
        final boolean _tmpContentFileDownloaded;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
        _tmpContentFileDownloaded = _tmp_4 != 0;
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
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
        _tmpIsCloudSynced = _tmp_5 != 0;
        _result = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object updateDownloaded(final List<String> ids, final boolean downloaded,
      final Continuation<? super Unit> continuation) {
    // With the true flag, CoroutinesRoom.execute runs the Callable inside a transaction, and the
    // beginTransaction below opens a nested one within it. This overload is given no cancellation
    // signal.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is assembled inside the Callable, so the string building and compile happen on
        // the thread that runs the update.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        UPDATE memory_attach_info");
        _stringBuilder.append("\n");
        _stringBuilder.append("        SET content_file_downloaded = ");
        _stringBuilder.append("?");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE memory_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // The downloaded flag takes index 1 and the ids follow from index 2. For ids [a, b] with
        // downloaded true, the SQL is SET content_file_downloaded = ? WHERE memory_id IN (?,?),
        // with 1 at index 1, a at 2 and b at 3.
        int _argIndex = 1;
        final int _tmp = downloaded ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        for (String _item : ids) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The number of changed rows is not reported. Ids with no matching row are simply not
          // updated.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin result of a suspend function that returns nothing. It is
          // returned from inside try, so endTransaction in finally runs before the caller resumes.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void saveAttachInfo(final MemoryAttachInfo attachInfo) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Writes through the same OR REPLACE adapter as insertAttachInfo, so the two methods leave
      // the table in the same state.
      __insertionAdapterOfMemoryAttachInfo_1.insert(attachInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveAttachInfos(final List<MemoryAttachInfo> infos) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Same adapter and transaction handling as insertAttachInfos: one transaction for the whole
      // list, rolled back entirely if any row fails.
      __insertionAdapterOfMemoryAttachInfo_1.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object loadAttachInfos(final List<String> memoryIds,
      final Continuation<? super List<MemoryAttachInfo>> continuation) {
    // Plain lookup by id, with no filter on deleted, download or sync state. It is the suspend
    // counterpart of getAttachInfosByIds and, like it, leaves row order to SQLite.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT mai.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM memory_attach_info mai");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE mai.memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemoryAttachInfo>>() {
      @Override
      public List<MemoryAttachInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfContentFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_info");
          final int _cursorIndexOfScreenshotFileInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_info");
          final int _cursorIndexOfAttachmentFileInfos = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_file_infos");
          final int _cursorIndexOfContentFileDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "content_file_downloaded");
          final int _cursorIndexOfSysRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_record_id");
          final int _cursorIndexOfSysVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_version");
          final int _cursorIndexOfSysProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_protocol_version");
          final int _cursorIndexOfSysStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_status");
          final int _cursorIndexOfSysUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sys_update_time");
          final int _cursorIndexOfIsCloudSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cloud_synced");
          final List<MemoryAttachInfo> _result = new ArrayList<MemoryAttachInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MemoryAttachInfo _item_1;
            final String _tmpMemoryId;
            _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
            final CloudFileInfo _tmpContentFileInfo;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfContentFileInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfContentFileInfo);
            }
            final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
            // Conversion failure on content_file_info throws here too and ends the coroutine with
            // IllegalStateException.
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
            } else {
              _tmpContentFileInfo = _tmp_1;
            }
            final CloudFileInfo _tmpScreenshotFileInfo;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfScreenshotFileInfo)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfScreenshotFileInfo);
            }
            _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
            final List<CloudFileInfo> _tmpAttachmentFileInfos;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAttachmentFileInfos);
            _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
            final boolean _tmpContentFileDownloaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfContentFileDownloaded);
            _tmpContentFileDownloaded = _tmp_4 != 0;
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
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsCloudSynced);
            _tmpIsCloudSynced = _tmp_5 != 0;
            _item_1 = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMemoriesWithAttachInfo(final List<String> memoryIds,
      final Continuation<? super List<MemoryWithAttachInfo>> continuation) {
    // Builds each MemoryAttachInfo partly from other tables instead of the stored JSON.
    // screenshot_file_info is rebuilt from the memories row's screenshot_file_* columns, and
    // attachment_file_infos from the attachments rows linked through associate_memory_id. The
    // remaining columns come from mai as stored.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.memory_id, mai.deleted, mai.content_file_info,");
    _stringBuilder.append("\n");
    // The CASE has no ELSE branch, so it yields NULL when m.screenshot is empty or NULL. That NULL
    // is read back as a null screenshot file info.
    _stringBuilder.append("                CASE WHEN m.screenshot != '' THEN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    json_object(");
    _stringBuilder.append("\n");
    // attachId is copied from the stored screenshot JSON only when the stored text and its
    // attachId are both non-empty. Otherwise this inner CASE gives NULL, and json_object writes a
    // JSON null for the key.
    _stringBuilder.append("                        'attachId', CASE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            WHEN mai.screenshot_file_info != '' ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            AND JSON_EXTRACT(mai.screenshot_file_info, '$.attachId') != '' ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            THEN JSON_EXTRACT(mai.screenshot_file_info, '$.attachId') ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        END,");
    _stringBuilder.append("\n");
    // The other keys come from the memories row's screenshot_file_* columns, so this part of the
    // JSON reflects the memories table rather than what mai.screenshot_file_info stores.
    _stringBuilder.append("                        'cloudFileCheckPayload', m.screenshot_file_check_payload,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        'cloudFileId', m.screenshot_file_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        'cloudFileMD5', m.screenshot_file_md5,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        'cloudFileSize', m.screenshot_file_size,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        'cloudFileType', m.screenshot_file_type");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    ) ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                END AS screenshot_file_info,");
    _stringBuilder.append("\n");
    // For a memory with no attachments, the LEFT JOIN yields one row with NULL attachment columns.
    // COUNT(a.attachment_id) ignores NULLs and is 0 there, so the result is '[]' rather than an
    // array holding one object of nulls. With two attachments, json_group_array gives a
    // two-element array.
    _stringBuilder.append("                CASE WHEN COUNT(a.attachment_id)=0 THEN '[]' ELSE");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    json_group_array(");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        json_object(");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            'attachId', a.attachment_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            'cloudFileCheckPayload', a.cloud_file_check_payload,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            'cloudFileId', a.cloud_file_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            'cloudFileMD5', a.cloud_file_md5,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            'cloudFileSize', a.cloud_file_size,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            'cloudFileType', a.cloud_file_type");
    _stringBuilder.append("\n");
    _stringBuilder.append("                        )");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    )");
    _stringBuilder.append("\n");
    _stringBuilder.append("                END AS attachment_file_infos,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.content_file_downloaded,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.sys_record_id,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.sys_version,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.sys_protocol_version,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.sys_status,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.sys_update_time,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                mai.is_cloud_synced,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                m.screenshot, m.created_time, m.update_time, m.recycle_time");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM");
    _stringBuilder.append("\n");
    _stringBuilder.append("                memory_attach_info mai");
    _stringBuilder.append("\n");
    _stringBuilder.append("            JOIN ");
    _stringBuilder.append("\n");
    // Inner join on memories, so an attach-info row with no matching memory is left out.
    _stringBuilder.append("                memories m ON m.memory_id = mai.memory_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN ");
    _stringBuilder.append("\n");
    // The LEFT JOIN keeps memories that have no attachments. Each attachment adds one joined row
    // until GROUP BY folds them together.
    _stringBuilder.append("                attachments a ON a.associate_memory_id = mai.memory_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE mai.memory_id IN (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // Grouping by memory collapses the one-row-per-attachment fan-out back to one row per memory.
    // The non-aggregated mai and m columns hold the same values on every row of a group.
    _stringBuilder.append("            GROUP BY m.memory_id");
    _stringBuilder.append("\n");
    // Orders by most recently updated memory first, using m.update_time rather than the
    // created_time the load methods sort by.
    _stringBuilder.append("            ORDER BY m.update_time DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MemoryWithAttachInfo>>() {
      @Override
      public List<MemoryWithAttachInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MemoryWithAttachInfo> _result = new ArrayList<MemoryWithAttachInfo>(_cursor.getCount());
          // Columns are read by their position in the SELECT list above
          while (_cursor.moveToNext()) {
            final MemoryWithAttachInfo _item_1;
            final String _tmpScreenshot;
            // Index 12 is m.screenshot. Indexes 0 to 11 are the twelve attach-info columns in
            // entity order, and 13 to 15 are created_time, update_time and recycle_time. Inserting
            // a column into the SELECT list shifts every later index.
            if (_cursor.isNull(12)) {
              _tmpScreenshot = null;
            } else {
              _tmpScreenshot = _cursor.getString(12);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(13);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(14);
            final long _tmpRecycleTime;
            _tmpRecycleTime = _cursor.getLong(15);
            final MemoryAttachInfo _tmpAttachInfo;
            final String _tmpMemoryId;
            _tmpMemoryId = _cursor.getString(0);
            final int _tmpDeleted;
            _tmpDeleted = _cursor.getInt(1);
            final CloudFileInfo _tmpContentFileInfo;
            final String _tmp;
            if (_cursor.isNull(2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(2);
            }
            // content_file_info comes straight from mai, so the same non-null rule applies and a
            // failing row aborts the list.
            final CloudFileInfo _tmp_1 = __cloudFileInfoConverter.fromJson(_tmp);
            if (_tmp_1 == null) {
              throw new IllegalStateException("Expected NON-NULL 'com.oplus.aimemory.db.bean.CloudFileInfo', but it was NULL.");
            } else {
              _tmpContentFileInfo = _tmp_1;
            }
            final CloudFileInfo _tmpScreenshotFileInfo;
            final String _tmp_2;
            if (_cursor.isNull(3)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(3);
            }
            _tmpScreenshotFileInfo = __cloudFileInfoConverter.fromJson(_tmp_2);
            final List<CloudFileInfo> _tmpAttachmentFileInfos;
            final String _tmp_3;
            // attachment_file_infos is a JSON array string here, '[]' at minimum, because the CASE
            // covers the no-attachment case.
            _tmp_3 = _cursor.getString(4);
            _tmpAttachmentFileInfos = __cloudFileInfoConverter.fromJsonList(_tmp_3);
            final boolean _tmpContentFileDownloaded;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(5);
            _tmpContentFileDownloaded = _tmp_4 != 0;
            final String _tmpSysRecordId;
            _tmpSysRecordId = _cursor.getString(6);
            final long _tmpSysVersion;
            _tmpSysVersion = _cursor.getLong(7);
            final long _tmpSysProtocolVersion;
            _tmpSysProtocolVersion = _cursor.getLong(8);
            final int _tmpSysStatus;
            _tmpSysStatus = _cursor.getInt(9);
            final long _tmpSysUpdateTime;
            _tmpSysUpdateTime = _cursor.getLong(10);
            final boolean _tmpIsCloudSynced;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(11);
            _tmpIsCloudSynced = _tmp_5 != 0;
            _tmpAttachInfo = new MemoryAttachInfo(_tmpMemoryId,_tmpDeleted,_tmpContentFileInfo,_tmpScreenshotFileInfo,_tmpAttachmentFileInfos,_tmpContentFileDownloaded,_tmpSysRecordId,_tmpSysVersion,_tmpSysProtocolVersion,_tmpSysStatus,_tmpSysUpdateTime,_tmpIsCloudSynced);
            _item_1 = new MemoryWithAttachInfo(_tmpAttachInfo,_tmpScreenshot,_tmpCreatedTime,_tmpUpdateTime,_tmpRecycleTime);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMemoryIdsWithAttach(final Continuation<? super List<String>> continuation) {
    // Returns ids of attach-info rows with is_cloud_synced 0 whose memory has a data_source other
    // than 'inbuilt' and a state above 1, most recently updated memory first. A memory with a NULL
    // data_source fails the != test and is left out.
    final String _sql = "\n"
            + "            SELECT mai.memory_id\n"
            + "            FROM memory_attach_info mai\n"
            + "            JOIN memories m ON m.memory_id = mai.memory_id\n"
            + "            WHERE mai.is_cloud_synced = 0 \n"
            + "                AND m.data_source != 'inbuilt'\n"
            + "                AND m.state > 1\n"
            + "            ORDER BY m.update_time DESC\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Only memory_id is selected, so column 0 is read by position. The list keeps the
            // update_time order set by the SQL.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
