// Stand-in for AppSearch's platform-storage session factory (androidx.appsearch is not served here): opens the in-memory store of a database.
package com.calvatro

import android.content.Context
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

object SearchSessionFactory {

    /**
     * In memory only, unlike AppSearch's on-disk store: nothing outlives the process.
     */
    private val stores = HashMap<String, AppSearchSession.Store>()

    class Builder {
        class Config(val context: Context, val databaseName: String) {
            fun build(): Config = this
        }
    }

    @JvmStatic
    fun createSearchSessionAsync(config: Builder.Config): Future<AppSearchSession> {
        val store = synchronized(stores) { stores.getOrPut(config.databaseName) { AppSearchSession.Store() } }
        return CompletableFuture.completedFuture(AppSearchSession(store))
    }
}
