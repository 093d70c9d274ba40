/*
 * Runs a config query against the provider that the controller returns for configCode at index 0,
 * choosing the query path by the provider's runtime type. The factory returns an
 * ObservableQueryExecutor when async is set; otherwise it returns a plain instance whose query
 * calls doQuery directly. For entity-database providers, a converter looked up by CoreEntity and
 * the requested result type first rewrites the query and param maps in place, then maps each
 * non-null row. The result list is logged and handed to the adapter, and if any exception is
 * thrown, the adapter gets an empty list instead.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.Converter
import com.oplus.nearx.cloudconfig.api.ConfigStorage
import com.oplus.nearx.cloudconfig.api.Mapper
import com.calvatro.CoreEntity
import com.oplus.nearx.cloudconfig.bean.QueryParams
import java.util.concurrent.atomic.AtomicBoolean

open class ObservableQuery<T> protected constructor(
        private val cloudConfig: CloudConfigCtrl,
        val configCode: String
) {

    companion object Factory {
        fun <T> create(
                cloudConfig: CloudConfigCtrl,
                configCode: String,
                async: Boolean
        ): ObservableQuery<T> {
            return if (async) {
                ObservableQueryExecutor<T>(
                        cloudConfig,
                        configCode
                )
            } else {
                ObservableQuery(
                        cloudConfig,
                        configCode
                )
            }
        }
    }

    protected val tag = "Observable[$configCode]"

    /**
     * Looked up once, when the instance is built, and reused by every query.
     */
    private val entityProvider: ConfigStorage<*> =
            cloudConfig.getProvider(configCode, 0) as ConfigStorage<Any>

    // query maps are converted only once per instance
    private val initialized = AtomicBoolean(false)

    private fun convertQueryMap(queryConverter: Any?, queryMap: MutableMap<String, String>?) {
        // Returns without changes when the map is null or empty or when the converter is not also
        // a Mapper, so the caller's QueryParams keeps its original entries.
        if (queryMap.isNullOrEmpty() || queryConverter !is Mapper<*, *>) return
        @Suppress("UNCHECKED_CAST")
        val converted = (queryConverter as Mapper<Map<String, String>, Map<String, String>>).map(queryMap)
        // Clearing before putAll drops any keys the mapper left out, so stale entries are not
        // kept.
        queryMap.clear()
        queryMap.putAll(converted)
    }

    private fun <T> createConverter(
            queryParams: QueryParams,
            entityClass: Class<T>
    ): Converter<T, Any>? {
        val converter = cloudConfig.getConverter<T, Any>(entityClass, queryParams.resultType)
        // With no maps to rewrite, the flag stays unset, so a later query that does carry maps
        // still gets them converted.
        if (queryParams.queryMap.isNullOrEmpty() && queryParams.paramMap.isNullOrEmpty())
            return converter
        // Both maps are rewritten before the flag is set, and later calls on this instance only
        // return the converter.
        if (!initialized.get()) {
            convertQueryMap(converter, queryParams.queryMap)
            convertQueryMap(converter, queryParams.paramMap)
            initialized.set(true)
        }
        return converter
    }

    open fun <R> query(queryParams: QueryParams, adapter: QueryResultConverter): R {
        return doQuery(queryParams, adapter)
    }

    protected fun <R> doQuery(queryParams: QueryParams, adapter: QueryResultConverter): R {
        return try {
            val provider = entityProvider
            val query: List<Any?>? = when (provider) {
                is EntityDBProvider -> {
                    val resultConverter = createConverter(queryParams, CoreEntity::class.java)
                    provider.queryEntities(queryParams).filterNotNull().map {
                        // When no converter was found, or when it returns null for a row, that row
                        // passes through unconverted.
                        resultConverter?.convert(it) ?: it
                    }
                }
                is TapManifestLoader -> {
                    provider.queryManifests(queryParams)
                }
                is FileConfigStore -> {
                    provider.queryFiles(queryParams)
                }
                else -> emptyList()
            }
            CloudLog.h(
                cloudConfig.getLogger(),
                "Query[$configCode]",
                "\n$queryParams, \nEntityProvider：${provider.javaClass.simpleName}, \nQueryResult：$query"
            )
            adapter.convertResult(queryParams, query as List<T>)
        } catch (e: Exception) {
            CloudLog.d(
                cloudConfig.getLogger(),
                "Query[$configCode]",
                "query entities failed , reason is $e"
            )
            (emptyList<T>()).run {
                adapter.convertResult(queryParams, this)
            }
        }
    }
}
