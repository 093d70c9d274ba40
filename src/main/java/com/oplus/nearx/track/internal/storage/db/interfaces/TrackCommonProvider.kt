/*
 * Derives the common provider's content URI from the package name of ContentConfig.context, so
 * each app gets its own authority.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.ContentConfig

class TrackCommonProvider {

    companion object {
        private val packageName = ContentConfig.context.packageName
        private val authority: String = packageName + ".Track.TrackCommonProvider"
        @JvmStatic
        val contentUri: Uri = Uri.parse("content://$authority")
    }
}
