/*
 * Reads and writes the memory_label_cross_ref table. Each row pairs a memory id with a label id
 * and carries a `delete` flag stored as 0 or 1; the table is joined with the labels and memories
 * tables for lookups. Single-memory writes reuse compiled statements held in fields, which are
 * acquired, run in a transaction and released in a finally block. List-based writes and reads
 * build their SQL with one placeholder per list element and bind arguments in the order the
 * placeholders appear. Every read closes its cursor before releasing its pooled RoomSQLiteQuery,
 * and every write commits only when setTransactionSuccessful is reached before endTransaction.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import com.oplus.aimemory.db.bean.DataAbstract;
import com.oplus.aimemory.db.bean.MemoryLabelCrossRefWithLabelInfo;
import com.oplus.aimemory.db.bean.collect.LabelIdMemoryData;
import com.oplus.aimemory.db.bean.collect.LabelMatchedCount;
import com.oplus.aimemory.db.convert.DataAbstractConverter;
import com.oplus.aimemory.db.table.MemoryLabelCrossRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds every adapter and shared statement in the constructor from the single database it is
 * given, so all members act on that one database.
 */
public final class MemoryLabelCrossRefDaoImpl implements MemoryLabelDao {
  private final RoomDatabase database;

  /**
   * Backs insertCrossRefs. Its INSERT OR IGNORE skips, without error, any row that breaks a
   * uniqueness constraint rather than failing the batch.
   */
  private final EntityInsertionAdapter<MemoryLabelCrossRef> insertionAdapter;

  /**
   * Turns the data_abstract JSON text read in getLabelMemoryData into a DataAbstract. A SQL NULL
   * is handed to it as null.
   */
  private final DataAbstractConverter converter = new DataAbstractConverter();

  /**
   * Updates the row matched by memory_id and label_id. UPDATE OR ABORT stops the statement on a
   * constraint conflict.
   */
  private final EntityDeletionOrUpdateAdapter<MemoryLabelCrossRef> updateAdapter;

  /**
   * Compiled once and reused by insertMemoryLabel. It deletes the single link that matches both a
   * memory id and a label id.
   */
  private final SharedSQLiteStatement deleteByMemoryAndLabelStatement;

  /**
   * Reused by deleteByMemoryId to drop every link of one memory.
   */
  private final SharedSQLiteStatement deleteByMemoryStatement;

  /**
   * Reused by markMemoryDeleted to set the `delete` flag on all links of one memory.
   */
  private final SharedSQLiteStatement updateDeleteFlagStatement;

  public MemoryLabelCrossRefDaoImpl(final RoomDatabase __db) {
    this.database = __db;
    this.insertionAdapter = new EntityInsertionAdapter<MemoryLabelCrossRef>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `memory_label_cross_ref` (`memory_id`,`label_id`,`delete`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final MemoryLabelCrossRef entity) {
        statement.bindString(1, entity.getMemoryId());
        statement.bindString(2, entity.getLabelId());
        // The boolean is stored as integer 1 for true and 0 for false. The read paths turn any
        // non-zero value back into true.
        final int _tmp = entity.getDelete() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<MemoryLabelCrossRef>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `memory_label_cross_ref` SET `memory_id` = ?,`label_id` = ?,`delete` = ? WHERE `memory_id` = ? AND `label_id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final MemoryLabelCrossRef entity) {
        statement.bindString(1, entity.getMemoryId());
        statement.bindString(2, entity.getLabelId());
        final int _tmp = entity.getDelete() ? 1 : 0;
        statement.bindLong(3, _tmp);
        // Positions 4 and 5 feed the WHERE clause with the same pair written at 1 and 2, so the
        // key used to find the row equals the key written and the ids of a link are never changed
        // here.
        statement.bindString(4, entity.getMemoryId());
        statement.bindString(5, entity.getLabelId());
      }
    };
    this.deleteByMemoryAndLabelStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM memory_label_cross_ref WHERE memory_id = ? AND label_id = ?";
        return _query;
      }
    };
    this.deleteByMemoryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM memory_label_cross_ref WHERE memory_id = ?";
        return _query;
      }
    };
    this.updateDeleteFlagStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE memory_label_cross_ref SET `delete` = ? WHERE memory_id = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the shared DELETE statement, removing the link whose memory_id and label_id both match.
   * No row is inserted, and a pair with no row changes nothing.
   */
  @Override
  public void insertMemoryLabel(final String memoryId, final String labelId) {
    // Fails fast if the calling thread is inside a suspending transaction, since this method
    // blocks while it runs.
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByMemoryAndLabelStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, memoryId);
    _argIndex = 2;
    _stmt.bindString(_argIndex, labelId);
    // The outer finally returns the statement to its shared holder even when the transaction
    // throws, so the next caller can acquire it again.
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // Marking success before endTransaction commits the delete. An exception skips this line
        // and the delete is rolled back.
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.deleteByMemoryAndLabelStatement.release(_stmt);
    }
  }

  /**
   * Returns non-deleted links joined with their label rows, excluding labels whose type is in
   * labelTypes. SQLite accepts an empty NOT IN () as always true, so an empty list returns every
   * non-deleted link that has a label row.
   */
  @Override
  public List<MemoryLabelCrossRefWithLabelInfo> getLabelInfoByTypes(
      final List<String> labelTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("        SELECT * FROM memory_label_cross_ref mlcr");
    _stringBuilder.append("\n");
    _stringBuilder.append("        JOIN labels l ON mlcr.label_id = l.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("        WHERE `delete` = 0 AND l.label_type NOT IN (");
    final int _inputSize = labelTypes.size();
    // Writes one ? per type, comma-separated. Three types give NOT IN (?,?,?), bound at positions
    // 1 to 3 by the loop below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : labelTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    this.database.assertNotSuspendingTransaction();
    // The cursor is read directly without copying its rows first, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      // The cursor's row count presizes the list. One object is built per cursor row, in the order
      // the query returns them.
      final List<MemoryLabelCrossRefWithLabelInfo> _result = new ArrayList<MemoryLabelCrossRefWithLabelInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryLabelCrossRefWithLabelInfo _item_1;
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _tmpDelete = _tmp != 0;
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
        final String _tmpLabelType;
        _tmpLabelType = _cursor.getString(_cursorIndexOfLabelType);
        // The constructor takes label type before label name, the reverse of the order the columns
        // are read above.
        _item_1 = new MemoryLabelCrossRefWithLabelInfo(_tmpMemoryId,_tmpLabelId,_tmpDelete,_tmpLabelType,_tmpLabelName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, so the query object is not
      // reused while rows are still being read.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every link whose memory_id is in the list with one statement in one transaction. An
   * empty list gives IN (), which matches no rows.
   */
  @Override
  public void deleteByMemoryIds(final List<String> memoryIds) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM memory_label_cross_ref WHERE memory_id in (");
    StringUtil.appendPlaceholders(_stringBuilder, memoryIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because its placeholder count depends on the list
    // size.
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : memoryIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the label_name, not the type, of each label of the given type linked to the memory.
   * The WHERE on ref.memory_id drops label rows that have no link, so the LEFT JOIN acts as an
   * inner join. Deleted links are not filtered out, and a name linked twice appears twice.
   */
  @Override
  public List<String> getLabelTypesForMemory(final String memoryId,
      final String labelType) {
    final String _sql = "\n"
            + "            SELECT label_name\n"
            + "            FROM labels\n"
            + "            LEFT JOIN memory_label_cross_ref ref ON ref.label_id = labels.label_id\n"
            + "            WHERE ref.memory_id = ? AND labels.label_type = ?\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId);
    _argIndex = 2;
    _statement.bindString(_argIndex, labelType);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is label_name, the only selected column.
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
   * Returns every link of one memory, whether flagged deleted or not, each mapped to a
   * MemoryLabelCrossRef.
   */
  @Override
  public List<MemoryLabelCrossRef> getCrossRefsByMemoryId(final String memoryId) {
    final String _sql = "SELECT * FROM memory_label_cross_ref WHERE memory_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, memoryId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final List<MemoryLabelCrossRef> _result = new ArrayList<MemoryLabelCrossRef>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryLabelCrossRef _item;
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _tmpDelete = _tmp != 0;
        _item = new MemoryLabelCrossRef(_tmpMemoryId,_tmpLabelId,_tmpDelete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same join as getLabelInfoByTypes without the type filter: every non-deleted link with
   * its label's name and type. Links whose label row is missing are dropped by the inner JOIN.
   */
  @Override
  public List<MemoryLabelCrossRefWithLabelInfo> getAllLabelInfo() {
    final String _sql = "\n"
            + "        SELECT * FROM memory_label_cross_ref mlcr\n"
            + "        JOIN labels l ON mlcr.label_id = l.label_id\n"
            + "        WHERE `delete` = 0\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "delete");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      final List<MemoryLabelCrossRefWithLabelInfo> _result = new ArrayList<MemoryLabelCrossRefWithLabelInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MemoryLabelCrossRefWithLabelInfo _item;
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final boolean _tmpDelete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDelete);
        _tmpDelete = _tmp != 0;
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
        final String _tmpLabelType;
        _tmpLabelType = _cursor.getString(_cursorIndexOfLabelType);
        _item = new MemoryLabelCrossRefWithLabelInfo(_tmpMemoryId,_tmpLabelId,_tmpDelete,_tmpLabelType,_tmpLabelName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * For the given label ids, returns link rows with the label name and the memory's id, abstract
   * and creation time. Rows are ordered newest memory first, then by label id, and capped at limit
   * rows in total rather than per label.
   */
  @Override
  public List<LabelIdMemoryData> getLabelMemoryData(final List<String> labelList,
      final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT labelId, labelName, memoryId, dataAbstract, createTime");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM (");
    _stringBuilder.append("\n");
    _stringBuilder.append("                SELECT labels.label_id AS labelId, labels.label_name AS labelName, m.memory_id AS memoryId, m.data_abstract AS dataAbstract, m.created_time AS createTime, m.created_time AS createTime");
    _stringBuilder.append("\n");
    _stringBuilder.append("                FROM memory_label_cross_ref ref");
    _stringBuilder.append("\n");
    _stringBuilder.append("                LEFT JOIN labels ON ref.label_id = labels.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("                LEFT JOIN memories m ON m.memory_id = ref.memory_id");
    _stringBuilder.append("\n");
    // Filtering on labels.label_id removes links whose label row is missing, so only the memories
    // join stays outer.
    _stringBuilder.append("                WHERE labels.label_id IN (");
    final int _inputSize = labelList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ORDER BY m.created_time DESC, labels.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The limit placeholder follows the label placeholders: with three labels, the labels bind to
    // positions 1 to 3 and the limit to 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : labelList) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final List<LabelIdMemoryData> _result = new ArrayList<LabelIdMemoryData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LabelIdMemoryData _item_1;
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(0);
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(1);
        final String _tmpMemoryId;
        _tmpMemoryId = _cursor.getString(2);
        final String _tmp;
        // A NULL data_abstract is passed to the converter as null instead of being read with
        // getString.
        if (_cursor.isNull(3)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(3);
        }
        final DataAbstract _tmpDataAbstract;
        _tmpDataAbstract = this.converter.fromJson(_tmp);
        final long _tmpCreated_time;
        // Column indexes 0 to 4 follow the order of the outer SELECT list, so index 4 is
        // createTime.
        _tmpCreated_time = _cursor.getLong(4);
        _item_1 = new LabelIdMemoryData(_tmpLabelId,_tmpLabelName,_tmpMemoryId,_tmpDataAbstract,_tmpCreated_time);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Deletes every link that points at any of the given label ids, in one statement and
   * transaction. An empty list deletes nothing.
   */
  @Override
  public void deleteByLabelIds(final List<String> labelIds) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM memory_label_cross_ref WHERE label_id in (");
    StringUtil.appendPlaceholders(_stringBuilder, labelIds.size());
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : labelIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns, once each through GROUP BY, the label ids used by links whose label row does not
   * exist. The LEFT JOIN leaves l.label_id NULL exactly for those links.
   */
  @Override
  public List<String> getAllLabelIds() {
    final String _sql = "SELECT mlcr.label_id FROM memory_label_cross_ref mlcr LEFT JOIN labels l ON mlcr.label_id = l.label_id WHERE l.label_id iS NULL GROUP BY mlcr.label_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

  /**
   * Counts non-deleted links per label id within labelList and keeps only labels whose count is
   * strictly greater than the limit argument, which is bound to the count > ? threshold. For
   * example, limit 2 keeps a label with 3 links and drops one with 2.
   */
  @Override
  public List<LabelMatchedCount> getLabelCounts(final List<String> labelList,
      final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT labelId, count");
    _stringBuilder.append("\n");
    _stringBuilder.append("            From (");
    _stringBuilder.append("\n");
    // COUNT(ref.memory_id) counts only the non-NULL memory ids in each label group.
    _stringBuilder.append("                SELECT labels.label_id AS labelId, COUNT(ref.memory_id) AS count");
    _stringBuilder.append("\n");
    _stringBuilder.append("                FROM memory_label_cross_ref ref");
    _stringBuilder.append("\n");
    _stringBuilder.append("                LEFT JOIN labels ON ref.label_id = labels.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("                WHERE labels.label_id IN (");
    final int _inputSize = labelList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Keeps only rows whose `delete` flag equals false, the same 0 the adapters bind for a false
    // flag.
    _stringBuilder.append(") AND `delete` = false");
    _stringBuilder.append("\n");
    _stringBuilder.append("                GROUP BY labels.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ORDER BY count DESC");
    _stringBuilder.append("\n");
    _stringBuilder.append("            )");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE count > ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : labelList) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + _inputSize;
    // limit is bound to the last placeholder, the one in count > ?, after all label ids.
    _statement.bindLong(_argIndex, limit);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final List<LabelMatchedCount> _result = new ArrayList<LabelMatchedCount>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LabelMatchedCount _item_1;
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(0);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(1);
        _item_1 = new LabelMatchedCount(_tmpLabelId,_tmpCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the whole list in one transaction. Either every row that is not ignored is committed,
   * or, on an exception, none are.
   */
  @Override
  public void insertCrossRefs(final List<MemoryLabelCrossRef> crossRefs) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(crossRefs);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns, once each, the memory ids used by links whose memory row is missing from memories.
   */
  @Override
  public List<String> getAllMemoryLabelIds() {
    final String _sql = "SELECT mlcr.memory_id FROM memory_label_cross_ref mlcr LEFT JOIN memories m ON mlcr.memory_id = m.memory_id WHERE m.memory_id iS NULL GROUP BY mlcr.memory_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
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

  /**
   * Returns distinct label ids, not memory ids, of non-deleted links whose memory_id is in the
   * first list and whose label type is in the second. Elements of the first list are compared with
   * memory_id.
   */
  @Override
  public List<String> getMemoryIdsByLabelTypes(final List<String> labels,
      final List<String> labelTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT DISTINCT labels.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM memory_label_cross_ref");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT JOIN labels ON memory_label_cross_ref.label_id = labels.label_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE memory_id IN (");
    final int _inputSize = labels.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND label_type IN (");
    final int _inputSize_1 = labelTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append(") AND `delete` = false");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Placeholders are numbered across both lists. Two memory ids and three types bind the ids at
    // 1 to 2 and the types at 3 to 5, and the index is reset to 1 plus the first list's size
    // before the second loop.
    final int _argCount = 0 + _inputSize + _inputSize_1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : labels) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    _argIndex = 1 + 0 + _inputSize;
    for (String _item_1 : labelTypes) {
      _statement.bindString(_argIndex, _item_1);
      _argIndex++;
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item_2;
        _item_2 = _cursor.getString(0);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets the `delete` flag on every link of the listed memories with one statement in one
   * transaction.
   */
  @Override
  public void markMemoriesDeleted(final List<String> memoryIds, final boolean isDeleted) {
    this.database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE memory_label_cross_ref SET `delete` = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE memory_id in (");
    final int _inputSize = memoryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    // The flag takes position 1 because it precedes the IN list in the SQL. The memory ids then
    // start at 2, so two ids bind to 2 and 3.
    final int _tmp = isDeleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : memoryIds) {
      _stmt.bindString(_argIndex, _item);
      _argIndex++;
    }
    this.database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Single-memory form of markMemoriesDeleted using the reusable statement. The flag binds at 1
   * and the id at 2 to match SET `delete` = ? WHERE memory_id = ?.
   */
  @Override
  public void markMemoryDeleted(final String memoryId, final boolean isDeleted) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.updateDeleteFlagStatement.acquire();
    int _argIndex = 1;
    final int _tmp = isDeleted ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindString(_argIndex, memoryId);
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.updateDeleteFlagStatement.release(_stmt);
    }
  }

  /**
   * Removes every link of one memory through the shared DELETE statement, which the outer finally
   * releases even when the delete fails.
   */
  @Override
  public void deleteByMemoryId(final String memoryId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByMemoryStatement.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, memoryId);
    try {
      this.database.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.deleteByMemoryStatement.release(_stmt);
    }
  }

  /**
   * Returns an empty immutable list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
