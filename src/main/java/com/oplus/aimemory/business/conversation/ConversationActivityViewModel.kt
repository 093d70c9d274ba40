package com.oplus.aimemory.business.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.DateFormatUtils
import com.oplus.aimemory.business.conversation.chat.ChatTracker
import com.oplus.aimemory.business.conversation.drawer.DrawerMenuAdapter
import com.oplus.aimemory.db.conversation.ConversationRepository
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.track.TrackerBaseUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 会话页（ConversationActivity）的状态：当前会话与所属合集、抽屉中的历史会话列表（重命名、删除），以及页面埋点。
 */
class ConversationActivityViewModel : ViewModel() {

    private val repository by lazy { ConversationRepository.getInstance(AppContextHolder.context) }

    private var sessionId = ""
    private var collectionId = ""
    private var collectionName = ""
    private var sessionType = SESSION_TYPE_ALL
    private var emptyMemory = false
    private var title = ""
    private var summary = ""

    private val mutableSessionList = MutableLiveData<List<DrawerMenuAdapter.DrawerMenuItem>>(emptyList())

    /** The drawer rows: the header, then per day a date row and that day's sessions (newest first). */
    val sessionList: LiveData<List<DrawerMenuAdapter.DrawerMenuItem>> = mutableSessionList

    private var tracker = PageTracker(ChatTracker())

    fun chatState(): PageTracker = tracker

    fun getSessionId(): String = sessionId

    fun setSessionId(id: String) {
        sessionId = id
        tracker.chatTracker.setSessionId(id)
    }

    fun getCollectionId(): String = collectionId

    fun setCollectionId(id: String) {
        collectionId = id
    }

    fun getCollectionName(): String = collectionName

    fun setCollectionName(name: String) {
        collectionName = name
    }

    fun getSessionType(): String = sessionType

    fun isEmptyMemory(): Boolean = emptyMemory

    fun getTitle(): String = title

    fun setTitle(value: String) {
        title = value
    }

    fun getSummary(): String = summary

    fun setSummary(value: String) {
        summary = value
    }

    /** The values the page was opened with (ConversationExportImpl.openPage's extras). */
    fun updateSession(
        collectionId: String,
        collectionName: String,
        sessionId: String,
        sessionType: String,
        emptyMemory: Boolean
    ) {
        this.collectionId = collectionId
        this.collectionName = collectionName
        this.sessionId = sessionId
        this.sessionType = sessionType.ifEmpty { SESSION_TYPE_ALL }
        this.emptyMemory = emptyMemory
        tracker = PageTracker(ChatTracker(sessionId, this.sessionType, collectionId, collectionName, emptyMemory))
    }

    /** Reads the sessions of this page's collection (all memories: sessions of no collection). */
    fun loadSessionList(callback: (List<DrawerMenuAdapter.DrawerMenuItem>) -> Unit) {
        viewModelScope.launch {
            val items = withContext(Dispatchers.IO) { buildSessionItems() }
            mutableSessionList.value = items
            callback(items)
        }
    }

    fun renameSession(id: String, newTitle: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val session = repository.findSessionThink(id) ?: return@withContext
                session.title = newTitle
                repository.updateSessionThink(session)
            }
            loadSessionList { }
        }
    }

    fun deleteSession(id: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val session = repository.findSessionThink(id) ?: return@withContext
                repository.deleteSession(session)
            }
            loadSessionList { }
        }
    }

    private fun buildSessionItems(): List<DrawerMenuAdapter.DrawerMenuItem> {
        val sessions = try {
            repository.getAllSessionThinks()
        } catch (e: Exception) {
            AiMemoryLog.warn(TAG, "loadSessionList: ${e.message}")
            emptyList()
        }.filter { (it.collectionId ?: "") == collectionId }
            .sortedByDescending { it.time }
        val items = mutableListOf(DrawerMenuAdapter.DrawerMenuItem(itemType = TYPE_HEADER))
        var lastDay: Long? = null
        for (session in sessions) {
            if (lastDay == null || !DateFormatUtils.isSameDay(lastDay, session.time)) {
                items.add(
                    DrawerMenuAdapter.DrawerMenuItem(
                        title = DateFormatUtils.formatDate(session.time, DATE_PATTERN),
                        itemType = TYPE_DATE
                    )
                )
                lastDay = session.time
            }
            items.add(
                DrawerMenuAdapter.DrawerMenuItem(
                    title = session.title,
                    itemType = if (session.id == sessionId) TYPE_CURRENT_SESSION else TYPE_SESSION,
                    sessionId = session.id,
                    collectionId = session.collectionId ?: "",
                    collectionName = session.collectionName ?: ""
                )
            )
        }
        return items
    }

    /** The page's tracking: each report goes to the matching event of the conversation tracker. */
    class PageTracker(val chatTracker: ChatTracker) {
        fun reportPageVisible(isIn: Boolean = true) =
            TrackerBaseUtil.trackPageExposure(PAGE_ID, isIn, MODULE_ID)

        fun reportBackClick() = chatTracker.reportQuitMenu()

        fun reportAddSessionClick() = chatTracker.reportCreateSessionMenu()

        fun reportHistoryClick() = chatTracker.reportHistoryMenu()

        fun reportSessionInfoClick() = chatTracker.reportHistoryMenu()

        fun reportAlreadyNewSession() = chatTracker.reportNewDialogToast()

        fun reportDrawerState(isOpen: Boolean) = chatTracker.reportMenuCard(isOpen)

        fun reportSessionListExposure(isIn: Boolean, items: List<DrawerMenuAdapter.DrawerMenuItem>?) =
            chatTracker.reportSessionCard(isIn, items)

        fun reportSessionItemClick(
            items: List<DrawerMenuAdapter.DrawerMenuItem>?,
            clickItem: DrawerMenuAdapter.DrawerMenuItem?,
            clickPos: Int
        ) = chatTracker.reportSessionCardWithClick(items, clickItem, clickPos)

        fun reportMoreMenuShown(isIn: Boolean) = chatTracker.reportSessionLongClickMenuCard(isIn)

        fun reportMoreMenuClick(name: String) = chatTracker.reportSessionLongClickMenu(name)

        fun reportRenameDialogShown(isIn: Boolean) = chatTracker.reportSessionRenameCard(isIn)

        fun reportRenameDialogClick(name: String) = chatTracker.reportSessionRename(name)

        fun reportDeleteDialogShown(isIn: Boolean) = chatTracker.reportSessionDeleteConfirmCard(isIn)

        fun reportDeleteDialogClick(name: String) = chatTracker.reportSessionDeleteConfirm(name)
    }

    companion object {
        private const val TAG = "ConversationActivityVM"
        private const val SESSION_TYPE_ALL = "all_memory"
        private const val PAGE_ID = "dialogPage"
        private const val MODULE_ID = "conversation"
        private const val DATE_PATTERN = "yyyy-MM-dd"
        private const val TYPE_HEADER = -1
        private const val TYPE_DATE = 0
        private const val TYPE_SESSION = 1
        private const val TYPE_CURRENT_SESSION = 2
    }
}
