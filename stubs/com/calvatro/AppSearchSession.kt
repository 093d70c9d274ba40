// Stand-in for AppSearch's session (androidx.appsearch is not served here; the platform search store is not on this machine): an in-memory document store per database.
package com.calvatro

import androidx.appsearch.builtintypes.Thing
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class AppSearchSession internal constructor(private val store: Store) {

    class Result(val isSuccess: Boolean)

    class SetSchemaResponse(val migrationFailures: List<String>)

    class Schema(val schemaType: String)

    class GetSchemaResponse(val schemas: Set<Schema>, val version: Int)

    /** The documents and schema of one database. */
    internal class Store {
        var version = 0
        val schemaTypes = LinkedHashSet<String>()
        /** namespace to (id to document) */
        val documents = LinkedHashMap<String, LinkedHashMap<String, Thing>>()
    }

    fun setSchema(request: SetSchemaRequest): Future<SetSchemaResponse> = synchronized(store) {
        if (request.forceOverride || store.version <= request.version) {
            store.version = request.version
            store.schemaTypes.clear()
            store.schemaTypes.addAll(request.schemaTypes)
        }
        CompletableFuture.completedFuture(SetSchemaResponse(emptyList()))
    }

    fun getSchema(): Future<GetSchemaResponse> = synchronized(store) {
        CompletableFuture.completedFuture(GetSchemaResponse(store.schemaTypes.map { Schema(it) }.toSet(), store.version))
    }

    /** Stores each document under its namespace and id; a null entry fails the request. */
    fun put(request: PutDocumentsRequest): Future<Result> = synchronized(store) {
        var success = true
        request.documents.forEach { document ->
            if (document is Thing) {
                // A document is stored whatever its schema type, unlike AppSearch, which fails a
                // document whose type the schema lacks.
                store.documents.getOrPut(document.namespace) { LinkedHashMap() }[document.id] = document
            } else {
                success = false
            }
        }
        CompletableFuture.completedFuture(Result(success))
    }

    /**
     * Reports success even for ids that are absent, unlike AppSearch, which marks each such id not
     * found.
     */
    fun remove(request: RemoveByIdRequest): Future<Result> = synchronized(store) {
        val namespace = store.documents[request.namespace]
        request.ids.forEach { namespace?.remove(it) }
        CompletableFuture.completedFuture(Result(true))
    }

    /** Every document stored, in all namespaces. */
    fun getAll(): List<Thing> = synchronized(store) { store.documents.values.flatMap { it.values } }

    /** The documents stored in [namespace]. */
    fun getByNamespace(namespace: String): List<Thing> = synchronized(store) {
        store.documents[namespace]?.values?.toList() ?: emptyList()
    }
}
