/*
 * Defines the callable unit that a service proxy runs for one method. The factory validates the
 * method's generic return type and parses the parameters into MethodParams, then binds an adapter
 * chosen by that return type.
 */
package com.oplus.nearx.cloudconfig.proxy

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.bean.MethodParams
import com.oplus.nearx.cloudconfig.util.Utils
import java.io.IOException
import java.lang.reflect.Method

/**
 * Invokes a proxied service method for a given config id.
 */
internal abstract class ServiceMethod<T> {

    @Throws(IOException::class)
    abstract operator fun invoke(configId: String?, args: Array<Any?>): T

    companion object ServiceMethodFactory {

        fun <T> create(cloudConfigCtrl: CloudConfigCtrl, method: Method): ServiceMethod<T> {
            val returnType = method.genericReturnType
            // Type variables and wildcards are rejected before any adapter lookup, and the error
            // message names the method.
            if (Utils.hasUnresolvableType(returnType)) {
                throw IllegalArgumentException(
                    "Method " + method +
                        " return type must not include a type variable or wildcard: " + returnType
                )
            }
            // This identity check catches only the primitive void type. A method declared to
            // return the Void object type passes it.
            if (returnType === Void.TYPE) {
                throw IllegalArgumentException(method.toString() + " : Service methods cannot return void.")
            }

            //获取方法参数
            val params = MethodParams.parseAnnotations(cloudConfigCtrl, method)

            //获取方法返回值  并绑定不同接口返回值处理方式
            return AdaptedServiceMethod.createAdapted<Any, T>(
                cloudConfigCtrl,
                method, params
            ) as ServiceMethod<T>
        }
    }
}
