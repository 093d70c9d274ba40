/*
 * Fetches each referenced memory id from the repository on the calling thread and appends the
 * mapped entries to the caller's data list. Then, on the Main dispatcher, it reports them and
 * passes the same list to referMemoriesLd.n.
 */
package com.oplus.aimemory.business.conversation.chat

import androidx.lifecycle.viewModelScope
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.conversation.widget.ReferMemoryAdapter
import com.oplus.aimemory.business.conversation.widget.ReferMemoryMapper
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun ConversationChatViewModel.onReferenceClick(
    referMemoryIds: List<String>?,
    data: MutableList<ReferMemoryAdapter.ReferMemory>
) {
    // A null id list adds nothing, but the report and the hand-off still run with data unchanged.
    referMemoryIds?.forEach { memoryId ->
        val referMemory = ReferMemoryMapper.toReferMemory(
            MemoryRepository.getInstance(AppContextHolder.appContext).queryMemoryById(memoryId),
            memoryId
        )
        // data is changed in place, and the same list object is the one reported and handed on.
        data.add(referMemory)
    }
    viewModelScope.launch(Dispatchers.Main) {
        memoryChatHelper.chatReporter.reportReferMemory(false, data, answerBean)
        referMemoriesLd.n(data)
    }
}
