/*
 * Stores and loads SessionThink rows through the Room database handle given to the constructor.
 * The constructor builds three statement adapters that hold the insert, delete and update SQL,
 * plus bind code that maps entity getters to numbered placeholders. The write methods wrap each
 * adapter call in a transaction, while getById and getAll acquire a pooled query, read the cursor
 * by column name and rebuild SessionThink objects. The adapter SQL names the table `SessionThink`
 * and the read queries write sessionthink; SQLite matches table names without regard to case, so
 * both reach the same table.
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
import com.oplus.aimemory.db.conversation.bean.SessionThink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionThinkDaoImpl implements SessionThinkDao {
    private final RoomDatabase database;
    /**
     * Because the statement uses INSERT OR IGNORE, inserting a SessionThink whose id is already
     * stored leaves the old row as it was; update() changes an existing row.
     */
    private final EntityInsertionAdapter<SessionThink> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<SessionThink> deleteAdapter;
    /**
     * Rewrites all six columns of the row whose id equals the entity's id, leaving the key itself
     * unchanged.
     */
    private final EntityDeletionOrUpdateAdapter<SessionThink> updateAdapter;

    public SessionThinkDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<SessionThink>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR IGNORE INTO `SessionThink` (`id`,`title`,`time`,`collection_id`,`collection_name`,`summary`) VALUES (?,?,?,?,?,?)";
            }

            // Binds the entity fields to the statement placeholders in column order
            @Override
            protected void bind(SupportSQLiteStatement statement, SessionThink entity) {
                // Id and title go through bindString without a null check, so a null in either
                // throws IllegalArgumentException when the statement is bound.
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getTime());
                // The three nullable columns bind SQL NULL explicitly; for example, a SessionThink
                // with no collection stores NULL in collection_id and collection_name, and getById
                // reads both back as null.
                if (entity.getCollectionId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCollectionId());
                }
                if (entity.getCollectionName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCollectionName());
                }
                if (entity.getSummary() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSummary());
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<SessionThink>(database) {
            @Override
            protected String createQuery() {
                // Only the id picks the row to delete; the entity's other fields are ignored.
                return "DELETE FROM `SessionThink` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, SessionThink entity) {
                statement.bindString(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<SessionThink>(database) {
            @Override
            protected String createQuery() {
                // OR ABORT turns a constraint violation into an exception, so update() never
                // reaches setTransactionSuccessful and the change rolls back.
                return "UPDATE OR ABORT `SessionThink` SET `id` = ?,`title` = ?,`time` = ?,`collection_id` = ?,`collection_name` = ?,`summary` = ? WHERE `id` = ?";
            }

            // Binds all columns, then the id again for the WHERE clause
            @Override
            protected void bind(SupportSQLiteStatement statement, SessionThink entity) {
                statement.bindString(1, entity.getId());
                statement.bindString(2, entity.getTitle());
                statement.bindLong(3, entity.getTime());
                if (entity.getCollectionId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCollectionId());
                }
                if (entity.getCollectionName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCollectionName());
                }
                if (entity.getSummary() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getSummary());
                }
                // Placeholder 7 feeds the WHERE clause; if no stored row has this id, nothing
                // changes and no error is raised.
                statement.bindString(7, entity.getId());
            }
        };
    }

    /**
     * No TypeConverter classes are needed because every column maps directly to a String or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(List<SessionThink> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows go in one transaction: an exception on any row, such as a null title, rolls
            // back the rows already inserted, while rows with duplicate ids are skipped one by one
            // without failing the batch.
            insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insert(SessionThink sessionThink) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // A duplicate id is skipped silently, yet the transaction is still marked successful.
            insertAdapter.insert(sessionThink);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public SessionThink getById(String sessionId) {
        // Only the first row is read, even if several rows match.
        final String sql = "SELECT * FROM sessionthink WHERE id = ?";
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 1);
        String _tmpCollectionId;
        String _tmpCollectionName;
        String _tmpSummary;
        // Returned as null when no row has the given id.
        SessionThink sessionThink = null;

        acquire.bindString(1, sessionId);
        this.database.assertNotSuspendingTransaction();
        // false skips copying the cursor into memory, and null passes no cancellation signal.
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Resolve the column indexes by name
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column,
            // so a renamed column fails here instead of yielding a partial object.
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(query, "title");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(query, "time");
            final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(query, "collection_id");
            final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(query, "collection_name");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(query, "summary");
            if (query.moveToFirst()) {
                final String _tmpId = query.getString(_cursorIndexOfId);
                final String _tmpTitle = query.getString(_cursorIndexOfTitle);
                final long _tmpTime = query.getLong(_cursorIndexOfTime);
                // Nullable columns are checked with isNull so that a stored NULL becomes a null
                // field.
                if (query.isNull(_cursorIndexOfCollectionId)) {
                    _tmpCollectionId = null;
                } else {
                    _tmpCollectionId = query.getString(_cursorIndexOfCollectionId);
                }
                if (query.isNull(_cursorIndexOfCollectionName)) {
                    _tmpCollectionName = null;
                } else {
                    _tmpCollectionName = query.getString(_cursorIndexOfCollectionName);
                }
                if (query.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null;
                } else {
                    _tmpSummary = query.getString(_cursorIndexOfSummary);
                }
                sessionThink = new SessionThink(_tmpId, _tmpTitle, _tmpTime, _tmpCollectionId, _tmpCollectionName, _tmpSummary);
            }
            return sessionThink;
        } finally {
            // Both run even when mapping throws, closing the cursor and returning the pooled query
            // to its pool.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void update(SessionThink sessionThink) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns the count of changed rows, which is discarded here, so an update
            // whose id matches no row goes unnoticed.
            updateAdapter.handle(sessionThink);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(SessionThink sessionThink) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Deleting an entity that is not stored changes no rows and throws nothing.
            deleteAdapter.handle(sessionThink);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<SessionThink> getAll() {
        // Newest first by time; for example, rows with time 300, 100 and 200 come back in the
        // order 300, 200, 100.
        final String sql = "SELECT * FROM sessionthink order by time DESC";
        // Zero arguments, since the query has no placeholders.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(sql, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Resolve the column indexes by name
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(query, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(query, "title");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(query, "time");
            final int _cursorIndexOfCollectionId = CursorUtil.getColumnIndexOrThrow(query, "collection_id");
            final int _cursorIndexOfCollectionName = CursorUtil.getColumnIndexOrThrow(query, "collection_name");
            final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(query, "summary");
            // Sized to the row count up front; an empty table returns an empty list rather than
            // null.
            final List<SessionThink> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                final String _tmpId = query.getString(_cursorIndexOfId);
                final String _tmpTitle = query.getString(_cursorIndexOfTitle);
                final long _tmpTime = query.getLong(_cursorIndexOfTime);
                String _tmpCollectionId;
                if (query.isNull(_cursorIndexOfCollectionId)) {
                    _tmpCollectionId = null;
                } else {
                    _tmpCollectionId = query.getString(_cursorIndexOfCollectionId);
                }
                String _tmpCollectionName;
                if (query.isNull(_cursorIndexOfCollectionName)) {
                    _tmpCollectionName = null;
                } else {
                    _tmpCollectionName = query.getString(_cursorIndexOfCollectionName);
                }
                String _tmpSummary;
                if (query.isNull(_cursorIndexOfSummary)) {
                    _tmpSummary = null;
                } else {
                    _tmpSummary = query.getString(_cursorIndexOfSummary);
                }
                // Constructor argument order is id, title, time, collection id, collection name,
                // summary, which is the same order as the insert columns.
                list.add(new SessionThink(_tmpId, _tmpTitle, _tmpTime, _tmpCollectionId, _tmpCollectionName, _tmpSummary));
            }
            return list;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
