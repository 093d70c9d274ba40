/*
 * Room database implementation that creates, drops, opens and checks four tables, CloudIOFile,
 * CloudKeyValue, CloudSliceFile and CloudTransferRecordEntity, and hands out one DAO object per
 * table. createOpenHelper wires a RoomOpenHelper delegate whose callbacks run as SQLite creates,
 * migrates or opens the file. onOpen must run before the invalidation tracker can observe writes.
 * The DAO getters build each DAO on first use and share it afterwards. clearAllTables empties all
 * four tables in a single transaction and then compacts the file.
 */
package com.heytap.cloudkit.libcommon.db;

import com.calvatro.CloudIOFileDaoImpl;
import com.calvatro.CloudIOFileDao;
import com.calvatro.CloudKeyValueDao;
import com.calvatro.CloudKeyValueDaoImpl;
import com.calvatro.CloudSliceFileDao;
import com.calvatro.CloudSliceFileDaoImpl;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;
import com.calvatro.TrackDao;
import com.calvatro.TransferRecordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO receives this instance, so every query it runs goes through the open helper built
 * below.
 */
public final class CloudPrivateBase_Impl extends CloudPrivateBase {
  /**
   * The four DAO fields start null and are filled lazily by their getters. They are volatile so
   * that a thread taking the unlocked fast path sees a fully built DAO.
   */
  private volatile CloudIOFileDao ioFileDao;

  private volatile TrackDao transferRecordDao;

  private volatile CloudKeyValueDao keyValueDao;

  private volatile CloudSliceFileDao sliceFileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Schema version 4 is passed to the delegate. RoomOpenHelper compares it with the file's
    // stored version to decide between create, migrate or destructive rebuild.
    final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(config, new androidx.room.RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every TEXT column defaults to an empty string, and several INTEGER columns default to 0.
        // These defaults must match the values declared in onValidateSchema, or validation fails
        // on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudIOFile` (`record_id` TEXT DEFAULT '', `module` TEXT DEFAULT '', `zone` TEXT DEFAULT '', `type` INTEGER NOT NULL, `file_uri` TEXT DEFAULT '', `md5` TEXT DEFAULT '', `cloud_id` TEXT DEFAULT '', `file_path` TEXT DEFAULT '', `share_info` TEXT DEFAULT '', `cache_uri` TEXT DEFAULT '', `thumb_info` TEXT DEFAULT '', `priority` INTEGER NOT NULL DEFAULT 0, `extra` TEXT DEFAULT '', `server_extra` TEXT DEFAULT '', `check_payload` TEXT DEFAULT '', `limit_type` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `slice_rule_id` TEXT DEFAULT '', `space_id` TEXT DEFAULT '', `io_url` TEXT DEFAULT '', `complete_url` TEXT DEFAULT '', `error_code` INTEGER NOT NULL, `sub_error_code` INTEGER NOT NULL, `error_msg` TEXT DEFAULT '', `update_time` INTEGER NOT NULL DEFAULT 0, `ignore_space_logic` INTEGER NOT NULL DEFAULT 0, `server_md5` TEXT DEFAULT '', `sub_download_type` INTEGER NOT NULL DEFAULT 0, `download_support_range` INTEGER NOT NULL DEFAULT 0, `user_route` TEXT DEFAULT '')");
        // The cloudkey column is the primary key, so each key holds at most one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudKeyValue` (`cloudkey` TEXT NOT NULL DEFAULT '', `cloudvalue` TEXT DEFAULT '', PRIMARY KEY(`cloudkey`))");
        // The composite primary key (file_task_id, number) allows each slice number only once per
        // file task.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudSliceFile` (`file_task_id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `number` INTEGER NOT NULL, `chunk_size` INTEGER NOT NULL, `status` INTEGER NOT NULL DEFAULT 0, `error_code` INTEGER NOT NULL DEFAULT 0, `error_msg` TEXT DEFAULT '', PRIMARY KEY(`file_task_id`, `number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudTransferRecordEntity` (`_key` TEXT NOT NULL, `transfer_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL DEFAULT 0, `data` INTEGER NOT NULL, `success_count` INTEGER NOT NULL, `fail_count` INTEGER NOT NULL, PRIMARY KEY(`_key`))");
        // room_master_table holds the identity hash under id 42. The INSERT OR REPLACE overwrites
        // any previous row, so the table always keeps exactly that one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7999c3ed1c4cc084f34886c910feeff8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only tables created above are dropped. Callbacks are then told about the destructive
        // migration so that listeners can react to the data loss.
        _db.execSQL("DROP TABLE IF EXISTS `CloudIOFile`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudKeyValue`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudSliceFile`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudTransferRecordEntity`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Registered callbacks run after the tables exist, in the order they were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database must be stored before internalInitInvalidationTracker runs, because
        // the tracker reads and writes through it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // These tables declare no FTS entities, so this call leaves no sync triggers behind after
        // a migration.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table's expected layout is rebuilt here and compared with the layout read from the
        // file. The map capacity matches the column count, for example 32 for CloudIOFile.
        final HashMap<String, TableInfo.Column> _columnsCloudIOFile = new HashMap<String, TableInfo.Column>(32);
        // The Column arguments are name, type affinity, not-null flag, primary key position (0
        // means not part of the key), and default expression.
        _columnsCloudIOFile.put("record_id", new TableInfo.Column("record_id", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("module", new TableInfo.Column("module", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("zone", new TableInfo.Column("zone", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("file_uri", new TableInfo.Column("file_uri", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("md5", new TableInfo.Column("md5", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("cloud_id", new TableInfo.Column("cloud_id", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("share_info", new TableInfo.Column("share_info", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("cache_uri", new TableInfo.Column("cache_uri", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("thumb_info", new TableInfo.Column("thumb_info", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("server_extra", new TableInfo.Column("server_extra", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("check_payload", new TableInfo.Column("check_payload", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("limit_type", new TableInfo.Column("limit_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // _id is the single primary key column, so its position is 1.
        _columnsCloudIOFile.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("slice_rule_id", new TableInfo.Column("slice_rule_id", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("space_id", new TableInfo.Column("space_id", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("io_url", new TableInfo.Column("io_url", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("complete_url", new TableInfo.Column("complete_url", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("sub_error_code", new TableInfo.Column("sub_error_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("ignore_space_logic", new TableInfo.Column("ignore_space_logic", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("server_md5", new TableInfo.Column("server_md5", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("sub_download_type", new TableInfo.Column("sub_download_type", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("download_support_range", new TableInfo.Column("download_support_range", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudIOFile.put("user_route", new TableInfo.Column("user_route", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudIOFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudIOFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudIOFile = new TableInfo("CloudIOFile", _columnsCloudIOFile, _foreignKeysCloudIOFile, _indicesCloudIOFile);
        // TableInfo.read queries the real table, so any drift in a column's type, nullability, key
        // position or default makes the two sides unequal.
        final TableInfo _existingCloudIOFile = TableInfo.read(_db, "CloudIOFile");
        // Tables are checked in order, and the first mismatch returns immediately. The error text
        // shows the expected and found layouts side by side.
        if (! _infoCloudIOFile.equals(_existingCloudIOFile)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudIOFile(com.heytap.cloudkit.libsync.service.CloudIOFile).\n"
                  + " Expected:\n" + _infoCloudIOFile + "\n"
                  + " Found:\n" + _existingCloudIOFile);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudKeyValue = new HashMap<String, TableInfo.Column>(2);
        _columnsCloudKeyValue.put("cloudkey", new TableInfo.Column("cloudkey", "TEXT", true, 1, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudKeyValue.put("cloudvalue", new TableInfo.Column("cloudvalue", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudKeyValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudKeyValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudKeyValue = new TableInfo("CloudKeyValue", _columnsCloudKeyValue, _foreignKeysCloudKeyValue, _indicesCloudKeyValue);
        final TableInfo _existingCloudKeyValue = TableInfo.read(_db, "CloudKeyValue");
        if (! _infoCloudKeyValue.equals(_existingCloudKeyValue)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudKeyValue(com.heytap.cloudkit.libcommon.db.kv.CloudKeyValue).\n"
                  + " Expected:\n" + _infoCloudKeyValue + "\n"
                  + " Found:\n" + _existingCloudKeyValue);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudSliceFile = new HashMap<String, TableInfo.Column>(7);
        // file_task_id has key position 1 and number has position 2, which mirrors PRIMARY
        // KEY(`file_task_id`, `number`) in createAllTables.
        _columnsCloudSliceFile.put("file_task_id", new TableInfo.Column("file_task_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudSliceFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudSliceFile.put("number", new TableInfo.Column("number", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudSliceFile.put("chunk_size", new TableInfo.Column("chunk_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudSliceFile.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudSliceFile.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudSliceFile.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudSliceFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudSliceFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudSliceFile = new TableInfo("CloudSliceFile", _columnsCloudSliceFile, _foreignKeysCloudSliceFile, _indicesCloudSliceFile);
        final TableInfo _existingCloudSliceFile = TableInfo.read(_db, "CloudSliceFile");
        if (! _infoCloudSliceFile.equals(_existingCloudSliceFile)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudSliceFile(com.heytap.cloudkit.libcommon.db.io.CloudSliceFile).\n"
                  + " Expected:\n" + _infoCloudSliceFile + "\n"
                  + " Found:\n" + _existingCloudSliceFile);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudTransferRecordEntity = new HashMap<String, TableInfo.Column>(6);
        // _key is a NOT NULL text primary key with no default, so every inserted row must supply
        // it.
        _columnsCloudTransferRecordEntity.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudTransferRecordEntity.put("transfer_type", new TableInfo.Column("transfer_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudTransferRecordEntity.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudTransferRecordEntity.put("data", new TableInfo.Column("data", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudTransferRecordEntity.put("success_count", new TableInfo.Column("success_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloudTransferRecordEntity.put("fail_count", new TableInfo.Column("fail_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudTransferRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudTransferRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudTransferRecordEntity = new TableInfo("CloudTransferRecordEntity", _columnsCloudTransferRecordEntity, _foreignKeysCloudTransferRecordEntity, _indicesCloudTransferRecordEntity);
        final TableInfo _existingCloudTransferRecordEntity = TableInfo.read(_db, "CloudTransferRecordEntity");
        if (! _infoCloudTransferRecordEntity.equals(_existingCloudTransferRecordEntity)) {
          return new androidx.room.RoomOpenHelper.ValidationResult(false, "CloudTransferRecordEntity(com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity).\n"
                  + " Expected:\n" + _infoCloudTransferRecordEntity + "\n"
                  + " Found:\n" + _existingCloudTransferRecordEntity);
        }
        // A valid result is returned only after all four tables match.
        return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7999c3ed1c4cc084f34886c910feeff8", "d11ccfb34d6647af47cafebd68c9c579");
    // The open helper is configured with the context and file name from Room's configuration. The
    // callback above is attached so it runs on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
        .builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the caller's DatabaseConfiguration, so the SQLite implementation in
    // use depends on how the database was built.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views exist.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The four table names listed here are the ones whose changes notify observers. A table added
    // to the schema but not listed here would never trigger them.
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "CloudIOFile","CloudKeyValue","CloudSliceFile","CloudTransferRecordEntity");
  }

  @Override
  public CloudIOFileDao getCloudIOFileDao() {
    // Fast path: once the DAO exists, it is returned without taking the lock.
    if (ioFileDao != null) {
      return ioFileDao;
    } else {
      // The lock is on this instance, so the four getters serialise against each other while
      // building DAOs.
      synchronized(this) {
        // Second check under the lock. Without it, two threads that both saw null would each build
        // a DAO.
        if(ioFileDao == null) {
          ioFileDao = new CloudIOFileDaoImpl(this);
        }
        return ioFileDao;
      }
    }
  }

  @Override
  public CloudKeyValueDao getCloudKeyValueDao() {
    if (keyValueDao != null) {
      return keyValueDao;
    } else {
      synchronized(this) {
        if(keyValueDao == null) {
          keyValueDao = new CloudKeyValueDaoImpl(this);
        }
        return keyValueDao;
      }
    }
  }

  @Override
  public CloudSliceFileDao getCloudSliceFileDao() {
    if (sliceFileDao != null) {
      return sliceFileDao;
    } else {
      synchronized(this) {
        if(sliceFileDao == null) {
          sliceFileDao = new CloudSliceFileDaoImpl(this);
        }
        return sliceFileDao;
      }
    }
  }

  @Override
  public TrackDao getCloudTransferRecordDao() {
    if (transferRecordDao != null) {
      return transferRecordDao;
    } else {
      synchronized(this) {
        if(transferRecordDao == null) {
          transferRecordDao = new TransferRecordDaoImpl(this);
        }
        return transferRecordDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the converter classes its implementation reports. Room
    // checks these against the converters registered on the database.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CloudKeyValueDao.class, CloudKeyValueDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CloudIOFileDao.class, CloudIOFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CloudSliceFileDao.class, CloudSliceFileDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TrackDao.class, TransferRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, because the deletes and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CloudIOFile`");
      _db.execSQL("DELETE FROM `CloudKeyValue`");
      _db.execSQL("DELETE FROM `CloudSliceFile`");
      _db.execSQL("DELETE FROM `CloudTransferRecordEntity`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws. If setTransactionSuccessful was not
      // reached, the transaction rolls back.
      super.endTransaction();
      // A FULL WAL checkpoint copies logged pages back into the main file before compaction. The
      // returned cursor is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. When clearAllTables is called from within an
      // outer transaction, the compaction is therefore skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
