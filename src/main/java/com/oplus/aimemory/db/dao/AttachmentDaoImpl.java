/*
 * Stores and reads attachment rows in the `attachments` table, some of them joined to `memories`,
 * through Room's SQLite wrappers. The constructor builds reusable statement objects: one insertion
 * adapter, two update adapters and three shared statements, all held in fields for the life of the
 * instance. Blocking methods run SQL on the caller's thread, after an assertion about suspending
 * transactions. The methods that take a `Continuation` hand a `Callable` to
 * `CoroutinesRoom.execute`, which runs it off the caller and resumes the coroutine with the
 * result. Each write runs inside a begin/setSuccessful/end transaction, so a failed statement
 * rolls back instead of committing part of a batch.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import kotlin.Unit;
import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.table.Attachment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set once in the constructor, so all calls on one instance share the
 * same adapters and shared statements; the shared statements are handed out through
 * acquire/release, and every method that acquires one releases it in a finally block.
 */
public final class AttachmentDaoImpl implements AttachmentDao {
    /**
     * Database that every adapter, shared statement and query in this class is bound to; each
     * transaction opened here is begun and ended on it.
     */
    private final RoomDatabase __db;
    /**
     * Writes whole entities with INSERT OR REPLACE; insertAttachments uses it for its batch.
     */
    private final EntityInsertionAdapter<Attachment> __insertionAdapterOfAttachment;
    /**
     * Writes whole entities with UPDATE OR ABORT, keyed on attachment_id.
     */
    private final EntityDeletionOrUpdateAdapter<Attachment> __updateAdapterOfAttachment;
    /**
     * Writes whole entities with UPDATE OR REPLACE, keyed on attachment_id; saveAttachments runs
     * its batch through this adapter.
     */
    private final EntityDeletionOrUpdateAdapter<Attachment> __upsertAdapterOfAttachment;
    /**
     * These three fixed-text statements take at most one bound value; acquire hands out a compiled
     * statement and release gives it back for reuse, so each caller must release what it acquired.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByAttachmentId;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByMemoryId;
    private final SharedSQLiteStatement __preparedStmtOfClearCloudFile;

    /**
     * Only builds the adapter and statement objects; no SQL is compiled here, since Room compiles
     * each one when it is first acquired.
     */
    public AttachmentDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAttachment = new EntityInsertionAdapter<Attachment>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            protected String createQuery() {
                // OR REPLACE means that when a row breaks a unique constraint, SQLite deletes the
                // old row and inserts this one instead of failing. The 17 placeholders follow the
                // column list in order, and bind fills them with the same numbering.
                return "INSERT OR REPLACE INTO `attachments` (`attachment_id`,`associate_memory_id`,`media_type`,`path`,`uri`,`width`,`height`,`text`,`state`,`extra`,`associate_attachment_id`,`cloud_file_id`,`cloud_file_md5`,`cloud_file_size`,`cloud_file_type`,`cloud_file_check_payload`,`cloud_file_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(SupportSQLiteStatement statement, Attachment value) {
                // attachmentId and memoryId go through bindString with no null check, so both must
                // be non-null; the Android binding throws IllegalArgumentException on a null
                // string.
                statement.bindString(1, value.getAttachmentId());
                statement.bindString(2, value.getMemoryId());
                statement.bindLong(3, value.getMediaType());
                // Nullable columns get an explicit bindNull, because bindString rejects null;
                // path, uri, text, extra, associate_attachment_id, cloud_file_id, cloud_file_md5
                // and cloud_file_check_payload follow this pattern.
                if (value.getPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPath());
                }
                if (value.getUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUri());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                if (value.getText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getText());
                }
                statement.bindLong(9, value.getState());
                if (value.getExtra() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getExtra());
                }
                if (value.getAssociateAttachmentId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getAssociateAttachmentId());
                }
                if (value.getCloudFileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getCloudFileId());
                }
                if (value.getCloudFileMD5() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCloudFileMD5());
                }
                statement.bindLong(14, value.getCloudFileSize());
                // cloud_file_type has no null branch, so getCloudFileType must not return null
                // here.
                statement.bindString(15, value.getCloudFileType());
                if (value.getCloudFileCheckPayload() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getCloudFileCheckPayload());
                }
                // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers below
                // turn any non-zero value back into true.
                statement.bindLong(17, value.getCloudFileSynced() ? 1L : 0L);
            }
        };
        this.__updateAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            protected String createQuery() {
                // Same 17 SET placeholders as the insert, plus an 18th for the WHERE key. OR ABORT
                // rolls back just this statement on a constraint conflict and raises an error, so
                // the surrounding transaction decides what happens next. A row whose id is not in
                // the table changes nothing and raises no error.
                return "UPDATE OR ABORT `attachments` SET `attachment_id` = ?,`associate_memory_id` = ?,`media_type` = ?,`path` = ?,`uri` = ?,`width` = ?,`height` = ?,`text` = ?,`state` = ?,`extra` = ?,`associate_attachment_id` = ?,`cloud_file_id` = ?,`cloud_file_md5` = ?,`cloud_file_size` = ?,`cloud_file_type` = ?,`cloud_file_check_payload` = ?,`cloud_file_synced` = ? WHERE `attachment_id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            protected void bind(SupportSQLiteStatement statement, Attachment value) {
                statement.bindString(1, value.getAttachmentId());
                statement.bindString(2, value.getMemoryId());
                statement.bindLong(3, value.getMediaType());
                if (value.getPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPath());
                }
                if (value.getUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUri());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                if (value.getText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getText());
                }
                statement.bindLong(9, value.getState());
                if (value.getExtra() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getExtra());
                }
                if (value.getAssociateAttachmentId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getAssociateAttachmentId());
                }
                if (value.getCloudFileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getCloudFileId());
                }
                if (value.getCloudFileMD5() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCloudFileMD5());
                }
                statement.bindLong(14, value.getCloudFileSize());
                statement.bindString(15, value.getCloudFileType());
                if (value.getCloudFileCheckPayload() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getCloudFileCheckPayload());
                }
                statement.bindLong(17, value.getCloudFileSynced() ? 1L : 0L);
                // The key is bound twice, at 1 for SET and at 18 for WHERE, so the SET rewrites
                // attachment_id with its current value and the row keeps its identity.
                statement.bindString(18, value.getAttachmentId());
            }
        };
        this.__upsertAdapterOfAttachment = new EntityDeletionOrUpdateAdapter<Attachment>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            protected String createQuery() {
                // UPDATE OR REPLACE only touches a row that already has this attachment_id; an
                // entity with no matching row creates nothing. If the new values break a unique
                // constraint held by another row, SQLite deletes that other row rather than
                // failing.
                return "UPDATE OR REPLACE `attachments` SET `attachment_id` = ?,`associate_memory_id` = ?,`media_type` = ?,`path` = ?,`uri` = ?,`width` = ?,`height` = ?,`text` = ?,`state` = ?,`extra` = ?,`associate_attachment_id` = ?,`cloud_file_id` = ?,`cloud_file_md5` = ?,`cloud_file_size` = ?,`cloud_file_type` = ?,`cloud_file_check_payload` = ?,`cloud_file_synced` = ? WHERE `attachment_id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            protected void bind(SupportSQLiteStatement statement, Attachment value) {
                statement.bindString(1, value.getAttachmentId());
                statement.bindString(2, value.getMemoryId());
                statement.bindLong(3, value.getMediaType());
                if (value.getPath() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getPath());
                }
                if (value.getUri() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getUri());
                }
                statement.bindLong(6, value.getWidth());
                statement.bindLong(7, value.getHeight());
                if (value.getText() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getText());
                }
                statement.bindLong(9, value.getState());
                if (value.getExtra() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getExtra());
                }
                if (value.getAssociateAttachmentId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getAssociateAttachmentId());
                }
                if (value.getCloudFileId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.getCloudFileId());
                }
                if (value.getCloudFileMD5() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getCloudFileMD5());
                }
                statement.bindLong(14, value.getCloudFileSize());
                statement.bindString(15, value.getCloudFileType());
                if (value.getCloudFileCheckPayload() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, value.getCloudFileCheckPayload());
                }
                statement.bindLong(17, value.getCloudFileSynced() ? 1L : 0L);
                // Same key at both ends, so each entity updates only its own row.
                statement.bindString(18, value.getAttachmentId());
            }
        };
        this.__preparedStmtOfDeleteByAttachmentId = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Deleting an id that has no row affects zero rows and is not an error.
                return "DELETE FROM attachments WHERE attachment_id = ?";
            }
        };
        this.__preparedStmtOfDeleteByMemoryId = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Removes every attachment of one memory in a single statement.
                return "DELETE FROM attachments WHERE associate_memory_id = ?";
            }
        };
        this.__preparedStmtOfClearCloudFile = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // Has no WHERE clause, so every row in the table loses its cloud-file fields at
                // once. The md5, id and payload become NULL, size and type become 0, and the
                // synced flag becomes 0.
                return "\n            UPDATE attachments\n            SET \n                cloud_file_id = NULL,\n                cloud_file_md5 = NULL,\n                cloud_file_size = 0,\n                cloud_file_type = 0,\n                cloud_file_check_payload = NULL,\n                cloud_file_synced = 0\n        ";
            }
        };
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public void deleteAttachment(String attachmentId) {
        // Blocking call: Room throws IllegalStateException here if the thread carries a suspending
        // transaction's context without holding that transaction, instead of letting the call wait
        // on the database.
        this.__db.assertNotSuspendingTransaction();
        // The value is bound before the transaction starts, so a bad binding fails with nothing
        // begun; the matching release sits in the outer finally.
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteByAttachmentId.acquire();
        stmt.bindString(1, attachmentId);
        try {
            // endTransaction in the inner finally rolls back if executeUpdateDelete throws,
            // because setTransactionSuccessful is then never reached.
            this.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Runs even when beginTransaction itself fails, so the shared statement always goes
            // back for the next caller.
            this.__preparedStmtOfDeleteByAttachmentId.release(stmt);
        }
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public List<Attachment> getAttachmentsByIds(List<String> attachmentIds) {
        // The SQL is built per call because the IN list needs one placeholder per id and that
        // count changes between calls.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("        SELECT * ");
        _stringBuilder.append("\n");
        _stringBuilder.append("        FROM attachments ");
        _stringBuilder.append("\n");
        _stringBuilder.append("        WHERE attachment_id IN (");
        int _inputSize = attachmentIds.size();
        // Adds one comma-separated placeholder per id; for three ids the clause reads
        // "attachment_id IN (?,?,?)". An empty list gives "IN ()", which SQLite treats as matching
        // nothing, so the result is an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append("\n");
        _stringBuilder.append("    ");
        String _sql = _stringBuilder.toString();
        // Takes a pooled query object sized for _inputSize arguments; it must be released, which
        // the finally below does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // Ids are bound from index 1 in list order. Duplicate ids do not duplicate rows, since IN
        // only tests membership, and ids with no row are simply absent from the result.
        for (String _item : attachmentIds) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        // Runs on the calling thread with no cancellation signal, so the read blocks until it
        // finishes.
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so the row mapping does
            // not depend on the order of columns that SELECT * returns. A missing column throws
            // IllegalArgumentException before any row is read.
            int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
            int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
            int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
            int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
            int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
            int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
            int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
            int _cursorIndexOfAssociateAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_attachment_id");
            int _cursorIndexOfCloudFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_id");
            int _cursorIndexOfCloudFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_md5");
            int _cursorIndexOfCloudFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_size");
            int _cursorIndexOfCloudFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_type");
            int _cursorIndexOfCloudFileCheckPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_check_payload");
            int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_synced");
            // Sizing the list to the cursor's row count avoids resizing while rows are added.
            List<Attachment> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
                String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
                int _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                // Nullable text columns are checked with isNull so that SQL NULL becomes Java
                // null; the other columns are read directly.
                String _tmpFilePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
                String _tmpFileUri = _cursor.isNull(_cursorIndexOfFileUri) ? null : _cursor.getString(_cursorIndexOfFileUri);
                int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                int _tmpState = _cursor.getInt(_cursorIndexOfState);
                String _tmpExtra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
                String _tmpAssociateAttachmentId = _cursor.isNull(_cursorIndexOfAssociateAttachmentId) ? null : _cursor.getString(_cursorIndexOfAssociateAttachmentId);
                String _tmpCloudFileId = _cursor.isNull(_cursorIndexOfCloudFileId) ? null : _cursor.getString(_cursorIndexOfCloudFileId);
                String _tmpCloudFileMD5 = _cursor.isNull(_cursorIndexOfCloudFileMD5) ? null : _cursor.getString(_cursorIndexOfCloudFileMD5);
                long _tmpCloudFileSize = _cursor.getLong(_cursorIndexOfCloudFileSize);
                // cloud_file_type is read without an isNull check, so a NULL there arrives as
                // whatever getString returns for it.
                String _tmpCloudFileType = _cursor.getString(_cursorIndexOfCloudFileType);
                String _tmpCloudFileCheckPayload = _cursor.isNull(_cursorIndexOfCloudFileCheckPayload) ? null : _cursor.getString(_cursorIndexOfCloudFileCheckPayload);
                // Any non-zero stored value reads as true, matching the 1/0 written by the
                // adapters.
                boolean _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                Attachment _item_1 = new Attachment(_tmpAttachmentId, _tmpMemoryId, _tmpMediaType, _tmpFilePath, _tmpFileUri, _tmpWidth, _tmpHeight, _tmpContent, _tmpState, _tmpExtra, _tmpAssociateAttachmentId, _tmpCloudFileId, _tmpCloudFileMD5, _tmpCloudFileSize, _tmpCloudFileType, _tmpCloudFileCheckPayload, _tmpSynced);
                _result.add(_item_1);
            }
            // Rows come back in SQLite's scan order, not in the order of attachmentIds.
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query happen even when mapping a row
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object hasAttachments(Continuation<? super Boolean> $completion) {
        // EXISTS stops at the first matching row and yields a single 0 or 1. The inner join leaves
        // out attachments whose associate_memory_id has no row in memories.
        final String _sql = "\n        SELECT EXISTS(\n            SELECT 1\n            FROM attachments a\n            JOIN memories m ON a.associate_memory_id = m.memory_id\n            WHERE (cloud_file_synced = 0 AND cloud_file_id IS NOT NULL AND cloud_file_id != '')\n               OR (cloud_file_id IS NULL OR cloud_file_id = '')\n               AND m.data_source != 'inbuilt'\n        )\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The signal lets Room cancel the running query when the awaiting coroutine is cancelled.
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false tells Room this read does not need its transaction executor; the callable runs off
        // the caller and its result resumes $completion.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Boolean>() {
            @Override // java.util.concurrent.Callable
            public Boolean call() throws Exception {
                Boolean _result;
                Cursor _cursor = DBUtil.query(AttachmentDaoImpl.this.__db, _statement, false, null);
                try {
                    // SELECT EXISTS always yields exactly one row, so the else branch only covers
                    // an empty cursor, which is reported as false.
                    if (_cursor.moveToFirst()) {
                        int _tmp = _cursor.getInt(0);
                        _result = Boolean.valueOf(_tmp != 0);
                    } else {
                        _result = Boolean.FALSE;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public void deleteByMemoryIds(List<String> memoryIds) {
        // The assertion runs before the SQL is built, so a misuse fails before any work is done.
        this.__db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM attachments WHERE associate_memory_id IN (");
        int _inputSize = memoryIds.size();
        // Same placeholder scheme as getAttachmentsByIds: two ids give "IN (?,?)", and an empty
        // list deletes nothing. A list longer than SQLite's bound-parameter limit fails when the
        // statement is compiled.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // Compiled fresh on each call because its text depends on the list size; it is not taken
        // from a pool, so there is nothing to release.
        SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : memoryIds) {
            _stmt.bindString(_argIndex, _item);
            _argIndex++;
        }
        // All matching rows are deleted in one transaction, so a failure leaves every listed
        // memory's attachments in place.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object clearAll(Continuation<? super Unit> $completion) {
        // true makes Room run the callable on its transaction executor, the path this class uses
        // for every suspending write.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Acquired inside the callable, so the shared statement is held only on the thread
                // that runs the update.
                SupportSQLiteStatement _stmt = AttachmentDaoImpl.this.__preparedStmtOfClearCloudFile.acquire();
                try {
                    AttachmentDaoImpl.this.__db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        AttachmentDaoImpl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        AttachmentDaoImpl.this.__db.endTransaction();
                    }
                } finally {
                    // The release sits in the outer finally, so the statement goes back even if
                    // beginTransaction throws.
                    AttachmentDaoImpl.this.__preparedStmtOfClearCloudFile.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public void deleteByMemoryId(String memoryId) {
        // Blocking single-memory form of deleteByMemoryIds; it reuses one shared statement instead
        // of compiling new SQL each time.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteByMemoryId.acquire();
        // memoryId goes through bindString, so it must be non-null.
        stmt.bindString(1, memoryId);
        try {
            this.__db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteByMemoryId.release(stmt);
        }
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object saveAttachments(final List<Attachment> attachments, Continuation<? super Unit> $completion) {
        // Updates existing rows only, through the UPDATE OR REPLACE adapter; attachments whose id
        // has no row are not inserted by this method.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                AttachmentDaoImpl.this.__db.beginTransaction();
                try {
                    // handleMultiple binds and runs the update once per entity. The surrounding
                    // transaction makes the whole list commit or roll back together: with three
                    // entities, a failure on the third also undoes the first two.
                    AttachmentDaoImpl.this.__upsertAdapterOfAttachment.handleMultiple(attachments);
                    AttachmentDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AttachmentDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public void insertAttachments(List<Attachment> attachments) {
        // Blocking batch write on the caller's thread, guarded the same way as the other blocking
        // methods.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // Each entity is inserted with INSERT OR REPLACE inside one transaction, so a
            // conflicting row is replaced rather than rejected, and an exception rolls back the
            // whole batch.
            this.__insertionAdapterOfAttachment.insert(attachments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object updateSyncStatus(final List<String> attachmentIds, final boolean isSynced, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The SQL is built inside the callable, on the thread that executes it, because
                // the IN list length depends on attachmentIds.
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("\n");
                _stringBuilder.append("            UPDATE attachments ");
                _stringBuilder.append("\n");
                _stringBuilder.append("            SET cloud_file_synced = ");
                _stringBuilder.append("?");
                _stringBuilder.append(" ");
                _stringBuilder.append("\n");
                _stringBuilder.append("            WHERE attachment_id IN (");
                int _inputSize = attachmentIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                _stringBuilder.append("\n");
                _stringBuilder.append("        ");
                String _sql = _stringBuilder.toString();
                SupportSQLiteStatement _stmt = AttachmentDaoImpl.this.__db.compileStatement(_sql);
                // Placeholder 1 is the new flag and the ids start at 2. For isSynced = true and
                // ids [a, b] the SQL becomes "SET cloud_file_synced = ? WHERE attachment_id IN
                // (?,?)" with bindings 1→1, 2→a, 3→b.
                _stmt.bindLong(1, isSynced ? 1L : 0L);
                int _argIndex = 2;
                for (String _item : attachmentIds) {
                    _stmt.bindString(_argIndex, _item);
                    _argIndex++;
                }
                AttachmentDaoImpl.this.__db.beginTransaction();
                try {
                    // Rows whose ids are absent are not touched; the affected-row count is
                    // discarded and Unit is returned.
                    _stmt.executeUpdateDelete();
                    AttachmentDaoImpl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AttachmentDaoImpl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object getAttachmentsByMemoryIds(List<String> memoryIds, Continuation<? super List<Attachment>> $completion) {
        // Selects the attachments of the given memories whose state equals 2 and which have no
        // cloud_file_id (NULL or empty). Attachments of memories whose data_source is 'inbuilt'
        // are left out.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT a.*");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM attachments a");
        _stringBuilder.append("\n");
        _stringBuilder.append("            JOIN memories m ON a.associate_memory_id = m.memory_id");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE a.associate_memory_id IN (");
        int _inputSize = memoryIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The trailing space matters: the next fragment starts a new line with AND, and the clause
        // must stay valid when joined.
        _stringBuilder.append(") ");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND a.state = 2");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND (cloud_file_id IS NULL OR cloud_file_id = '') ");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND m.data_source != 'inbuilt'");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        String _sql = _stringBuilder.toString();
        // Arguments are bound on the calling thread before execution; the callable only runs and
        // maps the query, and releases it in its finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : memoryIds) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // A cancellable read, not using the transaction executor; the row mapping below is the
        // same field-by-field mapping used in getAttachmentsByIds.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Attachment>>() {
            @Override // java.util.concurrent.Callable
            public List<Attachment> call() throws Exception {
                Cursor _cursor = DBUtil.query(AttachmentDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
                    int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfAssociateAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_attachment_id");
                    int _cursorIndexOfCloudFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_id");
                    int _cursorIndexOfCloudFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_md5");
                    int _cursorIndexOfCloudFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_size");
                    int _cursorIndexOfCloudFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_type");
                    int _cursorIndexOfCloudFileCheckPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_check_payload");
                    int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_synced");
                    // Presized from the cursor's row count; rows follow SQLite's order, not the
                    // order of memoryIds.
                    List<Attachment> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
                        String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
                        int _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                        String _tmpFilePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
                        String _tmpFileUri = _cursor.isNull(_cursorIndexOfFileUri) ? null : _cursor.getString(_cursorIndexOfFileUri);
                        int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                        int _tmpState = _cursor.getInt(_cursorIndexOfState);
                        String _tmpExtra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
                        String _tmpAssociateAttachmentId = _cursor.isNull(_cursorIndexOfAssociateAttachmentId) ? null : _cursor.getString(_cursorIndexOfAssociateAttachmentId);
                        String _tmpCloudFileId = _cursor.isNull(_cursorIndexOfCloudFileId) ? null : _cursor.getString(_cursorIndexOfCloudFileId);
                        String _tmpCloudFileMD5 = _cursor.isNull(_cursorIndexOfCloudFileMD5) ? null : _cursor.getString(_cursorIndexOfCloudFileMD5);
                        long _tmpCloudFileSize = _cursor.getLong(_cursorIndexOfCloudFileSize);
                        String _tmpCloudFileType = _cursor.getString(_cursorIndexOfCloudFileType);
                        String _tmpCloudFileCheckPayload = _cursor.isNull(_cursorIndexOfCloudFileCheckPayload) ? null : _cursor.getString(_cursorIndexOfCloudFileCheckPayload);
                        boolean _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                        Attachment _item = new Attachment(_tmpAttachmentId, _tmpMemoryId, _tmpMediaType, _tmpFilePath, _tmpFileUri, _tmpWidth, _tmpHeight, _tmpContent, _tmpState, _tmpExtra, _tmpAssociateAttachmentId, _tmpCloudFileId, _tmpCloudFileMD5, _tmpCloudFileSize, _tmpCloudFileType, _tmpCloudFileCheckPayload, _tmpSynced);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object getMemoryAttachments(List<String> memoryIds, Continuation<? super List<Attachment>> $completion) {
        // Selects, for the given memories, attachments that already have a non-empty cloud_file_id
        // but whose synced flag is still 0; 'inbuilt' memories are excluded as in the other joined
        // queries.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("\n");
        _stringBuilder.append("            SELECT a.*");
        _stringBuilder.append("\n");
        _stringBuilder.append("            FROM attachments a");
        _stringBuilder.append("\n");
        _stringBuilder.append("            JOIN memories m ON a.associate_memory_id = m.memory_id");
        _stringBuilder.append("\n");
        _stringBuilder.append("            WHERE a.associate_memory_id IN (");
        int _inputSize = memoryIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The extra condition is appended directly after the IN list's closing parenthesis, so the
        // SQL reads "IN (?,?) AND cloud_file_synced = 0" for two ids.
        _stringBuilder.append(") AND cloud_file_synced = 0 ");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND cloud_file_id IS NOT NULL ");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND cloud_file_id != ''");
        _stringBuilder.append("\n");
        _stringBuilder.append("                AND m.data_source != 'inbuilt'");
        _stringBuilder.append("\n");
        _stringBuilder.append("        ");
        String _sql = _stringBuilder.toString();
        // memoryIds are the only bound arguments here, filling placeholders 1 through _inputSize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (String _item : memoryIds) {
            _statement.bindString(_argIndex, _item);
            _argIndex++;
        }
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Attachment>>() {
            @Override // java.util.concurrent.Callable
            public List<Attachment> call() throws Exception {
                Cursor _cursor = DBUtil.query(AttachmentDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
                    int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfAssociateAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_attachment_id");
                    int _cursorIndexOfCloudFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_id");
                    int _cursorIndexOfCloudFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_md5");
                    int _cursorIndexOfCloudFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_size");
                    int _cursorIndexOfCloudFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_type");
                    int _cursorIndexOfCloudFileCheckPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_check_payload");
                    int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_synced");
                    List<Attachment> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
                        String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
                        int _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                        String _tmpFilePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
                        String _tmpFileUri = _cursor.isNull(_cursorIndexOfFileUri) ? null : _cursor.getString(_cursorIndexOfFileUri);
                        int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                        int _tmpState = _cursor.getInt(_cursorIndexOfState);
                        String _tmpExtra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
                        String _tmpAssociateAttachmentId = _cursor.isNull(_cursorIndexOfAssociateAttachmentId) ? null : _cursor.getString(_cursorIndexOfAssociateAttachmentId);
                        String _tmpCloudFileId = _cursor.isNull(_cursorIndexOfCloudFileId) ? null : _cursor.getString(_cursorIndexOfCloudFileId);
                        String _tmpCloudFileMD5 = _cursor.isNull(_cursorIndexOfCloudFileMD5) ? null : _cursor.getString(_cursorIndexOfCloudFileMD5);
                        long _tmpCloudFileSize = _cursor.getLong(_cursorIndexOfCloudFileSize);
                        String _tmpCloudFileType = _cursor.getString(_cursorIndexOfCloudFileType);
                        String _tmpCloudFileCheckPayload = _cursor.isNull(_cursorIndexOfCloudFileCheckPayload) ? null : _cursor.getString(_cursorIndexOfCloudFileCheckPayload);
                        boolean _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                        Attachment _item = new Attachment(_tmpAttachmentId, _tmpMemoryId, _tmpMediaType, _tmpFilePath, _tmpFileUri, _tmpWidth, _tmpHeight, _tmpContent, _tmpState, _tmpExtra, _tmpAssociateAttachmentId, _tmpCloudFileId, _tmpCloudFileMD5, _tmpCloudFileSize, _tmpCloudFileType, _tmpCloudFileCheckPayload, _tmpSynced);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object getAttachmentsPage(int limit, int offset, Continuation<? super List<Attachment>> $completion) {
        // Uses the same filter as countAttachments, so the count tells a caller how many pages
        // exist: a count of 230 with limit 100 means offsets 0, 100 and 200, and the last page
        // holds 30 rows.
        final String _sql = "\n            SELECT a.*\n            FROM attachments a\n            JOIN memories m ON a.associate_memory_id = m.memory_id\n            WHERE cloud_file_synced = 0 \n                AND cloud_file_id IS NOT NULL \n                AND cloud_file_id != ''\n                AND m.data_source != 'inbuilt'\n            LIMIT ? OFFSET ?\n        ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // LIMIT is bound at 1 and OFFSET at 2, matching their order in the SQL. For limit 50 and
        // offset 100, rows 101 to 150 of the filtered result come back; an offset past the end
        // gives an empty list.
        _statement.bindLong(1, limit);
        _statement.bindLong(2, offset);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<List<Attachment>>() {
            @Override // java.util.concurrent.Callable
            public List<Attachment> call() throws Exception {
                Cursor _cursor = DBUtil.query(AttachmentDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
                    int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
                    int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
                    int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
                    int _cursorIndexOfFileUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
                    int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
                    int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
                    int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
                    int _cursorIndexOfAssociateAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_attachment_id");
                    int _cursorIndexOfCloudFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_id");
                    int _cursorIndexOfCloudFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_md5");
                    int _cursorIndexOfCloudFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_size");
                    int _cursorIndexOfCloudFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_type");
                    int _cursorIndexOfCloudFileCheckPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_check_payload");
                    int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_synced");
                    List<Attachment> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpAttachmentId = _cursor.getString(_cursorIndexOfAttachmentId);
                        String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
                        int _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
                        String _tmpFilePath = _cursor.isNull(_cursorIndexOfFilePath) ? null : _cursor.getString(_cursorIndexOfFilePath);
                        String _tmpFileUri = _cursor.isNull(_cursorIndexOfFileUri) ? null : _cursor.getString(_cursorIndexOfFileUri);
                        int _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
                        int _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
                        String _tmpContent = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                        int _tmpState = _cursor.getInt(_cursorIndexOfState);
                        String _tmpExtra = _cursor.isNull(_cursorIndexOfExtra) ? null : _cursor.getString(_cursorIndexOfExtra);
                        String _tmpAssociateAttachmentId = _cursor.isNull(_cursorIndexOfAssociateAttachmentId) ? null : _cursor.getString(_cursorIndexOfAssociateAttachmentId);
                        String _tmpCloudFileId = _cursor.isNull(_cursorIndexOfCloudFileId) ? null : _cursor.getString(_cursorIndexOfCloudFileId);
                        String _tmpCloudFileMD5 = _cursor.isNull(_cursorIndexOfCloudFileMD5) ? null : _cursor.getString(_cursorIndexOfCloudFileMD5);
                        long _tmpCloudFileSize = _cursor.getLong(_cursorIndexOfCloudFileSize);
                        String _tmpCloudFileType = _cursor.getString(_cursorIndexOfCloudFileType);
                        String _tmpCloudFileCheckPayload = _cursor.isNull(_cursorIndexOfCloudFileCheckPayload) ? null : _cursor.getString(_cursorIndexOfCloudFileCheckPayload);
                        boolean _tmpSynced = _cursor.getInt(_cursorIndexOfSynced) != 0;
                        Attachment _item = new Attachment(_tmpAttachmentId, _tmpMemoryId, _tmpMediaType, _tmpFilePath, _tmpFileUri, _tmpWidth, _tmpHeight, _tmpContent, _tmpState, _tmpExtra, _tmpAssociateAttachmentId, _tmpCloudFileId, _tmpCloudFileMD5, _tmpCloudFileSize, _tmpCloudFileType, _tmpCloudFileCheckPayload, _tmpSynced);
                        _result.add(_item);
                    }
                    // An empty page is returned as an empty list, never null.
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.oplus.aimemory.db.dao.AttachmentDao
    public Object countAttachments(Continuation<? super Integer> $completion) {
        // Counts the same rows that getAttachmentsPage pages through: non-empty cloud_file_id,
        // synced flag 0, and a joined memory that is not 'inbuilt'.
        final String _sql = "\n        SELECT COUNT(*)\n        FROM attachments a\n        JOIN memories m ON a.associate_memory_id = m.memory_id\n        WHERE cloud_file_synced = 0 \n            AND cloud_file_id IS NOT NULL \n            AND cloud_file_id != ''\n            AND m.data_source != 'inbuilt'\n    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Integer _result;
                Cursor _cursor = DBUtil.query(AttachmentDaoImpl.this.__db, _statement, false, null);
                try {
                    // COUNT(*) always yields one row, so the else branch only covers an empty
                    // cursor and reports 0.
                    if (_cursor.moveToFirst()) {
                        int _tmp = _cursor.getInt(0);
                        _result = Integer.valueOf(_tmp);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    public static List<Class<?>> getRequiredConverters() {
        // Returns an empty list: every column maps to a String, int, long or boolean handled
        // directly, so no type converter classes are needed.
        return Collections.emptyList();
    }
}
