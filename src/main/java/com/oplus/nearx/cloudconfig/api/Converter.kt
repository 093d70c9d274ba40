/*
 * Converts values between types and may throw IOException. The base ConverterFactory returns null
 * for any type pair unless a subclass overrides createConverter.
 */
package com.oplus.nearx.cloudconfig.api

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import java.io.IOException
import java.lang.reflect.Type

interface Converter<in F,T> {

    @Throws(IOException::class)
    fun convert(value:F):T

    open class ConverterBase {

    }
    open class ConverterFactory{
        open fun <In, Out> createConverter(cloudConfig: CloudConfigCtrl, inType: Type, outType: Type): Converter<In, Out>?{
            return null
        }
    }
}
