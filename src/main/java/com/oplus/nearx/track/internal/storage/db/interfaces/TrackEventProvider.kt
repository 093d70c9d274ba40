/*
 * Builds the event provider's content URI by adding a fixed suffix to the package name of
 * ContentConfig.context.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.ContentConfig

class TrackEventProvider {

    companion object {
        /**
         * The package name is read when the companion is first accessed, so ContentConfig.context
         * must already be usable by then.
         */
        private val packageName = ContentConfig.context.packageName
        private val authority: String = packageName + ".Track.TrackEventProvider"
        @JvmStatic
        val contentUri: Uri = Uri.parse("content://$authority")
    }
}
