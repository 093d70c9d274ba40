/*
 * Helpers for memory data. One strips backslashes, quotes and surrounding whitespace from an
 * ExtraData applink. The other broadcasts a content change for the collected-memory URI and, when
 * a scene is named, forwards the same change to SceneServiceHelper.
 */
package com.oplus.aimemory.db.utils

import android.content.Context
import android.net.Uri
import com.oplus.aimemory.db.bean.ExtraData
import com.oplus.aimemory.debug.AiMemoryLog

object MemoryExtraDataHelper {

    fun getCleanApplink(extraData: ExtraData?): String? {
        // A null extraData or applink yields null; for example, the text "ab" wrapped in quotes
        // with a trailing space becomes ab.
        return extraData?.applink?.replace("\\", "")
            ?.replace("\"", "")
            ?.trim()
    }

    fun notifyUriChange(
        context: Context?,
        ids: List<String>? = null,
        paramType: String,
        sceneName: String? = null,
    ) {
        val uriList = mutableListOf<Uri>()
        // Each id gets its own URI carrying indexDataId, type and sceneName as query parameters.
        // Only a null list falls back to the bare URI; an empty list produces no URIs at all.
        ids?.forEach { id ->
            val uri: Uri = Uri.parse("content://com.oplus.aimemory.provider.DataShareProvider/datacollectmemory")
                .buildUpon()
                .clearQuery()
                .appendQueryParameter("indexDataId", id)
                .appendQueryParameter("type", paramType)
                .appendQueryParameter("sceneName", sceneName)
                .build()
            uriList.add(uri)
        } ?: run {
            val uri = Uri.parse("content://com.oplus.aimemory.provider.DataShareProvider/datacollectmemory")
            uriList.add(uri)
        }
        AiMemoryLog.debugWithThrowable("MemoryExtraDataHelper", "notifyUriChange, paramType=$paramType, sceneName=$sceneName, uriList: $uriList")
        context?.contentResolver?.notifyChange(uriList, null, 0)
        // The scene service is called only when sceneName is non-null, and it gets the raw ids,
        // which may be null.
        sceneName?.let {
            SceneServiceHelper.callSceneService(context, ids, paramType, sceneName)
        }
    }
}
