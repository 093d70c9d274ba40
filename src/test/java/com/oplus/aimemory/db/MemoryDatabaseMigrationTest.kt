/*
 * Checks the app's Room migrations on a real database file. Each test first builds the current
 * version 17 database and writes rows into it. It then uses raw SQL to drop the tables, columns
 * and index that later versions add, undoes the renames, and sets the stored version back. Closing
 * it and opening it again makes Room run the migrations up to 17 and check the schema. The rows
 * are then read through the DAOs to confirm they survived.
 */
package com.oplus.aimemory.db

import android.app.Application
import androidx.room.Room
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.db.table.MemoryAssociationCollection
import com.oplus.aimemory.db.table.MemoryAssociationRerank
import com.oplus.aimemory.db.table.SearchHistory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A plain Application: the old database file has to be there before anything opens it, and the app's start opens it.
@Config(application = Application::class)
class MemoryDatabaseMigrationTest {

    @Test
    fun version1Database_runsEveryMigrationTo17_andKeepsItsRows(): Unit = onDbThread {
        // The flag is set to true, so after the column is renamed back and forth its value shows
        // whether the migration carried the data over.
        val memory = Memory(dataSource = "test", _dataText = "from version 1").apply { hasCreateAssociationRerank = true }
        // A version 17 database with rows, taken back to the version 1 schema: the tables and
        // columns that 1 -> 2 ... 16 -> 17 add are dropped, the names 8 -> 9 changes are put back.
        Room.databaseBuilder(appContext(), MemoryDatabase::class.java, "ai_memory").build().apply {
            // One row goes into each table the migrations rename or add columns to, so each step
            // has data to carry.
            memoryDao.insertMemory(memory)
            searchHistoryDao.insertHistory(SearchHistory(searchContent = "old search"))
            memoryAssociationRerankDao.insertReranks(listOf(MemoryAssociationRerank(memoryId1 = memory.memoryId, memoryId2 = "m2")))
            memoryAssociationCollectionDao.insertAssociation(MemoryAssociationCollection(memoryId = memory.memoryId, associatedMemoryIds = listOf("m2")))
            // The sync columns dropped from every table that is synced.
            val sync = listOf("sys_record_id", "sys_version", "sys_protocol_version", "sys_status", "sys_update_time", "is_cloud_synced")
            // File-column suffixes that get a table prefix, for example "cloud_file_md5" on
            // attachments and "screenshot_file_md5" on memories.
            val file = listOf("id", "md5", "size", "type", "check_payload", "synced")
            // Maps each table to the columns that are absent in the version 1 schema, so each one
            // is dropped below.
            val added = mapOf(
                "entities" to listOf("time_stamp_end", "poi", "poi_query_state"),
                "attachments" to listOf("uri") + file.map { "cloud_file_$it" },
                "collection_memory_cross_ref" to sync + listOf("deleted", "delete_type", "create_type", "created_time", "real_deleted"),
                "collections" to sync + listOf("collection_result_request_id", "state", "delete_type", "a2_labels", "recommend_id",
                    "collection_summary_change", "collection_summary", "enter_session_id", "extra", "real_deleted", "old_desc"),
                "memories" to listOf("card_info", "breeno_suggestion_info", "ocr_entity") + file.map { "screenshot_file_$it" },
                "memory_association_collections" to listOf("entire_associate_memories", "valid"),
                "schedule_todos" to listOf("start_time", "end_time", "address", "remark"),
                "search_history" to sync + "deleted",
            )
            // The schema is changed through the open helper's raw connection, which the DAOs and
            // Room's entity checks do not go through.
            openHelper.writableDatabase.apply {
                // Tables that the version 1 schema does not have.
                listOf("collection_label_cross_ref", "Conversation", "SessionThink", "ConversationChunk", "recommend_query", "memory_attach_info")
                    .forEach { execSQL("DROP TABLE $it") }
                // The search-content index is dropped too, so the migration path has to create it
                // again for the final schema check to pass.
                execSQL("DROP INDEX index_search_history_search_content")
                added.forEach { (table, columns) -> columns.forEach { execSQL("ALTER TABLE $table DROP COLUMN $it") } }
                // Puts back the column and table names that 8 -> 9 renames, so the migration has
                // to rename them again.
                execSQL("ALTER TABLE memories RENAME COLUMN has_create_association_rerank TO has_create_association")
                execSQL("ALTER TABLE memory_association_rerank RENAME TO memory_association")
                // Setting the stored user version to 1 makes Room, on its next open, run every
                // migration from 1 up to 17.
                version = 1
            }
            // The file is closed so the next open starts from the rewritten schema and version.
            close()
        }

        // Opened as the app opens it: Room runs the app's migrations 1 -> 17, then checks the schema.
        val migrated = MemoryDatabase.getInstance(appContext())
        try {
            assertTrue(migrated.memoryDao.getMemoryById(memory.memoryId)!!.hasCreateAssociationRerank)
            // This rerank row was written before the table was renamed, so finding it shows the
            // rename kept the table's rows.
            assertTrue(migrated.memoryAssociationRerankDao.hasRerank(memory.memoryId, "m2"))
            val association = migrated.memoryAssociationCollectionDao.getCollectionsForMemory(memory.memoryId).single()
            // The entire_associate_memories column was dropped, yet the value comes back as
            // ["m2"], so the migration fills it from the association row that was kept.
            assertEquals(listOf("m2"), association.entireAssociatedMemoryIds)
            // The memory_attach_info table was dropped, so a row found here was created by the
            // migration for the memory that already existed.
            assertNotNull(migrated.memoryAttachInfoDao.getAttachInfo(memory.memoryId))
            assertEquals(listOf("old search"), migrated.searchHistoryDao.getHistoriesList().map { it.searchContent })
            assertEquals(17, migrated.openHelper.readableDatabase.version)
        } finally {
            // Closed in finally, so a failed assertion does not leave the database file open.
            migrated.close()
        }
    }

    @Test
    fun version15Database_withASearchSavedTwice_migratesTo17_keepingItOnce(): Unit = onDbThread {
        // A version 17 database taken back to the version 15 schema (what 15 -> 16 and 16 -> 17 add is dropped),
        // whose search history holds one text twice, as version 15 allowed.
        Room.databaseBuilder(appContext(), MemoryDatabase::class.java, "ai_memory").build().apply {
            // The first row of the text, with timestamp 1000.
            searchHistoryDao.insertHistory(SearchHistory(searchContent = "old search", searchTimeStamp = 1_000))
            val sync = listOf("sys_record_id", "sys_version", "sys_protocol_version", "sys_status", "sys_update_time", "is_cloud_synced")
            val file = listOf("id", "md5", "size", "type", "check_payload", "synced")
            // Only what 15 -> 16 and 16 -> 17 add is dropped here. This is a shorter list than the
            // version 1 test's.
            val added = mapOf(
                "attachments" to file.map { "cloud_file_$it" },
                "collection_label_cross_ref" to sync + "real_deleted",
                "collection_memory_cross_ref" to sync + "real_deleted",
                "collections" to sync + listOf("real_deleted", "old_desc"),
                "memories" to file.map { "screenshot_file_$it" },
                "search_history" to sync + "deleted",
            )
            openHelper.writableDatabase.apply {
                execSQL("DROP TABLE memory_attach_info")
                execSQL("DROP INDEX index_search_history_search_content")
                added.forEach { (table, columns) -> columns.forEach { execSQL("ALTER TABLE $table DROP COLUMN $it") } }
                execSQL("INSERT INTO search_history (search_content, search_timestamp) VALUES ('old search', 2000)")
                version = 15
            }
            close()
        }

        // Opened with the app's migrations 15 -> 16 -> 17; Room then checks the schema.
        val migrated = Room.databaseBuilder(appContext(), MemoryDatabase::class.java, "ai_memory")
            .addMigrations(MemoryDatabase.Migration15To16(), MemoryDatabase.Migration16To17()).build()
        try {
            // Two rows went in and one text comes out, so the migration collapses the duplicate.
            // This check does not say which timestamp is kept.
            assertEquals(listOf("old search"), migrated.searchHistoryDao.getHistoriesList().map { it.searchContent })
            assertEquals(17, migrated.openHelper.readableDatabase.version)
        } finally {
            migrated.close()
        }
    }
}
