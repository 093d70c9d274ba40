/*
 * Caches one storage per app id in a concurrent map. Each file is named track_sp_<appId>, so the
 * default id gives track_sp_0.
 */
package com.oplus.nearx.track.internal.storage.sp

import com.oplus.nearx.track.internal.common.content.GlobalConfigHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * The track SDK's key-value file of an app id (0 for the SDK's own): shared by the app's processes
 * when its storage is remote, else this process's own.
 */
object SharePreferenceHelper {
    private val storages = ConcurrentHashMap<Long, SharedPreferencesStorage>()

    fun getPreferences(appId: Long = 0L): SharedPreferencesStorage = storages.getOrPut(appId) {
        val name = "track_sp_$appId"
        // Checked only when an app id's storage is first made; that choice then stays for the life
        // of the process.
        if (GlobalConfigHelper.isRemoteStorage()) {
            SharedPreferencesImpl(GlobalConfigHelper.context, name)
        } else {
            SingleProcessSharedPreferencesImpl(GlobalConfigHelper.context, name)
        }
    }
}
