/*
 * Serves string reads for a DataStore-backed store from an in-memory map of preference entries
 * layered over DataStoreRW. preload fills the map from the first snapshot of the store's data,
 * sets the preloaded flag, then subscribes so later snapshots overwrite entries. getString goes
 * through getOrLoad, which uses the map only once that flag is set.
 */
package com.oplus.okvrw.cdatastore

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.oplus.okvrw.datastore.DataStoreRW
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.first

class CDataStoreRW(context: Context, name: String, migrate: Boolean, multiProcess: Boolean) :
    DataStoreRW(context, name, migrate, multiProcess) {

    /**
     * Volatile so that a flag set by preload's work is seen by threads calling getString.
     */
    @Volatile
    private var preloaded = false

    private val description: String = "CDataStoreRW($name)"

    /**
     * Keyed by preference name; each entry keeps the typed key as well, so getOrLoad can reuse it
     * instead of building a new one.
     */
    private val cache = ConcurrentHashMap<String, PreferenceEntry>()

    // Once preloaded, cached values are returned directly and refreshed in the background;
    // before that, the value is read from the store.
    private fun <T> getOrLoad(key: String, kCreate: () -> Preferences.Key<T>): T? {
        val DKV = cache[key]
        // With no cached entry, a fresh key is built from kCreate and the value is null.
        val kpKey = (DKV?.key as? Preferences.Key<T>) ?: kCreate.invoke()
        val value = DKV?.value as T?

        return if (preloaded) {
            // After preload, a key absent from the cache returns null without reading the store,
            // so getString falls back to defValue.
            if (value == null) {
                null
            } else {
                // The callback updates whatever entry is cached when it fires, and only if one
                // exists; this call still returns the older value.
                getAsync(kpKey) { newValue ->
                    val entry = cache[key]
                    entry?.value = newValue
                }
                value
            }
        } else {
            getPreference(kpKey)
        }
    }

    override fun getString(key: String, defValue: String?): String? {
        val s = getOrLoad<String>(key) { stringPreferencesKey(key) }
        return s ?: defValue
    }

    override fun toString(): String {
        return description
    }

    override fun preload() {
        runRW {
            Log.i(this.toString(), "preload start")
            val start = System.currentTimeMillis()
            val keys: Preferences = getDataStore().data.first()
            for ((k, v) in keys.asMap()) {
                // Entries already in the cache are kept, not replaced by this snapshot.
                if (cache[k.name] == null) {
                    cache[k.name] = PreferenceEntry(k, v)
                }
            }

            preloaded = true
            val end = System.currentTimeMillis()
            Log.i(this.toString(), "preload end cost ${end - start}")
        }

        // Unlike the preload loop, this overwrites existing entries; keys missing from a later
        // snapshot are never removed from the cache.
        subscribe {
            for ((k, v) in it.asMap()) {
                cache[k.name] = PreferenceEntry(k, v)
            }
        }
    }
}
