/*
 * Wraps an upstream flow as a ChannelFlowOperator without changing its values. create carries
 * context, capacity and overflow settings into a new BufferedFlow, so fused operators keep this
 * type.
 */
package com.calvatro

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class BufferedFlow<T>(
	flow: Flow<T>,
	context: CoroutineContext = EmptyCoroutineContext,
	// -3: optional channel, no buffer unless one is requested
	capacity: Int = -3,
	onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {

	override fun create(
		context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow
	): ChannelFlow<T> {
		return BufferedFlow(flow, context, capacity, onBufferOverflow)
	}

	/**
	 * Stripping the channel settings leaves just the upstream flow.
	 */
	override fun dropChannelOperators(): Flow<T> = flow

	override suspend fun flowCollect(collector: FlowCollector<T>) {
		// Emits upstream values straight into the collector.
		flow.collect(collector)
	}
}
