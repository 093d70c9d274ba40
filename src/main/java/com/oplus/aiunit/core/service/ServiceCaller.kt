/*
 * Sends a bundle to the chosen service app's content provider with ContentResolver.call and
 * returns the answer bundle. The method name comes from the bundle itself, and the unit or scene
 * name is passed as the argument.
 */
package com.oplus.aiunit.core.service

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.oplus.aiunit.core.data.ServiceType
import com.oplus.aiunit.core.utils.AiLog

/**
 * The call into the device's AI-unit service: its content provider at content://<pkg>.aiunit,
 * method = the bundle's ai::key::method_call, arg = the unit name.
 */
object ServiceCaller {
    private const val TAG = "ServiceCaller"

    @JvmStatic
    fun getAuthority(serviceType: ServiceType): String = serviceType.pkgName + ".aiunit"

    @JvmStatic
    fun callService(context: Context, serviceType: ServiceType, unitName: String?, bundle: Bundle): Bundle? {
        if (serviceType == ServiceType.NONE) {
            return null
        }
        // A bundle without a method key is never sent and yields null.
        val method = bundle.getString("ai::key::method_call") ?: return null
        return try {
            context.contentResolver.call(Uri.parse("content://" + getAuthority(serviceType)), method, unitName, bundle)
        } catch (e: Exception) {
            AiLog.error(TAG, "callService $method failed: ${e.message}")
            null
        }
    }
}
