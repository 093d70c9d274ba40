/*
 * Sends a memory's title, id and creation time, plus any extra callback pairs, to the speech
 * assistant's content provider through its notifyDataStoreResult call. It returns that call's
 * Bundle, or null.
 */
package com.oplus.aimemory.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.aimemory.debug.AiMemoryLog

object DataStoreNotifier {

    @JvmStatic
    fun notifyDataStore(context: Context, title: String?, memoryId: String, memoryCreateTime: Long, callback: Map<String, String>?): Bundle? {
        val uri = Uri.parse("content://com.heytap.speechassist.provider")
        val params = Bundle().apply {
            putString("title", title)
            putString("memoryId", memoryId)
            putLong("memoryCreateTime", memoryCreateTime)

            // Extra pairs are added after the fixed keys, so a callback key such as "title" or
            // "memoryId" overwrites the fixed value.
            callback?.forEach {
                putString(it.key, it.value)
            }
        }
        AiMemoryLog.i("SpeechAssistantHelper", "notifyDataStoreResult, uri=$uri, params=$params")
        // Returns null when the provider cannot be resolved. An exception thrown by call is logged
        // and also gives null. use closes the client in both cases.
        return context.contentResolver.acquireUnstableContentProviderClient(uri)?.use {
            runCatching {
                it.call("notifyDataStoreResult", null, params)
            }.onFailure { e ->
                AiMemoryLog.e("SpeechAssistantHelper","notifyDataStoreResult failed: ${e.message}")
            }.getOrNull()
        }
    }
}
