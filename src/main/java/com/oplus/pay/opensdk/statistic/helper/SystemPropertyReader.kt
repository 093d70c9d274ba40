/*
 * Reads an Android system property by reflecting on the hidden SystemProperties class; any failure
 * yields an empty string.
 */
package com.oplus.pay.opensdk.statistic.helper

open class SystemPropertyReader {
    companion object {
        @JvmStatic
        fun getSystemProperty(key: String): String {
            var result = ""
            try {
                val clazz: Class<*> = Class.forName("android.os.SystemProperties")
                val methodGet =
                    clazz.getDeclaredMethod("get", String::class.java, String::class.java)
                // The get method is static, so the receiver is null; the second argument is the
                // default returned for unset keys.
                result = methodGet.invoke(null, key, "") as String
            } catch (e: Throwable) {
            }
            return result
        }
    }
}
