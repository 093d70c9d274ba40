/*
 * Exercises the backup plug-in services in Robolectric. Each service is created and bound to get
 * its PluginBinder, and data is written through the repositories. Both binders then back up into
 * one cache folder, the database is emptied, and both restore from that folder, the secure service
 * first in each phase. Restored rows are polled because restore finishes on background coroutines.
 * The second test reads the result code that a restore reports for a folder without a key file.
 */
package com.oplus.aimemory.business.migrate

import android.content.Intent
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryPluginSecureService
import com.oplus.aimemory.business.migrate.backuprestore.plugin.MemoryPluginService
import com.oplus.aimemory.db.MemoryDatabase
import com.oplus.aimemory.db.appContext
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.db.conversation.bean.Conversation
import com.oplus.aimemory.db.conversation.bean.SessionThink
import com.oplus.aimemory.db.table.SearchHistory
import com.oplus.aimemory.db.repository.impl.SearchHistoryRepository
import com.oplus.backup.sdk.component.BRPluginService
import com.oplus.backup.sdk.host.listener.ProgressHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The device backup app (stand-in) backs up through the plug-in services and restores into an emptied database. */
@RunWith(RobolectricTestRunner::class)
class MemoryBackupPluginTest {

    /**
     * create() runs the service's onCreate before onBind is called with an empty intent; the cast
     * fails if the binder is not a PluginBinder.
     */
    private fun binder(service: Class<out BRPluginService>): BRPluginService.PluginBinder =
        Robolectric.buildService(service).create().get().onBind(Intent()) as BRPluginService.PluginBinder

    @Test
    fun backup_restoresIntoEmptyDatabase() {
        val context = appContext()
        val repository = ConversationRepository.getInstance(context)
        // A question is stored under its session, as the conversation screen stores it.
        val session = SessionThink(title = "where is my passport?", time = System.currentTimeMillis())
        // The conversation refers to the session by its id, so both tables must come back for the
        // later lookups to match.
        val saved = Conversation(queryContent = session.title, answerContent = "in the drawer", sessionId = session.id)
        runBlocking(Dispatchers.IO) {
            repository.saveSessionThink(session)
            repository.addConversation(saved)
            SearchHistoryRepository.getInstance(context).insertSearchHistory(SearchHistory(searchContent = "passport"))
        }
        // root ends with the separator; both backup and restore receive this same path.
        val root = File(context.cacheDir, "backup").absolutePath + File.separator
        val secure = binder(MemoryPluginSecureService::class.java)
        val plugin = binder(MemoryPluginService::class.java)

        secure.runBackup(root)
        plugin.runBackup(root)
        // clearAllTables empties every table of the Room database, so anything found afterwards
        // can only come from the restore.
        runBlocking(Dispatchers.IO) { MemoryDatabase.getInstance(context).clearAllTables() }
        secure.runRestore(root)
        plugin.runRestore(root)

        // Tables are restored on background coroutines.
        var answer: String? = null
        // The loop makes at most 100 tries of 50 ms, about 5 s, and stops at the first non-null
        // answer.
        for (i in 0 until 100) {
            answer = runBlocking(Dispatchers.IO) { repository.findConversationById(saved.id)?.answerContent }
            if (answer != null) break
            Thread.sleep(50)
        }
        assertEquals("in the drawer", answer)
        // The session is read only once, after the conversation has been found.
        assertEquals(session.title, runBlocking(Dispatchers.IO) { repository.findSessionThink(session.id)?.title })
        var searches = emptyList<String>()
        for (i in 0 until 100) {
            // Search history is polled on its own, since it may be restored later than the
            // conversation tables.
            searches = runBlocking(Dispatchers.IO) { SearchHistoryRepository.getInstance(context).getSearchHistories() }.map { it.searchContent }
            if (searches.isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf("passport"), searches)
    }

    @Test
    fun restoreWithoutTheKeyFile_isReportedFailed() {
        // A backup folder that holds no key file.
        val root = File(appContext().cacheDir, "backup-without-key").apply { mkdirs() }.absolutePath + File.separator
        val result = binder(MemoryPluginSecureService::class.java).runRestore(root)
        assertEquals(2, ProgressHelper.getBRResult(result))
    }
}
