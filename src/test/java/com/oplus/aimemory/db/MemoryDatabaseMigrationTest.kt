package com.oplus.aimemory.db

import android.app.Application
import androidx.room.Room
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoryDatabaseMigrationTest {

    private val name = "migration_16_17"

    private fun open() = Room.databaseBuilder(appContext(), MemoryDatabase::class.java, name)
        .addMigrations(MemoryDatabase.Migration16To17())
        .build()

    @Test
    fun version16Database_gainsOldDescAndKeepsItsCollections(): Unit = onDbThread {
        // A version 17 database is taken back to version 16: collections loses old_desc, the
        // column 16 -> 17 adds, and one collection row is kept.
        open().apply {
            openHelper.writableDatabase.apply {
                execSQL("INSERT INTO collections (collection_id, collection_name, collection_description, old_desc, collection_type, created_time, update_time, recycle_time, deleted, real_deleted, associate_memories, collection_result_request_id, state, delete_type, a2_labels, recommend_id, collection_summary, collection_summary_change, enter_session_id, extra, sys_record_id, sys_version, sys_protocol_version, sys_status, sys_update_time, is_cloud_synced) VALUES ('c1', 'trip', 'plans', 'x', 0, 1, 1, NULL, 0, 0, '', '', 0, 0, '', '', '', '', '', NULL, 'c1', 0, 0, 0, 0, 0)")
                execSQL("CREATE TABLE IF NOT EXISTS `collections_v16` (`collection_id` TEXT NOT NULL, `collection_name` TEXT NOT NULL, `collection_description` TEXT NOT NULL, `collection_type` INTEGER NOT NULL, `created_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `recycle_time` INTEGER, `deleted` INTEGER NOT NULL, `real_deleted` INTEGER NOT NULL, `associate_memories` TEXT NOT NULL, `collection_result_request_id` TEXT NOT NULL, `state` INTEGER NOT NULL, `delete_type` INTEGER NOT NULL, `a2_labels` TEXT NOT NULL, `recommend_id` TEXT NOT NULL, `collection_summary` TEXT NOT NULL, `collection_summary_change` TEXT NOT NULL, `enter_session_id` TEXT NOT NULL, `extra` TEXT, `sys_record_id` TEXT NOT NULL, `sys_version` INTEGER NOT NULL, `sys_protocol_version` INTEGER NOT NULL, `sys_status` INTEGER NOT NULL, `sys_update_time` INTEGER NOT NULL, `is_cloud_synced` INTEGER NOT NULL, PRIMARY KEY(`collection_id`))")
                execSQL("INSERT INTO collections_v16 SELECT collection_id, collection_name, collection_description, collection_type, created_time, update_time, recycle_time, deleted, real_deleted, associate_memories, collection_result_request_id, state, delete_type, a2_labels, recommend_id, collection_summary, collection_summary_change, enter_session_id, extra, sys_record_id, sys_version, sys_protocol_version, sys_status, sys_update_time, is_cloud_synced FROM collections")
                execSQL("DROP TABLE collections")
                execSQL("ALTER TABLE collections_v16 RENAME TO collections")
                execSQL("CREATE INDEX IF NOT EXISTS `index_collections_collection_id` ON `collections` (`collection_id`)")
                execSQL("CREATE INDEX IF NOT EXISTS `index_collections_collection_name` ON `collections` (`collection_name`)")
                version = 16
            }
            close()
        }

        val migrated = open()
        try {
            val collection = migrated.memoryCollectionDao.getCollectionById("c1")
            assertEquals("trip", collection?.collectionName)
            assertEquals("", collection?.oldDesc)
            assertEquals(17, migrated.openHelper.readableDatabase.version)
        } finally {
            migrated.close()
        }
    }

    @Test
    fun version15Database_gainsAnAttachInfoRowPerMemory_andKeepsItsSearches(): Unit = onDbThread {
        fun open15() = Room.databaseBuilder(appContext(), MemoryDatabase::class.java, "migration_15_17")
            .addMigrations(MemoryDatabase.Migration15To16(), MemoryDatabase.Migration16To17())
            .build()
        val memory = Memory(dataSource = "test", _dataText = "from version 15")
        // A version 17 database with a memory and a search, taken back to version 15: without the
        // columns and the table that 15 -> 16 and 16 -> 17 add.
        open15().apply {
            memoryDao.insertMemory(memory)
            searchHistoryDao.insertHistory(SearchHistory(searchContent = "old search"))
            val sync = listOf("sys_record_id", "sys_version", "sys_protocol_version", "sys_status", "sys_update_time", "is_cloud_synced")
            val added = mapOf(
                "search_history" to sync + "deleted",
                "collections" to sync + listOf("real_deleted", "old_desc"),
                "collection_label_cross_ref" to sync + "real_deleted",
                "collection_memory_cross_ref" to sync + "real_deleted",
                "attachments" to listOf("id", "md5", "size", "type", "check_payload", "synced").map { "cloud_file_$it" },
                "memories" to listOf("id", "md5", "size", "type", "check_payload", "synced").map { "screenshot_file_$it" },
            )
            openHelper.writableDatabase.apply {
                execSQL("DROP INDEX index_search_history_search_content")
                execSQL("DROP TABLE memory_attach_info")
                added.forEach { (table, columns) -> columns.forEach { execSQL("ALTER TABLE $table DROP COLUMN $it") } }
                version = 15
            }
            close()
        }

        val migrated = open15()
        try {
            assertNotNull(migrated.memoryAttachInfoDao.getAttachInfo(memory.memoryId))
            assertEquals(listOf("old search"), migrated.searchHistoryDao.getHistoriesList().map { it.searchContent })
        } finally {
            migrated.close()
        }
    }
}
