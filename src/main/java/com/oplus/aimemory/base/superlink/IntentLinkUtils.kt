package com.oplus.aimemory.base.superlink

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.oplus.aimemory.AppContextHolder
import com.oplus.aimemory.debug.AiMemoryLog
import java.io.File
import java.io.Serializable

/**
 * Starts an activity described by an intent link.
 * Link format:
 * intent:// + PackageName + ":" + Action + ":" + Component + ":" + Category + "?" + Extras
 * Extras are "&"-separated parameters; every three of them (extraName, extraValue, extraType) describe one extra.
 */
object IntentLinkUtils {

    private const val TAG = "IntentLinkUtils"
    private const val INTENT = "intent://"
    /**
     * Intents whose component equals this class name are started without the new-task and
     * clear-task flags.
     */
    private const val MARKET_DETAIL_ACTIVITY = "com.market.project.detailpage.DetailActivity"

    /**
     * Any Throwable, whether from parsing, conversion, the MediaStore lookup or startActivity, is
     * caught and logged, and the method returns false.
     */
    fun startIntentLink(intentLink: String): Boolean {
        try {
            AiMemoryLog.debugWithThrowable(TAG, "startIntentLink intentLink:$intentLink")
            val uriPart = intentLink.substringAfter("intent://")

            // With limit 2, only the first "?" splits; any later "?" stays inside the extras text.
            val splitList = uriPart.split("?", limit = 2)

            /// 第一部分
            val firstPartList = splitList[0].split(":")
            // Missing positions become null; e.g. "com.a:android.intent.action.VIEW" gives a
            // package and an action, with component and category null.
            val packageName = firstPartList.getOrNull(0)
            val action = firstPartList.getOrNull(1)
            val component = firstPartList.getOrNull(2)
            val category = firstPartList.getOrNull(3)

            var intentExtras: ArrayList<IntentExtra>? = null

            /// 第二部分
            val extrasPart = splitList.getOrNull(1)
            // A missing or empty extras part leaves intentExtras null, so no extras are added.
            if (!extrasPart.isNullOrEmpty()) {
                // Every three parameters describe one extra
                val extrasStrList = extrasPart.split("&").chunked(3)
                intentExtras = ArrayList(extrasStrList.size)
                for (group in extrasStrList) {
                    val intentExtra = IntentExtra()
                    for (item in group) {
                        val extraList = item.split("=", limit = 2)
                        val key = extraList[0]
                        // A parameter without "=" makes this index throw, which the outer catch
                        // turns into a false return.
                        val value = extraList[1]
                        when (key) {
                            "extraName" -> {
                                intentExtra.key = value
                            }

                            "extraValue" -> {
                                intentExtra.value = value
                            }

                            "extraType" -> {
                                intentExtra.type = value
                            }
                        }
                    }
                    intentExtras.add(intentExtra)
                }
            }
            AiMemoryLog.debugWithThrowable(TAG, "startIntentLink intentExtras:$intentExtras")
            val intent = Intent()
            intent.action = action
            // An explicit component is set only when both package and class are present.
            if (packageName != null && component != null) {
                intent.component = ComponentName(packageName, component)
            }
            if (category != null) {
                intent.addCategory(category)
            }
            // A null component also differs from the constant, so links without a component get
            // the flags.
            if (component != MARKET_DETAIL_ACTIVITY) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            if (packageName != null) {
                intent.setPackage(packageName)
            }
            // Extras without an extraName are skipped entirely.
            intentExtras?.forEach {
                if (it.key != null) {
                    // An unparseable value becomes null but is still put under its key.
                    // toBooleanStrictOrNull accepts only "true" or "false", so "Int" with "12a"
                    // yields null. Unknown or missing types keep the raw string.
                    var value: Any? = @Suppress("IMPLICIT_CAST_TO_ANY") when (it.type) {
                        "Boolean" -> it.value?.toBooleanStrictOrNull()
                        "Int" -> it.value?.toIntOrNull()
                        "Float" -> it.value?.toFloatOrNull()
                        else -> it.value
                    }
                    // This tests the raw string whatever the type, so "URI:/sdcard/a.jpg" looks up
                    // "/sdcard/a.jpg". If no URI is found, the value keeps what the conversion
                    // produced, and when several extras resolve, the last one sets intent.data.
                    if (it.value?.startsWith("URI:") == true) {
                        val filePath = it.value?.substring(4)
                        val contentUri = getContentUri(AppContextHolder.context, filePath)
                        if (contentUri != null) {
                            AiMemoryLog.debugWithThrowable(TAG, "startIntentLink, uri->$contentUri")
                            intent.data = contentUri
                            value = contentUri.toString()
                        }
                    }

                    // Boolean, Int, Float and String are all Serializable, so this cast picks the
                    // Serializable putExtra overload for every converted value.
                    intent.putExtra(it.key, value as Serializable?)
                }
            }
            AiMemoryLog.debugWithThrowable(
                TAG,
                "startIntentLink, packageName:$packageName, className:$component, extras:${intent.extras}"
            )
            AppContextHolder.context.startActivity(intent)
            return true
        } catch (e: Throwable) {
            AiMemoryLog.debugWithThrowable(TAG, "startIntentLink uri start with schema:$INTENT failed!, ${e.message}")
            return false
        }
    }

    @SuppressLint("Range")
    private fun getContentUri(context: Context?, filePath: String?): Uri? {
        if (context == null || filePath.isNullOrBlank()) {
            AiMemoryLog.warn(TAG, "getContentUri, param error, context=$context, filePath=$filePath")
            return null
        }

        val file = File(filePath)
        if (!file.exists()) {
            AiMemoryLog.warn(TAG, "getContentUri, file does not exist: $filePath")
            return null
        }

        AiMemoryLog.debugWithThrowable(TAG, "getContentUri, filePath=$filePath")

        var resultUri: Uri? = null
        val contentResolver = context.contentResolver
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.IS_TRASHED)
        // Matches the DATA column exactly against the given path, and only the images collection
        // is searched.
        val selection = MediaStore.Images.Media.DATA + " = ?"
        val selectionArgs = arrayOf(filePath)

        try {
            // use closes the cursor even on the early returns inside it, because those returns
            // leave through the inline lambda.
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    if (columnIndex < 0) {
                        AiMemoryLog.warn(TAG, "getContentUri: columnIndex for _ID = $columnIndex, return null")
                        return null
                    }
                    val id = cursor.getLong(columnIndex)
                    val isTrashedColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.IS_TRASHED)
                    if (isTrashedColumnIndex < 0) {
                        AiMemoryLog.warn(TAG, "getContentUri: columnIndex for IS_TRASHED = $isTrashedColumnIndex, return null")
                        return null
                    }
                    val isTrashed = cursor.getInt(isTrashedColumnIndex)
                    // Trashed images are rejected so a link never points at a trashed item.
                    if (isTrashed == 1) {
                        AiMemoryLog.warn(TAG, "getContentUri: res is trashed, return null")
                        return null
                    }
                    // For example, id 42 yields the external images URI with "/42" appended.
                    resultUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                }else{
                    AiMemoryLog.warn(TAG, "getContentUri: cursor is empty, return null")
                    return null
                }
            }
        } catch (e: Throwable) {
            AiMemoryLog.error(TAG, "getContentUri error: exception = ${e.localizedMessage}")
        }
        AiMemoryLog.debugWithThrowable(TAG, "getContentUri, filePath = $filePath, uri = $resultUri")
        return resultUri
    }
}
