package com.oplus.aimemory.base

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
object PermissionUtils {

  fun createDialog(
    context: Context,
    title: CharSequence,
    message: CharSequence,
    negativeString: CharSequence,
    positiveString: CharSequence,
    listener: DialogInterface.OnClickListener?
  ): COUIAlertDialogBuilder {
    val builder = COUIAlertDialogBuilder(context).apply {
      setTitle(title)
      setMessage(message)
      // Both buttons share one listener, which must tell them apart by the "which" argument.
      setPositiveButton(positiveString, listener)
      setNegativeButton(negativeString, listener)
      setBlurBackgroundDrawable(true)
    }

    // The builder is returned without showing, so the caller must call show().
    return builder
  }

  /**
   * An empty list returns true. All listed permissions must pass.
   */
  fun hasPermissions(context: Context, permissions: List<String>): Boolean {
    for (permission in permissions) {
      // If one permission is missing, return false immediately
      if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
        return false
      }
    }
    // All permissions are granted
    return true
  }

  fun openAppSettings(context: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
      // The "package:" URI opens this app's own details page.
      data = Uri.fromParts("package", context.packageName, null)
    }
    context.startActivity(intent)
  }

  fun requestPermissions(
    activity: PermissionActivity,
    permissions: List<String>,
    callback: PermissionCallback
  ) {
    activity.requestPermissions(permissions, callback)
  }

  /**
   * An empty list returns true. Otherwise every permission must pass the check.
   */
  fun shouldShowRationale(activity: Activity, permissions: List<String>): Boolean {
    for (permission in permissions) {
      // If the rationale check fails for one permission, return false immediately
      if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
        return false
      }
    }
    // Rationale should be shown for every permission
    return true
  }

  interface PermissionCallback {
    /**
     * All permissions are granted
     */
    fun onAllPermissionsGranted()

    /**
     * Requested permissions that have been granted
     */
    fun onPermissionsGranted(permissionGrantedList: MutableList<String>)

    /**
     * Requested permissions that were not granted
     */
    fun onPermissionsNotGranted(permissionNotGrantedList: MutableList<String>)

    /**
     * Requested permissions that we should show rationale for
     */
    fun onPermissionsRationale(permissionRationaleList: MutableList<String>)
  }
}
