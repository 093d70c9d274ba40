/*
 * Turns a click on a numbered memory reference in a chat answer into a popup request. It reads the
 * memory id, fetches the memory on the caller's thread, and hands a PopUpReferMemoryBean to
 * popUpReferMemory.n on the Main dispatcher.
 */
package com.oplus.aimemory.business.conversation.chat

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.business.conversation.bean.PopUpReferMemoryBean
import com.oplus.aimemory.business.conversation.widget.ReferMemoryMapper
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun ConversationChatViewModel.markDownClick(
    clickIndex: Int,
    answerBean: ChatBean,
    message: String?,
    position: String
) {
    if (clickIndex < answerBean.referMemory.size) {
        // The message text is read as a 1-based reference number, so "1" selects referMemory[0]. A
        // null or non-numeric message throws here.
        val referMemoryId: String = answerBean.referMemory[message!!.toInt() - 1]
        // The repository query runs on the calling thread; only the hand-off below is moved to the
        // Main dispatcher.
        val referMemory = ReferMemoryMapper.toReferMemory(
            MemoryRepository.getInstance(AppContextHolder.appContext).queryMemoryById(referMemoryId),
            referMemoryId
        )
        AppCoroutineScope.launch(Dispatchers.Main) {
            // position must parse as an Int or this throws inside the coroutine.
            popUpReferMemory.n(PopUpReferMemoryBean(position.toInt(), clickIndex, referMemory))
        }
    }
}
