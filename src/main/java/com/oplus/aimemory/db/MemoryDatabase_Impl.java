/*
 * Backs the app's memory store with a Room database of twenty tables, plus Room's own
 * room_master_table. The open helper built in createOpenHelper creates the tables, checks an
 * existing file's schema against the expected one, and forwards lifecycle events to registered
 * callbacks. clearAllTables empties every table in one transaction, and the invalidation tracker
 * watches the same twenty table names so that observers hear about writes. Each DAO getter builds
 * its implementation on first use and then caches it in a volatile field, guarded by this object's
 * monitor. A schema change has to be made consistently in the CREATE, DROP, validation, DELETE and
 * tracker lists, because any one left out leads to a failed validation or a table that is missed.
 */
package com.oplus.aimemory.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo;
import com.oplus.aimemory.db.conversation.dao.ConversationChunkDao;
import com.oplus.aimemory.db.conversation.dao.ConversationChunkDaoImpl;
import com.oplus.aimemory.db.conversation.dao.ConversationDao;
import com.oplus.aimemory.db.conversation.dao.ConversationDaoImpl;
import com.oplus.aimemory.db.conversation.dao.RecommendQueryDao;
import com.oplus.aimemory.db.conversation.dao.RecommendQueryDaoImpl;
import com.oplus.aimemory.db.conversation.dao.SessionThinkDao;
import com.oplus.aimemory.db.conversation.dao.SessionThinkDaoImpl;
import com.oplus.aimemory.db.dao.AttachmentDao;
import com.oplus.aimemory.db.dao.AttachmentDaoImpl;
import com.oplus.aimemory.db.dao.CollectionDaoImpl;
import com.oplus.aimemory.db.dao.CollectionLabelCrossRefDaoImpl;
import com.oplus.aimemory.db.dao.CollectionLabelDao;
import com.oplus.aimemory.db.dao.CollectionMemoryCrossRefDaoImpl;
import com.oplus.aimemory.db.dao.CollectionMemoryDao;
import com.oplus.aimemory.db.dao.DataDaoImpl;
import com.oplus.aimemory.db.dao.DataEntityDao;
import com.oplus.aimemory.db.dao.LabelDao;
import com.oplus.aimemory.db.dao.LabelDaoImpl;
import com.oplus.aimemory.db.dao.MemoryAssociationCollectionDao;
import com.oplus.aimemory.db.dao.MemoryAssociationCollectionDaoImpl;
import com.oplus.aimemory.db.dao.MemoryAssociationRerankDao;
import com.oplus.aimemory.db.dao.MemoryAssociationRerankDaoImpl;
import com.oplus.aimemory.db.dao.MemoryAttachInfoDao;
import com.oplus.aimemory.db.dao.MemoryAttachInfoDaoImpl;
import com.oplus.aimemory.db.dao.MemoryCollectionDao;
import com.oplus.aimemory.db.dao.MemoryDao;
import com.oplus.aimemory.db.dao.MemoryDaoImpl;
import com.oplus.aimemory.db.dao.MemoryLabelCrossRefDaoImpl;
import com.oplus.aimemory.db.dao.MemoryLabelDao;
import com.oplus.aimemory.db.dao.PersonalInfoDao;
import com.oplus.aimemory.db.dao.PersonalInfoDaoImpl;
import com.oplus.aimemory.db.dao.RecommendDao;
import com.oplus.aimemory.db.dao.RecommendDaoImpl;
import com.oplus.aimemory.db.dao.RecommendTopicDao;
import com.oplus.aimemory.db.dao.RecommendTopicDaoImpl;
import com.oplus.aimemory.db.dao.ScheduleTodoDao;
import com.oplus.aimemory.db.dao.ScheduleTodoDaoImpl;
import com.oplus.aimemory.db.dao.SearchHistoryDao;
import com.oplus.aimemory.db.dao.SearchHistoryDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database used at runtime: it supplies the schema operations Room needs and returns one
 * cached DAO per interface declared on MemoryDatabase, with each DAO bound to this instance.
 */
public final class MemoryDatabase_Impl extends MemoryDatabase {
    /**
     * Each DAO field starts as null and is filled once by its getter. The fields are volatile so
     * that a thread reading a non-null value outside the lock sees a fully built DAO.
     */
    private volatile AttachmentDao attachmentDao;
    private volatile CollectionLabelDao collectionLabelDao;
    private volatile CollectionMemoryDao collectionMemoryDao;
    private volatile ConversationChunkDao conversationChunkDao;
    private volatile ConversationDao conversationDao;
    private volatile DataEntityDao dataEntityDao;
    private volatile LabelDao labelDao;
    private volatile MemoryAssociationCollectionDao memoryAssociationCollectionDao;
    private volatile MemoryAssociationRerankDao memoryAssociationRerankDao;
    private volatile MemoryAttachInfoDao memoryAttachInfoDao;
    private volatile MemoryCollectionDao memoryCollectionDao;
    private volatile MemoryDao memoryDao;
    private volatile MemoryLabelDao memoryLabelDao;
    private volatile PersonalInfoDao personalInfoDao;
    private volatile RecommendDao recommendDao;
    private volatile RecommendQueryDao recommendQueryDao;
    private volatile RecommendTopicDao recommendTopicDao;
    private volatile ScheduleTodoDao scheduleTodoDao;
    private volatile SearchHistoryDao searchHistoryDao;
    /**
     * Holds the last of the twenty cached DAOs. A new DAO needs a field here, a getter below and
     * an entry in getRequiredTypeConverters.
     */
    private volatile SessionThinkDao sessionThinkDao;

    /**
     * Room calls this while building the database. It wraps the schema delegate in a
     * RoomOpenHelper, then asks the configured SQLite helper factory for a helper that carries the
     * context, the file name and that callback.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The delegate receives the version from DATABASE_VERSION. The two strings passed to
        // RoomOpenHelper after the delegate are the expected identity hash and a legacy hash.
        // RoomOpenHelper compares them with the value stored in room_master_table to decide
        // whether the file matches this schema or needs validation, migration or a rebuild.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(DATABASE_VERSION) {
            // Runs on a newly created file, and after dropAllTables during a destructive rebuild.
            // It issues every CREATE TABLE and CREATE INDEX statement and then records the
            // identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // The central table, keyed by the text memory_id. NOT NULL columns have to be
                // written on every insert. screenshot_file_type is the only column with a default,
                // so an insert that leaves it out stores the text '1'.
                db.execSQL("CREATE TABLE IF NOT EXISTS `memories` (`memory_id` TEXT NOT NULL, `data_source` TEXT NOT NULL, `data_text` TEXT NOT NULL, `package_name` TEXT, `app_name` TEXT, `activity_name` TEXT, `screenshot` TEXT, `deeplink` TEXT, `data_category` TEXT, `data_entity` TEXT, `ocr_entity` TEXT NOT NULL, `trigger_type` TEXT, `scene_name` TEXT, `scene_type` TEXT, `data_abstract` TEXT, `extra_data` TEXT, `sub_scene_data` TEXT, `created_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `recycle_time` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `state` INTEGER NOT NULL, `notes` TEXT, `has_create_search_index` INTEGER NOT NULL, `has_create_association_rerank` INTEGER NOT NULL, `has_create_association_collection` INTEGER NOT NULL, `card_info` TEXT, `breeno_suggestion_info` TEXT, `screenshot_file_id` TEXT, `screenshot_file_md5` TEXT, `screenshot_file_size` INTEGER NOT NULL, `screenshot_file_type` TEXT NOT NULL DEFAULT '1', `screenshot_file_check_payload` TEXT, `screenshot_file_synced` INTEGER NOT NULL, PRIMARY KEY(`memory_id`))");
                // Index on the primary-key column. onValidateSchema expects this exact name, with
                // ascending order and not unique, so it must stay in step with the check there.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memories_memory_id` ON `memories` (`memory_id`)");
                // One row per attachment, keyed by attachment_id, and linked to a memory through
                // associate_memory_id, which is text with no foreign-key constraint. If
                // cloud_file_type is left out on insert it is stored as the text '0'.
                db.execSQL("CREATE TABLE IF NOT EXISTS `attachments` (`attachment_id` TEXT NOT NULL, `associate_memory_id` TEXT NOT NULL, `media_type` INTEGER NOT NULL, `path` TEXT, `uri` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `text` TEXT, `state` INTEGER NOT NULL, `extra` TEXT, `associate_attachment_id` TEXT, `cloud_file_id` TEXT, `cloud_file_md5` TEXT, `cloud_file_size` INTEGER NOT NULL, `cloud_file_type` TEXT NOT NULL DEFAULT '0', `cloud_file_check_payload` TEXT, `cloud_file_synced` INTEGER NOT NULL, PRIMARY KEY(`attachment_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_attachments_attachment_id` ON `attachments` (`attachment_id`)");
                // Speeds up looking up all attachments of a memory by associate_memory_id.
                // Deleting a memory does not cascade to its attachments, because no foreign key is
                // declared.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_attachments_associate_memory_id` ON `attachments` (`associate_memory_id`)");
                // Collections keyed by collection_id. recycle_time is the only nullable integer
                // here, unlike memories, where recycle_time is NOT NULL. The sys_* and
                // is_cloud_synced columns match those on search_history, both collection cross-ref
                // tables and memory_attach_info.
                db.execSQL("CREATE TABLE IF NOT EXISTS `collections` (`collection_id` TEXT NOT NULL, `collection_name` TEXT NOT NULL, `collection_description` TEXT NOT NULL, `old_desc` TEXT NOT NULL, `collection_type` INTEGER NOT NULL, `created_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `recycle_time` INTEGER, `deleted` INTEGER NOT NULL, `real_deleted` INTEGER NOT NULL, `associate_memories` TEXT NOT NULL, `collection_result_request_id` TEXT NOT NULL, `state` INTEGER NOT NULL, `delete_type` INTEGER NOT NULL, `a2_labels` TEXT NOT NULL, `recommend_id` TEXT NOT NULL, `collection_summary` TEXT NOT NULL, `collection_summary_change` TEXT NOT NULL, `enter_session_id` TEXT NOT NULL, `extra` TEXT, `sys_record_id` TEXT NOT NULL, `sys_version` INTEGER NOT NULL, `sys_protocol_version` INTEGER NOT NULL, `sys_status` INTEGER NOT NULL, `sys_update_time` INTEGER NOT NULL, `is_cloud_synced` INTEGER NOT NULL, PRIMARY KEY(`collection_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collections_collection_id` ON `collections` (`collection_id`)");
                // Non-unique index on collection_name, so two collections can share a name.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collections_collection_name` ON `collections` (`collection_name`)");
                // Labels keyed by label_id. label_alias is the only optional column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `labels` (`label_id` TEXT NOT NULL, `label_name` TEXT NOT NULL, `label_alias` TEXT, `label_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `last_count` INTEGER NOT NULL, PRIMARY KEY(`label_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_labels_label_id` ON `labels` (`label_id`)");
                // From here on, several tables use an integer _id with AUTOINCREMENT. SQLite keeps
                // the highest _id in sqlite_sequence and never reuses it. If the largest _id was
                // 50 and that row is deleted, the next insert still gets 51.
                db.execSQL("CREATE TABLE IF NOT EXISTS `entities` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `associate_memory_id` TEXT NOT NULL, `type` TEXT NOT NULL, `time_stamp` INTEGER NOT NULL, `time_stamp_end` INTEGER, `poi` TEXT, `poi_query_state` INTEGER NOT NULL, `content` TEXT, `index_start` INTEGER, `index_end` INTEGER, `edited` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_entities_associate_memory_id` ON `entities` (`associate_memory_id`)");
                // Every text column except extra is NOT NULL, so a row needs sub_type, time,
                // content, address and remark. start_time, end_time and schedule_id are stored as
                // integers.
                db.execSQL("CREATE TABLE IF NOT EXISTS `schedule_todos` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `associate_memory_id` TEXT NOT NULL, `type` TEXT NOT NULL, `sub_type` TEXT NOT NULL, `time` TEXT NOT NULL, `content` TEXT NOT NULL, `extra` TEXT, `status` INTEGER NOT NULL, `schedule_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `address` TEXT NOT NULL, `remark` TEXT NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_schedule_todos_associate_memory_id` ON `schedule_todos` (`associate_memory_id`)");
                // Rows are tied to a memory by associate_memory_id. not_reminder is a NOT NULL
                // integer, so booleans are stored as 0 or 1.
                db.execSQL("CREATE TABLE IF NOT EXISTS `personal_infos` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `associate_memory_id` TEXT NOT NULL, `type` TEXT NOT NULL, `sub_type` TEXT NOT NULL, `details` TEXT, `extra` TEXT, `not_reminder` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_personal_infos_associate_memory_id` ON `personal_infos` (`associate_memory_id`)");
                // Search history has an autoincrement _id, but each row is also identified by its
                // search_content through the unique index below.
                db.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `search_content` TEXT NOT NULL, `search_timestamp` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `sys_record_id` TEXT NOT NULL, `sys_version` INTEGER NOT NULL, `sys_protocol_version` INTEGER NOT NULL, `sys_status` INTEGER NOT NULL, `sys_update_time` INTEGER NOT NULL, `is_cloud_synced` INTEGER NOT NULL)");
                // Unique index: a second row with the same search_content breaks the constraint.
                // Whether that insert fails, replaces or is ignored depends on the conflict
                // strategy the DAO uses.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_search_content` ON `search_history` (`search_content`)");
                // Scored links between two memories. score is REAL and NOT NULL. Nothing stops the
                // same pair from appearing twice, or appearing as both (a,b) and (b,a).
                db.execSQL("CREATE TABLE IF NOT EXISTS `memory_association_rerank` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `memory_id1` TEXT NOT NULL, `memory_id2` TEXT NOT NULL, `score` REAL NOT NULL)");
                // Separate indexes on memory_id1 and memory_id2 let lookups from either side of a
                // pair use an index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_association_rerank_memory_id1` ON `memory_association_rerank` (`memory_id1`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_association_rerank_memory_id2` ON `memory_association_rerank` (`memory_id2`)");
                // associate_memories and entire_associate_memories are NOT NULL text columns, and
                // valid is stored as an integer.
                db.execSQL("CREATE TABLE IF NOT EXISTS `memory_association_collections` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `memory_id` TEXT NOT NULL, `associate_memories` TEXT NOT NULL, `entire_associate_memories` TEXT NOT NULL, `valid` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_association_collections_memory_id` ON `memory_association_collections` (`memory_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_association_collections_associate_memories` ON `memory_association_collections` (`associate_memories`)");
                // Join table between memories and labels. The composite primary key allows only
                // one row per (memory_id, label_id) pair. The column named delete is quoted with
                // backticks everywhere it appears.
                db.execSQL("CREATE TABLE IF NOT EXISTS `memory_label_cross_ref` (`memory_id` TEXT NOT NULL, `label_id` TEXT NOT NULL, `delete` INTEGER NOT NULL, PRIMARY KEY(`memory_id`, `label_id`))");
                // Only label_id needs its own index, because memory_id already leads the composite
                // primary key.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_label_cross_ref_label_id` ON `memory_label_cross_ref` (`label_id`)");
                // Keyed by text id. The recommends column holds text, and is_recycle and
                // recycle_time record recycling state.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recommends` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `recommends` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `recycle_time` INTEGER NOT NULL, `is_recycle` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_recommends_id` ON `recommends` (`id`)");
                // Topics keyed by topic_id, with NOT NULL counters for not-interested, cancelled
                // not-interested and enter events.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recommend_topic` (`topic_id` TEXT NOT NULL, `topic_name` TEXT NOT NULL, `not_interested_times` INTEGER NOT NULL, `cancel_not_interested_times` INTEGER NOT NULL, `enter_times` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `recycle_time` INTEGER NOT NULL, `is_recycle` INTEGER NOT NULL, PRIMARY KEY(`topic_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_recommend_topic_topic_id` ON `recommend_topic` (`topic_id`)");
                // Join table between collections and memories, with one row per (collection_id,
                // memory_id) pair. deleted and real_deleted are separate flags, so a row can be
                // marked deleted while it still exists.
                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_memory_cross_ref` (`collection_id` TEXT NOT NULL, `memory_id` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `real_deleted` INTEGER NOT NULL, `delete_type` INTEGER NOT NULL, `create_type` INTEGER NOT NULL, `created_time` INTEGER NOT NULL, `sys_record_id` TEXT NOT NULL, `sys_version` INTEGER NOT NULL, `sys_protocol_version` INTEGER NOT NULL, `sys_status` INTEGER NOT NULL, `sys_update_time` INTEGER NOT NULL, `is_cloud_synced` INTEGER NOT NULL, PRIMARY KEY(`collection_id`, `memory_id`))");
                // Both key columns get their own index, even though collection_id also leads the
                // primary key. The validator expects both indexes by these names.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_memory_cross_ref_collection_id` ON `collection_memory_cross_ref` (`collection_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_memory_cross_ref_memory_id` ON `collection_memory_cross_ref` (`memory_id`)");
                // Same layout as collection_memory_cross_ref, but it pairs collections with
                // labels. The primary key is (collection_id, label_id).
                db.execSQL("CREATE TABLE IF NOT EXISTS `collection_label_cross_ref` (`collection_id` TEXT NOT NULL, `label_id` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `real_deleted` INTEGER NOT NULL, `delete_type` INTEGER NOT NULL, `create_type` INTEGER NOT NULL, `created_time` INTEGER NOT NULL, `sys_record_id` TEXT NOT NULL, `sys_version` INTEGER NOT NULL, `sys_protocol_version` INTEGER NOT NULL, `sys_status` INTEGER NOT NULL, `sys_update_time` INTEGER NOT NULL, `is_cloud_synced` INTEGER NOT NULL, PRIMARY KEY(`collection_id`, `label_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_label_cross_ref_collection_id` ON `collection_label_cross_ref` (`collection_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_collection_label_cross_ref_label_id` ON `collection_label_cross_ref` (`label_id`)");
                // The conversation tables are named after their entity classes in mixed case
                // (Conversation, SessionThink, ConversationChunk), and none has an extra index.
                // The column llmVendor is the only camel-case column name, and validation matches
                // it exactly.
                db.execSQL("CREATE TABLE IF NOT EXISTS `Conversation` (`id` TEXT NOT NULL, `query_content` TEXT NOT NULL, `search_query` TEXT, `llmVendor` TEXT, `status` INTEGER NOT NULL, `think_cost_time` TEXT, `answer_content` TEXT NOT NULL, `thinking_content` TEXT NOT NULL, `refer_memory_list` TEXT, `session_id` TEXT NOT NULL, `collection_id` TEXT NOT NULL, `is_deep` INTEGER NOT NULL, `user_up` INTEGER NOT NULL, `user_down` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Every column except id, title and time is nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SessionThink` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `time` INTEGER NOT NULL, `collection_id` TEXT, `collection_name` TEXT, `summary` TEXT, PRIMARY KEY(`id`))");
                // Chunks link a memory to a session and a conversation by text ids. chunk_index is
                // stored as TEXT, not INTEGER.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ConversationChunk` (`id` TEXT NOT NULL, `memory_id` TEXT NOT NULL, `sensitive` INTEGER NOT NULL, `session_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `chunk_index` TEXT, `chunk_id` TEXT, PRIMARY KEY(`id`))");
                // Recommended queries for a conversation. Both type and status are integers here,
                // while recommends.type is TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recommend_query` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `queries` TEXT NOT NULL, `session_id` TEXT NOT NULL, `collection_id` TEXT NOT NULL, `conversation_id` TEXT NOT NULL, `refer_memory_list` TEXT, `recommend_cost_time` TEXT, `created_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Attachment file details for each memory, keyed by memory_id.
                // screenshot_file_info is the only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `memory_attach_info` (`memory_id` TEXT NOT NULL, `deleted` INTEGER NOT NULL, `content_file_info` TEXT NOT NULL, `screenshot_file_info` TEXT, `attachment_file_infos` TEXT NOT NULL, `content_file_downloaded` INTEGER NOT NULL, `sys_record_id` TEXT NOT NULL, `sys_version` INTEGER NOT NULL, `sys_protocol_version` INTEGER NOT NULL, `sys_status` INTEGER NOT NULL, `sys_update_time` INTEGER NOT NULL, `is_cloud_synced` INTEGER NOT NULL, PRIMARY KEY(`memory_id`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_memory_attach_info_memory_id` ON `memory_attach_info` (`memory_id`)");
                // Room's bookkeeping table. It holds a single row with a fixed id whose
                // identity_hash is read back on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row when this runs again after a destructive
                // rebuild. The hash must equal the first hash passed to RoomOpenHelper, or the
                // next open treats the schema as changed.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '19e15ef9d5bb84e8cda6d9a7b1b2b30a')");
            }

            // RoomOpenHelper calls this when it rebuilds the schema instead of migrating it. It
            // drops each of the twenty tables and then notifies callbacks. It must list every
            // table that createAllTables creates, or the rebuild can hit leftovers.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `memories`");
                db.execSQL("DROP TABLE IF EXISTS `attachments`");
                db.execSQL("DROP TABLE IF EXISTS `collections`");
                db.execSQL("DROP TABLE IF EXISTS `labels`");
                db.execSQL("DROP TABLE IF EXISTS `entities`");
                db.execSQL("DROP TABLE IF EXISTS `schedule_todos`");
                db.execSQL("DROP TABLE IF EXISTS `personal_infos`");
                db.execSQL("DROP TABLE IF EXISTS `search_history`");
                db.execSQL("DROP TABLE IF EXISTS `memory_association_rerank`");
                db.execSQL("DROP TABLE IF EXISTS `memory_association_collections`");
                db.execSQL("DROP TABLE IF EXISTS `memory_label_cross_ref`");
                db.execSQL("DROP TABLE IF EXISTS `recommends`");
                db.execSQL("DROP TABLE IF EXISTS `recommend_topic`");
                db.execSQL("DROP TABLE IF EXISTS `collection_memory_cross_ref`");
                db.execSQL("DROP TABLE IF EXISTS `collection_label_cross_ref`");
                db.execSQL("DROP TABLE IF EXISTS `Conversation`");
                db.execSQL("DROP TABLE IF EXISTS `SessionThink`");
                db.execSQL("DROP TABLE IF EXISTS `ConversationChunk`");
                db.execSQL("DROP TABLE IF EXISTS `recommend_query`");
                db.execSQL("DROP TABLE IF EXISTS `memory_attach_info`");
                // Callbacks registered on the builder are notified only after every drop has run.
                // A null list means none were added.
                List list = MemoryDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            // Called once, after createAllTables, on a brand-new file. It only forwards the event
            // to registered callbacks, so they can seed data into the empty tables.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List list = MemoryDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            // Called on every open, after creation or migration has finished.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The connection has to be stored before the tracker is set up, because code the
                // tracker or the callbacks run may read mDatabase.
                MemoryDatabase_Impl.this.mDatabase = db;
                // Installs the change-tracking state for the tables named in
                // createInvalidationTracker on this connection. It runs before the callbacks, so
                // writes they make are already tracked.
                MemoryDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = MemoryDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            // No work is needed before a migration runs.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            // Runs after migrations finish. It clears Room's full-text-search sync triggers so
            // that none left from the previous schema survive. The tracker is rebuilt in onOpen.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Reads each table's real columns and indexes and compares them with the expected
            // description. It stops at the first table that differs and returns false with an
            // Expected/Found dump. It returns true only if all twenty match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The capacity 34 equals the number of columns in memories. Each later block sizes
                // its map to that table's column count in the same way.
                HashMap hashMap = new HashMap(34);
                // Column arguments in order: name, declared type, NOT NULL flag, primary-key
                // position, default value, origin. Position 1 marks the single-column key, and 0
                // means the column is not part of the key.
                hashMap.put("memory_id", new TableInfo.Column("memory_id", "TEXT", true, 1, null, 1));
                hashMap.put("data_source", new TableInfo.Column("data_source", "TEXT", true, 0, null, 1));
                hashMap.put("data_text", new TableInfo.Column("data_text", "TEXT", true, 0, null, 1));
                hashMap.put("package_name", new TableInfo.Column("package_name", "TEXT", false, 0, null, 1));
                hashMap.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, 1));
                hashMap.put("activity_name", new TableInfo.Column("activity_name", "TEXT", false, 0, null, 1));
                hashMap.put("screenshot", new TableInfo.Column("screenshot", "TEXT", false, 0, null, 1));
                hashMap.put("deeplink", new TableInfo.Column("deeplink", "TEXT", false, 0, null, 1));
                hashMap.put("data_category", new TableInfo.Column("data_category", "TEXT", false, 0, null, 1));
                hashMap.put("data_entity", new TableInfo.Column("data_entity", "TEXT", false, 0, null, 1));
                hashMap.put("ocr_entity", new TableInfo.Column("ocr_entity", "TEXT", true, 0, null, 1));
                hashMap.put("trigger_type", new TableInfo.Column("trigger_type", "TEXT", false, 0, null, 1));
                hashMap.put("scene_name", new TableInfo.Column("scene_name", "TEXT", false, 0, null, 1));
                hashMap.put("scene_type", new TableInfo.Column("scene_type", "TEXT", false, 0, null, 1));
                hashMap.put("data_abstract", new TableInfo.Column("data_abstract", "TEXT", false, 0, null, 1));
                hashMap.put("extra_data", new TableInfo.Column("extra_data", "TEXT", false, 0, null, 1));
                hashMap.put("sub_scene_data", new TableInfo.Column("sub_scene_data", "TEXT", false, 0, null, 1));
                hashMap.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, null, 1));
                hashMap.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                hashMap.put("recycle_time", new TableInfo.Column("recycle_time", "INTEGER", true, 0, null, 1));
                hashMap.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                hashMap.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, 1));
                hashMap.put("has_create_search_index", new TableInfo.Column("has_create_search_index", "INTEGER", true, 0, null, 1));
                hashMap.put("has_create_association_rerank", new TableInfo.Column("has_create_association_rerank", "INTEGER", true, 0, null, 1));
                hashMap.put("has_create_association_collection", new TableInfo.Column("has_create_association_collection", "INTEGER", true, 0, null, 1));
                hashMap.put("card_info", new TableInfo.Column("card_info", "TEXT", false, 0, null, 1));
                hashMap.put("breeno_suggestion_info", new TableInfo.Column("breeno_suggestion_info", "TEXT", false, 0, null, 1));
                hashMap.put("screenshot_file_id", new TableInfo.Column("screenshot_file_id", "TEXT", false, 0, null, 1));
                hashMap.put("screenshot_file_md5", new TableInfo.Column("screenshot_file_md5", "TEXT", false, 0, null, 1));
                hashMap.put("screenshot_file_size", new TableInfo.Column("screenshot_file_size", "INTEGER", true, 0, null, 1));
                // The expected default is the SQL text '1' with its quotes, exactly as written in
                // the CREATE statement. If the DDL default changes but this does not, the
                // comparison fails.
                hashMap.put("screenshot_file_type", new TableInfo.Column("screenshot_file_type", "TEXT", true, 0, "'1'", 1));
                hashMap.put("screenshot_file_check_payload", new TableInfo.Column("screenshot_file_check_payload", "TEXT", false, 0, null, 1));
                hashMap.put("screenshot_file_synced", new TableInfo.Column("screenshot_file_synced", "INTEGER", true, 0, null, 1));
                // No table declares foreign keys, so each foreign-key set is empty. The second set
                // holds the expected indexes.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(1);
                // Index arguments: name, unique flag, columns, orders. The name has to match the
                // CREATE INDEX statement, because read() returns indexes by their real names.
                hashSet2.add(new TableInfo.Index("index_memories_memory_id", false, Arrays.asList("memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo = new TableInfo("memories", hashMap, hashSet, hashSet2);
                // Reads the live schema from SQLite for the named table. A missing table gives a
                // description with no columns, so the comparison below fails.
                TableInfo found = TableInfo.read(db, "memories");
                // Equality covers the table name, the columns and foreign keys, and the indexes
                // when both sides have them. A changed type, nullability, key position or default
                // is enough to fail.
                if (!tableInfo.equals(found)) {
                    // The message names the table and its entity class, then prints both
                    // descriptions so the differing column or index can be found.
                    return new RoomOpenHelper.ValidationResult(false, "memories(com.oplus.aimemory.db.table.Memory).\n Expected:\n" + tableInfo + "\n Found:\n" + found);
                }
                HashMap hashMap2 = new HashMap(17);
                hashMap2.put("attachment_id", new TableInfo.Column("attachment_id", "TEXT", true, 1, null, 1));
                hashMap2.put("associate_memory_id", new TableInfo.Column("associate_memory_id", "TEXT", true, 0, null, 1));
                hashMap2.put("media_type", new TableInfo.Column("media_type", "INTEGER", true, 0, null, 1));
                hashMap2.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                hashMap2.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
                hashMap2.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                hashMap2.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
                hashMap2.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
                hashMap2.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                hashMap2.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                hashMap2.put("associate_attachment_id", new TableInfo.Column("associate_attachment_id", "TEXT", false, 0, null, 1));
                hashMap2.put("cloud_file_id", new TableInfo.Column("cloud_file_id", "TEXT", false, 0, null, 1));
                hashMap2.put("cloud_file_md5", new TableInfo.Column("cloud_file_md5", "TEXT", false, 0, null, 1));
                hashMap2.put("cloud_file_size", new TableInfo.Column("cloud_file_size", "INTEGER", true, 0, null, 1));
                // Here the expected default is '0', matching DEFAULT '0' in the attachments DDL.
                // The memories screenshot column uses '1'.
                hashMap2.put("cloud_file_type", new TableInfo.Column("cloud_file_type", "TEXT", true, 0, "'0'", 1));
                hashMap2.put("cloud_file_check_payload", new TableInfo.Column("cloud_file_check_payload", "TEXT", false, 0, null, 1));
                hashMap2.put("cloud_file_synced", new TableInfo.Column("cloud_file_synced", "INTEGER", true, 0, null, 1));
                HashSet hashSet3 = new HashSet(0);
                HashSet hashSet4 = new HashSet(2);
                hashSet4.add(new TableInfo.Index("index_attachments_attachment_id", false, Arrays.asList("attachment_id"), Arrays.asList("ASC")));
                hashSet4.add(new TableInfo.Index("index_attachments_associate_memory_id", false, Arrays.asList("associate_memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo2 = new TableInfo("attachments", hashMap2, hashSet3, hashSet4);
                TableInfo found2 = TableInfo.read(db, "attachments");
                if (!tableInfo2.equals(found2)) {
                    return new RoomOpenHelper.ValidationResult(false, "attachments(com.oplus.aimemory.db.table.Attachment).\n Expected:\n" + tableInfo2 + "\n Found:\n" + found2);
                }
                HashMap hashMap3 = new HashMap(26);
                hashMap3.put("collection_id", new TableInfo.Column("collection_id", "TEXT", true, 1, null, 1));
                hashMap3.put("collection_name", new TableInfo.Column("collection_name", "TEXT", true, 0, null, 1));
                hashMap3.put("collection_description", new TableInfo.Column("collection_description", "TEXT", true, 0, null, 1));
                hashMap3.put("old_desc", new TableInfo.Column("old_desc", "TEXT", true, 0, null, 1));
                hashMap3.put("collection_type", new TableInfo.Column("collection_type", "INTEGER", true, 0, null, 1));
                hashMap3.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, null, 1));
                hashMap3.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                // collections.recycle_time is expected to be nullable (false), because its DDL has
                // no NOT NULL.
                hashMap3.put("recycle_time", new TableInfo.Column("recycle_time", "INTEGER", false, 0, null, 1));
                hashMap3.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap3.put("real_deleted", new TableInfo.Column("real_deleted", "INTEGER", true, 0, null, 1));
                hashMap3.put("associate_memories", new TableInfo.Column("associate_memories", "TEXT", true, 0, null, 1));
                hashMap3.put("collection_result_request_id", new TableInfo.Column("collection_result_request_id", "TEXT", true, 0, null, 1));
                hashMap3.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, 1));
                hashMap3.put("delete_type", new TableInfo.Column("delete_type", "INTEGER", true, 0, null, 1));
                hashMap3.put("a2_labels", new TableInfo.Column("a2_labels", "TEXT", true, 0, null, 1));
                hashMap3.put("recommend_id", new TableInfo.Column("recommend_id", "TEXT", true, 0, null, 1));
                hashMap3.put("collection_summary", new TableInfo.Column("collection_summary", "TEXT", true, 0, null, 1));
                hashMap3.put("collection_summary_change", new TableInfo.Column("collection_summary_change", "TEXT", true, 0, null, 1));
                hashMap3.put("enter_session_id", new TableInfo.Column("enter_session_id", "TEXT", true, 0, null, 1));
                hashMap3.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                hashMap3.put("sys_record_id", new TableInfo.Column("sys_record_id", "TEXT", true, 0, null, 1));
                hashMap3.put("sys_version", new TableInfo.Column("sys_version", "INTEGER", true, 0, null, 1));
                hashMap3.put("sys_protocol_version", new TableInfo.Column("sys_protocol_version", "INTEGER", true, 0, null, 1));
                hashMap3.put("sys_status", new TableInfo.Column("sys_status", "INTEGER", true, 0, null, 1));
                hashMap3.put("sys_update_time", new TableInfo.Column("sys_update_time", "INTEGER", true, 0, null, 1));
                hashMap3.put("is_cloud_synced", new TableInfo.Column("is_cloud_synced", "INTEGER", true, 0, null, 1));
                HashSet hashSet5 = new HashSet(0);
                HashSet hashSet6 = new HashSet(2);
                hashSet6.add(new TableInfo.Index("index_collections_collection_id", false, Arrays.asList("collection_id"), Arrays.asList("ASC")));
                hashSet6.add(new TableInfo.Index("index_collections_collection_name", false, Arrays.asList("collection_name"), Arrays.asList("ASC")));
                TableInfo tableInfo3 = new TableInfo("collections", hashMap3, hashSet5, hashSet6);
                TableInfo found3 = TableInfo.read(db, "collections");
                if (!tableInfo3.equals(found3)) {
                    return new RoomOpenHelper.ValidationResult(false, "collections(com.oplus.aimemory.db.table.MemoryCollection).\n Expected:\n" + tableInfo3 + "\n Found:\n" + found3);
                }
                HashMap hashMap4 = new HashMap(6);
                hashMap4.put("label_id", new TableInfo.Column("label_id", "TEXT", true, 1, null, 1));
                hashMap4.put("label_name", new TableInfo.Column("label_name", "TEXT", true, 0, null, 1));
                hashMap4.put("label_alias", new TableInfo.Column("label_alias", "TEXT", false, 0, null, 1));
                hashMap4.put("label_type", new TableInfo.Column("label_type", "TEXT", true, 0, null, 1));
                hashMap4.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                hashMap4.put("last_count", new TableInfo.Column("last_count", "INTEGER", true, 0, null, 1));
                HashSet hashSet7 = new HashSet(0);
                HashSet hashSet8 = new HashSet(1);
                hashSet8.add(new TableInfo.Index("index_labels_label_id", false, Arrays.asList("label_id"), Arrays.asList("ASC")));
                TableInfo tableInfo4 = new TableInfo("labels", hashMap4, hashSet7, hashSet8);
                TableInfo found4 = TableInfo.read(db, "labels");
                if (!tableInfo4.equals(found4)) {
                    return new RoomOpenHelper.ValidationResult(false, "labels(com.oplus.aimemory.db.table.Label).\n Expected:\n" + tableInfo4 + "\n Found:\n" + found4);
                }
                HashMap hashMap5 = new HashMap(11);
                // The autoincrement _id is checked as INTEGER, NOT NULL and primary-key position
                // 1. AUTOINCREMENT itself is not part of the comparison.
                hashMap5.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap5.put("associate_memory_id", new TableInfo.Column("associate_memory_id", "TEXT", true, 0, null, 1));
                hashMap5.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap5.put("time_stamp", new TableInfo.Column("time_stamp", "INTEGER", true, 0, null, 1));
                // Nullable optional fields such as time_stamp_end, index_start and index_end are
                // expected to allow NULL, matching their DDL.
                hashMap5.put("time_stamp_end", new TableInfo.Column("time_stamp_end", "INTEGER", false, 0, null, 1));
                hashMap5.put("poi", new TableInfo.Column("poi", "TEXT", false, 0, null, 1));
                hashMap5.put("poi_query_state", new TableInfo.Column("poi_query_state", "INTEGER", true, 0, null, 1));
                hashMap5.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                hashMap5.put("index_start", new TableInfo.Column("index_start", "INTEGER", false, 0, null, 1));
                hashMap5.put("index_end", new TableInfo.Column("index_end", "INTEGER", false, 0, null, 1));
                hashMap5.put("edited", new TableInfo.Column("edited", "INTEGER", true, 0, null, 1));
                HashSet hashSet9 = new HashSet(0);
                HashSet hashSet10 = new HashSet(1);
                hashSet10.add(new TableInfo.Index("index_entities_associate_memory_id", false, Arrays.asList("associate_memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo5 = new TableInfo("entities", hashMap5, hashSet9, hashSet10);
                TableInfo found5 = TableInfo.read(db, "entities");
                if (!tableInfo5.equals(found5)) {
                    return new RoomOpenHelper.ValidationResult(false, "entities(com.oplus.aimemory.db.table.DataEntity).\n Expected:\n" + tableInfo5 + "\n Found:\n" + found5);
                }
                HashMap hashMap6 = new HashMap(13);
                hashMap6.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap6.put("associate_memory_id", new TableInfo.Column("associate_memory_id", "TEXT", true, 0, null, 1));
                hashMap6.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap6.put("sub_type", new TableInfo.Column("sub_type", "TEXT", true, 0, null, 1));
                hashMap6.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                hashMap6.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, 1));
                hashMap6.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                hashMap6.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap6.put("schedule_id", new TableInfo.Column("schedule_id", "INTEGER", true, 0, null, 1));
                hashMap6.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, 1));
                hashMap6.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, 1));
                hashMap6.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                hashMap6.put("remark", new TableInfo.Column("remark", "TEXT", true, 0, null, 1));
                HashSet hashSet11 = new HashSet(0);
                HashSet hashSet12 = new HashSet(1);
                hashSet12.add(new TableInfo.Index("index_schedule_todos_associate_memory_id", false, Arrays.asList("associate_memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo6 = new TableInfo("schedule_todos", hashMap6, hashSet11, hashSet12);
                TableInfo found6 = TableInfo.read(db, "schedule_todos");
                if (!tableInfo6.equals(found6)) {
                    return new RoomOpenHelper.ValidationResult(false, "schedule_todos(com.oplus.aimemory.db.table.ScheduleTodo).\n Expected:\n" + tableInfo6 + "\n Found:\n" + found6);
                }
                HashMap hashMap7 = new HashMap(7);
                hashMap7.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap7.put("associate_memory_id", new TableInfo.Column("associate_memory_id", "TEXT", true, 0, null, 1));
                hashMap7.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap7.put("sub_type", new TableInfo.Column("sub_type", "TEXT", true, 0, null, 1));
                hashMap7.put("details", new TableInfo.Column("details", "TEXT", false, 0, null, 1));
                hashMap7.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                hashMap7.put("not_reminder", new TableInfo.Column("not_reminder", "INTEGER", true, 0, null, 1));
                HashSet hashSet13 = new HashSet(0);
                HashSet hashSet14 = new HashSet(1);
                hashSet14.add(new TableInfo.Index("index_personal_infos_associate_memory_id", false, Arrays.asList("associate_memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo7 = new TableInfo("personal_infos", hashMap7, hashSet13, hashSet14);
                TableInfo found7 = TableInfo.read(db, "personal_infos");
                if (!tableInfo7.equals(found7)) {
                    return new RoomOpenHelper.ValidationResult(false, "personal_infos(com.oplus.aimemory.db.table.PersonalInfo).\n Expected:\n" + tableInfo7 + "\n Found:\n" + found7);
                }
                HashMap hashMap8 = new HashMap(10);
                hashMap8.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap8.put("search_content", new TableInfo.Column("search_content", "TEXT", true, 0, null, 1));
                hashMap8.put("search_timestamp", new TableInfo.Column("search_timestamp", "INTEGER", true, 0, null, 1));
                hashMap8.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap8.put("sys_record_id", new TableInfo.Column("sys_record_id", "TEXT", true, 0, null, 1));
                hashMap8.put("sys_version", new TableInfo.Column("sys_version", "INTEGER", true, 0, null, 1));
                hashMap8.put("sys_protocol_version", new TableInfo.Column("sys_protocol_version", "INTEGER", true, 0, null, 1));
                hashMap8.put("sys_status", new TableInfo.Column("sys_status", "INTEGER", true, 0, null, 1));
                hashMap8.put("sys_update_time", new TableInfo.Column("sys_update_time", "INTEGER", true, 0, null, 1));
                hashMap8.put("is_cloud_synced", new TableInfo.Column("is_cloud_synced", "INTEGER", true, 0, null, 1));
                HashSet hashSet15 = new HashSet(0);
                HashSet hashSet16 = new HashSet(1);
                // This is the only index expected to be unique. If it were built as non-unique, or
                // the reverse, the table would fail validation.
                hashSet16.add(new TableInfo.Index("index_search_history_search_content", true, Arrays.asList("search_content"), Arrays.asList("ASC")));
                TableInfo tableInfo8 = new TableInfo("search_history", hashMap8, hashSet15, hashSet16);
                TableInfo found8 = TableInfo.read(db, "search_history");
                if (!tableInfo8.equals(found8)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_history(com.oplus.aimemory.db.table.SearchHistory).\n Expected:\n" + tableInfo8 + "\n Found:\n" + found8);
                }
                HashMap hashMap9 = new HashMap(4);
                hashMap9.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap9.put("memory_id1", new TableInfo.Column("memory_id1", "TEXT", true, 0, null, 1));
                hashMap9.put("memory_id2", new TableInfo.Column("memory_id2", "TEXT", true, 0, null, 1));
                hashMap9.put("score", new TableInfo.Column("score", "REAL", true, 0, null, 1));
                HashSet hashSet17 = new HashSet(0);
                HashSet hashSet18 = new HashSet(2);
                hashSet18.add(new TableInfo.Index("index_memory_association_rerank_memory_id1", false, Arrays.asList("memory_id1"), Arrays.asList("ASC")));
                hashSet18.add(new TableInfo.Index("index_memory_association_rerank_memory_id2", false, Arrays.asList("memory_id2"), Arrays.asList("ASC")));
                TableInfo tableInfo9 = new TableInfo("memory_association_rerank", hashMap9, hashSet17, hashSet18);
                TableInfo found9 = TableInfo.read(db, "memory_association_rerank");
                if (!tableInfo9.equals(found9)) {
                    return new RoomOpenHelper.ValidationResult(false, "memory_association_rerank(com.oplus.aimemory.db.table.MemoryAssociationRerank).\n Expected:\n" + tableInfo9 + "\n Found:\n" + found9);
                }
                HashMap hashMap10 = new HashMap(5);
                hashMap10.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                hashMap10.put("memory_id", new TableInfo.Column("memory_id", "TEXT", true, 0, null, 1));
                hashMap10.put("associate_memories", new TableInfo.Column("associate_memories", "TEXT", true, 0, null, 1));
                hashMap10.put("entire_associate_memories", new TableInfo.Column("entire_associate_memories", "TEXT", true, 0, null, 1));
                hashMap10.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0, null, 1));
                HashSet hashSet19 = new HashSet(0);
                HashSet hashSet20 = new HashSet(2);
                hashSet20.add(new TableInfo.Index("index_memory_association_collections_memory_id", false, Arrays.asList("memory_id"), Arrays.asList("ASC")));
                hashSet20.add(new TableInfo.Index("index_memory_association_collections_associate_memories", false, Arrays.asList("associate_memories"), Arrays.asList("ASC")));
                TableInfo tableInfo10 = new TableInfo("memory_association_collections", hashMap10, hashSet19, hashSet20);
                TableInfo found10 = TableInfo.read(db, "memory_association_collections");
                if (!tableInfo10.equals(found10)) {
                    return new RoomOpenHelper.ValidationResult(false, "memory_association_collections(com.oplus.aimemory.db.table.MemoryAssociationCollection).\n Expected:\n" + tableInfo10 + "\n Found:\n" + found10);
                }
                HashMap hashMap11 = new HashMap(3);
                hashMap11.put("memory_id", new TableInfo.Column("memory_id", "TEXT", true, 1, null, 1));
                // label_id has position 2, the second column of the composite key (memory_id,
                // label_id). Swapping the two positions would describe a different key and fail.
                hashMap11.put("label_id", new TableInfo.Column("label_id", "TEXT", true, 2, null, 1));
                // The column named delete is matched by its exact name, just as it is quoted in
                // the DDL.
                hashMap11.put("delete", new TableInfo.Column("delete", "INTEGER", true, 0, null, 1));
                HashSet hashSet21 = new HashSet(0);
                HashSet hashSet22 = new HashSet(1);
                hashSet22.add(new TableInfo.Index("index_memory_label_cross_ref_label_id", false, Arrays.asList("label_id"), Arrays.asList("ASC")));
                TableInfo tableInfo11 = new TableInfo("memory_label_cross_ref", hashMap11, hashSet21, hashSet22);
                TableInfo found11 = TableInfo.read(db, "memory_label_cross_ref");
                if (!tableInfo11.equals(found11)) {
                    return new RoomOpenHelper.ValidationResult(false, "memory_label_cross_ref(com.oplus.aimemory.db.table.MemoryLabelCrossRef).\n Expected:\n" + tableInfo11 + "\n Found:\n" + found11);
                }
                HashMap hashMap12 = new HashMap(6);
                hashMap12.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap12.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap12.put("recommends", new TableInfo.Column("recommends", "TEXT", true, 0, null, 1));
                hashMap12.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                hashMap12.put("recycle_time", new TableInfo.Column("recycle_time", "INTEGER", true, 0, null, 1));
                hashMap12.put("is_recycle", new TableInfo.Column("is_recycle", "INTEGER", true, 0, null, 1));
                HashSet hashSet23 = new HashSet(0);
                HashSet hashSet24 = new HashSet(1);
                hashSet24.add(new TableInfo.Index("index_recommends_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
                TableInfo tableInfo12 = new TableInfo("recommends", hashMap12, hashSet23, hashSet24);
                TableInfo found12 = TableInfo.read(db, "recommends");
                if (!tableInfo12.equals(found12)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommends(com.oplus.aimemory.db.table.RecommendEntity).\n Expected:\n" + tableInfo12 + "\n Found:\n" + found12);
                }
                HashMap hashMap13 = new HashMap(9);
                hashMap13.put("topic_id", new TableInfo.Column("topic_id", "TEXT", true, 1, null, 1));
                hashMap13.put("topic_name", new TableInfo.Column("topic_name", "TEXT", true, 0, null, 1));
                hashMap13.put("not_interested_times", new TableInfo.Column("not_interested_times", "INTEGER", true, 0, null, 1));
                hashMap13.put("cancel_not_interested_times", new TableInfo.Column("cancel_not_interested_times", "INTEGER", true, 0, null, 1));
                hashMap13.put("enter_times", new TableInfo.Column("enter_times", "INTEGER", true, 0, null, 1));
                hashMap13.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, 1));
                hashMap13.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                hashMap13.put("recycle_time", new TableInfo.Column("recycle_time", "INTEGER", true, 0, null, 1));
                hashMap13.put("is_recycle", new TableInfo.Column("is_recycle", "INTEGER", true, 0, null, 1));
                HashSet hashSet25 = new HashSet(0);
                HashSet hashSet26 = new HashSet(1);
                hashSet26.add(new TableInfo.Index("index_recommend_topic_topic_id", false, Arrays.asList("topic_id"), Arrays.asList("ASC")));
                TableInfo tableInfo13 = new TableInfo("recommend_topic", hashMap13, hashSet25, hashSet26);
                TableInfo found13 = TableInfo.read(db, "recommend_topic");
                if (!tableInfo13.equals(found13)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommend_topic(com.oplus.aimemory.db.table.RecommendTopic).\n Expected:\n" + tableInfo13 + "\n Found:\n" + found13);
                }
                HashMap hashMap14 = new HashMap(13);
                hashMap14.put("collection_id", new TableInfo.Column("collection_id", "TEXT", true, 1, null, 1));
                // memory_id is the second part of the (collection_id, memory_id) key. The same
                // pattern holds for label_id in the next table.
                hashMap14.put("memory_id", new TableInfo.Column("memory_id", "TEXT", true, 2, null, 1));
                hashMap14.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap14.put("real_deleted", new TableInfo.Column("real_deleted", "INTEGER", true, 0, null, 1));
                hashMap14.put("delete_type", new TableInfo.Column("delete_type", "INTEGER", true, 0, null, 1));
                hashMap14.put("create_type", new TableInfo.Column("create_type", "INTEGER", true, 0, null, 1));
                hashMap14.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, null, 1));
                hashMap14.put("sys_record_id", new TableInfo.Column("sys_record_id", "TEXT", true, 0, null, 1));
                hashMap14.put("sys_version", new TableInfo.Column("sys_version", "INTEGER", true, 0, null, 1));
                hashMap14.put("sys_protocol_version", new TableInfo.Column("sys_protocol_version", "INTEGER", true, 0, null, 1));
                hashMap14.put("sys_status", new TableInfo.Column("sys_status", "INTEGER", true, 0, null, 1));
                hashMap14.put("sys_update_time", new TableInfo.Column("sys_update_time", "INTEGER", true, 0, null, 1));
                hashMap14.put("is_cloud_synced", new TableInfo.Column("is_cloud_synced", "INTEGER", true, 0, null, 1));
                HashSet hashSet27 = new HashSet(0);
                HashSet hashSet28 = new HashSet(2);
                hashSet28.add(new TableInfo.Index("index_collection_memory_cross_ref_collection_id", false, Arrays.asList("collection_id"), Arrays.asList("ASC")));
                hashSet28.add(new TableInfo.Index("index_collection_memory_cross_ref_memory_id", false, Arrays.asList("memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo14 = new TableInfo("collection_memory_cross_ref", hashMap14, hashSet27, hashSet28);
                TableInfo found14 = TableInfo.read(db, "collection_memory_cross_ref");
                if (!tableInfo14.equals(found14)) {
                    return new RoomOpenHelper.ValidationResult(false, "collection_memory_cross_ref(com.oplus.aimemory.db.table.CollectionMemoryCrossRef).\n Expected:\n" + tableInfo14 + "\n Found:\n" + found14);
                }
                HashMap hashMap15 = new HashMap(13);
                hashMap15.put("collection_id", new TableInfo.Column("collection_id", "TEXT", true, 1, null, 1));
                hashMap15.put("label_id", new TableInfo.Column("label_id", "TEXT", true, 2, null, 1));
                hashMap15.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                hashMap15.put("real_deleted", new TableInfo.Column("real_deleted", "INTEGER", true, 0, null, 1));
                hashMap15.put("delete_type", new TableInfo.Column("delete_type", "INTEGER", true, 0, null, 1));
                hashMap15.put("create_type", new TableInfo.Column("create_type", "INTEGER", true, 0, null, 1));
                hashMap15.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, null, 1));
                hashMap15.put("sys_record_id", new TableInfo.Column("sys_record_id", "TEXT", true, 0, null, 1));
                hashMap15.put("sys_version", new TableInfo.Column("sys_version", "INTEGER", true, 0, null, 1));
                hashMap15.put("sys_protocol_version", new TableInfo.Column("sys_protocol_version", "INTEGER", true, 0, null, 1));
                hashMap15.put("sys_status", new TableInfo.Column("sys_status", "INTEGER", true, 0, null, 1));
                hashMap15.put("sys_update_time", new TableInfo.Column("sys_update_time", "INTEGER", true, 0, null, 1));
                hashMap15.put("is_cloud_synced", new TableInfo.Column("is_cloud_synced", "INTEGER", true, 0, null, 1));
                HashSet hashSet29 = new HashSet(0);
                HashSet hashSet30 = new HashSet(2);
                hashSet30.add(new TableInfo.Index("index_collection_label_cross_ref_collection_id", false, Arrays.asList("collection_id"), Arrays.asList("ASC")));
                hashSet30.add(new TableInfo.Index("index_collection_label_cross_ref_label_id", false, Arrays.asList("label_id"), Arrays.asList("ASC")));
                TableInfo tableInfo15 = new TableInfo("collection_label_cross_ref", hashMap15, hashSet29, hashSet30);
                TableInfo found15 = TableInfo.read(db, "collection_label_cross_ref");
                if (!tableInfo15.equals(found15)) {
                    return new RoomOpenHelper.ValidationResult(false, "collection_label_cross_ref(com.oplus.aimemory.db.table.CollectionLabelCrossRef).\n Expected:\n" + tableInfo15 + "\n Found:\n" + found15);
                }
                HashMap hashMap16 = new HashMap(15);
                hashMap16.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap16.put("query_content", new TableInfo.Column("query_content", "TEXT", true, 0, null, 1));
                hashMap16.put("search_query", new TableInfo.Column("search_query", "TEXT", false, 0, null, 1));
                hashMap16.put("llmVendor", new TableInfo.Column("llmVendor", "TEXT", false, 0, null, 1));
                hashMap16.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap16.put("think_cost_time", new TableInfo.Column("think_cost_time", "TEXT", false, 0, null, 1));
                hashMap16.put("answer_content", new TableInfo.Column("answer_content", "TEXT", true, 0, null, 1));
                hashMap16.put("thinking_content", new TableInfo.Column("thinking_content", "TEXT", true, 0, null, 1));
                hashMap16.put("refer_memory_list", new TableInfo.Column("refer_memory_list", "TEXT", false, 0, null, 1));
                hashMap16.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
                hashMap16.put("collection_id", new TableInfo.Column("collection_id", "TEXT", true, 0, null, 1));
                hashMap16.put("is_deep", new TableInfo.Column("is_deep", "INTEGER", true, 0, null, 1));
                hashMap16.put("user_up", new TableInfo.Column("user_up", "INTEGER", true, 0, null, 1));
                hashMap16.put("user_down", new TableInfo.Column("user_down", "INTEGER", true, 0, null, 1));
                hashMap16.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                HashSet hashSet31 = new HashSet(0);
                // Conversation is expected to have no indexes. An index added by hand to the file
                // would make validation fail.
                HashSet hashSet32 = new HashSet(0);
                TableInfo tableInfo16 = new TableInfo("Conversation", hashMap16, hashSet31, hashSet32);
                TableInfo found16 = TableInfo.read(db, "Conversation");
                if (!tableInfo16.equals(found16)) {
                    return new RoomOpenHelper.ValidationResult(false, "Conversation(com.oplus.aimemory.db.conversation.bean.Conversation).\n Expected:\n" + tableInfo16 + "\n Found:\n" + found16);
                }
                HashMap hashMap17 = new HashMap(6);
                hashMap17.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap17.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                hashMap17.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                hashMap17.put("collection_id", new TableInfo.Column("collection_id", "TEXT", false, 0, null, 1));
                hashMap17.put("collection_name", new TableInfo.Column("collection_name", "TEXT", false, 0, null, 1));
                hashMap17.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
                HashSet hashSet33 = new HashSet(0);
                HashSet hashSet34 = new HashSet(0);
                TableInfo tableInfo17 = new TableInfo("SessionThink", hashMap17, hashSet33, hashSet34);
                TableInfo found17 = TableInfo.read(db, "SessionThink");
                if (!tableInfo17.equals(found17)) {
                    return new RoomOpenHelper.ValidationResult(false, "SessionThink(com.oplus.aimemory.db.conversation.bean.SessionThink).\n Expected:\n" + tableInfo17 + "\n Found:\n" + found17);
                }
                HashMap hashMap18 = new HashMap(7);
                hashMap18.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap18.put("memory_id", new TableInfo.Column("memory_id", "TEXT", true, 0, null, 1));
                hashMap18.put("sensitive", new TableInfo.Column("sensitive", "INTEGER", true, 0, null, 1));
                hashMap18.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
                hashMap18.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, 1));
                hashMap18.put("chunk_index", new TableInfo.Column("chunk_index", "TEXT", false, 0, null, 1));
                hashMap18.put("chunk_id", new TableInfo.Column("chunk_id", "TEXT", false, 0, null, 1));
                HashSet hashSet35 = new HashSet(0);
                HashSet hashSet36 = new HashSet(0);
                TableInfo tableInfo18 = new TableInfo("ConversationChunk", hashMap18, hashSet35, hashSet36);
                TableInfo found18 = TableInfo.read(db, "ConversationChunk");
                if (!tableInfo18.equals(found18)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConversationChunk(com.oplus.aimemory.db.conversation.bean.ConversationChunk).\n Expected:\n" + tableInfo18 + "\n Found:\n" + found18);
                }
                HashMap hashMap19 = new HashMap(11);
                hashMap19.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                hashMap19.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                hashMap19.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap19.put("queries", new TableInfo.Column("queries", "TEXT", true, 0, null, 1));
                hashMap19.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, null, 1));
                hashMap19.put("collection_id", new TableInfo.Column("collection_id", "TEXT", true, 0, null, 1));
                hashMap19.put("conversation_id", new TableInfo.Column("conversation_id", "TEXT", true, 0, null, 1));
                hashMap19.put("refer_memory_list", new TableInfo.Column("refer_memory_list", "TEXT", false, 0, null, 1));
                hashMap19.put("recommend_cost_time", new TableInfo.Column("recommend_cost_time", "TEXT", false, 0, null, 1));
                hashMap19.put("created_time", new TableInfo.Column("created_time", "INTEGER", true, 0, null, 1));
                hashMap19.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, 1));
                HashSet hashSet37 = new HashSet(0);
                HashSet hashSet38 = new HashSet(0);
                TableInfo tableInfo19 = new TableInfo("recommend_query", hashMap19, hashSet37, hashSet38);
                TableInfo found19 = TableInfo.read(db, "recommend_query");
                if (!tableInfo19.equals(found19)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommend_query(com.oplus.aimemory.db.conversation.bean.RecommendQuery).\n Expected:\n" + tableInfo19 + "\n Found:\n" + found19);
                }
                HashMap hashMap20 = new HashMap(12);
                hashMap20.put("memory_id", new TableInfo.Column("memory_id", "TEXT", true, 1, null, 1));
                hashMap20.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                // content_file_info and attachment_file_infos are NOT NULL, and
                // screenshot_file_info may be NULL.
                hashMap20.put("content_file_info", new TableInfo.Column("content_file_info", "TEXT", true, 0, null, 1));
                hashMap20.put("screenshot_file_info", new TableInfo.Column("screenshot_file_info", "TEXT", false, 0, null, 1));
                hashMap20.put("attachment_file_infos", new TableInfo.Column("attachment_file_infos", "TEXT", true, 0, null, 1));
                hashMap20.put("content_file_downloaded", new TableInfo.Column("content_file_downloaded", "INTEGER", true, 0, null, 1));
                hashMap20.put("sys_record_id", new TableInfo.Column("sys_record_id", "TEXT", true, 0, null, 1));
                hashMap20.put("sys_version", new TableInfo.Column("sys_version", "INTEGER", true, 0, null, 1));
                hashMap20.put("sys_protocol_version", new TableInfo.Column("sys_protocol_version", "INTEGER", true, 0, null, 1));
                hashMap20.put("sys_status", new TableInfo.Column("sys_status", "INTEGER", true, 0, null, 1));
                hashMap20.put("sys_update_time", new TableInfo.Column("sys_update_time", "INTEGER", true, 0, null, 1));
                hashMap20.put("is_cloud_synced", new TableInfo.Column("is_cloud_synced", "INTEGER", true, 0, null, 1));
                HashSet hashSet39 = new HashSet(0);
                HashSet hashSet40 = new HashSet(1);
                hashSet40.add(new TableInfo.Index("index_memory_attach_info_memory_id", false, Arrays.asList("memory_id"), Arrays.asList("ASC")));
                TableInfo tableInfo20 = new TableInfo("memory_attach_info", hashMap20, hashSet39, hashSet40);
                TableInfo found20 = TableInfo.read(db, "memory_attach_info");
                if (!tableInfo20.equals(found20)) {
                    return new RoomOpenHelper.ValidationResult(false, "memory_attach_info(com.oplus.aimemory.db.table.MemoryAttachInfo).\n Expected:\n" + tableInfo20 + "\n Found:\n" + found20);
                }
                // Reached only when all twenty tables matched. The null message means there is
                // nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "19e15ef9d5bb84e8cda6d9a7b1b2b30a", "e3505a173123b2f5ca3cde321995e86e")).build());
    }

    /**
     * Empties every table while keeping the schema and room_master_table. It must run off the main
     * thread, and it deletes rows but does not reset sqlite_sequence, so autoincrement ids keep
     * rising.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Opens the writable connection that both the DELETEs and the cleanup in the finally block
        // use.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Runs all twenty deletes as one unit. If any statement throws, no table is emptied.
            super.beginTransaction();
            // The DELETE order does not matter, because no foreign keys are declared between these
            // tables.
            _db.execSQL("DELETE FROM `memories`");
            _db.execSQL("DELETE FROM `attachments`");
            _db.execSQL("DELETE FROM `collections`");
            _db.execSQL("DELETE FROM `labels`");
            _db.execSQL("DELETE FROM `entities`");
            _db.execSQL("DELETE FROM `schedule_todos`");
            _db.execSQL("DELETE FROM `personal_infos`");
            _db.execSQL("DELETE FROM `search_history`");
            _db.execSQL("DELETE FROM `memory_association_rerank`");
            _db.execSQL("DELETE FROM `memory_association_collections`");
            _db.execSQL("DELETE FROM `memory_label_cross_ref`");
            _db.execSQL("DELETE FROM `recommends`");
            _db.execSQL("DELETE FROM `recommend_topic`");
            _db.execSQL("DELETE FROM `collection_memory_cross_ref`");
            _db.execSQL("DELETE FROM `collection_label_cross_ref`");
            _db.execSQL("DELETE FROM `Conversation`");
            _db.execSQL("DELETE FROM `SessionThink`");
            _db.execSQL("DELETE FROM `ConversationChunk`");
            _db.execSQL("DELETE FROM `recommend_query`");
            _db.execSQL("DELETE FROM `memory_attach_info`");
            // Marks the transaction as successful only after the last DELETE. An exception before
            // this makes endTransaction roll everything back.
            super.setTransactionSuccessful();
        } finally {
            // Always commits or rolls back, even after a failure, so the connection is never left
            // inside the transaction opened here.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log pages into the main file. The cursor is
            // closed right away because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If the caller had an outer transaction
            // open, the connection is still in it and the VACUUM is skipped.
            if (!_db.inTransaction()) {
                // Rebuilds the file to give back the pages freed by the deletes.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Builds the tracker over the twenty entity tables. The two empty maps mean no shadow tables
     * and no views need mapping to base tables.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // This list has to name the same tables that createAllTables creates. A table missing here
        // would never invalidate queries that observe it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "memories", "attachments", "collections", "labels", "entities", "schedule_todos", "personal_infos", "search_history", "memory_association_rerank", "memory_association_collections", "memory_label_cross_ref", "recommends", "recommend_topic", "collection_memory_cross_ref", "collection_label_cross_ref", "Conversation", "SessionThink", "ConversationChunk", "recommend_query", "memory_attach_info");
    }

    /**
     * No automatic migrations are defined, so Room migrates only through migrations added on the
     * builder, or else by a destructive rebuild.
     */
    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    /**
     * The set is empty because there are no automatic migrations, so none need spec instances.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room uses this to
     * check converters that are supplied on the builder. There is one entry per DAO getter below.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        hashMap.put(MemoryDao.class, MemoryDaoImpl.getRequiredConverters());
        // For these two DAOs the list comes from a differently named static method on the
        // implementation, but it plays the same role as the getRequiredConverters entries.
        hashMap.put(MemoryAttachInfoDao.class, MemoryAttachInfoDaoImpl.getEmptyList());
        hashMap.put(AttachmentDao.class, AttachmentDaoImpl.getRequiredConverters());
        hashMap.put(MemoryCollectionDao.class, CollectionDaoImpl.getRequiredConverters());
        hashMap.put(LabelDao.class, LabelDaoImpl.getRequiredConverters());
        hashMap.put(MemoryLabelDao.class, MemoryLabelCrossRefDaoImpl.getRequiredConverters());
        hashMap.put(DataEntityDao.class, DataDaoImpl.getRequiredConverters());
        hashMap.put(ScheduleTodoDao.class, ScheduleTodoDaoImpl.getRequiredConverters());
        hashMap.put(PersonalInfoDao.class, PersonalInfoDaoImpl.getRequiredConverters());
        hashMap.put(MemoryAssociationRerankDao.class, MemoryAssociationRerankDaoImpl.getRequiredConverters());
        hashMap.put(MemoryAssociationCollectionDao.class, MemoryAssociationCollectionDaoImpl.getRequiredConverters());
        hashMap.put(CollectionMemoryDao.class, CollectionMemoryCrossRefDaoImpl.getRequiredConverters());
        hashMap.put(CollectionLabelDao.class, CollectionLabelCrossRefDaoImpl.emptyClassList());
        hashMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
        hashMap.put(RecommendDao.class, RecommendDaoImpl.getRequiredConverters());
        hashMap.put(RecommendTopicDao.class, RecommendTopicDaoImpl.getRequiredConverters());
        hashMap.put(ConversationDao.class, ConversationDaoImpl.getRequiredConverters());
        hashMap.put(SessionThinkDao.class, SessionThinkDaoImpl.getRequiredConverters());
        hashMap.put(ConversationChunkDao.class, ConversationChunkDaoImpl.getRequiredConverters());
        hashMap.put(RecommendQueryDao.class, RecommendQueryDaoImpl.getRequiredConverters());
        return hashMap;
    }

    /**
     * Lazy getter with double-checked locking: the unlocked read serves the common case, and the
     * locked block makes sure only one MemoryDaoImpl is ever built, even under races.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public MemoryDao getMemoryDao() {
        MemoryDao memoryDao;
        // Fast path: once the field is set, no lock is taken.
        if (this.memoryDao != null) {
            return this.memoryDao;
        }
        // Locks on the database object, so every DAO getter shares one monitor.
        synchronized (this) {
            // Checked again under the lock, because another thread may have built the DAO between
            // the first check and acquiring the lock.
            if (this.memoryDao == null) {
                this.memoryDao = new MemoryDaoImpl(this);
            }
            // Copies the field into a local while still holding the lock, so the return below does
            // not read the volatile field again.
            memoryDao = this.memoryDao;
        }
        return memoryDao;
    }

    /**
     * Same lazy pattern. It builds one MemoryAttachInfoDaoImpl bound to this database and returns
     * that instance on every later call.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public MemoryAttachInfoDao getMemoryAttachInfoDao() {
        MemoryAttachInfoDao memoryAttachInfoDao;
        if (this.memoryAttachInfoDao != null) {
            return this.memoryAttachInfoDao;
        }
        synchronized (this) {
            if (this.memoryAttachInfoDao == null) {
                this.memoryAttachInfoDao = new MemoryAttachInfoDaoImpl(this);
            }
            memoryAttachInfoDao = this.memoryAttachInfoDao;
        }
        return memoryAttachInfoDao;
    }

    /**
     * Builds AttachmentDaoImpl once, and later calls return the cached instance.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public AttachmentDao getAttachmentDao() {
        AttachmentDao attachmentDao;
        if (this.attachmentDao != null) {
            return this.attachmentDao;
        }
        synchronized (this) {
            if (this.attachmentDao == null) {
                this.attachmentDao = new AttachmentDaoImpl(this);
            }
            attachmentDao = this.attachmentDao;
        }
        return attachmentDao;
    }

    /**
     * The interface is MemoryCollectionDao, but the implementation built here is
     * CollectionDaoImpl, the same pairing registered in getRequiredTypeConverters.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public MemoryCollectionDao getMemoryCollectionDao() {
        MemoryCollectionDao memoryCollectionDao;
        if (this.memoryCollectionDao != null) {
            return this.memoryCollectionDao;
        }
        synchronized (this) {
            if (this.memoryCollectionDao == null) {
                this.memoryCollectionDao = new CollectionDaoImpl(this);
            }
            memoryCollectionDao = this.memoryCollectionDao;
        }
        return memoryCollectionDao;
    }

    /**
     * Builds LabelDaoImpl on first call under the shared lock. Concurrent first calls still
     * produce a single instance.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public LabelDao getLabelDao() {
        LabelDao labelDao;
        if (this.labelDao != null) {
            return this.labelDao;
        }
        synchronized (this) {
            if (this.labelDao == null) {
                this.labelDao = new LabelDaoImpl(this);
            }
            labelDao = this.labelDao;
        }
        return labelDao;
    }

    /**
     * Returns the DAO for the memory-label join table, implemented by MemoryLabelCrossRefDaoImpl
     * and created once.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public MemoryLabelDao getMemoryLabelDao() {
        MemoryLabelDao memoryLabelDao;
        if (this.memoryLabelDao != null) {
            return this.memoryLabelDao;
        }
        synchronized (this) {
            if (this.memoryLabelDao == null) {
                this.memoryLabelDao = new MemoryLabelCrossRefDaoImpl(this);
            }
            memoryLabelDao = this.memoryLabelDao;
        }
        return memoryLabelDao;
    }

    /**
     * The getter name does not match its return type: it returns the cached DataEntityDao, backed
     * by DataDaoImpl.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public DataEntityDao getDataDao() {
        DataEntityDao dataEntityDao;
        if (this.dataEntityDao != null) {
            return this.dataEntityDao;
        }
        synchronized (this) {
            if (this.dataEntityDao == null) {
                this.dataEntityDao = new DataDaoImpl(this);
            }
            dataEntityDao = this.dataEntityDao;
        }
        return dataEntityDao;
    }

    /**
     * Builds ScheduleTodoDaoImpl once. All callers share that instance and the connection that
     * belongs to this database.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public ScheduleTodoDao getScheduleTodoDao() {
        ScheduleTodoDao scheduleTodoDao;
        if (this.scheduleTodoDao != null) {
            return this.scheduleTodoDao;
        }
        synchronized (this) {
            if (this.scheduleTodoDao == null) {
                this.scheduleTodoDao = new ScheduleTodoDaoImpl(this);
            }
            scheduleTodoDao = this.scheduleTodoDao;
        }
        return scheduleTodoDao;
    }

    /**
     * Builds PersonalInfoDaoImpl once, using the same check, lock and recheck steps as the other
     * getters.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public PersonalInfoDao getPersonalInfoDao() {
        PersonalInfoDao personalInfoDao;
        if (this.personalInfoDao != null) {
            return this.personalInfoDao;
        }
        synchronized (this) {
            if (this.personalInfoDao == null) {
                this.personalInfoDao = new PersonalInfoDaoImpl(this);
            }
            personalInfoDao = this.personalInfoDao;
        }
        return personalInfoDao;
    }

    /**
     * Returns the single MemoryAssociationRerankDaoImpl for the scored memory-pair table, created
     * on first use.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public MemoryAssociationRerankDao getMemoryAssociationRerankDao() {
        MemoryAssociationRerankDao memoryAssociationRerankDao;
        if (this.memoryAssociationRerankDao != null) {
            return this.memoryAssociationRerankDao;
        }
        synchronized (this) {
            if (this.memoryAssociationRerankDao == null) {
                this.memoryAssociationRerankDao = new MemoryAssociationRerankDaoImpl(this);
            }
            memoryAssociationRerankDao = this.memoryAssociationRerankDao;
        }
        return memoryAssociationRerankDao;
    }

    /**
     * Returns the single MemoryAssociationCollectionDaoImpl, created on first use under the shared
     * monitor.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public MemoryAssociationCollectionDao getMemoryAssociationCollectionDao() {
        MemoryAssociationCollectionDao memoryAssociationCollectionDao;
        if (this.memoryAssociationCollectionDao != null) {
            return this.memoryAssociationCollectionDao;
        }
        synchronized (this) {
            if (this.memoryAssociationCollectionDao == null) {
                this.memoryAssociationCollectionDao = new MemoryAssociationCollectionDaoImpl(this);
            }
            memoryAssociationCollectionDao = this.memoryAssociationCollectionDao;
        }
        return memoryAssociationCollectionDao;
    }

    /**
     * Returns the collection-memory join DAO, implemented by CollectionMemoryCrossRefDaoImpl and
     * cached after the first call.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public CollectionMemoryDao getCollectionMemoryDao() {
        CollectionMemoryDao collectionMemoryDao;
        if (this.collectionMemoryDao != null) {
            return this.collectionMemoryDao;
        }
        synchronized (this) {
            if (this.collectionMemoryDao == null) {
                this.collectionMemoryDao = new CollectionMemoryCrossRefDaoImpl(this);
            }
            collectionMemoryDao = this.collectionMemoryDao;
        }
        return collectionMemoryDao;
    }

    /**
     * Returns the collection-label join DAO, implemented by CollectionLabelCrossRefDaoImpl and
     * cached after the first call.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public CollectionLabelDao getCollectionLabelDao() {
        CollectionLabelDao collectionLabelDao;
        if (this.collectionLabelDao != null) {
            return this.collectionLabelDao;
        }
        synchronized (this) {
            if (this.collectionLabelDao == null) {
                this.collectionLabelDao = new CollectionLabelCrossRefDaoImpl(this);
            }
            collectionLabelDao = this.collectionLabelDao;
        }
        return collectionLabelDao;
    }

    /**
     * Builds SearchHistoryDaoImpl once. Inserts it makes are subject to the unique index on
     * search_content.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public SearchHistoryDao getSearchHistoryDao() {
        SearchHistoryDao searchHistoryDao;
        if (this.searchHistoryDao != null) {
            return this.searchHistoryDao;
        }
        synchronized (this) {
            if (this.searchHistoryDao == null) {
                this.searchHistoryDao = new SearchHistoryDaoImpl(this);
            }
            searchHistoryDao = this.searchHistoryDao;
        }
        return searchHistoryDao;
    }

    /**
     * Builds RecommendDaoImpl once and returns the cached instance afterwards.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public RecommendDao getRecommendDao() {
        RecommendDao recommendDao;
        if (this.recommendDao != null) {
            return this.recommendDao;
        }
        synchronized (this) {
            if (this.recommendDao == null) {
                this.recommendDao = new RecommendDaoImpl(this);
            }
            recommendDao = this.recommendDao;
        }
        return recommendDao;
    }

    /**
     * Builds RecommendTopicDaoImpl once and returns the cached instance afterwards.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public RecommendTopicDao getRecommendTopicDao() {
        RecommendTopicDao recommendTopicDao;
        if (this.recommendTopicDao != null) {
            return this.recommendTopicDao;
        }
        synchronized (this) {
            if (this.recommendTopicDao == null) {
                this.recommendTopicDao = new RecommendTopicDaoImpl(this);
            }
            recommendTopicDao = this.recommendTopicDao;
        }
        return recommendTopicDao;
    }

    /**
     * Builds ConversationDaoImpl once, for the Conversation table, and returns the cached instance
     * afterwards.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public ConversationDao getConversationDao() {
        ConversationDao conversationDao;
        if (this.conversationDao != null) {
            return this.conversationDao;
        }
        synchronized (this) {
            if (this.conversationDao == null) {
                this.conversationDao = new ConversationDaoImpl(this);
            }
            conversationDao = this.conversationDao;
        }
        return conversationDao;
    }

    /**
     * Builds SessionThinkDaoImpl once, for the SessionThink table, under the same lock as the
     * other getters.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public SessionThinkDao getSessionThinkDao() {
        SessionThinkDao sessionThinkDao;
        if (this.sessionThinkDao != null) {
            return this.sessionThinkDao;
        }
        synchronized (this) {
            if (this.sessionThinkDao == null) {
                this.sessionThinkDao = new SessionThinkDaoImpl(this);
            }
            sessionThinkDao = this.sessionThinkDao;
        }
        return sessionThinkDao;
    }

    /**
     * Builds ConversationChunkDaoImpl once, for the ConversationChunk table, and returns the
     * cached instance afterwards.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public ConversationChunkDao getConversationChunkDao() {
        ConversationChunkDao conversationChunkDao;
        if (this.conversationChunkDao != null) {
            return this.conversationChunkDao;
        }
        synchronized (this) {
            if (this.conversationChunkDao == null) {
                this.conversationChunkDao = new ConversationChunkDaoImpl(this);
            }
            conversationChunkDao = this.conversationChunkDao;
        }
        return conversationChunkDao;
    }

    /**
     * This is the last lazy getter. It builds RecommendQueryDaoImpl once, for the recommend_query
     * table, and later calls return that cached instance.
     */
    @Override // com.oplus.aimemory.db.MemoryDatabase
    public RecommendQueryDao getRecommendQueryDao() {
        RecommendQueryDao recommendQueryDao;
        if (this.recommendQueryDao != null) {
            return this.recommendQueryDao;
        }
        synchronized (this) {
            if (this.recommendQueryDao == null) {
                this.recommendQueryDao = new RecommendQueryDaoImpl(this);
            }
            recommendQueryDao = this.recommendQueryDao;
        }
        return recommendQueryDao;
    }
}
