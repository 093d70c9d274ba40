/*
 * Builds dynamic proxies for config service interfaces and routes each proxied call through a
 * ServiceMethod cached per reflected Method. Interfaces assignable to ConfigMarker skip the proxy
 * and get the one lazily built FileServiceImpl instead. The class also maps service classes to
 * config parsers, caching the pair parsed for each class. It also picks an annotation adapter
 * factory when a proxy call is needed. A parser should be registered before parse first runs for
 * its class, because that first result is cached.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.common.CloudLog
import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.Env
import com.oplus.nearx.cloudconfig.anotation.AnnotationAdapterFactory
import com.oplus.nearx.cloudconfig.api.ConfigMarker
import com.oplus.nearx.cloudconfig.api.ConfigParser
import com.oplus.nearx.cloudconfig.impl.FileServiceImpl
import com.oplus.nearx.cloudconfig.util.Utils
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import com.oplus.nearx.cloudconfig.api.ConfigStorage

/**
 * @description:Proxy class manager
 */

internal class ProxyManager(private val cloudConfigCtrl: CloudConfigCtrl) : ConfigParser {

    private val methodCache = ConcurrentHashMap<Method, ServiceMethod<Any>>()
    private val annotationAdapterFactories = ArrayList<AnnotationAdapterFactory>()
    private val parsers = mutableMapOf<Class<*>, ConfigParser>()
    private val pairCache = ConcurrentHashMap<Class<*>, Pair<String, Int>>()
    /** The storages of all configs, as the controller creates them. */
    val registry = CopyOnWriteArrayList<ConfigStorage<*>>()

    val fileService: FileServiceImpl by lazy {
        FileServiceImpl(cloudConfigCtrl, cloudConfigCtrl.getLogger())
    }

    /**
     * 获取ServiceMethod缓存
     */
    @Synchronized
    private fun serviceMethod(method: Method): ServiceMethod<Any> {
        // The method is synchronized, so the check and the create happen together and each Method
        // gets a single ServiceMethod even when several threads reach it first.
        var result: ServiceMethod<Any>? = methodCache[method]
        if (result == null) {
            result = ServiceMethod.create(cloudConfigCtrl, method)
            methodCache[method] = result
        }
        return result
    }

    override fun parse(service: Class<*>): Pair<String, Int> {
        // A class is parsed only once. The first pair is returned from then on, even if a parser
        // is registered for that class later.
        return if (pairCache.containsKey(service)) {
            pairCache[service] as Pair<String, Int>
        } else {
            // A class with no registered parser falls back to the default parser.
            val parser = parsers[service] ?: ConfigParser.defaultParser()
            parser.parse(service).also {
                pairCache[service] = it
            }
        }
    }

    /**
     * 创建代理类
     * @param configId String? configcode  唯一标识
     */
    fun <T> createService(service: Class<T>, configId: String? = null, configType: Int = 1): T {
        Utils.validateServiceInterface(service)
        // Every interface assignable to ConfigMarker gets the same FileServiceImpl instance
        // instead of a new proxy.
        if (ConfigMarker::class.java.isAssignableFrom(service)) {
            @Suppress("UNCHECKED_CAST")
            return fileService as T
        }

        return Proxy.newProxyInstance(
            service.classLoader,
            arrayOf<Class<*>>(service),
            object : InvocationHandler {
                private val emptyArgs: Array<Any?> = emptyArray()
                override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
                    // If the method is a method from Object then defer to normal invocation.
                    if (method.declaringClass == Any::class.java) {
                        // Methods declared by Object, such as equals or toString, run on the
                        // handler object itself and not through a ServiceMethod.
                        return method.invoke(this, *args ?: emptyArgs)
                    }
                    // A no-argument method gives the handler a null args array. It is replaced by
                    // the shared empty array, so ServiceMethod always receives a non-null array.
                    return serviceMethod(method).invoke(configId, args ?: emptyArgs)
                }
            }
        ) as T
    }

    fun <H> createProxyCall(method: Method, index: Int, type: Type, annotations: Array<Annotation>, annotation: Annotation): ProxyCall<H>? {
        // The first factory, in list order, whose isSupported accepts the annotation is used. If
        // none does, the result is null.
        val factory = annotationAdapterFactories.firstOrNull {
            it.isSupported(annotation)
        }
        return factory?.createProxy<H>(cloudConfigCtrl, method, index, type, annotations, annotation)
    }

    fun registerParser(configParser: ConfigParser?, apiEnv: Env, logger: CloudLog, vararg clazz: Class<*>) {
        configParser?.run {
            clazz.forEach {
                val configCode = parse(it).first
                // Only a custom parser is checked here, and an empty or null config code is
                // reported through Utils.reportError with the given environment and logger.
                if (configCode.isNullOrEmpty()) {
                    Utils.reportError("custom configParser ${it.name} configCode must not be null or empty !!!", apiEnv, logger)
                }
            }
        }
        // A class that already has a parser keeps it. For example, registering A with P1 and then
        // A with P2 leaves P1 in place. When configParser is null, new classes get the default
        // parser.
        clazz.filterNot { parsers.containsKey(it) }.forEach {
            parsers[it] = configParser ?: ConfigParser.defaultParser()
        }
    }
}
