/*
 * Holds the context, app code, statistics callback, logger and executor for IP-switch event
 * reporting; in the shown code an event is only written to the debug logger.
 */
package com.heytap.ipswitcher

import android.content.Context
import com.heytap.nearx.taphttp.statitics.HttpStatHelper
import com.calvatro.Logger
import com.calvatro.StatisticCallback
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class StatHandler(
    val context: Context,
    private val appCode: Int = HttpStatHelper.DEFAULT_APP_CODE,
    private val statisticCallback: StatisticCallback?,
    private val logger: Logger?,
    private val executor: Executor = Executors.newSingleThreadExecutor()
) {
    private val packageName by lazy {
        context.packageName
    }
    /**
     * Resolved on first access; any Throwable from the package manager, such as a missing package,
     * yields 0.
     */
    private val versionCode by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Throwable) {
            0
        }
    }

    /**
     * Does nothing when logger is null; the pairs are printed as a list, e.g. [(host, a.com),
     * (strategy, )].
     */
    fun logEvent(event: String, vararg keyValue: Pair<String, String>) {
        logger?.debug("IPv6 StatHandler", "event $event,value ${keyValue.toList()}")
    }
}
