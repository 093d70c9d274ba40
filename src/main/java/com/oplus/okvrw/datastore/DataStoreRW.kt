/*
 * Wraps one named preferences DataStore with blocking reads, callback reads, change observation
 * and preloading. The store is built during construction. It is multi-process with the custom
 * serializer or single-process, and either kind can import the SharedPreferences of the same name.
 * Reads take the first snapshot of the data flow, while subscribe keeps collecting it on a
 * per-instance thread.
 */
package com.oplus.okvrw.datastore

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.MultiProcessDataStoreFactory
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.oplus.okvrw.base.AbsRW
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * @suppress
 */
open class DataStoreRW(
    private val context: Context,
    final override val name: String,
    migrate: Boolean,
    multiProcess: Boolean,
) :
    com.oplus.okvrw.base.AbsRW() {

    private val label = "DataStoreRW($name)"

    /**
     * 获取当前的Context
     */
    fun getContext(): Context {
        return context
    }

    override fun getString(key: String, defValue: String?): String? {
        // A missing key falls back to defValue: an absent key with defValue "x" returns "x".
        return getPreference(stringPreferencesKey(key)) ?: defValue
    }

    open fun <T> getPreference(key: Preferences.Key<T>): T? {
        // Blocks the caller until the first snapshot arrives; firstOrNull stops collecting after
        // it. A null snapshot or a missing key gives null.
        return runBlocking {
            getDataStore().data.firstOrNull()?.get(key)
        }
    }

    /**
     * 异步获取value。
     */
    open fun <T> getAsync(key: Preferences.Key<T>, callback: ((T?) -> Unit)?) {
        // With a null callback nothing is read, since the safe call skips evaluating its argument.
        runRW {
            callback?.invoke(getDataStore().data.firstOrNull()?.get(key))
        }
    }

    fun getDataStore(): DataStore<Preferences> {
        return dataStore
    }

    override fun toString(): String {
        return label
    }

    /**
     * produceFile is invoked by DataStore when it needs the file, not here. The multi-process
     * factory requires an explicit serializer, hence PreferencesSerializer.
     */
    private val dataStore: DataStore<Preferences> = if (multiProcess) {
        MultiProcessDataStoreFactory.create(
            serializer = PreferencesSerializer(),
            produceFile = { getContext().preferencesDataStoreFile(name) },
            migrations = if (migrate) listOf(SharedPreferencesMigration(context, name)) else listOf()
        )
    } else {
        PreferenceDataStoreFactory.create(
            produceFile = { getContext().preferencesDataStoreFile(name) },
            migrations = if (migrate) listOf(SharedPreferencesMigration(context, name)) else listOf()
        )
    }

    /**
     * Created on the first subscribe and shared by every later subscription of this instance.
     */
    private val flowThread by lazy {
        Executors.newSingleThreadExecutor { Thread(it, "OKVRW-Flow-${name}") }
    }
    private val flowScope by lazy { flowThread.asCoroutineDispatcher() }

    /**
     * 观察数据
     */
    fun subscribe(observable: (data: Preferences) -> Unit) {
        AbsRW.kvScope.launch(flowScope) {
            // catch logs a read failure and then completes the flow, so the observer gets no
            // updates after an error.
            getDataStore().data.flowOn(flowScope).catch {
                Log.e(toString(), "${it::class.java.simpleName}:${it.message}")
            }.collectLatest {
                observable(it)
            }
        }
    }

    /**
     * 预加载, 即自动访问一遍
     */
    open fun preload() {
        runRW {

            Log.i(this@DataStoreRW.toString(), "preload start")

            val start = System.currentTimeMillis()

            // Collecting the first snapshot makes DataStore read its file, and the time taken is
            // logged.
            val data = getDataStore().data.firstOrNull()
            data?.asMap()?.forEach {

            }

            val end = System.currentTimeMillis()
            Log.i(this@DataStoreRW.toString(), "preload end cost ${end - start}")
        }
    }
}
