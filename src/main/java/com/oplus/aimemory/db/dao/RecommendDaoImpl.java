package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.calvatro.g40;
import com.calvatro.gh0;
import com.calvatro.ih0;
import com.calvatro.u40;
import com.calvatro.x42;
import com.calvatro.zg2;
import com.oplus.aimemory.db.table.RecommendEntity;

import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the `recommends` table: inserts, updates and a lookup by id. Each row is keyed by
 * the string `id`.
 */
public final class RecommendDaoImpl implements RecommendDao {
  private final RoomDatabase __db;

  private final ih0<RecommendEntity> __insertionAdapterOfRecommendEntity;

  private final gh0<RecommendEntity> __updateAdapterOfRecommendEntity;

  public RecommendDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendEntity = new ih0<RecommendEntity>(__db) {
      @Override
      protected String e() {
        // OR IGNORE means a row that breaks a uniqueness or key constraint is skipped without
        // error, and the stored row stays as it was.
        return "INSERT OR IGNORE INTO `recommends` (`id`,`type`,`recommends`,`create_time`,`recycle_time`,`is_recycle`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void i(final zg2 statement,
          final RecommendEntity entity) {
        statement.p(1, entity.getId());
        statement.p(2, entity.getType());
        statement.p(3, entity.getRecommends());
        statement.A(4, entity.getCreateTime());
        statement.A(5, entity.getRecycleTime());
        // is_recycle is stored as 0 or 1 because SQLite has no boolean type.
        final int _tmp = entity.isRecycle() ? 1 : 0;
        statement.A(6, _tmp);
      }
    };
    this.__updateAdapterOfRecommendEntity = new gh0<RecommendEntity>(__db) {
      @Override
      protected String e() {
        // The row is located by its current id, and `id` is rewritten with the same value. An
        // entity whose id matches no row changes nothing. OR ABORT undoes this statement's changes
        // if a constraint fails.
        return "UPDATE OR ABORT `recommends` SET `id` = ?,`type` = ?,`recommends` = ?,`create_time` = ?,`recycle_time` = ?,`is_recycle` = ? WHERE `id` = ?";
      }

      @Override
      protected void i(final zg2 statement,
          final RecommendEntity entity) {
        statement.p(1, entity.getId());
        statement.p(2, entity.getType());
        statement.p(3, entity.getRecommends());
        statement.A(4, entity.getCreateTime());
        statement.A(5, entity.getRecycleTime());
        final int _tmp = entity.isRecycle() ? 1 : 0;
        statement.A(6, _tmp);
        // Parameter 7 is the WHERE key and must be the same id that was bound at 1.
        statement.p(7, entity.getId());
      }
    };
  }

  /**
   * An empty list means no column of this table needs a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertRecommends(final List<RecommendEntity> recommends) {
    __db.d();
    // The write sits between e() and i(). C() is reached only if the write did not throw, and i()
    // sits in finally so it runs either way.
    __db.e();
    try {
      __insertionAdapterOfRecommendEntity.j(recommends);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public void upsertRecommends(final List<RecommendEntity> recommendEntities) {
    __db.d();
    __db.e();
    try {
      __updateAdapterOfRecommendEntity.k(recommendEntities);
      __db.C();
    } finally {
      __db.i();
    }
  }

  @Override
  public RecommendEntity getRecommendById(final String id) {
    final String _sql = "select * from recommends WHERE id = ?";
    final x42 _statement = x42.f(_sql, 1);
    int _argIndex = 1;
    _statement.p(_argIndex, id);
    __db.d();
    final Cursor _cursor = u40.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = g40.d(_cursor, "id");
      final int _cursorIndexOfType = g40.d(_cursor, "type");
      final int _cursorIndexOfRecommends = g40.d(_cursor, "recommends");
      final int _cursorIndexOfCreateTime = g40.d(_cursor, "create_time");
      final int _cursorIndexOfRecycleTime = g40.d(_cursor, "recycle_time");
      final int _cursorIndexOfIsRecycle = g40.d(_cursor, "is_recycle");
      final RecommendEntity _result;
      // At most one row is read. When there is no match, the result is null and no exception is
      // thrown.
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
        // Any nonzero value reads as true, not just 1.
        _tmpIsRecycle = _tmp != 0;
        _result = new RecommendEntity(_tmpId,_tmpType,_tmpRecommends,_tmpCreateTime,_tmpRecycleTime,_tmpIsRecycle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }
}
