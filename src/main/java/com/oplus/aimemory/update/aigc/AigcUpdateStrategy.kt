/*
 * Subscribes to the aigc cloud config through the controller and saves the first received entity
 * through AIGCConfig. Results are handled on the IO scheduler, and errors are only logged.
 */
package com.oplus.aimemory.update.aigc

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.update.ConfigUpdateStrategy

class AigcUpdateStrategy(
    private val configCode: String = "aigc"
) : ConfigUpdateStrategy {
    override fun apply(ctrl: CloudConfigCtrl) {
        ctrl.getServiceProxy(AigcConfigService::class.java)
            .data
            .observeOn(Scheduler.getIoScheduler())
            .subscribe(::onEntitiesLoaded, ::onCheckError)
    }

    companion object {
        private const val TAG = "AIGCConfigUpdateStrategy"
    }

    private fun onEntitiesLoaded(entities: List<AIGCEntity>) {
        // An empty list leaves the stored config unchanged; when several entities arrive, only the
        // first one is kept.
        if (entities.isNotEmpty()) {
            AiMemoryLog.debugWithThrowable(TAG, "doCheck $entities")
            AIGCConfig.updateConfig(entities[0])
        }
    }

    private fun onCheckError(throwable: Throwable) {
        AiMemoryLog.error(
            TAG,
            "doCheck error: ${throwable.localizedMessage}, ${throwable.message}, ${throwable.stackTrace}"
        )
    }

}
