/*
 * Derives a default product id from the package name, upper-cased with the default locale; for
 * example, com.example.app becomes COM.EXAMPLE.APP. It logs the id it chose.
 */
package com.oplus.nearx.cloudconfig.util

import android.content.Context
import com.oplus.common.CloudLog
import java.util.Locale

object ConfigUtil {
    /** Product id used when none is set: the app's package name, upper-cased. */
    fun defaultProductId(context: Context, logger: CloudLog): String {
        val id = context.packageName.uppercase(Locale.getDefault())
        logger.d("ConfigUtil", "no product id in DeviceParams, use $id")
        return id
    }
}
