/*
 * Room data access for ConversationChunk rows: inserting lists, deleting by session or
 * conversation id, and reading all chunks of one conversation. The constructor builds an insertion
 * adapter and a reusable session delete statement from the given RoomDatabase. Every write method
 * wraps its SQL in a transaction that commits only once setTransactionSuccessful runs. Reads map
 * each cursor row back into a ConversationChunk by column name. Each public method calls
 * assertNotSuspendingTransaction before it reaches the database.
 */
package com.oplus.aimemory.db.conversation.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.conversation.bean.ConversationChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ConversationChunkDaoImpl implements ConversationChunkDao {
   /**
    * Shared by every method; it supplies transactions, compiled statements and query execution.
    */
   private final RoomDatabase database;

   /**
    * Binds one ConversationChunk per row to the INSERT OR IGNORE statement.
    */
   private final EntityInsertionAdapter<ConversationChunk> insertionAdapter;

   /**
    * Compiled once and reused, so each use must acquire it and then release it.
    */
   private final SharedSQLiteStatement deleteStatement;

   public ConversationChunkDaoImpl(final RoomDatabase database) {
      this.database = database;
      this.insertionAdapter = new EntityInsertionAdapter<ConversationChunk>(database) {
         @Override
         protected String createQuery() {
            // On a unique-key conflict, OR IGNORE skips the new row instead of failing, so
            // re-inserting a chunk keeps the stored copy.
            return "INSERT OR IGNORE INTO `ConversationChunk` (`id`,`memory_id`,`sensitive`,`session_id`,`conversation_id`,`chunk_index`,`chunk_id`) VALUES (?,?,?,?,?,?,?)";
         }

         // Parameter indexes 1 to 7 follow the column list in createQuery, and getChunkIndexes
         // feeds the chunk_index column. The first five getters are bound with no null check,
         // while chunk indexes and chunk id map null to SQL NULL.
         @Override
         protected void bind(final SupportSQLiteStatement statement, final ConversationChunk entity) {
            statement.bindString(1, entity.getId());
            statement.bindString(2, entity.getMemoryId());
            statement.bindLong(3, entity.getSensitive());
            statement.bindString(4, entity.getSessionId());
            statement.bindString(5, entity.getConversationId());
            if (entity.getChunkIndexes() == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, entity.getChunkIndexes());
            }

            if (entity.getChunkId() == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, entity.getChunkId());
            }
         }
      };
      this.deleteStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            return "DELETE FROM conversationchunk WHERE session_id = ?";
         }
      };
   }

   /**
    * No type converters are needed, since every column binds as a plain string or long.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   @Override
   public void insertAll(final List<ConversationChunk> list) {
      this.database.assertNotSuspendingTransaction();
      // The whole list goes in one transaction: if any row throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row.
      this.database.beginTransaction();

      try {
         this.insertionAdapter.insert(list);
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }
   }

   @Override
   public void deleteBySessionId(final String sessionId) {
      this.database.assertNotSuspendingTransaction();
      // Borrowed from the shared statement; the outer finally returns it even when the delete
      // throws.
      SupportSQLiteStatement stmt = this.deleteStatement.acquire();
      stmt.bindString(1, sessionId);

      try {
         this.database.beginTransaction();

         try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
         } finally {
            this.database.endTransaction();
         }
      } finally {
         this.deleteStatement.release(stmt);
      }

   }

   @Override
   public void deleteByIds(final List<String> list) {
      this.database.assertNotSuspendingTransaction();
      // Matches the given strings against conversation_id. The placeholder list is built per call:
      // for example, three ids give IN (?,?,?), bound at indexes 1 to 3.
      StringBuilder stringBuilder = StringUtil.newStringBuilder();
      stringBuilder.append("DELETE FROM conversationchunk WHERE conversation_id IN (");
      StringUtil.appendPlaceholders(stringBuilder, list.size());
      stringBuilder.append(")");
      String _sql = stringBuilder.toString();
      // Compiled fresh on each call, because the number of placeholders changes with the list
      // size.
      SupportSQLiteStatement stmt = this.database.compileStatement(_sql);
      int _argIndex = 1;

      for (String _item : list) {
         stmt.bindString(_argIndex, _item);
         ++_argIndex;
      }

      this.database.beginTransaction();

      try {
         stmt.executeUpdateDelete();
         this.database.setTransactionSuccessful();
      } finally {
         this.database.endTransaction();
      }

   }

   @Override
   public List<ConversationChunk> getByConversationId(final String conversationId) {
      // Takes one bind argument; the query object is pooled and must be released after use.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM conversationchunk WHERE conversation_id = ?", 1);
      query.bindString(1, conversationId);

      this.database.assertNotSuspendingTransaction();
      // Passing false leaves the cursor uncopied, and null means no cancellation signal.
      Cursor _cursor = DBUtil.query(this.database, query, false, null);

      List<ConversationChunk> _result;
      try {
         // Column positions are looked up once by name and throw if a column is missing, so the
         // loop reads by index.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
         int _cursorIndexOfSensitive = CursorUtil.getColumnIndexOrThrow(_cursor, "sensitive");
         int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
         int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversation_id");
         int _cursorIndexOfChunkIndexes = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_index");
         int _cursorIndexOfChunkId = CursorUtil.getColumnIndexOrThrow(_cursor, "chunk_id");
         // Sized from the row count; when there are no rows the method returns an empty list, not
         // null.
         _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            String _tmpId = _cursor.getString(_cursorIndexOfId);
            String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
            int _tmpSensitive = _cursor.getInt(_cursorIndexOfSensitive);
            String _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);

            String _tmpChunkIndexes;
            // chunk_index and chunk_id can hold SQL NULL, so they are checked before reading; the
            // other columns are read directly.
            if (_cursor.isNull(_cursorIndexOfChunkIndexes)) {
               _tmpChunkIndexes = null;
            } else {
               _tmpChunkIndexes = _cursor.getString(_cursorIndexOfChunkIndexes);
            }

            String _tmpChunkId;
            if (_cursor.isNull(_cursorIndexOfChunkId)) {
               _tmpChunkId = null;
            } else {
               _tmpChunkId = _cursor.getString(_cursorIndexOfChunkId);
            }

            _result.add(new ConversationChunk(_tmpId, _tmpMemoryId, _tmpSensitive, _tmpSessionId, _tmpConversationId, _tmpChunkIndexes, _tmpChunkId));
         }
      } finally {
         // Runs even on error, closing the cursor and returning the query to the pool.
         _cursor.close();
         query.release();
      }

      return _result;
   }
}
