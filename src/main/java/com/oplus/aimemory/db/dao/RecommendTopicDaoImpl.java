/*
 * Adds and looks up rows of the recommend_topic table through a Room database, converting between
 * columns and RecommendTopic. insertTopics writes a whole list inside one transaction through an
 * insertion adapter built once in the constructor. getTopicByName binds the name, runs the query,
 * and maps the first matching row into a RecommendTopic or returns null. An update adapter keyed
 * on topic_id is built alongside the insertion adapter and binds the same nine columns plus the
 * key.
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
import com.oplus.aimemory.db.table.RecommendTopic;

import java.util.Collections;
import java.util.List;

public final class RecommendTopicDaoImpl implements RecommendTopicDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insertTopics call; each entity in a list goes through the same
   * compiled INSERT.
   */
  private final EntityInsertionAdapter<RecommendTopic> __insertionAdapterOfRecommendTopic;

  /**
   * Rewrites all nine columns of the row whose topic_id equals the entity's id; an unknown id
   * matches no row.
   */
  private final EntityDeletionOrUpdateAdapter<RecommendTopic> __updateAdapterOfRecommendTopic;

  public RecommendTopicDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecommendTopic = new EntityInsertionAdapter<RecommendTopic>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT, as the DAO declares: a topic that breaks a uniqueness or key constraint throws,
        // and insertTopics' transaction rolls back the whole list.
        return "INSERT OR ABORT INTO `recommend_topic` (`topic_id`,`topic_name`,`not_interested_times`,`cancel_not_interested_times`,`enter_times`,`create_time`,`update_time`,`recycle_time`,`is_recycle`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final RecommendTopic entity) {
        // Parameter order follows the column list in createQuery, so both must change together.
        statement.bindString(1, entity.getTopicId());
        statement.bindString(2, entity.getTopicName());
        // The three counters are read as ints but bound through bindLong, which widens them
        // without loss.
        statement.bindLong(3, entity.getNotInterestedTimes());
        statement.bindLong(4, entity.getCancelNotInterestedTimes());
        statement.bindLong(5, entity.getEnterTimes());
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getUpdateTime());
        statement.bindLong(8, entity.getRecycleTime());
        // is_recycle is stored as 1 or 0, and any non-zero value reads back as true.
        final int _tmp = entity.isRecycle() ? 1 : 0;
        statement.bindLong(9, _tmp);
      }
    };
    this.__updateAdapterOfRecommendTopic = new EntityDeletionOrUpdateAdapter<RecommendTopic>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `recommend_topic` SET `topic_id` = ?,`topic_name` = ?,`not_interested_times` = ?,`cancel_not_interested_times` = ?,`enter_times` = ?,`create_time` = ?,`update_time` = ?,`recycle_time` = ?,`is_recycle` = ? WHERE `topic_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final RecommendTopic entity) {
        statement.bindString(1, entity.getTopicId());
        statement.bindString(2, entity.getTopicName());
        statement.bindLong(3, entity.getNotInterestedTimes());
        statement.bindLong(4, entity.getCancelNotInterestedTimes());
        statement.bindLong(5, entity.getEnterTimes());
        statement.bindLong(6, entity.getCreateTime());
        statement.bindLong(7, entity.getUpdateTime());
        statement.bindLong(8, entity.getRecycleTime());
        final int _tmp = entity.isRecycle() ? 1 : 0;
        statement.bindLong(9, _tmp);
        // Parameter 10 is the WHERE key, so topic_id is matched and rewritten with the same value.
        statement.bindString(10, entity.getTopicId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertTopics(final List<RecommendTopic> topics) {
    // Throws if called from inside a suspending transaction, before any row is written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecommendTopic.insert(topics);
      // Reached only when every topic has been inserted; otherwise endTransaction rolls back the
      // whole list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RecommendTopic getTopicByName(final String topicName) {
    // The query matches on topic_name, not on the key; several rows may share a name.
    final String _sql = "SELECT * FROM recommend_topic WHERE topic_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, topicName);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once; a missing column throws instead of mapping the wrong
      // field.
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_name");
      final int _cursorIndexOfNotInterestedTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "not_interested_times");
      final int _cursorIndexOfCancelNotInterestedTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_not_interested_times");
      final int _cursorIndexOfEnterTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "enter_times");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfRecycleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_time");
      final int _cursorIndexOfIsRecycle = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recycle");
      final RecommendTopic _result;
      // Only the first row is mapped, and with no ORDER BY the query does not fix which row comes
      // first when names repeat; no match returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpTopicId;
        _tmpTopicId = _cursor.getString(_cursorIndexOfTopicId);
        final String _tmpTopicName;
        _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final int _tmpNotInterestedTimes;
        _tmpNotInterestedTimes = _cursor.getInt(_cursorIndexOfNotInterestedTimes);
        final int _tmpCancelNotInterestedTimes;
        _tmpCancelNotInterestedTimes = _cursor.getInt(_cursorIndexOfCancelNotInterestedTimes);
        final int _tmpEnterTimes;
        _tmpEnterTimes = _cursor.getInt(_cursorIndexOfEnterTimes);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final long _tmpRecycleTime;
        _tmpRecycleTime = _cursor.getLong(_cursorIndexOfRecycleTime);
        final boolean _tmpIsRecycle;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRecycle);
        // Any non-zero is_recycle value maps to true.
        _tmpIsRecycle = _tmp != 0;
        _result = new RecommendTopic(_tmpTopicId,_tmpTopicName,_tmpNotInterestedTimes,_tmpCancelNotInterestedTimes,_tmpEnterTimes,_tmpCreateTime,_tmpUpdateTime,_tmpRecycleTime,_tmpIsRecycle);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
