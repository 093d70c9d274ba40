/*
 * Reads and writes rows of the memories table through Room, and builds memories together with
 * their attachment, label, entity, schedule, personal info, rerank and association collection
 * rows. Every query except the adapter writes builds its statement through __acquire, which
 * expands list arguments and binds each value by type. The statement then runs as a blocking call,
 * as a suspend call through CoroutinesRoom.execute, as a Flow that re-runs when its tables change,
 * or as a LimitOffsetPagingSource. Memory rows are always mapped by __readMemories, and
 * __withDetails or __coreFields then joins the detail maps onto them by memory_id. Whole-row
 * writes use three adapters that share __bindMemory, and single-column writes each run in their
 * own transaction through __executeUpdate.
 */
package com.oplus.aimemory.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.oplus.aimemory.db.bean.AppLabelMemory;
import com.oplus.aimemory.db.bean.AssociateMemoryRerank;
import com.oplus.aimemory.db.bean.CardInfo;
import com.oplus.aimemory.db.bean.MemoryCoreField;
import com.oplus.aimemory.db.bean.MemoryLabelsBean;
import com.oplus.aimemory.db.bean.MemoryWithAttachments;
import com.oplus.aimemory.db.bean.MemoryWithDetails;
import com.oplus.aimemory.db.bean.Source;
import com.oplus.aimemory.db.bean.collect.RecommendedCollectionMemory;
import com.oplus.aimemory.db.convert.BreenoSuggestionInfoConverter;
import com.oplus.aimemory.db.convert.CardInfoConverter;
import com.oplus.aimemory.db.convert.DataAbstractConverter;
import com.oplus.aimemory.db.convert.ExtraDataConverter;
import com.oplus.aimemory.db.convert.StringListConverter;
import com.oplus.aimemory.db.table.Attachment;
import com.oplus.aimemory.db.table.DataEntity;
import com.oplus.aimemory.db.table.Label;
import com.oplus.aimemory.db.table.Memory;
import com.oplus.aimemory.db.table.PersonalInfo;
import com.oplus.aimemory.db.table.ScheduleTodo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO for the `memories` table. A memory's detail rows (attachments, entities, schedules,
 * personal infos, labels, reranks and its association collection) are read with one IN query per
 * table for the whole page of memories, the way Room fills @Relation fields.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MemoryDaoImpl implements MemoryDao {
  // Column list and 34 placeholders shared by the REPLACE and IGNORE inserts. The position of each
  // name is the bind index __bindMemory uses for it, so adding or reordering a column means
  // changing this list, __bindMemory and the UPDATE text in the constructor together.
  private static final String __MEMORY_COLUMNS = "(`memory_id`,`data_source`,`data_text`,`package_name`,`app_name`,`activity_name`,`screenshot`,`deeplink`,`data_category`,`data_entity`,`ocr_entity`,`trigger_type`,`scene_name`,`scene_type`,`data_abstract`,`extra_data`,`sub_scene_data`,`created_time`,`update_time`,`recycle_time`,`deleted`,`state`,`notes`,`has_create_search_index`,`has_create_association_rerank`,`has_create_association_collection`,`card_info`,`breeno_suggestion_info`,`screenshot_file_id`,`screenshot_file_md5`,`screenshot_file_size`,`screenshot_file_type`,`screenshot_file_check_payload`,`screenshot_file_synced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

  // The database that every statement, transaction and invalidation flow in this DAO runs against.
  private final RoomDatabase __db;

  // The converters are held as instances and used both when binding (toJson) and when reading
  // (fromJson), so a stored value only survives a round trip if each toJson and fromJson pair
  // agrees on the text format.
  private final DataAbstractConverter __dataAbstractConverter = new DataAbstractConverter();

  private final ExtraDataConverter __extraDataConverter = new ExtraDataConverter();

  private final CardInfoConverter __cardInfoConverter = new CardInfoConverter();

  private final BreenoSuggestionInfoConverter __breenoSuggestionInfoConverter = new BreenoSuggestionInfoConverter();

  // Used only on read, to decode the associate_memories column in __fetchAssociationCollections.
  private final StringListConverter __stringListConverter = new StringListConverter();

  // INSERT OR REPLACE adapter: a row whose memory_id already exists is deleted and inserted again
  // with the new values.
  private final EntityInsertionAdapter<Memory> __insertionAdapterOfMemory;

  // INSERT OR IGNORE adapter: a row whose memory_id already exists stays unchanged and the new one
  // is dropped; through insertAndReturnIdsList the dropped row's id comes back as -1.
  private final EntityInsertionAdapter<Memory> __insertionAdapterOfMemory_1;

  // UPDATE adapter keyed by memory_id. It writes all 34 columns, so the Memory passed in
  // overwrites every stored field, not only the ones the caller changed.
  private final EntityDeletionOrUpdateAdapter<Memory> __updateAdapterOfMemory;

  // Builds the three adapters once. Each one supplies its SQL through createQuery and binds
  // through __bindMemory, so every whole-row write path shares one column mapping.
  public MemoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMemory = new EntityInsertionAdapter<Memory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `memories` " + __MEMORY_COLUMNS;
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Memory entity) {
        __bindMemory(statement, entity);
      }
    };
    this.__insertionAdapterOfMemory_1 = new EntityInsertionAdapter<Memory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR IGNORE INTO `memories` " + __MEMORY_COLUMNS;
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Memory entity) {
        __bindMemory(statement, entity);
      }
    };
    this.__updateAdapterOfMemory = new EntityDeletionOrUpdateAdapter<Memory>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `memories` SET `memory_id` = ?,`data_source` = ?,`data_text` = ?,`package_name` = ?,`app_name` = ?,`activity_name` = ?,`screenshot` = ?,`deeplink` = ?,`data_category` = ?,`data_entity` = ?,`ocr_entity` = ?,`trigger_type` = ?,`scene_name` = ?,`scene_type` = ?,`data_abstract` = ?,`extra_data` = ?,`sub_scene_data` = ?,`created_time` = ?,`update_time` = ?,`recycle_time` = ?,`deleted` = ?,`state` = ?,`notes` = ?,`has_create_search_index` = ?,`has_create_association_rerank` = ?,`has_create_association_collection` = ?,`card_info` = ?,`breeno_suggestion_info` = ?,`screenshot_file_id` = ?,`screenshot_file_md5` = ?,`screenshot_file_size` = ?,`screenshot_file_type` = ?,`screenshot_file_check_payload` = ?,`screenshot_file_synced` = ? WHERE `memory_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, final Memory entity) {
        // Binds indexes 1 to 34 for the SET list, then index 35 for the WHERE. memory_id is bound
        // on both sides, so the row is matched by the id the entity holds, and that id is written
        // back unchanged.
        __bindMemory(statement, entity);
        statement.bindString(35, entity.getMemoryId());
      }
    };
  }

  // Returns no classes: the converters above are created by this DAO itself, so none need to be
  // supplied when the database is built.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds SQL NULL for a null value, because SupportSQLiteStatement.bindString rejects null.
  // Nullable text columns therefore go through here.
  private void __bindString(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Binds a Memory into indexes 1 to 34 in the order of __MEMORY_COLUMNS. memory_id, data_source,
  // data_text, ocr_entity and screenshot_file_type use bindString directly, so those getters must
  // return non-null; the other strings may be null. Booleans become 1 or 0, which the reads test
  // with != 0 and the queries compare with deleted = 0 or 1.
  private void __bindMemory(final SupportSQLiteStatement statement, final Memory entity) {
    statement.bindString(1, entity.getMemoryId());
    statement.bindString(2, entity.getDataSource());
    statement.bindString(3, entity.getDataText());
    __bindString(statement, 4, entity.getPackageName());
    __bindString(statement, 5, entity.getAppName());
    __bindString(statement, 6, entity.getActivityName());
    __bindString(statement, 7, entity.getScreenshot());
    __bindString(statement, 8, entity.getDeeplink());
    __bindString(statement, 9, entity.getDataCategory());
    __bindString(statement, 10, entity.getDataEntity());
    statement.bindString(11, entity.getOcrEntity());
    __bindString(statement, 12, entity.getTriggerType());
    __bindString(statement, 13, entity.getSceneName());
    __bindString(statement, 14, entity.getSceneType());
    // Structured fields are stored as converter text. If the converter returns null, __bindString
    // writes SQL NULL.
    __bindString(statement, 15, __dataAbstractConverter.toJson(entity.getDataAbstract()));
    __bindString(statement, 16, __extraDataConverter.toJson(entity.getExtraData()));
    __bindString(statement, 17, entity.getSubSceneData());
    // Times are stored as raw longs. updateMemoryDeleteById writes System.currentTimeMillis into
    // recycle_time, and the range queries below compare these numbers directly.
    statement.bindLong(18, entity.getCreatedTime());
    statement.bindLong(19, entity.getUpdateTime());
    statement.bindLong(20, entity.getRecycleTime());
    statement.bindLong(21, entity.getDeleted() ? 1L : 0L);
    statement.bindLong(22, entity.getState());
    __bindString(statement, 23, entity.getNotes());
    statement.bindLong(24, entity.getHasCreateSearchIndex() ? 1L : 0L);
    statement.bindLong(25, entity.getHasCreateAssociationRerank() ? 1L : 0L);
    statement.bindLong(26, entity.getHasCreateAssociationCollection() ? 1L : 0L);
    __bindString(statement, 27, __cardInfoConverter.toJson(entity.getCardInfo()));
    __bindString(statement, 28, __breenoSuggestionInfoConverter.toJson(entity.getBreenoSuggestionInfo()));
    __bindString(statement, 29, entity.getCloudFileId());
    __bindString(statement, 30, entity.getCloudFileMD5());
    statement.bindLong(31, entity.getCloudFileSize());
    statement.bindString(32, entity.getCloudFileType());
    __bindString(statement, 33, entity.getCloudFileCheckPayload());
    statement.bindLong(34, entity.getCloudFileSynced() ? 1L : 0L);
  }

  // Builds a query from sql whose i-th `?` takes args[i]; a List argument expands its `?` to one
  // placeholder per element (an empty list gives `IN ()`, which matches nothing).
  private RoomSQLiteQuery __acquire(final String sql, final Object... args) {
    final StringBuilder _sb = new StringBuilder();
    final List<Object> _flat = new ArrayList<Object>();
    int _argIndex = 0;
    // Example: sql `deleted = ? AND state IN (?) LIMIT ?` with args (true, [1, 2], 10) becomes
    // `deleted = ? AND state IN (?,?) LIMIT ?`, and _flat is [true, 1, 2, 10], which binds as 1,
    // 1, 2, 10.
    for (int i = 0; i < sql.length(); i++) {
      final char c = sql.charAt(i);
      // Arguments are consumed strictly left to right, so callers must pass them in the order
      // their `?` appear. A null argument is not a List, so it binds as NULL; the `? IS NULL` test
      // in getMemoriesWithLabels depends on this.
      if (c == '?' && _argIndex < args.length) {
        final Object arg = args[_argIndex++];
        if (arg instanceof List) {
          final List<?> list = (List<?>) arg;
          for (int j = 0; j < list.size(); j++) {
            _sb.append(j == 0 ? "?" : ",?");
            _flat.add(list.get(j));
          }
        } else {
          _sb.append('?');
          _flat.add(arg);
        }
      } else {
        _sb.append(c);
      }
    }
    // Acquires a pooled statement sized to the expanded count. The blocking helpers release it in
    // finally blocks, and the flow callables release it in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sb.toString(), _flat.size());
    for (int i = 0; i < _flat.size(); i++) {
      final Object value = _flat.get(i);
      if (value == null) {
        _statement.bindNull(i + 1);
      } else if (value instanceof Boolean) {
        _statement.bindLong(i + 1, ((Boolean) value) ? 1L : 0L);
      } else if (value instanceof Number) {
        _statement.bindLong(i + 1, ((Number) value).longValue());
      } else {
        _statement.bindString(i + 1, value.toString());
      }
    }
    return _statement;
  }

  // Runs one UPDATE/DELETE in a transaction and returns the changed row count.
  private int __executeUpdate(final String sql, final Object... args) {
    // Room's check that this blocking call is not made from inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    final RoomSQLiteQuery _query = __acquire(sql, args);
    final SupportSQLiteStatement _stmt = __db.compileStatement(_query.getSql());
    try {
      // Arguments are bound before the transaction starts. The query wrapper is released in the
      // outer finally whether or not the update throws, and endTransaction without
      // setTransactionSuccessful rolls the change back.
      _query.bindTo(_stmt);
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows changed. Every public update method here
        // returns void, so that count is dropped.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      _query.release();
    }
  }

  // Returns column 0 of each row as a string, or null where it is NULL, in the order the database
  // returns rows. An empty IN list yields an empty list.
  private List<String> __queryStrings(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns column 0 of the first row, or 0 when there is no row. COUNT and EXISTS without GROUP
  // BY always produce one row, so their result comes straight from the query.
  private int __queryInt(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs an already acquired statement and takes ownership of it: the statement is released here
  // after the cursor closes. A non-null signal lets a suspend caller abort the query while it
  // runs.
  private List<Memory> __queryMemories(final RoomSQLiteQuery _statement, final CancellationSignal signal) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, signal);
    try {
      return __readMemories(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking form: acquires and runs the statement in one step, with no cancellation signal.
  private List<Memory> __queryMemories(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    return __queryMemories(__acquire(sql, args), null);
  }

  // Null-safe string read. The Memory columns read with plain getString are the same ones
  // __bindMemory always binds non-null.
  private static String __getString(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  // Maps each row to a Memory by column name, so column order does not matter and extra columns
  // are ignored unless they share a name with one of these. The cursor must contain every memories
  // column, or getColumnIndexOrThrow throws. The empty check returns before those lookups, so an
  // empty cursor never throws. Booleans are read as int != 0, and JSON columns go through the same
  // converters used on write.
  private List<Memory> __readMemories(final Cursor _cursor) {
    final List<Memory> _result = new ArrayList<Memory>(_cursor.getCount());
    if (_cursor.getCount() == 0) {
      return _result;
    }
    final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "memory_id");
    final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
    final int _cursorIndexOfDataText = CursorUtil.getColumnIndexOrThrow(_cursor, "data_text");
    final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "package_name");
    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "app_name");
    final int _cursorIndexOfActivityName = CursorUtil.getColumnIndexOrThrow(_cursor, "activity_name");
    final int _cursorIndexOfScreenshot = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot");
    final int _cursorIndexOfDeeplink = CursorUtil.getColumnIndexOrThrow(_cursor, "deeplink");
    final int _cursorIndexOfDataCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "data_category");
    final int _cursorIndexOfDataEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "data_entity");
    final int _cursorIndexOfOcrEntity = CursorUtil.getColumnIndexOrThrow(_cursor, "ocr_entity");
    final int _cursorIndexOfTriggerType = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger_type");
    final int _cursorIndexOfSceneName = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_name");
    final int _cursorIndexOfSceneType = CursorUtil.getColumnIndexOrThrow(_cursor, "scene_type");
    final int _cursorIndexOfDataAbstract = CursorUtil.getColumnIndexOrThrow(_cursor, "data_abstract");
    final int _cursorIndexOfExtraData = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_data");
    final int _cursorIndexOfSubSceneData = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_scene_data");
    final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
    final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
    final int _cursorIndexOfRecycleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "recycle_time");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
    final int _cursorIndexOfHasCreateSearchIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "has_create_search_index");
    final int _cursorIndexOfHasCreateAssociationRerank = CursorUtil.getColumnIndexOrThrow(_cursor, "has_create_association_rerank");
    final int _cursorIndexOfHasCreateAssociationCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "has_create_association_collection");
    final int _cursorIndexOfCardInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_info");
    final int _cursorIndexOfBreenoSuggestionInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "breeno_suggestion_info");
    final int _cursorIndexOfCloudFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_id");
    final int _cursorIndexOfCloudFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_md5");
    final int _cursorIndexOfCloudFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_size");
    final int _cursorIndexOfCloudFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_type");
    final int _cursorIndexOfCloudFileCheckPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_check_payload");
    final int _cursorIndexOfCloudFileSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshot_file_synced");
    // Rows are consumed from the cursor's current position. A cursor handed in through
    // readCoreFields that has already moved forward loses the rows it passed.
    while (_cursor.moveToNext()) {
      final Memory _item = new Memory(
          _cursor.getString(_cursorIndexOfMemoryId),
          _cursor.getString(_cursorIndexOfDataSource),
          _cursor.getString(_cursorIndexOfDataText),
          __getString(_cursor, _cursorIndexOfPackageName),
          __getString(_cursor, _cursorIndexOfAppName),
          __getString(_cursor, _cursorIndexOfActivityName),
          __getString(_cursor, _cursorIndexOfScreenshot),
          __getString(_cursor, _cursorIndexOfDeeplink),
          __getString(_cursor, _cursorIndexOfDataCategory),
          __getString(_cursor, _cursorIndexOfDataEntity),
          _cursor.getString(_cursorIndexOfOcrEntity),
          __getString(_cursor, _cursorIndexOfTriggerType),
          __getString(_cursor, _cursorIndexOfSceneName),
          __getString(_cursor, _cursorIndexOfSceneType),
          __dataAbstractConverter.fromJson(__getString(_cursor, _cursorIndexOfDataAbstract)),
          __extraDataConverter.fromJson(__getString(_cursor, _cursorIndexOfExtraData)),
          __getString(_cursor, _cursorIndexOfSubSceneData),
          _cursor.getLong(_cursorIndexOfCreatedTime),
          _cursor.getLong(_cursorIndexOfUpdateTime),
          _cursor.getLong(_cursorIndexOfRecycleTime),
          _cursor.getInt(_cursorIndexOfDeleted) != 0,
          _cursor.getInt(_cursorIndexOfState),
          __getString(_cursor, _cursorIndexOfNotes),
          _cursor.getInt(_cursorIndexOfHasCreateSearchIndex) != 0,
          _cursor.getInt(_cursorIndexOfHasCreateAssociationRerank) != 0,
          _cursor.getInt(_cursorIndexOfHasCreateAssociationCollection) != 0,
          __cardInfoConverter.fromJson(__getString(_cursor, _cursorIndexOfCardInfo)),
          __breenoSuggestionInfoConverter.fromJson(__getString(_cursor, _cursorIndexOfBreenoSuggestionInfo)),
          __getString(_cursor, _cursorIndexOfCloudFileId),
          __getString(_cursor, _cursorIndexOfCloudFileMD5),
          _cursor.getLong(_cursorIndexOfCloudFileSize),
          _cursor.getString(_cursorIndexOfCloudFileType),
          __getString(_cursor, _cursorIndexOfCloudFileCheckPayload),
          _cursor.getInt(_cursorIndexOfCloudFileSynced) != 0);
      _result.add(_item);
    }
    return _result;
  }

  // Returns the ids in the same order as the memories; each detail fetch uses this list as its IN
  // list.
  private static List<String> __idsOf(final List<Memory> memories) {
    final List<String> _ids = new ArrayList<String>(memories.size());
    for (Memory memory : memories) {
      _ids.add(memory.getMemoryId());
    }
    return _ids;
  }

  // Get-or-create for a per-memory list, so rows with the same memory id gather in one list in
  // cursor order.
  private static <T> ArrayList<T> __group(final Map<String, ArrayList<T>> map, final String key) {
    ArrayList<T> _list = map.get(key);
    if (_list == null) {
      _list = new ArrayList<T>();
      map.put(key, _list);
    }
    return _list;
  }

  // Loads every attachment whose associate_memory_id is in memoryIds and groups them by that id. A
  // memory with no attachment gets no key, which __orEmpty later turns into an empty list, and an
  // empty id list yields an empty map.
  private Map<String, ArrayList<Attachment>> __fetchAttachments(final List<String> memoryIds) {
    final Map<String, ArrayList<Attachment>> _map = new HashMap<String, ArrayList<Attachment>>();
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM attachments WHERE associate_memory_id IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "attachment_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "media_type");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfAssociateAttachmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_attachment_id");
      final int _cursorIndexOfCloudFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_id");
      final int _cursorIndexOfCloudFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_md5");
      final int _cursorIndexOfCloudFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_size");
      final int _cursorIndexOfCloudFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_type");
      final int _cursorIndexOfCloudFileCheckPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_check_payload");
      final int _cursorIndexOfCloudFileSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_file_synced");
      while (_cursor.moveToNext()) {
        // The grouping key is read from the row, not from the input list, so the map only holds
        // ids that have at least one attachment.
        final String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final Attachment _item = new Attachment(_cursor.getString(_cursorIndexOfAttachmentId), _tmpMemoryId,
            _cursor.getInt(_cursorIndexOfMediaType), __getString(_cursor, _cursorIndexOfPath),
            __getString(_cursor, _cursorIndexOfUri), _cursor.getInt(_cursorIndexOfWidth),
            _cursor.getInt(_cursorIndexOfHeight), __getString(_cursor, _cursorIndexOfText),
            _cursor.getInt(_cursorIndexOfState), __getString(_cursor, _cursorIndexOfExtra),
            __getString(_cursor, _cursorIndexOfAssociateAttachmentId), __getString(_cursor, _cursorIndexOfCloudFileId),
            __getString(_cursor, _cursorIndexOfCloudFileMD5), _cursor.getLong(_cursorIndexOfCloudFileSize),
            _cursor.getString(_cursorIndexOfCloudFileType), __getString(_cursor, _cursorIndexOfCloudFileCheckPayload),
            _cursor.getInt(_cursorIndexOfCloudFileSynced) != 0);
        __group(_map, _tmpMemoryId).add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  // Same shape as __fetchAttachments, for the entities table. time_stamp_end, index_start and
  // index_end are read as boxed values, so SQL NULL stays null instead of becoming 0.
  private Map<String, ArrayList<DataEntity>> __fetchEntities(final List<String> memoryIds) {
    final Map<String, ArrayList<DataEntity>> _map = new HashMap<String, ArrayList<DataEntity>>();
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM entities WHERE associate_memory_id IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp");
      final int _cursorIndexOfTimeStampEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_stamp_end");
      final int _cursorIndexOfPoi = CursorUtil.getColumnIndexOrThrow(_cursor, "poi");
      final int _cursorIndexOfPoiQueryState = CursorUtil.getColumnIndexOrThrow(_cursor, "poi_query_state");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfIndexStart = CursorUtil.getColumnIndexOrThrow(_cursor, "index_start");
      final int _cursorIndexOfIndexEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "index_end");
      final int _cursorIndexOfEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "edited");
      while (_cursor.moveToNext()) {
        final String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final DataEntity _item = new DataEntity(_cursor.getLong(_cursorIndexOfId), _tmpMemoryId,
            _cursor.getString(_cursorIndexOfType), _cursor.getLong(_cursorIndexOfTimeStamp),
            _cursor.isNull(_cursorIndexOfTimeStampEnd) ? null : _cursor.getLong(_cursorIndexOfTimeStampEnd),
            __getString(_cursor, _cursorIndexOfPoi), _cursor.getInt(_cursorIndexOfPoiQueryState),
            __getString(_cursor, _cursorIndexOfContent),
            _cursor.isNull(_cursorIndexOfIndexStart) ? null : _cursor.getInt(_cursorIndexOfIndexStart),
            _cursor.isNull(_cursorIndexOfIndexEnd) ? null : _cursor.getInt(_cursorIndexOfIndexEnd),
            _cursor.getInt(_cursorIndexOfEdited) != 0);
        __group(_map, _tmpMemoryId).add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  // Same grouping, for schedule_todos. Columns are looked up by name, so the table must have all
  // thirteen listed columns or the lookup throws before any row is read.
  private Map<String, ArrayList<ScheduleTodo>> __fetchSchedules(final List<String> memoryIds) {
    final Map<String, ArrayList<ScheduleTodo>> _map = new HashMap<String, ArrayList<ScheduleTodo>>();
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM schedule_todos WHERE associate_memory_id IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfScheduleId = CursorUtil.getColumnIndexOrThrow(_cursor, "schedule_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      while (_cursor.moveToNext()) {
        final String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final ScheduleTodo _item = new ScheduleTodo(_cursor.getLong(_cursorIndexOfId), _tmpMemoryId,
            _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfSubType),
            _cursor.getString(_cursorIndexOfTime), _cursor.getString(_cursorIndexOfContent),
            __getString(_cursor, _cursorIndexOfExtra), _cursor.getInt(_cursorIndexOfStatus),
            _cursor.getLong(_cursorIndexOfScheduleId), _cursor.getLong(_cursorIndexOfStartTime),
            _cursor.getLong(_cursorIndexOfEndTime), _cursor.getString(_cursorIndexOfAddress),
            _cursor.getString(_cursorIndexOfRemark));
        __group(_map, _tmpMemoryId).add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  // Same grouping, for personal_infos. The not_reminder int is turned into a boolean with != 0.
  private Map<String, ArrayList<PersonalInfo>> __fetchPersonalInfos(final List<String> memoryIds) {
    final Map<String, ArrayList<PersonalInfo>> _map = new HashMap<String, ArrayList<PersonalInfo>>();
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM personal_infos WHERE associate_memory_id IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "associate_memory_id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_type");
      final int _cursorIndexOfDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "details");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      final int _cursorIndexOfNotReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "not_reminder");
      while (_cursor.moveToNext()) {
        final String _tmpMemoryId = _cursor.getString(_cursorIndexOfMemoryId);
        final PersonalInfo _item = new PersonalInfo(_cursor.getLong(_cursorIndexOfId), _tmpMemoryId,
            _cursor.getString(_cursorIndexOfType), _cursor.getString(_cursorIndexOfSubType),
            __getString(_cursor, _cursorIndexOfDetails), __getString(_cursor, _cursorIndexOfExtra),
            _cursor.getInt(_cursorIndexOfNotReminder) != 0);
        __group(_map, _tmpMemoryId).add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  // Labels reach memories only through memory_label_cross_ref, so the join returns one row per
  // label and memory pair. The cross-ref memory id is aliased _memory_id to serve as the grouping
  // key, and a label shared by several memories in the page is built once for each of them.
  private Map<String, ArrayList<Label>> __fetchLabels(final List<String> memoryIds) {
    final Map<String, ArrayList<Label>> _map = new HashMap<String, ArrayList<Label>>();
    final RoomSQLiteQuery _statement = __acquire("SELECT labels.*, memory_label_cross_ref.memory_id AS _memory_id FROM labels INNER JOIN memory_label_cross_ref ON labels.label_id = memory_label_cross_ref.label_id WHERE memory_label_cross_ref.memory_id IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLabelId = CursorUtil.getColumnIndexOrThrow(_cursor, "label_id");
      final int _cursorIndexOfLabelName = CursorUtil.getColumnIndexOrThrow(_cursor, "label_name");
      final int _cursorIndexOfLabelAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "label_alias");
      final int _cursorIndexOfLabelType = CursorUtil.getColumnIndexOrThrow(_cursor, "label_type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastCount = CursorUtil.getColumnIndexOrThrow(_cursor, "last_count");
      final int _cursorIndexOfMemoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "_memory_id");
      while (_cursor.moveToNext()) {
        final Label _item = new Label(_cursor.getString(_cursorIndexOfLabelId), _cursor.getString(_cursorIndexOfLabelName),
            __getString(_cursor, _cursorIndexOfLabelAlias), _cursor.getString(_cursorIndexOfLabelType),
            _cursor.getLong(_cursorIndexOfTimestamp), _cursor.getInt(_cursorIndexOfLastCount));
        __group(_map, _cursor.getString(_cursorIndexOfMemoryId)).add(_item);
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  private Map<String, ArrayList<AssociateMemoryRerank>> __fetchReranks(final List<String> memoryIds) {
    final Map<String, ArrayList<AssociateMemoryRerank>> _map = new HashMap<String, ArrayList<AssociateMemoryRerank>>();
    // Columns are read by position in SELECT order: 0 is the memory the rerank belongs to and is
    // the grouping key, 1 is the other memory, and 2 is the score. Only rows where a page memory
    // is memory_id1 are loaded.
    final RoomSQLiteQuery _statement = __acquire("SELECT memory_id1, memory_id2, score FROM memory_association_rerank WHERE memory_id1 IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        __group(_map, _cursor.getString(0)).add(new AssociateMemoryRerank(_cursor.getString(1), _cursor.getFloat(2)));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  // Each row's associate_memories text is decoded by StringListConverter and appended with addAll,
  // so if a memory had several rows, their lists would be joined in cursor order.
  private Map<String, ArrayList<String>> __fetchAssociationCollections(final List<String> memoryIds) {
    final Map<String, ArrayList<String>> _map = new HashMap<String, ArrayList<String>>();
    final RoomSQLiteQuery _statement = __acquire("SELECT memory_id, associate_memories FROM memory_association_collections WHERE memory_id IN (?)", memoryIds);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      while (_cursor.moveToNext()) {
        __group(_map, _cursor.getString(0)).addAll(__stringListConverter.fromString(__getString(_cursor, 1)));
      }
    } finally {
      _cursor.close();
      _statement.release();
    }
    return _map;
  }

  // Returns a new empty list for a missing key without adding it to the map, so each memory
  // without detail rows gets its own empty list.
  private static <T> ArrayList<T> __orEmpty(final Map<String, ArrayList<T>> map, final String key) {
    final ArrayList<T> _list = map.get(key);
    return _list == null ? new ArrayList<T>() : _list;
  }

  // Fetches all seven detail maps for the page's ids, then pairs them with the memories, keeping
  // the memories' order. An empty page returns before any detail query runs. These are separate
  // queries, so the public callers run this inside a transaction to read the base rows and the
  // detail rows in one transaction.
  private List<MemoryWithDetails> __withDetails(final List<Memory> memories) {
    final List<String> _ids = __idsOf(memories);
    final List<MemoryWithDetails> _result = new ArrayList<MemoryWithDetails>(memories.size());
    if (memories.isEmpty()) {
      return _result;
    }
    final Map<String, ArrayList<Attachment>> _attachments = __fetchAttachments(_ids);
    final Map<String, ArrayList<Label>> _labels = __fetchLabels(_ids);
    final Map<String, ArrayList<DataEntity>> _entities = __fetchEntities(_ids);
    final Map<String, ArrayList<ScheduleTodo>> _schedules = __fetchSchedules(_ids);
    final Map<String, ArrayList<PersonalInfo>> _personalInfos = __fetchPersonalInfos(_ids);
    final Map<String, ArrayList<AssociateMemoryRerank>> _reranks = __fetchReranks(_ids);
    final Map<String, ArrayList<String>> _collections = __fetchAssociationCollections(_ids);
    for (Memory memory : memories) {
      final String _id = memory.getMemoryId();
      _result.add(new MemoryWithDetails(memory, __orEmpty(_attachments, _id), __orEmpty(_labels, _id),
          __orEmpty(_entities, _id), __orEmpty(_schedules, _id), __orEmpty(_personalInfos, _id),
          __orEmpty(_reranks, _id), __orEmpty(_collections, _id)));
    }
    return _result;
  }

  // A lighter variant for MemoryCoreField that fetches only attachments, labels, schedules and
  // association collections. These four tables plus memories are exactly the tables given to the
  // paging source and to observeMemoryCoreFields, so a write to any data read here invalidates
  // them.
  private List<MemoryCoreField> __coreFields(final List<Memory> memories) {
    final List<String> _ids = __idsOf(memories);
    final List<MemoryCoreField> _result = new ArrayList<MemoryCoreField>(memories.size());
    if (memories.isEmpty()) {
      return _result;
    }
    final Map<String, ArrayList<Attachment>> _attachments = __fetchAttachments(_ids);
    final Map<String, ArrayList<Label>> _labels = __fetchLabels(_ids);
    final Map<String, ArrayList<ScheduleTodo>> _schedules = __fetchSchedules(_ids);
    final Map<String, ArrayList<String>> _collections = __fetchAssociationCollections(_ids);
    for (Memory memory : memories) {
      final String _id = memory.getMemoryId();
      _result.add(new MemoryCoreField(_id, memory.getDataText(), memory.getAppName(), memory.getPackageName(),
          memory.getExtraData(), memory.getScreenshot(), memory.getDataAbstract(), memory.getCreatedTime(),
          memory.getRecycleTime(), memory.getState(), memory.getDataSource(), memory.getDeeplink(),
          __orEmpty(_schedules, _id), __orEmpty(_attachments, _id), __orEmpty(_collections, _id),
          memory.getHasCreateAssociationCollection(), __orEmpty(_labels, _id), memory.getCardInfo(),
          memory.getDeleted(), memory.getUpdateTime()));
    }
    return _result;
  }

  // Reads rows of `memories` columns (as from SELECT m.*) into core fields with their detail rows;
  // the collection-memory DAO reads its joined pages through this.
  List<MemoryCoreField> readCoreFields(final Cursor cursor) {
    return __coreFields(__readMemories(cursor));
  }

  // The statement is acquired once and handed to LimitOffsetPagingSource. That source wraps the
  // query with LIMIT and OFFSET for each page and invalidates itself when any listed table
  // changes. convertRows gets one page's cursor, so details are fetched for that page only.
  private PagingSource<Integer, MemoryCoreField> __pagingCoreFields(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    return new LimitOffsetPagingSource<MemoryCoreField>(_statement, __db, "memories", "attachments", "labels", "memory_label_cross_ref", "schedule_todos", "memory_association_collections") {
      @Override
      @NonNull
      protected List<MemoryCoreField> convertRows(@NonNull final Cursor cursor) {
        return __coreFields(__readMemories(cursor));
      }
    };
  }

  // createFlow emits the callable's result, then runs it again each time Room reports a write to
  // one of the named tables. false means the callable is not wrapped in a transaction.
  private <T> Flow<T> __flow(final String[] tables, final Callable<T> callable) {
    return CoroutinesRoom.createFlow(__db, false, tables, callable);
  }

  // The statement is acquired once and reused for every emission; only the cursor is closed after
  // each run, and the statement is released in finalize when the callable is collected. The flow
  // is tied to the memories table alone, so writes there trigger a new count.
  private Flow<Integer> __countFlow(final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"memories"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking insert in its own transaction. If the adapter throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the insert back.
  private void __insert(final EntityInsertionAdapter<Memory> adapter, final Memory memory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      adapter.insert(memory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so a failure part way through keeps none of the
  // rows. Returns one rowid per input memory, in input order.
  private List<Long> __insertAll(final EntityInsertionAdapter<Memory> adapter, final List<Memory> memories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = adapter.insertAndReturnIdsList(memories);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the REPLACE adapter. A replaced row is deleted and inserted again, so its rowid can
  // change, which moves it in the rowid-ordered queries such as getMemoriesWithLabels and
  // getMemoriesByPage.
  @Override
  public void insertMemory(final Memory memory) {
    __insert(__insertionAdapterOfMemory, memory);
  }

  // Uses the IGNORE adapter, so an existing row with the same memory_id stays exactly as stored.
  @Override
  public void insertOrIgnoreMemory(final Memory memory) {
    __insert(__insertionAdapterOfMemory_1, memory);
  }

  @Override
  public List<Long> insertOrReplaceMemories(final List<Memory> memories) {
    return __insertAll(__insertionAdapterOfMemory, memories);
  }

  @Override
  public List<Long> insertOrIgnoreMemories(final List<Memory> memories) {
    return __insertAll(__insertionAdapterOfMemory_1, memories);
  }

  // Suspend update through CoroutinesRoom.execute with inTransaction true. handleMultiple runs one
  // UPDATE per memory, matched by memory_id; a memory with no stored row changes nothing and
  // raises no error.
  @Override
  public Object updateMemories(final List<Memory> memories, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfMemory.handleMultiple(memories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs block inside a Room transaction. If it throws, every write it made through this database
  // is rolled back and the exception is passed on to the caller.
  @Override
  public void runInTransaction(final Function0<Unit> block) {
    __db.runInTransaction(new Runnable() {
      @Override
      public void run() {
        block.invoke();
      }
    });
  }

  @Override
  public boolean isMemoryRecycled(final String memoryId) {
    // EXISTS yields 1 or 0, so both an unknown id and a memory that is present but active give
    // false.
    return __queryInt("SELECT EXISTS(SELECT 1 FROM memories WHERE memory_id = ? AND deleted = 1)", memoryId) != 0;
  }

  @Override
  public void updateHasCreateAssociationCollection(final String memoryId, final boolean hasCreate) {
    __executeUpdate("UPDATE memories SET has_create_association_collection = ? WHERE memory_id = ?", hasCreate, memoryId);
  }

  @Override
  public void updateHasCreateAssociationRerank(final String memoryId, final boolean hasCreate) {
    __executeUpdate("UPDATE memories SET has_create_association_rerank = ? WHERE memory_id = ?", hasCreate, memoryId);
  }

  @Override
  public void updateMemoryState(final String memoryId, final int state) {
    // Leaves other columns alone. An unknown id updates no row and raises nothing.
    __executeUpdate("UPDATE memories SET state = ? WHERE memory_id = ?", state, memoryId);
  }

  @Override
  public void updateSearchIndexByIds(final List<String> memoryIds, final boolean hasCreateSearchIndex) {
    // memoryIds expands to one placeholder per id, so an empty list updates no row.
    __executeUpdate("UPDATE memories SET has_create_search_index = ? WHERE memory_id IN (?)", hasCreateSearchIndex, memoryIds);
  }

  @Override
  public void updateAllSearchIndexFlag(final boolean hasCreateSearchIndex) {
    // There is no WHERE clause, so the flag is set on every row, including those with deleted = 1.
    __executeUpdate("UPDATE memories SET has_create_search_index = ?", hasCreateSearchIndex);
  }

  @Override
  public void updateMemorySuggestionInfo(final String memoryId, final String suggestionInfo) {
    // Stores suggestionInfo as given, without the converter that __bindMemory applies to this
    // column. It must already be in the text form that converter's fromJson reads back when the
    // memory is loaded.
    __executeUpdate("UPDATE memories SET breeno_suggestion_info = ? WHERE memory_id = ?", suggestionInfo, memoryId);
  }

  @Override
  public void updateMemoryExtraData(final String memoryId, final String extraData) {
    // Same rule for extra_data: __readMemories passes this text to the extra data converter, so it
    // must be in that converter's format, and null clears the column.
    __executeUpdate("UPDATE memories SET extra_data = ? WHERE memory_id = ?", extraData, memoryId);
  }

  @Override
  public void updateMemoryCardInfo(final String memoryId, final CardInfo cardInfo) {
    // Unlike the string updates, the CardInfo is serialized here with the same converter the read
    // path uses.
    __executeUpdate("UPDATE memories SET card_info = ? WHERE memory_id = ?", __cardInfoConverter.toJson(cardInfo), memoryId);
  }

  @Override
  public void updateMemoryAbstract(final String memoryId, final String dataAbstract) {
    // Same rule for data_abstract: the text is parsed by the data abstract converter on every
    // read, so it must match that converter's format.
    __executeUpdate("UPDATE memories SET data_abstract = ? WHERE memory_id = ?", dataAbstract, memoryId);
  }

  @Override
  public void updateMemorySubSceneData(final String memoryId, final String subSceneData) {
    __executeUpdate("UPDATE memories SET sub_scene_data = ? WHERE memory_id = ?", subSceneData, memoryId);
  }

  @Override
  public void updateMemoryOcrEntityField(final String memoryId, final String ocrEntity) {
    // getOcrEntityFlow watches the memories table, so it emits again after this write.
    __executeUpdate("UPDATE memories SET ocr_entity = ? WHERE memory_id = ?", ocrEntity, memoryId);
  }

  @Override
  public void updateMemoryDataFields(final String memoryId, final String dataCategory, final String dataEntity,
      final String sceneName, final String extraData, final String subSceneData) {
    // Placeholders bind left to right, so the arguments follow the SET list: dataCategory,
    // dataEntity, sceneName, extraData and subSceneData, then memoryId for the WHERE.
    __executeUpdate("UPDATE memories SET data_category = ?, data_entity = ?, scene_name = ?, extra_data = ?, sub_scene_data = ? WHERE memory_id = ?",
        dataCategory, dataEntity, sceneName, extraData, subSceneData, memoryId);
  }

  @Override
  public void updateMemoriesSyncStatus(final List<String> memoryIds, final boolean synced) {
    // synced binds as 1 or 0 for each listed id. An empty list changes nothing.
    __executeUpdate("UPDATE memories SET screenshot_file_synced = ? WHERE memory_id IN (?)", synced, memoryIds);
  }

  @Override
  public void clearCloudSysInfo() {
    // Resets the cloud file columns of every memory: id, digest and check payload become NULL,
    // size becomes 0 and synced becomes 0, while screenshot_file_type keeps its value. After this,
    // getTotalMemoryCount returns 0 and getMemoriesByPage returns nothing, because both require a
    // non-empty screenshot_file_id.
    __executeUpdate("UPDATE memories SET screenshot_file_id = NULL, screenshot_file_md5 = NULL, screenshot_file_size = 0, screenshot_file_check_payload = NULL, screenshot_file_synced = 0");
  }

  @Override
  public void removeMemoryById(final String memoryId) {
    // Removes the row itself, unlike updateMemoryDeleteById, which only marks it recycled.
    __executeUpdate("DELETE FROM memories WHERE memory_id = ?", memoryId);
  }

  @Override
  public void deleteMemoryByIds(final List<String> memoryIds) {
    __executeUpdate("DELETE FROM memories WHERE memory_id IN (?)", memoryIds);
  }

  @Override
  public void updateMemoryDeleteById(final String memoryId) {
    // Soft delete: sets deleted to 1 and stamps recycle_time with the current epoch milliseconds.
    // getExpiredMemoryIds and getMemoryIdsRecycledBefore later compare against that value.
    __executeUpdate("UPDATE memories SET deleted = 1, recycle_time = ? WHERE memory_id = ?", System.currentTimeMillis(), memoryId);
  }

  @Override
  public void updateMemoryDeleteByIds(final List<String> memoryIds, final boolean deleted, final long deleteTime) {
    // deleted may be false, which restores memories. deleteTime is written as given either way.
    __executeUpdate("UPDATE memories SET deleted = ?, recycle_time = ? WHERE memory_id IN (?)", deleted, deleteTime, memoryIds);
  }

  @Override
  public Memory getMemoryById(final String memoryId) {
    final List<Memory> _list = __queryMemories("SELECT * FROM memories WHERE memory_id = ?", memoryId);
    // memory_id is the update key, so at most one row is expected. Returns null when the id is
    // absent.
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public Memory getExampleMemory(final String dataSource, final String screenshot, final String otherScreenshot) {
    // Matches either screenshot value. With LIMIT 1 and no ORDER BY, SQLite decides which of
    // several matching rows comes back.
    final List<Memory> _list = __queryMemories("SELECT * FROM memories WHERE data_source = ? AND (screenshot = ? OR screenshot = ?) LIMIT 1",
        dataSource, screenshot, otherScreenshot);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public String getMemoryIdByScreenshotName(final String screenshotName) {
    // `'%' || ?` makes this a suffix match: a stored screenshot of dir/shot.png matches the name
    // shot.png. SQLite LIKE also treats % and _ inside the name as wildcards and ignores ASCII
    // case.
    final List<String> _list = __queryStrings("SELECT memory_id FROM memories WHERE screenshot LIKE '%' || ? LIMIT 1", screenshotName);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<Memory> getAllMemories(final int limit, final boolean isDeleted) {
    // isDeleted binds as 1 or 0. Rows come newest first by created_time, capped at limit.
    return __queryMemories("SELECT * FROM memories WHERE deleted = ? ORDER BY created_time DESC LIMIT ?", isDeleted, limit);
  }

  @Override
  public List<Memory> getAllMemoriesByCollectionId(final String collectionId, final boolean isDeleted, final int limit) {
    // Joins through the collection cross-ref. Cross-ref rows marked deleted are skipped, so both
    // the link's flag and the memory's own deleted flag filter the result.
    return __queryMemories("SELECT m.* FROM memories m INNER JOIN collection_memory_cross_ref c ON m.memory_id = c.memory_id WHERE c.collection_id = ? AND c.deleted = 0 AND m.deleted = ? ORDER BY m.created_time DESC LIMIT ?",
        collectionId, isDeleted, limit);
  }

  // The statement is acquired on the calling thread. The cancellation signal is triggered by
  // CoroutinesRoom.execute if the coroutine is cancelled, which aborts the running query, and
  // __queryMemories releases the statement afterwards.
  private Object __suspendMemories(final Continuation<? super List<Memory>> $completion, final String sql, final Object... args) {
    final RoomSQLiteQuery _statement = __acquire(sql, args);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Memory>>() {
      @Override
      public List<Memory> call() throws Exception {
        return __queryMemories(_statement, _cancellationSignal);
      }
    }, $completion);
  }

  @Override
  public Object findMemoriesByIds(final List<String> memoryIds, final Continuation<? super List<Memory>> $completion) {
    // Rows come back in database order, not in memoryIds order, and an id with no row is simply
    // missing from the result.
    return __suspendMemories($completion, "SELECT * FROM memories WHERE memory_id IN (?)", memoryIds);
  }

  @Override
  public Object queryMemoriesByIds(final List<String> memoryIds, final Continuation<? super List<Memory>> $completion) {
    // Runs the same query as findMemoriesByIds.
    return __suspendMemories($completion, "SELECT * FROM memories WHERE memory_id IN (?)", memoryIds);
  }

  @Override
  public Object getMemoriesByIds(final List<String> memoryIds, final Continuation<? super List<Memory>> $completion) {
    // Runs the same query as findMemoriesByIds.
    return __suspendMemories($completion, "SELECT * FROM memories WHERE memory_id IN (?)", memoryIds);
  }

  @Override
  public Object getMemoriesByPage(final int limit, final int offset, final Continuation<? super List<Memory>> $completion) {
    // Pages rows that have a cloud file id but are not yet synced, skipping data_source 'inbuilt'.
    // Ordering by rowid keeps pages stable, and the WHERE matches getTotalMemoryCount. Example:
    // with 25 matches and limit 10, offsets 0, 10 and 20 return 10, 10 and 5 rows.
    return __suspendMemories($completion, "SELECT * FROM memories WHERE screenshot_file_synced = 0 AND screenshot_file_id IS NOT NULL AND screenshot_file_id != '' AND data_source != 'inbuilt' ORDER BY rowid LIMIT ? OFFSET ?", limit, offset);
  }

  @Override
  public MemoryWithDetails getMemoryWithDetails(final String memoryId) {
    // Delegates with a one-element list. Returns null when that memory does not exist.
    final List<MemoryWithDetails> _list = getMemoryWithDetailsByIds(Collections.singletonList(memoryId));
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<MemoryWithDetails> getMemoryWithDetailsByIdList(final List<String> memoryIds) {
    return getMemoryWithDetailsByIds(memoryIds);
  }

  @Override
  public List<MemoryWithDetails> getMemoryWithDetailsByIds(final List<String> memoryIds) {
    // The base rows and their detail rows are read inside one transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<MemoryWithDetails> _result = __withDetails(__queryMemories("SELECT * FROM memories WHERE memory_id IN (?)", memoryIds));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Shared wrapper for the paged detail queries: runs any SELECT that returns memories columns,
  // then attaches the details, all in one transaction.
  private List<MemoryWithDetails> __detailsQuery(final String sql, final Object... args) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<MemoryWithDetails> _result = __withDetails(__queryMemories(sql, args));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MemoryWithDetails> getMemoryWithDetailsByLabelId(final String labelId, final int limit, final int offset) {
    // The join keeps only memories linked to labelId in the cross-ref, newest first, one page of
    // limit rows starting at offset. Example: limit 20 and offset 40 give the third page.
    return __detailsQuery("SELECT m.* FROM memories m INNER JOIN memory_label_cross_ref r ON m.memory_id = r.memory_id WHERE r.label_id = ? AND m.deleted = 0 ORDER BY m.created_time DESC LIMIT ? OFFSET ?",
        labelId, limit, offset);
  }

  @Override
  public List<MemoryWithDetails> getValidMemoriesWithDetails(final int limit, final int offset) {
    return __detailsQuery("SELECT * FROM memories WHERE deleted = 0 ORDER BY created_time DESC LIMIT ? OFFSET ?", limit, offset);
  }

  @Override
  public List<MemoryWithDetails> getRecycledMemoriesWithDetails(final int limit, final int offset) {
    // Recycled memories are ordered by when they were recycled, not when they were created.
    return __detailsQuery("SELECT * FROM memories WHERE deleted = 1 ORDER BY recycle_time DESC LIMIT ? OFFSET ?", limit, offset);
  }

  @Override
  public List<MemoryWithAttachments> getMemoriesWithAttachments(final List<String> sceneNames) {
    // Returns only active memories in the given scenes, with their attachments and no other
    // details. An empty sceneNames matches nothing, and the attachment query then runs with an
    // empty id list and returns an empty map.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Memory> _memories = __queryMemories("SELECT * FROM memories WHERE scene_name IN (?) AND deleted = 0", sceneNames);
      final Map<String, ArrayList<Attachment>> _attachments = __fetchAttachments(__idsOf(_memories));
      final List<MemoryWithAttachments> _result = new ArrayList<MemoryWithAttachments>(_memories.size());
      for (Memory memory : _memories) {
        _result.add(new MemoryWithAttachments(memory, __orEmpty(_attachments, memory.getMemoryId())));
      }
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<MemoryLabelsBean> getMemoriesWithLabels(final int limit, final long offset, final Boolean isDeleted, final int state) {
    // offset is a rowid cursor: the batch holds the oldest rows after it, newest first, so the
    // first row carries the largest rowid of the batch.
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM (SELECT rowid, memory_id, data_text, screenshot, deleted FROM memories WHERE rowid > ? AND (? IS NULL OR deleted = ?) AND state = ? ORDER BY rowid ASC LIMIT ?) ORDER BY rowid DESC",
        offset, isDeleted, isDeleted, state, limit);
    // Example: with matching rowids 5 to 20, offset 10 and limit 3, the inner query picks 11, 12
    // and 13 and the outer one returns 13, 12, 11, so the next call passes 13. isDeleted is bound
    // twice; when it is null, `? IS NULL` holds and rows with either deleted value are kept.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MemoryLabelsBean> _result = new ArrayList<MemoryLabelsBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Columns are read by position in the inner SELECT order: rowid, memory_id, data_text,
        // screenshot, deleted.
        _result.add(new MemoryLabelsBean(_cursor.getLong(0), _cursor.getString(1), __getString(_cursor, 2),
            __getString(_cursor, 3), _cursor.getInt(4) != 0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecommendedCollectionMemory> getLatestMemories(final int limit, final boolean isDeleted, final boolean orderByRowId) {
    // orderByRowId orders by rowid, which is insertion order. Otherwise rows are ordered by
    // created_time, and the two orders differ whenever a memory is inserted with an earlier
    // created_time than rows already stored.
    final String _sql = orderByRowId
        ? "SELECT rowid, created_time, memory_id FROM memories WHERE deleted = ? ORDER BY rowid DESC LIMIT ?"
        : "SELECT rowid, created_time, memory_id FROM memories WHERE deleted = ? ORDER BY created_time DESC LIMIT ?";
    final RoomSQLiteQuery _statement = __acquire(_sql, isDeleted, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecommendedCollectionMemory> _result = new ArrayList<RecommendedCollectionMemory>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Positions follow the SELECT: rowid, created_time, memory_id.
        _result.add(new RecommendedCollectionMemory(_cursor.getLong(0), _cursor.getLong(1), _cursor.getString(2)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MemoryCoreField getMemoryCoreField(final String memoryId) {
    // Delegates with a one-element list. Returns null when that memory does not exist.
    final List<MemoryCoreField> _list = getMemoryCoreFieldsByIds(Collections.singletonList(memoryId));
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public List<MemoryCoreField> getMemoryCoreFieldsByIds(final List<String> memoryIds) {
    // The base rows and the four detail tables are read inside one transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<MemoryCoreField> _result = __coreFields(__queryMemories("SELECT * FROM memories WHERE memory_id IN (?)", memoryIds));
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> filterValidMemoryIds(final List<String> memoryIds) {
    // Returns the subset of memoryIds that exist and are not recycled, in database order. An id
    // passed twice comes back only once.
    return __queryStrings("SELECT memory_id FROM memories WHERE memory_id IN (?) AND deleted = 0", memoryIds);
  }

  @Override
  public List<String> filterExistingMemoryIds(final List<String> memoryIds) {
    // Same query without the deleted filter, so it returns every id that has a row, recycled or
    // not.
    return __queryStrings("SELECT memory_id FROM memories WHERE memory_id IN (?)", memoryIds);
  }

  @Override
  public List<String> getAllActiveMemoryIds() {
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = 0");
  }

  @Override
  public List<String> getMemoryIdsByPackage(final String packageName) {
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = 0 AND package_name = ?", packageName);
  }

  @Override
  public List<String> getInValidMemoryIds() {
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = 1");
  }

  @Override
  public List<String> getExpiredMemoryIds(final long timestampLimit) {
    // recycle_time must be strictly less than the limit: a memory recycled at 1000 is returned for
    // a limit of 1001 but not for 1000.
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = 1 AND recycle_time < ?", timestampLimit);
  }

  @Override
  public List<String> getMemoryIdsByState(final boolean isDeleted, final List<Integer> states, final int limit, final int offset) {
    // states expands into the IN list, so an empty list matches no row.
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = ? AND state IN (?) ORDER BY created_time DESC LIMIT ? OFFSET ?",
        isDeleted, states, limit, offset);
  }

  @Override
  public List<String> getMemoryIdsNotInDataSource(final boolean isDeleted, final String dataSource, final int limit, final int offset) {
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = ? AND data_source != ? ORDER BY created_time DESC LIMIT ? OFFSET ?",
        isDeleted, dataSource, limit, offset);
  }

  @Override
  public List<String> getMemoryIdsBySearchIndex(final boolean isDeleted, final boolean hasCreateSearchIndex, final int limit, final int offset) {
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = ? AND has_create_search_index = ? ORDER BY created_time DESC LIMIT ? OFFSET ?",
        isDeleted, hasCreateSearchIndex, limit, offset);
  }

  @Override
  public List<String> getMemoryIdsByAssociation(final boolean isDeleted, final boolean hasCreateAssociation, final int limit, final int offset) {
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = ? AND has_create_association_collection = ? ORDER BY created_time DESC LIMIT ? OFFSET ?",
        isDeleted, hasCreateAssociation, limit, offset);
  }

  @Override
  public List<String> getMemoryIdsByCreateTime(final boolean isDeleted, final long createTime, final int limit, final int offset) {
    // Ascending here, unlike the other id pages. created_time > createTime leaves out rows at
    // exactly createTime.
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = ? AND created_time > ? ORDER BY created_time ASC LIMIT ? OFFSET ?",
        isDeleted, createTime, limit, offset);
  }

  @Override
  public List<MemoryCoreField> getMemoryCoreFieldsExcludingIds(final List<String> memoryIds) {
    // An empty memoryIds expands to `NOT IN ()`, which SQLite treats as true, so every active
    // memory is returned, newest first.
    return __coreFields(__queryMemories("SELECT * FROM memories WHERE deleted = 0 AND memory_id NOT IN (?) ORDER BY created_time DESC", memoryIds));
  }

  @Override
  public List<String> getMemoryIdsRecycledBefore(final long recycleTime) {
    // Same filter as getExpiredMemoryIds, but ordered with the earliest recycled first.
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = 1 AND recycle_time < ? ORDER BY recycle_time ASC",
        recycleTime);
  }

  @Override
  public int countMemories(final boolean isDeleted) {
    // isDeleted binds as 1 or 0, so this counts either active or recycled rows.
    return __queryInt("SELECT COUNT(*) FROM memories WHERE deleted = ?", isDeleted);
  }

  @Override
  public int getMemoryCount() {
    return __queryInt("SELECT COUNT(*) FROM memories");
  }

  @Override
  public Object getTotalMemoryCount(final Continuation<? super Integer> $completion) {
    // The count runs inside the Callable on Room's query executor, and __queryInt acquires and
    // releases its own statement on each call.
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        return __queryInt("SELECT COUNT(*) FROM memories WHERE screenshot_file_synced = 0 AND screenshot_file_id IS NOT NULL AND screenshot_file_id != '' AND data_source != 'inbuilt'");
      }
    }, $completion);
  }

  @Override
  public Object hasUnsyncedScreenshots(final Continuation<? super Boolean> $completion) {
    return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        // Checks the screenshot column itself, not screenshot_file_id, and applies no data_source
        // filter, so it can be true for rows that getTotalMemoryCount does not count.
        return __queryInt("SELECT EXISTS(SELECT 1 FROM memories WHERE screenshot_file_synced = 0 AND screenshot IS NOT NULL AND screenshot != '')") != 0;
      }
    }, $completion);
  }

  @Override
  public int getMemoryCountExcludeDataSource(final boolean isDeleted, final String dataSource) {
    // Rows whose data_source equals dataSource are left out; rows with any other value are
    // counted.
    return __queryInt("SELECT COUNT(*) FROM memories WHERE deleted = ? AND data_source != ?", isDeleted, dataSource);
  }

  @Override
  public int getMemoryBySceneTypeCount(final List<String> sceneTypes) {
    // Counts only active memories. An empty sceneTypes matches no row and gives 0.
    return __queryInt("SELECT COUNT(*) FROM memories WHERE deleted = 0 AND scene_type IN (?)", sceneTypes);
  }

  @Override
  public int countInRange(final long sinceTimestamp, final long untilTimestamp) {
    // Half-open range: a created_time equal to sinceTimestamp counts, one equal to untilTimestamp
    // does not. With 100 and 200, rows at 100 and 199 count and a row at 200 does not.
    return __queryInt("SELECT COUNT(*) FROM memories WHERE created_time >= ? AND created_time < ?", sinceTimestamp, untilTimestamp);
  }

  @Override
  public Flow<List<Source>> observeSources() {
    // Groups active memories by package_name, with the largest group first, and leaves out rows
    // whose package is NULL. app_name is a bare column in the aggregate, so SQLite takes it from
    // one row of the group, and a NULL app name becomes an empty string.
    final RoomSQLiteQuery _statement = __acquire("SELECT app_name, package_name, COUNT(*) FROM memories WHERE deleted = 0 AND package_name IS NOT NULL GROUP BY package_name ORDER BY COUNT(*) DESC");
    return __flow(new String[] {"memories"}, new Callable<List<Source>>() {
      @Override
      public List<Source> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Source> _result = new ArrayList<Source>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpAppName = __getString(_cursor, 0);
            _result.add(new Source(_tmpAppName == null ? "" : _tmpAppName, _cursor.getString(1), _cursor.getInt(2)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is garbage collected, because the same
      // statement is reused for every emission.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> observeMemoryCountByLabelId(final String labelId) {
    // Counts rows of the join, one for each cross-ref link between an active memory and labelId.
    return __countFlow("SELECT COUNT(*) FROM memories m INNER JOIN memory_label_cross_ref r ON m.memory_id = r.memory_id WHERE r.label_id = ? AND m.deleted = 0", labelId);
  }

  @Override
  public Flow<Integer> observeMemoryCountByLabelName(final String labelName, final List<String> excludeLabelTypes) {
    // COUNT(DISTINCT ...) counts a memory once even when several labels with this name link to it.
    // An empty excludeLabelTypes expands to NOT IN (), which excludes no type.
    return __countFlow("SELECT COUNT(DISTINCT m.memory_id) FROM memories m INNER JOIN memory_label_cross_ref r ON m.memory_id = r.memory_id INNER JOIN labels l ON l.label_id = r.label_id WHERE l.label_name = ? AND l.label_type NOT IN (?) AND m.deleted = 0",
        labelName, excludeLabelTypes);
  }

  @Override
  public Flow<Integer> observeMemoryCountByDataSource(final String packageName) {
    return __countFlow("SELECT COUNT(*) FROM memories WHERE package_name = ? AND deleted = 0", packageName);
  }

  @Override
  public Flow<Integer> observeMemoryCountExcludeDataSource(final boolean isDeleted, final String dataSource) {
    return __countFlow("SELECT COUNT(*) FROM memories WHERE deleted = ? AND data_source != ?", isDeleted, dataSource);
  }

  @Override
  public Flow<List<AppLabelMemory>> observeAppLabelMemories(final boolean isDeleted) {
    // Same grouping as observeSources, but package_name comes first and app_name second, the
    // deleted flag is chosen by the caller, and the count is read as a long.
    final RoomSQLiteQuery _statement = __acquire("SELECT package_name, app_name, COUNT(*) FROM memories WHERE deleted = ? AND package_name IS NOT NULL GROUP BY package_name ORDER BY COUNT(*) DESC", isDeleted);
    return __flow(new String[] {"memories"}, new Callable<List<AppLabelMemory>>() {
      @Override
      public List<AppLabelMemory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<AppLabelMemory> _result = new ArrayList<AppLabelMemory>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _tmpAppName = __getString(_cursor, 1);
            _result.add(new AppLabelMemory(_cursor.getString(0), _tmpAppName == null ? "" : _tmpAppName, _cursor.getLong(2)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<MemoryCoreField>> observeMemoryCoreFields(final List<String> memoryIds, final String orderBy) {
    return __flow(new String[] {"memories", "attachments", "labels", "memory_label_cross_ref", "schedule_todos", "memory_association_collections"},
        new Callable<List<MemoryCoreField>>() {
          @Override
          public List<MemoryCoreField> call() throws Exception {
            // Rows come back in the order of orderBy, the comma separated ids.
            final List<MemoryCoreField> _fields = __coreFields(__queryMemories(__acquire("SELECT * FROM memories WHERE memory_id IN (?)", memoryIds), null));
            // The LinkedHashMap keeps query order for ids that orderBy does not name, and those
            // rows are appended after the ordered ones. remove takes each matched field out, so a
            // repeated id in orderBy adds it only once. Example: rows a, b, c with orderBy "c,a"
            // give c, a, b. split does not trim, so "c, a" would not match a.
            final Map<String, MemoryCoreField> _byId = new LinkedHashMap<String, MemoryCoreField>();
            for (MemoryCoreField field : _fields) {
              _byId.put(field.getMemoryId(), field);
            }
            final List<MemoryCoreField> _result = new ArrayList<MemoryCoreField>(_fields.size());
            for (String id : orderBy.split(",")) {
              final MemoryCoreField _field = _byId.remove(id);
              if (_field != null) {
                _result.add(_field);
              }
            }
            _result.addAll(_byId.values());
            return _result;
          }
        });
  }

  @Override
  public Flow<String> getOcrEntityFlow(final String memoryId) {
    final RoomSQLiteQuery _statement = __acquire("SELECT ocr_entity FROM memories WHERE memory_id = ?", memoryId);
    return __flow(new String[] {"memories"}, new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns an empty string both when the memory does not exist and when ocr_entity is
          // NULL, so collectors cannot tell these cases from a stored empty value.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : "";
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getPagingMemoryCoreFields() {
    // Returns recycled memories only, most recently recycled first.
    return __pagingCoreFields("SELECT * FROM memories WHERE deleted = 1 ORDER BY recycle_time DESC");
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getPagingMemoriesWithCoreFields(final boolean isDeleted) {
    // The SQL is picked by isDeleted, so recycled pages sort by recycle_time and active pages by
    // created_time. The flag is still bound for the WHERE.
    return __pagingCoreFields(isDeleted
        ? "SELECT * FROM memories WHERE deleted = ? ORDER BY recycle_time DESC"
        : "SELECT * FROM memories WHERE deleted = ? ORDER BY created_time DESC", isDeleted);
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getPagingMemoriesByPackage(final String packageName) {
    // Active memories of one package, newest first. Paging details cover attachments, labels,
    // schedules and association collections.
    return __pagingCoreFields("SELECT * FROM memories WHERE deleted = 0 AND package_name = ? ORDER BY created_time DESC", packageName);
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getPagingMemoriesByPackageName(final String packageName) {
    // Runs the same query as getPagingMemoriesByPackage.
    return __pagingCoreFields("SELECT * FROM memories WHERE deleted = 0 AND package_name = ? ORDER BY created_time DESC", packageName);
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getPagingMemoriesBySceneTypes(final List<String> sceneTypes) {
    // An empty sceneTypes expands to `IN ()`, so the source loads no pages.
    return __pagingCoreFields("SELECT * FROM memories WHERE deleted = 0 AND scene_type IN (?) ORDER BY created_time DESC", sceneTypes);
  }

  @Override
  public PagingSource<Integer, MemoryCoreField> getPagingMemoriesByLabel(final String labelName, final List<String> excludeLabelTypes) {
    // Label filtering happens in a subquery, so each memory appears once even when several
    // matching labels link to it. This keeps the paging source's row count equal to the number of
    // memories.
    return __pagingCoreFields("SELECT * FROM memories WHERE deleted = 0 AND memory_id IN (SELECT r.memory_id FROM memory_label_cross_ref r INNER JOIN labels l ON l.label_id = r.label_id WHERE l.label_name = ? AND l.label_type NOT IN (?)) ORDER BY created_time DESC",
        labelName, excludeLabelTypes);
  }

  @Override
  public List<String> getMemoryIdsByLabel(final String labelName, final List<String> excludeLabelTypes) {
    // Same filter and order as getPagingMemoriesByLabel, so the ids line up with the paged items
    // in the same sequence.
    return __queryStrings("SELECT memory_id FROM memories WHERE deleted = 0 AND memory_id IN (SELECT r.memory_id FROM memory_label_cross_ref r INNER JOIN labels l ON l.label_id = r.label_id WHERE l.label_name = ? AND l.label_type NOT IN (?)) ORDER BY created_time DESC",
        labelName, excludeLabelTypes);
  }
}
