/*
 * Turns a reflected method into a ConfigMethod that holds a config id and one parameter handler
 * per parameter. The builder first resolves the id and nonull flag from a ConfigKey annotation, or
 * from cloudConfig.P for the declaring class, and reconciles the stored config type. It then maps
 * each parameter's annotations to at most one handler. build must run those two steps in that
 * order, because nonull decides whether a Default parameter is mandatory.
 */
package com.calvatro

import com.heytap.nearx.cloudconfig.CloudConfigCtrl
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal class ConfigMethod private constructor(
    val moduleId: String,
    private val method: Method,
    val parameterHandlers: Array<ParamHandler<Any>?>
) {

    class ConfigMethodBuilder(private val cloudConfig: CloudConfigCtrl, private val method: Method) {

        private val methodAnnotations = method.annotations
        /**
         * If the generic types cannot be read, the array is empty. buildParameterHandlers then
         * skips every parameter and leaves all handlers null.
         */
        private val parameterTypes =
            try {
                method.genericParameterTypes
            } catch (e: Exception) {
                arrayOf<Type>()
            }
        private val parameterAnnotations = method.parameterAnnotations
        private var parameterHandlers: Array<ParamHandler<Any>?>? = null

        /**
         * Accepts only resolvable, parameterized Map types with String keys. For example,
         * Map<String, String> passes, a raw Map fails the generic check, and Map<Int, String>
         * fails on the key.
         */
        private fun validateQueryMap(p: Int, type: Type) {
            checkParameterType(p, type)

            val rawParameterType = NetworkUtils.getRawType(type)
            if (!Map::class.java.isAssignableFrom(rawParameterType)) {
                throw NetworkUtils.parameterError(
                    method,
                    p,
                    "@QueryMap or @QueryLike parameter type must be Map."
                )
            }
            val mapType = TypeUtils.getSupertype(type, rawParameterType, Map::class.java)
            if (mapType !is ParameterizedType)
                throw NetworkUtils.parameterError(
                    method,
                    p,
                    "Map must include generic types (e.g., Map<String, String>)"
                )
            val keyType = NetworkUtils.getParameterUpperBound(0, mapType)
            if (String::class.java != keyType) {
                throw NetworkUtils.parameterError(
                    method, p,
                    "@QueryMap or @QueryLike keys must be of type String: $keyType"
                )
            }
        }

        /**
         * Returns the config id and nonull flag. type is -1 when no ConfigKey is found and 0 when
         * one is.
         */
        private fun parseKeyAnnotation(): Pair<String, Boolean> {
            var nonull: Boolean
            var configId: String
            var type = -1
            configId = ""
            nonull = false
            for (annotation in methodAnnotations) {
                if (annotation is ConfigKey) {
                    // A second ConfigKey after a non-blank id is reported through
                    // NetworkUtils.methodError.
                    if (configId.isNotBlank()) {
                        NetworkUtils.methodError(method, "unsupport duplicate Key annotation")
                    }
                    configId = annotation.configId
                    nonull = annotation.nonull
                    // a key annotation carries no type of its own
                    type = 0
                }
            }
            // With no id from an annotation, the value from cloudConfig.P for the declaring class
            // is used.
            if (configId.isBlank()) {
                configId = cloudConfig.P(this.method.declaringClass).c()
            }
            require(configId.isNotBlank()) { "Key method annotation is required." }
            val m = cloudConfig.o0(configId)
            // Only without a ConfigKey is the type taken from the declaring class.
            if (type == -1) {
                type = cloudConfig.P(this.method.declaringClass).d()
            }
            // A stored type of 0 is filled in: type 2 is stored as 2, and 0 or -1 becomes 1. For
            // example, with a ConfigKey present, type is 0, so the stored type becomes 1.
            if (m.getType() == 0) {
                if (type <= 0) {
                    // neither the trace nor the config declares a type: fall back to 1
                    m.setType(1)
                    cloudConfig.M().log(
                        "MethodParams",
                        "ConfigType类型未设置!....请检查Type类型参数设置! "
                    )
                } else {
                    m.setType(type)
                }
            } else {
                // With a ConfigKey present, type is 0, so any non-zero stored type is logged here
                // as a mismatch.
                if (m.getType() != type) {
                    cloudConfig.M().log(
                        "MethodParams",
                        "@Config注解设置Type与Trace中的type类型不一致." + "ConfigTrace configType：" + m.getType() + "  Config configType：" + type
                    )
                }

            }
            return Pair(configId, nonull)
        }

        private fun parseParameterAnnotations(
            p: Int,
            parameterType: Type,
            annotations: Array<Annotation>?
        ): ParamHandler<Any>? {

            var result: ParamHandler<Any>? = null
            // A null or empty annotation array yields a null handler for that parameter.
            if (annotations?.isNotEmpty() == true) {
                for (annotation in annotations) {
                    val annotationAction =
                        parseParameterAnnotation(p, parameterType, annotations, annotation)
                            ?: continue

                    if (result != null) {
                        throw NetworkUtils.parameterError(
                            method,
                            p,
                            "Multiple annotations found, only one allowed."
                        )
                    }

                    result = annotationAction
                }
            }
            return result
        }

        private fun parseParameterAnnotation(
            p: Int,
            type: Type,
            annotations: Array<Annotation>,
            annotation: Annotation
        ): ParamHandler<Any>? {
            var result: ParamHandler<Any>? = null
            // Default and Field need only a resolvable type, while QueryMap and QueryLike also
            // require a String-keyed Map.
            if (annotation is Default) {
                checkParameterType(p, type)
                result = ParamHandler.DefaultHandler<Any>(method, p)
            } else if (annotation is Field) {
                checkParameterType(p, type)
                val field = annotation
                val name = field.fieldName
                result = ParamHandler.FieldHandler(this.method, p, name)
            } else if (annotation is QueryMap) {
                validateQueryMap(p, type)
                result = ParamHandler.QueryMapHandler(method, p)
            } else if (annotation is QueryLike) {
                validateQueryMap(p, type)
                result = ParamHandler.QueryLikeHandler(method, p)
            } else {
                // Any other annotation goes to cloudConfig.d0. A null result means the annotation
                // is ignored by the caller.
                result = cloudConfig.d0(method, p, type, annotations, annotation)
            }
            return result
        }

        private fun buildParameterHandlers(nonull: Boolean) {
            val parameterCount = parameterAnnotations.size
            val parameterHandlers = arrayOfNulls<ParamHandler<Any>>(parameterCount)
            // Stored before the loop so that build can read the array afterwards.
            this.parameterHandlers = parameterHandlers

            var foundDefault: ParamHandler<Any>? = null
            for (p in 0..<parameterCount) {
                if (parameterTypes.isNotEmpty()) {
                    val parameterType = parameterTypes[p]
                    val annotations = parameterAnnotations[p]
                    val handler = parseParameterAnnotations(p, parameterType, annotations)
                    parameterHandlers[p] = handler
                    // At most one parameter may carry Default. A second one is reported through
                    // methodError.
                    if (handler is ParamHandler.DefaultHandler) {
                        if (foundDefault != null) {
                            NetworkUtils.methodError(
                                this.method,
                                "unspport duplicate default annotation"
                            )
                        }
                        foundDefault = handler
                    }
                }
            }
            // A nonull key demands a Default parameter.
            if (nonull && foundDefault == null) {
                NetworkUtils.methodError(
                    this.method,
                    "you must annotate at least one param with @Default if you want a default value"
                )
            }
        }

        private fun checkParameterType(p: Int, type: Type) {
            if (NetworkUtils.hasUnresolvableType(type)) {
                throw NetworkUtils.parameterError(
                    method, p,
                    "Parameter type must not include a type variable or wildcard: %s", type
                )
            }
        }

        fun build(): ConfigMethod {
            // The key must be parsed first, since its nonull flag governs the handler checks.
            val keyPairs = parseKeyAnnotation()
            buildParameterHandlers(keyPairs.second)
            // The handler array was assigned by buildParameterHandlers on the line above.
            return ConfigMethod(keyPairs.first, this.method, this.parameterHandlers!!)
        }
    }

    companion object {

        fun create(ccfit: CloudConfigCtrl, method: Method): ConfigMethod {
            return ConfigMethodBuilder(ccfit, method).build()
        }
    }
}
