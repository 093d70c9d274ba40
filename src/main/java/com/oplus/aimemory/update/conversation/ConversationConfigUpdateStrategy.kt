/*
 * Subscribes to the conversation config stream from a CloudConfigCtrl service proxy and passes the
 * first entity of each non-empty emission to ConversationConfig for storage. Work runs on the IO
 * scheduler, and errors are only logged.
 */
package com.oplus.aimemory.update.conversation

import com.oplus.nearx.cloudconfig.CloudConfigCtrl
import com.oplus.nearx.cloudconfig.observable.Scheduler
import com.oplus.aimemory.debug.AiMemoryLog
import com.oplus.aimemory.update.ConfigUpdateStrategy

class ConversationConfigUpdateStrategy(private val configCode: String = "conversation") :
    ConfigUpdateStrategy {

    companion object {
        const val LOG_TAG = "ConversationConfig"
    }

    /**
     * Later list entries are ignored, and an empty list causes no write.
     */
    private fun doCheck(entities: List<ConversationEntity>) {
        if (entities.isNotEmpty()) {
            AiMemoryLog.debugWithThrowable(LOG_TAG, "doCheck $entities")
            ConversationConfig.updateCollectionConfig(entities[0])
        }
    }

    private fun doCheckError(throwable: Throwable) {
        AiMemoryLog.error(
            LOG_TAG, ("doCheck error: " + throwable.localizedMessage + ", "
                    + throwable.message + ", " + throwable.stackTrace)
        )
    }

    /**
     * Updates flow only after apply subscribes.
     */
    override fun apply(nearx: CloudConfigCtrl) {
        nearx.getServiceProxy(ConversationConfigSource::class.java).data.observeOn(Scheduler.getIoScheduler()).subscribe(
            { this.doCheck(it) }, { this.doCheckError(it) }
        )
    }
}
