/*
 * Persists the conversation cloud setting as JSON under key "conversation" in the "pref_cloud"
 * preferences, and keeps the parsed ConversationEntity in memory after the first read.
 * ConversationConfigUpdateStrategy calls updateCollectionConfig to store new values; getEntity
 * reads them back.
 */
package com.oplus.aimemory.update.conversation

import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.ext.LenientTypeAdapterFactory
import com.oplus.aimemory.ext.toJson
import com.oplus.aimemory.storage.SpHelper
import com.oplus.aimemory.storage.edit
import kotlinx.coroutines.launch

object ConversationConfig {

    private const val SP_NAME = "pref_cloud"
    private const val SP_KEY = "conversation"
    /**
     * Set once by getEntity and never reset here, so writes after the first read reach only
     * storage.
     */
    private var cachedEntity: ConversationEntity? = null

    fun getEntity(): ConversationEntity {
        if (cachedEntity == null) {
            val json = SpHelper.getPrefs(SP_NAME).getString(SP_KEY, "")
            var parsed: ConversationEntity? = null
            if (json != null) {
                // The lenient adapter factory is registered before parsing the stored JSON.
                val gson = GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create()
                try {
                    parsed = gson.fromJson(json, ConversationEntity::class.java)
                } catch (e: Exception) {
                    AiMemoryLog.errorWithThrowable(
                        "GsonExt",
                        "type:" + ConversationEntity::class.java.name + " toJsonElement error,",
                        e
                    )
                }
            }
            // A failed or null parse falls back to a new entity, so enable reads true.
            cachedEntity = parsed ?: ConversationEntity()
        }
        // The fallback only satisfies nullability, because cachedEntity was assigned just above.
        return cachedEntity ?: ConversationEntity()
    }

    fun updateCollectionConfig(entity: ConversationEntity) {
        // The write runs in a coroutine, so a read right after this call may still find the old
        // JSON.
        AppCoroutineScope.launch {
            val preferences = SpHelper.getPrefs(SP_NAME)
            preferences.edit { writeEntity(entity, this) }
        }
    }

    private fun writeEntity(entity: ConversationEntity, editor: SharedPreferences.Editor) {
        editor.putString(SP_KEY, entity.toJson())
    }
}
