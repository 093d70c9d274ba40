/*
 * Wraps the CallAdapter picked for a proxied method, so that each call is passed straight to that
 * adapter together with the method's parsed parameters. The factory looks the adapter up once,
 * when the ServiceMethod is built, so later invocations do no reflective lookup.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.api.CallAdapter
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.util.Utils
import java.io.IOException
import java.lang.reflect.Method

/**
 * ServiceMethod that hands the call to the adapter bound to the method's return type.
 */
internal class AdaptedServiceMethod<ResultT, ReturnT> private constructor(
    private val adapter: CallAdapter<ResultT, ReturnT>,
    private val methodParams: MethodParams
) : ServiceMethod<ReturnT>() {

    @Throws(IOException::class)
    override fun invoke(configId: String?, args: Array<Any?>): ReturnT {
        // The config id and raw arguments go to the adapter unchanged, and its result is returned
        // as the method's value.
        return adapter.adapt(configId, methodParams, args)
    }

    companion object AdaptedMethodFactory {

        private fun <ResultT, ReturnT> createAdapter(
            cloudConfig: CloudConfigCtrl,
            method: Method
        ): CallAdapter<ResultT, ReturnT> {
            try {
                val returnType = method.genericReturnType
                val annotations = method.annotations
                // The controller picks the adapter from both the full generic return type and the
                // method annotations. The cast is unchecked, so a mismatched ResultT or ReturnT
                // only shows up where the adapted value is used.
                return cloudConfig.getCallAdapter(returnType, annotations) as CallAdapter<ResultT, ReturnT>
            } catch (e: RuntimeException) {
                // Any runtime failure during the lookup is rethrown through Utils.methodError,
                // which is given the method and its generic return type.
                throw Utils.methodError(
                    method, e,
                    "Unable to just call adapter for %s", method.genericReturnType
                )
            }
        }

        fun <ResultT, ReturnT> createAdapted(
            ccfit: CloudConfigCtrl,
            method: Method,
            params: MethodParams
        ): AdaptedServiceMethod<ResultT, ReturnT> {
            val adapter = createAdapter<ResultT, ReturnT>(ccfit, method)
            return AdaptedServiceMethod(adapter, params)
        }
    }
}
