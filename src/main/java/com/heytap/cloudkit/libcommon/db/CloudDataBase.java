/*
 * Base Room database for the cloud kit stores, with one instance per CloudDataBaseType kept in a
 * static cache. getInstance maps a CloudDataType or a CloudDataBaseType to its cached database. On
 * first use it builds that database with the type's migrations plus a destructive fallback for any
 * version gap they leave. Every migration alters only the CloudIOFile table, adding columns from
 * later schema versions. Subclasses supply the four DAO getters, and getDbHelper wraps the
 * database type in a DbHelperImpl on first use.
 */
package com.heytap.cloudkit.libcommon.db;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.calvatro.AppContextHolder;
import androidx.room.migration.Migration;
import com.calvatro.CloudIOFileDao;
import com.calvatro.CloudKeyValueDao;
import com.calvatro.CloudKitLog;
import com.calvatro.CloudSliceFileDao;
import com.calvatro.DbHelper;
import com.calvatro.DbHelperImpl;
import androidx.sqlite.db.SupportSQLiteDatabase;
import com.calvatro.TrackDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CloudDataBase extends RoomDatabase {
    /**
     * Keyed by database type. The concurrent map lets getInstance read without locking on its fast
     * path.
     */
    private static final Map<CloudDataBaseType, CloudDataBase> instanceCache = new ConcurrentHashMap<>();
    /**
     * PUBLIC and PRIVATE each register steps 1 to 2, 2 to 3 and 3 to 4 that make the same column
     * changes. Room chains them, so a version 1 file runs all three in order.
     */
    private static final Migration publicMigration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "PUBLIC_DB_1_MIGRATION_2 migrate");
            addIgnoreSpaceLogicColumn(database);
        }
    };
    private static final Migration privateMigration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "PRIVATE_DB_1_MIGRATION_2 migrate");
            addIgnoreSpaceLogicColumn(database);
        }
    };
    private static final Migration publicMigration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "PUBLIC_DB_2_MIGRATION_3 migrate");
            addServerMd5Columns(database);
        }
    };
    private static final Migration privateMigration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "PRIVATE_DB_2_MIGRATION_3 migrate");
            addServerMd5Columns(database);
        }
    };
    private static final Migration publicMigration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "PUBLIC_DB_3_MIGRATION_4 migrate");
            addUserRouteColumn(database);
        }
    };
    private static final Migration privateMigration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "PRIVATE_DB_3_MIGRATION_4 migrate");
            addUserRouteColumn(database);
        }
    };
    /**
     * SHARE has a single step, 1 to 2, which adds user_route.
     */
    private static final Migration shareMigration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            CloudKitLog.info("CloudDataBase", "SHARE_DB_1_MIGRATION_2 migrate");
            addUserRouteColumn(database);
        }
    };
    /**
     * Set once in getInstance, right after the build; getDbHelper passes it on to DbHelperImpl.
     */
    private CloudDataBaseType dataBaseType;
    private volatile DbHelper dbHelper = null;

    public static CloudDataBase getInstance(CloudDataType cloudDataType) {
        CloudDataBaseType cloudDataBaseType = CloudDataBaseType.getCloudDataBaseType(cloudDataType);
        return getInstance(cloudDataBaseType);
    }

    public static CloudDataBase getInstance(CloudDataBaseType cloudDataBaseType) {
        // Unlocked read first. On a miss, the lock on instanceCache and the second read ensure
        // only one thread builds the database for a type, and later callers get that same object.
        CloudDataBase cloudDataBase = instanceCache.get(cloudDataBaseType);
        if (cloudDataBase == null) {
            synchronized (instanceCache) {
                if (instanceCache.get(cloudDataBaseType) == null) {
                    cloudDataBase = buildDatabase(cloudDataBaseType);
                    // The type is stored before the put, so no thread can take the instance from
                    // the cache while dataBaseType is still null.
                    cloudDataBase.dataBaseType = cloudDataBaseType;
                    instanceCache.put(cloudDataBaseType, cloudDataBase);
                } else {
                    cloudDataBase = instanceCache.get(cloudDataBaseType);
                }
            }
        }
        return cloudDataBase;
    }

    private static CloudDataBase buildDatabase(CloudDataBaseType cloudDataBaseType) {
        // Each type has its own class and file name, so each kind is a separate database file.
        RoomDatabase.Builder builder = Room.databaseBuilder(AppContextHolder.getContext(), cloudDataBaseType.cloudDataBaseClass, cloudDataBaseType.getDbName());
        switch (cloudDataBaseType) {
            case PUBLIC:
                Log.i("CloudDataBase", "build PUBLIC addMigrations " + cloudDataBaseType.getDbName());
                builder.addMigrations(publicMigration1To2);
                builder.addMigrations(publicMigration2To3);
                builder.addMigrations(publicMigration3To4);
                break;
            case PRIVATE:
                CloudKitLog.info("CloudDataBase", "build PRIVATE addMigrations " + cloudDataBaseType.getDbName());
                builder.addMigrations(privateMigration1To2);
                builder.addMigrations(privateMigration2To3);
                builder.addMigrations(privateMigration3To4);
                break;
            case SHARE:
                CloudKitLog.info("CloudDataBase", "build SHARE addMigrations " + cloudDataBaseType.getDbName());
                builder.addMigrations(shareMigration1To2);
                break;
            // CK_SPECIAL registers no migration, so any version change on its file goes straight
            // to the destructive fallback below.
            case CK_SPECIAL:
                break;
        }
        // Applies to every type: when no registered chain reaches the target version, Room drops
        // and recreates all tables, losing their rows, rather than failing the open.
        builder.fallbackToDestructiveMigration();
        return (CloudDataBase) builder.build();
    }

    private static void addUserRouteColumn(SupportSQLiteDatabase database) {
        try {
            // An SQLiteException, such as when the column already exists, is only logged and the
            // step still completes. The schema check Room runs after migrating then decides
            // whether the table is accepted.
            database.execSQL("ALTER TABLE `CloudIOFile` ADD COLUMN `user_route` TEXT DEFAULT ''");
        } catch (SQLiteException e) {
            CloudKitLog.error("CloudDataBase", "migrateCloudIOFile_3_4 e:" + e.getMessage());
        }
    }

    private static void addIgnoreSpaceLogicColumn(SupportSQLiteDatabase database) {
        try {
            // If this ALTER throws, the fallback below drops CloudIOFile and with it every stored
            // row.
            database.execSQL("ALTER TABLE CloudIOFile  ADD COLUMN ignore_space_logic INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            CloudKitLog.error("CloudDataBase", "migrateCloudIOFile_1_2 e:" + e.getMessage());
            // The column could not be added, so the table is rebuilt from scratch
            recreateCloudIOFileTable(database);
        }
    }

    private static void addServerMd5Columns(SupportSQLiteDatabase database) {
        try {
            // The three ALTERs share one try block, so an exception on one skips those after it,
            // and the error is only logged.
            database.execSQL("ALTER TABLE `CloudIOFile` ADD COLUMN `server_md5` TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE `CloudIOFile` ADD COLUMN `sub_download_type` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `CloudIOFile` ADD COLUMN `download_support_range` INTEGER NOT NULL DEFAULT 0");
        } catch (SQLiteException e) {
            CloudKitLog.error("CloudDataBase", "migrateCloudIOFile_2_3 e:" + e.getMessage());
        }
    }

    private static void recreateCloudIOFileTable(SupportSQLiteDatabase database) {
        try {
            database.execSQL("DROP TABLE IF EXISTS CloudIOFile");
            // The table is recreated in its version 2 shape, ending at ignore_space_logic. Because
            // this only happens during the 1 to 2 step, the later steps then add server_md5,
            // sub_download_type, download_support_range and user_route.
            database.execSQL("CREATE TABLE `CloudIOFile` (`record_id` TEXT DEFAULT '', `module` TEXT DEFAULT '', `zone` TEXT DEFAULT '', `type` INTEGER NOT NULL, `file_uri` TEXT DEFAULT '', `md5` TEXT DEFAULT '', `cloud_id` TEXT DEFAULT '', `file_path` TEXT DEFAULT '', `share_info` TEXT DEFAULT '', `cache_uri` TEXT DEFAULT '', `thumb_info` TEXT DEFAULT '', `priority` INTEGER NOT NULL DEFAULT 0, `extra` TEXT DEFAULT '', `server_extra` TEXT DEFAULT '', `check_payload` TEXT DEFAULT '', `limit_type` INTEGER NOT NULL DEFAULT 0, `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_size` INTEGER NOT NULL, `status` INTEGER NOT NULL, `slice_rule_id` TEXT DEFAULT '', `space_id` TEXT DEFAULT '', `io_url` TEXT DEFAULT '', `complete_url` TEXT DEFAULT '', `error_code` INTEGER NOT NULL, `sub_error_code` INTEGER NOT NULL, `error_msg` TEXT DEFAULT '', `update_time` INTEGER NOT NULL DEFAULT 0, `ignore_space_logic` INTEGER NOT NULL DEFAULT 0)");
        } catch (SQLiteException e) {
            CloudKitLog.error("CloudDataBase", "reCreateTable e:" + e.getMessage());
        }
    }

    public abstract CloudIOFileDao getCloudIOFileDao();

    public abstract CloudSliceFileDao getCloudSliceFileDao();

    public abstract CloudKeyValueDao getCloudKeyValueDao();

    public abstract TrackDao getCloudTransferRecordDao();

    public DbHelper getDbHelper() {
        // Builds the helper on first use. The lock is the class object, shared by every instance,
        // and the volatile field lets the unlocked check see only a fully set helper.
        if (this.dbHelper == null) {
            synchronized (CloudDataBase.class) {
                if (this.dbHelper == null) {
                    this.dbHelper = new DbHelperImpl(this.dataBaseType);
                }
            }
        }
        return this.dbHelper;
    }
}
