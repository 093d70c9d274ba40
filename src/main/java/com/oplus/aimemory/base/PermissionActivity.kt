/*
 * Wraps runtime permission requests in an activity. requestPermissions stores the caller's
 * callback and then either reports immediate success, reports the rationale case, or passes the
 * runtimePermissions array to the base activity's request method. The base class's outcome hooks
 * forward their results to that same callback after dropping null and duplicate names. Only the
 * latest callback is kept, so a second request replaces the receiver of the first. The array
 * actually requested comes from setRuntimePermissions, not from permissionList, so it should be
 * set before requestPermissions.
 */
package com.oplus.aimemory.base

import android.os.Bundle
import com.oplus.aimemory.debug.AiMemoryLog

open class PermissionActivity : BaseOrientationActivity() {

    /**
     * Not cleared anywhere here, so the activity keeps a reference to the last callback.
     */
    private var permissionCallback: PermissionUtils.PermissionCallback? = null

    private var runtimePermissions: Array<String?> = emptyArray()

    fun requestPermissions(
            permissionList: List<String>,
            callback: PermissionUtils.PermissionCallback
    ) {
        permissionCallback = callback
        // This local shadows the field. An empty array becomes null, so if nothing was set, null
        // is passed below.
        val runtimePermissions = runtimePermissions.takeIf { it.isNotEmpty() }
        if (PermissionUtils.hasPermissions(this, permissionList)) {
            AiMemoryLog.d(TAG, "all permissions have been granted")
            permissionCallback?.onAllPermissionsGranted()
        } else {
            // The rationale path reports the checked permissionList itself, not the runtime array.
            if (PermissionUtils.shouldShowRationale(this, permissionList)) {
                // show rationale
                permissionCallback?.onPermissionsRationale(permissionList.toMutableList())
            } else {
                requestRuntimePermissions(runtimePermissions) // request permissions normally
            }
        }
    }

    fun setRuntimePermissions(permissions: Array<String?>) {
        this.runtimePermissions = permissions
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        AiMemoryLog.d(
                TAG, "onRequestPermissionsResult: " +
                "${permissions.joinToString(",")}; " +
                "grantResults: ${grantResults.joinToString(",")}"
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun permissionAllGranted() {
        AiMemoryLog.d(TAG, "permissionAllGranted")
        // Signals success without a list, unlike permissionsGranted.
        permissionCallback?.onAllPermissionsGranted()
    }

    override fun permissionsGranted(permissionGrantedList: ArrayList<String?>) {
        if (permissionGrantedList.isNotEmpty()) {
            AiMemoryLog.d(TAG, "permissionsGranted: ${permissionGrantedList.distinct()}")
            // For example, [CAMERA, null, CAMERA] reaches the callback as [CAMERA]. An empty list
            // produces no callback at all.
            permissionCallback?.onPermissionsGranted(ArrayList(permissionGrantedList.filterNotNull().distinct()))
        }
    }

    override fun permissionsNotGranted(permissionNotGrantedList: ArrayList<String?>) {
        if (permissionNotGrantedList.isNotEmpty()) {
            AiMemoryLog.d(TAG, "permissionsNotGranted: ${permissionNotGrantedList.distinct()}")
            permissionCallback?.onPermissionsNotGranted(ArrayList(permissionNotGrantedList.filterNotNull().distinct()))
        }
    }

    override fun shouldRequestPermission(): Boolean {
        return true
    }

    override fun shouldShowRequestPermissionRationale(permission: String): Boolean {
        // Only adds logging around the inherited answer.
        val shouldShow = super.shouldShowRequestPermissionRationale(permission)
        AiMemoryLog.d(TAG, "shouldShowRequestPermissionRationale: $permission, shouldShow: $shouldShow")
        return shouldShow
    }

    override fun showPermissionRationale(permissionRationaleList: ArrayList<String?>) {
        if (permissionRationaleList.isNotEmpty()) {
            AiMemoryLog.d(TAG, "showPermissionRationale: ${permissionRationaleList.distinct()}")
            permissionCallback?.onPermissionsRationale(ArrayList(permissionRationaleList.filterNotNull().distinct()))
        }
    }

    companion object {
        private const val TAG = "BasePermissionActivity"
    }
}
