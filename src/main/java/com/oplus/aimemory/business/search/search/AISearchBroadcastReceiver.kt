/*
 * Reacts to the package-data-cleared broadcast for one fixed package name. When that package's
 * data is cleared, it reinitializes the search service and search database and then asks for all
 * memories to be donated again, all in a coroutine on AppCoroutineScope.
 */
package com.oplus.aimemory.business.search.search

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oplus.aimemory.ability.ai.search.SearchAbility
import com.oplus.aimemory.cpu.AppCoroutineScope
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.scan.wrapper.MemoryScanWrapper
import kotlinx.coroutines.launch

class AISearchBroadcastReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "DmpClearBroadcastReceiver"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Package broadcasts carry the package as a package: URI whose scheme-specific part is the
        // name, and a missing intent or data ends the handling here.
        val data: Uri = intent?.data ?: return
        val pkg = data.schemeSpecificPart
        if (pkg != null && intent.action == Intent.ACTION_PACKAGE_DATA_CLEARED
            && pkg == "com.oplus.dmp"
        ) {
            AiMemoryLog.debug(TAG, "action:" + intent.action + ", packageName=" + pkg)
            // The three steps are called in this order inside one coroutine, and onReceive returns
            // before they finish.
            AppCoroutineScope.launch {
                SearchAbility.initDmp()
                SearchAbility.initSearchDatabase()
                MemoryScanWrapper.requestAllMemoryDonate()
            }
        }
    }
}
