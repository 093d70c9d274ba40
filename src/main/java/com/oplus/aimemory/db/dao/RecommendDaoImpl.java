/*
 * Stores and looks up rows of the recommends table through a Room database, converting between
 * columns and RecommendEntity. Insertion uses INSERT OR IGNORE, so a row whose id already exists
 * is left unchanged and no error is raised. upsertRecommends builds on that: it first updates rows
 * by id, then inserts the same list, both in one transaction, so existing ids take the new values
 * and new ids get added. getRecommendById maps at most one row and returns null when none matches.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.table.RecommendEntity;

import java.util.Collections;
import java.util.List;

public final class RecommendDaoImpl implements RecommendDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE skips any entity whose id is already stored, so insertRecommends alone never
   * overwrites data.
   */
  private final EntityInsertionAdapter<RecommendEntity> __insertionAdapterOfRecommendEntity;

  /**
   * Matches by id and rewrites all six columns; an id not in the table matches no row.
   */
  private final EntityDeletionOrUpdateAdapter<RecommendEntity> __updateAdapterOfRecommendEntity;

  public RecommendDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendEntity = new EntityInsertionAdapter<RecommendEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `recommends` (`id`,`type`,`recommends`,`create_time`,`recycle_time`,`is_recycle`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final RecommendEntity entity) {
        // All fields bind without null checks, so each getter here must return a value; bindString
        // takes no null.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getRecommends());
        statement.bindLong(4, entity.getCreateTime());
        statement.bindLong(5, entity.getRecycleTime());
        // is_recycle is stored as 1 or 0; reading it back treats any non-zero value as true.
        final int _tmp = entity.isRecycle() ? 1 : 0;
        statement.bindLong(6, _tmp);
      }
    };
    this.__updateAdapterOfRecommendEntity = new EntityDeletionOrUpdateAdapter<RecommendEntity>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `recommends` SET `id` = ?,`type` = ?,`recommends` = ?,`create_time` = ?,`recycle_time` = ?,`is_recycle` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final RecommendEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getType());
        statement.bindString(3, entity.getRecommends());
        statement.bindLong(4, entity.getCreateTime());
        statement.bindLong(5, entity.getRecycleTime());
        final int _tmp = entity.isRecycle() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // Parameter 7 is the WHERE key, so the row is found by the entity's own id.
        statement.bindString(7, entity.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertRecommends(final List<RecommendEntity> recommends) {
    __db.assertNotSuspendingTransaction();
    // The whole list commits together; an exception before setTransactionSuccessful rolls back
    // every row.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendEntity.insert(recommends);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertRecommends(final List<RecommendEntity> recommendEntities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Update must run before insert. Example with A already stored and B new: the update
      // rewrites A and matches nothing for B, then the insert ignores A and adds B.
      __updateAdapterOfRecommendEntity.handleMultiple(recommendEntities);
      __insertionAdapterOfRecommendEntity.insert(recommendEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RecommendEntity getRecommendById(final String id) {
    final String _sql = "select * from recommends WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfRecommends = CursorUtil.getColumnIndexOrThrow(_cursor, "recommends");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecycleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_time");
      final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recycle");
      final RecommendEntity _result;
      // Only the first row is read; an unmatched id leaves moveToFirst false and the method
      // returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpRecommends;
        _tmpRecommends = _cursor.getString(_cursorIndexOfRecommends);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpRecycleTime;
        _tmpRecycleTime = _cursor.getLong(_cursorIndexOfRecycleTime);
        final boolean _tmpIsRecycle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecycle);
        _tmpIsRecycle = _tmp != 0;
        _result = new RecommendEntity(_tmpId,_tmpType,_tmpRecommends,_tmpCreateTime,_tmpRecycleTime,_tmpIsRecycle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
