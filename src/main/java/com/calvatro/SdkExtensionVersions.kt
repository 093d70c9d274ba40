/*
 * Reads the SDK extension versions for the R, S and Tiramisu levels, plus one further code, once
 * when the object is first used, and exposes them as static fields for Java callers.
 */
package com.calvatro

import android.os.Build
import android.os.ext.SdkExtensions

internal object SdkExtensionVersions {

    @JvmField
    val sdkExtensionR = ExtensionVersionReader.getExtensionVersion(Build.VERSION_CODES.R)

    @JvmField
    val sdkExtensionS = ExtensionVersionReader.getExtensionVersion(Build.VERSION_CODES.S)

    @JvmField
    val sdkExtensionT = ExtensionVersionReader.getExtensionVersion(Build.VERSION_CODES.TIRAMISU)

    @JvmField
    val sdkExtensionMax = ExtensionVersionReader.getExtensionVersion(1000000)

    @JvmStatic
    fun isAvailable(): Boolean {
        return true
    }

    private object ExtensionVersionReader {

        fun getExtensionVersion(extension: Int): Int {
            return SdkExtensions.getExtensionVersion(extension)
        }
    }

}
