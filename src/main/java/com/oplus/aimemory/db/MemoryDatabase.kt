/*
 * Builds the single Room database behind the app's memory, collection, conversation and
 * search-history data, and holds the chain of schema migrations that brings any older on-disk file
 * up to version 17. Callers get the database through getInstance, which creates it once per
 * process with write-ahead logging and registers every migration instance from the companion
 * object. When an older file is opened, Room picks the migrations whose from/to versions link the
 * stored version to the target and runs them in order. Most migrations wrap their SQL in
 * runCatching, so a failing statement is logged and the remaining statements in that block are
 * skipped. The 6→7 and 8→9 steps have no such wrapper, so their errors propagate out of migrate.
 */
package com.oplus.aimemory.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oplus.aimemory.db.conversation.dao.ConversationChunkDao
import com.oplus.aimemory.db.conversation.dao.ConversationDao
import com.oplus.aimemory.db.conversation.dao.RecommendQueryDao
import com.oplus.aimemory.db.conversation.dao.SessionThinkDao
import com.oplus.aimemory.db.dao.AttachmentDao
import com.oplus.aimemory.db.dao.CollectionLabelDao
import com.oplus.aimemory.db.dao.CollectionMemoryDao
import com.oplus.aimemory.db.dao.DataEntityDao
import com.oplus.aimemory.db.dao.LabelDao
import com.oplus.aimemory.db.dao.MemoryAssociationCollectionDao
import com.oplus.aimemory.db.dao.MemoryAssociationRerankDao
import com.oplus.aimemory.db.dao.MemoryAttachInfoDao
import com.oplus.aimemory.db.dao.MemoryCollectionDao
import com.oplus.aimemory.db.dao.MemoryDao
import com.oplus.aimemory.db.dao.MemoryLabelDao
import com.oplus.aimemory.db.dao.PersonalInfoDao
import com.oplus.aimemory.db.dao.RecommendDao
import com.oplus.aimemory.db.dao.RecommendTopicDao
import com.oplus.aimemory.db.dao.ScheduleTodoDao
import com.oplus.aimemory.db.dao.SearchHistoryDao
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.storage.SpHelper
import java.util.UUID

/**
 * Room supplies the concrete subclass; each abstract DAO property below is implemented there and
 * is read through the instance returned by getInstance.
 */
abstract class MemoryDatabase : RoomDatabase() {
    abstract val attachmentDao: AttachmentDao

    /** 合集表 */
    abstract val memoryCollectionDao: MemoryCollectionDao

    /** 合集标签关联表 */
    abstract val collectionLabelDao: CollectionLabelDao

    /** 合集记忆关联表 */
    abstract val collectionMemoryDao: CollectionMemoryDao
    /**
     * Reads the ConversationChunk table, which older files only gain in the 10→11 migration.
     */
    abstract val conversationChunkDao: ConversationChunkDao

    /** 会话信息表 */
    abstract val conversationDao: ConversationDao
    abstract val dataDao: DataEntityDao
    abstract val labelDao: LabelDao
    /**
     * Its table memory_association_collections receives the entire_associate_memories and valid
     * columns in the 8→9 migration.
     */
    abstract val memoryAssociationCollectionDao: MemoryAssociationCollectionDao
    /**
     * Reads the table that the 8→9 migration renames from memory_association to
     * memory_association_rerank.
     */
    abstract val memoryAssociationRerankDao: MemoryAssociationRerankDao

    /** 记忆附加信息表 */
    abstract val memoryAttachInfoDao: MemoryAttachInfoDao
    abstract val memoryDao: MemoryDao
    abstract val memoryLabelDao: MemoryLabelDao
    abstract val personalInfoDao: PersonalInfoDao
    abstract val recommendDao: RecommendDao
    abstract val recommendQueryDao: RecommendQueryDao
    abstract val recommendTopicDao: RecommendTopicDao
    abstract val scheduleTodoDao: ScheduleTodoDao
    abstract val searchHistoryDao: SearchHistoryDao
    /**
     * Reads the SessionThink table, created in 6→7 and extended with summary and collection_name
     * in 13→14.
     */
    abstract val sessionThinkDao: SessionThinkDao

    companion object {
        /**
         * Used as the log tag by the nested migration classes too, which can read it because they
         * are declared inside MemoryDatabase.
         */
        private const val TAG = "MemoryDatabase"

        /** 当前数据库版本号 */
        const val DATABASE_VERSION: Int = 17

        /**
         * Makes the write inside the synchronized block visible to the lock-free read at the start
         * of getInstance on other threads.
         */
        @Volatile
        private var INSTANCE: MemoryDatabase? = null

        // 定义每个版本的迁移规则
        private val MIGRATION_1_2 = Migration1To2()
        /**
         * Each migration object holds no state, so one shared instance per step is enough for
         * every build.
         */
        private val MIGRATION_2_3 = Migration2To3()
        private val MIGRATION_3_4 = Migration3To4()
        private val MIGRATION_4_5 = Migration4To5()
        private val MIGRATION_5_6 = Migration5To6()
        private val MIGRATION_6_7 = Migration6To7()
        private val MIGRATION_7_8 = Migration7To8()
        private val MIGRATION_8_9 = Migration8To9()
        private val MIGRATION_9_10 = Migration9To10()
        private val MIGRATION_10_11 = Migration10To11()
        private val MIGRATION_11_12 = Migration11To12()
        private val MIGRATION_12_13 = Migration12To13()
        private val MIGRATION_13_14 = Migration13To14()
        private val MIGRATION_14_15 = Migration14To15()
        private val MIGRATION_15_16 = Migration15To16()
        /**
         * Room links these by their from/to numbers; a file at version 14, for example, runs
         * 14→15, then 15→16, then 16→17 in that order.
         */
        private val MIGRATION_16_17 = Migration16To17()

        /**
         * Double-checked locking: the first read skips the lock once the instance exists, and the
         * second read inside synchronized stops two threads that both saw null from each building
         * a database. The application context is used so the singleton does not hold on to an
         * Activity or other short-lived context.
         */
        fun getInstance(context: Context): MemoryDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(
                context.applicationContext,
                MemoryDatabase::class.java,
                "ai_memory"
            )
                // 开启 WAL
                .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                .addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10,
                    MIGRATION_10_11,
                    MIGRATION_11_12,
                    MIGRATION_12_13,
                    MIGRATION_13_14,
                    MIGRATION_14_15,
                    MIGRATION_15_16,
                    MIGRATION_16_17
                )
                .addCallback(object : RoomDatabase.Callback() {
                    // Only calls the base implementation, so creating a fresh file adds no extra
                    // rows or tables beyond what Room itself creates.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                .build()
                .apply { INSTANCE = this }
        }
    }

    /**
     * Adds a nullable INTEGER column, so existing entities rows get NULL there rather than a
     * default value.
     */
    class Migration1To2 : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 1 to 2 start: ")
            // runCatching catches any SQL exception, logs it and returns normally, so Room records
            // the version as upgraded even when the column was not added.
            runCatching {
                db.execSQL("ALTER TABLE entities ADD COLUMN time_stamp_end INTEGER")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 1 to 2 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 1 to 2 end: ")
        }
    }

    /** 新增 attachments 表的 uri 字段 */
    class Migration2To3 : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 2 to 3 start")
            runCatching {
                // The new uri column is nullable TEXT, so existing attachment rows read back NULL.
                db.execSQL("ALTER TABLE attachments ADD COLUMN uri TEXT")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 2 to 3 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 2 to 3 end")
        }
    }

    class Migration3To4 : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 3 to 4 start")
            runCatching {
                db.execSQL("ALTER TABLE entities ADD COLUMN poi TEXT")
                // SQLite only allows ADD COLUMN with NOT NULL when a non-NULL default is given,
                // which is why the 0 default is present; existing rows get 0.
                db.execSQL("ALTER TABLE entities ADD COLUMN poi_query_state INTEGER NOT NULL DEFAULT 0")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 3 to 4 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 3 to 4 end")
        }
    }

    /** 合集表和关联表新增 `delete_type`、`create_type` 等字段 */
    class Migration4To5 : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 4 to 5 start")
            runCatching {
                // All four cross-reference columns are NOT NULL with default 0, so every existing
                // collection–memory link starts with 0 in each of them.
                db.execSQL("ALTER TABLE collection_memory_cross_ref ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE collection_memory_cross_ref ADD COLUMN delete_type INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE collection_memory_cross_ref ADD COLUMN create_type INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE collection_memory_cross_ref ADD COLUMN created_time INTEGER NOT NULL DEFAULT 0")

                // Existing collections receive an empty string here, not NULL, because of the NOT
                // NULL '' default.
                db.execSQL("ALTER TABLE collections ADD COLUMN collection_result_request_id TEXT NOT NULL DEFAULT '' ")
                db.execSQL("ALTER TABLE collections ADD COLUMN state INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE collections ADD COLUMN delete_type INTEGER NOT NULL DEFAULT 0")
                // The composite primary key allows one row per collection/label pair; IF NOT
                // EXISTS lets the statement pass when the table is already present.
                db.execSQL("CREATE TABLE IF NOT EXISTS collection_label_cross_ref (collection_id TEXT NOT NULL, label_id TEXT NOT NULL , deleted INTEGER NOT NULL DEFAULT 0, delete_type INTEGER NOT NULL DEFAULT 0, create_type INTEGER NOT NULL DEFAULT 0, created_time INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(collection_id, label_id))")
                // The two single-column indexes follow the index_<table>_<column> naming that Room
                // generates, so they match what Room expects for this table.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_collection_label_cross_ref_collection_id ON collection_label_cross_ref(collection_id)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_collection_label_cross_ref_label_id ON collection_label_cross_ref(label_id)")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 4 to 5 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 4 to 5 end")
        }
    }

    class Migration5To6 : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 5 to 6 start")
            runCatching {
                // A nullable TEXT column, so memories created before this step have no card_info.
                db.execSQL("ALTER TABLE memories ADD COLUMN card_info TEXT")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 5 to 6 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 5 to 6 end")
        }
    }

    class Migration6To7 : Migration(6, 7) {
        /**
         * The parameter is named database here, unlike the db used by the other migrations.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 6 to 7 start")

            // No runCatching here: an error from either CREATE statement leaves migrate by
            // exception instead of being logged and skipped.
            database.execSQL(
                """CREATE TABLE IF NOT EXISTS `Conversation` (
    `id` TEXT NOT NULL,
    `query_content` TEXT NOT NULL DEFAULT '',
    `search_query` TEXT,
    `llmVendor` TEXT,
    `status` INTEGER NOT NULL DEFAULT 0,
    `think_cost_time` TEXT,
    `answer_content` TEXT NOT NULL DEFAULT '',
    `thinking_content` TEXT NOT NULL DEFAULT '',
    `refer_memory_list` TEXT,
    `session_id` TEXT NOT NULL DEFAULT '',
    `collection_id` TEXT NOT NULL DEFAULT '',
    `is_deep` INTEGER NOT NULL DEFAULT 0,
    `user_up` INTEGER NOT NULL DEFAULT 0,
    `user_down` INTEGER NOT NULL DEFAULT 0,
    `update_time` INTEGER NOT NULL DEFAULT (strftime('%s', 'now')),
    PRIMARY KEY(`id`)
)"""
            )

            // SessionThink has no defaults on title and time, so every insert must supply both
            // values.
            database.execSQL(
                """CREATE TABLE IF NOT EXISTS `SessionThink` (
    `id` TEXT NOT NULL,
    `title` TEXT NOT NULL,
    `time` INTEGER NOT NULL,
    `collection_id` TEXT,
    PRIMARY KEY(`id`)
)"""
            )
            AiMemoryLog.info(TAG, "migrate from version 6 to 7 end")
        }
    }

    class Migration7To8 : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 7 to 8 start")
            runCatching {
                // SQLite accepts ADD without the COLUMN keyword, so this adds a nullable TEXT
                // column just like the other migrations.
                db.execSQL("ALTER TABLE memories ADD breeno_suggestion_info TEXT")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 7 to 8 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 7 to 8 end")
        }
    }

    class Migration8To9 : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 8 to 9 start")
            // 重命名 memories 表的 has_create_association 字段为 has_create_association_rerank
            db.execSQL("ALTER TABLE memories RENAME COLUMN has_create_association TO has_create_association_rerank")
            // 重命名 memory_association 表为 memory_association_rerank
            db.execSQL("ALTER TABLE memory_association RENAME TO memory_association_rerank")
            // 为 memory_association_collections 表添加字段
            db.execSQL("ALTER TABLE memory_association_collections ADD COLUMN entire_associate_memories TEXT TEXT NOT NULL DEFAULT ''")
            // Existing association rows start with valid = 0.
            db.execSQL("ALTER TABLE memory_association_collections ADD COLUMN valid INTEGER NOT NULL DEFAULT 0")
            // 复制 associate_memories 的数据到 entire_associate_memories
            db.execSQL("UPDATE memory_association_collections SET entire_associate_memories = associate_memories")
            // 保存更新标志
            SpHelper.putBoolean(key = "key_update_associate", value = true)
            AiMemoryLog.info(TAG, "migrate from version 8 to 9 end")
        }
    }

    class Migration9To10 : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 9 to 10 start")
            runCatching {
                db.execSQL("ALTER TABLE schedule_todos ADD COLUMN start_time INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE schedule_todos ADD COLUMN end_time INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE schedule_todos ADD COLUMN address TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE schedule_todos ADD COLUMN remark TEXT NOT NULL DEFAULT ''")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 9 to 10 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 9 to 10 end")
        }
    }

    class Migration10To11 : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 10 to 11 start")
            runCatching {
                // chunk_index is stored as TEXT and may be NULL, as may chunk_id; memory_id has no
                // default and must be supplied on insert.
                db.execSQL(
                    """CREATE TABLE IF NOT EXISTS `ConversationChunk` (
    `id` TEXT NOT NULL,
    `memory_id` TEXT NOT NULL,
    `sensitive` INTEGER NOT NULL DEFAULT 0,
     `session_id` TEXT NOT NULL DEFAULT '',
     `conversation_id` TEXT NOT NULL DEFAULT '',
    `chunk_index` TEXT,
    `chunk_id` TEXT,
    PRIMARY KEY(`id`)
)"""
                )
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 10 to 11 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 10 to 11 end")
        }
    }

    class Migration11To12 : Migration(11, 12) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 11 to 12 start")
            runCatching {
                // Existing memories get an empty ocr_entity string rather than NULL.
                db.execSQL("ALTER TABLE memories ADD COLUMN ocr_entity TEXT NOT NULL DEFAULT ''")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 11 to 12 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 11 to 12 end")
        }
    }

    class Migration12To13 : Migration(12, 13) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 12 to 13 start")
            runCatching {
                // If the first ALTER fails, recommend_id is not added either, because both
                // statements share the same runCatching block.
                db.execSQL("ALTER TABLE collections ADD COLUMN a2_labels TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE collections ADD COLUMN recommend_id TEXT NOT NULL DEFAULT ''")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 12 to 13 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 12 to 13 end")
        }
    }

    class Migration13To14 : Migration(13, 14) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 13 to 14 start")
            runCatching {
                // SQLite matches table names regardless of case, so sessionThink refers to the
                // SessionThink table created in 6→7.
                db.execSQL("ALTER TABLE sessionThink ADD COLUMN summary TEXT")
                db.execSQL("ALTER TABLE sessionThink ADD COLUMN collection_name TEXT")
                // Unlike the other new tables, the primary key is declared inline on id;
                // created_time and update_time default to 0.
                db.execSQL(
                    """CREATE TABLE IF NOT EXISTS `recommend_query` (
    `id` TEXT PRIMARY KEY NOT NULL,
    `type` INTEGER NOT NULL DEFAULT 0,
    `status` INTEGER NOT NULL DEFAULT 0,
    `queries` TEXT NOT NULL DEFAULT '',
    `session_id` TEXT NOT NULL DEFAULT '',
    `collection_id` TEXT NOT NULL DEFAULT '',
    `conversation_id` TEXT NOT NULL DEFAULT '',
    `refer_memory_list` TEXT,
    `recommend_cost_time` TEXT,
    `created_time` INTEGER NOT NULL DEFAULT 0,
    `update_time` INTEGER NOT NULL DEFAULT 0
)"""
                )
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 13 to 14 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 13 to 14 end")
        }
    }

    /** collections 合集表 新增字段 */
    class Migration14To15 : Migration(14, 15) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 14 to 15 start")
            runCatching {
                // Only extra is nullable; the other three new collection columns default to an
                // empty string.
                db.execSQL("ALTER TABLE collections ADD COLUMN collection_summary_change TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE collections ADD COLUMN collection_summary TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE collections ADD COLUMN enter_session_id TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE collections ADD COLUMN extra TEXT")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 14 to 15 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 14 to 15 end")
        }
    }

    class Migration15To16 : Migration(15, 16) {
        /**
         * All eight steps share one runCatching block and run in this order; the first step that
         * throws skips every step after it. createMemoryAttachInfoTable must run before
         * migrateMemoryAttachInfo, which inserts into that table, and addCloudSyncFields and
         * addRealDeletedColumns both rely on collection_label_cross_ref, which was created in 4→5.
         */
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 15 to 16 start: ")
            runCatching {
                addSearchHistoryDeleted(db)
                // Rows that share a search_content value are reduced to the newest one before the
                // unique index is built.
                createSearchHistoryIndex(db)
                // Adds the six sys_* and is_cloud_synced columns to each table named by
                // getSyncTableNames.
                addCloudSyncFields(db)
                addRealDeletedColumns(db)
                addAttachmentCloudFields(db)
                addMemoryCloudFields(db)
                createMemoryAttachInfoTable(db)
                migrateMemoryAttachInfo(db)
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 15 to 16 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 15 to 16 end: ")
        }

        /** 为附件表添加云端相关字段 */
        private fun addAttachmentCloudFields(db: SupportSQLiteDatabase) {
            // The local tag only prefixes the debug message; the log tag itself is still TAG.
            val tag = "MIGRATION_15_16"
            AiMemoryLog.debugWithThrowable(TAG, "$tag: add cloud file fields for attachments")
            db.execSQL("ALTER TABLE attachments ADD COLUMN cloud_file_id TEXT")
            db.execSQL("ALTER TABLE attachments ADD COLUMN cloud_file_md5 TEXT")
            db.execSQL("ALTER TABLE attachments ADD COLUMN cloud_file_size INTEGER NOT NULL DEFAULT 0")
            // Attachments default cloud_file_type to '0', while addMemoryCloudFields defaults
            // screenshot_file_type to '1'; the migrated content_file_info JSON also writes "0".
            db.execSQL("ALTER TABLE attachments ADD COLUMN cloud_file_type TEXT NOT NULL DEFAULT '0'")
            db.execSQL("ALTER TABLE attachments ADD COLUMN cloud_file_check_payload TEXT")
            db.execSQL("ALTER TABLE attachments ADD COLUMN cloud_file_synced INTEGER NOT NULL DEFAULT 0")
        }

        /** 为记忆表添加截图文件相关字段 */
        private fun addMemoryCloudFields(db: SupportSQLiteDatabase) {
            val tag = "MIGRATION_15_16"
            AiMemoryLog.debugWithThrowable(TAG, "$tag: add cloud file fields for memories")
            db.execSQL("ALTER TABLE memories ADD COLUMN screenshot_file_id TEXT")
            db.execSQL("ALTER TABLE memories ADD COLUMN screenshot_file_md5 TEXT")
            db.execSQL("ALTER TABLE memories ADD COLUMN screenshot_file_size INTEGER NOT NULL DEFAULT 0")
            // Screenshot fields mirror the attachment cloud fields one for one, except that this
            // type default is '1'.
            db.execSQL("ALTER TABLE memories ADD COLUMN screenshot_file_type TEXT NOT NULL DEFAULT '1'")
            db.execSQL("ALTER TABLE memories ADD COLUMN screenshot_file_check_payload TEXT")
            db.execSQL("ALTER TABLE memories ADD COLUMN screenshot_file_synced INTEGER NOT NULL DEFAULT 0")
        }

        /** 为指定表添加通用云端同步字段 */
        private fun addCloudSyncFields(db: SupportSQLiteDatabase) {
            val tag = "MIGRATION_15_16"
            // The table names come from a fixed list, so interpolating them into the SQL below
            // always yields one of those four names.
            val tableNames = getSyncTableNames()
            tableNames.forEach { tableName ->
                AiMemoryLog.debugWithThrowable(TAG, "$tag: add cloud sync fields for $tableName")
                // Every existing row in each table starts with an empty sys_record_id and 0 for
                // the numeric sync columns.
                db.execSQL("ALTER TABLE $tableName ADD COLUMN sys_record_id TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE $tableName ADD COLUMN sys_version INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE $tableName ADD COLUMN sys_protocol_version INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE $tableName ADD COLUMN sys_status INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE $tableName ADD COLUMN sys_update_time INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE $tableName ADD COLUMN is_cloud_synced INTEGER NOT NULL DEFAULT 0")
            }
        }

        /** 为 search_history 表添加 deleted 字段 */
        private fun addSearchHistoryDeleted(db: SupportSQLiteDatabase) {
            val tag = "MIGRATION_15_16"
            AiMemoryLog.debugWithThrowable(TAG, "$tag: add deleted for search_history")
            // Runs before createSearchHistoryIndex; together they are the first two steps of this
            // migration.
            db.execSQL("ALTER TABLE search_history ADD COLUMN deleted INTEGER NOT NULL DEFAULT 0")
        }

        /** 为指定表添加 real_deleted 字段 */
        private fun addRealDeletedColumns(db: SupportSQLiteDatabase) {
            // real_deleted is added next to the deleted columns from 4→5 and starts at 0 for every
            // existing row.
            db.execSQL("ALTER TABLE collections ADD COLUMN real_deleted INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE collection_label_cross_ref ADD COLUMN real_deleted INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE collection_memory_cross_ref ADD COLUMN real_deleted INTEGER NOT NULL DEFAULT 0")
        }

        /** 为 search_history 表添加唯一索引 */
        private fun createSearchHistoryIndex(db: SupportSQLiteDatabase) {
            val tag = "MIGRATION_15_16"
            AiMemoryLog.debugWithThrowable(TAG, "$tag: add search_history INDEX")
            // Keeps only the row with the highest rowid for each non-NULL search_content. For
            // example, rows 3, 7 and 9 holding "a" and row 5 holding "b" leave 9 and 5, while 3
            // and 7 are deleted. Rows with NULL search_content are left untouched, and any number
            // of them may remain.
            db.execSQL(
                "DELETE FROM `search_history` WHERE `search_content` IS NOT NULL AND rowid NOT IN " +
                    "(SELECT MAX(rowid) FROM `search_history` WHERE `search_content` IS NOT NULL GROUP BY `search_content`)"
            )
            // The unique index can only be created once duplicates are gone; SQLite treats NULLs
            // as distinct, so the leftover NULL rows do not break it.
            db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_search_content` ON `search_history` (`search_content`)"
            )
        }

        /** 获取需要同步的表名列表 */
        private fun getSyncTableNames(): List<String> = listOf(
            "search_history",
            "collections",
            "collection_label_cross_ref",
            "collection_memory_cross_ref"
        )

        /** 创建 memory_attach_info 表及索引 */
        private fun createMemoryAttachInfoTable(db: SupportSQLiteDatabase) {
            val tag = "MIGRATION_15_16"
            AiMemoryLog.debugWithThrowable(TAG, "$tag: create memory_attach_info table")
            // The sync columns here match those added by addCloudSyncFields, and memory_id as
            // primary key allows one attach-info row per memory.
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `memory_attach_info` (
    `memory_id` TEXT NOT NULL,
    `deleted` INTEGER NOT NULL DEFAULT 0,
    `content_file_info` TEXT NOT NULL DEFAULT '',
    `screenshot_file_info` TEXT,
    `attachment_file_infos` TEXT NOT NULL DEFAULT '',
    `content_file_downloaded` INTEGER NOT NULL DEFAULT 0,
    `sys_record_id` TEXT NOT NULL DEFAULT '',
    `sys_version` INTEGER NOT NULL DEFAULT 0,
    `sys_protocol_version` INTEGER NOT NULL DEFAULT 0,
    `sys_status` INTEGER NOT NULL DEFAULT 0,
    `sys_update_time` INTEGER NOT NULL DEFAULT 0,
    `is_cloud_synced` INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY(`memory_id`)
)"""
            )
            // The index name follows Room's index_<table>_<column> pattern, although memory_id is
            // already the primary key.
            db.execSQL(
                "CREATE INDEX `index_memory_attach_info_memory_id` ON `memory_attach_info` (`memory_id`)"
            )
        }

        /** 迁移 memories 表数据到 memory_attach_info 表 */
        fun migrateMemoryAttachInfo(
            db: SupportSQLiteDatabase
        ) = AiMemoryLog.infoLazy(TAG) { getMigrateStartMessage() }
            .run {
                // Every memories row is read, including rows marked deleted, whose flag is carried
                // across unchanged.
                val cursor = db.query("SELECT memory_id, deleted FROM memories")
                var index = 0
                cursor.use {
                    // The insert is compiled once and reused for each row; each bind call
                    // overwrites the value from the previous iteration. Both the cursor and the
                    // statement are closed by use, even if an insert throws.
                    val compileStatement =
                        db.compileStatement(
                            "INSERT INTO `memory_attach_info` (`memory_id`, `deleted`, `content_file_info`) VALUES (?, ?, ?)"
                        )
                    compileStatement.use {
                        while (cursor.moveToNext()) {
                            val memoryId = cursor.getString(0)
                            // Bind indexes start at 1 and match the order of the placeholders:
                            // memory_id, deleted, content_file_info.
                            compileStatement.bindString(1, memoryId)
                            val deleted = cursor.getLong(1)
                            compileStatement.bindLong(2, deleted)

                            // Each memory gets a fresh random attachId. A UUID string holds only
                            // hex digits and hyphens, so placing it straight into the JSON needs
                            // no escaping, e.g.
                            // {"attachId":"<uuid>","cloudFileSize":0,"cloudFileType":"0"}.
                            val json =
                                "{\"attachId\":\"${UUID.randomUUID()}\",\"cloudFileSize\":0,\"cloudFileType\":\"0\"}"
                            compileStatement.bindString(3, json)

                            // Columns not listed in the insert fall back to their defaults:
                            // screenshot_file_info is NULL, attachment_file_infos is an empty
                            // string, and the sync fields are 0 or empty.
                            compileStatement.executeInsert()

                            // Counts successful inserts; with 3 rows in memories, the completion
                            // message reports 3 records.
                            index++
                        }
                    }
                }
                // The message lambda is passed to infoLazy rather than built here, so the string
                // is only formed when infoLazy uses it.
                AiMemoryLog.infoLazy(TAG) { getMigrateCompletedMessage(index) }
            }

        /** 获取迁移开始日志消息 */
        private fun getMigrateStartMessage(): String = "MIGRATION_15_16: migrate data from memories to memory_attach_info"

        /** 获取迁移完成日志消息 */
        private fun getMigrateCompletedMessage(index: Int): String = "MIGRATION_15_16: migrate data from memories to memory_attach_info completed. Total processed: $index records"
    }

    class Migration16To17 : Migration(16, 17) {
        override fun migrate(db: SupportSQLiteDatabase) {
            AiMemoryLog.info(TAG, "migrate from version 16 to 17 start: ")
            runCatching {
                // Existing collections get an empty old_desc; a failure is logged and the version
                // still moves to 17.
                db.execSQL("ALTER TABLE collections ADD COLUMN old_desc TEXT NOT NULL DEFAULT ''")
            }.onFailure { e ->
                AiMemoryLog.warn(TAG, "migrate from version 16 to 17 fail: ${e.message}")
            }
            AiMemoryLog.info(TAG, "migrate from version 16 to 17 end: ")
        }
    }
}
