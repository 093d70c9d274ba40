/*
 * Adapts a config query to a method's declared return type; a factory builds an adapter from the
 * return type and annotations, or returns null.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.MethodParams
import java.io.IOException
import java.lang.reflect.Type

/**
 * 方法返回值适配
 */
interface CallAdapter<ResultT, ReturnT> {

    abstract class CallAdapterFactory {
        abstract fun createAdapter(
                returnType: Type, annotations: Array<Annotation>,
                cloudConfig: CloudConfigCtrl):CallAdapter<*, *>?
    }


    /**
     * Takes a config id that may be null, the method's metadata and the raw call arguments.
     */
    @Throws(IOException::class)
    fun adapt(
        configId: String?, methodParams: MethodParams, args: Array<Any?>
    ): ReturnT

}
