/*
 * Keeps a lock-free queue of reusable BalanceEvent objects. obtain hands out a pooled instance or
 * creates a new one, and reset clears both time lists and puts the instance back. A reused
 * instance comes back with both lists null, so callers set classifiedTimes and timestamps after
 * obtain and must not touch the event after reset.
 */
package com.oplus.nearx.track.internal.balance

import com.oplus.nearx.track.internal.common.UploadType
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 事件上传数量均衡，事件实体类
 */
internal class BalanceEvent {

    private var inUse = false
    var uploadType: Int = UploadType.TIMING.value()

    var classifiedTimes: List<Long>?
    var timestamps: List<Long>?

    init {
        classifiedTimes = emptyList()
        timestamps = emptyList()
    }

    @Synchronized
    fun reset() {
        this.inUse = false
        this.classifiedTimes = null
        this.timestamps = null
        offerToPool(this)
    }

    companion object {

        /**
         * buffers
         */
        private val pool by lazy {
            ConcurrentLinkedQueue<BalanceEvent>()
        }

        /**
         * obtain [BalanceEvent] from [pool]
         */
        fun obtain(): BalanceEvent {
            val event: BalanceEvent? = pollFromPool()
            if (event != null) {
                return event
            }
            return BalanceEvent()
        }

        private fun pollFromPool(): BalanceEvent? = pool.poll()

        private fun offerToPool(event: BalanceEvent): Boolean {
            return pool.offer(event)
        }
    }
}
