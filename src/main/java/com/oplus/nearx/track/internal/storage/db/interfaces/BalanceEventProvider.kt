/*
 * Builds the content URI for the balance event provider from the package name of
 * ContentConfig.context, so callers need not hardcode the authority.
 */
package com.oplus.nearx.track.internal.storage.db.interfaces

import android.net.Uri
import com.oplus.nearx.track.internal.common.content.ContentConfig

class BalanceEventProvider {

    companion object {
        private val packageName = ContentConfig.context.packageName
        /**
         * For package a.b this yields a.b.Track.BalanceEventProvider. It is computed once, when
         * the companion is first loaded.
         */
        private val authority: String = packageName + ".Track.BalanceEventProvider"
        @JvmStatic
        val contentUri: Uri = Uri.parse("content://$authority")
    }
}
