/*
 * Reads and writes rows of the recommend_query table through the Room database handle given to the
 * constructor. The constructor builds one prepared-statement adapter per kind of write, and each
 * adapter pairs an SQL string with a bind method that maps entity getters to numbered
 * placeholders. insert and update run those adapters inside a transaction. The two reads acquire a
 * pooled RoomSQLiteQuery, run it through DBUtil and turn cursor rows back into RecommendQuery
 * objects, releasing the cursor and the query in finally blocks. Each insert, update and query
 * method first rejects calls made from inside a suspending transaction.
 */
package com.oplus.aimemory.db.conversation.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.conversation.bean.RecommendQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RecommendQueryDaoImpl implements RecommendQueryDao {
    private final RoomDatabase database;
    /**
     * Because the statement uses INSERT OR IGNORE, a row whose id is already stored is left
     * untouched, so changing a stored row takes update() instead.
     */
    private final EntityInsertionAdapter<RecommendQuery> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<RecommendQuery> deleteAdapter;
    /**
     * Rewrites every column of the row matched by id; the id is both set and matched, so the key
     * itself never changes through this adapter.
     */
    private final EntityDeletionOrUpdateAdapter<RecommendQuery> updateAdapter;

    public RecommendQueryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<RecommendQuery>(database) {
            @Override
            protected String createQuery() {
                // With OR IGNORE, a constraint violation skips the new row and keeps the existing
                // row. The column list order must match the placeholder numbers used
                // in i() below.
                return "INSERT OR IGNORE INTO `recommend_query` (`id`,`type`,`status`,`queries`,`session_id`,`collection_id`,`conversation_id`,`refer_memory_list`,`recommend_cost_time`,`created_time`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds the entity fields to the statement placeholders in column order
            @Override
            protected void bind(SupportSQLiteStatement statement, RecommendQuery entity) {
                // bindString rejects null with IllegalArgumentException, so id, queries and the
                // session, collection and conversation ids must be non-null before insert; only
                // placeholders 8 and 9 accept null.
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getType());
                statement.bindLong(3, entity.getStatus());
                statement.bindString(4, entity.getQueries());
                statement.bindString(5, entity.getSessionId());
                statement.bindString(6, entity.getCollectionId());
                statement.bindString(7, entity.getConversationId());
                // The two nullable text columns get an explicit SQL NULL; for example, a
                // RecommendQuery with no referenced memories stores NULL at placeholder 8, and the
                // queries below read it back as null through isNull.
                if (entity.getReferMemoryList() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getReferMemoryList());
                }
                if (entity.getRecommendCostTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRecommendCostTime());
                }
                // Timestamps are stored as plain longs with no unit conversion; update_time is the
                // sort key for both queries below.
                statement.bindLong(10, entity.getCreatedTime());
                statement.bindLong(11, entity.getUpdateTime());
            }
        };
        // Matches on id only, so getId() of the passed entity alone decides which row is deleted.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RecommendQuery>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `recommend_query` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, RecommendQuery entity) {
                statement.bindString(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RecommendQuery>(database) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a constraint violation cancel this statement and throw, which
                // skips setTransactionSuccessful in update() so the transaction rolls back.
                return "UPDATE OR ABORT `recommend_query` SET `id` = ?,`type` = ?,`status` = ?,`queries` = ?,`session_id` = ?,`collection_id` = ?,`conversation_id` = ?,`refer_memory_list` = ?,`recommend_cost_time` = ?,`created_time` = ?,`update_time` = ? WHERE `id` = ?";
            }

            // Binds all columns, then the id again for the WHERE clause
            @Override
            protected void bind(SupportSQLiteStatement statement, RecommendQuery entity) {
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getType());
                statement.bindLong(3, entity.getStatus());
                statement.bindString(4, entity.getQueries());
                statement.bindString(5, entity.getSessionId());
                statement.bindString(6, entity.getCollectionId());
                statement.bindString(7, entity.getConversationId());
                if (entity.getReferMemoryList() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getReferMemoryList());
                }
                if (entity.getRecommendCostTime() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getRecommendCostTime());
                }
                statement.bindLong(10, entity.getCreatedTime());
                statement.bindLong(11, entity.getUpdateTime());
                // If no stored row has this id, the statement changes nothing and raises no error.
                statement.bindString(12, entity.getId());
            }
        };
    }

    /**
     * Reports that no TypeConverter classes are needed, since every column maps directly to a
     * String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(RecommendQuery recommendQuery) {
        // Throws if the caller is inside a suspending transaction, before the blocking transaction
        // below is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A duplicate id is ignored silently and the transaction still commits; no exception
            // or return value reports the skipped row.
            this.insertAdapter.insert(recommendQuery);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; an exception
            // from the adapter skips that call, so the write rolls back.
            this.database.endTransaction();
        }
    }

    @Override
    public void update(RecommendQuery recommendQuery) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the number of changed rows, which is discarded here, so callers
            // cannot tell whether any row matched the id.
            this.updateAdapter.handle(recommendQuery);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<RecommendQuery> getByConversationId(String conversationId) {
        // Ascending update_time puts the least recently updated row first; rows tied on
        // update_time have no fixed order.
        final String sql = "SELECT * FROM recommend_query WHERE conversation_id = ? order by update_time";
        // Takes a pooled query object sized for one argument; it must be released in finally so
        // the pool gets it back.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 1);
        acquire.bindString(1, conversationId);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null means the query has no
        // cancellation signal.
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Resolve the column indexes by name
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // renamed or dropped column fails here instead of producing partial rows.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(query, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(query, "status");
            final int _cursorIndexOfQueries = CursorUtil.getColumnIndexOrThrow(query, "queries");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(query, "session_id");
            final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(query, "collection_id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(query, "conversation_id");
            final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(query, "refer_memory_list");
            final int _cursorIndexOfRecommendCostTime = CursorUtil.getColumnIndexOrThrow(query, "recommend_cost_time");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            // Sized to the row count up front; when no row has this conversation id the loop never
            // runs, and an empty list, not null, is returned.
            final List<RecommendQuery> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                final String _tmpId = query.getString(_cursorIndexOfId);
                final int _tmpType = query.getInt(_cursorIndexOfType);
                final int _tmpStatus = query.getInt(_cursorIndexOfStatus);
                final String _tmpQueries = query.getString(_cursorIndexOfQueries);
                final String _tmpSessionId = query.getString(_cursorIndexOfSessionId);
                final String _tmpCollectionId = query.getString(_cursorIndexOfCollectionId);
                final String _tmpConversationId = query.getString(_cursorIndexOfConversationId);
                String _tmpReferMemoryList;
                // isNull is checked first so that a stored NULL maps to a null field.
                if (query.isNull(_cursorIndexOfReferMemoryList)) {
                    _tmpReferMemoryList = null;
                }
                else {
                    _tmpReferMemoryList = query.getString(_cursorIndexOfReferMemoryList);
                }
                String _tmpRecommendCostTime;
                if (query.isNull(_cursorIndexOfRecommendCostTime)) {
                    _tmpRecommendCostTime = null;
                }
                else {
                    _tmpRecommendCostTime = query.getString(_cursorIndexOfRecommendCostTime);
                }
                // Argument order must match the RecommendQuery constructor and the insert column
                // order; for example, the eighth argument is the memory list, and the two
                // timestamps come last as longs.
                list.add(new RecommendQuery(_tmpId, _tmpType, _tmpStatus, _tmpQueries, _tmpSessionId, _tmpCollectionId, _tmpConversationId, _tmpReferMemoryList, _tmpRecommendCostTime, query.getLong(_cursorIndexOfCreatedTime), query.getLong(_cursorIndexOfUpdateTime)));
            }
            return list;
        }
        finally {
            // Both run even if mapping a row throws, closing the cursor and returning the query
            // object to its pool.
            query.close();
            acquire.release();
        }
    }

    @Override
    public RecommendQuery getByCollectionAndType(String collectionId, int queryType) {
        // DESC with LIMIT 1 keeps only the most recently updated row for this collection and type;
        // for example, matching rows updated at 100 and 250 yield the one at 250.
        final String sql = "SELECT * FROM recommend_query WHERE collection_id = ? and type = ? ORDER BY update_time DESC LIMIT 1";
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 2);
        RecommendQuery recommendQuery;
        String _tmpReferMemoryList;
        String _tmpRecommendCostTime;
        acquire.bindString(1, collectionId);
        // Stays null unless moveToFirst finds a row, so callers get null when nothing matches.
        recommendQuery = null;
        acquire.bindLong(2, queryType);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(database, acquire, false, null);
        try {
            // Resolve the column indexes by name
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(query, "type");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(query, "status");
            final int _cursorIndexOfQueries = CursorUtil.getColumnIndexOrThrow(query, "queries");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(query, "session_id");
            final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(query, "collection_id");
            final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(query, "conversation_id");
            final int _cursorIndexOfReferMemoryList = CursorUtil.getColumnIndexOrThrow(query, "refer_memory_list");
            final int _cursorIndexOfRecommendCostTime = CursorUtil.getColumnIndexOrThrow(query, "recommend_cost_time");
            final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(query, "created_time");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            // moveToFirst returns false on an empty result, which skips the mapping.
            if (query.moveToFirst()) {
                final String _tmpId = query.getString(_cursorIndexOfId);
                final int _tmpType = query.getInt(_cursorIndexOfType);
                final int _tmpStatus = query.getInt(_cursorIndexOfStatus);
                final String _tmpQueries = query.getString(_cursorIndexOfQueries);
                final String _tmpSessionId = query.getString(_cursorIndexOfSessionId);
                final String _tmpCollectionId = query.getString(_cursorIndexOfCollectionId);
                final String _tmpConversationId = query.getString(_cursorIndexOfConversationId);
                if (query.isNull(_cursorIndexOfReferMemoryList)) {
                    _tmpReferMemoryList = null;
                }
                else {
                    _tmpReferMemoryList = query.getString(_cursorIndexOfReferMemoryList);
                }
                if (query.isNull(_cursorIndexOfRecommendCostTime)) {
                    _tmpRecommendCostTime = null;
                }
                else {
                    _tmpRecommendCostTime = query.getString(_cursorIndexOfRecommendCostTime);
                }
                recommendQuery = new RecommendQuery(_tmpId, _tmpType, _tmpStatus, _tmpQueries, _tmpSessionId, _tmpCollectionId, _tmpConversationId, _tmpReferMemoryList, _tmpRecommendCostTime, query.getLong(_cursorIndexOfCreatedTime), query.getLong(_cursorIndexOfUpdateTime));
            }
            return recommendQuery;
        }
        finally {
            query.close();
            acquire.release();
        }
    }
}
