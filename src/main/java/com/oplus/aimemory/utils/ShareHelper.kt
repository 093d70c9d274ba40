/*
 * Builds ACTION_SEND intents for text or images and sends them through a system chooser. A file
 * path is first turned into a content URI by the app's FileProvider and is then handled like any
 * other image URI.
 */
package com.oplus.aimemory.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Opens the system share sheet.
 */
object ShareHelper {

    private const val FILE_PROVIDER_AUTHORITY = "com.oplus.aimemory.dataCenterFileProvider"

    @JvmStatic
    fun shareText(context: Context, text: String?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // Null text is sent as an empty string, so the chooser still opens.
            putExtra(Intent.EXTRA_TEXT, text ?: "")
        }
        startChooser(context, intent)
    }

    /** Shares the image file at path through the app's file provider. */
    @JvmStatic
    fun shareImage(context: Context, path: String?) {
        if (path.isNullOrEmpty()) return
        val uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, File(path))
        shareImage(context, uri)
    }

    @JvmStatic
    fun shareImage(context: Context, imageUri: Uri) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            // Lets the receiving app read the content URI without holding its own permission to
            // it.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startChooser(context, intent)
    }

    private fun startChooser(context: Context, intent: Intent) {
        val chooser = Intent.createChooser(intent, null)
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task.
        if (context !is android.app.Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
