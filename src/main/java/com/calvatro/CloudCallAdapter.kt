/*
 * Turns a config-interface method call into a cloud config query. The factory picks an async
 * adapter for Observable return types and a synchronous one otherwise. execute fills a QueryParams
 * from the method's parameter handlers and hands it to EntityQueryProvider, passing this adapter
 * so the provider can convert the raw result list through the default extractor. The adapter keeps
 * no mutable state between calls.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import com.heytap.nearx.cloudconfig.impl.EntityQueryProvider
import com.heytap.nearx.cloudconfig.observable.Observable
import com.calvatro.CallAdapter.CallAdapterFactory
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal open class CloudCallAdapter<T, R> protected constructor(
    private val ccfit: CloudConfigCtrl,
    private val returnType: Type,
    private val entityType: Type,
    private val isAsync: Boolean
) : CallAdapter<T, R>, ResultExtractor {

    override fun <ResultT, ReturnT> extract(
        queryParams: QueryParams, queryList: List<ResultT>
    ): ReturnT = ResultExtractor.defaultExtractor.extract(queryParams, queryList)

    @Throws(IOException::class)
    override fun execute(
        configId: String?, methodParams: ConfigMethod, args: Array<Any?>
    ): R {
        // The module id falls back to methodParams.moduleId when configId is null; the return line
        // uses the same fallback to pick the provider, so the two must stay in step.
        val queryParams = QueryParams(
            configId ?: methodParams.moduleId,
            typeMap = listOf(returnType, entityType, resolveEntityType())
        )

        // Handlers are matched to args by position; i advances for every handler entry.
        var i = 0
        // A null handler list skips this step, and a null handler entry still uses up its argument
        // slot.
        methodParams.parameterHandlers?.forEach { handler ->
            handler?.handle(queryParams, args?.get(i))
            i++
        }
        // This is added only after every handler has run, so the encoded value is computed from
        // the fully filled params.
        queryParams.put("config_code", queryParams.encode())

        return EntityQueryProvider.get(ccfit, configId ?: methodParams.moduleId, isAsync).query(queryParams, this)
    }

    /**
     * 解析结果实体
     */
    open fun resolveEntityType(): Type {
        var resultType = entityType
        // For a List entity the element class becomes the result type. A sync List<Foo> gives Foo,
        // and an async Observable<List<Foo>> is unwrapped twice to reach Foo; any other type is
        // returned unchanged.
        if (resultType == List::class.java) {
            var typeArg = typeArgument(0, returnType as ParameterizedType)
            if (isAsync) {
                typeArg = typeArgument(0, typeArg as ParameterizedType)
            }
            resultType = rawClass(typeArg)
        }
        return resultType
    }

    companion object {

        val factory: CallAdapterFactory = object : CallAdapterFactory {
            override fun create(
                returnType: Type, annotations: Array<Annotation>, cloudConfig: CloudConfigCtrl
            ): CallAdapter<*, *>? {
                val rawType = rawClass(returnType)
                if (rawType == Observable::class.java) {
                    // A raw Observable has no type argument to read the entity from, so it is
                    // rejected up front.
                    if (returnType !is ParameterizedType) {
                        throw IllegalStateException("${Observable::class.java.simpleName} return type must be parameterized as ${Observable::class.java.simpleName}<Foo> or ${Observable::class.java.simpleName}<? extends Foo>")
                    }
                    return CloudCallAdapter<Any, Any>(
                        cloudConfig,
                        returnType,
                        rawClass(typeArgument(0, returnType)),
                        true
                    )
                }
                // Every non-Observable return type is queried synchronously, with its raw class as
                // the entity type.
                return CloudCallAdapter<Any, Any>(cloudConfig, returnType, rawType, false)
            }
        }
    }
}
