/*
 * Builds a DataStore-backed reader for a named store from the migration, multi-process and preload
 * values in KVSettings, and turns any construction failure into a null result.
 */
package com.oplus.okvrw.datastore

import android.content.Context
import android.util.Log
import com.oplus.okvrw.base.KVBackend
import com.oplus.okvrw.base.KVSettings

/**
 * @suppress
 */
class DataStoreEngine(context: Context) : KVBackend<DataStoreRW>(context) {

    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Any Throwable from building the store or from preloading it is logged and gives null, so
     * callers must handle a missing backend. Preload runs only when settings.preload is true.
     */
    override fun load(name: String, settings: KVSettings): DataStoreRW? {
        return try {
            Log.d(TAG, "createRW $name settings = $settings")
            DataStoreRW(context, name, settings.isSpMigrate(), settings.multiProcess).apply {
                if (settings.preload) {
                    preload()
                }
            }
        } catch (t: Throwable) {
            Log.e(TAG, "createRW $name err!. $t")
            null
        }
    }

    companion object {

        private const val TAG = "DataStoreEngine"
    }
}
