package com.oplus.aimemory.addon.wrapper

import android.content.Context
import com.calvatro.PackageRecordService

/**
 * PackageRecordService manager
 */
class PackageRecordWrapper(context: Context) {
    /**
     * The service is created on first use, not at construction, and then reused. Calls here are
     * not wrapped in runCatching, so service exceptions reach the caller.
     */
    private val service: PackageRecordService by lazy { PackageRecordService(context) }

    /**
     * Set timeout for a package name
     */
    fun setPackageTimeout(packageName: String, timeout: Long) {
        service.setPackageTimeout(packageName, timeout)
    }

    /**
     * Get package list with pkg name and type
     */
    fun getPackageList(packageName: String, type: Int): ArrayList<String> {
        return service.getPackageList(packageName, type)
    }

    /**
     * Clear package records with pkg name
     */
    fun clearPackage(packageName: String) {
        service.clearPackage(packageName)
    }
}
