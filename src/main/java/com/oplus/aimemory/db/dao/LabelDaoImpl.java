/*
 * Room-backed access to the `labels` table, turning each row into a Label and each Label back into
 * bound statement arguments. Reads take a pooled RoomSQLiteQuery, bind arguments from index 1 and
 * run it through DBUtil.query. They then copy each column, by an index looked up once, into a new
 * Label, and release both the cursor and the pooled query in a finally block. The batch write goes
 * through the insertion adapter built in the constructor, inside a transaction on the same
 * database. Each read and the batch insert first call assertNotSuspendingTransaction, so Room can
 * refuse these blocking calls while a suspending transaction is open.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.oplus.aimemory.db.table.Label;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LabelDaoImpl implements LabelDao {
  // Every statement in this class is compiled and run against this database, and both adapters are
  // bound to it as well.
  private final RoomDatabase __db;

  // Built once per DAO; insertLabels hands it whole lists, and it binds and executes its INSERT
  // once per Label.
  private final EntityInsertionAdapter<Label> __insertionAdapterOfLabel;

  private final EntityDeletionOrUpdateAdapter<Label> __updateAdapterOfLabel;

  public LabelDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Conflicts on insert are replaced, not ignored. A label whose key already exists takes the
    // new name, alias, type, timestamp and count.
    this.__insertionAdapterOfLabel = new EntityInsertionAdapter<Label>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `labels` (`label_id`,`label_name`,`label_alias`,`label_type`,`timestamp`,`last_count`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Label entity) {
        // Placeholders are filled in the column order of the INSERT: 1 label_id, 2 label_name, 3
        // label_alias, 4 label_type, 5 timestamp, 6 last_count. Reordering either list on its own
        // shifts values into the wrong columns.
        stmt.bindString(1, entity.getLabelId());
        stmt.bindString(2, entity.getLabelName());
        // Only the alias has a NULL branch. The framework's bindString rejects a null string, so
        // the id, name and type must be non-null by the time a Label is bound.
        if (entity.getLabelAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getLabelAlias());
        }
        stmt.bindString(4, entity.getLabelType());
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getLastCount());
      }
    };
    this.__updateAdapterOfLabel = new EntityDeletionOrUpdateAdapter<Label>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `labels` SET `label_id` = ?,`label_name` = ?,`label_alias` = ?,`label_type` = ?,`timestamp` = ?,`last_count` = ? WHERE `label_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Label entity) {
        stmt.bindString(1, entity.getLabelId());
        stmt.bindString(2, entity.getLabelName());
        if (entity.getLabelAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getLabelAlias());
        }
        stmt.bindString(4, entity.getLabelType());
        stmt.bindLong(5, entity.getTimestamp());
        stmt.bindLong(6, entity.getLastCount());
        stmt.bindString(7, entity.getLabelId());
      }
    };
  }

  // Lists the type converters Room must be handed from outside; Label needs none, since its
  // columns are plain strings and numbers.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Label getLabelById(final String labelId) {
    final String _sql = "SELECT * FROM labels WHERE label_id = ?";
    // The 1 is the number of bound arguments. The pooled query is released in the finally below so
    // the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, labelId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before any row is read; a renamed or missing
      // column throws here instead of yielding misplaced values.
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "label_alias");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_count");
      final Label _result;
      // Only the first row is read. With no match the method returns null rather than throwing, so
      // callers must check for null.
      if (_cursor.moveToFirst()) {
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
        final String _tmpLabelAlias;
        // label_alias is the one nullable column; isNull is checked first so a stored NULL comes
        // back as a Java null.
        if (_cursor.isNull(_cursorIndexOfLabelAlias)) {
          _tmpLabelAlias = null;
        } else {
          _tmpLabelAlias = _cursor.getString(_cursorIndexOfLabelAlias);
        }
        final String _tmpLabelType;
        _tmpLabelType = _cursor.getString(_cursorIndexOfLabelType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpLastCount;
        _tmpLastCount = _cursor.getInt(_cursorIndexOfLastCount);
        _result = new Label(_tmpLabelId,_tmpLabelName,_tmpLabelAlias,_tmpLabelType,_tmpTimestamp,_tmpLastCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both cleanup calls run even when mapping throws; the cursor is closed before the query
      // goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Label> getAllLabels() {
    final String _sql = "SELECT * FROM labels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "label_alias");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_count");
      // getCount sizes the list up front; an empty table gives an empty list, never null.
      final List<Label> _result = new ArrayList<Label>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Label _item;
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
        final String _tmpLabelAlias;
        if (_cursor.isNull(_cursorIndexOfLabelAlias)) {
          _tmpLabelAlias = null;
        } else {
          _tmpLabelAlias = _cursor.getString(_cursorIndexOfLabelAlias);
        }
        final String _tmpLabelType;
        _tmpLabelType = _cursor.getString(_cursorIndexOfLabelType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpLastCount;
        _tmpLastCount = _cursor.getInt(_cursorIndexOfLastCount);
        _item = new Label(_tmpLabelId,_tmpLabelName,_tmpLabelAlias,_tmpLabelType,_tmpTimestamp,_tmpLastCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns labels whose type is not in the given list.
  @Override
  public List<Label> getLabelsByTypes(final List<String> labelTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Because of NOT IN, the list ["a","b"] builds SELECT * FROM labels WHERE label_type NOT IN
    // (?,?) and returns labels of any other type. An empty list builds NOT IN (), which SQLite
    // accepts and which excludes nothing, so every label is returned.
    _stringBuilder.append("SELECT * FROM labels WHERE label_type NOT IN (");
    final int _inputSize = labelTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per list element; a list longer than SQLite's bound-parameter limit makes
    // the query fail when it is run.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order starting at index 1, matching the placeholders appended
    // above.
    for (String _item : labelTypes) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "label_alias");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_count");
      final List<Label> _result = new ArrayList<Label>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Label _item_1;
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
        final String _tmpLabelAlias;
        if (_cursor.isNull(_cursorIndexOfLabelAlias)) {
          _tmpLabelAlias = null;
        } else {
          _tmpLabelAlias = _cursor.getString(_cursorIndexOfLabelAlias);
        }
        final String _tmpLabelType;
        _tmpLabelType = _cursor.getString(_cursorIndexOfLabelType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpLastCount;
        _tmpLastCount = _cursor.getInt(_cursorIndexOfLastCount);
        _item_1 = new Label(_tmpLabelId,_tmpLabelName,_tmpLabelAlias,_tmpLabelType,_tmpTimestamp,_tmpLastCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Label> getLabelsByIds(final List<String> labelIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The list ["x","y"] builds label_id IN (?,?). Ids with no stored row are simply absent from
    // the result, a repeated input id does not repeat a row, and an empty list builds IN (), which
    // matches nothing.
    _stringBuilder.append("SELECT * FROM labels WHERE label_id IN (");
    final int _inputSize = labelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : labelIds) {
      _statement.bindString(_argIndex, _item);
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "label_alias");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_count");
      final List<Label> _result = new ArrayList<Label>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Label _item_1;
        final String _tmpLabelId;
        _tmpLabelId = _cursor.getString(_cursorIndexOfLabelId);
        final String _tmpLabelName;
        _tmpLabelName = _cursor.getString(_cursorIndexOfLabelName);
        final String _tmpLabelAlias;
        if (_cursor.isNull(_cursorIndexOfLabelAlias)) {
          _tmpLabelAlias = null;
        } else {
          _tmpLabelAlias = _cursor.getString(_cursorIndexOfLabelAlias);
        }
        final String _tmpLabelType;
        _tmpLabelType = _cursor.getString(_cursorIndexOfLabelType);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpLastCount;
        _tmpLastCount = _cursor.getInt(_cursorIndexOfLastCount);
        _item_1 = new Label(_tmpLabelId,_tmpLabelName,_tmpLabelAlias,_tmpLabelType,_tmpTimestamp,_tmpLastCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertLabels(final List<Label> labels) {
    __db.assertNotSuspendingTransaction();
    // The batch runs in one transaction. If any statement throws, nothing from the batch is kept.
    // Conflicts resolved by OR REPLACE do not roll the batch back.
    __db.beginTransaction();
    try {
      // The adapter runs its INSERT OR REPLACE once per element in list order; an empty list
      // inserts nothing but still commits an empty transaction.
      __insertionAdapterOfLabel.insert(labels);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped and endTransaction rolls the batch back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
