/*
 * Rewrites the stored example memory so it carries this app's package name and app name with no
 * deeplink. A preferences flag records success so the rewrite runs once, and updatePresetIfNeeded
 * checks that flag before updating.
 */
package com.oplus.aimemory.db

import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.db.repository.impl.MemoryRepository
import com.oplus.aimemory.db.table.Memory
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.info.AppInfoUtils
import com.oplus.aimemory.storage.SpHelper

object PresetDataHelper {

     /**
      * Built on first access, so AppContextHolder must already hold a context when the first
      * update runs.
      */
     private val repository: MemoryRepository by lazy {
         createRepository()
     }
    private const val TAG = "PresetDataHelper"
    private const val PRESET_DATA_SP_NAME = "update_preset_data"
    private const val KEY_UPDATE_PRESET_DATA = "had_update_preset_data"

    fun updatePresetIfNeeded() {
       if (isNeedUpdatePresetData()) {
           updateHistoryPresetData()
       }
   }

    @JvmStatic
    fun isNeedUpdatePresetData(): Boolean {
        val result = SpHelper.getPrefs(PRESET_DATA_SP_NAME).getBoolean(KEY_UPDATE_PRESET_DATA, false);
        AiMemoryLog.debug(TAG, "isNeedUpdatePresetData:$result")
        // The stored flag is inverted here: a missing or false flag means the update is still
        // needed.
        return ! result;
    }

    private fun createRepository(): MemoryRepository {
        return MemoryRepository.getInstance(AppContextHolder.getContext())
    }

    @JvmStatic
    fun updateHistoryPresetData() {
        AiMemoryLog.debug(TAG, "updateHistoryPresetData")
        val memory: Memory? = repository.getExampleMemory()
        if (memory != null) {
            memory.packageName = AppContextHolder.getContext().packageName
            memory.appName = AppInfoUtils.getAppName(AppContextHolder.getContext())
            memory.deeplink = null
            repository.insertMemory(memory)
            val updateApp =  repository.getExampleMemory()
            // Rereads the example memory to confirm the insert took effect; if it did not, the
            // flag stays false and the next call retries.
            if (updateApp?.packageName == AppContextHolder.getContext().packageName) {
                SpHelper.putBoolean(PRESET_DATA_SP_NAME, KEY_UPDATE_PRESET_DATA, true)
            }
        }
    }
}
