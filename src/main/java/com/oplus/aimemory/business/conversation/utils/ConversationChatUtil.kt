/*
 * Read and update helpers for a LiveData holding the chat list. Reads log an error and return null
 * when the index is past the end or the list is empty. Updates copy the list and the target item,
 * let the callback change that copy, then assign the new list so observers are notified. The async
 * forms first hop to the main dispatcher, where LiveData values must be set.
 */
package com.oplus.aimemory.business.conversation.utils

import androidx.lifecycle.MutableLiveData
import com.oplus.aimemory.business.conversation.chat.ChatBean
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun MutableLiveData<List<ChatBean>>.getItemAt(index: Int): ChatBean? {
    val list = (value ?: emptyList()).toMutableList()
    if (list.size <= index) {
        AiMemoryLog.error("ConversationChatUtil", "getItem size:${list.size} index:$index")
        return null
    }
    return list[index]
}

fun MutableLiveData<List<ChatBean>>.getLastItem(): ChatBean? {
    val list = (value ?: emptyList()).toMutableList()
    if (list.isEmpty()) {
        AiMemoryLog.error("ConversationChatUtil", "getLastItem size:0")
        return null
    }
    return list.last()
}

fun MutableLiveData<List<ChatBean>>.setItemData(
    index: Int,
    function: (ChatBean) -> Unit
) {
    // The index is fixed now and checked again against whatever list exists when the coroutine
    // runs.
    AppCoroutineScope.launch(Dispatchers.Main) { setItemDataSync(index, function) }
}

fun MutableLiveData<List<ChatBean>>.setItemDataSync(
    index: Int,
    function: (ChatBean) -> Unit
) {
    val list = (value ?: emptyList()).toMutableList()
    if (list.size <= index) {
        AiMemoryLog.error("ConversationChatUtil", "setItemData size:${list.size} index:$index")
        return
    }
    // Work on a copy so observers receive a new item instance
    val currentValue = list[index].copy()
    function(currentValue)
    list[index] = currentValue
    // Setting value dispatches to active observers straight away, which is why this must run on
    // the main thread.
    value = list
}

fun MutableLiveData<List<ChatBean>>.setLastItemDataAsync(function: (ChatBean) -> Unit) {
    val list = (value ?: emptyList()).toMutableList()
    if (list.isNotEmpty()) {
        setItemData(list.size - 1, function)
    }
}

fun MutableLiveData<List<ChatBean>>.setLastItemData(function: (ChatBean) -> Unit) {
    val list = (value ?: emptyList()).toMutableList()
    if (list.isNotEmpty()) {
        setItemDataSync(list.size - 1, function)
    }
}
