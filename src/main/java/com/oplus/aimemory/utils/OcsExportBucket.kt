package com.oplus.aimemory.utils

import android.content.Context
import com.oplus.aimemory.R

/**
 * Object-storage bucket that the overseas builds upload screenshots to (OCSAbility); the app's resources name it.
 */
fun getOcsExportBucket(context: Context): String = context.getString(R.string.ocs_export_bucket)
