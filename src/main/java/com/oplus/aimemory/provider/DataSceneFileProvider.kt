/*
 * A FileProvider subclass that logs each insert, query, update and delete by operation name only.
 * Each call is then passed straight to FileProvider and its result, or its exception, reaches the
 * caller unchanged.
 */
package com.oplus.aimemory.provider

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import androidx.core.content.FileProvider
import com.oplus.aimemory.debug.AiMemoryLog

class DataSceneFileProvider : FileProvider() {

    companion object {
        const val TAG = "DataSceneFileProvider"
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        AiMemoryLog.d(TAG, "delete")
        // FileProvider.delete removes the file behind the uri and returns 1 if it was deleted,
        // else 0.
        return super.delete(uri, selection, selectionArgs)
    }

    override fun insert(uri: Uri, values: ContentValues): Uri? {
        AiMemoryLog.d(TAG, "insert")
        // FileProvider does not support insert and throws UnsupportedOperationException, so this
        // logs and then throws.
        return super.insert(uri, values)
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        AiMemoryLog.d(TAG, "query")
        // FileProvider answers with a single row holding the file's display name and size.
        return super.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    override fun update(
        uri: Uri,
        values: ContentValues,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        AiMemoryLog.d(TAG, "update")
        // Like insert, FileProvider rejects update with UnsupportedOperationException.
        return super.update(uri, values, selection, selectionArgs)
    }
}
