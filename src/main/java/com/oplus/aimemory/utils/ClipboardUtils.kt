/*
 * Copies a non-empty string to the system clipboard as an unlabelled plain-text clip and shows a
 * short toast for the outcome, returning whether the clip was set.
 */
package com.oplus.aimemory.utils

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import androidx.annotation.StringRes
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.util.R

/**
 * 剪贴板工具类
 */
object ClipboardUtils {

    private val fileProviderAuthority by lazy { buildFileProviderAuthority() }

    @SuppressLint("ClipboardManagerDetector")
    @JvmStatic
    fun copyToClipboard(context: Context, str: String, @StringRes successResId: Int? = null): Boolean {
        // Only the length is logged, so the copied text stays out of the log.
        AiMemoryLog.debug("ClipboardUtils", "copyToClipboard: ${str.length}")
        // The parameter is non-null, so only the zero-length string is rejected; whitespace such
        // as " " is still copied.
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(context, R.string.oplus_copy_empty, Toast.LENGTH_SHORT).show()
            return false
        }

        // An exception from the service lookup, the cast or setPrimaryClip gives false and skips
        // the success toast.
        return runCatching {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, str)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(context, successResId ?: R.string.oplus_copy_finish, Toast.LENGTH_SHORT).show()
            true
        }.getOrDefault(false)
    }

    private fun buildFileProviderAuthority(): String {
        return "${AppContextHolder.context.packageName}.fileprovider"
    }

}
