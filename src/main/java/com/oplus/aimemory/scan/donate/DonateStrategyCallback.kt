/*
 * Adapts AllMemoryDonateTask to a strategy action: it runs donateAll() and always reports true,
 * ignoring the config map.
 */
package com.oplus.aimemory.scan.donate

internal class DonateStrategyCallback(
    private val task: AllMemoryDonateTask
) : suspend (Map<String, Any>?) -> Boolean {
    override suspend fun invoke(configPackage: Map<String, Any>?): Boolean {
        task.donateAll()
        return true
    }
}
