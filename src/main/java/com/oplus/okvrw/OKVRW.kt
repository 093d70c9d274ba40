/*
 * Picks a key-value storage backend once per process and hands out named stores from it. init
 * stores the settings, builds the primary backend and an optional distinct backup, then marks the
 * instance initialized. get goes through lookup, which asks the primary first, falls back to the
 * backup when the primary reports it is unavailable, and otherwise returns an EmptyRW. lookup and
 * init both synchronize on the single instance, so a lookup never sees a half-built pair of
 * backends.
 */
package com.oplus.okvrw

import android.app.Application
import android.content.Context
import android.util.Log
import com.oplus.okvrw.base.KVBackend
import com.oplus.okvrw.base.KVSettings
import com.oplus.okvrw.base.KVStore
import com.oplus.okvrw.base.KVType
import com.oplus.okvrw.base.defaultDataStoreSettings
import com.oplus.okvrw.base.defaultMMKVSettings
import com.oplus.okvrw.base.defaultSPSettings
import com.oplus.okvrw.cdatastore.CDataStoreEngine
import com.oplus.okvrw.csp.CspEngine
import com.oplus.okvrw.datastore.DataStoreEngine
import com.oplus.okvrw.empty.EmptyRW
import com.oplus.okvrw.mmkv.MmkvEngine
import com.oplus.okvrw.sp.SpEngine
import java.util.concurrent.ConcurrentHashMap

class OKVRW private constructor() {

    companion object {
        /**
         * The SYNCHRONIZED lazy keeps exactly one OKVRW per process even when get and init race
         * from several threads.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OKVRW() }
        private val INSTANCE: OKVRW
            get() = instanceLazy.value

        /**
         * Returns the store for the specified preference name, or an empty store if no backend
         * is available.
         *
         * @param name the specified preference name
         */
        fun get(name: String): KVStore = INSTANCE.lookup(name)

        /**
         * Initialize storage system. Only the first call takes effect.
         *
         * @param context application context
         * @param priority priority storage type
         * @param backup backup storage type, used when the priority storage is not available
         * @param settings storage related settings, a default matching [priority] is used if null
         */
        fun init(
            context: Context,
            priority: KVType = KVType.SHARED_PREFERENCES,
            backup: KVType? = null,
            settings: KVSettings? = null
        ) {
            // A caller-supplied settings object wins; otherwise the default depends on priority
            // alone, so priority C_DATA_STORE with backup MMKV still gets
            // defaultDataStoreSettings.
            val setting = settings ?: when {
                priority.isDataStore() -> defaultDataStoreSettings
                priority == KVType.MMKV -> defaultMMKVSettings
                else -> defaultSPSettings
            }
            INSTANCE.init(context, priority, backup, setting)
        }
    }

    /**
     * Set at the very end of init, so once a first init completes, later calls change nothing.
     */
    @Volatile
    private var initialized = false

    private lateinit var gContext: Context
    /**
     * Every backend created by init is recorded here by type, while lookup reads primaryBackend
     * and backupBackend directly.
     */
    private val backends = ConcurrentHashMap<KVType, KVBackend<*>>()
    private var primaryBackend: KVBackend<*>? = null
    private var backupBackend: KVBackend<*>? = null
    private var settings: KVSettings = KVSettings()

    private fun createBackend(context: Context, type: KVType): KVBackend<*> {
        return when (type) {
            KVType.SHARED_PREFERENCES -> SpEngine(context)
            KVType.C_SHARED_PREFERENCES -> CspEngine(context)
            KVType.MMKV -> MmkvEngine(context)
            KVType.DATA_STORE -> DataStoreEngine(context)
            KVType.C_DATA_STORE -> CDataStoreEngine(context)
        }
    }

    @Synchronized
    private fun lookup(name: String): KVStore {
        val backend = primaryBackend
        if (backend != null && backend.isAvailable()) {
            // If the primary is available but getOrLoad returns null, the caller gets an EmptyRW
            // and the backup is not tried.
            return backend.getOrLoad(name, settings) ?: EmptyRW(name)
        }
        val backupBackend = backupBackend
        if (backupBackend != null && backupBackend.isAvailable()) {
            return backupBackend.getOrLoad(name, settings) ?: EmptyRW(name)
        }
        return EmptyRW(name)
    }

    @Synchronized
    private fun init(
        context: Context,
        priority: KVType,
        backup: KVType?,
        settings: KVSettings
    ) {
        if (!initialized) {
            // Backends are built with an application-level context, not whatever shorter-lived
            // context was passed; the !! throws if applicationContext is null.
            gContext = if (context is Application) context else context.applicationContext!!
            this.settings = settings
            createBackend(gContext, priority).also {
                backends[priority] = it
                primaryBackend = it
            }
            // A backup equal to the priority is skipped, so backupBackend stays null and lookup
            // has no fallback.
            if (backup != null && backup != priority) {
                val backupBackend = createBackend(gContext, backup)
                backends[backup] = backupBackend
                this.backupBackend = backupBackend
            }

            Log.i(
                "OKVRW",
                "init $settings -> [$priority, ${primaryBackend?.isAvailable()}], [$backup, ${backupBackend?.isAvailable()}]"
            )
            // Set only after both backends were created, so if createBackend throws, a later init
            // call can try again.
            initialized = true
        }
    }
}
