/*
 * Turns a service method's annotations into the config id it reads and one handler per parameter,
 * which copies that argument into a QueryParams. The handler list has the same length and order as
 * the method's parameters, with null where a parameter carries neither annotation.
 */
package com.oplus.nearx.cloudconfig.bean

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.anotation.ConfigMethod
import com.oplus.nearx.cloudconfig.anotation.FieldNameParam
import com.oplus.nearx.cloudconfig.anotation.OptionalParam
import java.lang.reflect.Method

/**
 * What a service method's annotations say: the config it reads (@ConfigMethod, else its
 * interface's key) and how each argument goes into the query.
 */
class MethodParams(
    val configId: String,
    val parameterHandlers: List<ParameterHandler?>?
) {
    /** Puts one argument into the query. */
    fun interface ParameterHandler {
        fun handle(queryParams: QueryParams, value: Any?)
    }

    companion object {
        fun parseAnnotations(cloudConfig: CloudConfigCtrl, method: Method): MethodParams {
            val methodConfig = method.getAnnotation(ConfigMethod::class.java)?.configId
            val configId = if (methodConfig.isNullOrEmpty()) {
                // Without a non-empty @ConfigMethod id, the first element of the declaring
                // interface's resolved key is used.
                cloudConfig.resolveServiceKey(method.declaringClass).first
            } else methodConfig
            val handlers = method.parameterAnnotations.map { annotations ->
                val fieldName = annotations.filterIsInstance<FieldNameParam>().firstOrNull()?.fieldName
                val optional = annotations.any { it is OptionalParam }
                when {
                    // A field name wins over @OptionalParam; a null argument adds no condition,
                    // and any other argument is stored as its toString().
                    !fieldName.isNullOrEmpty() -> ParameterHandler { query, value ->
                        if (value != null) query.queryMap[fieldName] = value.toString()
                    }
                    // When several parameters are optional, the last one handled sets the default.
                    optional -> ParameterHandler { query, value -> query.defaultValue = value }
                    else -> null
                }
            }
            return MethodParams(configId, handlers)
        }
    }
}
