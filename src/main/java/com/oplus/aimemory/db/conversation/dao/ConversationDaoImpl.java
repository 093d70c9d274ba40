/*
 * Maps Conversation objects to and from rows of the Conversation table through a Room database,
 * and every call runs as a blocking operation on the caller's thread. The constructor builds three
 * statement adapters from the one RoomDatabase held in __db: insert, delete by id, and a full-row
 * update. insert, insertAll and delete run those adapters inside a transaction. Each reader binds
 * its arguments to a pooled RoomSQLiteQuery, looks up column positions by name, walks the cursor
 * building Conversation objects, then closes the cursor and hands the query back to its pool. The
 * fifteen-column mapping is repeated in every reader and in both bind methods, so a schema change
 * must be made in all of them.
 */
package com.oplus.aimemory.db.conversation.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import com.oplus.aimemory.db.conversation.bean.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConversationDaoImpl implements ConversationDao {
  /**
   * The database that every statement, query and transaction in this class runs against. It is set
   * once in the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Conversation rows with INSERT OR IGNORE, either one entity at a time or a list of
   * them, reusing one compiled statement.
   */
  private final EntityInsertionAdapter<Conversation> __insertionAdapterOfConversation;

  /**
   * Deletes a row by matching only its id column. Every other field of the passed entity is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Conversation> __deletionAdapterOfConversation;

  /**
   * Rewrites all fifteen columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<Conversation> __updateAdapterOfConversation;

  public ConversationDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // A row that would break a uniqueness or primary-key constraint is skipped without an error,
    // so a repeated insert leaves the stored row unchanged.
    this.__insertionAdapterOfConversation = new EntityInsertionAdapter<Conversation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the parameter order: position 1 is id and position 15 is
        // update_time. The bind method below must keep exactly this order, or values land in the
        // wrong columns.
        return "INSERT OR IGNORE INTO `Conversation` (`id`,`query_content`,`search_query`,`llmVendor`,`status`,`think_cost_time`,`answer_content`,`thinking_content`,`refer_memory_list`,`session_id`,`collection_id`,`is_deep`,`user_up`,`user_down`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Conversation entity) {
        // Fields bound without a null check (id, query_content, answer_content, thinking_content,
        // session_id, collection_id) must be non-null on the entity.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getQueryContent());
        // Nullable text fields get an explicit SQL NULL when absent, so the reader's isNull check
        // turns them back into null.
        if (entity.getSearchQuery() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSearchQuery());
        }
        if (entity.getLlmVendor() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLlmVendor());
        }
        // status is stored as an integer and read back with getInt, so any value has to fit in an
        // int to round-trip.
        statement.bindLong(5, entity.getStatus());
        if (entity.getThinkCostTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getThinkCostTime());
        }
        statement.bindString(7, entity.getAnswerContent());
        statement.bindString(8, entity.getThinkingContent());
        if (entity.getReferMemoryList() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReferMemoryList());
        }
        statement.bindString(10, entity.getSessionId());
        statement.bindString(11, entity.getCollectionId());
        // Booleans are stored as 1 or 0. For example, isDeep true binds 1 at position 12, and the
        // reader turns any nonzero value back into true.
        final int _tmp = entity.isDeep() ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.getUserUp() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.getUserDown() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        // update_time is the long that every time-based query filters or sorts on.
        statement.bindLong(15, entity.getUpdateTime());
      }
    };
    // Only the id is bound, so deleting an entity whose id matches no row changes nothing and does
    // not fail.
    this.__deletionAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Conversation` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Conversation entity) {
        // The single placeholder in the WHERE clause takes the entity's id.
        statement.bindString(1, entity.getId());
      }
    };
    // UPDATE OR ABORT makes a constraint violation fail the statement and undo its changes instead
    // of silently skipping it.
    this.__updateAdapterOfConversation = new EntityDeletionOrUpdateAdapter<Conversation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Fifteen SET placeholders are followed by a sixteenth for the WHERE clause. Because id is
        // both set and matched from the same getter, the row keeps its id.
        return "UPDATE OR ABORT `Conversation` SET `id` = ?,`query_content` = ?,`search_query` = ?,`llmVendor` = ?,`status` = ?,`think_cost_time` = ?,`answer_content` = ?,`thinking_content` = ?,`refer_memory_list` = ?,`session_id` = ?,`collection_id` = ?,`is_deep` = ?,`user_up` = ?,`user_down` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Conversation entity) {
        // Positions 1 to 15 repeat the insert binding exactly. Keep both bind methods in step
        // whenever a column changes.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getQueryContent());
        if (entity.getSearchQuery() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSearchQuery());
        }
        if (entity.getLlmVendor() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLlmVendor());
        }
        statement.bindLong(5, entity.getStatus());
        if (entity.getThinkCostTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getThinkCostTime());
        }
        statement.bindString(7, entity.getAnswerContent());
        statement.bindString(8, entity.getThinkingContent());
        if (entity.getReferMemoryList() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getReferMemoryList());
        }
        statement.bindString(10, entity.getSessionId());
        statement.bindString(11, entity.getCollectionId());
        final int _tmp = entity.isDeep() ? 1 : 0;
        statement.bindLong(12, _tmp);
        final int _tmp_1 = entity.getUserUp() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        final int _tmp_2 = entity.getUserDown() ? 1 : 0;
        statement.bindLong(14, _tmp_2);
        statement.bindLong(15, entity.getUpdateTime());
        // The sixteenth parameter selects the row to update by the entity's current id.
        statement.bindString(16, entity.getId());
      }
    };
  }

  @Override
  public void insertAll(@NonNull final List<Conversation> conversations) {
    // This Room check rejects the call when the thread is inside a suspending, coroutine-based
    // transaction, where a blocking call could deadlock.
    this.__db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so either every non-conflicting row is stored or, if
    // an exception escapes, none are.
    this.__db.beginTransaction();
    try {
      // The adapter reuses one compiled statement and binds and runs it once per element. An empty
      // list writes nothing but still commits.
      this.__insertionAdapterOfConversation.insert(conversations);
      // Marking success before endTransaction is what makes it commit. If insert throws, this line
      // is skipped and endTransaction rolls back.
      this.__db.setTransactionSuccessful();
    } finally {
      // Runs whether or not the insert succeeded, so the transaction is never left open on this
      // thread.
      this.__db.endTransaction();
    }
  }

  @Override
  @NonNull
  public List<Conversation> getByTimeRange(final long start, final long end) {
    // Both bounds are inclusive and results come newest first. For example, start 100 and end 200
    // return rows with update_time 200, then 150, then 100. A start greater than the end gives an
    // empty list.
    final String _sql = "\n"
            + "        SELECT *\n"
            + "        FROM conversation \n"
            + "        WHERE update_time >= COALESCE(?, 0)\n"
            + "        AND update_time <= COALESCE(?, 0)\n"
            + "        ORDER BY update_time DESC\n"
            + "        ";
    // Takes a query object from Room's shared pool sized for two arguments. It goes back to the
    // pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Argument indexes are 1-based. Index 1 is the lower bound and index 2 the upper, matching the
    // order of the placeholders in the SQL.
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    this.__db.assertNotSuspendingTransaction();
    // Runs the query directly on the database without copying the cursor, with no cancellation
    // signal. The cursor stays open until the finally block.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the loop. A missing or renamed
      // column throws here rather than giving wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQueryContent = CursorUtil.getColumnIndexOrThrow(_cursor, "query_content");
      final int _cursorIndexOfSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "search_query");
      final int _cursorIndexOfLlmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "llmVendor");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThinkCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "think_cost_time");
      final int _cursorIndexOfAnswerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_content");
      final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinking_content");
      final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_memory_list");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfIsDeep = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deep");
      final int _cursorIndexOfUserUp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_up");
      final int _cursorIndexOfUserDown = CursorUtil.getColumnIndexOrThrow(_cursor, "user_down");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // Presizes the list to the cursor's row count. An empty result returns an empty list, never
      // null.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row in the order set by
      // ORDER BY.
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpQueryContent;
        _tmpQueryContent = _cursor.getString(_cursorIndexOfQueryContent);
        final String _tmpSearchQuery;
        // Columns that can hold NULL are tested first, so SQL NULL becomes a Java null instead of
        // a converted value.
        if (_cursor.isNull(_cursorIndexOfSearchQuery)) {
          _tmpSearchQuery = null;
        } else {
          _tmpSearchQuery = _cursor.getString(_cursorIndexOfSearchQuery);
        }
        final String _tmpLlmVendor;
        if (_cursor.isNull(_cursorIndexOfLlmVendor)) {
          _tmpLlmVendor = null;
        } else {
          _tmpLlmVendor = _cursor.getString(_cursorIndexOfLlmVendor);
        }
        final int _tmpStatus;
        // Non-null columns are read without a null check.
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpThinkCostTime;
        if (_cursor.isNull(_cursorIndexOfThinkCostTime)) {
          _tmpThinkCostTime = null;
        } else {
          _tmpThinkCostTime = _cursor.getString(_cursorIndexOfThinkCostTime);
        }
        final String _tmpAnswerContent;
        _tmpAnswerContent = _cursor.getString(_cursorIndexOfAnswerContent);
        final String _tmpThinkingContent;
        _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
        final String _tmpReferMemoryList;
        if (_cursor.isNull(_cursorIndexOfReferMemoryList)) {
          _tmpReferMemoryList = null;
        } else {
          _tmpReferMemoryList = _cursor.getString(_cursorIndexOfReferMemoryList);
        }
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final boolean _tmpIsDeep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeep);
        // Any nonzero integer counts as true, which mirrors the 1/0 encoding used when binding.
        _tmpIsDeep = _tmp != 0;
        final boolean _tmpUserUp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserUp);
        _tmpUserUp = _tmp_1 != 0;
        final boolean _tmpUserDown;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserDown);
        _tmpUserDown = _tmp_2 != 0;
        final long _tmpUpdateTime;
        // update_time is read as a long to keep the full range written by bindLong.
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        // Arguments go to the Conversation constructor in table column order, so this call must
        // match that constructor's parameter order.
        _item = new Conversation(_tmpId,_tmpQueryContent,_tmpSearchQuery,_tmpLlmVendor,_tmpStatus,_tmpThinkCostTime,_tmpAnswerContent,_tmpThinkingContent,_tmpReferMemoryList,_tmpSessionId,_tmpCollectionId,_tmpIsDeep,_tmpUserUp,_tmpUserDown,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor frees its window. Releasing the query returns it to the pool, so
      // _statement must not be used after this.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public Conversation getById(@NonNull final String id) {
    // Finds at most one conversation by exact id match.
    final String _sql = "SELECT * FROM conversation WHERE id = ?";
    // Sized for one argument, the id bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQueryContent = CursorUtil.getColumnIndexOrThrow(_cursor, "query_content");
      final int _cursorIndexOfSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "search_query");
      final int _cursorIndexOfLlmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "llmVendor");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThinkCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "think_cost_time");
      final int _cursorIndexOfAnswerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_content");
      final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinking_content");
      final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_memory_list");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfIsDeep = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deep");
      final int _cursorIndexOfUserUp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_up");
      final int _cursorIndexOfUserDown = CursorUtil.getColumnIndexOrThrow(_cursor, "user_down");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final Conversation _result;
      // Only the first row is mapped. If several rows shared the id, the rest would be ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpQueryContent;
        _tmpQueryContent = _cursor.getString(_cursorIndexOfQueryContent);
        final String _tmpSearchQuery;
        if (_cursor.isNull(_cursorIndexOfSearchQuery)) {
          _tmpSearchQuery = null;
        } else {
          _tmpSearchQuery = _cursor.getString(_cursorIndexOfSearchQuery);
        }
        final String _tmpLlmVendor;
        if (_cursor.isNull(_cursorIndexOfLlmVendor)) {
          _tmpLlmVendor = null;
        } else {
          _tmpLlmVendor = _cursor.getString(_cursorIndexOfLlmVendor);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpThinkCostTime;
        if (_cursor.isNull(_cursorIndexOfThinkCostTime)) {
          _tmpThinkCostTime = null;
        } else {
          _tmpThinkCostTime = _cursor.getString(_cursorIndexOfThinkCostTime);
        }
        final String _tmpAnswerContent;
        _tmpAnswerContent = _cursor.getString(_cursorIndexOfAnswerContent);
        final String _tmpThinkingContent;
        _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
        final String _tmpReferMemoryList;
        if (_cursor.isNull(_cursorIndexOfReferMemoryList)) {
          _tmpReferMemoryList = null;
        } else {
          _tmpReferMemoryList = _cursor.getString(_cursorIndexOfReferMemoryList);
        }
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final boolean _tmpIsDeep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeep);
        _tmpIsDeep = _tmp != 0;
        final boolean _tmpUserUp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserUp);
        _tmpUserUp = _tmp_1 != 0;
        final boolean _tmpUserDown;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserDown);
        _tmpUserDown = _tmp_2 != 0;
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result = new Conversation(_tmpId,_tmpQueryContent,_tmpSearchQuery,_tmpLlmVendor,_tmpStatus,_tmpThinkCostTime,_tmpAnswerContent,_tmpThinkingContent,_tmpReferMemoryList,_tmpSessionId,_tmpCollectionId,_tmpIsDeep,_tmpUserUp,_tmpUserDown,_tmpUpdateTime);
      } else {
        // No matching row gives null rather than an exception, so callers must handle the absent
        // case.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByIdsAndSession(@NonNull final List<String> ids,
      @NonNull final String sessionId) {
    // The same blocking-call check as the other writers, done before any SQL is built.
    this.__db.assertNotSuspendingTransaction();
    // The SQL is built per call because the IN list length depends on how many ids are passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM conversation WHERE session_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    final int _inputSize = ids.size();
    // Adds one comma-separated placeholder per id. For example, three ids give "AND id IN
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiles the finished text. The number of ids plus one must stay within SQLite's limit on
    // bound parameters.
    final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
    int _argIndex = 1;
    // The session id takes index 1, so the ids start at index 2. With three ids they fill indexes
    // 2, 3 and 4.
    _stmt.bindString(_argIndex, sessionId);
    _argIndex = 2;
    // Binds the ids in list order, matching the placeholders left to right. A duplicate id just
    // matches the same row twice.
    for (String _item : ids) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    // Only rows whose id is in the list and whose session_id matches are removed. An id belonging
    // to another session is left alone, and an empty list matches nothing.
    this.__db.beginTransaction();
    try {
      // The count of deleted rows is not returned, so callers cannot tell how many ids matched.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  @NonNull
  public List<Conversation> getBySessionId(@NonNull final String sessionId) {
    // Returns all conversations of one session, oldest first, since order by update_time is
    // ascending by default. An unknown session gives an empty list.
    final String _sql = "SELECT * FROM conversation WHERE session_id = ? order by update_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, sessionId);
    this.__db.assertNotSuspendingTransaction();
    // The cursor and the pooled query are released in the finally block even if mapping a row
    // throws.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQueryContent = CursorUtil.getColumnIndexOrThrow(_cursor, "query_content");
      final int _cursorIndexOfSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "search_query");
      final int _cursorIndexOfLlmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "llmVendor");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThinkCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "think_cost_time");
      final int _cursorIndexOfAnswerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_content");
      final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinking_content");
      final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_memory_list");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfIsDeep = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deep");
      final int _cursorIndexOfUserUp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_up");
      final int _cursorIndexOfUserDown = CursorUtil.getColumnIndexOrThrow(_cursor, "user_down");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      // Each row becomes one Conversation, in the ascending update_time order the SQL sets.
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpQueryContent;
        _tmpQueryContent = _cursor.getString(_cursorIndexOfQueryContent);
        final String _tmpSearchQuery;
        if (_cursor.isNull(_cursorIndexOfSearchQuery)) {
          _tmpSearchQuery = null;
        } else {
          _tmpSearchQuery = _cursor.getString(_cursorIndexOfSearchQuery);
        }
        final String _tmpLlmVendor;
        if (_cursor.isNull(_cursorIndexOfLlmVendor)) {
          _tmpLlmVendor = null;
        } else {
          _tmpLlmVendor = _cursor.getString(_cursorIndexOfLlmVendor);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpThinkCostTime;
        if (_cursor.isNull(_cursorIndexOfThinkCostTime)) {
          _tmpThinkCostTime = null;
        } else {
          _tmpThinkCostTime = _cursor.getString(_cursorIndexOfThinkCostTime);
        }
        final String _tmpAnswerContent;
        _tmpAnswerContent = _cursor.getString(_cursorIndexOfAnswerContent);
        final String _tmpThinkingContent;
        _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
        final String _tmpReferMemoryList;
        if (_cursor.isNull(_cursorIndexOfReferMemoryList)) {
          _tmpReferMemoryList = null;
        } else {
          _tmpReferMemoryList = _cursor.getString(_cursorIndexOfReferMemoryList);
        }
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final boolean _tmpIsDeep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeep);
        _tmpIsDeep = _tmp != 0;
        final boolean _tmpUserUp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserUp);
        _tmpUserUp = _tmp_1 != 0;
        final boolean _tmpUserDown;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserDown);
        _tmpUserDown = _tmp_2 != 0;
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        // The mapping here matches the other readers, so a schema change must be applied to this
        // copy too.
        _item = new Conversation(_tmpId,_tmpQueryContent,_tmpSearchQuery,_tmpLlmVendor,_tmpStatus,_tmpThinkCostTime,_tmpAnswerContent,_tmpThinkingContent,_tmpReferMemoryList,_tmpSessionId,_tmpCollectionId,_tmpIsDeep,_tmpUserUp,_tmpUserDown,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  @Nullable
  public Conversation getLatest() {
    // Sorting descending and keeping one row yields the most recently updated conversation. With
    // ties on update_time, whichever tied row SQLite returns first wins.
    final String _sql = "SELECT * FROM conversation ORDER BY update_time DESC LIMIT 1";
    // No arguments are bound, so the pooled query is taken with a size of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQueryContent = CursorUtil.getColumnIndexOrThrow(_cursor, "query_content");
      final int _cursorIndexOfSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "search_query");
      final int _cursorIndexOfLlmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "llmVendor");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThinkCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "think_cost_time");
      final int _cursorIndexOfAnswerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_content");
      final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinking_content");
      final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_memory_list");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfIsDeep = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deep");
      final int _cursorIndexOfUserUp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_up");
      final int _cursorIndexOfUserDown = CursorUtil.getColumnIndexOrThrow(_cursor, "user_down");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final Conversation _result;
      // An empty table gives no first row, so the method returns null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpQueryContent;
        _tmpQueryContent = _cursor.getString(_cursorIndexOfQueryContent);
        final String _tmpSearchQuery;
        if (_cursor.isNull(_cursorIndexOfSearchQuery)) {
          _tmpSearchQuery = null;
        } else {
          _tmpSearchQuery = _cursor.getString(_cursorIndexOfSearchQuery);
        }
        final String _tmpLlmVendor;
        if (_cursor.isNull(_cursorIndexOfLlmVendor)) {
          _tmpLlmVendor = null;
        } else {
          _tmpLlmVendor = _cursor.getString(_cursorIndexOfLlmVendor);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpThinkCostTime;
        if (_cursor.isNull(_cursorIndexOfThinkCostTime)) {
          _tmpThinkCostTime = null;
        } else {
          _tmpThinkCostTime = _cursor.getString(_cursorIndexOfThinkCostTime);
        }
        final String _tmpAnswerContent;
        _tmpAnswerContent = _cursor.getString(_cursorIndexOfAnswerContent);
        final String _tmpThinkingContent;
        _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
        final String _tmpReferMemoryList;
        if (_cursor.isNull(_cursorIndexOfReferMemoryList)) {
          _tmpReferMemoryList = null;
        } else {
          _tmpReferMemoryList = _cursor.getString(_cursorIndexOfReferMemoryList);
        }
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final boolean _tmpIsDeep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeep);
        _tmpIsDeep = _tmp != 0;
        final boolean _tmpUserUp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserUp);
        _tmpUserUp = _tmp_1 != 0;
        final boolean _tmpUserDown;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserDown);
        _tmpUserDown = _tmp_2 != 0;
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result = new Conversation(_tmpId,_tmpQueryContent,_tmpSearchQuery,_tmpLlmVendor,_tmpStatus,_tmpThinkCostTime,_tmpAnswerContent,_tmpThinkingContent,_tmpReferMemoryList,_tmpSessionId,_tmpCollectionId,_tmpIsDeep,_tmpUserUp,_tmpUserDown,_tmpUpdateTime);
      } else {
        // null here means the table had no rows at all.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Delegates to the interface's default implementation.
  @Override
  public Object deleteBySessionId(final String sessionId,
      final Continuation<? super Unit> continuation) {
    // The Continuation parameter makes this a Kotlin suspend call. The returned Object is either
    // the finished result or the coroutine suspension marker, and this class adds no transaction
    // or check of its own around the call.
    return ConversationDao.super.deleteBySessionId(sessionId, continuation);
  }

  @Override
  @NonNull
  public List<Conversation> getAll() {
    // Reads every row with no WHERE or ORDER BY, so the order of the returned list is whatever
    // SQLite produces.
    final String _sql = "SELECT * FROM conversation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The whole table is loaded into memory at once, one Conversation per row.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQueryContent = CursorUtil.getColumnIndexOrThrow(_cursor, "query_content");
      final int _cursorIndexOfSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "search_query");
      final int _cursorIndexOfLlmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "llmVendor");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThinkCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "think_cost_time");
      final int _cursorIndexOfAnswerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_content");
      final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinking_content");
      final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_memory_list");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfIsDeep = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deep");
      final int _cursorIndexOfUserUp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_up");
      final int _cursorIndexOfUserDown = CursorUtil.getColumnIndexOrThrow(_cursor, "user_down");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // An empty table yields an empty list.
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpQueryContent;
        _tmpQueryContent = _cursor.getString(_cursorIndexOfQueryContent);
        final String _tmpSearchQuery;
        if (_cursor.isNull(_cursorIndexOfSearchQuery)) {
          _tmpSearchQuery = null;
        } else {
          _tmpSearchQuery = _cursor.getString(_cursorIndexOfSearchQuery);
        }
        final String _tmpLlmVendor;
        if (_cursor.isNull(_cursorIndexOfLlmVendor)) {
          _tmpLlmVendor = null;
        } else {
          _tmpLlmVendor = _cursor.getString(_cursorIndexOfLlmVendor);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpThinkCostTime;
        if (_cursor.isNull(_cursorIndexOfThinkCostTime)) {
          _tmpThinkCostTime = null;
        } else {
          _tmpThinkCostTime = _cursor.getString(_cursorIndexOfThinkCostTime);
        }
        final String _tmpAnswerContent;
        _tmpAnswerContent = _cursor.getString(_cursorIndexOfAnswerContent);
        final String _tmpThinkingContent;
        _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
        final String _tmpReferMemoryList;
        if (_cursor.isNull(_cursorIndexOfReferMemoryList)) {
          _tmpReferMemoryList = null;
        } else {
          _tmpReferMemoryList = _cursor.getString(_cursorIndexOfReferMemoryList);
        }
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final boolean _tmpIsDeep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeep);
        _tmpIsDeep = _tmp != 0;
        final boolean _tmpUserUp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserUp);
        _tmpUserUp = _tmp_1 != 0;
        final boolean _tmpUserDown;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserDown);
        _tmpUserDown = _tmp_2 != 0;
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new Conversation(_tmpId,_tmpQueryContent,_tmpSearchQuery,_tmpLlmVendor,_tmpStatus,_tmpThinkCostTime,_tmpAnswerContent,_tmpThinkingContent,_tmpReferMemoryList,_tmpSessionId,_tmpCollectionId,_tmpIsDeep,_tmpUserUp,_tmpUserDown,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(@NonNull final Conversation conversation) {
    // A single-entity form of insertAll, with the same blocking-call check and transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Uses INSERT OR IGNORE, so a conversation that conflicts with an existing row is dropped
      // and the stored row is kept.
      this.__insertionAdapterOfConversation.insert(conversation);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(@NonNull final Conversation conversation) {
    // Runs the delete-by-id adapter inside its own transaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle binds only the entity's id and runs the DELETE. The affected-row count it returns
      // is discarded, so a missing row goes unnoticed.
      this.__deletionAdapterOfConversation.handle(conversation);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  @NonNull
  public List<Conversation> getByCollectionId(@NonNull final String collectionId) {
    // Same shape as getBySessionId but filtered on collection_id, again oldest first by
    // update_time.
    final String _sql = "SELECT * FROM conversation WHERE collection_id = ? order by update_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The collection id is bound as text at index 1.
    _statement.bindString(_argIndex, collectionId);
    this.__db.assertNotSuspendingTransaction();
    // The query returns to its pool and the cursor is closed in the finally block below.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfQueryContent = CursorUtil.getColumnIndexOrThrow(_cursor, "query_content");
      final int _cursorIndexOfSearchQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "search_query");
      final int _cursorIndexOfLlmVendor = CursorUtil.getColumnIndexOrThrow(_cursor, "llmVendor");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfThinkCostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "think_cost_time");
      final int _cursorIndexOfAnswerContent = CursorUtil.getColumnIndexOrThrow(_cursor, "answer_content");
      final int _cursorIndexOfThinkingContent = CursorUtil.getColumnIndexOrThrow(_cursor, "thinking_content");
      final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(_cursor, "refer_memory_list");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "collection_id");
      final int _cursorIndexOfIsDeep = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deep");
      final int _cursorIndexOfUserUp = CursorUtil.getColumnIndexOrThrow(_cursor, "user_up");
      final int _cursorIndexOfUserDown = CursorUtil.getColumnIndexOrThrow(_cursor, "user_down");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final List<Conversation> _result = new ArrayList<Conversation>(_cursor.getCount());
      // Rows are mapped in ascending update_time order. A collection with no rows returns an empty
      // list.
      while (_cursor.moveToNext()) {
        final Conversation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpQueryContent;
        _tmpQueryContent = _cursor.getString(_cursorIndexOfQueryContent);
        final String _tmpSearchQuery;
        if (_cursor.isNull(_cursorIndexOfSearchQuery)) {
          _tmpSearchQuery = null;
        } else {
          _tmpSearchQuery = _cursor.getString(_cursorIndexOfSearchQuery);
        }
        final String _tmpLlmVendor;
        if (_cursor.isNull(_cursorIndexOfLlmVendor)) {
          _tmpLlmVendor = null;
        } else {
          _tmpLlmVendor = _cursor.getString(_cursorIndexOfLlmVendor);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpThinkCostTime;
        if (_cursor.isNull(_cursorIndexOfThinkCostTime)) {
          _tmpThinkCostTime = null;
        } else {
          _tmpThinkCostTime = _cursor.getString(_cursorIndexOfThinkCostTime);
        }
        final String _tmpAnswerContent;
        _tmpAnswerContent = _cursor.getString(_cursorIndexOfAnswerContent);
        final String _tmpThinkingContent;
        _tmpThinkingContent = _cursor.getString(_cursorIndexOfThinkingContent);
        final String _tmpReferMemoryList;
        if (_cursor.isNull(_cursorIndexOfReferMemoryList)) {
          _tmpReferMemoryList = null;
        } else {
          _tmpReferMemoryList = _cursor.getString(_cursorIndexOfReferMemoryList);
        }
        final String _tmpSessionId;
        _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpCollectionId;
        _tmpCollectionId = _cursor.getString(_cursorIndexOfCollectionId);
        final boolean _tmpIsDeep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDeep);
        _tmpIsDeep = _tmp != 0;
        final boolean _tmpUserUp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUserUp);
        _tmpUserUp = _tmp_1 != 0;
        final boolean _tmpUserDown;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfUserDown);
        _tmpUserDown = _tmp_2 != 0;
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item = new Conversation(_tmpId,_tmpQueryContent,_tmpSearchQuery,_tmpLlmVendor,_tmpStatus,_tmpThinkCostTime,_tmpAnswerContent,_tmpThinkingContent,_tmpReferMemoryList,_tmpSessionId,_tmpCollectionId,_tmpIsDeep,_tmpUserUp,_tmpUserDown,_tmpUpdateTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps straight to a String, int, long or boolean, so no type converters are
    // needed and the list is empty.
    return Collections.emptyList();
  }
}
