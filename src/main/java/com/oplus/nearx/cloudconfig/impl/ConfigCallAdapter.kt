/*
 * Turns the declared return type of a config-interface method into a config query. The factory
 * inspects the return type once: an Observable return type makes the adapter async and takes the
 * entity class from its type argument, and any other type is queried synchronously as its raw
 * class. On each call, adapt builds QueryParams and lets each parameter handler write its argument
 * into them. It then hands the query to ObservableQuery with this adapter as the result converter.
 */
package com.oplus.nearx.cloudconfig.impl

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.CallAdapter
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.bean.QueryParams
import com.oplus.nearx.cloudconfig.observable.Observable
import com.oplus.nearx.cloudconfig.util.TypeUtils
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class ConfigCallAdapter<T, R> protected constructor(
    private val cloudConfig: CloudConfigCtrl,
    private val returnType: Type,
    private val entityType: Type,
    private val isAsync: Boolean
) : CallAdapter<T, R>, QueryResultConverter {

    companion object {
        val factory: CallAdapter.CallAdapterFactory = object : CallAdapter.CallAdapterFactory() {

            override fun createAdapter(
                returnType: Type,
                annotations: Array<Annotation>,
                cloudConfig: CloudConfigCtrl
            ): CallAdapter<*, *> {
                val rawType = TypeUtils.getRawType(returnType)
                // A non-Observable type such as List<Foo> gives entityType List, and
                // resolveEntityType later narrows it to Foo.
                return if (rawType != Observable::class.java) {
                    ConfigCallAdapter<Any, Any>(cloudConfig, returnType, rawType, false)
                } else {
                    if (returnType !is ParameterizedType) {
                        throw IllegalStateException(
                            "Observable" +
                                    " return type must be parameterized" +
                                    " as " +
                                    "Observable" +
                                    "<Foo> or " +
                                    "Observable" +
                                    "<? extends Foo>"
                        )
                    }
                    // Takes the raw upper bound of the first type argument, so Observable<Foo>
                    // gives Foo and Observable<List<Foo>> gives List.
                    val c = TypeUtils.getRawType(
                        TypeUtils.getParameterUpperBound(
                            0,
                            returnType
                        )
                    )
                    ConfigCallAdapter<Any, Any>(cloudConfig, returnType, c, true)
                }
            }

        }
    }

    /**
     * Delegates to the default converter; queryList may be null and is passed through unchanged.
     */
    override fun <ResultT, ReturnT> convertResult(
        queryParams: QueryParams,
        queryList: List<ResultT>?
    ): ReturnT = QueryResultConverter.getDefaultConverter().convertResult(queryParams, queryList)

    @Throws(IOException::class)
    override fun adapt(configId: String?, methodParams: MethodParams, args: Array<Any?>): R {
        // A non-null configId argument overrides the id from methodParams; typeList is ordered as
        // declared return type, entity type, resolved element type.
        val queryParams = QueryParams(
            configId ?: methodParams.configId,
            typeList = listOf(returnType, entityType, resolveEntityType())
        )

        // Handler i receives argument i, and a null handler slot is skipped.
        methodParams.parameterHandlers?.forEachIndexed { i, handler -> handler?.handle(queryParams, args?.get(i)) }
        // Copies the config code into the key-value entries under "config_code" after the handlers
        // have run.
        queryParams["config_code"] = queryParams.configCode

        val observableQuery = ObservableQuery.create<Any>(cloudConfig,configId ?: methodParams.configId, isAsync)

        return observableQuery.query(queryParams, this)
    }


    /**
     * For a List entity, this unwraps the element type. A sync List<Foo> gives Foo, and an async
     * Observable<List<Foo>> is unwrapped twice to Foo. Any other entity type is returned as is. It
     * is open, so subclasses may resolve it differently.
     */
    open fun resolveEntityType(): Type {
        if (entityType == List::class.java) {
            var type = TypeUtils.getParameterUpperBound(
                0,
                returnType as ParameterizedType
            )

            if (isAsync) {
                type = TypeUtils.getParameterUpperBound(0, type as ParameterizedType)
            }
            return TypeUtils.getRawType(type)
        }
        return entityType
    }

}
