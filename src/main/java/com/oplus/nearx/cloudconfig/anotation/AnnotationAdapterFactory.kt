/*
 * Contract for factories that turn an annotation on a method into a ProxyCall. isSupported says
 * whether a factory handles a given annotation, and createProxy may return null.
 */
package com.oplus.nearx.cloudconfig.anotation

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.proxy.ProxyCall
import java.lang.reflect.Method
import java.lang.reflect.Type

interface AnnotationAdapterFactory {

    fun <T> createProxy(
        cloudConfigCtrl: CloudConfigCtrl, method: Method,
        i: Int, type: Type, arrayAnnotation: Array<Annotation>, annotation: Annotation):ProxyCall<T>?

    fun isSupported(annotation: Annotation): Boolean
}
