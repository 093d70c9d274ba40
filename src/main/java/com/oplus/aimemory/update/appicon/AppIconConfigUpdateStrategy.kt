/*
 * Subscribes to the cloud icon blacklist stream and hands its first entity to AppIconConfig for
 * saving. apply registers the observer, and each emission is handled on the IO scheduler. Errors
 * are only logged.
 */
package com.oplus.aimemory.update.appicon

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.update.ConfigUpdateStrategy

class AppIconConfigUpdateStrategy(private val configCode: String = "appIcon2") : ConfigUpdateStrategy {

    override fun apply(nearx: CloudConfigCtrl) {
        nearx.getServiceProxy(AppIconCloudData::class.java).data
            .observeOn(Scheduler.getIoScheduler())
            .subscribe({ doCheck(it) }, { doCheckError(it) })
    }

    private fun doCheck(entities: List<AppIconEntity>) {
        // Only the first entity is used, and an empty emission leaves the saved blacklist
        // unchanged.
        if (entities.isEmpty()) return
        AiMemoryLog.debug(TAG, "doCheck $entities")
        // 更新黑名单
        AppIconConfig.updateBlackList(entities[0])
    }

    private fun doCheckError(it: Throwable) {
        AiMemoryLog.error(TAG, "doCheck error: ${it.localizedMessage}, ${it.message}, ${it.stackTrace}")
    }

    companion object {
        private const val TAG = "AppIconConfigUpdateStrategy"
    }
}
