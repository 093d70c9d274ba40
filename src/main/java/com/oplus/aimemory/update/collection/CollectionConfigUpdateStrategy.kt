/*
 * Subscribes to the collection config stream from a CloudConfigCtrl service proxy and hands each
 * non-empty emission to CollectionConfig.updateCollectionConfig. Emissions are observed on the IO
 * scheduler, and errors are only logged.
 */
package com.oplus.aimemory.update.collection

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.update.ConfigUpdateStrategy

class CollectionConfigUpdateStrategy(private val configCode: String = "collection_config") :
    ConfigUpdateStrategy {
    companion object {
        const val LOG_TAG = "CollectionConfigUpdateStrategy"
    }

    /**
     * Only the first entity is forwarded; an empty list is dropped silently.
     */
    private fun doCheck(entities: List<CollectionUpdateEntity>) {
        if (entities.isNotEmpty()) {
            AiMemoryLog.debugWithThrowable(LOG_TAG, "doCheck $entities")
            CollectionConfig.updateCollectionConfig(entities[0])
        }
    }

    private fun doCheckError(throwable: Throwable) {
        AiMemoryLog.error(
            LOG_TAG, ("doCheck error:" + throwable.localizedMessage + ", "
                    + throwable.message + ", " + throwable.stackTrace)
        )
    }

    override fun apply(nearx: CloudConfigCtrl) {
        // Nothing arrives until apply is called, and both callbacks run on the IO scheduler.
        nearx.getServiceProxy(CollectionConfigSource::class.java).data.observeOn(Scheduler.getIoScheduler()).subscribe(
            { this.doCheck(it) }, { this.doCheckError(it) }
        )
    }
}
