/*
 * Implements the CloudCkSpecialBase database on Room at schema version 2, with four tables.
 * createOpenHelper passes a RoomOpenHelper delegate to the SupportSQLiteOpenHelper factory from
 * the configuration, so the delegate's callbacks run as SQLite creates, upgrades or opens the
 * file. createAllTables builds the tables, dropAllTables removes them, and onValidateSchema checks
 * on each open that the tables on disk match the expected columns. onOpen stores the database
 * handle and starts the invalidation tracker from createInvalidationTracker, which covers the same
 * four tables. The DAO getters create one DAO per database instance on demand, and clearAllTables
 * empties all four tables in one transaction.
 */
package com.heytap.cloudkit.libcommon.db;

import com.calvatro.CloudIOFileDao;
import com.calvatro.CloudIOFileDaoImpl;
import com.calvatro.CloudKeyValueDao;
import com.calvatro.CloudKeyValueDaoImpl;
import com.calvatro.CloudSliceFileDao;
import com.calvatro.CloudSliceFileDaoImpl;
import com.calvatro.TransferRecordDaoImpl;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;
import com.calvatro.TrackDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudCkSpecialBase_Impl extends CloudCkSpecialBase {
  /**
   * Each DAO field starts null and its getter fills it once. volatile lets the getter's unlocked
   * first read see a DAO that another thread has already published.
   */
  private volatile CloudIOFileDao cloudIOFileDao;

  private volatile CloudKeyValueDao cloudKeyValueDao;

  private volatile CloudSliceFileDao cloudSliceFileDao;

  private volatile TrackDao cloudTransferRecordDao;

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // No table here has an FTS shadow table and no view is declared, so both maps stay empty with
    // capacity 0.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker reports changes only for these four table names, which must match the tables
    // created below.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "CloudIOFile","CloudKeyValue","CloudSliceFile","CloudTransferRecordEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration configuration) {
    // Delegate(2) fixes the schema version at 2. When the file has another version, CK_SPECIAL has
    // no registered migration, so Room falls back to the destructive path that
    // CloudDataBase.buildDatabase enables.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Every text column defaults to an empty string. _id uses AUTOINCREMENT, so SQLite never
        // reuses an id, even after rows are deleted. The column list must agree exactly with
        // onValidateSchema, or the next open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudIOFile` (`record_id` TEXT DEFAULT '', `module` TEXT DEFAULT '', `zone` TEXT DEFAULT '', `type` INTEGER NOT NULL, `file_uri` TEXT DEFAULT '', `md5` TEXT DEFAULT '', `cloud_id` TEXT DEFAULT '', `file_path` TEXT DEFAULT '', `share_info` TEXT DEFAULT '', `cache_uri` TEXT DEFAULT '', `thumb_info` TEXT DEFAULT '', `priority` INTEGER NOT NULL DEFAULT 0, `extra` TEXT DEFAULT '', `server_extra` TEXT DEFAULT '', `check_payload` TEXT DEFAULT '', `limit_type` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `slice_rule_id` TEXT DEFAULT '', `space_id` TEXT DEFAULT '', `io_url` TEXT DEFAULT '', `complete_url` TEXT DEFAULT '', `error_code` INTEGER NOT NULL, `sub_error_code` INTEGER NOT NULL, `error_msg` TEXT DEFAULT '', `update_time` INTEGER NOT NULL DEFAULT 0, `ignore_space_logic` INTEGER NOT NULL DEFAULT 0, `server_md5` TEXT DEFAULT '', `sub_download_type` INTEGER NOT NULL DEFAULT 0, `download_support_range` INTEGER NOT NULL DEFAULT 0, `user_route` TEXT DEFAULT '')");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudKeyValue` (`cloudkey` TEXT NOT NULL DEFAULT '', `cloudvalue` TEXT DEFAULT '', PRIMARY KEY(`cloudkey`))");
        // Slices are keyed by the pair (file_task_id, number). A second slice with the same task
        // id and number conflicts with the stored row instead of adding a new one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudSliceFile` (`file_task_id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `number` INTEGER NOT NULL, `chunk_size` INTEGER NOT NULL, `status` INTEGER NOT NULL DEFAULT 0, `error_code` INTEGER NOT NULL DEFAULT 0, `error_msg` TEXT DEFAULT '', PRIMARY KEY(`file_task_id`, `number`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CloudTransferRecordEntity` (`_key` TEXT NOT NULL, `transfer_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL DEFAULT 0, `data` INTEGER NOT NULL, `success_count` INTEGER NOT NULL, `fail_count` INTEGER NOT NULL, PRIMARY KEY(`_key`))");
        // The identity hash written here must equal the one passed to RoomOpenHelper below. Room
        // reads it back on open to detect a schema change made without a version bump. INSERT OR
        // REPLACE keeps a single row if this runs again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7999c3ed1c4cc084f34886c910feeff8')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Runs on the destructive path: all four tables are dropped, then each registered callback
        // is told. RoomOpenHelper then calls createAllTables to rebuild them empty, so every
        // stored row is lost.
        db.execSQL("DROP TABLE IF EXISTS `CloudIOFile`");
        db.execSQL("DROP TABLE IF EXISTS `CloudKeyValue`");
        db.execSQL("DROP TABLE IF EXISTS `CloudSliceFile`");
        db.execSQL("DROP TABLE IF EXISTS `CloudTransferRecordEntity`");
        // mCallbacks is null when the builder registered no callbacks, so the loop is skipped
        // rather than failing.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Runs only after a brand-new file has had its tables created. Each callback registered on
        // the builder gets the new database in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // The handle is stored on the RoomDatabase and the invalidation tracker is set up on it
        // before user onOpen callbacks run. Those callbacks can therefore already query through
        // this database and have their changes tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers left in the file before a migration runs; none of
        // this schema's tables use FTS.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // For each table, builds the expected TableInfo and compares it with what TableInfo.read
        // finds in the file. The first table that differs returns false with an expected/found
        // dump, and RoomOpenHelper fails the open with that text. Column arguments are name,
        // declared type, not-null flag, primary-key position (0 when not part of the key) and
        // default value. The map is sized for CloudIOFile's 32 columns.
        final HashMap<String, TableInfo.Column> _columnsCloudIOFile = new HashMap<String, TableInfo.Column>(32);
        _columnsCloudIOFile.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("module", new TableInfo.Column("module", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("zone", new TableInfo.Column("zone", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsCloudIOFile.put("file_uri", new TableInfo.Column("file_uri", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("cloud_id", new TableInfo.Column("cloud_id", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("share_info", new TableInfo.Column("share_info", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("cache_uri", new TableInfo.Column("cache_uri", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("thumb_info", new TableInfo.Column("thumb_info", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, "0", 1));
        _columnsCloudIOFile.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("server_extra", new TableInfo.Column("server_extra", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("check_payload", new TableInfo.Column("check_payload", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("limit_type", new TableInfo.Column("limit_type", "INTEGER", true, 0, "0", 1));
        // _id is the only key column of CloudIOFile, so its position is 1 and its default is null.
        _columnsCloudIOFile.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCloudIOFile.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        _columnsCloudIOFile.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsCloudIOFile.put("slice_rule_id", new TableInfo.Column("slice_rule_id", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("io_url", new TableInfo.Column("io_url", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("complete_url", new TableInfo.Column("complete_url", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, null, 1));
        _columnsCloudIOFile.put("sub_error_code", new TableInfo.Column("sub_error_code", "INTEGER", true, 0, null, 1));
        _columnsCloudIOFile.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", 1));
        _columnsCloudIOFile.put("ignore_space_logic", new TableInfo.Column("ignore_space_logic", "INTEGER", true, 0, "0", 1));
        _columnsCloudIOFile.put("server_md5", new TableInfo.Column("server_md5", "TEXT", false, 0, "''", 1));
        _columnsCloudIOFile.put("sub_download_type", new TableInfo.Column("sub_download_type", "INTEGER", true, 0, "0", 1));
        _columnsCloudIOFile.put("download_support_range", new TableInfo.Column("download_support_range", "INTEGER", true, 0, "0", 1));
        _columnsCloudIOFile.put("user_route", new TableInfo.Column("user_route", "TEXT", false, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudIOFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudIOFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudIOFile = new TableInfo("CloudIOFile", _columnsCloudIOFile, _foreignKeysCloudIOFile, _indicesCloudIOFile);
        final TableInfo _existingCloudIOFile = TableInfo.read(db, "CloudIOFile");
        // Equality covers the table name, columns, foreign keys and indices. For example, a
        // CloudIOFile table without user_route reads back with 31 columns and fails here, before
        // the other three tables are checked.
        if (!_infoCloudIOFile.equals(_existingCloudIOFile)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudIOFile(com.heytap.cloudkit.libsync.service.CloudIOFile).\n"
                  + " Expected:\n" + _infoCloudIOFile + "\n"
                  + " Found:\n" + _existingCloudIOFile);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudKeyValue = new HashMap<String, TableInfo.Column>(2);
        // cloudkey alone is the key and is NOT NULL with an empty-string default. Writing a pair
        // whose key is already stored therefore conflicts with the existing row.
        _columnsCloudKeyValue.put("cloudkey", new TableInfo.Column("cloudkey", "TEXT", true, 1, "''", 1));
        _columnsCloudKeyValue.put("cloudvalue", new TableInfo.Column("cloudvalue", "TEXT", false, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudKeyValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudKeyValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudKeyValue = new TableInfo("CloudKeyValue", _columnsCloudKeyValue, _foreignKeysCloudKeyValue, _indicesCloudKeyValue);
        final TableInfo _existingCloudKeyValue = TableInfo.read(db, "CloudKeyValue");
        if (!_infoCloudKeyValue.equals(_existingCloudKeyValue)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudKeyValue(com.heytap.cloudkit.libcommon.db.kv.CloudKeyValue).\n"
                  + " Expected:\n" + _infoCloudKeyValue + "\n"
                  + " Found:\n" + _existingCloudKeyValue);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudSliceFile = new HashMap<String, TableInfo.Column>(7);
        // Positions 1 and 2 record the order of the composite key (file_task_id, number) declared
        // in createAllTables.
        _columnsCloudSliceFile.put("file_task_id", new TableInfo.Column("file_task_id", "INTEGER", true, 1, null, 1));
        _columnsCloudSliceFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsCloudSliceFile.put("number", new TableInfo.Column("number", "INTEGER", true, 2, null, 1));
        _columnsCloudSliceFile.put("chunk_size", new TableInfo.Column("chunk_size", "INTEGER", true, 0, null, 1));
        _columnsCloudSliceFile.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "0", 1));
        _columnsCloudSliceFile.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, "0", 1));
        _columnsCloudSliceFile.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudSliceFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudSliceFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudSliceFile = new TableInfo("CloudSliceFile", _columnsCloudSliceFile, _foreignKeysCloudSliceFile, _indicesCloudSliceFile);
        final TableInfo _existingCloudSliceFile = TableInfo.read(db, "CloudSliceFile");
        if (!_infoCloudSliceFile.equals(_existingCloudSliceFile)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudSliceFile(com.heytap.cloudkit.libcommon.db.io.CloudSliceFile).\n"
                  + " Expected:\n" + _infoCloudSliceFile + "\n"
                  + " Found:\n" + _existingCloudSliceFile);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudTransferRecordEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsCloudTransferRecordEntity.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null, 1));
        _columnsCloudTransferRecordEntity.put("transfer_type", new TableInfo.Column("transfer_type", "INTEGER", true, 0, null, 1));
        // file_size is the only column here with a default, matching DEFAULT 0 in createAllTables.
        // transfer_type, data, success_count and fail_count must be supplied on every insert.
        _columnsCloudTransferRecordEntity.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, "0", 1));
        _columnsCloudTransferRecordEntity.put("data", new TableInfo.Column("data", "INTEGER", true, 0, null, 1));
        _columnsCloudTransferRecordEntity.put("success_count", new TableInfo.Column("success_count", "INTEGER", true, 0, null, 1));
        _columnsCloudTransferRecordEntity.put("fail_count", new TableInfo.Column("fail_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudTransferRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudTransferRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudTransferRecordEntity = new TableInfo("CloudTransferRecordEntity", _columnsCloudTransferRecordEntity, _foreignKeysCloudTransferRecordEntity, _indicesCloudTransferRecordEntity);
        final TableInfo _existingCloudTransferRecordEntity = TableInfo.read(db, "CloudTransferRecordEntity");
        if (!_infoCloudTransferRecordEntity.equals(_existingCloudTransferRecordEntity)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudTransferRecordEntity(com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity).\n"
                  + " Expected:\n" + _infoCloudTransferRecordEntity + "\n"
                  + " Found:\n" + _existingCloudTransferRecordEntity);
        }
        // Reached only when all four tables match, so the open can go on.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7999c3ed1c4cc084f34886c910feeff8", "d11ccfb34d6647af47cafebd68c9c579");
    // The context and file name come from the builder configuration. The factory opens that file
    // and drives the RoomOpenHelper callbacks above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation declares. Room uses the
    // map to check that those converters were supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CloudKeyValueDao.class, CloudKeyValueDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CloudIOFileDao.class, CloudIOFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CloudSliceFileDao.class, CloudSliceFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrackDao.class, TransferRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CloudIOFileDao getCloudIOFileDao() {
    // Double-checked lazy creation: an existing DAO is returned without locking. The second null
    // check inside synchronized(this) stops two threads from each building one. The other three
    // getters follow the same pattern.
    if (cloudIOFileDao != null) {
      return cloudIOFileDao;
    } else {
      synchronized(this) {
        if(cloudIOFileDao == null) {
          cloudIOFileDao = new CloudIOFileDaoImpl(this);
        }
        return cloudIOFileDao;
      }
    }
  }

  @Override
  public CloudKeyValueDao getCloudKeyValueDao() {
    if (cloudKeyValueDao != null) {
      return cloudKeyValueDao;
    } else {
      synchronized(this) {
        if(cloudKeyValueDao == null) {
          cloudKeyValueDao = new CloudKeyValueDaoImpl(this);
        }
        return cloudKeyValueDao;
      }
    }
  }

  @Override
  public CloudSliceFileDao getCloudSliceFileDao() {
    if (cloudSliceFileDao != null) {
      return cloudSliceFileDao;
    } else {
      synchronized(this) {
        if(cloudSliceFileDao == null) {
          cloudSliceFileDao = new CloudSliceFileDaoImpl(this);
        }
        return cloudSliceFileDao;
      }
    }
  }

  @Override
  public TrackDao getCloudTransferRecordDao() {
    if (cloudTransferRecordDao != null) {
      return cloudTransferRecordDao;
    } else {
      synchronized(this) {
        if(cloudTransferRecordDao == null) {
          // TrackDao is implemented here by TransferRecordDaoImpl, which is handed this database.
          cloudTransferRecordDao = new TransferRecordDaoImpl(this);
        }
        return cloudTransferRecordDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread. The four deletes share one transaction, so either
    // all tables are emptied or, if one statement throws, none are.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CloudIOFile`");
      _db.execSQL("DELETE FROM `CloudKeyValue`");
      _db.execSQL("DELETE FROM `CloudSliceFile`");
      _db.execSQL("DELETE FROM `CloudTransferRecordEntity`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends before the cleanup that follows. A FULL WAL checkpoint moves the
      // committed deletes into the main file and the query result is closed at once. VACUUM, which
      // SQLite forbids inside a transaction, then shrinks the file. If the caller holds an outer
      // transaction, inTransaction stays true and VACUUM is skipped.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
