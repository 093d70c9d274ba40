package com.oplus.aimemory.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.oplus.aimemory.base.openConversation
import com.oplus.aimemory.base.openDeletedList
import com.oplus.aimemory.base.openMemoryList
import com.oplus.aimemory.base.openSettings

object DeepLinkHandler {
    var handledCount: Int = 0

    /**
     * 处理 aim:// 与 ai_memory:// 深链接
     *
     * @param activity 上下文，用于调用系统跳转方法
     * @param intent   触发跳转的 Intent
     */
    @JvmStatic
    fun handleDeepLink(intent: Intent?, activity: Activity) {
        if (intent == null || intent.data == null) return

        val uri = intent.data!!

        val scheme = uri.scheme
        // Scheme and host are compared with exact, case-sensitive string equality.
        if (uri.scheme == null || (SCHEME != scheme && SCHEME_ALIAS != scheme)) return

        val host = uri.host ?: return
        if (HOST != host) return

        val paths = uri.pathSegments
        if (paths.isEmpty()) return

        val page = paths[0] ?: return
        when (page) {
            PATH_SETTINGS -> {
                activity.openSettings()
            }
            PATH_CONVERSATION -> {
                activity.openConversation()
            }
            PATH_DELETE -> {
                activity.openDeletedList()
            }
            PATH_MEMORY, PATH_COLLECTION -> {
                val extras = Bundle().apply {
                    putString("currentPage", page)
                }
                activity.openMemoryList(extras)
            }
        }
    }

    const val SCHEME: String = "aim"
    const val SCHEME_ALIAS: String = "ai_memory"
    const val HOST: String = "memory"
    const val PATH_SETTINGS: String = "settings"
    const val PATH_CONVERSATION: String = "conversation"
    const val PATH_DELETE: String = "delete"
    const val PATH_MEMORY: String = "memory"
    const val PATH_COLLECTION: String = "collection"
}
