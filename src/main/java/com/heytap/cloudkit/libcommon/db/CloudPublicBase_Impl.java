/*
 * Room database implementation for six tables: it creates, drops and validates their SQLite
 * layout, reports writes to them through an invalidation tracker, and hands out one lazily built
 * DAO object per DAO interface. createOpenHelper wires a RoomOpenHelper delegate into the
 * configured SQLite helper. That helper calls createAllTables and onCreate for a new file, runs
 * migrations and then checks the result with onValidateSchema, or falls back to dropAllTables, and
 * calls onOpen on each open to store the handle and start the tracker. The six table names appear
 * in createInvalidationTracker, createAllTables, dropAllTables, onValidateSchema and
 * clearAllTables and must stay in step across all of them. The DAO getters share this object's
 * monitor for their one-time construction, and getRequiredTypeConverters repeats the same
 * interface-to-implementation pairings the getters build.
 */
package com.heytap.cloudkit.libcommon.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.calvatro.CloudIOFileDao;
import com.calvatro.CloudIOFileDaoImpl;
import com.calvatro.CloudKeyValueDao;
import com.calvatro.CloudKeyValueDaoImpl;
import com.calvatro.CloudSliceFileDao;
import com.calvatro.CloudSliceFileDaoImpl;
import com.calvatro.CloudTrackDaoImpl;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.calvatro.SliceRuleDao;
import com.calvatro.SliceRuleDaoImpl;
import androidx.room.util.TableInfo;
import com.calvatro.TrackDao;
import com.calvatro.TransferRecordDao;
import com.calvatro.TransferRecordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CloudPublicBase_Impl extends CloudPublicBase {
  /**
   * Field names do not always follow their types. sliceFileDao holds a CloudSliceFileDao, and
   * transferRecordDao is filled by getPublicKeyDao with a CloudTrackDaoImpl. All six fields are
   * volatile, so the unlocked null check in each getter sees a fully built instance that was
   * published under the lock.
   */
  private volatile TransferRecordDao transferRecordDao;

  private volatile CloudKeyValueDao keyValueDao;

  private volatile CloudIOFileDao ioFileDao;

  private volatile CloudSliceFileDao sliceFileDao;

  private volatile TrackDao trackDao;

  private volatile SliceRuleDao sliceRuleDao;

  /**
   * Double-checked lazy creation. Once the field is set, the first read skips the lock. The second
   * check, made while holding the monitor of this, builds at most one CloudIOFileDaoImpl per
   * database object, and every later call returns that instance.
   */
  @Override
  public CloudIOFileDao getCloudIOFileDao() {
    if (ioFileDao != null) {
      return ioFileDao;
    } else {
      synchronized(this) {
        if(ioFileDao == null) {
          ioFileDao = new CloudIOFileDaoImpl(this);
        }
        return ioFileDao;
      }
    }
  }

  /**
   * Same pattern; a single CloudKeyValueDaoImpl is built and reused.
   */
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

  /**
   * Same double-checked pattern as getCloudIOFileDao: the first caller builds one
   * CloudSliceFileDaoImpl under the lock, and every later call from any thread gets that same
   * object without locking.
   */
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

  /**
   * Declared to return TrackDao, yet it builds a TransferRecordDaoImpl and caches it in trackDao.
   * getRequiredTypeConverters keys TrackDao to TransferRecordDaoImpl in the same way, so a change
   * to one pairing must be made in both places.
   */
  @Override
  public TrackDao getCloudTransferRecordDao() {
    if (trackDao != null) {
      return trackDao;
    } else {
      synchronized(this) {
        if(trackDao == null) {
          trackDao = new TransferRecordDaoImpl(this);
        }
        return trackDao;
      }
    }
  }

  /**
   * Lazily builds and caches one SliceRuleDaoImpl, using the same lock on this and the same pair
   * of null checks as the other getters.
   */
  @Override
  public SliceRuleDao getSliceRuleDao() {
    if (sliceRuleDao != null) {
      return sliceRuleDao;
    } else {
      synchronized(this) {
        if(sliceRuleDao == null) {
          sliceRuleDao = new SliceRuleDaoImpl(this);
        }
        return sliceRuleDao;
      }
    }
  }

  /**
   * Returns a TransferRecordDao backed by a CloudTrackDaoImpl and cached in transferRecordDao.
   * getRequiredTypeConverters also keys TransferRecordDao to CloudTrackDaoImpl, so keep the two in
   * step.
   */
  @Override
  public TransferRecordDao getPublicKeyDao() {
    if (transferRecordDao != null) {
      return transferRecordDao;
    } else {
      synchronized(this) {
        if(transferRecordDao == null) {
          transferRecordDao = new CloudTrackDaoImpl(this);
        }
        return transferRecordDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so both maps are empty with capacity 0. The
    // tracker knows only the six table names passed below, and these names must match the tables
    // built in createAllTables for observers of them to be registered.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CloudIOFile","CloudSliceRule","CloudKeyValue","CloudSliceFile","CloudTransferRecordEntity","CloudTrackEntity");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 4 goes to the delegate. The first string after it equals the identity_hash
    // value that createAllTables writes, and RoomOpenHelper compares the stored value against it
    // when opening, so both copies must change together whenever any table changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a new file, or after dropAllTables on a destructive fallback; IF NOT EXISTS
        // lets it run over tables that already exist. Columns declared NOT NULL without a DEFAULT,
        // such as type, file_size, status, error_code and sub_error_code, must be given a value on
        // every insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudIOFile` (`record_id` TEXT DEFAULT '', `module` TEXT DEFAULT '', `zone` TEXT DEFAULT '', `type` INTEGER NOT NULL, `file_uri` TEXT DEFAULT '', `md5` TEXT DEFAULT '', `cloud_id` TEXT DEFAULT '', `file_path` TEXT DEFAULT '', `share_info` TEXT DEFAULT '', `cache_uri` TEXT DEFAULT '', `thumb_info` TEXT DEFAULT '', `priority` INTEGER NOT NULL DEFAULT 0, `extra` TEXT DEFAULT '', `server_extra` TEXT DEFAULT '', `check_payload` TEXT DEFAULT '', `limit_type` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `slice_rule_id` TEXT DEFAULT '', `space_id` TEXT DEFAULT '', `io_url` TEXT DEFAULT '', `complete_url` TEXT DEFAULT '', `error_code` INTEGER NOT NULL, `sub_error_code` INTEGER NOT NULL, `error_msg` TEXT DEFAULT '', `update_time` INTEGER NOT NULL DEFAULT 0, `ignore_space_logic` INTEGER NOT NULL DEFAULT 0, `server_md5` TEXT DEFAULT '', `sub_download_type` INTEGER NOT NULL DEFAULT 0, `download_support_range` INTEGER NOT NULL DEFAULT 0, `user_route` TEXT DEFAULT '')");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudSliceRule` (`rule_id` TEXT NOT NULL DEFAULT '', `small_file_threshold` INTEGER NOT NULL, `enable_encryption` INTEGER NOT NULL DEFAULT false, `large_file_rules` TEXT DEFAULT '', `time` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`rule_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudKeyValue` (`cloudkey` TEXT NOT NULL DEFAULT '', `cloudvalue` TEXT DEFAULT '', PRIMARY KEY(`cloudkey`))");
        // The slice table keys on the pair (file_task_id, number). One task can therefore hold
        // many rows, for example numbers 0, 1 and 2 for the same task, while a repeated pair
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudSliceFile` (`file_task_id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `number` INTEGER NOT NULL, `chunk_size` INTEGER NOT NULL, `status` INTEGER NOT NULL DEFAULT 0, `error_code` INTEGER NOT NULL DEFAULT 0, `error_msg` TEXT DEFAULT '', PRIMARY KEY(`file_task_id`, `number`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudTransferRecordEntity` (`_key` TEXT NOT NULL, `transfer_type` INTEGER NOT NULL, `file_size` INTEGER NOT NULL DEFAULT 0, `data` INTEGER NOT NULL, `success_count` INTEGER NOT NULL, `fail_count` INTEGER NOT NULL, PRIMARY KEY(`_key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CloudTrackEntity` (`track_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `track_content` TEXT, `track_type` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row under this fixed id instead of failing when
        // it already exists, so rerunning createAllTables leaves exactly one identity row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e0a4a988fcaca9080953e0a52af299a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops all six tables before the callbacks are told, so an onDestructiveMigration
        // callback sees a database without them. RoomOpenHelper then rebuilds them with
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `CloudIOFile`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudSliceRule`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudKeyValue`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudSliceFile`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudTransferRecordEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `CloudTrackEntity`");
        // mCallbacks can be null, so it is checked before the loop, and its size is read once
        // before iterating.
        if (CloudPublicBase_Impl.this.mCallbacks != null) {
          final int _size = CloudPublicBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            CloudPublicBase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (CloudPublicBase_Impl.this.mCallbacks != null) {
          final int _size = CloudPublicBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Forwards creation to each registered callback in list order, after the tables and
            // identity row already exist.
            CloudPublicBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts because internalInitInvalidationTracker works
        // on this same handle. The callbacks run last, so they see a database whose change
        // tracking is already set up.
        CloudPublicBase_Impl.this.mDatabase = _db;
        CloudPublicBase_Impl.this.internalInitInvalidationTracker(_db);
        if (CloudPublicBase_Impl.this.mCallbacks != null) {
          final int _size = CloudPublicBase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            CloudPublicBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content sync triggers after migrations; this database declares no FTS
        // shadow tables in createInvalidationTracker.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares each expected table layout with the one found in the database.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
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
        // _id is the only column here with key position 1, and it has no default, matching `_id`
        // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL in createAllTables. In each Column the
        // arguments are name, SQL type, NOT NULL flag, key position (0 when not a key column) and
        // default text. The map capacity of 32 equals the column count.
        _columnsCloudIOFile.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
        _columnsCloudIOFile.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, 1));
        // Columns whose default is null here, such as file_size and status, have no DEFAULT clause
        // in the CREATE statement. Columns with '' or 0 mirror the DEFAULT text in the DDL, so a
        // DEFAULT changed in one place must be changed in the other.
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
        // TableInfo.read reads the live layout of this table from the open database, and equals
        // compares it with the expected one. The first table that differs ends the check, and the
        // message carries both the expected and the found layouts.
        final TableInfo _existingCloudIOFile = TableInfo.read(_db, "CloudIOFile");
        if (! _infoCloudIOFile.equals(_existingCloudIOFile)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudIOFile(com.heytap.cloudkit.libsync.service.CloudIOFile).\n"
                  + " Expected:\n" + _infoCloudIOFile + "\n"
                  + " Found:\n" + _existingCloudIOFile);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudSliceRule = new HashMap<String, TableInfo.Column>(5);
        _columnsCloudSliceRule.put("rule_id", new TableInfo.Column("rule_id", "TEXT", true, 1, "''", 1));
        _columnsCloudSliceRule.put("small_file_threshold", new TableInfo.Column("small_file_threshold", "INTEGER", true, 0, null, 1));
        // enable_encryption expects the default text false, matching DEFAULT false in its CREATE
        // statement.
        _columnsCloudSliceRule.put("enable_encryption", new TableInfo.Column("enable_encryption", "INTEGER", true, 0, "false", 1));
        _columnsCloudSliceRule.put("large_file_rules", new TableInfo.Column("large_file_rules", "TEXT", false, 0, "''", 1));
        _columnsCloudSliceRule.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "0", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudSliceRule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudSliceRule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudSliceRule = new TableInfo("CloudSliceRule", _columnsCloudSliceRule, _foreignKeysCloudSliceRule, _indicesCloudSliceRule);
        final TableInfo _existingCloudSliceRule = TableInfo.read(_db, "CloudSliceRule");
        if (! _infoCloudSliceRule.equals(_existingCloudSliceRule)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudSliceRule(com.heytap.cloudkit.libcommon.db.io.CloudSliceRule).\n"
                  + " Expected:\n" + _infoCloudSliceRule + "\n"
                  + " Found:\n" + _existingCloudSliceRule);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudKeyValue = new HashMap<String, TableInfo.Column>(2);
        // cloudkey is the single, not-null key column, so each key string maps to at most one row,
        // while cloudvalue may be null.
        _columnsCloudKeyValue.put("cloudkey", new TableInfo.Column("cloudkey", "TEXT", true, 1, "''", 1));
        _columnsCloudKeyValue.put("cloudvalue", new TableInfo.Column("cloudvalue", "TEXT", false, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudKeyValue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudKeyValue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudKeyValue = new TableInfo("CloudKeyValue", _columnsCloudKeyValue, _foreignKeysCloudKeyValue, _indicesCloudKeyValue);
        final TableInfo _existingCloudKeyValue = TableInfo.read(_db, "CloudKeyValue");
        if (! _infoCloudKeyValue.equals(_existingCloudKeyValue)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudKeyValue(com.heytap.cloudkit.libcommon.db.kv.CloudKeyValue).\n"
                  + " Expected:\n" + _infoCloudKeyValue + "\n"
                  + " Found:\n" + _existingCloudKeyValue);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudSliceFile = new HashMap<String, TableInfo.Column>(7);
        _columnsCloudSliceFile.put("file_task_id", new TableInfo.Column("file_task_id", "INTEGER", true, 1, null, 1));
        _columnsCloudSliceFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        // Key positions 1 and 2 record the column order of the composite key: file_task_id first
        // and number second, as in PRIMARY KEY(`file_task_id`, `number`). Swapping them in either
        // place makes validation fail.
        _columnsCloudSliceFile.put("number", new TableInfo.Column("number", "INTEGER", true, 2, null, 1));
        _columnsCloudSliceFile.put("chunk_size", new TableInfo.Column("chunk_size", "INTEGER", true, 0, null, 1));
        _columnsCloudSliceFile.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "0", 1));
        _columnsCloudSliceFile.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, "0", 1));
        _columnsCloudSliceFile.put("error_msg", new TableInfo.Column("error_msg", "TEXT", false, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudSliceFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudSliceFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudSliceFile = new TableInfo("CloudSliceFile", _columnsCloudSliceFile, _foreignKeysCloudSliceFile, _indicesCloudSliceFile);
        final TableInfo _existingCloudSliceFile = TableInfo.read(_db, "CloudSliceFile");
        if (! _infoCloudSliceFile.equals(_existingCloudSliceFile)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudSliceFile(com.heytap.cloudkit.libcommon.db.io.CloudSliceFile).\n"
                  + " Expected:\n" + _infoCloudSliceFile + "\n"
                  + " Found:\n" + _existingCloudSliceFile);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudTransferRecordEntity = new HashMap<String, TableInfo.Column>(6);
        // _key is a not-null TEXT key with no default, so every transfer record row must be given
        // one explicitly.
        _columnsCloudTransferRecordEntity.put("_key", new TableInfo.Column("_key", "TEXT", true, 1, null, 1));
        _columnsCloudTransferRecordEntity.put("transfer_type", new TableInfo.Column("transfer_type", "INTEGER", true, 0, null, 1));
        _columnsCloudTransferRecordEntity.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, "0", 1));
        _columnsCloudTransferRecordEntity.put("data", new TableInfo.Column("data", "INTEGER", true, 0, null, 1));
        _columnsCloudTransferRecordEntity.put("success_count", new TableInfo.Column("success_count", "INTEGER", true, 0, null, 1));
        _columnsCloudTransferRecordEntity.put("fail_count", new TableInfo.Column("fail_count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudTransferRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudTransferRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudTransferRecordEntity = new TableInfo("CloudTransferRecordEntity", _columnsCloudTransferRecordEntity, _foreignKeysCloudTransferRecordEntity, _indicesCloudTransferRecordEntity);
        final TableInfo _existingCloudTransferRecordEntity = TableInfo.read(_db, "CloudTransferRecordEntity");
        if (! _infoCloudTransferRecordEntity.equals(_existingCloudTransferRecordEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudTransferRecordEntity(com.heytap.cloudkit.libcommon.db.io.CloudTransferRecordEntity).\n"
                  + " Expected:\n" + _infoCloudTransferRecordEntity + "\n"
                  + " Found:\n" + _existingCloudTransferRecordEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsCloudTrackEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsCloudTrackEntity.put("track_id", new TableInfo.Column("track_id", "INTEGER", true, 1, null, 1));
        // track_content is the only column in this table that allows null, and it has no default.
        _columnsCloudTrackEntity.put("track_content", new TableInfo.Column("track_content", "TEXT", false, 0, null, 1));
        _columnsCloudTrackEntity.put("track_type", new TableInfo.Column("track_type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudTrackEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudTrackEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudTrackEntity = new TableInfo("CloudTrackEntity", _columnsCloudTrackEntity, _foreignKeysCloudTrackEntity, _indicesCloudTrackEntity);
        final TableInfo _existingCloudTrackEntity = TableInfo.read(_db, "CloudTrackEntity");
        if (! _infoCloudTrackEntity.equals(_existingCloudTrackEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "CloudTrackEntity(com.heytap.cloudkit.libcommon.db.track.CloudTrackEntity).\n"
                  + " Expected:\n" + _infoCloudTrackEntity + "\n"
                  + " Found:\n" + _existingCloudTrackEntity);
        }
        // Reached only when all six tables matched; the message is null because nothing needs
        // reporting.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3e0a4a988fcaca9080953e0a52af299a", "be413e246b0da32368c1837ba92b47c6");
    // The file name and the factory both come from the DatabaseConfiguration, so this code works
    // with whatever helper factory Room was given.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConverters = new HashMap<Class<?>, List<Class<?>>>();
    // Lists, for each DAO interface, the converter classes its implementation asks for; Room
    // checks them against the converters given to the builder. The keys pair TransferRecordDao
    // with CloudTrackDaoImpl and TrackDao with TransferRecordDaoImpl, the same pairings the
    // getters construct.
    _typeConverters.put(SliceRuleDao.class, SliceRuleDaoImpl.getRequiredConverters());
    _typeConverters.put(TransferRecordDao.class, CloudTrackDaoImpl.emptyList());
    _typeConverters.put(CloudKeyValueDao.class, CloudKeyValueDaoImpl.getRequiredConverters());
    _typeConverters.put(CloudIOFileDao.class, CloudIOFileDaoImpl.getRequiredConverters());
    _typeConverters.put(CloudSliceFileDao.class, CloudSliceFileDaoImpl.getRequiredConverters());
    _typeConverters.put(TrackDao.class, TransferRecordDaoImpl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes, checkpoint and VACUUM below can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction. If any of them throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CloudIOFile`");
      _db.execSQL("DELETE FROM `CloudSliceRule`");
      _db.execSQL("DELETE FROM `CloudKeyValue`");
      _db.execSQL("DELETE FROM `CloudSliceFile`");
      _db.execSQL("DELETE FROM `CloudTransferRecordEntity`");
      _db.execSQL("DELETE FROM `CloudTrackEntity`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, even on failure. It then runs a full WAL
      // checkpoint so that committed deletions reach the main file; the returned cursor is closed
      // at once because only the side effect matters.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is skipped when the caller had already opened
      // an outer transaction that is still active after endTransaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
