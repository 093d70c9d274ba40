/*
 * Builds an observable query for one config code. Callers optionally set a default value, then
 * call asObservable or asObservableList. Either call records the element class, with List as the
 * outer type for the list form, and checks the default against it. It then passes QueryParams,
 * carrying the kinds list, the params and headers maps and the default, to ObservableQuery with
 * the default converter.
 */
package com.calvatro

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.QueryParams
import com.oplus.nearx.cloudconfig.impl.ObservableQuery
import com.oplus.nearx.cloudconfig.impl.QueryResultConverter
import com.oplus.nearx.cloudconfig.observable.Observable
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

internal class ConfigQueryBuilder private constructor(
    private val cloudConfig: CloudConfigCtrl,
    private val configCode: String
) {

    /**
     * Non-null only after asObservableList; checkDefaultValue uses it to pick the list check.
     */
    private var type: Type? = null
    private var entityClass: Class<*> = Any::class.java
    private var defaultValue: Any? = null
    private val params = ConcurrentHashMap<String, String>()
    private val headers = ConcurrentHashMap<String, String>()

    fun withDefaultValue(value: Any): ConfigQueryBuilder {
        defaultValue = value
        return this
    }

    fun <T> asObservable(tClass: Class<T>): Observable<T> {
        val javaClass = tClass as Class<*>
        entityClass = javaClass
        checkDefaultValue()
        return buildObservable<T>()
    }

    fun <T> asObservableList(tClass: Class<T>): Observable<List<T>> {
        type = List::class.java
        entityClass = tClass as Class<*>
        checkDefaultValue()
        return buildObservable<List<T>>()
    }

    private fun checkDefaultValue() {
        val def = defaultValue ?: return
        type?.let {
            // In list mode the default must be a List whose first element fits entityClass. Only
            // the first element is checked, and an empty list passes.
            require(def is List<*>) {
                "QueryParams -> DefaultValue Error: $def must be typeOf $it"
            }
            require(
                def.isEmpty() || entityClass.kotlin.javaObjectType.isAssignableFrom(def.first()!!.javaClass)
            ) {
                "QueryParams -> DefaultValue Error: $def must be typeOf List<$entityClass>"
            }
        } ?: run {
            // Passes when the default is an instance of entityClass (boxed for primitives), for
            // example entity Integer with default 1.
            require(
                entityClass.kotlin.javaObjectType.isAssignableFrom(def.javaClass)
            ) { "QueryParams -> DefaultValue Error: $def must be typeOf $entityClass" }
        }
    }

    private fun <R> buildObservable(): Observable<R> {
        val stategy =
            ObservableQuery.create<Any>(cloudConfig, configCode, true)
        // Describes the result shape. asObservableList(String) gives [Observable, List, String],
        // and asObservable(String) gives [Observable, String, String].
        val kinds = listOf(
            Observable::class.java,
            type ?: entityClass,
            entityClass
        )
        val q = QueryParams(configCode, kinds).also {
            it.queryMap.putAll(params)
            it.paramMap.putAll(headers)
            it.defaultValue = defaultValue
        }
        // A null query result throws NullPointerException here.
        return stategy.query<Observable<R>?>(q, QueryResultConverter.getDefaultConverter())!!
    }

    companion object {

        fun create(cloudConfig: CloudConfigCtrl, configCode: String): ConfigQueryBuilder {
            return ConfigQueryBuilder(cloudConfig, configCode)
        }
    }

}
